// A working replacement for the IAIK XSECT XAdES type DigestAlgAndValue, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.spec.DigestMethodParameterSpec;

import org.w3c.dom.Element;

/**
 * A ds:DigestMethod and ds:DigestValue pair (CertDigest, SigPolicyHash, DigestAlgAndValue).
 */
public class DigestAlgAndValue extends XAdESStructure
{
	DigestAlgAndValue(Element a_elem)
	{
		super(a_elem);
	}

	public DigestMethod getDigestMethod()
	{
		final String strAlgorithm = child("DigestMethod").getAttributeNS(null, "Algorithm");
		return new DigestMethod()
		{
			public String getAlgorithm()
			{
				return strAlgorithm;
			}

			public java.security.spec.AlgorithmParameterSpec getParameterSpec()
			{
				return (DigestMethodParameterSpec) null;
			}

			public boolean isFeatureSupported(String a_strFeature)
			{
				return false;
			}
		};
	}

	public byte[] getDigestValue()
	{
		return decode(childText("DigestValue"));
	}
}
