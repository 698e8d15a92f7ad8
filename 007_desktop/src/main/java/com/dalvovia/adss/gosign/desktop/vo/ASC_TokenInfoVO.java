/*
 * Holds the state of one PKCS#11 token as plain mutable strings: the device and library it was
 * reached through, whether it is connected, and the label, serial number, maker, model and free
 * memory read from its slot. Every field starts null and is filled one at a time through its
 * setter. Nothing is checked or converted, so a reader sees exactly the text each setter was
 * given.
 */
package com.dalvovia.adss.gosign.desktop.vo;

/**
 * Value holder for the state of one PKCS#11 token: its device and library, whether it is
 * connected, and the token information read from the slot.
 */
public class ASC_TokenInfoVO {
	/**
	 * Free text. No code here limits it to a fixed set of values.
	 */
	private String status;
	private String deviceName;
	private String pkcs11Library;
	private String label;
	private String serialNumber;
	private String manufacturerID;
	private String model;
	/**
	 * The two memory amounts are held as text, not numbers, so their unit and format are whatever
	 * the caller passed in.
	 */
	private String freePublicMemory;
	private String freePrivateMemory;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getPkcs11Library() {
		return pkcs11Library;
	}
	public void setPkcs11Library(String pkcs11Library) {
		this.pkcs11Library = pkcs11Library;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getManufacturerID() {
		return manufacturerID;
	}
	public void setManufacturerID(String manufacturerID) {
		this.manufacturerID = manufacturerID;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getFreePublicMemory() {
		return freePublicMemory;
	}
	public void setFreePublicMemory(String freePublicMemory) {
		this.freePublicMemory = freePublicMemory;
	}
	public String getFreePrivateMemory() {
		return freePrivateMemory;
	}
	public void setFreePrivateMemory(String freePrivateMemory) {
		this.freePrivateMemory = freePrivateMemory;
	}
}
