package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Same fields and FrameLayout root as ItemFriendMessageBinding. Separate types let each layout
 * keep its own binding.
 */
public final class ItemMineMessageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  /**
   * The message text comes before its time. Swapping the two text views still compiles.
   */
  public ItemMineMessageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvMessageTime) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
