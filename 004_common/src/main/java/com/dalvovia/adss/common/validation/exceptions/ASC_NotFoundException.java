package com.dalvovia.adss.common.validation.exceptions;

/**
 * Data that was looked for and not found.
 */
@SuppressWarnings("serial")
public class ASC_NotFoundException extends Exception {

   public ASC_NotFoundException(String a_strMessage) {
      super(a_strMessage);
   }
}
