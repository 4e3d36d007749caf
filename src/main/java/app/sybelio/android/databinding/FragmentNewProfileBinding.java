/*
 * Gives typed access to the views of the fragment_new_profile layout, whose root is a
 * NestedScrollView. inflate builds the tree unattached, adds it to a parent only when asked, and
 * hands the root to bind. bind looks up nineteen children by id, starting with one barrier and two
 * guidelines, and throws a NullPointerException naming the first id it cannot find. When all are
 * found, bind calls the constructor, which keeps the avatar and notification images, both lists,
 * the segmented statistic-period controls, the action and counter texts and the divider as public
 * final fields. The three layout helpers are required but not kept.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import app.sybelio.android.R;

public final class FragmentNewProfileBinding implements ViewBinding {
  /**
   * The layout's root as cast in bind, and the value getRoot returns.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivNotification;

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
  public final AppCompatTextView tvActionCheers;

  @NonNull
  public final AppCompatTextView tvActionMessage;

  @NonNull
  public final AppCompatTextView tvBuddiesCount;

  @NonNull
  public final AppCompatTextView tvBuddiesCountLabel;

  @NonNull
  public final AppCompatTextView tvDrinksCount;

  @NonNull
  public final AppCompatTextView tvDrinksCountLabel;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRankLabel;

  @NonNull
  public final View viewDivider;

  /**
   * Twenty parameters map onto seventeen fields. actionBarrier, avatarEnd and avatarStart are
   * accepted and not stored, so code needing them must look them up in the view tree.
   */
  public FragmentNewProfileBinding(
      @NonNull final NestedScrollView rootView,
      @NonNull final Barrier actionBarrier,
      @NonNull final Guideline avatarEnd,
      @NonNull final Guideline avatarStart,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final AppCompatImageView ivNotification,
      @NonNull final RecyclerView rvLocationHistory,
      @NonNull final RecyclerView rvStatistics,
      @NonNull final SegmentedButton sbToday,
      @NonNull final SegmentedButton sbTotal,
      @NonNull final SegmentedButtonGroup sbgStatisticPeriod,
      @NonNull final AppCompatTextView tvActionCheers,
      @NonNull final AppCompatTextView tvActionMessage,
      @NonNull final AppCompatTextView tvBuddiesCount,
      @NonNull final AppCompatTextView tvBuddiesCountLabel,
      @NonNull final AppCompatTextView tvDrinksCount,
      @NonNull final AppCompatTextView tvDrinksCountLabel,
      @NonNull final AppCompatTextView tvRank,
      @NonNull final AppCompatTextView tvRankLabel,
      @NonNull final View viewDivider
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivNotification = ivNotification;
    this.rvLocationHistory = rvLocationHistory;
    this.rvStatistics = rvStatistics;
    this.sbToday = sbToday;
    this.sbTotal = sbTotal;
    this.sbgStatisticPeriod = sbgStatisticPeriod;
    this.tvActionCheers = tvActionCheers;
    this.tvActionMessage = tvActionMessage;
    this.tvBuddiesCount = tvBuddiesCount;
    this.tvBuddiesCountLabel = tvBuddiesCountLabel;
    this.tvDrinksCount = tvDrinksCount;
    this.tvDrinksCountLabel = tvDrinksCountLabel;
    this.tvRank = tvRank;
    this.tvRankLabel = tvRankLabel;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Always the NestedScrollView given to the constructor, never the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static FragmentNewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root even when a parent
    // is given. The parent then only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_new_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id in field order and stops at the first one absent.
   */
  @NonNull
  public static FragmentNewProfileBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after any break it identifies the missing view.
    int id;
    missingId: {
      // A Barrier and Guidelines are invisible ConstraintLayout helpers that position other views.
      // They still count as required here: if they are absent, bind fails before any visible view
      // is checked.
      id = R.id.actionBarrier;
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = R.id.avatarEnd;
      Guideline avatarEnd = ViewBindings.findChildViewById(rootView, id);
      if (avatarEnd == null) {
        break missingId;
      }

      id = R.id.avatarStart;
      Guideline avatarStart = ViewBindings.findChildViewById(rootView, id);
      if (avatarStart == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      AppCompatImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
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
      // The segmented group and its two buttons are looked up separately. Each must be found by
      // its own id, even if the buttons sit inside the group.
      SegmentedButtonGroup sbgStatisticPeriod = ViewBindings.findChildViewById(rootView, id);
      if (sbgStatisticPeriod == null) {
        break missingId;
      }

      id = R.id.tvActionCheers;
      AppCompatTextView tvActionCheers = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCheers == null) {
        break missingId;
      }

      id = R.id.tvActionMessage;
      AppCompatTextView tvActionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvActionMessage == null) {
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

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView. The three helper views
      // are passed along only to satisfy the constructor's signature.
      return new FragmentNewProfileBinding((NestedScrollView) rootView, actionBarrier, avatarEnd,
          avatarStart, ivAvatar, ivNotification, rvLocationHistory, rvStatistics, sbToday, sbTotal,
          sbgStatisticPeriod, tvActionCheers, tvActionMessage, tvBuddiesCount, tvBuddiesCountLabel,
          tvDrinksCount, tvDrinksCountLabel, tvRank, tvRankLabel, viewDivider);
    }
    // Example: if actionBarrier is found but avatarEnd is not, id equals R.id.avatarEnd here. The
    // exception message ends with that id's resource name, and ivAvatar and the later views are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
