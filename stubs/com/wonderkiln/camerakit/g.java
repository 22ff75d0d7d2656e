package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's event listener (obfuscated CameraKitEventListener), one callback per
 * kind of event.
 */
public interface g {

    void a(e error);

    void a(d_2 event);

    void a(h image);

    void a(i video);
}
