package com.uxcam;

/**
 * Stand-in for UXCam's key verification listener.
 */
public interface OnVerificationListener {

    void onVerificationSuccess();

    void onVerificationFailed(String error);
}
