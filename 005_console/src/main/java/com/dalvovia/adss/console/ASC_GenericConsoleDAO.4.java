package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.util.ASC_Util;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Console data-access class that turns certificate template form settings into the XML document
 * kept for the template.
 */
public class ASC_GenericConsoleDAO extends ASC_CommonDAO
{
    /*
     * Builds the certificate template XML (extensions such as basic constraints, key usage,
     * policies, name constraints and QC statements) from the form values and returns it as a string.
     */
    protected String getFormatedXmlOfCertTemplate(ASC_CertTemplateForm a_objForm, 
                                                  Object[] a_arrkeyExtentions) 
    {
            String[] m_arrAllowedKeyUsage 			= null;
            String[] m_arrSelectedKeyUsages 		= null;
            String[] m_arrAllowedExtendedKeyUsage 	= null;
            String[] m_arrAssignedExtendedKeyUsage	= null;	
            
            // Layout of the extensions array: index 0 holds the allowed key usages and index 1 the
            // selected ones. Index 1 must be non-null because the KeyUsage loop reads its length
            // unconditionally. Indexes 2 and 3 are read only when extended key usage is enabled,
            // so a two-element array is enough otherwise.
            m_arrAllowedKeyUsage 					= (String[]) a_arrkeyExtentions[0];
            m_arrSelectedKeyUsages 					= (String[]) a_arrkeyExtentions[1];
            
            // get the allowed/assigned Extended Key Usage
            if(a_objForm.getExtendedKeyUsagEnable())
            {
                    // When extended key usage is enabled, the array needs at least four elements
                    // and index 3 must be non-null. Otherwise the item loop fails.
                    m_arrAllowedExtendedKeyUsage	= (String[]) a_arrkeyExtentions[2];
                    m_arrAssignedExtendedKeyUsage	= (String[]) a_arrkeyExtentions[3];			
            }
            
            Document obj_document = new Document();

            Element obj_root = new Element("CertificateTemplate");
            // The template id becomes the root id attribute. JDOM rejects a null attribute value,
            // so the form must supply an id.
            obj_root.setAttribute("id", a_objForm.getTemplateId());
            obj_document.setRootElement(obj_root);		

            // Extension elements are appended in a fixed order. SubjectAltName and IssuerAltName
            // are the only ones left out entirely when disabled. Every other extension is always
            // present, with Add saying whether it applies.
            Element obj_extensionsElement = new Element("Extensions");
            obj_root.addContent(obj_extensionsElement);

            // Basic Constraints 
            Element obj_basicConstraintsElement = new Element("BasicConstraints");
            // Any non-empty type adds BasicConstraints, including a non-CA type. Only the exact,
            // case-sensitive value "CA" sets CA TRUE.
            if(ASC_Util.isNullOrEmpty(a_objForm.getSelectedType()))
            {
                obj_basicConstraintsElement.setAttribute("Add",  "FALSE");
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("Add",  "TRUE");
            }
            // Critical is set from its own flag, independent of Add, so an extension can be
            // written with Add FALSE and Critical TRUE. The same pattern holds for every extension
            // below.
            if(a_objForm.getBasicConstraintCritical())
            {
                obj_basicConstraintsElement.setAttribute("Critical",  "TRUE");
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("Critical",  "FALSE");
            }	
            // PathLength is always emitted. It stays empty unless the type is "CA", so consumers
            // must tolerate an empty PathLength.
            Element obj_pathLengthElement = new Element("PathLength");
            // Calling equals on the literal keeps a null selected type on the non-CA branch
            // without throwing.
            if("CA".equals(a_objForm.getSelectedType()))
            {
                obj_basicConstraintsElement.setAttribute("CA",  "TRUE");
                obj_pathLengthElement.setText(a_objForm.getPathLength());
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("CA",  "FALSE");
            }
            obj_basicConstraintsElement.addContent(obj_pathLengthElement);	
            obj_extensionsElement.addContent(obj_basicConstraintsElement);

            // Key Usage 
            Element obj_keyUsageElement = new Element("KeyUsage");
            
            // KeyUsage is always marked Add TRUE, whatever the selection holds.
            obj_keyUsageElement.setAttribute("Add",  "TRUE");
            
            if(a_objForm.getKeyUsageCritical())
            {
                obj_keyUsageElement.setAttribute("Critical",  "TRUE");
            }
            else
            {
                obj_keyUsageElement.setAttribute("Critical",  "FALSE");
            }

                    Element obj_keyUsageItmElement = null;
                    // Selected key usages are written in array order, one item each. Duplicates
                    // are repeated, and an empty array gives a KeyUsage with no items.
                    for(int i=0; i<m_arrSelectedKeyUsages.length; i++)
                    {
                            obj_keyUsageItmElement  = new Element("KeyUsageItem");
                            obj_keyUsageItmElement.setText(m_arrSelectedKeyUsages[i]);
                            obj_keyUsageElement.addContent(obj_keyUsageItmElement);
                    }
            obj_extensionsElement.addContent(obj_keyUsageElement);

            // Extended Key Usage
            Element obj_extendedKeyUsageElement = new Element("ExtendedKeyUsage");
            Element obj_extendedKeyUsageItemElement  = null;
            // Extended key usage items exist only on the enabled branch, which matches the array
            // reads above.
            if(a_objForm.getExtendedKeyUsagEnable())
            {
                obj_extendedKeyUsageElement.setAttribute("Add", "TRUE");
                    
                    for(int j=0; j<m_arrAssignedExtendedKeyUsage.length; j++)
                    {
                            obj_extendedKeyUsageItemElement = new Element("ExtendedKeyUsageItem");
                            obj_extendedKeyUsageItemElement.setText(m_arrAssignedExtendedKeyUsage[j]);
                            obj_extendedKeyUsageElement.addContent(obj_extendedKeyUsageItemElement);
                    }
            }
            else
            {
                    obj_extendedKeyUsageElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getExtendedKeyUsageCritical())
            {
                    obj_extendedKeyUsageElement.setAttribute("Critical", "TRUE");
            }
            else
            {
                    obj_extendedKeyUsageElement.setAttribute("Critical",  "FALSE");
            }

            obj_extensionsElement.addContent(obj_extendedKeyUsageElement);

            // CRL Distribution Point
            Element obj_CRLDistributionPointElement = new Element("CRLDistributionPoints");
            // CRL distribution points carry only the Add and Critical flags here. No distribution
            // point entries are written.
            if(a_objForm.getCrlDistributionExtEnable())
            {
                obj_CRLDistributionPointElement.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_CRLDistributionPointElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getCrlDistributionExtCritical())
            {
                obj_CRLDistributionPointElement.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_CRLDistributionPointElement.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_CRLDistributionPointElement);

            // Authority Information Access
            Element obj_AIAElement = new Element("AuthorityInformationAccess");

            Element obj_ocspResponder = null;
            Element obj_certIssuer = null;
            // AIA children are written only when AIA is enabled. In that case both
            // AIAOcspResponder and AIACertIssuer are always present, each with its own Add flag.
            if(a_objForm.getAuthorityInfoAccessEnable())
            {
                obj_AIAElement.setAttribute("Add", "TRUE");
                
                // OCSP Responder
                if(a_objForm.getAuthorityInfoAccessOcspResponder())
                {
                    obj_ocspResponder = new Element("AIAOcspResponder");
                    obj_ocspResponder.setAttribute("Add","TRUE");
                    obj_AIAElement.addContent(obj_ocspResponder);
                }
                else
                {
                    obj_ocspResponder = new Element("AIAOcspResponder");
                    obj_ocspResponder.setAttribute("Add","FALSE");
                    obj_AIAElement.addContent(obj_ocspResponder);
                }

                        // Cert Issuers
                    if(a_objForm.getAuthorityInfoAccessCertIssuer())
                        {
                                obj_certIssuer = new Element("AIACertIssuer");
                                obj_certIssuer.setAttribute("Add","TRUE");
                                obj_AIAElement.addContent(obj_certIssuer);
                        }
                        else
                        {
                                obj_certIssuer = new Element("AIACertIssuer");
                                obj_certIssuer.setAttribute("Add","FALSE");
                                obj_AIAElement.addContent(obj_certIssuer);
                        }
            }
            else
            {
                obj_AIAElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getAuthorityInfoAccessCritical())
            {
                obj_AIAElement.setAttribute("Critical","TRUE");
            }
            else
            {
                obj_AIAElement.setAttribute("Critical","FALSE");
            }
            obj_extensionsElement.addContent(obj_AIAElement);

            //Authority key identifier
            Element obj_authorityKeyIdentifier = new Element("AuthorityKeyIdentifier");
            if(a_objForm.isAuthorityKeyIdentifier())
            {
                obj_authorityKeyIdentifier.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_authorityKeyIdentifier.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isAuthorityKeyIdentifierCritical())
            {
                obj_authorityKeyIdentifier.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_authorityKeyIdentifier.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_authorityKeyIdentifier);
            //subject key identifier
            Element obj_subjectKeyIdentifier = new Element("SubjectKeyIdentifier");
            if(a_objForm.isSubjectKeyIdentifier())
            {
                obj_subjectKeyIdentifier.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_subjectKeyIdentifier.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isSubjectKeyIdentifierCritical())
            {
                obj_subjectKeyIdentifier.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_subjectKeyIdentifier.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_subjectKeyIdentifier);
            // Certificate Policies
            Element obj_certificatePolicies = new Element("CertificatePolicies");
            if(a_objForm.getCertPoliciesEnable())
            {
                obj_certificatePolicies.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_certificatePolicies.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getCertPoliciesCritical())
            {
                obj_certificatePolicies.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_certificatePolicies.setAttribute("Critical", "FALSE");
            }

                    // Policy Information 1
                    Element obj_policyInformation1 = null;
                    // PolicyInformation blocks are added whether or not CertificatePolicies has
                    // Add TRUE. Each block holds PolicyId, then CPS data, then USER_NOTICE data,
                    // in that order. A second block, when enabled, follows the first.
                    if(a_objForm.isPolicyInformation1())
                    {
                            obj_policyInformation1 = new Element("PolicyInformation");
                            Element obj_policyId = new Element("PolicyId");						
                            obj_policyId.setText(a_objForm.getCertPolicyId());
                            obj_policyInformation1.addContent(obj_policyId);										
                            Element obj_policyDataElement = new Element("PolicyData");						
                            obj_policyDataElement.setAttribute("Type","CPS");	
                            obj_policyDataElement.setText(a_objForm.getCpsUri());
                            obj_policyInformation1.addContent(obj_policyDataElement);															

                            Element obj_policyDataElement2 = new Element("PolicyData");
                            obj_policyDataElement2.setAttribute("Type","USER_NOTICE");
                            obj_policyDataElement2.setText(a_objForm.getUserNoticeText());							
                            obj_policyInformation1.addContent(obj_policyDataElement2);
                            obj_certificatePolicies.addContent(obj_policyInformation1);							
                    }

                    // Policy Information 2
                    Element obj_policyInformation2 = null;
                    if(a_objForm.isPolicyInformation2())
                    {
                            obj_policyInformation2 = new Element("PolicyInformation");

                            Element obj_policyId = new Element("PolicyId");
                            obj_policyId.setText(a_objForm.getCertPolicyId2());
                            obj_policyInformation2.addContent(obj_policyId);										
                            Element obj_policyDataElement = new Element("PolicyData");
                            obj_policyDataElement.setAttribute("Type","CPS");
                            obj_policyDataElement.setText(a_objForm.getCpsUri2()); 																
                            obj_policyInformation2.addContent(obj_policyDataElement);
                            Element obj_policyDataElement2 = new Element("PolicyData");						
                            obj_policyDataElement2.setAttribute("Type","USER_NOTICE");						
                            obj_policyDataElement2.setText(a_objForm.getUserNoticeText2());						
                            obj_policyInformation2.addContent(obj_policyDataElement2);
                            obj_certificatePolicies.addContent(obj_policyInformation2);		
                    }

            obj_extensionsElement.addContent(obj_certificatePolicies);

            // Subject Alt Name
            if(a_objForm.isSubjectAltName())
            {
                // Unlike most extensions, SubjectAltName is absent from the XML when disabled
                // rather than written with Add FALSE. When present, Add is always TRUE.
                Element obj_subjectAltName = new Element("SubjectAltName");
                obj_subjectAltName.setAttribute("Add", "TRUE");
                if(a_objForm.isSubjectAltCritical())
                {
                    obj_subjectAltName.setAttribute("Critical", "TRUE");
                }
                else
                {
                    obj_subjectAltName.setAttribute("Critical", "FALSE");
                }	
                Element obj_subjectAltNameItem = null;
                if(a_objForm.isRfcName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("rfc822Name");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);	
                }
                if(a_objForm.isDnsName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("dNSName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                }
                if(a_objForm.isIpAddress())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("iPAddress");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                }
                if(a_objForm.isOtherName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("otherName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);										
                }
                if(a_objForm.isDirectoryName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("DirectoryName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                 }
                obj_extensionsElement.addContent(obj_subjectAltName);
            }				

            // Name Constraints 
            Element obj_nameConstraints = new Element("NameConstraints");
            // NameConstraints is always added. The isNameConstraint flag controls only the
            // Critical attribute, not Add.
            obj_nameConstraints.setAttribute("Add", "TRUE");
            if(a_objForm.isNameConstraint())
            {
                obj_nameConstraints.setAttribute("Critical", "TRUE");

            }
            else
            {
                obj_nameConstraints.setAttribute("Critical", "FALSE");
            }
            // PermittedNames and ExcludedNames are always attached, even when empty. Their items
            // follow the fixed order rfc822Name, dNSName, iPAddress, DirectoryName.
            Element obj_permittedName = new Element("PermittedNames");
            Element obj_permittedNameItem = null;
            if(a_objForm.isPermittedRfcName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("rfc822Name");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedDnsName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("dNSName");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedIpAddress())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("iPAddress");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedDirectoryName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("DirectoryName");
                obj_permittedName.addContent(obj_permittedNameItem);
            }

            Element obj_excludedName = new Element("ExcludedNames");
            Element obj_excludedNameItem = null;
            if(a_objForm.isExcludedRfcName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("rfc822Name");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedDnsName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("dNSName");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedIpAddress())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("iPAddress");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedDirectoryName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("DirectoryName");
                obj_excludedName.addContent(obj_excludedNameItem);
            }

            obj_nameConstraints.addContent(obj_permittedName);
            obj_nameConstraints.addContent(obj_excludedName);

            obj_extensionsElement.addContent(obj_nameConstraints);

            // Issuer Alt Name
            if(a_objForm.isIssuerAltName())
            {
                // Like SubjectAltName, IssuerAltName is omitted entirely when disabled.
                Element obj_issuerAltName = new Element("IssuerAltName");
                obj_issuerAltName.setAttribute("Add", "TRUE");
                if(a_objForm.isIssuerAltCritical())
                {
                    obj_issuerAltName.setAttribute("Critical", "TRUE");	
                }
                else
                {
                    obj_issuerAltName.setAttribute("Critical", "FALSE");
                }	
                Element obj_issuerAltNameItem = null;
                if(a_objForm.isIssuerRfcName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("rfc822Name");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerDnsName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("dNSName");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerIpAddress())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("iPAddress");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerOtherName())
                {
                   obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                   obj_issuerAltNameItem.setText("otherName");
                   obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerDirectoryName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("DirectoryName");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);					
                }
                obj_extensionsElement.addContent(obj_issuerAltName);
            }


