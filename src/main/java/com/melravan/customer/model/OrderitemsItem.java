package com.melravan.customer.model;

import W1.b_2;

import androidx.annotation.Keep;

import java.util.List;

/**
 * price is a String while quantity is an int, so any total over an item needs price parsed first.
 * No field is assigned in this class.
 */
@Keep
public class OrderitemsItem{

	@b_2("order_item_addons")
	private List<OrderItemAddonsItem> orderItemAddons;

	@b_2("price")
	private String price;

	@b_2("name")
	private String name;

	@b_2("id")
	private int id;

	@b_2("created_at")
	private String createdAt;

	@b_2("item_id")
	private int itemId;

	@b_2("updated_at")
	private String updatedAt;

	@b_2("order_id")
	private int orderId;

	@b_2("quantity")
	private int quantity;

	public String getPrice(){
		return price;
	}

	public String getName(){
		return name;
	}

	/**
	 * Returns the stored add-on list itself rather than a copy.
	 */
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
