/*
 * Collects what ASC_CVCertificateManager.generateCertificate passes to the CVC library's
 * certificate generator: the subject public key, the signer's private key, the algorithm name, the
 * CA and holder references, the role, the access rights and the validity dates. The two nested
 * enums wrap the library's AccessRightEnum and AuthorizationRoleEnum, so callers can set these
 * values without the library types. toCvc hands back the wrapped library constant when the
 * certificate is generated.
 */
package com.dalvovia.common.api.cv.certificate.vo;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

import org.ejbca.cvc.AccessRightEnum;
import org.ejbca.cvc.AuthorizationRoleEnum;

/**
 * Settings of a card verifiable certificate to issue.
 */
public class ASC_CVCertificateVO
{
	/**
	 * Read access of the certificate holder to the data groups of a travel document.
	 */
	public enum ASC_AccessRightEnum
	{
		READ_ACCESS_NONE(AccessRightEnum.READ_ACCESS_NONE),
		READ_ACCESS_DG3(AccessRightEnum.READ_ACCESS_DG3),
		READ_ACCESS_DG4(AccessRightEnum.READ_ACCESS_DG4),
		READ_ACCESS_DG3_AND_DG4(AccessRightEnum.READ_ACCESS_DG3_AND_DG4);

		/**
		 * The library constant fixed at construction; toCvc returns it unchanged.
		 */
		private final AccessRightEnum m_objAccessRight;

		ASC_AccessRightEnum(AccessRightEnum a_objAccessRight)
		{
			m_objAccessRight = a_objAccessRight;
		}

		public AccessRightEnum toCvc()
		{
			return m_objAccessRight;
		}
	}

	/**
	 * Role of the certificate holder: CV certification authority, domestic or foreign document
	 * verifier, inspection system.
	 */
	public enum ASC_AuthorizationRoleEnum
	{
		CVCA(AuthorizationRoleEnum.CVCA),
		/**
		 * The two document verifier roles map to the library's DV_D and DV_F.
		 */
		DV_DOMESTIC(AuthorizationRoleEnum.DV_D),
		DV_FOREIGN(AuthorizationRoleEnum.DV_F),
		IS(AuthorizationRoleEnum.IS);

		private final AuthorizationRoleEnum m_objRole;

		ASC_AuthorizationRoleEnum(AuthorizationRoleEnum a_objRole)
		{
			m_objRole = a_objRole;
		}

		public AuthorizationRoleEnum toCvc()
		{
			return m_objRole;
		}
	}

	/**
	 * Defaults to no data group access, so a certificate issued without a call to setAccessRights
	 * still gets a value. The role has no default, and generateCertificate calls toCvc on it, so
	 * it must be set first.
	 */
	private ASC_AccessRightEnum			m_enumAccessRights	= ASC_AccessRightEnum.READ_ACCESS_NONE;
	private ASC_AuthorizationRoleEnum	m_enumAuthorizationRole;
	/**
	 * generateCertificate calls toField on this reference and on the holder reference, so both
	 * must be set before issuing.
	 */
	private ASC_CAReferenceVO			m_objCAReference;
	private ASC_HolderReferenceVO		m_objHolderReference;
	private PublicKey					m_objPublicKey;
	private PrivateKey					m_objSignerKey;
	/**
	 * The manager upper-cases this name and appends "DSA" when it ends in WITHEC, e.g.
	 * "SHA256WithEC" becomes SHA256WITHECDSA.
	 */
	private String						m_strSignatureAlgorithm;
	private Date						m_dtValidFrom;
	private Date						m_dtValidTo;

	public ASC_AccessRightEnum getAccessRights() { return m_enumAccessRights; }
	public void setAccessRights(ASC_AccessRightEnum a_enumAccessRights) { m_enumAccessRights = a_enumAccessRights; }
	public ASC_AuthorizationRoleEnum getAuthorizationRole() { return m_enumAuthorizationRole; }
	public void setAuthorizationRole(ASC_AuthorizationRoleEnum a_enumRole) { m_enumAuthorizationRole = a_enumRole; }
	public ASC_CAReferenceVO getCAReference() { return m_objCAReference; }
	public void setCAReference(ASC_CAReferenceVO a_objReference) { m_objCAReference = a_objReference; }
	public ASC_HolderReferenceVO getCertificateHolderRef() { return m_objHolderReference; }
	public void setCertificateHolderRef(ASC_HolderReferenceVO a_objReference) { m_objHolderReference = a_objReference; }
	public PublicKey getPublicKey() { return m_objPublicKey; }
	public void setPublicKey(PublicKey a_objPublicKey) { m_objPublicKey = a_objPublicKey; }
	public PrivateKey getSignerKey() { return m_objSignerKey; }
	public void setSignerKey(PrivateKey a_objSignerKey) { m_objSignerKey = a_objSignerKey; }
	public String getSignatureAlgorithm() { return m_strSignatureAlgorithm; }
	public void setSignatureAlgorithm(String a_strAlgorithm) { m_strSignatureAlgorithm = a_strAlgorithm; }
	/**
	 * Both dates go to the generator unchanged as the certificate's validity period.
	 */
	public Date getValidFrom() { return m_dtValidFrom; }
	public void setValidFrom(Date a_dtValidFrom) { m_dtValidFrom = a_dtValidFrom; }
	public Date getValidTo() { return m_dtValidTo; }
	public void setValidTo(Date a_dtValidTo) { m_dtValidTo = a_dtValidTo; }
}
