/*
 * Shows the cart stored by CartDatabaseHandler. onCreate reads all carts once, then either shows
 * an empty-cart label or fills a list, computes shipping and totals, and wires the button to
 * ShippingAddress. The handler opened in onCreate is closed in onDestroy.
 */
package com.teltalor.teltalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.shycartapp.teltalor.R;

import java.util.ArrayList;
import java.util.List;

public class ViewCartPage extends BaseActivity {
	private CartDatabaseHandler dbHelper;
	CartDataAdapter adapter;
	ArrayList<Cart> cartItems = new ArrayList<Cart>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.viewcartpage, frameLayout);
		dbHelper = new CartDatabaseHandler(this);
		List<Cart> carts = dbHelper.getAllCarts();
		// With no carts, the totals table and the button are hidden, so no click listener is
		// needed.
		if (carts.size() == 0) {
			TableLayout TblTotalCost = (TableLayout) findViewById(R.id.TblCost);
			TblTotalCost.setVisibility(View.GONE);
			ImageButton btnLogin = (ImageButton) findViewById(R.id.btnLogin);
			TextView lblEmptyCart_ViewCartPage = (TextView) findViewById(R.id.lblEmptyCart_ViewCartPage);
			lblEmptyCart_ViewCartPage.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
		} else {
			for (Cart cn : carts) {
				cartItems.add(cn);
			}
			adapter = new CartDataAdapter(ViewCartPage.this,
					R.layout.viewcartitempage, cartItems);
			ListView dataList = (ListView) findViewById(R.id.LstCartPage);
			dataList.setAdapter(adapter);
			ViewGroup.LayoutParams params = dataList.getLayoutParams();
			// The list gets a fixed height of 135 pixels per cart, since layout params height is
			// in pixels, so 3 carts give 405.
			params.height = carts.size() * 135;
			dataList.setLayoutParams(params);

			double dblShippingCost;
			double dblTotalValue;
			double dblTotalCartValue = dbHelper.getTotalCartValue();
			dblShippingCost = 0;
			// Shipping is 50 below a cart value of 700 and free from 700 up. A value of 650 shows
			// Rs.650.00, Rs.50.00 and Rs.700.00, while exactly 700 gives Rs.0.00 shipping.
			if (dblTotalCartValue < 700) {
				dblShippingCost = 50;
			}
			dblTotalValue = dblTotalCartValue + dblShippingCost;
			TextView lblTotalCartCost_ViewCartPage = (TextView) findViewById(R.id.lblTotalCartCost_ViewCartPage);
			TextView lblShippingCost_ViewCartPage = (TextView) findViewById(R.id.lblShippingCost_ViewCartPage);
			TextView lblTotalCost_ViewCartPage = (TextView) findViewById(R.id.lblTotalCost_ViewCartPage);
			// %.2f follows the default locale, so the decimal separator can differ by device.
			lblTotalCartCost_ViewCartPage.setText("Rs."
					+ String.format("%.2f", dblTotalCartValue));
			lblShippingCost_ViewCartPage.setText("Rs."
					+ String.format("%.2f", dblShippingCost));
			lblTotalCost_ViewCartPage.setText("Rs."
					+ String.format("%.2f", dblTotalValue));

			ImageButton btnLogin = (ImageButton) findViewById(R.id.btnLogin);

			btnLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any failure to start the next screen is silently ignored.
					try {
						Intent i;
						i = new Intent(getApplicationContext(),
								ShippingAddress.class);
						startActivity(i);
					} catch (Exception e) {
					}
				}
			});

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}
}
