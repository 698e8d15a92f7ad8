/*
 * Holds string constants for the two payload modes, SIMPLE and FULL, and for the enrollment and
 * revoke request kinds.
 */
package com.dalvovia.adss.protocol.certification.cmc;

public class ASC_Constant {

    public static String SIMPLE_MODE = "SIMPLE";
    public static String FULL_MODE = "FULL";
    public static String SIMPLE_ENROLLMENT_REQUEST = "SIMPLE_ENROLLMENT";
    public static String FULL_ENROLLMENT_REQUEST = "FULL_ENROLLMENT";
    public static String FULL_REVOKE_REQUEST = "FULL_REVOKE"; 
    
}
