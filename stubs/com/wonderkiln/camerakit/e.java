package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit camera error event (obfuscated CameraKitError).
 */
public class e extends d_2 {
}
