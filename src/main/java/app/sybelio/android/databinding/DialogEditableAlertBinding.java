package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the editable alert dialog's views; only rootView, etInput and tvPositiveButton are
 * reachable through it.
 */
public final class DialogEditableAlertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatTextView tvPositiveButton;

  /**
   * Four parameters share the AppCompatTextView type, so a swapped argument still compiles.
   */
  public DialogEditableAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvPositiveButton,
      @NonNull AppCompatTextView tvNegativeButton) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvPositiveButton = tvPositiveButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
