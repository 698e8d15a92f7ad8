/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.dalvovia.adss.common.cert;

public class ASC_CrlGeneratorManager 
{
}
