/*
 * Single-method contract: implementers answer canDisplay with a boolean.
 */
package com.teldarel.paodingche.support.bitmaploader.core;

public interface BitmapOwner {

	boolean canDisplay();

}
