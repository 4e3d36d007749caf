/*
 * Wraps the search result row for a user who is not yet a friend, giving typed access to an
 * avatar, an action button and two text views. inflate builds the layout and passes its root to
 * bind. bind looks up the four children in field order and returns a binding only when all are
 * present. The action button is the one member that distinguishes this row from the other search
 * result rows, so code that handles clicks reaches it through tvSearchAction. The class holds only
 * these final references.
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

import com.google.android.material.button.MaterialButton;

/**
 * Holds a search result row for a user who is not a friend yet.
 */
public final class ItemSearchResultUnknownBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchResultAvatar;

  /**
   * A MaterialButton despite the tv prefix, so text and click handling go through the button API.
   */
  @NonNull
  public final MaterialButton tvSearchAction;

  @NonNull
  public final AppCompatTextView tvSearchResultName;

  @NonNull
  public final AppCompatTextView tvSearchResultUsername;

  /**
   * Copies the four child references and the root as given; nothing is checked, so bind is the
   * path that ensures they exist.
   */
  public ItemSearchResultUnknownBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSearchResultAvatar, @NonNull MaterialButton tvSearchAction,
      @NonNull AppCompatTextView tvSearchResultName,
      @NonNull AppCompatTextView tvSearchResultUsername) {
    this.rootView = rootView;
    this.ivSearchResultAvatar = ivSearchResultAvatar;
    this.tvSearchAction = tvSearchAction;
    this.tvSearchResultName = tvSearchResultName;
    this.tvSearchResultUsername = tvSearchResultUsername;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the root is not attached yet; parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_search_result_unknown, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static ItemSearchResultUnknownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivSearchResultAvatar;
      AppCompatImageView ivSearchResultAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchResultAvatar == null) {
        break missingId;
      }

      id = R.id.tvSearchAction;
      // The button is looked up second, before the text views, so its absence stops the search
      // before the name and username are queried.
      MaterialButton tvSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchAction == null) {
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

      // ClassCastException results if the root is not a ConstraintLayout, after all four ids
      // resolved.
      return new ItemSearchResultUnknownBinding((ConstraintLayout) rootView, ivSearchResultAvatar,
          tvSearchAction, tvSearchResultName, tvSearchResultUsername);
    }
    // id holds the failing lookup's value. For example, if the avatar resolves but tvSearchAction
    // does not, the message ends with that button's resource name and the last two lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
