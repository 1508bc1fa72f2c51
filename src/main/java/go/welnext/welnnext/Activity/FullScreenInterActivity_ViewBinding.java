/*
 * Binds the PDF view and the exit text of FullScreenInterActivity to its fields by id, and
 * releases them on unbind.
 */
package go.welnext.welnnext.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import go.welnext.welnnext.R;

public class FullScreenInterActivity_ViewBinding implements Unbinder {
  private FullScreenInterActivity target;

  @UiThread
  public FullScreenInterActivity_ViewBinding(FullScreenInterActivity target) {
    // Searches the window's decor view, so both views must be in the activity's inflated content
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenInterActivity_ViewBinding(FullScreenInterActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws at once instead of leaving the field null.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.exitText = Utils.findRequiredViewAsType(source, R.id.exitScreen, "field 'exitText'", TextView.class);
  }

  @Override
  public void unbind() {
    FullScreenInterActivity target = this.target;
    // The target reference is cleared first, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.exitText = null;
  }
}
