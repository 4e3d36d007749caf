/*
 * Exposes the avatar, close icon and name views of an outgoing-request row rooted in a
 * ConstraintLayout. inflate creates item_friend_sent_request and passes the root to bind, which
 * looks up the three children in order and constructs the binding only when all exist. getRoot
 * returns the root for placement in a parent.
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

public final class ItemFriendSentRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendRequestAvatar;

  @NonNull
  public final AppCompatImageView ivFriendRequestClose;

  @NonNull
  public final AppCompatTextView tvFriendRequestName;

  /**
   * Takes the views in bind's lookup order; ivFriendRequestAvatar and ivFriendRequestClose share a
   * type, so swapping them would compile and put the avatar on the close control.
   */
  public ItemFriendSentRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFriendRequestAvatar,
      @NonNull AppCompatImageView ivFriendRequestClose,
      @NonNull AppCompatTextView tvFriendRequestName) {
    this.rootView = rootView;
    this.ivFriendRequestAvatar = ivFriendRequestAvatar;
    this.ivFriendRequestClose = ivFriendRequestClose;
    this.tvFriendRequestName = tvFriendRequestName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendSentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root rather than the parent, which bind needs;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_friend_sent_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendSentRequestBinding bind(@NonNull View rootView) {
    // Held outside the block so that after a break it still holds the id that was not found.
    int id;
    // Any null result breaks to the throw; if ivFriendRequestClose is missing, the avatar is
    // dropped, tvFriendRequestName is never looked up, and the exception names
    // ivFriendRequestClose.
    missingId: {
      id = R.id.ivFriendRequestAvatar;
      AppCompatImageView ivFriendRequestAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendRequestAvatar == null) {
        break missingId;
      }

      id = R.id.ivFriendRequestClose;
      AppCompatImageView ivFriendRequestClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendRequestClose == null) {
        break missingId;
      }

      id = R.id.tvFriendRequestName;
      AppCompatTextView tvFriendRequestName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendRequestName == null) {
        break missingId;
      }

      // Reached only when all three children are present; a root that is not a ConstraintLayout
      // then fails with ClassCastException.
      return new ItemFriendSentRequestBinding((ConstraintLayout) rootView, ivFriendRequestAvatar,
          ivFriendRequestClose, tvFriendRequestName);
    }
    // The exception message uses the package:type/entry name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
