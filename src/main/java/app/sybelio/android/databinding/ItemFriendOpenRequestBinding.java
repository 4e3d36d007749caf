package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binds an open friend request row. tvFriendRequestAccept and tvFriendRequestDecline are
 * MaterialButton fields despite their prefix, so the button API applies to them.
 */
public final class ItemFriendOpenRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendRequestAvatar;

  @NonNull
  public final MaterialButton tvFriendRequestAccept;

  @NonNull
  public final MaterialButton tvFriendRequestDecline;

  @NonNull
  public final AppCompatTextView tvFriendRequestName;

  @NonNull
  public final AppCompatTextView tvFriendSnapchatName;

  /**
   * Accept comes before decline among the two MaterialButton arguments. Swapping them compiles and
   * swaps the buttons.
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

}
