package com.teltalor.teltalor;

import static com.teltalor.teltalor.BrowseTest.next;
import static com.teltalor.teltalor.BrowseTest.start;
import static com.teltalor.teltalor.CartTest.cart;
import static com.teltalor.teltalor.CartTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;

import com.shycartapp.teltalor.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 13: shipping address and placing the order, online payment, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    static final int[] FIELDS = {R.id.EdtTxtFirstName, R.id.EdtTxtLastName, R.id.EdtTxtAddress, R.id.EdtTxtLandmark,
            R.id.EdtTxtCity, R.id.EdtTxtPincode, R.id.EdtTxtMobileNumber};

    /** What the store stand-in holds now, asked as the app asks it. */
    static JSONObject store(String query) throws Exception {
        URL url = new URL("https://www.store.example/productlist.aspx?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String userLoggedIn() {
        String userid = String.valueOf(100000 + System.nanoTime() % 800000);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("asha@example.com", userid);
        return userid;
    }

    static ShippingAddress form(int paymentMode, String... values) {
        ShippingAddress form = start(ShippingAddress.class);
        ((Spinner) form.findViewById(R.id.spinnerPaymentMode)).setSelection(paymentMode);
        ((Spinner) form.findViewById(R.id.spinnerStates)).setSelection(15);
        AccountTest.submit(form, R.id.btnPlaceOrder, FIELDS, values);
        return form;
    }

    @Test
    public void withoutALoginShippingAsksForOne() {
        Intent login = next(start(ShippingAddress.class), Login.class);
        assertEquals("shipping", login.getStringExtra("key"));
    }

    @Test
    public void aDropShipmentCartCanOnlyBePaidOnline() {
        userLoggedIn();
        cart(line(101, 1, "Cup", 499, 0));
        assertEquals(2, ((Spinner) start(ShippingAddress.class).findViewById(R.id.spinnerPaymentMode)).getCount());
        cart(line(103, 1, "Sterilizer", 299, 1));
        assertEquals(1, ((Spinner) start(ShippingAddress.class).findViewById(R.id.spinnerPaymentMode)).getCount());
    }

    @Test
    public void theAddressFieldsAreCheckedInOrder() {
        userLoggedIn();
        String[] good = {"Asha", "Rao", "12 MG Road", "Near Metro", "Bengaluru", "560001", "9876543210"};
        String[][] cases = {
                {"Please enter first name", "0", " "}, {"Please enter last name", "1", ""},
                {"Please enter address", "2", ""}, {"Please enter land mark", "3", " "},
                {"Please enter city", "4", ""}, {"Please enter pin code", "5", ""},
                {"Please enter 6 digit pin code", "5", "56001"}, {"Please enter 6 digit pin code", "5", "5600011"},
                {"Please enter mobile number", "6", " "},
                {"Please enter valid 10 digit mobile number", "6", "987654321"}};
        for (String[] c : cases) {
            String[] values = good.clone();
            int field = Integer.parseInt(c[1]);
            values[field] = c[2];
            ShippingAddress form = form(1, values);
            assertEquals(c[0], ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(FIELDS[field]).isFocused());
            assertTrue(form.findViewById(R.id.btnPlaceOrder).isEnabled());
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }

    @Test
    public void cashOnDeliveryIsRefusedWhereItDoesNotReach() {
        userLoggedIn();
        cart(line(101, 1, "Cup", 499, 0));
        final ShippingAddress form = form(1, "Asha", "Rao", "1 Hill Road", "Temple", "Ooty", "643001", "9876543210");
        Waiting.until(() -> form.findViewById(R.id.btnPlaceOrder).isEnabled());
        assertEquals("Sorry. Cash on Delivery is not available for your pin code", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.EdtTxtPincode).isFocused());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderTheFormSent() throws Exception {
        String userid = userLoggedIn();
        cart(line(101, 2, "Cup", 499, 0), new Cart(302, 1, "M", "White", "socks.png", "Socks", 120, 0));
        final ShippingAddress form = form(1, "Meera", "Iyer", "7 Lake View", "Near Park", "Bengaluru", "560001",
                "9988776655");
        Waiting.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        String orderId = next(form, OrderThanks.class).getStringExtra("OrderID");

        JSONObject order = store("type=9&id=" + orderId);
        assertEquals("Cash On Delivery", order.getString("PaymentMode"));
        assertEquals("1118", order.getString("TotalCost"));
        JSONArray items = order.getJSONArray("Table");
        assertEquals("Classic Cup 2", items.getJSONObject(0).getString("productname") + " " + items.getJSONObject(0).getString("quantity"));
        assertEquals("Cotton Socks M White", items.getJSONObject(1).getString("productname") + " "
                + items.getJSONObject(1).getString("size") + " " + items.getJSONObject(1).getString("color"));
        JSONObject address = store("type=10&id=" + userid).getJSONArray("Table").getJSONObject(0);
        assertEquals("Meera Iyer 7 Lake View Near Park Bengaluru Karnataka 560001 9988776655",
                String.join(" ", address.getString("firstname"), address.getString("lastname"),
                        address.getString("address1"), address.getString("address2"), address.getString("city"),
                        address.getString("state"), address.getString("pincode"), address.getString("mobilenumber")));
    }

    @Test
    public void anOrderTheStoreCannotTakeIsNotShownAsPlaced() {
        userLoggedIn();
        String[] address = {"Asha", "Rao", "12 MG Road", "Near Metro", "Bengaluru", "560001", "9876543210"};
        cart(line(101, 1, "Cup", 499, 0));
        try (Outage pinCodesDown = new Outage("/productlist.aspx")) {
            placeAndRefuse(form(1, address), "Sorry. Could not check your pin code. Please try again");
        }
        try (Outage ordersDown = new Outage("/categories.asmx")) {
            placeAndRefuse(form(0, address), "Sorry. Your order could not be placed. Please try again");
        }
        cart(line(999, 1, "No longer sold", 10, 0));
        placeAndRefuse(form(0, address), "Sorry. Your order could not be placed. Please try again");
    }

    static void placeAndRefuse(final ShippingAddress form, String why) {
        Waiting.until(() -> form.findViewById(R.id.btnPlaceOrder).isEnabled());
        assertEquals(why, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void onlinePaymentPlacesTheOrderAndOpensThePaymentPage() throws Exception {
        userLoggedIn();
        cart(line(103, 1, "Sterilizer", 299, 1));
        final ShippingAddress form = form(0, "Asha", "Rao", "12 MG Road", "Near Metro", "Shimla", "171001", "9876543210");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).peekNextStartedActivity());
        Waiting.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        String orderId = next(form, PaymentPage.class).getStringExtra("OrderID");
        JSONObject order = store("type=9&id=" + orderId);
        assertEquals("Online Payment Pending 349", order.getString("PaymentMode") + " "
                + order.getString("PaymentStatus") + " " + order.getString("TotalCost"));
    }

    @Test
    public void thePaymentPageFollowsTheProvidersAnswer() {
        PaymentPage page = start(PaymentPage.class, "OrderID", "1002");
        WebView web = (WebView) page.findViewById(R.id.WebViewPaymentPage);
        assertEquals("https://www.store.example/postorder.aspx?pid=1002", shadowOf(web).getLastLoadedUrl());
        WebViewClient browser = shadowOf(web).getWebViewClient();

        browser.onPageStarted(web, "https://www.store.example/postorder.aspx?pid=1002", null);
        assertNull(shadowOf(page).getNextStartedActivity());
        browser.onPageStarted(web, "https://www.store.example/paymentsuccess.aspx?pid=1002", null);
        assertEquals("1002", next(page, OrderThanks.class).getStringExtra("OrderID"));
        browser.onPageStarted(web, "https://www.store.example/paymentsuccess.aspx?pid=1002&step=2", null);
        assertNull(shadowOf(page).getNextStartedActivity());
        browser.onPageStarted(web, "https://www.store.example/default.aspx", null);
        next(page, ViewCartPage.class);
    }

    @Test
    public void theConfirmationClearsTheCartAndMailsTheOrder() {
        CartDatabaseHandler db = cart(line(101, 1, "Cup", 499, 0));
        start(OrderThanks.class, "OrderID", "1001");
        assertEquals(0, db.getCartCount());
        final Dialog sending = ShadowDialog.getLatestDialog();
        Waiting.until(() -> !sending.isShowing());
    }
}
