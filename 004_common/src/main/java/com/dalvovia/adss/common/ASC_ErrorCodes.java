package com.dalvovia.adss.common;

/**
 * Base of the error code sets of the instances. Each instance declares its codes as String
 * constants in its own subclass (e.g. the console's ASC_ConsoleErrorCodes).
 */
public class ASC_ErrorCodes {
}
