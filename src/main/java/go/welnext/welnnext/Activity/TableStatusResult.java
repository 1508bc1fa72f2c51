/*
 * Shows check-status results as a transposed table, where each attribute is a row and each case is
 * a column. onCreate starts a POST to the status endpoint using filter values from the launching
 * intent. The response is parsed into StatusResult objects and passed to TableDesign, which fills
 * a fixed column of attribute names and a horizontally scrolling grid of values. Tapping a "View
 * test" cell issues a second GET for that appointment and shows the result in a dialog fragment.
 * The status request sets the shared requestQueue and the test request reuses it, so the status
 * request has to run first.
 */
package go.welnext.welnnext.Activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Fragment.PopupAlertDialogMedical;
import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Models.StatusResult;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableStatusResult extends AppCompatActivity {

    LinearLayout linearLayout1;
    TextView mNextTv,mMedicalTv;
    PopupWindow popupWindow;
    Button closePopupBtn,mTestBackButton;
    ArrayList<StatusResult> mModelList;
    RequestQueue requestQueue;
    StringRequest mStringRequest,mStringRequestMt;
    JSONObject mJsonObject;
    JSONArray mJsonArray;
    ArrayList<MedicalTestData> mMedicalTestList;
    MedicalTestData mMedicalTest;
    ArrayList<MedicalTestData> mMedTest;
    String mAppId[];
    int index;
    /**
     * Holds the most recently built cell; both cell builders assign a fresh TextView to it on
     * every call, so a returned view is never reused by a later call.
     */
    private TextView recyclableTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table_status_result);
        this.linearLayout1 = findViewById(R.id.fillable_area1);
        mNextTv=findViewById(R.id.next_tv);
        HorizontalScrollView hsv=(HorizontalScrollView) findViewById(R.id.hrztl_scroll);
        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls right by 70% of the screen width; on a 1080 px screen that is
                // 1080*70/100 = 756 px, a little more than one 702 px case column. The
                // multiplication comes first so integer division doesn't turn 70/100 into zero.
                hsv.scrollTo(hsv.getScrollX()+ getResources().getDisplayMetrics().widthPixels*70/100, hsv.getScrollY());
            }
        });

        // The table is only built once this request answers; until then the layout stays empty.
        getDataForStatusResult();

    }

    /**
     * Builds the table from one StatusResult per case. colName fixes both the row order and which
     * switch branch supplies each row's values, so adding an attribute means adding a name here
     * and a matching case in the switch below.
     */
    public void TableDesign(ArrayList<StatusResult> mCaseResultList) {

        // set col name
        String[] colName = new String[]{"Attributes", "Case Rec’d Date", "Customer Profile", "Case ID/TA Code","Application Number",
                "Case Status","Appointment Status","Case Owner Name", "Case Type", "City", "State", "Tier", "Appointment Date",
                "Home Visit/DC Visit", "DC Name","DC City","Medical Tests"};

        // Heading cells read "Appointment 1", "Appointment 2" and so on, numbered by column
        // position.
        String headerPrefix = "Appointment ";

        // calculate column width and row height
        TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Name cells take 35% of the screen width and each case cell takes 65%; on a 1080 px
        // screen that is 378 px and 702 px.
        int[] fixedColumnWidths = new int[]{35}; // width in percent of the screen
        int[] scrollableColumnWidths = new int[]{65}; // width in percent of the screen
        // Every cell gets this same height in raw pixels. The name column and the value grid are
        // separate TableLayouts, so this shared height is what keeps row i on both sides level.
        int fixedRowHeight = 150; // height in pixels

        TableRow row = new TableRow(this);
        TableLayout tableHeader = (TableLayout) findViewById(R.id.table_header);
        TableLayout scrollable_part = (TableLayout) findViewById(R.id.scrollable_part);
        row.setLayoutParams(wrapWrapTableRowParams);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.YELLOW);
        // Only one empty yellow row goes into the header table; the visible headings come from row
        // 0 of the loop below.
        tableHeader.addView(row);

        // layout table
        TextView tv;
        TableLayout fixedColumn = (TableLayout) findViewById(R.id.fixed_column);

        // create one row per attribute: a fixed name cell plus one cell per case
        for (int i = 0; i < colName.length; i++) {
            tv = makeTableRowWithText2(colName[i], fixedColumnWidths[0], fixedRowHeight);
            // Row 0 is the heading row, so its name cell gets the same header styling as the
            // Appointment cells beside it.
            if(i==0){
                tv.setBackgroundResource(R.drawable.line_horizontal);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(18);
            }

            // add attribute name cell
            fixedColumn.addView(tv);
            // A fresh row for each attribute holds that attribute's value for every case, left to
            // right in list order; with an empty list the row is still added, just with no cells.
            row = new TableRow(TableStatusResult.this);
            row.setLayoutParams(wrapWrapTableRowParams);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            int count =1;
            for(int k=0;k<mCaseResultList.size();k++){
                switch (i) {
                    case 0:
                        tv = makeTableRowWithText(headerPrefix+count, scrollableColumnWidths[0], fixedRowHeight);
                        tv.setBackgroundResource(R.drawable.line_horizontal);
                        // The forward arrow goes only on the first heading and only when more than
                        // one case exists: with 3 cases it shows on Appointment 1, with 1 case it
                        // is not shown.
                        if(count==1 && count<mCaseResultList.size())
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward_black_24dp, 0);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.WHITE);
                        tv.setTextSize(18);
                        row.addView(tv);
                        count++;
                        break;
                    case 1:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCaseRecDate(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 2:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCustomerProfile(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 3:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCaseId(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 4:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getApplicationNumber(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 5:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCaseStatus(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 6:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getAppointmentStatus(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 7:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCaseOwnerName(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 8:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCaseType(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 9:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getCity(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 10:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getState(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 11:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getTier(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 12:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getAppointmentDate(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 13:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getDcVisit(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 14:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getDcName(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 15:
                        tv = makeTableRowWithText(mCaseResultList.get(k).getDcCity(), scrollableColumnWidths[0], fixedRowHeight);
                        row.addView(tv);
                        break;
                    case 16:
                        // The text here is the fixed "View test" label set while parsing, not
                        // server data.
                        tv = makeTableRowWithText(mCaseResultList.get(k).getMedicalTest(), scrollableColumnWidths[0], fixedRowHeight);
                        tv.setTextColor(Color.BLUE);
                        row.addView(tv);
                        mAppId=new String[]{mCaseResultList.get(k).getAppointmentId()};
                        // View ids follow column position starting at 1, so the second case's link
                        // gets id 2.
                        tv.setId(k+1);
                        // Each listener captures its own case's appointment id, so a tap fetches
                        // tests for that column.
                        final String appointmentId = mCaseResultList.get(k).getAppointmentId();
                        // org.json's getString yields the text "null" when the server sends JSON
                        // null for app_id; such cases get an empty cell with no click handler.
                        if(!"null".equals(appointmentId)){
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                getDataForMedicalTest(appointmentId);
                            }
                        });
                        }
                        else{
                            tv.setText("");
                        }
                        break;
                }
            }
            // Rows go into scrollable_part in the same order as the names go into fixedColumn, so
            // index i on both sides is the same attribute.
            scrollable_part.addView(row);
        }
    }

    /**
     * Builds one value cell: black, centred 14sp text on the vertical-line background. Its width
     * is a percentage of the current screen width (65 on a 1080 px screen gives 65*1080/100 = 702
     * px) and its height is fixed in pixels.
     */
    @SuppressLint("WrongConstant")
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setGravity(Gravity.CENTER);
        recyclableTextView.setBackgroundResource(R.drawable.vertical_line_table);
        recyclableTextView.setTextSize(14);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);
        return recyclableTextView;
    }

    /**
     * Works like makeTableRowWithText but for attribute-name cells, with a different background
     * drawable and 16sp text.
     */
    @SuppressLint("WrongConstant")
    public TextView makeTableRowWithText2(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setGravity(Gravity.CENTER);
        recyclableTextView.setBackgroundResource(R.drawable.line_horizontal2);
        recyclableTextView.setTextSize(16);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);
        return recyclableTextView;
    }

    /**
     * Posts the filter to the status endpoint and, whenever the success listener runs, draws the
     * table from whatever was parsed.
     */
    public  void getDataForStatusResult(){
        requestQueue=MySingleton.getInstance(TableStatusResult.this).getRequestQueue();
        mStringRequest=new StringRequest(Request.Method.POST,"https://api.example/mobileapi/filterCheckStatus?key=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try{

                            // The list is rebuilt for each response, so TableDesign always
                            // receives a non-null list: empty on a non-200 status, or partial if
                            // parsing stops partway.
                            mModelList=new ArrayList();
                            JSONObject mJsonData = new JSONObject(response);
                            String status = mJsonData.getString("status");
                            if (status.equals("200")) {
                                mJsonArray=mJsonData.getJSONArray("Check Status");
                                // Each array element becomes one case column. getString throws if
                                // any of these keys is missing, which ends the loop and keeps the
                                // cases already added.
                                for(int i=0;i<mJsonArray.length();i++){
                                    mJsonObject=mJsonArray.getJSONObject(i);
                                    StatusResult mStatusResult=new StatusResult();
                                    mStatusResult.setCaseRecDate(mJsonObject.getString("rec_from_date"));
                                    mStatusResult.setCustomerProfile(mJsonObject.getString("profile_type"));
                                    mStatusResult.setCaseId(mJsonObject.getString("c_id"));
                                    mStatusResult.setApplicationNumber(mJsonObject.getString("application_no"));
                                    mStatusResult.setCaseStatus(mJsonObject.getString("case_status"));
                                    mStatusResult.setAppointmentStatus(mJsonObject.getString("app_status"));
                                    mStatusResult.setCaseOwnerName(mJsonObject.getString("cust_firstname"));
                                    mStatusResult.setCaseType(mJsonObject.getString("case_type"));
                                    mStatusResult.setCity(mJsonObject.getString("cust_city"));
                                    mStatusResult.setState(mJsonObject.getString("cust_state"));
                                    mStatusResult.setTier(mJsonObject.getString("Tier"));
                                    mStatusResult.setAppointmentDate(mJsonObject.getString("app_date_time"));
                                    mStatusResult.setDcVisit(mJsonObject.getString("visit_type"));
                                    mStatusResult.setDcName(mJsonObject.getString("center_name"));
                                    mStatusResult.setDcCity(mJsonObject.getString("DCCity"));
                                    mStatusResult.setAppointmentId(mJsonObject.getString("app_id"));
                                    // The last table row shows this fixed link label for every
                                    // case.
                                    mStatusResult.setMedicalTest("View test");
                                    mModelList.add(mStatusResult);
                                }
                            }
                            else{
                                Toast.makeText(TableStatusResult.this, "Data is not available according to your selection", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex){
                            Toast.makeText(TableStatusResult.this, ""+ex, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both the success and the failure branches, so the attribute
                        // names always appear, even when there are no case columns.
                        TableDesign(mModelList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error skips TableDesign, so apart from this toast the screen
                // stays blank.
                Toast.makeText(TableStatusResult.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<String, String>();
                params.put("ic_id",getIntent().getStringExtra("companyId"));
                params.put("data_type",getIntent().getStringExtra("criteria_value"));
                params.put("data",getIntent().getStringExtra("data_value"));
                return params;
            }
        };
        requestQueue.add(mStringRequest);

    }


    /**
     * Shows a fixed 1000 by 1200 px popup centred over the main layout, holding one medical-test
     * and one schedule text.
     */
    public void getPopUpWindow(ArrayList<MedicalTestData> mMedicalTestList){

        LayoutInflater layoutInflater = this.getLayoutInflater();
        final View customView = layoutInflater.inflate(R.layout.popupwindow_case_status, null);
        closePopupBtn = (Button) customView.findViewById(R.id.closePopupBtn);
        popupWindow = new PopupWindow(customView, 1000, 1200);
        // The final local copy lets the close listener dismiss this exact popup even if the field
        // is later replaced.
        final PopupWindow popup = popupWindow;
        popupWindow.showAtLocation(linearLayout1, Gravity.CENTER, 0, 0);
        TextView medicalTestTv=customView.findViewById(R.id.medical_text);
        TextView scheduletestTv=customView.findViewById(R.id.schedule_text);


        // Each pass writes into the same two views, so the popup ends up showing the last entry of
        // the list.
        for(int i=0;i<mMedicalTestList.size();i++){
            medicalTestTv.setText(mMedicalTestList.get(i).getMedicalTest());
            scheduletestTv.setText(mMedicalTestList.get(i).getScheduleTest());
        }

        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }


    /**
     * Fetches the medical and scheduled tests for one appointment and shows them in a dialog. It
     * reuses requestQueue, which is set in getDataForStatusResult before any clickable cell can exist.
     * The id is appended to the URL as it stands.
     */
    public void getDataForMedicalTest(String appid){
        mStringRequestMt=new StringRequest(Request.Method.GET,"https://api.example/mobileapi/getMedicalScheduleTestList?key=YOUR_API_KEY&app_id="+appid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mJsonData=new JSONObject(response);
                    String status=mJsonData.getString("status");
                    // A fresh list and entry are made per response; the dialog itself is fed from
                    // the Bundle below, not from this list.
                    mMedicalTestList =new ArrayList();
                    mMedicalTest=new MedicalTestData();
                    // A non-200 status or a network error shows nothing at all.
                    if(status.equals("200")){
                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));
                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));
                        mMedicalTestList.add(mMedicalTest);
                        PopupAlertDialogMedical mPopup=new PopupAlertDialogMedical();
                        Bundle args = new Bundle();
                        args.putString("medicalTest",mJsonData.getString("Medical_Tests"));
                        args.putString("scheduleTest",mJsonData.getString("Schedule_Test"));
                        // The arguments are attached before show, so they are already in place
                        // when the fragment is created.
                        mPopup.setArguments(args);
                        FragmentManager manager = getSupportFragmentManager();
                        mPopup.show(manager,"StatusAlert");

                    }
                }
                catch (Exception e){
                    // This branch is also reached when the JSON lacks status or either of the test
                    // fields.
                    Toast.makeText(TableStatusResult.this, ""+e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(mStringRequestMt);
}
}
