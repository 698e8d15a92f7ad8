package com.dalvovia.adss.console;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Console DAO that turns certificate template XML into the certificate template form bean.
 */
public class ASC_GenericConsoleDAO extends ASC_CommonDAO {
	
	/**
	 * Built with the runtime class, so subclasses log under their own class name.
	 */
	protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Fills the given form from a certificate template XML string and returns that same form
	 * object. The root element must carry an id attribute. Flags for list items are only switched
	 * on, so a reused form keeps earlier true values.
	 */
	public ASC_CertTemplateForm getFormBeanOfXmlTemplate(ASC_CertTemplateForm a_objForm, String a_strXmlTemplateString){
		SAXBuilder obj_saxBuilder = new SAXBuilder();
		// external entities and DTDs are not resolved
		obj_saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		obj_saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		obj_saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document obj_document = null;

		try {
			obj_document = obj_saxBuilder.build(new ByteArrayInputStream(a_strXmlTemplateString.getBytes("UTF-8")));	
		} catch (Exception ex){
			m_objLogger.logException(ex.getMessage(), ex);
		}
		Element obj_rootElement = obj_document.getRootElement();
		a_objForm.setTemplateId(obj_rootElement.getAttribute("id").getValue());
		/* for giving data to basic constraint checkbox, keyusage checkbox, extended keyusage checkbox,
		extended keyusage listbox*/
		List list_templateChildren = obj_rootElement.getChildren();
		for (Iterator it_templateChildren = list_templateChildren.iterator(); it_templateChildren.hasNext();){
			Element obj_templateChildrenElement = (Element) it_templateChildren.next();
			// Only Extensions children of the root are read. If there are several, they are
			// applied in document order and later values overwrite earlier ones.
			if (obj_templateChildrenElement.getName().equals("Extensions")){	

				List list_extensionsChildren = obj_templateChildrenElement.getChildren();
				for (Iterator extensionsChildren = list_extensionsChildren.iterator(); extensionsChildren.hasNext();){
					Element obj_extensionsChildElement = (Element) extensionsChildren.next();

					if (obj_extensionsChildElement.getName().equals("BasicConstraints")){

						// Flag comparisons here and below are exact and case-sensitive. Only
						// "TRUE" counts as true, so "true" reads as false.
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setBasicConstraintCritical(true);
						}else{
							a_objForm.setBasicConstraintCritical(false);
						}

						if (obj_extensionsChildElement.getAttribute("CA").getValue().equals("TRUE")){
							a_objForm.setSelectedType("CA");
							// PathLength is read only for a CA. For an end entity the form keeps
							// whatever path length it had.
							a_objForm.setPathLength(obj_extensionsChildElement.getChild("PathLength").getText());
						}else{
							a_objForm.setSelectedType("End_Entity");
						}

						// This must stay after the CA check. Add FALSE clears the selected type
						// the CA check just set, whatever CA says.
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("FALSE")){
							a_objForm.setSelectedType("");
						}

					}else if (obj_extensionsChildElement.getName().equals("KeyUsage")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setKeyUsageCritical(true);
						}else{
							a_objForm.setKeyUsageCritical(false);
						}
						// for building string array of assigned keys
						List<String> v_keyUsageChildren = new ArrayList<String>();

						List list_keyUsageChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_keyUsageChildren = list_keyUsageChildren.iterator(); it_keyUsageChildren.hasNext();){
							Element obj_keyUsageItemElement = (Element) it_keyUsageChildren.next();
							if (obj_keyUsageItemElement.getName().equals("KeyUsageItem")){
								// Items keep document order. A KeyUsage with no KeyUsageItem
								// children yields an empty array, not null.
								v_keyUsageChildren.add(obj_keyUsageItemElement.getText());
							}
						}
						//to fill the form array
						a_objForm.setAssignedKeyUsages(v_keyUsageChildren.toArray(new String[0]));
					}else if (obj_extensionsChildElement.getName().equals("ExtendedKeyUsage")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setExtendedKeyUsageCritical(true);
						}else{
							a_objForm.setExtendedKeyUsageCritical(false);
						}

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setExtendedKeyUsagEnable(true);
						}else{
							a_objForm.setExtendedKeyUsagEnable(false);
						}
						// for binding of string array for selected extended key usages
						List<String> v_extendedKeyUsageChildren = new ArrayList<String>();

						List list_keyUsageChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_keyUsageChildren = list_keyUsageChildren.iterator(); it_keyUsageChildren.hasNext();){
							Element obj_keyUsageItemElement = (Element) it_keyUsageChildren.next();
							// Only ExtendedKeyUsageItem children are taken, and other children are
							// ignored. No items gives an empty array.
							if (obj_keyUsageItemElement.getName().equals("ExtendedKeyUsageItem")){
								v_extendedKeyUsageChildren.add(obj_keyUsageItemElement.getText());
							}
						}

						// to fill the form array
						a_objForm.setAssignedExtendedKeyUsages((String[])v_extendedKeyUsageChildren.toArray(new String[0]));
					}else if (obj_extensionsChildElement.getName().equals("CRLDistributionPoints")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setCrlDistributionExtCritical(true);
						}else{
							a_objForm.setCrlDistributionExtCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setCrlDistributionExtEnable(true);
						}else{
							a_objForm.setCrlDistributionExtEnable(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("AuthorityInformationAccess")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setAuthorityInfoAccessCritical(true);
						}else{
							a_objForm.setAuthorityInfoAccessCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setAuthorityInfoAccessEnable(true);
							List list_AIAChildren = obj_extensionsChildElement.getChildren();
							// An enabled AIA with no child elements turns on both OCSP responder
							// and CA issuer. Child elements only ever switch their flag on, so a
							// child whose Add is not TRUE leaves the form's earlier value.
							if(list_AIAChildren.size() <= 0){
								a_objForm.setAuthorityInfoAccessOcspResponder(true);
								a_objForm.setAuthorityInfoAccessCertIssuer(true);
							}
							for (Iterator it_AIAChildren = list_AIAChildren.iterator(); it_AIAChildren.hasNext();){
								Element obj_AIAChildrenlement = (Element) it_AIAChildren.next();
								if (obj_AIAChildrenlement.getName().equals("AIAOcspResponder")){
									if (obj_AIAChildrenlement.getAttribute("Add").getValue().equals("TRUE")){
										a_objForm.setAuthorityInfoAccessOcspResponder(true);
									}
								}

								if (obj_AIAChildrenlement.getName().equals("AIACertIssuer")){
									if (obj_AIAChildrenlement.getAttribute("Add").getValue().equals("TRUE")){
										a_objForm.setAuthorityInfoAccessCertIssuer(true);
									}
								}
							}
						}else{
							// Disabling AIA also clears both access method flags.
							a_objForm.setAuthorityInfoAccessEnable(false);
							a_objForm.setAuthorityInfoAccessOcspResponder(false);
							a_objForm.setAuthorityInfoAccessCertIssuer(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("AuthorityKeyIdentifier")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setAuthorityKeyIdentifierCritical(true);
						}else{
							a_objForm.setAuthorityKeyIdentifierCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setAuthorityKeyIdentifier(true);
						}else{
							a_objForm.setAuthorityKeyIdentifier(false);
						}


					}else if (obj_extensionsChildElement.getName().equals("SubjectKeyIdentifier")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setSubjectKeyIdentifierCritical(true);
						}else{
							a_objForm.setSubjectKeyIdentifierCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setSubjectKeyIdentifier(true);
						}else{
							a_objForm.setSubjectKeyIdentifier(false);
						}


					}else if (obj_extensionsChildElement.getName().equals("CertificatePolicies")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setCertPoliciesCritical(true);
						}else{
							a_objForm.setCertPoliciesCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setCertPoliciesEnable(true);
						}else{
							a_objForm.setCertPoliciesEnable(false);
						}

						List list_certificatePoliciesChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_certificatePoliciesChildren = list_certificatePoliciesChildren.iterator(); it_certificatePoliciesChildren.hasNext();){
							Element obj_certificatePoliciesChildrenlement = (Element) it_certificatePoliciesChildren.next();
							// Direct PolicyId and PolicyData children write the same unsuffixed
							// fields as the first PolicyInformation block, so whichever comes
							// later in the document wins.
							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyId")){
								a_objForm.setCertPolicyId(obj_certificatePoliciesChildrenlement.getText());
							}
							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyData")){
								if (obj_certificatePoliciesChildrenlement.getAttribute("Type").getValue().equals("CPS")){
									a_objForm.setCpsUri(obj_certificatePoliciesChildrenlement.getText());
								}
								if (obj_certificatePoliciesChildrenlement.getAttribute("Type").getValue().equals("USER_NOTICE")){
									a_objForm.setUserNoticeText(obj_certificatePoliciesChildrenlement.getText());
								}
							}

							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyInformation")){
								List list_policyInformationChildren = obj_certificatePoliciesChildrenlement.getChildren();
								for (Iterator it_policyInformationChildren = list_policyInformationChildren.iterator(); it_policyInformationChildren.hasNext();){
									Element obj_policyInfoChild = (Element) it_policyInformationChildren.next();
									if (obj_policyInfoChild.getName().equals("PolicyId")){
										if(a_objForm.isPolicyInformation1())
											a_objForm.setCertPolicyId2(obj_policyInfoChild.getText());
										else
											a_objForm.setCertPolicyId(obj_policyInfoChild.getText());
									}
									if (obj_policyInfoChild.getName().equals("PolicyData")){
										if (obj_policyInfoChild.getAttribute("Type").getValue().equals("CPS")){
											if(a_objForm.isPolicyInformation1())
												a_objForm.setCpsUri2(obj_policyInfoChild.getText());
											else
												a_objForm.setCpsUri(obj_policyInfoChild.getText());
										}
										if (obj_policyInfoChild.getAttribute("Type").getValue().equals("USER_NOTICE")){
											if(a_objForm.isPolicyInformation1())
												a_objForm.setUserNoticeText2(obj_policyInfoChild.getText());
											else
												a_objForm.setUserNoticeText(obj_policyInfoChild.getText());
										}
									}
								}
								// This runs after the block's children are read. The first
								// PolicyInformation therefore fills the unsuffixed fields and
								// marks slot 1, and the second fills the "2" fields and marks slot
								// 2. A third block overwrites the "2" fields again. If the form
								// arrives with policyInformation1 already true, the first block
								// goes to the "2" fields.
								if(a_objForm.isPolicyInformation1()) a_objForm.setPolicyInformation2(true);
								else a_objForm.setPolicyInformation1(true);
							}
						}
					}else if (obj_extensionsChildElement.getName().equals("SubjectAltName")){

						// The critical flag is read only when the extension is added. Otherwise
						// the form keeps its earlier critical value.
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setSubjectAltName(true);
							if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
								a_objForm.setSubjectAltCritical(true);
							}else{
								a_objForm.setSubjectAltCritical(false);
							}
							List list_subjectAltChildren = obj_extensionsChildElement.getChildren();
							Element ele_child;
							for (Iterator it = list_subjectAltChildren.iterator(); it.hasNext();){
								ele_child = (Element) it.next();
								// The name type comes from the child's text, not its element name.
								// Unknown texts are ignored, and these flags are only set, never
								// cleared.
								if (ele_child.getText().equals("rfc822Name")){
									a_objForm.setRfcName(true);
								}else if (ele_child.getText().equals("dNSName")){
									a_objForm.setDnsName(true); 
								}else if (ele_child.getText().equals("otherName")){
									a_objForm.setOtherName(true); 
								}else if (ele_child.getText().equals("iPAddress")){
									a_objForm.setIpAddress(true);
								}else if (ele_child.getText().equals("DirectoryName")){
									a_objForm.setDirectoryName(true);
								}
							}
						}else{
							a_objForm.setSubjectAltName(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("NameConstraints")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNameConstraintsCritical(true);
						}else{
							a_objForm.setNameConstraintsCritical(false);
						}

						List list_nameConstraintsChildren = obj_extensionsChildElement.getChildren();
						Element el_child;
						List list_permittedNames = null;
						List list_excludedNames = null;
						Element el_child1;
						for (Iterator it = list_nameConstraintsChildren.iterator(); it.hasNext();){
							el_child = (Element) it.next();
							if (el_child.getName().equals("PermittedNames")){
								list_permittedNames = el_child.getChildren();
								for (Iterator it1 = list_permittedNames.iterator(); it1.hasNext();){
									el_child1 = (Element) it1.next();

									if (el_child1.getText().equals("rfc822Name")){
										a_objForm.setPermittedRfcName(true);
									}else if (el_child1.getText().equals("dNSName")){
										a_objForm.setPermittedDnsName(true); 
									}else if (el_child1.getText().equals("DirectoryName")){
										a_objForm.setPermittedDirectoryName(true); 
									}else if (el_child1.getText().equals("iPAddress")){
										a_objForm.setPermittedIpAddress(true);
									}

								}

							}else if (el_child.getName().equals("ExcludedNames")){
								list_excludedNames = el_child.getChildren();
								for (Iterator it1 = list_excludedNames.iterator(); it1.hasNext();){
									el_child1 = (Element) it1.next();
									if (el_child1.getText().equals("rfc822Name")){
										a_objForm.setExcludedRfcName(true);
									}else if (el_child1.getText().equals("dNSName")){
										a_objForm.setExcludedDnsName(true); 
									}else if (el_child1.getText().equals("DirectoryName")){
										a_objForm.setExcludedDirectoryName(true); 
									}else if (el_child1.getText().equals("iPAddress")){
										a_objForm.setExcludedIpAddress(true);
									}

								}
							}

						}
						// This counts child elements, not recognised names: a PermittedNames
						// element whose items match none of the four types still turns the name
						// constraint on. Each PermittedNames or ExcludedNames element replaces the
						// list kept so far, so only the last of each is counted.
						if((list_permittedNames != null && !list_permittedNames.isEmpty()) || ((list_excludedNames != null && !list_excludedNames.isEmpty()))){
							a_objForm.setNameConstraint(true);
						}//end if
						else a_objForm.setNameConstraint(false);

					}else if (obj_extensionsChildElement.getName().equals("IssuerAltName")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setIssuerAltName(true);
							if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
								a_objForm.setIssuerAltCritical(true);
							}else{
								a_objForm.setIssuerAltCritical(false);
							}

							List list_issuerAltChildren = obj_extensionsChildElement.getChildren();
							Element ele_child;
							for (Iterator it = list_issuerAltChildren.iterator(); it.hasNext();){
								ele_child = (Element) it.next();
								if (ele_child.getText().equals("rfc822Name")){
									a_objForm.setIssuerRfcName(true);
								}else if (ele_child.getText().equals("dNSName")){
									a_objForm.setIssuerDnsName(true); 
								}else if (ele_child.getText().equals("otherName")){
									a_objForm.setIssuerOtherName(true); 
								}else if (ele_child.getText().equals("iPAddress")){
									a_objForm.setIssuerIpAddress(true);
								}else if (ele_child.getText().equals("DirectoryName")){
									a_objForm.setIssuerDirectoryName(true);
								}
							}//end for
						}else{
							a_objForm.setIssuerAltName(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("NetscapeCertType")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNetscapeCertTypeCritical(true);
						}else{
							a_objForm.setNetscapeCertTypeCritical(false);
						}

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNetscapeCertType(true);
						}else{
							a_objForm.setNetscapeCertType(false);
						}

						// Certificate types are matched on the child's text. Unknown texts are
						// ignored, and flags are never cleared here.
						List list_subjectAltChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it = list_subjectAltChildren.iterator(); it.hasNext();){
							Element el_child = (Element) it.next();
							if (el_child.getText().equals("SSL_CLIENT")){
								a_objForm.setSslClient(true);
							}else if (el_child.getText().equals("SSL_SERVER")){
								a_objForm.setSslServer(true); 
							}else if (el_child.getText().equals("S/MIME")){
								a_objForm.setSmimeEnable(true); 
							}else if (el_child.getText().equals("S/MIME_CA")){
								a_objForm.setSmimeCaEnable(true);
							}else if (el_child.getText().equals("OBJECT_SIGNING")){
								a_objForm.setObjectSigning(true);
							}else if (el_child.getText().equals("SSL_CA")){
								a_objForm.setSslCA(true);
							}else if (el_child.getText().equals("OBJECT_SIGNING_CA")){
								a_objForm.setObjectSigningCA(true);
							}

						}//end for

					}else if (obj_extensionsChildElement.getName().equals("QcStatements")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setQualifiedCertStmtCritical(true);
						}else{
							a_objForm.setQualifiedCertStmtCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setQualifiedCertStmtEnable(true);
						}else{
							a_objForm.setQualifiedCertStmtEnable(false);
						}
						String str_pdsHidden = null;
						List list_qcStatementsChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it = list_qcStatementsChildren.iterator(); it.hasNext();){
							Element el_child = (Element) it.next();
							// This statement is recognised by its text. Every other statement is
							// read through its child elements.
							if (el_child.getText().equals("SECURE_SIGNATURE_CREATION_DEVICE")){
								a_objForm.setSecureSigCrtService(true);
							}else{
								List list_qcStatementChildren = el_child.getChildren();
								for (Object object : list_qcStatementChildren) {
									Element el_qcStatementChild = (Element) object;
									if(el_qcStatementChild.getName().equals("Name")){														
										if(el_qcStatementChild.getText().equals("TRANSACTION_LIMIT")) a_objForm.setTransactionLimit(true);
										else if(el_qcStatementChild.getText().equals("RETENTION_PERIOD")) a_objForm.setRetentionPeriod(true);
										else if(el_qcStatementChild.getText().equals("SEMANTICS_INFROMATION")) a_objForm.setSemanticInfoEnable(true);
										else if(el_qcStatementChild.getText().equals("PKI_DISCLOSURE_STATEMENTS")){
											// Each PDS statement must hold its URL at child index
											// 1 and its language at index 2. Fewer than three
											// children throws IndexOutOfBoundsException. The first
											// PDS fills pdsURL and pdsLanguage and starts the
											// hidden value as "url,lang". Each later one appends
											// "!!url,lang", so two statements give for example
											// "u1,en!!u2,fr".
											a_objForm.setPkiDisclosureStmtEnable(true);
											
											// further PDS entries are appended to the hidden value, separated by "!!"
											if(str_pdsHidden != null && !str_pdsHidden.equals("")){
												Element el_qcStatementChild1 = (Element) list_qcStatementChildren.get(1);
												String str_pdsURL = el_qcStatementChild1.getText();
												Element el_qcStatementChild2 = (Element) list_qcStatementChildren.get(2);
												String str_pdsLanguage = el_qcStatementChild2.getText();
												str_pdsHidden += "!!" + str_pdsURL + "," + str_pdsLanguage;
											}
											else{
												Element el_qcStatementChild1 = (Element) list_qcStatementChildren.get(1);
												String str_pdsURL = el_qcStatementChild1.getText();
												a_objForm.setPdsURL(str_pdsURL);
												Element el_qcStatementChild2 = (Element) list_qcStatementChildren.get(2);
												String str_pdsLanguage = el_qcStatementChild2.getText();
												a_objForm.setPdsLanguage(str_pdsLanguage);
												str_pdsHidden = (str_pdsURL + "," + str_pdsLanguage);
											}
											// Leaves this statement's child loop, so the PDSURL
											// and PDSLanguage children after Name are not visited
											// again.
											break;
										}
										else if(el_qcStatementChild.getText().equals("QUALIFIED_CERT_TYPE")) a_objForm.setQcTypeEnable(true);
										
									}//end if - Name
									else if(el_qcStatementChild.getName().equals("CurrencyCode")){														
										a_objForm.setCurrencyCode(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("Amount")){	
										// Integer.parseInt throws NumberFormatException on empty
										// or non-numeric text, here and for Exponent and Years. It
										// is not caught in this method and leaves it.
										a_objForm.setAmount(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("Exponent")){	
										a_objForm.setExponent(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("Years")){	
										a_objForm.setYears(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("NATURAL_PERSON_SEMANTICS_INDENTIFIER")){	
										a_objForm.setNaturalPersonEnable(true);
									}else if(el_qcStatementChild.getName().equals("NATURAL_PERSON_SEMANTICS_INDENTIFIER_URI")){	
										a_objForm.setNaturalURI(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("LEGAL_PERSON_SEMANTICS_INDENTIFIER")){	
										a_objForm.setLegalPersonEnable(true);
									}else if(el_qcStatementChild.getName().equals("LEGAL_PERSON_SEMANTICS_INDENTIFIER_URI")){	
										a_objForm.setLegalURI(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("PDSURL") || el_qcStatementChild.getName().equals("PDSLanguage")) continue;
									else if(el_qcStatementChild.getName().equals("QC_TYPE_ESIGN")) a_objForm.setQcTypeESignEnable(true);
									else if(el_qcStatementChild.getName().equals("QC_TYPE_ESEAL")) a_objForm.setQcTypeESealEnable(true);
									else if(el_qcStatementChild.getName().equals("QC_TYPE_WEB")) a_objForm.setQcTypeWebEnable(true);
								}
							}
						}
						// This is set even when no PDS statement was found, and then the hidden
						// value becomes null.
						a_objForm.setPdsHidden(str_pdsHidden);
					}
					else if (obj_extensionsChildElement.getName().equals("NoCheck")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNoCheckExt(true);
						}else{
							a_objForm.setNoCheckExt(false);
						}
					}else if (obj_extensionsChildElement.getName().equals("CUSTOM_EXTENSIONS")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){

							a_objForm.setCustomExt(true);
							List list_customExtChild = obj_extensionsChildElement.getChildren();
							// With Add TRUE but no children, the form's existing OID array and
							// list are left as they were.
							if(list_customExtChild.size() > 0){
								List<String> list_customOids = new ArrayList<String>();
								List<ASC_LabelValueBean> list_customOidsToShow = new ArrayList<ASC_LabelValueBean>();
								for (Object object : list_customExtChild) {
									String str_tempExtVal = "";
									String str_tempCriticalVal = "";
									Element el_customExtChild = (Element) object;
									str_tempCriticalVal = el_customExtChild.getAttribute("Critical").getValue();
									// Each custom OID is stored as "oid:critical" with surrounding
									// whitespace trimmed. For example " 1.2.3 " with Critical TRUE
									// gives value "1.2.3:TRUE" and label "1.2.3(Critical)". Any
									// Critical value other than TRUE is labelled "(Non-Critical)".
									str_tempExtVal = el_customExtChild.getTextTrim() + ":" + str_tempCriticalVal;
									list_customOids.add(str_tempExtVal);	
									list_customOidsToShow.add(new ASC_LabelValueBean(
											el_customExtChild.getTextTrim() + (str_tempCriticalVal.equals("TRUE")? "(Critical)" : "(Non-Critical)"), str_tempExtVal));
								}
								String[] arr_customExtOids = list_customOids.toArray(new String[0]);
								a_objForm.setCustomExtOids(arr_customExtOids);
								a_objForm.setCustomExtOidsList(list_customOidsToShow);
							}
						}else{
							a_objForm.setCustomExt(false);
						}
					}else if (obj_extensionsChildElement.getName().equals("privateKeyUsagePeriod")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setPrivateKeyUsagePeriod(true);
						}else{
							a_objForm.setPrivateKeyUsagePeriod(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setPrivateKeyUsagePeriodCritical(true);
						}else{
							a_objForm.setPrivateKeyUsagePeriodCritical(false);
						}
						List list_pkuPeriodChildren = obj_extensionsChildElement.getChildren();
						for (Object object : list_pkuPeriodChildren) {
							Element el_pkuPeriodChild = (Element) object;
							// Unknown child names fall to default. Its continue acts like break,
							// since the switch is the last statement of the loop body.
							switch (el_pkuPeriodChild.getName()) {
							case "PrivateKeyValidityPeriod":
								a_objForm.setPrivateKeyValidityPeriod(el_pkuPeriodChild.getText());
								break;
							case "PrivateKeyValidityPeriodUnit":
								a_objForm.setPrivateKeyValidityPeriodUnit(el_pkuPeriodChild.getText());
								break;
							default:
								continue;
							}
						}
					}else if(obj_extensionsChildElement.getName().equals("DocumentType")){
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setDocumentType(true);
						}else{
							a_objForm.setDocumentType(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setDocumentTypeCritical(true);
						}else{
							a_objForm.setDocumentTypeCritical(false);
						}
						List list_docTypeChildren = obj_extensionsChildElement.getChildren();
						for (Object object : list_docTypeChildren) {
							Element el_doctypeChild = (Element) object;
							if(el_doctypeChild.getName().equals("DocumentTypeValue")) a_objForm.setDocumentTypeValue(el_doctypeChild.getText());
						}
					}else if(obj_extensionsChildElement.getName().equals("nameChange")){
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNameChange(true);
						}else{
							a_objForm.setNameChange(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNameChangeCritical(true);
						}
						else a_objForm.setNameChangeCritical(false);
					}
				}//end for
			}
		}
 		return a_objForm;
	 }
	

	/**
	 * Does nothing for this DAO.
	 */
	@Override
	public void startup(ASC_Form form, HttpServletRequest request, String a_user,
			Date a_date) throws Exception {
		
	}
	
}
