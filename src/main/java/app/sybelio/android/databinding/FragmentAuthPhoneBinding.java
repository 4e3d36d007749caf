package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the phone screen's views, each in a final field the constructor sets once.
 */
public final class FragmentAuthPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etPhoneNumber;

  @NonNull
  public final AppCompatTextView tvCountryCode;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentAuthPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatEditText etPhoneNumber, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull AppCompatTextView tvCountryCode,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvNext,
      @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etPhoneNumber = etPhoneNumber;
    this.tvCountryCode = tvCountryCode;
    this.tvDescription = tvDescription;
    this.tvNext = tvNext;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
