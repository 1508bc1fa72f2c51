/*
 * Lets the user pick a DC executive from a list fetched from the backend and assign that executive
 * to an appointment and case. onCreate reads the session's user ids and the appointment_id and
 * case_id arguments. onCreateDialog then inflates the spinner and starts the list request, whose
 * response fills parallel id, name and email arrays and the spinner. Selecting an item stores the
 * matching id in executiveId. Submit posts that id with the other ids and reports the session's
 * user type and type id back to the target fragment.
 */
package go.welnext.welnnext.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.DcAgentList;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DcUserCaseAssignDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Extra keys for the result Intent; they carry the session's user type values, not the chosen
     * executive.
     */
    public static final String EXTRA_DC_USER_TYPE ="dcUserType";
    public static final String EXTRA_DC_USER_TYPE_ID ="dcUserTypeId";
    /**
     * appointmentId and caseId come from the arguments and stay null if none were passed;
     * executiveId stays null until the spinner reports a selection.
     */
    String appointmentId, caseId, executiveId;
    public String dcUserId;
    private String userType, userTypeId;
    StringRequest mStringRequest;
    RequestQueue mRequestQueue;
    SessionManager sessionManager;
    private HashMap<String, String> userMap;
    ArrayList<DcAgentList> agentList;
    JSONArray mJsonArray;
    JSONObject mJsonObject;
    Spinner dcUserSpinner, dcExecutiveSpinner;
   private int dcUserValuePosition, excutiveValuePosition;
   private String dcUserValue;
   /**
    * Parallel arrays indexed like the spinner: the id at index i belongs to the label shown at
    * position i.
    */
   String[] dcExecutiveIdArray, dcExecutiveNameArray, dcExecutiveEmailArray;
    View dividerViewInDialog;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userTypeId doubles as dc_id in both the list request and the assignment POST.
        sessionManager = new SessionManager(getActivity());
        userMap = sessionManager.getUserDetails();
        userType = userMap.get("user_type");
        userTypeId = userMap.get("user_type_id");
        dcUserId = userMap.get("user_id");

        // Arguments are optional; without them appointmentId and caseId are left null.
        bundle=getArguments();
        if(bundle != null) {
            appointmentId = bundle.getString("appointment_id");
            caseId = bundle.getString("case_id");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // Inflate a custom view using layout inflater
        View viewForDialog = LayoutInflater.from(getActivity())
                .inflate(R.layout.dc_user_case_assign_dialog,null);

         // Kept in a field because the list arrives asynchronously and getExcutiveList fills this
         // spinner later.
         dcExecutiveSpinner = (Spinner) viewForDialog.findViewById(R.id.executive_spinner);

        // The request starts before the dialog exists; until it answers, the spinner is empty and
        // executiveId is null.
        getAgentList();

        // Initialize a new instance of alert dialog builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the custom alert dialog content from inflated view
        builder.setView(viewForDialog);
        builder.setMessage("Select Dc Executive");


        // Set the positive/yes button click listener
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a loaded executive nothing is posted or reported.
                if (executiveId == null) {
                    Toast.makeText(getActivity(), "Select Dc Executive", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Neither call waits: the POST runs in the background and the result is reported
                // at once, whatever the server answers.
                sendExecutiveId(executiveId);
                sendResult(Activity.RESULT_OK, userType, userTypeId );
            }
        });

        // Set the negative/no button click listener
        builder.setNegativeButton("Cancel",null);


        return builder.create();
    }


    public void getAgentList() {

        // MySingleton supplies the shared Volley queue; Volley delivers responses on the main
        // thread, so the listener can touch views.
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        String getUrl = "https://api.backend.example/mobileapi/getAllDCUserList?key=YOUR_API_KEY&dc_id=" + userTypeId;


        mStringRequest = new StringRequest(Request.Method.GET, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A dialog closed before the list arrived has nothing left to fill.
                if (getActivity() == null) return;
                // A new list on each response, so a repeated request replaces the entries instead
                // of adding to them.
                agentList = new ArrayList<>();

                try {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    JSONObject responseObject = new JSONObject(response);

                    // status is compared as a string; any other value leaves the list empty, and
                    // the spinner then gets no items.
                    if (responseObject.getString("status").equals("200")) {
                        mJsonArray = responseObject.getJSONArray("dcUserList");



                        // Each object needs all five keys; a missing key throws, the catch below
                        // swallows it, and the entries read before it are kept.
                        for (int i =0;i<mJsonArray.length();i++) {
                            DcAgentList agentListObject = new DcAgentList();
                            mJsonObject = mJsonArray.getJSONObject(i);

                            agentListObject.setAgentName(mJsonObject.getString("name"));
                            agentListObject.setAgentAddress(mJsonObject.getString("address"));
                            agentListObject.setAgentMobileNumber(mJsonObject.getString("contact"));
                            agentListObject.setAgentEmail(mJsonObject.getString("email"));
                            agentListObject.setAgentId(mJsonObject.getString("user_id"));
                            agentList.add(agentListObject);


                        }
                    }


                }
                catch (Exception e){

                }
                // Runs even after a parse failure, using whatever was added, so the spinner always
                // matches agentList.
                getExcutiveList(agentList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });

        mRequestQueue.add(mStringRequest);

    }


    private void getExcutiveList(ArrayList<DcAgentList> agentList) {

        // All three arrays are rebuilt together from the same list, which keeps index i aligned
        // across ids, names and emails.
        dcExecutiveNameArray = new String[agentList.size()];
        dcExecutiveEmailArray= new String[agentList.size()];
        dcExecutiveIdArray = new String[agentList.size()];
        String[] dcExecutiveNameAndIdArray = new String[agentList.size()];

        for (int i = 0; i < agentList.size(); i++) {

            dcExecutiveIdArray[i] = agentList.get(i).getAgentId();
            dcExecutiveNameArray[i] = agentList.get(i).getAgentName();
            dcExecutiveEmailArray[i] = agentList.get(i).getAgentEmail();
            // The label shown is "name (email)", which helps tell apart executives who share a
            // name.
            dcExecutiveNameAndIdArray[i] = dcExecutiveNameArray[i]+" ("+dcExecutiveEmailArray[i]+")";
        }

        spinnerAdapter(dcExecutiveNameAndIdArray,dcExecutiveSpinner);
    }

    public void sendExecutiveId(String executiveId){

        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // The POST sends form fields built in getParams. Volley calls getParams when the request
        // is sent, so it reads the fields as they are at that moment.
        String putUrl="https://api.backend.example/mobileapi/addAssignedDCAgentId?key=YOUR_API_KEY";

        mStringRequest= new StringRequest(Request.Method.POST, putUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

               }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("sendExecutiveErrror",error.toString());
                error.printStackTrace();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> executiveMap=new HashMap<>();

                executiveMap.put("dc_executive_id",executiveId);
                executiveMap.put("app_id",appointmentId);
                executiveMap.put("case_id",caseId);
                executiveMap.put("dc_id",userTypeId);
                executiveMap.put("user_id",dcUserId);

                return executiveMap;
            }
        };

        mRequestQueue.add(mStringRequest);

    }

    private void sendResult(int resultCode, String userType, String userTypeId){
        Intent intent= new Intent();
        intent.putExtra(EXTRA_DC_USER_TYPE,userType);
        intent.putExtra(EXTRA_DC_USER_TYPE_ID,userTypeId);
        // Without a target fragment, the dialog neither dismisses itself here nor reports a
        // result.
        if(getTargetFragment() == null) return;
        dismiss();

        getTargetFragment().onActivityResult(getTargetRequestCode(),resultCode,intent);
    }

    /**
     * Registers this dialog as the selection listener, so onItemSelected sets executiveId. A
     * Spinner also reports its first selection once laid out, so executiveId usually becomes the
     * first entry's id without a tap.
     */
    public void spinnerAdapter(String[] array, Spinner spinner) {

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, array);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // getChildAt(0) is the closed spinner's visible row; resizing it gives the shown selection
        // 15sp text.
        TextView selectedTextView = (TextView) parent.getChildAt(0);

        selectedTextView.setTextSize(15f);
        // The id check lets the listener serve more than one spinner; only the executive spinner
        // is wired here.
        if (parent.getId() == R.id.executive_spinner) {
            excutiveValuePosition = parent.getSelectedItemPosition();
            executiveId = dcExecutiveIdArray[parent.getSelectedItemPosition()];
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
