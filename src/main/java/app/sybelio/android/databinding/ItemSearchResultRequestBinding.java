/*
 * Maps the pending-request search result row to a binding with an avatar image and two text views.
 * inflate creates the row from its layout and delegates to bind, which performs the id lookups in
 * a fixed order. Construction happens only once every child is found; otherwise bind throws with
 * the resource name of the first absent id. The resulting object is an immutable set of view
 * references whose root is exposed through getRoot.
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

import app.sybelio.android.R;

/**
 * Holds a search result row for a pending request.
 */
public final class ItemSearchResultRequestBinding implements ViewBinding {
  /**
   * Same object that bind received; exposed through getRoot for adapters and containers.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchResultAvatar;

  @NonNull
  public final AppCompatTextView tvSearchResultName;

  @NonNull
  public final AppCompatTextView tvSearchResultUsername;

  public ItemSearchResultRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSearchResultAvatar,
      @NonNull AppCompatTextView tvSearchResultName,
      @NonNull AppCompatTextView tvSearchResultUsername) {
    this.rootView = rootView;
    this.ivSearchResultAvatar = ivSearchResultAvatar;
    this.tvSearchResultName = tvSearchResultName;
    this.tvSearchResultUsername = tvSearchResultUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root detached while still letting parent shape
    // its layout params.
    View root = inflater.inflate(R.layout.item_search_result_request, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, because parent is dereferenced
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemSearchResultRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSearchResultAvatar;
      AppCompatImageView ivSearchResultAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchResultAvatar == null) {
        break missingId;
      }

      id = R.id.tvSearchResultName;
      AppCompatTextView tvSearchResultName = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultName == null) {
        break missingId;
      }

      id = R.id.tvSearchResultUsername;
      AppCompatTextView tvSearchResultUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultUsername == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for any other root type; it runs
      // after all children have resolved.
      return new ItemSearchResultRequestBinding((ConstraintLayout) rootView, ivSearchResultAvatar,
          tvSearchResultName, tvSearchResultUsername);
    }
    // Because id is reassigned before each lookup, it names the view that failed. For example, if
    // the avatar is absent, the name and username are never queried, and the message carries the
    // avatar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
