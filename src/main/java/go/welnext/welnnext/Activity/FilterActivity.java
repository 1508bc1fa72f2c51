/*
 * Shows the cases of one insurance company, named by the "ic_name" extra, in a vertical list. Each
 * resume posts page 1 of the appointment list to the server and parses every entry into a
 * DoctorCaseList in appointmentDataList. It then filters those entries by company name into
 * filterCaesList, which the FilterAdapter draws through FilterHolder rows, and it shows a toast
 * and closes the screen if none match. Row buttons either show the case's tests in a
 * PopupAlertDialogMedical or open InterpretationActivity. A report path asks the server where a
 * report is and hands that location to DownloadWrapper, using the Fetch instance built in
 * onCreate.
 */
package go.welnext.welnnext.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import go.welnext.welnnext.Fragment.PopupAlertDialogMedical;
import go.welnext.welnnext.Models.DoctorCaseList;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;
import go.welnext.welnnext.Services.DownloadWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {
    String companyName;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    FilterAdapter filterAdapter;
    List<DoctorCaseList> appointmentList;
    /**
     * Backing list of the adapter; it is created once and changed in place, so
     * notifyDataSetChanged shows every change.
     */
    List<DoctorCaseList> filterCaesList;
    DoctorCaseList doctorCaseList;
    DownloadWrapper downloadWrapper;
    long fileSize = 0;
    TextView totalRecordTv;
    int totalRecord;
    Fetch fetch;
    String totalRecordStr;
    SessionManager sessionManager;
    String userType, userTypeId;
    Toolbar toolbar;
    /**
     * Every case parsed from the latest reply, before the company filter is applied.
     */
    List<DoctorCaseList> appointmentDataList;
    JsonObjectRequest mJsonObjectRequest;
    RequestQueue mRequestQueue;
    /**
     * Id returned by DownloadWrapper for the most recent report download.
     */
    int downloadId;
    /**
     * TotalRecords text from the server, shown as the second number in the count label.
     */
    String recordOnLoad;
    String interFlag;
    int itemPos;
    File localFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Must exist before uiRelatedWork, which hands this exact list instance to the adapter.
        filterCaesList = new ArrayList<>();
        downloadWrapper = new DownloadWrapper();
        sessionManager = new SessionManager(FilterActivity.this);
        // User type and id come from the session and are sent with every list request.
        userType = sessionManager.getUserDetails().get("user_type");
        userTypeId = sessionManager.getUserDetails().get("user_type_id");
        appointmentDataList = new ArrayList<>();
        // Built before any report download can start; report skips the download while fetch is
        // null.
        getDownloaderInstance(this);
        if (getIntent().getExtras() != null) {
            // Used both as the toolbar title and as the filter query; without extras it stays
            // null, equalsIgnoreCase(null) is false, so no case matches and the screen closes.
            companyName = getIntent().getStringExtra("ic_name");
        }
        uiRelatedWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes to the front, right after onCreate included;
        // the reply handler clears the earlier results when both lists hold data.
        appointmentFilterApi(1);

    }

    private void uiRelatedWork()
    {
        totalRecordTv = findViewById(R.id.record);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(companyName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.filter_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the reference to filterCaesList, not a copy.
        filterAdapter = new FilterAdapter(filterCaesList, this);
        recyclerView.setAdapter(filterAdapter);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    private void getDownloaderInstance(Context context) {
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        // Allows up to 50 downloads at once, each fetched sequentially through OkHttp, and retries
        // downloads when the network returns.
        final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(50)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient,
                        Downloader.FileDownloaderType.SEQUENTIAL))
                .enableRetryOnNetworkGain(true)
                .build();
        fetch = Fetch.Impl.getInstance(fetchConfiguration);

    }
    /**
     * Appends to filterCaesList each case in listCase whose icName equals queryString, ignoring
     * case, then updates the count label and the list. It only appends; clearing the earlier
     * results is left to appointmentFilterApi.
     */
    public void getFilteredData(final List<DoctorCaseList> listCase, final String queryString)
    {

        // Emission starts on an io thread, but observeOn moves everything after it, the filter and
        // onNext included, onto the main thread, so the list and the views change only there.
        Observable.just(listCase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<DoctorCaseList>, Observable<DoctorCaseList>>() {
                    @Override
                    public Observable<DoctorCaseList> apply(List<DoctorCaseList> dataAll) throws Exception {
                        // Emits one case at a time from the captured listCase, which is the same
                        // list passed to just.
                        return Observable.fromIterable(listCase);
                    }
                })
                .filter(new Predicate<DoctorCaseList>() {
                    @Override
                    public boolean test(DoctorCaseList caseList) throws Exception {
                        // Case is ignored, so an icName of "Alpha Health" passes for the query
                        // "alpha health".
                        return caseList.getIcName().equalsIgnoreCase(queryString);
                    }
                })
                .flatMap(new Function<DoctorCaseList, Observable<DoctorCaseList>>() {
                    @Override
                    public Observable<DoctorCaseList> apply(DoctorCaseList caseList) throws Exception {
                        return Observable.just(caseList);
                    }
                })
                .subscribe(new Observer<DoctorCaseList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DoctorCaseList caseList) {
                        Log.d("flatMap", "onNext: "+caseList.getCaseId());
                        filterCaesList.add(caseList);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        int companyWiseRecord = 0;
                        if(filterCaesList!=null)
                        {
                            companyWiseRecord = filterCaesList.size() ;
                        }
                        // With 3 matches and a TotalRecords of "20", this reads "Showing 3 cases
                        // out of 20"; the second number is the server's total, not the filtered
                        // count.
                        totalRecordTv.setText("Showing " + companyWiseRecord + " cases out of " + recordOnLoad);
                        filterAdapter.notifyDataSetChanged();
                        // An empty result closes the screen after the toast, so the user never
                        // sees an empty list here.
                        if(filterCaesList.isEmpty())
                        {
                            String msg = companyName+ "has no case for you. ";
                            Toast.makeText(FilterActivity.this, " "+msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });

    }
    /**
     * Walks three parallel arrays by index, so caseIds and interpreType must be at least as long
     * as appIds. An app id of "0" marks a case with no appointment, and its case id is sent
     * instead: appIds {"0","57"} with caseIds {"12","13"} requests reports for "12" and "57".
     */
    public void downloadPdfReport(String appIds[],String[] caseIds,String[] interpreType) {
        for(int index =0 ; index<appIds.length; index++) {
            if(appIds[index].equals("0")) {
                getReports(caseIds[index],interpreType[index]);
            }
            else {
                getReports(appIds[index],interpreType[index]);
            }
        }
    }
    public void getReports(String appId, String interpre_type) {
        // Uses the app-wide request queue from MySingleton.
        RequestQueue mRequestQueue = MySingleton.getInstance(FilterActivity.this).getRequestQueue();
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, "https://portal.example/mobileapi/getReportData"
                +"?key="+"YOUR_API_KEY"+"&app_id="+appId+"&interpre_type="+interpre_type, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject mObjectReport = new JSONObject(response);
                    String status = mObjectReport.getString("status");
                    // Only status "200" starts a download; any other status does nothing, and
                    // parse errors are only printed.
                    if(status.equals("200")) {
                        String mBaseUrl = mObjectReport.getString("URL");
                        String mFileUrl = mObjectReport.getString("reportName");
                        // The base URL and the file name are passed separately, and the downloader
                        // combines them.
                        report(mBaseUrl,mFileUrl);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show the error text; no download starts.
                Toast.makeText(FilterActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(mStringRequest);
    }
    /**
     * Starts a download of urlFile under urlBase through the shared Fetch instance and does
     * nothing while fetch is null.
     */
    public void report(String urlBase, String urlFile) {
        if (fetch != null) {
            downloadId = downloadWrapper.downloadFiles(urlBase, urlFile, fetch, FilterActivity.this);
            Log.d("FilterActivity", "file size is " + fileSize);
        }
    }


    /**
     * Posts a request for one page with the session's user type and id, rebuilds
     * appointmentDataList from the reply, then filters it for this company.
     */
    public void appointmentFilterApi(int pageNumber) {
        mRequestQueue = MySingleton.getInstance(FilterActivity.this).getRequestQueue();
        mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST,  "https://portal.example/mobileapi/filterAppointmentList/"
                + "?key="+"YOUR_API_KEY"+"&page_number="+pageNumber+"&user_type="+userType+"&user_type_id="+userTypeId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject appointmentData;
                    appointmentData = response;
                    String status = appointmentData.getString("status");
                    // Earlier results are cleared only when both lists hold data, so a reload on
                    // resume does not add the same rows twice; the adapter is told at once so it
                    // never draws from a list that was just emptied.
                    if  (!appointmentDataList.isEmpty() && !filterCaesList.isEmpty()) {
                        appointmentDataList.clear();
                        filterCaesList.clear();
                        filterAdapter.notifyDataSetChanged();
                    }
                    if (status.equals("200")) {
                        JSONArray appointmentArray = appointmentData.getJSONArray("formPostData");
                        // Read before the loop, so a reply lacking this key throws and adds no
                        // entries.
                        recordOnLoad = appointmentData.getString("TotalRecords");
                        for (int i = 0; i < appointmentArray.length(); i++) {
                            JSONObject objectAppointment = appointmentArray.getJSONObject(i);
                            doctorCaseList = new DoctorCaseList();
                            doctorCaseList.setCaseId(objectAppointment.getString("c_id"));
                            doctorCaseList.setApplicationNumber(objectAppointment.getString("application_no"));
                            doctorCaseList.setCaseStatus(objectAppointment.getString("case_status"));
                            doctorCaseList.setCaseType(objectAppointment.getString("case_type"));
                            doctorCaseList.setDoctorId(objectAppointment.getString("interpretation_dr_id"));
                            doctorCaseList.setFirstName(objectAppointment.getString("first_name"));
                            doctorCaseList.setIcName(objectAppointment.getString("icName"));
                            doctorCaseList.setInsuranceCompanyId(objectAppointment.getString("ic_id"));
                            doctorCaseList.setInterType(objectAppointment.getString("interpre_type"));
                            // IPCASE entries carry their tests inline in inter_test and have no
                            // appointment, so their appointment id is set to "0", the value
                            // downloadPdfReport treats as "send the case id".
                            if (doctorCaseList.getInterType().equals("IPCASE")) {
                                doctorCaseList.setInterTest(objectAppointment.getString("inter_test"));
                                doctorCaseList.setAppointmentId("0");
                            } else {
                                doctorCaseList.setAppointmentId(objectAppointment.getString("app_id"));
                            }
                            // If a later entry lacks a key, getString throws, and the entries
                            // already added stay in the list.
                            appointmentDataList.add(doctorCaseList);

                        }

                    } else {
                        Toast.makeText(FilterActivity.this, "No new case has been assigned to you ", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // The catch covers every getString above, so one missing key aborts the rest
                    // of the parse.
                    Toast.makeText(FilterActivity.this, "Something went wrong " + e, Toast.LENGTH_LONG).show();
                }
                // Runs after a success, a non-200 status or a parse failure alike, so the filter
                // always sees whatever appointmentDataList holds at this point; if that yields no
                // match, the screen closes.
                getFilteredData(appointmentDataList, companyName);
                filterAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing is filtered, and the list keeps its earlier rows.
                Toast.makeText(FilterActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
        mRequestQueue.add(mJsonObjectRequest);

    }

    /**
     * Row for one case; as an inner class it calls the activity's getSupportFragmentManager and
     * startActivity directly.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.start_inter)
        Button startInterpretationBtn;
        @BindView(R.id.view_test_inter)
        Button viewTestButton;
        @BindView(R.id.case_owner_name_inter)
        TextView caseOwnerNameTv;
        @BindView(R.id.app_number_inter)
        TextView appNumberTv;
        Context context;
        /**
         * Appointment id of the case bound last; every rebind rewrites it, and both click handlers
         * read it.
         */
        String appId;

        public FilterHolder(@NonNull View itemView, final Context context) {
            super(itemView);
            this.context = context;
            // Fills the four @BindView fields through FilterActivity$FilterHolder_ViewBinding, so
            // they are usable once the constructor returns.
            ButterKnife.bind(this, itemView);
        }

        public void bindFilterData(final DoctorCaseList caseList) {
            caseOwnerNameTv.setText(caseList.getFirstName());
            appNumberTv.setText(caseList.getApplicationNumber());
            appId = caseList.getAppointmentId();
            // The listeners are replaced on every bind, so a recycled row acts on the case it now
            // shows.
            viewTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IPCASE cases already hold their tests and show them without a request; other
                    // cases fetch the tests by appointment id.
                    if (caseList.getInterType().equals("IPCASE")) {
                        PopupAlertDialogMedical popupAlertDialogMedical = new PopupAlertDialogMedical();
                        Bundle bundle = new Bundle();
                        bundle.putString("inter_test", caseList.getInterTest());
                        popupAlertDialogMedical.setArguments(bundle);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // Both paths use the same dialog and tag, but pass different argument
                        // keys: "inter_test" here, and "medicalTest" with "scheduleTest" in
                        // getDataForMedicalTest.
                        popupAlertDialogMedical.show(fragmentManager, "AppointmentAlert");
                    }
                    else {
                        getDataForMedicalTest(appId);

                    }

                }

            });
            startInterpretationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(context, InterpretationActivity.class);
                    // For IPCASE cases this extra is "0", since they have no appointment.
                    startIntent.putExtra("app_id", appId);
                    startIntent.putExtra("case_id", caseList.getCaseId());
                    startIntent.putExtra("doctor_id",  caseList.getDoctorId());
                    startIntent.putExtra("ic_name", caseList.getIcName());
                    startIntent.putExtra("inter_type", caseList.getInterType());
                    startIntent.putExtra("ic_id", caseList.getInsuranceCompanyId());
                    startActivity(startIntent);
                }
            });
        }
        /**
         * Fetches the medical and scheduled tests for one appointment and shows them in the popup
         * dialog.
         */
        public void getDataForMedicalTest(String appid) {
            final RequestQueue requestQueue = MySingleton.getInstance(context).getRequestQueue();
            StringRequest mStringRequestMt = new StringRequest(Request.Method.GET,"https://portal.example/mobileapi/getMedicalScheduleTestList"
                    +"?key="+"YOUR_API_KEY"+"&app_id="+appid, new Response.Listener<String>() {
                @Override
                public void onResponse(String mResponse) {
                    try {
                        JSONObject mJsonData = new JSONObject(mResponse);
                        String status = mJsonData .getString("status");
                        ArrayList<MedicalTestData> mMedicalTestList  = new ArrayList<>();
                        MedicalTestData mMedicalTest = new MedicalTestData();
                        // Non-"200" replies show nothing to the user.
                        if(status.equals("200")) {
                            mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                            mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                            mMedicalTestList.add(mMedicalTest);
                            PopupAlertDialogMedical popupAlertDialogMedical = new PopupAlertDialogMedical();
                            Bundle bundle = new Bundle();
                            // The dialog receives both strings exactly as the server sent them.
                            bundle.putString("medicalTest", mJsonData.getString("Medical_Tests"));
                            bundle.putString("scheduleTest", mJsonData.getString("Schedule_Test"));
                            popupAlertDialogMedical.setArguments(bundle);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            popupAlertDialogMedical.show(fragmentManager, "AppointmentAlert");
                        }
                    }
                    catch (Exception e) {
                        Toast.makeText(FilterActivity.this, "Something went wrong " + e, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError mError) {
                    // Network failures show only the error text, and no dialog opens.
                    Toast.makeText(FilterActivity.this, "" + mError, Toast.LENGTH_SHORT).show();
                }
            });
            requestQueue.add(mStringRequestMt);

        }

    }

    /**
     * Adapter over the list reference it is given; it reads that list directly, so the activity's
     * changes to filterCaesList appear after notifyDataSetChanged.
     */
    public class FilterAdapter extends RecyclerView.Adapter {
        List<DoctorCaseList> list;
        Context context;

        public FilterAdapter(List<DoctorCaseList> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated without attaching to parent; RecyclerView adds the row itself.
            View filterView = LayoutInflater.from(FilterActivity.this).inflate(R.layout.doctor_assigned_case_holder, parent, false);
            return new FilterHolder(filterView, context);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            DoctorCaseList casePojo = list.get(position);
            // Always true here, since onCreateViewHolder creates only FilterHolder rows.
            if (holder instanceof FilterHolder) {
                FilterHolder filterHolder = ((FilterHolder) holder);
                filterHolder.bindFilterData(casePojo);
            }
        }


        @Override
        public int getItemCount() {
            // Follows the live size of filterCaesList, so each change must be followed by a notify
            // call before the next layout.
            return list.size();
        }
    }
}
