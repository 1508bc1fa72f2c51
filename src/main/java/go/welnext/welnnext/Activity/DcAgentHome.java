/*
 * Home screen for an agent, with two appointment tabs in a ViewPager, an options menu for
 * change-password and logout, and custom back handling. The SessionManager created in onCreate is
 * used by both logout and onBackPressed. While the session reports logged in, back sends the whole
 * task to the background instead of closing this screen.
 */
package go.welnext.welnnext.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import go.welnext.welnnext.Fragment.NewlyAssignCaseToAgent;
import go.welnext.welnnext.Fragment.OldAssignedCaseToAgent;
import go.welnext.welnnext.Other.SessionManager;
import go.welnext.welnnext.Other.TabAdapter;
import go.welnext.welnnext.R;

public class DcAgentHome extends AppCompatActivity {

    Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter adapter;
    SessionManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_agent_home);

        // Must exist before any menu click or back press, since both read it.
        manager = new SessionManager(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Dc Agent Home");
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        adapter = new TabAdapter(getSupportFragmentManager());

        // Tabs appear in addFragment order. setupWithViewPager builds the tabs from the adapter,
        // so the adapter must be filled and set first.
        adapter.addFragment(new NewlyAssignCaseToAgent(), "Scheduled Appointments");
        adapter.addFragment(new OldAssignedCaseToAgent(), "Completed Appointments");

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true makes the inflated menu show.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.change_password:
                // Consumes the click and only shows a long toast.
                Toast.makeText(getApplicationContext(), "soon this functionality will be available", Toast.LENGTH_LONG).show();
                return true;
            // Logout clears the session, then opens login and finishes this screen.
            case R.id.logout:
                manager.logoutUser();
                Toast.makeText(this, "Successfully sign out", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, Login_Activity.class);
                startActivity(intent);
                // Without finish, pressing back on the login screen would return to this one.
                finish();
                return true;
        }
        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) hides the whole task and keeps this screen alive rather than
        // returning to an earlier screen. Once logged out, back behaves normally.
        if(manager.isLoggedIn()){
            moveTaskToBack(true);
        }
        else {
            super.onBackPressed();
        }
    }
}
