/*
 * Model with no state and only an empty constructor, handed to the onboarding presenter.
 */
package co.melvono.datinglibrary.ui.fragment.onboarding;

public class OnboardingModel {

    public OnboardingModel() {
    }
}
