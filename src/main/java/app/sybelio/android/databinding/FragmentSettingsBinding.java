package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final AppCompatTextView tvAppVersion;

  /**
   * Both views are kept. The root is a ConstraintLayout.
   */
  public FragmentSettingsBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView rvSettings,
      @NonNull final AppCompatTextView tvAppVersion
  ) {
    this.rootView = rootView;
    this.rvSettings = rvSettings;
    this.tvAppVersion = tvAppVersion;
  }

  /**
   * Same instance as the rootView field.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
