package com.melravan.customer.model;

import W1.b_2;

import androidx.annotation.Keep;

/**
 * Like the other models, nothing here assigns a field. addonPrice is a String and must be parsed
 * before summing add-on prices.
 */
@Keep
public class OrderItemAddonsItem{

	@b_2("addon_name")
	private String addonName;

	@b_2("addon_price")
	private String addonPrice;

	@b_2("created_at")
	private String createdAt;

	@b_2("id")
	private int id;

	@b_2("updated_at")
	private String updatedAt;

	@b_2("addon_category_name")
	private String addonCategoryName;

	@b_2("orderitem_id")
	private int orderitemId;

	public String getAddonName(){
		return addonName;
	}

	public String getAddonCategoryName() {
		return addonCategoryName;
	}

	public String getAddonPrice(){
		return addonPrice;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public int getId(){
		return id;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public int getOrderitemId() {
		return orderitemId;
	}
}
