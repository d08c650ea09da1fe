package com.melravan.customer.model;

import W1.b_2;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderData{

	/**
	 * Money amounts here are Strings, so callers must parse them before doing arithmetic. Only
	 * total is numeric.
	 */
	@b_2("actual_delivery_charge")
	private String actualDeliveryCharge;

	@b_2("address")
	private String address;

	@b_2("cash_change_amount")
	private String cashChangeAmount;

	@b_2("coupon_amount")
	private String couponAmount;

	/**
	 * Typed Object rather than String, as are scheduleDate and scheduleSlot. Check the runtime
	 * type with instanceof before casting.
	 */
	@b_2("coupon_name")
	private Object couponName;

	@b_2("created_at")
	private String createdAt;

	@b_2("delivery_charge")
	private String deliveryCharge;

	@b_2("delivery_pin")
	private String deliveryPin;

	@b_2("delivery_type")
	private int deliveryType;

	@b_2("distance")
	private String distance;

	@b_2("id")
	private int id;

	/**
	 * This is an int flag, not a boolean, so callers compare it against a value.
	 */
	@b_2("is_scheduled")
	private int isScheduled;

	@b_2("location")
	private String location;

	@b_2("order_comment")
	private String orderComment;

	@b_2("orderitems")
	private List<OrderitemsItem> orderitems;

	@b_2("orderstatus_id")
	private int orderstatusId;

	@b_2("payable")
	private String payable;

	@b_2("payment_mode")
	private String paymentMode;

	@b_2("restaurant")
	private Restaurant restaurant;

	@b_2("restaurant_charge")
	private String restaurantCharge;

	@b_2("restaurant_id")
	private int restaurantId;

	@b_2("schedule_date")
	private Object scheduleDate;

	@b_2("schedule_slot")
	private Object scheduleSlot;

	@b_2("sub_total")
	private String subTotal;

	@b_2("tax")
	private String tax;

	@b_2("tax_amount")
	private String taxAmount;

	/**
	 * Unlike the other amounts, this is a float. It needs no parsing but carries binary rounding,
	 * e.g. 0.1f + 0.2f is not exactly 0.3f.
	 */
	@b_2("total")
	private float total;

	@b_2("unique_order_id")
	private String uniqueOrderId;

	@b_2("updated_at")
	private String updatedAt;

	@b_2("user_id")
	private int userId;

	@b_2("wallet_amount")
	private String walletAmount;

	@b_2("zone_id")
	private int zoneId;

	@b_2("user")
	private User user;

	@b_2("transaction_id")
	private String transactionId;

	@b_2("tip_amount")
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

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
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
		// Lists every field but not in declaration order. Nested objects print through their own
		// toString, and OrderitemsItem defines none, so each item shows as class name and hash.
		return "OrderData{" + "taxAmount='" + taxAmount + '\'' + ", distance='" + distance + '\'' + ", restaurantId=" + restaurantId + ", orderComment='" + orderComment + '\'' + ", orderstatusId=" + orderstatusId + ", createdAt='" + createdAt + '\'' + ", restaurantCharge='" + restaurantCharge + '\'' + ", couponName=" + couponName + ", orderitems=" + orderitems + ", zoneId=" + zoneId + ", total=" + total + ", updatedAt='" + updatedAt + '\'' + ", payable='" + payable + '\'' + ", deliveryType=" + deliveryType + ", id=" + id + ", isScheduled=" + isScheduled + ", transactionId='" + transactionId + '\'' + ", couponAmount='" + couponAmount + '\'' + ", deliveryPin='" + deliveryPin + '\'' + ", paymentMode='" + paymentMode + '\'' + ", address='" + address + '\'' + ", scheduleSlot=" + scheduleSlot + ", restaurant=" + restaurant + ", uniqueOrderId='" + uniqueOrderId + '\'' + ", tax='" + tax + '\'' + ", actualDeliveryCharge='" + actualDeliveryCharge + '\'' + ", scheduleDate=" + scheduleDate + ", cashChangeAmount='" + cashChangeAmount + '\'' + ", deliveryCharge='" + deliveryCharge + '\'' + ", userId=" + userId + ", subTotal='" + subTotal + '\'' + ", location='" + location + '\'' + ", tipAmount='" + tipAmount + '\'' + ", user=" + user + ", walletAmount='" + walletAmount + "'}";
	}
}
