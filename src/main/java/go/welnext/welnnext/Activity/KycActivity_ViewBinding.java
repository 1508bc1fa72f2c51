/*
 * Binds KycActivity's photo, video, scroll, toolbar and location views into its fields and sends
 * clicks on the take-photo, record-video and submit buttons to onButtonClick. The constructor
 * looks up each id under a root view, gives all three buttons a debouncing listener and also
 * collects them into buttonList. unbind nulls the fields, removes the three listeners through
 * references kept here, and throws if called a second time.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class KycActivity_ViewBinding implements Unbinder {
  private KycActivity target;

  /**
   * The buttons have no single fields on the target, so these references are the only way unbind
   * can reach them to remove their listeners.
   */
  private View takePhotoButtonView;

  private View recordVideoButtonView;

  private View submitKycButtonView;

  /**
   * Searches the whole window through its decor view, so the content view has to be set before
   * this runs.
   */
  public KycActivity_ViewBinding(KycActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KycActivity_ViewBinding(final KycActivity target, View source) {
    this.target = target;

    target.photoHolderView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoHolderView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeId, "field 'relativeLayout'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.vedio_veiw, "field 'videoView'", VideoView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_kyc, "field 'toolbar'", Toolbar.class);
    target.latTv = Utils.findRequiredViewAsType(source, R.id.lat_kyc, "field 'latTv'", TextView.class);
    target.longiTv = Utils.findRequiredViewAsType(source, R.id.longi_kyc, "field 'longiTv'", TextView.class);
    target.addrTv = Utils.findRequiredViewAsType(source, R.id.addr_kyc, "field 'addrTv'", TextView.class);
    target.loctView = Utils.findRequiredViewAsType(source, R.id.view_location, "field 'loctView'", LinearLayout.class);
    View view;
    // The description names only the method, since this lookup feeds no field.
    view = Utils.findRequiredView(source, R.id.take_photo_button, "method 'onButtonClick'");
    takePhotoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons go to the same onButtonClick with the clicked view, which is how it
        // tells them apart.
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_button, "method 'onButtonClick'");
    recordVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_kyc_button, "method 'onButtonClick'");
    submitKycButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // The same three ids are looked up again as Button; each required lookup throws on a missing
    // view, so no null reaches the filter and the list holds exactly three buttons: take photo,
    // record video, submit.
    target.buttonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.take_photo_button, "field 'buttonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.record_video_button, "field 'buttonList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.submit_kyc_button, "field 'buttonList'", Button.class));
  }

  @Override
  public void unbind() {
    KycActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so a second unbind throws at the check above.
    this.target = null;

    target.photoHolderView = null;
    target.relativeLayout = null;
    target.videoView = null;
    target.mScrollView = null;
    target.toolbar = null;
    target.latTv = null;
    target.longiTv = null;
    target.addrTv = null;
    target.loctView = null;
    target.buttonList = null;

    // The stored views are used because the anonymous listeners hold the target; leaving them
    // attached would keep the activity reachable.
    takePhotoButtonView.setOnClickListener(null);
    takePhotoButtonView = null;
    recordVideoButtonView.setOnClickListener(null);
    recordVideoButtonView = null;
    submitKycButtonView.setOnClickListener(null);
    submitKycButtonView = null;
  }
}
