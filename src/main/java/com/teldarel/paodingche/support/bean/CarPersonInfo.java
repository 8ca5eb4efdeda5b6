package com.teldarel.paodingche.support.bean;

import java.io.Serializable;

/**
 * Stands in for the old car-owner bean; the kept code names it only as NetUtil.get's result type.
 */
public class CarPersonInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
