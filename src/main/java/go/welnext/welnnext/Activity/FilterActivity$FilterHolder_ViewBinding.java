/*
 * Binds the four views of one FilterHolder row to its fields by view id, and clears those fields
 * again on unbind.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class FilterActivity$FilterHolder_ViewBinding implements Unbinder {
  private FilterActivity.FilterHolder target;

  @UiThread
  public FilterActivity$FilterHolder_ViewBinding(FilterActivity.FilterHolder target, View source) {
    this.target = target;

    // A required lookup throws if the row layout lacks the id or the view has another type, so a
    // broken layout fails on creation instead of later.
    target.startInterpretationBtn = Utils.findRequiredViewAsType(source, R.id.start_inter, "field 'startInterpretationBtn'", Button.class);
    target.viewTestButton = Utils.findRequiredViewAsType(source, R.id.view_test_inter, "field 'viewTestButton'", Button.class);
    target.caseOwnerNameTv = Utils.findRequiredViewAsType(source, R.id.case_owner_name_inter, "field 'caseOwnerNameTv'", TextView.class);
    target.appNumberTv = Utils.findRequiredViewAsType(source, R.id.app_number_inter, "field 'appNumberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterActivity.FilterHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startInterpretationBtn = null;
    target.viewTestButton = null;
    target.caseOwnerNameTv = null;
    target.appNumberTv = null;
  }
}
