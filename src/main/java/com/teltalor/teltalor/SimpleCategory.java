/*
 * Holds one category's id, display name and image file name as public fields.
 */
package com.teltalor.teltalor;

/**
 * One category of the store's category list.
 */
public class SimpleCategory {

	public int CategoryID;
	public String CategoryName;
	/**
	 * A file name only; CustomCategoryListAdapter appends it to the store's images path.
	 */
	public String CategoryImage;

	public SimpleCategory(int CategoryID, String CategoryName, String CategoryImage) {
		this.CategoryID = CategoryID;
		this.CategoryName = CategoryName;
		this.CategoryImage = CategoryImage;
	}
}
