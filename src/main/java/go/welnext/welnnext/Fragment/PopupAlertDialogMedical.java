/*
 * A dialog that shows either a medical test and a schedule test text, or a single inter-test text,
 * chosen from the string arguments it is given. onCreate copies the strings out of the arguments
 * bundle. onCreateDialog places them into an inflated layout inside an AlertDialog with one Close
 * button. The arguments must be set before the dialog is shown.
 */
package go.welnext.welnnext.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import go.welnext.welnnext.R;

public class PopupAlertDialogMedical extends DialogFragment {

    LinearLayout medicalTsetLayout;
    LinearLayout scheduleTestLayout;
    TextView medicalTextView;
    TextView scheduleTextView;
    String medicalTest;
    String scheduleTest;
    TextView inter_textView;
    String interTest;
    LinearLayout linerLayoutInterTest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required, because getArguments() returns null when none were set. The
        // medicalTest key takes precedence, and inter_test is read only when medicalTest is
        // absent.
        if (getArguments().getString("medicalTest") != null){
             medicalTest = getArguments().getString("medicalTest");
             scheduleTest = getArguments().getString("scheduleTest");

        }else if (getArguments().getString("inter_test") != null){
            interTest = getArguments().getString("inter_test");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        // this is for set the views
       View medicalDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.aler_dialog_popup,null);
        // The view is inflated with a null parent because the AlertDialog hosts it through
        // setView.
        medicalTextView = (TextView) medicalDialogView.findViewById(R.id.medical_text);
        scheduleTextView = (TextView)medicalDialogView.findViewById(R.id.schedule_text);
        inter_textView = (TextView)medicalDialogView.findViewById(R.id.inter_test);
        linerLayoutInterTest = (LinearLayout)medicalDialogView.findViewById(R.id.inter_test_linear_layout);
        medicalTsetLayout = (LinearLayout)medicalDialogView.findViewById(R.id.medical_test_layout);
        scheduleTestLayout = (LinearLayout)medicalDialogView.findViewById(R.id.schedule_test_layout);
        // set the data into various view
        // check if we have medicalTest not null then we set this into view
        if (this.scheduleTest  != null && medicalTest != null){
            scheduleTextView.setText(this.scheduleTest);
            medicalTextView.setText(medicalTest);

        }else if (interTest != null){
            // The inter-test section is made visible and the other two are hidden. The medical
            // branch changes no visibility, so there the layout's own settings decide what shows.
            linerLayoutInterTest.setVisibility(View.VISIBLE);
            medicalTsetLayout.setVisibility(View.GONE);
            scheduleTestLayout.setVisibility(View.GONE);
            inter_textView.setText(interTest);
        }

        // A null listener on the button still closes the dialog, since AlertDialog buttons dismiss
        // it by default.
        return new AlertDialog.Builder(getActivity())
                .setTitle(" Test ")
                .setView(medicalDialogView)
                .setPositiveButton("Close", null)
                .create();
    }
}
