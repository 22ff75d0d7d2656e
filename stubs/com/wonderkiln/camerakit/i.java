package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit video event (obfuscated CameraKitVideo); this camera records no video.
 */
public class i extends d_2 {
}
