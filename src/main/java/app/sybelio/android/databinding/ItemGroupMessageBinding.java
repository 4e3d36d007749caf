/*
 * Exposes the portrait, comment and comment date views of a group message row rooted in a
 * ConstraintLayout. inflate builds item_group_message and hands the root to bind, which finds the
 * three children in order and constructs the binding only when none is missing. getRoot returns
 * the root for adding to a parent.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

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
   * Stores the views unchecked; tvComment and tvCommentDate share a type, so swapping them would
   * compile and show the date in the comment view.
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

  @NonNull
  public static ItemGroupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent; with
    // attachToParent true the parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.item_group_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemGroupMessageBinding bind(@NonNull View rootView) {
    // Held outside the labeled block so the failing id survives the break.
    int id;
    // Each null result breaks out; if tvCommentDate alone is missing, the portrait and comment
    // views are discarded, id stays R.id.tvCommentDate, and the exception names it.
    missingId: {
      id = R.id.ivCommentPortrait;
      AppCompatImageView ivCommentPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentPortrait == null) {
        break missingId;
      }

      id = R.id.tvComment;
      AppCompatTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCommentDate;
      AppCompatTextView tvCommentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDate == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a ConstraintLayout fails
      // with ClassCastException.
      return new ItemGroupMessageBinding((ConstraintLayout) rootView, ivCommentPortrait, tvComment,
          tvCommentDate);
    }
    // The message uses the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
