/*
 * Collects a shipping address and payment mode, checks the form on the device, and places the
 * order through remote services. onCreate sends a logged-out user to Login with the key
 * "shipping", fills the state and payment spinners, and wires the place-order button. A tap shows
 * a progress dialog, disables the button, and checks the fields in a fixed order, stopping at the
 * first failure. For cash on delivery, a Volley request first asks whether the pin code is served.
 * Otherwise, or once that check passes, CallSoap creates the order, adds each cart line and
 * updates the cart off the UI thread, and onPostExecute opens the next screen or re-enables the
 * button.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The form is hosted inside BaseActivity's frameLayout, and the order state lives in fields that
 * the click handler, the Volley callbacks and CallSoap all share.
 */
public class ShippingAddress extends BaseActivity {
	SessionManager session;
	/**
	 * Both are set on each tap; PaymentMode is 1 for online payment and 2 for cash on delivery,
	 * and it is read again in onPostExecute to choose the next screen.
	 */
	int userid,PaymentMode;
	/**
	 * The edit texts are looked up again on every tap, and their text is copied into the str
	 * fields, which CallSoap then receives.
	 */
	EditText EdtTxtFirstName,EdtTxtLastName,EdtTxtAddress,EdtTxtLandmark,EdtTxtCity,EdtTxtPincode,EdtTxtMobileNumber;
	String strFirstName,strLastName,strAddress,strLandmark,strCity,strPincode,strMobileNumber,strState;
	private ProgressDialog pDialog;
	/**
	 * Reset to false before each pin-code check; only a "True" result from the server sets it to
	 * true.
	 */
	static Boolean IsAvailable; 
	/**
	 * Holds the application context so that toasts can be shown from onPostExecute and the network
	 * callbacks.
	 */
	static Context context;
	/**
	 * Order matters: the layout must be inflated before any findViewById, and both spinners must
	 * have adapters before the button can read their selections.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	 
	    // The layout is inflated into the frameLayout from BaseActivity, so the form sits inside
	    // that activity's shared frame.
	    getLayoutInflater().inflate(R.layout.entershippingaddress, frameLayout);
	   SessionManager session1 = new SessionManager(getApplicationContext());
	   // Starting Login does not end onCreate, so the form is still built behind the Login screen.
	   if(!session1.isLoggedIn()){
			Bundle b = new Bundle();
			Intent myintent = new Intent(getApplicationContext(),Login.class);
			myintent.putExtra("key","shipping");
			myintent.putExtras(b);
			startActivity(myintent);
		}
	   
	   // Used when a cart line is drop-shipped, so that cash on delivery cannot be chosen.
	   String[] itemsPPDOnly = new String[] {"Online Payment"};
	    String[] items = new String[]{"Online Payment", "Cash On Delivery"};
	    
	    context=getApplicationContext();
	    Spinner spinner = (Spinner) findViewById(R.id.spinnerStates);
	    // The state names come from the Arr_States array resource, and the selected text is sent
	    // to the service as typed there.
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.Arr_States, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    final Spinner spinner2 = (Spinner) findViewById(R.id.spinnerPaymentMode);
	    ArrayAdapter<String> adapter2;
	    
	    // Reads the local cart database synchronously before the payment choices are shown; an
	    // empty cart counts as having no drop shipment.
	    boolean containsAnyDropShipment= ContainsDropShipment();
	    if(containsAnyDropShipment== false) {
	    	adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_item, items);
		    
	    }
	    else
	    {
	    	adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_item, itemsPPDOnly);
		    
	    }
	    
	    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner2.setAdapter(adapter2);
	    
	    
		if (session1.isLoggedIn()) {
			  
	      	  
	  	} else {
			Bundle b = new Bundle();
			Intent myintent = new Intent(getApplicationContext(),Login.class);
			myintent.putExtra("key","shipping");
			myintent.putExtras(b);
			startActivity(myintent);
	   }
		
	  
		
		final ImageButton btnPlaceOrder =  (ImageButton) findViewById(R.id.btnPlaceOrder);
		 btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is made for each tap; hidePDialog dismisses it on each path that
				// ends the attempt.
				pDialog = new ProgressDialog(ShippingAddress.this);
				pDialog.setMessage("Processing... Please wait");
				pDialog.show();
				// Disabling the button stops a second order from being sent while one is in
				// flight; each validation failure, a failed pin check and a failed order turn it
				// back on.
				btnPlaceOrder.setEnabled(false);
				btnPlaceOrder.setClickable(false);
				Context context = getApplicationContext();
				 SessionManager ssn = new SessionManager(context);
				 // The user ID is read from the session at tap time, not at onCreate.
				 userid = ssn.GetUserID(); 
				 
				 EdtTxtFirstName = (EditText) findViewById(R.id.EdtTxtFirstName);
				 EdtTxtLastName = (EditText) findViewById(R.id.EdtTxtLastName);
				 EdtTxtAddress = (EditText) findViewById(R.id.EdtTxtAddress);
				 EdtTxtLandmark = (EditText) findViewById(R.id.EdtTxtLandmark);
				 EdtTxtCity = (EditText) findViewById(R.id.EdtTxtCity);
				 final Spinner spinner1 = (Spinner) findViewById(R.id.spinnerStates);
				 EdtTxtPincode = (EditText) findViewById(R.id.EdtTxtPincode);
				 EdtTxtMobileNumber = (EditText) findViewById(R.id.EdtTxtMobileNumber);
				 // The position is zero-based, so adding one gives 1 for "Online Payment" and 2
				 // for "Cash On Delivery"; the drop-shipment list has only position 0, so it
				 // always gives 1.
				 PaymentMode = spinner2.getSelectedItemPosition();
				  PaymentMode=PaymentMode+1;
				  
				  
				  // The strings keep any spaces the user typed, and that text is what gets sent to
				  // the service.
				  strFirstName=EdtTxtFirstName.getText().toString();
				  strLastName=EdtTxtLastName.getText().toString();
				  strAddress=EdtTxtAddress.getText().toString();
				  strLandmark=EdtTxtLandmark.getText().toString();
				  strCity=EdtTxtCity.getText().toString();
				  // The state comes from the spinner, so it needs no empty check.
				  strState=spinner1.getSelectedItem().toString();
				  strPincode=EdtTxtPincode.getText().toString();
				  strMobileNumber=EdtTxtMobileNumber.getText().toString();
				  
				  // Checks run top to bottom and only the first failure is reported; an entry of
				  // only spaces counts as empty here.
				  if(strFirstName.trim().equals("")) {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter first name",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtFirstName.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        		 
		   	        	 }
				  else	if(strLastName.trim().equals("")) {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter last name",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtLastName.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        		 
		   	        	 }
					
				  else if(strAddress.trim().equals("")) 
		   	        	 {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter address",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtAddress.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        	 }
				  else if(strLandmark.trim().equals("")) 
		   	        	 {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter land mark",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtLandmark.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        	 }
				  else if(strCity.trim().equals("")) 
		   	        	 {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter city",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtCity.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        	 }
				  else if(strPincode.trim().equals("")) 
		   	        	 {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter pin code",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtPincode.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        	 }
				  else if(!isValidPinCode(strPincode)) 
		   	        {
					  // Only the length of the untrimmed text is tested: "560001" passes, "56001"
					  // fails, and a space counts toward the six.
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter 6 digit pin code",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtPincode.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        }
				  else if(strMobileNumber.trim().equals("")) 
		   	        	 {
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter mobile number",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtMobileNumber.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        	 }
				  
				  
		   	        	 
				  else if(!isValidMobile(strMobileNumber)) 
		   	        {
					  // Same rule as the pin code but with ten characters: "9876543210" passes,
					  // "98765" fails.
					  hidePDialog();
		   	        		Toast toast = Toast.makeText(context,"Please enter valid 10 digit mobile number",Toast.LENGTH_LONG);
						 	toast.show();
						 	EdtTxtMobileNumber.requestFocus();
						 	btnPlaceOrder.setEnabled(true);
						 	btnPlaceOrder.setClickable(true);
		   	        }
				  
				 
				 
				  else if(PaymentMode==2) {
					  
					  // The typed pin code goes straight into the query string as the id value.
					  String url="https://www.shop.example/productlist.aspx?type=11&id="+strPincode;
				         IsAvailable= false;
				   		
				   	 // The request body is null, and Volley runs both listeners on the main
				   	 // thread, so they can touch views and toasts directly.
				   	 JsonObjectRequest pinCodeReq = new JsonObjectRequest(Request.Method.POST, url,null,
				   		        new Response.Listener<JSONObject>() {

				   		            @Override
				   		            public void onResponse(JSONObject response) {
				   		                try {
				   		                    // Parsing json object response
				   		                    // response will be a json object
				   		                	String res=response.getString("Result");
				   		                	
				   		                	// The match is exact and case-sensitive, so "true",
				   		                	// "False" or any other text counts as not available.
				   		                	if(res.equals("True"))
				   		                	{
				   		                		IsAvailable= true;
				   		                	}
				   		                	else
				   		                	{
				   		                		IsAvailable= false;
				   		                	}
				   		                	if(!IsAvailable)
				   		                	{
				   		                		hidePDialog();
				   		                		Toast toast = Toast.makeText(context,"Sorry. Cash on Delivery is not available for your pin code",Toast.LENGTH_LONG);
									   		 	toast.show();
									   		    EdtTxtPincode.requestFocus();
									   		    btnPlaceOrder.setEnabled(true);
					 						 	btnPlaceOrder.setClickable(true);
				   		                	}
				   		                	else
				   		                	{
				   		                		// A new CallSoap is made each time because an
				   		                		// AsyncTask instance can be executed only once.
				   		                		CallSoap cs = new CallSoap();
				   		            				cs.execute(userid,strFirstName,strLastName,strAddress,strLandmark,strCity,strState,strPincode,strMobileNumber,PaymentMode);
				   		                	}
				   		                    
				   		                } catch (JSONException e) {
				   		                    // A response with no string "Result" ends here, and
				   		                    // only the stack trace is printed.
				   		                    e.printStackTrace();
				   		                }
				   		            }
				   		        }, new Response.ErrorListener() {

				   		    @Override
				   		    public void onErrorResponse(VolleyError error) {
				   		    	// A network or server error ends the attempt the same way a
				   		    	// validation failure does, so the user can tap again.
				   		    	hidePDialog();
				   		    	Toast toast = Toast.makeText(context,"Sorry. Could not check your pin code. Please try again",Toast.LENGTH_LONG);
				   		    	toast.show();
				   		    	btnPlaceOrder.setEnabled(true);
				   		    	btnPlaceOrder.setClickable(true);
				   		    }
				   		});

				   	 // The request joins the app-wide Volley queue and onClick returns at once;
				   	 // the order continues only inside the response callback.
				   	 AppController.getInstance().addToRequestQueue(pinCodeReq);
				   	    
				   	        	 }
				 
				   	      
						
				  else {
					 	
		   	        	// Online payment skips the pin-code check. The argument order here must
		   	        	// match the indexes that doInBackground reads.
		   	        	CallSoap cs = new CallSoap();
		   	        	cs.execute(userid,strFirstName,strLastName,strAddress,strLandmark,strCity,strState,strPincode,strMobileNumber,PaymentMode);
				  }
			}
		});
		 
		
		 	 
		 
		
		 
	}
	
	
	/**
	 * Only the length is tested, so the characters are not checked to be digits.
	 */
	private boolean isValidMobile(String phone) {
	    boolean result= false;
	    if(phone.length() == 10) {
	        result= true;
	    }
	    return result;
	}
	private boolean isValidPinCode(String pinCode) {
	    boolean result= false;
	    if(pinCode.length() == 6) {
	        result= true;
	    }
	    return result;
	}
	
