package com.dalvovia.adss.client.api.gosign.protocol;

import com.dalvovia.adss.client.api.gosign.protocol.util.Util;

/**
 * Holds each of the key bag, public key and PKCS#10 in two forms, raw bytes and Base64 text. The
 * getters prefer the Base64 form.
 */
public class KeyInfo {

	/** The key name. */
	private String keyName;

	/** The m_byte arr key bag. */
	private byte[] m_byteArrKeyBag;
	
	/** Base64 encoded keybag. */
	private String base64KeyBag;
	
	/** The m_byte arr public key. */
	private byte[] m_byteArrPublicKey;
	
	/** Base64 encoded public key. */
	private String base64PublicKey;
	
	/** The m_byte arr pkcs10. */
	private byte[] m_byteArrPKCS10;
	
	/** Base64 encoded pkcs10. */
	private String base64Pkcs10;
	
	/**
	 * Gets the base64 key bag.
	 *
	 * @return the base64 key bag
	 */
	public String getBase64KeyBag() {
		return base64KeyBag;
	}

	/**
	 * Sets the base64 key bag.
	 *
	 * @param base64KeyBag the new base64 key bag
	 */
	public void setBase64KeyBag(String base64KeyBag) {
		this.base64KeyBag = base64KeyBag;
	}

	/**
	 * Gets the base64 public key.
	 *
	 * @return the base64 public key
	 */
	public String getBase64PublicKey() {
		return base64PublicKey;
	}

	/**
	 * Sets the base64 public key.
	 *
	 * @param base64PublicKey the new base64 public key
	 */
	public void setBase64PublicKey(String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	/**
	 * This method will set key name against this key info.
	 * 
	 * @param a_strKeyName Key name
	 */
	public void setKeyName(String a_strKeyName) {
		this.keyName = a_strKeyName;
	}
	
	/**
	 * Set key bag of certificate.
	 * 
	 * @param a_byteArrKeyBag (byte[]) - Key bag
	 */
	public void setKeyBag(byte[] a_byteArrKeyBag) {
		// Setting the bytes does not clear base64KeyBag. If a non-empty Base64 key bag is also
		// set, getKeyBag still returns the decoded Base64 value.
		this.m_byteArrKeyBag = a_byteArrKeyBag;
	}
	
	/**
	 * Set public key for certificate generation.
	 * 
	 * @param a_byteArrPublicKey (byte[]) - Public key
	 */
	public void setPublicKey(byte[] a_byteArrPublicKey) {
		this.m_byteArrPublicKey = a_byteArrPublicKey;
	}
	
	/**
	 * Set pkcs10 for certificate generation.
	 *
	 * @param a_byteArrPKCS10 (byte[]) - PKCS#10 value
	 */
	public void setPKCS10(byte[] a_byteArrPKCS10) {
		this.m_byteArrPKCS10 = a_byteArrPKCS10;
	}
	
	/**
	 * Get key name against this keyinfo.
	 * 
	 * @return (String) - Key name
	 */
	public String getKeyName() {
		return this.keyName;
	}
	
	/**
	 * Get key bag.
	 * 
	 * @return (byte[]) - Key bag 
	 * @throws Exception the exception
	 */
	public byte[] getKeyBag() throws Exception {
		// The Base64 value wins only when it is non-null and non-empty. An empty string falls back
		// to the raw byte array, which may be null. Decoding errors from Util.decode propagate to
		// the caller.
		if(base64KeyBag!=null && base64KeyBag.length()!=0){
			return Util.decode(base64KeyBag);
		}
		return this.m_byteArrKeyBag;
	}
	
	/**
	 * Get public key for certificate generation.
	 * 
	 * @return (byte[]) - Public Key
	 * @throws Exception the exception
	 */
	public byte[] getPublicKey() throws Exception {
		// Same precedence as getKeyBag: a non-empty Base64 public key overrides any bytes set
		// through setPublicKey.
		if(base64PublicKey!=null && base64PublicKey.length()!=0){
			return Util.decode(base64PublicKey);
		}
		return this.m_byteArrPublicKey;
	}
	
	/**
	 * Get PKCS10.
	 *
	 * @return (byte[]) - PKCS#10
	 * @throws Exception the exception
	 */
	public byte[] getPKCS10() throws Exception {
	    // Same precedence again: a non-empty base64Pkcs10 overrides m_byteArrPKCS10.
	    if(base64Pkcs10!=null && base64Pkcs10.length()!=0){
            return Util.decode(base64Pkcs10);
        }
		return this.m_byteArrPKCS10;
	}

    public String getBase64Pkcs10() {
        return base64Pkcs10;
    }

    public void setBase64Pkcs10(String base64Pkcs10) {
        this.base64Pkcs10 = base64Pkcs10;
    }
}
