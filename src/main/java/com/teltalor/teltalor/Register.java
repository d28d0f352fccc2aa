/*
 * Registers a new account in two network steps started by one button. The click handler checks the
 * email and both password fields, then sends a Volley request asking the server whether the email
 * is already known, and stops with a message only when its "Result" is "true". Otherwise CallSoap
 * sends the email and password to a SOAP RegisterUser operation on a background thread and opens
 * Login once the call returns without an exception. Both steps share pDialog through hidePDialog,
 * and the entered values sit in strUserName and strPassword so the Volley callback can pass them
 * on.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Register extends BaseActivity {

    /**
     * Overwritten on every click and read later by the email-check callback; it holds the raw
     * text, not the trimmed form used in validation.
     */
    String strUserName;
    String strPassword;
    /**
     * Application context captured in onCreate, used for toasts from the click handler, the Volley
     * callback and CallSoap.onPostExecute.
     */
    static Context context = null;
    /**
     * Holds at most one dialog: the one shown during the email check, then the one
     * CallSoap.onPreExecute creates. hidePDialog clears it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates into the frame supplied by BaseActivity rather than replacing the whole content
        // view.
        getLayoutInflater().inflate(R.layout.register, frameLayout);

        ImageButton btnVwRegisterpage_btnLogin = (ImageButton) findViewById(R.id.btnVwRegisterpage_btnLogin);
        context =getApplicationContext();
        btnVwRegisterpage_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast toast;
                EditText EdtTxtUserName = (EditText) findViewById(R.id.txtVwRegisterpage_EdtTxtUserName);
                EditText EdtTxtPassword = (EditText) findViewById(R.id.txtVwRegisterpage_EdtTxtPassword);
                EditText EdtTxtConfirmPassword = (EditText) findViewById(R.id.txtVwRegisterpage_EdtTxtConfirmPassword);

                strUserName = EdtTxtUserName.getText().toString();
                strPassword = EdtTxtPassword.getText().toString();
                String strConfirmPassword = EdtTxtConfirmPassword.getText().toString();

                // Checks run in order and only the first failing one shows a toast, so an empty
                // email with empty passwords reports just the email. The empty checks trim, but
                // the match check compares untrimmed strings, so "abc" and "abc " count as
                // different.
                if (strUserName.trim().equals("")) {
                    toast = Toast.makeText(context, "Please enter email address", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (!Utilities.isValidEmail(strUserName.trim())) {
                    toast = Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (strPassword.trim().equals("")) {
                    toast = Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (strConfirmPassword.trim().equals("")) {
                    toast = Toast.makeText(context, "Please enter confirm password", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (!strConfirmPassword.equals(strPassword)) {
                    toast = Toast.makeText(context, "Passwords do not match", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    pDialog = new ProgressDialog(Register.this);
                    // Showing progress dialog before making http request
                    pDialog.setMessage("Processing... Please wait");
                    pDialog.show();

                    // Uri.encode percent-encodes the email, so characters such as @ or + reach the
                    // server as part of the search value.
                    String url = "https://www.shop.example/productlist.aspx?type=13&passcode=YOUR_PASSCODE&search=" + Uri.encode(strUserName);

                    JsonObjectRequest emailCheckReq = new JsonObjectRequest(Request.Method.POST, url, null,

                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {

                                    try {

                                        // Only the exact string "true" counts as registered;
                                        // "True", "false" or any other value lets registration go
                                        // ahead.
                                        Boolean IsRegistered = false;
                                        String strIsAvailable = response.getString("Result");
                                        Log.d("URL", strIsAvailable);
                                        if (strIsAvailable.equals("true")) {
                                            IsRegistered = true;
                                        }

                                        if (IsRegistered) {
                                            hidePDialog();
                                            Toast toast =
                                                    Toast.makeText(context, "Sorry. You are already registered. Please login to continue.", Toast.LENGTH_LONG);
                                            toast.show();
                                        } else {
                                            CallSoap cs = new CallSoap();


                                            try {
                                                // The check dialog must be dismissed before execute,
                                                // because execute runs onPreExecute at once on this
                                                // thread and stores a new dialog in pDialog;
                                                // dismissing afterwards would close the registration
                                                // dialog instead.
                                                hidePDialog();
                                                cs.execute(strUserName, strPassword);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only closes the dialog, with no message,
                            // so the user can simply click again.
                            hidePDialog();
                        }
                    });

                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(emailCheckReq);

                }
            }
        });
    }

    /**
     * The null check makes a second call do nothing, and clearing the field records that no dialog
     * is open.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * Runs RegisterUser off the main thread. RegisterUser logs exceptions and notes the failure, so
     * onPostExecute opens Login only when the call went through.
     */
    public class CallSoap extends AsyncTask<Object, Void, Void> {
        /**
         * SOAP action header value, built from the namespace plus the operation name.
         */
        public final String SOAP_ACTION = "http://tempuri.org/RegisterUser";
        public boolean failed;
        public final String REGISTER_USER = "RegisterUser";
        public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        /**
         * Read from the enclosing activity's resources each time a CallSoap is constructed, so the
         * endpoint comes from the WSURL string resource.
         */
        public final String SOAP_ADDRESS = getResources().getString(R.string.WSURL);

        @Override
        protected Void doInBackground(Object... params) {
            // params[0] is the email and params[1] the password, in the order given to execute.
            RegisterUser(params[0], params[1]);
            return null;
        }

        public void RegisterUser(Object strEmail, Object strPassword) {
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, REGISTER_USER);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("strEmail");
            // String.valueOf turns a null argument into the text "null" rather than throwing.
            pi.setValue(String.valueOf(strEmail));
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("strPassword");
            pi2.setValue(String.valueOf(strPassword));
            pi2.setType(String.class);
            request.addProperty(pi2);

            // SOAP 1.2 envelope; dotNet makes ksoap2 encode the request in the form .NET services
            // expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);
            try {
                // The response body is never read, so any call that returns without throwing
                // counts as success.
                se.call(SOAP_ACTION, envelope);
            } catch (Exception ex) {
                Log.d("Register Exception", ex.toString());
                failed = true;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Register.this);
            pDialog.setTitle("Teltalor");
            pDialog.setMessage("Registering your information. Please wait...");
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void params) {
            try {
                hidePDialog();
                // failed is set in doInBackground; AsyncTask makes that write visible here on the
                // main thread.
                if (failed) {
                    Toast.makeText(context, "Sorry. Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(Register.this, Login.class);
                intent.putExtra("key", "reg");
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
