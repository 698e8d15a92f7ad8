package com.dalvovia.adss.common.validation.exceptions;

/**
 * A data type or value that is not supported.
 */
@SuppressWarnings("serial")
public class ASC_NotSupportedException extends Exception {

   public ASC_NotSupportedException(String a_strMessage) {
      super(a_strMessage);
   }
}
