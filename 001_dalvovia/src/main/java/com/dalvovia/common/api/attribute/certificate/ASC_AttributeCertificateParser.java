/*
 * Turns the encoded bytes of an attribute certificate into value objects in two steps. The
 * constructor only stores the bytes; parseCertificate then decodes them with Bouncy Castle and
 * fills the results that the two getters return. parseCertificate copies the version, serial
 * number, signature algorithm name and validity, maps the holder and issuer names, converts each
 * attribute through toAttributeVO, and splits the extensions into known ones and others. The
 * private converters for general names and directory names are shared by all of these steps. The
 * info object is assigned only at the end of a parse, so getAttributeCertificateInfoVO returns
 * null until a parse completes.
 */
package com.dalvovia.common.api.attribute.certificate;

import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeCertificateInfoVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeRoleVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_AttributeVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_DirectoryNameVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_ExtensionVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_GeneralNameVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_IetfAttrSyntaxVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_ServiceAuthInfoVO;
import com.dalvovia.common.api.attribute.certificate.vo.ASC_TemplateExtensionVO;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.AttributeCertificateInfo;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.Holder;
import org.bouncycastle.asn1.x509.IetfAttrSyntax;
import org.bouncycastle.asn1.x509.RoleSyntax;
import org.bouncycastle.asn1.x509.V2Form;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.util.encoders.Hex;

/**
 * Reads an attribute certificate (RFC 5755) into value objects: holder, issuer, validity, the
 * attributes of the types RFC 5755 defines, and its extensions.
 */
public class ASC_AttributeCertificateParser
{
	/**
	 * Attribute type OIDs, compared as dotted strings in toAttributeVO. The first four pick the
	 * service-auth/access-identity and group/charging branches, and ROLE picks the role branch.
	 */
	private static final String				SERVICE_AUTH_INFO	= "1.3.6.1.5.5.7.10.1";
	private static final String				ACCESS_IDENTITY		= "1.3.6.1.5.5.7.10.2";
	private static final String				CHARGING_IDENTITY	= "1.3.6.1.5.5.7.10.3";
	private static final String				GROUP				= "1.3.6.1.5.5.7.10.4";
	private static final String				ROLE				= "2.5.4.72";

	/**
	 * The encoded certificate exactly as passed in. It is not read until parseCertificate runs, so
	 * bad input only fails there.
	 */
	private byte[]							m_byteArrCertificate;
	private ASC_AttributeCertificateInfoVO	m_objInfoVO;
	private List<ASC_TemplateExtensionVO>	m_listTemplateExtensions;

	public ASC_AttributeCertificateParser(byte[] a_byteArrCertificate)
	{
		m_byteArrCertificate = a_byteArrCertificate;
	}

	public ASC_AttributeCertificateInfoVO getAttributeCertificateInfoVO()
	{
		return m_objInfoVO;
	}

	/**
	 * @return the RFC 5755 extensions of the certificate
	 */
	public List<ASC_TemplateExtensionVO> getAscTemplateExtensionVO()
	{
		return m_listTemplateExtensions;
	}

