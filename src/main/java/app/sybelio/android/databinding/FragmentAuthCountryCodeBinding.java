package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the country code screen's views in final fields set once, so inflating the layout again
 * needs a new binding.
 */
public final class FragmentAuthCountryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowBack;

  @NonNull
  public final LayoutProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvCountryCodes;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The barrier and guidelines are required arguments but are not stored, so no field reaches them
   * later.
   */
  public FragmentAuthCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull AppCompatImageView ivArrowBack, @NonNull LayoutProgressBarBinding pbLoading,
      @NonNull RecyclerView rvCountryCodes, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivArrowBack = ivArrowBack;
    this.pbLoading = pbLoading;
    this.rvCountryCodes = rvCountryCodes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
