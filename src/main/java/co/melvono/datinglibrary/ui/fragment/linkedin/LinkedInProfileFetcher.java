/*
 * Requests profile fields from the LinkedIn API through the SDK's APIHelper, including names,
 * headline, summary, educations and positions. Each JSON result is published to subscribers of
 * observeProfile. On success the JSON is stored on the profile, falling back to the user model's
 * profile when none was given. For an instance of exactly Profile, a server update is also started
 * on the UI thread. On error the profile's LinkedIn token and data are overwritten and the host
 * activity's fragment back stack is popped.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

import android.support.v7.app.AppCompatActivity;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import com.linkedin.platform.APIHelper;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LinkedInProfileFetcher {

    /**
     * Assigned directly by LinkedInProfileFetcherMembersInjector during the constructor's inject
     * call, which is why it cannot be private.
     */
    UserModel userModel;

    private AppCompatActivity activity;

    /**
     * A PublishSubject replays nothing, so a subscriber attached after a response has arrived
     * never receives that response.
     */
    private PublishSubject<JSONObject> profileSubject = PublishSubject.create();
    private Profile profile;

    public LinkedInProfileFetcher(AppCompatActivity activity, Profile profile) {
        this.activity = activity;
        // Injection runs before any fetch can start, so userModel is set by the time a response
        // callback reads it.
        ComponentHolder.getComponent().inject(this);
        this.profile = profile;
    }

    public void fetchProfile() {
        APIHelper apiHelper = APIHelper.getInstance(activity);

        apiHelper.getRequest(activity,
                "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,headline,summary,educations,positions)",
                new ApiListener() {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse) {
                        // A response with no JSON body is ignored: nothing is stored, sent to the
                        // server or emitted.
                        JSONObject profileJSON = apiResponse.getResponseDataAsJson();
                        if (profileJSON != null) {
                            if (profile == null) {
                                profile = userModel.getProfile();
                            }
                            profile.setLinkedin(profileJSON);
                            // This is an exact class check, so a subclass of Profile gets the JSON
                            // stored but no server update.
                            if (profile.getClass() == Profile.class) {
                                if (activity != null) {
                                    // runOnUiThread runs the update at once if the callback is
                                    // already on the UI thread and queues it otherwise. Because of
                                    // this, the emission below can happen before the server
                                    // update.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            userModel.updateProfileToServer(null);
                                        }
                                    });
                                }
                            }
                            profileSubject.onNext(profileJSON);
                        }
                    }

                    @Override
                    public void onApiError(LIApiError liApiError) {
                        // Without a profile the error changes nothing. In both branches
                        // subscribers get no error signal, because the subject never receives
                        // onError.
                        if (profile != null) {
                            profile.setLinkedinAccessToken("<null>");
                            profile.setLinkedin(null);
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.getSupportFragmentManager().popBackStack();
                                    }
                                });
                            }
                        }
                    }
                }
        );
    }

    /**
     * Exposes the subject read-only, so callers can subscribe but cannot emit.
     */
    public Observable<JSONObject> observeProfile() {
        return profileSubject.asObservable();
    }
}
