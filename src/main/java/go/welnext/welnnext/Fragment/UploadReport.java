/*
 * Lists appointment cases for the logged-in user type on the upload-report screen. onCreate reads
 * user_type and user_type_id from the session and creates the row list. onViewCreated builds the
 * RecyclerView around that list, then requests page 1 of the filtered appointment list. The
 * response listener turns each formPostData object into a DoctorCaseList, choosing inter_test or
 * app_id by its interpre_type. It then appends the row and notifies UploadReportAdapter.
 */
package go.welnext.welnnext.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Adapters.UploadReportAdapter;
import go.welnext.welnnext.Models.DoctorCaseList;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadReport extends Fragment {

    /**
     * Created once in onCreate and handed to the adapter. The response only appends to it and
     * never clears it, so a later request adds to the rows already held.
     */
    List<DoctorCaseList> appointmentDataList;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private UploadReportAdapter uploadReportAdapter;
    private RequestQueue requestQueue;
    private JsonObjectRequest jsonObjectRequest;
    /**
     * Used as a working reference inside the loop. A new object is assigned for each row, so the
     * rows added to the list are separate objects.
     */
    private DoctorCaseList doctorCaseList;
    private SessionManager sessionManager;
    private String userType;
    private String userTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appointmentDataList = new ArrayList<>();
        // sessoin manager
        sessionManager = new SessionManager(getActivity());
        // user type
        userType = sessionManager.getUserDetails().get("user_type");
        // user type id
        userTypeId = sessionManager.getUserDetails().get("user_type_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_report, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the request is sent, because the response listener calls
        // notifyDataSetChanged on it.
        initializeView(view);

        // Only page 1 is requested from this screen.
        appointmentFilterApiCall(1);
    }

    private void initializeView(View view){
        mRecyclerView   =   (RecyclerView)view.findViewById(R.id.upload_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        layoutManager   =   new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        uploadReportAdapter =   new UploadReportAdapter(getActivity(), appointmentDataList);
        mRecyclerView.setAdapter(uploadReportAdapter);
    }




    //Api Call Function .................

    private void appointmentFilterApiCall(int pageNumber){

        requestQueue        =   MySingleton.getInstance(getActivity()).getRequestQueue();

        // A POST with a null body. The page, user type and type id travel in the query string, and
        // JsonObjectRequest hands the listener an already parsed JSONObject.
        jsonObjectRequest   =   new JsonObjectRequest(Request.Method.POST, "https://api.example/mobileapi/filterAppointmentList/?key=YOUR_API_KEY&page_number=" +
                            pageNumber+"&user_type="+userType+  "&user_type_id=" + userTypeId, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Any status other than 200 adds nothing and shows no message.
                        if (response.getString("status").equals("200")) {

                            JSONArray jsonArray = response.getJSONArray("formPostData");

                            for (int i=0; i<jsonArray.length(); i++) {

                                JSONObject jsonObject           =   jsonArray.getJSONObject(i);
                                doctorCaseList                  =   new DoctorCaseList();

                                doctorCaseList.setCaseId(jsonObject.getString("c_id"));
                                doctorCaseList.setApplicationNumber(jsonObject.getString("application_no"));
                                doctorCaseList.setCaseStatus(jsonObject.getString("case_status"));
                                doctorCaseList.setCaseType(jsonObject.getString("case_type"));
                                doctorCaseList.setDoctorId(jsonObject.getString("interpretation_dr_id"));
                                doctorCaseList.setFirstName(jsonObject.getString("first_name"));
                                doctorCaseList.setIcName(jsonObject.getString("icName"));
                                doctorCaseList.setInsuranceCompanyId(jsonObject.getString("ic_id"));
                                doctorCaseList.setInterType(jsonObject.getString("interpre_type"));

                                // IPCASE rows read inter_test instead of app_id and get
                                // appointment id "0". Every other type reads app_id and leaves the
                                // inter test unset.
                                if (doctorCaseList.getInterType().equals("IPCASE")) {

                                    doctorCaseList.setInterTest(jsonObject.getString("inter_test"));
                                    doctorCaseList.setAppointmentId("0");

                                } else {

                                    doctorCaseList.setAppointmentId(jsonObject.getString("app_id"));
                                }

                                appointmentDataList.add(doctorCaseList);
                                // Notifying inside the loop redraws after each row. If a later row
                                // fails, the rows before it are already shown.
                                uploadReportAdapter.notifyDataSetChanged();

                            }
                        }
                    } catch (Exception e) {
                        // A missing field stops the remaining rows, shows this message, and keeps
                        // the rows already added. No message once the user has left the screen.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something went wrong "+e, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast is skipped once the fragment is detached, because getActivity()
                    // then returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            requestQueue.add(jsonObjectRequest);

    }

}
