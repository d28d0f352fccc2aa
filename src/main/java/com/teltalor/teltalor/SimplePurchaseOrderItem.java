/*
 * Holds one line of a purchase order as seven public string fields and exposes them to ksoap2
 * serialization by position. getProperty, getPropertyInfo and setProperty follow the same index
 * order, from product name through total cost, and getPropertyCount returns 7 to match. Adding a
 * field means extending all four methods together.
 */
package com.teltalor.teltalor;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SimplePurchaseOrderItem implements KvmSerializable {
	
	public String ProductName;
	public String Quantity;
	public String Imglocation;
	public String Size;
	public String Color;
	public String Cost;
	public String TotalCost;
	public SimplePurchaseOrderItem(){}
	public SimplePurchaseOrderItem(String ProductName,String Quantity, String Imglocation,String Size, String Color,String Cost,String TotalCost){
		this.ProductName=ProductName;
		this.Quantity=Quantity;
		this.Imglocation=Imglocation;
		this.Size=Size;
		this.Color=Color;
		this.Cost=Cost;
		this.TotalCost=TotalCost;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		
		case 0:
			return ProductName;
		case 1:
			return Quantity;
		case 2:
			return Imglocation;
		case 3:
			return Size;
		case 4:
			return Color;
		case 5:
			return Cost;
		case 6:
			return TotalCost;
		}
			// Indices outside 0 to 6 give null.
			return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every property is declared as a string, including Quantity, Cost and TotalCost, so
		// numeric values travel as text and are never parsed here.
		switch(index){
		case 0:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="ProductName";
			break;
		case 1:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="Quantity";
			break;
		case 2:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="Imglocation";
			break;
		case 3:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="Size";
			break;
		case 4:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="Color";
			break;
		case 5:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="Cost";
			break;
		case 6:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="TotalCost";
			break;
			
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Each case stores value.toString(), so a null value throws NullPointerException, and an
		// unknown index changes nothing.
		switch(index){
		
		case 0:
			this.ProductName=value.toString();
			break;
		case 1:
			this.Quantity=value.toString();
			break;
		case 2:
			this.Imglocation= value.toString();
			break;
		case 3:
			this.Size=value.toString();
			break;
		case 4:
			this.Color=value.toString();
			break;
		case 5:
			this.Cost=value.toString();
			break;
		case 6:
			this.TotalCost=value.toString();
			break;
			
		}
	}
	
	
	

}
