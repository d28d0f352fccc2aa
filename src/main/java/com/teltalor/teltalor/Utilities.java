/*
 * Static helpers for screen text: email validation, a shipping status label, and name truncation.
 */
package com.teltalor.teltalor;

import android.text.TextUtils;
import android.util.Patterns;

public class Utilities {
	
	
	public static final boolean isValidEmail(CharSequence target) 
	{
	    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	 public static final String getShippingStatus(int ShippingStatus)
	{
		 String shippingstatus="";
			switch (ShippingStatus) {
			case 1:
				shippingstatus = "Pending";
				break;
			case 2:
				shippingstatus ="Shipped";
				break;
			case 3:
				shippingstatus = "Delivered";
				break;
			}
			// Codes other than 1, 2 or 3 give an empty string.
			return shippingstatus;
	}
public static final String getTruncatedString(String StrProductName)
{
	String strCorrectedName=StrProductName;
	// Names over 10 characters keep the first 9 plus "...", so an 11-character name becomes 12
	// characters, and a null name throws.
	if(strCorrectedName.length()>10){
		strCorrectedName = strCorrectedName.substring(0, 9)+"...";
	}
	
	return strCorrectedName;
}
}
