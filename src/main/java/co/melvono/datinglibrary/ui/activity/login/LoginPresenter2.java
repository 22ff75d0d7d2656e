/*
 * Drives a Facebook-based sign-in as a chain of asynchronous steps: the Facebook token signs in to
 * Firebase, a Graph request fetches the user's profile, the merged data goes to the app server,
 * then the app variables and finally the profile are synced. Each step reports success by pushing
 * into a PublishSubject and reports failure into errorSubject. LoginSubscriptions, wired up in the
 * constructor, listens to these subjects and calls the next step, so past loginToServer the
 * presenter's methods never call each other directly. Dependencies are injected into
 * package-private fields before anything else runs, and a stored flag can skip straight to the
 * profile sync.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.AppVersionInfo;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.NetworkUtils;
import co.melvono.datinglibrary.util2.TimeZoneOffset;
import co.melvono.datinglibrary.cloud.Gender;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.greendao.VariablesEntity;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.data.model.VariablesModel;
import co.melvono.datinglibrary.ui.activity.NewUpdateActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * presenter of login
 * 1 - fb login
 * 2 - firebase auth
 * 3 - fb profile
 * 4 - server login
 * 5 - variables sync
 * 6 - profile sync
 */
public class LoginPresenter2 {

    // model injections
    @SuppressWarnings("WeakerAccess")
    UserModel userModel;
    /**
     * Assigned by LoginPresenterMembersInjector, which writes these package-private fields
     * directly; every use below assumes injection already happened in the constructor.
     */
    AppPreferences sessionStore;
    AnalyticsTracker analyticsTracker;
    @SuppressWarnings("WeakerAccess")
    VariablesModel variablesModel;

    // rx publish subjects
    private final PublishSubject<Boolean> loginSubject = PublishSubject.create();
    /**
     * Every failure path pushes a user-facing message here, often tagged "Error code: N": 1 when
     * the server call throws, 2 for the variables or profile sync, 3 when the Graph response is
     * empty, 4 when there is no access token, and 5 from the Firebase listener. LoginSubscriptions
     * shows the message as a toast and leaves the screen.
     */
    private final PublishSubject<String> errorSubject = PublishSubject.create();
    /**
     * Emits after a successful variables sync, or emits null from the constructor's skip path; the
     * subscriber only reacts by calling loadProfile, so the value itself may be null.
     */
    private final PublishSubject<VariablesEntity> variablesSubject = PublishSubject.create();
    /**
     * Serialized so that onNext calls arriving from different threads are delivered one at a time;
     * it is raw-typed and is exposed as Observable<Profile> by getProfileObservable.
     */
    private final SerializedSubject profileSubject = PublishSubject.create().toSerialized();

    // activity context
    private Activity activity;

    // manage fb login
    private FacebookLogin facebookLoginManager;

    // shown when the login fails
    private String defaultErrorMessage = "Oops looks like there was an error logging you in. Please try again.";

    /**
     * construct presenter, subscribe to publish subjects
     * @param activity caller activity
     */
    public LoginPresenter2(Activity activity) {
        this.activity = activity;
        // Injection must come first: the FacebookLogin below receives analyticsTracker, and the
        // sessionStore read further down would otherwise be null.
        ComponentHolder.getComponent().inject(this);

        // rx subscriptions
        LoginSubscriptions subscriptions = new LoginSubscriptions(this.activity);

        facebookLoginManager = new FacebookLogin(activity, analyticsTracker);

        // Subscribing before anything emits matters because publish subjects do not replay;
        // without a subscriber already attached, the null pushed into variablesSubject below would
        // be lost.
        subscriptions.subscribe(this);

        facebookLoginManager.refreshSession();

        // Sets the public loggedIn flag from the stored isUpdateSkipped value. The field's "=
        // false" initializer runs before this constructor body, so this assignment is the value
        // callers see.
        loggedIn = sessionStore.isUpdateSkipped();

        // already logged in, go straight to the variables sync
        if (loggedIn){
            // Skips the Facebook and server login entirely, because LoginSubscriptions answers
            // this emission with loadProfile.
            variablesSubject.onNext(null);
        }
    }

    /**
     * Asks the Facebook login manager to request login again; the missing-birthday dialog below
     * calls this from its confirm button so the user can grant the birthday permission.
     */
    public void release(){
        facebookLoginManager.requestLogin();
    }

    /**
     * gets fb login manager
     * @return fb login manager
     */
    public FacebookLogin getFacebookLoginManager(){
        return facebookLoginManager;
    }

