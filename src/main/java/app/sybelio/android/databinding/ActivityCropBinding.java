/*
 * Gives typed access to the activity_crop layout. bind looks up a locker frame, two included
 * layouts (progress bar and toolbar) and a uCrop view, in that order. Each included layout is
 * wrapped in its own nested binding before the next lookup. A single NullPointerException names
 * the first id that is absent.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yalantis.ucrop.view.UCropView;

import app.sybelio.android.R;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLocker;

  /**
   * Holds the nested binding of the included progress-bar layout, not the view itself.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  /**
   * Holds the nested binding of the included toolbar layout.
   */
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

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the inflated top view rather than parent, so bind receives
    // the layout root. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    // This branch needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id that was being looked up, which the error message
    // reports.
    int id;
    missingId: {
      id = R.id.flLocker;
      FrameLayout flLocker = ViewBindings.findChildViewById(rootView, id);
      if (flLocker == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // The included progress-bar view is wrapped at once, so any failure inside its nested bind
      // surfaces before toolbar and ucrop are checked.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // As with pbLoading, the included toolbar gets its own nested binding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.ucrop;
      UCropView ucrop = ViewBindings.findChildViewById(rootView, id);
      if (ucrop == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityCropBinding((ConstraintLayout) rootView, flLocker, binding_pbLoading,
          binding_toolbar, ucrop);
    }
    // Only reached via break. The id is converted to its resource name, so the exception names the
    // first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
