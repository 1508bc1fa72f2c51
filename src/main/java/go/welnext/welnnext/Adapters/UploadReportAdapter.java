/*
 * Lists case entries, showing each entry's first name and application number next to an upload
 * button. Each row's button starts the UploadCamera activity with a plain intent, carrying nothing
 * about which row was tapped. Holders are created as UploadReportHolder and checked by type before
 * binding.
 */
package go.welnext.welnnext.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import go.welnext.welnnext.Activity.UploadCamera;
import go.welnext.welnnext.Models.DoctorCaseList;
import go.welnext.welnnext.R;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and must
 * cast it.
 */
public class UploadReportAdapter extends RecyclerView.Adapter {
    Context context;
    List<DoctorCaseList> dataList;

    public UploadReportAdapter(Context context, List<DoctorCaseList> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_report_holder_layout, parent, false);
        return new UploadReportHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are left unbound.
        if (holder instanceof UploadReportHolder) {
            ((UploadReportHolder) holder).upload_btn.setOnClickListener(view -> {
                Intent intent = new Intent(context, UploadCamera.class);
                context.startActivity(intent);

            });
            ((UploadReportHolder) holder).userName.setText(dataList.get(position).getFirstName());
            ((UploadReportHolder) holder).appointmentNumber.setText(dataList.get(position).getApplicationNumber());
        }
    }

    /**
     * The list must not be null here.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
