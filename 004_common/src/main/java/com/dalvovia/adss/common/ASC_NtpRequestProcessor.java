package com.dalvovia.adss.common;

/**
 * Implemented by request processors that must be stoppable. Unlike ASC_InternalProcess, stop takes
 * no force flag.
 */
public interface ASC_NtpRequestProcessor 
{	
	// This method is used to stop the Internal Process/ Thread 
	public void stop();
}
