/*
 * Fetches the insurance company list from a remote GET in onCreate and, when the reply arrives,
 * fills companyList, saves it to the session as JSON, and gives both spinners their adapters. The
 * company spinner is built from the comma-separated "company_id" of the logged-in user's session.
 * Its ids go into companyIdOption and its names into companyNameArray, and the Go button later
 * uses companyIdOption again. The reply is asynchronous, and setSpinnerAndFetchData uses the
 * spinners and views found in onCreateView. On Go, the typed value, the request key of the
 * criteria and the chosen company id are passed to TableStatusResult.
 */
package go.welnext.welnnext.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Activity.TableStatusResult;
import go.welnext.welnnext.Models.Model;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CheckStatusFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CheckStatusFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public CheckStatusFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static CheckStatusFragment newInstance(String param1, String param2) {
        CheckStatusFragment fragment = new CheckStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    Spinner mCompanySpinner,mCriteriaSpinner;
    EditText mDataEdt;
    Button mGoBtn,mBackBtn;

    SessionManager sessionManager;
    HashMap<String,String>userMap;

    /**
     * companyList maps a company id to its name and is filled by companylist. The id and name
     * arrays stay null until setSpinnerAndFetchData runs, and the Go button relies on that null.
     */
    HashMap<String,String>companyList;
    String companyId,companyIdArray[],companyIdOption[],companyNameArray[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        sessionManager = new SessionManager(getActivity());
        // userMap is read once here, so session changes made after onCreate are not seen by this
        // fragment.
        userMap = sessionManager.getUserDetails();

        companyList = new HashMap<>();
        // Only starts the request. The spinners have no adapters until the reply's callback runs.
        ApiForIcCompany();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View caseStatusView = inflater.inflate(R.layout.check_status_frag, container, false);

        //Initialization
        mCompanySpinner = caseStatusView.findViewById(R.id.company_name_spinner);
        mCriteriaSpinner = caseStatusView.findViewById(R.id.criteria_spinner);
        mDataEdt = caseStatusView.findViewById(R.id.data_edt);
        mBackBtn = caseStatusView.findViewById(R.id.back_button);
        mGoBtn = caseStatusView.findViewById(R.id.go_button);

        //Listeners
        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two or more companies this position indexes companyIdOption directly, and
                // position 0 is the "0" prompt.
                int position = mCompanySpinner.getSelectedItemPosition();
                String data = mDataEdt.getText().toString().trim();


                // Both spinners get their adapters only once the company list has arrived.
                String criteria = String.valueOf(mCriteriaSpinner.getSelectedItem());


                // Maps the display labels to request keys. The labels must match criteriaLabels in
                // setSpinnerAndFetchData exactly, or the label is sent unchanged.
                if (criteria.equals("Case Id")) {
                    criteria = "case_id";
                } else if (criteria.equals("Application")) {
                    criteria = "application_id";
                } else if (criteria.equals("Customer Email id/Mobile no.")) {
                    criteria = "customer";
                }

                String selectedCompanyId;
                // An empty value is rejected first. Without the company list no company can be
                // picked. Position 0 is the prompt only when there are two or more companies.
                if (data.isEmpty()){
                    Toast.makeText(getActivity(), "Provide Data", Toast.LENGTH_SHORT).show();
                } else if (companyIdArray == null || position == 0 && (companyIdArray.length > 1)){
                    Toast.makeText(getActivity(), "select insurance company", Toast.LENGTH_SHORT).show();
                } else {
                    // A single company is shown without a prompt, so its position is 0 but its id
                    // is at index 1 of companyIdOption. For example, "6" gives ["0","6"] and sends
                    // "6".
                    if (companyIdArray.length < 2)
                        selectedCompanyId = companyIdOption[1];
                    else
                        selectedCompanyId = companyIdOption[position];

                    // The extras are read by TableStatusResult under these three keys.
                    Intent intent = new Intent(getActivity(), TableStatusResult.class);
                    intent.putExtra("data_value",data);
                    intent.putExtra("criteria_value",criteria);
                    intent.putExtra("companyId",selectedCompanyId);
                    startActivity(intent);
                }
            }
        });


        // The back button is hidden for a logged-in user and shown otherwise.
        if (sessionManager.isLoggedIn()){
            mBackBtn.setVisibility(View.GONE);
        }

        return caseStatusView;
    }


    /**
     * "0" at index 0 pairs with the prompt key that companylist adds, e.g. "1,6" gives ids
     * ["0","1","6"] and the names [prompt, name of 1, name of 6]. Ids absent from the fetched list
     * are shown as the id itself.
     */
    public void setSpinnerAndFetchData() {
        //Access the company id's and their respecting company name
        HashMap<String,String> companyMap = new HashMap<>();
        // If the session has no "company_id", companyId is null and the split throws a
        // NullPointerException.
        companyId = userMap.get("company_id");
        // The pieces are trimmed below, so "1, 6" gives the ids "1" and "6".
        companyIdArray = companyId.split(",");
        companyIdOption = new String[companyIdArray.length + 1];
        companyIdOption[0] = "0";

        //add the company id with "company_id" into one dimensional string array
        int i = 1;
        for (int j = 0; j < companyIdArray.length; j++){
            companyIdOption[i++] = companyIdArray[j].trim();
        }


        companyNameArray = new String[companyIdOption.length];

        //add the company name associating to their company id into the respectful index of 'companyNameArray' from 'companyList' map
        for (int j = 0; j < companyIdOption.length; j++){
            // Index 0 holds "0", which resolves to the prompt that companylist stores under that
            // key.
            companyNameArray[j] = companyList.containsKey(companyIdOption[j]) ? companyList.get(companyIdOption[j]) : companyIdOption[j];
        }

        // Reads index 1, so it needs company_id to yield at least one id from the split.
        String singleCompanyNameArray[] = new String[] {companyNameArray[1]};


        // With one company the adapter holds only that company's name, so no prompt is shown.
        if (companyIdArray.length < 2) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (getActivity(), android.R.layout.simple_spinner_item, singleCompanyNameArray);

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCompanySpinner.setAdapter(spinnerArrayAdapter);

        } else {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (getActivity(), android.R.layout.simple_spinner_item, companyNameArray);

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mCompanySpinner.setAdapter(spinnerArrayAdapter);
        }

        // Both spinners use this fragment as their listener, whose callbacks do nothing. The picks
        // are read only when Go is pressed.
        mCompanySpinner.setOnItemSelectedListener(this);

        //TO CONFIG CRITERIA SPINNER
        String[] criteriaLabels = new String[]{"Case Id", "Application", "Customer Email id/Mobile no."};
        ArrayAdapter<String> criteriaAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, criteriaLabels);
        criteriaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCriteriaSpinner.setAdapter(criteriaAdapter);
        mCriteriaSpinner.setOnItemSelectedListener(this);

    }



    private StringRequest mStringRequest;
    private JSONObject mJsonObject;
    private JSONArray mJsonArray;
    private JsonObjectRequest mJsonObjectRequest;
    private JsonObjectRequest mJsonRequest;
    /**
     * mList is rebuilt on each reply of ApiForIcCompany and then passed to companylist.
     */
    List<Model> mList;
    String mUserEmail,mUserId;
    private RequestQueue mRequestQueue;
    private String[] mCompany, mCompanyId;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> mCid = new ArrayList<>();



    public void companylist(List<Model> mList) {

        // The prompt goes in first, so a fetched company with id "0" would overwrite it. For a
        // duplicate id, the later entry's name is kept.
        companyList.put("0","Select Insurance Company");


        for (int i = 0; i < mList.size() ; i++) {
            companyList.put(mList.get(i).getCompanyId(),
                    mList.get(i).getComapanyName());

        }



        // The map is serialized with its key type, pretty-printed, into one JSON string and stored
        // in the session.
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
        Type type = new TypeToken<HashMap<String,String>>(){}.getType();
        String json = gson.toJson(companyList,type);

        sessionManager.createCompanyListSession(json);

        // Called last, so the spinners are built from the complete map.
        setSpinnerAndFetchData();

    }

    public void ApiForIcCompany() {

        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        // A GET request with no body. Its reply runs the code below on Volley's callback.
        mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.example/mobileapi/iclist?key=YOUR_API_KEY", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "status" or "Data" key throws, and the empty catch then skips
                    // companylist, so the spinners are never given adapters.
                    String status = response.getString("status");
                    mJsonArray = response.getJSONArray("Data");

                    mList = new ArrayList<>();
                    // For any status other than "200", companylist still runs with an empty list.
                    // The map then holds only the prompt, and every company shows its id.
                    if (status.equals("200")) {
                        for (int i = 0; i < mJsonArray.length(); i++) {

                            mJsonObject = mJsonArray.getJSONObject(i);

                            Model model = new Model();
                            // A missing "ic_id" or "name" in any entry throws as well, so the
                            // whole list is dropped.
                            model.setCompanyId(mJsonObject.getString("ic_id"));
                            model.setComapnyName(mJsonObject.getString("name"));

                            mList.add(model);
                        }
                    }
                    // Runs for any status. For a status other than "200" the list is empty, so the
                    // company spinner shows the raw ids.
                    companylist(mList);
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            // A network error is ignored. companyIdArray stays null, so Go shows "select insurance
            // company".
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mRequestQueue.add(mJsonObjectRequest);

    }


    /**
     * Selections need no action here. The Go button reads both spinners itself.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



}
