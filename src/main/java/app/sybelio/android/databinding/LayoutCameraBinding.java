/*
 * View binding for a ConstraintLayout root holding a preview image and a description text. bind
 * looks up each child by resource id inside a labelled block. Each step writes its id to id before
 * looking, so a failed lookup breaks out with id naming the missing view, and the code after the
 * block turns that into the exception message.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the check-in photo area.
 */
public final class LayoutCameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final AppCompatTextView tvCameraDescription;

  public LayoutCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPreview, @NonNull AppCompatTextView tvCameraDescription) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.tvCameraDescription = tvCameraDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static LayoutCameraBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup returned null. Finishing it normally means the
    // return below ran.
    missingId: {
      id = R.id.ivPreview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tvCameraDescription;
      AppCompatTextView tvCameraDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraDescription == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root of another type throws
      // ClassCastException.
      return new LayoutCameraBinding((ConstraintLayout) rootView, ivPreview, tvCameraDescription);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
