/*
 * Shows a dialog with a date picker and a time picker, where the earliest selectable date depends
 * on the hour the time picker starts at and on today's weekday. From 18:00 on, that earliest date
 * moves to the next day, or to Monday at the end of the week. Pressing OK reads both pickers and
 * formats the date as dd/MM/yyyy and the time as hour:minute. Both strings go as Intent extras to
 * the target fragment through its onActivityResult, so a caller must set a target fragment or
 * nothing is delivered.
 */
package go.welnext.welnnext.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import go.welnext.welnnext.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateAndTimePickerFragment extends DialogFragment {

    public interface DateDialogListener{
        void onFinishDialog(Date date);
    }

    private DatePicker datePicker;

    private TimePicker timePicker;

     /**
      * Shared by dialog setup, where it holds the hour the picker starts at, and by the OK
      * handler, which overwrites it with the chosen hour.
      */
     int hour;

    /**
     * sendResult stores the formatted date and time strings under these keys, and the receiving
     * fragment reads them back with the same keys.
     */
    public static final String EXTRA_DATE ="date_extra";
    public static final String EXTRA_TIME ="time_extra";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Date mUtilDate=new Date();
        // calendar starts at now and keeps that time of day through the later set(y,m,d) calls, so
        // the minimum date carries the current clock time.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(mUtilDate);
        View mTimeAndDateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date,null);
        datePicker = (DatePicker) mTimeAndDateView.findViewById(R.id.datePickerExample);
        timePicker = (TimePicker) mTimeAndDateView.findViewById(R.id.timePickerExample);

        // getHour exists only from API 23 (M); older versions use getCurrentHour, which gives the
        // same 0–23 value. A freshly inflated TimePicker shows the current time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            hour= timePicker.getHour();
        }
        else {
            hour= timePicker.getCurrentHour();
        }

        // Calendar.DAY_OF_WEEK counts Sunday as 1 and Saturday as 7. So values below 6
        // mean Sunday to Thursday.
        int dayoftheweek= calendar.get(Calendar.DAY_OF_WEEK);

        Log.i("dayoftheweek","==============================================================+=============="+dayoftheweek);

        //****from 18:00 on, Sunday to Thursday, tomorrow is the earliest selectable date

        if(hour>=18 && dayoftheweek<6){

            // Example: a Monday (2) at 19:00 on the 10th gives d = 11, so the 11th becomes both
            // the minimum and the shown date. Calendar.set is lenient, so a day past the month's
            // end rolls into the next month for setMinDate.
            int y=datePicker.getYear(),
                    m=datePicker.getMonth(),
                    d=datePicker.getDayOfMonth()+1;
            calendar.set(y,m,d);
            datePicker.setMinDate(calendar.getTimeInMillis());
            datePicker.init(y,m,d,null);
        }

        //***from 18:00 on, Friday or Saturday, the next Monday is the earliest selectable date****/

        else if(hour>=18 && ( dayoftheweek==6 || dayoftheweek==7)){

            int y=datePicker.getYear(),
                    m=datePicker.getMonth(),
                    d;
               // Friday (6) needs three days to reach Monday and Saturday (7) needs two; a Friday
               // on the 10th gives 13, which is a Monday.
               if(dayoftheweek==6) {
                   d = datePicker.getDayOfMonth() + 3;
               }
                   else {
                   d = datePicker.getDayOfMonth() + 2;
               }
            calendar.set(y,m,d);
            datePicker.setMinDate(calendar.getTimeInMillis());
            datePicker.init(y,m,d,null);
        }

        else {
            //***otherwise today is the earliest selectable date.

            int y=calendar.get(Calendar.YEAR),
                    m=calendar.get(Calendar.MONTH),
                    d=calendar.get(Calendar.DAY_OF_MONTH);
            // Setting the same fields again leaves calendar at now, so today stays selectable.
            calendar.set(y,m,d);
            datePicker.setMinDate(calendar.getTimeInMillis());
            datePicker.init(y,m,d,null);

        }



        // The OK listener reads the pickers only when pressed, so it reports what the user chose
        // rather than the values read during setup.
        return new AlertDialog.Builder(getActivity()).setView(mTimeAndDateView).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                hour=00;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    hour= timePicker.getHour();
                }
                else {
                    hour= timePicker.getCurrentHour();
                }
                int minute;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    minute= timePicker.getMinute();
                }
                else {
                    minute= timePicker.getCurrentMinute();
                }
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // GregorianCalendar takes DatePicker's 0-based month directly and builds midnight
                // of that day; the time is sent separately.
                GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, day);
                Date mDate = gregorianCalendar.getTime();
                int dayofWeek=mDate.getDay();


                Log.i("hours","********************************************************************"+hour);

                // RESULT_OK is the only code ever sent; there is no cancel button, so closing the
                // dialog any other way reports nothing.
                sendResult(Activity.RESULT_OK, formatDate(mDate),updateTime(hour,minute));
            }
        }).create();

    }

    /**
     * The Intent is built first, but without a target fragment the method returns without
     * dismissing or reporting. Otherwise the dialog closes before the target receives
     * getTargetRequestCode, which lets the caller tell this result apart from others.
     */
    private void sendResult(int resultCode,String date,String time){


        Intent intent =new Intent();
        intent.putExtra(EXTRA_DATE,date);
        intent.putExtra(EXTRA_TIME,time);

        if(getTargetFragment()==null) return;
        dismiss();
        getTargetFragment().onActivityResult(getTargetRequestCode(),resultCode,intent);
    }

    public String formatDate(Date date){
        // MM is 1-based, so DatePicker month index 2 prints as 03; day and month are zero-padded
        // to two digits.
        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(date);
    }

    private String updateTime(int hours, int mins) {
        // No zero padding and a trailing space: hour 9 and minute 5 give "9:5 ".
        return hours + ":" + mins + " ";
    }

}
