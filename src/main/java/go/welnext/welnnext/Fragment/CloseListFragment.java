/*
 * Shows closed appointments in a horizontally scrolling RecyclerView, loading them page by page
 * from a remote list endpoint and letting the user narrow them by date range, insurance companies,
 * case id and application number. onCreate reads the session's user type, user type id and company
 * ids, which feed the request query and the company picker; onCreateView then wires the views and
 * asks for the first unfiltered page. The adapter shares two lists by reference: unfiltered pages
 * are appended to one, while each filter reply replaces the other. The adapter draws from the
 * filtered list whenever it holds rows. A scroll listener pages whichever list is showing, and
 * taps on a row open a medical test dialog or a KYC detail screen.
 */
package go.welnext.welnnext.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.android.volley.Request;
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
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.AppointmentListDataModel;
import go.welnext.welnnext.Models.FormPostDatum;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own date range listener and as the click listener of the Go button. The fields below
 * are filled in onCreate and onCreateView and then read by the request callbacks, so no request
 * may be sent before onCreateView has looked up the views and built the adapter.
 */
public class CloseListFragment extends Fragment implements DateRangePickerFragment.OnDateRangeSelectedListener, View.OnClickListener {
    MultiSpinnerSearch insuranceCompanySpinner;
    LinearLayoutManager layoutManager;
    CloseAppViewHolder closeAppViewHolder;
    /**
     * Unfiltered rows, handed by reference to the adapter. Each on-load page is appended here and
     * nothing in this class clears it.
     */
    ArrayList<AppointmentListDataModel> onLoadDataList;
    CloseAppAdapter closeAppAdapter;
    Button dateRangeButton, goButton, closeAppointmentListBtn;
    EditText caseIdEdt, applicationNumberEdt;
    TextView middleTv;
    RecyclerView recyclerView;
    View view, fixedTableView;
    /**
     * Rows of the current filter page, also shared with the adapter. While it is non-empty the
     * adapter shows it instead of the unfiltered rows, and the scroll listener pages the filter
     * instead of the on-load list.
     */
    ArrayList<FormPostDatum> onFilterData;
    /**
     * Date range in the form startDay/startMonth/startYear~endDay/endMonth/endYear. It is null
     * until a range is picked and is sent as the date_range parameter.
     */
    private String date;
    private String recordOnLoadData;
    private ArrayList<AppointmentListDataModel> appointmentDataList;
    SessionManager sessionManager;
    /**
     * userMap holds the session's user details. companIdAndName maps company id to display name;
     * it names the picker items and is searched in reverse to turn picked names back into ids.
     */
    HashMap<String, String> userMap, companIdAndName;
    private String userTypeId;
    /**
     * Last requested page numbers, both starting at 1. The scroll listener raises one of them
     * before each next-page request, and the Go button resets the filter counter to 1.
     */
    private int counterForOnLoadData = 1;
    private int counterForFilter = 1;
    private String onFilterRecord;
    private int onFilterPageNumber = 5;
    private int onLoadPageNumber = 5;
    private ArrayList<FormPostDatum> filterPageDataList;
    private String filterRecord;
    RequestQueue mRequestQueue;
    List<KeyPairBoolData> insuranceCompanyArray;
    List<String> insuranceCompanyList;
    /**
     * compnyKey holds the comma-separated ids of the picked insurance companies and is sent as
     * ic_id. It stays null until the picker first reports a selection.
     */
    private String compnyKey, userType;
    /**
     * Set when scrolling comes to rest and cleared as soon as a page is requested, so one scroll
     * past the end asks for at most one page until the list is idle again.
     */
    boolean loading;
    private int visibleItemCount, scrolledOffItem, totalItemCount;
    private String allInsuranceCompany;
    JsonObjectRequest mJsonObjectRequest;
    StringRequest mStringRequest;
    /**
     * One shared progress dialog, shown by the paging and filter code and dismissed by the reply
     * handlers.
     */
    ProgressDialog mProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable and indeterminate, so the user cannot dismiss it while a page is loading.
        mProgress = new ProgressDialog(getActivity());
        mProgress.setTitle("");
        mProgress.setMessage("Loading Data, Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        onLoadDataList = new ArrayList<>();
        onFilterData = new ArrayList<>();
        sessionManager = new SessionManager(getActivity());
        userMap = sessionManager.getUserDetails();
        // user_type and user_type_id go into the query string of every list request. user_type
        // also decides whether the appointment status row is shown.
        userType = userMap.get("user_type");
        userTypeId = userMap.get("user_type_id");
        // Parses the session's company list JSON into a map from company id to name.
        companIdAndName = new Gson().fromJson(sessionManager.getCompanyList(),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        //creating spinner InsuranceCompany
        allInsuranceCompany = userMap.get("company_id");
        // The session's company ids are comma-separated and may carry spaces, so each one is
        // trimmed before lookup. For "3, 7" the lookups use "3" and "7". An id missing from the
        // map leaves a null name in its slot.
        String[] allCompanyArray = allInsuranceCompany.split(",");
        String[] userInsuranceSelectCompany = new String[allCompanyArray.length];
        for (int i = 0; i < allCompanyArray.length; i++) {
            userInsuranceSelectCompany[i] = companIdAndName.get(allCompanyArray[i].trim());
        }
        insuranceCompanyArray = new ArrayList<>();
        // Arrays.asList wraps the name array as a fixed-size list in session order.
        insuranceCompanyList = Arrays.asList(userInsuranceSelectCompany);
        for (int i = 0; i < insuranceCompanyList.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            // Picker items get ids 1 to n in session order and start unselected. This id is only a
            // position; the real company id is recovered later by name.
            h.setId(i + 1);
            h.setName(insuranceCompanyList.get(i));
            h.setSelected(false);
            insuranceCompanyArray.add(h);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field so the row views and the header text can be found
        // through it.
        view = inflater.inflate(R.layout.close_list_frag, container, false);

        fixedTableView = view.findViewById(R.id.fixed_part_table);
        // The fixed header part stays hidden until a reply brings at least one row.
        fixedTableView.setVisibility(View.GONE);
        closeAppointmentListBtn = (Button) view.findViewById(R.id.close_appointment_list_collapse_expand_button);
        closeAppointmentListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);
        final View closeAppointmentDesign = view.findViewById(R.id.close_appointment_list_design);
        // The filter panel starts collapsed, matching the add icon set above.
        closeAppointmentDesign.setVisibility(View.GONE);
        closeAppointmentListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the panel's visibility and swaps the icon between add and remove.
                if (closeAppointmentDesign.getVisibility() == View.GONE) {
                    closeAppointmentListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);
                    closeAppointmentDesign.setVisibility(View.VISIBLE);
                } else {
                    closeAppointmentListBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);
                    closeAppointmentDesign.setVisibility(View.GONE);
                }
            }
        });
        goButton = (Button) closeAppointmentDesign.findViewById(R.id.go_for_appointment_close);
        // Taps on Go reach onClick below, which starts a fresh filter search.
        goButton.setOnClickListener(this);
        dateRangeButton = (Button) closeAppointmentDesign.findViewById(R.id.date_range_button);
        dateRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment is passed as the listener, so the chosen range comes back through
                // onDateRangeSelected.
                DateRangePickerFragment dateRangePickerFragment = DateRangePickerFragment.newInstance(CloseListFragment.this, false);
                dateRangePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
        middleTv = (TextView) view.findViewById(R.id.middle_tv);
        caseIdEdt = (EditText) closeAppointmentDesign.findViewById(R.id.case_id_in_close_appointment_list);
        applicationNumberEdt = (EditText) closeAppointmentDesign.findViewById(R.id.application_number_in_close_appointment_list);
        insuranceCompanySpinner = (MultiSpinnerSearch) closeAppointmentDesign.findViewById(R.id.insurance_company_in_close_appointment_list);
        // Needs insuranceCompanyArray from onCreate and the spinner looked up on the line above.
        multiSpinnerInsuranceCompany();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation: each appointment is one column, and the header text tells the
        // user to swipe left and right.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps these same two list objects, so later addAll or clear calls followed
        // by notifyDataSetChanged are enough to refresh it.
        closeAppAdapter = new CloseAppAdapter(onLoadDataList, onFilterData);
        recyclerView.setAdapter(closeAppAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is re-armed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loading = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked case: with 10 rows, 3 attached child views and the first visible at
                // position 7, 3 + 7 >= 10 holds and the next page is requested. The totalItemCount
                // > 4 check keeps a list of four or fewer rows from paging.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                scrolledOffItem = layoutManager.findFirstVisibleItemPosition();

                if (loading && visibleItemCount + scrolledOffItem >= totalItemCount && totalItemCount > 4) {
                    // Pages the list that is shown: filter pages while filter rows are held, on-load
                    // pages otherwise.
                    if (!onFilterData.isEmpty()) {
                        mProgress.show();
                        loading = false;
                        // The counter is raised first, so the request asks for the page after the
                        // last one fetched, for example page 2 after the first search.
                        counterForFilter++;
                        // The request goes out after a 100 ms delay. The dialog is dismissed as
                        // soon as the request is queued, and the reply handler dismisses it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeAppFilterData(counterForFilter);
                                mProgress.dismiss();
                            }
                        }, 100);
                    } else {
                        loading = false;
                        // Same order for the unfiltered list: raise the page number, show the
                        // dialog, then request after the delay.
                        counterForOnLoadData++;
                        mProgress.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeAppOnloadData(counterForOnLoadData);
                                mProgress.dismiss();
                            }
                        }, 100);
                    }
                }
            }
        });
        // Page 1 of the unfiltered list is requested only after the adapter and views exist,
        // because the reply writes to both.
        closeAppOnloadData(counterForOnLoadData);
        return view;
    }

    @Override
    public void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {
        // The stored range joins the two ends with "~" and keeps the numbers unpadded, exactly as
        // the picker reports them. It stays set for every later filter request until another range
        // is picked.
        date = startDay + "/" + startMonth + "/" + startYear + "~" + endDay + "/" + endMonth + "/" + endYear;
        // The button shows the same range, with " to " between the ends, so the user can see what
        // will be sent.
        dateRangeButton.setText(startDay + "/" + startMonth + "/" + startYear + "   to   " + endDay + "/" + endMonth + "/" + endYear);
    }

    @Override
    public void onClick(View view) {
        // Only the Go button is registered with this listener, so other ids fall through
        // untouched.
        if (view.getId() == R.id.go_for_appointment_close) {
            // A new search starts again at the first filter page.
            counterForFilter = 1;
            closeAppFilterData(counterForFilter);
        }
    }

    /**
     * Fetches the medical and scheduled tests of one appointment by its app id. When the reply's
     * status field is "200", it passes both texts to a PopupAlertDialogMedical under the bundle
     * keys medicalTest and scheduleTest and shows it. Replies with any other status, parse
     * failures and network errors show nothing.
     */
    public void getDataForMedicalTest(String appid) {
        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        StringRequest mStringRequestMt = new StringRequest(Request.Method.GET,
                "https://api.portal.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id=" + appid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJsonData = new JSONObject(response);
                    String status = mJsonData.getString("status");
                    ArrayList<MedicalTestData> mMedicalTestList = new ArrayList<>();
                    MedicalTestData mMedicalTest = new MedicalTestData();
                    // status is a field of the JSON body and is compared as text; it is not the
                    // HTTP code.
                    if (status.equals("200")) {
                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                        mMedicalTestList.add(mMedicalTest);
                        PopupAlertDialogMedical popupAlertDialogMedical = new PopupAlertDialogMedical();
                        Bundle bundle = new Bundle();
                        bundle.putString("medicalTest", mJsonData.getString("Medical_Tests"));
                        bundle.putString("scheduleTest", mJsonData.getString("Schedule_Test"));
                        popupAlertDialogMedical.setArguments(bundle);
                        // Needs the fragment to be attached when the reply arrives, since
                        // getActivity() supplies the fragment manager.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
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
        // Uses the app-wide queue from MySingleton, so the reply is handled after this method has
        // returned.
        requestQueue.add(mStringRequestMt);
    }

    /**
     * Installs the selection handler on the company picker. Either branch installs the same
     * handling, which rebuilds compnyKey from scratch on every change.
     */
    public void multiSpinnerInsuranceCompany() {
        if (insuranceCompanyArray.size() > 1) {
            insuranceCompanySpinner.setItems(insuranceCompanyArray, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    ArrayList<String> selectedCompanyIds = new ArrayList<>();
                    // Reset first, so deselecting every company leaves an empty string rather than
                    // the previous ids.
                    compnyKey = "";
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            Log.i("checking_multispinner", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                            // Names are mapped back to ids by scanning every entry of
                            // companIdAndName, so a name shared by two ids adds both of them.
                            for (Map.Entry<String, String> entry : companIdAndName.entrySet()) {
                                if (entry.getValue().equals(items.get(i).getName())) {
                                    selectedCompanyIds.add(entry.getKey());
                                }
                            }
                        }
                    }
                    // Joins the ids with commas and no trailing comma: ids 3 and 7 give "3,7", one
                    // id gives "3", and none gives an empty string.
                    for (int k = 0; k < selectedCompanyIds.size(); k++) {
                        compnyKey = compnyKey + selectedCompanyIds.get(k);
                        if (k != selectedCompanyIds.size() - 1) {
                            compnyKey = compnyKey + ",";
                        }
                    }
                }
            });
        } else {
            insuranceCompanySpinner.setItems(insuranceCompanyArray, new MultiSpinnerListener() {
                @Override
                public void onItemsSelected(List<KeyPairBoolData> items) {
                    ArrayList<String> selectedCompanyIds = new ArrayList<>();
                    // Same reset and reverse lookup as the branch above.
                    compnyKey = "";
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            Log.i("checking_multispinner", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                            for (Map.Entry<String, String> entry : companIdAndName.entrySet()) {
                                if (entry.getValue().equals(items.get(i).getName())) {
                                    selectedCompanyIds.add(entry.getKey());
                                }
                            }
                        }
                    }
                    // Same joining rule: ids are separated by commas and there is no trailing
                    // comma.
                    for (int k = 0; k < selectedCompanyIds.size(); k++) {
                        compnyKey = compnyKey + selectedCompanyIds.get(k);
                        if (k != selectedCompanyIds.size() - 1) {
                            compnyKey = compnyKey + ",";
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests one unfiltered page, with the page number, user type and user type id in the query
     * and no body, and appends its rows to onLoadDataList.
     */
    public void closeAppOnloadData(int count) {
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.portal.example/mobileapi/filterClosedAppointmentList?key=YOUR_API_KEY&page_number=" + count + "&user_type=" + userType + "&user_type_id=" + userTypeId,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A fresh list for each reply. It is created before anything can throw, so the
                    // code after the catch always finds a list, empty if the reply could not be
                    // read.
                    appointmentDataList = new ArrayList<>();
                    String status = response.getString("status");
                    // formPostData is read before the status check, so a reply without it falls
                    // into the catch and adds no rows.
                    JSONArray jsonArray = response.getJSONArray("formPostData");
                    if (status.equals("200")) {
                        // TotalRecords is the server's total for the list, shown in the header
                        // text.
                        String recordOnLoad = response.getString("TotalRecords");
                        showOnLoadRecord(recordOnLoad);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AppointmentListDataModel appointmentDataModel = new AppointmentListDataModel();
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
                            // The medical test cell always shows a fixed link text; tapping it
                            // fetches the real tests through getDataForMedicalTest.
                            appointmentDataModel.setMedicalTest("View test");
                            appointmentDataModel.setAppId(jsonObject.getString("app_id"));
                            appointmentDataModel.setWelnextBranch(jsonObject.getString("welnext_branch"));
                            appointmentDataModel.setCustomerAddress(jsonObject.getString("custAddress"));
                            appointmentDataModel.setCustomerArea(jsonObject.getString("custArea"));
                            appointmentDataModel.setCustomerPincode(jsonObject.getString("custPinCode"));
                            appointmentDataModel.setPicMatchScore(jsonObject.getString("picMatchScore"));
                            appointmentDataModel.setKycStatus(jsonObject.getString("custKYCStatus"));
                            appointmentDataList.add(appointmentDataModel);
                        }
                        mProgress.dismiss();
                    } else {
                        mProgress.dismiss();
                    }
                } catch (Exception e) {
                }
                // The fixed header part is shown once any page has brought rows and is not hidden
                // again here.
                if (!appointmentDataList.isEmpty()) {
                    fixedTableView.setVisibility(View.VISIBLE);
                }
                // Appends, so the unfiltered list grows page by page. While filter rows exist, the
                // adapter keeps showing those instead.
                onLoadDataList.addAll(appointmentDataList);
                closeAppAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the network response object as text, which reads "null" when no response
                // came back.
                Toast.makeText(getActivity(), error.networkResponse + "", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(mJsonObjectRequest);
    }

    /**
     * Keeps the reported total and puts it in the header text. The number is the server's total,
     * not the count of rows loaded so far.
     */
    private void showOnLoadRecord(String recordOnLoad) {
        recordOnLoadData = recordOnLoad;
        middleTv.setText("Showing " + recordOnLoad + " appointment, swipe left-right to see more");
    }

    /**
     * Sends the filter fields as form parameters to the same list endpoint, with the page number,
     * user type and user type id in the query. It then replaces the shown filter rows with the
     * rows of the reply's page.
     */
    public void closeAppFilterData(int count) {
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.portal.example/mobileapi/filterClosedAppointmentList?key=YOUR_API_KEY&page_number=" + count + "&user_type=" + userType + "&user_type_id=" + userTypeId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply arrives as text from a StringRequest and is parsed here.
                            JSONObject mJsonObject = new JSONObject(response);
                            filterPageDataList = new ArrayList<>();
                            String status = mJsonObject.getString("status");
                            // As in the on-load reply, a body without formPostData throws before
                            // the status check.
                            JSONArray jsonArray = mJsonObject.getJSONArray("formPostData");
                            if (status.equals("200")) {
                                // Stored in onFilterRecord via showFilterRecord.
                                filterRecord = mJsonObject.getString("TotalRecords");
                                showFilterRecord(filterRecord);
                                // The dialog stays up while the rows are built and is dismissed
                                // right after the loop.
                                mProgress.show();
                                for (int i = 0; i < jsonArray.length(); i++) {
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
                                    // Fixed link text for filter rows, which differs from the text
                                    // used for unfiltered rows.
                                    formPostDatum.setMedicalTest("Click to view test");
                                    formPostDatum.setAppId(jsonObject.getString("app_id"));
                                    formPostDatum.setWelnextBranch(jsonObject.getString("welnext_branch"));
                                    formPostDatum.setCustomerAddress(jsonObject.getString("custAddress"));
                                    formPostDatum.setCustomerArea(jsonObject.getString("custArea"));
                                    formPostDatum.setCustomerPincode(jsonObject.getString("custPinCode"));
                                    formPostDatum.setPicMatchScore(jsonObject.getString("picMatchScore"));
                                    formPostDatum.setKycStatus(jsonObject.getString("custKYCStatus"));
                                    filterPageDataList.add(formPostDatum);
                                }
                                mProgress.dismiss();
                            } else {
                                mProgress.dismiss();
                            }
                        } catch (Exception e) {
                            mProgress.dismiss();
                            // Read or parse failures are shown to the user as the exception's
                            // text.
                            Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                        }
                        // Each filter reply replaces the filtered rows, so paging through filter
                        // results shows one page at a time, unlike the on-load list, which
                        // appends. An empty page past the last one leaves the last page shown.
                        if (!onFilterData.isEmpty() && (count == 1 || !filterPageDataList.isEmpty())) {
                            onFilterData.clear();
                        }
                        if (!filterPageDataList.isEmpty()) {
                            fixedTableView.setVisibility(View.VISIBLE);
                        }
                        // Worked case: a previous search left 5 filter rows, and a new search's
                        // page 1 comes back empty. The clear above empties onFilterData, nothing
                        // is added, and the adapter falls back to the unfiltered rows.
                        onFilterData.addAll(filterPageDataList);
                        closeAppAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are shown as the error's text, and the current rows stay as
                // they were.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A missing date range or company selection is sent as an empty string. The empty
                // value is written back to the field, so later requests send the same until the
                // user picks one.
                if (date == null) {
                    date = "";
                }
                if (compnyKey == null) {
                    compnyKey = "";
                }
                params.put("date_range", date);
                params.put("ic_id", compnyKey);
                // Case id and application number are trimmed, so surrounding spaces do not reach
                // the server.
                params.put("case_id", caseIdEdt.getText().toString().trim());
                params.put("application_no", applicationNumberEdt.getText().toString().trim());
                return params;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Keeps the filter's total count and shows it in the header text.
     */
    private void showFilterRecord(String filterRecord) {
        onFilterRecord = filterRecord;
        middleTv.setText("Showing " + onFilterRecord + " appointment, swipe left-right to see more");
    }

    /**
     * Draws from the filter list whenever it has rows and from the unfiltered list otherwise.
     * getItemCount and onBindViewHolder must make the same choice, or a position would index the
     * wrong list.
     */
    public class CloseAppAdapter extends RecyclerView.Adapter<CloseAppViewHolder> {

        ArrayList<AppointmentListDataModel> onLoadData;
        ArrayList<FormPostDatum> filterData;

        /**
         * Keeps the fragment's own list objects, not copies, so changes made by the reply handlers
         * show after notifyDataSetChanged.
         */
        public CloseAppAdapter(ArrayList<AppointmentListDataModel> onLoadDataList, ArrayList<FormPostDatum> filterDataList) {
            onLoadData = onLoadDataList;
            filterData = filterDataList;
        }

        @NonNull
        @Override
        public CloseAppViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Either branch inflates the same row layout, so any holder can show a row of either
            // list. The holder just made is also stored in the fragment's closeAppViewHolder
            // field.
            if (filterData.isEmpty() || filterData == null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.scrolling_part_of_table, viewGroup, false);
                closeAppViewHolder = new CloseAppViewHolder(view);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.scrolling_part_of_table, viewGroup, false);
                closeAppViewHolder = new CloseAppViewHolder(view);
            }
            return closeAppViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CloseAppViewHolder closeAppViewHolder, final int position) {
            // Same list choice as getItemCount: unfiltered rows when no filter rows are held.
            if (filterData.isEmpty() || filterData == null) {

                // Only raised to visible for DCUSER. For other user types the row keeps whatever
                // visibility it already has.
                if (userType.equals("DCUSER")) {
                    closeAppViewHolder.appointmentStatusTr.setVisibility(View.VISIBLE);
                }
                // The click listener is replaced on every bind and captures this bind's position,
                // so a recycled holder acts on the row it currently shows.
                closeAppViewHolder.medicalTestTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDataForMedicalTest(onLoadData.get(position).getAppId());
                    }
                });

                // A score given as the text "null" shows NA and loses its click listener, so a
                // recycled holder cannot open the KYC screen of an earlier row.
                if (onLoadData.get(position).getPicMatchScore().equals("null")) {
                    closeAppViewHolder.faceScoreTv.setTextColor(Color.BLACK);
                    closeAppViewHolder.faceScoreTv.setText("NA");
                    closeAppViewHolder.faceScoreTv.setOnClickListener(null);
                } else {
                    closeAppViewHolder.faceScoreTv.setText(onLoadData.get(position).getPicMatchScore());
                    closeAppViewHolder.faceScoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the KYC detail screen with this row's case_id and app_id as
                            // extras.
                            Intent kycDetailIntent = new Intent(getActivity(), CustomerKycDetailActivity.class);
                            kycDetailIntent.putExtra("case_id", onLoadData.get(position).getCaseId());
                            kycDetailIntent.putExtra("app_id", onLoadData.get(position).getAppId());
                            startActivity(kycDetailIntent);

                        }
                    });
                }
                closeAppViewHolder.kycStatusTv.setText(onLoadData.get(position).getKycStatus());
                // Column titles count from 1: position 0 shows "Appointment 1". Because unfiltered
                // pages are appended, the numbering keeps counting across pages.
                closeAppViewHolder.attrTv.setText("Appointment " + (position + 1));
                closeAppViewHolder.customerProfileTv.setText(onLoadData.get(position).getCustomerProfile());
                closeAppViewHolder.caseIdTv.setText(onLoadData.get(position).getCaseId());
                closeAppViewHolder.caseStatusTv.setText(onLoadData.get(position).getCaseStatus());
                closeAppViewHolder.appointmentStatusTv.setText(onLoadData.get(position).getAppointmentStatus());
                closeAppViewHolder.reportStatusTv.setText(onLoadData.get(position).getReportStatus());
                closeAppViewHolder.appointmentForTv.setText(onLoadData.get(position).getAppointmentFor());
                closeAppViewHolder.caseOwnerNameTv.setText(onLoadData.get(position).getCaseOwnerName());
                closeAppViewHolder.applicationNumberTv.setText(onLoadData.get(position).getApplicationNumber());
                closeAppViewHolder.insuranceCompanyTv.setText(onLoadData.get(position).getInsuranceCompany());
                closeAppViewHolder.appointmentDateTv.setText(onLoadData.get(position).getAppointmentDate());
                closeAppViewHolder.dcCityTv.setText(onLoadData.get(position).getDcCity());
                closeAppViewHolder.VisitType.setText(onLoadData.get(position).getVisitType());
                closeAppViewHolder.medicalTestTv.setText(onLoadData.get(position).getMedicalTest());
                closeAppViewHolder.welnextBranchTv.setText(onLoadData.get(position).getWelnextBranch());
                closeAppViewHolder.caseTypeTv.setText(onLoadData.get(position).getCaseType());
                closeAppViewHolder.custAddressStv.setText(onLoadData.get(position).getCustomerAddress());
                closeAppViewHolder.custAreaStv.setText(onLoadData.get(position).getCustomerArea());
                closeAppViewHolder.custPincodeStv.setText(onLoadData.get(position).getCustomerPincode());

            } else {

                // Filter rows get the same DCUSER rule and the same per-bind listeners as
                // unfiltered rows.
                if (userType.equals("DCUSER")) {
                    closeAppViewHolder.appointmentStatusTr.setVisibility(View.VISIBLE);
                }

                closeAppViewHolder.medicalTestTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDataForMedicalTest(filterData.get(position).getAppId());
                    }
                });

                // Filter pages replace each other, so on each new filter page the numbering starts
                // again at "Appointment 1".
                closeAppViewHolder.attrTv.setText("Appointment " + (position + 1));
                // Same "null" rule as for unfiltered rows: NA, black text and no KYC link.
                if (filterData.get(position).getPicMatchScore().equals("null")) {
                    closeAppViewHolder.faceScoreTv.setText("NA");
                    closeAppViewHolder.faceScoreTv.setTextColor(Color.BLACK);
                    closeAppViewHolder.faceScoreTv.setOnClickListener(null);
                } else {
                    closeAppViewHolder.faceScoreTv.setText(filterData.get(position).getPicMatchScore());
                    closeAppViewHolder.faceScoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent kycDetailIntent = new Intent(getActivity(), CustomerKycDetailActivity.class);
                            kycDetailIntent.putExtra("case_id", filterData.get(position).getCaseId());
                            kycDetailIntent.putExtra("app_id", filterData.get(position).getAppId());
                            startActivity(kycDetailIntent);

                        }
                    });
                }
                closeAppViewHolder.kycStatusTv.setText(filterData.get(position).getKycStatus());
                closeAppViewHolder.customerProfileTv.setText(filterData.get(position).getCustomerProfile());
                closeAppViewHolder.caseIdTv.setText(filterData.get(position).getCaseId());
                closeAppViewHolder.caseStatusTv.setText(filterData.get(position).getCaseStatus());
                closeAppViewHolder.appointmentStatusTv.setText(filterData.get(position).getAppointmentStatus());
                closeAppViewHolder.reportStatusTv.setText(filterData.get(position).getReportStatus());
                closeAppViewHolder.appointmentForTv.setText(filterData.get(position).getAppointmentFor());
                closeAppViewHolder.caseOwnerNameTv.setText(filterData.get(position).getCaseOwnerName());
                closeAppViewHolder.applicationNumberTv.setText(filterData.get(position).getApplicationNumber());
                closeAppViewHolder.insuranceCompanyTv.setText(filterData.get(position).getInsuranceCompany());
                closeAppViewHolder.appointmentDateTv.setText(filterData.get(position).getAppointmentDate());
                closeAppViewHolder.dcCityTv.setText(filterData.get(position).getDcCity());
                closeAppViewHolder.VisitType.setText(filterData.get(position).getVisitType());
                closeAppViewHolder.medicalTestTv.setText(filterData.get(position).getMedicalTest());
                closeAppViewHolder.welnextBranchTv.setText(filterData.get(position).getWelnextBranch());
                closeAppViewHolder.caseTypeTv.setText(filterData.get(position).getCaseType());
                closeAppViewHolder.custAddressStv.setText(filterData.get(position).getCustomerAddress());
                closeAppViewHolder.custAreaStv.setText(filterData.get(position).getCustomerArea());
                closeAppViewHolder.custPincodeStv.setText(filterData.get(position).getCustomerPincode());
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the same rule as binding. When a filter reply clears onFilterData,
            // the count falls back to the unfiltered rows.
            if (!filterData.isEmpty() && filterData != null) {
                return filterData.size();
            } else {
                return onLoadData.size();
            }
        }
    }

    /**
     * Looks up every cell of one appointment column once, so binding only has to set text and
     * listeners.
     */
    public class CloseAppViewHolder extends RecyclerView.ViewHolder {
        TextView attrTv, customerProfileTv, caseIdTv, caseStatusTv, appointmentStatusTv, reportStatusTv;
        TextView appointmentForTv, caseOwnerNameTv, applicationNumberTv, insuranceCompanyTv, appointmentDateTv, dcCityTv;
        TextView VisitType, medicalTestTv, welnextBranchTv, caseTypeTv, custAddressStv, custAreaStv, custPincodeStv;
        TextView faceScoreTv, kycStatusTv;
        TableRow appointmentStatusTr;

        public CloseAppViewHolder(@NonNull View itemView) {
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
            custAddressStv = (TextView) itemView.findViewById(R.id.cust_address_scrolling_part_tv);
            custAreaStv = (TextView) itemView.findViewById(R.id.cust_area_scrolling_part_tv);
            custPincodeStv = (TextView) itemView.findViewById(R.id.cust_pincode_scrolling_part_tv);
            faceScoreTv = (TextView) itemView.findViewById(R.id.face_score_textView_scroll);
            kycStatusTv = (TextView) itemView.findViewById(R.id.kyc_status_textView_scroll);
            // Table row holding the appointment status, which onBindViewHolder makes visible for
            // DCUSER.
            appointmentStatusTr = (TableRow) itemView.findViewById(R.id.appointment_status_tr);
        }
    }
}
