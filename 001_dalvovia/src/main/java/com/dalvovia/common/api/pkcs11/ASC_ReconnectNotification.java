package com.dalvovia.common.api.pkcs11;

/**
 * Told by an HSM manager when it has connected to its device again, so that key references taken
 * before are dropped.
 */
public interface ASC_ReconnectNotification
{
	void notifyReconnect();
}
