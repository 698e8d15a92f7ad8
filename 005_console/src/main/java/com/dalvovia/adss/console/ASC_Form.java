package com.dalvovia.adss.console;

import java.io.Serializable;

/**
 * <p>Serializable base class for console forms.</p>
 */

public abstract class ASC_Form implements Serializable {}
