/*
 * Shows the signed-in user's appointments as a horizontally scrolling table, with one column per
 * appointment, and lets the user narrow it with a search form. When the view is created, the
 * fragment posts to the appointment-list endpoint and appends the parsed rows to items. Pressing
 * the Go button posts the form fields and the four multi-select values, then replaces itemsFilter
 * with the reply. TableAdapter holds both lists by reference and shows itemsFilter while it has
 * rows, otherwise items. For "DCUSER" sessions each column adds assign, face-match and
 * report-upload actions, and a successful assign result clears both lists and reloads.
 */
package go.welnext.welnnext.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerListener;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import go.welnext.welnnext.Activity.CustomerKycDetailActivity;
import go.welnext.welnnext.Activity.KycActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Activity.UploadDcReport;
import go.welnext.welnnext.Models.AppointmentListDataModel;
import go.welnext.welnnext.Models.FormPostDatum;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Other.CustomRequest;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the Go button. The spinner callbacks it implements
 * only read the view id, while the per-row status spinners report to TableAdapter instead.
 * onCreate builds the option lists and reads the session values that onCreateView and both network
 * callbacks depend on.
 */
public class AppoinmentListFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Button appointmentListButton;
    SessionManager sessionManager;
    /**
     * Session details from SessionManager. onCreate reads the "user_type", "user_type_id" and
     * "company_id" keys from it.
     */
    HashMap<String, String> userMap;
    /**
     * Company id to display name, parsed from the session's company list JSON. onCreate uses it
     * id-to-name to fill the insurance spinner, and the spinner listener scans its entries
     * name-to-id to build compnyKey.
     */
    HashMap<String, String> companyIdAndName;
    /**
     * Both list requests put userType and userTypeId into the URL. userType is also compared to
     * "DCUSER" to decide whether the extra table rows appear and whether agentName is parsed.
     */
    private String userType, userTypeId;

    ArrayList<String> dcList;

    TableRow custAreaFixedTr, custAddressFixedTr;

    TextView uploadReportTextView;

    TableAdapter tableAdapter;
    /**
     * items is the exact list object TableAdapter reads in on-load mode, so it is changed in place
     * with addAll and clear. Assigning a new list to the field would leave the adapter showing the
     * old one. The fragment's appointmentDataList is a scratch list rebuilt on each load response;
     * the adapter's field of the same name points at items instead.
     */
    ArrayList<AppointmentListDataModel> items,appointmentDataList;
    /**
     * itemsFilter is shared with TableAdapter in the same way as items. Each search reply clears
     * it and refills it from filterReplyDataList. Its being non-empty is what switches the adapter
     * to filtered mode.
     */
    ArrayList<FormPostDatum> itemsFilter,filterReplyDataList;
    /**
     * Reassigned for every parsed row, so after a load it holds the last row of that response.
     */
    AppointmentListDataModel appointmentDataModel;

    List<String> insuranceCompanyList, appointmentStatusList, caseStatusList, reportStatusList;
    /**
     * One option list per multi-select spinner. Entries carry ids 1..n in array order and all
     * start unselected. For example, "Scheduled" is the second appointment status, so it gets id
     * 2.
     */
    List<KeyPairBoolData> insuranceCompanyArray, appointmentStatusListArray, caseListArray, reportListArray;
    MultiSpinnerSearch insuranceCompanySpinner, appointmentStatusSpinner, caseStatusSpinner, reportStatusSpinner;

    EditText caseIdEdt, applicationNumberEdt;

    Button goAppointment;

    /**
     * counterForLoadData is passed to appointmentFilterApi, and counterForFilter is sent as
     * page_number by the Go button's search. onActivityResult puts both back to 1 before it
     * reloads.
     */
    int counterForLoadData = 1, counterForFilter = 1;

    int pageNumberOnLOad = 5, pageNumberFilter = 5, scrolledOffItem, visibleItemCount, totalItemCount;

    int pos;

    private boolean loading = true;
    JsonObjectRequest mJsonObjectRequest;
    RequestQueue mRequestQueue;
    /**
     * These two fields keep the last TotalRecords string from a search reply (filterRecordData)
     * and from an on-load reply (onLoadRecord).
     */
    private String filterRecordData = null;
    public String onLoadRecord;
    ProgressDialog mProgress;
    String userInsuranceCompany;
    /**
     * One Bundle shared by every Assign click. Each click overwrites its "appointment_id" and
     * "case_id" keys and hands this same object to the new dialog as its arguments.
     */
    Bundle bundle;

    /**
     * The first four fields hold comma-joined selections from the multi-select spinners. They stay
     * null until that spinner's listener first fires, and getParams turns a null into "" before
     * sending. appStatOptItem holds the last option reported by any row's status spinner.
     */
    String caseStatus, appointmentStatus, reportStatus, compnyKey, appStatOptItem;

    String[] appointmentStatusArray, caseStatusArray, reportStatusArray;

    TableRow dcAssignedCaseRowFixed,dcFaceMatchRowFixed,uploadReportRowFixed;

    public String dcUserType, dcUserTypeId;
    /**
     * Request code for the assign dialog's result. onActivityResult only reloads for this code.
     */
    private static final int DC_ASSIGN_REQUEST_CODE = 1;

    /**
     * The fixed header column stays hidden until a load or search reply produces at least one row.
     */
    View FixedTableView;

    Spinner appointmentStatusSpn;
    /**
     * Shows the "Showing N appointment" text built from the latest TotalRecords value.
     */
    TextView middleTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // for progressbar in appointment
        mProgress = new ProgressDialog(getActivity());
        mProgress.setTitle("");
        mProgress.setMessage("Loading Data, Please wait...");
        // The dialog cannot be cancelled by the user, so only the dismiss calls in the network
        // callbacks close it.
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);


        bundle = new Bundle();
        dcList = new ArrayList<>();
        items = new ArrayList<>();
        itemsFilter = new ArrayList<>();

        //list for appointment status
        appointmentStatusList = new ArrayList<>();
        // The order of this array sets the KeyPairBoolData ids below, 1 for "Completed" through 5
        // for "Pending". The same labels are sent back as the app_status filter.
        appointmentStatusArray = new String[]{"Completed", "Scheduled", "Rescheduled", "Cancelled", "Pending"};
        // This replaces the empty ArrayList created just above with a fixed-size list backed by
        // the array, so add or remove on appointmentStatusList would throw
        // UnsupportedOperationException.
        appointmentStatusList = Arrays.asList(appointmentStatusArray);
        appointmentStatusListArray = new ArrayList<>();
        for (int i = 0; i < appointmentStatusList.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(appointmentStatusList.get(i));
            h.setSelected(false);
            appointmentStatusListArray.add(h);
        }

        //list for case status
        caseStatusArray = new String[]{"Appointment Confirmed", "Appointment Missed - Rescheduled Appointment",
                "Appointment Related - Partial Medical Pending", "Medicals Done - Report Awaited",
                "Reports rec'd - Qc Pending", "DC sent incorrect/incomplete Report"};

        // caseStatusList follows the same pattern: a fixed-size view of caseStatusArray, with ids
        // 1..6 given in array order.
        caseStatusList = new ArrayList<>();
        caseStatusList = Arrays.asList(caseStatusArray);
        caseListArray = new ArrayList<>();
        for (int i = 0; i < caseStatusList.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(caseStatusList.get(i));
            h.setSelected(false);
            caseListArray.add(h);
        }

        //list for report status
        reportStatusArray = new String[]{"Pending", "Completed", "Rec'd - Awaiting QC", "QC Error", "NA"};
        // reportStatusList follows the same pattern as the other two status lists, with ids 1..5
        // for the report status labels.
        reportStatusList = new ArrayList<>();
        reportStatusList = Arrays.asList(reportStatusArray);
        reportListArray = new ArrayList<>();
        for (int i = 0; i < reportStatusList.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(reportStatusList.get(i));
            h.setSelected(false);
            reportListArray.add(h);
        }

        sessionManager = new SessionManager(getActivity());
        userMap = sessionManager.getUserDetails();
        userType = userMap.get("user_type");
        userTypeId = userMap.get("user_type_id");
        Gson gson = new Gson();
        // The company list is stored in the session as a JSON object, and Gson reads it back as a
        // String-to-String map of company id to name.
        String json = sessionManager.getCompanyList();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();

        companyIdAndName = gson.fromJson(json, type);

        userInsuranceCompany = userMap.get("company_id");
        // company_id is a comma-separated id list. For example, "4, 9" splits into "4" and " 9",
        // and the trim on the next loop turns the second into "9" before the map lookup.
        String[] userInsuranceCompanyArray = userInsuranceCompany.split(",");

        String[] userInsuranceSelectCompany = new String[userInsuranceCompanyArray.length];

        for (int i = 0; i < userInsuranceCompanyArray.length; i++) {

            // Each id is translated to its display name. An id missing from companyIdAndName gets
            // null from the map lookup, and that null is what lands in this slot.
            userInsuranceSelectCompany[i] = companyIdAndName.get(userInsuranceCompanyArray[i].trim());
        }


        insuranceCompanyArray = new ArrayList<>();
        // Spinner entries follow the order of company_id, so the first listed company gets id 1.
        insuranceCompanyList = Arrays.asList(userInsuranceSelectCompany);

        for (int i = 0; i < insuranceCompanyList.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(insuranceCompanyList.get(i));
            h.setSelected(false);
            insuranceCompanyArray.add(h);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View appointmentFormView;
        // The layout holds the collapsible search form, the fixed header column and the
        // RecyclerView.
        view = inflater.inflate(R.layout.appointment_list_frag, container, false);
        //Hide fixed table
        FixedTableView= view.findViewById(R.id.fixed_part_table);
        // The fixed header column is hidden here. The response handlers show it once rows arrive,
        // so an empty result shows no headers.
        FixedTableView.setVisibility(View.GONE);

        appointmentFormView = view.findViewById(R.id.appointment_list_design);

        appointmentListButton = (Button) view.findViewById(R.id.appointment_list_collapse_expand_button);
        appointmentListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);
        // The search form starts collapsed with the add icon. The click handler below swaps icon
        // and visibility together, keeping them in step.
        appointmentFormView.setVisibility(View.GONE);

        middleTv=(TextView)view.findViewById(R.id.middle_tv);

        appointmentListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A GONE form means collapsed, so this click expands it and switches to the remove
                // icon. Any other visibility collapses it.
                if (appointmentFormView.getVisibility() == View.GONE) {

                    appointmentListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
                    appointmentFormView.setVisibility(View.VISIBLE);

                } else {

                    appointmentFormView.setVisibility(View.GONE);
                    appointmentListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);

                }

            }

        });


        //findViewById
        caseIdEdt = (EditText) view.findViewById(R.id.case_id_in_appointment_list);
        applicationNumberEdt = (EditText) view.findViewById(R.id.application_number_in_appointment_list);
        goAppointment = (Button) view.findViewById(R.id.go_for_appointment);
        // The fragment's onClick dispatches on view id, and this Go button is the only case it
        // handles.
        goAppointment.setOnClickListener(this);


        insuranceCompanySpinner = (MultiSpinnerSearch) view.findViewById(R.id.insurance_company_in_appointment_list);
        appointmentStatusSpinner = (MultiSpinnerSearch) view.findViewById(R.id.appointment_status_in_appointment_list);
        caseStatusSpinner = (MultiSpinnerSearch) view.findViewById(R.id.case_status_in_appointment_list);
        reportStatusSpinner = (MultiSpinnerSearch) view.findViewById(R.id.report_status_in_appointment_list);

        // These setters need the MultiSpinnerSearch views just found and the option lists built in
        // onCreate, so they must come after both.
        multiSpinnerInsuranceCompany();
        multiSpinnerAppointmentStatus();
        multiSpinnerCaseStatus();
        multiSpinnerReportStatus();

        dcAssignedCaseRowFixed = (TableRow) view.findViewById(R.id.dc_assigned_row_fixed);
        dcFaceMatchRowFixed = (TableRow)view.findViewById(R.id.dc_face_match_row_fixed);
        uploadReportRowFixed =(TableRow)view.findViewById(R.id.upload_report_row_fixed);

            // For "DCUSER" sessions the fixed column shows the labels for the assign, face-match
            // and upload rows that onBindViewHolder fills per column.
            if (userType.equals("DCUSER")) {

                uploadReportRowFixed.setVisibility(View.VISIBLE);
                dcAssignedCaseRowFixed.setVisibility(View.VISIBLE);
                dcFaceMatchRowFixed.setVisibility(View.VISIBLE);

            }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Create adapter passing in the loaded and filtered data
        tableAdapter = new TableAdapter(items,itemsFilter);
        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(tableAdapter);
        // The first load is sent as soon as the view exists. Its reply appends to items through
        // the adapter already attached above.
        appointmentFilterApi(counterForLoadData);

        return view;

    }
    /**
     * Registers the listener that rebuilds appointmentStatus from the selected names on each
     * selection change.
     */
    public void multiSpinnerAppointmentStatus() {
        appointmentStatusSpinner.setItems(appointmentStatusListArray, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // The string is reset first so each callback rebuilds it from the full current
                // selection rather than appending to the previous one.
                appointmentStatus = "";

                ArrayList<String> arrayStr = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        arrayStr.add(items.get(i).getName());
                    }
                }
                // Joins with commas and no trailing separator. Selecting "Completed" and "Pending"
                // gives "Completed,Pending", and selecting nothing gives "".
                for (int j = 0; j < arrayStr.size(); j++) {

                    appointmentStatus = appointmentStatus + arrayStr.get(j);

                    if (j != arrayStr.size() - 1) {
                        appointmentStatus = appointmentStatus + ",";
                    }
                }
            }
        });
    }

    /**
     * Same join as the appointment spinner, written into caseStatus. For example, picking the
     * first and fourth options gives "Appointment Confirmed,Medicals Done - Report Awaited".
     */
    public void multiSpinnerCaseStatus() {
        caseStatusSpinner.setItems(caseListArray, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                caseStatus = "";
                ArrayList<String> arrayStr = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        arrayStr.add(items.get(i).getName());
                    }
                }
                for (int j = 0; j < arrayStr.size(); j++) {

                    caseStatus = caseStatus + arrayStr.get(j);

                    if (j != arrayStr.size() - 1) {
                        caseStatus = caseStatus + ",";
                    }
                }
            }
        });
    }

    /**
     * Same join, written into reportStatus. For example, "Pending" plus "NA" gives "Pending,NA".
     */
    public void multiSpinnerReportStatus() {
        reportStatusSpinner.setItems(reportListArray, new MultiSpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                reportStatus = "";
                ArrayList<String> arrayStr = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        arrayStr.add(items.get(i).getName());
                    }
                }
                for (int j = 0; j < arrayStr.size(); j++) {

                    reportStatus = reportStatus + arrayStr.get(j);

                    if (j != arrayStr.size() - 1) {
                        reportStatus = reportStatus + ",";
                    }
                }
            }
        });
    }

    /**
     * Both branches map the selected display names back to company ids and join them into
     * compnyKey. With more than one company, the listener also logs each selection and toasts the
     * resulting key.
     */
    public void multiSpinnerInsuranceCompany() {

        // Zero or one company takes the first branch, so a session with a single company id never
        // shows the "selected IC" toast.
        if (insuranceCompanyArray.size() <= 1) {

            //==========================================Single Insurance Company===============================================================
            insuranceCompanySpinner.setItems(insuranceCompanyArray, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    ArrayList<String> arrayStr = new ArrayList<>();

                    compnyKey = "";

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {

                            // This is a reverse lookup over the whole map. With {"4":"A","9":"B"},
                            // selecting "B" adds "9". If two ids share a name, both ids are added,
                            // in the map's iteration order.
                            for (HashMap.Entry<String, String> entry : companyIdAndName.entrySet()) {

                                if (entry.getValue().equals(items.get(i).getName())) {

                                    arrayStr.add(entry.getKey());
                                }
                            }
                        }

                    }

                    // Ids are joined like the status strings, so selecting both companies above
                    // gives "4,9" or "9,4", depending on iteration order.
                    for (int j = 0; j < arrayStr.size(); j++) {

                        compnyKey = compnyKey + arrayStr.get(j);

                        if (j != arrayStr.size() - 1) {
                            compnyKey = compnyKey + ",";
                        }
                    }

                }
            });
            //==========================================Single Insurance Company===============================================================

        } else {

            //==========================================Multiple Insurance Company===============================================================
            insuranceCompanySpinner.setItems(insuranceCompanyArray, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    ArrayList<String> arrayStr = new ArrayList<>();

                    compnyKey = "";

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {

                            Log.i("checking_multispinner", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());

                            for (HashMap.Entry<String, String> entry : companyIdAndName.entrySet()) {

                                if (entry.getValue().equals(items.get(i).getName())) {

                                    arrayStr.add(entry.getKey());
                                }
                            }
                        }

                    }

                    for (int j = 0; j < arrayStr.size(); j++) {

                        compnyKey = compnyKey + arrayStr.get(j);

                        if (j != arrayStr.size() - 1) {
                            compnyKey = compnyKey + ",";
                        }
                    }

                    Toast.makeText(getActivity(), "selected IC : " + compnyKey, Toast.LENGTH_LONG).show();

                }
            });
            //==========================================Multiple Insurance Company===============================================================

        }
    }

    //Api for Call filter data in Appointment list
    public void appointmentFilterApi(final int count) {

        // The URL carries the key and the user type values. The POST is built with a null JSON
        // body, so no search fields go with it.
        String url="https://portal.example/mobileapi/filterAppointmentList/?key=YOUR_API_KEY&user_type="+userType+"&user_type_id="+userTypeId;
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();

        // The shared request queue from MySingleton runs this. Both listeners run on the main
        // thread, which is why they can touch views directly.
        mJsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {



                try {
                    // The scratch list is created before any parsing. That way the code after the
                    // catch always has a list to check and append, even when parsing fails on the
                    // first field.
                    appointmentDataList = new ArrayList<>();
                    String status = response.getString("status");
                    // formPostData is read before the status check, so a reply without that key
                    // throws into the catch even when the status is not "200".
                    JSONArray jsonArray = response.getJSONArray("formPostData");
                    if (status.equals("200")) {

                        // TotalRecords is the server's count string. It is shown as given, not the
                        // number of rows parsed here.
                        String recordOnLoad = response.getString("TotalRecords");
                        getOnloadRecord(recordOnLoad);
                        mProgress.show();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            appointmentDataModel = new AppointmentListDataModel();
                            // Each key maps one server field onto the row model. A missing key
                            // makes getString throw, which stops the loop and keeps the rows
                            // already added.
                            appointmentDataModel.setCaseId(jsonObject.getString("c_id"));
                            appointmentDataModel.setCaseOwnerName(jsonObject.getString("first_name"));
                            appointmentDataModel.setCaseStatus(jsonObject.getString("case_status"));

                            appointmentDataModel.setCaseType(jsonObject.getString("case_type"));
                            appointmentDataModel.setCustomerProfile(jsonObject.getString("profile_type"));
                            appointmentDataModel.setDcCity(jsonObject.getString("city"));

                            appointmentDataModel.setInsuranceCompany(jsonObject.getString("icName"));
                            appointmentDataModel.setApplicationNumber(jsonObject.getString("application_no"));
                            appointmentDataModel.setAppointmentDate(jsonObject.getString("app_date_time"));

                            appointmentDataModel.setAppointmentFor(jsonObject.getString("relation"));
                            appointmentDataModel.setAppointmentStatus(jsonObject.getString("app_status"));
                            appointmentDataModel.setReportStatus(jsonObject.getString("report_status"));

                            appointmentDataModel.setVisitType(jsonObject.getString("visit_type"));
                            // The medical-test cell shows a fixed label. Clicking it fetches the
                            // real tests by app_id through getDataForMedicalTest.
                            appointmentDataModel.setMedicalTest("View Test");
                            appointmentDataModel.setAppId(jsonObject.getString("app_id"));

                            appointmentDataModel.setWelnextBranch(jsonObject.getString("welnext_branch"));
                            //From KYC
                            appointmentDataModel.setCustomerAddress(jsonObject.getString("custAddress"));
                            appointmentDataModel.setCustomerArea(jsonObject.getString("custArea"));
                            appointmentDataModel.setCustomerPincode(jsonObject.getString("custPinCode"));
                            appointmentDataModel.setKycStatus(jsonObject.getString("custKYCStatus"));
                            appointmentDataModel.setPicMatchScore(jsonObject.getString("picMatchScore"));
                                //For load Cases
                            if (userType.equals("DCUSER")) {
                                appointmentDataModel.setDcExecutiveValue(jsonObject.getString("agentName"));
                            }

                            appointmentDataList.add(appointmentDataModel);
                            mProgress.dismiss();

                        }
                        mProgress.dismiss();

                    } else {
                        mProgress.dismiss();

                    }
                } catch (Exception e) {
                    // The exception text is shown to the user. Rows parsed before the failure stay
                    // in appointmentDataList and are still appended below.
                    mProgress.dismiss();
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                }
                //for Fixed Table visible
                if (!appointmentDataList.isEmpty()){
                    FixedTableView.setVisibility(View.VISIBLE);
                }
                // The rows are appended, not replaced, so repeated loads accumulate.
                // onActivityResult clears items first when it wants a fresh reload.
                items.addAll(appointmentDataList);
                tableAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP failure shows the error text and closes the progress dialog.
                // items and the table are left unchanged.
                Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                mProgress.dismiss();
            }
        });

        mRequestQueue.add(mJsonObjectRequest);


    }

    private void getOnloadRecord(String recordOnLoad) {
        // The count is kept in onLoadRecord and shown as is, so a TotalRecords of "12" reads
        // "Showing 12 appointment, ...".
        onLoadRecord = recordOnLoad;
        middleTv.setText("Showing " + recordOnLoad + " appointment, Swipe left-right to see more");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, so the list is reloaded only after a successful
        // assignment.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case DC_ASSIGN_REQUEST_CODE:
                // These values come from the result Intent's extras and are kept in the public
                // dcUserType and dcUserTypeId fields.
                dcUserType = data.getStringExtra("dcUserType");
                dcUserTypeId = data.getStringExtra("dcUserTypeId");
                // This clears the on-load rows and resets both page counters to 1, so the reload
                // starts over instead of appending. The filtered rows are cleared too, so the
                // adapter shows the reloaded list.
                items.clear();
                itemsFilter.clear();
                counterForLoadData = 1;
                counterForFilter = 1;
                appointmentFilterApi(counterForLoadData);

                break;
        }
    }

    //Medical Test get
    public void getDataForMedicalTest(final String appid) {

        // Fetches the scheduled and medical tests for one appointment and shows them in a
        // PopupAlertDialogMedical. Parse failures and non-"200" statuses show nothing.
        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        StringRequest mStringRequestMt = new StringRequest(com.android.volley.Request.Method.GET, "https://portal.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id=" + appid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJsonData = new JSONObject(response);
                    // The reply is parsed as a JSON object whose status must be the string "200"
                    // before the two test fields are read.
                    String mOkStatus = mJsonData.getString("status");

                    ArrayList<MedicalTestData> mMedicalTestList = new ArrayList<>();
                    MedicalTestData mMedicalTest = new MedicalTestData();

                    if (mOkStatus.equals("200")) {

                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));

                        mMedicalTestList.add(mMedicalTest);

                        // The dialog gets its data only through these two Bundle strings, under
                        // the keys "medicalTest" and "scheduleTest".
                        PopupAlertDialogMedical popupAlertDialogMedical = new PopupAlertDialogMedical();
                        Bundle bundle = new Bundle();

                        bundle.putString("medicalTest", mJsonData.getString("Medical_Tests"));
                        bundle.putString("scheduleTest", mJsonData.getString("Schedule_Test"));

                        popupAlertDialogMedical.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // getActivity is dereferenced here, so this runs only while the fragment
                        // is attached to an activity.
                        popupAlertDialogMedical.show(fragmentManager, "AppointmentAlert");

                    }
                } catch (Exception e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }


        });
        requestQueue.add(mStringRequestMt);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // This only reads the id and changes nothing. Row spinners are wired to TableAdapter's
        // listener instead.
        adapterView.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void submittingAppointmentDetail(final int count) {
        // Unlike the on-load URL, this one carries page_number=count. The search fields travel
        // through getParams below.
        String url = "https://portal.example/mobileapi/filterAppointmentList/?key=YOUR_API_KEY&page_number=" + count + "&user_type=" + userType + "&user_type_id=" + userTypeId;
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();

        // The first listener below parses the search reply and the second handles failures. The
        // anonymous getParams override supplies the form values.
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A fresh scratch list for each reply. It exists before parsing, so
                            // the code after the catch can check it even when parsing fails early.
                            filterReplyDataList = new ArrayList<>();
                            String status = response.getString("status");
                            JSONArray jsonArray = response.getJSONArray("formPostData");
                            if (status.equals("200")) {

                                // The filtered TotalRecords value replaces the on-load count in
                                // the middle text.
                                String filterRecord = response.getString("TotalRecords");
                                getFilterRecord(filterRecord);

                                for (int i = 0 ; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    FormPostDatum formPostDatum = new FormPostDatum();
                                    formPostDatum.setCaseId(jsonObject.getString("c_id"));
                                    formPostDatum.setCaseOwnerName(jsonObject.getString("first_name"));
                                    formPostDatum.setCaseStatus(jsonObject.getString("case_status"));

                                    formPostDatum.setCaseType(jsonObject.getString("case_type"));
                                    formPostDatum.setCustomerProfile(jsonObject.getString("profile_type"));
                                    formPostDatum.setDcCity(jsonObject.getString("city"));

                                    formPostDatum.setInsuranceCompany(jsonObject.getString("icName"));
                                    formPostDatum.setApplicationNumber(jsonObject.getString("application_no"));
                                    formPostDatum.setAppointmentDate(jsonObject.getString("app_date_time"));

                                    formPostDatum.setAppointmentFor(jsonObject.getString("relation"));
                                    formPostDatum.setAppointmentStatus(jsonObject.getString("app_status"));
                                    formPostDatum.setReportStatus(jsonObject.getString("report_status"));

                                    formPostDatum.setVisitType(jsonObject.getString("visit_type"));
                                    // Filtered rows get a different label from on-load rows. Both
                                    // open the same medical test popup.
                                    formPostDatum.setMedicalTest("Click to view test");
                                    formPostDatum.setAppId(jsonObject.getString("app_id"));
                                    //From KYC
                                    formPostDatum.setCustomerAddress(jsonObject.getString("custAddress"));
                                    formPostDatum.setCustomerArea(jsonObject.getString("custArea"));
                                    formPostDatum.setCustomerPincode(jsonObject.getString("custPinCode"));
                                    formPostDatum.setKycStatus(jsonObject.getString("custKYCStatus"));
                                    formPostDatum.setPicMatchScore(jsonObject.getString("picMatchScore"));

                                    //For load Cases
                                    if (userType.equals("DCUSER")) {
                                        formPostDatum.setDcExecutiveValue(jsonObject.getString("agentName"));
                                    }

                                    formPostDatum.setWelnextBranch(jsonObject.getString("welnext_branch"));

                                    filterReplyDataList.add(formPostDatum);

                                }


                                mProgress.dismiss();


                            } else {

                                mProgress.dismiss();

                            }

                        } catch (Exception e) {
                            // Rows parsed before an exception stay in filterReplyDataList and
                            // still replace itemsFilter below.
                            Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                        }
                        //for Fixed Table visible
                        if (!filterReplyDataList.isEmpty()){
                            FixedTableView.setVisibility(View.VISIBLE);
                        }
                        // Each search replaces the filtered rows.
                        itemsFilter.clear();
                        itemsFilter.addAll(filterReplyDataList);
                        tableAdapter.notifyDataSetChanged();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed search shows the error message and leaves itemsFilter and the table
                // unchanged.
                Toast.makeText(getActivity(), "Server Error :" + error.getMessage(), Toast.LENGTH_SHORT).show();

                error.printStackTrace();
            }
        }) {
            // Builds the form fields sent with the search. application_no and case_id are the
            // trimmed text of the two EditTexts, so "  123 " is sent as "123".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("application_no", applicationNumberEdt.getText().toString().trim());
                params.put("case_id", caseIdEdt.getText().toString().trim());

                // These four null checks cover spinners the user never touched. The fields
                // themselves are set to "", so a null never reaches the map.
                if (compnyKey == null) {

                    compnyKey = "";

                }

                if (appointmentStatus == null) {

                    appointmentStatus = "";

                }

                if (reportStatus == null) {

                    reportStatus = "";

                }

                if (caseStatus == null) {

                    caseStatus = "";

                }

                // ic_id carries the joined company ids. The three status fields carry the joined
                // display labels exactly as they appear in the option arrays.
                params.put("ic_id", compnyKey);
                params.put("app_status", appointmentStatus);
                params.put("report_status", reportStatus);
                params.put("case_status", caseStatus);

                return params;
            }
        };
        mRequestQueue.add(jsObjRequest);

    }

    private void getFilterRecord(String filterRecord) {
        // The count is stored in filterRecordData and shown in the middle text in place of the
        // on-load count.
        filterRecordData = filterRecord;
        middleTv.setText("Showing " + filterRecord + " appointment, swipe left-right to see more");
    }

    @Override
    public void onClick(View view) {

        // Only the Go button is handled here. Any other view id falls through and does nothing.
        switch (view.getId()) {

            case R.id.go_for_appointment:

                // Each press sends the current form and spinner values with counterForFilter as
                // the page number.
                submittingAppointmentDetail(counterForFilter);

                break;


        }

    }
    /*
     ***Adapter for Table.
     */
    public class TableAdapter extends RecyclerView.Adapter<TableViewHolder> implements AdapterView.OnItemSelectedListener {
        /**
         * These fields point to the fragment's items and itemsFilter lists themselves, so changes
         * made there show up here after notifyDataSetChanged.
         */
        ArrayList<AppointmentListDataModel> appointmentDataList;
        ArrayList<FormPostDatum> formPostData;
        /**
         * Holds the holder most recently created by onCreateViewHolder.
         */
        TableViewHolder viewHolder;


        /**
         * The constructor stores both references without copying, which is what lets the response
         * handlers update the table by changing the shared lists in place.
         */
        public TableAdapter(ArrayList<AppointmentListDataModel> dataList,ArrayList<FormPostDatum> formPostDataList) {
            this.appointmentDataList = dataList;
            this.formPostData =formPostDataList;
        }
        /*
        ***Spinner For onclick Table value
         */
        private void setUpAppStatusSpinner(Spinner spinner){
            // Each call attaches a new ArrayAdapter with the three options and makes this adapter
            // the listener, so rebinding a row rebuilds its spinner's contents.
            spinner.setOnItemSelectedListener(this);
            // ArrayAdapter for Spinner
            String[] appStatusOpt= {"Completed","Missed","Partial Completed"};
            // Objects.requireNonNull throws if the fragment is no longer attached, since
            // getActivity is then null.
            ArrayAdapter<String>appStatusAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item, appStatusOpt);
            appStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Setting the ArrayAdapter data on the Spinner
            spinner.setAdapter(appStatusAdapter);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public TableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Both branches inflate the same scrolling_part_of_table layout, so one holder type
            // serves both filtered and on-load columns.
            if (formPostData !=null && !formPostData.isEmpty() ){
                View scrollingTableView = getActivity().getLayoutInflater().inflate(R.layout.scrolling_part_of_table, viewGroup, false);
                viewHolder = new TableViewHolder(scrollingTableView);

            }
            else {
                View scrollingTableView = getActivity().getLayoutInflater().inflate(R.layout.scrolling_part_of_table, viewGroup, false);
                viewHolder = new TableViewHolder(scrollingTableView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(TableViewHolder tableViewHolder, final int position) {
            // Filtered mode wins whenever itemsFilter has rows. getItemCount uses the same test,
            // so positions always index the list being counted.
            if (formPostData !=null && !formPostData.isEmpty()){
                // The assign, face-match, upload and status-spinner rows are set up only for
                // DCUSER sessions. Other users get just the common cells below.
                if (userType.equals("DCUSER")) {
            /*
            ***This Data for Filter
             */
                tableViewHolder.uploadReportRow.setVisibility(View.VISIBLE);
                tableViewHolder.dcAssignedTableRow.setVisibility(View.VISIBLE);

                tableViewHolder.dcFaceMatchTableRow.setVisibility(View.VISIBLE);

                tableViewHolder.appointmentStatusSpnTr.setVisibility(View.VISIBLE);
                setUpAppStatusSpinner(tableViewHolder.appStaSpn);
                // org.json's getString returns the text "null" for a JSON null, so this
                // distinguishes an assigned agent ("Re-Assign") from no agent yet ("Assign").
                if (!formPostData.get(position).getDcExecutiveValue().equalsIgnoreCase("null")) {

                    tableViewHolder.dcUserTextView.setText("Re-Assign");
                    tableViewHolder.dcUserTextView.setTextColor(Color.BLUE);

                }
                else {

                    tableViewHolder.dcUserTextView.setText("Assign");
                    tableViewHolder.dcUserTextView.setTextColor(Color.BLUE);

                }
                /*
                ***Upload DC Report
                 */
                tableViewHolder.uploadReportTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each click passes the clicked column's case_id, app_id and the session's
                        // user_type_id to the UploadDcReport screen.
                        Intent uploadDcReportIntent = new Intent(getActivity(), UploadDcReport.class);
                        String caseId = formPostData.get(position).getCaseId();
                        String appId = formPostData.get(position).getAppId();
                        uploadDcReportIntent.putExtra("case_id", caseId);
                        uploadDcReportIntent.putExtra("app_id", appId);
                        uploadDcReportIntent.putExtra("user_type_id", userTypeId);
                        // app_status comes from this column's own spinner at click time, not from
                        // the shared appStatOptItem field.
                        uploadDcReportIntent.putExtra("app_status", tableViewHolder.appStaSpn.getSelectedItem().toString());
                        startActivity(uploadDcReportIntent);

                    }
                });
/*
***Dialog Box for DC Assign
 */
                tableViewHolder.dcUserTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //FragmentManager

                        DcUserCaseAssignDialog dcUserCaseAssignDialog = new DcUserCaseAssignDialog();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // The shared fragment Bundle is overwritten with this column's ids before
                        // it becomes the new dialog's arguments.
                        bundle.putString("appointment_id", formPostData.get(position).getAppId());
                        bundle.putString("case_id", formPostData.get(position).getCaseId());
                        dcUserCaseAssignDialog.setArguments(bundle);
                        // The dialog reports back through onActivityResult with DC_ASSIGN_REQUEST_CODE, and
                        // that handler reloads the list only when the result is RESULT_OK.
                        dcUserCaseAssignDialog.setTargetFragment(AppoinmentListFragment.this, DC_ASSIGN_REQUEST_CODE);
                        dcUserCaseAssignDialog.show(fragmentManager, "DcUserAssignCaseDialog");

                    }
                });



                // The face-match text color is set on every bind because recycled holders keep
                // whatever color was set before.
                tableViewHolder.dcFaceMatchTextView.setTextColor(Color.WHITE);

                tableViewHolder.dcFaceMatchTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The face-match action opens KycActivity for this column's case_id and
                        // app_id.
                        Intent faceMatchingIntent = new Intent(getActivity(), KycActivity.class);
                        String caseId = formPostData.get(position).getCaseId();
                        String appId = formPostData.get(position).getAppId();

                        faceMatchingIntent.putExtra("case_id", caseId);
                        faceMatchingIntent.putExtra("app_id", appId);
                        startActivity(faceMatchingIntent);

                    }
                });

                // Shows the agent name, which is the text "null" when none is assigned.
                tableViewHolder.dcAssignedTextView.setText(formPostData.get(position).getDcExecutiveValue());

            }
            // Column headings count from 1, so position 0 reads "Appointment 1".
            tableViewHolder.attrTv.setText("Appointment "+(position + 1));

            //Medical test
            tableViewHolder.medicalTestTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the app_id of the column at this position to fetch and show its tests.
                    getDataForMedicalTest(formPostData.get(position).getAppId());

                }
            });

            // A "null" score shows "NA" in black with no click action. Any other value is shown in
            // blue and opens the KYC detail screen.
            if (formPostData.get(position).getPicMatchScore().equals("null")) {

                tableViewHolder.faceScoreTv.setText("NA");
                tableViewHolder.faceScoreTv.setTextColor(Color.BLACK);
                // The listener is cleared because a recycled holder would otherwise keep the
                // previous column's click action on an "NA" cell.
                tableViewHolder.faceScoreTv.setOnClickListener(null);

            }
            else {
                tableViewHolder.faceScoreTv.setTextColor(Color.BLUE);
                tableViewHolder.faceScoreTv.setText(formPostData.get(position).getPicMatchScore());
                tableViewHolder.faceScoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent customerKycDetailIntent = new Intent(getActivity(), CustomerKycDetailActivity.class);
                        customerKycDetailIntent.putExtra("case_id", formPostData.get(position).getCaseId());
                        customerKycDetailIntent.putExtra("app_id", formPostData.get(position).getAppId());

                        startActivity(customerKycDetailIntent);

                    }
                });

            }
            // A JSON null KYC status arrives as the text "null" and is shown as "NA".
            if (formPostData.get(position).getKycStatus().equals("null")) {

                tableViewHolder.kycStatusTv.setText("NA");

            } else {

                tableViewHolder.kycStatusTv.setText(formPostData.get(position).getKycStatus());

            }
            // The KYC address fields are shown as received, including the text "null" for empty
            // server values.
            tableViewHolder.custAddressStv.setText(formPostData.get(position).getCustomerAddress());
            tableViewHolder.custAreaStv.setText(formPostData.get(position).getCustomerArea());
            tableViewHolder.custPincodeStv.setText(formPostData.get(position).getCustomerPincode());
            //From KYC

            tableViewHolder.customerProfileTv.setText(formPostData.get(position).getCustomerProfile());
            tableViewHolder.caseIdTv.setText(formPostData.get(position).getCaseId());
            tableViewHolder.caseStatusTv.setText(formPostData.get(position).getCaseStatus());

            tableViewHolder.appointmentStatusTv.setText(formPostData.get(position).getAppointmentStatus());

            tableViewHolder.reportStatusTv.setText(formPostData.get(position).getReportStatus());

            tableViewHolder.appointmentForTv.setText(formPostData.get(position).getAppointmentFor());

            tableViewHolder.caseOwnerNameTv.setText(formPostData.get(position).getCaseOwnerName());

            tableViewHolder.applicationNumberTv.setText(formPostData.get(position).getApplicationNumber());

            tableViewHolder.insuranceCompanyTv.setText(formPostData.get(position).getInsuranceCompany());
            tableViewHolder.appointmentDateTv.setText(formPostData.get(position).getAppointmentDate());

            tableViewHolder.dcCityTv.setText(formPostData.get(position).getDcCity());

            tableViewHolder.VisitType.setText(formPostData.get(position).getVisitType());

            tableViewHolder.medicalTestTv.setText(formPostData.get(position).getMedicalTest());

            tableViewHolder.welnextBranchTv.setText(formPostData.get(position).getWelnextBranch());

            tableViewHolder.caseTypeTv.setText(formPostData.get(position).getCaseType());
        }
            else {
                // On-load mode reads from appointmentDataList, which is the adapter's reference to
                // items.
                tableViewHolder.attrTv.setText("Appointment "+(position + 1));

                // In this mode the status spinner is set up for every user type, but its row is
                // made visible only for DCUSER below.
                setUpAppStatusSpinner(tableViewHolder.appStaSpn);

                tableViewHolder.medicalTestTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Fetches the tests for this column's appointment and shows them in the
                        // popup.
                        getDataForMedicalTest(appointmentDataList.get(position).getAppId());

                    }
                });

                // For DCUSER sessions these rows are made visible and their actions wired,
                // mirroring the filtered branch.
                if (userType.equals("DCUSER")) {

                    tableViewHolder.dcAssignedTableRow.setVisibility(View.VISIBLE);
                    tableViewHolder.dcFaceMatchTableRow.setVisibility(View.VISIBLE);
                    tableViewHolder.uploadReportRow.setVisibility(View.VISIBLE);
                    tableViewHolder.appointmentStatusSpnTr.setVisibility(View.VISIBLE);

                    // As in filtered mode, the text "null" means no agent is assigned, so the link
                    // reads "Assign".
                    if (!appointmentDataList.get(position).getDcExecutiveValue().equalsIgnoreCase("null")) {

                        tableViewHolder.dcUserTextView.setText("Re-Assign");
                        tableViewHolder.dcUserTextView.setTextColor(Color.BLUE);

                    }

                    else {

                        tableViewHolder.dcUserTextView.setText("Assign");
                        tableViewHolder.dcUserTextView.setTextColor(Color.BLUE);

                    }

                    tableViewHolder.dcUserTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //FragmentManager

                            DcUserCaseAssignDialog dcUserCaseAssignDialog = new DcUserCaseAssignDialog();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            // Writes this column's ids into the shared Bundle. The target fragment
                            // and request code route the dialog's result to onActivityResult.
                            bundle.putString("appointment_id", appointmentDataList.get(position).getAppId());
                            bundle.putString("case_id", appointmentDataList.get(position).getCaseId());
                            dcUserCaseAssignDialog.setArguments(bundle);
                            dcUserCaseAssignDialog.setTargetFragment(AppoinmentListFragment.this, DC_ASSIGN_REQUEST_CODE);
                            dcUserCaseAssignDialog.show(fragmentManager, "DcUserAssignCaseDialog");

                        }
                    });

                    tableViewHolder.dcFaceMatchTextView.setTextColor(Color.WHITE);

                    tableViewHolder.dcFaceMatchTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent faceMatchingIntent = new Intent(getActivity(), KycActivity.class);
                            String caseId = appointmentDataList.get(position).getCaseId();
                            String appId = appointmentDataList.get(position).getAppId();

                            faceMatchingIntent.putExtra("case_id", caseId);
                            faceMatchingIntent.putExtra("app_id", appId);
                            startActivity(faceMatchingIntent);

                        }
                    });

                    tableViewHolder.dcAssignedTextView.setText(appointmentDataList.get(position).getDcExecutiveValue());

                    tableViewHolder.uploadReportTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent uploadDcReportIntent = new Intent(getActivity(), UploadDcReport.class);
                            String caseId = appointmentDataList.get(position).getCaseId();
                            String appId = appointmentDataList.get(position).getAppId();
                            uploadDcReportIntent.putExtra("case_id", caseId);
                            uploadDcReportIntent.putExtra("app_id", appId);
                            uploadDcReportIntent.putExtra("user_type_id", userTypeId);
                            // The upload screen gets the option currently selected in this
                            // column's spinner as app_status.
                            uploadDcReportIntent.putExtra("app_status", tableViewHolder.appStaSpn.getSelectedItem().toString());
                            startActivity(uploadDcReportIntent);

                        }
                    });

                }

                // A JSON null KYC status arrives as the text "null" and is shown as "NA".
                if (appointmentDataList.get(position).getKycStatus().equals("null")) {

                    tableViewHolder.kycStatusTv.setText("NA");

                } else {

                    tableViewHolder.kycStatusTv.setText(appointmentDataList.get(position).getKycStatus());

                }

                // The text "null" means there is no face score, so the cell reads "NA" in black.
                if (appointmentDataList.get(position).getPicMatchScore().equals("null")) {

                    tableViewHolder.faceScoreTv.setTextColor(Color.BLACK);
                    tableViewHolder.faceScoreTv.setText("NA");
                    // Clearing the listener stops a recycled holder from opening the KYC screen
                    // for an earlier column.
                    tableViewHolder.faceScoreTv.setOnClickListener(null);

                }
                else {

                    tableViewHolder.faceScoreTv.setText(appointmentDataList.get(position).getPicMatchScore());
                    tableViewHolder.faceScoreTv.setTextColor(Color.BLUE);

                    tableViewHolder.faceScoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent customerKycDetailIntent = new Intent(getActivity(), CustomerKycDetailActivity.class);
                            customerKycDetailIntent.putExtra("case_id", appointmentDataList.get(position).getCaseId());
                            customerKycDetailIntent.putExtra("app_id", appointmentDataList.get(position).getAppId());
                            startActivity(customerKycDetailIntent);

                        }
                    });

                }

                // The remaining cells copy model fields straight into the column's TextViews.
                tableViewHolder.custAddressStv.setText(appointmentDataList.get(position).getCustomerAddress());
                tableViewHolder.custAreaStv.setText(appointmentDataList.get(position).getCustomerArea());
                tableViewHolder.custPincodeStv.setText(appointmentDataList.get(position).getCustomerPincode());
                //From KYC

                tableViewHolder.customerProfileTv.setText(appointmentDataList.get(position).getCustomerProfile());
                tableViewHolder.caseIdTv.setText(appointmentDataList.get(position).getCaseId());
                tableViewHolder.caseStatusTv.setText(appointmentDataList.get(position).getCaseStatus());


                tableViewHolder.appointmentStatusTv.setText(appointmentDataList.get(position).getAppointmentStatus());

                tableViewHolder.reportStatusTv.setText(appointmentDataList.get(position).getReportStatus());

                tableViewHolder.appointmentForTv.setText(appointmentDataList.get(position).getAppointmentFor());

                tableViewHolder.caseOwnerNameTv.setText(appointmentDataList.get(position).getCaseOwnerName());

                tableViewHolder.applicationNumberTv.setText(appointmentDataList.get(position).getApplicationNumber());

                tableViewHolder.insuranceCompanyTv.setText(appointmentDataList.get(position).getInsuranceCompany());
                tableViewHolder.appointmentDateTv.setText(appointmentDataList.get(position).getAppointmentDate());

                tableViewHolder.dcCityTv.setText(appointmentDataList.get(position).getDcCity());

                tableViewHolder.VisitType.setText(appointmentDataList.get(position).getVisitType());

                tableViewHolder.medicalTestTv.setText(appointmentDataList.get(position).getMedicalTest());

                tableViewHolder.welnextBranchTv.setText(appointmentDataList.get(position).getWelnextBranch());

                tableViewHolder.caseTypeTv.setText(appointmentDataList.get(position).getCaseType());



            }
        }

        @Override
        public int getItemCount() {
            // For example, with 3 filtered rows and 20 loaded rows the table shows 3 columns. A
            // later search with no rows empties itemsFilter, and the count falls back to 20.
            if (formPostData != null && !formPostData.isEmpty()){

                return formPostData.size();

            }
            else
                return appointmentDataList.size();

        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

            // appStatOptItem is one fragment field shared by every row's spinner, so it holds
            // whichever option was reported last by any row. Each row's upload reads its own
            // spinner instead.
            appStatOptItem=parent.getItemAtPosition(position).toString();
            // Each selection on any row's spinner shows the chosen option as a long toast.
            Toast.makeText(getActivity(),"Selected: "+appStatOptItem,Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
    /**
     * Keeps references to the cells of one scrolling_part_of_table column, so onBindViewHolder can
     * fill them without searching the view tree on each bind.
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {

        TextView attrTv, customerProfileTv, caseIdTv, caseStatusTv, appointmentStatusTv, reportStatusTv, appointmentForTv,
                caseOwnerNameTv, applicationNumberTv, insuranceCompanyTv, appointmentDateTv, dcCityTv, VisitType, medicalTestTv, welnextBranchTv,
                caseTypeTv, dcUserTextView, dcAssignedTextView,dcFaceMatchTextView,custAddressStv,custAreaStv,custPincodeStv,faceScoreTv,kycStatusTv,uploadReportTv;
        /**
         * dcAssignedTableRow, dcFaceMatchTableRow, uploadReportRow and appointmentStatusSpnTr are
         * set to VISIBLE in onBindViewHolder for DCUSER sessions.
         */
        TableRow dcAssignedTableRow,dcFaceMatchTableRow,uploadReportRow,appointmentStatusTr,appointmentStatusSpnTr;
        /**
         * Its options are rebuilt on each bind, and its selected item becomes the app_status extra
         * for the upload screen.
         */
        Spinner appStaSpn;




        /**
         * Every lookup is by id inside this column's view, so each holder refers only to its own
         * cells.
         */
        public TableViewHolder(@NonNull View itemView) {
            super(itemView);


            attrTv = (TextView) itemView.findViewById(R.id.attribute);

            customerProfileTv = (TextView) itemView.findViewById(R.id.customer_profile);

            caseIdTv = (TextView) itemView.findViewById(R.id.case_id);

            caseStatusTv = (TextView) itemView.findViewById(R.id.case_status);

            appointmentStatusTv = (TextView) itemView.findViewById(R.id.appointment_status);

            reportStatusTv = (TextView) itemView.findViewById(R.id.report_status);

            appointmentForTv = (TextView) itemView.findViewById(R.id.appointment_for);

            caseOwnerNameTv = (TextView) itemView.findViewById(R.id.case_owner_name);

            applicationNumberTv = (TextView) itemView.findViewById(R.id.application_number);

            insuranceCompanyTv = (TextView) itemView.findViewById(R.id.insurance_company);

            appointmentDateTv = (TextView) itemView.findViewById(R.id.appointment_date);

            dcCityTv = (TextView) itemView.findViewById(R.id.dc_city);

            VisitType = (TextView) itemView.findViewById(R.id.visit_type);

            medicalTestTv = (TextView) itemView.findViewById(R.id.medical_test);

            welnextBranchTv = (TextView) itemView.findViewById(R.id.welnext_branch);

            caseTypeTv = (TextView) itemView.findViewById(R.id.case_type);

            dcUserTextView = (TextView) itemView.findViewById(R.id.dc_user_textView_scroll);

            dcAssignedTextView = (TextView) itemView.findViewById(R.id.dc_assigned_textView_scroll);

            dcFaceMatchTextView = (TextView)itemView.findViewById(R.id.dc_face_match_textView_scroll);
            // TextView from layout KYC
            custAddressStv = (TextView) itemView.findViewById(R.id.cust_address_scrolling_part_tv);
            custAreaStv = (TextView) itemView.findViewById(R.id.cust_area_scrolling_part_tv);
            custPincodeStv = (TextView) itemView.findViewById(R.id.cust_pincode_scrolling_part_tv);

            faceScoreTv = (TextView) itemView.findViewById(R.id.face_score_textView_scroll);
            kycStatusTv = (TextView) itemView.findViewById(R.id.kyc_status_textView_scroll);

            uploadReportTv =(TextView)itemView.findViewById(R.id.upload_report_textview_scroll);

            dcAssignedTableRow = (TableRow) itemView.findViewById(R.id.dc_assigned_row_scroll);

            dcFaceMatchTableRow = (TableRow)itemView.findViewById(R.id.dc_face_match_row_scroll);

            uploadReportRow = (TableRow)itemView.findViewById(R.id.upload_report_row_scroll);

            appointmentStatusSpnTr = (TableRow)itemView.findViewById(R.id.appointment_status_spn_tr);

            appointmentStatusTr = (TableRow)itemView.findViewById(R.id.appointment_status_tr);

            appStaSpn = (Spinner) itemView.findViewById(R.id.appointment_status_spn);

        }

    }
}
