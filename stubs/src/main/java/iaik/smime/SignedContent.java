/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

/**
 * S/MIME signed content: the content of the data handler signed by the signers added, either
 * enveloped in an application/pkcs7-mime body (implicit) or clear signed as multipart/signed.
 * The message is made by BouncyCastle's S/MIME generator when it is first needed. It is a
 * multipart for JavaMail, written by this class itself (the handlers iaik.smime.signed_content and
 * iaik.smime.encrypted_content the project maps the S/MIME types to call writeTo).
 */
public class SignedContent extends MimeMultipart {

	private final boolean m_bImplicit;
	private DataHandler m_objContent;
	private final List<X509Certificate> m_listCerts = new ArrayList<X509Certificate>();
	private final List<Object[]> m_listSigners = new ArrayList<Object[]>();
	private MimeMultipart m_objSigned;
	private MimeBodyPart m_objEnveloped;

	/** @param a_bImplicit true: the content is enveloped in the signature (application/pkcs7-mime) */
	public SignedContent(boolean a_bImplicit) {
		m_bImplicit = a_bImplicit;
	}

	public void setDataHandler(DataHandler a_objContent) {
		m_objContent = a_objContent;
	}

	public void setCertificates(X509Certificate[] a_arrCerts) {
		m_listCerts.clear();
		m_listCerts.addAll(Arrays.asList(a_arrCerts));
	}

	public void addSigner(PrivateKey a_objKey, X509Certificate a_objCert, AlgorithmID a_objDigestAlgorithm, AlgorithmID a_objSignatureAlgorithm) {
		m_listSigners.add(new Object[] { a_objKey, a_objCert, a_objDigestAlgorithm, a_objSignatureAlgorithm });
	}

	private synchronized void build() throws MessagingException {
		if (m_objSigned != null || m_objEnveloped != null)
			return;
		try {
			SMIMESignedGenerator g = new SMIMESignedGenerator();
			for (Object[] s : m_listSigners) {
				PrivateKey key = (PrivateKey) s[0];
				AlgorithmID sig = (AlgorithmID) s[3];
				String name = sig != null && sig.getImplementationName().toUpperCase().contains("WITH") ? sig.getImplementationName()
						: ((AlgorithmID) s[2]).getName().replace("-", "") + "with" + (key.getAlgorithm().toUpperCase().startsWith("EC") ? "ECDSA" : key.getAlgorithm());
				g.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build(name, key, (X509Certificate) s[1]));
			}
			g.addCertificates(new JcaCertStore(m_listCerts));
			MimeBodyPart content = new MimeBodyPart();
			content.setDataHandler(m_objContent);
			if (m_bImplicit)
				m_objEnveloped = g.generateEncapsulated(content);
			else
				m_objSigned = g.generate(content);
		} catch (MessagingException e) {
			throw e;
		} catch (Exception e) {
			throw new MessagingException("Cannot create S/MIME signature: " + e.getMessage(), e);
		}
	}

	public synchronized String getContentType() {
		try {
			build();
			contentType = m_bImplicit ? m_objEnveloped.getContentType() : m_objSigned.getContentType();
		} catch (MessagingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return contentType;
	}

	/** The parts are those of the signed message; nothing to update. */
	protected synchronized void updateHeaders() {
	}

	/** Sets the headers an S/MIME message of this kind needs. */
	public void setHeaders(MimeMessage a_objMessage) throws MessagingException {
		build();
		if (m_bImplicit) {
			a_objMessage.setHeader("Content-Disposition", "attachment; filename=\"smime.p7m\"");
			a_objMessage.setHeader("Content-Transfer-Encoding", "base64");
		}
	}

	/** Writes the body: the DER encoded signature (implicit) or the multipart/signed parts. */
	public synchronized void writeTo(OutputStream a_objOut) throws IOException, MessagingException {
		build();
		if (m_bImplicit) {
			Object o = m_objEnveloped.getDataHandler().getContent();
			if (!(o instanceof org.bouncycastle.mail.smime.SMIMEStreamingProcessor))
				throw new MessagingException("Unexpected S/MIME content " + o.getClass().getName());
			((org.bouncycastle.mail.smime.SMIMEStreamingProcessor) o).write(a_objOut);
		} else {
			m_objSigned.writeTo(a_objOut);
		}
	}
}
