package go.welnext.welnnext.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import go.welnext.welnnext.R;

/**
 * Dialog with a start and an end date picker. On OK it hands both dates to the listener, with
 * months counted from 1.
 */
public class DateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear);
    }

    private OnDateRangeSelectedListener onDateRangeSelectedListener;

    private DatePicker startDatePicker;
    private DatePicker endDatePicker;

    // The flag is accepted for the callers' sake; the dialog looks the same either way.
    public static DateRangePickerFragment newInstance(OnDateRangeSelectedListener callback, boolean isVertical) {
        DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
        dateRangePickerFragment.onDateRangeSelectedListener = callback;
        return dateRangePickerFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_range, null);
        startDatePicker = (DatePicker) view.findViewById(R.id.start_date_picker);
        endDatePicker = (DatePicker) view.findViewById(R.id.end_date_picker);

        return new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months start at 0.
                onDateRangeSelectedListener.onDateRangeSelected(startDatePicker.getDayOfMonth(), startDatePicker.getMonth() + 1, startDatePicker.getYear(),
                        endDatePicker.getDayOfMonth(), endDatePicker.getMonth() + 1, endDatePicker.getYear());
            }
        }).create();
    }
}
