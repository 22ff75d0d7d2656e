/*
 * Dagger factory that yields a greenDAO UserEntity from the no-argument
 * AppModule.provideUserEntity.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.greendao.UserEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserEntityProvider implements Factory<UserEntity> {
  private final AppModule module;

  /**
   * Expects a non-null module, though the assert checks it only with assertions enabled.
   */
  public UserEntityProvider(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public UserEntity get() {  
    return provideUserEntity();
  }

  public UserEntity provideUserEntity() {  
    // Delegates on every get without caching; a null entity from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserEntity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserEntity> create(AppModule module) {  
    return new UserEntityProvider(module);
  }

}
