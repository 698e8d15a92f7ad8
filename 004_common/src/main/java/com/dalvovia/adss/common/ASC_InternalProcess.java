package com.dalvovia.adss.common;

/**
 * Implemented by stoppable internal processes; each implementation decides what a forced stop
 * means.
 */
public interface ASC_InternalProcess
{	
	// This method is used to stop the Internal Process/ Thread
	public void stop(boolean a_bForce);
}
