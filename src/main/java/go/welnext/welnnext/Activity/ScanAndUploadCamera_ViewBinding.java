/*
 * Binds the views of ScanAndUploadCamera by id into its annotated fields and clears them again on
 * unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is
 * absent or the view has a different type. The quoted field name it receives is used in that error
 * message.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class ScanAndUploadCamera_ViewBinding implements Unbinder {
  private ScanAndUploadCamera target;

  /**
   * Uses the window's decor view as the lookup root, so any id inside the activity's content can
   * be found.
   */
  public ScanAndUploadCamera_ViewBinding(ScanAndUploadCamera target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanAndUploadCamera_ViewBinding(ScanAndUploadCamera target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.scan_upload_camera_toolbar, "field 'toolbar'", Toolbar.class);
    target.captureTv = Utils.findRequiredViewAsType(source, R.id.capture_image, "field 'captureTv'", TextView.class);
    target.imageScreenShotTv = Utils.findRequiredViewAsType(source, R.id.image_screen_shot, "field 'imageScreenShotTv'", ImageView.class);
    target.imgCount = Utils.findRequiredViewAsType(source, R.id.img_plus, "field 'imgCount'", TextView.class);
    target.flashLightTv = Utils.findRequiredViewAsType(source, R.id.flash_light, "field 'flashLightTv'", TextView.class);
    target.uploadCameraPreview = Utils.findRequiredViewAsType(source, R.id.upload_camera_previev, "field 'uploadCameraPreview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScanAndUploadCamera target = this.target;
    // target is cleared before the fields, so a second unbind fails with this exception instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.captureTv = null;
    target.imageScreenShotTv = null;
    target.imgCount = null;
    target.flashLightTv = null;
    target.uploadCameraPreview = null;
  }
}