	/**
	 * Decodes the stored bytes and rebuilds both results on each call. Any decoding failure from
	 * Bouncy Castle or from the converters propagates to the caller as an exception.
	 */
	public void parseCertificate() throws Exception
	{
		X509AttributeCertificateHolder obj_cert = new X509AttributeCertificateHolder(m_byteArrCertificate);
		AttributeCertificateInfo obj_info = obj_cert.toASN1Structure().getAcinfo();
		ASC_AttributeCertificateInfoVO obj_vo = new ASC_AttributeCertificateInfoVO();
		obj_vo.setAttributeCertVersion(obj_cert.getVersion());
		obj_vo.setSerialNumber(obj_cert.getSerialNumber());
		obj_vo.setSigAlgName(new DefaultAlgorithmNameFinder().getAlgorithmName(obj_cert.getSignatureAlgorithm()));
		obj_vo.setNotBeforeTime(obj_cert.getNotBefore());
		obj_vo.setNotAfterTime(obj_cert.getNotAfter());

		Holder obj_holder = obj_info.getHolder();
		// A holder can be named by a base certificate ID, by an entity name, or both. Each part is
		// mapped only when present, so an absent part stays unset in the VO.
		if (obj_holder.getBaseCertificateID() != null)
		{
			obj_vo.setHolderBaseCertIdIssuerName(toGeneralNameVOs(obj_holder.getBaseCertificateID().getIssuer()));
			// The serial is stored as lowercase hex without leading zeros; for example, serial
			// 4095 gives "fff".
			obj_vo.setHolderBaseCertIdSerialNumber(obj_holder.getBaseCertificateID().getSerial().getValue().toString(16));
		}
		if (obj_holder.getEntityName() != null)
		{
			obj_vo.setHolderEntityName(toGeneralNameVOs(obj_holder.getEntityName()));
		}
		// The issuer is either a V2Form or bare GeneralNames, and both end up in the same
		// V2FormIssuerName field. A V2Form with no issuerName matches neither branch and leaves
		// the field unset.
		ASN1Encodable obj_issuer = obj_info.getIssuer().getIssuer();
		if (obj_issuer instanceof V2Form && ((V2Form) obj_issuer).getIssuerName() != null)
		{
			obj_vo.setV2FormIssuerName(toGeneralNameVOs(((V2Form) obj_issuer).getIssuerName()));
		}
		else if (obj_issuer instanceof GeneralNames)
		{
			obj_vo.setV2FormIssuerName(toGeneralNameVOs((GeneralNames) obj_issuer));
		}

		List<ASC_AttributeVO> list_attributes = new ArrayList<ASC_AttributeVO>();
		// The attribute list keeps the certificate's order, with one VO per attribute.
		for (Attribute obj_attr : obj_cert.getAttributes())
		{
			list_attributes.add(toAttributeVO(obj_attr));
		}
		obj_vo.setAttributes(list_attributes);

		// The template list is replaced before the extensions are read, so it is empty rather than
		// null for a certificate without extensions.
		m_listTemplateExtensions = new ArrayList<ASC_TemplateExtensionVO>();
		List<ASC_ExtensionVO> list_custom = new ArrayList<ASC_ExtensionVO>();
		Extensions obj_extensions = obj_cert.getExtensions();
		if (obj_extensions != null)
		{
			for (ASN1ObjectIdentifier obj_oid : obj_extensions.getExtensionOIDs())
			{
				Extension obj_ext = obj_extensions.getExtension(obj_oid);
				String str_name = getTemplateExtensionName(obj_oid);
				// An extension not named by getTemplateExtensionName is kept as its OID, critical
				// flag and the hex of its raw value octets; for example, octets 04 01 ff become
				// "0401ff".
				if (str_name == null)
				{
					list_custom.add(new ASC_ExtensionVO(obj_oid.getId(), obj_ext.isCritical(), Hex.toHexString(obj_ext.getExtnValue().getOctets())));
				}
				else
				{
					ASC_TemplateExtensionVO obj_template = new ASC_TemplateExtensionVO(str_name, obj_oid.getId(), obj_ext.isCritical());
					// A known extension stores a single value, the printed form of the parsed
					// ASN.1 object, rather than a field-by-field breakdown.
					obj_template.getValues().add(obj_ext.getParsedValue().toString());
					m_listTemplateExtensions.add(obj_template);
				}
			}
		}
		obj_vo.setExtensionType(list_custom);
		m_objInfoVO = obj_vo;
	}

	/**
	 * Gives display names to the six extension OIDs handled as templates by comparing against
	 * Bouncy Castle's constants. Any other OID gives null, which parseCertificate treats as a
	 * custom extension.
	 */
	private static String getTemplateExtensionName(ASN1ObjectIdentifier a_objOid)
	{
		if (a_objOid.equals(Extension.auditIdentity)) return "AuditIdentity";
		if (a_objOid.equals(Extension.targetInformation)) return "TargetInformation";
		if (a_objOid.equals(Extension.noRevAvail)) return "NoRevAvail";
		if (a_objOid.equals(Extension.authorityKeyIdentifier)) return "AuthorityKeyIdentifier";
		if (a_objOid.equals(Extension.authorityInfoAccess)) return "AuthorityInfoAccess";
		if (a_objOid.equals(Extension.cRLDistributionPoints)) return "CRLDistributionPoints";
		return null;
	}

