package com.dalvovia.adss.common.enums.certification;

import com.dalvovia.common.api.license.ASC_LicensingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Certificate types of the certification service as stored by name in its transaction logs;
 * getLabel() gives the display text.
 */
public enum ASC_CertificateType
{
	IDENTITY("Identity Certificate"),
	ATTRIBUTE("Attribute Certificate");

	private final String label;

	private ASC_CertificateType(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Certificate types the licence allows: IDENTITY with the X509_CERTIFICATES or EPASSPORT_CSCA
	 * sub-module, ATTRIBUTE with ATTRIBUTE_CERTIFICATES.
	 */
	public static List<ASC_CertificateType> getLicenseFilteredCertificateType()
	{
		List<ASC_CertificateType> list_types = new ArrayList<ASC_CertificateType>();
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES")
				|| ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA"))
		{
			list_types.add(IDENTITY);
		}
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES"))
		{
			list_types.add(ATTRIBUTE);
		}
		return list_types;
	}
}
