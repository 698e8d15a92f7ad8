/*
 * Turns an encoded attribute certificate into display-ready fields for a console view.
 * loadCertificate passes the bytes to ASC_AttributeCertificateParser, then copies the serial,
 * version, algorithm, validity, holder, issuer, attributes and extensions into fields. Most list
 * entries are "Label!!value" strings; a few are Hashtables with fixed keys. The private helpers
 * getDirectoryName, getCertAlias, parseGeneralName and getServiceAuthInfo do the per-name
 * formatting, and ASC_TrustManager builds the attribute authority's chain on request. The getters
 * only return what loadCertificate stored, so it must run first; until then most fields are null
 * or empty lists.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.common.api.attribute.certificate.ASC_AttributeCertificateParser;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeCertificateInfoVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeRoleVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_DirectoryNameVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_ExtensionVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_GeneralNameVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_ServiceAuthInfoVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_TemplateExtensionVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;
import iaik.x509.attr.attributes.AccessIdentity;
import iaik.x509.attr.attributes.ChargingIdentity;
import iaik.x509.attr.attributes.Group;
import iaik.x509.attr.attributes.Role;
import iaik.x509.attr.attributes.ServiceAuthenticationInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

/**
 * Holds state for one certificate. The group, holder data and charging identity lists start empty
 * and are only appended to, so a second load on the same instance mixes entries from both
 * certificates.
 */
public class ASC_AttributeCertificateViewerActionForm
{

	private String m_strVersion;
	private String m_strSerialNo;
	private String m_strHolderBaseCertSerialNo;

	private String m_strSigAlgname;
	private String m_strValidFrom;
	private String m_strValidTo;

	private String m_strSubjectDN;
	private String m_strCertAlias;

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * getAttributeCertificate.
	 */
	private byte m_arrAttributeCertificate[];

	/**
	 * Set only when the holder is given by base certificate ID issuer name; it stays false for
	 * entity-name holders.
	 */
	private boolean m_bHolderBaseCertIdPresent = false;

	/**
	 * Holds the holder name as "Label!!value" entries, e.g. "DNS Name!!host.example". The
	 * directory-name path replaces this list with a new one, while the other paths append to it.
	 */
	private List<String> m_listHolderBaseCertInfo = new ArrayList<String>();

	/**
	 * Holds the issuer's directory components from the V2 form issuer name; it stays empty when
	 * that name has no directory name.
	 */
	private List<String> m_listIssuerCertInfo = new ArrayList<String>();

	/**
	 * Each Hashtable maps "AuthInfo", "Indent" and "Service" to strings, and a key is left out
	 * when that part is absent. Both lists are replaced wholesale when the matching attribute is
	 * parsed.
	 */
	private List<Hashtable> m_listServiceAuthInfo = new ArrayList<Hashtable>();
	private List<Hashtable> m_listAccessIdentityServiceAuthInfo = new ArrayList<Hashtable>();

	/**
	 * Holds group attribute entries prefixed "PolicyAuthority!!", "OID!!", "Octets!!" or
	 * "String!!".
	 */
	private List<String> m_listGroupInfo = new ArrayList<String>();

	private List<String> m_listHolderData = new ArrayList<String>();

	/**
	 * Holds charging identity entries, using the same four prefixes as the group entries.
	 */
	private List<String> m_listChagingIdentity = new ArrayList<String>();

	private ASC_TemplateExtensionVO m_objAuditIdentity = null;

	/**
	 * Null until loadCertificate assigns the list returned by the parser.
	 */
	private List<ASC_TemplateExtensionVO> m_listTemplateExtension = null;

	/**
	 * Null until a Role attribute with at least one role is parsed. Each entry has "RoleName" and,
	 * only when role authorities exist, "RoleAuth" holding a List of strings.
	 */
	private List<Hashtable> m_listRoles = null;

	private List<ASC_ExtensionVO> m_listCustomExtensions = null;

	/**
	 * After loadCertificate this holds at least the attribute authority certificate itself.
	 */
	private X509Certificate[] x509CertificateChain = null;
	
	public final static String VIEW_ATTRIBUTE_CERTIFICATE = "view_attrCertificate";
	
	public static final String CONTENT_VERSION_OID = "1.1.2";	
	public static final String HOLDER_DATA_OID = "1.8.9";

