/*
 * Callback interface whose add method takes an iText Element and returns boolean.
 */
package com.dalvovia.adss.console.signing.sp.pdfeditor.utils;

import com.lowagie.text.Element;

import java.util.EventListener;

public interface ElementListener extends EventListener {

    boolean add(Element a_objElement) throws Exception;
}
