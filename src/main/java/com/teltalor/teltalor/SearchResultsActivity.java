/*
 * Searches products by text and lists the matches. Each click clears productList, hides the list
 * and the no-results label, and sends a Volley request with the encoded query. The "Table" array
 * in the reply is turned into SimpleProduct objects appended to productList, which the adapter
 * displays. An empty array, a missing key or a network error shows the no-results label. Each new
 * search cancels the previous request, and tapping a row opens ProductPageActivity for that
 * product.
 */
package com.teltalor.teltalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teltalor.teltalor.adater.CustomListAdapter;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product search screen. Results are added to productList, which is the list the adapter displays.
 */
public class SearchResultsActivity extends BaseActivity {


    /**
     * Response keys: the array under "Table" and, in each element, four fields that are all read
     * as strings.
     */
    private static final String TAG_PRODUCTSLIST = "Table";
    private static final String TAG_ID = "productid";
    private static final String TAG_NAME = "productname";
    private static final String TAG_COST = "cost";
    private static final String TAG_IMG = "imglocation";

    /**
     * The adapter reads productList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    CustomListAdapter adapter;
    ArrayList<SimpleProduct> productList = new ArrayList<>();

    private TextView txtQuery;
    // The search still running; a new search cancels it, so its results never mix in
    private JsonObjectRequest searchReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_search_results, frameLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtQuery = (TextView) findViewById(R.id.txtQuery);
        ListView list = (ListView) findViewById(R.id.listofproducts);

        // The adapter is built on productList itself rather than a copy, which is why adding to
        // the list and notifying refreshes the rows.
        adapter = new CustomListAdapter(this, productList);
        list.setAdapter(adapter);

        Button btnSearch = (Button) findViewById(R.id.btnSearch);


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying before the request makes old results vanish at once, even
                // if the new search later fails.
                productList.clear();
                adapter.notifyDataSetChanged();

                final String strSearch = txtQuery.getText().toString().trim();

                final TextView txtNoResults = (TextView) findViewById(R.id.txtNoResults);
                txtNoResults.setVisibility(View.GONE);

                final ListView list = (ListView) findViewById(R.id.listofproducts);
                list.setVisibility(View.GONE);
                // The query is already trimmed, so input of only spaces counts as empty and falls
                // to the toast branch.
                if (!strSearch.equals("") && strSearch.length() > 0) {

                    // Uri.encode keeps the query a single parameter value, e.g. "red shoes"
                    // becomes "red%20shoes".
                    String url = "https://www.shop.example/productlist.aspx?type=7&search=" + Uri.encode(strSearch);

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,

                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {


                                    try {
                                        JSONArray Jarray = response.getJSONArray(TAG_PRODUCTSLIST);
                                        // A present but empty array shows the no-results label; a
                                        // missing "Table" key throws JSONException and ends up in
                                        // the same state.
                                        if (Jarray.length()>0) {
                                            for (int i = 0; i < Jarray.length(); i++) {
                                                JSONObject c = Jarray.getJSONObject(i);
                                                String name = c.getString(TAG_NAME);
                                                String ID = c.getString(TAG_ID);
                                                String cost = c.getString(TAG_COST);
                                                String imglocation = c.getString(TAG_IMG);
                                                // Id and cost arrive as strings and are parsed here,
                                                // e.g. "12" becomes 12 and "249.50" becomes 249.5.
                                                SimpleProduct objSimpleProduct = new SimpleProduct(Integer.parseInt(ID), name, Double.parseDouble(cost), imglocation);
                                                productList.add(objSimpleProduct);
                                            }
                                            // Made visible only after rows are added, because the
                                            // click handler hid it before sending.
                                            list.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            txtNoResults.setVisibility(View.VISIBLE);
                                        }
                                    } catch (JSONException e) {
                                        txtNoResults.setVisibility(View.VISIBLE);

                                        e.printStackTrace();
                                    }
                                    // Called on both the success and the error path, so the
                                    // adapter matches productList after every response.
                                    adapter.notifyDataSetChanged();
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The list stays hidden and empty, since it was cleared when the
                            // search started.
                            VolleyLog.d("Err", "Error: " + error.getMessage());
                            txtNoResults.setVisibility(View.VISIBLE);
                        }
                    });
                    // Adding request to request queue
                    if (searchReq != null)
                        searchReq.cancel();
                    // Stored before queuing so the next click can cancel this request.
                    searchReq = request;
                    AppController.getInstance().addToRequestQueue(request);

                    // Looks up the clicked row by position in productList. The product id is passed to
                    // ProductPageActivity as a String extra.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row position indexes productList directly, which holds because
                            // the adapter is built on that same list.
                            SimpleProduct obj = productList.get(position);
                            String productid = String.valueOf(obj.Productid);
                            Intent intent = new Intent(SearchResultsActivity.this, ProductPageActivity.class);
                            intent.putExtra("productid", productid);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Shown for an empty or whitespace-only query.
                    Toast.makeText(getApplicationContext(),
                            "Please enter at least three characters to search", Toast.LENGTH_SHORT).show();

                }

            }

        });
    }
}
