/*
 * Stores the cart in a local SQLite table, one row per product id, and turns rows into Cart
 * objects and back. Callers add, read, update and delete lines, change a quantity, count lines, or
 * total cost times quantity over all rows. Reads by column position depend on the column order set
 * in onCreate. Most methods open and close the database on their own, while getAllCartsCursor
 * keeps it open in mDb for the caller's cursor.
 */
package com.teltalor.teltalor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CartDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 3;

    /**
     * Holds the database that backs the cursor from getAllCartsCursor, so the cursor stays usable
     * after that method returns.
     */
    private SQLiteDatabase mDb;
    // Database Name
    private static final String DATABASE_NAME = "cartManager";

    // Cart table name
    private static final String TABLE_CART = "cartnew";

    // Cart table column names
    public static final String PRODUCT_ID = "productid";
    public static final String PRODUCT_QTY = "quantity";
    public static final String PRODUCT_SIZE = "size";
    public static final String PRODUCT_COLOUR = "colour";
    public static final String PRODUCT_NAME = "name";
    public static final String PRODUCT_IMAGE = "image";
    public static final String PRODUCT_COST = "cost";
    public static final String PRODUCT_ISDROPSHIPMENT = "isdropshipment";

    public CartDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here (id, qty, size, colour, name, image, cost, isdropshipment) is the
        // order that the index-based reads use, and productid as primary key allows only one row
        // per product.
        String CREATE_CART_TABLE = "CREATE TABLE " + TABLE_CART + "(" + PRODUCT_ID + " INTEGER PRIMARY KEY," + PRODUCT_QTY + " INTEGER," + PRODUCT_SIZE + " TEXT," + PRODUCT_COLOUR + " TEXT," + PRODUCT_NAME + " TEXT," + PRODUCT_IMAGE + " TEXT, " + PRODUCT_COST + " FLOAT, " + PRODUCT_ISDROPSHIPMENT + " INTEGER " + " )";
        db.execSQL(CREATE_CART_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new cart item
    void AddItemToCart(Cart cart) {
        // Inserting a product id that is already in the table breaks the primary key;
        // SQLiteDatabase.insert then returns -1 and the existing row is left unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PRODUCT_ID, cart.getProductID()); // Product id
        values.put(PRODUCT_QTY, cart.getProductQty()); // Product Qty
        values.put(PRODUCT_COLOUR, cart.getProductColour()); // Product Colour
        values.put(PRODUCT_SIZE, cart.getProductSize()); // Product size
        values.put(PRODUCT_NAME, cart.getProductName()); // Product name
        values.put(PRODUCT_IMAGE, cart.getProductImage()); // Product image
        values.put(PRODUCT_COST, cart.getProductCost()); // Product cost
        values.put(PRODUCT_ISDROPSHIPMENT, cart.getIsDropShipment()); // Is Dropshipment
        // Inserting Row
        db.insert(TABLE_CART, null, values);
        db.close(); // Closing database connection
    }

    // Getting single cart item
    Cart getCart(int productid) {
        SQLiteDatabase db = this.getReadableDatabase();

        // With no matching row moveToFirst finds nothing, and the getString calls below throw
        // instead of returning null.
        Cursor cursor = db.query(TABLE_CART, new String[]{PRODUCT_ID, PRODUCT_QTY, PRODUCT_SIZE, PRODUCT_COLOUR, PRODUCT_NAME, PRODUCT_IMAGE,PRODUCT_COST,PRODUCT_ISDROPSHIPMENT}, PRODUCT_ID + "=?",
                new String[]{String.valueOf(productid)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Every column is read as text and parsed, so a null quantity, cost or flag would fail in
        // parseInt or parseDouble.
        Cart cart = new Cart(Integer.parseInt(cursor.getString(0)),
                Integer.parseInt(cursor.getString(1)), cursor.getString(2),
                cursor.getString(3), cursor.getString(5), cursor.getString(4),Double.parseDouble(cursor.getString(6)),  Integer.parseInt(cursor.getString(7)));
        cursor.close();
        // return cart item
        return cart;
    }

    // Getting all cart items
    public List<Cart> getAllCarts() {
        List<Cart> CartList = new ArrayList<Cart>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CART;

        // SELECT * returns the columns in table order, so indexes 4 and 5 are name and image,
        // matching the setters below.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Cart cart = new Cart();
                cart.setProductID(Integer.parseInt(cursor.getString(0)));
                cart.setProductQty(Integer.parseInt(cursor.getString(1)));
                cart.setProductSize(cursor.getString(2));
                cart.setProductColour(cursor.getString(3));
                cart.setProductImage(cursor.getString(5));
                cart.setProductName(cursor.getString(4));
                cart.setProductCost(Double.parseDouble(cursor.getString(6)));
                cart.setIsDropShipment(Integer.parseInt(cursor.getString(7)));
                // Adding item to list
                CartList.add(cart);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return cart list
        return CartList;
    }

    /**
     * The cursor is already moved to its first row, and the caller must close it when done.
     */
    public Cursor getAllCartsCursor() {
        mDb = this.getReadableDatabase();
        Cursor mCursor = mDb.query(TABLE_CART, new String[]{PRODUCT_ID,
                        PRODUCT_QTY, PRODUCT_SIZE,PRODUCT_COLOUR,PRODUCT_NAME, PRODUCT_IMAGE,PRODUCT_COST, PRODUCT_ISDROPSHIPMENT}, null, null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    // Updating single cart item
    public int updateCart(Cart cart) {
        // The product id is only the match key and is not itself changed; the return value is the
        // number of rows updated, 0 if the id is absent.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PRODUCT_QTY, cart.getProductQty()); // Product Qty
        values.put(PRODUCT_SIZE, cart.getProductSize());
        values.put(PRODUCT_COLOUR, cart.getProductColour()); // Product colour
        values.put(PRODUCT_NAME, cart.getProductName()); // Product name
        values.put(PRODUCT_IMAGE, cart.getProductImage()); // Product Image
        values.put(PRODUCT_COST, cart.getProductCost()); // Product cost
        values.put(PRODUCT_ISDROPSHIPMENT, cart.getIsDropShipment()); // Is Dropshipment

        // updating row
        return db.update(TABLE_CART, values, PRODUCT_ID + " = ?",
                new String[]{String.valueOf(cart.getProductID())});
    }

    // Deleting single cart item
    public void deleteCart(Cart cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, PRODUCT_ID + " = ?",
                new String[]{String.valueOf(cart.getProductID())});
        db.close();
    }

    // Deleting single cart item by product id
    public void deleteCartByID(int productid) {
        // Deleting an id that is not in the table changes nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, PRODUCT_ID + " = ?",
                new String[]{String.valueOf(productid)});
        db.close();
    }

    // Getting cart item count
    public int getCartCount() {
        // Counts rows, so two products of quantity 3 each give 2, not 6.
        String countQuery = "SELECT  * FROM " + TABLE_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
    // Getting cart item count
    public int getUnSynchronizedDataCount() {
        // Same query as getCartCount; counts every row in the cart.
        String countQuery = "SELECT  * FROM " + TABLE_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    /**
     * Quantity comes in as text; SQLite's INTEGER affinity stores numeric text such as "4" as the
     * integer 4.
     */
    public void UpdateQuantity(int productid,String quantity){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PRODUCT_QTY, quantity);
        // The id is placed in the WHERE clause directly as a number instead of through a bound
        // argument.
        db.update(TABLE_CART, cv, PRODUCT_ID + "=" + productid, null);
        db.close();
    }

    /**
     * Passing a null WHERE clause deletes every row in the cart table.
     */
    public void ClearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, null, null);
        db.close();

    }

    public double getTotalCartValue() {
        // Example: rows (cost 100.0, qty 2) and (cost 50.5, qty 1) give 250.5; an empty table
        // gives a NULL sum.
        String countQuery = "SELECT  SUM(cost * quantity ) FROM " + TABLE_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // An aggregate with no GROUP BY always yields one row, so this branch is the one normally
        // taken.
        if (cursor.moveToFirst()) {
            double total = cursor.getDouble(0);
            cursor.close();
            return  total;
        }
        cursor.close();

        // return count
        return  cursor.getCount();
    }


}
