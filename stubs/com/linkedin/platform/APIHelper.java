package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the LinkedIn SDK's API helper. A GET of the signed-in member's profile,
 * "https://api.linkedin.com/v1/people/~" with an optional field list ":(id,first-name,...)", is
 * answered from the local member ({@link LocalMember}) without a network: the listed fields (in
 * the API's camel case) or, with no list, all of them. It needs the session a sign-in opened;
 * without one, or for any other URL, the listener gets an error. Listeners are called on the main
 * thread.
 */
public class APIHelper {

    private static final String PEOPLE_ME = "https://api.linkedin.com/v1/people/~";

    private static APIHelper instance;

    private APIHelper() {
    }

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void getRequest(Context context, String url, final ApiListener listener) {
        final Object answer = answer(context, url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof JSONObject) {
                    listener.onApiSuccess(new ApiResponse((JSONObject) answer));
                } else {
                    listener.onApiError((LIApiError) answer);
                }
            }
        });
    }

    private Object answer(Context context, String url) {
        AccessToken token = d_2.a(context).a().a();
        if (token == null || !LocalMember.ACCESS_TOKEN.equals(token.a())) {
            return new LIApiError("401: no LinkedIn session");
        }
        if (url == null || !url.startsWith(PEOPLE_ME)) {
            return new LIApiError("404: unknown resource " + url);
        }
        String selector = url.substring(PEOPLE_ME.length());
        try {
            JSONObject member = new JSONObject(LocalMember.PROFILE_JSON);
            if (selector.isEmpty()) {
                return member;
            }
            if (!selector.startsWith(":(") || !selector.endsWith(")")) {
                return new LIApiError("400: bad field selector " + selector);
            }
            JSONObject selected = new JSONObject();
            for (String field : selector.substring(2, selector.length() - 1).split(",")) {
                String key = camelCase(field.trim());
                if (member.has(key)) {
                    selected.put(key, member.get(key));
                }
            }
            return selected;
        } catch (JSONException e) {
            return new LIApiError(e.getMessage());
        }
    }

    /** "first-name" becomes "firstName", as the API names its JSON fields. */
    private static String camelCase(String field) {
        StringBuilder name = new StringBuilder();
        boolean upper = false;
        for (char c : field.toCharArray()) {
            if (c == '-') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.toString();
    }
}
