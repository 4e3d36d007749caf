/*
 * Exposes the portrait, mutual-friends count and name views of a friend row whose root is a
 * ConstraintLayout. inflate creates item_friend and passes the root to bind, which looks up the
 * three children in order and calls the constructor only when none is missing. getRoot returns the
 * root so the row can be placed in a parent.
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

public final class ItemFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendPortrait;

  @NonNull
  public final AppCompatTextView tvFriendMutualFriendsCount;

  @NonNull
  public final AppCompatTextView tvFriendName;

  /**
   * Stores the views without checks; tvFriendMutualFriendsCount and tvFriendName are both
   * AppCompatTextView, so swapping them would compile and mislabel the row.
   */
  public ItemFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFriendPortrait,
      @NonNull AppCompatTextView tvFriendMutualFriendsCount,
      @NonNull AppCompatTextView tvFriendName) {
    this.rootView = rootView;
    this.ivFriendPortrait = ivFriendPortrait;
    this.tvFriendMutualFriendsCount = tvFriendMutualFriendsCount;
    this.tvFriendName = tvFriendName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root itself for bind; attachToParent true
    // requires a non-null parent since addView is called on it.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendBinding bind(@NonNull View rootView) {
    // Held outside the labeled block so that a break still leaves the id of the missing child
    // available for the message.
    int id;
    // A null lookup breaks here and falls through to the throw; for example, if
    // tvFriendMutualFriendsCount is missing, the portrait found before it is discarded and
    // tvFriendName is never searched for.
    missingId: {
      id = R.id.ivFriendPortrait;
      AppCompatImageView ivFriendPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendPortrait == null) {
        break missingId;
      }

      id = R.id.tvFriendMutualFriendsCount;
      AppCompatTextView tvFriendMutualFriendsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendMutualFriendsCount == null) {
        break missingId;
      }

      id = R.id.tvFriendName;
      AppCompatTextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed; a root that is not a ConstraintLayout fails
      // with ClassCastException.
      return new ItemFriendBinding((ConstraintLayout) rootView, ivFriendPortrait,
          tvFriendMutualFriendsCount, tvFriendName);
    }
    // The exception text carries the package:type/entry name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
