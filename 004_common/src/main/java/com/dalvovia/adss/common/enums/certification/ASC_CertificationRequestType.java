package com.dalvovia.adss.common.enums.certification;

import com.dalvovia.common.api.license.ASC_LicensingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request types of the certification service (the protocol's request types) as stored by name in
 * its transaction logs; getLabel() gives the display text.
 */
public enum ASC_CertificationRequestType
{
	CREATE("Create"),
	RENEW("Renew"),
	REKEY("Rekey"),
	DELETE("Delete"),
	CHANGE_PASSWORD("Change Password"),
	RECOVER_KEY("Recover Key"),
	REVOKE("Revoke"),
	IMPORT("Import"),
	AUTHORIZE("Authorize"),
	UNAUTHORIZE("Unauthorize"),
	GET_PROFILE_INFO("Get Profile Info"),
	SEND_SCT("Send SCT");

	private final String label;

	private ASC_CertificationRequestType(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Request types the licence allows: all of them with an identity certificate sub-module
	 * (X509_CERTIFICATES or EPASSPORT_CSCA); with attribute certificates alone only CREATE and
	 * REVOKE; none otherwise.
	 */
	public static List<ASC_CertificationRequestType> getLicenseFilteredRequestType()
	{
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES")
				|| ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA"))
		{
			return new ArrayList<ASC_CertificationRequestType>(Arrays.asList(values()));
		}
		List<ASC_CertificationRequestType> list_types = new ArrayList<ASC_CertificationRequestType>();
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES"))
		{
			list_types.add(CREATE);
			list_types.add(REVOKE);
		}
		return list_types;
	}
}
