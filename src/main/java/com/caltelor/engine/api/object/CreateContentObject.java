/*
 * Holds three public return-code strings and has no behavior.
 */
package com.caltelor.engine.api.object;

public class CreateContentObject {
	
	public String fpRetCode;
	public String twRetCode;
	public String fbRetCode;
	
}
