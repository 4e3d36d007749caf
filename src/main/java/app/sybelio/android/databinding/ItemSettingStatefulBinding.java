/*
 * Binds a settings row whose layout consists of a single switch, so bind does no child lookup. It
 * casts the given root to SwitchMaterial and stores that one object in both rootView and
 * smSetting. inflate creates the switch from its layout and passes it to bind.
 */
package app.sybelio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds a settings row with a switch; the switch is the row itself.
 */
public final class ItemSettingStatefulBinding implements ViewBinding {
  @NonNull
  public final SwitchMaterial rootView;

  @NonNull
  public final SwitchMaterial smSetting;

  public ItemSettingStatefulBinding(@NonNull SwitchMaterial rootView,
      @NonNull SwitchMaterial smSetting) {
    // Both fields receive the same object when built through bind.
    this.rootView = rootView;
    this.smSetting = smSetting;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingStatefulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_setting_stateful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingStatefulBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the given view is not a SwitchMaterial.
    SwitchMaterial smSetting = (SwitchMaterial) rootView;
    return new ItemSettingStatefulBinding((SwitchMaterial) rootView, smSetting);
  }
}