	/**
	 * The same logger is handed to the ASC_TrustManager that loadCertificate creates.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_AttributeCertificateViewerActionForm.class);

	/**
	 * Fills the display fields from the encoded certificate. The authority certificate supplies
	 * only the subject DN and the start of the chain, and a_bBuildChain chooses between a built
	 * chain and that single certificate. A parser exception propagates and leaves fields set so
	 * far in place.
	 */
	public void loadCertificate(byte[] arr_bAttributeCertificate, X509Certificate a_objAttributeAuthCertificate, boolean a_bBuildChain) throws Exception
	{
		// The subject DN comes from the authority certificate, not from the attribute certificate,
		// with known OIDs swapped for readable names.
		m_strSubjectDN = replaceObjectIdentifier(a_objAttributeAuthCertificate.getSubjectDN().toString());

		m_arrAttributeCertificate = arr_bAttributeCertificate;
		ASC_AttributeCertificateParser obj_attributeCertificateParser = new ASC_AttributeCertificateParser(arr_bAttributeCertificate);
		// Parsing runs before any result is read from the parser.
		obj_attributeCertificateParser.parseCertificate();

		ASC_AttributeCertificateInfoVO obj_attributeCertificateInfoVO = obj_attributeCertificateParser.getAttributeCertificateInfoVO();

		// To set common fields of Atribute Certificate.
		m_strSerialNo = new String(Hex.encodeHex(obj_attributeCertificateInfoVO.getSerialNumber().toByteArray()));
		m_strVersion = String.valueOf(obj_attributeCertificateInfoVO.getAttributeCertVersion());
		m_strSigAlgname = obj_attributeCertificateInfoVO.getSigAlgName();
		// Both validity bounds are formatted by the same ASC_Util routine.
		m_strValidFrom = ASC_Util.composeDateToIsoFormat(obj_attributeCertificateInfoVO.getNotBeforeTime());
		m_strValidTo = ASC_Util.composeDateToIsoFormat(obj_attributeCertificateInfoVO.getNotAfterTime());

		List<ASC_GeneralNameVO> list_generalNameVO = null;

		// The base certificate ID issuer name takes precedence; the entity name is read only when
		// it is absent.
		if (obj_attributeCertificateInfoVO.getHolderBaseCertIdIssuerName() != null)
		{
			m_bHolderBaseCertIdPresent = true;
			list_generalNameVO = obj_attributeCertificateInfoVO.getHolderBaseCertIdIssuerName();

			// Only the first general name that yields a usable value counts, because every branch
			// breaks. Within one entry the check order is directory, DNS, IP, other name,
			// registered ID, rfc822, then URI. Empty strings are skipped, so the loop moves on to
			// the next entry.
			for (int i = 0; i < list_generalNameVO.size(); i++)
			{
				ASC_GeneralNameVO obj_generalNameVO = list_generalNameVO.get(i);
				if (obj_generalNameVO.getDirectoryName() != null)
				{
					ASC_DirectoryNameVO obj_directoryNameVO = obj_generalNameVO.getDirectoryName();

					// Replaces the list rather than appending. The alias becomes a "CN=..., O=..."
					// string passed through ASC_Util.createSubjectAlias.
					m_listHolderBaseCertInfo = getDirectoryName(obj_directoryNameVO);

					m_strCertAlias = ASC_Util.createSubjectAlias(getCertAlias(obj_directoryNameVO));
					break;
				}
				else if ((obj_generalNameVO.getDnsName() != null) && (!obj_generalNameVO.getDnsName().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("DNS Name!!" + obj_generalNameVO.getDnsName());
					m_strCertAlias = obj_generalNameVO.getDnsName();
					break;
				}
				else if ((obj_generalNameVO.getIpAddress() != null) && (!obj_generalNameVO.getIpAddress().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("IP Address!!" + obj_generalNameVO.getIpAddress());
					m_strCertAlias = obj_generalNameVO.getIpAddress();
					break;
				}
				else if ((obj_generalNameVO.getOtherNameTypeID() != null) && (!obj_generalNameVO.getOtherNameTypeID().isEmpty()) && (obj_generalNameVO.getOtherNameValue() != null) && (!obj_generalNameVO.getOtherNameValue().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("Other Name!!Type ID=" + obj_generalNameVO.getOtherNameTypeID() + ", Value=" + obj_generalNameVO.getOtherNameValue());
					m_strCertAlias = obj_generalNameVO.getOtherNameValue();
					break;
				}
				else if ((obj_generalNameVO.getRegisteredID() != null) && (!obj_generalNameVO.getRegisteredID().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("Registered ID!!" + obj_generalNameVO.getRegisteredID());
					m_strCertAlias = obj_generalNameVO.getRegisteredID();
					break;
				}
				else if ((obj_generalNameVO.getRfc822Name() != null) && (!obj_generalNameVO.getRfc822Name().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("Rfc822Name!!" + obj_generalNameVO.getRfc822Name());
					m_strCertAlias = obj_generalNameVO.getRfc822Name();
					break;
				}
				else if ((obj_generalNameVO.getUniformResourceIdentifier() != null) && (!obj_generalNameVO.getUniformResourceIdentifier().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("URI!!" + obj_generalNameVO.getUniformResourceIdentifier());
					m_strCertAlias = obj_generalNameVO.getUniformResourceIdentifier();
					break;
				}
			}
		}
		else if (obj_attributeCertificateInfoVO.getHolderEntityName() != null)
		{
			list_generalNameVO = obj_attributeCertificateInfoVO.getHolderEntityName();
			// This path checks the other name before DNS and IP, unlike the base certificate ID
			// path, so an entry carrying both forms shows the other name here.
			for (int i = 0; i < list_generalNameVO.size(); i++)
			{
				ASC_GeneralNameVO obj_generalNameVO = list_generalNameVO.get(i);
				if (obj_generalNameVO.getDirectoryName() != null && !obj_generalNameVO.getDirectoryName().equals(""))
				{
					ASC_DirectoryNameVO obj_directoryNameVO = obj_generalNameVO.getDirectoryName();
					m_listHolderBaseCertInfo = getDirectoryName(obj_directoryNameVO);
					m_strCertAlias = ASC_Util.createSubjectAlias(getCertAlias(obj_directoryNameVO));
					break;
				}
				else if ((obj_generalNameVO.getOtherNameTypeID() != null) && (obj_generalNameVO.getOtherNameValue() != null) && !obj_generalNameVO.getOtherNameTypeID().equals("") && !obj_generalNameVO.getOtherNameValue().equals(""))
				{
					m_listHolderBaseCertInfo.add("Other Name!!Type ID=" + obj_generalNameVO.getOtherNameTypeID() + ", Value=" + obj_generalNameVO.getOtherNameValue());
					m_strCertAlias = obj_generalNameVO.getOtherNameValue();
					break;
				}
				else if ((obj_generalNameVO.getDnsName() != null) && (!obj_generalNameVO.getDnsName().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("DNS Name!!" + obj_generalNameVO.getDnsName());
					m_strCertAlias = obj_generalNameVO.getDnsName();
					break;
				}
				else if ((obj_generalNameVO.getIpAddress() != null) && (!obj_generalNameVO.getIpAddress().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("IP Address!!" + obj_generalNameVO.getIpAddress());
					m_strCertAlias = obj_generalNameVO.getIpAddress();
					break;
				}
				else if ((obj_generalNameVO.getRegisteredID() != null) && (!obj_generalNameVO.getRegisteredID().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("Registered ID!!" + obj_generalNameVO.getRegisteredID());
					m_strCertAlias = obj_generalNameVO.getRegisteredID();
					break;
				}
				else if ((obj_generalNameVO.getRfc822Name() != null) && (!obj_generalNameVO.getRfc822Name().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("Rfc822Name!!" + obj_generalNameVO.getRfc822Name());
					m_strCertAlias = obj_generalNameVO.getRfc822Name();
					break;
				}
				else if ((obj_generalNameVO.getUniformResourceIdentifier() != null) && (!obj_generalNameVO.getUniformResourceIdentifier().isEmpty()))
				{
					m_listHolderBaseCertInfo.add("URI!!" + obj_generalNameVO.getUniformResourceIdentifier());
					m_strCertAlias = obj_generalNameVO.getUniformResourceIdentifier();
					break;
				}
			}
		}

		// The holder base certificate serial is copied as given and stays null when absent or
		// empty. It is read whichever holder form was used.
		if (obj_attributeCertificateInfoVO.getHolderBaseCertIdSerialNumber() != null && !obj_attributeCertificateInfoVO.getHolderBaseCertIdSerialNumber().equals(""))
		{
			m_strHolderBaseCertSerialNo = obj_attributeCertificateInfoVO.getHolderBaseCertIdSerialNumber();
		}

		// Only directory names of the issuer are shown. The first one found fills the list, and
		// any other name forms leave it empty.
		if (obj_attributeCertificateInfoVO.getV2FormIssuerName() != null)
		{
			list_generalNameVO = obj_attributeCertificateInfoVO.getV2FormIssuerName();
			for (int i = 0; i < list_generalNameVO.size(); i++)
			{
				ASC_GeneralNameVO obj_generalNameVO = list_generalNameVO.get(i);
				if (obj_generalNameVO.getDirectoryName() != null)
				{
					ASC_DirectoryNameVO obj_directoryNameVO = obj_generalNameVO.getDirectoryName();
					m_listIssuerCertInfo = getDirectoryName(obj_directoryNameVO);
					break;
				}
			}
		}

		List<ASC_AttributeVO> list_attributeVO = obj_attributeCertificateInfoVO.getAttributes();

		// Attributes dispatch by a case-insensitive comparison of their type with the IAIK
		// attribute classes' OIDs. An attribute that matches none of them and carries no holder
		// data adds nothing.
		if (list_attributeVO != null && list_attributeVO.size() > 0)
		{
			for (int i = 0; i < list_attributeVO.size(); i++)
			{
				ASC_AttributeVO obj_attributeVO = list_attributeVO.get(i);
				if (obj_attributeVO.getAttributeType().equalsIgnoreCase(ServiceAuthenticationInfo.oid.getID()))
				{
					if (obj_attributeVO.getServiceAuthInfo() != null && obj_attributeVO.getServiceAuthInfo().size() > 0)
					{
						// A later service authentication attribute replaces the earlier list
						// instead of adding to it; access identity below behaves the same way.
						m_listServiceAuthInfo = getServiceAuthInfo(obj_attributeVO.getServiceAuthInfo());
					}
				}
				else if (obj_attributeVO.getAttributeType().equalsIgnoreCase(AccessIdentity.oid.getID()))
				{
					if (obj_attributeVO.getAccessIdentity() != null && obj_attributeVO.getAccessIdentity().size() > 0)
					{
						// Access identity entries have the ASC_ServiceAuthInfoVO shape, so the
						// same helper formats them.
						m_listAccessIdentityServiceAuthInfo = getServiceAuthInfo(obj_attributeVO.getAccessIdentity());
					}
				}
				else if (obj_attributeVO.getAttributeType().equalsIgnoreCase(Group.oid.getID()))
				{
					if (obj_attributeVO.getGroup() != null)
					{
						// Group values are appended in a fixed order: policy authorities, OIDs,
						// octets, then strings. For example, one OID and one string give
						// ["OID!!<oid>", "String!!<text>"].
						if (obj_attributeVO.getGroup().getPolicyAuthority() != null && obj_attributeVO.getGroup().getPolicyAuthority().size() > 0)
						{
							List<ASC_GeneralNameVO> list_policyAuthority = obj_attributeVO.getGroup().getPolicyAuthority();
							for (int j = 0; j < list_policyAuthority.size(); j++)
							{
								m_listGroupInfo.add("PolicyAuthority!!" + parseGeneralName(list_policyAuthority.get(j)));
							}
						}

						if (obj_attributeVO.getGroup().getOID() != null && obj_attributeVO.getGroup().getOID().size() > 0)
						{
							List<String> list_oids = obj_attributeVO.getGroup().getOID();
							for (int j = 0; j < list_oids.size(); j++)
							{
								m_listGroupInfo.add("OID!!" + list_oids.get(j));
							}
						}

						if (obj_attributeVO.getGroup().getOctets() != null && obj_attributeVO.getGroup().getOctets().size() > 0)
						{
							List<byte[]> list_octets = obj_attributeVO.getGroup().getOctets();
							for (int j = 0; j < list_octets.size(); j++)
							{
								// Octets are turned into text by ASC_Util.encode before display.
								m_listGroupInfo.add("Octets!!" + ASC_Util.encode(list_octets.get(j)));
							}
						}

						if (obj_attributeVO.getGroup().getSetString() != null && obj_attributeVO.getGroup().getSetString().size() > 0)
						{
							List<String> list_setString = obj_attributeVO.getGroup().getSetString();
							for (int j = 0; j < list_setString.size(); j++)
							{
								m_listGroupInfo.add("String!!" + new String(list_setString.get(j)));
							}
						}
					}
				}
				else if (obj_attributeVO.getAttributeType().equalsIgnoreCase(Role.oid.getID()))
				{
					List<ASC_AttributeRoleVO> list_roles = obj_attributeVO.getRole();
					if (list_roles != null && list_roles.size() > 0)
					{
						// Creates a new list for each Role attribute, so only the last Role
						// attribute's roles remain.
						m_listRoles = new ArrayList<Hashtable>();
						for (int j = 0; j < list_roles.size(); j++)
						{
							Hashtable ht_role = new Hashtable();
							ASC_AttributeRoleVO obj_attributeRoleVO = list_roles.get(j);

							List<ASC_GeneralNameVO> list_roleAuth = obj_attributeRoleVO.getRoleAuthority();
							if (list_roleAuth != null && list_roleAuth.size() > 0)
							{
								List<String> list_roleAuthority = new ArrayList<String>();
								for (int k = 0; k < list_roleAuth.size(); k++)
								{
									ASC_GeneralNameVO obj_roleAuth = list_roleAuth.get(k);
									list_roleAuthority.add(parseGeneralName(obj_roleAuth));
								}
								// RoleAuth is set only when the role has authorities, so readers
								// must allow the key to be missing.
								ht_role.put("RoleAuth", list_roleAuthority);
							}
							// RoleName is always put. parseGeneralName returns "" rather than null
							// when no form is set, which matters because Hashtable rejects null
							// values.
							ht_role.put("RoleName", parseGeneralName(obj_attributeRoleVO.getRoleName()));
							m_listRoles.add(ht_role);
						}
					}

				}
				else if (obj_attributeVO.getHolderData() != null)
				{
					if (obj_attributeVO.getHolderData() != null && obj_attributeVO.getHolderData().size() > 0)
					{
						List<ASC_GeneralNameVO> list_holderData = obj_attributeVO.getHolderData();
						for (int j = 0; j < list_holderData.size(); j++)
						{
							ASC_GeneralNameVO obj_generalNameVO = list_holderData.get(j);
							m_listHolderData.add(parseGeneralName(obj_generalNameVO));
						}
					}
				}
				else if (obj_attributeVO.getAttributeType().equalsIgnoreCase(ChargingIdentity.oid.getID()))
				{
					// Charging identity values follow the same four-part order and prefixes as
					// group values.
					if (obj_attributeVO.getChargingIdentity() != null)
					{
						if (obj_attributeVO.getChargingIdentity().getPolicyAuthority() != null && obj_attributeVO.getChargingIdentity().getPolicyAuthority().size() > 0)
						{
							List<ASC_GeneralNameVO> list_policyAuthority = obj_attributeVO.getChargingIdentity().getPolicyAuthority();
							for (int j = 0; j < list_policyAuthority.size(); j++)
							{
								m_listChagingIdentity.add("PolicyAuthority!!" + parseGeneralName(list_policyAuthority.get(j)));
							}
						}
						if (obj_attributeVO.getChargingIdentity().getOID() != null && obj_attributeVO.getChargingIdentity().getOID().size() > 0)
						{
							List<String> list_oids = obj_attributeVO.getChargingIdentity().getOID();
							for (int j = 0; j < list_oids.size(); j++)
							{
								m_listChagingIdentity.add("OID!!" + list_oids.get(j));
							}
						}
						if (obj_attributeVO.getChargingIdentity().getOctets() != null && obj_attributeVO.getChargingIdentity().getOctets().size() > 0)
						{
							List<byte[]> list_octets = obj_attributeVO.getChargingIdentity().getOctets();
							for (int j = 0; j < list_octets.size(); j++)
							{
								m_listChagingIdentity.add("Octets!!" + ASC_Util.encode(list_octets.get(j)));
							}
						}
						if (obj_attributeVO.getChargingIdentity().getSetString() != null && obj_attributeVO.getChargingIdentity().getSetString().size() > 0)
						{
							List<String> list_setString = obj_attributeVO.getChargingIdentity().getSetString();
							for (int j = 0; j < list_setString.size(); j++)
							{
								m_listChagingIdentity.add("String!!" + new String(list_setString.get(j)));
							}
						}
					}

				}
			}
		}

		// Template extensions come from the parser itself, custom extensions from the info VO;
		// both are stored as returned.
		m_listTemplateExtension = obj_attributeCertificateParser.getAscTemplateExtensionVO();

		m_listCustomExtensions = obj_attributeCertificateInfoVO.getExtensionType();

		// With chain building on, the trusted chain is used when trust is built. Otherwise the
		// untrusted chain is kept, so the view still shows the chain that was found.
		if (a_bBuildChain)
		{
			ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[] { a_objAttributeAuthCertificate});
			obj_tm.setLogManager(m_objLogger);
			boolean b_chainBuilded = obj_tm.buildTrust();

			if (b_chainBuilded)
			{
				x509CertificateChain = obj_tm.getTrustedCertificateChain();
			}
			else
			{
				x509CertificateChain = obj_tm.getUnTrustedCertificateChain();
			}
		}

		// Covers both chain building off and a null chain from the trust manager: the chain falls
		// back to the single authority certificate.
		if (x509CertificateChain == null)
		{
			x509CertificateChain = new X509Certificate[] { a_objAttributeAuthCertificate};
		}
	}

	/**
	 * Returns a new list of "Label!!value" entries in a fixed order: common name, organisation
	 * unit, organisation, email, locality, street, postal code, state, country, subject serial,
	 * then business category. Null component lists are skipped, so a name with none yields an
	 * empty list. A component with two values adds two entries.
	 */
	private List<String> getDirectoryName(ASC_DirectoryNameVO a_objDirectoryNameVO)
	{
		List<String> list_directoryNames = new ArrayList<String>();

		if (a_objDirectoryNameVO.getCommonName() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getCommonName().size(); j++)
			{
				list_directoryNames.add("Common Name!!" + a_objDirectoryNameVO.getCommonName().get(j));
			}
		}
		if (a_objDirectoryNameVO.getOrganizationUnit() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getOrganizationUnit().size(); j++)
			{
				list_directoryNames.add("Organisation Unit!!" + a_objDirectoryNameVO.getOrganizationUnit().get(j));
			}
		}
		if (a_objDirectoryNameVO.getOrganization() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getOrganization().size(); j++)
			{
				list_directoryNames.add("Organisation!!" + a_objDirectoryNameVO.getOrganization().get(j));
			}
		}
		if (a_objDirectoryNameVO.getEmailAddress() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getEmailAddress().size(); j++)
			{
				list_directoryNames.add("Email!!" + a_objDirectoryNameVO.getEmailAddress().get(j));
			}
		}
		if (a_objDirectoryNameVO.getLocality() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getLocality().size(); j++)
			{
				list_directoryNames.add("Locality!!" + a_objDirectoryNameVO.getLocality().get(j));
			}
		}

		if (a_objDirectoryNameVO.getStreetAddress() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getStreetAddress().size(); j++)
			{
				list_directoryNames.add("Street Address!!" + a_objDirectoryNameVO.getStreetAddress().get(j));
			}
		}
		if (a_objDirectoryNameVO.getPostalCode() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getPostalCode().size(); j++)
			{
				list_directoryNames.add("Postal Code!!" + a_objDirectoryNameVO.getPostalCode().get(j));
			}
		}
		if (a_objDirectoryNameVO.getState() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getState().size(); j++)
			{
				list_directoryNames.add("State!!" + a_objDirectoryNameVO.getState().get(j));
			}
		}
		if (a_objDirectoryNameVO.getCountry() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getCountry().size(); j++)
			{
				list_directoryNames.add("Country!!" + a_objDirectoryNameVO.getCountry().get(j));
			}
		}

		if (a_objDirectoryNameVO.getSubjectSerialNumber() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getSubjectSerialNumber().size(); j++)
			{
				list_directoryNames.add("Subject Serial No!!" + a_objDirectoryNameVO.getSubjectSerialNumber().get(j));
			}
		}

