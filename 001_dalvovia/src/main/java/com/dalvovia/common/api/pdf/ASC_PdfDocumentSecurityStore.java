package com.dalvovia.common.api.pdf;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfWriter;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The Document Security Store (/DSS, PAdES-LTV) of a PDF document: certificates, CRLs and OCSP
 * responses, each stored once, and per signature a VRI entry naming those that validate it. It is
 * written into the document by {@link #addTo(PdfStamper)} through the stamper's public API.
 */
public class ASC_PdfDocumentSecurityStore
{
	private List<byte[]>		m_listCerts			= new ArrayList<byte[]>();
	private List<byte[]>		m_listCrls			= new ArrayList<byte[]>();
	private List<byte[]>		m_listOcsps			= new ArrayList<byte[]>();
	private List<byte[]>		m_listSignatures	= new ArrayList<byte[]>();
	private List<int[][]>		m_listSigRefs		= new ArrayList<int[][]>();

	private static int register(List<byte[]> a_list, byte[] a_byteArrData)
	{
		for (int i = 0; i < a_list.size(); i++)
		{
			if (java.util.Arrays.equals(a_list.get(i), a_byteArrData))
			{
				return i;
			}
		}
		a_list.add(a_byteArrData);
		return a_list.size() - 1;
	}

	/**
	 * @return index of the certificate in the store
	 */
	public int registerCertificate(byte[] a_byteArrCert)
	{
		return register(m_listCerts, a_byteArrCert);
	}

	public int registerCrl(byte[] a_byteArrCrl)
	{
		return register(m_listCrls, a_byteArrCrl);
	}

	public int registerOcspResp(byte[] a_byteArrOcsp)
	{
		return register(m_listOcsps, a_byteArrOcsp);
	}

	/**
	 * Registers a signature (the PKCS#7 of its /Contents) with the indexes of its validation data;
	 * null arrays name none.
	 */
	public void registerSignature(byte[] a_byteArrSignature, int[] a_iCerts, int[] a_iOcsps, int[] a_iCrls)
	{
		m_listSignatures.add(a_byteArrSignature);
		m_listSigRefs.add(new int[][] { a_iCerts, a_iOcsps, a_iCrls });
	}

	private static PdfIndirectReference[] addStreams(PdfWriter a_objWriter, List<byte[]> a_list) throws Exception
	{
		PdfIndirectReference[] arr_refs = new PdfIndirectReference[a_list.size()];
		for (int i = 0; i < a_list.size(); i++)
		{
			PdfStream obj_stream = new PdfStream(a_list.get(i));
			obj_stream.flateCompress();
			arr_refs[i] = a_objWriter.addToBody(obj_stream, false).getIndirectReference();
		}
		return arr_refs;
	}

	private static PdfArray toArray(PdfIndirectReference[] a_arrRefs, int[] a_iIndexes)
	{
		PdfArray obj_array = new PdfArray();
		for (int i = 0; i < a_arrRefs.length; i++)
		{
			if (a_iIndexes == null)
			{
				obj_array.add(a_arrRefs[i]);
			}
		}
		for (int i = 0; a_iIndexes != null && i < a_iIndexes.length; i++)
		{
			obj_array.add(a_arrRefs[a_iIndexes[i]]);
		}
		return obj_array;
	}

	/**
	 * Writes the store into the document's catalog as /DSS. The stamper must be in append mode.
	 */
	public void addTo(PdfStamper a_objStamper) throws Exception
	{
		PdfWriter obj_writer = a_objStamper.getWriter();
		PdfIndirectReference[] arr_certs = addStreams(obj_writer, m_listCerts);
		PdfIndirectReference[] arr_crls = addStreams(obj_writer, m_listCrls);
		PdfIndirectReference[] arr_ocsps = addStreams(obj_writer, m_listOcsps);

		PdfDictionary obj_dss = new PdfDictionary();
		PdfDictionary obj_vri = new PdfDictionary();
		for (int i = 0; i < m_listSignatures.size(); i++)
		{
			int[][] arr_refs = m_listSigRefs.get(i);
			PdfDictionary obj_sigVri = new PdfDictionary();
			if (arr_refs[0] != null) obj_sigVri.put(new PdfName("Cert"), obj_writer.addToBody(toArray(arr_certs, arr_refs[0]), false).getIndirectReference());
			if (arr_refs[1] != null) obj_sigVri.put(new PdfName("OCSP"), obj_writer.addToBody(toArray(arr_ocsps, arr_refs[1]), false).getIndirectReference());
			if (arr_refs[2] != null) obj_sigVri.put(new PdfName("CRL"), obj_writer.addToBody(toArray(arr_crls, arr_refs[2]), false).getIndirectReference());
			byte[] byte_hash = MessageDigest.getInstance("SHA-1").digest(m_listSignatures.get(i));
			StringBuilder obj_key = new StringBuilder();
			for (int j = 0; j < byte_hash.length; j++)
			{
				obj_key.append(String.format("%02X", byte_hash[j] & 0xff));
			}
			obj_vri.put(new PdfName(obj_key.toString()), obj_writer.addToBody(obj_sigVri, false).getIndirectReference());
		}
		obj_dss.put(new PdfName("VRI"), obj_writer.addToBody(obj_vri, false).getIndirectReference());
		if (arr_certs.length > 0) obj_dss.put(new PdfName("Certs"), obj_writer.addToBody(toArray(arr_certs, null), false).getIndirectReference());
		if (arr_ocsps.length > 0) obj_dss.put(new PdfName("OCSPs"), obj_writer.addToBody(toArray(arr_ocsps, null), false).getIndirectReference());
		if (arr_crls.length > 0) obj_dss.put(new PdfName("CRLs"), obj_writer.addToBody(toArray(arr_crls, null), false).getIndirectReference());

		PdfDictionary obj_catalog = a_objStamper.getReader().getCatalog();
		obj_catalog.put(new PdfName("DSS"), obj_writer.addToBody(obj_dss, false).getIndirectReference());
		// The catalog is written again under its own object number, as a new revision of it.
		obj_writer.addToBody(obj_catalog, (PdfIndirectReference) a_objStamper.getReader().getTrailer().get(PdfName.ROOT));
	}
}
