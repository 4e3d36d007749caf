/*
 * Gives typed access to the fragment_auth layout: three material buttons, a poster image and two
 * text views. bind also requires three Guidelines, gl1 to gl3, which it resolves between the
 * buttons and the image but which no field keeps. All nine lookups run in a fixed order, and the
 * first absent id raises a NullPointerException naming it. Otherwise the constructor receives
 * every resolved view with the root ConstraintLayout.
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

import com.google.android.material.button.MaterialButton;

import app.sybelio.android.R;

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
   * The three Guideline parameters are not assigned to fields, so only the buttons, image and
   * texts are exposed. No argument is checked here.
   */
  public FragmentAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btAuthWithEmail, @NonNull MaterialButton btAuthWithPhoneNumber,
      @NonNull MaterialButton btSnapToInvite, @NonNull Guideline gl1, @NonNull Guideline gl2,
      @NonNull Guideline gl3, @NonNull AppCompatImageView ivLoginPoster,
      @NonNull AppCompatTextView tvLoginAgreementWarning,
      @NonNull AppCompatTextView tvLoginSlogan) {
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
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own top view instead of parent, which is what bind
    // casts. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Holds whichever id was tried last, so a break leaves it naming the missing view. If the
    // three buttons exist but gl2 does not, id equals R.id.gl2, and gl3, the poster and both texts
    // are never looked up.
    int id;
    missingId: {
      id = R.id.btAuthWithEmail;
      // findChildViewById returns null on no match, which is what every null check here relies on.
      MaterialButton btAuthWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (btAuthWithEmail == null) {
        break missingId;
      }

      id = R.id.btAuthWithPhoneNumber;
      MaterialButton btAuthWithPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (btAuthWithPhoneNumber == null) {
        break missingId;
      }

      id = R.id.btSnapToInvite;
      MaterialButton btSnapToInvite = ViewBindings.findChildViewById(rootView, id);
      if (btSnapToInvite == null) {
        break missingId;
      }

      id = R.id.gl1;
      // The guidelines are required exactly like visible views. A missing one aborts bind even
      // though the result never exposes it.
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl2;
      Guideline gl2 = ViewBindings.findChildViewById(rootView, id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.gl3;
      Guideline gl3 = ViewBindings.findChildViewById(rootView, id);
      if (gl3 == null) {
        break missingId;
      }

      id = R.id.ivLoginPoster;
      AppCompatImageView ivLoginPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginPoster == null) {
        break missingId;
      }

      id = R.id.tvLoginAgreementWarning;
      AppCompatTextView tvLoginAgreementWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAgreementWarning == null) {
        break missingId;
      }

      id = R.id.tvLoginSlogan;
      AppCompatTextView tvLoginSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSlogan == null) {
        break missingId;
      }

      // Arguments match the constructor's parameter order, guidelines included. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentAuthBinding((ConstraintLayout) rootView, btAuthWithEmail,
          btAuthWithPhoneNumber, btSnapToInvite, gl1, gl2, gl3, ivLoginPoster,
          tvLoginAgreementWarning, tvLoginSlogan);
    }
    // Only reached after a break. The numeric id is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
