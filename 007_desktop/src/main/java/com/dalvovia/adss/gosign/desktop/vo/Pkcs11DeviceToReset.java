/*
 * Holds the inputs for resetting a PKCS#11 token: device name, library, slot, and current and new
 * user and SO PINs. It has plain getter and setter pairs with no checks or defaults beyond null.
 */
package com.dalvovia.adss.gosign.desktop.vo;

public class Pkcs11DeviceToReset {
	private String deviceName;
	private String pkcs11Library;
	private String pin;
	private String newUserPin;
	private String soPin;
	private String newSoPin;
	/**
	 * Defaults to 0 until set, so an unset slot looks the same as slot 0.
	 */
	private int slotId;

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
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public int getSlotId() {
		return slotId;
	}
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	public String getNewUserPin() {
		return newUserPin;
	}
	public void setNewUserPin(String newUserPin) {
		this.newUserPin = newUserPin;
	}
	public String getSoPin() {
		return soPin;
	}
	public void setSoPin(String soPin) {
		this.soPin = soPin;
	}
	public String getNewSoPin() {
		return newSoPin;
	}
	public void setNewSoPin(String newSoPin) {
		this.newSoPin = newSoPin;
	}
}
