/*
 * Binds the check-in layout: an activity-type picker, a caption field, an included camera layout
 * and several plain views. The plain views are a description text, two dividers and a background.
 * inflate creates the tree from R.layout.fragment_check_in and passes it to bind. bind resolves
 * seven ids in sequence, wraps the camera include in LayoutCameraBinding, and builds the holder
 * only when all succeed. A missing id ends in a NullPointerException naming it, and getRoot
 * returns the ConstraintLayout root.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;
import app.sybelio.android.utils.views.ActivityTypesView;

public final class FragmentCheckInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Custom view from app.sybelio.android.utils.views, found by R.id.activityTypesView.
   */
  @NonNull
  public final ActivityTypesView activityTypesView;

  @NonNull
  public final AppCompatEditText etCaption;

  /**
   * Binding for the included camera layout, so its inner views are reached through this object
   * rather than directly.
   */
  @NonNull
  public final LayoutCameraBinding layoutCamera;

  @NonNull
  public final AppCompatTextView tvCheckInDescription;

  /**
   * Held as a plain View since bind does not need a more specific type for dividers and
   * backgrounds.
   */
  @NonNull
  public final View viewActivityTypesViewDivider;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewCameraDivider;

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

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the layout root, the tree bind searches.
    View root = inflater.inflate(R.layout.fragment_check_in, parent, false);
    // addView is called directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the failure path can name the missing view.
    int id;
    // Each break skips the constructor call and lands on the throw after this block.
    missingId: {
      id = R.id.activityTypesView;
      ActivityTypesView activityTypesView = ViewBindings.findChildViewById(rootView, id);
      if (activityTypesView == null) {
        break missingId;
      }

      id = R.id.etCaption;
      AppCompatEditText etCaption = ViewBindings.findChildViewById(rootView, id);
      if (etCaption == null) {
        break missingId;
      }

      id = R.id.layoutCamera;
      // Retrieved as a View because it is the root of an included layout; the next line binds that
      // subtree.
      View layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }
      // Wrapping happens right after the include is found, before the remaining lookups run.
      LayoutCameraBinding binding_layoutCamera = LayoutCameraBinding.bind(layoutCamera);

      id = R.id.tvCheckInDescription;
      AppCompatTextView tvCheckInDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckInDescription == null) {
        break missingId;
      }

      // A plain View is enough here; a null result still fails the whole bind.
      id = R.id.viewActivityTypesViewDivider;
      View viewActivityTypesViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewActivityTypesViewDivider == null) {
        break missingId;
      }

      id = R.id.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.viewCameraDivider;
      View viewCameraDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraDivider == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must be a ConstraintLayout for the cast.
      return new FragmentCheckInBinding((ConstraintLayout) rootView, activityTypesView, etCaption,
          binding_layoutCamera, tvCheckInDescription, viewActivityTypesViewDivider, viewBackground,
          viewCameraDivider);
    }
    // For example, without the background view the message ends in ":id/viewBackground", built
    // from the id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
