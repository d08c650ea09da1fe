/*
 * An empty model type that @Keep holds through code shrinking.
 */
package com.melravan.customer.model;

import androidx.annotation.Keep;

@Keep
public class Restaurant {
}
