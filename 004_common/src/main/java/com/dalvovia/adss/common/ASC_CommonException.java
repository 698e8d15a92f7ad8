/*
 * Checked exception built from either a message or a wrapped exception as its cause.
 */
package com.dalvovia.adss.common;

public class ASC_CommonException extends Exception {

  public ASC_CommonException(String a_strMsg) {
    super(a_strMsg);
  }

  public ASC_CommonException(Exception ex) {
    super(ex);
  }
}