	/**
	 * Returns true as soon as any cart row has IsDropShipment equal to 1; later rows cannot set it
	 * back to false.
	 */
	private boolean ContainsDropShipment()
	{
		boolean HasDropShipment=false;
		CartDatabaseHandler db = new CartDatabaseHandler(getApplicationContext());
    	 
      // Reading all Products
          List<Cart> carts = db.getAllCarts();       

          for (Cart cn : carts) {
        	  
              int IsDropShipment=cn.getIsDropShipment(); //1 dropshipment
              if(IsDropShipment==1){
            	  HasDropShipment = true;
              }
              }
     return HasDropShipment;       
	}
	/**
	 * Setting the dialog to null after dismissing it makes a repeat call a no-op.
	 */
	private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
	/**
	 * Runs the order steps in sequence off the UI thread: create the order, add each cart line,
	 * then update the cart. It returns the new purchase order ID, or 0 when a step fails.
	 */
	public class CallSoap extends AsyncTask<Object, Void, Integer> {
  
		  /**
		   * The four strings name the web methods; each one is both the SOAP element name and the
		   * suffix of the SOAPAction.
		   */
		  public final String ADD_PURCHASE_ORDER = "AddPurchaseOrder";
		  public final String ADD_PURCHASE_ORDER_ITEM = "AddPurchaseOrderItem";
		  public final String UPDATE_CART = "UpdateCart";
		  public final String SEND_ORDER_PLACED_EMAIL = "SendEmailForOrder";
		  public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
		  /**
		   * 0 is the failure value throughout: CreatePurchaseOrder, doInBackground and
		   * onPostExecute all read 0 as "no order".
		   */
		  public int PurchaseOrderID=0;
		  public final String SOAP_ADDRESS = "https://www.shop.example/categories.asmx"; 
		  //web service address
		  
