/*
 * Binding object for DoctorAssignedInterpretation. The constructor looks up four views under the
 * given root and stores them in the fragment's fields, which must not be private. unbind sets
 * those fields back to null so the fragment stops holding the views, and it may be called only
 * once.
 */
package go.welnext.welnnext.Fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

/**
 * Binds the fragment's four fields to their views by id. A missing view or a wrong type fails
 * when binding.
 */
public class DoctorAssignedInterpretation_ViewBinding implements Unbinder {
  private DoctorAssignedInterpretation target;

  public DoctorAssignedInterpretation_ViewBinding(DoctorAssignedInterpretation target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when its view is missing or
    // has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_inter, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dr_assined_case_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.showRecordTv = Utils.findRequiredViewAsType(source, R.id.show_record, "field 'showRecordTv'", TextView.class);
    target.icFilterSpinner = Utils.findRequiredViewAsType(source, R.id.ic_filter_spinner, "field 'icFilterSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DoctorAssignedInterpretation target = this.target;
    // target is cleared first, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.showRecordTv = null;
    target.icFilterSpinner = null;
  }
}
