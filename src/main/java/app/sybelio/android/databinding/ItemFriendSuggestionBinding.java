package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds a friend suggestion row. tvFriendSuggestionAction is a MaterialButton, not a text view,
 * despite its prefix.
 */
public final class ItemFriendSuggestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendSuggestionAvatar;

  @NonNull
  public final AppCompatImageView ivFriendSuggestionClose;

  @NonNull
  public final MaterialButton tvFriendSuggestionAction;

  @NonNull
  public final AppCompatTextView tvFriendSuggestionName;

  @NonNull
  public final AppCompatTextView tvFriendSuggestionUsername;

  /**
   * Name comes before username among the text arguments, and avatar before close among the image
   * ones. Each pair shares a type, so the order is the only guard.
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

}
