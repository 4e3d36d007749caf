package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ActivityTypesView;

/**
 * Holds the check-in screen's views. The three View fields have no narrower type, so only View
 * methods apply without a cast.
 */
public final class FragmentCheckInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActivityTypesView activityTypesView;

  @NonNull
  public final AppCompatEditText etCaption;

  @NonNull
  public final LayoutCameraBinding layoutCamera;

  @NonNull
  public final AppCompatTextView tvCheckInDescription;

  @NonNull
  public final View viewActivityTypesViewDivider;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewCameraDivider;

  /**
   * layoutCamera arrives as a LayoutCameraBinding rather than a view. Every argument is stored as
   * is, with no null check.
   */
  public FragmentCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActivityTypesView activityTypesView, @NonNull AppCompatEditText etCaption,
      @NonNull LayoutCameraBinding layoutCamera, @NonNull AppCompatTextView tvCheckInDescription,
      @NonNull View viewActivityTypesViewDivider, @NonNull View viewBackground,
      @NonNull View viewCameraDivider) {
    this.rootView = rootView;
    this.activityTypesView = activityTypesView;
    this.etCaption = etCaption;
    this.layoutCamera = layoutCamera;
    this.tvCheckInDescription = tvCheckInDescription;
    this.viewActivityTypesViewDivider = viewActivityTypesViewDivider;
    this.viewBackground = viewBackground;
    this.viewCameraDivider = viewCameraDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
