/*
 * Buffers analytics events in a file and sends them to the server in one request.
 * addEventToRunningStream appends each event as a JSON object followed by a comma.
 * getRunningEventStream reads the whole file back, deletes it and turns the text into a JSONArray.
 * bulkDecisionUpload converts that array to Gson objects and posts them with the user's
 * identifier. The caller opens the writer or reader for the file and passes it in, and both
 * methods close what they are given.
 */
package co.melvono.datinglibrary.data.model;

import android.util.Log;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.request.TrackEventRequest;
import co.melvono.datinglibrary.cloud.response.TrackEventResponse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class EventsModel {
    @Inject
    UserModel userModel;
    @Inject
    public AuthenticatedApiService apiService;

    public EventsModel() {
        // Injection is skipped when the component is not available yet
        try {
            ComponentHolder.getComponent().inject(this);
        } catch (NullPointerException ignored) {}
    }

    /**
     * Closes the writer in every case, so each event needs a newly opened writer; a write failure
     * is only logged.
     */
    public void addEventToRunningStream(File file, OutputStreamWriter outputStreamWriter, String eventName, JSONObject properties) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            // The pattern ends in a zone offset, so with the UTC zone every timestamp ends in
            // +0000.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String now = utcFormat.format(new Date());
            Date date = null;
            try {
                // Parsing the formatted text back and formatting it again gives a timestamp at
                // whole-second precision.
                date = utcFormat.parse(now);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("properties", properties);
            jsonObject.put("eventname", eventName);
            jsonObject.put("timestamp", utcFormat.format(date));
            outputStreamWriter.write(jsonObject.toString());
            outputStreamWriter.write(",");

            outputStreamWriter.close();
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
        } finally {
            try {
                outputStreamWriter.close();
            } catch (Exception ignored) {}
        }
    }

    public JSONArray getRunningEventStream(File file, InputStreamReader inputStreamReader) {
        if (inputStreamReader != null) {
            try {
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString = "";

                // readLine drops line breaks, so the stored objects are joined into a single
                // string.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStreamReader.close();
                // The file is deleted before parsing, whatever the parse result turns out to be.
                file.delete();

                // Events are stored as comma-terminated objects; drop the last comma and wrap them in an array
                String eventsArray = stringBuilder.toString();
                if (eventsArray != null && !eventsArray.equals("")) {
                    // For example, {"a":1},{"b":2}, becomes [{"a":1},{"b":2}].
                    if (eventsArray.charAt(eventsArray.length() - 1) == ',') {
                        eventsArray = eventsArray.substring(0, eventsArray.length() - 1);
                    }
                    eventsArray = "[" + eventsArray + "]";
                    try {
                        return new JSONArray(eventsArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                Log.e("login activity", "Can not read file: " + e.toString());
                try {
                    inputStreamReader.close();
                } catch (IOException ignored) {}
            }

            // Null is returned for empty content, a parse failure or a read error, as well as for
            // a null reader.
            return null;
        }

        return null;
    }

    /**
     * A null array emits true at once without a request. Otherwise it emits the reply's success
     * flag, or false when the reply is null.
     */
    public Observable<Boolean> bulkDecisionUpload(JSONArray jsonArray) {
        if (jsonArray != null) {
            TrackEventRequest trackEventRequest = new TrackEventRequest();
            trackEventRequest.setUser(userModel.getProfile().getIdentifier());
            List<JsonObject> events = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each org.json object becomes a Gson JsonObject through its string form. A
                    // JSONException stops the loop, and only the events converted so far are sent.
                    events.add((JsonObject) new JsonParser().parse(jsonObject.toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            trackEventRequest.setEvents(events);
            return apiService.trackEvent(trackEventRequest).map(new Func1<TrackEventResponse, Boolean>() {
                @Override
                public Boolean call(TrackEventResponse trackEventResponse) {
                    return trackEventResponse != null ? trackEventResponse.getSuccess() : false;
                }
            });
        } else {
            return Observable.just(true);
        }
    }

}
