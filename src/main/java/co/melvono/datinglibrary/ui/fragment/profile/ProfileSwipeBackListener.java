/*
 * Extends the swipe-back listener with an onSwipeBackFinished callback and restates its drag,
 * permission and cancel methods.
 */
package co.melvono.datinglibrary.ui.fragment.profile;

import co.melvono.datinglibrary.ui.view.SwipeBackLayout;

public interface ProfileSwipeBackListener extends SwipeBackLayout.SwipeBackListener {
  void onSwipeBackFinished();

  @Override
  void onDragProgress(float fractionAnchor, float fractionScreen);

  @Override
  boolean canSwipeBack();

  @Override
  void onSwipeBackCancelled();
}
