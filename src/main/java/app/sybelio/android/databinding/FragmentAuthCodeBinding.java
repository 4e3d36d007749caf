package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Code entry step's views; the two Guideline arguments are not stored.
 */
public final class FragmentAuthCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInputCode;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * tvDescription, tvNext and tvTitle share one type, so their order must match the parameters
   * exactly.
   */
  public FragmentAuthCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInputCode, @NonNull Guideline gl1, @NonNull Guideline gl2,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvNext,
      @NonNull AppCompatTextView tvTitle) {
    // Stored as given, with no null check.
    this.rootView = rootView;
    this.etInputCode = etInputCode;
    this.tvDescription = tvDescription;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
