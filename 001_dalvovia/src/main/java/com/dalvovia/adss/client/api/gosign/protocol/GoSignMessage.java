/*
 * Serializes a message's DOM form as XML, either to a caller's stream or to a file; subclasses
 * build that DOM in toXML and read raw bytes back in parse.
 */
package com.dalvovia.adss.client.api.gosign.protocol;

import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public abstract class GoSignMessage {
	protected abstract Document toXML() throws Exception;
	protected abstract void parse(byte[] a_byteArrContent) throws Exception;
	
	public void writeTo(OutputStream a_objOutputStream) throws Exception{
		Document obj_document = this.toXML();
		TransformerFactory obj_transformerFactory = TransformerFactory.newInstance();
		Transformer obj_transformer = obj_transformerFactory.newTransformer();
		// This identity transform writes the DOM unchanged, and the stream is left open for the
		// caller.
		obj_transformer.transform(new DOMSource(obj_document), new StreamResult(a_objOutputStream));
	}
	
	public void writeTo(String a_strFilePath) throws Exception{
		FileOutputStream obj_fileOutputStream = null;
		obj_fileOutputStream = new FileOutputStream(a_strFilePath);
		// The file is closed even when serialization fails; it is opened before try, so a failed
		// open never reaches close.
		try {
			this.writeTo(obj_fileOutputStream);
		} finally {
			obj_fileOutputStream.close();
		}
	}
}
