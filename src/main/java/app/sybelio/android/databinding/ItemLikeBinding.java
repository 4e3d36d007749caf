/*
 * Exposes the avatar, name and username views of a like row whose root is a ConstraintLayout.
 * inflate builds item_like and passes the root to bind, which looks up the three children in order
 * and calls the constructor only when all are present. getRoot returns the root so it can be
 * placed in a parent.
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

public final class ItemLikeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLikeAvatar;

  @NonNull
  public final AppCompatTextView tvLikeName;

  @NonNull
  public final AppCompatTextView tvLikeUsername;

  /**
   * Takes the views in bind's order; tvLikeName and tvLikeUsername share a type, so swapping them
   * would compile and show each value in the other's view.
   */
  public ItemLikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLikeAvatar, @NonNull AppCompatTextView tvLikeName,
      @NonNull AppCompatTextView tvLikeUsername) {
    this.rootView = rootView;
    this.ivLikeAvatar = ivLikeAvatar;
    this.tvLikeName = tvLikeName;
    this.tvLikeUsername = tvLikeUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root for bind; attachToParent true then requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemLikeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so a break leaves the failing id in place for the
    // message.
    int id;
    // A null lookup breaks to the throw; if tvLikeName is missing, the avatar found first is
    // dropped, tvLikeUsername is never searched for, and the exception names tvLikeName.
    missingId: {
      id = R.id.ivLikeAvatar;
      AppCompatImageView ivLikeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeAvatar == null) {
        break missingId;
      }

      id = R.id.tvLikeName;
      AppCompatTextView tvLikeName = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeName == null) {
        break missingId;
      }

      id = R.id.tvLikeUsername;
      AppCompatTextView tvLikeUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeUsername == null) {
        break missingId;
      }

      // The cast happens only after all three children are found; a root of another class fails
      // with ClassCastException.
      return new ItemLikeBinding((ConstraintLayout) rootView, ivLikeAvatar, tvLikeName,
          tvLikeUsername);
    }
    // getResourceName turns the failing id into package:type/entry form for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
