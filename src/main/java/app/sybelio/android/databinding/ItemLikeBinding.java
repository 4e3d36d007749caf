package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one row in a list of likes: avatar, name and username.
 */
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
   * Name comes before username. Both are AppCompatTextView, so a swapped call still compiles.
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

}
