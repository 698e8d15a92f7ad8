package com.dalvovia.common.api.signature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.common.api.pdf.ASC_FormFieldSetter;
import com.dalvovia.common.api.pdf.ASC_PdfEmptySignature;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.ASC_PdfSignature;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.pdf.form.ASC_CheckBoxInteractive;
import com.dalvovia.common.api.pdf.form.ASC_ComboBox;
import com.dalvovia.common.api.pdf.form.ASC_List;
import com.dalvovia.common.api.pdf.form.ASC_ListInteractive;
import com.dalvovia.common.api.pdf.form.ASC_RadioButtonInteractive;
import com.dalvovia.common.api.pdf.form.ASC_TextArea;
import com.dalvovia.common.api.pdf.form.ASC_TextField;
import com.dalvovia.common.api.pdf.form.ASC_TextFieldInteractive;
import com.dalvovia.common.api.pdf.form.validation.ASC_FormValidation;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureInfo;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.dalvovia.common.api.pdf.vo.ASC_FilledSignatureFieldVO;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfAction;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RadioCheckField;
import com.lowagie.text.pdf.TextField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * Signs and verifies CMS, PDF and XML signatures through the library's own signers, with a key and
 * a self-signed certificate the test makes.
 */
public class ASC_SignatureJobsTest
{
	private static KeyPair			s_objKeyPair;
	private static X509Certificate	s_objCert;

