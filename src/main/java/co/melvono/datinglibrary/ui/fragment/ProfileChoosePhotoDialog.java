/*
 * Shows a bottom-sliding, swipe-to-dismiss grid of the user's photos; tapping a cell opens
 * ProfileCropPhotoFragment with that URL and closes this dialog. newInstance arguments supply the
 * picture path and the title text. setPhotoSource must be called before layout, because a runnable
 * posted in onCreateView passes photoSource to loadPhotos. loadPhotos fills photoUrls from the
 * profile's Instagram links or from a Graph API photos request on a background thread, then
 * updateGrid installs a PhotoGridAdapter that reads photoUrls and cellSize. On detach the cached
 * profile is written back through the user model.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;
import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util.AnalyticsTracker;
import co.melvono.datinglibrary.util2.ConfigEntry;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog showing the user's photos as a grid to pick one for cropping
 */
public class ProfileChoosePhotoDialog extends SwipeBackDialog {

    /**
     * Read from the "picture" argument and forwarded unchanged to the crop fragment.
     */
    private String picturePath;
    /**
     * Read from the "source" argument; shown as the title and forwarded to the crop fragment.
     */
    private String source;
    /**
     * Pixel side of each square grid cell: 108 dp from onCreate until the post-layout runnable
     * replaces it.
     */
    private int cellSize;
    /**
     * Replaced rather than appended to by each load; the adapter and click handler always read the
     * current list.
     */
    private List<String> photoUrls = new ArrayList<>();
    private ConfigEntry photoSource;

    @Inject UserModel dialogUserModel;
    @Inject AnalyticsTracker errorReporter;
    private Profile userProfile;
    private GridView gridView;

    /**
     * Injection runs in the constructor so dialogUserModel can be read at once; the profile is
     * cached here and saved back in onDetach.
     */
    public ProfileChoosePhotoDialog() {
        ComponentHolder.getComponent().inject(this);
        userProfile = dialogUserModel.getProfile();
    }

    public static ProfileChoosePhotoDialog newInstance(String picturePath, String sources) {
        ProfileChoosePhotoDialog dialog = new ProfileChoosePhotoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("picture", picturePath);
        bundle.putString("source", sources);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setPhotoSource(ConfigEntry photoSource){
        this.photoSource = photoSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottom);
        cellSize = DialogUtils.dpToPx(getContext(), 108);

        if (getArguments() != null) {
            picturePath = getArguments().getString("picture");
            source = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout rootView = (SwipeBackLayout) inflater.inflate(AppResources.LayoutIds.fragment_profile_choose_photo, container, false);
        // The root reports swipes to this dialog, which acts as the listener; dragging from the
        // top edge is what triggers it.
        rootView.setOnSwipeBackListener(this);
        rootView.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.transparent_bgd));
        ImageView backButton = (ImageView) rootView.findViewById(AppResources.IdRes.button_back);
        backButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        // set title
        TextView title = (TextView) rootView.findViewById(AppResources.IdRes.title);
        title.setText(source);

