package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one chat list row with portrait, activity icon, name, last message and time.
 */
public final class ItemFriendChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFriendActivity;

  @NonNull
  public final AppCompatImageView ivFriendPortrait;

  @NonNull
  public final AppCompatTextView tvFriendLastMessage;

  @NonNull
  public final AppCompatTextView tvFriendName;

  @NonNull
  public final AppCompatTextView tvFriendTime;

  /**
   * Same-typed arguments still compile when swapped, so keep this order: activity before portrait,
   * then last message, name and time.
   */
  public ItemFriendChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFriendActivity,
      @NonNull AppCompatImageView ivFriendPortrait,
      @NonNull AppCompatTextView tvFriendLastMessage,
      @NonNull AppCompatTextView tvFriendName, @NonNull AppCompatTextView tvFriendTime) {
    this.rootView = rootView;
    this.ivFriendActivity = ivFriendActivity;
    this.ivFriendPortrait = ivFriendPortrait;
    this.tvFriendLastMessage = tvFriendLastMessage;
    this.tvFriendName = tvFriendName;
    this.tvFriendTime = tvFriendTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
