/*
 * Finishes a placed order. It empties the local cart database, then asks the SOAP service to send
 * the confirmation email for the order id from the launching intent, showing a blocking dialog
 * while the call runs. The cart is cleared again when the task finishes, whether or not the email
 * went out.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.shycartapp.teltalor.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OrderThanks extends BaseActivity {

	private ProgressDialog progressDialog;
	/**
	 * Stays 0 when the intent has no extras, and in that case no email call is made.
	 */
	int PurchaseOrderID = 0;
	

    
    	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		getLayoutInflater().inflate(R.layout.orderthanks, frameLayout);
	    CartDatabaseHandler dbHelper = new CartDatabaseHandler(
					getApplicationContext());
			dbHelper.ClearAll();
			
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		     String strPurchaseOrderID= extras.getString("OrderID");
		     // The "OrderID" extra must hold integer text; the value is boxed and passed to the
		     // task as an Object.
		     PurchaseOrderID = Integer.valueOf(strPurchaseOrderID);
		     CallSoap cs = new CallSoap();
			 cs.execute(PurchaseOrderID);
		     
		}	
	}
	
	
	public class CallSoap extends AsyncTask<Object, Void, Void> {

		public final String SOAP_ACTION = "http://tempuri.org/SendEmailForOrder";
		public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
		public final String SEND_ORDER_PLACED_EMAIL = "SendEmailForOrder";
	    public final String SOAP_ADDRESS = getResources().getString(R.string.WSURL); 
		/**
		 * Set on the worker thread when the call throws, and read in onPostExecute, which
		 * AsyncTask runs after doInBackground has returned.
		 */
		public boolean failed;
		
		
		
		protected Void doInBackground(Object... strparams) {
			
			// Rebuilds the int from the boxed value's text; for example Integer 123 becomes "123"
			// and then 123.
			SendOrderPlacedEmail(Integer.valueOf(strparams[0].toString()));
			return null;
		}
		
		public void SendOrderPlacedEmail(int PurchaseOrderID) {

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, SEND_ORDER_PLACED_EMAIL);
			
    		PropertyInfo pi = new PropertyInfo();
            pi.setName("purchaseOrderID");
            pi.setValue(PurchaseOrderID);
            pi.setType(Integer.class);
            request.addProperty(pi);        	
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE as = new HttpTransportSE(SOAP_ADDRESS);
			try {
				// The response body is never read; only an exception counts as a failure.
				as.call(SOAP_ACTION, envelope);
			} catch (Exception e) {
				failed = true;
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(OrderThanks.this);
			progressDialog.setTitle("Teltalor");
			progressDialog.setMessage("Sending order confirmation Email. Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Void params) {
			try {
				progressDialog.dismiss();
				// The toast only reports the failure; the cart is cleared below in either case.
				if (failed)
					Toast.makeText(getApplicationContext(), "Sorry. The order confirmation email could not be sent.", Toast.LENGTH_LONG).show();
				CartDatabaseHandler dbHelper = new CartDatabaseHandler(
						getApplicationContext());
				dbHelper.ClearAll();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
