/*
 * Binds cart lines to list rows and lets the user remove a line. getView reuses a row's cached
 * child views when the list recycles it, then fills in the product image, name, quantity, colour,
 * size and cost. A remove button asks for confirmation, deletes the product's row through
 * CartDatabaseHandler by product id, and opens ViewCartPage. The adapter reads lines from the same
 * list it hands to ArrayAdapter.
 */
package com.teltalor.teltalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.teltalor.teltalor.app.AppController;
import com.shycartapp.teltalor.R;

import java.util.ArrayList;

public class CartDataAdapter extends ArrayAdapter<Cart> {
    Context context;
    int layoutResourceId;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    CartDataHolder holder = null;

    /**
     * The same list given to the superclass, so ArrayAdapter's count and getView's lookups agree
     * on positions.
     */
    ArrayList<Cart> data = new ArrayList<Cart>();

    /**
     * Taken from the AppController singleton when the adapter is built, and shared by every row's
     * image request.
     */
    com.android.volley.toolbox.ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public CartDataAdapter(Context context, int layoutResourceId,
                           ArrayList<Cart> data) {


        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;


        // A null convertView means no row is free to reuse; views are looked up once here and kept
        // in the tag so later binds skip findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new CartDataHolder();
            holder.lblProductName = (TextView) row.findViewById(R.id.lblProductName);
            holder.ImgVwProductCart = (NetworkImageView) row.findViewById(R.id.ImgVwProductCart);
            holder.lblProductQty = (TextView) row.findViewById(R.id.lblProductQty);
            holder.lblProductColor = (TextView) row.findViewById(R.id.lblProductColor);
            holder.lblProductSize = (TextView) row.findViewById(R.id.lblProductSize);
            holder.lblProductCost_Cart = (TextView) row.findViewById(R.id.lblProductCost_Cart);
            holder.btnRemoveFromCart = (ImageButton) row.findViewById(R.id.btnRemoveFromCart);
            row.setTag(holder);
        } else {
            holder = (CartDataHolder) row.getTag();
        }
        //getting the data parameters.
        final Cart obj = data.get(position);

        // Asks the thumbnail endpoint for the stored image file name at size 180, so only the file
        // name lives in the cart row.
        String image_url="https://www.store.example/thumb.aspx?Image=productimages/"+obj.getProductImage() +"&Size=180";
        Log.d("Image URL", "Image URL" + image_url);
        holder.ImgVwProductCart.setImageUrl(image_url, imageLoader);
        holder.lblProductName.setText(obj.getProductName());
        // Example: a quantity of 3 shows as "Quantity : 3".
        holder.lblProductQty.setText("Quantity : " + String.valueOf(obj.getProductQty()));
        // Null is tested first so equals is never called on null; a null or empty value hides the
        // label, and any other shows it again on a recycled row.
        if (obj.getProductColour()== null || obj.getProductColour().equals("")) {
        holder.lblProductColor.setVisibility(View.GONE);
        } else {
        holder.lblProductColor.setVisibility(View.VISIBLE);
        }
        // Size follows the same rule as colour, so a line with no size takes up no space in the
        // row.
        if (obj.getProductSize()== null || obj.getProductSize().equals("")) {
        holder.lblProductSize.setVisibility(View.GONE);
        } else {
        holder.lblProductSize.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so a null colour becomes "Color    :
        // null" on a hidden view.
        holder.lblProductColor.setText("Color    : " + obj.getProductColour());
        holder.lblProductSize.setText("Size     : " + obj.getProductSize());

        // Two decimals always show, so a cost of 499.5 reads "Cost : Rs.499.50"; this is the unit
        // cost, not multiplied by the quantity.
        holder.lblProductCost_Cart.setText("Cost : Rs." + String.format("%.2f",obj.getProductCost()));
        // A new listener is attached on every bind, so a recycled button acts on the line now in
        // this row, not the one it showed before.
        holder.btnRemoveFromCart.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);


                // Setting Dialog Title
                alertDialog.setTitle("Confirm Delete...");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want delete this?");

                // Setting Icon to Dialog
                alertDialog.setIcon(R.drawable.delete);

                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    // Each confirmation opens its own handler; deleteCartByID closes the database
                    // itself.
                    CartDatabaseHandler db = new CartDatabaseHandler(context);

                    // Deleting Record

                    db.deleteCartByID(obj.getProductID());


                    Toast.makeText(context, "Product is removed from cart",Toast.LENGTH_SHORT).show();
                    // The adapter's own list still holds the removed line, and
                    // notifyDataSetChanged only redraws from that list.
                    Intent intent = new Intent(context, ViewCartPage.class);
                    context.startActivity(intent);
                    notifyDataSetChanged();
                    }
                });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // Showing Alert Message
                alertDialog.show();


            }
        });

        return row;


    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Returns the last position whose item equals myString, or 0 when none match, so a miss cannot
     * be told apart from a match at position 0.
     */
    private int getIndex(Spinner spinner, String myString){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals(myString)){
                index = i;
            }
        }
        return index;
    }


    /**
     * Caches one row's child views in the row's tag; getView sets every field but spinnerQty.
     */
    static class CartDataHolder {
        NetworkImageView ImgVwProductCart;
        TextView lblProductName;
        TextView lblProductColor;
        TextView lblProductSize;
        TextView lblProductQty;
        TextView lblProductCost_Cart;
        Spinner spinnerQty;
        ImageButton btnRemoveFromCart;
    }
}