		  @Override
		  protected void onPreExecute() {
		   
		  }
		  @Override
		  protected void onProgressUpdate(Void... values) {}
		  /**
		   * params arrive as Objects in the execute order: user ID, first name, last name,
		   * address, landmark, city, state, pin code, mobile and payment mode; the two ints are
		   * rebuilt with toString and parseInt.
		   */
		  @SuppressWarnings("unused")
		  @Override
		  protected Integer doInBackground(Object... params) {
		   
			 
				  PurchaseOrderID=CreatePurchaseOrder(Integer.parseInt(params[0].toString()),
	        			   params[1].toString(),params[2].toString(),params[3].toString(),params[4].toString(),params[5].toString(),params[6].toString(),params[7].toString(),params[8].toString(),Integer.parseInt(params[9].toString()));
				  // If creation fails, no items are sent and the cart is not updated.
				  if (PurchaseOrderID == 0)
					  return 0;
			  
				  CartDatabaseHandler db = new CartDatabaseHandler(getApplicationContext());
		    	  List<Cart> carts = db.getAllCarts();       
		    	  // An empty cart leaves this true, so an order with no lines still goes on to
		    	  // UpdateCart.
		    	  boolean AllAdded = true;
		          // Lines are sent one at a time in the order the database returns them, and the
		          // first failure stops the loop.
		          for (Cart cn : carts) {
		        	  int ProductID=cn.getProductID();
		              int ProductQty=cn.getProductQty();
		              String ProductSize=cn.getProductSize();
		              String ProductColor=cn.getProductColour();
		              if (!AddItemToOrder(PurchaseOrderID,ProductID,ProductQty,ProductSize,ProductColor)) {
		            	  AllAdded = false;
		            	  break;
		              }
		          }
		          // The cart database is closed only after every line has been read and sent, or one
		          // has failed.
		          db.close();
		          Log.d("Purchase Order ID",String.valueOf(PurchaseOrderID));
		          // Short-circuiting means UpdateCart is called only when every line was added;
		          // either failure makes the task return 0.
		          if (!AllAdded || !UpdateCart(PurchaseOrderID))
		        	  return 0;
		          
			
			  
			  // Reached only when all three steps succeed, so the ID here is never 0 unless the
			  // server itself returned 0.
			  return PurchaseOrderID;
		   
		  }
		  //CreatePurchaseOrder method calls the method in WebService to Save user entered details
		 public int CreatePurchaseOrder(int userid, String strFirstName2, String strLastName2, String strAddress2, String strLandmark2, String strCity2, String strState, String strPinCode, String strMobileNumber2, int PaymentMode)
		  {
			//create request
			   SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,ADD_PURCHASE_ORDER);
			   //create property which can be used to pass values to Webmethod
			   Log.d("Payment Mode",String.valueOf(PaymentMode));
			   // Each property name must match the web method's parameter name; the landmark goes
			   // out as "address2" and the state is added last as "statename".
			   PropertyInfo pi=new PropertyInfo();
			   pi.setName("userid");
			   pi.setValue(userid);
			   pi.setType(Integer.class);
			   request.addProperty(pi);
			   PropertyInfo pi2=new PropertyInfo();
			   pi2.setName("firstname");
			   pi2.setValue(strFirstName2);
			   pi2.setType(String.class);
			   request.addProperty(pi2);
			   PropertyInfo pi3=new PropertyInfo();
			   pi3.setName("lastname");
			   pi3.setValue(strLastName2);
			   pi3.setType(String.class);
			   request.addProperty(pi3);
			   PropertyInfo pi4=new PropertyInfo();
			   pi4.setName("address1");
			   pi4.setValue(strAddress2);
			   pi4.setType(String.class);
			   request.addProperty(pi4);
			   PropertyInfo pi5=new PropertyInfo();
			   pi5.setName("address2");
			   pi5.setValue(strLandmark2);
			   pi5.setType(String.class);
			   request.addProperty(pi5);
			   PropertyInfo pi6=new PropertyInfo();
			   pi6.setName("city");
			   pi6.setValue(strCity2);
			   pi6.setType(String.class);
			   request.addProperty(pi6);
			   PropertyInfo pi7=new PropertyInfo();
			   pi7.setName("pincode");
			   pi7.setValue(strPinCode);
			   pi7.setType(String.class);
			   request.addProperty(pi7);
			   PropertyInfo pi8=new PropertyInfo();
			   pi8.setName("mobilenumber");
			   pi8.setValue(strMobileNumber2);
			   pi8.setType(String.class);
			   request.addProperty(pi8);
			   PropertyInfo pi9=new PropertyInfo();
			   pi9.setName("paymentmode");
			   pi9.setValue(PaymentMode);
			   pi9.setType(Integer.class);
			   request.addProperty(pi9);
			   PropertyInfo pi10=new PropertyInfo();
			   pi10.setName("statename");
			   pi10.setValue(strState);
			   pi10.setType(String.class);
			   request.addProperty(pi10);
			   Log.d("Payment Mode","Added all properties");
			   // A SOAP 1.2 envelope with the ksoap2 dotNet switch on, which shapes the XML the
			   // way .NET web services expect; the other three calls build theirs the same way.
			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
		   
