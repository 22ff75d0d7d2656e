/*
 * An empty type whose instances the fragment passes to attachView and detachView.
 */
package co.melvono.datinglibrary.ui.fragment.editsnap;

public class EditSnapHandle {
}
