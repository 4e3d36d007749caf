package app.sybelio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yalantis.ucrop.view.UCropView;

/**
 * View references for the crop screen; fields are final, so each binding stays tied to one view
 * tree.
 */
public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLocker;

  /**
   * A nested binding object, not a View; its own views are reached through it.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final UCropView ucrop;

  public ActivityCropBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flLocker,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull LayoutToolbarBinding toolbar,
      @NonNull UCropView ucrop) {
    this.rootView = rootView;
    this.flLocker = flLocker;
    this.pbLoading = pbLoading;
    this.toolbar = toolbar;
    this.ucrop = ucrop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
