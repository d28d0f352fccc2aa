/*
 * Turns each SimpleAddress into one multi-line text for an address_row view, whose root view is
 * used directly as the TextView.
 */
package com.teltalor.teltalor.adater;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltalor.teltalor.SimpleAddress;
import com.shycartapp.teltalor.R;

import java.util.List;

/**
 * The user's previous shipping addresses, one block of text each.
 */
public class CustomPreviousAddressItemsListAdapter extends ArrayAdapter<SimpleAddress> {
	private Activity activity;

	public CustomPreviousAddressItemsListAdapter(Context context, Activity activity, List<SimpleAddress> items) {
		// The context goes to the ArrayAdapter, while the activity is kept only for its layout
		// inflater.
		super(context, R.layout.address_row, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.address_row, parent, false);
		SimpleAddress a = getItem(position);
		((TextView) convertView).setText(a.FirstName + " " + a.LastName + "\n" + a.Address1 + "\n" + a.Address2
				+ "\n" + a.City + ", " + a.State + " - " + a.Pincode + "\nMobile : " + a.Mobilenumber);
		return convertView;
	}
}
