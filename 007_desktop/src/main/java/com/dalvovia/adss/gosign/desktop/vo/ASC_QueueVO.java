package com.dalvovia.adss.gosign.desktop.vo;

/**
 * Value holder for one row of the QUEUE table of the parent instance: a child instance's
 * application id, origin, port, registration time and user name.
 */
public class ASC_QueueVO {
	private String id;
	private String origin;
	private int port;
	private String registerAt;
	private String userName;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getRegisterAt() {
		return registerAt;
	}
	public void setRegisterAt(String registerAt) {
		this.registerAt = registerAt;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
