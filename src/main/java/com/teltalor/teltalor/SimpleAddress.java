/*
 * Holds one shipping address as nine public strings, set once by the constructor and read directly
 * as fields.
 */
package com.teltalor.teltalor;

/**
 * One shipping address; the argument order is SessionManager.createAddressSession's.
 */
public class SimpleAddress {

	public String FirstName;
	public String LastName;
	public String Address1;
	public String Address2;
	public String City;
	public String Pincode;
	public String Mobilenumber;
	public String State;
	public String AddressID;

	/**
	 * State comes after Mobilenumber, not after City: the arguments ("560001", "9876543210",
	 * "Karnataka", "1001") set Pincode, Mobilenumber, State and AddressID in that order.
	 */
	public SimpleAddress(String FirstName, String LastName, String Address1, String Address2, String City,
			String Pincode, String Mobilenumber, String State, String AddressID) {
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.Address1 = Address1;
		this.Address2 = Address2;
		this.City = City;
		this.Pincode = Pincode;
		this.Mobilenumber = Mobilenumber;
		this.State = State;
		this.AddressID = AddressID;
	}
}
