/*
 * Empty class with no fields or methods; it holds no state.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile;

public class EditProfileSupport {
}
