package com.teltalor.teltalor;

/**
 * One product of a product list or of the search results.
 */
public class SimpleProduct {

	public int Productid;
	public String Productname;
	public double Cost;
	public String Imglocation;

	public SimpleProduct(int Productid, String Productname, double Cost, String Imglocation) {
		this.Productid = Productid;
		this.Productname = Productname;
		this.Cost = Cost;
		this.Imglocation = Imglocation;
	}
}
