/*
 * Shows one past order, with its header details in fixed text views and its items in a list, all
 * from a single Volley request for the order id in the launching intent. The response object holds
 * the order fields at the top level and the items in the "Table" array. The callback parses the
 * header first and fills the views, then appends each item to orderItemList and notifies the
 * adapter. The shipping provider, tracking number and delivery date rows become visible only when
 * the data calls for them.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.adater.CustomOrderItemsListAdapter;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends BaseActivity {

	// JSON keys of the order detail response
	private static final String TAG_PRODUCTSLIST = "Table";
	/**
	 * Order-level keys, read from the top level of the response object.
	 */
	private static final String TAG_PurchaseOrderID = "PurchaseOrderID";
	private static final String TAG_PurchaseOrderNumber = "PurchaseOrderNumber";
	private static final String TAG_PaymentMode = "PaymentMode";
	private static final String TAG_PaymentStatus = "PaymentStatus";
	private static final String TAG_DateOrdered = "DateOrdered";
	private static final String TAG_DateShipped = "DateShipped";
	private static final String TAG_DeliveredOn = "DeliveredOn";
	private static final String TAG_ShipmentStatus = "ShipmentStatus";
	private static final String TAG_ShipmentProvider = "ShipmentProvider";
	private static final String TAG_TrackingNumber = "TrackingNumber";
	private static final String TAG_ShippingCost = "ShippingCost";
	private static final String TAG_TotalCost = "TotalCost";
	
	/**
	 * Per-item keys, read from each element of the items array.
	 */
	private static final String TAG_productname = "productname";
	private static final String TAG_quantity = "quantity";
	private static final String TAG_cost = "cost";
	private static final String TAG_size = "size";
	private static final String TAG_color = "color";
	private static final String TAG_imglocation = "imglocation";
	private static final String TAG_totalcost = "totalcost";
	
	Context context;
	private ProgressDialog pDialog;

	/**
	 * Starts empty and is bound to the adapter in onCreate; only the response callback fills it.
	 */
	private ArrayList<SimplePurchaseOrderItem> orderItemList = new ArrayList<SimplePurchaseOrderItem>();
	private CustomOrderItemsListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.activity_myorderdetails, frameLayout);
		
		context = getApplicationContext();
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new CustomOrderItemsListAdapter(this, orderItemList);
		list.setAdapter(adapter);

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading Order Details...");
		pDialog.show();
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with an "OrderID" string, which is appended to
		// the query as it is.
		String OrderID = extras.getString("OrderID");
		 
		String url = "https://www.store.example/productlist.aspx?type=9&passcode=YOUR_PASSCODE&id=" +OrderID;
		
		// Creating volley request obj
		JsonObjectRequest orderReq = new JsonObjectRequest(
				Method.POST,url
				,null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						hidePDialog();
						//Here, we have shipping and order status details, items in order.
						//We loop through items.
						// Parsing json
						try {
							
						    // The value is unused, but the read still throws JSONException when
						    // the key is missing, and that skips the rest of the parsing.
						    response.getString(TAG_PurchaseOrderID);
							String strPurchaseOrderNumber = response.getString(TAG_PurchaseOrderNumber);
							String strDateOrdered = response.getString(TAG_DateOrdered);
							String strPaymentMode = response.getString(TAG_PaymentMode);
							String strPaymentStatus = response.getString(TAG_PaymentStatus);
							String strDateShipped = response.getString(TAG_DateShipped);
							String strDeliveredOn = response.getString(TAG_DeliveredOn);
							String strShipmentStatus = response.getString(TAG_ShipmentStatus);
							String strShipmentProvider = response.getString(TAG_ShipmentProvider);
							String strTrackingNumber = response.getString(TAG_TrackingNumber);
							String strShippingCost = response.getString(TAG_ShippingCost);
							String strTotalCost = response.getString(TAG_TotalCost);

							//Display the other text fields
							TextView txtPurchaseOrderNumber = (TextView) findViewById(R.id.txtPurchaseOrderNumber);
							TextView txtPaymentMode = (TextView) findViewById(R.id.txtPaymentMode);
							TextView txtDateOrdered = (TextView) findViewById(R.id.txtDateOrdered);
							TextView txtShippingStatus = (TextView) findViewById(R.id.txtShippingStatus);
							TextView txtDeliveredOn = (TextView) findViewById(R.id.txtDeliveredOn);
							TextView txtShippingCost = (TextView) findViewById(R.id.txtShippingCost);
							TextView txtTotalCost = (TextView) findViewById(R.id.txtTotalCost);
							
							TextView txtShipmentProvider = (TextView) findViewById(R.id.txtShipmentProvider);
							TextView txtTrackingNumber = (TextView) findViewById(R.id.txtTrackingNumber);
							TableRow TblTrackingNumber = (TableRow) findViewById(R.id.TblTrackingNumber);
							TableRow TblDeliveredOn = (TableRow) findViewById(R.id.TblDeliveredOn);
							TableRow TblShippedThrough = (TableRow) findViewById(R.id.TblShippedThrough);

							txtPurchaseOrderNumber.setText(strPurchaseOrderNumber);
							// A mode containing "Cash" is shown alone. Any other mode gets its
							// payment status appended; for example "Card" and "Paid" become "Card
							// - Paid".
							if(strPaymentMode.contains("Cash"))
							{
							}
							else
							{
								strPaymentMode += " - " + strPaymentStatus;
							}
							//Check Shipment status
							int shippingStatus = Integer.parseInt(strShipmentStatus);
							String strShippingStatus = Utilities.getShippingStatus(shippingStatus);
							
							// Status 2 is the only case that appends the ship date and reveals the
							// provider and tracking rows. For any other status those rows keep the
							// visibility set in the layout.
							if(shippingStatus == 2)
							{
								strShippingStatus += " On " + strDateShipped;
								txtShipmentProvider.setVisibility(View.VISIBLE);
								txtTrackingNumber.setVisibility(View.VISIBLE);		
								txtShipmentProvider.setText(strShipmentProvider);
								txtTrackingNumber.setText(strTrackingNumber);
								
								TblShippedThrough.setVisibility(View.VISIBLE);
								TblTrackingNumber.setVisibility(View.VISIBLE);
								
							}
							
							txtPaymentMode.setText(strPaymentMode);
							txtDateOrdered.setText(strDateOrdered);
							txtShippingStatus.setText(strShippingStatus);
							// An empty delivery date leaves its row as the layout set it.
							if(!strDeliveredOn.equals(""))
							{
								TblDeliveredOn.setVisibility(View.VISIBLE);
								txtDeliveredOn.setText(strDeliveredOn);
							}							
							// Only the exact text "0" prints "FREE". For example "50" prints
							// "Rs.50", and "0.00" prints "Rs.0.00".
							if(strShippingCost.equals("0"))
								txtShippingCost.setText("FREE");
							else
								txtShippingCost.setText("Rs." + strShippingCost);
							
							txtTotalCost.setText("Rs." + strTotalCost);
							
							// Read after the header, so a missing header key means no items are
							// listed.
							JSONArray Jarray = response.getJSONArray(TAG_PRODUCTSLIST);
							
							// Get Root JSON Object ie. array here
							for (int i = 0; i < Jarray.length(); i++) {
								JSONObject c = Jarray.getJSONObject(i);
						    	String productname = c.getString(TAG_productname);
						    	String quantity = c.getString(TAG_quantity);
						    	String cost = c.getString(TAG_cost);
						    	String totalcost = c.getString(TAG_totalcost);
						    	String size = c.getString(TAG_size);
						    	String color = c.getString(TAG_color);
						    	String imglocation = c.getString(TAG_imglocation);
						    	
								// Quantity and costs are kept as the strings the server sent.
								SimplePurchaseOrderItem objSimplePurchaseOrderItem = new SimplePurchaseOrderItem(productname, quantity, imglocation, size,color,cost,totalcost);
								orderItemList.add(objSimplePurchaseOrderItem);
							}

						} catch (JSONException e) {
							// Views and items already set before the failure stay as they are, and
							// the adapter below is still notified.
							e.printStackTrace();
							Toast.makeText(context, "Sorry. Could not load the order details.", Toast.LENGTH_LONG).show();
						}

						// notify data changes to list adater
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Err", "Error: " + error.getMessage());
						// On a request error no fields or items are filled; only the dialog is
						// closed.
						hidePDialog();
					}
				});
		// Adding request to volley request queue
		AppController.getInstance().addToRequestQueue(orderReq);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the activity ends before the response arrives.
		hidePDialog();
	}

	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
