/*
 * Wraps the picture-options layout with four text-view buttons: cancel, photo library, reset and
 * take picture. Unlike the sibling holders, lookup lives inside the single inflate method and
 * there is no bind or parent overload. The tree is always created without a parent and never
 * attached. Each button id is checked in turn, and a missing one ends in a NullPointerException
 * naming it.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the picture options views. It builds itself from its layout through inflate.
 */
public final class FragmentChangePictureOptionsBinding implements ViewBinding {
  /**
   * Root of the options layout, returned by getRoot; whoever inflates this is responsible for
   * placing it in a container.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOptionsCancel;

  @NonNull
  public final AppCompatTextView btnOptionsPhotoLibrary;

  @NonNull
  public final AppCompatTextView btnOptionsReset;

  @NonNull
  public final AppCompatTextView btnOptionsTakePicture;

  public FragmentChangePictureOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOptionsCancel,
      @NonNull AppCompatTextView btnOptionsPhotoLibrary,
      @NonNull AppCompatTextView btnOptionsReset,
      @NonNull AppCompatTextView btnOptionsTakePicture) {
    this.rootView = rootView;
    this.btnOptionsCancel = btnOptionsCancel;
    this.btnOptionsPhotoLibrary = btnOptionsPhotoLibrary;
    this.btnOptionsReset = btnOptionsReset;
    this.btnOptionsTakePicture = btnOptionsTakePicture;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePictureOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params here and stays detached.
    View rootView = inflater.inflate(R.layout.fragment_change_picture_options, null, false);
    // Set before each lookup so the failure branch knows which button was absent.
    int id;
    // A break from any button check skips the return and falls to the throw below.
    missingId: {
      id = R.id.btnOptionsCancel;
      AppCompatTextView btnOptionsCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsCancel == null) {
        break missingId;
      }

      id = R.id.btnOptionsPhotoLibrary;
      AppCompatTextView btnOptionsPhotoLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsPhotoLibrary == null) {
        break missingId;
      }

      id = R.id.btnOptionsReset;
      AppCompatTextView btnOptionsReset = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsReset == null) {
        break missingId;
      }

      id = R.id.btnOptionsTakePicture;
      AppCompatTextView btnOptionsTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsTakePicture == null) {
        break missingId;
      }

      // Reached only after all four buttons are found; the root must be a ConstraintLayout for the
      // cast to pass.
      return new FragmentChangePictureOptionsBinding((ConstraintLayout) rootView, btnOptionsCancel,
          btnOptionsPhotoLibrary, btnOptionsReset, btnOptionsTakePicture);
    }
    // The id is turned into its full resource name, e.g. ending in ":id/btnOptionsReset" when that
    // button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
