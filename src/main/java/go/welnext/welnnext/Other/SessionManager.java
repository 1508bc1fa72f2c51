/*
 * Persists the signed-in user's profile and a few app-wide values in one private SharedPreferences
 * file, so they outlive the process. The constructor opens that file and creates one editor that
 * every setter reuses. Each setter stages its values on that editor and commits them together.
 * Readers query the preferences directly and get null or false for keys never written. logoutUser
 * wipes the whole file, not only the login keys, and then opens the login screen.
 */
package go.welnext.welnnext.Other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import go.welnext.welnnext.Activity.Login_Activity;

import java.util.HashMap;

public class SessionManager {

    //Shared Preferences
    SharedPreferences preferences;
    /**
     * One editor shared by all setters: staged puts stay pending until the next commit, so a put
     * without its own commit would be saved by whichever setter commits next.
     */
    SharedPreferences.Editor editor;
    Context _context;
    //Shared pref
    int PRIVATE_MODE = 0;
    //Sharedpref filename
    private static final String PREF_USER = "pref_user";
    //All key value
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE_ID = "user_type_id";
    public static final String USER_TYPE = "user_type";
    public static final String BRANCH = "branch";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String CONTACT = "contact";
    public static final String COMPANY_ID = "company_id";
    public static final String STATE_ID = "state_id";
    public static final String BUSINESS_CHANNEL = "business_channel";
    public static final String ROLE_ID = "role_id";
    public static final String SUB_ROLE_ID = "sub_role_id";
    public static final String DC_PARENT_ID = "dc_parent_id";
    public static final String FIREBASE_REG_ID = "firebase_reg_id";
    /**
     * Stored as a boolean, unlike the string profile keys, so it must be read with getBoolean.
     */
    public static final String DOCTOR_STATUS = "doctor_status";
    //   All public key
    public static final String IS_LOGIN = "is_logged_in";

    //Constructor
    public SessionManager(Context context) {
        this._context = context;
        preferences = _context.getSharedPreferences(PREF_USER, PRIVATE_MODE);
        editor = preferences.edit();
    }

    /**
     * commit writes to disk synchronously before returning, so the token is on disk once this call
     * returns.
     */
    public void storeRegIdInPref(String token) {
        editor.putString(FIREBASE_REG_ID, token);
        editor.commit();
    }

    public String getFirebaseRegId() {
        return preferences.getString(FIREBASE_REG_ID, null);
    }

    public void doctorAvailabilitySession(boolean availability) {
        editor.putBoolean(DOCTOR_STATUS, availability);
        editor.commit();
    }

    public boolean isDoctorAvailable() {
        return preferences.getBoolean(DOCTOR_STATUS, false);
    }

    /**
     * Marks the user logged in and stores all thirteen profile strings in a single commit, so
     * readers never see a half-written login. A null argument is treated by SharedPreferences as
     * removing that key, so getUserDetails later maps it to null.
     */
    public void createLoginSession(String user_id, String user_type_id, String user_type, String branch, String name,
                                   String email, String contact, String company_id, String state_id, String business_channel,
                                   String role_id, String sub_role_id, String dc_parent_id) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(USER_ID, user_id);
        editor.putString(USER_TYPE_ID, user_type_id);
        editor.putString(USER_TYPE, user_type);
        editor.putString(BRANCH, branch);
        editor.putString(NAME, name);
        editor.putString(EMAIL, email);
        editor.putString(CONTACT, contact);
        editor.putString(COMPANY_ID, company_id);
        editor.putString(STATE_ID, state_id);
        editor.putString(BUSINESS_CHANNEL, business_channel);
        editor.putString(ROLE_ID, role_id);
        editor.putString(SUB_ROLE_ID, sub_role_id);
        editor.putString(DC_PARENT_ID, dc_parent_id);

        editor.commit();

    }
    /**
     * Builds a fresh map with all thirteen profile keys on every call; a key never stored maps to
     * null rather than being absent, so callers must check values, not containsKey.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(USER_ID, preferences.getString(USER_ID, null));
        user.put(USER_TYPE_ID, preferences.getString(USER_TYPE_ID, null));
        user.put(USER_TYPE, preferences.getString(USER_TYPE, null));
        user.put(BRANCH, preferences.getString(BRANCH, null));
        user.put(NAME, preferences.getString(NAME, null));
        user.put(EMAIL, preferences.getString(EMAIL, null));
        user.put(CONTACT, preferences.getString(CONTACT, null));
        user.put(COMPANY_ID, preferences.getString(COMPANY_ID, null));
        user.put(STATE_ID, preferences.getString(STATE_ID, null));
        user.put(BUSINESS_CHANNEL, preferences.getString(BUSINESS_CHANNEL, null));
        user.put(ROLE_ID, preferences.getString(ROLE_ID, null));
        user.put(SUB_ROLE_ID, preferences.getString(SUB_ROLE_ID, null));
        user.put(DC_PARENT_ID, preferences.getString(DC_PARENT_ID, null));

        return user;
    }

    /**
     * Stores the string exactly as given under a literal key; getCompanyList reads the same
     * literal and returns null until this has run.
     */
    public void createCompanyListSession(String companyJsonArrayList) {
        editor.putString("companyList", companyJsonArrayList);
        editor.commit();
    }

    public String getCompanyList() {
        return preferences.getString("companyList", null);
    }

    /**
     * Clearing removes every key in the file, including the messaging token, doctor status and
     * company list, not just the login data.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start an activity even when it is not an
        // Activity; FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing Login_Activity in
        // that task.
        Intent i = new Intent(_context, Login_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);

    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(IS_LOGIN, false);
    }

}
