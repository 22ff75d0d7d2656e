/*
 * Drives the profile photo editing screen. It fills a horizontal RecyclerView with the profile's
 * picture URLs. Tapping a slot opens a picker for Facebook, Instagram, the gallery or the camera;
 * a button deletes a filled slot, and dragging reorders slots. Deletes and drag swaps change both
 * the local URL list and the Profile's image identifiers, then save the profile through user. Each
 * add, delete or swap is pushed as a PhotoChange into a BehaviorSubject, and a subscription made
 * in attach turns it into a tracking event named after the flow. Callers set the RecyclerView
 * before attach or setUpPhotoList and pair attach with detach; the slot chosen in
 * showPhotoSourceDialog is kept and reused when a photo is added or cropped.
 */
package co.melvono.datinglibrary.ui.fragment.editprofile.photos;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.events.StringEventBus;
import co.melvono.datinglibrary.util2.BaseComponent;
import co.melvono.datinglibrary.util2.ConfigEntry;
import co.melvono.datinglibrary.util2.DialogUtils;
import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.activity.InstagramActivity;
import co.melvono.datinglibrary.ui.fragment.ProfileChooseFacebookAlbumFragment;
import co.melvono.datinglibrary.ui.fragment.ProfileChoosePhotoDialog;
import co.melvono.datinglibrary.ui.fragment.ProfileCropPhotoFragment;
import co.melvono.datinglibrary.ui.fragment.camera.CameraDialog;
import co.melvono.datinglibrary.ui.fragment.onboarding.EditProfilePhotosAdapter;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the adapter's PhotoActionListener, so taps on a slot or on its button arrive in
 * onPhotoClick and onPhotoButtonClick with the adapter position.
 */
public class EditProfilePhotosPresenter extends BaseComponent implements EditProfilePhotosAdapter.PhotoActionListener {

