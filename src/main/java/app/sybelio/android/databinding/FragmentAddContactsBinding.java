/*
 * Gives typed access to the fragment_add_contacts layout: a continue button, an image, and three
 * text views for the title, message and terms. inflate builds the tree and forwards it to bind.
 * bind looks up the five children in field order and passes them with the root ConstraintLayout to
 * the constructor. A failed lookup aborts with a NullPointerException naming that id. No included
 * layouts are involved, so every field is a plain view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.sybelio.android.R;

public final class FragmentAddContactsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btContinue;

  @NonNull
  public final AppCompatImageView ivFindYourDrinkingBuddies;

  @NonNull
  public final AppCompatTextView tvContactMatchInfoMessage;

  @NonNull
  public final AppCompatTextView tvContactMatchInfoTerms;

  @NonNull
  public final AppCompatTextView tvContactMatchInfoTitle;

  /**
   * Stores the views exactly as passed and performs no checks. Presence is guaranteed only for
   * instances built by bind.
   */
  public FragmentAddContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btContinue, @NonNull AppCompatImageView ivFindYourDrinkingBuddies,
      @NonNull AppCompatTextView tvContactMatchInfoMessage,
      @NonNull AppCompatTextView tvContactMatchInfoTerms,
      @NonNull AppCompatTextView tvContactMatchInfoTitle) {
    this.rootView = rootView;
    this.btContinue = btContinue;
    this.ivFindYourDrinkingBuddies = ivFindYourDrinkingBuddies;
    this.tvContactMatchInfoMessage = tvContactMatchInfoMessage;
    this.tvContactMatchInfoTerms = tvContactMatchInfoTerms;
    this.tvContactMatchInfoTitle = tvContactMatchInfoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own top view, which bind needs. A non-null
    // parent still supplies layout params, and attaching is handled below.
    View root = inflater.inflate(R.layout.fragment_add_contacts, parent, false);
    // A true flag requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAddContactsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the view that failed. For
    // example, if btContinue and the image are found but tvContactMatchInfoMessage is not, id
    // equals R.id.tvContactMatchInfoMessage and the remaining two lookups never run.
    int id;
    missingId: {
      id = R.id.btContinue;
      // findChildViewById yields null when nothing matches. That null is the signal for each break
      // below.
      MaterialButton btContinue = ViewBindings.findChildViewById(rootView, id);
      if (btContinue == null) {
        break missingId;
      }

      id = R.id.ivFindYourDrinkingBuddies;
      AppCompatImageView ivFindYourDrinkingBuddies = ViewBindings.findChildViewById(rootView, id);
      if (ivFindYourDrinkingBuddies == null) {
        break missingId;
      }

      id = R.id.tvContactMatchInfoMessage;
      AppCompatTextView tvContactMatchInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMatchInfoMessage == null) {
        break missingId;
      }

      id = R.id.tvContactMatchInfoTerms;
      AppCompatTextView tvContactMatchInfoTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMatchInfoTerms == null) {
        break missingId;
      }

      id = R.id.tvContactMatchInfoTitle;
      AppCompatTextView tvContactMatchInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMatchInfoTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentAddContactsBinding((ConstraintLayout) rootView, btContinue,
          ivFindYourDrinkingBuddies, tvContactMatchInfoMessage, tvContactMatchInfoTerms,
          tvContactMatchInfoTitle);
    }
    // Only reached via break. The numeric id is turned into its resource name so the exception
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
