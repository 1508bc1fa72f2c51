package go.welnext.welnnext.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Other.CustomRequest;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds three filter spinners from the logged-in user's session values and a two-part table that
 * pairs each column label with one cell per open case of the user.
 */
public class CaseListFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;

    private String mParam2;

    public CaseListFragment() {

    }

    public static CaseListFragment newInstance(String param1, String param2) {
        CaseListFragment fragment = new CaseListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private TextView recyclableTextView;

    Button mCaseListButton;
    View mCaseListFormView, mCaseListTableFormView;


    String[] caseStatusListArray, userCompanyIdArray, userCompanyIdSpinnerOption,
            mCompanyNameArray, mBranchArray, mBranchSpinnerOption;
    Spinner mInsuranceCompanySpinner, mBranchSpinner, mCaseStatusSpinner;

    String mUserCompanyId, mBranch;

    SessionManager manager;
    HashMap<String, String> userMap;

    // The rows of the last filterAppointmentList reply, one table column each.
    JSONArray caseRows = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Index 0 is a prompt entry, so real statuses start at position 1.
        caseStatusListArray = new String[]{"Select Case Status", "Fresh Case", "Call Later - Customer asked to call back",
                "Call Later - Customer phone switched off", "Call Later - Customer not answering/available",
                "Call Later - Customer Not Responding", "Appointment Confirmed", "Appointment Missed - Reschedule Appointment",
                "Appointment Related - Partial Medicals pending", "Medicals Done - Report Awaited",
                "Reports rec\u2019d - QC Pending", "DC sent Incorrect/Incomplete Report", "Escalated to Insurance Co - Other TPA Completed",
                "Immediate Action", "UNASSIGNED"};

        //Access the company id's and their respecting company name
        manager = new SessionManager(getActivity());

        // Keys must match the id strings in the session's comma-separated "company_id". The prompt
        // key maps to itself so that index 0 resolves to readable text. Any id without an entry
        // here is shown as the id itself.
        HashMap<String, String> companyIdAndName = new HashMap<>();
        companyIdAndName.put("Select insurance company", "Select insurance company");
        companyIdAndName.put("1", "Pnb Metlife Insurance Company");
        companyIdAndName.put("6", "Edelweiss Tokio Life Insurance Company Limited");
        companyIdAndName.put("7", "Aditya Birla Health Insurance Company Limited");
        companyIdAndName.put("8", "Exide Life Insurance");
        companyIdAndName.put("11", "Test Insurance Company");
        companyIdAndName.put("12", "Bharti AXA Life Insurance  Ltd");


        //get all company id which is associated with login user
        userMap = manager.getUserDetails();
        mUserCompanyId = userMap.get("company_id");
        // Split on ","; each id is trimmed below, so "1, 6" yields "6". An empty string still
        // yields one element, so the array is never empty. A missing "company_id" entry leaves
        // mUserCompanyId null and this split throws.
        userCompanyIdArray = mUserCompanyId.split(",");

        //create 'userCompanyIdSpinnerOption' of that size which is user login company id size plus 1
        userCompanyIdSpinnerOption = new String[userCompanyIdArray.length + 1];
        // Shifts the ids right by one behind the prompt, e.g. "1,6" gives ["Select insurance
        // company","1","6"], and so names at index 1 and 2.
        userCompanyIdSpinnerOption[0] = "Select insurance company";

        //add the company id with "company_id" into one dimensional string array
        int i = 1;
        for (int j = 0; j < userCompanyIdArray.length; j++) {
            userCompanyIdSpinnerOption[i++] = userCompanyIdArray[j].trim();
        }

        //Again create a string array "mCompanyNameArray" with the size of "userCompanyIdSpinnerOption"
        mCompanyNameArray = new String[userCompanyIdSpinnerOption.length];

        //add the company name associating to their company id into the respectful index of 'mCompanyNameArray' from 'companyIdAndName'
        // map
        for (int j = 0; j < userCompanyIdSpinnerOption.length; j++) {
            // Same index as userCompanyIdSpinnerOption, so a spinner position maps straight back
            // to its company id.
            mCompanyNameArray[j] = companyIdAndName.containsKey(userCompanyIdSpinnerOption[j])
                    ? companyIdAndName.get(userCompanyIdSpinnerOption[j]) : userCompanyIdSpinnerOption[j];
        }

        //get all branch which is associated with login user
        mBranch = userMap.get("branch");
        // Same split rules as company_id: no trimming, at least one element, and a missing
        // "branch" entry throws here.
        mBranchArray = mBranch.split(",");

        //create 'mBranchSpinnerOption' of that size which is user login branch size plus 1
        mBranchSpinnerOption = new String[mBranchArray.length + 1];
        // Prompt at 0, e.g. "A,B" gives ["Select Branch","A","B"].
        mBranchSpinnerOption[0] = "Select Branch";

        i = 1;

        //add the branch with "branch" into one dimensional string array
        for (int j = 0; j < mBranchArray.length; j++) {
            mBranchSpinnerOption[i++] = mBranchArray[j];
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.case_list_frag, container, false);

        mCaseListButton = view.findViewById(R.id.case_list_collapse_expand_button);
        mCaseListButton.setOnClickListener(this);
        mCaseListTableFormView = view.findViewById(R.id.case_list_table_form_view);
        mCaseListFormView = view.findViewById(R.id.case_list_design);
        //by default, it will be collapse
        mCaseListFormView.setVisibility(View.GONE);
        mCaseListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);

        //Spinner Initialize
        mInsuranceCompanySpinner = mCaseListFormView.findViewById(R.id.insurance_company_in_case_list);
        // The spinners live inside the collapsible form, so they are hidden until it is expanded.
        mBranchSpinner = mCaseListFormView.findViewById(R.id.branch_in_case_list);
        mCaseStatusSpinner = mCaseListFormView.findViewById(R.id.case_status_in_case_list);


        // The arrays were filled in onCreate, which always runs before onCreateView. The company
        // spinner shows names, not ids.
        setSpinnerValues(mCompanyNameArray, mInsuranceCompanySpinner);
        setSpinnerValues(mBranchSpinnerOption, mBranchSpinner);
        setSpinnerValues(caseStatusListArray, mCaseStatusSpinner);

        TableDesign();
        caseListApiCall();

        return view;
    }

    public void setSpinnerValues(String[] array, Spinner spinner) {
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, array);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapter);
        // All spinners share this fragment as their listener, so any pick asks again with all three.
        spinner.setOnItemSelectedListener(this);
    }


    /**
     * Each label i in the fixed column is paired with scrollable row i. Both use the same fixed
     * height so the two sides line up row for row.
     */
    public void TableDesign() {
        String[] colName = {"Case Date", "Customer Profile", "Follow Up Date", "Application Date", "Status", "Appointment Number",
                "Insurance Company", "Case Type", "Case For", "Case Owner", "Medical Test", "Welnext Branch",
                "City", "State", "Tier"};
        TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        //It is the width in % of screen size of text view
        int[] fixedColumnWidths = new int[]{35};
        //It is the width in % of screen size of text view
        int[] scrollableColumnWidths = new int[]{65};

        //It is the height in pixel of the all text view
        int fixedRowHeight = 150;
        TableRow tableRow = new TableRow(getActivity());

        TableLayout fixedLayout = mCaseListTableFormView.findViewById(R.id.table_header);
        TableLayout scrollableLayout = mCaseListTableFormView.findViewById(R.id.scrollable_part);
        // Each reply rebuilds the table from empty layouts.
        fixedLayout.removeAllViews();
        scrollableLayout.removeAllViews();

        tableRow.setLayoutParams(wrapWrapTableRowParams);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setBackgroundColor(Color.YELLOW);


        // This header row has no child views. It only contributes its yellow background.
        fixedLayout.addView(tableRow);

        TableLayout fixedColumnLayout = mCaseListTableFormView.findViewById(R.id.fixed_column);
        fixedColumnLayout.removeAllViews();
        // The reply key of each label, in colName order. Row 0 is the header and shows "Case Id N".
        String[] colKey = {"rec_date", "profile_type", "follow_up_date", "rec_date", "case_status", "app_id", "icName",
                "case_type", "relation", "first_name", "medical_test", "welnext_branch", "city", "state", "tier"};

        for (int i = 0; i < colName.length; i++) {

            final TextView rowTv = makeTableRowWithText2(colName[i], fixedColumnWidths[0], fixedRowHeight);
            // The first label is styled as the header cell of the fixed column.
            if (i == 0) {
                rowTv.setBackgroundResource(R.drawable.line_horizontal);
                rowTv.setGravity(Gravity.CENTER);
                rowTv.setTextColor(Color.WHITE);
                rowTv.setTextSize(18);
            }


            fixedColumnLayout.addView(rowTv);

            // A fresh row per label keeps exactly one scrollable row per fixed-column cell.
            tableRow = new TableRow(getActivity());
            tableRow.setLayoutParams(wrapWrapTableRowParams);
            tableRow.setGravity(Gravity.CENTER);
            tableRow.setBackgroundColor(Color.WHITE);

            int c = 1;
            // One cell per case of the reply. In row 0, c numbers the "Case Id" cells.
            for (int clm = 0; clm < caseRows.length(); clm++) {
                switch (i) {
                    case 0:
                        final TextView colTv = makeTableRowWithText("Case Id " + c, scrollableColumnWidths[0], fixedRowHeight);
                        colTv.setBackgroundResource(R.drawable.line_horizontal);

                        if (c == 1) {
                            if (c < 2)
                                colTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward_black_24dp, 0);
                        }
                        colTv.setGravity(Gravity.CENTER);
                        colTv.setTextColor(Color.WHITE);
                        colTv.setTextSize(18);

                        tableRow.addView(colTv);

                        c++;
                        break;
                    // Index 14 is the last label, "Tier", whose cell is drawn in blue.
                    case 14:
                        final TextView tierTv = makeTableRowWithText(caseRows.optJSONObject(clm).optString(colKey[i]), scrollableColumnWidths[0], fixedRowHeight);
                        tierTv.setTextColor(Color.BLUE);
                        tableRow.addView(tierTv);
                        break;
                    default:
                        tableRow.addView(makeTableRowWithText(caseRows.optJSONObject(clm).optString(colKey[i]), scrollableColumnWidths[0], fixedRowHeight));
                }
            }

            scrollableLayout.addView(tableRow);
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.case_list_collapse_expand_button) {
            setViewVisibleOrInvisible(mCaseListFormView, mCaseListButton);
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, counts as collapsed and becomes VISIBLE.
     * The icon shows "add" when collapsed and "remove" when expanded.
     */
    public void setViewVisibleOrInvisible(View view, Button btn) {
        if (view.getVisibility() == View.VISIBLE) {

            view.setVisibility(View.GONE);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_black_24dp, 0);

        } else {

            view.setVisibility(View.VISIBLE);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_remove_black_24dp, 0);

        }
    }

    /**
     * Scrollable-cell style. The width is computed as percent × screen width / 100 in integer
     * math, multiplying first so the percentage is not truncated to 0, e.g. 65 × 1080 / 100 = 702.
     * Each call creates a new view. The field only keeps the last one.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(getActivity());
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
     * Fixed-column variant: same sizing, but a different background and 16sp text.
     */
    public TextView makeTableRowWithText2(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(getActivity());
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
     * Asks for the user's open cases, with each picker's pick as a form filter ("" at its prompt),
     * and rebuilds the columns from the reply. A reply other than "200" leaves no columns.
     */
    public void caseListApiCall() {
        String url = "https://portal.example/mobileapi/filterAppointmentList/?key=YOUR_API_KEY&page_number=1&user_type="
                + userMap.get("user_type") + "&user_type_id=" + userMap.get("user_type_id");
        Map<String, String> params = new HashMap<>();
        params.put("ic_id", pickOf(mInsuranceCompanySpinner, userCompanyIdSpinnerOption));
        params.put("branch", pickOf(mBranchSpinner, mBranchSpinnerOption));
        params.put("case_status", pickOf(mCaseStatusSpinner, caseStatusListArray));

        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    caseRows = response.getString("status").equals("200") ? response.getJSONArray("formPostData") : new JSONArray();
                } catch (JSONException e) {
                    caseRows = new JSONArray();
                }
                TableDesign();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Server Error :" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        MySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    private String pickOf(Spinner spinner, String[] values) {
        int position = spinner.getSelectedItemPosition();
        return position > 0 ? values[position] : "";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the prompt: it asks for nothing.
        if (position != 0) {
            caseListApiCall();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
