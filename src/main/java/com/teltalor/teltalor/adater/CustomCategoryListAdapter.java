/*
 * Adapts a list of SimpleCategory to list_row views, reading the list it was given on every call,
 * so changes to that list show once the owner notifies. Each row gets the category name and an
 * image loaded through the shared AppController image loader.
 */
package com.teltalor.teltalor.adater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.teltalor.teltalor.SimpleCategory;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.List;

/**
 * The category list: each row shows the category's image and name.
 */
public class CustomCategoryListAdapter extends BaseAdapter {
	private Activity activity;
	private List<SimpleCategory> items;

	public CustomCategoryListAdapter(Activity activity, List<SimpleCategory> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; the category's own CategoryID is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and both its title and its image are overwritten below so no
		// earlier category's data remains.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
		SimpleCategory c = items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(c.CategoryName);
		((NetworkImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(
				"https://www.store.example/images/" + c.CategoryImage, AppController.getInstance().getImageLoader());
		return convertView;
	}
}
