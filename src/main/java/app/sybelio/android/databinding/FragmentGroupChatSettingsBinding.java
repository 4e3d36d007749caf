package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * rvSettings has the same name as in FragmentFriendSettingsBinding, but this class also carries a
 * pbLoading binding.
 */
public final class FragmentGroupChatSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  @NonNull
  public final RecyclerView rvSettings;

  /**
   * Stores the arguments without null checks.
   */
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
}
