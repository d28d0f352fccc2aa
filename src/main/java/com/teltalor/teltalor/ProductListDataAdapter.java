/*
 * Binds SimpleProduct entries to list rows that show a name, a price and a thumbnail. getView
 * inflates a fresh row for each position, fills a holder with the row's views, starts an
 * ImageDownloaderTask for the product's thumbnail and formats the cost to two decimals.
 * getBitmapFromURL is a separate blocking static helper that downloads and decodes an image.
 */
package com.teltalor.teltalor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shycartapp.teltalor.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ProductListDataAdapter extends ArrayAdapter<SimpleProduct> {
    Context context;
    int layoutResourceId;
    ArrayList<SimpleProduct> data = new ArrayList<SimpleProduct>();

    public ProductListDataAdapter(Context context, int layoutResourceId,
                                  ArrayList<SimpleProduct> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        // The caller's list is kept, not copied, so changes made to it show after
        // notifyDataSetChanged.
        this.data = data;


    }

    /**
     * Blocks on the network, so on Android it must run off the main thread; returns null when an
     * IOException occurs or the stream cannot be decoded as an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            Log.d("Bitmap Exception", e.getMessage());
        }
        return bitmap;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored, so every call inflates a new row and starts a new image
        // download; the tag holder is set but not read back here.
        View row = inflater.inflate(layoutResourceId, parent, false);

        SimpleProductDataHolder holder = new SimpleProductDataHolder();

        holder.txtProductList_Name = (TextView) row
                .findViewById(R.id.txtProductList_Name);
        holder.txtCost = (TextView) row.findViewById(R.id.txtCost);
        holder.img = (ImageView) row.findViewById(R.id.img);
        row.setTag(holder);

        SimpleProduct obj = data.get(position);


        // The thumbnail address asks for a size of 250 for the product's Imglocation path.
        String image_url = "https://www.store.example/thumb.aspx?Image=productimages/" + obj.Imglocation + "&Size=250";
        ImageDownloaderTask obj_ImageDownloadTask = new ImageDownloaderTask(holder.img);
        obj_ImageDownloadTask.execute(image_url);
        holder.txtProductList_Name.setText(obj.Productname);
        // Building the BigDecimal from the string form of Cost keeps its shown decimal digits;
        // ROUND_CEILING rounds up toward positive infinity, so 99.5 prints "Rs.99.50" and 10.001
        // prints "Rs.10.01".
        BigDecimal n = new BigDecimal(String.valueOf(obj.Cost));
        n = n.setScale(2, BigDecimal.ROUND_CEILING);
        holder.txtCost.setText("Rs." + n);


        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Holds the three views of one row so they are looked up once per inflation.
     */
    static class SimpleProductDataHolder {
        TextView txtProductList_Name;
        ImageView img;

        TextView txtCost;
    }
}
