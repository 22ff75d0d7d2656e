/*
 * Builds each response in process from the local account's fixed data instead of calling the Graph
 * API over the network.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for a Graph API request. It answers from the local account ({@link LocalAccount})
 * without a network: "me", "me/albums" and "{album id}/photos", given the local account's current
 * token. The "fields" parameter picks the fields of each object (as the Graph API does; a field
 * the token's permissions do not cover is left out) and "limit" caps a list. Any other path, or
 * another token, gets a response without a JSON object.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers on the calling thread and hands the response to the callback there. */
    public GraphResponse executeAndWait() {
        GraphResponse response = answer();
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    /** Answers, then hands the response to the callback on the main thread. */
    public void executeAsync() {
        // Unlike the SDK, which runs the request on a background thread, this stub computes the
        // answer on the calling thread and posts only the callback to the main thread.
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        // The token is only compared with the local account's fixed token, not checked for expiry
        // or with a server as the SDK does.
        if (accessToken == null || !LocalAccount.TOKEN.equals(accessToken.getToken())) {
            return new GraphResponse(null, "invalid access token");
        }
        String[] path = graphPath.replaceAll("^/+|/+$", "").split("/");
        try {
            if (path.length == 1 && path[0].equals("me")) {
                return new GraphResponse(select(me()), null);
            }
            if (!accessToken.hasPermission("user_photos")) {
                return new GraphResponse(null, "the user_photos permission is missing");
            }
            if (path.length == 2 && path[0].equals("me") && path[1].equals("albums")) {
                return list(albums());
            }
            for (String[] album : LocalAccount.ALBUMS) {
                if (path.length == 2 && path[0].equals(album[0]) && path[1].equals("photos")) {
                    return list(photos(album));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(null, "unknown path " + graphPath);
    }

    private JSONObject me() throws JSONException {
        JSONObject picture = new JSONObject()
                .put("url", LocalAccount.photoUrl(LocalAccount.PROFILE_PHOTO_ID))
                .put("is_silhouette", false)
                .put("width", LocalAccount.PHOTO_SIZE)
                .put("height", LocalAccount.PHOTO_SIZE);
        JSONObject me = new JSONObject()
                .put("id", LocalAccount.ID)
                .put("name", LocalAccount.FIRST_NAME + " " + LocalAccount.LAST_NAME)
                .put("first_name", LocalAccount.FIRST_NAME)
                .put("last_name", LocalAccount.LAST_NAME)
                .put("gender", LocalAccount.GENDER)
                .put("picture", new JSONObject().put("data", picture));
        if (accessToken.hasPermission("email")) {
            me.put("email", LocalAccount.EMAIL);
        }
        if (accessToken.hasPermission("user_birthday")) {
            me.put("birthday", LocalAccount.BIRTHDAY);
        }
        return me;
    }

    private JSONArray albums() throws JSONException {
        JSONArray albums = new JSONArray();
        for (String[] album : LocalAccount.ALBUMS) {
            albums.put(new JSONObject()
                    .put("id", album[0])
                    .put("name", album[1])
                    .put("count", album.length - 2)
                    .put("can_upload", false)
                    .put("cover_photo", new JSONObject().put("id", album[2])));
        }
        return albums;
    }

    private JSONArray photos(String[] album) throws JSONException {
        JSONArray photos = new JSONArray();
        for (int i = 2; i < album.length; i++) {
            String url = LocalAccount.photoUrl(album[i]);
            photos.put(new JSONObject()
                    .put("id", album[i])
                    .put("picture", url)
                    .put("images", new JSONArray().put(new JSONObject()
                            .put("source", url)
                            .put("width", LocalAccount.PHOTO_SIZE)
                            .put("height", LocalAccount.PHOTO_SIZE))));
        }
        return photos;
    }

    private GraphResponse list(JSONArray items) throws JSONException {
        int limit = Integer.MAX_VALUE;
        String limitParameter = parameters.getString("limit");
        if (limitParameter != null) {
            try {
                limit = Integer.parseInt(limitParameter.trim());
            } catch (NumberFormatException e) {
                return new GraphResponse(null, "limit is not a number");
            }
        }
        JSONArray data = new JSONArray();
        // The response carries only data, with no paging object such as the Graph API returns with
        // a list.
        for (int i = 0; i < items.length() && i < limit; i++) {
            data.put(select(items.getJSONObject(i)));
        }
        return new GraphResponse(new JSONObject().put("data", data), null);
    }

    /** The object cut down to the "fields" asked for (and its id); without them, the whole object. */
    private JSONObject select(JSONObject object) throws JSONException {
        String fieldsParameter = parameters.getString("fields");
        if (fieldsParameter == null) {
            return object;
        }
        Set<String> fields = new LinkedHashSet<>();
        fields.add("id");
        // Modifiers are cut off and ignored, so a picture asked for at another size still reports
        // PHOTO_SIZE, unlike the Graph API, which sizes the picture as asked.
        for (String field : fieldsParameter.split(",")) {
            // "picture.width(100).height(100)" asks for the picture field with modifiers.
            fields.add(field.trim().split("[.{(]", 2)[0]);
        }
        JSONObject selected = new JSONObject();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (fields.contains(key)) {
                selected.put(key, object.get(key));
            }
        }
        return selected;
    }
}
