package com.dalvovia.adss.gosign.desktop.vo;

/**
 * Value holder for one PKCS#11 device named in a request: its name, the path of its PKCS#11
 * library, and an optional PIN. No field is checked, and every field defaults to null.
 */
public class Pkcs11ConfigurationVO {
	private String deviceName;
	private String pkcs11Library;
	private String pin;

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
}
