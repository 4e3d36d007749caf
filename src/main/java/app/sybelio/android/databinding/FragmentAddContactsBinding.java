package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Add-contacts screen's views; all six fields are final and set once in the constructor.
 */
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
   * Three AppCompatTextView parameters sit side by side, so passing them in the wrong order
   * compiles and binds the wrong views without any error.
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
    // Returns rootView as stored.
    return rootView;
  }
}
