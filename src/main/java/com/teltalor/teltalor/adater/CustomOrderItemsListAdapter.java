/*
 * Shows SimplePurchaseOrderItem rows in list_row views: the name, one multi-line details text
 * built from quantity, size, colour, cost and line total, and a size-180 thumbnail through the
 * shared image loader.
 */
package com.teltalor.teltalor.adater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.teltalor.teltalor.SimplePurchaseOrderItem;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.List;

/**
 * The items of one order: image, name, quantity, size, colour, cost and line total.
 */
public class CustomOrderItemsListAdapter extends ArrayAdapter<SimplePurchaseOrderItem> {
	private Activity activity;

	public CustomOrderItemsListAdapter(Activity activity, List<SimplePurchaseOrderItem> items) {
		// ArrayAdapter uses this layout only in its own getView, which is overridden here; getView
		// below inflates list_row itself, so keep the two in step.
		super(activity, R.layout.list_row, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
		SimplePurchaseOrderItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.ProductName);
		((TextView) convertView.findViewById(R.id.details)).setText("Quantity : " + item.Quantity
				+ "\nSize     : " + item.Size + "\nColor    : " + item.Color
				+ "\nCost : Rs." + item.Cost + "\nTotal : Rs." + item.TotalCost);
		((NetworkImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(
				"https://www.store.example/thumb.aspx?Image=productimages/" + item.Imglocation + "&Size=180",
				AppController.getInstance().getImageLoader());
		return convertView;
	}
}
