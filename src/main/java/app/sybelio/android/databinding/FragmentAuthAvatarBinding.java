/*
 * Gives typed access to the fragment_auth_avatar layout: an avatar image, an included progress-bar
 * layout and six text views. bind first requires two Guidelines, gl1 and gl2, then resolves the
 * remaining children in field order, wrapping the progress layout in its own binding. Everything
 * goes with the root ConstraintLayout into the constructor. Any absent id, including either
 * guideline, aborts with a NullPointerException naming it.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentAuthAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  /**
   * Holds the nested binding of the included progress-bar layout, not the raw view.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final AppCompatTextView tvAddPhoto;

  @NonNull
  public final AppCompatTextView tvChangePicture;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvSkip;

  @NonNull
  public final AppCompatTextView tvSubDescription;

  @NonNull
  public final AppCompatTextView tvUseAsProfilePicture;

  /**
   * gl1 and gl2 are accepted as parameters but not assigned to any field, so holders of this
   * binding cannot reach them. Nothing here is null-checked, so presence is guaranteed only via
   * bind.
   */
  public FragmentAuthAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline gl1, @NonNull Guideline gl2, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull AppCompatTextView tvAddPhoto,
      @NonNull AppCompatTextView tvChangePicture, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvSkip, @NonNull AppCompatTextView tvSubDescription,
      @NonNull AppCompatTextView tvUseAsProfilePicture) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.pbLoading = pbLoading;
    this.tvAddPhoto = tvAddPhoto;
    this.tvChangePicture = tvChangePicture;
    this.tvDescription = tvDescription;
    this.tvSkip = tvSkip;
    this.tvSubDescription = tvSubDescription;
    this.tvUseAsProfilePicture = tvUseAsProfilePicture;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root that bind casts. A non-null parent
    // still contributes layout params, and attaching is done separately.
    View root = inflater.inflate(R.layout.fragment_auth_avatar, parent, false);
    // When true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthAvatarBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it names the failing view. Because the
    // guidelines are checked first, a layout lacking gl2 fails with R.id.gl2 before ivUserAvatar
    // or any text view is looked up.
    int id;
    missingId: {
      id = R.id.gl1;
      // The guidelines are looked up and null-checked like every other child, so they are required
      // for bind to succeed even though no field keeps them.
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl2;
      Guideline gl2 = ViewBindings.findChildViewById(rootView, id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // The included progress view is wrapped at once. A failure in its nested bind surfaces
      // before the six text views are checked.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.tvAddPhoto;
      AppCompatTextView tvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPhoto == null) {
        break missingId;
      }

      id = R.id.tvChangePicture;
      AppCompatTextView tvChangePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePicture == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvSubDescription;
      AppCompatTextView tvSubDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDescription == null) {
        break missingId;
      }

      // This is the last of nine lookups. Reaching the constructor means all nine ids were found.
      id = R.id.tvUseAsProfilePicture;
      AppCompatTextView tvUseAsProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvUseAsProfilePicture == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout. gl1 and gl2 are passed here only to satisfy the constructor signature.
      return new FragmentAuthAvatarBinding((ConstraintLayout) rootView, gl1, gl2, ivUserAvatar,
          binding_pbLoading, tvAddPhoto, tvChangePicture, tvDescription, tvSkip, tvSubDescription,
          tvUseAsProfilePicture);
    }
    // Only reached via break. getResourceName converts the stored id to its resource name, so the
    // exception identifies which of the nine lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
