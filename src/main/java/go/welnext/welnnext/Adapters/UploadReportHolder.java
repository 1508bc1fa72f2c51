/*
 * Row holder for the case list, caching the upload button and the two text views the adapter fills
 * on each bind.
 */
package go.welnext.welnnext.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import go.welnext.welnnext.R;

public class UploadReportHolder extends RecyclerView.ViewHolder {
    Button upload_btn;
    TextView userName;
    TextView appointmentNumber;

    public UploadReportHolder(View itemView) {
        super(itemView);
        initializeView(itemView);

    }

    /**
     * Ids are resolved against the inflated row, so this layout must contain all three.
     */
    private void initializeView(View view) {
        upload_btn = view.findViewById(R.id.upload_report_btn);
        userName = view.findViewById(R.id.customer_name);
        appointmentNumber = view.findViewById(R.id.customer_app_number);
    }
}
