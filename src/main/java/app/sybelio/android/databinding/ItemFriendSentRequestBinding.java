package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a sent friend request row: avatar, close icon and name.
 */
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
   * Avatar and close icon are both AppCompatImageView. The avatar comes first, and a swap would
   * still compile.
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

}
