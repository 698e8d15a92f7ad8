package com.dalvovia.adss.service.ltan.ltap.engine.bo;

import java.security.SecureRandom;

class ASC_RandomNoGenerator {	 
	
    /**
     * Returns a secure random <code>long</code> value with its sign removed,
     * as a decimal string. The arguments are not used.
     */
	public synchronized String createRandomNumber(int a_iLength, int a_iPrefix) throws Exception {
	    SecureRandom rng = new SecureRandom();
	    long value = rng.nextLong();
	    
	    // Long.MIN_VALUE has no positive counterpart, so negating it leaves the value unchanged.
	    if(value < 0) { value *= -1;}
	    return (value + ""); //convert to string
	}
	
}
