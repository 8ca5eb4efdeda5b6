package com.teldarel.paodingche.config;

import com.teldarel.paodingche.support.common.NetConfig;

/**
 * Stand-in for the middle generation's endpoint holder. It shares every path with NetConfig.
 */
public class Configure extends NetConfig {
}
