/*
 * Shared sizing limits: a one-thread serial pool and a 2 MiB cache.
 */
package com.caltelor.util;

public class VolleyConstant {
	public static final int MAX_SERIAL_THREAD_POOL_SIZE	= 1;

	public static final int MAX_CACHE_SIZE				= 2*1024*1024;
}
