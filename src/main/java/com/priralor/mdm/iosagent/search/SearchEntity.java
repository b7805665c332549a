/*
 * Declares no methods, so any class can implement it as a type marker.
 */
package com.priralor.mdm.iosagent.search;

public interface SearchEntity
{}
