/*
 * Signs a shopper in against a SOAP web service in two chained background calls, then opens the
 * cart page. Tapping the login button checks the email and password fields on the device. CallSoap
 * then asks the service whether the pair is valid, and only a true answer starts CallSoapUserID.
 * That task fetches the numeric user id for the email, saves email and id in the session and
 * starts ViewCartPage. The progress dialog field is shown by the first task and dismissed by
 * whichever task ends the chain, and the context and session fields must be set before the tasks
 * read them.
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
import android.widget.ImageButton;
import android.widget.Toast;

import com.shycartapp.teltalor.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login extends BaseActivity {

	/**
	 * Created only when the credential check returns true, and read by
	 * CallSoapUserID.onPostExecute to save the login, so that task must run after CallSoap has set
	 * it.
	 */
	SessionManager session;
	/**
	 * Application context set in onCreate and used by both tasks for their toasts.
	 */
	Context context;
	/**
	 * Shared by both tasks: CallSoap shows it, and on a valid login it stays open across the
	 * second call until the user id lookup finishes.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.login, frameLayout);
		
		context = getApplicationContext();
		// An optional "key" extra says why the screen was opened: "shipping" from checkout or
		// "reg" after registering, each with its own toast text.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			if(b.containsKey("key"))
			{
				String strIntentValues = getIntent().getStringExtra("key");
				String strMsg = "";
				if(strIntentValues.equals("shipping"))
					strMsg = "Please login /register to check out";
				if(strIntentValues.equals("reg"))
					strMsg = "Registration Successful! Please login to continue.";
				Toast toast = Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG);
    			toast.show();					
			}
		}

		
		ImageButton btnLogin = (ImageButton)findViewById(R.id.btnLogin);
		ImageButton btnLoginpage_Signup = (ImageButton)findViewById(R.id.btnLoginpage_Signup);
		Button btnForgotPassword = (Button)findViewById(R.id.btnForgotPassword);
		 
        btnLoginpage_Signup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent i = new Intent(getApplicationContext(), Register.class);
		    	startActivity(i);
				
			}
		}); 
        
        
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent i = new Intent(getApplicationContext(), ForgotPassword.class);
		    	startActivity(i);
				
			}
		});
        
		
		
        
        btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   Context context = getApplicationContext();
				   EditText EdtTxtUserName = ((EditText) findViewById(R.id.EdtTxtUserName));
				   EditText EdtTxtPassword = ((EditText) findViewById(R.id.EdtTxtPassword));
				   
				    
				   String strUserName = EdtTxtUserName.getText().toString();
				   String strPassword = EdtTxtPassword.getText().toString();
				   // Checks run in order and stop at the first failure: blank email, then blank
				   // password, then email format, so an empty field never reaches the format
				   // check. Values are trimmed only for the checks; the untrimmed text is what
				   // gets sent.
				   if(strUserName.trim().equals(""))
				   {
		    			Toast toast = Toast.makeText(context, "Please enter email address", Toast.LENGTH_SHORT);
		    			toast.show();					
						   
				   }
				   else if(strPassword.trim().equals(""))
				   {
		    			Toast toast = Toast.makeText(context, "Please enter password", Toast.LENGTH_SHORT);
		    			toast.show();					
						   
				   }
				   else if(!Utilities.isValidEmail(strUserName.trim()))
				   {
		    			Toast toast = Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT);
		    			toast.show();					
				   }
				   else
				   {
					    CallSoap cs = new CallSoap();
						 cs.execute(strUserName,strPassword);
				   }
				
			}
		});

	}
	/**
	 * Asks the service whether an email and password match, with three outcomes: true for valid,
	 * false for rejected, and null when the call itself failed.
	 */
	public class CallSoap extends AsyncTask<String, Void, Boolean> {

		public String strUsername = "";
		public final String SOAP_ACTION = "http://tempuri.org/IsValidUser";
		public final String IS_VALID_USER = "IsValidUser";
		public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
		/**
		 * Read from the activity's resources when the task object is created on the UI thread,
		 * before execute runs.
		 */
		public final String SOAP_ADDRESS = getResources().getString(R.string.WSURL); 

		protected Boolean doInBackground(String... strparams) {
			// Expects exactly two params in this order: email, then password.
			return IsValidUser(strparams[0], strparams[1]);
		}

		public Boolean IsValidUser(String strEmail, String strPassword) {

			// Kept so onPostExecute can hand the same email to the user id lookup.
			strUsername = strEmail;
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					IS_VALID_USER);
			
    		PropertyInfo pi = new PropertyInfo();
            pi.setName("strEmail");
            pi.setValue(strEmail);
            pi.setType(String.class);
            request.addProperty(pi);		
            
            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("strPassword");
            pi2.setValue(strPassword);
            pi2.setType(String.class);
            request.addProperty(pi2);		
            
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);
			// Switches ksoap2 to its .NET-style serialization for the two named parameters.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE as = new HttpTransportSE(SOAP_ADDRESS);
			Object response;
			try {
				as.call(SOAP_ACTION, envelope);
				response = envelope.getResponse();
			} catch (Exception e) {
				// No answer is null, told apart from a wrong email or password.
				return null;
			}
			// Only text reading "true" in any letter case gives true. For example "True" gives
			// true, while "false", "0" or any other text counts as a rejected login.
			return Boolean.valueOf(response.toString());
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Login.this);
			progressDialog.setTitle("Teltalor");
			progressDialog.setMessage("Logging you in. Please wait...");
			// The user cannot dismiss the dialog; it stays until one of the tasks dismisses it.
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

				// The null and false branches each end the chain and must dismiss the dialog
				// themselves. The true branch leaves it open for CallSoapUserID.
				if(isValidUser == null)
				{
					Toast.makeText(context, "Could not reach the store. Please try again.", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
				else if(isValidUser)
				{			
				session = new SessionManager(context);
				 CallSoapUserID csUserID = new CallSoapUserID();
				 csUserID.execute(strUsername);
				}
				else
				{
	    			Toast toast = Toast.makeText(context, "Invalid Email address / password", Toast.LENGTH_LONG);
	    			toast.show();			
	    			progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Second step of the login: looks up the numeric user id for an email already confirmed valid,
	 * then records the session and opens the cart.
	 */
	public class CallSoapUserID extends AsyncTask<String, Void, Integer> {

		public final String SOAP_ACTION = "http://tempuri.org/GetUserIDByEmail";
		public final String GET_USERID_BY_EMAIL = "GetUserIDByEmail";
		public String strEmail = "";
		
	    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	    public final String SOAP_ADDRESS = getResources().getString(R.string.WSURL);

		protected Integer doInBackground(String... strparams) {
			return GetUserIDByEmail(strparams[0]);
		}

		public int GetUserIDByEmail(String strEmail) {

    		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,GET_USERID_BY_EMAIL);
    		PropertyInfo pi = new PropertyInfo();
            pi.setName("strEmail");
            pi.setValue(strEmail);
            pi.setType(String.class);
            request.addProperty(pi);
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
    		envelope.dotNet = true;
    		envelope.setOutputSoapObject(request);
    		HttpTransportSE as = new HttpTransportSE(SOAP_ADDRESS);
			Object response;
			try {
				as.call(SOAP_ACTION, envelope);
				response = envelope.getResponse();
			} catch (Exception e) {
				// 0 is no user id: onPostExecute logs nobody in.
				return 0;
			}
			// Set only after a successful call. On failure strEmail stays empty, and the 0 result
			// keeps onPostExecute from using it.
			this.strEmail = strEmail;
			return Integer.parseInt(response.toString());
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Integer userID) {
			try {
				// Closes the dialog that CallSoap opened, on every outcome of the lookup.
				progressDialog.dismiss();
				if (userID == 0) {
					Toast.makeText(context, "Could not log you in. Please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				// The id is stored as text. For example, a response of "42" is parsed to 42 and
				// saved as "42" together with the email.
				session.createLoginSession(strEmail, String.valueOf(userID));
				Intent i = new Intent(getApplicationContext(), ViewCartPage.class);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
    
	
	
}
