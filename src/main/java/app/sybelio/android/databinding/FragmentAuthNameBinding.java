/*
 * Gives typed access to the name-entry layout: one edit field for the name plus description, next
 * and title text views. inflate creates the tree from R.layout.fragment_auth_name and passes it to
 * bind. bind checks six ids in turn, including the two guidelines, and builds the holder only when
 * all are found. A missing child raises a NullPointerException naming that id, and getRoot returns
 * the ConstraintLayout root.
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

public final class FragmentAuthNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Edit field where the name is typed; the text views around it are read-only.
   */
  @NonNull
  public final AppCompatEditText etInputName;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentAuthNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etInputName, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvNext, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInputName = etInputName;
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
  public static FragmentAuthNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: no layout params come from a container and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result equal to the layout root so bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_auth_name, parent, false);
    // A non-null parent is required when this flag is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentAuthNameBinding bind(@NonNull View rootView) {
    // Records the id being looked up; after a failed lookup it still holds that id for the error
    // text.
    int id;
    missingId: {
      id = R.id.etInputName;
      AppCompatEditText etInputName = ViewBindings.findChildViewById(rootView, id);
      if (etInputName == null) {
        break missingId;
      }

      // The guidelines must exist for bind to succeed even though the constructor keeps no field
      // for them.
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentAuthNameBinding((ConstraintLayout) rootView, etInputName, guidelineLeft,
          guidelineRight, tvDescription, tvNext, tvTitle);
    }
    // Resolves the numeric id to its full resource name. For example, a layout lacking etInputName
    // yields a message ending in ":id/etInputName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
