/*
 * Orders Stop objects by ascending stop sequence, comparing int values so that equal sequences
 * rank as ties. A null sequence throws when intValue is called.
 */
package com.priralor.di.integration;

import com.priralor.di.integration.xml.Stop;

import java.util.Comparator;

/*
 * This class sorts the list based on stop sequence number.  
 */
public class StopSeqListComparator implements Comparator<Stop>{

	@Override
	public int compare(Stop first, Stop second) {

	  	 if (first.getStopSeq().intValue() < second.getStopSeq().intValue()) {
	            return -1;
	        }
	        if (first.getStopSeq().intValue() > second.getStopSeq().intValue()) {
	            return 1;
	        }
	    
	        return 0;
	}
	
}
