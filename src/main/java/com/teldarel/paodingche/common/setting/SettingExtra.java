/*
 * A serializable SettingBean that adds no fields of its own.
 */
package com.teldarel.paodingche.common.setting;

import java.io.Serializable;

/**
 * 额外设置
 *
 */
public class SettingExtra extends SettingBean implements Serializable {

    private static final long serialVersionUID = 4608815242740722900L;
 
}
