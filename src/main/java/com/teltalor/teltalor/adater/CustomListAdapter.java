package com.teltalor.teltalor.adater;

import android.app.Activity;

import com.teltalor.teltalor.ProductListDataAdapter;
import com.teltalor.teltalor.SimpleProduct;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

/**
 * The search results: a product list, shown as ProductListDataAdapter shows one.
 */
public class CustomListAdapter extends ProductListDataAdapter {

	public CustomListAdapter(Activity activity, ArrayList<SimpleProduct> items) {
		super(activity, R.layout.productlist_row, items);
	}
}
