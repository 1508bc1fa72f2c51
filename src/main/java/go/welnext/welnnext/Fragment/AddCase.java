/*
 * Collects a new insurance case through a form of four collapsible sections (insurer, customer,
 * appointment, case detail) and posts it to the server. onCreate builds the fixed spinner options
 * from session data, and onCreateView binds the views, installs the adapters and starts the state
 * lookup. From there the lookups chain through onItemSelected: a state selection requests its
 * cities, and a city selection requests its tiers and diagnostic centers. The test buttons fetch
 * the chosen insurer's tests into choice dialogs, so an insurer should be picked first. Selections
 * land in shared fields that the save button checks and that getParams reads when the request is
 * built.
 */
package go.welnext.welnnext.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.AddCaseDataModel;
import go.welnext.welnnext.Models.UserDetail;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the section headers, date, test and save buttons, and as the
 * item-selected listener for every spinner passed through spinnerAdapter, so onClick and
 * onItemSelected both dispatch on the view id.
 */
public class AddCase extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    Button mCompanyInsurerBtn, mCustomerDetailBtn, mAddAppointmentBtn, mCaseDetailBtn, dateTimeButton, saveBtn, individualTestBtn, packageTestBtn;
    /**
     * Section containers that the header buttons collapse to GONE or expand to VISIBLE; their
     * descendants are also the views that clearForm resets.
     */
    View mCompanyInsurerFormView, mCustomerDetailFormView, mAddAppointmentFormView, mCaseDetailView;
    Spinner mInsuranceCompanySpinner, mBusinesChannelSpinner, mCaseRecModeSpinner, mCustomerProfileSpinner, mVisitTypeDcSpinner, mSendEmailChoiceSpinner, mGenderSpinner,mStateSpinner, mCitySpinner, mTierSpinner, mPreferredSpinner, packageSpinner;
    TextView validationTestTv, individualTextView, individualLabel, packageTestView, packageLabel;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Passed with setTargetFragment to the date and time picker, and matched again in
     * onActivityResult to pick up its result.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * date and time stay null until the picker returns RESULT_OK; getParams then sends empty
     * strings for both.
     */
    String date, time, dateAndTime;
    /**
     * Set true by a tap on the matching test button, before any choice is made in its dialog; the
     * save check needs at least one of the two to be true.
     */
    boolean individualBtnClicked= false;
    boolean packageBtnClicked = false;
    EditText customerNumber, customerName, customerAddress, customerEmail, customerPinCode, applicationProposalNumberEdt, policyNumberEdt, followUpDetails;
    EditText salesPersonName, salesPersonMobile, salesPersonEmail;
    /**
     * dcHashMap and citMap map id to display name and are searched by value to turn a spinner's
     * selected text back into an id.
     */
    HashMap<String, String> userMap, dcHashMap, citMap;
    String userId, businessChannel, businessChannelOptionString;
    /**
     * Insurer id to name map parsed from the session's company list JSON; the insurer spinner
     * shows names and onItemSelected maps the chosen name back to its key.
     */
    HashMap<String, String> companyIdAndName;
    SessionManager sessionManager;
    /**
     * Arrays without a placeholder (mStateId, mCityId, mDcId, mTierId) match list indexes, while
     * dcId, cityId and mStateId1 carry a placeholder at index 0 so that a spinner position indexes
     * them directly.
     */
    String[] mDcName, mDcId, dcName, dcId, caseRecMode, mStateId, mCityId;
    String[] mTierName, mTierId, companyIdArray, businessChannelArray, companyNameArray, individualTestArray;
    String[] companyIdOption, cityId, cityName, mCityName;
    String[] businessChannelOption, mGender, mCustomerProfileArray, mStateName, mVisitTypeDcArray, mSendEmailChoiceArray, mStateId1, mStateName1;

    HashMap<String, String> packageTestMap, individualTestMap;
    ProgressDialog mProgress;
    /**
     * Ids and texts of the current selections, written by onItemSelected and the dialogs and read
     * by getParams when the submit request is built.
     */
    String selectedStateId, selectedCityName, tierIdPosition, companyId, customerProfile, visitTypeDc, sendEmailDc, preferredDc;

    String mInsuranceCompanyValue, mInsuranceCompanyId, mGenderValue, selectedCityId, mBusinessChannelValue;
    ArrayList<UserDetail> mUserDetailList;
    String individualTestStr, packageTestStr, individualTestId, packageTestId;
    String mIsuranceCompanyPosition;
    /**
     * Selected spinner positions checked by the save button, where 0 means the placeholder; as int
     * fields they also start at 0 before any selection is reported.
     */
    int insuranceCompanySelectedPostion, businessChannelSelectedPosition, genderPosition, statePosition, positionForCity;

    /**
     * Shared by every lookup: each request method reassigns the queue and request fields, and each
     * response handler overwrites mJsonArray and mJsonObject while parsing.
     */
    private RequestQueue mRequestQueue;
    private JsonObjectRequest mJsonRequest;
    private StringRequest mStringRequest;
    private JSONArray mJsonArray;
    private JSONObject mJsonObject;
    ArrayList<AddCaseDataModel> mStateList;
    String submitStatus;

    /**
     * Runs before any view exists, so it only prepares the progress dialog, the session values and
     * the option arrays that onCreateView hands to the spinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not cancelable, and shown only after a successful submit reply for the delay before the
        // case id dialog appears.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setTitle("");
        mProgress.setMessage("Form submitting, please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);

        sessionManager = new SessionManager(getActivity());
        dcHashMap = new HashMap<>();
        citMap = new HashMap<>();
        individualTestMap = new HashMap<>();
        packageTestMap =  new HashMap<>();
        userMap = sessionManager.getUserDetails();
        // userId is read once here and sent as user_id with every submitted case.
        userId = userMap.get("user_id");

        String companyIdListJson = sessionManager.getCompanyList();
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        // Gson turns the stored JSON object into a String-to-String map, for example
        // {"3":"Alpha","7":"Beta"} gives ids 3 and 7 with their names.
        companyIdAndName = gson.fromJson(companyIdListJson, type);
        companyId = userMap.get("company_id");
        // The session keeps this user's insurer ids as one comma-separated string; "3,7" splits
        // into ["3","7"].
        companyIdArray = companyId.split(",");
        // slot 0 is the "nothing selected" entry
        companyIdOption = new String[companyIdArray.length + 1];
        companyIdOption[0] = "0";
        int companyPos = 1;
        for(int i = 0; i<companyIdArray.length; i++){
            companyIdOption[companyPos++] = companyIdArray[i];
        }
        // Names are looked up per option id, so "3,7" gives companyIdOption ["0","3","7"] and
        // companyNameArray [get("0"), name of 3, name of 7], and spinner position i matches index
        // i in both arrays.
        companyNameArray = new String[companyIdOption.length];
        for(int j = 0; j<companyIdOption.length; j++){
            companyNameArray[j] = companyIdAndName.get(companyIdOption[j]);
        }

        businessChannel = userMap.get("business_channel");
        // Same layout as the insurer options: the session's comma-separated channels follow a
        // prompt at index 0, so "A,B" gives ["Select Business Channel","A","B"].
        businessChannelArray = businessChannel.split(",");
        businessChannelOption = new String[businessChannelArray.length + 1];
        businessChannelOption[0] = "Select Business Channel";
        int bizPos = 1;
        for (int i = 0; i<businessChannelArray.length; i++){
            businessChannelOption[bizPos++] = businessChannelArray[i];
        }

        // This spinner has a single fixed entry; getParams sends its own fixed case_rec_mode text
        // and does not read this spinner.
        caseRecMode = new String[] {"Insurer Online Updation"};
        // Index 0 of these arrays is a prompt. The save check rejects gender at position 0, while
        // profile, visit type and email choice store the selected text as it is, prompt included.
        mGender = new String[]{"Gender", "Male", "Female"};
        mCustomerProfileArray =  new String[]{"select customer profile", "Normal", "HNI"};
        mVisitTypeDcArray = new String[]{"Select Visit Type", "Center", "Home"};
        mSendEmailChoiceArray = new String[]{"Send email to DC with appointment details", "Yes", "No"};

    }

    /**
     * Binds every field of the four sections, installs the fixed adapters, expands all sections
     * and starts the state request; the state, city, tier and DC spinners are filled later as
     * replies arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The returned map is not kept; the fragment keeps using the userMap read in onCreate.
        sessionManager.getUserDetails();
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_case, container, false);

        mCompanyInsurerBtn = (Button)v.findViewById(R.id.case_insurer);
        mCustomerDetailBtn = (Button)v.findViewById(R.id.customer_dtl);
        mAddAppointmentBtn = (Button)v.findViewById(R.id.add_appointment_btn);
        mCaseDetailBtn = (Button)v.findViewById(R.id.case_detail_btn);
        saveBtn = (Button)v.findViewById(R.id.save_button);

        mCompanyInsurerBtn.setOnClickListener(this);
        mCustomerDetailBtn.setOnClickListener(this);
        mAddAppointmentBtn.setOnClickListener(this);
        mCaseDetailBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        mCompanyInsurerFormView = v.findViewById(R.id.case_insurer_detail);
        mCustomerDetailFormView = v.findViewById(R.id.customer_detail);
        mAddAppointmentFormView = v.findViewById(R.id.add_appointment_id);
        mCaseDetailView = v.findViewById(R.id.case_detail_view);

        // The date button sits inside the appointment section, so it is looked up on that
        // container rather than on the root view.
        dateTimeButton = (Button)mAddAppointmentFormView.findViewById(R.id.date_time_button);
        dateTimeButton.setOnClickListener(this);

        mInsuranceCompanySpinner = (Spinner)mCompanyInsurerFormView.findViewById(R.id.insurance_company);
        mBusinesChannelSpinner = (Spinner)mCompanyInsurerFormView.findViewById(R.id.business_channel);
        mCaseRecModeSpinner = (Spinner)mCompanyInsurerFormView.findViewById(R.id.case_rec_mode);
        salesPersonName = (EditText)mCompanyInsurerFormView.findViewById(R.id.sales_person_name);
        salesPersonMobile = (EditText)mCompanyInsurerFormView.findViewById(R.id.sales_person_number);
        salesPersonEmail = (EditText)mCompanyInsurerFormView.findViewById(R.id.sales_person_email);


        spinnerAdapter(businessChannelOption, mBusinesChannelSpinner);
        // Read right after the adapter is installed, so this holds the prompt at position 0, not a
        // user choice.
        businessChannelOptionString = mBusinesChannelSpinner.getSelectedItem().toString();
        spinnerAdapter(companyNameArray, mInsuranceCompanySpinner);
        spinnerAdapter(caseRecMode, mCaseRecModeSpinner);

        mGenderSpinner = (Spinner)mCustomerDetailFormView.findViewById(R.id.gender);
        mStateSpinner = (Spinner)mCustomerDetailFormView.findViewById(R.id.state);
        mCitySpinner = (Spinner)mCustomerDetailFormView.findViewById(R.id.city);
        // The tier spinner gets its adapter only when getTierValues runs after a city reply.
        mTierSpinner = (Spinner)mCustomerDetailFormView.findViewById(R.id.tier);


        customerName = (EditText)mCustomerDetailFormView.findViewById(R.id.customer_name);
        customerNumber = (EditText)mCustomerDetailFormView.findViewById(R.id.customer_phone_number);
        customerEmail = (EditText)mCustomerDetailFormView.findViewById(R.id.customer_email);
        customerAddress = (EditText)mCustomerDetailFormView.findViewById(R.id.address);
        customerPinCode = (EditText)mCustomerDetailFormView.findViewById(R.id.pin_code);

        spinnerAdapter(mGender, mGenderSpinner);
        mCustomerProfileSpinner = (Spinner)mCaseDetailView.findViewById(R.id.customer_profile_sp);
        validationTestTv = (TextView)mCaseDetailView.findViewById(R.id.validation_text_for_test);
        // Hidden until a save attempt finds that no test button has been tapped.
        validationTestTv.setVisibility(View.GONE);
        individualTextView = (TextView)mCaseDetailView.findViewById(R.id.individual_text_view);
        individualLabel = (TextView)mCaseDetailView.findViewById(R.id.individual_text_view_label);
        packageTestView = (TextView)mCaseDetailView.findViewById(R.id.package_text_view);
        packageLabel = (TextView)mCaseDetailView.findViewById(R.id.package_text_view_label);
        // The selected-test labels and texts stay hidden until the individual or package dialog
        // sets them.
        individualTextView.setVisibility(View.GONE);
        individualLabel.setVisibility(View.GONE);
        packageTestView.setVisibility(View.GONE);
        packageLabel.setVisibility(View.GONE);

        individualTestBtn = (Button)mCaseDetailView.findViewById(R.id.individual_test_button);
        packageTestBtn = (Button)mCaseDetailView.findViewById(R.id.package_test_button);
        applicationProposalNumberEdt = (EditText)mCaseDetailView.findViewById(R.id.application_proposal_number);
        policyNumberEdt = (EditText) mCaseDetailView.findViewById(R.id.policy_number);


        packageTestBtn.setOnClickListener(this);
        individualTestBtn.setOnClickListener(this);

        spinnerAdapter(mCustomerProfileArray, mCustomerProfileSpinner);
        mVisitTypeDcSpinner = (Spinner)mAddAppointmentFormView.findViewById(R.id.type_visit_dc_spinner);
        spinnerAdapter(mVisitTypeDcArray, mVisitTypeDcSpinner);
        followUpDetails = (EditText)mAddAppointmentFormView.findViewById(R.id.follow_up_detail);
        mSendEmailChoiceSpinner = (Spinner)mAddAppointmentFormView.findViewById(R.id.send_email_choice_spinner);
        spinnerAdapter(mSendEmailChoiceArray, mSendEmailChoiceSpinner);
        // The preferred DC spinner has no adapter until getDcValue runs after a city selection.
        mPreferredSpinner = (Spinner)mAddAppointmentFormView.findViewById(R.id.preferred_dc_spinner);


        // All four sections start expanded with the minus icon, which matches the VISIBLE branch
        // that setViewVisibleOrInvisible tests on the first tap.
        mCompanyInsurerFormView.setVisibility(View.VISIBLE);
        mCompanyInsurerBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
        mCustomerDetailFormView.setVisibility(View.VISIBLE);
        mCustomerDetailBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
        mAddAppointmentFormView.setVisibility(View.VISIBLE);
        mAddAppointmentBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
        mCaseDetailView.setVisibility(View.VISIBLE);
        mCaseDetailBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);

        // Asynchronous: the state spinner stays without items until the reply reaches
        // getStatesValue, which the save check allows for.
        getStates();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Wraps the array in a fresh ArrayAdapter and registers this fragment as the listener; the
     * lookup handlers call it again to replace a spinner's items, and the array index equals the
     * spinner position.
     */
    public void spinnerAdapter(String [] array, Spinner spinner){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every button registered in onCreateView has a case
        // here.
        switch (v.getId()){
            case R.id.case_insurer:
                setViewVisibleOrInvisible(mCompanyInsurerFormView, mCompanyInsurerBtn);
                break;
            case R.id.customer_dtl:
                setViewVisibleOrInvisible(mCustomerDetailFormView, mCustomerDetailBtn);
                break;
            case R.id.add_appointment_btn:
                setViewVisibleOrInvisible(mAddAppointmentFormView, mAddAppointmentBtn);
                break;
            case R.id.case_detail_btn:
                setViewVisibleOrInvisible(mCaseDetailView, mCaseDetailBtn);
                break;
            case R.id.date_time_button:

                // The target fragment makes the picker deliver its date and time to
                // onActivityResult with REQUEST_CODE.
                DateAndTimePickerFragment newFragment = new DateAndTimePickerFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                newFragment.setTargetFragment(AddCase.this, REQUEST_CODE);
                newFragment.show(fm, "picker");
                break;
            // Clears the error marks left by an earlier save attempt, then fetches the current
            // insurer's tests and opens the multi-choice dialog when they arrive.
            case R.id.individual_test_button:
                individualBtnClicked = true;
                if (individualBtnClicked == true){
                    individualTestBtn.setError(null);
                    packageTestBtn.setError(null);
                    validationTestTv.setVisibility(View.GONE);
                }
                getIndividualTest();
                break;
            // Same as the individual button, but it fetches packages, which are chosen through the
            // single-choice dialog.
            case R.id.package_test_button:
                packageBtnClicked = true;
                if (packageBtnClicked == true){
                    individualTestBtn.setError(null);
                    packageTestBtn.setError(null);
                    validationTestTv.setVisibility(View.GONE);
                }
                getPackageTest();
                break;
            case R.id.save_button:
                // Checks run in a fixed order and stop at the first failure: insurer, channel,
                // gender, state, city, tests, then the text fields. For example, a missing gender
                // is reported even when the state is also unset.
                if (insuranceCompanySelectedPostion == 0){
                    ((TextView)mInsuranceCompanySpinner.getSelectedView()).setError("Error message");
                    Toast.makeText(getActivity(), "select insurance company", Toast.LENGTH_SHORT).show();
                }
                else if (businessChannelSelectedPosition == 0){
                    ((TextView)mBusinesChannelSpinner.getSelectedView()).setError("Error message");
                    Toast.makeText(getActivity(), "select business Channel company", Toast.LENGTH_SHORT).show();

                }else if (genderPosition == 0){
                    ((TextView)mGenderSpinner.getSelectedView()).setError("Error message");
                    Toast.makeText(getActivity(), "select gender", Toast.LENGTH_SHORT).show();
                }else if (statePosition == 0){
                    // A spinner whose list has not loaded shows no view.
                    if (mStateSpinner.getSelectedView() != null) ((TextView)mStateSpinner.getSelectedView()).setError("Error message");
                    Toast.makeText(getActivity(),"select State ", Toast.LENGTH_SHORT).show();
                }else if (positionForCity == 0){
                    if (mCitySpinner.getSelectedView() != null) ((TextView)mCitySpinner.getSelectedView()).setError("please select one of the given value");
                    Toast.makeText(getActivity(), "select city", Toast.LENGTH_SHORT).show();
                }
                else if (individualBtnClicked == false && packageBtnClicked == false){
                    individualTestBtn.setError("select");
                    packageTestBtn.setError("");
                    validationTestTv.setVisibility(View.VISIBLE);
                    validationTestTv.setText("select one of these test or both, without the selection of test, form cant be submitted");
                    Toast.makeText(getActivity(), "select one of the test or both", Toast.LENGTH_SHORT).show();
                }
                else if (blankEditTextValidation(customerName) == false && blankEditTextValidation(customerNumber) == false
                        && blankEditTextValidation(customerEmail) == false && blankEditTextValidation(customerPinCode) == false
                        && blankEditTextValidation(customerAddress) == false && blankEditTextValidation(applicationProposalNumberEdt) == false
                        && blankEditTextValidation(followUpDetails)== false){

                    submitAddCase();
                }else { // run every check so that all faulty fields get marked
                    blankEditTextValidation(customerName);
                    blankEditTextValidation(customerNumber);
                    blankEditTextValidation(customerEmail);
                    blankEditTextValidation(customerPinCode);
                    blankEditTextValidation(customerAddress);
                    blankEditTextValidation(applicationProposalNumberEdt);
                    blankEditTextValidation(followUpDetails);
                    Toast.makeText(getActivity(), "provide data in mandatory field that is highlighted", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Called from the delayed runnable with the CaseId from a 200 reply. A null id only shows a
     * toast; otherwise the four sections are cleared and a dialog shows the id.
     */
    public void submitAddCaseValue(String msg){
        submitStatus = msg;
        if (submitStatus == null){
            Toast.makeText(getActivity(), "testing", Toast.LENGTH_SHORT).show();
        }else {
            // clearForm resets only EditText and Spinner descendants; the date button text, the
            // test text views and the stored ids and flags keep their values.
            clearForm((ViewGroup)mCompanyInsurerFormView);
            clearForm((ViewGroup)mCaseDetailView);
            clearForm((ViewGroup)mAddAppointmentFormView);
            clearForm((ViewGroup)mCustomerDetailFormView);

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            mBuilder.setTitle("Message");
            mBuilder.setMessage("Detail successfully submitted and your case id is  : "+msg);
            mBuilder.setPositiveButton("Ok", null);
            mBuilder.show();
        }
    }

    /**
     * Walks the view tree depth first, blanking EditTexts and moving Spinners back to position 0,
     * which is their placeholder wherever one exists.
     */
    private void clearForm(ViewGroup group)
    {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            if (view instanceof Spinner) {
                ((Spinner)view).setSelection(0);
            }

            // Recursion runs only into groups that have children; a Spinner is itself a ViewGroup,
            // so one that has laid out its row is walked as well.
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm((ViewGroup)view);
        }
    }

    /**
     * Posts the whole form through the shared Volley queue. On a "200" status it waits 2 seconds
     * behind the progress dialog before handing the CaseId to submitAddCaseValue.
     */
    public void submitAddCase(){
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        StringRequest mSubmitAddCaseRequest = new StringRequest(Request.Method.POST, "https://api.example/mobileapi/submitAddCaseForm?key=YOUR_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys must be present: a missing status or CaseId throws JSONException,
                    // and the catch only dismisses the progress dialog.
                    String status = jsonObject.getString("status");
                    String responseMsg = jsonObject.getString("CaseId");
                    // The status is compared as a string, so a reply with any other value, such as
                    // "400", takes the toast branch.
                    if (status.equals("200")){
                        mProgress.show();
                        // The Handler is created inside the Volley response callback, which runs
                        // on the main thread, so the delayed runnable can update the views; 2000
                        // is the delay in milliseconds.
                        new Handler().postDelayed(
                                new Runnable(){
                                    public void run(){
                                        submitAddCaseValue(responseMsg);
                                        mProgress.dismiss();
                                    }
                                },2000
                        );
                    }else {mProgress.dismiss(); Toast.makeText(getActivity(), "Oops something went wrong...", Toast.LENGTH_SHORT).show();}
                }catch (Exception e){mProgress.dismiss();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no reply arrived at all, and string concatenation
                // then shows the text "null" in the toast.
                Toast.makeText(getActivity(), "server is not responding"+error.networkResponse, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ic_id", mInsuranceCompanyId);
                params.put("business_channel", mBusinessChannelValue);
                params.put("gender", mGenderValue);
                params.put("state", selectedStateId); // selected state id
                params.put("city", selectedCityId);
                params.put("case_rec_mode", "insurer online updation");
                params.put("sales_person_name", salesPersonName.getText().toString());
                params.put("sales_person_number", salesPersonMobile.getText().toString());
                params.put("sales_person_email", salesPersonEmail.getText().toString());
                params.put("customer_name", customerName.getText().toString());
                params.put("customer_email", customerEmail.getText().toString());
                params.put("customer_pin_code", customerPinCode.getText().toString());
                params.put("customer_address", customerAddress.getText().toString());
                params.put("customer_number", customerNumber.getText().toString());
                params.put("user_id", userId);
                params.put("tier", tierIdPosition == null ? "" : tierIdPosition); // none when the city has no tier
                params.put("application_proposal_number", applicationProposalNumberEdt.getText().toString());
                params.put("policy_number", policyNumberEdt.getText().toString());
                // These three carry the selected spinner text; if the user never changed them, the
                // prompt text is sent.
                params.put("customer_profile", customerProfile);
                params.put("visit_type_dc", visitTypeDc);
                params.put("send_email_to_dc", sendEmailDc);
                params.put("follow_up_Details", followUpDetails.getText().toString());
                params.put("preferred_dc_id", preferredDc == null ? "" : preferredDc);

                // A null test id becomes an empty string, for example when the dialog was never
                // confirmed or Clear All set individualTestId to null.
                if (packageTestId != null)
                {
                    params.put("package_test", packageTestId);
                }else {
                    params.put("package_test", "");
                }
                if (individualTestId != null){
                    params.put("individual_test", individualTestId);
                }else {
                    params.put("individual_test", "");
                }
                // onActivityResult sets date and time together, so after a confirmed pick both are
                // set; until then both stay null and empty strings are sent.
                if (time != null || date !=null) {

                    params.put("appointment_date", date);
                    params.put("appointment_time", time);

                } else {
                    params.put("appointment_date", "");
                    params.put("appointment_time", "");
                }

                return params;
            }
        };
        mRequestQueue.add(mSubmitAddCaseRequest);
    }

    /**
     * Returns true when the field is invalid and puts an error mark on it, so callers test for
     * false to pass. The text is trimmed before each check.
     */
    public boolean blankEditTextValidation(EditText editText) {
        // Starts true, so an EditText whose id has no case below counts as invalid.
        boolean invalid = true;
        switch (editText.getId()){
            case R.id.application_proposal_number:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else {
                    invalid=false;
                }
                break;
            case R.id.customer_name:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else  if (editText.getText().toString().trim().length() > 25){
                    editText.setError("name must be less than 30 character");
                    invalid=true;
                }
                else {
                    invalid=false;
                }
                break;
            case R.id.customer_phone_number:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else if (!editText.getText().toString().trim()
                        .matches("[0-9]{10}")){
                        editText.setError("Please enter valid 10 digit phone number");
                        invalid=true;
                    }else {
                        invalid=false;
                }
                break;
            case R.id.customer_email:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else if (!editText.getText().toString().trim()
                        .matches("[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+")){
                    editText.setError("enter valid email");
                    invalid=true;
                }else {
                    invalid=false;
                }
                break;

            case R.id.pin_code:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else if (!editText.getText().toString().trim()
                        .matches("[0-9]{6}")){
                    editText.setError("Please enter valid 6 digit pin code");
                    invalid=true;
                }else {
                    invalid=false;
                }
                break;
            case R.id.address:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else {
                    invalid=false;
                }
                break;
            case R.id.follow_up_detail:
                if (editText.getText().toString().trim().equalsIgnoreCase("")){
                    editText.setError("can not be empty");
                    invalid=true;
                }else {
                    invalid=false;
                }
                break;
        }
        return invalid;
    }



    /**
     * Receives the picker's result and stores date and time separately for getParams; the button
     * shows both joined by spaces.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the earlier date, time and button text in place.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == REQUEST_CODE){
            date = data.getStringExtra("date_extra");
            time = data.getStringExtra("time_extra");
            dateAndTime = date+"       "+time;
            dateTimeButton.setText(dateAndTime);
        }
    }

    /**
     * Toggles a section between VISIBLE and GONE; the header shows a plus icon when collapsed and
     * a minus icon when expanded.
     */
    public void setViewVisibleOrInvisible(View view, Button btn){
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);
        }
        else {
            view.setVisibility(View.VISIBLE);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
        }

    }

    /**
     * Requests the state list and hands it to getStatesValue, which fills the state spinner;
     * selecting a state then starts the city lookup.
     */
    public void getStates(){
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mJsonRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/mobileapi/getState?key=YOUR_API_KEY", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A parse error is swallowed, and getStatesValue still runs with whatever list
                    // was built, empty when the answer holds no states.
                    mStateList = new ArrayList<>();
                    // Each element of "State" needs state_id and state_name, and a missing key
                    // stops the loop at that element.
                    mJsonArray = response.getJSONArray("State");

                    for (int i =0; i<mJsonArray.length(); i++){
                        mJsonObject = mJsonArray.getJSONObject(i);
                        AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                        addCaseDataModel.setStateId(mJsonObject.getString("state_id"));
                        addCaseDataModel.setStateName(mJsonObject.getString("state_name"));
                        mStateList.add(addCaseDataModel);
                    }
                } catch (Exception e){

                }
                // Sits outside the try, so the spinner is rebuilt with whatever list was gathered;
                // on a network error nothing runs and the spinner stays empty.
                getStatesValue(mStateList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestQueue.add(mJsonRequest);
    }

    /**
     * Requests the diagnostic centers for the selected city and insurer, using the ids held at
     * call time; a null id is concatenated into the query as the text "null".
     */
    public void getDcList(){
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getCityDCList?key=YOUR_API_KEY&city_id="+selectedCityId+"&ic_id="+mInsuranceCompanyId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<AddCaseDataModel> mDcList = new ArrayList<>();
                try {
                    JSONObject jsonData = new JSONObject(response);
                    String status = jsonData.getString("status");
                    // The array is read before the status check, so a reply without "CityDCList"
                    // throws and yields an empty list even when the status is "200".
                    mJsonArray = jsonData.getJSONArray("CityDCList");
                    if (status.equals("200")){
                        for (int i = 0; i<mJsonArray.length(); i++){
                            mJsonObject = mJsonArray.getJSONObject(i);
                            AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                            addCaseDataModel.setmDcId(mJsonObject.getString("dc_id"));
                            addCaseDataModel.setmDcName(mJsonObject.getString("center_name"));
                            mDcList.add(addCaseDataModel);
                        }
                    }
                }catch (Exception e){}
                // Runs with an empty list on failure, which leaves only the "Diagnostics center"
                // placeholder in the spinner.
                getDcValue(mDcList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Builds plain arrays and placeholder arrays from the states; the spinner uses the latter so
     * that position indexes mStateId1. For example, states 5 "A" and 9 "B" give names [" State
     * ","A","B"] and ids ["","5","9"], and position 2 selects id "9".
     */
    public void getStatesValue(ArrayList<AddCaseDataModel> stateList){
        mStateId = new String[stateList.size()];
        mStateName = new String[stateList.size()];

        for (int i =0; i<stateList.size(); i++){
            mStateName[i]= stateList.get(i).getStateName();
            mStateId[i] = stateList.get(i).getStateId();
        }

        mStateName1 = new String[stateList.size()+1];
        mStateId1 = new String[stateList.size()+1];

        mStateName1[0] =" State ";
        mStateId1[0] =  "";


        int stateNamePos = 1;
        int stateIdPos = 1;
        for (int i = 0; i<stateList.size(); i++){
            mStateName1[stateNamePos++] = stateList.get(i).getStateName();
            mStateId1[stateIdPos++] = stateList.get(i).getStateId();
        }

        // When onItemSelected reports position 0 here, a city request is sent with an empty
        // state_id.
        spinnerAdapter(mStateName1, mStateSpinner);
    }

    /**
     * Builds the city spinner with a "City" placeholder whose id is "0" and records each
     * id-to-name pair in citMap. Cities 11 "X" and 12 "Y" give names ["City","X","Y"] and ids
     * ["0","11","12"].
     */
    public void getCityValues(ArrayList<AddCaseDataModel> cityList){

        mCityId = new String[cityList.size()];
        mCityName = new String[cityList.size()];
        for (int i = 0; i<cityList.size(); i++){
            mCityId[i] = cityList.get(i).getCityId();
            mCityName[i] = cityList.get(i).getCityName();
        }

        cityId = new String[cityList.size()+1];
        cityName = new String[cityList.size()+1];


        cityId[0] ="0";
        cityName[0] = "City";

        int cityNamePos = 1;
        int cityIdPos = 1;

        for (int i = 0; i<cityList.size(); i++){
            cityName[cityNamePos++] = cityList.get(i).getCityName();
            cityId[cityIdPos++] = cityList.get(i).getCityId();
        }

        // citMap is not cleared here, so it keeps the pairs from earlier states; if several ids
        // share a name, the lookup in onItemSelected keeps whichever match the HashMap iteration
        // reaches last.
        for (int j = 0; j<cityName.length; j++){
            citMap.put(cityId[j], cityName[j]);
        }

        spinnerAdapter(cityName, mCitySpinner);

    }

    /**
     * Tiers have no placeholder, so spinner position i maps straight to mTierId[i]; an empty list
     * installs an empty adapter and tierIdPosition keeps its earlier value.
     */
    public void getTierValues(ArrayList<AddCaseDataModel> tierList){
        mTierName = new String[tierList.size()];
        mTierId = new String[tierList.size()];
        for (int i = 0; i<tierList.size(); i++){
            mTierName[i] = tierList.get(i).getTier();
            mTierId[i] = tierList.get(i).getTierId();
        }
        spinnerAdapter(mTierName, mTierSpinner);
    }

    /**
     * Builds the preferred DC spinner with a "Diagnostics center" placeholder under id "0", so
     * choosing the placeholder sends preferred_dc_id "0"; dcHashMap keeps id-to-name pairs for the
     * reverse lookup.
     */
    public void getDcValue(ArrayList<AddCaseDataModel> dcList){
        mDcId = new String[dcList.size()];
        mDcName = new String[dcList.size()];
        dcId = new String[dcList.size()+1];
        dcName = new String[dcList.size()+1];

        for (int i = 0; i<dcList.size(); i++){
            mDcId[i] =dcList.get(i).getmDcId();
            mDcName[i] = dcList.get(i).getmDcName();
        }
        dcId[0] = "0";
        dcName[0] = "Diagnostics center";

        int dcNamePos = 1;
        int dcIdPos = 1;

        for (int i = 0; i<dcList.size(); i++){
            dcName[dcNamePos++] = dcList.get(i).getmDcName();
            dcId[dcIdPos++] = dcList.get(i).getmDcId();
        }


        for (int j = 0; j<dcName.length; j++){
            dcHashMap.put(dcId[j], dcName[j]);
        }
        spinnerAdapter(dcName, mPreferredSpinner);
    }

    /**
     * Splits the package list into id and name arrays and installs the names on packageSpinner;
     * the id array is used only inside this method.
     */
    public void getPackage(ArrayList<AddCaseDataModel> packageList){
        String [] packageIdArray = new String[packageList.size()];
        String [] packageNameArray = new String[packageList.size()];
        for (int j = 0; j<packageList.size(); j++){
            packageIdArray[j] = packageList.get(j).getPackageTestId();
            packageNameArray[j] = packageList.get(j).getPackageTestName();
        }
        spinnerAdapter(packageNameArray, packageSpinner);
    }


    /**
     * Shows the tests as checkboxes and, on Ok, builds the display text and the comma-terminated
     * id list from the checked names. Checking "CBC" then "ECG" with map {"4":"CBC","9":"ECG"}
     * gives "CBC  ,  ECG  ,  " and ids "4,9," or "9,4," depending on HashMap order.
     */
    public void showMultiChoiceDialog(final String[] testId, final String[] testName, final Button Btn, String msgOnBtn){
        // A fresh array each time, so the dialog opens with nothing checked, even after an earlier
        // selection.
        boolean[] checkedItems = new boolean[testName.length];
        // Holds the checked positions in the order they were checked, without duplicates.
        final ArrayList<Integer> mUserItems = new ArrayList<>();
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Choose Test");
        mBuilder.setMultiChoiceItems(testName, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                if (isChecked){
                    if (!mUserItems.contains(position)){
                        mUserItems.add(position);
                    }
                }else  if (mUserItems.contains(position)){
                    // Integer.valueOf makes this the remove(Object) overload, which drops position
                    // 3 as a value; a plain int would remove the element at index 3 instead.
                    mUserItems.remove(Integer.valueOf(position));
                }
            }
        });
        // The dialog cannot be closed by tapping outside it; it ends only through its buttons.
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                individualTestStr = "";
                for (int i =0; i<mUserItems.size(); i++){
                    individualTestStr = individualTestStr + testName[mUserItems.get(i)];
                    individualTestStr = individualTestStr + "  ,  ";
                }
                individualTestId = "";
                // Splitting on the separator drops the trailing empty string, giving the plain
                // names; a name that contains "  ,  " would itself be split.
                individualTestArray = individualTestStr.split("  ,  ");
                individualLabel.setVisibility(View.VISIBLE);
                individualTextView.setVisibility(View.VISIBLE);
                individualTextView.setText(individualTestStr);

                // Ids are matched by name against individualTestMap, so two tests with the same
                // name both add their ids.
                for (Map.Entry<String, String> entry : individualTestMap.entrySet()) {
                    for (int i = 0; i<individualTestArray.length; i++){
                        if (entry.getValue().equals(individualTestArray[i])){
                            individualTestId =individualTestId + entry.getKey();
                            individualTestId = individualTestId + ",";
                        }
                    }
                }
            }
        });

        mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                dialogInterface.dismiss();
            }
        });

        mBuilder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Clear All resets this dialog's checks and list and the ids of the last Ok, and
                // the dialog then closes.
                individualTestId = null;
                for (int j =0; j<checkedItems.length; j++){
                    checkedItems[j]= false;
                    mUserItems.clear();
                    individualTextView.setText("selected individual test is cleared");
                }
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();

    }

    /**
     * Lists the packages with none preselected (-1). A tap stores the name, shows it, finds the id
     * in packageTestMap by name and closes the dialog, so only one package is kept at a time.
     */
    public void singleChoiceDialog(final String[] testId, final String[] TestName, final Button btn){
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Choose a Package");

        mBuilder.setSingleChoiceItems(TestName, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                packageLabel.setVisibility(View.VISIBLE);
                packageTestView.setVisibility(View.VISIBLE);
                packageTestStr = TestName[position];
                packageTestView.setText(packageTestStr);
                for (java.util.Map.Entry<String, String> entry : packageTestMap.entrySet()) {
                    if (entry.getValue().equals(packageTestStr)){
                       packageTestId = entry.getKey();
                    }
                }
                dialogInterface.dismiss();

            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();

    }

    /**
     * Requests the chosen insurer's individual tests, rebuilds individualTestMap from the reply
     * and opens the multi-choice dialog; with no insurer picked, the id sent is whatever
     * mInsuranceCompanyId holds, null included.
     */
    public void getIndividualTest(){
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getICIndividualTest?key=YOUR_API_KEY&ic_id="+mInsuranceCompanyId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<AddCaseDataModel> mIndividualList = new ArrayList<>();
                try {
                    JSONObject jsonData = new JSONObject(response);
                    String mStatus = jsonData.getString("status");
                    // Read before the status check, so a missing "IndividualTest" array throws and
                    // the list stays empty.
                    mJsonArray = jsonData.getJSONArray("IndividualTest");
                    if (mStatus.equals("200")){
                        for (int i = 0; i<mJsonArray.length(); i++){
                            mJsonObject = mJsonArray.getJSONObject(i);
                            AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                            addCaseDataModel.setIndividualTestId(mJsonObject.getString("test_id"));
                            addCaseDataModel.setIndividualTestName(mJsonObject.getString("test_name"));
                            mIndividualList.add(addCaseDataModel);
                        }
                    }
                }catch (Exception e){}

                // Runs even on a non-200 status and then opens an empty dialog. individualTestMap
                // holds only this insurer's tests, so Ok matches no name of an earlier insurer.
                individualTestMap.clear();
                String [] individualIdArray = new String[mIndividualList.size()];
                String [] individualNameArray = new String[mIndividualList.size()];
                for (int i = 0; i<mIndividualList.size(); i++){
                    individualIdArray[i] = mIndividualList.get(i).getIndividualTestId();
                    individualNameArray[i] = mIndividualList.get(i).getIndividualTestName();
                    individualTestMap.put(individualIdArray[i], individualNameArray[i]);
                }

                showMultiChoiceDialog(individualIdArray, individualNameArray, individualTestBtn, "individual test");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Requests the chosen insurer's packages, rebuilds packageTestMap and opens the single-choice
     * dialog. The parsing mirrors getIndividualTest, with test_pack_id and package_name as the
     * keys.
     */
    public void getPackageTest(){
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getICPackageTest?key=YOUR_API_KEY&ic_id="+mInsuranceCompanyId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<AddCaseDataModel> mPackgeList = new ArrayList<>();
                try {
                    JSONObject jsonData = new JSONObject(response);
                    String mStatus = jsonData.getString("status");
                    mJsonArray = jsonData.getJSONArray("PackageTest");
                    if (mStatus.equals("200")){
                        for (int i = 0; i<mJsonArray.length(); i++){
                            mJsonObject = mJsonArray.getJSONObject(i);
                            AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                            addCaseDataModel.setPackageTestId(mJsonObject.getString("test_pack_id"));
                            addCaseDataModel.setPackageTestName(mJsonObject.getString("package_name"));
                            mPackgeList.add(addCaseDataModel);
                        }
                    }
                }catch (Exception e){}

                // Same as for individual tests: an empty list still opens the dialog, and
                // packageTestMap holds only this insurer's packages.
                packageTestMap.clear();
                String [] packageIdArray = new String[mPackgeList.size()];
                String [] packageNameArray = new String[mPackgeList.size()];
                for (int i = 0; i<mPackgeList.size(); i++){
                    packageIdArray[i] = mPackgeList.get(i).getPackageTestId();
                    packageNameArray[i] = mPackgeList.get(i).getPackageTestName();
                    packageTestMap.put(packageIdArray[i], packageNameArray[i]);
                }

                singleChoiceDialog(packageIdArray, packageNameArray, packageTestBtn);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Called for every spinner registered through spinnerAdapter, including the initial position-0
     * report after an adapter is installed; it stores each selection and triggers the dependent
     * lookups.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
        // A list that arrives between a spinner's layout and this call leaves it no child yet.
        if (parent.getChildAt(0) != null) ((TextView)parent.getChildAt(0)).setTextSize(15);
        switch (parent.getId()){
            case R.id.insurance_company:
                // The insurer name is mapped back to its id by searching companyIdAndName; the id
                // feeds the DC, individual test and package requests.
                insuranceCompanySelectedPostion = mInsuranceCompanySpinner.getSelectedItemPosition();
                mInsuranceCompanyValue = mInsuranceCompanySpinner.getSelectedItem().toString();
                for (Map.Entry<String, String> entry : companyIdAndName.entrySet()) {
                    if (entry.getValue().equals(mInsuranceCompanyValue)){
                        mInsuranceCompanyId = entry.getKey();
                    }
                }
                break;

            case R.id.business_channel:
                businessChannelSelectedPosition = mBusinesChannelSpinner.getSelectedItemPosition();
                mBusinessChannelValue = mBusinesChannelSpinner.getSelectedItem().toString();
                break;
            case R.id.gender:
                genderPosition = mGenderSpinner.getSelectedItemPosition();
                mGenderValue = mGenderSpinner.getSelectedItem().toString();
                break;
            case R.id.state:
                statePosition = mStateSpinner.getSelectedItemPosition();
                // mStateId1 carries the placeholder at index 0, so the spinner position indexes it
                // directly; position 0 gives an empty id.
                selectedStateId = mStateId1[statePosition];
                mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
                // A city request is sent for every state selection, and its reply replaces the
                // city spinner through getCityValues.
                mStringRequest = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getCity?key=YOUR_API_KEY&state_id="+selectedStateId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<AddCaseDataModel> mCityIdAndNameList = new ArrayList<>();
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            String mStatus = jsonData.getString("status");
                            mJsonArray = jsonData.getJSONArray("City");
                            if (mStatus.equals("200")){
                                for (int i = 0; i<mJsonArray.length(); i++){
                                    mJsonObject = mJsonArray.getJSONObject(i);
                                    AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                                    addCaseDataModel.setCityId(mJsonObject.getString("id"));
                                    addCaseDataModel.setCityName(mJsonObject.getString("name"));
                                    mCityIdAndNameList.add(addCaseDataModel);
                                }
                            }
                        }catch (Exception e){}
                        getCityValues(mCityIdAndNameList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                mRequestQueue.add(mStringRequest);
                break;
            case R.id.city:
                positionForCity = mCitySpinner.getSelectedItemPosition();
                // The selected name is turned back into an id through citMap; selecting the
                // placeholder "City" gives id "0".
                selectedCityName = mCitySpinner.getSelectedItem().toString();

                for (Map.Entry<String, String> entry : citMap.entrySet()){
                    if (entry.getValue().equals(selectedCityName)){
                        selectedCityId = entry.getKey();
                    }
                }



                mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
                // Each city selection sends a tier request and then the DC list request; the two
                // replies refill the tier and preferred DC spinners independently.
                mStringRequest = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getTier?key=YOUR_API_KEY&id="+selectedCityId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<AddCaseDataModel> mTier = new ArrayList<>();
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            String status = jsonData.getString("status");
                            mJsonArray = jsonData.getJSONArray("Tier");
                            if (status.equals("200")){
                                for (int i = 0; i<mJsonArray.length(); i++){
                                    mJsonObject = mJsonArray.getJSONObject(i);
                                    AddCaseDataModel addCaseDataModel = new AddCaseDataModel();
                                    addCaseDataModel.setTier(mJsonObject.getString("Tier"));
                                    addCaseDataModel.setTierId(mJsonObject.getString("id"));
                                    mTier.add(addCaseDataModel);

                                }
                            }
                        }catch (Exception e){}
                        getTierValues(mTier);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

                mRequestQueue.add(mStringRequest);

                // Uses the selectedCityId set just above and the insurer id held at this moment,
                // so changing the insurer later does not refresh the DC list.
                getDcList();

                break;
            case R.id.tier:
                int positionForTier = mTierSpinner.getSelectedItemPosition();
                // Tiers have no placeholder, so the position indexes mTierId directly.
                tierIdPosition = mTierId[positionForTier];
                break;
            case R.id.customer_profile_sp:
                // These store the visible text, so an unchanged spinner stores its prompt, such as
                // "Select Visit Type".
                customerProfile = mCustomerProfileSpinner.getSelectedItem().toString();
                break;
            case R.id.type_visit_dc_spinner:
                visitTypeDc = mVisitTypeDcSpinner.getSelectedItem().toString();
                break;
            case R.id.send_email_choice_spinner:
                sendEmailDc = mSendEmailChoiceSpinner.getSelectedItem().toString();
                break;
            case R.id.preferred_dc_spinner:
                // Maps the chosen center name back to its id through dcHashMap; the placeholder
                // maps to "0".
                String dcValue = mPreferredSpinner.getSelectedItem().toString();
                for (Map.Entry<String, String> entry : dcHashMap.entrySet()){
                    if (entry.getValue().equals(dcValue)){
                        preferredDc = entry.getKey();
                    }
                }
                break;
        }

    }

    /**
     * Required by OnItemSelectedListener; clearing a selection changes none of the stored values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
