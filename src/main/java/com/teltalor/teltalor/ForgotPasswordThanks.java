package com.teltalor.teltalor;

import android.os.Bundle;

import com.shycartapp.teltalor.R;

/**
 * Shown once the forgotten password has been sent.
 */
public class ForgotPasswordThanks extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.forgotpasswordthanks, frameLayout);
	}
}
