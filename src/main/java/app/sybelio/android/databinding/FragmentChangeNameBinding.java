package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Has the same fields as FragmentAuthNameBinding but is a distinct type, so one cannot be passed
 * where the other is expected.
 */
public final class FragmentChangeNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInputName;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The guidelines are required arguments, yet no field keeps them.
   */
  public FragmentChangeNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInputName, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvNext, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInputName = etInputName;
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
