/*
 * Holds one instance's health figures for the monitoring screen as a serializable bean with plain
 * getters and setters. It checks and derives nothing, so the caller fills every field; unset
 * numbers read 0 and unset statuses read null.
 */
package com.dalvovia.adss.common;

import java.io.Serializable;

/**
 * <p>Health figures of one instance as shown on the system monitoring screen: memory in bytes,
 * database connections, and the status judged from each.</p>
 */
@SuppressWarnings("serial")
public class ASC_HealthStatsFormBean implements Serializable
{
	private String instanceType;
	private long totalMemory;
	private long freeMemory;
	/**
	 * Not computed here. ASC_HealthStatsThread derives its own used memory as total minus free, so
	 * 512 MB total and 128 MB free give 384 MB used.
	 */
	private long usedMemory;
	/**
	 * In the thread, the total is the pool's busy plus idle connections.
	 */
	private long totalConnections;
	private long usedConnections;
	private long freeConnections;
	/**
	 * Free text set by the caller; the bean attaches no meaning to it.
	 */
	private String memoryStatus;
	private String connectionStatus;

	public String getInstanceType() { return instanceType; }
	public void setInstanceType(String instanceType) { this.instanceType = instanceType; }
	public long getTotalMemory() { return totalMemory; }
	public void setTotalMemory(long totalMemory) { this.totalMemory = totalMemory; }
	public long getFreeMemory() { return freeMemory; }
	public void setFreeMemory(long freeMemory) { this.freeMemory = freeMemory; }
	public long getUsedMemory() { return usedMemory; }
	public void setUsedMemory(long usedMemory) { this.usedMemory = usedMemory; }
	public long getTotalConnections() { return totalConnections; }
	public void setTotalConnections(long totalConnections) { this.totalConnections = totalConnections; }
	public long getUsedConnections() { return usedConnections; }
	public void setUsedConnections(long usedConnections) { this.usedConnections = usedConnections; }
	public long getFreeConnections() { return freeConnections; }
	public void setFreeConnections(long freeConnections) { this.freeConnections = freeConnections; }
	public String getMemoryStatus() { return memoryStatus; }
	public void setMemoryStatus(String memoryStatus) { this.memoryStatus = memoryStatus; }
	public String getConnectionStatus() { return connectionStatus; }
	public void setConnectionStatus(String connectionStatus) { this.connectionStatus = connectionStatus; }
}
