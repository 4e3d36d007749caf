package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemActivityTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivActivityType;

  /**
   * The image view is the only child exposed. Both arguments must be non-null.
   */
  public ItemActivityTypeBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView ivActivityType
  ) {
    this.rootView = rootView;
    this.ivActivityType = ivActivityType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
