/*
 * Keeps a static, name-keyed table of ASC_InternalThread wrappers and starts and stops internal
 * processes by name. init must run first, because it creates the table and the logger that every
 * other method uses. Stopping a process calls its end(), interrupts its thread, checks once a
 * second until the thread has died, and then removes the entry. destroy does this for every
 * registered name at the same time through ASC_ProcessStopThread, which reads and changes these
 * same static fields.
 */
package com.dalvovia.adss.common.process;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ASC_ProcessManager
{
	// -------- PROTECTED VARIABLES -------- //
	protected static Hashtable m_objInternalProcesses = null;
	protected static ASC_LogManager m_objLogManager = null;


	// -------- PUBLIC FUNCTIONS -------- //
	public static void init(ASC_LogManager a_objLogManager)
	{
		m_objInternalProcesses = new Hashtable();
		m_objLogManager = a_objLogManager;
	}

	public static void addProcess(ASC_InternalProcess a_objProcess)
	{
		ASC_InternalThread obj_thread = new ASC_InternalThread(a_objProcess);
		obj_thread.setName(a_objProcess.getName());

		// The process name is the key, so adding a second process with the same name replaces the
		// first entry without stopping its thread.
		m_objInternalProcesses.put(a_objProcess.getName(), obj_thread);
	}

	public static void startProcess(String a_strName)
	{
		m_objLogManager.logInfo("Starting process '" + a_strName + "'...");

		((ASC_InternalThread) m_objInternalProcesses.get(a_strName)).start();
	}

	public static void stopProcess(String a_strName)
	{
		m_objLogManager.logInfo("Stopping process '" + a_strName + "'...");

		ASC_InternalThread obj_thread = (ASC_InternalThread) m_objInternalProcesses.get(a_strName);

		if (obj_thread != null)
		{
			// end() is called before interrupt() so the process's loop flag is already cleared
			// when the interrupt wakes any sleep inside run().
			obj_thread.getInternalProcess().end();

			obj_thread.interrupt();

			// The interrupt on this loop's own sleep is swallowed, so the caller blocks until the
			// process thread has really ended.
			while (obj_thread.isAlive())
			{
				m_objLogManager.logInfo("Waiting for process '" + a_strName + "' to stop...");

				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException ex)
				{
				}
			}

			// The entry is removed only after the thread is dead, so isProcessRegistered stays
			// true while a stop is still in progress.
			m_objInternalProcesses.remove(a_strName);

			m_objLogManager.logInfo("Process '" + a_strName + "' is stopped");
		}
		else
		{
			m_objLogManager.logDebug("Thread '" + a_strName + "' does not exist");
		}
	}

	public static boolean isProcessRunning(String a_strName)
	{
		return ((ASC_InternalThread) m_objInternalProcesses.get(a_strName)).isAlive();
	}

	public static void destroy()
	{
		Enumeration obj_names = m_objInternalProcesses.keys();
		ASC_ProcessStopThread obj_processStopThread = null;
		ArrayList obj_list = new ArrayList();

		while (obj_names.hasMoreElements())
		{
			// One stop thread per name, so slow processes are stopped at the same time rather than
			// one after another.
			obj_processStopThread = new ASC_ProcessStopThread((String) obj_names.nextElement());
			obj_processStopThread.start();

			obj_list.add(obj_processStopThread);
		}

		// Drops stop threads that have finished and checks again each second until the list is
		// empty, so destroy returns only when every process has stopped.
		while (true)
		{
			for (int i=0; i<obj_list.size(); i++)
			{
				if (((ASC_ProcessStopThread) obj_list.get(i)).isAlive() == false)
				{
					obj_list.remove(i);

					if (i > 0)
					{
						i--;
					}
				}
			}

			if (obj_list.size() <= 0)
			{
				break;
			}

			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
			}
		}
	}

	/**
	 * Tells whether a process of the name has been added and not stopped.
	 */
	public static boolean isProcessRegistered(String a_strName)
	{
		return m_objInternalProcesses != null && m_objInternalProcesses.containsKey(a_strName);
	}

	/**
	 * Returns the thread of the registered process of the name, or null.
	 */
	public static ASC_InternalThread getRegisteredProcess(String a_strName)
	{
		return (ASC_InternalThread) m_objInternalProcesses.get(a_strName);
	}

	/**
	 * Stops every process; the ScheduledRestart process only when a_bStopScheduleRestart is true,
	 * otherwise it keeps running and stays registered.
	 */
	public static void destroy(boolean a_bStopScheduleRestart)
	{
		// When the flag is false, the ScheduledRestart entry is taken out so destroy() does not
		// see it, and it is put back afterwards; if no such entry exists, remove returns null and
		// nothing is restored.
		Object obj_scheduledRestart = a_bStopScheduleRestart ? null : m_objInternalProcesses.remove("ScheduledRestart");
		destroy();
		if (obj_scheduledRestart != null)
		{
			m_objInternalProcesses.put("ScheduledRestart", obj_scheduledRestart);
		}
	}
}