			   HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		   
			   Object response = null;
			   try {
			   // The SOAPAction is the namespace followed by the method name, so the two constants
			   // must stay in step with the service.
			   androidHttpTransport.call(WSDL_TARGET_NAMESPACE + ADD_PURCHASE_ORDER, envelope);
			   response = envelope.getResponse();
			   } catch (Exception exception) {
			   // Any transport, fault or parsing exception becomes 0, the same value the caller
			   // treats as failure.
			   Log.d("Response String",exception.toString());
			   return 0;
			   }
			   Log.d("Response String",response.toString());
			   // The reply text is read as a whole number, so a reply of "1234" becomes order ID
			   // 1234.
			   return (Integer.valueOf(response.toString()));
		   
			  }
		 
		 /**
		  * Returns true whenever the call completes without an exception; the reply value is
		  * fetched but not inspected.
		  */
		 public boolean AddItemToOrder(int purchaseorderid, int productid, int quantity, String size, String color)
		  {
			//create request
			   SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,ADD_PURCHASE_ORDER_ITEM);
			   //create property which can be used to pass values to Webmethod
			   PropertyInfo pi=new PropertyInfo();
			   pi.setName("purchaseorderid");
			   pi.setValue(purchaseorderid);
			   pi.setType(Integer.class);
			   request.addProperty(pi);
			   PropertyInfo pi2=new PropertyInfo();
			   pi2.setName("productid");
			   pi2.setValue(productid);
			   pi2.setType(Integer.class);
			   request.addProperty(pi2);
			   PropertyInfo pi3=new PropertyInfo();
			   pi3.setName("quantity");
			   pi3.setValue(quantity);
			   pi3.setType(Integer.class);
			   request.addProperty(pi3);
			   PropertyInfo pi4=new PropertyInfo();
			   pi4.setName("size");
			   pi4.setValue(size);
			   pi4.setType(String.class);
			   request.addProperty(pi4);
			   PropertyInfo pi5=new PropertyInfo();
			   pi5.setName("color");
			   pi5.setValue(color);
			   pi5.setType(String.class);
			   request.addProperty(pi5);
			   
			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
		   
