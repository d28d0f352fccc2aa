/*
 * Carries one cart line, a product with its chosen quantity, size, colour, image file name,
 * display name, unit cost and drop-shipment flag. CartDatabaseHandler builds these from its table
 * rows and writes them back. CartDataAdapter reads them to fill each row of the cart list. The
 * type does no checks of its own, so any value, including null strings, passes through.
 */
package com.teltalor.teltalor;

public class Cart {

    int _productid;
    int _productqty;
    String _productsize;
    String _productcolour;
    String _productimage;
    String _productname;
     /**
      * Unit cost for one item; the cart total multiplies it by the quantity in SQL.
      */
     double _productcost;
    /**
     * Flag kept as an int and stored as-is in an INTEGER column.
     */
    int _isdropshipment;

    public Cart(){
    }
    /**
     * The image parameter comes before the name, so callers must pass them in that order; getCart
     * passes column 5 (image) and then column 4 (name) to match.
     */
    public Cart( int id,int qty,  String size,String colour,String productimage,String productname,double productcost,int isdropshipment)
    {
        this._productid=id;
        this._productqty=qty;
        this._productsize=size;
        this._productcolour=colour;
        this._productimage=productimage;
        this._productname = productname;
        this._productcost= productcost;
        this._isdropshipment = isdropshipment;
    }
    public int getProductID(){
        return this._productid;
    }
    public void setProductID(int id){
        this._productid = id;
    }


    public int getProductQty(){
        return this._productqty;
    }
    public void setProductQty(int qty){
        this._productqty = qty;
    }

    public String getProductSize(){
        return this._productsize;
    }
    public void setProductSize(String size){
        this._productsize = size;
    }
    public String getProductColour(){
        return this._productcolour;
    }
    public void setProductColour(String colour){
        this._productcolour = colour;
    }


    public String getProductName(){
        return this._productname;
    }
    public void setProductName(String name){
        this._productname = name;
    }
    public String getProductImage(){
        return this._productimage;
    }
    public void setProductImage(String image){
        this._productimage = image;
    }
    public double getProductCost(){
        return this._productcost;
    }
    public void setProductCost(double productcost){
        this._productcost = productcost;
    }
    public int getIsDropShipment(){
        return this._isdropshipment;
    }
    public void setIsDropShipment(int isdropshipment){
        this._isdropshipment = isdropshipment;
    }
}
