/*
 * Doctor home screen: it sets up the toolbar, puts the assigned-interpretation list fragment into
 * the frame when the screen is first created, and offers a logout item in its options menu. Logout
 * clears the session through SessionManager and then closes this activity.
 */
package go.welnext.welnnext.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import go.welnext.welnnext.Fragment.DoctorAssignedInterpretation;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

/**
 * Home of a doctor: the list of cases assigned for interpretation.
 */
public class DoctorHome extends AppCompatActivity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_home);
        sessionManager = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs only on a fresh start: after recreation the fragment manager has already restored
        // the fragment in the frame, and replacing it would throw away that instance and its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new DoctorAssignedInterpretation()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.doctor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            sessionManager.logoutUser();
            finish();
            return true;
        }
        // Any item other than logout falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
