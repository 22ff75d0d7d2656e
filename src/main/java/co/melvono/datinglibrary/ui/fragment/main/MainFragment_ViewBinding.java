/*
 * Binds the navigation bar field of MainFragment and wires the home, account and matches views to
 * gotoHome, gotoAccount and gotoMatches. Each click goes through a debouncing listener. unbind
 * removes the listeners and drops every reference, so neither the views nor the fragment stay held
 * after unbinding.
 */
package co.melvono.datinglibrary.ui.fragment.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  private View homeView;
  private View accountView;
  private View matchesView;

  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, AppResources.IdRes.navigation_bar, "field 'navigationBar'", BottomNavigationBar.class);
    // The click views are kept in fields so that unbind can remove their listeners.
    homeView = Utils.findRequiredView(source, AppResources.IdRes.button_home, "method 'gotoHome'");
    homeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoHome(v);
      }
    });
    accountView = Utils.findRequiredView(source, AppResources.IdRes.button_account_container, "method 'gotoAccount'");
    accountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoAccount(v);
      }
    });
    matchesView = Utils.findRequiredView(source, AppResources.IdRes.button_matches_container, "method 'gotoMatches'");
    matchesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoMatches(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationBar = null;

    homeView.setOnClickListener(null);
    homeView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    matchesView.setOnClickListener(null);
    matchesView = null;

    this.target = null;
  }
}
