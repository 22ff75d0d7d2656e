/*
 * Deletes the signed-in user's account as soon as the screen is created, passing a reason and a
 * note taken from the launching intent's extras. onCreate injects dependencies and caches the
 * application, then startAccountDeletion subscribes to userModel.deleteAccount and sends its
 * Boolean or error to a handler. On success the handler clears stored preferences, signs out of
 * the auth providers, reinitialises the database and restarts the app at SplashActivity. On
 * failure a confirm dialog closes the screen. The subscription is kept in a field so that
 * onDestroy can release it.
 */
package co.melvono.datinglibrary.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import javax.inject.Inject;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.data.model.UserModel;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeleteAccountActivity extends Activity {
    /**
     * Holds the pending deletion call; it is set in startAccountDeletion and cleared in onDestroy.
     */
    private Subscription deleteSubscription;
    /**
     * A reference to this activity, used by the success callback as the toast's context.
     */
    private Activity activity;
    private BaseApp baseApp;
    @Inject AppPreferences sessionManager;
    @Inject UserModel userModel;
    @Inject AnalyticsTracker analytics;

    public DeleteAccountActivity() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_splash);
        // Injection has to run before startAccountDeletion, which reads userModel, sessionManager
        // and analytics through the injected fields.
        ComponentHolder.getComponent().inject(this);
        // The cast assumes the application class is BaseApp; it is needed after a successful
        // deletion to call initDatabase.
        baseApp = (BaseApp) getApplication();
        activity = this;
        startAccountDeletion();
    }

    private void startAccountDeletion() {
        try {
            Toast.makeText(DeleteAccountActivity.this, "Deleting account...", Toast.LENGTH_SHORT).show();
            // The reason stays an empty string when the intent has no extras or no "reason" key.
            String reason = "";
            if (getIntent() != null && getIntent().getExtras() != null){
                if (getIntent().getExtras().containsKey("reason")){
                    reason = getIntent().getExtras().getString("reason");
                }
            }
            // The note follows the same rule as the reason: empty unless a "note" extra is
            // present.
            String note = "";
            if (getIntent() != null && getIntent().getExtras() != null){
                if (getIntent().getExtras().containsKey("note")){
                    note = getIntent().getExtras().getString("note");
                }
            }
            // Both observeOn and subscribeOn use the main thread, so the callbacks below run on
            // the UI thread, where the toasts, dialogs and startActivity calls are allowed.
            deleteSubscription = userModel.deleteAccount(reason,note)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            onDeleteResult(aBoolean);
                        }

                        public void onDeleteResult(Boolean result) {
                            // A false result shows the same dialog as an error.
                            if (result) {
                                Toast.makeText(activity, "Successfully Deleted account", Toast.LENGTH_SHORT).show();
                                // Wiping the stored preferences first means the splash screen
                                // started below sees no session.
                                sessionManager.clearAll();
                                if (FirebaseAuth.getInstance().a() != null)
                                    FirebaseAuth.getInstance().a().o();
                                {
                                    // The database reset, the Facebook logout and the navigation
                                    // run for every true result, whether or not the auth check
                                    // above found a user.
                                    baseApp.initDatabase();
                                    // A failure in the Facebook logout is logged and reported, but
                                    // navigation to the splash screen still happens.
                                    try {
                                        LoginManager.getInstance().logOut();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        analytics.trackClientAssert(e);
                                    }
                                    // Starting SplashActivity and finishing this screen restarts
                                    // the app flow with the cleared session.
                                    Intent intent = new Intent(DeleteAccountActivity.this, SplashActivity.class);
                                    startActivity(intent);
                                    DeleteAccountActivity.this.finish();
                                }
                            } else {
                                DialogUtils.showConfirm(DeleteAccountActivity.this, "Something went wrong", "We were not able to delete your account. Contact us at support@app.example if you continue to see this.",
                                        new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        DeleteAccountActivity.this.finish();
                                    }
                                });
                            }
                        }
                    },new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable e) {
                            // An error from the deletion call shows the same dialog as a false
                            // result; confirming it only finishes the activity, and nothing is
                            // cleared.
                            DialogUtils.showConfirm(DeleteAccountActivity.this,"Something went wrong", "We were not able to delete your account. Contact us at support@app.example if you continue to see this.",
                                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteAccountActivity.this.finish();
                                }
                            });
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
            analytics.trackClientAssert(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Released only at destroy, so a deletion that completes while the screen is stopped still
        // clears the session and navigates.
        if (deleteSubscription != null) {
            deleteSubscription.unsubscribe();
            deleteSubscription = null;
        }
        super.onDestroy();
    }

}
