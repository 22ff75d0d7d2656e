/*
 * Shows one profile photo in a crop view locked to a 9:16 ratio and uploads the cropped result
 * into a numbered profile picture slot. A new photo is decoded from a local file and rotated
 * according to its EXIF tag; an existing photo is downloaded from a URL in a background task. Done
 * crops the image and uploads it through messageModel; the returned media identifier is stored at
 * the slot in profile3, the profile is saved, and only then are the profile and identifier
 * published and the dialog closed. Every failure shows a toast and closes the dialog, and onDetach
 * drops any running upload and saves profile3.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.MessageEntity;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.MessageModel;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.ui.view.ImageCropView;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ProfileBus;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.events.StringEventBus;

import co.melvono.datinglibrary.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProfileCropPhotoFragment extends SwipeBackDialog implements View.OnClickListener {
    @BindView(co.melvono.datinglibrary.R.id.image)
    ImageCropView pictureImageView;
    @BindView(R.id.button_cancel_crop)
    ImageButton cancelBtn;
    @BindView(R.id.done)
    Button doneBtn;
    @BindView(co.melvono.datinglibrary.R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Bundle keys used by newInstance and onCreate.
     */
    private static final String ARG_PICTURE = "picture";
    private static final String ARG_PICTURE_SRC = "src";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_NEW_PHOTO = "newphoto";
    /**
     * A 1-based slot number kept as a string; Integer.valueOf turns it into an int, and a
     * non-numeric value throws NumberFormatException.
     */
    private String pictureIndex;
    /**
     * A file path when newPhoto is true, otherwise a URL; it is also passed to the upload call.
     */
    private String pictureSource;
    private boolean newPhoto;
    /**
     * Set either directly in onCreateView or later when the download finishes, and read by
     * setupCropView.
     */
    private Bitmap bitmap = null;
    private Subscription uploadSubscription;
    private String sourceLabel;

    /**
     * These are not private, and userModel3 has to be set by the inject call in the constructor
     * because the constructor reads it right afterwards.
     */
    UserModel userModel3;
    AnalyticsTracker analytics;
    MessageModel messageModel;
    private Profile profile3;

    public ProfileCropPhotoFragment() {
        ComponentHolder.getComponent().inject(this);
        profile3 = userModel3.getProfile();
    }

    public static ProfileCropPhotoFragment newInstance(String picture, String pictureSrc, String sourceLabel, boolean newPhoto) {
        ProfileCropPhotoFragment fragment = new ProfileCropPhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PICTURE, picture);
        args.putString(ARG_PICTURE_SRC, pictureSrc);
        args.putBoolean(ARG_NEW_PHOTO, newPhoto);
        args.putString(ARG_SOURCE, sourceLabel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pictureIndex = getArguments().getString(ARG_PICTURE);
            pictureSource = getArguments().getString(ARG_PICTURE_SRC);
            newPhoto = getArguments().getBoolean(ARG_NEW_PHOTO);
            sourceLabel = getArguments().getString(ARG_SOURCE);
        }
        setStyle(SwipeBackDialog.STYLE_NO_FRAME, co.melvono.datinglibrary.R.style.DialogSlideBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(co.melvono.datinglibrary.R.layout.fragment_profile_crop_photo, container, false);
        ButterKnife.bind(this, fragmentView);

        // The spinner stays until setupCropView runs, so it keeps spinning if the download
        // produces no bitmap.
        progressBar.setVisibility(View.VISIBLE);

        cancelBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        if (newPhoto) {
            try {
                // If decoding at full size runs out of memory, the file is decoded again at half
                // width and height: a 4000x3000 image becomes 2000x1500, a quarter of the pixels.
                bitmap = BitmapFactory.decodeFile(pictureSource);
            } catch (java.lang.OutOfMemoryError oom) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(pictureSource, options);
                } catch (Exception ex) {
                    Log.e("Error", ex.toString());
                }
            }

            // If EXIF reading fails, the orientation stays NORMAL; a file without the tag yields
            // UNDEFINED, which falls to the default branch. Either way no rotation happens.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                ExifInterface exif = new ExifInterface(pictureSource);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }

            // Only the three plain rotations are corrected; mirrored orientations take the default
            // branch and are left as they are.
            switch ( orientation ) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap( bitmap, 90 );
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap( bitmap, 180 );
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap( bitmap, 270 );
                    break;
                default:
                    break;
            }

            setupCropView();
        } else {

            /*
             * Download and decode the remote photo
             */
            class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    return decodePhoto(voids);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap1) {
                    onPhotoDecoded(bitmap1);
                }

                protected Bitmap decodePhoto(Void... voids) {
                    try {
                        URL url = new URL(pictureSource);
                        return BitmapFactory.decodeStream(url.openConnection()
                                .getInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPhotoDecoded(Bitmap bitmap1) {
                    super.onPostExecute(bitmap1);
                    if (bitmap1 != null) {
                        bitmap = bitmap1;
                        setupCropView();
                    }
                }
            }

            new PhotoLoadTask().execute();
        }
        return fragmentView;
    }

    /**
     * Rotates with a matrix and filtering, so a 4000x3000 bitmap rotated by 90 becomes 3000x4000.
     * Any exception, including a null source, returns the input unchanged.
     */
    public static Bitmap rotateBitmap( Bitmap source, float angle ) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            source = Bitmap.createBitmap( source, 0, 0, source.getWidth(), source.getHeight(), matrix, true );
        }
        catch( Exception ex ) { }

        return source;
    }

    private void setupCropView() {
        pictureImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The crop frame is fixed at 9:16, and the grid margins are given in ImageCropView's own
        // units.
        pictureImageView.setAspectRatio(9, 16);
        pictureImageView.setGridLeftRightMargin(50);
        pictureImageView.setGridTopBottomMargin(80);
        pictureImageView.setImageBitmap(bitmap);

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An upload still running is dropped with the dialog.
        if (uploadSubscription != null) uploadSubscription.unsubscribe();
        // This saves the constructor-time profile, including any identifier already written by
        // updateImageIdentifier, even when no upload was finished.
        userModel3.updateProfileToDatabase(profile3, null);
    }

    /**
     * One handler serves both buttons, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == co.melvono.datinglibrary.R.id.button_cancel_crop) {
            dismiss();
        } else if (id == co.melvono.datinglibrary.R.id.done) {
            cropAndUpload();
        }
    }

    /**
     * Converts the 1-based slot to a list index: "3" becomes 2. A list with at least 3 entries has
     * index 2 replaced; a shorter list gets the identifier inserted at 2, which List.add only
     * allows when the list already has at least 2 entries.
     */
    private void updateImageIdentifier(String identifier) {
        /*
         * Store the identifier at the picture's slot in the identifier list
         */
        int pictureNumber = Integer.valueOf(pictureIndex) - 1;

        ArrayList<String> identifiers = profile3.getImageIdentifiers();
        if( identifiers.size() > pictureNumber ) {
            identifiers.set(pictureNumber, identifier);
        } else {
            identifiers.add(pictureNumber, identifier);
        }

        profile3.setImageIdentifiers(identifiers);
    }

    /**
     * A null crop is reported as running out of memory and closes the dialog. Otherwise the
     * cropped bitmap is uploaded with the slot number, and the result is handled on the main
     * thread.
     */
    private void cropAndUpload() {
        if (pictureImageView != null) {
            Bitmap bmp = pictureImageView.getCroppedImage();
            if (bmp == null) {
                analytics.trackClientAssertPairs("CropPicture", "OutOfMemory while cropping the image");
                int duration = Toast.LENGTH_LONG;
                String text = "There seems to be an issue selecting your picture. Please try again.";
                Toast toast = Toast.makeText(getContext(), text, duration);
                toast.show();
                closeDialog();
            } else {

                progressBar.setVisibility(View.VISIBLE);

                uploadSubscription = messageModel.upload(pictureSource, bmp, null, null, Integer.valueOf(pictureIndex))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MessageEntity>() {
                            @Override
                            public void call(MessageEntity messageEntity) {
                                handleUpload(messageEntity);
                            }

                            public void handleUpload(MessageEntity messageEntity) {
                                // An upload counts as successful only if it returns an entity that
                                // has a media identifier.
                                if (messageEntity != null && messageEntity.fetchMediaIdentifier() != null) {
                                    saveProfilePhoto(messageEntity.fetchMediaIdentifier());
                                } else {
                                    int duration = Toast.LENGTH_LONG;
                                    String text = "There seems to be an issue uploading your picture. Please try again.";
                                    Toast toast = Toast.makeText(getContext(), text, duration);
                                    toast.show();
                                    closeDialog();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                int duration = Toast.LENGTH_LONG;
                                String text = "There seems to be a network issue. Please try again.";
                                Toast toast = Toast.makeText(getContext(), text, duration);
                                toast.show();
                                closeDialog();
                            }
                        });
            }
        }
    }

    /**
     * The identifier is written into profile3 and the profile is saved first; the buses are
     * notified and the dialog closed only once the save calls back.
     */
    private void saveProfilePhoto(final String identifier) {
        /*
         * Local storage identifies the picture by
         * its uploaded media identifier
         */
        updateImageIdentifier(identifier);

        userModel3.updateProfileToDatabase(profile3, new ProfileListener() {
            @Override
            public void onProfile(Profile userProfile) {
                ProfileBus.publish(profile3);
                StringEventBus.publish(identifier);

                dismiss();
            }
        });
    }

    private void closeDialog() {
        dismiss();
    }
}
