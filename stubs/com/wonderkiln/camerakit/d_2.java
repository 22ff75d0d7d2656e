package com.wonderkiln.camerakit;

/**
 * Stand-in for a CameraKit camera event (obfuscated CameraKitEvent); e, h and i are its kinds.
 */
public class d_2 {
}
