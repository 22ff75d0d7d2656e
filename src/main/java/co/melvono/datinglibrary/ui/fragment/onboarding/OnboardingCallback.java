package co.melvono.datinglibrary.ui.fragment.onboarding;

/**
 * Height has its own callback. The height page calls onHeightChanged instead of
 * onSelectionChanged.
 */
public interface OnboardingCallback {

    /**
     * Invoked when the user picks an option on a list page
     */
    void onSelectionChanged();

    /**
     * Invoked when the user backs out of a list page
     */
    void onSelectionCancelled();

    /**
     * Invoked when the user picks a height
     */
    void onHeightChanged();
}
