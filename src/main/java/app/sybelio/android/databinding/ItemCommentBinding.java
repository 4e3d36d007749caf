package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCommentPortrait;

  @NonNull
  public final AppCompatTextView tvComment;

  @NonNull
  public final AppCompatTextView tvCommentDate;

  /**
   * tvComment and tvCommentDate share a type, so swapping them compiles and shows the date as the
   * comment text.
   */
  public ItemCommentBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView ivCommentPortrait,
      @NonNull final AppCompatTextView tvComment,
      @NonNull final AppCompatTextView tvCommentDate
  ) {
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
