/*
 * Binds the phone-number entry layout to typed fields: the number input, a country-code label, and
 * description, next, subtitle and title text views. Both inflate overloads create the tree from
 * R.layout.fragment_auth_phone and hand the root to bind. bind checks nine ids one after another,
 * including a barrier and two guidelines. It builds the holder only when every lookup succeeds,
 * and otherwise throws with the missing id's name. getRoot returns the ConstraintLayout root.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentAuthPhoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Input for the number itself; the country code is shown separately in tvCountryCode.
   */
  @NonNull
  public final AppCompatEditText etPhoneNumber;

  /**
   * Text view showing the chosen country code beside the number input.
   */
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

  @NonNull
  public static FragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_auth_phone, parent, false);
    // Adding by hand means a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthPhoneBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the failure path after the labelled block can name it.
    int id;
    // A break from any check jumps past the return to the error lines, so an absent view never
    // yields an instance.
    missingId: {
      // The barrier is checked first; a layout without it fails here even though it is kept in no
      // field.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      AppCompatEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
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

      // A null here means the layout lacks the country-code label.
      id = R.id.tvCountryCode;
      AppCompatTextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvNext;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Nine lookups succeeded; the root must still be a ConstraintLayout or the cast throws.
      return new FragmentAuthPhoneBinding((ConstraintLayout) rootView, barrier, etPhoneNumber,
          guidelineLeft, guidelineRight, tvCountryCode, tvDescription, tvNext, tvSubtitle, tvTitle);
    }
    // getResourceName maps the id to "package:id/name". For example, an absent subtitle produces a
    // message ending in ":id/tvSubtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
