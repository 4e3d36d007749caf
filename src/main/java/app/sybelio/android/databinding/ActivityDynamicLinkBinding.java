package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the root layout; no child views are bound.
 */
public final class ActivityDynamicLinkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityDynamicLinkBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object that was passed to the constructor.
    return rootView;
  }
}
