/*
 * Lets the user pick an insurance company and a search criterion, type a value and open
 * TableStatusResult with all three as extras. The company list comes from a Volley GET to the
 * iclist endpoint and is loaded into the company spinner with a placeholder at index 0. mCompany
 * and mCompanyId are kept in step so a spinner position maps straight to a company id. The
 * criteria spinner holds three fixed labels that the Go handler turns into the keys case_id,
 * application_id and customer. The options menu offers logout through SessionManager and can be
 * hidden by an intent extra.
 */
package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Models.Model;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner mCompanySpinner, mCriteriaSpinner;
    EditText mDataEdt;
    Button mBackBtn, mGoBtn;
    private JSONObject mJsonObject;
    private JSONArray mJsonArray;
    private RequestQueue mRequestQueue;
    ArrayList<Model> mList;
    private JsonObjectRequest mJsonRequest;
    private StringRequest mStringRequest;
    SessionManager sessionManager;
    String mUserId;
    String mUserEmail;
    /**
     * Parallel arrays built in the response listener, where index 0 is the placeholder with an
     * empty id and index i holds the i-th company's name and id; both stay null until a successful
     * response arrives.
     */
    private String[] mCompany, mCompanyId;
    /**
     * Names and ids copied from mList in response order; the response listener appends to these
     * and never clears them.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> mCid = new ArrayList<String>();
    HashMap<String, String> userMap;

    String[] companyNameArray ;
    String[] companyIdArray;
    String companyId;
     String[] companyIdOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_welnext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sessionManager = new SessionManager(getApplicationContext());

        mUserId = getIntent().getStringExtra("userMail");

        mCompanySpinner = (Spinner) findViewById(R.id.company_name_spinner);
        mCriteriaSpinner = (Spinner) findViewById(R.id.criteria_spinner);
        mDataEdt = (EditText) findViewById(R.id.data_edt);
        mBackBtn = (Button) findViewById(R.id.back_button);
        mGoBtn = (Button) findViewById(R.id.go_button);

        // Fills the criteria spinner at once, but only queues the company request, so the company
        // spinner stays empty until the response is handled.
        setSpinnerValues();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder and -1 means nothing is selected, so the check
                // further down rejects both with "select insurance company".
                int position = mCompanySpinner.getSelectedItemPosition();
                String  data = mDataEdt.getText().toString().trim();
                String  criteria = mCriteriaSpinner.getSelectedItem().toString();
                // These labels must match mStringArray in setSpinnerValues exactly; any other
                // label would be sent unchanged as the criteria value.
                if(criteria.equals("Case Id"))
                {
                    criteria = "case_id";
                }
                else if(criteria.equals("Application"))
                {
                    criteria = "application_id";
                }
                else if(criteria.equals("Customer Email id/Mobile no."))
                {
                    criteria = "customer";
                }
                // The empty-data check runs before the company check, so only one toast is shown
                // per press.
                if(data.isEmpty())
                {
                    Toast.makeText(StatusActivity.this, "Please Provide Data", Toast.LENGTH_SHORT).show();
                }
                else if (position <= 0){
                    Toast.makeText(StatusActivity.this, "select insurance company", Toast.LENGTH_SHORT).show();
                }
                else {
                    // For example, if the user picks position 2, this reads mCompanyId[2], the
                    // ic_id of the second company in the response (mCid index 1).
                    String selectedCompanyId = mCompanyId[position];
                    Intent intent = new Intent(StatusActivity.this, TableStatusResult.class);
                    intent.putExtra("data_value",data);
                    intent.putExtra("criteria_value",criteria);
                    intent.putExtra("companyId",selectedCompanyId);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.status_menu, menu);

        // Any non-null value for this extra hides every inflated item, leaving an empty overflow
        // menu.
        if (getIntent().getStringExtra("CaseStatusClicked") != null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both handled items return true to mark the event consumed; the user item does
            // nothing else.
            case R.id.logout:
                sessionManager.logoutUser();
                return true;

            case R.id.user:
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This method would set the data in the Spinner views.
     */
    public void setSpinnerValues() {
        mRequestQueue = MySingleton.getInstance(StatusActivity.this).getRequestQueue();

        // GET with no request body; Volley delivers both callbacks on the main thread, so the
        // spinner can be updated directly.
        mJsonRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/mobileapi/iclist?key=YOUR_API_KEY", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    mList = new ArrayList<Model>();
                    // A missing status or Data key throws into the empty catch, and entries are
                    // only parsed when status is exactly "200".
                    String status = response.getString("status");
                    mJsonArray = response.getJSONArray("Data");

                    if (status.equals("200")) {
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            mJsonObject = mJsonArray.getJSONObject(i);
                            final Model model = new Model();
                            model.setCompanyId(mJsonObject.getString("ic_id"));
                            model.setComapnyName(mJsonObject.getString("name"));
                            mList.add(model);
                        }
                    }
                } catch (Exception ex) {

                }

                for (int j = 0; j < mList.size(); j++) {
                    names.add(mList.get(j).getComapanyName());
                    mCid.add(mList.get(j).getCompanyId());
                }
                // The arrays are sized one larger to make room for the placeholder; with 3
                // companies both have length 4, with companies at indices 1 to 3.
                mCompany = new String[names.size() + 1];
                mCompanyId = new String[mCid.size() + 1];
                mCompany[0] = "Select insurance Company";
                mCompanyId[0] = "";

                // t and y both start at 1 and advance together, so each always equals i + 1.
                for (int i = 0,t=1,y =1; i < names.size(); i++) {
                    mCompany[t++]=names.get(i);
                    mCompanyId[y++]=mCid.get(i);
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(StatusActivity.this, android.R.layout.simple_spinner_item, mCompany);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mCompanySpinner.setAdapter(spinnerArrayAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged; the company spinner then has no adapter, so
                // pressing Go shows the company toast.
                error.printStackTrace();
            }
        });

        mRequestQueue.add(mJsonRequest);
        mCompanySpinner.setOnItemSelectedListener(this);
          // Fixed criteria labels, matched by the string comparisons in the Go button handler.
          String[] mStringArray = {"Case Id", "Application", "Customer Email id/Mobile no."};
          ArrayAdapter<String> spinnerCriteriaAdapter = new ArrayAdapter<String>(StatusActivity.this, android.R.layout.simple_spinner_item, mStringArray);
           spinnerCriteriaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCriteriaSpinner.setAdapter(spinnerCriteriaAdapter);
            mCriteriaSpinner.setOnItemSelectedListener(this);
       }

    /**
     * Both spinners report selections here, but the body takes no action; the chosen values are
     * read directly from the spinners when Go is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(view.getId() != R.id.company_name_spinner){

        }

    }

    /**
     * Required by AdapterView.OnItemSelectedListener; intentionally empty.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
