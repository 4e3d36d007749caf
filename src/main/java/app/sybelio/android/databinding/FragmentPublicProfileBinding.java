package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Rooted in a NestedScrollView, so the whole public profile scrolls as one.
 */
public final class FragmentPublicProfileBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * A nested binding object rather than a View.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvLocationHistory;

  @NonNull
  public final AppCompatTextView tvActionCheers;

  @NonNull
  public final AppCompatTextView tvActionSendRequest;

  @NonNull
  public final View viewDividerActions;

  @NonNull
  public final View viewDividerAvatar;

  /**
   * actionBarrier, avatarEnd and avatarStart are required non-null but not stored. The two action
   * text views and the two divider Views share types pairwise, so swapped arguments compile
   * unnoticed.
   */
  public FragmentPublicProfileBinding(
      @NonNull final NestedScrollView rootView,
      @NonNull final Barrier actionBarrier,
      @NonNull final Guideline avatarEnd,
      @NonNull final Guideline avatarStart,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final RecyclerView rvLocationHistory,
      @NonNull final AppCompatTextView tvActionCheers,
      @NonNull final AppCompatTextView tvActionSendRequest,
      @NonNull final View viewDividerActions,
      @NonNull final View viewDividerAvatar
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.pbLoading = pbLoading;
    this.rvLocationHistory = rvLocationHistory;
    this.tvActionCheers = tvActionCheers;
    this.tvActionSendRequest = tvActionSendRequest;
    this.viewDividerActions = viewDividerActions;
    this.viewDividerAvatar = viewDividerAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
