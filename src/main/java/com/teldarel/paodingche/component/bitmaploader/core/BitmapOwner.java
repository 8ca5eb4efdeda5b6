package com.teldarel.paodingche.component.bitmaploader.core;

/**
 * Stands in for the old bitmap loader's owner: a picture is shown only while its owner can display.
 */
public interface BitmapOwner {

	boolean canDisplay();
}
