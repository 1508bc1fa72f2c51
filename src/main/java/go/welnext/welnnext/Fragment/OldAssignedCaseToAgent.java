/*
 * Shows the current agent's completed cases in a pull-to-refresh list, and opens a popup of
 * medical tests for a chosen row. onCreate reads dc_parent_id and user_id from the session and
 * creates the row list once. onCreateView builds the RecyclerView around that same list and starts
 * the fetch. getCustomerOldCaseDetail posts to the completed-list endpoint, refills the shared
 * list and notifies the adapter, which binds each row through OldCaseAgentHolder. A row's medical
 * test button calls getDataForMedicalTest with that row's app id, which hands the reply to
 * PopupAlertDialogMedical through its arguments bundle.
 */
package go.welnext.welnnext.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Models.OldCaseCudtomerDetail;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldAssignedCaseToAgent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mRecyclerView;
    /**
     * The fragment and the adapter hold this same list object. The fetch fills it and onRefresh
     * empties it, and the adapter reads it directly, so every change must be followed by
     * notifyDataSetChanged to keep the adapter's count in step.
     */
    ArrayList<OldCaseCudtomerDetail> OldCaseCustomerDetail;
    OldCaseAgentAdapter oldCaseAgentAdapter;
    /**
     * Both ids are read from the session once in onCreate and go into the query string of the
     * completed-list request. A later session change is not seen until the fragment is created
     * again.
     */
    String dcParentId;
    String userId;
    SwipeRefreshLayout swipeRefreshLayout;
    // session manager
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because a fragment is attached before onCreate runs.
        sessionManager = new SessionManager(getActivity());
        // user dc_parent_id
        dcParentId = sessionManager.getUserDetails().get("dc_parent_id");
        // user id
         userId = sessionManager.getUserDetails().get("user_id");
        // The list is created only here and not in onCreateView, so rows survive a rebuilt view
        // and each new adapter is handed the same list.
        OldCaseCustomerDetail = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_assigned_case_to_agent, container, false);

        // swipeRefreshView......

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_oldCase);
        // The fragment itself is the listener, so a pull-down gesture calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        //RecyclerView....
        mRecyclerView = (RecyclerView)view.findViewById(R.id.dc_agent_old_recycler_view);
        // Tells RecyclerView that adapter changes never resize the view itself, so item changes do
        // not force a full layout of the parent.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is given the fragment's list itself, so later clear() and add() calls on the
        // field are what the adapter shows.
        oldCaseAgentAdapter = new OldCaseAgentAdapter(OldCaseCustomerDetail);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(oldCaseAgentAdapter);

        // The list kept from onCreate is refilled; its earlier rows show until the reply arrives.
        getCustomerOldCaseDetail();

        return view;
    }

    // after swipe refresh fetch
    @Override
    public void onRefresh() {
        // The indicator is set back to false in the response and error listeners of
        // getCustomerOldCaseDetail.
        swipeRefreshLayout.setRefreshing(true);
        if (OldCaseCustomerDetail == null && OldCaseCustomerDetail.size() <= 0){
            Toast.makeText(getActivity(), "No Records Found ...", Toast.LENGTH_LONG).show();
        }else{
            // The rows are emptied while the list is fetched again.
            OldCaseCustomerDetail.clear();
            // Notifying straight after clear() keeps the adapter's item count at zero while the
            // new request is pending, so no row is bound against a removed index.
            oldCaseAgentAdapter.notifyDataSetChanged();
            getCustomerOldCaseDetail();
        }
    }

    // Recycler view Adapter....

    public class OldCaseAgentAdapter extends RecyclerView.Adapter<OldCaseAgentHolder>{

        /**
         * This is the fragment's list and not a copy, so getItemCount follows every clear() and
         * add() made by the fragment.
         */
        private ArrayList<OldCaseCudtomerDetail> oldCaseDetail;

        public OldCaseAgentAdapter(ArrayList<OldCaseCudtomerDetail> oldCaseDetail){
            this.oldCaseDetail = oldCaseDetail;
        }

        @Override
        public OldCaseAgentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView adds the row view itself. The row layout
            // is dc_agent_home_holder, so this list reuses that layout.
            View viewHolderOldCase = LayoutInflater.from(getActivity()).inflate(R.layout.dc_agent_home_holder,viewGroup,false);
                OldCaseAgentHolder oldCaseAgentHolder = new OldCaseAgentHolder(viewHolderOldCase);
                return oldCaseAgentHolder;
        }

        @Override
        public void onBindViewHolder(OldCaseAgentHolder oldCaseAgentHolder, final int position) {
            // The row layout also carries a KYC button. It is hidden on every bind for this list,
            // so a recycled row never shows it.
            oldCaseAgentHolder.mKycBtn.setVisibility(View.GONE);

            // view medical test button click
            oldCaseAgentHolder.mViewMedicalTestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // function for showing medical test after click
                    getDataForMedicalTest(oldCaseDetail.get(position).getAppId());
                }
            });
            // The name joins first and last name with one space between them.
            String name = oldCaseDetail.get(position).getCustomerFirstName() + " " +oldCaseDetail.get(position).getCustomerLastName();
            String address = oldCaseDetail.get(position).getCustomerAddress();
            String mobile = oldCaseDetail.get(position).getCustomerMobile();
            String applicationNo = oldCaseDetail.get(position).getApplicationNumber();
            // Starts as null and stays null if the stored text does not match the expected
            // pattern. In that case that row's date view gets no text, and the other fields still
            // show.
            String visitDateNTime = null;
            try {
                visitDateNTime = DateNTimeFormatter(oldCaseDetail.get(position).getVisitDateAndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String visitType = oldCaseDetail.get(position).getVisitType();
            
            oldCaseAgentHolder.customerName.setText(name);
            oldCaseAgentHolder.customerAddress.setText(address);
            oldCaseAgentHolder.customerMobile.setText(mobile);
            oldCaseAgentHolder.customerApplicationNumber.setText(applicationNo);
            oldCaseAgentHolder.visitDateTimeTv.setText(visitDateNTime);
            oldCaseAgentHolder.visitType.setText(visitType);

        }

        @Override
        public int getItemCount() {
            return oldCaseDetail.size();
        }

    }

    /**
     * Reformats the server's date text. It is parsed as year-month-day with a 24-hour time
     * including seconds, then written as day-month-year, six spaces, then hours and minutes, so
     * the seconds are dropped. Both formats use the device's default time zone, so the clock time
     * is unchanged. Text that does not fit the first pattern throws ParseException to the caller.
     */
    public String DateNTimeFormatter(String datenTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = simpleDateFormat.parse(datenTime);

        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy      HH:mm");
        return simpleDateFormat.format(parsedDate);
    }

    // function for fecth Medical Test Detail .....

    public void getDataForMedicalTest(String appid) {
        // The app-wide queue from MySingleton is used. Volley delivers replies on the main thread,
        // so the listeners can show the dialog and toasts directly.
        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // A GET request with the app id appended to the query. The reply is expected as a JSON
        // object carrying status, Medical_Tests and Schedule_Test.
        StringRequest mStringRequestMt = new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id="+appid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mJsonData = new JSONObject(response);
                            String status = mJsonData.getString("status");
                            ArrayList<MedicalTestData> mMedicalTestList = new ArrayList<>();
                            MedicalTestData mMedicalTest = new MedicalTestData();
                            // Only status 200 opens the popup. Any other status ends here with no
                            // message.
                            if (status.equals("200")){
                                // set the data for the medical test in modal
                                mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                                // setting the schedule test
                                mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                                // add the data into List
                                mMedicalTestList.add(mMedicalTest);
                                // passing the data into Argument
                                PopupAlertDialogMedical popupAlertDialogMedical = new PopupAlertDialogMedical();
                                Bundle bundle = new Bundle();
                                // These keys must match the ones PopupAlertDialogMedical reads in
                                // onCreate. The dialog shows the two texts only when both are
                                // present.
                                bundle.putString("medicalTest",mJsonData.getString("Medical_Tests"));
                                bundle.putString("scheduleTest",mJsonData.getString("Schedule_Test"));
                                popupAlertDialogMedical.setArguments(bundle);

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                // A new dialog instance is shown for every 200 reply, so repeated
                                // clicks open repeated popups under the same tag.
                                popupAlertDialogMedical.show(fragmentManager,"AppointmentAlert");

                            }

                        }catch (Exception e){
                            // A missing key or a reply that is not JSON lands here. The toast is
                            // skipped when the fragment has been detached while the request was
                            // running, since getActivity() then returns null.
                            if (getActivity() != null){
                                Toast.makeText(getActivity(), "Something went wrong "+e, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null){
                            Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        requestQueue.add(mStringRequestMt);
    }


    // function for Fetch the Old Case done Customer Detail
    public void getCustomerOldCaseDetail() {
        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // A POST whose parameters all travel in the query string, with no request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/mobileapi/assigndCompletedList?key=YOUR_API_KEY&user_id="+userId+"&dc_id="+dcParentId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // customerData is read before the status check. A reply without that
                            // array therefore throws before the list is touched, and the old rows
                            // stay.
                            JSONArray jsonArray = jsonObject.getJSONArray("customerData");
                            if (status.equals("200")){
                                // Clearing here as well as in onRefresh means the first load and
                                // every later load replace the rows instead of adding to them.
                                OldCaseCustomerDetail.clear();
                                // Rows are added in reply order. A missing field in one object
                                // throws out of the loop, leaving the rows before it in the list.
                                for( int i = 0; i < jsonArray.length(); i ++){
                                        JSONObject customerObject = jsonArray.getJSONObject(i);
                                        OldCaseCudtomerDetail oldCaseCudtomerDetail = new OldCaseCudtomerDetail();
                                        oldCaseCudtomerDetail.setCustomerFirstName(customerObject.getString("firstName"));
                                        oldCaseCudtomerDetail.setCustomerLastName(customerObject.getString("lastName"));
                                        oldCaseCudtomerDetail.setCustomerAddress(customerObject.getString("customerAddress"));
                                        oldCaseCudtomerDetail.setCustomerMobile(customerObject.getString("customerMobile"));
                                        oldCaseCudtomerDetail.setAppId(customerObject.getString("app_id"));
                                        oldCaseCudtomerDetail.setApplicationNumber(customerObject.getString("applicationNumber"));
                                        oldCaseCudtomerDetail.setCaseCode(customerObject.getString("caseCode"));
                                        oldCaseCudtomerDetail.setCaseId(customerObject.getString("c_id"));
                                        oldCaseCudtomerDetail.setCreatedOn(customerObject.getString("created_at"));
                                        oldCaseCudtomerDetail.setDcId(customerObject.getString("dc_id"));
                                        oldCaseCudtomerDetail.setStatus(customerObject.getString("status"));
                                        oldCaseCudtomerDetail.setVisitType(customerObject.getString("visit_type"));
                                        // app_date_time is stored raw and only reformatted in
                                        // onBindViewHolder, so a malformed value blanks just that
                                        // row's date.
                                        oldCaseCudtomerDetail.setVisitDateAndTime(customerObject.getString("app_date_time"));

                                        OldCaseCustomerDetail.add(oldCaseCudtomerDetail);
                                }
                            }
                        }catch (Exception e){

                        }
                        // This runs outside the try, so the list is redrawn and the refresh
                        // indicator stops even when parsing failed partway. A network error goes
                        // to the error listener, which stops the indicator and shows the error.
                        oldCaseAgentAdapter.notifyDataSetChanged();
                        // stop the refresh indicator
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The indicator is stopped before the attachment check, so it stops even
                        // when no toast can be shown.
                        swipeRefreshLayout.setRefreshing(false);
                        if (getActivity() != null){
                            Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        requestQueue.add(stringRequest);
    }

    // ViewHolder of recycler view....


    public class OldCaseAgentHolder extends RecyclerView.ViewHolder {

        TextView customerName;
        TextView customerAddress;
        TextView customerMobile;
        Button mKycBtn;
        TextView customerApplicationNumber;
        Button mViewMedicalTestBtn;
        TextView visitDateTimeTv;
        TextView visitType;

        /**
         * Every view is looked up once per holder, so onBindViewHolder only sets values on
         * recycled rows.
         */
        public OldCaseAgentHolder(View itemView) {
            super(itemView);
            //ELEMENT INITIALIZE
            mViewMedicalTestBtn = (Button)itemView.findViewById(R.id.cust_medical_test_agent);
            mKycBtn = (Button)itemView.findViewById(R.id.upload_kyc_agent);
            customerApplicationNumber = (TextView) itemView.findViewById(R.id.customer_application_number);
            customerName = (TextView) itemView.findViewById(R.id.cust_name_agent);
            customerAddress = (TextView) itemView.findViewById(R.id.cust_address_agent);
            customerMobile = (TextView) itemView.findViewById(R.id.agent_mobile_agent);
            visitDateTimeTv = (TextView) itemView.findViewById(R.id.customer_visit_date_and_time);
            visitType = (TextView) itemView.findViewById(R.id.customer_visit_type);
        }
    }
}
