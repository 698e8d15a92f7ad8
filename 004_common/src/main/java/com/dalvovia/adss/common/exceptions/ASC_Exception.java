package com.dalvovia.adss.common.exceptions;

/**
 * A failure of an operation, with the error code (message id of ASC_ErrorMessage, or a status
 * returned by a remote party) that describes it.
 */
@SuppressWarnings("serial")
public class ASC_Exception extends Exception {

   protected String str_errorCode;

   public ASC_Exception(String a_strMessage) {
      super(a_strMessage);
      this.str_errorCode = "";
   }

   public ASC_Exception(String a_strMessage, Throwable a_objThrowable) {
      super(a_strMessage, a_objThrowable);
      this.str_errorCode = "";
   }

   public ASC_Exception(String a_strMessage, String a_strErrorCode) {
      super(a_strMessage);
      this.str_errorCode = a_strErrorCode;
   }

   public String getErrorCode() {
      return str_errorCode;
   }

   public void setErrorCode(String a_strErrorCode) {
      this.str_errorCode = a_strErrorCode;
   }
}
