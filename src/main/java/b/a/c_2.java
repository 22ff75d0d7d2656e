/*
 * Applies a MembersInjector to an instance and returns that same instance, so injection fits
 * inside an expression.
 */
package b.a;

public final class c_2
{

    public static <T> T a(dagger.MembersInjector<T> injector, T instance)
    {
        injector.injectMembers(instance);
        return instance;
    }
}
