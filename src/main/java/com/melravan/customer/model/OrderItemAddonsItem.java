/*
 * Holds one add-on chosen for an order line, as Gson parses it from an order_item_addons array.
 * orderitemId links it back to the id of the owning OrderitemsItem.
 */
package com.melravan.customer.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class OrderItemAddonsItem{

	@SerializedName("addon_name")
	private String addonName;

	/**
	 * The price comes as a string, so it must be parsed before it can be added to the item price.
	 */
	@SerializedName("addon_price")
	private String addonPrice;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("id")
	private int id;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("addon_category_name")
	private String addonCategoryName;

	@SerializedName("orderitem_id")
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
