package com.teltalor.teltalor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * Base of the app's screens: each screen inflates its own layout into frameLayout, below the
 * action bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }
}
