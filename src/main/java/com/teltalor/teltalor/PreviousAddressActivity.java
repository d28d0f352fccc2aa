/*
 * Shows the signed-in user's saved delivery addresses in a list. onCreate inflates its layout into
 * the base activity's frame, binds a list adapter to addressList, shows a progress dialog and
 * queues a Volley request keyed by the user ID from SessionManager on the shared AppController
 * queue. The response listener turns each object of the "Table" array into a SimpleAddress
 * appended to addressList, or reveals an empty-list label when the array is empty, then tells the
 * adapter to redraw. hidePDialog is called on success, on error and in onDestroy, and its null
 * check makes repeated calls harmless.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.adater.CustomPreviousAddressItemsListAdapter;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousAddressActivity extends BaseActivity {

    private ProgressDialog pDialog;
    /**
     * The adapter is built on this same list instance, so appending here and calling
     * notifyDataSetChanged is what refreshes the screen; replacing the list object would leave the
     * adapter showing the old one.
     */
    private ArrayList<SimpleAddress> addressList = new ArrayList<SimpleAddress>();
    Context context;
    private static final String TAG_FIRSTNAME = "firstname";
    private static final String TAG_lastname = "lastname";
    private static final String TAG_address1 = "address1";
    private static final String TAG_address2 = "address2";
    private static final String TAG_city = "city";
    private static final String TAG_state = "state";
    private static final String TAG_pincode = "pincode";
    private static final String TAG_mobilenumber = "mobilenumber";
    private static final String TAG_addressID = "id";
    private static final String TAG_PRODUCTSLIST = "Table";
    private CustomPreviousAddressItemsListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is inflated into the inherited frameLayout rather than set with
        // setContentView, so the base activity's surrounding layout stays in place.
        getLayoutInflater().inflate(R.layout.activity_previousaddress, frameLayout);
        context = this.getApplicationContext();
        ListView list;
        list = (ListView) findViewById(R.id.list);
        adapter = new CustomPreviousAddressItemsListAdapter(getApplicationContext(), PreviousAddressActivity.this, addressList);
        list.setAdapter(adapter);
        pDialog = new ProgressDialog(PreviousAddressActivity.this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading your previous Addresses...");
        pDialog.show();
        SessionManager objSessionManager = new SessionManager(context);
        int userid = objSessionManager.GetUserID();
        String url = "https://www.store.example/productlist.aspx?type=10&passcode=YOUR_PASSCODE&id=" + userid;
        // The body is null; the request type and user ID travel in the query string, and the reply
        // must be a JSON object.
        JsonObjectRequest addressesReq = new JsonObjectRequest(Request.Method.POST, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The dialog is dismissed before parsing so it disappears even if parsing throws.
                hidePDialog();
                try {

                    JSONArray Jarray = response.getJSONArray(TAG_PRODUCTSLIST);


                    if (Jarray.length() > 0) {
                        Log.d("PrevAdd", "Inside If");
                        for (int i = 0; i < Jarray.length(); i++) {

                            JSONObject c = Jarray.getJSONObject(i);
                            // getString throws JSONException on a missing key, which jumps to the
                            // catch and skips this row and every later one, while rows already
                            // added stay in the list.
                            String firstname = c.getString(TAG_FIRSTNAME);
                            String lastname = c.getString(TAG_lastname);

                            String address1 = c.getString(TAG_address1);
                            String address2 = c.getString(TAG_address2);
                            String city = c.getString(TAG_city);
                            String state = c.getString(TAG_state);
                            String mobilenumber = c.getString(TAG_mobilenumber);
                            String pincode = c.getString(TAG_pincode);
                            String addressID = c.getString(TAG_addressID);

                            // Arguments follow SimpleAddress's constructor order, where pincode
                            // and mobilenumber come before state, not the order the keys were
                            // read.
                            SimpleAddress objSimpleAddress = new SimpleAddress(firstname, lastname, address1, address2, city, pincode, mobilenumber, state, addressID);
                            addressList.add(objSimpleAddress);
                        }
                    } else {
                        Log.d("PrevAdd", "Inside Else");
                        // An empty array shows this label; the error path never does, so a failed
                        // request leaves a blank list.
                        TextView lblEmptyCart = (TextView) findViewById(R.id.lblEmptyCart_ViewCartPage);
                        lblEmptyCart.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after a JSONException as well, so any rows parsed before the failure
                // still appear.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a log entry is written and the dialog is
                // hidden; addressList stays as it was.
                VolleyLog.d("Err", "Error: " + error.getMessage());
                hidePDialog();

            }
        });


        AppController.getInstance().addToRequestQueue(addressesReq);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the activity closes before a response or error arrives.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Clearing the field turns later calls, such as the listener firing after onDestroy,
            // into no-ops.
            pDialog = null;
        }
    }
}