    /**
     * fb token to 1) authenticate with firebase, then
     * 2) load the fb profile and log in to the server with it
     * @param androidId advertising id
     */
    public void loginWithFacebook(final String androidId) {
        //Get the Facebook token and complete the login on the firebase backend
        AuthCredential credential = FacebookAuthProvider.getCredential(AccessToken.getCurrentAccessToken().getToken());
        // Requires a current Facebook access token. The Firebase sign-in and the Graph request
        // below start independently, so the Graph callback can reach loginToServer before this
        // listener reports error code 5.
        FirebaseAuth.getInstance(FirebaseApp.getInstance())
                .signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.a()) {
                            errorSubject.onNext("Cannot get your profile from Facebook, please check your connectivity\n Error code: 5");
                        }
                    }
                });

        //Request user info from facebook
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject jsonObject, GraphResponse response) {
                // A null JSON object means the Graph call returned no data; that case goes to the
                // offline fallback in the else branch.
                if (jsonObject != null) {
                    //Get the users's birthday as a UTC date
                    Date jsonDate = null;
                    try {

                        // Without a birthday key, nothing is sent to the server and no error is
                        // emitted. The method returns after showing a confirm dialog (only when
                        // activity is set), and that dialog's button restarts the Facebook login
                        // through release().
                        if(!jsonObject.has("birthday")){
                            if(activity != null){
                                DialogUtils.showConfirm(activity, "Lovebird", "We require the following permissions:\n\n" +
                                                "- Birthday is key to setup your Lovebird profile. Please provide access to this info by checking the Birthday option. Also make sure your birthday is correct on Facebook.\n\n",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                release();
                                            }
                                        });
                            }

                            return;
                        }

                        // Facebook's birthday text is read as month/day/year at midnight UTC, and
                        // the epoch milliseconds then go through TimeZoneOffset.adjustToUtc. A
                        // ParseException is reported to analytics and leaves the birthday null,
                        // and the login continues with that null birthday.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        jsonDate = sdf.parse(jsonObject.optString("birthday"));

                        jsonDate = new Date(TimeZoneOffset.adjustToUtc(jsonDate.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        analyticsTracker.trackClientAssert(e);
                    }

                    final Date birthday = jsonDate;

                    //Get the stored profile
                    final Profile user = userModel.getProfile();

                    // The token is checked again after parsing because every later loginToServer
                    // call reads it; when it is null, code 4 is emitted and the stored profile is
                    // left untouched.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        errorSubject.onNext("Cannot get your profile from Facebook, please check your connectivity\n Error code: 4");
                    } else if (user != null) {
                        //Update the user's info
                        user.setEmail(jsonObject.optString("email"));
                        // An existing stored profile is updated in place with the Facebook values,
                        // and the same object then supplies the server login parameters.
                        user.setFacebookId(jsonObject.optString("id"));
                        user.setFirstName(jsonObject.optString("first_name"));
                        user.setLastName(jsonObject.optString("last_name"));
                        //And try to get their facebook profile picture
                        try {
                            // A silhouette picture leaves the stored picture URL as it was; a
                            // missing picture or data key throws JSONException, which is only
                            // printed.
                            JSONObject data = jsonObject.getJSONObject("picture").getJSONObject("data");
                            if (!data.getBoolean("is_silhouette")) {
                                user.setFacebookPictureUrl(data.getString("url"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The birthday is overwritten even when parsing failed, so the stored
                        // value can become null.
                        user.setBirthday(birthday);

                        //Only ask for gender if it isn't known yet

                        if (user.getGender() == null) {
                            //If facebook sent us the gender, skip asking for it
                            if (jsonObject.has("gender")) {
                                // A stored gender always wins. Facebook's gender is used only when
                                // none is stored, and the dialog asks only when neither exists.
                                user.setGender(jsonObject.optString("gender"));
                                //Send everything to the server
                                loginToServer(AccessToken.getCurrentAccessToken().getToken(), user.getFirstName(), user.getLastName(),
                                        user.getGender(), user.getFacebookId(), user.getBirthday(), user.getFacebookPictureUrl(), androidId);
                            } else {
                                // The login waits for the user's choice: each button sets the
                                // gender, logs the choice to analytics and only then calls
                                // loginToServer.
                                DialogUtils.showTwoButtonDialog(activity,
                                        "Confirm your Gender",
                                        "Looks like there was a problem detecting this information from Facebook. Please choose gender now.",
                                        "Male", "Female",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //Set the user gender to male
                                                user.setGender(Gender.MALE.getName());
                                                analyticsTracker.trackSimpleEvent("signup_gendermissing", "selectedgender", "male");
                                                //And send register
                                                loginToServer(AccessToken.getCurrentAccessToken().getToken(), user.getFirstName(), user.getLastName(),
                                                        user.getGender(), user.getFacebookId(), user.getBirthday(), user.getFacebookPictureUrl(), androidId);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //Set the user gender to female
                                                user.setGender(Gender.FEMALE.getName());
                                                analyticsTracker.trackSimpleEvent("signup_gendermissing", "selectedgender", "female");
                                                //And send register
                                                loginToServer(AccessToken.getCurrentAccessToken().getToken(), user.getFirstName(), user.getLastName(),
                                                        user.getGender(), user.getFacebookId(), user.getBirthday(), user.getFacebookPictureUrl(), androidId);
                                            }
                                        });
                            }

                        }else{
                            // The stored gender is already known, so login goes ahead with the
                            // freshly updated profile values.
                            loginToServer(AccessToken.getCurrentAccessToken().getToken(), user.getFirstName(), user.getLastName(),
                                    user.getGender(), user.getFacebookId(), user.getBirthday(), user.getFacebookPictureUrl(), androidId);
                        }
                    } else {
                        //If there is no stored profile get the user information from
                        //the graph request for use in the callback
                        final String id = jsonObject.optString("id");
                        // With no stored profile, the values come straight from the Graph response
                        // and nothing is saved here; optString yields "" for missing keys.
                        final String first_name = jsonObject.optString("first_name");
                        final String last_name = jsonObject.optString("last_name");
                        final JSONObject picture = jsonObject.optJSONObject("picture");
                        // Falls back to "" when the picture or its data object is missing. Unlike
                        // the stored-profile branch, is_silhouette is not checked here, so a
                        // silhouette URL is still sent.
                        final String cover_photo_url = picture != null && picture.optJSONObject("data") != null
                                ? picture.optJSONObject("data").optString("url") : "";

                        // A one-element array gives the anonymous click listeners a final
                        // reference whose content they can still change.
                        final String[] user_gender = {""};
                        //If facebook sent us the gender, skip asking for it and sign the user up either
                        //immediately or in the callback
                        if (jsonObject.has("gender")) {
                            user_gender[0] = jsonObject.optString("gender");
                            loginToServer(AccessToken.getCurrentAccessToken().getToken(), first_name, last_name,
                                    user_gender[0], id, birthday, cover_photo_url, androidId);
                        } else {
                            //Otherwise we need to wait for them to tell us their gender
                            DialogUtils.showTwoButtonDialog(activity,
                                    "Confirm your Gender",
                                    "Looks like there was a problem detecting this information from Facebook. Please choose gender now.",
                                    "Male", "Female",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            user_gender[0] = Gender.MALE.getName();
                                            analyticsTracker.trackSimpleEvent("signup_gendermissing", "selectedgender", "male");
                                            loginToServer(AccessToken.getCurrentAccessToken().getToken(), first_name, last_name,
                                                    user_gender[0], id, birthday, cover_photo_url, androidId);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            user_gender[0] = Gender.FEMALE.getName();
                                            analyticsTracker.trackSimpleEvent("signup_gendermissing", "selectedgender", "female");
                                            loginToServer(AccessToken.getCurrentAccessToken().getToken(), first_name, last_name,
                                                    user_gender[0], id, birthday, cover_photo_url, androidId);
                                        }
                                    });
                        }
                    }
                } else {

                    // without a network connection, try with the saved profile
                    try {
                        // Login proceeds with stored values only when the device is not on a fast
                        // connection, the stored profile has an identifier and the token is
                        // non-empty. Every other case ends in error code 3, including an exception
                        // thrown by these checks.
                        if (!NetworkUtils.isConnectedFast(activity)) {

                            Profile user = userModel.getProfile();

                            if (user != null && user.getIdentifier() != null && AccessToken.getCurrentAccessToken() != null
                                    && AccessToken.getCurrentAccessToken().getToken() != null &&
                                    !AccessToken.getCurrentAccessToken().getToken().equals("")) {
                                loginToServer(AccessToken.getCurrentAccessToken().getToken(), user.getFirstName(), user.getLastName(),
                                        user.getGender(), user.getFacebookId(), user.getBirthday(), user.getFacebookPictureUrl(), androidId);
                                return;
                            }
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    errorSubject.onNext("Cannot get your profile from Facebook, please check your connectivity\n Error code: 3");
                }

            }
        });

        // Requests only these fields, with the picture sized 100 by 100. executeAsync returns at
        // once, and the callback above runs when the response arrives.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,birthday,gender,id,email,picture.width(100).height(100)");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * logs in to the server with the fb data
     * @param facebookToken facebook access token
     * @param firstName fName
     * @param lastName lName
     * @param gender gender
     * @param identifier fb identifier id
     * @param birthday bday
     * @param photoUrl fb pic url
     * @param androidId advertising id
     */
    private void loginToServer(final String facebookToken, final String firstName, final String lastName,
                               final String gender, final String identifier,
                               final Date birthday, final String photoUrl,
                               final String androidId){
        // Sends the collected data along with a value taken from the FirebaseInstanceId instance.
        // Results are observed on the main thread, because the handlers show toasts and feed
        // subjects whose subscribers touch the UI.
        userModel.loginToServer(FirebaseInstanceId.getInstance().c(), facebookToken, firstName,
                lastName, gender, identifier,
                birthday, photoUrl, androidId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String user) {
                // The server result counts as success only when it is exactly "1". Any other
                // string, including null, triggers the reset below and becomes the error message
                // itself.
                if(user != null && user.equals("1")){
                    loginSubject.onNext(true);
                }else{
                    // clean up, then report the error
                    sessionStore.clearDigitsSession();
                    FirebaseAuth.getInstance().a().o();
                    sessionStore.setOnboardingComplete(false);

                    errorSubject.onNext(user);

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The user sees two toasts: this default message, and the code 1 message shown by
                // the error subscriber.
                errorSubject.onNext("Cannot get your profile from Facebook, please check your connectivity\n Error code: 1");
                Toast.makeText(activity, defaultErrorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * emits when the server login succeeded
     * @return obs
     */
    public Observable<Boolean> getLoginObservable(){
        return loginSubject.asObservable();
    }

    /**
     * on error, return to login activity with error message
     * @return obs
     */
    public Observable<String> getErrorObservable(){
        return errorSubject.asObservable();
    }

    /**
     * syncs the app variables
     */
    public void loadVariables(){
        // Syncs using the app's version code; a null entity and a thrown error both produce error
        // code 2 plus a toast.
        variablesModel.syncVariables(new AppVersionInfo(activity).getVersionCode())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VariablesEntity>() {
            @Override
            public void call(VariablesEntity variablesEntity) {
                if(variablesEntity != null){
                    // When an update screen is launched, no variables are emitted, so the profile
                    // sync never starts and this activity is finished.
                    if(!launchUpdateIfRequired(variablesEntity)){
                        variablesSubject.onNext(variablesEntity);
                    }
                }else{
                    errorSubject.onNext(activity.getString(AppResources.StringResources.error_doing_action_message)
                            + "\n Error code: 2");
                    Toast.makeText(activity, defaultErrorMessage + " Error getting variables.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                errorSubject.onNext(activity.getString(AppResources.StringResources.error_doing_action_message)
                        + "\n Error code: 2");
                Toast.makeText(activity, defaultErrorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * route to update if one exists
     * @param variablesEntity variables object
     * @return routed
     */
    private boolean launchUpdateIfRequired(VariablesEntity variablesEntity){
        boolean launchedUpdate = false;

        // Any non-empty update version counts as an update; its title, description, required flag
        // and store name travel to NewUpdateActivity as extras.
        if(variablesEntity.getUpdateVersion() != null &&
                !variablesEntity.getUpdateVersion().equals("")){
            final Intent updateIntent = new Intent(activity, NewUpdateActivity.class);
            updateIntent.putExtra("title", variablesEntity.getUpdateTitle());
            updateIntent.putExtra("description", variablesEntity.getUpdateDescription());
            updateIntent.putExtra("version", variablesEntity.getUpdateVersion());
            updateIntent.putExtra("required", variablesEntity.getRequiredUpdate());
            updateIntent.putExtra("playStoreName", variablesEntity.getUpdatePlayStoreName());
            // CLEAR_TOP closes activities above an existing NewUpdateActivity in the task, and
            // finishing the current activity keeps back from returning to the login screen.
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(updateIntent);
            activity.finish();

            launchedUpdate = true;
        }

        return launchedUpdate;
    }

    /**
     * observe this and on next load profile
     * @return vars entity
     */
    public Observable<VariablesEntity> getVariablesObservable(){
        return variablesSubject.asObservable();
    }

    /**
     * loads the profile from the server
     */
    public void loadProfile(){
        userModel.getProfile();
        // Each loaded profile goes to the profile stream, which LoginSubscriptions uses to finish
        // the login; a failure yields error code 2.
        userModel.loadProfileFromServer()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                profileSubject.onNext(profile);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                errorSubject.onNext(activity.getString(AppResources.StringResources.error_doing_action_message)
                        + "\n Error code: 2");
                Toast.makeText(activity, defaultErrorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * observe this and on next finish up login
     * @return profile object
     */
    public Observable<Profile> getProfileObservable(){
        // The raw serialized subject is returned as Observable<Profile>, so its values are assumed
        // to be Profile objects.
        return profileSubject.asObservable();
    }

    /**
     * Public and set once in the constructor; nothing in this class reads it afterwards.
     */
    public boolean loggedIn = false;
}
