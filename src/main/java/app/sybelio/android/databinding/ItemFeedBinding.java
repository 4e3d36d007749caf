package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one feed entry: portrait, activity, photo, caption, like and comment texts, date and
 * distance. Only the fields below can be reached through this binding.
 */
public final class ItemFeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivFriendActivity;

  @NonNull
  public final AppCompatImageView ivFriendPhoto;

  @NonNull
  public final AppCompatImageView ivFriendPortrait;

  @NonNull
  public final AppCompatTextView tvFriendActivity;

  @NonNull
  public final AppCompatTextView tvFriendCaption;

  @NonNull
  public final AppCompatTextView tvFriendComment;

  @NonNull
  public final AppCompatTextView tvFriendCommentsCount;

  @NonNull
  public final AppCompatTextView tvFriendDate;

  @NonNull
  public final AppCompatTextView tvFriendDistance;

  @NonNull
  public final AppCompatTextView tvFriendDrinkWith;

  @NonNull
  public final AppCompatTextView tvFriendLatestComment;

  @NonNull
  public final AppCompatTextView tvFriendLike;

  @NonNull
  public final AppCompatTextView tvFriendLikeCount;

  @NonNull
  public final AppCompatTextView tvFriendName;

  /**
   * viewAnchor is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewAnchor;

  /**
   * Arguments are positional and most are AppCompatTextView or AppCompatImageView. Swapping two of
   * the same type still compiles but puts content in the wrong view, so keep this exact order.
   */
  public ItemFeedBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierUserAvatar,
      @NonNull Barrier barrierLatestCommentAvatar, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatImageView ivFriendActivity, @NonNull AppCompatImageView ivFriendPhoto,
      @NonNull AppCompatImageView ivFriendPortrait,
      @NonNull AppCompatTextView tvFriendActivity, @NonNull AppCompatTextView tvFriendCaption,
      @NonNull AppCompatTextView tvFriendComment,
      @NonNull AppCompatTextView tvFriendCommentsCount,
      @NonNull AppCompatTextView tvFriendDate, @NonNull AppCompatTextView tvFriendDistance,
      @NonNull AppCompatTextView tvFriendDrinkWith,
      @NonNull AppCompatTextView tvFriendLatestComment,
      @NonNull AppCompatTextView tvFriendLike, @NonNull AppCompatTextView tvFriendLikeCount,
      @NonNull AppCompatTextView tvFriendName, @NonNull View viewAnchor) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivFriendActivity = ivFriendActivity;
    this.ivFriendPhoto = ivFriendPhoto;
    this.ivFriendPortrait = ivFriendPortrait;
    this.tvFriendActivity = tvFriendActivity;
    this.tvFriendCaption = tvFriendCaption;
    this.tvFriendComment = tvFriendComment;
    this.tvFriendCommentsCount = tvFriendCommentsCount;
    this.tvFriendDate = tvFriendDate;
    this.tvFriendDistance = tvFriendDistance;
    this.tvFriendDrinkWith = tvFriendDrinkWith;
    this.tvFriendLatestComment = tvFriendLatestComment;
    this.tvFriendLike = tvFriendLike;
    this.tvFriendLikeCount = tvFriendLikeCount;
    this.tvFriendName = tvFriendName;
    this.viewAnchor = viewAnchor;
  }

  /**
   * Returns the ConstraintLayout that holds every view above.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
