/*
 * Shows the store's product categories in a list filled by one Volley request, and opens the
 * product list for a tapped category. onCreate binds the adapter to the empty categoryList, shows
 * a blocking progress dialog, queues the request and installs the click listener. The response
 * callback later fills that same list and notifies the adapter. hidePDialog is shared by both
 * callbacks and onDestroy.
 */
package com.teltalor.teltalor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.adater.CustomCategoryListAdapter;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	// JSON keys of the category list response
	private static final String TAG_PRODUCTSLIST = "Table";
	private static final String TAG_ID = "categoryid";
	private static final String TAG_NAME = "categoryname";
	private static final String TAG_IMAGE = "categoryimage";
	Context context;
	private ProgressDialog pDialog;

	/**
	 * Backing list shared by the adapter and the click listener, so a row position is also the
	 * index into this list.
	 */
	private ArrayList<SimpleCategory> categoryList = new ArrayList<SimpleCategory>();
	private CustomCategoryListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.activity_main, frameLayout);
		context = getApplicationContext();
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new CustomCategoryListAdapter(this, categoryList);
		list.setAdapter(adapter);

		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading Categories...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
		// Creating volley request obj
		JsonObjectRequest categoriesReq = new JsonObjectRequest(
				Method.POST,
				"https://www.store.example/productlist.aspx?type=1",
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Dismissed before parsing, so a malformed body does not leave the screen
						// blocked.
						hidePDialog();
						// Parsing json
						try {
							JSONArray Jarray = response
									.getJSONArray(TAG_PRODUCTSLIST);
							// Get Root JSON Object ie. array here

							for (int i = 0; i < Jarray.length(); i++) {
								JSONObject c = Jarray.getJSONObject(i);

								// Get categoryid/categoryname/categoryimage
								// categories JSON node

								String name = c.getString(TAG_NAME);
								String ID = c.getString(TAG_ID);
								String imglocation = c.getString(TAG_IMAGE);

								// add each ID / name / imglocation object into
								// arraylist here

								SimpleCategory objSimpleCategory = new SimpleCategory(
										Integer.parseInt(ID), name, imglocation);

								categoryList.add(objSimpleCategory);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "Sorry. Could not load the categories.", Toast.LENGTH_LONG).show();
						}

						// notify data changes to list adater
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error the list stays empty; only the log and the
						// dialog are touched.
						VolleyLog.d("Err", "Error: " + error.getMessage());
						hidePDialog();
					}
				});
		// Adding request to volley request queue
		AppController.getInstance().addToRequestQueue(categoriesReq);
		// fetching link clicked
		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				SimpleCategory obj = categoryList.get(position);
				// Passed on as a string extra under the key "CategoryID".
				String CategoryID = String.valueOf(obj.CategoryID);
				// value of link clicked
				// sending data to new activity

				Intent intent = new Intent(MainActivity.this,
						ProductsList.class);
				intent.putExtra("CategoryID", CategoryID);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing if the activity closes before the response
		// arrives.
		hidePDialog();
	}

	private void hidePDialog() {
		// Nulling the field makes repeat calls do nothing, for example when the response has
		// already hidden the dialog and onDestroy runs later.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
