package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's event listener, one callback per
 * kind of event.
 */
public interface CameraKitEventListener {

    void onError(CameraKitError error);

    void onEvent(CameraKitEvent event);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
