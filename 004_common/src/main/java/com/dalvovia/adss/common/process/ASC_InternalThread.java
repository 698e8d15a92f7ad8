/*
 * Thread that runs an internal process and keeps a reference to it, so the manager can call end()
 * before interrupting.
 */
package com.dalvovia.adss.common.process;

public class ASC_InternalThread extends Thread
{
	// -------- PRIVATE VARIABLES -------- //
	private ASC_InternalProcess m_objinernalProcess = null;


	// -------- CONSTRUCTORS -------- //
	public ASC_InternalThread(ASC_InternalProcess a_objProcess)
	{
		// Passing the process to super makes it this thread's Runnable, so start() runs its run().
		super(a_objProcess);

		m_objinernalProcess = a_objProcess;
	}

        public ASC_InternalProcess getInternalProcess(){
            return m_objinernalProcess;
        }
}
