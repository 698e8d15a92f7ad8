/*
 * Builds a two-entry listids answer as text, parses it into a DOM and hands it to
 * ArchivingResponse. It then checks that the reference ids come back in document order and that
 * each id maps to its own DataType meta item, not a shared or last-seen one.
 */
package com.dalvovia.adss.client.api.ltan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * A listids answer of the LTAN service, in the form its XML binding writes it, read by the client
 * SDK: each reference keeps its own meta items.
 */
class ArchivingResponseTest
{
	@Test
	void listIdsAnswerKeepsEachReferencesMetaItems() throws Exception
	{
		String str_answer = "<LTAPResponse xmlns=\"http://www.setcce.org/schemas/ltap\"><Response><operationResponse><information>"
				+ "<serviceType><core><listids>LISTIDS</listids></core></serviceType></information>"
				+ "<status><status><granted>granted</granted></status></status><data>"
				+ element("1001", "text/plain") + element("1002", "application/pdf")
				+ "</data></operationResponse></Response></LTAPResponse>";
		// Namespace-aware parsing gives every element the ltap namespace URI declared on the root.
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware(true);
		Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(str_answer.getBytes(StandardCharsets.UTF_8)));

		// The cast picks the constructor that takes a certificate array; none is passed here.
		ArchivingResponse obj_response = new ArchivingResponse((X509Certificate[]) null);
		obj_response.parse(Arrays.asList(obj_document, 1));

		// The ids must come back in the order their elements appear: 1001, then 1002.
		assertEquals(Arrays.asList("1001", "1002"), obj_response.getListIds());
		assertEquals("text/plain", obj_response.getMetaItems("1001").getProperty("DataType"));
		assertEquals("application/pdf", obj_response.getMetaItems("1002").getProperty("DataType"));
	}

	/**
	 * Returns one data element: a reference and a single MetaItem whose attribute is DataType.
	 */
	private static String element(String a_strReference, String a_strDataType)
	{
		return "<element><dataReference><reference>" + a_strReference + "</reference></dataReference><metaData><MetaItem>"
				+ "<type><attribute>DataType</attribute></type><values><stringValue>" + a_strDataType + "</stringValue></values>"
				+ "</MetaItem></metaData></element>";
	}
}
