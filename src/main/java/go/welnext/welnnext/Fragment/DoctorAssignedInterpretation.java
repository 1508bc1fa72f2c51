/*
 * Shows the doctor's assigned cases in a swipe-to-refresh list loaded from a filter API, and
 * fetches each case's report file through a Fetch downloader. onCreate reads the session ids and
 * builds Fetch. onCreateView binds the views and attaches an adapter over appointmentDataList,
 * which the network callbacks fill in place and then announce with notifyDataSetChanged. Every
 * reply to the list request passes its row ids to downloadPdfReport, and the first one also starts
 * a handler that reloads the list every minute; onResume and onStop restart and cancel that timer.
 * The same reply rebuilds the company spinner, and picking a company there opens FilterActivity.
 */
package go.welnext.welnnext.Fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import go.welnext.welnnext.Activity.FilterActivity;
import go.welnext.welnnext.Activity.InterpretationActivity;
import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.FirebaseClasses.FirebaseNotificationUtil;
import go.welnext.welnnext.Models.DoctorCaseList;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;
import go.welnext.welnnext.Services.DownloadBinder;
import go.welnext.welnnext.Services.DownloadWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorAssignedInterpretation extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {
    /**
     * Values from the session that go into the list request's query string. A missing key gives
     * null, which string concatenation sends as the text "null". recordOnLoad holds the last
     * TotalRecords and is forwarded to FilterActivity.
     */
    SessionManager sessionManager;
    String userTypeId, userType, recordOnLoad;
    @BindView(R.id.refresh_inter)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.dr_assined_case_recycler_view)
    RecyclerView mRecyclerView;
    StringRequest mStringRequest;
    @BindView(R.id.show_record)
    TextView showRecordTv;
    @BindView(R.id.ic_filter_spinner)
    Spinner icFilterSpinner;//spinner for company name
    RequestQueue mRequestQueue;
    JsonObjectRequest mJsonObjectRequest;
    List<DoctorCaseList> appointmentDataList;//alist for case detail
    DoctorCaseList doctorCaseList;
    DoctorAssignedCaseAdapter adapter;
    String[] pdfNameMatchedArr, pdfNameUnmatchedArr, companyNameArr;
    /**
     * Row appointment ids of the last load that started downloads and of the newest load.
     * downloadPdfReport compares them to decide whether reports are requested again.
     */
    String[] previousAppIds, currentAppIds;
    List<String> companyNameList;//List to store company name
    /**
     * counter is never changed, so every request asks for the same page. counterForAutoRefresh is
     * 1 only until the first reply reaches downloadPdfReport; after that it is 2 or 0.
     */
    int counter=1,counterForAutoRefresh=1;//Variable to access api pages
    DownloadWrapper downloadWrapper;//this class used to download the file
    /**
     * Both are created in AutoRefreshThePage after the first reply and are null before then, which
     * is why onResume and onStop check handler for null.
     */
    Handler handler;
    Runnable runnable;
    String insuranceCompanyId;//this variable hold the company id
    //Fetch Object
    public Fetch fetch;
    //Download Id Variable
    private int downloadId;
    //instance of downloadBinder class
    private DownloadBinder downloadBinder = null;
    /**
     * The binder handed in must be a DownloadBinder, or the cast throws ClassCastException.
     * downloadBinder stays null until a connection is made.
     */
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadBinder= (DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager=new SessionManager(getActivity());
        // The keys read here must match the ones SessionManager stores. Any value not found is
        // null.
        HashMap<String,String> hashMap=sessionManager.getUserDetails();
        userTypeId=hashMap.get("user_type_id");
        userType=hashMap.get("user_type");
        insuranceCompanyId=hashMap.get("company_id");

        appointmentDataList = new ArrayList<>();
        pdfNameMatchedArr=new String[20];
        pdfNameUnmatchedArr=new String[20];
        companyNameList=new ArrayList<>();

        //Instance of DownloadWrapper
        downloadWrapper=new DownloadWrapper();

        // On API 23 and above, both storage permissions are requested together if either one is
        // missing. The result goes to the hosting activity, because the request is made through
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }else{
            Toast.makeText(getActivity(),"You can't get the interpretation file Unless you give the permission",Toast.LENGTH_SHORT).show();

        }
        //Getting fetch instance
        getDownloaderInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_doctor_assigned_interpretation,container,false);
        // The bind must come before the lines below, because swipeRefreshLayout and mRecyclerView
        // are null until it runs.
        ButterKnife.bind(this,view);
        swipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the same list object the callbacks clear and fill. Each change to that
        // list therefore needs notifyDataSetChanged, or the RecyclerView shows stale rows.
        adapter=new DoctorAssignedCaseAdapter(appointmentDataList);
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded whenever the screen comes back to the foreground.
        if(!FirebaseNotificationUtil.isAppIsInBackground(getActivity())){
            // counter is always 1 here, so the first page is reloaded.
            appointmentFilterApi(counter);
        }
        // The repeating reload stopped in onStop starts again, its next run a minute from now.
        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,60000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The repeating reload is cancelled while the fragment is stopped; onResume schedules it again.
        if(handler!=null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Builds the single Fetch instance this fragment uses. Each load can queue one report download
     * per row, so up to 50 run at once. Failed downloads retry when the network returns.
     */
    private void getDownloaderInstance(Context context){
        //Creating Standard Configurations for fetch instance
        OkHttpClient okHttpClient=new OkHttpClient.Builder().build();
        FetchConfiguration fetchConfiguration=new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(50)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient, Downloader.FileDownloaderType.SEQUENTIAL))
                .enableRetryOnNetworkGain(true)
                .build();
        //Creating Fetch Instance
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
    }
    /**
     * A new adapter is set on every load, and the listener is set again with it. Position 0 is the
     * prompt entry that onItemSelected ignores.
     */
    private void spinnerAdapter(Spinner spinner, String companyName[]){
        ArrayAdapter arrayAdapter=new ArrayAdapter(getActivity(), R.layout.spinner_layout,companyName);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);
    }
    /**
     * Starts the repeating reload. The first run comes after 2 seconds and each run then schedules
     * the next 60 seconds later. The counter parameter is captured, so every run asks for the same
     * page.
     */
    public void AutoRefreshThePage(final int counter){
        handler=new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {

                if(appointmentDataList!=null||appointmentDataList.size()>0){
                    appointmentDataList.clear();
                    adapter.notifyDataSetChanged();
                    // The list is reloaded only while the session is logged in. Rescheduling below
                    // still happens either way, so the loop goes on until onStop removes it.
                    if(sessionManager.isLoggedIn()){
                        appointmentFilterApi(counter);
                    }
                }
                // This rescheduling at the end of each run is what keeps the reload repeating.
                handler.postDelayed(this,60000);
            }
        };
        handler.postDelayed(runnable,2000);

    }
    /**
     * Sends the list request as a POST whose parameters are all in the URL, with no body. The
     * reply is turned into rows, their reports are requested, and the company spinner is rebuilt.
     */
    public void appointmentFilterApi(int count){
        //Checking that the previously data is clear or not
        if(!appointmentDataList.isEmpty()){
            appointmentDataList.clear();//clear the list
            adapter.notifyDataSetChanged();
        }
        // The shared queue comes from MySingleton. Volley delivers replies on the main thread, so
        // the listeners below can update views directly.
        mRequestQueue= MySingleton.getInstance(getActivity()).getRequestQueue();

        mJsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "https://api.example/mobileapi/filterAppointmentList/?key=YOUR_API_KEY&page_number="+count+"&user_type="+userType+"&user_type_id="+userTypeId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The user left the screen before the reply: there is nothing to show it on.
                if(getActivity()==null){
                    return;
                }
                try {
                    // The status is compared as text. Any value other than "200" leaves the list
                    // empty for this load.
                    if(response.getString("status").equals("200")){
                        JSONArray jsonArray=response.getJSONArray("formPostData");
                        // TotalRecords is shown exactly as the server sends it. The rows added
                        // come only from formPostData of this page.
                        recordOnLoad=response.getString("TotalRecords");
                        showRecordTv.setText(String.format("Total %s cases has been assigned to you.", recordOnLoad));
                        int limit=jsonArray.length();
                        for(int k=0;k<limit;k++){
                            JSONObject jsonObject=jsonArray.getJSONObject(k);
                            doctorCaseList=new DoctorCaseList();
                            doctorCaseList.setCaseId(jsonObject.getString("c_id"));
                            doctorCaseList.setApplicationNumber(jsonObject.getString("application_no"));
                            doctorCaseList.setCaseStatus(jsonObject.getString("case_status"));
                            doctorCaseList.setCaseType(jsonObject.getString("case_type"));
                            doctorCaseList.setDoctorId(jsonObject.getString("interpretation_dr_id"));
                            doctorCaseList.setFirstName(jsonObject.getString("first_name"));
                            doctorCaseList.setIcName(jsonObject.getString("icName"));
                            doctorCaseList.setInsuranceCompanyId(jsonObject.getString("ic_id"));
                            doctorCaseList.setInterType(jsonObject.getString("interpre_type"));
                            // IPCASE rows carry their test text and have no app_id, so "0" is
                            // stored as their appointment id. downloadPdfReport then uses the case
                            // id for them. For example, a row with c_id 57 gives getReports("57",
                            // "IPCASE").
                            if(doctorCaseList.getInterType().equals("IPCASE")){
                                doctorCaseList.setInterTest(jsonObject.getString("inter_test"));
                                doctorCaseList.setAppointmentId("0");
                            }else {
                                doctorCaseList.setAppointmentId(jsonObject.getString("app_id"));
                            }

                            appointmentDataList.add(doctorCaseList);

                        }
                    }else {
                        if(FirebaseNotificationUtil.isAppIsInBackground(getActivity())){
                            Toast.makeText(getActivity(), "No new case has been assigned to you ", Toast.LENGTH_SHORT).show();
                            showRecordTv.setText("No cases has been assigned to you.");
                        }

                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(), "Something went wrong "+e, Toast.LENGTH_LONG).show();
                }
                //Getting data from list for making array
                String [] app_id=new String[appointmentDataList.size()];
                String [] case_id=new String[appointmentDataList.size()];
                String [] iterpre_type=new String[appointmentDataList.size()];
                for(int k=0;k<appointmentDataList.size();k++){
                    app_id[k]=appointmentDataList.get(k).getAppointmentId();
                    case_id[k]=appointmentDataList.get(k).getCaseId();
                    iterpre_type[k]=appointmentDataList.get(k).getInterType();
                }
                //calling report downloader function
                downloadPdfReport(app_id,case_id,iterpre_type);

                if(appointmentDataList!=null){
                    // getNonDuplicateData fills companyNameList before it returns, so the names
                    // are ready on the next line.
                    getNonDuplicateData(appointmentDataList);
                    if(companyNameList!=null){
                        //Converting arrayList into an array
                        companyNameArr=companyNameList.toArray(new String[0]);
                        // Puts the prompt at index 0 and shifts the names up by one. For example,
                        // names A, B give "Select Insurance Company", A, B, with length 3.
                        String companyNameArrNew[]=new String[companyNameArr.length+1];
                        companyNameArrNew[0]="Select Insurance Company";
                        int j=1;
                        for(String cmpName:companyNameArr){
                            companyNameArrNew[j]=cmpName;
                            j++;
                        }
                        spinnerAdapter(icFilterSpinner,companyNameArrNew);
                        // Emptied so that the next load does not add its names to this load's
                        // names.
                        companyNameList.clear();
                    }
                }
                // A single notify after all rows are added. Turning off refreshing ends the
                // indicator started by onRefresh or by a pull.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),""+error,Toast.LENGTH_SHORT).show();
                }
                error.printStackTrace();

            }
        });
        mRequestQueue.add(mJsonObjectRequest);

    }
    /**
     * Called for rows that are not IPCASE. It shows the medical and scheduled tests in a popup. A
     * non-200 status shows nothing; a parse or network error shows a toast.
     */
    public void getDataForMedicalTest(String appid){
        RequestQueue requestQueue= MySingleton.getInstance(getActivity()).getRequestQueue();
        StringRequest mStringRequestMt=new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id="+appid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    String status;
                    JSONObject mJsonData=new JSONObject(response);
                    status=mJsonData.getString("status");
                    ArrayList<MedicalTestData> mMedicalTestList=new ArrayList<>();
                    MedicalTestData mMedicalTest=new MedicalTestData();
                    if(status.equals("200")) {
                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                        mMedicalTestList.add(mMedicalTest);
                        PopupAlertDialogMedical popupAlertDialogMedical=new PopupAlertDialogMedical();
                        Bundle mBundle=new Bundle();
                        //Sending the test data to the popup dialog
                        mBundle.putString("medicalTest",mJsonData.getString("Medical_Tests"));
                        // The popup gets the two test strings under the keys medicalTest and
                        // scheduleTest. The IPCASE path in the adapter sends inter_test instead.
                        mBundle.putString("scheduleTest",mJsonData.getString("Schedule_Test"));
                        popupAlertDialogMedical.setArguments(mBundle);
                        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                        popupAlertDialogMedical.show(fragmentManager,"AppointmentAlert");

                    }
                }catch (Exception e){
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), "Something went wrong "+e, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),""+error,Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueue.add(mStringRequestMt);

    }

    /**
     * Passes one report's base URL and file name, with the shared Fetch, to DownloadWrapper.
     * downloadId is overwritten by each call, so it keeps only the id of the last download
     * started.
     */
    public void report(final String baseUrl,final String endPointUrl){
        if(fetch!=null&&appointmentDataList!=null) {
            downloadId=downloadWrapper.downloadFiles(baseUrl, endPointUrl, fetch,getActivity());
            Log.d("jd","kdgwq");
        }
        else {
            Log.d("main", "fetch instance is null ");
        }

    }

    /**
     * Asks the server where one row's report is. On status "200", URL and reportName go to
     * report(). A parse failure is only printed, and a network failure shows a toast.
     */
    public void getReports(String appId, String interpre_type){
        mRequestQueue=MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest=new StringRequest(Request.Method.GET, "https://api.example/mobileapi/getReportData?key=YOUR_API_KEY&app_id=" + appId + "&interpre_type=" + interpre_type, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reportObject=new JSONObject(response);
                            if (reportObject.getString("status").equals("200")){
                                String base_url=reportObject.getString("URL");
                                String end_point_url=reportObject.getString("reportName");
                                report(base_url,end_point_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(),""+error,Toast.LENGTH_SHORT).show();
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    //Downloads the reports on the first load and again whenever the appointment ids change
    public void downloadPdfReport(String[] app_id, String[] case_id, String[] iterpre_type){
        // First call only: every report is requested and the auto-refresh is scheduled. currentAppIds is set
        // too, so the comparison below sees no difference on this first call; counterForAutoRefresh
        // never returns to 1, so this branch and the scheduling run only once per fragment instance.
        if(counterForAutoRefresh==1){
            previousAppIds=app_id;
            currentAppIds=app_id;
            for(int i=0;i<app_id.length;i++){
                if(app_id[i].equals("0")){
                    getReports(case_id[i],iterpre_type[i]);
                }else {
                    getReports(app_id[i],iterpre_type[i]);
                }
            }
            AutoRefreshThePage(counter);
            counterForAutoRefresh=counterForAutoRefresh+1;
        }else {
            currentAppIds=app_id;
        }
        // The arrays are compared element by element and in order. For example, a previous a, b
        // against a current a, c counts as a change, and so does b, a. On a change the report of
        // every row is requested again, not only the new ones.
        if(!Arrays.equals(previousAppIds, currentAppIds)){
            for(int i=0;i<app_id.length;i++){
                if(app_id[i].equals("0")){
                    getReports(case_id[i],iterpre_type[i]);
                }else {
                    getReports(app_id[i],iterpre_type[i]);
                }
            }
            // previousAppIds keeps the ids of the last download so the next load is compared against them.
            previousAppIds=currentAppIds;
            // Leaves the first-call branch above for good. Every later call only updates
            // currentAppIds and compares.
            counterForAutoRefresh=0;
        }
    }
    /**
     * Adds each company name once to companyNameList, in the order of first appearance. For
     * example, rows A, B, A give A, B. onNext runs on the calling thread before this returns.
     */
    private void getNonDuplicateData(List<DoctorCaseList> listCase) {

        // The two flatMap steps pass each case through one at a time. distinct then keeps the
        // first case for each icName, compared with equals.
        Observable.just(listCase)
                .flatMap((Function<List<DoctorCaseList>, Observable<DoctorCaseList>>) list -> {
                    return Observable.fromIterable(listCase);
                })
                .flatMap((Function<DoctorCaseList, Observable<DoctorCaseList>>) caseList -> {
                    return Observable.just(caseList);
                })
                .distinct(DoctorCaseList::getIcName)
                .subscribe(new Observer<DoctorCaseList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DoctorCaseList caseList) {

                        Log.d("distinct", "onDistinction : " + caseList.getIcName());
                        // Names are added to the shared field, not to a local list.
                        // appointmentFilterApi reads them right after this returns and then clears
                        // the field.
                        companyNameList.add(caseList.getIcName());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRefresh() {
        // Turned off again by the success or error handler of appointmentFilterApi.
        swipeRefreshLayout.setRefreshing(true);
        if(appointmentDataList==null&&appointmentDataList.size()<=0){
            Toast.makeText(getActivity(),"No Records Found ...",Toast.LENGTH_LONG).show();
        }
        else {
            // The list is emptied and shown empty at once. appointmentFilterApi then refills it
            // when the reply arrives.
            appointmentDataList.clear();//Clear the list
            adapter.notifyDataSetChanged();
            appointmentFilterApi(counter);

        }

    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapterView.getId()==R.id.ic_filter_spinner){
            // Position 0 is the prompt. Setting a new adapter on each load therefore does not open
            // FilterActivity by itself.
            if(adapterView.getSelectedItemPosition()!=0){
                Intent intent=new Intent(getActivity(), FilterActivity.class);
                // FilterActivity gets the chosen company name and the total from the last load.
                intent.putExtra("ic_name",icFilterSpinner.getSelectedItem().toString());
                intent.putExtra("totalRecord",recordOnLoad);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * An inner class, so its click handlers can call the fragment's getActivity, startActivity and
     * getDataForMedicalTest.
     */
    public class DoctorAssignedCaseAdapter extends RecyclerView.Adapter<DoctorAssignedCaseViewHolder>{
        List<DoctorCaseList> list;

        public DoctorAssignedCaseAdapter(List<DoctorCaseList> list) {
            this.list = list;
        }

        @Override
        public DoctorAssignedCaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.doctor_assigned_case_holder,parent,false);
            return new DoctorAssignedCaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DoctorAssignedCaseViewHolder holder, final int position) {
            //Getting data from list
            final DoctorCaseList listData=list.get(position);
            holder.caseOwnerNameTv.setText(listData.getFirstName());
            holder.appNumberTv.setText(listData.getApplicationNumber());
            final String appid=listData.getAppointmentId();
            final String companyName=listData.getIcName();
            holder.viewTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // IPCASE rows already hold their test text and show it directly. Other rows
                    // fetch it by appointment id.
                    if(listData.getInterType().equals("IPCASE")){
                        PopupAlertDialogMedical popupAlertDialogMedical=new PopupAlertDialogMedical();
                        Bundle mBundle=new Bundle();
                        //Getting Data From List Sending To PopUp and set value as dialog Box
                        mBundle.putString("inter_test",listData.getInterTest());
                        popupAlertDialogMedical.setArguments(mBundle);
                        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                        popupAlertDialogMedical.show(fragmentManager,"AppointmentAlert");
                    }else {
                        getDataForMedicalTest(listData.getAppointmentId());
                    }
                }
            });
            holder.startInterpretationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // InterpretationActivity gets the row's ids, company and type, the fixed
                    // activity_name value and the row position.
                    Intent intent=new Intent(getActivity(), InterpretationActivity.class);
                    intent.putExtra("app_id",appid);
                    intent.putExtra("case_id",listData.getCaseId());
                    intent.putExtra("doctor_id",listData.getDoctorId());
                    intent.putExtra("ic_name",companyName);
                    intent.putExtra("inter_type",listData.getInterType());
                    intent.putExtra("ic_id",listData.getInsuranceCompanyId());
                    intent.putExtra("activity_name","filterActivity");
                    intent.putExtra("listItemPos",position);
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * The four fields are set by the matching _ViewBinding class when the constructor calls
     * ButterKnife.bind. They are package-private so that class can assign them.
     */
    public class DoctorAssignedCaseViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.case_owner_name_inter)
            TextView caseOwnerNameTv;
            @BindView(R.id.app_number_inter)
            TextView appNumberTv;
            @BindView(R.id.start_inter)
            Button startInterpretationBtn;
            @BindView(R.id.view_test_inter)
            Button viewTestButton;

        public DoctorAssignedCaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
