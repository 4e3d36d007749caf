package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Avatar step's views. The two Guideline arguments are not stored, so they can't be reached
 * through this binding.
 */
public final class FragmentAuthAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  /**
   * A nested binding, not a View.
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
   * Six AppCompatTextView parameters in a row share one type, so a misordered call compiles and
   * binds the wrong views.
   */
  public FragmentAuthAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline gl1, @NonNull Guideline gl2, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull AppCompatTextView tvAddPhoto,
      @NonNull AppCompatTextView tvChangePicture, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvSkip, @NonNull AppCompatTextView tvSubDescription,
      @NonNull AppCompatTextView tvUseAsProfilePicture) {
    // No argument is checked for null here; @NonNull is only an annotation.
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
}
