/*
 * Row holder for the report image list, caching the image view and its delete icon so binding does
 * not repeat the lookups.
 */
package go.welnext.welnnext.Adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import go.welnext.welnnext.R;

public class UploadDcReportHolder extends RecyclerView.ViewHolder {

    ImageView imgPlace;
    ImageView imgDelIcon;

    public UploadDcReportHolder(View itemView) {
        super(itemView);
        initializeView(itemView);
    }

    /**
     * Both ids must exist in the row layout inflated by the adapter, or the fields stay null.
     */
    private void initializeView(View view) {
        imgPlace = view.findViewById(R.id.upld_report_dc_img);
        imgDelIcon = view.findViewById(R.id.report_dc_img);
    }

}
