/*
 * Looks up each view of one KYC list row by id inside the row's root view and stores it in the
 * matching holder field, then sets those same fields back to null on unbind. The constructor must
 * run before unbind, and unbind works only once, because the second call finds no target and
 * throws.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class CustomerKycDetailActivity$CustomerKycHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CustomerKycDetailActivity.CustomerKycHolder target;

  @UiThread
  public CustomerKycDetailActivity$CustomerKycHolder_ViewBinding(
      CustomerKycDetailActivity.CustomerKycHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view has
    // another type. A layout change therefore fails at binding time rather than as a null later.
    target.sourceImageView = Utils.findRequiredViewAsType(source, R.id.source_image_view_kyc, "field 'sourceImageView'", ImageView.class);
    target.targetImageView = Utils.findRequiredViewAsType(source, R.id.target_image_view_kyc, "field 'targetImageView'", ImageView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.kyc_customer_name, "field 'customerName'", TextView.class);
    target.customerCaseCode = Utils.findRequiredViewAsType(source, R.id.kyc_customer_case_code, "field 'customerCaseCode'", TextView.class);
    target.kycLocation = Utils.findRequiredViewAsType(source, R.id.kyc_location, "field 'kycLocation'", TextView.class);
    target.faceMatchingScore = Utils.findRequiredViewAsType(source, R.id.kyc_face_similarity_score, "field 'faceMatchingScore'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // Bound as a plain View with no cast, since the holder only changes its visibility.
    target.kycDetailLinearLayout = Utils.findRequiredView(source, R.id.customer_kyc_detail_linear_layout, "field 'kycDetailLinearLayout'");
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.detail_btn, "field 'detailTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerKycDetailActivity.CustomerKycHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.sourceImageView = null;
    target.targetImageView = null;
    target.customerName = null;
    target.customerCaseCode = null;
    target.kycLocation = null;
    target.faceMatchingScore = null;
    target.videoView = null;
    target.kycDetailLinearLayout = null;
    target.detailTextView = null;
  }
}
