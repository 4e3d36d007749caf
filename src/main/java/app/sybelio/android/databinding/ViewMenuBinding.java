package app.sybelio.android.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.MenuItemView;

/**
 * Exposes five menu items. They all share one type, so only their position in the constructor
 * tells menuItem1 from menuItem5.
 */
public final class ViewMenuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final MenuItemView menuItem1;

  @NonNull
  public final MenuItemView menuItem2;

  @NonNull
  public final MenuItemView menuItem3;

  @NonNull
  public final MenuItemView menuItem4;

  @NonNull
  public final MenuItemView menuItem5;

  public ViewMenuBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull MenuItemView menuItem1, @NonNull MenuItemView menuItem2,
      @NonNull MenuItemView menuItem3, @NonNull MenuItemView menuItem4,
      @NonNull MenuItemView menuItem5, @NonNull Space space) {
    this.rootView = rootView;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
