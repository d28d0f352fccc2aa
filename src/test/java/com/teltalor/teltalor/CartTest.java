/*
 * Checks the cart page and the CartDatabaseHandler store behind it. The helpers cart and line fill
 * the application's cart database before a page is started, so each test writes rows first and
 * then reads what ViewCartPage shows: labels, totals, shipping and row views. The last test calls
 * the handler directly for one-line-per-product adds, totals, updates and deletes.
 */
package com.teltalor.teltalor;

import static com.teltalor.teltalor.BrowseTest.next;
import static com.teltalor.teltalor.BrowseTest.start;
import static com.teltalor.teltalor.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.shycartapp.teltalor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 18: the cart page, removing a line, the cart store. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Writes to the application's database, the one ViewCartPage reads, and returns the handler
     * for later checks.
     */
    static CartDatabaseHandler cart(Cart... lines) {
        Context context = RuntimeEnvironment.getApplication();
        CartDatabaseHandler db = new CartDatabaseHandler(context);
        for (Cart line : lines) db.AddItemToCart(line);
        return db;
    }

    static Cart line(int id, int quantity, String name, double cost, int dropShipment) {
        // Size and colour are empty and the image name comes from the product name, e.g. "Cup"
        // gives "cup.png".
        return new Cart(id, quantity, "", "", name.toLowerCase() + ".png", name, cost, dropShipment);
    }

    @Test
    public void anEmptyCartSaysSoAndShowsNoTotals() {
        ViewCartPage page = start(ViewCartPage.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lblEmptyCart_ViewCartPage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.TblCost).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void aCartListsItsLinesWithTotalsAndGoesOnToShipping() {
        cart(new Cart(101, 2, "", "Red", "cup.png", "Cup", 149.5, 0), new Cart(302, 1, "M", "", "socks.png", "Socks", 300, 0));
        ViewCartPage page = start(ViewCartPage.class);
        View decor = page.getWindow().getDecorView();
        // 2 × 149.5 + 1 × 300 = 599; below the free-shipping mark a flat 50 is added, giving 649.
        assertEquals("Rs.599.00", text(decor, R.id.lblTotalCartCost_ViewCartPage));
        assertEquals("Rs.50.00", text(decor, R.id.lblShippingCost_ViewCartPage));
        assertEquals("Rs.649.00", text(decor, R.id.lblTotalCost_ViewCartPage));

        ListView list = (ListView) page.findViewById(R.id.LstCartPage);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Socks", text(row, R.id.lblProductName));
        assertEquals("Quantity : 1", text(row, R.id.lblProductQty));
        assertEquals("Size     : M", text(row, R.id.lblProductSize));
        // An empty colour hides its label; the Socks line has none.
        assertEquals(View.GONE, row.findViewById(R.id.lblProductColor).getVisibility());
        assertEquals("Cost : Rs.300.00", text(row, R.id.lblProductCost_Cart));
        // Passing row back as the recycled view checks that visibility is reset for the Cup line:
        // its colour shows and its empty size hides.
        row = list.getAdapter().getView(0, row, list);
        assertEquals("Color    : Red", text(row, R.id.lblProductColor));
        assertEquals(View.VISIBLE, row.findViewById(R.id.lblProductColor).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.lblProductSize).getVisibility());

        page.findViewById(R.id.btnLogin).performClick();
        next(page, ShippingAddress.class);
    }

    @Test
    public void shippingIsFreeFromExactly700() {
        // 2 × 350 = 700 exactly, so shipping is 0 and the total stays 700.
        cart(line(101, 2, "Cup", 350, 0));
        View decor = start(ViewCartPage.class).getWindow().getDecorView();
        assertEquals("Rs.0.00", text(decor, R.id.lblShippingCost_ViewCartPage));
        assertEquals("Rs.700.00", text(decor, R.id.lblTotalCost_ViewCartPage));
    }

    @Test
    public void removingALineAsksFirstThenDeletesIt() {
        CartDatabaseHandler db = cart(line(101, 1, "Cup", 499, 0), line(201, 1, "Tote", 350, 0));
        ViewCartPage page = start(ViewCartPage.class);
        ListView list = (ListView) page.findViewById(R.id.LstCartPage);

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnRemoveFromCart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any posted work before the count is read; cancelling must
        // leave both lines.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getCartCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnRemoveFromCart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getCartCount());
        // The first line shown, product 101, is the one removed, leaving 201.
        assertEquals(201, db.getAllCarts().get(0).getProductID());
        assertEquals("Product is removed from cart", ShadowToast.getTextOfLatestToast());
        // After a removal the page restarts itself.
        next(page, ViewCartPage.class);
    }

    @Test
    public void theCartStoreKeepsOneLinePerProduct() {
        CartDatabaseHandler db = cart(line(101, 2, "Cup", 149.5, 0), line(103, 1, "Sterilizer", 50, 1));
        // A second add of 101 changes nothing: the count stays 2 and the name stays "Cup", so the
        // first line wins.
        db.AddItemToCart(line(101, 5, "Again", 1, 0));
        assertEquals(2, db.getCartCount());
        assertEquals(2, db.getUnSynchronizedDataCount());
        // 2 × 149.5 + 1 × 50 = 349, so cost is multiplied by quantity and the ignored add counts
        // for nothing.
        assertEquals(349.0, db.getTotalCartValue(), 0.001);

        Cart cup = db.getCart(101);
        assertEquals("Cup", cup.getProductName());
        assertEquals("cup.png", cup.getProductImage());
        List<Cart> all = db.getAllCarts();
        // Lines come back in the order they were added, so index 1 is product 103.
        assertEquals(1, all.get(1).getIsDropShipment());

        Cursor cursor = db.getAllCartsCursor();
        assertEquals(2, cursor.getCount());
        // The test expects the returned cursor to be on its first row already.
        assertEquals(101, cursor.getInt(0));
        cursor.close();

        cup.setProductCost(100);
        // updateCart returns the number of rows changed.
        assertEquals(1, db.updateCart(cup));
        db.UpdateQuantity(103, "3");
        assertEquals(3, db.getCart(103).getProductQty());
        // 2 × 100 + 3 × 50 = 350 after both changes.
        assertEquals(350.0, db.getTotalCartValue(), 0.001);

        db.deleteCart(cup);
        // Deleting an id that is not in the cart does nothing and does not throw, leaving the
        // count at 1.
        db.deleteCartByID(999);
        assertEquals(1, db.getCartCount());
        db.deleteCartByID(103);
        // An empty cart gives an empty list, not null.
        assertEquals(new ArrayList<Cart>(), db.getAllCarts());

        db.AddItemToCart(cup);
        db.ClearAll();
        assertEquals(0, db.getCartCount());
        // With no lines the total is 0.0 rather than an error.
        assertEquals(0.0, db.getTotalCartValue(), 0.0);
    }
}
