/*
 * Holds typed references for the chat-list layout: an included loading layout, wrapped in its own
 * binding, and the RecyclerView of chats. inflate builds from R.layout.fragment_chats and passes
 * the root to bind. bind finds the include, binds it, then finds the list, and builds the holder
 * only if both exist. A missing id ends in a NullPointerException naming it.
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

public final class FragmentChatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding object rather than a view, so the loader's own children are reached through
   * it.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvChats;

  public FragmentChatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvChats) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvChats = rvChats;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is neither attached nor given container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as this layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbLoading;
      // Found as a plain View because it is the root of an included layout, which the next line
      // binds separately.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Binding the include happens before the list lookup, so a broken include is detected before
      // rvChats is checked.
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvChats;
      RecyclerView rvChats = ViewBindings.findChildViewById(rootView, id);
      if (rvChats == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws at this cast.
      return new FragmentChatsBinding((ConstraintLayout) rootView, binding_pbLoading, rvChats);
    }
    // For example, a missing list gives a message ending in ":id/rvChats".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
