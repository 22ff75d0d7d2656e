/*
 * Carries no data; an instance is only handed from CameraDialog to CameraPresenter.
 */
package co.melvono.datinglibrary.ui.fragment.camera;

public class CameraState {
}
