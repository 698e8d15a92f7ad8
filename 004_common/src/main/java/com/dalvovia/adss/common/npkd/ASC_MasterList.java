package com.dalvovia.adss.common.npkd;

import com.dalvovia.common.api.util.ASC_Util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x509.Certificate;

import java.util.List;

/**
 * A CSCA master list (ICAO Doc 9303 part 12): CscaMasterList ::= SEQUENCE { version INTEGER,
 * certList SET OF Certificate }.
 */
public class ASC_MasterList {

	/** Content type of a signed CSCA master list: id-icao-cscaMasterList */
	public static final String CSCA_MASTER_LIST_OID = "2.23.136.1.1.2";

	private int m_iVersion;
	private List<String> m_listCertificates;

	/**
	 * @param a_listCertificates the CSCA certificates, each DER in Base64
	 */
	public ASC_MasterList(int a_iVersion, List<String> a_listCertificates) {
		m_iVersion = a_iVersion;
		m_listCertificates = a_listCertificates;
	}

	public byte[] getEncoded() throws Exception {
		ASN1EncodableVector obj_certs = new ASN1EncodableVector();
		for (String str_cert : m_listCertificates) {
			obj_certs.add(Certificate.getInstance(ASC_Util.decode(str_cert)));
		}
		ASN1EncodableVector obj_list = new ASN1EncodableVector();
		obj_list.add(new ASN1Integer(m_iVersion));
		obj_list.add(new DERSet(obj_certs));
		return new DERSequence(obj_list).getEncoded(ASN1Encoding.DER);
	}
}
