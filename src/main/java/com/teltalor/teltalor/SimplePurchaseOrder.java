/*
 * Holds one purchase order in four public fields and exposes them to ksoap2 serialization by
 * position. getProperty, getPropertyInfo and setProperty share one index order: 0 is the order
 * number, 1 the date, 2 the shipping status and 3 the order id. getPropertyCount returns 4, so the
 * serializer visits exactly those indices, and changing one switch without the others misaligns
 * names, types and values.
 */
package com.teltalor.teltalor;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SimplePurchaseOrder implements KvmSerializable {
	
	public String PurchaseOrderNumber;
	public String DateOrdered;
	public int ShippingStatus;
	public int PurchaseOrderID;
	public SimplePurchaseOrder(){}
	public SimplePurchaseOrder(String PurchaseOrderNumber,String DateOrdered, int ShippingStatus,int PurchaseOrderID){
		this.PurchaseOrderNumber=PurchaseOrderNumber;
		this.DateOrdered=DateOrdered;
		this.ShippingStatus=ShippingStatus;
		this.PurchaseOrderID=PurchaseOrderID;
	}
	@Override
	public Object getProperty(int index) {
		switch(index){
		
		case 0:
			return PurchaseOrderNumber;
		case 1:
			return DateOrdered;
		case 2:
			return ShippingStatus;
		case 3:
			return PurchaseOrderID;
		}
			// Indices outside 0 to 3 give null.
			return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
		case 0:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="PurchaseOrderNumber";
			break;
		case 1:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="DateOrdered";
			break;
		case 2:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="ShippingStatus";
			break;
		case 3:
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="PurchaseOrderID";
			break;
			
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
		case 0:
			// A null value throws NullPointerException here and in every case below.
			this.PurchaseOrderNumber=value.toString();
			break;
		case 1:
			this.DateOrdered=value.toString();
			break;
		case 2:
			// Text such as "2" parses to 2, while non-integer text such as "2.0" throws
			// NumberFormatException.
			this.ShippingStatus= Integer.parseInt(value.toString());
			break;
		case 3:
			this.PurchaseOrderID=Integer.parseInt(value.toString());
			break;
			
		}
	}
	
	
	

}
