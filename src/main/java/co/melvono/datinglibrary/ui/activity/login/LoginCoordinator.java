/*
 * Passes work from the login presenter to a LoginPresenter2: hideProgress calls its release, and
 * activity results go to dispatchActivityResult on its Facebook login manager.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.content.Intent;

/**
 * Coordinator for managing login state
 */
public class LoginCoordinator {

    private LoginPresenter2 screen;

    public LoginCoordinator(LoginPresenter2 screen) {
        this.screen = screen;
    }

    public void hideProgress() {
        screen.release();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        this.screen.getFacebookLoginManager().dispatchActivityResult(requestCode, resultCode, data);
    }
}
