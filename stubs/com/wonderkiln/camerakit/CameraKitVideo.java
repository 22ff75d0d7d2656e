package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit video event; this camera records no video.
 */
public class CameraKitVideo extends CameraKitEvent {
}
