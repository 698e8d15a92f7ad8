/*
 * Runs one signing request on its own thread: run passes the stored request to a new signing
 * engine and keeps the engine's response for getResponse.
 */
package com.dalvovia.adss.service.signing.core.thread;

import com.dalvovia.adss.service.signing.core.engine.ASC_SigningEngine;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;

public class ASC_SigningRequestThread extends Thread {
    // declare class variables

    ASC_SigningRequestVO m_objSigningRequestVO;
    /**
     * Stays null until run finishes, so call join() before reading it.
     */
    ASC_SigningResponseVO m_objSigningResponseVO;

    public ASC_SigningRequestThread(ASC_SigningRequestVO a_objSigningRequestVO, ThreadGroup a_objThreadGroup, String a_strThreadName) {
        super(a_objThreadGroup, a_strThreadName);
        m_objSigningRequestVO = a_objSigningRequestVO;
    }

    /**
     * Uses the creating thread's group and a generated name.
     */
    public ASC_SigningRequestThread(ASC_SigningRequestVO a_objSigningRequestVO) {
        m_objSigningRequestVO = a_objSigningRequestVO;
    }

    @Override
    public void run() {
        ASC_SigningEngine obj_signingEngine = new ASC_SigningEngine(m_objSigningRequestVO);
        obj_signingEngine.process();
        // Only reached if process returns normally; an exception leaves the response null.
        m_objSigningResponseVO = obj_signingEngine.getResponse();
    }

    public ASC_SigningResponseVO getResponse() {
        return m_objSigningResponseVO;
    }
}
