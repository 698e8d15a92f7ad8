package com.dalvovia.adss.client.api.gosign.protocol;

/**
 * The Class Signature.
 */
public class Signature {

	/** The id. */
	private String id;

	/** The type. */
	private String type;

	/** The hashing algorithm. */
	private String hashingAlgorithm;

	/** The hash value. */
	private byte[] hashValue;

	/** The signature value. */
	private byte[] signatureValue;

	/** Base64 encoded signature value. */
	private String base64SignatureValue;

	/**
	 * Sets the id.
	 * 
	 * @param a_strId
	 *            - ID
	 */
	public void setId(String a_strId) {
		// The id is a plain field with no checks. Null and duplicates across instances are
		// allowed.
		this.id = a_strId;
	}

	/**
	 * Sets the type.
	 * 
	 * @param a_strType
	 *            - Type
	 */
	public void setType(String a_strType) {
		this.type = a_strType;
	}

	/**
	 * Adds the hash info including hashing algoritm..
	 * 
	 * @param a_strHashingAlgorithm
	 *            - Hashing algorithm name
	 * @param a_byteArrHash
	 *            - Hash
	 */
	public void addHashInfo(String a_strHashingAlgorithm, byte[] a_byteArrHash) {
		// Overwrites both the algorithm and the hash. Calling it again replaces them rather than
		// adding a second entry.
		this.hashingAlgorithm = a_strHashingAlgorithm;
		this.hashValue = a_byteArrHash;
	}

	/**
	 * Adds the hash info without hashing algoritm.
	 * 
	 * @param a_byteArrHash
	 *            - Hash
	 */
	public void addHashInfo(byte[] a_byteArrHash) {
		// Replaces only the hash. Any algorithm set earlier through the two-argument overload is
		// kept, not cleared.
		this.hashValue = a_byteArrHash;
	}

	/**
	 * Sets the signature value.
	 * 
	 * @param a_byteArrSignature
	 *            (byte[]) - Signature value
	 */
	public void setSignatureValue(byte[] a_byteArrSignature) {
		// The byte and Base64 signature values are independent. Setting one never updates the
		// other.
		this.signatureValue = a_byteArrSignature;
	}

	/**
	 * Get ID.
	 * 
	 * @return (String) - ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * Get type of this signingdocument item.
	 * 
	 * @return (String) - Type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Get hashing algorithm name.
	 * 
	 * @return (String) - Hashing algorithm
	 */
	public String getHashingAlgorithm() {
		return hashingAlgorithm;
	}

	/**
	 * Get hash value.
	 * 
	 * @return (byte[]) - Hash value
	 */
	public byte[] getHashValue() {
		return hashValue;
	}

	/**
	 * Get signature value.
	 * 
	 * @return (byte[]) - Signature value
	 */
	public byte[] getSignatureValue() {
		return signatureValue;
	}

	/**
	 * Get base64 encoded signature.
	 * 
	 * @return (String) - Base64Encoded signature
	 */
	public String getBase64SignatureValue() {
		return base64SignatureValue;
	}

	/**
	 * Set Base64 Signature value.
	 * 
	 * @param a_strBase64SignatureValue
	 *            (String) - Base64 signature value
	 */
	public void setBase64SignatureValue(String a_strBase64SignatureValue) {
		// Stored as given. No Base64 check is made, and signatureValue is not changed.
		this.base64SignatureValue = a_strBase64SignatureValue;
	}
}
