/*
 * Fetches case records from a server, filtered by values passed in the launching intent, and lays
 * them out as a two-part table: a header TableLayout of column names and a scrollable TableLayout
 * with one row per case. The status response is parsed into StatusResult objects in mModelList,
 * and TableDesign turns them into TextView cells built by the two cell factories. Tapping a row's
 * last cell starts a second request for that row's appointment, and the parsed MedicalTestData is
 * shown in a centred popup. That second request reuses the Volley queue that getDataForStatus
 * stores in mRequest, so the status fetch must run first.
 */
package go.welnext.welnnext.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Models.MedicalTestData;
import go.welnext.welnnext.Models.StatusResult;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseStatus extends AppCompatActivity {
    /**
     * Shared Volley queue. It is assigned in getDataForStatus and reused by getDataForMedicalTest,
     * which would hit a null queue if run before it.
     */
    RequestQueue mRequest;
    StringRequest mStringRequest, mStringRequestMt;
    JSONObject mJsonObject;
    JSONArray mJsonArray;
    List<StatusResult> mModelList;
    Button mTestBackButton, closePopupBtn;
    /**
     * Holds only the most recently built cell, because each factory call replaces it with a new
     * TextView.
     */
    private TextView recyclableTextView;
    TextView mMedicalTv;
    /**
     * Overwritten for every row, so after layout it holds the last row's appointment id. Click
     * handlers use their own captured id instead.
     */
    String mAppId;
    PopupWindow popupWindow;
    ArrayList<MedicalTestData> mMedTest;
    MedicalTestData mMedicalTest;
    ArrayList<MedicalTestData> mMedicalTestList;
    /**
     * Anchor view that the medical test popup is centred against.
     */
    LinearLayout linearLayout1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.test);
        linearLayout1 = findViewById(R.id.linearLayout1);
        mTestBackButton = findViewById(R.id.test_back_button);


        mTestBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that launched it.
                finish();
            }
        });

        //Get Data from server
        getDataForStatus();
    }

    /**
     * Posts the filter values and, when the response arrives, rebuilds mModelList and hands it to
     * TableDesign.
     */
    public void getDataForStatus() {
        mRequest = MySingleton.getInstance(this).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.POST, "https://www.casetracker.example/filterCheckStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // The list is created before any parsing. As a result, TableDesign always gets
                    // a non-null list, which is empty when the status is not 200 or when parsing
                    // fails at once.
                    mModelList = new ArrayList<>();
                    JSONObject jsonData = new JSONObject(response);
                    // The status is a string field inside the JSON body, not the HTTP status code.
                    if (jsonData.getString("status").equals("200")) {

                        mJsonArray = jsonData.getJSONArray("Check Status");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            mJsonObject = mJsonArray.getJSONObject(i);
                            StatusResult mStatusResultData = new StatusResult();
                            // getString throws if a key is missing, which ends the loop. Records
                            // parsed before that point stay in the list and are still shown.
                            mStatusResultData.setCaseRecDate(mJsonObject.getString("rec_from_date"));
                            mStatusResultData.setCustomerProfile(mJsonObject.getString("profile_type"));
                            mStatusResultData.setCaseId(mJsonObject.getString("c_id"));
                            mStatusResultData.setApplicationNumber(mJsonObject.getString("application_no"));
                            mStatusResultData.setCaseStatus(mJsonObject.getString("case_status"));
                            mStatusResultData.setAppointmentStatus(mJsonObject.getString("app_status"));
                            mStatusResultData.setCaseOwnerName(mJsonObject.getString("cust_firstname"));
                            mStatusResultData.setCaseType(mJsonObject.getString("case_type"));
                            mStatusResultData.setCity(mJsonObject.getString("cust_city"));
                            mStatusResultData.setState(mJsonObject.getString("cust_state"));
                            mStatusResultData.setTier(mJsonObject.getString("Tier"));
                            mStatusResultData.setAppointmentDate(mJsonObject.getString("app_date_time"));
                            mStatusResultData.setDcVisit(mJsonObject.getString("visit_type"));
                            mStatusResultData.setDcName(mJsonObject.getString("center_name"));
                            mStatusResultData.setDcCity(mJsonObject.getString("DCCity"));
                            mStatusResultData.setAppointmentId(mJsonObject.getString("app_id"));
                            // A fixed label becomes the text of the clickable last cell in each
                            // row.
                            mStatusResultData.setMedicalTest("View Medical test");
                            mModelList.add(mStatusResultData);

                        }
                    } else {

                        Toast.makeText(CaseStatus.this, "Provide Correct Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Shows the exception's text to the user.
                    Toast.makeText(CaseStatus.this, ""+e, Toast.LENGTH_SHORT).show();
                }

                // Runs after both successful and failed parsing, so at least the header row is
                // always drawn once a response arrives.
                TableDesign(mModelList);
            }
        }
                , new Response.ErrorListener() {
            // Network and HTTP errors end here, with no message shown and no table built.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();
                // Volley sends these three intent extras as form fields in the POST body.
                parameters.put("ic_id", getIntent().getStringExtra("companyId"));
                parameters.put("data_type", getIntent().getStringExtra("criteria_value"));
                parameters.put("data", getIntent().getStringExtra("data_value"));
                return parameters;
            }
        };
        mRequest.add(mStringRequest);
    }

    /**
     * Requests the medical test details for one appointment and always opens the popup with
     * whatever was parsed.
     */
    public void getDataForMedicalTest(final String appId) {
        // The appointment id is appended as a query parameter of a GET request.
        mStringRequestMt = new StringRequest(Request.Method.GET, "https://www.casetracker.example/getMedicalScheduleTestList?key=YOUR_API_KEY" + "&app_id=" + appId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // A fresh list on each call means the popup shows only this response.
                    mMedicalTestList = new ArrayList<>();
                    JSONObject mJsonData = new JSONObject(response);
                    String status = mJsonData.getString("status");
                    mMedicalTest = new MedicalTestData();
                    if (status.equals("200")) {
                        // Only one MedicalTestData is built per response, so the list holds at
                        // most one entry.
                        mMedicalTest.setMedicalTest(mJsonData.getString("Medical_Tests"));

                        mMedicalTest.setScheduleTest(mJsonData.getString("Schedule_Test"));

                        Toast.makeText(CaseStatus.this, mMedicalTest.getScheduleTest()+"", Toast.LENGTH_SHORT).show();
                        mMedicalTestList.add(mMedicalTest);


                    }
                } catch (Exception e) {
                    Toast.makeText(CaseStatus.this, ""+e, Toast.LENGTH_SHORT).show();
                }

                // Called even when the status is not 200 or parsing fails. In that case the list
                // is empty and the popup keeps its layout's default texts.
                getPopUpWindow(mMedicalTestList);

            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mRequest.add(mStringRequestMt);
    }

    /**
     * Adds one header row of column names, then one row per case with the same 16 columns in the
     * same order. Existing rows are not cleared, so each call appends another header and another
     * set of rows.
     */
    public void TableDesign(List<StatusResult> mList) {
        String[] colName = {"Case Rec’d Date", "Customer Profile", "Case ID/TA Code", "Application Number", "Case Status", "Appointment Status", "Case Owner Name", "Case Type", "City", "State", "Tier", "Appointment Date", "Home Visit/DC Visit", "DC Name", "DC City", "Medical Tests"};
        TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Header cells are 150 + 15 = 165 px tall, and data rows are 140 px.
        int[] fixedColumnHieghts = {150 + 15};
        // Each column is 55% of the screen width. On a 1080 px screen that gives 594 px per cell,
        // so 16 columns need 9504 px, far wider than the screen.
        int[] scrollableColumnWidths = {55};
        int fixedRowHeight = 140;

        // header row with the column names
        TableRow mTableHeaderRow = new TableRow(this);
        TableLayout mTableHead = (TableLayout) findViewById(R.id.headlayout);
        for (int k = 0; k < colName.length; k++) {
            // Header cells use the white-text factory to stand out on the header drawable.
            mTableHeaderRow.addView(makeTableRowWithText2(colName[k], scrollableColumnWidths[0], fixedColumnHieghts[0]));
        }
        mTableHeaderRow.setBackgroundResource(R.drawable.line_horizontal2);
        mTableHead.addView(mTableHeaderRow);
        // rows of the scrollable table, one per case

        TableRow scrollablePartRow;
        TableLayout mTable = (TableLayout) findViewById(R.id.scrollable_part);
        for (int i = 0; i < mList.size(); i++) {
            scrollablePartRow = new TableRow(this);
            scrollablePartRow.setLayoutParams(wrapWrapTableRowParams);
            scrollablePartRow.setGravity(Gravity.CENTER);
            //set background color for scrollablePartRow aka each row
            scrollablePartRow.setBackgroundColor(Color.WHITE );
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCaseRecDate(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCustomerProfile(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCaseId(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getApplicationNumber(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCaseStatus(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getAppointmentStatus(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCaseOwnerName(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCaseType(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getCity(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getState(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getTier(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getAppointmentDate(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getDcVisit(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getDcName(), scrollableColumnWidths[0], fixedRowHeight));
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getDcCity(), scrollableColumnWidths[0], fixedRowHeight));
            // The order of these 16 addView calls must match colName, or values land under the
            // wrong headings.
            scrollablePartRow.addView(makeTableRowWithText(mList.get(i).getMedicalTest(), scrollableColumnWidths[0], fixedRowHeight));

            // Index 15 is the sixteenth child, the medical test cell added just above; reordering
            // the cells would attach the click to the wrong one.
            mMedicalTv = (TextView) scrollablePartRow.getChildAt(15);

            // each row's medical test cell looks up its own appointment
            final String rowAppId = mList.get(i).getAppointmentId();
          // rowAppId is final and local, so each click listener captures its own row's id rather
          // than the shared field.
          mAppId=  rowAppId;

            mMedicalTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap sends a new request and opens a new popup for that row.
                    getDataForMedicalTest(rowAppId);

                }
            });
            scrollablePartRow.setBackgroundResource(R.drawable.line_horizontal);
            mTable.addView(scrollablePartRow);

        }
    }

    /**
     * Builds a black-text data cell. Multiplying before dividing keeps integer precision: on a 720
     * px screen, 55 * 720 = 39600, and 39600 / 100 gives 396 px.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setGravity(Gravity.CENTER);
        recyclableTextView.setTextColor(Color.BLACK);
        // With one float argument, the size is read in scaled pixels (sp).
        recyclableTextView.setTextSize(20);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);

        return recyclableTextView;
    }

    /**
     * Same sizing as makeTableRowWithText, but with white text for the header row.
     */
    public TextView makeTableRowWithText2(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setGravity(Gravity.CENTER);
        recyclableTextView.setTextColor(Color.WHITE);
        recyclableTextView.setTextSize(20);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);

        return recyclableTextView;
    }



    /**
     * Inflates the popup layout, shows it centred over linearLayout1, fills in its two text views
     * and wires the close button.
     */
    public void getPopUpWindow(ArrayList<MedicalTestData> mMedicalTestList){
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because the PopupWindow hosts the view.
        View customView = inflater.inflate(R.layout.popupwindow_case_status,null);
        closePopupBtn=(Button)customView.findViewById(R.id.closePopupBtn);
        //create a popup window
        int width= 1000;
        // The popup size is fixed in raw pixels, 1000 by 1200, whatever the screen size.
        int height = 1200;

        popupWindow = new PopupWindow(customView,width, height);
        // A final local copy lets the close listener dismiss this popup even after popupWindow is
        // replaced by a later tap.
        final PopupWindow popup = popupWindow;
        // display the popup in the center
        popupWindow.showAtLocation(linearLayout1, Gravity.CENTER,0,0);

        TextView medicalTestTv = customView.findViewById(R.id.medical_text);
        TextView scheduletestTv = customView.findViewById(R.id.schedule_text);

        // Each pass overwrites both texts, so the last entry wins. With an empty list, the
        // layout's texts stay unchanged.
        for (int i = 0; i <mMedicalTestList.size() ; i++) {
            medicalTestTv.setText(mMedicalTestList.get(i).getMedicalTest());
            scheduletestTv.setText(mMedicalTestList.get(i).getScheduleTest());
        }

        // Closes only this popup; the table beneath it is untouched.
        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
}
