/*
 * Shows an app-update prompt whose title and description come from the launching intent, with a
 * button that opens this app's store listing. The "required" extra decides whether a skip button
 * is offered. Skipping records the choice in preferences and returns to SplashActivity.
 */
package co.melvono.datinglibrary.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;

public class NewUpdateActivity extends Activity {

    /**
     * Injected in onCreate and written only by the skip handler.
     */
    @Inject AppPreferences sessionManager;

    public NewUpdateActivity() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getComponent().inject(this);
        setContentView(AppResources.LayoutIds.activity_new_update);
        setTitle("Sample Dating");
        TextView titleText = (TextView) findViewById(AppResources.IdRes.new_update_title);
        titleText.setText(getIntent().getStringExtra("title"));

        TextView descriptionText = (TextView) findViewById(AppResources.IdRes.new_update_description);
        descriptionText.setText(getIntent().getStringExtra("description"));
        Button updateButton = (Button) findViewById(AppResources.IdRes.new_update_display_store);
        updateButton.setOnClickListener(storeClickListener);
        Button skipButton = (Button) findViewById(AppResources.IdRes.new_update_back);
        // The default of true means a launch without the extra is treated as mandatory, leaving
        // only the store button.
        if (getIntent().getBooleanExtra("required", true)) {
            // INVISIBLE keeps the button's space in the layout, so the other views do not move.
            skipButton.setVisibility(View.INVISIBLE);
        } else {
            skipButton.setOnClickListener(backClickListener);
        }

    }

    private final View.OnClickListener storeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The package name is read at run time, so the listing shown is for whichever app
            // embeds this screen.
            final String appPackageName = getPackageName();
            // Tries the market: scheme for an installed store app first; if no activity handles
            // it, it falls back to the web listing URL.
            try {
                NewUpdateActivity.this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(new StringBuilder("market://details?id=").append(appPackageName).toString())));
            } catch (ActivityNotFoundException e) {
                NewUpdateActivity.this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=")
                                .append(appPackageName).toString())));
            }
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The skip flag is stored before SplashActivity is started, so it is already saved
            // when the splash flow runs again.
            sessionManager.setUpdateSkipped(true);
            final Intent intent = new Intent(NewUpdateActivity.this.getApplication(), SplashActivity.class);
            NewUpdateActivity.this.startActivity(intent);
            NewUpdateActivity.this.finish();
        }
    };
}
