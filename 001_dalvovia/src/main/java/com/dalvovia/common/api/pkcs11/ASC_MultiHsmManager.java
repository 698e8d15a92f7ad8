/*
 * Holds one HSM manager for each hardware crypto profile whose device connected in initialize, all
 * sharing the same reconnect listener and log manager. Alias lookups ask the connected managers in
 * profile order and return the first non-null key, so a key on an earlier profile hides one with
 * the same alias on a later profile. Certificate-chain calls go to one manager found by profile
 * id. Until initialize runs, and again after destroy, the list is empty and every lookup returns
 * null.
 */
package com.dalvovia.common.api.pkcs11;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * The HSM managers of all hardware crypto profiles. Keys are looked up by alias on each connected
 * device in turn.
 */
public class ASC_MultiHsmManager
{
	private ASC_HsmProfileInfoVO[]		m_arrHsmProfiles;
	private ASC_ReconnectNotification	m_objReconnectNotification;
	/**
	 * Holds only managers whose connect succeeded, in the order of the profile array.
	 */
	private List<ASC_HsmManager>		m_listHsmManagers	= new ArrayList<ASC_HsmManager>();
	private ASC_LogManager				m_objLogManager;

	public ASC_MultiHsmManager(ASC_HsmProfileInfoVO[] a_arrHsmProfiles, ASC_ReconnectNotification a_objReconnectNotification)
	{
		m_arrHsmProfiles = a_arrHsmProfiles;
		m_objReconnectNotification = a_objReconnectNotification;
	}

	/**
	 * Connects to every profile's device. A device that cannot be reached is logged and left out.
	 */
	public void initialize(ASC_LogManager a_objLogManager)
	{
		m_objLogManager = a_objLogManager;
		// A null profile array leaves the list empty, and nothing is thrown.
		for (int i = 0; m_arrHsmProfiles != null && i < m_arrHsmProfiles.length; i++)
		{
			ASC_HsmManager obj_hsmManager = new ASC_HsmManager(m_arrHsmProfiles[i], m_objReconnectNotification);
			obj_hsmManager.setLogManager(a_objLogManager);
			try
			{
				obj_hsmManager.connect();
				// The manager is added only after connect returns, so a profile whose library or
				// token fails is logged and skipped, and initialize itself never throws.
				m_listHsmManagers.add(obj_hsmManager);
			}
			catch (Exception ex)
			{
				if (a_objLogManager != null)
				{
					a_objLogManager.logException("Failed to connect to PKCS#11 device " + m_arrHsmProfiles[i], ex);
				}
			}
		}
	}

	public void destroy()
	{
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			obj_hsmManager.disconnect();
		}
		// After clearing, lookups return null until initialize is called again.
		m_listHsmManagers.clear();
	}

	public ASC_HsmManager[] getAllHsmManagers()
	{
		// The array is a new copy, so changing it does not change the managed list.
		return m_listHsmManagers.toArray(new ASC_HsmManager[0]);
	}

	/**
	 * @return the connected manager of the crypto profile, or null
	 */
	public ASC_HsmManager getHsmManager(String a_strProfileId)
	{
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			// If two profiles share an id, the earlier one in the list is returned.
			if (obj_hsmManager.getHsmProfileVO().getProfileId().equals(a_strProfileId))
			{
				return obj_hsmManager;
			}
		}
		return null;
	}

	public PrivateKey getPrivateKey(String a_strAlias) throws Exception
	{
		// An exception from one device ends the search and is passed on, so later devices are not
		// asked; for example, an alias on profiles A and B gives A's key.
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			PrivateKey obj_key = obj_hsmManager.getPrivateKey(a_strAlias);
			if (obj_key != null)
			{
				return obj_key;
			}
		}
		return null;
	}

	public PublicKey getPublicKey(String a_strAlias) throws Exception
	{
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			PublicKey obj_key = obj_hsmManager.getPublicKey(a_strAlias);
			if (obj_key != null)
			{
				return obj_key;
			}
		}
		return null;
	}

	public PublicKey getPublicKeyByAlgo(String a_strAlias, String a_strAlgorithm) throws Exception
	{
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			// A device whose key under the alias has another algorithm gives null here, so the
			// search goes on to the next device.
			PublicKey obj_key = obj_hsmManager.getPublicKeyByAlgo(a_strAlias, a_strAlgorithm);
			if (obj_key != null)
			{
				return obj_key;
			}
		}
		return null;
	}

	public SecretKey getHmacKey(String a_strAlias) throws Exception
	{
		for (ASC_HsmManager obj_hsmManager : m_listHsmManagers)
		{
			SecretKey obj_key = obj_hsmManager.getHmacKey(a_strAlias);
			if (obj_key != null)
			{
				return obj_key;
			}
		}
		return null;
	}

	public void setX509CertificateChain(String a_strProfileId, String a_strAlias, X509Certificate[] a_arrChain) throws Exception
	{
		ASC_HsmManager obj_hsmManager = getHsmManager(a_strProfileId);
		// Unlike the lookups by alias, an unknown or unconnected profile throws instead of giving
		// null.
		if (obj_hsmManager == null)
		{
			throw new Exception("No connected PKCS#11 device for crypto profile " + a_strProfileId);
		}
		obj_hsmManager.setX509CertificateChain(a_strAlias, a_arrChain);
	}

	public iaik.x509.X509Certificate[] getX509CertificateChain(String a_strProfileId, String a_strAlias) throws Exception
	{
		ASC_HsmManager obj_hsmManager = getHsmManager(a_strProfileId);
		if (obj_hsmManager == null)
		{
			throw new Exception("No connected PKCS#11 device for crypto profile " + a_strProfileId);
		}
		return obj_hsmManager.getX509CertificateChain(a_strAlias);
	}

	/**
	 * The JDK's PKCS#11 provider does not give the token's clock, so no device time is known.
	 */
	public boolean isClockOnToken(String a_strProfileId)
	{
		return false;
	}

	/**
	 * @return the token's time; null, as it cannot be read through the JDK's PKCS#11 provider
	 */
	public Date getTime(String a_strProfileId)
	{
		return null;
	}
}
