/*
 * Binds an existing view tree with a root ConstraintLayout and a suggestions RecyclerView. Only
 * bind is offered, so callers must pass a view already inflated with this structure.
 */
package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentAddFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSuggestions;

  /**
   * Does no checks, so rvSuggestions is guaranteed non-null only when built by bind.
   */
  public FragmentAddFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSuggestions) {
    this.rootView = rootView;
    this.rvSuggestions = rvSuggestions;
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
  public static FragmentAddFriendsBinding bind(@NonNull View rootView) {
    // With a single lookup, any break leaves id equal to R.id.rvSuggestions.
    int id;
    missingId: {
      id = R.id.rvSuggestions;
      RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new FragmentAddFriendsBinding((ConstraintLayout) rootView, rvSuggestions);
    }
    // Only reached via break. The id is resolved to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
