package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

/**
 * Binding for the profile layout with action buttons. Like FragmentMeBinding, it is rooted in a
 * NestedScrollView and carries sbToday, sbTotal and sbgStatisticPeriod for the period toggle.
 */
public final class FragmentNewProfileBinding implements ViewBinding {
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
   * Twenty positional arguments. actionBarrier, avatarEnd and avatarStart are required non-null
   * but not kept as fields. Same-typed neighbours, such as tvActionCheers and tvActionMessage or
   * rvLocationHistory and rvStatistics, compile when swapped, so keep the order.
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

  /**
   * Always the NestedScrollView given to the constructor.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
