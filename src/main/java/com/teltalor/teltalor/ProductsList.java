/*
 * Lists the products of the category in the "CategoryID" extra: a Volley POST returns a "Table"
 * array, each row becomes a SimpleProduct appended to productList, and the adapter, which shows
 * that same list, is told to redraw. A tap on a row reads the product id at that position and
 * opens ProductPageActivity with it as a string extra.
 */
package com.teltalor.teltalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one category (extra CategoryID); a tap opens that product's page.
 */
public class ProductsList extends BaseActivity {

	// JSON keys of the product list response
	private static final String TAG_PRODUCTSLIST = "Table";
	private static final String TAG_ID = "productid";
	private static final String TAG_NAME = "productname";
	private static final String TAG_COST = "cost";
	private static final String TAG_IMG = "imglocation";

	/**
	 * Shared by reference with the adapter, so rows added in the response show after
	 * notifyDataSetChanged; the tap handler indexes it by list position.
	 */
	private ArrayList<SimpleProduct> productList = new ArrayList<SimpleProduct>();
	private ProductListDataAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.activity_main, frameLayout);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new ProductListDataAdapter(this, R.layout.productlist_row, productList);
		list.setAdapter(adapter);

		String CategoryID = getIntent().getStringExtra("CategoryID");
		String url = "https://www.store.example/productlist.aspx?type=2&passcode=YOUR_PASSCODE&id=" + CategoryID;
		JsonObjectRequest productsReq = new JsonObjectRequest(Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONArray Jarray = response.getJSONArray(TAG_PRODUCTSLIST);
							for (int i = 0; i < Jarray.length(); i++) {
								JSONObject c = Jarray.getJSONObject(i);
								// Rows parsed before a missing key are kept: a JSONException stops
								// the loop but the notify below still runs, so a bad third row
								// leaves two rows shown.
								productList.add(new SimpleProduct(c.getInt(TAG_ID), c.getString(TAG_NAME),
										c.getDouble(TAG_COST), c.getString(TAG_IMG)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Err", "Error: " + error.getMessage());
					}
				});
		AppController.getInstance().addToRequestQueue(productsReq);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProductsList.this, ProductPageActivity.class);
				// ProductPageActivity reads this extra as a string, so the int id is converted,
				// e.g. 103 becomes "103".
				intent.putExtra("productid", String.valueOf(productList.get(position).Productid));
				startActivity(intent);
			}
		});
	}
}
