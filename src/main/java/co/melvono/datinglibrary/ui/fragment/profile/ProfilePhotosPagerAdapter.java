/*
 * Builds the pages of a full-screen photo pager from a list of image URLs, choosing a layout and
 * loader per URL by whether it appears in nonInstagramUrls. Each page's image gets a touch
 * listener that tells a tap from a drag. The tap's X position then decides between the listener's
 * onDismissed and onRestored callbacks. The down and current coordinates are adapter fields shared
 * by every page's listener, so they hold the most recent gesture on any page.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.melvono.datinglibrary.AppResources;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.util2.DialogUtils;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.List;

public class ProfilePhotosPagerAdapter extends PagerAdapter {
  private float downRawX;
  private float downRawY;
  private float currentRawX;
  private float currentRawY;
  private float deltaX;
  private float deltaY;

  /**
   * Used both for the inflater lookup in the constructor and for every image load in
   * instantiateItem.
   */
  final Context context;
  final LayoutInflater inflater;
  private final boolean swipeDismissEnabled;
  private PhotoSwipeListener dismissListener;
  private final List<String> nonInstagramUrls;
  private final Profile profile;

  private List<String> imageUrls = new ArrayList<>();

  public ProfilePhotosPagerAdapter(Profile profile, Context context, List<String> nonInstagramUrls,
        List<String> urls, PhotoSwipeListener dismissListener, boolean swipeDismissEnabled) {
    // Size is read by getCount and positions index into it directly, so it must be non-null and
    // stay aligned with the pages already created.
    this.imageUrls = urls;
    this.profile = profile;
    this.swipeDismissEnabled = swipeDismissEnabled;
    this.context = context;
    this.nonInstagramUrls = nonInstagramUrls;
    this.dismissListener = dismissListener;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override public int getCount() {
    return imageUrls.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // The page object returned by instantiateItem is the inflated layout itself, so plain equality
    // identifies it.
    return view.equals(object);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    View imageLayout;
    ImageView imageView;

    // Membership is an exact string match on the URL; any URL not listed takes the second layout
    // and loader.
    if (nonInstagramUrls.contains(imageUrls.get(position))) {
      imageLayout =
            inflater.inflate(AppResources.LayoutIds.profile_photo_full_screen_view, container, false);

      imageView = (ImageView) imageLayout.findViewById(AppResources.IdRes.profile_images_view);
      imageView.setVisibility(View.VISIBLE);

      DialogUtils.loadImage(imageUrls.get(position), this.context)
            .into(imageView);

    } else {
      imageLayout =
            inflater.inflate(AppResources.LayoutIds.instagram_fullscreen_item, container, false);

      imageView = (ImageView) imageLayout.findViewById(AppResources.IdRes.instagram_image_view);

      // FitCenter scales the whole image to fit inside the view without cropping.
      com.bumptech.glide.Glide.with(context)
            .load(imageUrls.get(position))
            .apply(new RequestOptions().transform(new MultiTransformation(new FitCenter())))
            .into(imageView);
    }

    // The page must be attached to the container before being returned, or the pager shows nothing
    // for it.
    container.addView(imageLayout);

    imageView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            break;

          case MotionEvent.ACTION_MOVE:
            // Returning false for a drag leaves the event to the image view's own handling instead
            // of treating it as a tap.
            if (hasMovedBeyondSlop(event)) return false;
            else break;

          case MotionEvent.ACTION_UP:
            if (hasMovedBeyondSlop(event)) return false;
            else if (currentRawX > imageView.getWidth() / 2) {
              if (dismissListener != null) dismissListener.onDismissed();
            } else {
              if (dismissListener != null) dismissListener.onRestored();
            }
            break;
        }

        return true;
      }
    });

    return imageLayout;
  }

  /**
   * Also refreshes the shared current and delta fields as a side effect, which the UP branch then
   * reads.
   */
  private boolean hasMovedBeyondSlop(MotionEvent event) {
    currentRawX = event.getRawX();
    currentRawY = event.getRawY();
    deltaX = currentRawX - downRawX;
    deltaY = currentRawY - downRawY;

    return Math.abs(deltaX) > DialogUtils.getTouchSlop(context) ||
          Math.abs(deltaY) > DialogUtils.getTouchSlop(context);
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public interface PhotoSwipeListener {
    void onDismissed();

    void onRestored();
  }
}
