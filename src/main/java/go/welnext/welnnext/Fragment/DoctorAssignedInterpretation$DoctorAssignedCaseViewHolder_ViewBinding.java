/*
 * Connects the views of one case row to DoctorAssignedCaseViewHolder for ButterKnife. The
 * constructor finds the two buttons and two text views in the inflated row and stores them in the
 * holder's fields. unbind sets them back to null, and it can run only once per binding.
 */
package go.welnext.welnnext.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class DoctorAssignedInterpretation$DoctorAssignedCaseViewHolder_ViewBinding implements Unbinder {
  private DoctorAssignedInterpretation.DoctorAssignedCaseViewHolder target;

  public DoctorAssignedInterpretation$DoctorAssignedCaseViewHolder_ViewBinding(
      DoctorAssignedInterpretation.DoctorAssignedCaseViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the row layout or the view is not of the
    // given class, and the message names the field.
    target.startInterpretationBtn = Utils.findRequiredViewAsType(source, R.id.start_inter, "field 'startInterpretationBtn'", Button.class);
    target.viewTestButton = Utils.findRequiredViewAsType(source, R.id.view_test_inter, "field 'viewTestButton'", Button.class);
    target.caseOwnerNameTv = Utils.findRequiredViewAsType(source, R.id.case_owner_name_inter, "field 'caseOwnerNameTv'", TextView.class);
    target.appNumberTv = Utils.findRequiredViewAsType(source, R.id.app_number_inter, "field 'appNumberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorAssignedInterpretation.DoctorAssignedCaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of silently running again.
    this.target = null;

    target.startInterpretationBtn = null;
    target.viewTestButton = null;
    target.caseOwnerNameTv = null;
    target.appNumberTv = null;
  }
}