    private FragmentManager fragmentManager;
    private Profile profile;
    private List<String> photoUrls;
    private EditProfilePhotosAdapter photosAdapter;
    /**
     * 1-based slot number kept as a string, set each time the picker opens; add events and crops
     * both read it later, so it must still name the slot the user chose.
     */
    private String selectedPhotoNumber = "1";
    /**
     * Stays -1 until setFocusedPosition is called, and is passed to the adapter unchanged.
     */
    private int focusedPosition = -1;
    private final AppCompatActivity activity;
    private RecyclerView recyclerView;
    /**
     * Empty until a source is chosen in the picker dialog; the next add event reports whichever
     * source was set last.
     */
    private String photoSource = "";
    /**
     * Replaced on every attach and unsubscribed in detach.
     */
    private CompositeSubscription subscriptions;
    /**
     * Listens for local broadcasts with action upload-picture. It is registered in attach and
     * unregistered in detach. An intent whose extras hold a non-null url string opens the crop
     * dialog for that path; any other intent is ignored.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null && intent.getExtras().getString("url") != null) {
                cropPhoto(intent.getExtras().getString("url"));
            }
        }
    };
    private static final String emptyUrl = null;
    /**
     * Selects the tracking event name in attach: reactivation sends nothing, onboarding uses the
     * signup name, and every other value uses the edit profile name.
     */
    private final String flow;
    /**
     * Both are requested together in showPhotoSourceDialog, while only READ_EXTERNAL_STORAGE is
     * checked before asking.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Created in attach and detached in detach, which therefore needs attach to have run first.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * The profile is read from user here and read again in setUpPhotoList, so the adapter always
     * gets the latest copy.
     */
    public EditProfilePhotosPresenter(AppCompatActivity activity, FragmentManager fragmentManager,
                                      String flow) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        profile = user.getProfile();
        this.flow = flow;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Needs setRecyclerView first, because the drag helper is attached to that view right away.
     */
    public void attach() {
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // A second attach drops the earlier subscriptions, so one change is not tracked twice.
        if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        // Each matching broadcast goes to uploadReceiver, which opens the crop dialog for the
        // selected slot.
        LocalBroadcastManager.getInstance(activity).registerReceiver(uploadReceiver, new IntentFilter("upload-picture"));

        // When user adds a new photo
        subscriptions.add(StringEventBus.observe()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPhotoAdded((String) o);
                    }

                    public void onPhotoAdded(String integerRxEvent) {
                        // The slot string is 1-based and PhotoChange positions are 0-based: with
                        // slot "3" selected this records an add at position 2, carrying the last
                        // chosen photoSource. The bus payload itself is not used.
                        changeSubject.onNext(new PhotoChange(PhotoChange.ChangeType.add, Integer.valueOf(selectedPhotoNumber) - 1, 0, photoSource));
                    }
                }));

        // When user changes photos (e.g. swap)
        subscriptions.add(getChanges().skip(changeSubject.getValue() != null ? 1 : 0)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPhotoChange((PhotoChange) o);
                    }

                    // The subscription skips one item when changeSubject already holds a value,
                    // because a BehaviorSubject replays its latest value to each new subscriber;
                    // without the skip, a change from before a re-attach would be tracked again.
                    public void onPhotoChange(PhotoChange photoChange) {
                        // Onboarding and every other flow differ only in the event name; the
                        // payloads built below are the same.
                        if (!flow.equals("reactivation")) {
                            String path;
                            if (flow.equals("onboarding")) {
                                path = "signup_updatephotos_changed";
                            } else {
                                path = "editprofile_editphotos_changed";
                            }

                            if (photoChange.type == PhotoChange.ChangeType.swap) {
                                Map dict = new HashMap();
                                dict.put("action", "swap");
                                // Tracked numbers are 1-based: a drag from position 0 to position
                                // 2 is sent as numberbefore "1" and numberafter "3".
                                dict.put("numberafter", String.valueOf(photoChange.targetPosition + 1));
                                dict.put("numberbefore", String.valueOf(photoChange.position + 1));
                                session.trackEvent(path, dict);
                            } else if (photoChange.type == PhotoChange.ChangeType.delete) {
                                Map dict = new HashMap();
                                dict.put("action", "delete");
                                dict.put("photonumber", String.valueOf(photoChange.position + 1));
                                session.trackEvent(path, dict);
                            } else if (photoChange.type == PhotoChange.ChangeType.add) {
                                Map dict = new HashMap();
                                dict.put("action", "update");
                                // Add events are reported with action update, plus the chosen
                                // source and the 1-based slot.
                                dict.put("photosource", photoChange.photoSource);
                                dict.put("photonumber", String.valueOf(photoChange.position + 1));
                                session.trackEvent(path, dict);
                            }
                        }
                    }
                }));

    }

    /**
     * Stores the position even when no adapter exists yet, so setUpPhotoList can apply it to the
     * adapter it creates.
     */
    public void setFocusedPosition(int position) {
        focusedPosition = position;
        if (photosAdapter != null) {
            photosAdapter.setSelectedPosition(focusedPosition);
        }
    }

    public void setUpPhotoList() {
        profile = user.getProfile();
        // URLs are asked for at the 300x533 rectangle size and the screen's density tag. This same
        // list object is passed to the adapter and later edited in place by deletePhoto and
        // onMove.
        photoUrls = profile.getPictureUrls("/rectangle/300x533/", DialogUtils.getDensityTag(activity));
        photosAdapter = new EditProfilePhotosAdapter(activity, photoUrls, this, profile);
        photosAdapter.setSelectedPosition(focusedPosition);
        // Horizontal and not reversed, so adapter position 0 is the first slot shown.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photosAdapter);
    }

    //---------------------------------------------------------------------
    // Rx
    //---------------------------------------------------------------------
    private BehaviorSubject<PhotoChange> changeSubject = BehaviorSubject.create();

    /**
     * One edit to the photo slots. position is 0-based. targetPosition matters only for swap and
     * photoSource only for add; other kinds pass 0 and an empty string.
     */
    public static class PhotoChange {
        public enum ChangeType {
            swap, delete, add
        }

        public ChangeType type;
        public int position;
        public int targetPosition;
        public String photoSource;

        public PhotoChange(ChangeType type, int position, int targetPosition, String photoSource) {
            this.type = type;
            this.position = position;
            this.targetPosition = targetPosition;
            this.photoSource = photoSource;
        }
    }

    /**
     * Hides the subject so callers cannot push changes. A new subscriber first receives the latest
     * change, if there is one.
     */
    public Observable<PhotoChange> getChanges() {
        return changeSubject.asObservable();
    }


    //---------------------------------------------------------------------
    // Listeners
    //---------------------------------------------------------------------
    @Override
    public void onPhotoClick(View v, int position) {
        // Turns the 0-based adapter position into the 1-based slot string the picker expects, so
        // position 0 becomes "1".
        showPhotoSourceDialog(String.valueOf(position + 1));
    }

    @Override
    public void onPhotoButtonClick(View v, int position) {
        // Ignored until setUpPhotoList has built the adapter, and again after detach clears it.
        if (profile == null || photosAdapter == null)
            return;

        // A tap on the image always picks a new photo for that slot; only a tap on another view
        // can delete.
        if (v instanceof ImageView) {
            onPhotoClick(v, position);
        } else {
            // The first slot is never deleted from here. Slots 2 to 4 open the picker when their
            // URL is null or empty and delete the photo when it is set. Positions above 3 do
            // nothing.
            switch (position) {
                case 0:
                    showPhotoSourceDialog("1");
                    break;
                case 1:
                    if (profile.getPicture2Url() == null || profile.getPicture2Url().equals("") || profile.getPicture2Url().equals(emptyUrl)) {
                        showPhotoSourceDialog("2");
                    } else {
                        // deletePhoto removes the URL from photoUrls first, so the list already
                        // matches when notifyItemRemoved runs.
                        deletePhoto(position);
                        photosAdapter.notifyItemRemoved(position);
                        // A full refresh 600 ms after the removal animation starts rebinds every
                        // remaining item at its new position.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (photosAdapter != null) photosAdapter.notifyDataSetChanged(); // none after detach
                            }
                        }, 600);
                    }
                    break;
                case 2:
                    if (profile.getPicture3Url() == null || profile.getPicture3Url().equals("") || profile.getPicture3Url().equals(emptyUrl)) {
                        showPhotoSourceDialog("3");
                    } else {
                        deletePhoto(position);
                        photosAdapter.notifyItemRemoved(position);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (photosAdapter != null) photosAdapter.notifyDataSetChanged(); // none after detach
                            }
                        }, 600);
                    }
                    break;
                case 3:
                    if (profile.getPicture4Url() == null || profile.getPicture4Url().equals("") || profile.getPicture4Url().equals(emptyUrl)) {
                        showPhotoSourceDialog("4");
                    } else {
                        deletePhoto(position);
                        photosAdapter.notifyItemRemoved(position);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (photosAdapter != null) photosAdapter.notifyDataSetChanged(); // none after detach
                            }
                        }, 600);
                    }
                    break;
            }
        }
    }

    public void showPhotoSourceDialog(final String photoNumber) {
        // Stored before the permission check, so reopenPhotoSourceDialog can show the dialog for
        // the same slot after the request is answered.
        selectedPhotoNumber = photoNumber;

        // From API 23 on, a missing storage permission starts a request with code 201, and the
        // dialog is not shown.
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(permissions, 201);
            return;
        }

        // A missing view in the dialog layout causes a NullPointerException, which is caught and
        // reported instead of crashing.
        try {
            final Dialog dialog = new Dialog(activity, AppResources.StyleRes.DialogSlideBottom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(AppResources.DrawableRes.transparent_bgd_white_status));
            dialog.setContentView(AppResources.LayoutIds.dialog_choose_picture_source);

            final SwipeBackLayout swipeBackLayout = (SwipeBackLayout) dialog.findViewById(AppResources.IdRes.swipe_back_layout);
            // The sheet is dragged from the top edge; a cancelled swipe-back dismisses the dialog.
            swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
            swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
                @Override
                public void onSwipeBackCancelled() {
                    dialog.dismiss();
                }

                @Override
                public void onDragProgress(float totalOffset, float dragPercent) {
                    for (int i = 0; i < swipeBackLayout.getChildCount(); i++) {
                        View child = swipeBackLayout.getChildAt(0);
                        ViewCompat.setElevation(child, 100 * dragPercent);
                    }

                    // Once the drag reaches 100 percent, the window's exit animation switches to a
                    // fade.
                    if (dragPercent == 1) {
                        dialog.getWindow().setWindowAnimations(AppResources.StyleRes.DialogFade);
                    }
                }

                @Override
                public boolean canSwipeBack() {
                    return true;
                }
            });

            // Back Button
            ((ImageView) dialog.findViewById(AppResources.IdRes.button_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Facebook
            CheckedTextView facebookView = (CheckedTextView) dialog.findViewById(AppResources.IdRes.facebook);
            facebookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each source button sets photoSource before acting, so the next add event
                    // reports the right one.
                    photoSource = "facebook";
                    showFacebookAlbum(photoNumber, "facebook");
                    dialog.dismiss();
                }
            });

            // Instagram
            CheckedTextView instagramView = (CheckedTextView) dialog.findViewById(AppResources.IdRes.instagram);
            instagramView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSource = "instagram";
                    // With no stored Instagram token, the Instagram activity starts and this
                    // dialog stays open. With a token, recent photos are shown and the dialog
                    // closes.
                    if (profile.getInstagramToken() == null || profile.getInstagramToken().equals("") || profile.getInstagramToken().equals(emptyUrl)) {
                        try {
                            Intent intent = new Intent(activity, InstagramActivity.class);
                            intent.putExtra("source", "editprofile");
                            activity.startActivity(intent);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            session.trackClientAssert(e);
                        }
                    } else {
                        showInstagramPhotos(photoNumber, "Instagram");
                        dialog.dismiss();
                    }
                }
            });

            // Gallery
            CheckedTextView galleryView = (CheckedTextView) dialog.findViewById(AppResources.IdRes.gallery);
            galleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSource = "gallery";
                    pickFromGallery();
                    dialog.dismiss();
                }
            });

            // Camera
            CheckedTextView cameraView = (CheckedTextView) dialog.findViewById(AppResources.IdRes.camera);
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSource = "camera";
                    openCamera();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            session.trackClientAssert(e);
        }
    }

    /**
     * Shows the picker again for the last selected slot, and does nothing when no slot is stored.
     */
    public void reopenPhotoSourceDialog() {
        if (selectedPhotoNumber != null && !selectedPhotoNumber.equals("")) {
            showPhotoSourceDialog(selectedPhotoNumber);
        }
    }

    private void pickFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 marks the picker result that comes back to the activity.
        activity.startActivityForResult(pickPhoto, 2);
    }

    private void showFacebookAlbum(String photoNumber, String source) {
        try {
            // The 1-based slot and the source string are passed on, so the chosen photo is placed
            // in the same slot.
            ProfileChooseFacebookAlbumFragment chooseFacebookFragment = ProfileChooseFacebookAlbumFragment.newInstance(photoNumber, source);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            chooseFacebookFragment.show(ft, "ProfileChooseAlbumFrag");
        } catch (NullPointerException e) {
            session.trackClientAssert(e);
        }
    }

    private void showInstagramPhotos(String photoNumber, String source) {
        try {
            ProfileChoosePhotoDialog instagramFragment = ProfileChoosePhotoDialog.newInstance(photoNumber, source);
            // A separate local ConfigEntry, not the photoSource field; its code instagram_recent
            // is handed to the dialog.
            ConfigEntry photoSource = new ConfigEntry();
            photoSource.setCode("instagram_recent");
            instagramFragment.setPhotoSource(photoSource);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            instagramFragment.show(ft, "ProfileChoosePhotosFrag");
        } catch (NullPointerException e) {
            session.trackClientAssert(e);
        }
    }

    public void openCamera() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Create and show the dialog.
        CameraDialog cameraDialog = new CameraDialog();
        Bundle args = new Bundle();
        // The camera dialog is opened with show_filters set to false.
        args.putBoolean("show_filters", false);
        cameraDialog.setArguments(args);
        cameraDialog.show(ft, "CameraFrag");
    }

    public void cropPhoto(String path) {
        // Uses selectedPhotoNumber as the target slot and always passes gallery as the source
        // string. It uses the activity's own fragment manager, not the one given to the
        // constructor.
        ProfileCropPhotoFragment photoCropFragment = ProfileCropPhotoFragment.newInstance(selectedPhotoNumber, path, "gallery", true);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        photoCropFragment.show(ft, "CropPhotoFrag");
    }

    /**
     * Removes the photo at the same index from photoUrls and from the profile's identifiers,
     * keeping both in step. It saves with no listener.
     */
    private void deletePhoto(int position) {
        photoUrls.remove(position);
        profile.deleteImageIdentifierAtIndex(position);
        user.updateProfileToDatabase(profile, null);
        // The delete event is emitted right away, while a swap is emitted only from the save
        // callback.
        changeSubject.onNext(new PhotoChange(PhotoChange.ChangeType.delete, (position), 0, ""));
    }

    /**
     * Handles long-press drags that reorder slots. Swipes do nothing, because the flags allow no
     * swipe directions.
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 2 = ACTION_STATE_DRAG, 51 = UP|DOWN|START|END: dragging in any direction, no swiping
            return makeFlag(2, 51);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            final int toPosition = target.getAdapterPosition();
            final int fromPosition = viewHolder.getAdapterPosition();
            // A move is refused and reported when either end is at or past the end of photoUrls,
            // so neither list swap below goes out of range.
            if (fromPosition >= photoUrls.size() || toPosition >= photoUrls.size()) {
                session.trackClientAssertPairs("ImageSwap", "Index out of bounds");
                return false;
            }

            if (viewHolder instanceof EditProfilePhotosAdapter.OnboardingPhotosViewHolder) {
                ((EditProfilePhotosAdapter.OnboardingPhotosViewHolder) viewHolder).elevate();
            }

            // ItemTouchHelper calls onMove each time the dragged item passes a neighbour. A long
            // drag from slot 1 to slot 3 therefore becomes two adjacent swaps, each saved and
            // tracked.
            profile.swapImageIdentifiers(fromPosition, toPosition);
            user.updateProfileToDatabase(profile, new ProfileListener() {
                @Override
                public void onProfile(Profile profile) {
                    changeSubject.onNext(new PhotoChange(PhotoChange.ChangeType.swap, fromPosition, toPosition, ""));
                }
            });
            // The local list is swapped to match the profile before the adapter is told the item
            // moved.
            Collections.swap(photoUrls, fromPosition, toPosition);
            photosAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any drag or swipe state raises the held item, and the idle state leaves it as is.
            // The super call keeps ItemTouchHelper's own handling.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof EditProfilePhotosAdapter.OnboardingPhotosViewHolder) {
                ((EditProfilePhotosAdapter.OnboardingPhotosViewHolder) viewHolder).elevate();
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // When a drag ends, the elevation is reset and the whole list is rebound.
            // notifyDataSetChanged throws IllegalStateException while the RecyclerView is
            // computing a layout, and that case is reported instead of crashing.
            if (viewHolder instanceof EditProfilePhotosAdapter.OnboardingPhotosViewHolder) {
                ((EditProfilePhotosAdapter.OnboardingPhotosViewHolder) viewHolder).resetElevation();
                try {
                    photosAdapter.notifyDataSetChanged();
                } catch (IllegalStateException e) {
                    session.trackException("EditPhotosDrag", e);
                }
            }
        }
    };

    /**
     * Needs setRecyclerView and attach to have run, since it uses recyclerView and
     * itemTouchHelper. Clearing photosAdapter first turns the delayed refreshes and the click
     * guard in onPhotoButtonClick into no-ops.
     */
    public void detach() {
        photosAdapter = null;
        recyclerView.setAdapter(null);
        itemTouchHelper.attachToRecyclerView(null);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(uploadReceiver);
    }
}
