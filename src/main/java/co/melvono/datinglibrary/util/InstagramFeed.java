/*
 * Fetches the signed-in account's recent media and profile details from the Instagram API on
 * background AsyncTasks and keeps the parsed results in one shared instance. loadMedia and
 * loadProfile each store the caller's listener and start a task. The task makes an HTTPS GET off
 * the main thread, parses the JSON, fills the media collections or the profile fields, and then
 * calls the listener on the main thread. Both tasks need an access token to be set first; without
 * one they make no request.
 */
package co.melvono.datinglibrary.util;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramFeed {

    /**
     * Sent as a query parameter on every request; a null or empty token stops both tasks before
     * any network call.
     */
    private String accessToken;

    private String userId;
    private String sessionId;

    /**
     * Filled by MediaTask. imageUrls holds still images only, tags holds each distinct tag once in
     * first-seen order, and videoUrls maps a video's thumbnail image URL to its video URL.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private Map<String, String> videoUrls = new HashMap<>();

    /**
     * loadMedia sets this to the first page of up to 30 items; MediaTask then replaces it with the
     * response's pagination next_url.
     */
    private String nextUrl;
    private boolean endReached;
    /**
     * Only one listener is kept, so a later loadMedia or loadProfile call replaces it and an
     * earlier task's completion goes to the newer listener.
     */
    private FeedListener listener;

    private JSONArray mediaArray;
    private JSONArray videoArray;

    /**
     * A Gson object with "images" and "videos" arrays built from mediaArray and videoArray.
     * loadMedia does not reset it, so it keeps the previous result until the new task parses its
     * first item.
     */
    private Object feedResult;

    private String bio;
    private String website;
    private String profilePictureUrl;
    private String fullName;

    private static InstagramFeed instance = null;

    public String getBio() {
        return bio;
    }

    public Object getFeedResult() {
        return feedResult;
    }

    private InstagramFeed() {
    }

    /**
     * Rechecks under the class lock, so two threads that both saw null in getInstance still end up
     * with one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new InstagramFeed();
        }
    }

    public static InstagramFeed getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The image, tag and video collections are not touched here; the next loadMedia replaces the
     * image and tag lists.
     */
    public void clearSession() {
        this.accessToken = null;
        this.userId = null;
        this.sessionId = null;
        this.feedResult = null;
        this.bio = null;
        this.website = null;
        this.profilePictureUrl = null;
        this.fullName = null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void loadMedia(FeedListener listener) {
        this.listener = listener;
        // The image and tag lists and both JSON arrays start empty for each load, while videoUrls
        // keeps entries from earlier loads. The URL is built even when the token is null, but
        // MediaTask checks the token before using it.
        this.imageUrls = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.mediaArray = new JSONArray();
        this.videoArray = new JSONArray();

        endReached = false;
        nextUrl = "https://api.instagram.com/v1/users/self/media/recent?access_token=" + accessToken + "&count=30";

        new MediaTask().execute();
    }

    public void loadProfile(FeedListener listener) {
        // Only the listener changes here; profile fields keep their old values until parseUserInfo
        // overwrites the keys present in the new response.
        this.listener = listener;

        new UserInfoTask().execute();
    }

    private class UserInfoTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                if (accessToken != null && !accessToken.equals("")) {
                    String url = "https://api.instagram.com/v1/users/self?access_token=" + accessToken;

                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setDoInput(true);

                    if (httpsURLConnection.getResponseCode() == 200) {
                        String resultString = readStream(httpsURLConnection.getInputStream());

                        if (resultString != null) {
                            JSONObject resultObject = new JSONObject(resultString);

                            if (resultObject != null) {
                                return resultObject;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread, so the profile fields are written and the listener is
            // called there.
            parseUserInfo(result);
        }

        protected void parseUserInfo(JSONObject resultObject) {
            // Each field is set only if its key is present under data, so a missing key keeps the
            // previous value. The listener is called only when a data object was found, so a
            // failed request ends with no callback.
            try {
                if (resultObject != null && resultObject.has("data")) {
                    JSONObject dataObject = resultObject.getJSONObject("data");

                    if (dataObject.has("bio")) {
                        bio = dataObject.getString("bio");
                    }

                    if (dataObject.has("website")) {
                        website = dataObject.getString("website");
                    }

                    if (dataObject.has("profile_picture")) {
                        profilePictureUrl = dataObject.getString("profile_picture");
                    }

                    if (dataObject.has("full_name")) {
                        fullName = dataObject.getString("full_name");
                    }

                    if (listener != null) {
                        listener.onFeedUpdated();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike UserInfoTask, MediaTask calls the listener when it finishes whether the request
     * succeeded, failed or was skipped, because notifyFinished does not look at the result.
     */
    private class MediaTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                if (accessToken != null && !accessToken.equals("")) {
                    // The i < 1 bound means each task makes at most one request, so one loadMedia
                    // call fetches only the first page; endReached can only stop it earlier.
                    for (int i = 0; i < 1 && !endReached; i++) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(nextUrl).openConnection();
                        httpsURLConnection.setRequestMethod("GET");
                        httpsURLConnection.setDoInput(true);

                        if (httpsURLConnection.getResponseCode() == 200) {
                            String resultString = readStream(httpsURLConnection.getInputStream());

                            if (resultString != null) {
                                JSONObject resultObject = new JSONObject(resultString);

                                if (resultObject != null) {
                                    // A JSONException here ends the rest of the page and the
                                    // pagination step. For example, an item with images but no
                                    // tags array triggers it, because getJSONArray throws on a
                                    // missing key. Items parsed before it stay in the collections.
                                    try {
                                        if (resultObject.has("data")) {

                                            //get next media items array
                                            JSONArray jsonArray = resultObject.getJSONArray("data");

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject itemObject = jsonArray.getJSONObject(j);

                                                if (itemObject.has("images")) {
                                                    JSONObject imagesObject = itemObject.getJSONObject("images");
                                                    JSONObject standardObject = imagesObject.getJSONObject("standard_resolution");
                                                    String imageUrl = standardObject.getString("url");
                                                    JSONArray tagArray = itemObject.getJSONArray("tags");

                                                    if (imageUrl != null && !imageUrl.equals("")) {
                                                        JSONObject object = new JSONObject();
                                                        object.put("url", imageUrl);
                                                        object.put("tags", tagArray);

                                                        // Items that carry videos are left out of imageUrls
                                                        // and mediaArray. Their image URL serves below as
                                                        // the video's thumbnail and as its videoUrls key, so
                                                        // two videos with the same thumbnail keep only the
                                                        // later video URL.
                                                        if (!itemObject.has("videos")) {
                                                            synchronized (InstagramFeed.this) {
                                                                imageUrls.add(imageUrl);
                                                            }

                                                            mediaArray.put(object);
                                                        }

                                                    }

                                                    if (itemObject.has("videos")) {
                                                        JSONObject videoObject = itemObject.getJSONObject("videos");
                                                        JSONObject resolutionObject = videoObject.getJSONObject("standard_resolution");
                                                        String videoUrl = resolutionObject.getString("url");
                                                        if (videoUrl != null && !videoUrl.equals("")) {
                                                            JSONObject object = new JSONObject();
                                                            object.put("url", videoUrl);
                                                            object.put("tags", tagArray);
                                                            object.put("thumbnail", imageUrl);

                                                            videoUrls.put(imageUrl, videoUrl);
                                                            videoArray.put(object);

                                                        }
                                                    }
                                                }

                                                //get tags
                                                if (itemObject.has("tags")) {
                                                    JSONArray tagsArray = itemObject.getJSONArray("tags");

                                                    // Tags are deduplicated across all items: tags [a,
                                                    // b] followed by [b, c] leave the list as [a, b, c].
                                                    for (int k = 0; k < tagsArray.length(); k++) {
                                                        String tag = tagsArray.getString(k);
                                                        synchronized (InstagramFeed.this) {
                                                            if (!tags.contains(tag)) {
                                                                tags.add(tag);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The snapshot is rebuilt after every item by
                                                // serializing the org.json arrays to text and
                                                // parsing them with Gson, so after the loop it holds
                                                // every item parsed so far.
                                                JSONObject object = new JSONObject();
                                                object.put("images", mediaArray);
                                                object.put("videos", videoArray);
                                                JsonObject entries = (JsonObject) new JsonParser().parse(object.toString());
                                                feedResult = entries;
                                            }
                                        }

                                        // A missing pagination block or next_url marks the end;
                                        // otherwise nextUrl moves to the next page, although the
                                        // next loadMedia call resets it.
                                        if (resultObject.has("pagination")) {
                                            JSONObject paginationObject = resultObject.getJSONObject("pagination");

                                            if (paginationObject.has("next_url")) {
                                                nextUrl = paginationObject.getString("next_url");
                                            } else {
                                                endReached = true;
                                            }
                                        } else {
                                            endReached = true;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Returned when a token was present and no exception got past the inner catch,
                    // even for a non-200 response. A missing token, or a failure such as an
                    // unparsable body, ends in null instead.
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyFinished(result);
        }

        protected void notifyFinished(Boolean result) {
            if (listener != null) {
                listener.onFeedUpdated();
            }
        }
    }

    /**
     * Synchronized on the instance, the same lock MediaTask holds while adding, and returns a copy
     * that callers can change without affecting the feed.
     */
    public synchronized List<String> getImageUrls() {
        return new ArrayList<>(imageUrls);
    }

    public synchronized List<String> getTags() {
        return new ArrayList<>(tags);
    }

    /**
     * Joins the lines without separators, which JSON parsing tolerates. It never returns null;
     * after a read error it returns the text read so far, which the caller's JSON parse may then
     * reject inside its catch.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        String string;
        try {
            while ((string = reader.readLine()) != null) {
                builder.append(string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Called on the main thread after every finished media load, and after a profile load only
     * when the response had data.
     */
    public interface FeedListener {
        void onFeedUpdated();
    }
}