            // Netscape Certificate Type
            Element obj_netscapeCertType = new Element("NetscapeCertType");
            if(a_objForm.isNetscapeCertType())
            {
                obj_netscapeCertType.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_netscapeCertType.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isNetscapeCertTypeCritical())
            {
                obj_netscapeCertType.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_netscapeCertType.setAttribute("Critical", "FALSE");
            }
            Element obj_netscapeCertTypeItem = null;
            // Netscape cert type items always follow this fixed order, independent of the order in
            // which options were picked.
            if(a_objForm.isSslServer())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_SERVER");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSslClient())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_CLIENT");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSmimeEnable())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("S/MIME");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isObjectSigning())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("OBJECT_SIGNING");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSslCA())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSmimeCaEnable())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("S/MIME_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isObjectSigningCA())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("OBJECT_SIGNING_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            obj_extensionsElement.addContent(obj_netscapeCertType);				// add the netscape within the extension


            // QCStatements
            Element obj_qcStatements = new Element("QcStatements");
            if(a_objForm.isQualifiedCertStmtEnable())
            {
                obj_qcStatements.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_qcStatements.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isQualifiedCertStmtCritical())
            {
                obj_qcStatements.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_qcStatements.setAttribute("Critical", "FALSE");
            }
            Element obj_qcStatement = null;
            
            // Statements are written only when QcStatements is enabled. Inside it, EU_COMPLAINCE
            // always comes first, and the other statements follow in the order of the blocks
            // below.
            if(a_objForm.isQualifiedCertStmtEnable())
            {
                obj_qcStatement = new Element("QcStatement");
                obj_qcStatement.setText("EU_COMPLAINCE");
                obj_qcStatements.addContent(obj_qcStatement);

                // One QcStatement holds the semantics name plus any person identifiers and URIs.
                // It is added even when none of those optional children are present.
                if(a_objForm.isSemanticInfoEnable())
                {
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("SEMANTICS_INFROMATION");
                    obj_qcStatement.addContent(obj_name);

                    if(a_objForm.isNaturalPersonEnable())
                    {
                        Element obj_naturalPerson = new Element("NATURAL_PERSON_SEMANTICS_INDENTIFIER");
                        // String.valueOf(true) gives lowercase "true", unlike the "TRUE"/"FALSE"
                        // used for Add and Critical attributes. A reader of this XML sees two
                        // spellings of a boolean. The element is written only when the flag is
                        // set, so its text is always "true".
                        obj_naturalPerson.setText(String.valueOf(a_objForm.isNaturalPersonEnable()));
                        obj_qcStatement.addContent(obj_naturalPerson);
                    }

                    // The URI is written whenever it is non-null and non-empty, independently of
                    // the natural-person flag. A URI can therefore appear without its identifier
                    // element.
                    if(null != a_objForm.getNaturalURI() && !a_objForm.getNaturalURI().isEmpty())
                    {
                        Element obj_naturalURI = new Element("NATURAL_PERSON_SEMANTICS_INDENTIFIER_URI");
                        obj_naturalURI.setText(a_objForm.getNaturalURI());
                        obj_qcStatement.addContent(obj_naturalURI);
                    }

                    if(a_objForm.isLegalPersonEnable())
                    {
                        Element obj_legalPerson = new Element("LEGAL_PERSON_SEMANTICS_INDENTIFIER");
                        obj_legalPerson.setText(String.valueOf(a_objForm.isLegalPersonEnable()));
                        obj_qcStatement.addContent(obj_legalPerson);					
                    }

                    // Like the natural-person URI, this is written whenever non-empty, whatever
                    // the legal-person flag says.
                    if(null != a_objForm.getLegalURI() && !a_objForm.getLegalURI().isEmpty())
                    {
                        Element obj_legalURI = new Element("LEGAL_PERSON_SEMANTICS_INDENTIFIER_URI");
                        obj_legalURI.setText(a_objForm.getLegalURI());
                        obj_qcStatement.addContent(obj_legalURI);
                    }

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                if(a_objForm.isSecureSigCrtService())
                {
                    obj_qcStatement = new Element("QcStatement");
                    obj_qcStatement.setText("SECURE_SIGNATURE_CREATION_DEVICE");
                    obj_qcStatements.addContent(obj_qcStatement);
                }

                // checking transactionLimit

                if(a_objForm.isTransactionLimit())
                {
                    // Currency code, amount and exponent are copied as given, with no range or
                    // format check. Numbers become their decimal text through String.valueOf, so
                    // an amount of 5 is written as "5".
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("TRANSACTION_LIMIT");
                    obj_qcStatement.addContent(obj_name);

                    Element obj_currencyCode = new Element("CurrencyCode");
                    obj_currencyCode.setText(a_objForm.getCurrencyCode());
                    obj_qcStatement.addContent(obj_currencyCode);

                    Element obj_amount = new Element("Amount");
                    obj_amount.setText(String.valueOf(a_objForm.getAmount()));
                    obj_qcStatement.addContent(obj_amount);

                    Element obj_exponent = new Element("Exponent");
                    obj_exponent.setText(String.valueOf(a_objForm.getExponent()));
                    obj_qcStatement.addContent(obj_exponent);

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                if(a_objForm.isRetentionPeriod())
                {
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("RETENTION_PERIOD");
                    obj_qcStatement.addContent(obj_name);

                    Element obj_years = new Element("Years");
                    obj_years.setText(String.valueOf(a_objForm.getYears()));
                    obj_qcStatement.addContent(obj_years);

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                // PKI Disclosure Statements
                // entries are separated by "!!", each one holds "URL,language"
                if(a_objForm.isPkiDisclosureStmtEnable())
                {
                    String str_pdsHidden = a_objForm.getPdsHidden();
                    // A null or empty hidden PDS value writes no PDS statements even though the
                    // option is enabled.
                    if(!(null == str_pdsHidden || str_pdsHidden.isEmpty()))
                    {
                        String str_pds = null;
                        // Entries are split on "!!" and each entry on ",", so "u1,en!!u2,fr"
                        // yields two statements: PDSURL "u1" with PDSLanguage "en", then "u2" with
                        // "fr". An entry without a comma, or with an empty language such as "u1,",
                        // leaves no index 1 and throws ArrayIndexOutOfBoundsException. Text after
                        // a second comma is dropped. Trailing empty entries are discarded by
                        // split, so "u1,en!!" gives one statement.
                        String[] str_arrPDS = str_pdsHidden.split("!!");					
                        for(int i = 0; i < str_arrPDS.length; i++ )
                        {
                            str_pds = str_arrPDS[i];
                            String[] str_arrPDS2 = str_pds.split(",");

                            // Each parsed entry becomes its own QcStatement, so n entries give n
                            // PKI_DISCLOSURE_STATEMENTS statements.
                            obj_qcStatement = new Element("QcStatement");
                            Element obj_name = new Element("Name");
                            obj_name.setText("PKI_DISCLOSURE_STATEMENTS");
                            obj_qcStatement.addContent(obj_name);

                            Element obj_pdsURL = new Element("PDSURL");
                            obj_pdsURL.setText(str_arrPDS2[0]);
                            obj_qcStatement.addContent(obj_pdsURL);

                            Element obj_pdsLanguage = new Element("PDSLanguage");
                            obj_pdsLanguage.setText(str_arrPDS2[1]);
                            obj_qcStatement.addContent(obj_pdsLanguage);

                            obj_qcStatements.addContent(obj_qcStatement);
                        }
                    }
                }
                

                // qc type				
                if(a_objForm.isQcTypeEnable())
                {
                    // The QUALIFIED_CERT_TYPE statement is added even when no type flag is set,
                    // leaving only its Name child.
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("QUALIFIED_CERT_TYPE");
                    obj_qcStatement.addContent(obj_name);

                    if(a_objForm.isQcTypeESignEnable())
                    {
                        Element obj_qcTypeESign = new Element("QC_TYPE_ESIGN");					
                        // Text is always lowercase "true" because the element exists only when the
                        // flag is set. The same holds for the ESeal and Web elements.
                        obj_qcTypeESign.setText(String.valueOf(a_objForm.isQcTypeESignEnable()));
                        obj_qcStatement.addContent(obj_qcTypeESign);
                    }

                    if(a_objForm.isQcTypeESealEnable())
                    {
                        Element obj_qcTypeESeal = new Element("QC_TYPE_ESEAL");					
                        obj_qcTypeESeal.setText(String.valueOf(a_objForm.isQcTypeESealEnable()));
                        obj_qcStatement.addContent(obj_qcTypeESeal);
                    }

                    if(a_objForm.isQcTypeWebEnable())
                    {
                        Element obj_qcTypeWeb = new Element("QC_TYPE_WEB");					
                        obj_qcTypeWeb.setText(String.valueOf(a_objForm.isQcTypeWebEnable()));
                        obj_qcStatement.addContent(obj_qcTypeWeb);
                    }

                    obj_qcStatements.addContent(obj_qcStatement);
                }	
            }

            obj_extensionsElement.addContent(obj_qcStatements);

            // Private-Key-Usage-Period
            Element obj_pkuPeriod = new Element("privateKeyUsagePeriod");
            if(a_objForm.isPrivateKeyUsagePeriod())
            {
                obj_pkuPeriod.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_pkuPeriod.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isPrivateKeyUsagePeriodCritical())
            {
                obj_pkuPeriod.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_pkuPeriod.setAttribute("Critical", "FALSE");
            }
            Element obj_privateKeyUsagePeriod = null;
            // Period value and unit are added only when the extension is enabled. With Add FALSE,
            // the element has no children.
            if(a_objForm.isPrivateKeyUsagePeriod())
            {
                obj_privateKeyUsagePeriod = new Element("PrivateKeyValidityPeriod");
                obj_privateKeyUsagePeriod.setName("PrivateKeyValidityPeriod");
                obj_privateKeyUsagePeriod.setText(a_objForm.getPrivateKeyValidityPeriod());
                obj_pkuPeriod.addContent(obj_privateKeyUsagePeriod);
                obj_privateKeyUsagePeriod = new Element("PrivateKeyValidityPeriodUnit");
                obj_privateKeyUsagePeriod.setName("PrivateKeyValidityPeriodUnit");
                obj_privateKeyUsagePeriod.setText(a_objForm.getPrivateKeyValidityPeriodUnit());
                obj_pkuPeriod.addContent(obj_privateKeyUsagePeriod);				
            }
            obj_extensionsElement.addContent(obj_pkuPeriod);

           	// DocumentType
            Element obj_docType = new Element("DocumentType");
            if(a_objForm.isDocumentType())
            {
                obj_docType.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_docType.setAttribute("Add", "FALSE");
            }
            
            if(a_objForm.isDocumentTypeCritical())
            {
                obj_docType.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_docType.setAttribute("Critical", "FALSE");
            }
            Element obj_docTypeVal = null;
            
            // DocumentTypeValue exists only when the extension is enabled.
            if(a_objForm.isDocumentType())
            {
            	obj_docTypeVal = new Element("DocumentTypeValue");
            	obj_docTypeVal.setName("DocumentTypeValue");
            	obj_docTypeVal.setText(a_objForm.getDocumentTypeValue());
            	obj_docType.addContent(obj_docTypeVal);          
            }
            obj_extensionsElement.addContent(obj_docType);

            
        	// nameChange
        	Element obj_nameChangeElement = new Element("nameChange");
            if(a_objForm.isNameChange())
            {
            	obj_nameChangeElement.setAttribute("Add", "TRUE");
            }
            else
            {
            	obj_nameChangeElement.setAttribute("Add", "FALSE");
            }
            
            if(a_objForm.isNameChangeCritical())
            {
            	obj_nameChangeElement.setAttribute("Critical", "TRUE");
            }
            else
            {
            	obj_nameChangeElement.setAttribute("Critical", "FALSE");
            }
            // nameChange carries only its Add and Critical attributes, with no child content.
            obj_extensionsElement.addContent(obj_nameChangeElement);
            
            // nocheck
        	Element obj_nocheck = new Element("NoCheck");
            // NoCheck carries only Add, never a Critical attribute.
            if(a_objForm.isNoCheckExt())
            {
            	obj_nocheck.setAttribute("Add", "TRUE");
            }
            else
            {
            	obj_nocheck.setAttribute("Add", "FALSE");
            }
            obj_extensionsElement.addContent(obj_nocheck);
            
            // custom extensions, each given as "oid:critical"
        	Element obj_customExtensions = new Element("CUSTOM_EXTENSIONS");
            if(a_objForm.isCustomExt())
            {
            	obj_customExtensions.setAttribute("Add", "TRUE");
            	
            	Element obj_customExtension = null;
            	for(int i = 0; i < a_objForm.getCustomExtOids().length; i++ )
            	{
            		// "1.2.3:TRUE" gives EXTENSIONID text "1.2.3" with Critical "TRUE". The part
            		// after the colon is copied verbatim, not normalised to TRUE or FALSE. An
            		// entry without a colon throws ArrayIndexOutOfBoundsException, and text after
            		// a second colon is dropped. The OID array must be non-null whenever custom
            		// extensions are enabled.
            		String[] arr_extValues = a_objForm.getCustomExtOids()[i].split(":");
            		obj_customExtension = new Element("EXTENSIONID");
                	obj_customExtension.setAttribute("Critical", arr_extValues[1]);
                	obj_customExtension.setText(arr_extValues[0]);
                	obj_customExtensions.addContent(obj_customExtension);
            	}
            	
            }
            else
            {
            	obj_customExtensions.setAttribute("Add", "FALSE");
            }
            obj_extensionsElement.addContent(obj_customExtensions);
			
            // The default outputter adds no indentation, so the string holds the tree exactly as
            // built.
            XMLOutputter obj_xmlOutputter = new XMLOutputter();	    	

    	return obj_xmlOutputter.outputString(obj_document);
    }

}
