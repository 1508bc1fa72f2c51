/*
 * Logs a user in against a remote login endpoint and routes them to a home screen by role. Tapping
 * the login button checks for a network, shows a blocking progress dialog and queues a form POST
 * on a Volley queue, whose body fields are read when Volley builds the request. When "Apistatus"
 * is "200", the user record is copied into SessionManager and the matching home screen is started.
 * Every other outcome dismisses the dialog, and most show a toast. A second button opens
 * StatusActivity without logging in, and Back sends the whole task to the background.
 */
package go.welnext.welnnext.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import go.welnext.welnnext.Models.UserDetail;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {
    StringRequest strRequest;
    private JsonObjectRequest mJsonRequest;
    private RequestQueue mRequestQueue;
    private JSONArray mJsonArray;
    private JSONObject mJsonObject;
    Button mLoginButton,mCaseStatusBtn;
    SessionManager mSessionManager;
    EditText mEmail,mPassword;
    /**
     * Not cancelable by the user, so every response path below has to dismiss it or the screen
     * stays blocked.
     */
    ProgressDialog mProgress;
    Context mContext;
    public String emailStr, passStr;
    JSONObject parameters;

    /**
     * POST target of the login request; the credentials travel as form fields from getParams, not
     * in this query string.
     */
    private static String url="https://insurance.example/mobileapi/mobilelogin?key=YOUR_API_KEY";

    ArrayList<UserDetail> mUserDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_page);
        // Built once in onCreate and reused for every login attempt, showing only the wait message
        // with an indeterminate spinner.
        mProgress =new ProgressDialog(this);
        mProgress.setTitle("");
        mProgress.setMessage("Please wait...");
        mProgress.setCancelable(false);
        mProgress.setIndeterminate(true);
        mLoginButton= (Button)findViewById(R.id.login_button);
        mCaseStatusBtn= (Button)findViewById(R.id.case_status_button);
        mEmail=(EditText)findViewById(R.id.email_edt);
        mPassword=(EditText)findViewById(R.id.password_edt);
         emailStr = mEmail.getText().toString();
         passStr = mPassword.getText().toString();
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active network the request is never queued and only a toast is shown.
                if (isNetworkConnected()){
                    RequestingJsonAndParsing();
                }
                else {
                    Toast.makeText(Login_Activity.this, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mCaseStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(Login_Activity.this, StatusActivity.class);
                // No login request or session is involved on this path; StatusActivity only
                // receives the "CaseStatusClicked" extra set to "clicked".
                i.putExtra("CaseStatusClicked", "clicked");
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Keep the app in the background instead of returning to the previous screen
        moveTaskToBack(true);

    }

    public void RequestingJsonAndParsing() {
        // The queue comes from MySingleton rather than a new queue being built on each click.
        mRequestQueue= MySingleton.getInstance(this).getRequestQueue();
        mProgress.show();
        // Volley delivers both listeners on the main thread, so the toasts, dialog calls and
        // startActivity below run on the UI thread.
        strRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                     mUserDetailList = new ArrayList<>();
                    mJsonObject =new JSONObject(response);
                    // getString also turns a numeric 200 into "200", so either JSON form passes;
                    // any other value counts as a failed login.
                    String apiStatus = mJsonObject.getString("Apistatus");
                    if(apiStatus.equals("200")){
                        // Each getString below throws if its key is missing, which lands in the
                        // catch and abandons the login before the session is written.
                        JSONObject userData =mJsonObject.getJSONObject("UserData");
                        UserDetail userDetail =new UserDetail();
                        String userId =userData.getString("user_id");
                        String userTypeId =userData.getString("user_type_id");
                        String dc_parent_id = userData.getString("dc_parent_id");
                        String userTypeName = userData.getString("user_type");
                        String branch =userData.getString("branch");
                        String user_name =userData.getString("name");
                        String email =userData.getString("email");
                        String contact =userData.getString("contact");
                        String ic_company =userData.getString("ic_id");
                        String state_id =userData.getString("state_id");
                        String business_channel =userData.getString("business_channel");
                        String role_id =userData.getString("role_id");
                        String subrole_id =userData.getString("subrole_id");
                        // All thirteen values are stored in one call; LunchingActivity later reads
                        // a "user_type" entry from the session to pick the same home screen on the
                        // next launch.
                        mSessionManager =new SessionManager(getApplicationContext());
                        mSessionManager.createLoginSession(userId,userTypeId,userTypeName,branch,user_name,
                                email,contact,ic_company,state_id,business_channel,role_id,subrole_id,dc_parent_id);
                        Toast.makeText(Login_Activity.this, "Login successfully", Toast.LENGTH_SHORT).show();
                        mProgress.dismiss();
                         // Case-sensitive role routing: "DCAGENT" opens DcAgentHome, "DOCTOR"
                         // opens DoctorHome, and any other value, for example "doctor", opens
                         // MainActivity.
                         if(userTypeName.equals("DCAGENT")){
                             Intent dcIntent =new Intent(Login_Activity.this,DcAgentHome.class);
                            startActivity(dcIntent);
                         }else if(userTypeName.equals("DOCTOR")){
                             startActivity(new Intent(Login_Activity.this,DoctorHome.class));

                         }else{
                             Intent intent =new Intent(Login_Activity.this,MainActivity.class);
                             startActivity(intent);
                         }
                         }
                    else {
                        mProgress.dismiss();
                        Toast.makeText(Login_Activity.this, "please provide email and password correctly ", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex){
                    mProgress.dismiss();
                    Toast.makeText(Login_Activity.this, ""+ex, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP and network failures only close the dialog; no message is shown.
                mProgress.dismiss();
            }
        }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parameters = new HashMap<>();
                parameters.put("user_email",mEmail.getText().toString().trim());
                parameters.put("user_password",mPassword.getText().toString().trim());
                return parameters;
            }
            };
        mRequestQueue.add(strRequest);
    }
    private boolean isNetworkConnected(){
        // Only tests that some network is active; it does not check that the server can be
        // reached.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo()!=null;
    }
    public void passData(JSONObject listUserjson){
    }
}
