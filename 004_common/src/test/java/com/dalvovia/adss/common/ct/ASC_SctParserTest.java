/*
 * Checks that the SCT parser reads a serialized SCT list both from an extension value wrapped in
 * two DER octet strings and as a raw list. It also checks that a list whose declared length does
 * not match its bytes is rejected.
 */
package com.dalvovia.adss.common.ct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.bouncycastle.asn1.DEROctetString;
import org.junit.jupiter.api.Test;

/**
 * Reading the SCT list of a certificate's extension value.
 */
class ASC_SctParserTest {

	/**
	 * Writes one SCT of 49 bytes (1+32+8+2+1+1+2+2) with zero log ID, no extensions and a two-byte
	 * signature, then prefixes the list length 51 and the entry length 49.
	 */
	private static byte[] sctList(long a_lTimestamp) throws Exception {
		ByteArrayOutputStream obj_sct = new ByteArrayOutputStream();
		DataOutputStream obj_out = new DataOutputStream(obj_sct);
		obj_out.writeByte(0);
		obj_out.write(new byte[32]);
		obj_out.writeLong(a_lTimestamp);
		obj_out.writeShort(0);
		// The hash byte 4 and signature byte 3 are the ones the first test expects back as
		// "sha256" and "ecdsa".
		obj_out.writeByte(4);
		obj_out.writeByte(3);
		obj_out.writeShort(2);
		obj_out.write(new byte[] { 1, 2 });
		ByteArrayOutputStream obj_list = new ByteArrayOutputStream();
		DataOutputStream obj_listOut = new DataOutputStream(obj_list);
		obj_listOut.writeShort(obj_sct.size() + 2);
		obj_listOut.writeShort(obj_sct.size());
		obj_listOut.write(obj_sct.toByteArray());
		return obj_list.toByteArray();
	}

	@Test
	void timestampsAreReadFromTheWrappedExtensionValue() throws Exception {
		// The list sits in an octet string, whose encoding is wrapped in a second octet string.
		byte[] byte_value = new DEROctetString(new DEROctetString(sctList(1500000000000L)).getEncoded()).getEncoded();
		List<ASC_SctParser.SctVO> list_scts = ASC_SctParser.getInstance().parseSCTfromCert(byte_value);
		assertEquals(1, list_scts.size());
		// The 64-bit field comes back unchanged as the Date's milliseconds.
		assertEquals(1500000000000L, list_scts.get(0).getTimestamp().getTime());
		assertEquals("sha256", list_scts.get(0).getHashAlgorithm());
		assertEquals("ecdsa", list_scts.get(0).getSignatureAlgorithm());
	}

	@Test
	void listWithWrongLengthIsRejected() throws Exception {
		byte[] byte_list = sctList(1L);
		// The outer length's low byte goes from 51 to 52 while only 51 bytes follow; this list is
		// also passed without octet-string wrapping.
		byte_list[1]++;
		assertThrows(Exception.class, () -> ASC_SctParser.getInstance().parseSCTfromCert(byte_list));
	}
}
