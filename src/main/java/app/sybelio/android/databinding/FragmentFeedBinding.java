/*
 * Binds the feed layout, whose root is a DrawerLayout, to a linear progress indicator, two
 * RecyclerViews, a SwipeRefreshLayout and a refresh text view. Both inflate overloads build from
 * R.layout.fragment_feed and hand the root to bind. bind looks up the five ids in turn and
 * constructs the holder only when each is found. A missing one produces a NullPointerException
 * naming it.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.sybelio.android.R;

public final class FragmentFeedBinding implements ViewBinding {
  /**
   * Root is a DrawerLayout, not a ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  public final DrawerLayout rootView;

  /**
   * A direct LinearProgressIndicator here, not a nested binding of an included layout as the
   * loaders in the other holders are.
   */
  @NonNull
  public final LinearProgressIndicator pbLoading;

  /**
   * rvFeed and rvFeedChannels are separate lists, each needing its own id in the layout.
   */
  @NonNull
  public final RecyclerView rvFeed;

  @NonNull
  public final RecyclerView rvFeedChannels;

  /**
   * Swipe-to-refresh container; bind looks it up by id like any other child.
   */
  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final AppCompatTextView tvRefresh;

  public FragmentFeedBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearProgressIndicator pbLoading, @NonNull RecyclerView rvFeed,
      @NonNull RecyclerView rvFeedChannels, @NonNull SwipeRefreshLayout slRefresh,
      @NonNull AppCompatTextView tvRefresh) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvFeed = rvFeed;
    this.rvFeedChannels = rvFeedChannels;
    this.slRefresh = slRefresh;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the drawer root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the DrawerLayout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Keeps the last id tried for the error message.
    int id;
    missingId: {
      id = R.id.pbLoading;
      // Typed directly as the indicator; a null result means the layout lacks R.id.pbLoading.
      LinearProgressIndicator pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvFeed;
      RecyclerView rvFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvFeed == null) {
        break missingId;
      }

      id = R.id.rvFeedChannels;
      RecyclerView rvFeedChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedChannels == null) {
        break missingId;
      }

      id = R.id.slRefresh;
      SwipeRefreshLayout slRefresh = ViewBindings.findChildViewById(rootView, id);
      if (slRefresh == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      AppCompatTextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a DrawerLayout.
      return new FragmentFeedBinding((DrawerLayout) rootView, pbLoading, rvFeed, rvFeedChannels,
          slRefresh, tvRefresh);
    }
    // For example, a missing channel list gives a message ending in ":id/rvFeedChannels".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
