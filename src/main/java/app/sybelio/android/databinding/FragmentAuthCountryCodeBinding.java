/*
 * Builds a typed view holder for the country-code layout. Both inflate overloads create the view
 * tree from R.layout.fragment_auth_country_code and pass its root to bind. bind looks up every
 * required child by id, wraps the included loading layout in its own binding, and calls the
 * constructor. Callers then reach the back arrow, the loader, the country list and the title
 * through final fields, with the ConstraintLayout root available from getRoot. If any required id
 * is absent, bind throws instead of returning a half-filled object.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentAuthCountryCodeBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts it to ConstraintLayout and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowBack;

  /**
   * A nested binding for an included layout rather than a single view, so the loader's inner views
   * are reached through it.
   */
  @NonNull
  public final LayoutProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvCountryCodes;

  @NonNull
  public final AppCompatTextView tvTitle;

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

  @NonNull
  public static FragmentAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, when given, only supplies layout params. The returned
    // view is therefore the layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.fragment_auth_country_code, parent, false);
    // Attachment is done by hand here, so a true flag needs a non-null parent or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthCountryCodeBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so the code after the block can report exactly which lookup failed.
    int id;
    // Every break skips the return below, so control reaches the lines after this block only when
    // a lookup came back null.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the views below rootView and yields null when none has this id.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.ivArrowBack;
      AppCompatImageView ivArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowBack == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // Looked up as a plain View because it is the root of an included layout; the next line
      // binds that subtree with its own binding class.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_pbLoading = LayoutProgressBarBinding.bind(pbLoading);

      id = R.id.rvCountryCodes;
      RecyclerView rvCountryCodes = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryCodes == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentAuthCountryCodeBinding((ConstraintLayout) rootView, barrier, guidelineLeft,
          guidelineRight, ivArrowBack, binding_pbLoading, rvCountryCodes, tvTitle);
    }
    // getResourceName turns the numeric id into its full name. For example, a missing title gives
    // a message ending in ":id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
