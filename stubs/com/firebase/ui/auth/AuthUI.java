// Stand-in for FirebaseUI Auth's AuthUI: builds the sign-in intent. No sign-in screen is bundled:
// the intent names the action "com.firebase.ui.auth.SIGN_IN", and whoever hosts the app answers
// it with a result (IdpResponse reads its extras).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private static final String SIGN_IN_ACTION = "com.firebase.ui.auth.SIGN_IN";

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    /** getInstance */
    public static AuthUI a() {
        return instance;
    }

    /** createSignInIntentBuilder */
    public SignInIntentBuilder c() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class Builder {
            private final String providerId;

            public Builder(String providerId) {
                this.providerId = providerId;
            }

            /** build */
            public IdpConfig a() {
                return new IdpConfig(providerId);
            }
        }
    }

    public static class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private int logo;
        private int theme;

        /** setAvailableProviders */
        public SignInIntentBuilder a(List<IdpConfig> configs) {
            providers.clear();
            for (IdpConfig config : configs) {
                providers.add(config.providerId);
            }
            return this;
        }

        /** setLogo */
        public SignInIntentBuilder b(int logo) {
            this.logo = logo;
            return this;
        }

        /** setTheme */
        public SignInIntentBuilder a(int theme) {
            this.theme = theme;
            return this;
        }

        /** build: the sign-in intent, with the providers, logo and theme as extras. */
        public Intent a() {
            return new Intent(SIGN_IN_ACTION)
                    .putStringArrayListExtra("providers", providers)
                    .putExtra("logo", logo)
                    .putExtra("theme", theme);
        }
    }
}
