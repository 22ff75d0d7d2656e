package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit camera event; CameraKitError, CameraKitImage and CameraKitVideo are its kinds.
 */
public class CameraKitEvent {
}
