/*
 * Runs the camera screen inside CameraDialog: it binds the views, shows a live CameraKit preview,
 * captures photos, writes them to disk on a background HandlerThread, then either opens the
 * edit-snap view or broadcasts the saved path. attach prepares everything and posts bindEvents so
 * the click subscriptions start after it returns; release undoes both, and onClose from the edit
 * view calls attach again. A capture goes from the shoot click to onImage, which creates the file
 * in photoPath and posts a SaveBitmapTask. That task emits success on saveSubject, which the main
 * thread turns into showEditSnap or sendPicturePath. The facing and photoPath fields are shared
 * between the main thread and the save task.
 */
package co.melvono.datinglibrary.ui.fragment.camera;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapHandle;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapPresenter;
import co.melvono.datinglibrary.ui.fragment.editsnap.EditSnapView;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jakewharton.rxbinding.view.RxView;
import co.melvono.datinglibrary.R;
import com.wonderkiln.camerakit.CameraKitError;
import com.wonderkiln.camerakit.CameraKitEvent;
import com.wonderkiln.camerakit.CameraKitEventListener;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraKitVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CameraPresenter extends BaseComponent implements EditSnapPresenter.CloseListener {

    private static final SparseIntArray ORIENTATION_DEGREES = new SparseIntArray();
    private final CameraDialog dialog;

    static {
        ORIENTATION_DEGREES.append(0, 0);
        ORIENTATION_DEGREES.append(1, 90);
        ORIENTATION_DEGREES.append(2, 180);
        ORIENTATION_DEGREES.append(3, 270);
    }
    /**
     * Captured from the dialog at construction, so it is the context the dialog had at that
     * moment.
     */
    private Context context;

    /**
     * Set by createImageFile for each capture and read by SaveBitmapTask, showEditSnap and
     * sendPicturePath; it holds only the most recent capture's file.
     */
    private String photoPath;
    private File pictureDir;
    /**
     * Both fields are null after stopBackgroundThread and are replaced by each
     * startBackgroundThread call.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    // camera facing, toggled between 1 and 0
    private int facing = 1;

    /**
     * Handle for the current EditSnapPresenter, kept so that presenter can be detached before a
     * new one replaces it.
     */
    private EditSnapHandle editSnapState;
    private SwipeBackLayout swipeBackLayout;

    /**
     * After a successful save, true opens the edit view and false broadcasts the path straight
     * away.
     */
    private boolean showFilters;

    /**
     * Package-private so CameraPresenter_ViewBinding can assign the bound views during
     * ButterKnife.bind.
     */
    @BindView(R.id.edit_snap_view)
    EditSnapView editSnapView;

    @BindView(R.id.camera_preview)
    com.wonderkiln.camerakit.CameraView cameraView;

    @BindView(R.id.shoot_button)
    ImageView shootButton;

    @BindView(R.id.button_back)
    ImageView backButton;

    @BindView(R.id.reverse_button)
    ImageView reverseButton;

    @BindView(R.id.gallery_preview_image_1)
    ImageView gallery1;

    @BindView(R.id.gallery_preview_image_2)
    ImageView gallery2;

    @BindView(R.id.gallery_preview_image_3)
    ImageView gallery3;

    private EditSnapPresenter editSnapPresenter;
    /**
     * Created lazily in bindEvents and nulled in release, because an unsubscribed
     * CompositeSubscription cannot hold new subscriptions.
     */
    private CompositeSubscription subscriptions;

    /*----------------- MEMBERS --------------- */

    String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.MIME_TYPE};

    /**
     * Carries save results from the background thread to the main thread. As a PublishSubject it
     * delivers only to current subscribers, so a result emitted while nothing is subscribed is
     * lost.
     */
    private PublishSubject<Boolean> saveSubject = PublishSubject.create();
    /**
     * Kept so onClose can pass the same state back into attach.
     */
    private CameraState state;


    /*----------------- LIFECYCLE --------------- */
    public CameraPresenter(CameraDialog dialog, boolean showFilters) {
        this.dialog = dialog;
        this.context = this.dialog.getContext();
        this.showFilters = showFilters;
    }

    /**
     * Must run on a thread with a Looper, because it creates a Handler there; every bound id must
     * exist under swipeBackLayout or binding throws.
     */
    public void attach(SwipeBackLayout swipeBackLayout, final CameraState state) {
        this.swipeBackLayout = swipeBackLayout;
        this.state = state;
        // Fills the BindView fields through CameraPresenter_ViewBinding; all later view access
        // depends on this.
        ButterKnife.bind(this, swipeBackLayout);

        //hide the edit snap view
        editSnapView.setVisibility(View.GONE);

        // create the save dir if needed
        createPictureDir();

        // load the thumbnails of the recently saved photos
        loadRecentPhotos();

        //Setup camera
        startBackgroundThread();

        // facing is reset together with setFacing(1) so the field matches the camera after each
        // attach. JPEG quality 100 matches what updateCameraQuality picks for facing 1.
        facing = 1;
        cameraView.setFacing(1);
        cameraView.setJpegQuality(100);
        cameraView.setMethod(1);

        // Add listener to capture JPEG
        cameraView.addCameraKitListener(new CameraKitEventListener() {

            @Override
            public void onError(CameraKitError cameraKitError) {

            }

            @Override
            public void onEvent(CameraKitEvent cameraKitEvent) {

            }

            @Override
            public void onImage(CameraKitImage cameraKitImage) {
                // Gives each capture a fresh file in photoPath. If this throws, the capture is
                // not saved.
                try {
                    createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // A capture can arrive after release has stopped the thread; in that case a new
                // thread is started so the handler used below is not null.
                if(backgroundHandler == null) {
                    stopBackgroundThread();
                    startBackgroundThread();
                }

                // start save photo
                cameraKitImage.getJpeg();
                // The bitmap is decoded here, but compressing and writing the file run on the
                // background thread.
                backgroundHandler.post(new SaveBitmapTask(cameraKitImage.getBitmap()));
            }

            @Override
            public void onVideo(CameraKitVideo cameraKitFrame) {

            }
        });

        //Wait for adding the views to the layout
        new Handler().post(new Runnable() {
            // Runs later on the looper of the thread that called attach, so events are bound only
            // after attach has returned.
            @Override
            public void run() {
                //BindEvents after all views are done loading
                bindEvents(state);
            }
        });
    }

    /**
     * Queries every external image, newest first by DATE_TAKEN, and fills up to three thumbnails:
     * the newest goes to gallery3, then gallery2, then gallery1. A row whose file no longer exists
     * leaves its slot unchanged. With fewer rows the method stops early; for example, two images
     * fill gallery3 and gallery2 and leave gallery1 as it was.
     */
    private void loadRecentPhotos() {
        Cursor cursor = dialog.getContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null ,null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // With a null cursor nothing can be read, so the thumbnails are left untouched.
        if (cursor == null) return;
        try {
        if (cursor.moveToFirst()) {
            // Column 1 is the MediaStore DATA column, the file path, following the order of
            // projection.
            String imageLocation = cursor.getString(1);
            File imageFile = new File(imageLocation);
            if (imageFile.exists()) {
                // Center-crops the image, then rounds its corners by 2 dp converted to pixels,
                // showing the grey cell until the image loads.
                Glide.with(context)
                        .load(imageFile)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(AppResources.drawable.cell_grey)
                                .transform(new com.bumptech.glide.load.MultiTransformation(
                                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DialogUtils.dpToPx(context, 2))))
                        )

                        .into(gallery3);
            }

            // Returning here still runs the finally block, so the cursor is closed on every path.
            if (!cursor.moveToNext()) return;
            imageLocation = cursor.getString(1);
            imageFile = new File(imageLocation);
            if (imageFile.exists()) {
                Glide.with(context)
                        .load(imageFile)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(AppResources.drawable.cell_grey)
                                .transform(new com.bumptech.glide.load.MultiTransformation(
                                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DialogUtils.dpToPx(context, 2))))
                        )
                        .into(gallery2);
            }

            if (!cursor.moveToNext()) return;
            imageLocation = cursor.getString(1);
            imageFile = new File(imageLocation);
            if (imageFile.exists()) {
                Glide.with(context)
                        .load(imageFile)
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(AppResources.drawable.cell_grey)
                                .transform(new com.bumptech.glide.load.MultiTransformation(
                                        new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DialogUtils.dpToPx(context, 2))))
                        )
                        .into(gallery1);
            }
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts the preview and subscribes to back, reverse, shoot, gallery and save events; release
     * stops the camera and cancels these subscriptions again.
     */
    public void bindEvents(CameraState state) {
        cameraView.start();

        //Create composite obserable to handle subscriptions
        if(subscriptions == null) subscriptions = new CompositeSubscription();

        //Back button click
        subscriptions.add(RxView.clicks(backButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackClicked(aVoid);
                    }

                    public void onBackClicked(Void aVoid) {
                        // Ends the dialog without saving or broadcasting anything.
                        dialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // errors are ignored
                    }
                }));

        //Reverse button click
        subscriptions.add(RxView.clicks(reverseButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onReverseClicked(aVoid);
                    }

                    public void onReverseClicked(Void aVoid) {
                        cameraView.toggleFacing();
                        // facing is flipped together with the camera so updateCameraQuality and
                        // SaveBitmapTask see the new side; for example, facing 1 becomes 0 and the
                        // JPEG quality drops to 80.
                        facing = facing == 1 ? 0 : 1;
                        updateCameraQuality();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // errors are ignored
                    }
                }));

        //shoot button click
        subscriptions.add(RxView.clicks(shootButton)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onShootClicked(aVoid);
                    }

                    public void onShootClicked(Void aVoid) {
                        // The photo arrives later through onImage in the listener registered by
                        // attach.
                        cameraView.captureImage();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        // errors are ignored
                    }
                }));

        //gallery buttons click
        subscriptions.add(RxView.clicks(gallery1)
                .mergeWith(RxView.clicks(gallery2))
                .mergeWith(RxView.clicks(gallery3))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onGalleryClicked(aVoid);
                    }

                    public void onGalleryClicked(Void aVoid) {
                        Intent mediaPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 goes to the hosting activity's onActivityResult, not to
                        // this presenter, and the dialog is dismissed without waiting for the
                        // pick.
                        dialog.getActivity().startActivityForResult(mediaPickerIntent, 2);
                        dialog.dismiss();
                    }
                }));

        // observeOn moves the value that SaveBitmapTask emits on the background thread onto the
        // main thread before any view is touched.
        subscriptions.add(saveSubject
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onSaved(aBoolean);
                    }

                    public void onSaved(Boolean aBoolean) {
                        // false means the JPEG could not be written, and the screen then stays as
                        // it is.
                        if (!aBoolean) return;
                        if(showFilters)
                            showEditSnap();
                        else
                            sendPicturePath();
                    }
                }));
    }

    /**
     * facing 0 gets JPEG quality 80 and any other value gets 100; the focus setting is the same in
     * both branches.
     */
    private void updateCameraQuality() {
        if (facing == 0) {
            cameraView.setFocus(1);
            cameraView.setJpegQuality(80);
        } else {
            cameraView.setFocus(1);
            cameraView.setJpegQuality(100);
        }
    }

    /**
     * Uses a "Photo App" folder under the public Pictures directory. The result of mkdirs is not
     * checked, so a missing folder shows up later as an IOException in createImageFile, which
     * skips that capture.
     */
    private void createPictureDir() {
        File pictures = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictureDir = new File(pictures, "Photo App");
        if(!pictureDir.exists())
            pictureDir.mkdirs();
    }

    /**
     * createTempFile inserts random characters between the timestamped prefix and the .jpg suffix,
     * so two captures within the same second still get distinct files. The caller relies on the
     * photoPath side effect, not on the return value.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "PHOTOAPP_IMAGE_" + timeStamp;
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg", /* suffix */
                pictureDir /* directory */);

        photoPath = image.getAbsolutePath();
        return image;
    }

    private void startBackgroundThread() {
        // Starts a new thread on each call without stopping an earlier one, which is why onImage
        // stops the old thread before restarting.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already due, such as a queued SaveBitmapTask, run before the looper
     * exits, and join blocks the caller until the thread has ended. If the join is interrupted,
     * both fields keep their values.
     */
    private void stopBackgroundThread() {
        if(backgroundThread != null) {
            try {
                backgroundThread.quitSafely();
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the background thread first, so a queued save finishes before teardown. Errors from
     * stopping the camera are printed rather than thrown. Subscriptions are cancelled and nulled
     * so the next bindEvents builds a new set.
     */
    protected void release(CameraState state) {
        stopBackgroundThread();

        //release the camera
        try {
            cameraView.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /*----------------- EDIT SNAP CLOSE --------------- */

    @Override
    public void onClose() {
        ((ImageView)editSnapView.findViewById(AppResources.id.image_view)).setImageBitmap(null);

        //Re-init state
        editSnapView.setVisibility(View.GONE);
        // Posted to the main looper so attach runs after onClose has returned; attach rebinds the
        // views, restarts the camera and rebinds the events that showEditSnap tore down.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                attach(swipeBackLayout, state);
            }
        });
    }

    /**
     * True for both GONE and INVISIBLE.
     */
    public boolean isEditSnapHidden() {
        //enable swipe back if edit snap hidden
        return editSnapView.getVisibility() != View.VISIBLE;
    }

    /*----------------- SEND TO UPLOAD --------------- */

    private void sendPicturePath() {
        // The camera is released before the dialog goes away and the path is broadcast.
        release(state);

        //send path to the upload fragment then dismiss
        dialog.dismiss();
        // Receivers must register for this action with LocalBroadcastManager in the same process;
        // the saved file path travels in the "url" extra.
        Intent intent = new Intent("upload-picture");
        intent.putExtra("url", photoPath);
        android.support.v4.content.LocalBroadcastManager.getInstance(dialog.getActivity()).sendBroadcast(intent);
    }

    /**
     * Stops the camera and event subscriptions, shows the edit view, detaches any earlier
     * EditSnapPresenter and attaches a new one for photoPath. This presenter is the close
     * listener, so closing the edit view leads to onClose and a fresh attach.
     */
    private void showEditSnap() {
        release(state);

        editSnapView.setVisibility(View.VISIBLE);

        //destroy the previous edit snap and create a new one
        if (editSnapPresenter != null)
            editSnapPresenter.detachView(editSnapState);

        editSnapState = new EditSnapHandle();
        editSnapPresenter = new EditSnapPresenter(dialog, photoPath, this);
        editSnapPresenter.attachView(editSnapView, editSnapState);
    }

    /*----------------- SAVE PICTURE TASK --------------- */

    private class SaveBitmapTask implements Runnable {
        /**
         * Bitmap decoded from the capture; it is copied, never modified.
         */
        private Bitmap bitmap;

        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            FileOutputStream fOut = null;
            boolean saved = false;
            Matrix matrix = new Matrix();
            // An immutable ARGB_8888 copy serves as the source for the transformed bitmap.
            Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);

            //save locally
            try {

                fOut = new FileOutputStream(photoPath);

                //for facing 1, rotate the picture by 180 degrees before saving
                if(facing == 1) {
                    // A vertical flip followed by a horizontal flip composes to scale(-1, -1),
                    // which maps (x, y) to (-x, -y), the same as a 180-degree turn.
                    matrix.preScale(1.0f, -1.0f);
                    matrix.preScale(-1.0f, 1.0f);
                }

                // compress returns whether the JPEG was written at quality 100, and that boolean
                // becomes the emitted save result.
                saved = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false)
                        .compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Emitted in finally; the value tells whether writing the file succeeded.
                saveSubject.onNext(saved);
                try{
                    if (fOut != null)
                        fOut.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
