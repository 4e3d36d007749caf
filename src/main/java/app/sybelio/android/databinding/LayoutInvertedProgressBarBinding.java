/*
 * View binding for a layout whose root is a FrameLayout and which binds no children. bind
 * therefore only checks the root for null and casts it.
 */
package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the full-screen progress overlay.
 */
public final class LayoutInvertedProgressBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public LayoutInvertedProgressBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInvertedProgressBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException.
    return new LayoutInvertedProgressBarBinding((FrameLayout) rootView);
  }
}
