/*
 * Form that adds a user under the signed-in account's DC. Each field is checked as it is edited. A
 * well-formed mobile number or email is also sent to the server, and the reply sets flagMobile or
 * flagEmail. The add button checks every field, refuses to post if either flag is set, and
 * otherwise posts the form. A successful post replaces the screen with DcUserList. The DC id and
 * user id come from the stored session in onCreate, so onCreate must run before any post.
 */
package go.welnext.welnnext.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import go.welnext.welnnext.Activity.MySingleton;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddDcUser extends Fragment {
    View view;
    EditText agentName, agentMobileNumber, agentEmail, agentAddress;
    TextInputLayout agentNameLayoutEt, agentMobileNumberLayoutEt, agentEmailLayoutEt, agentAddressLayoutEt;
    Button addAgentButton;
    /**
     * One queue and request field are shared by the add post and both existence checks. Each call
     * overwrites the field, but requests already queued keep running.
     */
    RequestQueue mRequestQueue;
    StringRequest mStringRequest;
    JsonObjectRequest mJsonObjectRequest;
    SessionManager sessionManager;
    HashMap<String, String> userMap;
    /**
     * Both are read once from the session map and sent with the add request. A missing key gives
     * null.
     */
    public String Dc_Id, userId;

    /**
     * Both start false, so a field whose server check has not answered yet does not block the add.
     * With several checks in flight, the last reply to arrive decides the flag.
     */
    public boolean flagEmail,flagMobile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        userMap = sessionManager.getUserDetails();
        Dc_Id = userMap.get("user_type_id");
        userId = userMap.get("user_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.add_user_dc, container, false);
        agentName = view.findViewById(R.id.dc_agent_user_name);
        agentMobileNumber = view.findViewById(R.id.dc_agent_mobile_number);
        agentEmail = view.findViewById(R.id.dc_agent_user_email);
        agentAddress = view.findViewById(R.id.dc_agent_user_address);
        addAgentButton = view.findViewById(R.id.add_agent_Button);

        agentNameLayoutEt = view.findViewById(R.id.name_layout);
        agentMobileNumberLayoutEt = view.findViewById(R.id.mobile_no_layout);
        agentEmailLayoutEt = view.findViewById(R.id.email_layout);
        agentAddressLayoutEt = view.findViewById(R.id.address_layout);

        // One watcher serves all four fields. It finds the field being edited by comparing hash
        // codes of that field's text and the changed text.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (agentName.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentMobileNumber.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentEmail.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentAddress.getText().hashCode() == charSequence.hashCode()) {
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (agentName.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentMobileNumber.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentEmail.getText().hashCode() == charSequence.hashCode()) {
                } else if (agentAddress.getText().hashCode() == charSequence.hashCode()) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean flag;
                if (agentName.getText().hashCode() == editable.hashCode()) {
                    flag = editTextValidation(agentName, agentNameLayoutEt);
                } else if (agentMobileNumber.getText().hashCode() == editable.hashCode()) {
                    // A malformed number only keeps its error. A valid 10-digit number is sent to
                    // checkMobileNumberExist on every edit that leaves it valid.
                    flag = editTextValidation(agentMobileNumber, agentMobileNumberLayoutEt);
                    if (flag) {
                        flag = editTextValidation(agentMobileNumber, agentMobileNumberLayoutEt);
                    } else {
                        checkMobileNumberExist(agentMobileNumber.getText().toString().trim());
                    }
                } else if (agentEmail.getText().hashCode() == editable.hashCode()) {
                    // For a valid address the error is cleared here. The server result is shown by
                    // changing the field's hint, not its error.
                    flag = editTextValidation(agentEmail, agentEmailLayoutEt);
                    if (flag) {
                        flag = editTextValidation(agentEmail, agentEmailLayoutEt);
                    } else {
                        checkEmailExist(agentEmail.getText().toString().trim());
                        agentEmailLayoutEt.setError(null);
                    }
                } else if (agentAddress.getText().hashCode() == editable.hashCode()) {
                    flag = editTextValidation(agentAddress, agentAddressLayoutEt);
                }
            }
        };
        agentName.addTextChangedListener(watcher);
        agentEmail.addTextChangedListener(watcher);
        agentMobileNumber.addTextChangedListener(watcher);
        agentAddress.addTextChangedListener(watcher);

        addAgentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order name, mobile, address, email, and each check
                // runs only if the ones before it passed. So only the first invalid field gets its
                // error refreshed.
                if (!editTextValidation(agentName, agentNameLayoutEt)) {
                    if (!editTextValidation(agentMobileNumber, agentMobileNumberLayoutEt)) {
                        if (!editTextValidation(agentAddress, agentAddressLayoutEt)) {
                            if (!editTextValidation(agentEmail, agentEmailLayoutEt)) {

                                // The flags come from the last server checks. A duplicate mobile
                                // is reported before a duplicate email, and neither lets
                                // AddAgentToDc run.
                                if(flagMobile){
                                    Toast.makeText(getActivity(),"this Mobile Number is already registered", Toast.LENGTH_SHORT).show();
                                }else if(flagEmail){
                                    Toast.makeText(getActivity(),"this Email is already registered", Toast.LENGTH_SHORT).show();
                                }else{
                                    AddAgentToDc();
                                }

                            }
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * The title is set here because the host activity exists by now. The cast assumes an
     * AppCompatActivity whose support action bar is set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Add User");
    }

    /**
     * Returns true when the field has an error and false when it is valid. It also sets or clears
     * the layout's error text as a side effect. All checks use the trimmed text, so input of only
     * spaces counts as empty.
     */
    public boolean editTextValidation(EditText editText_value, TextInputLayout layout_value) {
        boolean flag = true;
        // An id not listed below keeps flag true, so such a field always counts as invalid.
        switch (editText_value.getId()) {
            case R.id.dc_agent_user_address:
                if (editText_value.getText().toString().trim().equalsIgnoreCase("")) {
                    layout_value.setError("can not be empty");
                    flag = true;
                } else {
                    layout_value.setError(null);
                    flag = false;
                }
                break;
            case R.id.dc_agent_user_email:
                if (editText_value.getText().toString().trim().equalsIgnoreCase("")) {
                    layout_value.setError("can not be empty");
                    flag = true;
                } else if (!editText_value.getText().toString().trim().matches("[a-zA-Z0-9._-]+@([a-z0-9-]+\\.)+[a-z]+")) {
                    layout_value.setError("enter valid email");
                    flag = true;
                } else {
                    layout_value.setError(null);
                    flag = false;
                }
                break;
            case R.id.dc_agent_mobile_number:
                if (editText_value.getText().toString().trim().equalsIgnoreCase("")) {
                    layout_value.setError("can not be empty");
                    flag = true;
                } else if (!editText_value.getText().toString().trim().matches("[0-9]{10}")) {
                    layout_value.setError("Please enter valid 10 digit phone number");
                    flag = true;
                } else {
                    layout_value.setError(null);
                    flag = false;
                }
                break;
            case R.id.dc_agent_user_name:
                if (editText_value.getText().toString().trim().equalsIgnoreCase("")) {
                    layout_value.setError("can not be empty");
                    flag = true;
                } else if (editText_value.getText().toString().trim().length() > 25) {
                    layout_value.setError("name must be less than 30 character");
                    flag = true;
                } else {
                    layout_value.setError(null);
                    flag = false;
                }
                break;
        }
        return flag;
    }

    public void AddAgentToDc() {
        // The button is disabled while the post is pending so that a second tap cannot post the
        // same user again. A failed post enables it for another try.
        addAgentButton.setEnabled(false);
        // The queue comes from the app-wide singleton, so the request is not bound to this
        // fragment's lifecycle.
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.POST,
                "https://insurance.examplecare.example/mobileapi/dcUserAdd?key=API_KEY_PLACEHOLDER",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object with a string "agentStatus". A parse
                            // failure or a missing key falls into the catch below.
                            JSONObject jsonObject = new JSONObject(response);
                            String agentStatus = jsonObject.getString("agentStatus");
                            // Only the exact string "200" counts as success. Any other status
                            // re-enables the button.
                            if (agentStatus.equals("200")) {
                                DcUserList dcUserList = new DcUserList();
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                fragmentTransaction.replace(R.id.frame, dcUserList);
                                // The reply can arrive after the activity has saved its state. A
                                // plain commit would throw then, while this one allows the state
                                // loss.
                                fragmentTransaction.commitAllowingStateLoss();
                                Toast.makeText(getActivity(), "User is successfully added to your Dc", Toast.LENGTH_LONG).show();
                            } else {
                                addAgentButton.setEnabled(true);
                                Toast.makeText(getActivity(), "Oops.. something went wrong. Please contact to ExampleCare", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Re-enabled so the user can retry after a malformed reply. The toast
                            // is skipped once the fragment is detached.
                            addAgentButton.setEnabled(true);
                            if (getActivity() != null) Toast.makeText(getActivity(), "Oops.. something went wrong. Please contact to ExampleCare", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast shows the VolleyError's string form, prefixed with an empty
                        // string so the concatenation always yields a String. It is skipped once
                        // the user has left the form.
                        addAgentButton.setEnabled(true);
                        if (getActivity() != null) Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the field values are read
                // then, not when AddAgentToDc was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("agentName", agentName.getText().toString().trim());
                params.put("agentMobile", agentMobileNumber.getText().toString().trim());
                params.put("agentEmail", agentEmail.getText().toString().trim());
                params.put("agentAddress", agentAddress.getText().toString().trim());
                // Sends the session's "user_type_id" as dc_id, alongside the session's user_id.
                params.put("dc_id", Dc_Id);
                params.put("user_id", userId);
                return params;

            }
        };
        mRequestQueue.add(mStringRequest);

    }

    /**
     * Asks the server whether the email is already registered and records the answer in flagEmail.
     * A malformed reply is ignored and leaves the flag unchanged.
     */
    public void checkEmailExist(String Email) {
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.POST,
                "https://insurance.examplecare.example/mobileapi/checkemailExist?key=API_KEY_PLACEHOLDER",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String agentStatus = jsonObject.getString("agentStatus");
                            // "200" here means the email is free: the flag is cleared and the hint
                            // restored. Any other status marks it as taken.
                            if (agentStatus.equals("200")) {
                                flagForEmail(false);
                                agentEmailLayoutEt.setHint("Email ");

                            } else {

                                flagForEmail(true);
                                agentEmailLayoutEt.setHint("user is already registered ");

                            }
                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("agentEmail", Email);
                return params;

            }
        };
        mRequestQueue.add(mStringRequest);

    }

    private void flagForEmail(boolean flagForEmail) {
        this.flagEmail = flagForEmail;
    }

    /**
     * Same exchange as checkEmailExist, but for the mobile number. The answer goes to flagMobile
     * and to the mobile field's hint.
     */
    public void checkMobileNumberExist(String mobileNumber) {
        mRequestQueue = MySingleton.getInstance(getActivity()).getRequestQueue();
        mStringRequest = new StringRequest(Request.Method.POST,
                "https://insurance.examplecare.example/mobileapi/checkMobileExist?key=API_KEY_PLACEHOLDER",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String agentStatus = jsonObject.getString("agentStatus");
                            // "200" means the number is free. Any other status sets the flag that
                            // blocks the add button.
                            if (agentStatus.equals("200")) {
                                flagForMobile(false);
                                agentMobileNumberLayoutEt.setHint("Mobile Number");
                            } else {
                                flagForMobile(true);
                                agentMobileNumberLayoutEt.setHint("user is already registered ");
                            }
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("agentMobile", mobileNumber);

                return params;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    private void flagForMobile(boolean flagForMobile) {
        this.flagMobile = flagForMobile;
    }

    /**
     * Clears every EditText under the group, going depth first through nested groups.
     */
    private void clearForm(ViewGroup group)
    {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }

            // Only groups with children are entered, so empty containers end the recursion.
            if(view instanceof ViewGroup && (((ViewGroup)view).getChildCount() > 0))
                clearForm((ViewGroup)view);
        }
    }
}
