/*
 * Opens a product image full screen. Each extra falls back to its field default when absent. The
 * title is set and also shown in a toast, and the image loads through the shared Volley
 * ImageLoader from a fixed base path plus ImgLocation. Any exception during setup is caught and
 * dropped, so the page may open partly filled.
 */
package com.teltalor.teltalor;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

/**
 * Shows one product image full screen, with ProductName as the title; both come as extras
 * ProductName and ImgLocation.
 */
public class FullPageImageView extends BaseActivity {
    TextView TxtVwProductTitle;
    /**
     * Title text; the page shows "0" when no ProductName extra is given.
     */
    public String ProductName ="0";
    /**
     * File path under the image folder; left empty, the URL points at the folder itself.
     */
    public String ImgLocation="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fullpageimageview);


            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The two-argument getString keeps the current field value when the key is missing
                // or null.
                ProductName = extras.getString("ProductName", ProductName);
                ImgLocation = extras.getString("ImgLocation", ImgLocation);
            }
            TxtVwProductTitle = (TextView) findViewById(R.id.TxtVwProductTitle);
            TxtVwProductTitle.setText(ProductName);
            NetworkImageView image = (NetworkImageView) findViewById(R.id.ImgVwProduct);
            Toast.makeText(getApplicationContext(),ProductName, Toast.LENGTH_LONG).show();

            // ImgLocation is joined to the base URL as given, without URL encoding.
            String s="https://www.store.example/productimages/"+ ImgLocation ;

            com.android.volley.toolbox.ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            image.setImageUrl(s, imageLoader);
        }catch (Exception exe)
        {

        }
    }
}
