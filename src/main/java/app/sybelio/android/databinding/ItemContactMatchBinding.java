/*
 * Gives typed access to the views of a contact-match row: a ConstraintLayout root holding one
 * MaterialButton, one portrait image view and two text views. The static bind looks up each child
 * beneath an already inflated root and passes all four to the constructor, and getRoot hands the
 * root back to whoever adds it to the screen. No inflate method is offered here, so callers must
 * inflate the layout themselves before calling bind.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.sybelio.android.R;

public final class ItemContactMatchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btContactMatchAction;

  @NonNull
  public final AppCompatImageView ivContactMatchPortrait;

  @NonNull
  public final AppCompatTextView tvContactMatchContactName;

  @NonNull
  public final AppCompatTextView tvContactMatchDisplayName;

  /**
   * Stores the views as given, with no checks; bind is the path that ensures every one was
   * actually found.
   */
  public ItemContactMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btContactMatchAction,
      @NonNull AppCompatImageView ivContactMatchPortrait,
      @NonNull AppCompatTextView tvContactMatchContactName,
      @NonNull AppCompatTextView tvContactMatchDisplayName) {
    this.rootView = rootView;
    this.btContactMatchAction = btContactMatchAction;
    this.ivContactMatchPortrait = ivContactMatchPortrait;
    this.tvContactMatchContactName = tvContactMatchContactName;
    this.tvContactMatchDisplayName = tvContactMatchDisplayName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemContactMatchBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the child that could not be found, which the code after the block turns into a name.
    int id;
    // Any break skips the return and lands on the throw; for example, if the button is found but
    // ivContactMatchPortrait is not, id stays R.id.ivContactMatchPortrait, the two text lookups
    // never run and no binding is built.
    missingId: {
      id = R.id.btContactMatchAction;
      MaterialButton btContactMatchAction = ViewBindings.findChildViewById(rootView, id);
      if (btContactMatchAction == null) {
        break missingId;
      }

      id = R.id.ivContactMatchPortrait;
      AppCompatImageView ivContactMatchPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivContactMatchPortrait == null) {
        break missingId;
      }

      id = R.id.tvContactMatchContactName;
      AppCompatTextView tvContactMatchContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMatchContactName == null) {
        break missingId;
      }

      id = R.id.tvContactMatchDisplayName;
      AppCompatTextView tvContactMatchDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMatchDisplayName == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new ItemContactMatchBinding((ConstraintLayout) rootView, btContactMatchAction,
          ivContactMatchPortrait, tvContactMatchContactName, tvContactMatchDisplayName);
    }
    // Resources.getResourceName yields the full package:type/entry name, so the message names the
    // missing id instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
