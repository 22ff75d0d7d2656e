package co.melvono.datinglibrary.data.model;

import android.graphics.Bitmap;
import android.os.Environment;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.util.AppPreferences;
import co.melvono.datinglibrary.util2.DateMediaUtils;
import co.melvono.datinglibrary.cloud.AuthenticatedApiService;
import co.melvono.datinglibrary.cloud.response.SendMessageResponse;
import co.melvono.datinglibrary.cloud.response.UploadResponse;
import co.melvono.datinglibrary.data.MessageBuilder;
import co.melvono.datinglibrary.data.greendao.DataStore;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import com.google.firebase.database.ServerValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.SimpleTimeZone;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads media and sends messages through the API
 */
public class MessageModel {

    /**
     * Filled by MessageModel_MembersInjector. All of them stay null if injection is skipped.
     */
    Profile userProfile;
    DataStore dataStore;
    MatchModel matchModel;
    public AuthenticatedApiService apiService;
    AppPreferences settingsManager;

    /**
     * A NullPointerException from a missing component leaves the fields unset instead of failing
     * construction.
     */
    public MessageModel() {
        try {
            ComponentHolder.getComponent().inject(this);
        } catch (NullPointerException e) {
            // injection is skipped when no component is available
        }
    }


    /**
     * Makes the call to upload media to the api and returns a message entity if successful
     * @param filePath path to the file that needs uploading
     * @param bitmap bitmap of the file that needs uploading
     * @param receiverProfileId the id of the profile to send media too
     * @param match the match object of the profile that is receiving the media
     * @param time value passed on to the upload call (may be null)
     * @return A message entity for the uploaded image that is ready to send
     */
    public Observable<MessageEntity> upload(final String filePath, Bitmap bitmap, final String receiverProfileId, final MatchEntity match, final Integer time) {
        // The file is prepared first and then uploaded as type "image", with time passed through
        // unchanged.
        return typedFileFromBitmap(filePath, bitmap).flatMap(new Func1<TypedFile, Observable<UploadResponse>>() {
            @Override
            public Observable<UploadResponse> call(TypedFile file) {
                return apiService.upload(userProfile.getIdentifier(), file, "image", time);
            }
        }).map(new Func1<UploadResponse, MessageEntity>() {
            @Override
            public MessageEntity call(UploadResponse uploadResponse) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat();
                formatter.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
                Date now = new Date();
                // If parsing fails, now keeps the current device time.
                try {
                    now = formatter.parse(now.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(now);
                // The expiry is 24 hours after now, in epoch milliseconds.
                calendar.add(Calendar.HOUR_OF_DAY, 24);
                Date expireDate = calendar.getTime();
                HashMap<String, String> timeStamp = new HashMap<>();
                timeStamp.put(".sv", String.valueOf(expireDate.getTime()));
                MessageBuilder messageBuilder = new MessageBuilder(null);
                // ServerValue.TIMESTAMP is a Firebase placeholder that the server replaces with
                // its own time on write. expireTime, by contrast, is computed on the client.
                return messageBuilder.sendTime(ServerValue.TIMESTAMP)
                        .senderIdentifier(userProfile.getIdentifier())
                        .type("image")
                        .mediaIdentifier(uploadResponse.success.getIdentifier())
                        .mediaUrl(uploadResponse.success.getImageUrl())
                        .expireTime(expireDate.getTime()).build();
            }
        });
    };


    /**
     * Makes an api call to notify the api that a message has been sent
     * @param message the message that was successfully sent
     * @param receiverProfileId the profile id of the receiver
     * @return true if the message has been sent correctly and false if it hasn't been sent
     */
    public Observable<Boolean> sendMessage(MessageEntity message, String receiverProfileId){

        return apiService.sendMessage(userProfile.getIdentifier(), message.text, message.fetchMediaIdentifier(), receiverProfileId, message.firebaseKey, message.firebaseSendTime).map(new Func1<SendMessageResponse, Boolean>() {
            @Override
            public Boolean call(SendMessageResponse response) {
                // Counts as sent only when the response, its success and the success identifier
                // are all non-null.
                if (response != null && response.success != null && response.success.getIdentifier() != null) {
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Makes a call to upload a snap to the api and returns with a successfully uploaded message entity
     * @param filePath path to the file in local storage
     * @param matchEntity match containing the user profile of the user to send the snap to
     * @return the message entity after successful upload
     */
    public Observable<MessageEntity> sendSnap(String filePath, MatchEntity matchEntity) {
        // With no bitmap, the file at filePath is decoded and re-encoded before upload.
        return upload(filePath, null, matchEntity.getUserProfile().getIdentifier(), matchEntity, null);
    }


    /**
     * The work runs when this method is called, on the caller's thread; Observable.just only wraps
     * the result.
     */
    private Observable<TypedFile> typedFileFromBitmap(String filePath, Bitmap bitmap) {
        if (bitmap == null) {
            return typedFileFromUrl(filePath);
        } else {
            File file = new File(filePath);
            File mediaFile;
            OutputStream out = null;
            try {
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(extStorageDirectory);
                // Uses one fixed file in the external storage root, so each call overwrites the
                // previous one.
                mediaFile = new File(myDir, "sending_media.jpg");

                out = new FileOutputStream(mediaFile);
                // JPEG quality 75 here, 85 for files decoded from a path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
                if (mediaFile == null) {
                    mediaFile = file;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the original file
                mediaFile = file;
            } finally {
                closeQuietly(out);
            }
            return Observable.just(new TypedFile("image/jpeg", mediaFile));
        }
    }


    private Observable<TypedFile> typedFileFromUrl(String url) {
        File file = new File(url);
        File mediaFile;
        OutputStream out = null;
        try {
            // Decodes a downsampled bitmap so large images are not loaded at full size.
            Bitmap bitmap = DateMediaUtils.decodeSampledBitmap(file);

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(extStorageDirectory);
            mediaFile = new File(myDir, "sending_media.jpg");

            out = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            if (mediaFile == null) {
                mediaFile = file;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the original file
            mediaFile = file;
        } finally {
            closeQuietly(out);
        }

        return Observable.just(new TypedFile("image/jpeg", mediaFile));
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
