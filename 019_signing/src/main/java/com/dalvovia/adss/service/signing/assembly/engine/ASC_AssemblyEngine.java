/*
 * Runs one signature assembly request. process() hands the stored request to a new
 * ASC_AssemblyProcessor and keeps the response it returns. getResponse() returns that response, or
 * null if process() has not run.
 */
package com.dalvovia.adss.service.signing.assembly.engine;

import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;

public class ASC_AssemblyEngine
{
	private ASC_AssemblyRequestVO m_objAssemblyRequestVO 	= null;
	private ASC_AssemblyResponseVO m_objAssemblyResponseVO= null;

	public ASC_AssemblyEngine(ASC_AssemblyRequestVO assemblyRequestVO)
	{
		m_objAssemblyRequestVO = assemblyRequestVO;
	}

	public void process() 
	{
		ASC_AssemblyProcessor obj_assemblyProcessor = new ASC_AssemblyProcessor();
		
		m_objAssemblyResponseVO = obj_assemblyProcessor.processAssemblyRequest(m_objAssemblyRequestVO);
	}

	public ASC_AssemblyResponseVO getResponse() {
		return m_objAssemblyResponseVO;
	}
}
