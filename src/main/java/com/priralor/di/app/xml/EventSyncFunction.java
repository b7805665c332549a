/*
 * Declares a function-name string property that implementing types get and set.
 */
package com.priralor.di.app.xml;

public interface EventSyncFunction {
	
	public void setFunction(String function);
	public String getFunction();

}
