/*
 * Gives typed access to an incoming-request row: a ConstraintLayout root with an avatar image, two
 * MaterialButton controls and two text views. inflate builds item_friend_open_request and passes
 * the root to bind, which finds the five children in order and fails on the first missing one.
 * Only a full set reaches the constructor, and getRoot returns the root for adding to a parent.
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

import com.google.android.material.button.MaterialButton;

import app.sybelio.android.R;

public final class ItemFriendOpenRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendRequestAvatar;

  /**
   * Declared as MaterialButton despite its prefix; bind requires a view of that class under this
   * id.
   */
  @NonNull
  public final MaterialButton tvFriendRequestAccept;

  @NonNull
  public final MaterialButton tvFriendRequestDecline;

  @NonNull
  public final AppCompatTextView tvFriendRequestName;

  @NonNull
  public final AppCompatTextView tvFriendSnapchatName;

  /**
   * Stores the views without checks; the two MaterialButton arguments and the two text arguments
   * each share a type, so accept and decline, or the two names, could be swapped without a compile
   * error.
   */
  public ItemFriendOpenRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFriendRequestAvatar,
      @NonNull MaterialButton tvFriendRequestAccept,
      @NonNull MaterialButton tvFriendRequestDecline,
      @NonNull AppCompatTextView tvFriendRequestName,
      @NonNull AppCompatTextView tvFriendSnapchatName) {
    this.rootView = rootView;
    this.ivFriendRequestAvatar = ivFriendRequestAvatar;
    this.tvFriendRequestAccept = tvFriendRequestAccept;
    this.tvFriendRequestDecline = tvFriendRequestDecline;
    this.tvFriendRequestName = tvFriendRequestName;
    this.tvFriendSnapchatName = tvFriendSnapchatName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendOpenRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root itself is returned and bound; attachToParent true
    // requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_friend_open_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendOpenRequestBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failing id is still known once a break reaches the
    // throw.
    int id;
    // A null lookup breaks here; if tvFriendRequestDecline is missing, the avatar and accept
    // button are discarded, the two name views are never searched for, and the exception names
    // tvFriendRequestDecline.
    missingId: {
      id = R.id.ivFriendRequestAvatar;
      AppCompatImageView ivFriendRequestAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendRequestAvatar == null) {
        break missingId;
      }

      // findChildViewById is generic, so the MaterialButton type comes from this variable; a view
      // of another class under this id throws ClassCastException rather than counting as missing.
      id = R.id.tvFriendRequestAccept;
      MaterialButton tvFriendRequestAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendRequestAccept == null) {
        break missingId;
      }

      id = R.id.tvFriendRequestDecline;
      MaterialButton tvFriendRequestDecline = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendRequestDecline == null) {
        break missingId;
      }

      id = R.id.tvFriendRequestName;
      AppCompatTextView tvFriendRequestName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendRequestName == null) {
        break missingId;
      }

      id = R.id.tvFriendSnapchatName;
      AppCompatTextView tvFriendSnapchatName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendSnapchatName == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a non-ConstraintLayout root fails
      // with ClassCastException.
      return new ItemFriendOpenRequestBinding((ConstraintLayout) rootView, ivFriendRequestAvatar,
          tvFriendRequestAccept, tvFriendRequestDecline, tvFriendRequestName, tvFriendSnapchatName);
    }
    // getResourceName turns the stored id into a readable package:type/entry name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
