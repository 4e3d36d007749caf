/*
 * Gives typed access to a suggestion row: a ConstraintLayout root with avatar and close images,
 * one MaterialButton, and name and username text views. inflate builds item_friend_suggestion and
 * passes the root to bind, which finds the five children in a fixed order and stops at the first
 * one missing. The constructor runs only when every lookup succeeds, and getRoot returns the root
 * for adding to a parent.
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

public final class ItemFriendSuggestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendSuggestionAvatar;

  @NonNull
  public final AppCompatImageView ivFriendSuggestionClose;

  /**
   * Declared as MaterialButton despite its prefix, so bind accepts only a view of that class under
   * this id.
   */
  @NonNull
  public final MaterialButton tvFriendSuggestionAction;

  @NonNull
  public final AppCompatTextView tvFriendSuggestionName;

  @NonNull
  public final AppCompatTextView tvFriendSuggestionUsername;

  /**
   * Stores the views unchecked; the two image arguments and the two text arguments each share a
   * type, so their order must match the call in bind or views would be swapped without a compile
   * error.
   */
  public ItemFriendSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFriendSuggestionAvatar,
      @NonNull AppCompatImageView ivFriendSuggestionClose,
      @NonNull MaterialButton tvFriendSuggestionAction,
      @NonNull AppCompatTextView tvFriendSuggestionName,
      @NonNull AppCompatTextView tvFriendSuggestionUsername) {
    this.rootView = rootView;
    this.ivFriendSuggestionAvatar = ivFriendSuggestionAvatar;
    this.ivFriendSuggestionClose = ivFriendSuggestionClose;
    this.tvFriendSuggestionAction = tvFriendSuggestionAction;
    this.tvFriendSuggestionName = tvFriendSuggestionName;
    this.tvFriendSuggestionUsername = tvFriendSuggestionUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false gives bind the layout root instead of the parent; with
    // attachToParent true the parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.item_friend_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendSuggestionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failing id is still available once control reaches
    // the throw.
    int id;
    // Each null result breaks out and skips the return; if tvFriendSuggestionUsername alone is
    // missing, the four views found before it are discarded, id stays
    // R.id.tvFriendSuggestionUsername, and that name is reported.
    missingId: {
      id = R.id.ivFriendSuggestionAvatar;
      AppCompatImageView ivFriendSuggestionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendSuggestionAvatar == null) {
        break missingId;
      }

      id = R.id.ivFriendSuggestionClose;
      AppCompatImageView ivFriendSuggestionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendSuggestionClose == null) {
        break missingId;
      }

      // The generic lookup takes its type from this MaterialButton variable; a view of another
      // class under this id throws ClassCastException instead of being treated as absent.
      id = R.id.tvFriendSuggestionAction;
      MaterialButton tvFriendSuggestionAction = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendSuggestionAction == null) {
        break missingId;
      }

      id = R.id.tvFriendSuggestionName;
      AppCompatTextView tvFriendSuggestionName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendSuggestionName == null) {
        break missingId;
      }

      id = R.id.tvFriendSuggestionUsername;
      AppCompatTextView tvFriendSuggestionUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendSuggestionUsername == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all five lookups pass; another root class
      // fails with ClassCastException.
      return new ItemFriendSuggestionBinding((ConstraintLayout) rootView, ivFriendSuggestionAvatar,
          ivFriendSuggestionClose, tvFriendSuggestionAction, tvFriendSuggestionName,
          tvFriendSuggestionUsername);
    }
    // getResourceName converts the failing id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
