package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Search screen's views: a container frame and a nested toolbar binding.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
