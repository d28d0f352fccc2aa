package com.teltalor.teltalor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Thin wrapper over one private SharedPreferences file that holds the login state, user details
 * and one saved address.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "AndroidHivePref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User email (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";

    // User id (make variable public to access from outside)
    public static final String KEY_USERID = "userid";

    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_ADDRESS1 = "address1";
    public static final String KEY_ADDRESS2 = "address2";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_MOBILENUMBER = "mobilenumber";
    public static final String KEY_ADDRESSID = "addressid";

    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is shared by all methods. Each commit writes every edit made through it since
        // the last commit.
        editor = pref.edit();
    }

    /**
     * commit writes synchronously before returning, so a new activity sees the stored values
     * straight away.
     */
    public void createLoginSession(String email, String UserID){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing email in pref
        editor.putString(KEY_EMAIL, email);

        // Storing user id in pref
        editor.putString(KEY_USERID, UserID);

        // commit changes
        editor.commit();
    }

    /**
     * Parameter order differs from key order: Pincode, Mobilenumber, State, AddressID. Callers
     * must pass the values in this order.
     */
    public void createAddressSession(String FirstName, String LastName, String Address1, String Address2,String City,String Pincode,String Mobilenumber,String State,String AddressID ){
        // Storing address in pref
        editor.putString(KEY_FIRSTNAME, FirstName);
        editor.putString(KEY_LASTNAME, LastName);
        editor.putString(KEY_ADDRESS1, Address1);
        editor.putString(KEY_ADDRESS2, Address2);
        editor.putString(KEY_CITY, City);
        editor.putString(KEY_STATE, State);
        editor.putString(KEY_PINCODE, Pincode);
        editor.putString(KEY_MOBILENUMBER, Mobilenumber);
        editor.putString(KEY_ADDRESSID, AddressID);

        // commit changes
        editor.commit();
    }

    public SimpleAddress GetAddressInSession()
    {
        // Keys that were never stored come back as "", so no field is null. The argument order
        // matches createAddressSession.
        SimpleAddress objSimpleAddress = new SimpleAddress(pref.getString(KEY_FIRSTNAME, ""),
                pref.getString(KEY_LASTNAME, ""),pref.getString(KEY_ADDRESS1, ""),
                pref.getString(KEY_ADDRESS2, ""),pref.getString(KEY_CITY,""),
                pref.getString(KEY_PINCODE, ""),pref.getString(KEY_MOBILENUMBER, ""),
                pref.getString(KEY_STATE, ""),pref.getString(KEY_ADDRESSID, ""));
        return objSimpleAddress;
    }

    /**
     * Only clears the flag and the email. The user id and address stay stored, unlike logoutUser,
     * which clears everything.
     */
    public void Logout()
    {
        editor.putBoolean(IS_LOGIN, false);

        // Clearing email in pref
        editor.putString(KEY_EMAIL, "");

        // commit changes
        editor.commit();

    }

    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Login.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);


        }

    }

    /**
     * Values are null for keys that were never stored, because the default here is null, not "".
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user email
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        // user id
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear followed by commit removes every key in the file, including the address fields.
        editor.commit();

        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, Login.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String GetEmailAddress()
    {
        return pref.getString(KEY_EMAIL, "");
    }

    public int GetUserID()
    {
        // Returns 0 when no user id is stored. The stored value must be a decimal integer string,
        // or parseInt throws NumberFormatException.
        return Integer.parseInt(pref.getString(KEY_USERID, "0"));
    }
}
