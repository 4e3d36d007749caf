/*
 * Binds the friend-settings layout, which needs just one child: the settings RecyclerView inside a
 * ConstraintLayout root. inflate builds from R.layout.fragment_friend_settings and passes the root
 * to bind. bind either finds the list and returns the holder or throws a NullPointerException
 * naming the id.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.sybelio.android.R;

public final class FragmentFriendSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The only required child; without it bind throws.
   */
  @NonNull
  public final RecyclerView rvSettings;

  public FragmentFriendSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSettings) {
    this.rootView = rootView;
    this.rvSettings = rvSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result equal to the layout root that bind searches.
    View root = inflater.inflate(R.layout.fragment_friend_settings, parent, false);
    // A true flag needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentFriendSettingsBinding bind(@NonNull View rootView) {
    // The only id tried, so any failure names rvSettings.
    int id;
    missingId: {
      id = R.id.rvSettings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new FragmentFriendSettingsBinding((ConstraintLayout) rootView, rvSettings);
    }
    // For example, an absent list gives a message ending in ":id/rvSettings".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
