package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a group channel row with its icon, date and title.
 */
public final class ItemFeedChannelGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * tvDate and tvTitle are both AppCompatTextView, so the compiler does not check their order.
   * Keep it as declared.
   */
  public ItemFeedChannelGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
