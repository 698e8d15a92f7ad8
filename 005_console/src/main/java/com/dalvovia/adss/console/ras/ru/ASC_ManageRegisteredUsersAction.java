/*
 * Declares a deprecated, empty class with no fields or methods.
 */
package com.dalvovia.adss.console.ras.ru;

@Deprecated
public class ASC_ManageRegisteredUsersAction
{
}
