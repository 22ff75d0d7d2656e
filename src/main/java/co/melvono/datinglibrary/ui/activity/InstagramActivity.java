/*
 * Connects the user's Instagram account through an OAuth authorization-code flow shown in a
 * WebView, then stores the result on the local profile. onCreate reads the callback URL, client id
 * and secret from resources into static fields and loads the authorize page. When the WebView is
 * about to open the callback URL, the code after the "=" is kept, and InstagramTokenTask exchanges
 * it for a token in the background. On success, the token, user id and username go to
 * InstagramFeed and the profile, media and tags are loaded, and the profile is pushed to the
 * server before the screen closes. Analytics records a "yes" or "no" outcome tagged with the
 * launch source.
 */
package co.melvono.datinglibrary.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.BaseApp;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util.InstagramFeed;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import com.uxcam.UXCam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

public class InstagramActivity extends Activity {
	@Inject
	UserModel userModel;
	@Inject
	AnalyticsTracker analytics;
	/**
	 * These three are static so the static URL builders and the inner task can read them; onCreate
	 * assigns them before any URL is built.
	 */
	private static String instagramCallbackUrl;
	private static String instagramClientId;
	private static String instagramClientSecret;

	/**
	 * The authorization code captured from the redirect URL; requestAccessToken puts it in the
	 * POST body.
	 */
	private String authCode;
	/**
	 * Shared by the page-load wait in onCreate and the token task, which replaces this dialog with
	 * its own in onPreExecute.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Sent with every analytics event; onCreate overwrites it with the "source" extra, which
	 * leaves it null when the extra is missing.
	 */
	private String source = "editprofile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InstagramActivity.instagramCallbackUrl = this.getResources().getString(AppResources.StringResources.instagram_callback_url);
		InstagramActivity.instagramClientId = this.getResources().getString(AppResources.StringResources.instagram_client_id);
		InstagramActivity.instagramClientSecret = this.getResources().getString(AppResources.StringResources.instagram_client_secret);
		setContentView(AppResources.LayoutIds.activity_instagram);
		source = getIntent().getStringExtra("source");
		ComponentHolder.getComponent().inject(this);

