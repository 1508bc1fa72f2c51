/*
 * Finds the activity's list and toolbar by id and stores them in its fields, and nulls them on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. A second unbind throws because target is already null.
 */
package go.welnext.welnnext.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import go.welnext.welnnext.R;

public class CustomerKycDetailActivity_ViewBinding implements Unbinder {
  private CustomerKycDetailActivity target;

  @UiThread
  public CustomerKycDetailActivity_ViewBinding(CustomerKycDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerKycDetailActivity_ViewBinding(CustomerKycDetailActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if either id is missing or its view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.kyc_detail_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.kyc_detail_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerKycDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
