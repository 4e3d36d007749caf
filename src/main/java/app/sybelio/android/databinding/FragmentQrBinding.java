package app.sybelio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentQrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivQRCode;

  @NonNull
  public final LayoutInvertedProgressBarBinding pbLoading;

  /**
   * A CameraX PreviewView. Camera frames only appear once a camera use case is bound to its
   * surface provider.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final AppCompatTextView tvDisplayName;

  /**
   * infoBarrierTop is required non-null but not kept. ivAvatar and ivQRCode are both
   * AppCompatImageView, so their order matters.
   */
  public FragmentQrBinding(
      @NonNull final ConstraintLayout rootView,
      @NonNull final Barrier infoBarrierTop,
      @NonNull final AppCompatImageView ivAvatar,
      @NonNull final AppCompatImageView ivQRCode,
      @NonNull final LayoutInvertedProgressBarBinding pbLoading,
      @NonNull final PreviewView preview,
      @NonNull final AppCompatTextView tvDisplayName
  ) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivQRCode = ivQRCode;
    this.pbLoading = pbLoading;
    this.preview = preview;
    this.tvDisplayName = tvDisplayName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
