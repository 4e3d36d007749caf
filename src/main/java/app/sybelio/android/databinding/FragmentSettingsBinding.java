/*
 * Gives typed access to the settings list and app-version text of the fragment_settings layout.
 * inflate builds the tree unattached, adds it to a parent on request, and calls bind. bind looks
 * up both children by id and throws a NullPointerException naming the first one missing. Otherwise
 * it stores them with the ConstraintLayout root in a new instance.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final AppCompatTextView tvAppVersion;

  /**
   * Stores all three arguments; nothing bind finds is discarded.
   */
  public FragmentSettingsBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView rvSettings,
      @NonNull final AppCompatTextView tvAppVersion
  ) {
    this.rootView = rootView;
    this.rvSettings = rvSettings;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is built without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned for bind, with parent used only
    // for layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that its value at the throw names the failed one.
      id = R.id.rvSettings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, rvSettings, tvAppVersion);
    }
    // Example: if rvSettings is found but tvAppVersion is not, id equals R.id.tvAppVersion and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
