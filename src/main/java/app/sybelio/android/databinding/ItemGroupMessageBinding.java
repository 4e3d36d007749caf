package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one group message row: portrait, comment text and date.
 */
public final class ItemGroupMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCommentPortrait;

  @NonNull
  public final AppCompatTextView tvComment;

  @NonNull
  public final AppCompatTextView tvCommentDate;

  /**
   * tvComment comes before tvCommentDate. Both are text views, so only the order keeps them apart.
   */
  public ItemGroupMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCommentPortrait, @NonNull AppCompatTextView tvComment,
      @NonNull AppCompatTextView tvCommentDate) {
    this.rootView = rootView;
    this.ivCommentPortrait = ivCommentPortrait;
    this.tvComment = tvComment;
    this.tvCommentDate = tvCommentDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
