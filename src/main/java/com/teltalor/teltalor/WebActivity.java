/*
 * Fetches one category name from a SOAP web service and shows it in a WebView. onCreate starts
 * CallSoap, whose onPreExecute shows a blocking progress dialog on the UI thread. doInBackground
 * makes the network call, and onPostExecute escapes the reply into a page and dismisses the
 * dialog. The dialog field is shared between the task and onDestroy.
 */
package com.teltalor.teltalor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.WebView;

import com.shycartapp.teltalor.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebActivity extends Activity {
	public Context context;
	private ProgressDialog progressDialog;
	private CallSoap cs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		cs = new CallSoap();
		cs.execute();
	}

	@Override
	protected void onDestroy() {
		// A reply still on its way is dropped with the screen, and so is its dialog.
		cs.cancel(true);
		// progressDialog is already set here, because execute() in onCreate runs onPreExecute
		// before it returns.
		progressDialog.dismiss();
		super.onDestroy();
	}

	public class CallSoap extends AsyncTask<Void, Void, String> {
		public final String SOAP_ACTION = "http://tempuri.org/GetCategoryName";
		public final String OPERATION_NAME = "GetCategoryName";
		public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
		public final String SOAP_ADDRESS = "https://www.store-service.example/categories.asmx";

		@Override
		protected String doInBackground(Void... params) {
			// The category id is fixed at 31.
			return GetCategoryName(31);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(WebActivity.this);
			progressDialog.setTitle("Northwind Newsletter");
			progressDialog
					.setMessage("Loading recent newsletter, please wait...");
			// Not cancelable, so the dialog stays until onPostExecute or onDestroy dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			WebView WebViewProductDesc = (WebView) findViewById(R.id.webView1);
			// Html.fromHtml(...).toString() reduces the reply to plain text, and htmlEncode escapes
			// what that decoded before it is wrapped in the page, so tags in the reply are not
			// passed on as markup.
			String productDescription = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
					+ TextUtils.htmlEncode(Html.fromHtml(result).toString()) + "</body></html>";
			WebViewProductDesc.getSettings().setJavaScriptEnabled(true);
			// A null base URL makes the page load as about:blank.
			WebViewProductDesc.loadDataWithBaseURL(null, productDescription, "text/html",
					Xml.Encoding.UTF_8.toString(), null);
			progressDialog.dismiss();
		}

		public String GetCategoryName(int CategoryID) {
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME);

			PropertyInfo pi;
			pi = new PropertyInfo();

			pi.setName("CategoryID");
			// The id is sent as an integer element named CategoryID.
			pi.setValue(CategoryID);
			pi.setType(Integer.class);

			request.addProperty(pi);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER12);
			// dotNet makes ksoap2 write the request in the form ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			Object response;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response = envelope.getResponse();
			} catch (Exception exception) {
				// Any failure, whether network or SOAP fault, becomes the exception text, which is
				// then shown on the page like a normal reply.
				response = exception.toString();
			}
			return response.toString();
		}
	}
}
