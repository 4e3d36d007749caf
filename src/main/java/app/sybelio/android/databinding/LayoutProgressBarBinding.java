/*
 * View binding for a FrameLayout root with no bound children. bind just rejects null and casts the
 * given root.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the progress overlay.
 */
public final class LayoutProgressBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public LayoutProgressBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type throws ClassCastException.
    return new LayoutProgressBarBinding((FrameLayout) rootView);
  }
}