	@BeforeAll
	static void createCredentials() throws Exception
	{
		KeyPairGenerator obj_kpg = KeyPairGenerator.getInstance("RSA");
		obj_kpg.initialize(2048);
		s_objKeyPair = obj_kpg.generateKeyPair();
		X500Name obj_name = new X500Name("CN=Test Signer,O=Test");
		Date obj_now = new Date();
		s_objCert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.ONE,
				new Date(obj_now.getTime() - 60000), new Date(obj_now.getTime() + 86400000L), obj_name, s_objKeyPair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(s_objKeyPair.getPrivate())));
	}

	private static byte[] signRaw(byte[] a_byteArrData) throws Exception
	{
		Signature obj_sig = Signature.getInstance("SHA256withRSA");
		obj_sig.initSign(s_objKeyPair.getPrivate());
		obj_sig.update(a_byteArrData);
		return obj_sig.sign();
	}

	/**
	 * Builds a CMS signature in the library's two steps; the content is a hash when a_bDigest.
	 */
	private static byte[] createCms(byte[] a_byteArrData, boolean a_bDigest, String a_strMode) throws Exception
	{
		ASC_CmsSignature obj_cms = new ASC_CmsSignature(a_byteArrData);
		obj_cms.setDigestAlgorithm("SHA256");
		obj_cms.setDigestComputed(a_bDigest);
		obj_cms.setSignatureMode(a_strMode);
		obj_cms.setSignerCertificate(s_objCert);
		obj_cms.setSignerCertificateChain(new X509Certificate[] { s_objCert });
		return obj_cms.getSignature(signRaw(obj_cms.getToBeSignedData()));
	}

	private static boolean verifyCms(CMSSignedData a_objSignedData) throws Exception
	{
		SignerInformation obj_signer = a_objSignedData.getSignerInfos().getSigners().iterator().next();
		return obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(s_objCert));
	}

	@Test
	void cmsSignatureSignsAndVerifies() throws Exception
	{
		byte[] byte_content = "content to sign".getBytes("UTF-8");
		CMSSignedData obj_enveloping = new CMSSignedData(createCms(byte_content, false, "ENVELOPING"));
		assertTrue(verifyCms(obj_enveloping));
		assertEquals("content to sign", new String((byte[]) obj_enveloping.getSignedContent().getContent(), "UTF-8"));

		// a detached signature verifies only against the content it was made over
		byte[] byte_detached = createCms(byte_content, false, "DETACHED");
		assertTrue(verifyCms(new CMSSignedData(new CMSProcessableByteArray(byte_content), byte_detached)));
		assertThrows(Exception.class, () -> verifyCms(new CMSSignedData(new CMSProcessableByteArray("other".getBytes()), byte_detached)));
	}

	/**
	 * Without a certificate chain set, the signature carries the signer's certificate; its signing
	 * time is a UTCTime, as CMS has it for the years 1950 to 2049.
	 */
	@Test
	void cmsSignatureWithoutChainCarriesSignerCertificate() throws Exception
	{
		ASC_CmsSignature obj_cms = new ASC_CmsSignature("content to sign".getBytes("UTF-8"));
		obj_cms.setSignatureMode("ENVELOPING");
		obj_cms.setSignerCertificate(s_objCert);
		CMSSignedData obj_signed = new CMSSignedData(obj_cms.getSignature(signRaw(obj_cms.getToBeSignedData())));
		assertTrue(verifyCms(obj_signed));
		assertEquals(1, obj_signed.getCertificates().getMatches(null).size());
		SignerInformation obj_signer = obj_signed.getSignerInfos().getSigners().iterator().next();
		assertTrue(obj_signer.getSignedAttributes().get(CMSAttributes.signingTime).getAttrValues().getObjectAt(0) instanceof ASN1UTCTime);
	}

	@Test
	void pdfSignatureIsHashedEmbeddedAndReadBack() throws Exception
	{
		ASC_PdfSigner obj_signer = new ASC_PdfSigner(createPdf());
		obj_signer.setSignerCertificate(s_objCert);
		obj_signer.setSignatureMode("DETACHED");
		obj_signer.setHashAlgorithm("SHA-256");
		obj_signer.setSigningReason("Approval", false);
		byte[] byte_hash = obj_signer.getHash();
		obj_signer.embedSignature(createCms(byte_hash, true, "DETACHED"));

		// read back through the parser; the signature covers the dictionary's byte range
		byte[] byte_signed = obj_signer.getSignedDocument();
		ASC_FilledSignatureFieldVO[] arr_fields = new ASC_PdfParser(byte_signed).getFilledSignatureFields();
		assertEquals(1, arr_fields.length);
		assertEquals("Approval", arr_fields[0].getSigningReason());
		assertEquals(s_objCert, arr_fields[0].getSigningCertificate());
		PdfDictionary obj_sigDic = new PdfReader(byte_signed).getAcroFields().getSignatureDictionary(arr_fields[0].getName());
		ByteArrayOutputStream obj_range = new ByteArrayOutputStream();
		for (int i = 0; i < 4; i += 2)
		{
			obj_range.write(byte_signed, obj_sigDic.getAsArray(PdfName.BYTERANGE).getAsNumber(i).intValue(),
					obj_sigDic.getAsArray(PdfName.BYTERANGE).getAsNumber(i + 1).intValue());
		}
		assertTrue(verifyCms(new CMSSignedData(new CMSProcessableByteArray(obj_range.toByteArray()), arr_fields[0].getSignature())));
	}

	/**
	 * Without the digest setter, a PDF signature is made over a SHA-256 digest and verifies.
	 */
	@Test
	void pdfSignatureDefaultsToSha256() throws Exception
	{
		Security.addProvider(new BouncyCastleProvider());
		ASC_PdfSignature obj_signature = new ASC_PdfSignature("content to sign".getBytes("UTF-8"), s_objKeyPair.getPrivate(),
				new X509Certificate[] { s_objCert });
		obj_signature.generate();
		CMSSignedData obj_signed = new CMSSignedData(obj_signature.getSignature());
		assertEquals(CMSSignedDataGenerator.DIGEST_SHA256, obj_signed.getSignerInfos().getSigners().iterator().next().getDigestAlgOID());
		assertTrue(verifyCms(obj_signed));
	}

	@Test
	void xmlSignaturesSignAndVerify() throws Exception
	{
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		obj_dbf.setNamespaceAware(true);
		byte[] byte_xml = "<Order><Item>book</Item></Order>".getBytes("UTF-8");

		// enveloping signature made and checked by the signing manager
		ASC_XMLSigningManager obj_manager = new ASC_XMLSigningManager(obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(byte_xml)), "object");
		obj_manager.sign(s_objKeyPair.getPrivate(), new X509Certificate[] { s_objCert });
		org.w3c.dom.Document obj_signed = obj_manager.getSignedDocument();
		assertEquals("Signature", obj_signed.getDocumentElement().getLocalName());
		assertTrue(new ASC_XMLSigningManager(obj_signed).verify());
		assertEquals(s_objCert, new ASC_XMLSigningManager(obj_signed).getSignerCertificate()[0]);

		// enveloped XAdES signature made in two steps; a changed document no longer verifies
		ASC_XmlSignature obj_xades = new ASC_XmlSignature(byte_xml);
		obj_xades.setSignatureType("XADES");
		obj_xades.setSignerCertificate(s_objCert);
		obj_xades.setCity("Town");
		byte[] byte_signedXml = obj_xades.getSignature(signRaw(obj_xades.getToBeSignedData()));
		org.w3c.dom.Document obj_xadesDoc = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(byte_signedXml));
		Element obj_sigElement = (Element) obj_xadesDoc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
		Element obj_signedProps = (Element) obj_xadesDoc.getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "SignedProperties").item(0);
		obj_signedProps.setIdAttribute("Id", true);
		assertTrue(new XMLSignature(obj_sigElement, "").checkSignatureValue(s_objCert));
		obj_xadesDoc.getElementsByTagName("Item").item(0).setTextContent("car");
		assertTrue(!new XMLSignature(obj_sigElement, "").checkSignatureValue(s_objCert));
	}

	private static byte[] createPdf() throws Exception
	{
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		Document obj_doc = new Document();
		PdfWriter.getInstance(obj_doc, obj_baos);
		obj_doc.open();
		obj_doc.add(new Paragraph("A document to sign"));
		obj_doc.close();
		return obj_baos.toByteArray();
	}

	@Test
	void emptySignatureFieldsInTheRightCornersFitTheirArea() throws Exception
	{
		ASC_PdfEmptySignature obj_empty = new ASC_PdfEmptySignature(createPdf());
		ASC_EmptySignatureFieldVO[] arr_fields = new ASC_EmptySignatureFieldVO[] { new ASC_EmptySignatureFieldVO(), new ASC_EmptySignatureFieldVO() };
		arr_fields[0].setName("TopRight");
		arr_fields[0].setPageNo(1);
		arr_fields[0].setLocation(ASC_PdfEmptySignature.TOP_RIGHT);
		arr_fields[1].setName("BottomRight");
		arr_fields[1].setPageNo(1);
		arr_fields[1].setLocation(ASC_PdfEmptySignature.BOTTOM_RIGHT);
		obj_empty.createEmptyFields(arr_fields);

		AcroFields obj_acroFields = new PdfReader(obj_empty.getOutput()).getAcroFields();
		for (String str_name : new String[] { "TopRight", "BottomRight" })
		{
			// page, llx, lly, urx, ury: a 180 x 90 field at the page's right edge
			float[] arr_position = obj_acroFields.getFieldPositions(str_name);
			assertArrayEquals(new float[] { PageSize.A4.getWidth() - 180, PageSize.A4.getWidth() }, new float[] { arr_position[1], arr_position[3] });
			assertEquals(90, arr_position[4] - arr_position[2]);
			PdfDictionary obj_widget = (PdfDictionary) obj_acroFields.getFieldItem(str_name).widgets.get(0);
			PdfDictionary obj_appearance = (PdfDictionary) PdfReader.getPdfObject(obj_widget.getAsDict(PdfName.AP).get(PdfName.N));
			assertEquals("[0, 0, 180, 90]", obj_appearance.getAsArray(PdfName.BBOX).toString());
		}
	}

	@Test
	void pdfSignatureAppearanceBorderIsNotAFieldsBorder() throws Exception
	{
		String str_xml = "<SignatureAppearance name='a' height='90' width='180'><Fields><Field name='LOGO'>"
				+ "<Position x='0' y='0' width='10' height='10'/><ImageName>logo</ImageName><Border>"
				+ "<BorderPosition x='0' y='0' width='10' height='10'/><Color R='255' G='0' B='0'/></Border></Field></Fields></SignatureAppearance>";
		assertEquals(0, new ASC_PdfSignatureAppearance(str_xml.getBytes("UTF-8")).getSignatureAppearanceSetting().getR());
	}

	@Test
	void pdfSigningReasonMayBePlainOrBase64Text() throws Exception
	{
		ASC_PdfSigner obj_signer = new ASC_PdfSigner(createPdf());
		obj_signer.setSignerCertificate(s_objCert);
		obj_signer.setSignatureMode("DETACHED");
		obj_signer.setHashAlgorithm("SHA-256");
		obj_signer.setSigningReason("Approved by Test");
		obj_signer.setSigningLocation(Base64.getMimeEncoder().encodeToString("Town".getBytes("UTF-8")) + "\r\n");
		obj_signer.embedSignature(createCms(obj_signer.getHash(), true, "DETACHED"));

		ASC_FilledSignatureFieldVO obj_field = new ASC_PdfParser(obj_signer.getSignedDocument()).getFilledSignatureFields()[0];
		assertEquals("Approved by Test", obj_field.getSigningReason());
		assertEquals("Town", obj_field.getSigningLocation());
	}

	@Test
	void pdfFormFieldsAreReadFromARotatedPage() throws Exception
	{
		String str_format = "AFNumber_Format(2, 0, 0, 0, \"$\", true);";
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		Document obj_doc = new Document(PageSize.A4);
		PdfWriter obj_writer = PdfWriter.getInstance(obj_doc, obj_baos);
		obj_doc.open();
		obj_doc.add(new Paragraph("page 1"));
		obj_doc.setPageSize(PageSize.A4.rotate());
		obj_doc.newPage();
		obj_doc.add(new Paragraph("page 2, rotated"));
		// a text field with a 100 x 20 widget and a number format, and a 20 x 10 check box
		PdfFormField obj_amount = PdfFormField.createTextField(obj_writer, false, false, 0);
		obj_amount.setFieldName("amount");
		obj_amount.setAdditionalActions(PdfName.F, PdfAction.javaScript(str_format, obj_writer));
		obj_amount.addKid(new TextField(obj_writer, new Rectangle(100, 100, 200, 120), null).getTextField());
		obj_writer.addAnnotation(obj_amount);
		PdfFormField obj_agree = PdfFormField.createCheckBox(obj_writer);
		obj_agree.setFieldName("agree");
		obj_agree.addKid(new RadioCheckField(obj_writer, new Rectangle(300, 100, 320, 110), null, "Yes").getCheckField());
		obj_writer.addAnnotation(obj_agree);
		PdfFormField obj_choice = PdfFormField.createList(obj_writer, new String[][] { { "a", "Alpha" }, { "b", "Beta" } }, 0);
		obj_choice.setFieldName("choice");
		obj_choice.setWidget(new Rectangle(400, 100, 500, 150), PdfName.I);
		obj_writer.addAnnotation(obj_choice);
		obj_doc.close();

		PdfReader obj_reader = new PdfReader(obj_baos.toByteArray());
		AcroFields obj_acroFields = obj_reader.getAcroFields();
		ASC_TextFieldInteractive obj_text = new ASC_TextFieldInteractive("amount", obj_reader, obj_acroFields.getFieldItem("amount"));
		assertEquals(str_format, obj_text.getFieldFormat());
		assertEquals(str_format, new ASC_FormFieldSetter(obj_baos.toByteArray()).getFieldFormat(obj_acroFields.getFieldItem("amount")));
		// the widgets are stored turned with their page and read back as placed
		assertEquals(100, obj_text.getChildPositionSize(0).getWidth());
		assertEquals(20, new ASC_CheckBoxInteractive("agree", obj_reader, obj_acroFields.getFieldItem("agree")).getChildCheckBoxPositionSize(0).getWidth());
		// a field built from its name alone
		assertFalse(new ASC_TextFieldInteractive("amount", obj_reader).isRequired());
		// the options' export and display values, and a selection joined by commas
		ASC_ListInteractive obj_list = new ASC_ListInteractive("choice", obj_reader, obj_acroFields.getFieldItem("choice"));
		assertArrayEquals(new String[] { "a", "Alpha", "b", "Beta" }, obj_list.getListValues());
		assertEquals("a,b", obj_list.getCommaSeparatedString(new String[] { "a", "b", "" }));
	}

	@Test
	void pdfTickedBoxIsOnWhateverItsOnStateName() throws Exception
	{
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		Document obj_doc = new Document(PageSize.A4);
		PdfWriter obj_writer = PdfWriter.getInstance(obj_doc, obj_baos);
		obj_doc.open();
		obj_doc.add(new Paragraph("form"));
		// a ticked box whose on-state is "Agreed", and one left clear
		RadioCheckField obj_agree = new RadioCheckField(obj_writer, new Rectangle(100, 100, 120, 120), "agree", "Agreed");
		obj_agree.setChecked(true);
		obj_writer.addAnnotation(obj_agree.getCheckField());
		obj_writer.addAnnotation(new RadioCheckField(obj_writer, new Rectangle(200, 100, 220, 120), "other", "Agreed").getCheckField());
		// a radio group with its button "Medium" selected
		PdfFormField obj_size = PdfFormField.createRadioButton(obj_writer, true);
		obj_size.setFieldName("size");
		obj_size.setValueAsName("Medium");
		RadioCheckField obj_medium = new RadioCheckField(obj_writer, new Rectangle(300, 100, 320, 120), null, "Medium");
		obj_medium.setChecked(true);
		obj_size.addKid(obj_medium.getRadioField());
		obj_writer.addAnnotation(obj_size);
		obj_doc.close();

		PdfReader obj_reader = new PdfReader(obj_baos.toByteArray());
		AcroFields obj_acroFields = obj_reader.getAcroFields();
		assertEquals("On", new ASC_CheckBoxInteractive("agree", obj_reader, obj_acroFields.getFieldItem("agree")).getSelectedValue());
		assertEquals("Off", new ASC_CheckBoxInteractive("other", obj_reader, obj_acroFields.getFieldItem("other")).getSelectedValue());
		assertEquals("On", new ASC_RadioButtonInteractive("size", obj_reader, obj_acroFields.getFieldItem("size")).getSelectedValue());
	}

	@Test
	void pdfFormInputIsValidated()
	{
		assertEquals("$###,###.##", ASC_FormValidation.getNumberFormat("AFNumber_Format(2, 0, 0, 0, \"$\", true);")[0]);
		assertTrue(ASC_FormValidation.validateDate("13:05", ASC_FormValidation.getTimeFormat("AFTime_Format(0)")));
		// widgets not yet edited report no change
		assertFalse(new ASC_TextField().isValueChanged());
		assertFalse(new ASC_TextArea().isValueChanged());
		ASC_List obj_list = new ASC_List(new Object[] { "a", "b" });
		assertFalse(obj_list.isValueChanged());
		obj_list.addSelectionInterval(1, 1);
		assertTrue(obj_list.isValueChanged());
	}

	@Test
	void comboBoxWithItemsReportsChangeOnlyOnceEdited()
	{
		ASC_ComboBox obj_comboBox = new ASC_ComboBox(new Object[] { "a", "b" }, new java.util.Vector());
		assertFalse(obj_comboBox.isValueChanged());
		obj_comboBox.setSelectedIndex(1);
		assertTrue(obj_comboBox.isValueChanged());
	}

	@Test
	void pdfSignaturesSortNewestFirst()
	{
		// two signatures of the same time compare equal and keep their order
		ArrayList<ASC_SignatureInfo> lst_infos = new ArrayList<ASC_SignatureInfo>();
		for (long l_time : new long[] { 1000, 3000, 3000, 2000 })
		{
			ASC_SignatureInfo obj_info = new ASC_SignatureInfo();
			obj_info.setSigningTime(new Date(l_time));
			lst_infos.add(obj_info);
		}
		ASC_SignatureInfo obj_second = lst_infos.get(2);
		assertEquals(0, lst_infos.get(1).compareTo(obj_second));
		Collections.sort(lst_infos);
		assertEquals(obj_second, lst_infos.get(1));
		assertEquals(1000, lst_infos.get(3).getSigningTime().getTime());
	}
}
