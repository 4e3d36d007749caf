/*
 * Gives typed access to the views of the fragment_me layout, whose root is a NestedScrollView.
 * Both inflate overloads build the tree without attaching it, optionally add it to a parent, and
 * then call bind. bind looks up eighteen children by id in a fixed order and leaves its labeled
 * block at the first missing one, turning that id into a NullPointerException message. When every
 * lookup succeeds, bind passes all the views to the constructor. The constructor keeps every view
 * except the barrier as a public final field, so callers reach the statistics controls, lists and
 * counters without further lookups.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import app.sybelio.android.R;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * The inflated root, cast in bind; getRoot returns it.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final FrameLayout flProgress;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references.
   * The set of referenced views comes from the layout, not from this class.
   */
  @NonNull
  public final Group groupMeStats;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final RecyclerView rvLocationHistory;

  @NonNull
  public final RecyclerView rvStatistics;

  @NonNull
  public final SegmentedButton sbToday;

  @NonNull
  public final SegmentedButton sbTotal;

  @NonNull
  public final SegmentedButtonGroup sbgStatisticPeriod;

  @NonNull
  public final AppCompatTextView tvBuddiesCount;

  @NonNull
  public final AppCompatTextView tvBuddiesCountLabel;

  @NonNull
  public final AppCompatTextView tvChangeAvatar;

  @NonNull
  public final AppCompatTextView tvDrinksCount;

  @NonNull
  public final AppCompatTextView tvDrinksCountLabel;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRankLabel;

  @NonNull
  public final View viewChangeAvatar;

  @NonNull
  public final View viewDivider;

  /**
   * There are nineteen parameters but only eighteen fields: barrierHighest is passed in and
   * dropped. It matters only as a lookup that must succeed in bind.
   */
  public FragmentMeBinding(
      @NonNull final NestedScrollView rootView,
      @NonNull final FrameLayout flProgress,
      @NonNull final Group groupMeStats,
      @NonNull final AppCompatImageView ivUserAvatar,
      @NonNull final RecyclerView rvLocationHistory,
      @NonNull final RecyclerView rvStatistics,
      @NonNull final SegmentedButton sbToday,
      @NonNull final SegmentedButton sbTotal,
      @NonNull final SegmentedButtonGroup sbgStatisticPeriod,
      @NonNull final Barrier barrierHighest,
      @NonNull final AppCompatTextView tvBuddiesCount,
      @NonNull final AppCompatTextView tvBuddiesCountLabel,
      @NonNull final AppCompatTextView tvChangeAvatar,
      @NonNull final AppCompatTextView tvDrinksCount,
      @NonNull final AppCompatTextView tvDrinksCountLabel,
      @NonNull final AppCompatTextView tvRank,
      @NonNull final AppCompatTextView tvRankLabel,
      @NonNull final View viewChangeAvatar,
      @NonNull final View viewDivider
  ) {
    this.rootView = rootView;
    this.flProgress = flProgress;
    this.groupMeStats = groupMeStats;
    this.ivUserAvatar = ivUserAvatar;
    this.rvLocationHistory = rvLocationHistory;
    this.rvStatistics = rvStatistics;
    this.sbToday = sbToday;
    this.sbTotal = sbTotal;
    this.sbgStatisticPeriod = sbgStatisticPeriod;
    this.tvBuddiesCount = tvBuddiesCount;
    this.tvBuddiesCountLabel = tvBuddiesCountLabel;
    this.tvChangeAvatar = tvChangeAvatar;
    this.tvDrinksCount = tvDrinksCount;
    this.tvDrinksCountLabel = tvDrinksCountLabel;
    this.tvRank = tvRank;
    this.tvRankLabel = tvRankLabel;
    this.viewChangeAvatar = viewChangeAvatar;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the NestedScrollView stored by the constructor, which is the root that inflate
    // produced or that was handed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is built
    // without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root; attaching, when asked
    // for, is done by hand below. parent still lends its layout parameters to the root when it is
    // not null.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so its value at the throw is always the id whose lookup
    // returned null.
    int id;
    // Every null check breaks out of this block to the throw below. The return at its end is the
    // only way bind completes normally.
    missingId: {
      id = R.id.flProgress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.groupMeStats;
      Group groupMeStats = ViewBindings.findChildViewById(rootView, id);
      if (groupMeStats == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.rvLocationHistory;
      RecyclerView rvLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvLocationHistory == null) {
        break missingId;
      }

      id = R.id.rvStatistics;
      RecyclerView rvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvStatistics == null) {
        break missingId;
      }

      id = R.id.sbToday;
      SegmentedButton sbToday = ViewBindings.findChildViewById(rootView, id);
      if (sbToday == null) {
        break missingId;
      }

      id = R.id.sbTotal;
      SegmentedButton sbTotal = ViewBindings.findChildViewById(rootView, id);
      if (sbTotal == null) {
        break missingId;
      }

      id = R.id.sbgStatisticPeriod;
      SegmentedButtonGroup sbgStatisticPeriod = ViewBindings.findChildViewById(rootView, id);
      if (sbgStatisticPeriod == null) {
        break missingId;
      }

      // barrierHighest is checked as strictly as the stored views even though the constructor
      // drops it, so removing it from the layout makes bind throw here.
      id = R.id.barrierHighest;
      Barrier barrierHighest = ViewBindings.findChildViewById(rootView, id);
      if (barrierHighest == null) {
        break missingId;
      }

      id = R.id.tvBuddiesCount;
      AppCompatTextView tvBuddiesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBuddiesCount == null) {
        break missingId;
      }

      id = R.id.tvBuddiesCountLabel;
      AppCompatTextView tvBuddiesCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuddiesCountLabel == null) {
        break missingId;
      }

      id = R.id.tvChangeAvatar;
      AppCompatTextView tvChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAvatar == null) {
        break missingId;
      }

      id = R.id.tvDrinksCount;
      AppCompatTextView tvDrinksCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDrinksCount == null) {
        break missingId;
      }

      id = R.id.tvDrinksCountLabel;
      AppCompatTextView tvDrinksCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDrinksCountLabel == null) {
        break missingId;
      }

      id = R.id.tvRank;
      AppCompatTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvRankLabel;
      AppCompatTextView tvRankLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRankLabel == null) {
        break missingId;
      }

      id = R.id.viewChangeAvatar;
      View viewChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewChangeAvatar == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a NestedScrollView.
      // Argument order must match the constructor's parameter list, since several neighbouring
      // parameters share a type and a swap would still compile.
      return new FragmentMeBinding((NestedScrollView) rootView, flProgress, groupMeStats,
          ivUserAvatar, rvLocationHistory, rvStatistics, sbToday, sbTotal, sbgStatisticPeriod,
          barrierHighest, tvBuddiesCount, tvBuddiesCountLabel, tvChangeAvatar, tvDrinksCount,
          tvDrinksCountLabel, tvRank, tvRankLabel, viewChangeAvatar, viewDivider);
    }
    // Example: with flProgress and groupMeStats present but ivUserAvatar absent, bind breaks at
    // the third check. The message then ends with the resource name of R.id.ivUserAvatar, and no
    // later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
