package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds one group row: image, display name, and the latest chat message with its time.
 */
public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupImageUrl;

  @NonNull
  public final AppCompatTextView tvGroupDisplayName;

  @NonNull
  public final AppCompatTextView tvLatestChatMessage;

  @NonNull
  public final AppCompatTextView tvLatestChatMessageTime;

  /**
   * The latest message text comes before its time. Both are AppCompatTextView, so a swap compiles
   * and shows the time as the message.
   */
  public ItemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGroupImageUrl,
      @NonNull AppCompatTextView tvGroupDisplayName,
      @NonNull AppCompatTextView tvLatestChatMessage,
      @NonNull AppCompatTextView tvLatestChatMessageTime) {
    this.rootView = rootView;
    this.ivGroupImageUrl = ivGroupImageUrl;
    this.tvGroupDisplayName = tvGroupDisplayName;
    this.tvLatestChatMessage = tvLatestChatMessage;
    this.tvLatestChatMessageTime = tvLatestChatMessageTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
