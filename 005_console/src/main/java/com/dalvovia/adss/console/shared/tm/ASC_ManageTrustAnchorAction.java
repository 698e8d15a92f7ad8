/*
 * Declares an empty deprecated class with no fields or methods.
 */
package com.dalvovia.adss.console.shared.tm;

@Deprecated
public class ASC_ManageTrustAnchorAction {
}
