package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The root is a DrawerLayout, not a ConstraintLayout, and getRoot() returns it as a plain View.
 * Here pbLoading is a LinearProgressIndicator view, unlike the pbLoading bindings of other
 * screens.
 */
public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final LinearProgressIndicator pbLoading;

  @NonNull
  public final RecyclerView rvFeed;

  @NonNull
  public final RecyclerView rvFeedChannels;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final AppCompatTextView tvRefresh;

  /**
   * Stores every view exactly as passed.
   */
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
}
