package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSharingFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding object, not a View.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvFriends;

  /**
   * All three arguments become fields in the same order.
   */
  public FragmentSharingFriendsBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvFriends
  ) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvFriends = rvFriends;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
