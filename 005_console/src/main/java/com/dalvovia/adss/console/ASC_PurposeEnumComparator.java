/*
 * Orders purposes by their display labels, using case-sensitive String.compareTo, not by
 * declaration order.
 */
package com.dalvovia.adss.console;

import java.util.Comparator;

public class ASC_PurposeEnumComparator implements Comparator<ASC_PurposeEnum>{
	
	@Override
	public int compare(ASC_PurposeEnum firstPurpose, ASC_PurposeEnum secondPurpose) {
		return firstPurpose.getValue().compareTo(secondPurpose.getValue());
	}	
}
