/*
 * Binds the six view fields of a ChatsPresenter from a root view, looking each up by its id in
 * AppResources.IdRes with a type check, and clears them again on unbind. ChatsPresenter's bindView
 * depends on these fields being set before it builds adapters and attaches listeners.
 */
package co.melvono.datinglibrary.ui.fragment.matches.chats;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class ChatsPresenter_ViewBinding<T extends ChatsPresenter> implements Unbinder {
  protected T target;

  public ChatsPresenter_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has another type, so a successful
    // constructor leaves none of these fields null.
    target.newMatchesRecycler = Utils.findRequiredViewAsType(source, AppResources.IdRes.new_matches_recycler_view, "field 'newMatchesRecycler'", RecyclerView.class);
    target.chatsRecycler = Utils.findRequiredViewAsType(source, AppResources.IdRes.chats_recycler_view, "field 'chatsRecycler'", RecyclerView.class);
    target.recentClosestButtonContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.recent_closest_button_container, "field 'recentClosestButtonContainer'", LinearLayout.class);
    target.recentClosestText = Utils.findRequiredViewAsType(source, AppResources.IdRes.recent_closest_text, "field 'recentClosestText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, AppResources.IdRes.toolbar, "field 'toolbar'", CollapsingToolbarLayout.class);
    target.chatsHeadline = Utils.findRequiredViewAsType(source, AppResources.IdRes.chats_textview, "field 'chatsHeadline'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newMatchesRecycler = null;
    target.chatsRecycler = null;
    target.recentClosestButtonContainer = null;
    target.recentClosestText = null;
    target.toolbar = null;
    target.chatsHeadline = null;

    // Dropping the reference lets the presenter be garbage-collected even while this binding
    // object is still held.
    this.target = null;
  }
}
