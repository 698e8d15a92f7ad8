/*
 * Models a signing-service reply: a request id, a major and minor result with a message, optional
 * document details, and a table of typed response items keyed by id. toXML writes the populated
 * fields under a GoSignResponse element, and parse reads the same layout back. toJSON and the
 * static parse(String) move the whole object through Gson instead. Binary item data travels as
 * Base64 text via Util in both XML directions, and each item's id decides which child elements are
 * written and read.
 */
package com.dalvovia.adss.client.api.gosign.protocol;

import com.dalvovia.adss.client.api.gosign.protocol.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class GoSignResponse extends GoSignMessage {
	/**
	 * jbInit has an empty body, so this leaves the item table empty and every other field null;
	 * any exception would only be printed.
	 */
	public GoSignResponse() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static final String SUCCESS = "SUCCESS";
	public static final String PENDING = "PENDING";
	public static final String DECLINED = "DECLINED";
	public static final String FAILED = "FAILED";

	private String requestId;
	private String resultMajor;
	private String resultMinor;
	private String resultMessage;
	private String documentId;
	private String documentType;
	/**
	 * Keyed by each item's id, so adding a second item with the same id replaces the first;
	 * Hashtable rejects a null key, so an item needs an id before it is added.
	 */
	private Hashtable<String, ResponseItem> responseItems = new Hashtable<String, ResponseItem>();
	/**
	 * Raw bytes and their Base64 form are kept side by side; only setDocument updates both, and
	 * neither is written by toXML or read by parse, so they travel only through JSON.
	 */
	private byte[] document;
	private String base64Document;
	private String raTransactionId;
	
	
	public GoSignResponse(String a_strResultMajor){
		resultMajor = a_strResultMajor;
	}
	
	

	public String getRaTransactionId() {
		return raTransactionId;
	}

	public void setRaTransactionId(String a_strRaTransactionId) {
		this.raTransactionId = a_strRaTransactionId;
	}

	public void setRequestId(String a_strRequestId) {
		this.requestId = a_strRequestId;
	}

	public void setResultMinor(String a_strResultMinor) {
		this.resultMinor = a_strResultMinor;
	}

	public void setResultMessage(String a_strResultMessage) {
		this.resultMessage = a_strResultMessage;
	}

	public void setDocumentInfo(String a_strDocumentId, String a_strDocumentType) {
		this.documentId = a_strDocumentId;
		this.documentType = a_strDocumentType;
	}
	
	/**
	 * Changes only the type, so a document id set earlier is kept.
	 */
	public void setDocumentInfo(String a_strDocumentType) {
		this.documentType = a_strDocumentType;
	}
	
	public void addResponseItem(ResponseItem a_objResponseItem) {
		this.responseItems.put(a_objResponseItem.getId(), a_objResponseItem);
	}

	public String getRequestId() {
		return requestId;
	}

	public String getResultMajor() {
		return resultMajor;
	}

	public String getResultMinor() {
		return resultMinor;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getDocumentType() {
		return documentType;
	}

	public Hashtable<String, ResponseItem> getResponseItems() {
		return responseItems;
	}
	
	public void setDocument(byte[] a_byteArrDocument) throws Exception{
		this.document = a_byteArrDocument;
		// Each CRLF pair in the encoded text is removed, so the stored form is one unbroken line;
		// a bare LF would remain because only the two-character sequence matches.
		this.base64Document = Util.encode(a_byteArrDocument).replaceAll("\r\n", "");
	}

	public byte[] getDocument() {
		return document;
	}

	public String getBase64Document() {
		return base64Document;
	}

	public void setBase64Document(String base64Document) {
		// Sets only the text form; the byte array from an earlier setDocument stays as it was, so
		// the two can differ.
		this.base64Document = base64Document;
	}

	@Override
	public Document toXML() throws Exception {
		// Builds a fresh document on each call; children are appended in the order
		// RaTransactionId, RequestId, ResultMajor, ResultMinor, ResultMessage, DocumentInfo,
		// ResponseData.
		Document doc = Util.getDocument();

		Element obj_gosignResponseEle = doc.createElement("GoSignResponse");
		doc.appendChild(obj_gosignResponseEle);
		
		// Each header element is left out when its value is null or empty, so a response with only
		// resultMajor set yields a single ResultMajor child.
		if(this.raTransactionId != null && !raTransactionId.equals(""))
			obj_gosignResponseEle.appendChild(Util.createElement(doc, "RaTransactionId", null, null, raTransactionId));
		
		
		if(this.requestId != null && !requestId.equals(""))
			obj_gosignResponseEle.appendChild(Util.createElement(doc, "RequestId", null, null, requestId));

		if(this.resultMajor != null && !resultMajor.equals(""))
			obj_gosignResponseEle.appendChild(Util.createElement(doc, "ResultMajor", null, null, resultMajor));

		if(this.resultMinor != null && !resultMinor.equals(""))
			obj_gosignResponseEle.appendChild(Util.createElement(doc, "ResultMinor", null, null, resultMinor));
		
		if(this.resultMessage != null && !resultMessage.equals(""))
			obj_gosignResponseEle.appendChild(Util.createElement(doc, "ResultMessage", null, null, resultMessage));

		// DocumentInfo appears when either id or type has text and then holds only the parts that
		// do; a type-only response gets DocumentInfo with just DocumentType.
		if ((this.documentId != null && !this.documentId.equals("")) || (this.documentType != null && !this.documentType.equals(""))) {
			Element obj_documentInfoEle = Util.createElement(doc, "DocumentInfo", null, null, null);
			if (this.documentId != null && !this.documentId.equals(""))
				obj_documentInfoEle.appendChild(Util.createElement(doc, "DocumentId", null, null, documentId));

			if (this.documentType != null && !this.documentType.equals(""))
				obj_documentInfoEle.appendChild(Util.createElement(doc, "DocumentType", null, null, documentType));
			
			obj_gosignResponseEle.appendChild(obj_documentInfoEle);
		}

		if (responseItems.size() > 0) {
			Element obj_responseDataEle = Util.createElement(doc, "ResponseData", null, null, null);
			// Hashtable key order is not insertion order, so ResponseItem elements can come out in
			// any order; readers must select items by the id attribute.
			Enumeration obj_enumResponseItems = this.responseItems.keys();

			while (obj_enumResponseItems.hasMoreElements()) {
				String str_responseItemkey = (String) obj_enumResponseItems.nextElement();
				// Every item gets an element carrying its id; an id matching none of the branches
				// below still yields an empty ResponseItem element.
				Element obj_responseItemEle = Util.createElement(doc, "ResponseItem", "id", str_responseItemkey, null);

				ResponseItem obj_responseItem = responseItems.get(str_responseItemkey);

				// Each branch writes the child layout that the matching branch in parse reads, so
				// an id string changed here must change there too; CeritificateChain is spelled
				// the same way in both.
				if (obj_responseItem.getId().equals("RevocationInfo")) {
					// CRLs and OCSP responses are each wrapped in a container only when their list
					// is non-empty, with one Base64 child per entry in list order.
					if (obj_responseItem.getCRLs() != null && obj_responseItem.getCRLs().size() > 0) {
						Element obj_X509CRLsEle = Util.createElement(doc, "X509CRLs", null, null, null);
						for (int i = 0; i < obj_responseItem.getCRLs().size(); i++)
							obj_X509CRLsEle.appendChild(Util.createElement(doc, "X509CRL", null, null, Util.encode(obj_responseItem.getCRLs().get(i))));

						obj_responseItemEle.appendChild(obj_X509CRLsEle);
					}

					if (obj_responseItem.getOcspResponses() != null && obj_responseItem.getOcspResponses().size() > 0) {
						Element obj_ocspResponsesEle = Util.createElement(doc, "OCSPResponses", null, null, null);
						for (int i = 0; i < obj_responseItem.getOcspResponses().size(); i++)
							obj_ocspResponsesEle.appendChild(Util.createElement(doc, "OCSPResponse", null, null, Util.encode(obj_responseItem.getOcspResponses().get(i))));

						obj_responseItemEle.appendChild(obj_ocspResponsesEle);
					}
				} else if (obj_responseItem.getId().equals("CeritificateChain")) {
					if (obj_responseItem.getCertificateChain() != null && obj_responseItem.getCertificateChain().length > 0) 
					{
						for (int i = 0; i < obj_responseItem.getCertificateChain().length; i++)
						{
							// Each certificate is written as Base64 of its encoded bytes; parse
							// turns these back into certificate objects through
							// Util.getCertificate.
							obj_responseItemEle.appendChild(Util.createElement(doc, "X509Certificate", null, null, Util.encode(obj_responseItem.getCertificateChain()[i].getEncoded())));
						}
					}
				} else if (obj_responseItem.getId().equals("Signature")) {
					if (obj_responseItem.getSignaureType() != null && !obj_responseItem.getSignaureType().equalsIgnoreCase(""))
						obj_responseItemEle.appendChild(Util.createElement(doc, "SignatureType", null, null, obj_responseItem.getSignaureType()));

					// Signature is always written, while SignatureType is added only when it has
					// text, so an item of this id has one or two children.
					obj_responseItemEle.appendChild(Util.createElement(doc, "Signature", null, null, Util.encode(obj_responseItem.getSignature())));
				} else if (obj_responseItem.getId().equals("Hash")) {
					
					
					// Hash bytes go straight into the ResponseItem element as text with no child
					// element, which is why parse decodes the whole element's text content for
					// this id.
					Text obj_text = doc.createTextNode(Util.encode(obj_responseItem.getHash()));
					obj_responseItemEle.appendChild(obj_text);
				} 				
				else if (obj_responseItem.getId().equals("SignatureVerifyInfo")) {
					if (obj_responseItem.getSignatureVerifyInfos() != null && obj_responseItem.getSignatureVerifyInfos().length > 0) {
						for (int i = 0; i < obj_responseItem.getSignatureVerifyInfos().length; i++) {
							SignatureVerifyInfo obj_signatureVerifyInfo = obj_responseItem.getSignatureVerifyInfos()[i];
							// Each verification entry becomes a nested element with its own id
							// attribute; null or empty fields are left out, so an entry with only
							// an id stays empty.
							Element obj_sigVerifyInfoEle = Util.createElement(doc, "SignatureVerifyInfo", "id", obj_signatureVerifyInfo.getId(), null);

							if (obj_signatureVerifyInfo.getAssertionStatus() != null && !obj_signatureVerifyInfo.getAssertionStatus().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "AssertionStatus", null, null, obj_signatureVerifyInfo.getAssertionStatus()));

							if (obj_signatureVerifyInfo.getKeyUsages() != null && !obj_signatureVerifyInfo.getKeyUsages().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "KeyUsage", null, null, obj_signatureVerifyInfo.getKeyUsages()));

							if (obj_signatureVerifyInfo.getValidFrom() != null && !obj_signatureVerifyInfo.getValidFrom().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "ValidFrom", null, null, obj_signatureVerifyInfo.getValidFrom()));

							if (obj_signatureVerifyInfo.getValidTo() != null && !obj_signatureVerifyInfo.getValidTo().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "ValidTo", null, null, obj_signatureVerifyInfo.getValidTo()));

							if (obj_signatureVerifyInfo.getIssuerName() != null && !obj_signatureVerifyInfo.getIssuerName().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "IssuerName", null, null, obj_signatureVerifyInfo.getIssuerName()));

							if (obj_signatureVerifyInfo.getFailureReason() != null && !obj_signatureVerifyInfo.getFailureReason().equalsIgnoreCase(""))
								obj_sigVerifyInfoEle.appendChild(Util.createElement(doc, "FailureReason", null, null, obj_signatureVerifyInfo.getFailureReason()));

							obj_responseItemEle.appendChild(obj_sigVerifyInfoEle);
						}
					}
				}
				else if(obj_responseItem.getId().equals("SignatureAppearance"))
				{
					// Appearance, Contacts, KeyBag and WrappingXML share one form: non-empty bytes
					// become Base64 text directly inside the item element, and null or empty bytes
					// leave it empty.
					if(obj_responseItem.getSignatureAppearance() != null && obj_responseItem.getSignatureAppearance().length>0)
					{
						Text obj_text = doc.createTextNode(Util.encode(obj_responseItem.getSignatureAppearance()));
						obj_responseItemEle.appendChild(obj_text);
					}
				}
				
				else if (obj_responseItem.getId().equals("Contacts"))
				{
					if(obj_responseItem.getContactsXML() != null && obj_responseItem.getContactsXML().length>0){
						Text obj_text = doc.createTextNode(Util.encode(obj_responseItem.getContactsXML()));
						obj_responseItemEle.appendChild(obj_text);
					}
				}
				else if (obj_responseItem.getId().equals("KeyBag"))
				{
					if(obj_responseItem.getKeyBag() != null && obj_responseItem.getKeyBag().length>0){
						Text obj_text = doc.createTextNode(Util.encode(obj_responseItem.getKeyBag()));
						obj_responseItemEle.appendChild(obj_text);
					}
				}
				else if (obj_responseItem.getId().equals("WrappingXML"))
				{
					if(obj_responseItem.getWrappingXML() != null && obj_responseItem.getWrappingXML().length>0){
						Text obj_text = doc.createTextNode(Util.encode(obj_responseItem.getWrappingXML()));
						obj_responseItemEle.appendChild(obj_text);
					}
				}
				
				obj_responseDataEle.appendChild(obj_responseItemEle);
			}

			obj_gosignResponseEle.appendChild(obj_responseDataEle);
		}

		return doc;
	}
	
	public String toJSON() throws Exception{
		// Gson serialises every non-static field, including both document fields, so the byte
		// array appears as a JSON number array beside the Base64 string.
		Gson obj_gson = new Gson();
		return obj_gson.toJson(this);
	}

	@Override
	public void parse(byte[] a_byteArrContent) throws Exception 
	{
		Document doc = Util.getDocument(a_byteArrContent);
		Element obj_gosignResponseEle = doc.getDocumentElement();
		
		// Header fields are overwritten on every parse, whatever they held before.
		this.requestId = Util.getTextValue(obj_gosignResponseEle, "RequestId");
		this.resultMajor = Util.getTextValue(obj_gosignResponseEle, "ResultMajor");
		this.resultMinor = Util.getTextValue(obj_gosignResponseEle, "ResultMinor");
		this.resultMessage = Util.getTextValue(obj_gosignResponseEle, "ResultMessage");
		this.raTransactionId = Util.getTextValue(obj_gosignResponseEle, "RaTransactionId");

		// getElementsByTagName searches all descendants, so the first DocumentInfo in document
		// order is used; when none exists, documentId and documentType keep their previous values.
		if (doc.getElementsByTagName("DocumentInfo").getLength() > 0) {
			Element documentInfo = (Element) doc.getElementsByTagName("DocumentInfo").item(0);
			this.documentId = Util.getTextValue(documentInfo, "DocumentId");
			this.documentType = Util.getTextValue(documentInfo, "DocumentType");
		}
		

		NodeList list_ChildNodes = null;
		// Items are added to the existing table without clearing it, so parsing twice into one
		// object merges the items, later ids replacing earlier ones.
		NodeList list_responseData = doc.getElementsByTagName("ResponseData");
		if (list_responseData.getLength() > 0)
		{
			// Only the first ResponseData is read; its ResponseItem descendants are handled in
			// document order.
			NodeList list_responseItems = ((Element)list_responseData.item(0)).getElementsByTagName("ResponseItem");
			if (list_responseItems != null && list_responseItems.getLength() > 0) 
			{
				for (int j = 0; j < list_responseItems.getLength(); j++) 
				{
					Element obj_responseItemEle = (Element)list_responseItems.item(j);
					// getAttribute returns an empty string when id is absent, so such an item
					// matches no branch below and is stored under an empty-string key.
					String str_tempId = obj_responseItemEle.getAttribute("id").trim();
					
					ResponseItem obj_responseItem = new ResponseItem(str_tempId);
					
					Element obj_tempEle = null;
					
					
					if (str_tempId.equals("RevocationInfo")) {
						if (obj_responseItemEle.getElementsByTagName("X509CRLs").getLength() > 0) {
							obj_tempEle = (Element) obj_responseItemEle.getElementsByTagName("X509CRLs").item(0);
	
							// CRLs are collected in element order, each Base64 text decoded to
							// bytes; the OCSP block below does the same for its own container.
							list_ChildNodes = obj_tempEle.getElementsByTagName("X509CRL");
	
							List<byte[]> list_crls = new ArrayList<byte[]>();
							for (int k = 0; k < list_ChildNodes.getLength(); k++) {
								Element childElement = (Element) list_ChildNodes.item(k);
	
								list_crls.add(Util.decode(childElement.getTextContent()));
							}
	
							obj_responseItem.setCRLs(list_crls);
						}
	
						if (obj_responseItemEle.getElementsByTagName("OCSPResponses").getLength() > 0) {
							obj_tempEle = (Element) obj_responseItemEle.getElementsByTagName("OCSPResponses").item(0);
	
							list_ChildNodes = obj_tempEle.getElementsByTagName("OCSPResponse");
	
							List<byte[]> list_ocsps = new ArrayList<byte[]>();
							for (int k = 0; k < list_ChildNodes.getLength(); k++) {
								Element childElement = (Element) list_ChildNodes.item(k);
	
								list_ocsps.add(Util.decode(childElement.getTextContent()));
							}
	
							obj_responseItem.setOcspResponses(list_ocsps);
						}
					} else if (str_tempId.equals("CeritificateChain")) {
						// Certificates are found anywhere under the item, not only as direct
						// children, and each is decoded then converted by Util.getCertificate; an
						// item with none yields an empty list.
						list_ChildNodes = obj_responseItemEle.getElementsByTagName("X509Certificate");
	
						List lst_certs = new ArrayList();
						for (int k = 0; k < list_ChildNodes.getLength(); k++) {
							Element childElement = (Element) list_ChildNodes.item(k);
	
							lst_certs.add(Util.getCertificate(Util.decode(childElement.getTextContent())));
						}
	
						obj_responseItem.setCertificateChain(lst_certs);
					} else if (str_tempId.equals("Signature")) {
						obj_responseItem.setSignature(Util.decode(Util.getTextValue(obj_responseItemEle, "Signature")));
						
						String str_signatureType = Util.getTextValue(obj_responseItemEle, "SignatureType");
						
						// The type is set only when a non-null value comes back, so a missing
						// SignatureType leaves the item's type untouched.
						if(str_signatureType!= null)
							obj_responseItem.setSignaureType(str_signatureType);
					} 
					else if (str_tempId.equals("Hash")) {
						obj_responseItem.setHash(Util.decode(obj_responseItemEle.getTextContent()));
					} 
					else if (str_tempId.equals("SignatureVerifyInfo")) {
						// Searching descendants of the ResponseItem finds only the nested
						// SignatureVerifyInfo entries, never the item element itself.
						NodeList obj_nodeSigVerifyLst = obj_responseItemEle.getElementsByTagName("SignatureVerifyInfo");
						if (obj_nodeSigVerifyLst != null && obj_nodeSigVerifyLst.getLength() > 0) 
						{
							for (int i = 0; i < obj_nodeSigVerifyLst.getLength(); i++) 
							{
								Element obj_sigVerifyEle = (Element)obj_nodeSigVerifyLst.item(i);
								String str_signatureId = obj_sigVerifyEle.getAttribute("id").trim();
								
								// Entries without an id are skipped
								if (str_signatureId != null && !str_signatureId.equalsIgnoreCase("")) 
								{
									SignatureVerifyInfo obj_signatureVerifyInfo = new SignatureVerifyInfo(str_signatureId);
									String str_value = null;
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "AssertionStatus");
									
									// Each field is copied only when non-empty, so a blank element
									// leaves the entry's default in place rather than storing an
									// empty string.
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setAssertionStatus(str_value);
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "ValidFrom");
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setValidFrom(str_value);
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "ValidTo");
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setValidTo(str_value);
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "KeyUsage");
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setKeyUsages(str_value);
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "IssuerName");
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setIssuerName(str_value);
	
									str_value = Util.getTextValue(obj_sigVerifyEle, "FailureReason");
									if (str_value != null && !str_value.equalsIgnoreCase(""))
										obj_signatureVerifyInfo.setFailureReason(str_value);
	
									obj_responseItem.addSignatureVerifyInfo(obj_signatureVerifyInfo);
								}
							}
						}
					}
					else if(str_tempId.equals("SignatureAppearance"))
					{
							obj_responseItem.setSignatureAppearance(Util.decode(obj_responseItemEle.getTextContent()));
					}
					else if (str_tempId.equals("Contacts"))
					{
							obj_responseItem.setContactsXML(Util.decode(obj_responseItemEle.getTextContent()));
					}
					else if (str_tempId.equals("KeyBag"))
					{
							obj_responseItem.setKeyBag(Util.decode(obj_responseItemEle.getTextContent()));
					} 
					else if (str_tempId.equals("WrappingXML"))
					{
							obj_responseItem.setWrappingXML(Util.decode(obj_responseItemEle.getTextContent()));
					}
	
					// Every item is added, including those whose id matched no branch, replacing
					// any earlier item with the same id.
					this.addResponseItem(obj_responseItem);
				}
			}
		}
	}
	
	public static GoSignResponse parse(String a_strJsonContent) throws Exception{
		Gson obj_gson = new Gson();
		// Gson fills a new instance straight from the JSON fields, so the XML mapping above plays
		// no part; this pairs with toJSON.
		return obj_gson.fromJson(a_strJsonContent, GoSignResponse.class);
	}
	
	private void jbInit() throws Exception {

	}

}
