/*
 * Dagger factory that yields a MessageModel from AppModule.provideMessageModel, which takes no
 * inputs.
 */
package co.melvono.datinglibrary.di;

import co.melvono.datinglibrary.data.model.MessageModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageModelProvider implements Factory<MessageModel> {
  private final AppModule module;

  public MessageModelProvider(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public MessageModel get() {  
    return provideMessageModel();
  }

  public MessageModel provideMessageModel() {  
    // Nothing is cached here: every get calls the module again, and a null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideMessageModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageModel> create(AppModule module) {  
    return new MessageModelProvider(module);
  }

}
