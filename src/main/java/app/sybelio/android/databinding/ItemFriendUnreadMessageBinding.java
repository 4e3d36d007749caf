package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one unread message row: portrait, author name, badge, content and date.
 */
public final class ItemFriendUnreadMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivUnreadMessagePortrait;

  @NonNull
  public final AppCompatTextView tvUnreadMessageAuthorName;

  @NonNull
  public final AppCompatTextView tvUnreadMessageBadge;

  @NonNull
  public final AppCompatTextView tvUnreadMessageContent;

  @NonNull
  public final AppCompatTextView tvUnreadMessageDate;

  /**
   * Four text views follow in a fixed order: author name, badge, content, date. They share a type,
   * so a swap compiles and shows the wrong text.
   */
  public ItemFriendUnreadMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView flUnreadMessagePortrait,
      @NonNull AppCompatImageView ivUnreadMessagePortrait,
      @NonNull AppCompatTextView tvUnreadMessageAuthorName,
      @NonNull AppCompatTextView tvUnreadMessageBadge,
      @NonNull AppCompatTextView tvUnreadMessageContent,
      @NonNull AppCompatTextView tvUnreadMessageDate) {
    this.rootView = rootView;
    this.ivUnreadMessagePortrait = ivUnreadMessagePortrait;
    this.tvUnreadMessageAuthorName = tvUnreadMessageAuthorName;
    this.tvUnreadMessageBadge = tvUnreadMessageBadge;
    this.tvUnreadMessageContent = tvUnreadMessageContent;
    this.tvUnreadMessageDate = tvUnreadMessageDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
