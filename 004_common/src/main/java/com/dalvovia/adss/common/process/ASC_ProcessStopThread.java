/*
 * Stops one named process on its own thread so that ASC_ProcessManager.destroy can stop many at
 * once. It follows the same steps as stopProcess: call end(), interrupt, wait in one-second steps
 * until the thread dies, then remove the entry.
 */
package com.dalvovia.adss.common.process;

class ASC_ProcessStopThread extends Thread
{
	// -------- PRIVATE VARIABLES -------- //
	String m_strName = null;


	// -------- CONSTRUCTORS -------- //
	ASC_ProcessStopThread(String a_strName)
	{
		m_strName = a_strName;
	}


	// -------- OVERRIDDEN FUNCTIONS -------- //
	public void run()
	{

		ASC_ProcessManager.m_objLogManager.logInfo("Stopping process '" + m_strName + "'...");

		// There is no null check here; destroy only creates these threads for names taken from the
		// table's keys.
		ASC_InternalThread obj_thread = (ASC_InternalThread) ASC_ProcessManager.m_objInternalProcesses.get(m_strName);
		obj_thread.getInternalProcess().end();

		obj_thread.interrupt();

		while (obj_thread.isAlive())
		{
			ASC_ProcessManager.m_objLogManager.logInfo("Waiting for process '" + m_strName + "' to stop...");

			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
			}
		}

		// Removing the entry from the shared table is what lets other callers see that the process
		// has stopped.
		ASC_ProcessManager.m_objInternalProcesses.remove(m_strName);

		ASC_ProcessManager.m_objLogManager.logInfo("Process '" + m_strName + "' is stopped");

	}
}
