/*
 * Gives typed access to a chat-list row: a ConstraintLayout root with an activity image, a
 * portrait image, and text views for the last message, the name and the time. inflate builds
 * item_friend_chat and passes its root to bind, which looks up the five children in a fixed order
 * and stops at the first one missing. The constructor runs only when all five are found, and
 * getRoot returns the root for placement in a parent.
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
   * Parameters arrive in bind's lookup order; the two image views share a type, as do the three
   * text views, so any reordering here or in bind would compile and still attach data to the wrong
   * view.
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

  @NonNull
  public static ItemFriendChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so the returned view is its root, which bind then
    // inspects.
    View root = inflater.inflate(R.layout.item_friend_chat, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemFriendChatBinding bind(@NonNull View rootView) {
    // Declared outside the block so the id that failed is still held when control reaches the
    // throw.
    int id;
    // Each null result breaks out, skipping the remaining lookups and the return; if
    // tvFriendLastMessage is missing, both image views found earlier are dropped, id stays
    // R.id.tvFriendLastMessage, and that name appears in the exception.
    missingId: {
      id = R.id.ivFriendActivity;
      AppCompatImageView ivFriendActivity = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendActivity == null) {
        break missingId;
      }

      id = R.id.ivFriendPortrait;
      AppCompatImageView ivFriendPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendPortrait == null) {
        break missingId;
      }

      id = R.id.tvFriendLastMessage;
      AppCompatTextView tvFriendLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendLastMessage == null) {
        break missingId;
      }

      id = R.id.tvFriendName;
      AppCompatTextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      id = R.id.tvFriendTime;
      AppCompatTextView tvFriendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every child is found; a root of another class
      // fails with ClassCastException.
      return new ItemFriendChatBinding((ConstraintLayout) rootView, ivFriendActivity,
          ivFriendPortrait, tvFriendLastMessage, tvFriendName, tvFriendTime);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