	/**
	 * Builds one VO from the attribute's type and all its values, choosing the branch by the
	 * dotted type string. Only the setter for that branch is called, so the other attribute fields
	 * stay unset.
	 */
	private static ASC_AttributeVO toAttributeVO(Attribute a_objAttr)
	{
		ASC_AttributeVO obj_vo = new ASC_AttributeVO();
		String str_type = a_objAttr.getAttrType().getId();
		obj_vo.setAttributeType(str_type);
		ASN1Encodable[] arr_values = a_objAttr.getAttributeValues();
		if (str_type.equals(SERVICE_AUTH_INFO) || str_type.equals(ACCESS_IDENTITY))
		{
			List<ASC_ServiceAuthInfoVO> list_infos = new ArrayList<ASC_ServiceAuthInfoVO>();
			for (ASN1Encodable obj_value : arr_values)
			{
				// Each value must be a sequence with a service and an ident general name, plus an
				// optional octet string of auth info as a third element. A sequence with fewer
				// than two elements throws from getObjectAt.
				ASN1Sequence obj_seq = ASN1Sequence.getInstance(obj_value);
				ASC_ServiceAuthInfoVO obj_info = new ASC_ServiceAuthInfoVO();
				obj_info.setService(toGeneralNameVO(GeneralName.getInstance(obj_seq.getObjectAt(0))));
				obj_info.setIdent(toGeneralNameVO(GeneralName.getInstance(obj_seq.getObjectAt(1))));
				if (obj_seq.size() > 2)
				{
					obj_info.setAuthInfo(ASN1OctetString.getInstance(obj_seq.getObjectAt(2)).getOctets());
				}
				list_infos.add(obj_info);
			}
			// Both types share the parsing above and differ only in which setter receives the
			// list.
			if (str_type.equals(SERVICE_AUTH_INFO))
			{
				obj_vo.setServiceAuthInfo(list_infos);
			}
			else
			{
				obj_vo.setAccessIdentity(list_infos);
			}
		}
		else if (str_type.equals(GROUP) || str_type.equals(CHARGING_IDENTITY))
		{
			// One syntax VO gathers the items of every value. If several values carry a policy
			// authority, the last one read replaces the earlier ones.
			ASC_IetfAttrSyntaxVO obj_syntax = new ASC_IetfAttrSyntaxVO();
			for (ASN1Encodable obj_value : arr_values)
			{
				IetfAttrSyntax obj_ietf = IetfAttrSyntax.getInstance(obj_value);
				if (obj_ietf.getPolicyAuthority() != null)
				{
					obj_syntax.setPolicyAuthority(toGeneralNameVOs(obj_ietf.getPolicyAuthority()));
				}
				// Items are sorted by ASN.1 type into the octet, OID and string lists, and items
				// of any other type are skipped.
				for (Object obj_item : obj_ietf.getValues())
				{
					if (obj_item instanceof ASN1OctetString)
					{
						obj_syntax.getOctets().add(((ASN1OctetString) obj_item).getOctets());
					}
					else if (obj_item instanceof ASN1ObjectIdentifier)
					{
						obj_syntax.getOID().add(((ASN1ObjectIdentifier) obj_item).getId());
					}
					else if (obj_item instanceof ASN1String)
					{
						obj_syntax.getSetString().add(((ASN1String) obj_item).getString());
					}
				}
			}
			if (str_type.equals(GROUP))
			{
				obj_vo.setGroup(obj_syntax);
			}
			else
			{
				obj_vo.setChargingIdentity(obj_syntax);
			}
		}
		else if (str_type.equals(ROLE))
		{
			List<ASC_AttributeRoleVO> list_roles = new ArrayList<ASC_AttributeRoleVO>();
			for (ASN1Encodable obj_value : arr_values)
			{
				// A role has an optional authority, given as general names, and a role name that
				// is a single general name.
				RoleSyntax obj_role = RoleSyntax.getInstance(obj_value);
				ASC_AttributeRoleVO obj_roleVO = new ASC_AttributeRoleVO();
				if (obj_role.getRoleAuthority() != null)
				{
					obj_roleVO.setRoleAuthority(toGeneralNameVOs(obj_role.getRoleAuthority()));
				}
				obj_roleVO.setRoleName(toGeneralNameVO(obj_role.getRoleName()));
				list_roles.add(obj_roleVO);
			}
			obj_vo.setRole(list_roles);
		}
		else
		{
			// other attributes are shown when their values are general names
			List<ASC_GeneralNameVO> list_names = new ArrayList<ASC_GeneralNameVO>();
			for (ASN1Encodable obj_value : arr_values)
			{
				// Only values whose primitive form is a tagged object are read as general names;
				// the rest are dropped. If no value qualifies, the holder data stays unset.
				if (obj_value.toASN1Primitive() instanceof ASN1TaggedObject)
				{
					list_names.add(toGeneralNameVO(GeneralName.getInstance(obj_value)));
				}
			}
			if (!list_names.isEmpty())
			{
				obj_vo.setHolderData(list_names);
			}
		}
		return obj_vo;
	}

	/**
	 * Converts each name in order, and an empty GeneralNames gives an empty list.
	 */
	private static List<ASC_GeneralNameVO> toGeneralNameVOs(GeneralNames a_objNames)
	{
		List<ASC_GeneralNameVO> list_names = new ArrayList<ASC_GeneralNameVO>();
		for (GeneralName obj_name : a_objNames.getNames())
		{
			list_names.add(toGeneralNameVO(obj_name));
		}
		return list_names;
	}