		WebView webView = (WebView) findViewById(AppResources.IdRes.web_view);
		webView.requestFocus(View.FOCUS_DOWN);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		progressDialog = ProgressDialog.show(InstagramActivity.this, "", getString(AppResources.StringResources.loading), true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isRedirect = false;
				// Only URLs that begin with the callback URL are intercepted; returning true stops
				// the WebView from loading them, and all other URLs load normally.
				if (url.startsWith(instagramCallbackUrl)) {
					isRedirect = true;
					// The code is the second piece after splitting on "=". For example,
					// callback?code=abc123 splits into "callback?code" and "abc123", so authCode
					// becomes abc123.
					String[] chunks = url.split("=");
					authCode = chunks[1];
					new InstagramTokenTask().execute(buildTokenUrl(authCode));
				}
				return isRedirect;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dismiss is wrapped because dismissing a dialog whose window is no longer
				// attached throws IllegalArgumentException; that case is logged and reported.
				try {
					if (progressDialog != null
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				catch (IllegalArgumentException e) {
					e.printStackTrace();
					analytics.trackClientAssert(e);
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(buildAuthorizeUrl());
	}

	/**
	 * Puts the client credentials, redirect URI, grant type and code into query parameters; the
	 * result is handed to the task as its params.
	 */
	private static String buildTokenUrl(String authCode) {
		return "https://api.instagram.com/oauth/access_token?client_id="
				+ instagramClientId + "&client_secret=" + instagramClientSecret
				+ "&redirect_uri="
				+ instagramCallbackUrl
				+ "&grant_type=authorization_code" + "&code=" + authCode;
	}

	/**
	 * response_type=code makes Instagram redirect to the callback URL with a code parameter, which
	 * shouldOverrideUrlLoading catches.
	 */
	private static String buildAuthorizeUrl() {
		return "https://api.instagram.com/oauth/authorize/?client_id="
				+ instagramClientId + "&redirect_uri="
				+ instagramCallbackUrl
				+ "&response_type=code" + "&display=touch" + "&scope=likes+comments+relationships";
	}

	/**
	 * UXCam recording is paused while this screen is visible and resumed in onStop.
	 */
	@Override protected void onStart() {
		super.onStart();
		pauseUxCam();
	}

	@Override
	public void onBackPressed() {
		// Leaving with Back counts as a "no" connection for the current source.
		analytics.trackEventWithTwoParams("connect_instagram","connectedinstagram","no","source",source);
		super.onBackPressed();
	}

	@Override protected void onStop() {
		super.onStop();
		resumeUxCam();
	}

	/**
	 * Pauses the UXCam screen recording.
	 */
	private void pauseUxCam() {
		/**
		 * Check if UXCam has been started or not Ensure UXCam is paused only
		 * when it has been started
		 */
		try {
			// SplashActivity sets this flag right after starting UXCam, so pause and resume are
			// skipped when recording was never started.
			if (BaseApp.isReady) {
				UXCam.pause();
			}
		} catch (Exception m) {
			m.printStackTrace();
		}
	}

	/**
	 * Resumes the UXCam screen recording.
	 */
	private void resumeUxCam() {
		/**
		 * Check if UXCam has been started or not Ensure UXCam is resumed only
		 * when it has been started
		 */
		try {
			if (BaseApp.isReady) {
				UXCam.resume();
			}
		} catch (Exception m) {
			m.printStackTrace();
		}
	}

	/**
	 * Runs requestAccessToken off the main thread and passes its Boolean success back to
	 * onAccessTokenResult on the main thread.
	 */
	private class InstagramTokenTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String[] params) {
			return requestAccessToken(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onAccessTokenResult(result);
		}

		@Override
		protected void onPreExecute() {
			try {
				progressDialog = ProgressDialog.show(InstagramActivity.this, "", getString(AppResources.StringResources.loading), true);
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
				analytics.trackClientAssert(e);
			}
		}

		/**
		 * Sends the client credentials, grant type, redirect URI and the stored authCode as a
		 * form-encoded POST body to the token endpoint.
		 */
		protected Boolean requestAccessToken(String[] params) {
			URL url;
			HttpsURLConnection connection;
			String apiUrl = "https://api.instagram.com/oauth/access_token?client_id="
					+ instagramClientId
					+ "&client_secret="
					+ instagramClientSecret
					+ "&redirect_uri="
					+ instagramCallbackUrl
					+ "&grant_type=authorization_code";
			try {
				url = new URL(apiUrl);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				OutputStreamWriter outputStream = new OutputStreamWriter(connection.getOutputStream());
				String parameters = "client_id="
						+ instagramClientId
						+ "&client_secret="
						+ instagramClientSecret
						+ "&grant_type=authorization_code"
						+ "&redirect_uri="
						+ instagramCallbackUrl + "&" + "code="
						+ authCode;
				outputStream.write(parameters);
				outputStream.flush();
				int httpResponse = connection.getResponseCode();
				// Only HTTP 200 counts as success; any other status, or any exception along the
				// way, returns false.
				if (httpResponse == 200) {
					String response = readResponse(connection.getInputStream());
					JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
					// A field missing from the response becomes null rather than causing an
					// exception.
					InstagramFeed.getInstance().setAccessToken(jsonObject.has("access_token") ? jsonObject.getString("access_token") : null);
					InstagramFeed.getInstance().setUserId(jsonObject.has("id") ? jsonObject.getString("id") : null);
					// The username goes into InstagramFeed's session id, which is then copied to
					// the profile as the Instagram username.
					InstagramFeed.getInstance().setSessionId(jsonObject.has("username") ? jsonObject.getString("username") : null);

					// The profile is changed only in memory here; it is sent to the server after
					// the media loads.
					Profile profile = userModel.getProfile();
					if (profile != null) {
						profile.setInstagramId(InstagramFeed.getInstance().getUserId());
						profile.setInstagramToken(InstagramFeed.getInstance().getAccessToken());
						profile.setInstagramUsername(InstagramFeed.getInstance().getSessionId());
					}
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				analytics.trackClientAssert(e);
			}
			return false;
		}

		/**
		 * Lines are joined with no separators, and an IO error returns whatever was read up to
		 * that point.
		 */
		private String readResponse(InputStream inputStream) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				analytics.trackClientAssert(e);
			}
			return stringBuilder.toString();
		}

		protected void onAccessTokenResult(Boolean isAccess) {
			if (progressDialog != null
					&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On success, the media feed is loaded before anything is saved; the profile changes
			// are applied in the feed callback.
			if (isAccess) {
				InstagramFeed.getInstance()
						.loadMedia(new InstagramFeed.FeedListener() {
							@Override
							public void onFeedUpdated() {
								final Profile profile = userModel.getProfile();
								if (profile != null) {
									List<String> tagsList = InstagramFeed.getInstance().getTags();
									// The lists are copied into arrays because the profile setters
									// take arrays.
									String[] tagsArray = tagsList.toArray(new String[tagsList.size()]);
									profile.setInstagramTags(tagsArray);
									List<String> linksList = InstagramFeed.getInstance().getImageUrls();
									String[] ArrayLinks = linksList.toArray(new String[linksList.size()]);
									profile.setInstagramLinks(ArrayLinks);
									profile.setInstagramMedia(InstagramFeed.getInstance().getFeedResult());
									// The Instagram bio is fetched only when About is null or
									// empty; the loadProfile callback sets it when it arrives.
									if (profile.getAbout() == null || profile.getAbout() != null && profile.getAbout().equals("")) {
										InstagramFeed.getInstance().loadProfile(new InstagramFeed.FeedListener() {
											@Override
											public void onFeedUpdated() {
												profile.setAbout(InstagramFeed.getInstance().getBio());
											}
										});
									}
									// Once the server update returns, the profile is published on
									// ProfileBus, the activity finishes and a "yes" is tracked.
									userModel.updateProfileToServer(new ProfileListener() {
										@Override
										public void onProfile(Profile profile) {
											ProfileBus.publish(profile);
											finish();
											analytics.trackEventWithTwoParams("connect_instagram","connectedinstagram","yes","source",source);
										}
									});
								}
							}
						});
			} else {
				// A failed exchange only tracks "no"; the activity stays on the WebView.
				analytics.trackEventWithTwoParams("connect_instagram","connectedinstagram","no","source",source);
			}
		}
	}
}
