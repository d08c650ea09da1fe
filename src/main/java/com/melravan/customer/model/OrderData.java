/*
 * Holds one order as Gson parses it from JSON, with each field bound to its snake_case key through
 * @SerializedName. Its line items nest as OrderitemsItem objects, and each of those has its own
 * OrderItemAddonsItem list. The order also carries a nested Restaurant and User. After parsing the
 * object can only be read: it has getters only, and Gson fills the private fields by reflection.
 * @Keep stops the code shrinker from stripping or renaming the class so that reflection still
 * works.
 */
package com.melravan.customer.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderData{

	/**
	 * Most money values, like this one, arrive as strings, so callers must parse them before doing
	 * arithmetic. Only total is numeric.
	 */
	@SerializedName("actual_delivery_charge")
	private String actualDeliveryCharge;

	@SerializedName("address")
	private String address;

	@SerializedName("cash_change_amount")
	private String cashChangeAmount;

	@SerializedName("coupon_amount")
	private String couponAmount;

	/**
	 * Typed as Object, so Gson stores whatever JSON value arrives: null, a String, a Double for a
	 * number, or a map for an object. Callers must check the type before using it, and
	 * scheduleDate and scheduleSlot work the same way.
	 */
	@SerializedName("coupon_name")
	private Object couponName;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("delivery_charge")
	private String deliveryCharge;

	@SerializedName("delivery_pin")
	private String deliveryPin;

	/**
	 * Primitive int fields like this one stay 0 when the key is missing or null in the JSON, so a
	 * real 0 cannot be told apart from an absent value.
	 */
	@SerializedName("delivery_type")
	private int deliveryType;

	@SerializedName("distance")
	private String distance;

	@SerializedName("id")
	private int id;

	/**
	 * Kept as the raw int from the JSON rather than a boolean, so callers compare it against
	 * numbers themselves.
	 */
	@SerializedName("is_scheduled")
	private int isScheduled;

	@SerializedName("location")
	private String location;

	@SerializedName("order_comment")
	private String orderComment;

	/**
	 * Null when the JSON omits the key. The getter returns this same list, so changes made through
	 * it alter the order.
	 */
	@SerializedName("orderitems")
	private List<OrderitemsItem> orderitems;

	@SerializedName("orderstatus_id")
	private int orderstatusId;

	@SerializedName("payable")
	private String payable;

	@SerializedName("payment_mode")
	private String paymentMode;

	/**
	 * The nested restaurant object, or null when the response leaves it out.
	 */
	@SerializedName("restaurant")
	private Restaurant restaurant;

	@SerializedName("restaurant_charge")
	private String restaurantCharge;

	@SerializedName("restaurant_id")
	private int restaurantId;

	@SerializedName("schedule_date")
	private Object scheduleDate;

	@SerializedName("schedule_slot")
	private Object scheduleSlot;

	@SerializedName("sub_total")
	private String subTotal;

	@SerializedName("tax")
	private String tax;

	@SerializedName("tax_amount")
	private String taxAmount;

	/**
	 * Unlike the string amounts, Gson parses this one into a float, and it stays 0 when absent.
	 */
	@SerializedName("total")
	private float total;

	@SerializedName("unique_order_id")
	private String uniqueOrderId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("user_id")
	private int userId;

	@SerializedName("wallet_amount")
	private String walletAmount;

	@SerializedName("zone_id")
	private int zoneId;

	/**
	 * The nested user object, or null when the response leaves it out.
	 */
	@SerializedName("user")
	private User user;

	@SerializedName("transaction_id")
	private String transactionId;

	@SerializedName("tip_amount")
	private String tipAmount;

	public String getActualDeliveryCharge(){
		return actualDeliveryCharge;
	}

	public String getAddress(){
		return address;
	}

	public String getCashChangeAmount(){
		return cashChangeAmount;
	}

	public String getCouponAmount(){
		return couponAmount;
	}

	public Object getCouponName(){
		return couponName;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public String getDeliveryCharge(){
		return deliveryCharge;
	}

	public String getDeliveryPin(){
		return deliveryPin;
	}

	public int getDeliveryType(){
		return deliveryType;
	}

	public String getDistance(){
		return distance;
	}

	public int getId(){
		return id;
	}

	public int getIsScheduled(){
		return isScheduled;
	}

	public String getLocation(){
		return location;
	}

	public String getOrderComment(){
		return orderComment;
	}

	public List<OrderitemsItem> getOrderitems(){
		return orderitems;
	}

	public int getOrderstatusId(){
		return orderstatusId;
	}

	public String getPayable(){
		return payable;
	}

	public String getPaymentMode(){
		return paymentMode;
	}

	public Restaurant getRestaurant(){
		return restaurant;
	}

	public String getRestaurantCharge(){
		return restaurantCharge;
	}

	public int getRestaurantId(){
		return restaurantId;
	}

	public Object getScheduleDate(){
		return scheduleDate;
	}

	public Object getScheduleSlot(){
		return scheduleSlot;
	}

	public String getSubTotal(){
		return subTotal;
	}

	/**
	 * Declared to return Object even though the field is a String, so callers get the same value
	 * but must cast it or call toString().
	 */
	public Object getTax(){
		return tax;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public float getTotal(){
		return total;
	}

	public String getUniqueOrderId() {
		return uniqueOrderId;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public int getUserId(){
		return userId;
	}

	public User getUser() {
		return user;
	}

	public String getWalletAmount() {
		return walletAmount;
	}

	public int getZoneId(){
		return zoneId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	@Override
	public String toString() {
		// Lists every field in a fixed order that differs from the declaration order. Strings are
		// wrapped in single quotes, nested objects and the items list print through their own
		// toString, and null references print as null.
		return "OrderData{" + "taxAmount='" + taxAmount + '\'' + ", distance='" + distance + '\'' + ", restaurantId=" + restaurantId + ", orderComment='" + orderComment + '\'' + ", orderstatusId=" + orderstatusId + ", createdAt='" + createdAt + '\'' + ", restaurantCharge='" + restaurantCharge + '\'' + ", couponName=" + couponName + ", orderitems=" + orderitems + ", zoneId=" + zoneId + ", total=" + total + ", updatedAt='" + updatedAt + '\'' + ", payable='" + payable + '\'' + ", deliveryType=" + deliveryType + ", id=" + id + ", isScheduled=" + isScheduled + ", transactionId='" + transactionId + '\'' + ", couponAmount='" + couponAmount + '\'' + ", deliveryPin='" + deliveryPin + '\'' + ", paymentMode='" + paymentMode + '\'' + ", address='" + address + '\'' + ", scheduleSlot=" + scheduleSlot + ", restaurant=" + restaurant + ", uniqueOrderId='" + uniqueOrderId + '\'' + ", tax='" + tax + '\'' + ", actualDeliveryCharge='" + actualDeliveryCharge + '\'' + ", scheduleDate=" + scheduleDate + ", cashChangeAmount='" + cashChangeAmount + '\'' + ", deliveryCharge='" + deliveryCharge + '\'' + ", userId=" + userId + ", subTotal='" + subTotal + '\'' + ", location='" + location + '\'' + ", tipAmount='" + tipAmount + '\'' + ", user=" + user + ", walletAmount='" + walletAmount + "'}";
	}
}
