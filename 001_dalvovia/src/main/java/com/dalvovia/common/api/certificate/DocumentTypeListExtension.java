package com.dalvovia.common.api.certificate;

import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;

/**
 * The ICAO Document Type List extension of document signer certificates: SEQUENCE { version
 * INTEGER (0), docTypeList SET OF PrintableString }.
 */
public class DocumentTypeListExtension
{
	public static final ObjectID objectID = new ObjectID("2.23.136.1.1.6.2");

	/**
	 * Encodes the document types of a comma separated list (e.g. "P,ID").
	 */
	public static byte[] encode(String a_strDocumentTypes) throws Exception
	{
		ASN1EncodableVector obj_types = new ASN1EncodableVector();
		for (String str_type : a_strDocumentTypes.split(","))
		{
			if (!str_type.trim().isEmpty())
			{
				obj_types.add(new DERPrintableString(str_type.trim()));
			}
		}
		ASN1EncodableVector obj_seq = new ASN1EncodableVector();
		obj_seq.add(new ASN1Integer(0));
		obj_seq.add(new DERSet(obj_types));
		return new DERSequence(obj_seq).getEncoded("DER");
	}
}
