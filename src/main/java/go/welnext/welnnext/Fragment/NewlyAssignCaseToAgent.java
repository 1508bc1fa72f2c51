/*
 * Shows a pull-to-refresh list of customer cases assigned to the logged-in agent, fetched with
 * Volley from a POST endpoint keyed by the session's user id and DC parent id. onCreate reads
 * those ids and creates the single ArrayList that the fragment and its inner adapter both hold, so
 * refilling it in getCustomerDetailAgent and calling notifyDataSetChanged redraws the rows. Each
 * row's buttons either fetch medical test data and show it in a PopupAlertDialogMedical, or open
 * KycActivity with the case and app ids, and tapping the number opens the dialer. The swipe
 * gesture empties the rows and repeats the fetch, and both handlers of that fetch stop the refresh
 * indicator.
 */
package go.welnext.welnnext.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import go.welnext.welnnext.Activity.KycActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Models.AgentCustomerDetail;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewlyAssignCaseToAgent extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Created once in onCreate and handed by reference to the adapter, so it is only cleared and
     * refilled; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<AgentCustomerDetail> customerDetails;
    SessionManager sessionManager;
    /**
     * Read from the session in onCreate and sent, with dcParentId, as the user_id and dc_id query
     * parameters of the case list request.
     */
    String userId;
    AgentHomeAdapter agentHomeAdapter;
    String dcParentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        userId = sessionManager.getUserDetails().get("user_id");
        dcParentId = sessionManager.getUserDetails().get("dc_parent_id");
        // The list exists before onCreateView builds the adapter around it.
        customerDetails = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.newly_assign_case_agent,container,false);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        // Registering this fragment means the pull gesture calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.dc_agent_recycler_view);
        // Row count changes don't resize the RecyclerView itself, so it can skip a layout pass
        // when the data changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        agentHomeAdapter = new AgentHomeAdapter(customerDetails);
        mRecyclerView.setAdapter(agentHomeAdapter);

        // Starts the first fetch without turning the indicator on; the list stays empty until the
        // response arrives.
        getCustomerDetailAgent();

        return view;
    }

    @Override
    public void onRefresh() {

        // The indicator is cleared by the response or error handler in getCustomerDetailAgent.
        swipeRefreshLayout.setRefreshing(true);
        if(customerDetails == null && customerDetails.size() <= 0){
            Toast.makeText(getActivity(),"No Records Found ...", Toast.LENGTH_LONG).show();
        }else {

            // The rows are emptied while the list is fetched again.
            customerDetails.clear();
            agentHomeAdapter.notifyDataSetChanged();
            getCustomerDetailAgent();
        }

    }


    /**
     * Binds each AgentCustomerDetail to a dc_agent_home_holder row; it reads the same list object
     * the fragment refills, so every change there needs a notifyDataSetChanged call.
     */
    public class AgentHomeAdapter extends RecyclerView.Adapter<NewlyAssignCaseToAgent.AgentHomeViewHolder>{
        private  ArrayList<AgentCustomerDetail> customerDetails;

        public AgentHomeAdapter(ArrayList<AgentCustomerDetail> customerDetails) {
            this.customerDetails = customerDetails;
        }

        @Override
        public NewlyAssignCaseToAgent.AgentHomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are inflated but not attached, since RecyclerView adds them to its parent
            // itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dc_agent_home_holder,viewGroup,false);
            NewlyAssignCaseToAgent.AgentHomeViewHolder agentHomeViewHolder = new NewlyAssignCaseToAgent.AgentHomeViewHolder(view);
            return agentHomeViewHolder;
        }

        @Override
        public void onBindViewHolder(final NewlyAssignCaseToAgent.AgentHomeViewHolder agentHomeViewHolder , final int position) {

            // position is captured as final, so the click listeners below look up the row that sat
            // at this position when it was bound.
            final String customerFullName = customerDetails.get(position).getCustomerFirstName() + " " + customerDetails.get(position).getCustomerLastName();
            final String customerMobileNumber = customerDetails.get(position).getCustomerMobile();
            final String customerApplicationNo = customerDetails.get(position).getApplicationNumber();

            // Stays null when the stored visit time doesn't match the yyyy-MM-dd HH:mm:ss pattern,
            // and the row then shows an empty visit time.
            String visitdateNTime = null;
            try {
                visitdateNTime = DateNTimeFormatter(customerDetails.get(position).getVisitDateAndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String visitType  = customerDetails.get(position).getVisitType();

            agentHomeViewHolder.customerName.setText(customerFullName);
            agentHomeViewHolder.customerAddress.setText(customerDetails.get(position).getCustomerAddress());
            agentHomeViewHolder.customerMobile.setText(customerMobileNumber);
            agentHomeViewHolder.customerMobile.setTextColor(Color.BLUE);
            agentHomeViewHolder.visitDateTimeTv.setText(visitdateNTime);
            agentHomeViewHolder.visitTypeTv.setText(visitType);
            agentHomeViewHolder.customerApplicationNumber.setText(customerApplicationNo);

            agentHomeViewHolder.mViewMedicalTestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the app id goes to the medical test request; the dialog appears once
                    // its response arrives and only if its status is 200.
                    getDataForMedicalTest(customerDetails.get(position).getAppId());

                }
            });

            agentHomeViewHolder.mKycBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // KycActivity receives the case id under case_id and the app id under app_id.
                    Intent intent = new Intent(getActivity(), KycActivity.class);
                    intent.putExtra("case_id",customerDetails.get(position).getCaseId());
                    intent.putExtra("app_id",customerDetails.get(position).getAppId());
                    startActivity(intent);

                }
            });

            agentHomeViewHolder.customerMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed; the stored number is given the
                    // +91 prefix.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+91"+customerMobileNumber));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the count follows every clear and add the
            // fragment makes.
            return customerDetails.size();
        }
    }

    public class AgentHomeViewHolder extends RecyclerView.ViewHolder{

        Button mViewMedicalTestBtn;
        Button mKycBtn;
        TextView customerApplicationNumber;
        TextView customerName;
        TextView customerAddress;
        TextView customerMobile;
        TextView visitDateTimeTv;
        TextView visitTypeTv;

        /**
         * Each row view is looked up once when the row is created, so onBindViewHolder only sets
         * text and listeners.
         */
        public AgentHomeViewHolder(View itemView) {
            super(itemView);

            mViewMedicalTestBtn = (Button)itemView.findViewById(R.id.cust_medical_test_agent);
            mKycBtn = (Button)itemView.findViewById(R.id.upload_kyc_agent);
            customerApplicationNumber  = (TextView)itemView.findViewById(R.id.customer_application_number);
            customerName = (TextView)itemView.findViewById(R.id.cust_name_agent);
            customerAddress = (TextView)itemView.findViewById(R.id.cust_address_agent);
            customerMobile = (TextView)itemView.findViewById(R.id.agent_mobile_agent);
            visitDateTimeTv = (TextView)itemView.findViewById(R.id.customer_visit_date_and_time);
            visitTypeTv = (TextView)itemView.findViewById(R.id.customer_visit_type);

        }
    }

    /**
     * Parses with one pattern and formats with a second, so the input must be in yyyy-MM-dd
     * HH:mm:ss form; the output puts the day first, keeps a run of spaces before the time and
     * drops the seconds. Parse and format share the default time zone, so no shift is applied, and
     * text that doesn't match throws ParseException.
     */
    public String DateNTimeFormatter(String datenTime) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = simpleDateFormat.parse(datenTime);

        simpleDateFormat  = new SimpleDateFormat("dd-MM-yyyy      HH:mm");
        return simpleDateFormat.format(parsedDate);
    }
    /**
     * Sends a GET with the app id in the query string through the shared request queue and, for
     * status "200", passes the Medical_Tests and Schedule_Test strings to PopupAlertDialogMedical
     * as its arguments; any other status shows nothing.
     */
    public void getDataForMedicalTest(String appid){

        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        StringRequest mStringRequestMt = new StringRequest(Request.Method.GET, "https://api.insurer.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id="+appid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try{

                    JSONObject mJsonData = new JSONObject(response);
                    String status = mJsonData.getString("status");
                    ArrayList<MedicalTestData> mMedicalTestList = new ArrayList<>();
                    MedicalTestData mMedicalTest = new MedicalTestData();
                    if(status.equals("200")){

                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                        mMedicalTestList.add(mMedicalTest);

                        PopupAlertDialogMedical popupAlertDialogMedical =new PopupAlertDialogMedical();

                        Bundle bundle = new Bundle();
                        bundle.putString("medicalTest",mJsonData.getString("Medical_Tests"));
                        bundle.putString("scheduleTest",mJsonData.getString("Schedule_Test"));
                        popupAlertDialogMedical.setArguments(bundle);

                        // getActivity() is null if the fragment was detached before the response
                        // arrived; the exception that follows lands in the catch below, whose
                        // toast is then skipped.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        popupAlertDialogMedical.show(fragmentManager,"AppointmentAlert");

                    }

                }
                catch (Exception e){
                    // A body that isn't JSON or lacks one of the read keys also ends here, and the
                    // exception's text is appended to the message.
                    if(getActivity() != null){
                        Toast.makeText(getActivity(), "Something went wrong "+e, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and for HTTP responses outside the 2xx
                // range.
                if(getActivity() != null){
                    Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The request runs asynchronously, and Volley delivers both callbacks on the main thread,
        // so they can touch views.
        requestQueue.add(mStringRequestMt);

    }

    /**
     * Fetches the cases assigned to this user and DC and puts them in customerDetails in place of
     * the rows it held.
     */
    public void getCustomerDetailAgent(){

        RequestQueue requestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // POST with every parameter in the query string and no request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.insurer.example/mobileapi/assignedData?key=YOUR_API_KEY&user_id="+userId+"&dc_id="+dcParentId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The customerData array is read before the status is checked, so a body
                    // without it goes to the catch and leaves the list as it was.
                    JSONArray jsonArray = jsonObject.getJSONArray("customerData");
                    if(status.equals("200")) {

                        // Clearing here as well as in onRefresh means the first load and every
                        // repeated response replace the rows instead of appending to them.
                        customerDetails.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Every field is read with getString, so a row missing any of these
                            // keys throws; rows added before it stay in the list and later rows
                            // are not read.
                            JSONObject customerObject = jsonArray.getJSONObject(i);
                            AgentCustomerDetail agentCustomerDetail = new AgentCustomerDetail();
                            agentCustomerDetail.setCustomerFirstName(customerObject.getString("firstName"));
                            agentCustomerDetail.setCustomerLastName(customerObject.getString("lastName"));
                            agentCustomerDetail.setCustomerAddress(customerObject.getString("customerAddress"));
                            agentCustomerDetail.setCustomerMobile(customerObject.getString("customerMobile"));
                            agentCustomerDetail.setAppId(customerObject.getString("app_id"));
                            agentCustomerDetail.setApplicationNumber(customerObject.getString("applicationNumber"));
                            agentCustomerDetail.setCaseCode(customerObject.getString("caseCode"));
                            agentCustomerDetail.setCaseId(customerObject.getString("c_id"));
                            agentCustomerDetail.setCreatedOn(customerObject.getString("created_at"));
                            agentCustomerDetail.setDcId(customerObject.getString("dc_id"));
                            agentCustomerDetail.setStatus(customerObject.getString("status"));
                            agentCustomerDetail.setVisitType(customerObject.getString("visit_type"));
                            agentCustomerDetail.setVisitDateAndTime(customerObject.getString("app_date_time"));

                            customerDetails.add(agentCustomerDetail);

                        }
                    }
                }
                catch (Exception e){

                }

                // Runs after a successful parse and after a caught exception alike, so the shown
                // rows match the list and the indicator stops in both cases.
                agentHomeAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The indicator is stopped before the activity check, so it clears even when the
                // toast is skipped.
                swipeRefreshLayout.setRefreshing(false);
                if(getActivity() != null){
                    Toast.makeText(getActivity(), ""+error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This and getDataForMedicalTest both add to the one queue held by MySingleton.
        requestQueue.add(stringRequest);
    }
}
