/*
 * Browses the store under Robolectric: the category list, a category's products, one product page,
 * search and the full-size image, each driven by taps and checked through started intents and row
 * views. The static helpers start, text and next are shared with the other test classes; loaded
 * waits until a list's adapter reports a given row count, since the data arrives from the store
 * asynchronously.
 */
package com.teltalor.teltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shycartapp.teltalor.R;
import com.teltalor.teltalor.app.AppController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: categories, a category's products, a product page, search, the full-size image. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras come in name, value pairs; an odd count throws, e.g. three strings reach
        // extras[3] on the second pass.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup takes the activity through create, start and resume, so the request made in
        // onCreate is already queued.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ListView loaded(Activity screen, int listId, int rows) {
        final ListView list = (ListView) screen.findViewById(listId);
        // The count must match exactly, so a list with more rows than expected keeps the wait
        // going.
        Waiting.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void categoriesAreListedAndATapOpensTheirProducts() {
        MainActivity main = start(MainActivity.class);
        ListView list = loaded(main, R.id.list, 4);
        // getView with no recycled view builds a fresh row for position 1.
        assertEquals("Bags", text(list.getAdapter().getView(1, null, list), R.id.title));
        list.performItemClick(null, 1, 1);
        // The category's id arrives as the string "12".
        assertEquals("12", next(main, ProductsList.class).getStringExtra("CategoryID"));
    }

    @Test
    public void aCategoryListsItsProductsWithImagesAndATapOpensOne() {
        ProductsList products = start(ProductsList.class, "CategoryID", "11");
        ListView list = loaded(products, R.id.list, 3);
        final View row = list.getAdapter().getView(1, null, list);
        assertEquals("Travel Cup Kit", text(row, R.id.txtProductList_Name));
        assertEquals("Rs.749.50", text(row, R.id.txtCost));
        // The row image is set later by an asynchronous fetch, so the test waits for a drawable.
        Waiting.until(() -> ((ImageView) row.findViewById(R.id.img)).getDrawable() != null);
        list.performItemClick(null, 2, 2);
        assertEquals("103", next(products, ProductPageActivity.class).getStringExtra("productid"));
    }

    @Test
    public void aProductPageShowsTheProductAndAddsItToTheCart() {
        final ProductPageActivity page = start(ProductPageActivity.class, "productid", "103");
        final Button add = (Button) page.findViewById(R.id.btnAddToCart);
        // ProductPageActivity enables the button only after parsing the product, so this waits for
        // the response.
        Waiting.until(add::isEnabled);
        assertEquals("Cup Sterilizer", text(page.getWindow().getDecorView(), R.id.TxtVwProductTitle));
        assertEquals("Rs.299.00", text(page.getWindow().getDecorView(), R.id.txtCost));
        add.performClick();
        next(page, ViewCartPage.class);
        Cart stored = new CartDatabaseHandler(page).getCart(103);
        // The stored line keeps the product's name, image and drop-shipment flag, with quantity 1
        // set by the page.
        assertEquals(Arrays.asList("Cup Sterilizer", "sterilizer.png", 1, 299.0, 1),
                Arrays.asList(stored.getProductName(), stored.getProductImage(), stored.getProductQty(),
                        stored.getProductCost(), stored.getIsDropShipment()));
    }

    @Test
    public void searchListsMatchesOrSaysThereAreNone() {
        SearchResultsActivity search = start(SearchResultsActivity.class);
        EditText query = (EditText) search.findViewById(R.id.txtQuery);
        View button = search.findViewById(R.id.btnSearch);
        final TextView none = (TextView) search.findViewById(R.id.txtNoResults);

        // Three spaces are rejected as too short, so the query is trimmed before its length is
        // checked.
        query.setText("   ");
        button.performClick();
        assertEquals("Please enter at least three characters to search", ShadowToast.getTextOfLatestToast());

        query.setText("cup");
        button.performClick();
        // The same ListView is reused for the later search.
        ListView list = loaded(search, R.id.listofproducts, 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Classic Cup", text(list.getAdapter().getView(0, null, list), R.id.txtProductList_Name));
        list.performItemClick(null, 0, 0);
        assertEquals("101", next(search, ProductPageActivity.class).getStringExtra("productid"));

        query.setText("umbrella");
        button.performClick();
        // No matches shows the no-results text and hides the list.
        Waiting.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void productCostsRoundUpToWholePaise() {
        ArrayList<SimpleProduct> products = new ArrayList<SimpleProduct>();
        products.add(new SimpleProduct(1, "Cup", 149.501, "cup.png"));
        products.add(new SimpleProduct(2, "Kit", 20, "kit.png"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built directly on a bare Activity, so no request or screen layout is
        // involved.
        ProductListDataAdapter adapter = new ProductListDataAdapter(activity, R.layout.productlist_row, products);
        // 149.501 must show as 149.51, not the nearest 149.50, so the cost is rounded up to whole
        // paise; 20 gets two zero decimals.
        assertEquals("Rs.149.51", text(adapter.getView(0, null, null), R.id.txtCost));
        assertEquals("Rs.20.00", text(adapter.getView(1, null, null), R.id.txtCost));
    }

    @Test
    public void aTapOnAProductsImageShowsItFullSize() {
        final List<String> asked = new CopyOnWriteArrayList<String>();
        // Records every URL the shared queue handles from here on; the list is copy-on-write
        // because the listener may run off the test thread.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> asked.add(request.getUrl()));
        final ProductPageActivity page = start(ProductPageActivity.class, "productid", "103");
        Waiting.until(page.findViewById(R.id.btnAddToCart)::isEnabled);
        page.findViewById(R.id.ImgVwProduct).performClick();
        Intent tapped = next(page, FullPageImageView.class);

        // The full-size screen is built from the exact intent the tap produced.
        FullPageImageView full = Robolectric.buildActivity(FullPageImageView.class, tapped).setup().get();
        assertEquals("Cup Sterilizer", text(full.getWindow().getDecorView(), R.id.TxtVwProductTitle));
        final ImageView image = (ImageView) full.findViewById(R.id.ImgVwProduct);
        Waiting.until(() -> image.getDrawable() != null);
        // The full page must request the image under productimages itself, without the thumbnail
        // size parameter.
        assertTrue(asked.contains("https://www.store.example/productimages/sterilizer.png"));
    }
}
