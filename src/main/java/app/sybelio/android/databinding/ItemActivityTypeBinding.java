/*
 * Gives typed access to the image inside the item_activity_type layout. inflate builds the tree
 * unattached, adds it to a parent on request, and calls bind. bind looks up the image by id and
 * throws a NullPointerException naming that id if it is absent. Otherwise it stores the image with
 * the ConstraintLayout root.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class ItemActivityTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivActivityType;

  /**
   * Stores both arguments as fields.
   */
  public ItemActivityTypeBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView ivActivityType
  ) {
    this.rootView = rootView;
    this.ivActivityType = ivActivityType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_activity_type, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemActivityTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id at the throw is always R.id.ivActivityType.
      id = R.id.ivActivityType;
      AppCompatImageView ivActivityType = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemActivityTypeBinding((ConstraintLayout) rootView, ivActivityType);
    }
    // The message ends with the resource name that getResourceName returns for
    // R.id.ivActivityType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
