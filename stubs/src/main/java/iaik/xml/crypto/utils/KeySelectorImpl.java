// A working replacement for the IAIK XSECT key selector, written for this project on the JDK XML signature API.
package iaik.xml.crypto.utils;

import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.X509Data;

/**
 * Selects the verification key from the signature's KeyInfo: the first certificate of an X509Data,
 * or a KeyValue, whose key fits the signature method.
 */
public class KeySelectorImpl extends KeySelector
{
	public KeySelectorImpl()
	{
	}

	public KeySelectorResult select(KeyInfo a_objKeyInfo, Purpose a_objPurpose, AlgorithmMethod a_objMethod, XMLCryptoContext a_objContext)
			throws KeySelectorException
	{
		if (a_objKeyInfo == null)
		{
			throw new KeySelectorException("No KeyInfo in the signature");
		}
		for (Object o : a_objKeyInfo.getContent())
		{
			if (o instanceof X509Data)
			{
				for (Object x : ((X509Data) o).getContent())
				{
					if (x instanceof X509Certificate && fits(a_objMethod, ((X509Certificate) x).getPublicKey()))
					{
						return result(((X509Certificate) x).getPublicKey());
					}
				}
			}
			else if (o instanceof KeyValue)
			{
				try
				{
					PublicKey key = ((KeyValue) o).getPublicKey();
					if (fits(a_objMethod, key))
					{
						return result(key);
					}
				}
				catch (java.security.KeyException ex)
				{
					throw new KeySelectorException(ex);
				}
			}
		}
		throw new KeySelectorException("No key in KeyInfo fits the signature method");
	}

	private static boolean fits(AlgorithmMethod a_objMethod, PublicKey a_key)
	{
		if (a_objMethod == null)
		{
			return true;
		}
		String uri = a_objMethod.getAlgorithm().toLowerCase();
		String alg = a_key.getAlgorithm();
		if (uri.contains("ecdsa"))
		{
			return alg.equalsIgnoreCase("EC") || alg.equalsIgnoreCase("ECDSA");
		}
		if (uri.contains("rsa"))
		{
			return alg.equalsIgnoreCase("RSA");
		}
		if (uri.contains("dsa"))
		{
			return alg.equalsIgnoreCase("DSA");
		}
		return true;
	}

	private static KeySelectorResult result(final Key a_key)
	{
		return new KeySelectorResult()
		{
			public Key getKey()
			{
				return a_key;
			}
		};
	}
}
