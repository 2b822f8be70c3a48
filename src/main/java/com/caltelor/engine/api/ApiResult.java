/*
 * Holds an API call's success flag, data string and integer status.
 */
package com.caltelor.engine.api;

public class ApiResult {

	public boolean isSucceed;
	public String data;
	public int status;
	
}
