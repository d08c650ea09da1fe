/*
 * Central store of string keys, request codes, URLs and a few mutable static fields that other
 * classes read by name. API_DOMAIN, MAIN_DOMAIN and selectedDevice are not final, so their values
 * are process-wide shared state that any caller can reassign. normalizedMainDomain reads
 * MAIN_DOMAIN at call time, so it reflects the latest assignment rather than the initial literal.
 */
package com.melravan.customer.util;

import androidx.annotation.Keep;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

/**
 * Marks the class and its members to be kept by code shrinking, so they are not stripped or
 * renamed in minified builds.
 */
@Keep
public class Constant {
    public static final String BASE_URL_LICENSE="https://api.licensing.example/";
    public static final String INTENT_DOMAINS= "intentDomains";
    public static final String ANLIVE_API_DOMAIN="api_domain";
    public static final String ANLIVER_MAIN_DOMAIN="main_domain";
    public static final String RESTART_INTENT = "shopdemo.socket.restarter";
    public static final int NOTIFICATION_SERVICE_ID = 1;
    public static final String ACTION_START_NOTIFICATION_SERVICE = "start_notification_service";
    public static final String ACTION_STOP_NOTIFICATION_SERVICE = "stop_notification_service";
    /**
     * Not final, so readers get whatever value was last assigned, not necessarily this initial
     * URL.
     */
    public static String API_DOMAIN = "https://shopdemo.example/public/api/";
    /**
     * Not final and read by normalizedMainDomain on each call; setting it to null or blank makes
     * that method fall back to its built-in URL.
     */
    public static String MAIN_DOMAIN = "https://shopdemo.example/";
    public static final String APP_PACKAGE = "com.shopdemo.customer";
    public static final String APP_ROLE = "customer";
    public static final String APP_PUSH_PLATFORM = "android-store-webview";
    public static final String CUSTOMER_ORDERS_URL = "https://shopdemo.example/my-orders";
    public static final String DELIVERY_HOME_URL = "https://shopdemo.example/";
    public static final String DELIVERY_START_URL = "https://shopdemo.example/";
    public static final String STORE_OWNER_START_URL = "https://shopdemo.example/";

    public static String normalizedMainDomain() {
        String domain = MAIN_DOMAIN;
        // The null check runs before trim so a null value falls back instead of throwing; a string
        // of only spaces also counts as empty here.
        if (domain == null || domain.trim().isEmpty()) {
            return "https://shopdemo.example/";
        }

        domain = domain.trim();
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * USER_ID and UserId hold the same key text, so reads and writes through either name hit the
     * same stored entry.
     */
    public static final String USER_ID = "UserId";
    public static final String UserId = "UserId";
    public static final String DEVICE_ID = "device_id";
    public static final String INSTALLATION_ID = "installation_id";
    public static final String AUTH_TOKEN="auth_token";
    public static final String FCM_TOKEN="fcm_token";
    public static final String LOGGED_IN="logged_in";
    public static final String PUSH_REGISTERED_CONTEXT="push_registered_context";
    public static final String PUSH_GUEST_REGISTERED_CONTEXT="push_guest_registered_context";
    public static final String HAS_SOCKET="has_socket";
    public static final String STORE_COLOR="storeColor";
    public static final String TOKEN_AVAILABLE = "token_available";
    public static final String ORDER_ID = "order_id";
    public static final String DELIVERY_RESUME_CONFIRMED = "delivery_resume_confirmed";
    public static final String DELIVERY_LAST_HOME_URL = "delivery_last_home_url";


    //setting variables
    public static final String ENABLE_THERMAL_PRINTER="printer_enable_thermal_printer";
    /**
     * Like the key above, each printer setting key here carries the printer_ prefix, keeping these
     * entries grouped apart from the non-printer keys.
     */
    public static final String ENABLE_KOT_PRINTING="printer_enable_kot_printing";
    public static final String IP_ADDRESS="printer_ip_address";
    public static final String PRINTING_SIZE="printer_printing_size";
    public static final String AUTOMATIC_PRINTING="printer_automatic_printing";
    public static final String CONNECTION_METHOD="printer_connection_method";
    public static final String ORDER_ID_LABEL="printer_order_id_label";
    public static final String DATETIME_LABEL="printer_order_datetime_label";
    public static final String COUPON_LABEL="printer_coupon_label";
    public static final String SELF_PICKUP_ORDER_TEXT="printer_selfpickup_order_label";
    public static final String DELIVERY_ORDER_TEXT="printer_delivery_order_label";
    public static final String CUSTOMER_LABEL="printer_customer_details_label";
    public static final String ITEM_LABEL="printer_item_label";
    public static final String TAX_LABEL="printer_tax_label";
    public static final String STORE_CHARGE_LABEL="printer_store_charge_label";
    public static final String DELIVERY_CHARGE_LABEL="printer_delivery_charges_label";
    public static final String PRICE_LABEL="printer_price_label";
    public static final String TOTAL_LABEL="printer_total_label";
    public static final String QUANTITY_LABEL="printer_qty_label";
    public static final String PORT="printer_port";
    public static final String CUSTOM_FOOTER_TITLE="printer_custom_footer_title_label";
    public static final String CUSTOM_FOOTER_SUBTITLE="printer_custom_footer_subtitle_label";
    public static final String SHOW_ORDER_ID="printer_show_order_id";
    public static final String SHOW_ORDER_DATETIME="printer_show_order_datetime";
    public static final String SHOW_STORE_NAME="printer_show_store_name";
    public static final String SHOW_STORE_ADDRESS="printer_show_store_address";
    public static final String SHOW_CUSTOMER_NAME="printer_show_customer_name";
    public static final String SHOW_CUSTOMER_PHONE="printer_show_customer_phone";
    public static final String SHOW_DELIVERY_ADDRESS="printer_show_delivery_address";
    public static final String SHOW_DELIVERY_TYPE="printer_show_delivery_type";

    public static final String NOTIFICATION_TONE="notification_tone";
    public static final String SMS_TONE="sms_token";
    /**
     * Mutable and null until some caller assigns it; every part of the process sees and shares the
     * same connection object.
     */
    public static  BluetoothConnection selectedDevice;
    public static final String PLAYING_FOR_ORDER_ID="playing_for_order_d";
    public static final String TONE_ITEM_POSITION="tone_item_position";

    /**
     * These request codes have distinct values so a result callback can tell which request
     * returned; a new code must not reuse one of them.
     */
    public static final int CAMERA_PERMISSIONS_REQUEST_CODE = 100;
    public static final int REQUEST_IMAGE_FROM_PICKER = 200;
    public static final int BLUETOOTHPERMISSION=104;
    public static final int APP_UPDATE_REQUEST_CODE=105;

}
