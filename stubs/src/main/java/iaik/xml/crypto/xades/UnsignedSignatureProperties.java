// A working replacement for the IAIK XSECT XAdES type UnsignedSignatureProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The unsigned properties added to a signature after it was made (T, C, X, X-L, A forms).
 */
public class UnsignedSignatureProperties extends XAdESStructure
{
	UnsignedSignatureProperties(Element a_elem)
	{
		super(a_elem);
	}

	public List getSignatureTimeStamps()
	{
		return wrapAll(children(getElement(), "SignatureTimeStamp"), SignatureTimeStamp::new);
	}

	public CompleteCertificateRefs getCompleteCertificateRefs()
	{
		return wrap(child("CompleteCertificateRefs"), CompleteCertificateRefs::new);
	}

	public CompleteRevocationRefs getCompleteRevocationRefs()
	{
		return wrap(child("CompleteRevocationRefs"), CompleteRevocationRefs::new);
	}

	/** SigAndRefsTimeStamp and RefsOnlyTimeStamp entries, in document order. */
	public List getRefsTimeStamps()
	{
		List list = new ArrayList();
		for (Element e : children(getElement(), null))
		{
			if (is(e, "SigAndRefsTimeStamp"))
			{
				list.add(wrap(e, SigAndRefsTimeStamp::new));
			}
			else if (is(e, "RefsOnlyTimeStamp"))
			{
				list.add(wrap(e, RefsOnlyTimeStamp::new));
			}
		}
		return list;
	}

	public CertificateValues getCertificateValues()
	{
		return wrap(child("CertificateValues"), CertificateValues::new);
	}

	public RevocationValues getRevocationValues()
	{
		return wrap(child("RevocationValues"), RevocationValues::new);
	}

	public List getArchiveTimeStamps()
	{
		return wrapAll(children(getElement(), "ArchiveTimeStamp"), ArchiveTimeStamp::new);
	}
}
