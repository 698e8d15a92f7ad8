/*
 * Contract for a named background task that can be told to stop.
 */
package com.dalvovia.adss.common.process;

public interface ASC_InternalProcess extends Runnable
{
	public abstract String getName();

	public abstract void end();
}
