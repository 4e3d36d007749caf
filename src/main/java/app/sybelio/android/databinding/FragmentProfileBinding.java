package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivQRCode;

  /**
   * Stored as a nested binding object, not as a View. Reach its views through that binding.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvProfileOptions;

  @NonNull
  public final RecyclerView rvSuggestedFriends;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * separateBarrier must be non-null but is not stored. The two RecyclerView arguments are
   * adjacent and share a type, so their order decides which list is which.
   */
  public FragmentProfileBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final Barrier separateBarrier,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final AppCompatImageView ivQRCode,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvProfileOptions,
      @NonNull final RecyclerView rvSuggestedFriends,
      @NonNull final AppCompatTextView tvUserName
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivQRCode = ivQRCode;
    this.pbLoading = pbLoading;
    this.rvProfileOptions = rvProfileOptions;
    this.rvSuggestedFriends = rvSuggestedFriends;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
