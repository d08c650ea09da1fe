/*
 * Holds one line of an order as Gson parses it: which item it is, its name, price and quantity,
 * and the add-ons chosen with it. orderId points back to the id of the owning OrderData.
 */
package com.melravan.customer.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderitemsItem{

	/**
	 * Null when the JSON omits the key and empty when it sends an empty array, so callers should
	 * handle both cases.
	 */
	@SerializedName("order_item_addons")
	private List<OrderItemAddonsItem> orderItemAddons;

	/**
	 * Price arrives as a string while quantity is an int, so any arithmetic that combines them
	 * must parse price first.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private int id;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("item_id")
	private int itemId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("order_id")
	private int orderId;

	@SerializedName("quantity")
	private int quantity;

	public String getPrice(){
		return price;
	}

	public String getName(){
		return name;
	}

	public List<OrderItemAddonsItem> getOrderItemAddons() {
		return orderItemAddons;
	}

	public int getId(){
		return id;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public int getItemId(){
		return itemId;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public int getOrderId(){
		return orderId;
	}

	public int getQuantity(){
		return quantity;
	}
}
