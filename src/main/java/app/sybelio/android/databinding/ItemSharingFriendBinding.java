/*
 * Gives typed access to a friend row of the sharing list: an avatar image, a selection marker
 * image and two text views. inflate builds the row from its layout and passes its root to bind.
 * bind resolves the four children in field order and constructs the binding only when all are
 * present. Because ivSelected is a field of its own, callers can change the selection marker
 * without touching the other views. The binding holds only final view references.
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

/**
 * Holds a friend row of the sharing list.
 */
public final class ItemSharingFriendBinding implements ViewBinding {
  /**
   * The row's root, cast to ConstraintLayout in bind and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * Separate image view for the selection state, independent of the avatar.
   */
  @NonNull
  public final AppCompatImageView ivSelected;

  @NonNull
  public final AppCompatTextView tvDisplayName;

  @NonNull
  public final AppCompatTextView tvSnapchatName;

  /**
   * Stores all references as passed, without null or type checks.
   */
  public ItemSharingFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivSelected,
      @NonNull AppCompatTextView tvDisplayName, @NonNull AppCompatTextView tvSnapchatName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSelected = ivSelected;
    this.tvDisplayName = tvDisplayName;
    this.tvSnapchatName = tvSnapchatName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root detached, while parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_sharing_friend, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemSharingFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      // Checked second, so if the selection image is absent, neither text view is looked up.
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      AppCompatTextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tvSnapchatName;
      AppCompatTextView tvSnapchatName = ViewBindings.findChildViewById(rootView, id);
      if (tvSnapchatName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a non-ConstraintLayout root, after every child
      // has resolved.
      return new ItemSharingFriendBinding((ConstraintLayout) rootView, ivAvatar, ivSelected,
          tvDisplayName, tvSnapchatName);
    }
    // The message uses the id stored last. For example, if ivAvatar and ivSelected resolve but
    // tvDisplayName does not, it names tvDisplayName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
