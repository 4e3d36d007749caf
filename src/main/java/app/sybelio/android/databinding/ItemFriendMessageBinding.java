/*
 * Exposes the message text and message time views of a row rooted in a FrameLayout. inflate builds
 * item_friend_message and hands the root to bind, which requires tvMessage and then tvMessageTime
 * before constructing the binding; getRoot returns the FrameLayout.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class ItemFriendMessageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  public ItemFriendMessageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvMessageTime) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the FrameLayout root bind expects; attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_friend_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendMessageBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it names the child not found; if
    // tvMessage exists but tvMessageTime does not, id is R.id.tvMessageTime.
    int id;
    missingId: {
      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageTime;
      AppCompatTextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass, so another root class fails
      // with ClassCastException.
      return new ItemFriendMessageBinding((FrameLayout) rootView, tvMessage, tvMessageTime);
    }
    // The message names the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
