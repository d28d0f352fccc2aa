/*
 * Hosts a checkout web page for one purchase order and moves the user to the thanks or cart screen
 * depending on the addresses the page navigates to. onCreate reads the order ID from the launching
 * intent's extras, builds the post-order address from it, and loads that address in a WebView with
 * JavaScript enabled. The nested client checks every page start: an address containing the success
 * fragment opens the thanks screen once, guarded by mThanksOpened, while an address ending with
 * the home fragment or containing the failure fragment opens the cart screen. The back key steps
 * back through WebView history before default handling.
 */
package com.teltalor.teltalor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.shycartapp.teltalor.R;

public class PaymentPage extends BaseActivity {
    WebView web;
    Activity mActivity;
    private ProgressBar progressBar;
    // Fragments of the page URL that mark payment success, failure or a return to the home page
    String mUrlSuccess = "success";
    String mUrlFailure = "default";
    String mUrlFullURL = "com";
    // Set once the thanks screen is opened, so redirects past the success address open it once.
    boolean mThanksOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentpage);
        mActivity = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String strPurchaseOrderID = extras.getString("OrderID");
            // A missing or non-numeric OrderID extra makes parseInt throw NumberFormatException
            // here, so the extra must be an integer string such as "42".
            int PurchaseOrderID = Integer.parseInt(strPurchaseOrderID);

            String URLToLoad = "https://www.store.example/postorder.aspx?pid=" + PurchaseOrderID;
            Log.d("URL", URLToLoad);
            progressBar = (ProgressBar) findViewById(com.google.android.gms.R.id.progressBar);
            web = (WebView) findViewById(R.id.WebViewPaymentPage);

            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // WebChromeClient reports 0 to 100 while the activity's progress scale runs 0
                    // to 10000, so 50 becomes 5000.
                    PaymentPage.this.setProgress(progress * 100);
                }
            });

            web.setWebViewClient(new myWebClient());
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl(URLToLoad);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves to the previous page and consumes the key;
        // otherwise the activity's default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // Each page start is checked, and one payment can redirect through several success
            // addresses, so the flag stops a second thanks screen from opening.
            if (url.contains(mUrlSuccess) && !mThanksOpened) {
                mThanksOpened = true;
                Intent intent = new Intent(PaymentPage.this, OrderThanks.class);
                intent.putExtra("OrderID", getIntent().getStringExtra("OrderID"));
                startActivity(intent);
            }
            // This check is independent of the success check, so a single address can open both
            // screens; an address ending in "com" or "com/" counts as a return to the home page.
            if (url.endsWith(mUrlFullURL) || url.endsWith(mUrlFullURL + "/") || url.contains(mUrlFailure)) {
                Intent intent = new Intent(PaymentPage.this, ViewCartPage.class);
                startActivity(intent);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, so each navigation passes
            // through onPageStarted and its checks.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {


            super.onPageFinished(view, url);
            // Hides the bar that onPageStarted made visible, once the page has loaded.
            progressBar.setVisibility(View.GONE);

        }
    }

}