			   HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		   
			   try {
			   androidHttpTransport.call(WSDL_TARGET_NAMESPACE + ADD_PURCHASE_ORDER_ITEM, envelope);
			   envelope.getResponse();
			   } catch (Exception exception) {
			   return false;
			   }	   
			   return true;
			  }
		 /**
		  * Sends only the order ID, under the capitalised name "PurchaseOrderID", which differs
		  * from the lower-case names the other methods use.
		  */
		 public boolean UpdateCart(int purchaseorderid)
		  {
			//create request
			   SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,UPDATE_CART);
			   //create property which can be used to pass values to Webmethod
			   PropertyInfo pi=new PropertyInfo();
			   pi.setName("PurchaseOrderID");
			   pi.setValue(purchaseorderid);
			   pi.setType(Integer.class);
			   request.addProperty(pi);
			   Log.d("Purchase Order ID",String.valueOf(purchaseorderid));
			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
		   
			   HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		   
			   try {
			   androidHttpTransport.call(WSDL_TARGET_NAMESPACE + UPDATE_CART, envelope);
			   envelope.getResponse();
			   } catch (Exception exception) {
			   return false;
			   }
			   return true;
			  }
		 
		 /**
		  * Any exception is swallowed and nothing is returned, so a caller cannot tell whether the
		  * request went through.
		  */
		 public void SendOrderPlacedEmail(int PurchaseOrderID)
		  {
			//create request
			   SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,SEND_ORDER_PLACED_EMAIL);
			   //create property which can be used to pass values to Webmethod
			   PropertyInfo pi=new PropertyInfo();
			   pi.setName("purchaseOrderID");
			   pi.setValue(PurchaseOrderID);
			   pi.setType(Integer.class);
			   request.addProperty(pi);
			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
		   
			   HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
		   
			   try {
			   androidHttpTransport.call(WSDL_TARGET_NAMESPACE + SEND_ORDER_PLACED_EMAIL, envelope);
			  
			   } catch (Exception exception) {
			   }
			  }
			 
		 /**
		  * Runs on the main thread after doInBackground, so it can dismiss the dialog and start
		  * activities.
		  */
		 @Override
		 protected void onPostExecute(Integer result)
		 {
			
			    // The dialog is dismissed first, whichever way the task ended.
			    hidePDialog();
			    if (result == 0) {
			    	Toast toast = Toast.makeText(context,"Sorry. Your order could not be placed. Please try again",Toast.LENGTH_LONG);
			    	toast.show();
			    	// The button is found again by ID because the click handler's local reference
			    	// is out of reach here.
			    	View btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
			    	btnPlaceOrder.setEnabled(true);
			    	btnPlaceOrder.setClickable(true);
			    	return;
			    }
			    // Cash on delivery goes on to OrderThanks, online payment to PaymentPage.
			    Intent myintent = new Intent(ShippingAddress.this, PaymentMode == 2 ? OrderThanks.class : PaymentPage.class);
			    // The order ID travels as a String extra under "OrderID", so an ID of 1234 becomes
			    // "1234".
			    myintent.putExtra("OrderID",String.valueOf(result));
			    startActivity(myintent);
		   
		 }	 
			  
		 }

	}
