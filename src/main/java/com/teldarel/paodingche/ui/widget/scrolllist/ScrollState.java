/*
 * Scroll direction reported on touch release: stopped, up or down.
 */
package com.teldarel.paodingche.ui.widget.scrolllist;

public enum ScrollState {
	STOP, UP, DOWN
}
