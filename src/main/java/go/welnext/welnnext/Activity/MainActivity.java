/*
 * Main screen whose toolbar menu swaps fragments into one frame. Each menu item builds a new
 * instance of its fragment and replaces whatever the frame shows, so no back stack is kept and a
 * screen's state is not carried over when the user switches away and back. Logout clears the
 * session and closes the activity.
 */
package go.welnext.welnnext.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import go.welnext.welnnext.Fragment.AddCase;
import go.welnext.welnnext.Fragment.AppoinmentListFragment;
import go.welnext.welnnext.Fragment.CaseListFragment;
import go.welnext.welnnext.Fragment.CheckStatusFragment;
import go.welnext.welnnext.Fragment.CloseListFragment;
import go.welnext.welnnext.Fragment.DcUserList;
import go.welnext.welnnext.Fragment.UploadReport;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.R;

/**
 * Home of insurer and DC users. It opens on the case status screen, which also stores the
 * session's company list that the other screens read; the menu swaps the screen in the frame.
 */
public class MainActivity extends AppCompatActivity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Skipped on recreation, when the fragment manager has already restored the fragment on
        // show; loading again would replace it with a fresh one.
        if (savedInstanceState == null) {
            loadFragment(new CheckStatusFragment());
        }
    }

    /**
     * The replace is not added to the back stack, so Back leaves the activity instead of stepping
     * through earlier screens, and the replaced fragment is removed.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event as consumed; unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.check_status:
                loadFragment(new CheckStatusFragment());
                return true;
            case R.id.appointment_list:
                loadFragment(new AppoinmentListFragment());
                return true;
            case R.id.add_case:
                loadFragment(new AddCase());
                return true;
            case R.id.close_list:
                loadFragment(new CloseListFragment());
                return true;
            case R.id.case_list:
                loadFragment(new CaseListFragment());
                return true;
            case R.id.dc_user_list:
                loadFragment(new DcUserList());
                return true;
            case R.id.upload_report:
                loadFragment(new UploadReport());
                return true;
            case R.id.logout:
                sessionManager.logoutUser();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
