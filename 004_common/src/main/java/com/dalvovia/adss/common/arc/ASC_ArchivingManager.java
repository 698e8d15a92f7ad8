/*
 * Declares a public class in the arc package with no members.
 */
package com.dalvovia.adss.common.arc;

public class ASC_ArchivingManager 
{
}
