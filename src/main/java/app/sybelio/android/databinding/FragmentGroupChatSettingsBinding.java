/*
 * Binds the group-chat settings layout to an included loader, wrapped in
 * LayoutInvertedProgressBarBinding, and the settings RecyclerView. inflate creates the tree from
 * R.layout.fragment_group_chat_settings and passes it to bind. bind finds and binds the include,
 * then finds the list, and returns the holder only if both exist. Otherwise it throws a
 * NullPointerException naming the id.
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

public final class FragmentGroupChatSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A binding for the included loader layout, not a bare view.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvSettings;

  public FragmentGroupChatSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvSettings) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvSettings = rvSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and attachment off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result equal to the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_group_chat_settings, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentGroupChatSettingsBinding bind(@NonNull View rootView) {
    // Holds the current id so the throw below can name it.
    int id;
    missingId: {
      id = R.id.pbLoading;
      // Fetched as a View because it is an include's root; it is bound separately on the next
      // line.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvSettings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout.
      return new FragmentGroupChatSettingsBinding((ConstraintLayout) rootView, binding_pbLoading,
          rvSettings);
    }
    // For example, with no settings list the message ends in ":id/rvSettings".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