	/**
	 * Fills only the VO field that matches the name's tag. x400Address, ediPartyName and any other
	 * tag fall through to the default case and give an empty VO.
	 */
	private static ASC_GeneralNameVO toGeneralNameVO(GeneralName a_objName)
	{
		ASC_GeneralNameVO obj_vo = new ASC_GeneralNameVO();
		switch (a_objName.getTagNo())
		{
			case GeneralName.rfc822Name:
				obj_vo.setRfc822Name(((ASN1String) a_objName.getName()).getString());
				break;
			case GeneralName.dNSName:
				obj_vo.setDnsName(((ASN1String) a_objName.getName()).getString());
				break;
			case GeneralName.uniformResourceIdentifier:
				obj_vo.setUniformResourceIdentifier(((ASN1String) a_objName.getName()).getString());
				break;
			case GeneralName.registeredID:
				obj_vo.setRegisteredID(ASN1ObjectIdentifier.getInstance(a_objName.getName()).getId());
				break;
			case GeneralName.iPAddress:
				try
				{
					obj_vo.setIpAddress(InetAddress.getByAddress(ASN1OctetString.getInstance(a_objName.getName()).getOctets()).getHostAddress());
				}
				catch (Exception ex)
				{
					obj_vo.setIpAddress(Hex.toHexString(ASN1OctetString.getInstance(a_objName.getName()).getOctets()));
				}
				break;
			case GeneralName.otherName:
				// An otherName is a sequence of a type OID followed by an explicitly tagged value.
				// A string value is stored as text, and any other value in its ASN.1 printed form.
				ASN1Sequence obj_other = ASN1Sequence.getInstance(a_objName.getName());
				obj_vo.setOtherNameTypeID(ASN1ObjectIdentifier.getInstance(obj_other.getObjectAt(0)).getId());
				ASN1Encodable obj_value = ASN1TaggedObject.getInstance(obj_other.getObjectAt(1)).getExplicitBaseObject();
				obj_vo.setOtherNameValue(obj_value instanceof ASN1String ? ((ASN1String) obj_value).getString() : obj_value.toString());
				break;
			case GeneralName.directoryName:
				obj_vo.setDirectoryName(toDirectoryNameVO(X500Name.getInstance(a_objName.getName())));
				break;
			default:
				break;
		}
		return obj_vo;
	}

	/**
	 * Walks every RDN, including multi-valued ones, and appends each value to the list for its
	 * attribute type, so repeated types such as two OU entries keep their order. Types outside the
	 * eleven checked below are dropped.
	 */
	private static ASC_DirectoryNameVO toDirectoryNameVO(X500Name a_objName)
	{
		ASC_DirectoryNameVO obj_vo = new ASC_DirectoryNameVO();
		for (RDN obj_rdn : a_objName.getRDNs())
		{
			for (AttributeTypeAndValue obj_atv : obj_rdn.getTypesAndValues())
			{
				ASN1ObjectIdentifier obj_type = obj_atv.getType();
				// A string-typed value gives its text, and any other encoding falls back to its
				// ASN.1 printed form.
				String str_value = obj_atv.getValue() instanceof ASN1String ? ((ASN1String) obj_atv.getValue()).getString() : obj_atv.getValue().toString();
				if (obj_type.equals(BCStyle.CN)) obj_vo.getCommonName().add(str_value);
				else if (obj_type.equals(BCStyle.OU)) obj_vo.getOrganizationUnit().add(str_value);
				else if (obj_type.equals(BCStyle.O)) obj_vo.getOrganization().add(str_value);
				else if (obj_type.equals(BCStyle.EmailAddress)) obj_vo.getEmailAddress().add(str_value);
				else if (obj_type.equals(BCStyle.L)) obj_vo.getLocality().add(str_value);
				else if (obj_type.equals(BCStyle.ST)) obj_vo.getState().add(str_value);
				else if (obj_type.equals(BCStyle.C)) obj_vo.getCountry().add(str_value);
				else if (obj_type.equals(BCStyle.POSTAL_CODE)) obj_vo.getPostalCode().add(str_value);
				else if (obj_type.equals(BCStyle.STREET)) obj_vo.getStreetAddress().add(str_value);
				else if (obj_type.equals(BCStyle.BUSINESS_CATEGORY)) obj_vo.getBusinessCategory().add(str_value);
				else if (obj_type.equals(BCStyle.SERIALNUMBER)) obj_vo.getSubjectSerialNumber().add(str_value);
			}
		}
		return obj_vo;
	}
}
