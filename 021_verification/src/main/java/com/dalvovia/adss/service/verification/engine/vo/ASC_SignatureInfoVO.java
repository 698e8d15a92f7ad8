package com.dalvovia.adss.service.verification.engine.vo;

/**
 * Holds signature information.
 */
public class ASC_SignatureInfoVO {
	/**
	 * Defaults to "CMS", so a caller that never sets a type still gets a non-null value. Passing
	 * null to setSignatureType removes that default.
	 */
	private String m_strSignatureType = "CMS";
	private byte[] m_byteArrSignature;
	/**
	 * Content and content hash are separate fields. Nothing here checks that the hash matches the
	 * content or the hash algorithm.
	 */
	private byte[] m_byteArrContent;
	private byte[] m_byteArrContentHash;
    private String m_strSigId;
    private String m_strHashAlgo;

    /**
	 * Empty constructor.
	 **/
	public ASC_SignatureInfoVO() {
    }

    /**
	 * Sets signature bytes.
	 * @param a_byteArrSignatureBytes 
	 **/
	public void setSignature(byte[] a_byteArrSignatureBytes) {
		// Keeps the caller's array, so later changes to it show through getSignature.
		m_byteArrSignature = a_byteArrSignatureBytes;
    }

    /**
	 * Gets Signature value for Sign & Verify, input as byte array
	 * @return byte[]
	 **/
    public byte[] getSignature() {
		return m_byteArrSignature;
	}

    /**
	 * Sets content bytes.
	 * @param a_byteArrContentBytes byte[] 
	 **/
	public void setContent(byte[] a_byteArrContentBytes) {
		m_byteArrContent = a_byteArrContentBytes;
	}

    /**
	 * Gets Associated Original content in byte array
	 * @return byte[]
	 **/
	public byte[] getContent() {
		return m_byteArrContent;
	}

    /**
     * Sets hash bytes of content.
     * @param a_byteArrHash 
     */
    public void setContentHash(byte[] a_byteArrHash){
      m_byteArrContentHash = a_byteArrHash;
    }
    

    /**
     * Gets Associated Original content Hash in byte array
     * @return byte[]
     **/
    public byte[] getContentHash() {
      return m_byteArrContentHash;
    }

    /**
	 * Sets signature id.
	 * @param a_strSigId signature id
	 **/
    public void setSigId(String a_strSigId){
        m_strSigId = a_strSigId;
    }

    /**
	 * Gets Signature id.
	 */
    public String getSigId(){
        return m_strSigId;
    }

	/**
	 * Sets hash algorithm.
	 * @param a_strHashAlgo
	 */
	public void setHashAlgo(String a_strHashAlgo) {
		m_strHashAlgo = a_strHashAlgo;
	}

	/**
	 * Gets hash algorithm.
	 */
	public String getHashAlgo() {
		return m_strHashAlgo;
	}

	/**
	 * Gets Signature Type, "CMS" by default.
	 * @return String
	 **/
	public String getSignatureType(){
		return m_strSignatureType;
	}

	/**
	 * Sets signature type.
	 * @param a_strSignatureType
	*/
	public void setSignatureType(String a_strSignatureType){
		m_strSignatureType = a_strSignatureType;
	}
}
