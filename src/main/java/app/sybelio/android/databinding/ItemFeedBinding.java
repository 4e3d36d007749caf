/*
 * Gives typed access to the views of a feed entry: a ConstraintLayout root with four image views,
 * eleven text views and a plain anchor View. inflate creates item_feed and passes its root to
 * bind, which first checks the two barriers and then each exposed child in turn. The constructor
 * is reached only when all eighteen lookups succeed, so a binding made by bind never holds a null
 * reference. getRoot returns the root for insertion into a parent.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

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
   * Typed as plain View, so bind accepts a widget of any class under this id, and callers get only
   * View methods without casting.
   */
  @NonNull
  public final View viewAnchor;

  /**
   * Stores the arguments without checks; the parameter order must match the call in bind, because
   * eleven parameters share the type AppCompatTextView and a swapped pair would still compile
   * while binding the wrong views.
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the inflated root layout params from that
    // parent yet returns the root itself rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.item_feed, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFeedBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still carries the id whose
    // lookup returned null, which the code after the block reports.
    int id;
    // Each null result breaks out of this block, skipping every later lookup and the return, and
    // falls through to the throw below.
    missingId: {
      // The two barriers are checked before any image or text view, so a layout missing either
      // fails even if every exposed view is present.
      id = R.id.barrierUserAvatar;
      // findChildViewById is generic, so the expected class comes from the variable; a view of a
      // different class under this id throws ClassCastException here instead of being treated as
      // missing.
      Barrier barrierUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (barrierUserAvatar == null) {
        break missingId;
      }

      id = R.id.barrierLatestCommentAvatar;
      Barrier barrierLatestCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (barrierLatestCommentAvatar == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivFriendActivity;
      AppCompatImageView ivFriendActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendActivity == null) {
        break missingId;
      }

      id = R.id.ivFriendPhoto;
      AppCompatImageView ivFriendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendPhoto == null) {
        break missingId;
      }

      id = R.id.ivFriendPortrait;
      AppCompatImageView ivFriendPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendPortrait == null) {
        break missingId;
      }

      id = R.id.tvFriendActivity;
      AppCompatTextView tvFriendActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendActivity == null) {
        break missingId;
      }

      id = R.id.tvFriendCaption;
      AppCompatTextView tvFriendCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendCaption == null) {
        break missingId;
      }

      id = R.id.tvFriendComment;
      AppCompatTextView tvFriendComment = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendComment == null) {
        break missingId;
      }

      id = R.id.tvFriendCommentsCount;
      AppCompatTextView tvFriendCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendCommentsCount == null) {
        break missingId;
      }

      id = R.id.tvFriendDate;
      AppCompatTextView tvFriendDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendDate == null) {
        break missingId;
      }

      // If this lookup returns null after the eleven before it succeeded, id stays
      // R.id.tvFriendDistance, the six remaining lookups are skipped, and the exception names
      // tvFriendDistance.
      id = R.id.tvFriendDistance;
      AppCompatTextView tvFriendDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendDistance == null) {
        break missingId;
      }

      id = R.id.tvFriendDrinkWith;
      AppCompatTextView tvFriendDrinkWith = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendDrinkWith == null) {
        break missingId;
      }

      id = R.id.tvFriendLatestComment;
      AppCompatTextView tvFriendLatestComment = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendLatestComment == null) {
        break missingId;
      }

      id = R.id.tvFriendLike;
      AppCompatTextView tvFriendLike = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendLike == null) {
        break missingId;
      }

      id = R.id.tvFriendLikeCount;
      AppCompatTextView tvFriendLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendLikeCount == null) {
        break missingId;
      }

      id = R.id.tvFriendName;
      AppCompatTextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      // This lookup is the last of the eighteen; passing it is the only way to reach the return.
      id = R.id.viewAnchor;
      View viewAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchor == null) {
        break missingId;
      }

      // The root is cast only once all children are found, so a root of another class fails with
      // ClassCastException rather than the missing-view error.
      return new ItemFeedBinding((ConstraintLayout) rootView, barrierUserAvatar,
          barrierLatestCommentAvatar, ivDelete, ivFriendActivity, ivFriendPhoto, ivFriendPortrait,
          tvFriendActivity, tvFriendCaption, tvFriendComment, tvFriendCommentsCount, tvFriendDate,
          tvFriendDistance, tvFriendDrinkWith, tvFriendLatestComment, tvFriendLike,
          tvFriendLikeCount, tvFriendName, viewAnchor);
    }
    // Resources.getResourceName turns the stored id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
