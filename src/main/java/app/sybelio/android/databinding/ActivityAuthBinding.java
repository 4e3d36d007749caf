package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the auth screen's views; all fields are final and assigned only in the constructor.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  public ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull LayoutInvertedProgressBarBinding pbLoading) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same instance that was passed in as rootView.
    return rootView;
  }
}
