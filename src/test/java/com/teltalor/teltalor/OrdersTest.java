package com.teltalor.teltalor;

import static com.teltalor.teltalor.BrowseTest.loaded;
import static com.teltalor.teltalor.BrowseTest.start;
import static com.teltalor.teltalor.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.shycartapp.teltalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 to 16: an order's details, the previous addresses, the newsletter page. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void aShippedOrderShowsItsTrackingAndItems() {
        OrderDetail detail = start(OrderDetail.class, "OrderID", "1002");
        ListView items = loaded(detail, R.id.list, 1);
        View page = detail.getWindow().getDecorView();
        assertEquals("PO1002", text(page, R.id.txtPurchaseOrderNumber));
        assertEquals("Online Payment - Paid", text(page, R.id.txtPaymentMode));
        assertEquals("Shipped On 22-11-2026", text(page, R.id.txtShippingStatus));
        assertEquals(View.VISIBLE, page.findViewById(R.id.TblShippedThrough).getVisibility());
        assertEquals("BlueDart BD778812", text(page, R.id.txtShipmentProvider) + " " + text(page, R.id.txtTrackingNumber));
        assertEquals(View.GONE, page.findViewById(R.id.TblDeliveredOn).getVisibility());
        assertEquals("FREE", text(page, R.id.txtShippingCost));
        assertEquals("Rs.1899", text(page, R.id.txtTotalCost));
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("Leather Backpack", text(row, R.id.title));
        assertTrue(text(row, R.id.details).contains("Color    : Brown"));
    }

    @Test
    public void aPendingOrderHidesTheShippingRows() {
        OrderDetail detail = start(OrderDetail.class, "OrderID", "1001");
        loaded(detail, R.id.list, 2);
        View page = detail.getWindow().getDecorView();
        assertEquals("Cash On Delivery", text(page, R.id.txtPaymentMode));
        assertEquals("Pending", text(page, R.id.txtShippingStatus));
        assertEquals(View.GONE, page.findViewById(R.id.TblShippedThrough).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.TblTrackingNumber).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.TblDeliveredOn).getVisibility());
        assertEquals("Rs.50", text(page, R.id.txtShippingCost));
        assertEquals("Rs.669", text(page, R.id.txtTotalCost));
    }

    @Test
    public void aDeliveredOrderShowsWhen() {
        OrderDetail detail = start(OrderDetail.class, "OrderID", "1003");
        loaded(detail, R.id.list, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.TblDeliveredOn).getVisibility());
        assertEquals("05-11-2026", text(detail.getWindow().getDecorView(), R.id.txtDeliveredOn));
    }

    @Test
    public void theUsersPreviousAddressesAreListed() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("asha@example.com", "1");
        PreviousAddressActivity addresses = start(PreviousAddressActivity.class);
        ListView list = loaded(addresses, R.id.list, 2);
        assertEquals("Asha Rao\n4 Park Street\nOpp. Museum\nKolkata, West Bengal - 700016\nMobile : 9876500000",
                ((android.widget.TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals(View.GONE, addresses.findViewById(R.id.lblEmptyCart_ViewCartPage).getVisibility());
    }

    @Test
    public void aUserWithNoOrdersHasNoAddresses() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("new@example.com", "999999999");
        final PreviousAddressActivity addresses = start(PreviousAddressActivity.class);
        Waiting.until(() -> addresses.findViewById(R.id.lblEmptyCart_ViewCartPage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNewsletterPageClosedBeforeItsReplyTakesItsDialog() {
        ActivityController<WebActivity> newsletter = Robolectric.buildActivity(WebActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        newsletter.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void theNewsletterPageShowsTheCategoryName() {
        WebActivity newsletter = start(WebActivity.class);
        final WebView web = (WebView) newsletter.findViewById(R.id.webView1);
        Waiting.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>Newsletter</body></html>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
