/*
 * Splash screen that waits two seconds, then opens the home screen chosen from the stored session,
 * or the login screen when no session exists. The user type is read from SessionManager once in
 * onCreate and used later by the delayed task.
 */
package go.welnext.welnnext.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

import java.util.HashMap;

public class LunchingActivity extends AppCompatActivity {

    SessionManager sessionManager;
    Context mContext;
    String userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> userDetail = sessionManager.getUserDetails();
        // Null when nobody is logged in; it is only dereferenced inside the isLoggedIn branch.
        userType = userDetail.get("user_type");

        // Route to the home screen matching the stored user type after the splash delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionManager.isLoggedIn()){
                    // Same case-sensitive mapping as Login_Activity: DCAGENT and DOCTOR get their
                    // own home screens, and every other type goes to MainActivity.
                    if(userType.equals("DCAGENT")){
                        Intent dcIntent =new Intent(LunchingActivity.this,DcAgentHome.class);
                        startActivity(dcIntent);
                        // Each branch finishes the splash so Back from the next screen does not
                        // return to it.
                        LunchingActivity.this.finish();
                    }else if(userType.equals("DOCTOR")){
                        startActivity(new Intent(LunchingActivity.this,DoctorHome.class));
                        LunchingActivity.this.finish();
                    }else{
                        Intent intent =new Intent(LunchingActivity.this,MainActivity.class);
                        startActivity(intent);
                        LunchingActivity.this.finish();
                    }
                }else {
                    Intent intent =new Intent(LunchingActivity.this,Login_Activity.class);
                    startActivity(intent);
                    LunchingActivity.this.finish();
                }
            }
        },2000);
    }


}
