/*
 * Binds the comments layout to typed fields: a ChatView, an included loader wrapped in
 * LayoutInvertedProgressBarBinding, and the comments RecyclerView. inflate builds from
 * R.layout.fragment_comments and passes the root to bind. bind resolves the three ids in that
 * order and returns the holder only when all are found. Otherwise it throws a NullPointerException
 * naming the missing id.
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

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChatView chatView;

  /**
   * Nested binding of the included loader layout rather than a single view.
   */
  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvComments;

  public FragmentCommentsBinding(@NonNull ConstraintLayout rootView, @NonNull ChatView chatView,
      @NonNull LayoutInvertedProgressBarBinding pbLoading, @NonNull RecyclerView rvComments) {
    this.rootView = rootView;
    this.chatView = chatView;
    this.pbLoading = pbLoading;
    this.rvComments = rvComments;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is this layout's root, as bind expects.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    // A true flag with a null parent would fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Carries the id being looked up into the error path after the block.
    int id;
    missingId: {
      id = R.id.chatView;
      ChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // The include's root is fetched as a View and then bound with its own binding class on the
      // next line.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LayoutInvertedProgressBarBinding binding_pbLoading = LayoutInvertedProgressBarBinding.bind(pbLoading);

      id = R.id.rvComments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root or throws ClassCastException.
      return new FragmentCommentsBinding((ConstraintLayout) rootView, chatView, binding_pbLoading,
          rvComments);
    }
    // For example, if rvComments is absent the message ends in ":id/rvComments".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
