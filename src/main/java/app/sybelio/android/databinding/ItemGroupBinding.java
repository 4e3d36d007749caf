/*
 * Exposes the image, display name, latest message and latest message time views of a group row
 * whose root is a ConstraintLayout. The static bind finds the four children under an existing root
 * in order and builds the binding only when all exist, and getRoot returns that root. No inflate
 * method is offered, so the layout must be inflated elsewhere before bind is called.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupImageUrl;

  @NonNull
  public final AppCompatTextView tvGroupDisplayName;

  @NonNull
  public final AppCompatTextView tvLatestChatMessage;

  @NonNull
  public final AppCompatTextView tvLatestChatMessageTime;

  /**
   * Stores the views without checks; the three AppCompatTextView arguments share a type, so their
   * order must match the call in bind or text would land in the wrong view.
   */
  public ItemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGroupImageUrl,
      @NonNull AppCompatTextView tvGroupDisplayName,
      @NonNull AppCompatTextView tvLatestChatMessage,
      @NonNull AppCompatTextView tvLatestChatMessageTime) {
    this.rootView = rootView;
    this.ivGroupImageUrl = ivGroupImageUrl;
    this.tvGroupDisplayName = tvGroupDisplayName;
    this.tvLatestChatMessage = tvLatestChatMessage;
    this.tvLatestChatMessageTime = tvLatestChatMessageTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that after a break it still holds the id whose lookup
    // returned null.
    int id;
    // A null lookup breaks to the throw; if tvLatestChatMessage is missing, the image and display
    // name found before it are dropped, tvLatestChatMessageTime is never searched for, and the
    // exception names tvLatestChatMessage.
    missingId: {
      id = R.id.ivGroupImageUrl;
      AppCompatImageView ivGroupImageUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupImageUrl == null) {
        break missingId;
      }

      id = R.id.tvGroupDisplayName;
      AppCompatTextView tvGroupDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupDisplayName == null) {
        break missingId;
      }

      id = R.id.tvLatestChatMessage;
      AppCompatTextView tvLatestChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestChatMessage == null) {
        break missingId;
      }

      id = R.id.tvLatestChatMessageTime;
      AppCompatTextView tvLatestChatMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestChatMessageTime == null) {
        break missingId;
      }

      // The cast runs only after all four lookups pass; a root of another class fails with
      // ClassCastException.
      return new ItemGroupBinding((ConstraintLayout) rootView, ivGroupImageUrl, tvGroupDisplayName,
          tvLatestChatMessage, tvLatestChatMessageTime);
    }
    // getResourceName supplies the package:type/entry form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
