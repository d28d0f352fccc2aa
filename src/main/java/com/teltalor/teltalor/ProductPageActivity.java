/*
 * Loads one product by the id in the "productid" extra with a Volley POST through the shared
 * AppController queue, then fills the title, cost and network image from the first row of the
 * response's "Table" array. The parsed Cart is kept in a field that both the image tap and "Add to
 * cart" read, so the button stays disabled until that field is set. A tap on the image passes the
 * name and image location to FullPageImageView; "Add to cart" writes the Cart through
 * CartDatabaseHandler and opens ViewCartPage.
 */
package com.teltalor.teltalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product (extra productid): its name, cost and image; a tap on the image shows it full size,
 * and "Add to cart" stores it in the cart and opens the cart.
 */
public class ProductPageActivity extends BaseActivity {

	/**
	 * Null until the response is parsed; it is read by the image listener and the add button only
	 * after the parse sets it.
	 */
	private Cart product;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getLayoutInflater().inflate(R.layout.productpage, frameLayout);
		final TextView TxtVwProductTitle = (TextView) findViewById(R.id.TxtVwProductTitle);
		final TextView txtCost = (TextView) findViewById(R.id.txtCost);
		final NetworkImageView image = (NetworkImageView) findViewById(R.id.ImgVwProduct);
		final Button btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
		// Disabled so that a tap before the product arrives cannot store a null product; only a
		// successful parse enables it, so a failed request or bad JSON leaves it off.
		btnAddToCart.setEnabled(false);

		String productid = getIntent().getStringExtra("productid");
		String url = "https://www.store.example/productlist.aspx?type=3&passcode=YOUR_PASSCODE&id=" + productid;
		JsonObjectRequest productReq = new JsonObjectRequest(Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only the first row is used; an empty array throws JSONException,
							// which is caught below and leaves the screen unfilled.
							JSONObject c = response.getJSONArray("Table").getJSONObject(0);
							// Quantity 1, no size or colour; the cart hides both when empty.
							product = new Cart(c.getInt("productid"), 1, "", "", c.getString("imglocation"),
									c.getString("productname"), c.getDouble("cost"), c.getInt("isdropshipment"));
							TxtVwProductTitle.setText(product.getProductName());
							// Two decimals, e.g. a cost of 299.0 shows as "Rs.299.00".
							txtCost.setText("Rs." + String.format("%.2f", product.getProductCost()));
							image.setImageUrl("https://www.store.example/thumb.aspx?Image=productimages/"
									+ product.getProductImage() + "&Size=250", AppController.getInstance().getImageLoader());
							image.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ProductPageActivity.this, FullPageImageView.class);
									intent.putExtra("ProductName", product.getProductName());
									intent.putExtra("ImgLocation", product.getProductImage());
									startActivity(intent);
								}
							});
							btnAddToCart.setEnabled(true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure is only logged; the screen keeps its empty fields and the
						// disabled button.
						VolleyLog.d("Err", "Error: " + error.getMessage());
					}
				});
		AppController.getInstance().addToRequestQueue(productReq);

		btnAddToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CartDatabaseHandler(getApplicationContext()).AddItemToCart(product);
				startActivity(new Intent(ProductPageActivity.this, ViewCartPage.class));
			}
		});
	}
}
