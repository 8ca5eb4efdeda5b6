package com.teldarel.paodingche.support.bean;

import com.teldarel.paodingche.support.common.NetConfig;

/**
 * Stand-in for the old generation's endpoint holder. It shares every path with NetConfig.
 */
public class URLs extends NetConfig {
}
