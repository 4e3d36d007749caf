/*
 * Gives typed access to the portrait image and the two text views of the item_comment layout.
 * inflate builds the tree unattached, adds it to a parent when asked, and passes the root to bind.
 * bind looks up the three children by id in a fixed order and throws a NullPointerException naming
 * the first one missing. Otherwise it stores all three with the ConstraintLayout root.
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
   * All four arguments become fields; bind discards none of the views it finds.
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

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root. A true attachToParent with
    // a null parent throws NullPointerException at the addView call below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that came back
      // null.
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemCommentBinding((ConstraintLayout) rootView, ivCommentPortrait, tvComment,
          tvCommentDate);
    }
    // Example: if the portrait and tvComment are found but tvCommentDate is not, id equals
    // R.id.tvCommentDate and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
