package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the check-in photo options sheet views.
 */
public final class FragmentPhotoCheckInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnOptionsCancel;

  @NonNull
  public final AppCompatTextView btnOptionsPhotoLibrary;

  @NonNull
  public final AppCompatTextView btnOptionsRemove;

  @NonNull
  public final AppCompatTextView btnOptionsTakePicture;

  public FragmentPhotoCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnOptionsCancel,
      @NonNull AppCompatTextView btnOptionsPhotoLibrary,
      @NonNull AppCompatTextView btnOptionsRemove,
      @NonNull AppCompatTextView btnOptionsTakePicture) {
    this.rootView = rootView;
    this.btnOptionsCancel = btnOptionsCancel;
    this.btnOptionsPhotoLibrary = btnOptionsPhotoLibrary;
    this.btnOptionsRemove = btnOptionsRemove;
    this.btnOptionsTakePicture = btnOptionsTakePicture;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentPhotoCheckInBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.btnOptionsRemove;
      AppCompatTextView btnOptionsRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsRemove == null) {
        break missingId;
      }

      id = R.id.btnOptionsTakePicture;
      AppCompatTextView btnOptionsTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionsTakePicture == null) {
        break missingId;
      }

      return new FragmentPhotoCheckInBinding((ConstraintLayout) rootView, btnOptionsCancel,
          btnOptionsPhotoLibrary, btnOptionsRemove, btnOptionsTakePicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
