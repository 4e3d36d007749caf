package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one friend row: portrait, name and mutual friends count.
 */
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
   * The count view comes before the name view. Both are text views, so a swap compiles but shows
   * the count where the name belongs.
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

}
