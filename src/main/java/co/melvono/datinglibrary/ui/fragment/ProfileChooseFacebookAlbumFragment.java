/*
 * Lists the user's Facebook albums in a swipe-dismissable dialog and opens a photo picker for the
 * album the user taps. A background task requests "me/albums" with executeAndWait and parses the
 * response into the shared albums list; on the main thread the list is then handed to the adapter
 * and the pulsing progress view is hidden. After that, each album gets its own background request
 * for its photos, which replaces the entry's label with a cover image URL and refreshes the
 * adapter. The profile captured in the constructor is written back to the database when the
 * fragment detaches.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.di.ComponentHolder;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.adapter.AlbumAdapter;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;
import co.melvono.datinglibrary.util2.ConfigEntry;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a list of Facebook albums from which the user
 * can choose a photo
 */
public class ProfileChooseFacebookAlbumFragment extends SwipeBackDialog {
    /**
     * Bundle keys used by newInstance and onCreate; both values are passed unchanged to
     * ProfileChoosePhotoDialog.
     */
    private static final String ARG_PICTURE = "picture";
    private static final String ARG_SOURCE = "source";

    private String pictureUrl;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.button_back)
    ImageView backButton;
    @BindView(R.id.progress_heart)
    ImageView progressHeart;
    @BindView(R.id.progress_container)
    View progressContainer;

    /**
     * parseAlbums replaces this list as a whole, while setAlbumCover later changes the labels of
     * its entries from the photo-loading tasks.
     */
    private List<ConfigEntry> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    /**
     * The profile as it was when this fragment was constructed; onDetach writes it back without a
     * listener.
     */
    private Profile profile2;
    private String source;

    /**
     * Injection has to come first because the very next line reads userModel.
     */
    public ProfileChooseFacebookAlbumFragment() {
        ComponentHolder.getComponent().inject(this);
        profile2 = userModel.getProfile();
    }

    public static ProfileChooseFacebookAlbumFragment newInstance(String picture, String source) {
        ProfileChooseFacebookAlbumFragment fragment = new ProfileChooseFacebookAlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PICTURE, picture);
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(SwipeBackDialog.STYLE_NO_FRAME, co.melvono.datinglibrary.R.style.DialogSlideBottom);

        // Without arguments, both pictureUrl and source stay null and are forwarded that way.
        if (getArguments() != null) {
            pictureUrl = getArguments().getString(ARG_PICTURE);
            source = getArguments().getString(ARG_SOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeBackLayout fragmentView = (SwipeBackLayout)inflater.inflate(co.melvono.datinglibrary.R.layout.fragment_profile_choose_album, container, false);
        ButterKnife.bind(this, fragmentView);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(co.melvono.datinglibrary.R.drawable.transparent_bgd));

        // The progress view stays up until onAlbumsLoaded hides it, whether the album request
        // succeeded or not.
        progressContainer.setVisibility(View.VISIBLE);
        progressHeart.startAnimation(AnimationUtils.loadAnimation(getContext(), co.melvono.datinglibrary.R.anim.pulsate));

        fragmentView.setOnSwipeBackListener(this);
        fragmentView.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        albumAdapter = new AlbumAdapter(getContext());
        listView.setAdapter(albumAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only positions that exist in the current albums list open the picker; with 3
                // albums, positions 0 to 2 are accepted.
                if (position > -1 && position < albums.size()) {
                    showPhotoPicker(position);
                }
            }
        });

        loadAlbums();

        return fragmentView;
    }

    /**
     * When this dialog is nested, the picker goes to the parent fragment's child manager so the
     * two dialogs share a manager; otherwise it goes to the activity's manager. A
     * NullPointerException, such as a detached activity, is reported, and this dialog closes
     * either way.
     */
    private void showPhotoPicker(int position) {
        FragmentManager fm;
        if (getParentFragment() != null) {
            fm = getParentFragment().getChildFragmentManager();
        } else {
            fm = getActivity().getSupportFragmentManager();
        }
        try {
            ProfileChoosePhotoDialog newFragment = ProfileChoosePhotoDialog.newInstance(pictureUrl, source);
            newFragment.setPhotoSource(albums.get(position));

            newFragment.show(fm.beginTransaction(), "ProfileChoosePhotosFrag");
        } catch (NullPointerException npe) {
            tracker.trackClientAssert(npe);
        }

        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps each album to a ConfigEntry: code is the id, value is the name, label is cover_photo
     * and description is count. A null input leaves albums unchanged. Because the new list is
     * assigned before the loop, a JSONException part-way through, for example a missing count,
     * keeps only the entries parsed up to that point.
     */
    private void parseAlbums(JSONObject albumsJSON) {
        try {
            if (albumsJSON != null) {
                albums = new ArrayList<>();
                JSONArray array = albumsJSON.getJSONArray("data");
                JSONObject data;
                ConfigEntry config;
                for (int i=0; i<array.length(); i++) {
                    data = array.getJSONObject(i);
                    config = new ConfigEntry();
                    config.setCode(data.getString("id"));
                    config.setValue(data.getString("name"));
                    // The label holds the cover_photo value only until setAlbumCover replaces it
                    // with an image URL. A missing cover_photo leaves the label empty.
                    config.setLabel(data.optString("cover_photo"));
                    config.setDescription(data.getString("count"));

                    // Bring the profile pictures album to the top of the list
                    if (config.getValue().toLowerCase().contains("profile")) {
                        albums.add(0, config);
                    } else {
                        albums.add(config);
                    }
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
            tracker.trackClientAssert(je);
        }
    }

    /**
     * executeAndWait blocks the background thread until the request finishes, and onPostExecute
     * then reads albums on the main thread.
     */
    private void loadAlbums() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    GraphRequest request = GraphRequest.newGraphPathRequest(
                            AccessToken.getCurrentAccessToken(),
                            "me/albums",
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    if (response != null) {
                                        parseAlbums(response.getJSONObject());
                                    }
                                }
                            });

                    Bundle parameters = new Bundle();
                    // These are the fields parseAlbums reads; a missing id, name or count makes it
                    // stop.
                    parameters.putString("fields", "name,id,can_upload,count,cover_photo,link");
                    request.setParameters(parameters);
                    request.executeAndWait();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.trackClientAssert(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                onAlbumsLoaded(none);
            }

            // Runs even when loading failed, which shows an empty list and hides the progress
            // view.
            protected void onAlbumsLoaded(Void none) {
                albumAdapter.setAlbums(albums);
                albumAdapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);

                /*
                 * Fetch cover photo for each album
                 */
                for (int i=0; i<albums.size(); i++) {
                    loadAlbumPhotos(albums.get(i));
                }
            }
        }.execute();
    }

    /**
     * Asks for up to 100 photos at "<album id>/photos" with their images and picture fields; only
     * the first photo is used, as that album's cover.
     */
    private void loadAlbumPhotos(final ConfigEntry album) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String path = album.getCode() + "/photos";
                    Bundle params = new Bundle();
                    params.putString("limit", "100");
                    params.putString("fields", "images,picture");
                    GraphRequest request = GraphRequest.newGraphPathRequest(
                            AccessToken.getCurrentAccessToken(),
                            path,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    if (response != null) {
                                        setAlbumCover(album, response.getJSONObject());
                                    }
                                }
                            });
                    request.setParameters(params);
                    request.executeAndWait();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    tracker.trackClientAssert(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onPhotosLoaded(aVoid);
            }

            protected void onPhotosLoaded(Void aVoid) {
                // Refreshes the whole list each time an album finishes, so covers show up one by
                // one.
                albumAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Uses the first image's source from the first photo, or that photo's picture field if there
     * is no images array. An empty data array makes getJSONObject(0) throw a JSONException, which
     * is reported, and the label keeps its earlier value.
     */
    private void setAlbumCover(ConfigEntry album, JSONObject photosJSON) {
        try {
            if (photosJSON != null) {
                JSONArray array = photosJSON.getJSONArray("data");
                JSONObject photo = array.getJSONObject(0);
                if (photo.has("images")) {
                    JSONArray images = photo.getJSONArray("images");
                    album.setLabel(images.getJSONObject(0).getString("source"));
                } else if (photo.has("picture")){
                    album.setLabel(photo.getString("picture"));
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
            tracker.trackClientAssert(je);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saves the constructor-time profile with a null listener, so nothing waits for the save
        // to finish.
        userModel.updateProfileToDatabase(profile2, null);
    }

}
