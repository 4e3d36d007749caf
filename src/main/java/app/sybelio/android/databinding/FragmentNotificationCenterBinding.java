package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentNotificationCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final RecyclerView rvNotifications;

  /**
   * All three arguments are kept. flProgress and rvNotifications are both siblings under the
   * ConstraintLayout root.
   */
  public FragmentNotificationCenterBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout flProgress,
      @NonNull final RecyclerView rvNotifications
  ) {
    this.rootView = rootView;
    this.flProgress = flProgress;
    this.rvNotifications = rvNotifications;
  }

  /**
   * Returns the ConstraintLayout root, the same object on every call.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
