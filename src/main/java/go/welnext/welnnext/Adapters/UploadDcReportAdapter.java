/*
 * Shows a list of image URI strings in a RecyclerView, each row with a delete icon. Tapping the
 * icon deletes the matching entry of the array from UploadDcReport.fileCount(), removes the string
 * from the shared list and tells the RecyclerView the row is gone. The list and that array are
 * matched only by index, so both must stay in the same order.
 */
package go.welnext.welnnext.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import go.welnext.welnnext.Activity.UploadDcReport;
import go.welnext.welnnext.R;

import java.util.List;

public class UploadDcReportAdapter extends RecyclerView.Adapter<UploadDcReportHolder> {

    Context context;
    List<String> dataList;

    /**
     * The list is kept by reference, so removals made here change the caller's list too.
     */
    public UploadDcReportAdapter(Context mContext, List<String> mDataList) {
        context = mContext;
        dataList = mDataList;
    }

    @Override
    public UploadDcReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_img_dc_report_holder, parent, false);
        return new UploadDcReportHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadDcReportHolder holder, final int position) {
        // Each string is parsed as a URI and handed straight to the ImageView; nothing is decoded
        // off the main thread.
        holder.imgPlace.setImageURI(Uri.parse(dataList.get(position)));
        holder.imgDelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same index as the list. Deleting before the list removal keeps both
                // looked up at the original position.
                UploadDcReport.fileCount()[position].delete();
                dataList.remove(position);
                notifyItemRemoved(position);
                // rebind the following items so their positions stay current
                notifyItemRangeChanged(position, dataList.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }
}
