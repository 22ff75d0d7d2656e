/*
 * Connects LikesFragment's view fields and click handlers to an inflated layout, on top of the
 * bindings SwipeBackDialog_ViewBinding sets up in super. For each clickable id, it looks up the
 * view once, stores the typed view in the fragment where a field exists, keeps its own reference,
 * and attaches a debouncing listener that calls the matching fragment method. unbind clears the
 * fragment fields, removes each stored listener and drops the stored views.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.ui.view.SwipeBackDialog_ViewBinding;

public class LikesFragment_ViewBinding<T extends LikesFragment> extends SwipeBackDialog_ViewBinding<T> {
  /**
   * These five references exist only so unbind can detach the click listeners it attached.
   */
  private View refreshButtonView;

  private View webViewContainerView;

  private View buyVipView;

  private View shareView;

  private View cancelView;

  public LikesFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One lookup serves both the field and the click handler. The quoted text names both in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.button_refresh, "field 'refreshButton' and method 'refreshPurchase'");
    // Checks that the view found above is a TextView before assigning it to the field.
    target.refreshButton = Utils.castView(view, co.melvono.datinglibrary.AppResources.IdRes.button_refresh, "field 'refreshButton'", TextView.class);
    refreshButtonView = view;
    // DebouncingOnClickListener lets a quick burst of taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.refreshPurchase();
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.progress_bar, "field 'spinner'", ProgressBar.class);
    target.refreshProgressBar = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.refresh_progress_bar, "field 'refreshProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.web_view_container, "field 'webViewContainer' and method 'openBlog'");
    // The container is kept as a plain View, so no cast is needed.
    target.webViewContainer = view;
    webViewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.openBlog();
      }
    });
    view = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.button_buy_vip, "field 'buyVipBtn' and method 'getVip'");
    target.buyVipBtn = Utils.castView(view, co.melvono.datinglibrary.AppResources.IdRes.button_buy_vip, "field 'buyVipBtn'", Button.class);
    buyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.getVip();
      }
    });
    view = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.button_share, "field 'shareBtn' and method 'inviteViaSharing'");
    target.shareBtn = Utils.castView(view, co.melvono.datinglibrary.AppResources.IdRes.button_share, "field 'shareBtn'", Button.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.inviteViaSharing();
      }
    });
    target.vipDescription = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.buy_vip_description, "field 'vipDescription'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.title, "field 'title'", TextView.class);
    target.shareDescription = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.share_description, "field 'shareDescription'", TextView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.likes_count, "field 'likesCount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, co.melvono.datinglibrary.AppResources.IdRes.scrollview, "field 'scrollView'", ScrollView.class);
    // cancel_button has no field in the fragment, only the cancelClicked handler, so just the
    // listener is stored.
    view = Utils.findRequiredView(source, co.melvono.datinglibrary.AppResources.IdRes.cancel_button, "method 'cancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read before super.unbind() so the local stays usable even if the parent clears
    // this.target.
    T target = this.target;
    super.unbind();

    target.refreshButton = null;
    target.spinner = null;
    target.refreshProgressBar = null;
    target.webView = null;
    target.webViewContainer = null;
    target.buyVipBtn = null;
    target.shareBtn = null;
    target.vipDescription = null;
    target.title = null;
    target.shareDescription = null;
    target.likesCount = null;
    target.scrollView = null;

    // Clearing the listeners stops the anonymous handlers from holding onto the fragment through
    // the views.
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    webViewContainerView.setOnClickListener(null);
    webViewContainerView = null;
    buyVipView.setOnClickListener(null);
    buyVipView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
