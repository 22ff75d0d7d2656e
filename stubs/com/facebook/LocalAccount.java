package com.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The one Facebook account of this stand-in: sign-in signs it in, and Graph requests answer from
 * its data. Its photos are small JPEG files the stand-in draws into the app's cache folder on
 * first use, so their URLs are file: URLs and nothing is fetched from a network.
 */
public final class LocalAccount {

    public static final String ID = "1000000000000001";
    public static final String TOKEN = "local-facebook-token-1000000000000001";
    public static final String FIRST_NAME = "Alex";
    public static final String LAST_NAME = "Morgan";
    public static final String EMAIL = "alex.morgan@example.com";
    /** In the Graph API's form, MM/dd/yyyy. */
    public static final String BIRTHDAY = "07/04/1990";
    public static final String GENDER = "male";
    /** What the account allows an app to read; other requested permissions are declined. */
    public static final Set<String> GRANTED_PERMISSIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "public_profile", "email", "user_birthday", "user_photos", "user_friends")));

    /** Photo albums: id, name, then the ids of the photos in the album (the first is the cover). */
    static final String[][] ALBUMS = {
            {"2000000000000001", "Profile Pictures", "3000000000000001", "3000000000000002", "3000000000000003"},
            {"2000000000000002", "Mobile Uploads", "3000000000000004", "3000000000000005"},
            {"2000000000000003", "Summer Trip", "3000000000000006", "3000000000000007"}};
    /** The profile picture is the first photo of the profile album. */
    static final String PROFILE_PHOTO_ID = "3000000000000001";
    static final int PHOTO_SIZE = 320;

    private LocalAccount() {
    }

    /** The file: URL of one of the account's photos; the file is drawn when it does not exist yet. */
    static String photoUrl(String photoId) {
        Context context = FacebookSdk.getApplicationContext();
        File folder = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                "facebook-local-account");
        File file = new File(folder, photoId + ".jpg");
        if (!file.exists() && (folder.isDirectory() || folder.mkdirs())) {
            try (OutputStream out = new FileOutputStream(file)) {
                drawPhoto(photoId).compress(Bitmap.CompressFormat.JPEG, 85, out);
            } catch (IOException e) {
                file.delete();
            }
        }
        return Uri.fromFile(file).toString();
    }

    /** A gradient whose hues come from the photo id, so each photo looks different. */
    private static Bitmap drawPhoto(String photoId) {
        float hue = (Long.parseLong(photoId) % 7) * (360f / 7);
        int top = Color.HSVToColor(new float[] {hue, 0.6f, 0.95f});
        int bottom = Color.HSVToColor(new float[] {(hue + 60) % 360, 0.8f, 0.55f});
        Bitmap bitmap = Bitmap.createBitmap(PHOTO_SIZE, PHOTO_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, PHOTO_SIZE, top, bottom, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, PHOTO_SIZE, PHOTO_SIZE, paint);
        return bitmap;
    }
}
