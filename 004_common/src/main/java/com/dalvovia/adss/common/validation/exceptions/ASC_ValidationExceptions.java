package com.dalvovia.adss.common.validation.exceptions;

/**
 * A value that fails validation (e.g. a missing mandatory value).
 */
@SuppressWarnings("serial")
public class ASC_ValidationExceptions extends Exception {

   public ASC_ValidationExceptions(String a_strMessage) {
      super(a_strMessage);
   }
}