        // set up grid part of screen
        gridView = (GridView) rootView.findViewById(AppResources.IdRes.grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the current list, for example after photoUrls was
                // replaced by a shorter list.
                if (position > -1 && position < photoUrls.size()) {
                    showCropDialog(picturePath, photoUrls.get(position));
                    dismiss();
                }
            }
        });

        // Posted so the view is measured first. For a 1080 px wide view at density 3, 4 dp is 12
        // px, giving cells of 1080 / 3 - 12 = 348 px and leaving room for spacing across the three
        // columns.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                cellSize = getView().getWidth() / 3 - DialogUtils.dpToPx(getActivity(), 4);
                loadPhotos(photoSource);
            }
        });

        return rootView;
    }

    /**
     * Uses the parent fragment's child manager when this dialog is nested, otherwise the
     * activity's, so the crop dialog lands in the same fragment hierarchy.
     */
    private void showCropDialog(String picturePath, String photoLink) {
        FragmentManager fragmentManager;
        if (getParentFragment() != null) {
            fragmentManager = getParentFragment().getChildFragmentManager();
        } else {
            fragmentManager = getActivity().getSupportFragmentManager();
        }

        ProfileCropPhotoFragment fragment = ProfileCropPhotoFragment.newInstance(picturePath, photoLink, source, false);
        fragment.show(fragmentManager.beginTransaction(), "CropPhotoFrag");
    }

    // READ in json obj and store url in our array
    private void parsePhotos(JSONObject object) {
        // Expects {"data": [...]}. For each photo it takes the first "images" entry's "source", or
        // else the "picture" string; photos with neither are skipped. A JSONException stops
        // parsing, is reported, and keeps the URLs added so far.
        try {
            // A null body leaves the previous list in place.
            if (object != null) {
                photoUrls = new ArrayList<>();

                JSONArray photoGroup = object.getJSONArray("data");
                JSONObject photo;
                JSONArray images;

                for (int i = 0; i < photoGroup.length(); i++) {
                    photo = photoGroup.getJSONObject(i);
                    if (photo.has("images")) {
                        images = photo.getJSONArray("images");
                        photoUrls.add(images.getJSONObject(0).getString("source"));
                    } else if (photo.has("picture")) {
                        photoUrls.add(photo.getString("picture"));
                    }
                    // Checked after each add, so indexes 0 to 201 are kept, 202 entries, before
                    // the loop breaks.
                    if (i > 200) {
                        break; // cap the number of photos kept
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            errorReporter.trackClientAssert(e);
        }
    }

    // READ in the user's photos and update view with thumbnails
    private void loadPhotos(final ConfigEntry photoType) {
        // The "instagram_recent" code uses links already stored on the profile and updates the
        // grid synchronously. Any other code is treated as a Graph node whose photos edge is
        // fetched.
        if (photoType.getCode().equals("instagram_recent")) {
            photoUrls = Arrays.asList(userProfile.getInstagramLinks());
            updateGrid();
        } else {
            // NETWORK call needs to be async
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // For example, a code of "abc" gives the path "abc/photos".
                        String request = photoType.getCode() + "/photos";

                        Bundle parameterBundle = new Bundle();
                        // Asks for at most 100 photos with both fields, so parsePhotos can fall
                        // back to "picture" when "images" is absent.
                        parameterBundle.putString("limit", "100");
                        parameterBundle.putString("fields", "images,picture");

                        GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
                            AccessToken.getCurrentAccessToken(),
                            request, new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse graphResponse) {
                                    if (graphResponse != null) {
                                        parsePhotos(graphResponse.getJSONObject());
                                    }
                                }
                            });
                        graphRequest.setParameters(parameterBundle);
                        // Blocks this background thread; onPostExecute then rebuilds the grid on
                        // the UI thread from photoUrls.
                        graphRequest.executeAndWait();

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    updateGrid();
                }
            }.execute();
        }
    }

    /**
     * Installs a fresh adapter over the current photoUrls; an IllegalStateException, tracked as a
     * destroyed activity, is reported instead of thrown.
     */
    private void updateGrid() {
        try {
            gridView.setAdapter(new PhotoGridAdapter(getActivity()));
        } catch (IllegalStateException e) {
            errorReporter.trackError("UpdateGridView",
                                            new Throwable("Updateing Grid but activity is destroyed"));
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Writes the profile read in the constructor back through the user model each time the
        // dialog detaches.
        dialogUserModel.updateProfileToDatabase(userProfile, null);
    }

    /*** ADAPTER ***/
    public class PhotoGridAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Corner radius in pixels for each thumbnail, computed once as 2 dp on the first getView
         * call; 0 means not yet computed.
         */
        int gridSpacing = 0;

        public PhotoGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Follows whatever list the last load assigned, since it reads the dialog's field on each
         * call.
         */
        @Override public int getCount() {
            return photoUrls.size();
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled ImageView when one is passed, and otherwise builds a square cellSize
         * view. Glide loads the URL with center crop and rounded corners over a grey placeholder;
         * a bad URL or stale position is reported, and the cell is still returned.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (gridSpacing == 0) {
                gridSpacing = DialogUtils.dpToPx(context, 2);
            }
            // create cell view or fill the passed convert view
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            try {
                Glide.with(context).load(photoUrls.get(position)).apply(
                        new RequestOptions()
                            .placeholder(AppResources.DrawableRes.cell_grey)
                            .transform(new MultiTransformation(new CenterCrop(),
                                                               new RoundedCorners(gridSpacing)))
                ).into(imageView);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                e.printStackTrace();
                errorReporter.trackClientAssert(e);
            }
            return imageView;
        }
    }
}
