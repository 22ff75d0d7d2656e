package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit camera error event.
 */
public class CameraKitError extends CameraKitEvent {
}
