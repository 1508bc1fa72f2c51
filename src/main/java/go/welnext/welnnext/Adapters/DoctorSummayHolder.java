/*
 * Holds a RecyclerView row view and looks up none of its children.
 */
package go.welnext.welnnext.Adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DoctorSummayHolder extends RecyclerView.ViewHolder {

    public DoctorSummayHolder(View itemView) {
        super(itemView);
    }

}
