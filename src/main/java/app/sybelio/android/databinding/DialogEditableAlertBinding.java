/*
 * Gives typed access to the dialog_editable_alert layout: one edit field, a title, a content text
 * and two text views serving as positive and negative actions. inflate passes the tree to bind.
 * bind resolves the five children in field order and passes them with the root ConstraintLayout to
 * the constructor. The first absent id ends the lookups and is reported in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

/**
 * Holds the editable alert dialog's views.
 */
public final class DialogEditableAlertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvContent;

  /**
   * Typed as a text view even though it acts as the positive action, so click handling is set on
   * it directly.
   */
  @NonNull
  public final AppCompatTextView tvPositiveButton;

  @NonNull
  public final AppCompatTextView tvNegativeButton;

  /**
   * Accepts already-resolved views and validates nothing, so only bind guarantees they exist.
   */
  public DialogEditableAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInput, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvPositiveButton,
      @NonNull AppCompatTextView tvNegativeButton) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvPositiveButton = tvPositiveButton;
    this.tvNegativeButton = tvNegativeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditableAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditableAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the dialog layout's own root, not parent, which is what bind casts. Attachment
    // is done separately through addView when asked.
    View root = inflater.inflate(R.layout.dialog_editable_alert, parent, false);
    // When true, parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static DialogEditableAlertBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. A break leaves it pointing at the view that was not
    // found. For example, a missing tvContent stops the sequence with id equal to R.id.tvContent,
    // and the two button lookups are skipped.
    int id;
    missingId: {
      id = R.id.etInput;
      // findChildViewById returns null when no matching view exists. Each null check relies on
      // this to trigger the break.
      AppCompatEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPositiveButton;
      AppCompatTextView tvPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (tvPositiveButton == null) {
        break missingId;
      }

      id = R.id.tvNegativeButton;
      AppCompatTextView tvNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (tvNegativeButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new DialogEditableAlertBinding((ConstraintLayout) rootView, etInput, tvTitle,
          tvContent, tvPositiveButton, tvNegativeButton);
    }
    // Only reached after a break. getResourceName converts the stored id into a resource name so
    // the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
