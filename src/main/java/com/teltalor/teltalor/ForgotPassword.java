/*
 * Lets a user ask for a password email. Tapping the button checks that the email field is not
 * blank and is a valid address, then starts CallSoap. CallSoap sends a SOAP ForgotPasswordEmail
 * call off the main thread and returns a three-way Boolean. Null means the call failed, true opens
 * ForgotPasswordThanks, and false shows a not-registered message. The progress dialog is shared
 * with the task: onPreExecute shows it, and onPostExecute closes it.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.shycartapp.teltalor.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgotPassword extends BaseActivity{
	Context context;
	SessionManager session;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.forgotpassword, frameLayout);
		context = getApplicationContext();
		Button btnLogin = (Button)findViewById(R.id.btnLogin);
		// Validates the entered email and requests the password email
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Context context = getApplicationContext();
				EditText EdtTxtUserName = (EditText)findViewById(R.id.EdtTxtUserName);
				String strUserName= EdtTxtUserName.getText().toString();

				// Blank input is caught before the email format check, so a field of spaces gets
				// the "enter email" message.
				if(strUserName.trim().equals(""))
				{
					CharSequence text = "Please enter email address";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				else if (!Utilities.isValidEmail(strUserName.trim())){
					CharSequence text = "Please enter valid email address";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				else
				{
					CallSoap cs = new CallSoap();
					// Validation used the trimmed text, but the text is sent as typed, including
					// any surrounding spaces.
					cs.execute(strUserName);
				}
			}

		});

	}


	public class CallSoap extends AsyncTask<String, Void, Boolean> {
		public String strUsername="";
		public final String SOAP_ACTION = "http://tempuri.org/ForgotPasswordEmail";
		public final String FORGOT_PASSWORD_EMAIL = "ForgotPasswordEmail";
		public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
		/**
		 * Read when the task is created, from the enclosing activity's resources, so the service
		 * address is set in a string resource.
		 */
		public final String SOAP_ADDRESS = getResources().getString(R.string.WSURL);

		@Override
		protected Boolean doInBackground(String... params) {
			return ForgotPasswordEmail(params[0]);
		}

		public Boolean ForgotPasswordEmail(String strEmail) {
			Object response = null;
			strUsername = strEmail;
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, FORGOT_PASSWORD_EMAIL);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("strEmail");
			pi.setValue(strEmail);
			pi.setType(String.class);
			request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);
			// Sets ksoap2 to the .NET style of encoding the request.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);
			try {
				// Runs on the background thread from doInBackground, so the network call does not
				// block the UI.
				se.call(SOAP_ACTION, envelope);
				response = envelope.getResponse();

			} catch (Exception exception) {
				// No answer is null, told apart from "not registered".
				return null;
			}
			// Boolean.valueOf is true only for the text "true", ignoring case; any other reply
			// counts as not registered.
			return Boolean.valueOf(response.toString());
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ForgotPassword.this);
			progressDialog.setTitle("ShopApp");
			progressDialog.setMessage("Sending password. Please wait...");
			// The dialog cannot be dismissed by the user, so it stays until onPostExecute closes
			// it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(Boolean isValidUser) {
			try {
				// Tested before unboxing, since a null Boolean in the else-if would throw.
				if (isValidUser == null) {
					Toast.makeText(context, "Could not reach the store. Please try again.", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
				else if (isValidUser) {
					// Dismissed before the new activity starts, so the dialog is not left over
					// this activity.
					progressDialog.dismiss();
					Intent i = new Intent(getApplicationContext(),ForgotPasswordThanks.class);

					startActivity(i);
				}
				else {
					CharSequence text = "Email address not registered yet.";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();

					progressDialog.dismiss();
				}
			}
			catch (Exception ex)
			{

				ex.printStackTrace();
			}
		}
	}
}
