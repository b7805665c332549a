package com.priralor.android.libs.microapp;

public class MicroAppUtility
{
	/************************************************************************************
	 *  method will check string is valid or not 
	 *  @param   text text whose validation will check 
	 *  @return  boolean if text is null or empty false otherwise true
	 */
	public static boolean isValidString(String text){
		boolean result=true;
		if(text == null || text.length()==0){
			result= false;
		}
		
		return result;
	}
}
