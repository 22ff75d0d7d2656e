package com.uxcam;

/**
 * Stand-in for the UXCam session recorder. There is no UXCam service here: nothing is recorded,
 * the key is never verified (so verification listeners are never called) and there is no
 * recording URL (null).
 */
public final class UXCam {

    private UXCam() {
    }

    public static void startWithKey(String appKey) {
    }

    public static void addVerificationListener(OnVerificationListener listener) {
    }

    public static void removeVerificationListener(OnVerificationListener listener) {
    }

    public static void tagScreenName(String screenName) {
    }

    public static void tagUsersName(String userName) {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static String urlForCurrentUser() {
        return null;
    }

    public static String urlForCurrentSession() {
        return null;
    }
}
