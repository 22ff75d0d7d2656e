/*
 * One void, no-argument callback method that implementers supply.
 */
package co.melvono.datinglibrary.util2;

public interface ActionCallback {
    void onAction();
}
