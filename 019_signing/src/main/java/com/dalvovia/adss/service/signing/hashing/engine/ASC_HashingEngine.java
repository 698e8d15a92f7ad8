/*
 * Wraps one hashing request: the constructor stores the request, process() hands it to a new
 * ASC_HashingProcessor and keeps the result, and getResponse() returns that result, which stays
 * null until process() has run.
 */
package com.dalvovia.adss.service.signing.hashing.engine;

import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;

public class ASC_HashingEngine 
{
	private ASC_HashingRequestVO	m_objHashingRequestVO;
	private ASC_HashingResponseVO m_objHashingResponseVO;

	public ASC_HashingEngine(ASC_HashingRequestVO a_objHashingRequestVO)
	{
		m_objHashingRequestVO = a_objHashingRequestVO;
	}
	
	public void process()
	{
		ASC_HashingProcessor	obj_hashingProcessor = new ASC_HashingProcessor();
		m_objHashingResponseVO = obj_hashingProcessor.processHashingRequest(m_objHashingRequestVO);
	}
	
	public ASC_HashingResponseVO getResponse()
	{
		return m_objHashingResponseVO;	
	}
	
}
