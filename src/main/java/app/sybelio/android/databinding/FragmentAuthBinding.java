package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Auth screen's views; gl1, gl2 and gl3 are accepted by the constructor but not kept.
 */
public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btAuthWithEmail;

  @NonNull
  public final MaterialButton btAuthWithPhoneNumber;

  @NonNull
  public final MaterialButton btSnapToInvite;

  @NonNull
  public final AppCompatImageView ivLoginPoster;

  @NonNull
  public final AppCompatTextView tvLoginAgreementWarning;

  @NonNull
  public final AppCompatTextView tvLoginSlogan;

  /**
   * Three MaterialButton and three Guideline parameters each share a type, so swapping any two
   * compiles silently.
   */
  public FragmentAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btAuthWithEmail, @NonNull MaterialButton btAuthWithPhoneNumber,
      @NonNull MaterialButton btSnapToInvite, @NonNull Guideline gl1, @NonNull Guideline gl2,
      @NonNull Guideline gl3, @NonNull AppCompatImageView ivLoginPoster,
      @NonNull AppCompatTextView tvLoginAgreementWarning,
      @NonNull AppCompatTextView tvLoginSlogan) {
    // References are stored as given, without null checks.
    this.rootView = rootView;
    this.btAuthWithEmail = btAuthWithEmail;
    this.btAuthWithPhoneNumber = btAuthWithPhoneNumber;
    this.btSnapToInvite = btSnapToInvite;
    this.ivLoginPoster = ivLoginPoster;
    this.tvLoginAgreementWarning = tvLoginAgreementWarning;
    this.tvLoginSlogan = tvLoginSlogan;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same instance that was passed in.
    return rootView;
  }
}