		if (a_objDirectoryNameVO.getBusinessCategory() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getBusinessCategory().size(); j++)
			{
				list_directoryNames.add("Business Category!!" + a_objDirectoryNameVO.getBusinessCategory().get(j));
			}
		}

		return list_directoryNames;
	}

	/**
	 * Joins directory components as "KEY=value, " pairs in the same component order as
	 * getDirectoryName, then trims the final separator.
	 */
	private String getCertAlias(ASC_DirectoryNameVO a_objDirectoryNameVO)
	{
		String str_certAlias = "";

		if (a_objDirectoryNameVO.getCommonName() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getCommonName().size(); j++)
			{
				str_certAlias += "CN=" + a_objDirectoryNameVO.getCommonName().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getOrganizationUnit() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getOrganizationUnit().size(); j++)
			{
				str_certAlias += "OU=" + a_objDirectoryNameVO.getOrganizationUnit().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getOrganization() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getOrganization().size(); j++)
			{
				str_certAlias += "O=" + a_objDirectoryNameVO.getOrganization().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getEmailAddress() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getEmailAddress().size(); j++)
			{
				str_certAlias += "E=" + a_objDirectoryNameVO.getEmailAddress().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getLocality() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getLocality().size(); j++)
			{
				str_certAlias += "L=" + a_objDirectoryNameVO.getLocality().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getStreetAddress() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getStreetAddress().size(); j++)
			{
				str_certAlias += "S=" + a_objDirectoryNameVO.getStreetAddress().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getPostalCode() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getPostalCode().size(); j++)
			{
				str_certAlias += "P=" + a_objDirectoryNameVO.getPostalCode().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getState() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getState().size(); j++)
			{
				str_certAlias += "ST=" + a_objDirectoryNameVO.getState().get(j) + ", ";
			}
		}
		if (a_objDirectoryNameVO.getCountry() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getCountry().size(); j++)
			{
				str_certAlias += "C=" + a_objDirectoryNameVO.getCountry().get(j) + ", ";
			}
		}

		if (a_objDirectoryNameVO.getSubjectSerialNumber() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getSubjectSerialNumber().size(); j++)
			{
				str_certAlias += "SN=" + a_objDirectoryNameVO.getSubjectSerialNumber().get(j) + ", ";
			}
		}

		if (a_objDirectoryNameVO.getBusinessCategory() != null)
		{
			for (int j = 0; j < a_objDirectoryNameVO.getBusinessCategory().size(); j++)
			{
				str_certAlias += "B=" + a_objDirectoryNameVO.getBusinessCategory().get(j) + ", ";
			}
		}

		// Cuts at the last ", ", so "CN=Signer, O=Example, " becomes "CN=Signer, O=Example". At
		// least one component is required: with none the string is empty, lastIndexOf returns -1
		// and substring throws StringIndexOutOfBoundsException.
		return str_certAlias.substring(0, str_certAlias.lastIndexOf(", "));
	}

	/**
	 * Renders one general name as a single string from the first non-null form, in the order other
	 * name, rfc822, DNS, directory, URI, IP, registered ID, and returns "" when none is set.
	 * Unlike the holder loop in loadCertificate, only null is tested, so an empty rfc822 string
	 * still wins over later forms.
	 */
	public String parseGeneralName(ASC_GeneralNameVO a_generalNameVO)
	{
		String str_value = "";
		if ((a_generalNameVO.getOtherNameTypeID() != null) && (a_generalNameVO.getOtherNameValue() != null))
		{
			// The other name needs both type ID and value non-null and renders as "Type ID=<id>,
			// Value=<value>".
			str_value = "Type ID=" + a_generalNameVO.getOtherNameTypeID() + ", Value=" + a_generalNameVO.getOtherNameValue();
		}
		else if (a_generalNameVO.getRfc822Name() != null)
		{
			str_value = a_generalNameVO.getRfc822Name();
		}
		else if (a_generalNameVO.getDnsName() != null)
		{
			str_value = a_generalNameVO.getDnsName();
		}
		else if (a_generalNameVO.getDirectoryName() != null)
		{
			ASC_DirectoryNameVO a_objDirectoryNameVO = a_generalNameVO.getDirectoryName();

			// Flattens the directory name into "KEY=value, " pairs in a fixed component order,
			// using the key labels written below.
			if (a_objDirectoryNameVO.getCommonName() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getCommonName().size(); j++)
				{
					str_value += "CN=" + a_objDirectoryNameVO.getCommonName().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getOrganizationUnit() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getOrganizationUnit().size(); j++)
				{
					str_value += "OU=" + a_objDirectoryNameVO.getOrganizationUnit().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getOrganization() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getOrganization().size(); j++)
				{
					str_value += "O=" + a_objDirectoryNameVO.getOrganization().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getEmailAddress() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getEmailAddress().size(); j++)
				{
					str_value += "E=" + a_objDirectoryNameVO.getEmailAddress().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getLocality() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getLocality().size(); j++)
				{
					str_value += "L=" + a_objDirectoryNameVO.getLocality().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getStreetAddress() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getStreetAddress().size(); j++)
				{
					str_value += "ST=" + a_objDirectoryNameVO.getStreetAddress().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getPostalCode() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getPostalCode().size(); j++)
				{
					str_value += "P=" + a_objDirectoryNameVO.getPostalCode().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getState() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getState().size(); j++)
				{
					str_value += "S=" + a_objDirectoryNameVO.getState().get(j) + ", ";
				}
			}
			if (a_objDirectoryNameVO.getCountry() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getCountry().size(); j++)
				{
					str_value += "C=" + a_objDirectoryNameVO.getCountry().get(j) + ", ";
				}
			}

			if (a_objDirectoryNameVO.getSubjectSerialNumber() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getSubjectSerialNumber().size(); j++)
				{
					str_value += "SN=" + a_objDirectoryNameVO.getSubjectSerialNumber().get(j) + ", ";
				}
			}

			if (a_objDirectoryNameVO.getBusinessCategory() != null)
			{
				for (int j = 0; j < a_objDirectoryNameVO.getBusinessCategory().size(); j++)
				{
					str_value += "B=" + a_objDirectoryNameVO.getBusinessCategory().get(j) + ", ";
				}
			}

			// Cuts at the last comma, which is the one from the trailing ", ", so "CN=Signer, "
			// becomes "CN=Signer". A directory name with no components leaves no comma, and
			// substring then throws.
			str_value = str_value.substring(0, str_value.lastIndexOf(","));

		}
		else if (a_generalNameVO.getUniformResourceIdentifier() != null)
		{
			str_value = a_generalNameVO.getUniformResourceIdentifier();
		}
		else if (a_generalNameVO.getIpAddress() != null)
		{
			str_value = a_generalNameVO.getIpAddress();
		}
		else if (a_generalNameVO.getRegisteredID() != null)
		{
			str_value = a_generalNameVO.getRegisteredID();
		}
		return str_value;
	}

	/**
	 * Maps each service info VO to one Hashtable. It returns null rather than an empty list for
	 * null or empty input, although loadCertificate only calls it with a non-empty list.
	 */
	private List<Hashtable> getServiceAuthInfo(List<ASC_ServiceAuthInfoVO> a_listServiceAuthInfoVO) throws Exception
	{
		List<Hashtable> list_serviceAuthInfo = null;

		if ((a_listServiceAuthInfoVO != null) && (a_listServiceAuthInfoVO.size() > 0))
		{
			list_serviceAuthInfo = new ArrayList<Hashtable>();
			for (int j = 0; j < a_listServiceAuthInfoVO.size(); j++)
			{
				ASC_ServiceAuthInfoVO obj_serviceAuthInfoVO = a_listServiceAuthInfoVO.get(j);

				Hashtable ht_serviceAuthInfo = new Hashtable();
				if (obj_serviceAuthInfoVO.getAuthInfo() != null)
				{
					// Auth info bytes are stored as ASC_Util.encode text.
					ht_serviceAuthInfo.put("AuthInfo", ASC_Util.encode(obj_serviceAuthInfoVO.getAuthInfo()));
				}

				if (obj_serviceAuthInfoVO.getIdent() != null)
				{
					// The ident is stored under the key "Indent", so readers must use that
					// spelling.
					ht_serviceAuthInfo.put("Indent", parseGeneralName(obj_serviceAuthInfoVO.getIdent()));
				}

				if (obj_serviceAuthInfoVO.getService() != null)
				{
					ht_serviceAuthInfo.put("Service", parseGeneralName(obj_serviceAuthInfoVO.getService()));
				}

				// A VO with none of the three parts still adds an empty Hashtable, keeping list
				// positions aligned with the input.
				list_serviceAuthInfo.add(ht_serviceAuthInfo);
			}
		}
		return list_serviceAuthInfo;
	}
	

	// Replaces business category and EV jurisdiction OIDs in a DN with readable names.
	private static String replaceObjectIdentifier(String str_inputString)
	{
		String str_replacedString = str_inputString;
		// Each substitution runs on the previous one's output, so all four apply to one string.
		String str_bc = str_replacedString.replaceAll("2.5.4.15", "businessCategory");
		String str_evL = str_bc.replaceAll("1.3.6.1.4.1.311.60.2.1.1", "EVL");
		String str_evS = str_evL.replaceAll("1.3.6.1.4.1.311.60.2.1.2", "EVS");
		String str_evC = str_evS.replaceAll("1.3.6.1.4.1.311.60.2.1.3", "EVC");

		return str_evC;
	}

	/**
	 * @return the serialNo
	 */
	public String getSerialNo()
	{
		return m_strSerialNo;
	}

	/**
	 * @param a_strSerialNo
	 *            the serialNo to set
	 */
	public void setSerialNo(String a_strSerialNo)
	{
		// Overwrites the hex serial set by loadCertificate; a later loadCertificate overwrites
		// this value in turn.
		m_strSerialNo = a_strSerialNo;
	}

	/**
	 * @return the version
	 */
	public String getVersion()
	{
		return m_strVersion;
	}

	/**
	 * @param a_strVersion
	 *            the version to set
	 */
	public void setVersion(String a_strVersion)
	{
		m_strVersion = a_strVersion;
	}

	/**
	 * @return the holderBaseCertInfo
	 */
	public List<String> getHolderBaseCertInfo()
	{
		// Returns the field itself, so changes made by the caller alter this form's state.
		return m_listHolderBaseCertInfo;
	}

	/**
	 * @return the holderBaseCertSerialNo
	 */
	public String getHolderBaseCertSerialNo()
	{
		// Null when the certificate has no holder base certificate serial.
		return m_strHolderBaseCertSerialNo;
	}

	/**
	 * @param a_strHolderBaseCertSerialNo
	 *            the holderBaseCertSerialNo to set
	 */
	public void setHolderBaseCertSerialNo(String a_strHolderBaseCertSerialNo)
	{
		m_strHolderBaseCertSerialNo = a_strHolderBaseCertSerialNo;
	}

	/**
	 * @return the issuerCertInfo
	 */
	public List<String> getIssuerCertInfo()
	{
		return m_listIssuerCertInfo;
	}

	/**
	 * @return the sigAlgname
	 */
	public String getSigAlgname()
	{
		return m_strSigAlgname;
	}

	/**
	 * @return the validFrom
	 */
	public String getValidFrom()
	{
		return m_strValidFrom;
	}

	/**
	 * @return the validTo
	 */
	public String getValidTo()
	{
		return m_strValidTo;
	}

	/**
	 * @return the serviceAuthInfo
	 */
	public List<Hashtable> getServiceAuthInfo()
	{
		// This getter differs from the private getServiceAuthInfo(List) helper only by taking no
		// parameter. It returns an empty list when no service authentication attribute was parsed.
		return m_listServiceAuthInfo;
	}

	/**
	 * @return the accessIdentityServiceAuthInfo
	 */
	public List<Hashtable> getAccessIdentityServiceAuthInfo()
	{
		// Returns an empty list when no access identity attribute was parsed.
		return m_listAccessIdentityServiceAuthInfo;
	}

	/**
	 * @return the groupInfo
	 */
	public List<String> getGroupInfo()
	{
		return m_listGroupInfo;
	}

	/**
	 * @return the listHolderData
	 */
	public List<String> getListHolderData()
	{
		return m_listHolderData;
	}

	/**
	 * @return the chagingIdentity
	 */
	public List<String> getChagingIdentity()
	{
		return m_listChagingIdentity;
	}

	/**
	 * @return the auditIdentity
	 */
	public ASC_TemplateExtensionVO getAuditIdentity()
	{
		return m_objAuditIdentity;
	}

	/**
	 * @return the list TemplateExtension
	 */
	public List<ASC_TemplateExtensionVO> getListTemplateExtension()
	{
		return m_listTemplateExtension;
	}

	/**
	 * @return the list Roles
	 */
	public List<Hashtable> getListRoles()
	{
		// Null, not empty, when no roles were parsed.
		return m_listRoles;
	}

	/**
	 * @return the custom extensions
	 */
	public List<ASC_ExtensionVO> getCustomExtensions()
	{
		// Whatever list the info VO returned, possibly null.
		return m_listCustomExtensions;
	}

	/**
	 * @return the certificate chain of the attribute authority
	 */
	public X509Certificate[] getCertificateChain()
    {
	    // Null before loadCertificate; afterwards it holds at least the authority certificate.
	    return x509CertificateChain;
    }

	/**
	 * @return the m_strSubjectDN
	 */
	public String getSubjectDN()
	{
		// DN of the authority certificate after OID replacement, not the holder's DN.
		return m_strSubjectDN;
	}

	/**
	 * @return the m_strCertAlias
	 */
	public String getCertAlias()
	{
		// Null when no holder name form produced a value.
		return m_strCertAlias;
	}

	public byte[] getAttributeCertificate()
    {
	    // The same array that was passed to loadCertificate.
	    return m_arrAttributeCertificate;
    }

	public boolean isHolderBaseCertIdPresent()
    {
	    // True only for holders read from the base certificate ID issuer name.
	    return m_bHolderBaseCertIdPresent;
    }	
}
