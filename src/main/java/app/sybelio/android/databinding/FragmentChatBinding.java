/*
 * Binds the single-chat layout to two typed fields: a ChatView and the RecyclerView listing
 * messages. Only the parent-taking inflate exists, which builds from R.layout.fragment_chat and
 * hands the root to bind. bind requires both children and otherwise throws naming the absent id.
 * getRoot exposes the ConstraintLayout root.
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
import app.sybelio.android.utils.views.ChatView;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Custom view type taken from app.sybelio.android.utils.views; bind looks it up by
   * R.id.chatView.
   */
  @NonNull
  public final ChatView chatView;

  @NonNull
  public final RecyclerView rvChat;

  public FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull RecyclerView rvChat) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.rvChat = rvChat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind expects, instead of the
    // parent.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // Attaching here requires a non-null parent; with attachToParent true and a null parent,
    // addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup for use in the error message.
    int id;
    missingId: {
      id = R.id.chatView;
      ChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.rvChat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentChatBinding((ConstraintLayout) rootView, chatView, rvChat);
    }
    // For example, a layout without the list yields a message ending in ":id/rvChat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
