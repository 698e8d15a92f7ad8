/*
 * Wraps one empty-signature-field request: the constructor keeps the request, process() hands it
 * to a new ASC_EmptySigFieldProcessor and stores the returned response, and getResponse() returns
 * that stored response, so process() must run first.
 */
package com.dalvovia.adss.service.signing.emptysigfield.engine;

import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;

public class ASC_EmptySigFieldEngine {

     ASC_EmptySigFieldRequestVO m_objEmptySigFieldRequestVO;
     ASC_EmptySigFieldResponseVO m_objEmptySigFieldResponseVO;

     public ASC_EmptySigFieldEngine(ASC_EmptySigFieldRequestVO a_objEmptySigFieldRequestVO) {
          m_objEmptySigFieldRequestVO = a_objEmptySigFieldRequestVO;
     }

     public void process() {
          ASC_EmptySigFieldProcessor emptySigFieldProcessor = new ASC_EmptySigFieldProcessor();

          m_objEmptySigFieldResponseVO = emptySigFieldProcessor.processEmptySigFieldRequest(m_objEmptySigFieldRequestVO);
     }

     /**
      * Returns null if process() has not been called yet.
      */
     public ASC_EmptySigFieldResponseVO getResponse() {
          return m_objEmptySigFieldResponseVO;
     }
}
