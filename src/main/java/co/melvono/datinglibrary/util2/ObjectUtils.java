/*
 * Null-safe equality: two nulls are equal, and one null never equals a non-null value.
 */
package co.melvono.datinglibrary.util2;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return (a == b) || ((a != null) && a.equals(b));
    }
}
