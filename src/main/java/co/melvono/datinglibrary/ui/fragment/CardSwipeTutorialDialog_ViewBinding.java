/*
 * Connects each tooltip, arrow, background, hand and text view of a CardSwipeTutorialDialog to its
 * field by looking it up by id in the inflated view. The constructor fills every field in one
 * pass; unbind clears the same fields and then drops the target reference.
 */
package co.melvono.datinglibrary.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.melvono.datinglibrary.AppResources;

public class CardSwipeTutorialDialog_ViewBinding<T extends CardSwipeTutorialDialog> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings that were already released.
   */
  protected T target;

  /**
   * Each lookup fails with an error naming the field when the id is absent from source. A layout
   * missing any of these views therefore fails at bind time rather than later in onCreateView.
   */
  public CardSwipeTutorialDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Views used only for visibility or animation need no specific class, so they use the untyped
    // lookup.
    target.leftTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_left, "field 'leftTooltip'");
    target.leftArrow = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_left, "field 'leftArrow'");
    target.leftArrowBackground = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_background_left, "field 'leftArrowBackground'");
    target.leftHand = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_hand_left, "field 'leftHand'");
    // Text views are looked up with a type as well, so a view of another class under that id also
    // fails here, with the field name in the message.
    target.leftText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_left, "field 'leftText'", TextView.class);
    target.topTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_top, "field 'topTooltip'");
    target.topArrow = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_top, "field 'topArrow'");
    target.topArrowBackground = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_background_top, "field 'topArrowBackground'");
    target.topHand = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_hand_top, "field 'topHand'");
    target.rightText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_right, "field 'rightText'", TextView.class);
    target.rightTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_right, "field 'rightTooltip'");
    target.rightArrow = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_right, "field 'rightArrow'");
    target.rightArrowBackground = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_background_right, "field 'rightArrowBackground'");
    target.rightHand = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_hand_right, "field 'rightHand'");
    target.topText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_top, "field 'topText'", TextView.class);
    target.bottomTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_bottom, "field 'bottomTooltip'");
    target.bottomArrow = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_bottom, "field 'bottomArrow'");
    target.bottomArrowBackground = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_arrow_background_bottom, "field 'bottomArrowBackground'");
    target.bottomHand = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_hand_bottom, "field 'bottomHand'");
    target.bottomText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_bottom, "field 'bottomText'", TextView.class);
    target.tapLeftTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_tap_left, "field 'tapLeftTooltip'");
    target.tapLeftText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_tap_left, "field 'tapLeftText'", TextView.class);
    target.tapRightTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_tap_right, "field 'tapRightTooltip'");
    target.tapRightText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_tap_right, "field 'tapRightText'", TextView.class);
    target.shakeTooltip = Utils.findRequiredView(source, AppResources.IdRes.swipe_tutorial_shake, "field 'shakeTooltip'");
    target.shakeText = Utils.findRequiredViewAsType(source, AppResources.IdRes.swipe_tutorial_text_shake, "field 'shakeText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local first means a repeated unbind throws instead of touching fields
    // of a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is cleared so the dialog stops holding its views once they are gone.
    target.leftTooltip = null;
    target.leftArrow = null;
    target.leftArrowBackground = null;
    target.leftHand = null;
    target.leftText = null;
    target.topTooltip = null;
    target.topArrow = null;
    target.topArrowBackground = null;
    target.topHand = null;
    target.rightText = null;
    target.rightTooltip = null;
    target.rightArrow = null;
    target.rightArrowBackground = null;
    target.rightHand = null;
    target.topText = null;
    target.bottomTooltip = null;
    target.bottomArrow = null;
    target.bottomArrowBackground = null;
    target.bottomHand = null;
    target.bottomText = null;
    target.tapLeftTooltip = null;
    target.tapLeftText = null;
    target.tapRightTooltip = null;
    target.tapRightText = null;
    target.shakeTooltip = null;
    target.shakeText = null;

    // Cleared last, so a second call reaches the check above and throws.
    this.target = null;
  }
}
