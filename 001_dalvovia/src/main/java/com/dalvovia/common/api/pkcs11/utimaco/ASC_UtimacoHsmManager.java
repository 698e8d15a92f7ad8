package com.dalvovia.common.api.pkcs11.utimaco;

import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;
import com.dalvovia.common.api.pkcs11.ASC_ReconnectNotification;

/**
 * Keys on a Utimaco HSM, reached through its PKCS#11 library like any other device.
 */
public class ASC_UtimacoHsmManager extends ASC_HsmManager
{
	public ASC_UtimacoHsmManager(ASC_HsmProfileInfoVO a_objHsmProfileVO, ASC_ReconnectNotification a_objReconnectNotification)
	{
		super(a_objHsmProfileVO, a_objReconnectNotification);
	}
}
