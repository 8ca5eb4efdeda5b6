/*
 * Keys naming a base address and cache settings, used to look those values up; they are names, not
 * the settings themselves.
 */
package com.teldarel.paodingche.common.utils;

public class Consts {

	public static final String BASE_URL = "base_url";

	public static final String CACHE_ENABLE = "cache_enable";
	public static final String CACHE_UTILITY = "cache_utility";
	public static final String MEMORY_CACHE_UTILITY = "memory_cache_utility";
	public static final String MEMORY_CACHE_VALIDITY = "memory_cache_validity";

}
