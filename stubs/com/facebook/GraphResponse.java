package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for a Graph API response: the JSON object of an answered request, or none (null) with
 * an error message when the request could not be answered.
 */
public class GraphResponse {

    private final JSONObject jsonObject;
    private final String errorMessage;

    GraphResponse(JSONObject jsonObject, String errorMessage) {
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return errorMessage != null ? "GraphResponse{error: " + errorMessage + "}" : "GraphResponse{" + jsonObject + "}";
    }
}
