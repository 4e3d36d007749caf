/*
 * Gives typed access to the fragment_auth_code layout: a code input field and three text views for
 * description, next and title. bind resolves the input, then two Guidelines, then the texts, in a
 * fixed order. It passes them with the root ConstraintLayout to the constructor, which keeps the
 * input and texts but drops the guidelines. The first absent id aborts with a NullPointerException
 * naming it.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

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
   * gl1 and gl2 are received but not stored, so the binding does not expose them. No argument is
   * checked here.
   */
  public FragmentAuthCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInputCode, @NonNull Guideline gl1, @NonNull Guideline gl2,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvNext,
      @NonNull AppCompatTextView tvTitle) {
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

  @NonNull
  public static FragmentAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root that bind expects. Attachment is done
    // separately when requested.
    View root = inflater.inflate(R.layout.fragment_auth_code, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthCodeBinding bind(@NonNull View rootView) {
    // Records the id under lookup, so after a break it names the absent view. If etInputCode
    // exists but gl1 does not, id equals R.id.gl1 and none of the text views are checked.
    int id;
    missingId: {
      id = R.id.etInputCode;
      AppCompatEditText etInputCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCode == null) {
        break missingId;
      }

      id = R.id.gl1;
      // The guidelines must be present for bind to succeed, even though the result keeps no
      // reference to them.
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl2;
      Guideline gl2 = ViewBindings.findChildViewById(rootView, id);
      if (gl2 == null) {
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

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a ConstraintLayout.
      return new FragmentAuthCodeBinding((ConstraintLayout) rootView, etInputCode, gl1, gl2,
          tvDescription, tvNext, tvTitle);
    }
    // Only reached via break. getResourceName turns the stored id into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
