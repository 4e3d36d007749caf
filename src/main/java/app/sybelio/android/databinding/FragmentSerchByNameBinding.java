/*
 * Gives typed access to the views of the fragment_serch_by_name layout: a search field, a results
 * list and three text views. inflate builds the tree unattached, adds it to a parent on request,
 * and calls bind. bind treats the root itself as a second ConstraintLayout argument, then looks up
 * five children by id and throws a NullPointerException naming the first missing one. The
 * constructor stores rootView and those five children.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentSerchByNameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final AppCompatTextView tvEmptyResults;

  @NonNull
  public final AppCompatTextView tvKeyboardHide;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * root and rootView are the same object when built by bind. Only rootView is stored, as the
   * public field and the getRoot result.
   */
  public FragmentSerchByNameBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout root,
      @NonNull final AppCompatEditText etSearch,
      @NonNull final RecyclerView rvSearchResults,
      @NonNull final AppCompatTextView tvEmptyResults,
      @NonNull final AppCompatTextView tvKeyboardHide,
      @NonNull final AppCompatTextView tvUsername
  ) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvSearchResults = rvSearchResults;
    this.tvEmptyResults = tvEmptyResults;
    this.tvKeyboardHide = tvKeyboardHide;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSerchByNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSerchByNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's root, not parent, is returned. attachToParent true
    // with a null parent throws NullPointerException below.
    View root = inflater.inflate(R.layout.fragment_serch_by_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentSerchByNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than with a missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // From here on, id holds the lookup in progress, so the throw below names the child that
      // came back null.
      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.tvEmptyResults;
      AppCompatTextView tvEmptyResults = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyResults == null) {
        break missingId;
      }

      id = R.id.tvKeyboardHide;
      AppCompatTextView tvKeyboardHide = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardHide == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // rootView is cast a second time, which cannot fail because the cast above already
      // succeeded.
      return new FragmentSerchByNameBinding((ConstraintLayout) rootView, root, etSearch,
          rvSearchResults, tvEmptyResults, tvKeyboardHide, tvUsername);
    }
    // Example: if etSearch and rvSearchResults are found but tvEmptyResults is not, the message
    // ends with the resource name of R.id.tvEmptyResults.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
