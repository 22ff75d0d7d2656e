/*
 * Shows a profile's photos in a full-screen, frameless dialog with a swipeable pager and a
 * progress bar. setProfile collects the usable picture URLs and the Instagram links into lists.
 * onCreateView hands those lists to the pager adapter and jumps to the start index. Swipes
 * reported back through onDismissed and onRestored move the pager one page forward or back, and
 * each page change updates the progress bar.
 */
package co.melvono.datinglibrary.ui.fragment.profile.photos;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.ui.fragment.profile.ProfilePhotosPagerAdapter;
import co.melvono.datinglibrary.ui.view.SwipeBackDialog;
import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import co.melvono.datinglibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ProfilePhotosFragment extends SwipeBackDialog implements ProfilePhotosPagerAdapter.PhotoSwipeListener{

    private Profile profile;
    private List<String> instagramLinks = new ArrayList<String>();
    private List<String> pictureUrls = new ArrayList<String>();
    private ProfilePhotosPagerAdapter photosAdapter;
    private ProfilePicturesViewPager viewPager;

    @BindView(R.id.pictures_progress) MagicProgressBar progressBar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.button_cancel) ImageView doneButton;

    /**
     * Page shown first; setProfile stores it, and onCreateView applies it once the pager exists.
     */
    private int startIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, AppResources.StyleRes.DialogSlideBottomFullScreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dragging the layout down from its top edge drives the swipe-back callbacks, with this
        // dialog registered as the listener.
        final SwipeBackLayout view = (SwipeBackLayout)inflater.inflate(AppResources.LayoutIds.fragment_profile_photos, container, false);
        view.setOnSwipeBackListener(this);
        view.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        ButterKnife.bind(this, view);

        // The transparent window background keeps the dialog window's default background from
        // showing around the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        viewPager = (ProfilePicturesViewPager)view.findViewById(AppResources.IdRes.pager);
        // ProfilePicturesViewPager starts locked, so touch swiping has to be switched on here.
        viewPager.setScrollLocked(false);
        // The adapter receives the lists built in setProfile, so setProfile must run before this
        // view is created.
        photosAdapter = new ProfilePhotosPagerAdapter(profile, getActivity(), pictureUrls, instagramLinks, this, false);
        viewPager.setAdapter(photosAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                progressBar.setPercent(computeProgress(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        viewPager.setCurrentItem(startIndex);

        // The progress is also set directly, so the bar is right even when the start index equals
        // the pager's current page and no selection event fires.
        progressBar.setPercent(computeProgress(startIndex));
        return view;
    }

    /**
     * Returns (index + 1) divided by the number of Instagram links, or 0 when that list is null or
     * empty. For example, index 1 with 4 links gives 2 / 4 = 0.5, and an index past the last link
     * gives a value above 1.
     */
    private float computeProgress(int currentIndex){
        return  ((instagramLinks != null && instagramLinks.size() >= 1)?((currentIndex + 1f) / (float)instagramLinks.size()): 0f);
    }

    public void setProfile(Profile profile, int startIndex){
        this.profile = profile;
        this.startIndex = startIndex;
        // New lists are built on each call, so repeated calls don't pile up entries.
        instagramLinks = new ArrayList<>();
        pictureUrls = new ArrayList<>();

        String pictureUrl1 = profile.getPictureUrl();
        // Picture slots are kept in order 1 to 4, and a slot is skipped when it is null, empty or
        // the literal string "<null>". With only slots 1 and 3 filled, pictureUrls holds two
        // entries.
        if (pictureUrl1 != null && !pictureUrl1.equals("") && !pictureUrl1.equals("<null>")){
            pictureUrls.add(pictureUrl1);
        }

        String pictureUrl2 = profile.getPicture2Url();
        if (pictureUrl2 != null && !pictureUrl2.equals("") && !pictureUrl2.equals("<null>")){
            pictureUrls.add(pictureUrl2);
        }

        String pictureUrl3 = profile.getPicture3Url();
        if (pictureUrl3 != null && !pictureUrl3.equals("") && !pictureUrl3.equals("<null>")){
            pictureUrls.add(pictureUrl3);
        }

        String pictureUrl4 = profile.getPicture4Url();
        if (pictureUrl4 != null && !pictureUrl4.equals("") && !pictureUrl4.equals("<null>")){
            pictureUrls.add(pictureUrl4);
        }

        if (profile.getInstagramLinks() != null){
            for (String link : profile.getInstagramLinks()){
                instagramLinks.add(link);
            }
        }

    }

    @Override
    public void onDismissed() {
        // Moves forward one page without animation, unless the pager is already on the adapter's
        // last page.
        if (viewPager.getCurrentItem() < (photosAdapter.getCount() - 1)){
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
        }
    }

    @Override
    public void onRestored() {
        viewPager.getCurrentItem();
        // Moves back one page without animation, unless the pager is already on the first page.
        if (viewPager.getCurrentItem() > 0){
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
        }
    }

}
