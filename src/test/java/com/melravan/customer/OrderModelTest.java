/*
 * Parses one order JSON string with Gson into OrderData and checks that each snake_case key
 * reaches its getter, down through the nested order items and their add-ons. Money fields other
 * than total arrive as quoted strings and are compared as strings, so "20.00" keeps its trailing
 * zeros.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.melravan.customer.model.OrderData;
import com.melravan.customer.model.OrderItemAddonsItem;
import com.melravan.customer.model.OrderitemsItem;

import org.junit.Test;

/** The order models read the API's snake_case JSON through Gson. */
public class OrderModelTest {

    @Test
    public void orderJsonParsesIntoGettersItemsAndAddons() {
        // The JSON nests one item with one add-on, and the item's order_id 12 and the add-on's
        // orderitem_id 5 repeat the parent ids, so a field wired to the wrong key shows up as a
        // mismatch.
        String json = "{\"id\":12,\"unique_order_id\":\"OD-12\",\"orderstatus_id\":2,\"delivery_type\":1,"
                + "\"sub_total\":\"20.00\",\"tax_amount\":\"1.50\",\"total\":23.5,\"payment_mode\":\"COD\","
                + "\"is_scheduled\":0,\"restaurant_id\":3,\"user_id\":9,\"tip_amount\":\"1.00\",\"coupon_name\":null,"
                + "\"restaurant\":{},\"user\":{},\"orderitems\":[{\"id\":5,\"order_id\":12,\"item_id\":42,"
                + "\"name\":\"Pizza\",\"quantity\":2,\"price\":\"8.00\",\"order_item_addons\":[{\"id\":7,"
                + "\"orderitem_id\":5,\"addon_category_name\":\"Size\",\"addon_name\":\"Large\",\"addon_price\":\"2.00\"}]}]}";
        OrderData order = new Gson().fromJson(json, OrderData.class);
        assertEquals(12, order.getId());
        assertEquals("OD-12", order.getUniqueOrderId());
        assertEquals(2, order.getOrderstatusId());
        assertEquals(1, order.getDeliveryType());
        assertEquals("20.00", order.getSubTotal());
        assertEquals("1.50", order.getTaxAmount());
        // total is the one unquoted decimal; 23.5 is exact in binary floating point, so a zero
        // tolerance is enough.
        assertEquals(23.5f, order.getTotal(), 0f);
        assertEquals("COD", order.getPaymentMode());
        assertEquals(3, order.getRestaurantId());
        assertEquals(9, order.getUserId());
        assertEquals("1.00", order.getTipAmount());
        // A JSON null leaves the field null rather than an empty string.
        assertNull(order.getCouponName());
        // Empty JSON objects still yield non-null nested instances.
        assertNotNull(order.getRestaurant());
        assertNotNull(order.getUser());
        OrderitemsItem item = order.getOrderitems().get(0);
        assertEquals(5, item.getId());
        assertEquals(12, item.getOrderId());
        assertEquals(42, item.getItemId());
        assertEquals("Pizza", item.getName());
        assertEquals(2, item.getQuantity());
        assertEquals("8.00", item.getPrice());
        OrderItemAddonsItem addon = item.getOrderItemAddons().get(0);
        assertEquals(7, addon.getId());
        assertEquals(5, addon.getOrderitemId());
        assertEquals("Size", addon.getAddonCategoryName());
        assertEquals("Large", addon.getAddonName());
        assertEquals("2.00", addon.getAddonPrice());
    }
}
