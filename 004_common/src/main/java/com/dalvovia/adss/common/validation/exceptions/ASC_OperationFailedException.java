package com.dalvovia.adss.common.validation.exceptions;

/**
 * An operation that failed, with the error code (message id of ASC_ErrorMessage) to show.
 */
@SuppressWarnings("serial")
public class ASC_OperationFailedException extends Exception {

   protected final String str_errorCode;

   public ASC_OperationFailedException(String a_strErrorCode, String a_strMessage) {
      super(a_strMessage);
      this.str_errorCode = a_strErrorCode;
   }

   public String getErrorCode() {
      return str_errorCode;
   }
}
