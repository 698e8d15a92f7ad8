package com.dalvovia.adss.common.crlmanager.stream;

import iaik.asn1.ObjectID;
import iaik.x509.RevokedCertificate;
import iaik.x509.V3Extension;
import iaik.x509.X509Extensions;
import iaik.x509.extensions.CRLDistPointsSyntax;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.DeltaCRLIndicator;
import iaik.x509.extensions.FreshestCRL;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents an X509 CRL.
 */
public class ASC_X509CRL {

	/**
	 * CRL Information
	 */
	private byte[] m_byteCRL = null;
	/**
	 * This default is always overwritten by the constructor.
	 */
	private int m_iVersion = 2;
	/**
	 * Stays null when the CRL has no CRLNumber extension. getVersion depends on this.
	 */
	private BigInteger m_biCRLNo = null;
	private Principal m_objIssuerDN = null;
	private Date m_objThisUpdate = null;
	private Date m_objNextUpdate = null;
	private X509Extensions m_objX509Extensions = null;
	/**
	 * Replaced wholesale by setRevokedCertificatesInfo, which may pass in null.
	 */
	private Hashtable m_htRevokedCertificateTable = new Hashtable();

	/**
	 * Constructor
	 */
	protected ASC_X509CRL(byte[] a_byteCRL, int a_iVersion, Principal a_objIssuerDN,
			Date a_objThisUpdate, Date a_objNextUpdate,
			X509Extensions a_objX509Extensions) throws Exception {
		m_byteCRL = a_byteCRL;
		m_iVersion = a_iVersion;
		m_objIssuerDN = a_objIssuerDN;
		m_objThisUpdate = a_objThisUpdate;
		m_objNextUpdate = a_objNextUpdate;
		m_objX509Extensions = a_objX509Extensions;

		if (a_objX509Extensions != null) {
			CRLNumber obj_crlNumber = (CRLNumber) m_objX509Extensions
					.getExtension(CRLNumber.oid);

			if (obj_crlNumber != null)
				m_biCRLNo = obj_crlNumber.getCRLNumber();
		}
		return;
	}

	/**
	 * Sets the revoked certificates information of this CRL
	 */
	public void setRevokedCertificatesInfo(Hashtable a_htRevokedCertificatesTable) {
		m_htRevokedCertificateTable = a_htRevokedCertificatesTable;
	}

	/**
	 * Gets the revoked certificates information of this CRL
	 */
	public Hashtable getRevokedCertificatesInfo() {
		return m_htRevokedCertificateTable;
	}

	/**
	 * Check whether the given certificate serial number is revoked
	 */
	public RevokedCertificate containsCertificate(BigInteger a_objSerialNo) {
		// Keys are whatever the table was filled with. ASC_X509CRLContentsLoader stores BigInteger
		// serials, so a lookup by any other key type finds nothing.
		return (RevokedCertificate) m_htRevokedCertificateTable
				.get(a_objSerialNo);
	}

	/**
	 * Gives all the revoked serial numbers present in this CRL
	 */
	public Enumeration getRevokedSerialNumbers() {
		return m_htRevokedCertificateTable.keys();
	}

	/**
	 * Gives all the revoked certificate entries present in this CRL
	 */
	public Enumeration getRevokedCertificates() {
		return m_htRevokedCertificateTable.elements();
	}

	/**
	 * Gives the X509 extension of this CRL with the given OID
	 */
	public V3Extension getExtension(ObjectID a_objOID) throws Exception {
		if (m_objX509Extensions == null)
			return null;
		return m_objX509Extensions.getExtension(a_objOID);
	}

	/**
	 * Gives X509 extensions of this CRL
	 */
	public X509Extensions getExtensions() throws Exception {
		return m_objX509Extensions;
	}

	/**
	 * Gives the encoded CRL
	 */
	public byte[] getEncoded() {
		return m_byteCRL;
	}

	/**
	 * Gives version of CRL
	 */
	public int getVersion() {
		// Maps the raw version from the stream. 1 with a CRL number gives 2, 1 without one gives
		// 0, -1 gives 1, and any other value is returned as is.
		if (m_iVersion == 1 && m_biCRLNo != null)
			return 2;

		else if (m_iVersion == 1 && m_biCRLNo == null)
			return 0;

		else if (m_iVersion == -1)
			return 1;

		return m_iVersion;
	}

	/**
	 * Gives Issuer of CRL
	 */
	public Principal getIssuerDN() {
		return m_objIssuerDN;
	}

	/**
	 * Gives thisUpdate date of CRL
	 */
	public Date getThisUpdate() {
		return m_objThisUpdate;
	}

	/**
	 * Gives nextUpdate date of CRL
	 */
	public Date getNextUpdate() {
		return m_objNextUpdate;
	}

	/**
	 * Gives CRL number of CRL
	 */
	public BigInteger getCRLNo() {
		return m_biCRLNo;
	}

	/**
	 * Identifies this CRL as a Delta CRL for the Base CRL identified by the
	 * return value of getBaseCRLNo in this class.
	 */
	public boolean isDeltaCRL() throws Exception {
		// A DeltaCRLIndicator that is present but not critical raises an exception rather than
		// marking the CRL as a base CRL.
		DeltaCRLIndicator obj_dCrlIndicator = (DeltaCRLIndicator) getExtension(DeltaCRLIndicator.oid);

		if (obj_dCrlIndicator != null) {
			if (obj_dCrlIndicator.isCritical())
				return true;

			throw new Exception("DeltaCRLIndicator extension not marked critical");
		}

		return false;
	}

	/**
	 * Gives the Base CRL number if this CRL is a Delta CRL, otherwise null.
	 */
	public BigInteger getBaseCRLNo() throws Exception {
		// Inherits the exception from isDeltaCRL for a non-critical indicator.
		if (isDeltaCRL())
			return ((DeltaCRLIndicator) getExtension(DeltaCRLIndicator.oid))
					.getBaseCRLNumber();

		return null;
	}

	/**
	 * Gives the Delta CRL locations from the FreshestCRL extension, or null
	 * if it is not present.
	 */
	public CRLDistPointsSyntax getDeltaCRLLocations() throws Exception {
		FreshestCRL obj_freshestCrlExt = (FreshestCRL) getExtension(FreshestCRL.oid);

		if (obj_freshestCrlExt != null) {
			// This is the reverse of the delta rule: a FreshestCRL extension marked critical is
			// rejected.
			if (!obj_freshestCrlExt.isCritical())
				return obj_freshestCrlExt;

			throw new Exception("FreshestCRL extension marked critical");
		}

		return null;
	}

	/**
	 * Writes this CRL to the output stream
	 */
	public void write(OutputStream a_objOurputStream) throws IOException {
		// Writes the stored encoded bytes unchanged.
		a_objOurputStream.write(m_byteCRL);
	}
}
