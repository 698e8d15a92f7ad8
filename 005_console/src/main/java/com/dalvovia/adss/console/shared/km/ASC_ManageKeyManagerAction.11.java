package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.ASC_CertificateTemplate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.CON_SPEC;
import iaik.asn1.IA5String;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs9.ExtensionRequest;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.SubjectAltName;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Properties;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;

/**
 * Console action for key manager settings. The method shown builds signed PKCS#10 requests.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final ASC_LogManager m_logger = new ASC_LogManager( ASC_ManageKeyManagerAction.class );

	/**
	 * Builds a PKCS#10 request for the public key of a_objKeyPair. The subject DN comes from the
	 * form fields, key usages from the certificate template, and subject alternative names and
	 * name constraints from the form. The request is signed with the private key according to
	 * a_strAlgo. Returns null if signing fails. The form's excluded name arrays may be modified.
	 */
	private CertificateRequest generateCertificateRequest(ASC_ManageKeyManagerForm obj_form, KeyPair a_objKeyPair, String a_strAlgo) throws Exception {

		CertificateRequest obj_PKCS10 = null; 
		Name obj_subjectDN = new Name();
		ExtendedKeyUsage obj_extKeyUsage = null;
		KeyUsage obj_keyUsage = null;
		ExtensionRequest objExtensionRequest = null;
		SubjectAltName obj_subjectAltName = null;
		NameConstraints obj_nameConstraint = null;
		ArrayList<GeneralSubtree> generalPermittedSubtrees = new ArrayList<GeneralSubtree>();
		ArrayList<GeneralSubtree> generalExcludedSubtrees  = new ArrayList<GeneralSubtree>();
		Name obj_directoryName = new Name();
		GeneralNames obj_generalNames = null;
		
		m_logger.logDebug("Certificate template ID: " + obj_form.getCertficateTemplateId());

		String str_signatureAlgorithm = null;
		int i = 0;
		int j = 0;

		String[] str_arrRDN = null;
		obj_subjectDN.getRDN(ObjectID.ocsp);



		// Each field may hold several values joined by "!!". Values are added last to first, so
		// "A!!B" adds B before A. Empty pieces are skipped. A piece of spaces only passes the
		// check and is added as an empty value after the trim. The order of these blocks fixes the
		// RDN order of the encoded subject, starting with the EV jurisdiction attributes and
		// ending with common name, so reordering the blocks changes the subject.
		if(obj_form.getEvSslCountry()!=null && obj_form.getEvSslCountry().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslCountry().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					// EV jurisdiction country name.
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.3"), (str_arrRDN[j]).trim());
				}

			}
		}

		if(obj_form.getEvSslState()!=null && obj_form.getEvSslState().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslState().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)		
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					// EV jurisdiction state or province name.
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.2"), (str_arrRDN[j]).trim());
				}

			}
		}
		
		if(obj_form.getEvSslLocality()!=null && obj_form.getEvSslLocality().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslLocality().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)		
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					// EV jurisdiction locality name.
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.1"), (str_arrRDN[j]).trim());
				}

			}
		}

		if(obj_form.getBusinessCatagory()!=null && obj_form.getBusinessCatagory().split("!!").length>0)
		{
			str_arrRDN = obj_form.getBusinessCatagory().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					// businessCategory.
					obj_subjectDN.addRDN(new ObjectID("2.5.4.15"), (str_arrRDN[j]).trim());
				}

			}
		}		

		// Serial Number
		if(obj_form.getSerialNumber()!=null && obj_form.getSerialNumber().split("!!").length>0)
		{
			str_arrRDN = obj_form.getSerialNumber().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.serialNumber, (str_arrRDN[j].trim()));
				}
			}
		}		

		// Country
		if(obj_form.getCountries()!=null && obj_form.getCountries().split("!!").length>0)
		{
			str_arrRDN = obj_form.getCountries().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.country, (str_arrRDN[j]).trim());
				}

			}
		}

		// State
		if(obj_form.getState()!=null && obj_form.getState().split("!!").length>0)
		{
			str_arrRDN = obj_form.getState().split("!!");
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.stateOrProvince, (str_arrRDN[j]).trim());
				}
			}
		}

		// Postal Code
		if(obj_form.getPostalCode()!=null && obj_form.getPostalCode().split("!!").length>0)
		{
			str_arrRDN = obj_form.getPostalCode().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.postalCode, (str_arrRDN[j].trim()));
				}
			}
		}

		// Street Address
		if(obj_form.getStreet()!=null && obj_form.getStreet().split("!!").length>0)
		{
			str_arrRDN = obj_form.getStreet().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.streetAddress, (str_arrRDN[j].trim()));
				}
			}
		}

		// Locality
		if(obj_form.getLocality()!=null && obj_form.getLocality().split("!!").length>0)
		{
			str_arrRDN = obj_form.getLocality().split("!!");
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.locality, (str_arrRDN[j]).trim());
				}
			}
		}	

		// E-Mail
		if(obj_form.getEmail()!=null && obj_form.getEmail().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEmail().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.emailAddress, (str_arrRDN[j].trim()));
				}
			}
		}		

		// Organization Identifier
		if(obj_form.getOrganizationIdentifier()!=null && obj_form.getOrganizationIdentifier().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganizationIdentifier().split("!!");
			RDN orgId = null;
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					// organizationIdentifier.
					orgId = new RDN(new ObjectID("2.5.4.97"), (str_arrRDN[j].trim()));

					obj_subjectDN.addRDN(orgId);
				}
			}
		}


		// Organization Name
		if(obj_form.getOrganization()!=null && obj_form.getOrganization().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganization().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.organization, (str_arrRDN[j].trim()));
				}
			}
		}

		if(obj_form.getOrganizationUnit()!=null && obj_form.getOrganizationUnit().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganizationUnit().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.organizationalUnit, (str_arrRDN[j].trim()));
				}
			}
		}

		// Title
		if(obj_form.getTitle()!=null && obj_form.getTitle().split("!!").length>0)
		{
			str_arrRDN = obj_form.getTitle().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.title, (str_arrRDN[j].trim()));
				}
			}
		}	

		// SurName
		if(obj_form.getSurname()!=null && obj_form.getSurname().split("!!").length>0)
		{
			str_arrRDN = obj_form.getSurname().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)	
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.surName, (str_arrRDN[j].trim()));
				}
			}
		}	

		// GivenName
		if(obj_form.getGivenName()!=null && obj_form.getGivenName().split("!!").length>0)
		{
			str_arrRDN = obj_form.getGivenName().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.givenName, (str_arrRDN[j].trim()));
				}
			}
		}

		//Common Name
		str_arrRDN = obj_form.getCommonName().split("!!");
		
		// Common name is read without a null check, so getCommonName() must not return null. It is
		// the last attribute added to the subject.
		for(j = str_arrRDN.length -1; j>=0;j--)			
		{
			if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
				obj_subjectDN.addRDN(ObjectID.commonName, (str_arrRDN[j].trim()));
			}
		}	

		

		//Subject Alternative Name Code
		if(obj_form.isRfc822Name() && obj_form.getRfc822NameValues() != null && obj_form.getRfc822NameValues().length > 0)
		{
			// Every name type is added to one GeneralNames, which is set on the extension again
			// after each type, so the last call carries all names in this order: email, DNS, IP,
			// directory, other name. Values equal to "" are skipped, but the array elements must
			// not be null.
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getRfc822NameValues().length; i++)
			{
				if(!obj_form.getRfc822NameValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.rfc822Name, (obj_form.getRfc822NameValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isDnsName() && obj_form.getDnsNameValues() != null && obj_form.getDnsNameValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getDnsNameValues().length; i++)
			{
				if(!obj_form.getDnsNameValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.dNSName, (obj_form.getDnsNameValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isIpAddress() && obj_form.getIpAddressValues() != null && obj_form.getIpAddressValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getIpAddressValues().length; i++)
			{
				if(!obj_form.getIpAddressValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.iPAddress, (obj_form.getIpAddressValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isDirectoryName() && obj_form.getDirectoryNameValues() != null && obj_form.getDirectoryNameValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for ( String directoryNameValue : obj_form.getDirectoryNameValues() )
			{
				if(!directoryNameValue.equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.directoryName, ASC_CertificateGenerator.getDirectoryName(directoryNameValue.trim())));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isOtherName() && obj_form.getOtherNameOidValues() != null && obj_form.getOtherNameOidValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			// The OID, value and encoding arrays are read in parallel, indexed by the OID array,
			// so the value and encoding arrays must be at least as long. An entry is built when
			// either the OID or the value is non-empty. The value is wrapped in context tag [0].
			// With an encoding other than UTF8String or IA5String, the sequence holds only the
			// OID.
			for (i = 0; i < obj_form.getOtherNameOidValues().length; i++)
			{
				String str_oid = (obj_form.getOtherNameOidValues()[i]).trim();
				String str_value = (obj_form.getOtherNameValues()[i]).trim();
				String str_encoding = (obj_form.getOtherNameEncodeValues()[i]).trim();
				
				if(!str_oid.equals("") || !str_value.equals(""))
				{
					SEQUENCE obj_asnOtherName = new SEQUENCE();
					obj_asnOtherName.addComponent(new ObjectID(str_oid));
					
					if(str_encoding.equalsIgnoreCase("UTF8String"))
					{
						UTF8String obj_psValue = new UTF8String(str_value);
						obj_asnOtherName.addComponent(new CON_SPEC(0,obj_psValue));
					}
					else if(str_encoding.equalsIgnoreCase("IA5String"))
					{
						IA5String obj_IA5Value =  new IA5String(str_value);
						obj_asnOtherName.addComponent(new CON_SPEC(0, obj_IA5Value));
					}
					obj_generalNames.addName(new GeneralName(GeneralName.otherName, obj_asnOtherName));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		//Name Constraints
		if(obj_form.isNameConstraint())
		{
			//Permitted DNS Name			
			if(obj_form.getPermittedDnsNameValues() != null && obj_form.getPermittedDnsNameValues().length > 0)
			{
				// The extension is created as soon as any list is non-empty, even if isNullOrEmpty
				// rejects every entry. The check after the excluded lists drops it again when no
				// subtree was set.
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getPermittedDnsNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedDnsNameValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.dNSName, (obj_form.getPermittedDnsNameValues()[j]).trim())));
					}
				}
			}

			//Permitted IP Address
			if(obj_form.getPermittedIpAddressValues() != null && obj_form.getPermittedIpAddressValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getPermittedIpAddressValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedIpAddressValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.iPAddress, (obj_form.getPermittedIpAddressValues()[j]).trim())));
					}
				}
			}

			//Permitted RFC822 Name
			if(obj_form.getPermittedRfc822NameValues() != null && obj_form.getPermittedRfc822NameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getPermittedRfc822NameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedRfc822NameValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.rfc822Name, (obj_form.getPermittedRfc822NameValues()[j]).trim())));
					}
				}
			}

			//Permitted Directory Name
			if(obj_form.getPermittedDirectoryNameValues() != null && obj_form.getPermittedDirectoryNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getPermittedDirectoryNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedDirectoryNameValues()[j]))
					{
						obj_directoryName = ASC_CertificateGenerator.getDirectoryName(obj_form.getPermittedDirectoryNameValues()[j]);							
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.directoryName, obj_directoryName)));
					}
				}
			}

			//Check there should be at least one Permitted Subtree
			//Check NameConstraints extension
			if (generalPermittedSubtrees.size() > 0 && obj_nameConstraint != null)
			{
				// Permitted subtrees are set only when at least one was collected, so the field
				// stays unset rather than empty.
				obj_nameConstraint.setPermittedSubtrees(generalPermittedSubtrees.toArray(new GeneralSubtree[generalPermittedSubtrees.size()]));
			}

			//Excluded DNS Name
			if(obj_form.getExcludedDnsNameValues() != null && obj_form.getExcludedDnsNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getExcludedDnsNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedDnsNameValues()[j]))
					{
						// A value of "Excluded" in any case is a placeholder and is overwritten in
						// the form's own array, so the caller sees the change. DNS and email
						// entries become "" and IP entries become 0.0.0.0.
						if (obj_form.getExcludedDnsNameValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedDnsNameValues()[j] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.dNSName, (obj_form.getExcludedDnsNameValues()[j]).trim())));
					}
				}
			}

			//Excluded IP Address
			if(obj_form.getExcludedIpAddressValues() != null && obj_form.getExcludedIpAddressValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getExcludedIpAddressValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedIpAddressValues()[j]))
					{
						if (obj_form.getExcludedIpAddressValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedIpAddressValues()[j] = "0.0.0.0";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.iPAddress, (obj_form.getExcludedIpAddressValues()[j]).trim())));
					}
				}
			}

			//Excluded RFC822 Name
			if(obj_form.getExcludedRfc822NameValues() != null && obj_form.getExcludedRfc822NameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getExcludedRfc822NameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedRfc822NameValues()[j]))
					{
						if (obj_form.getExcludedRfc822NameValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedRfc822NameValues()[j] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.rfc822Name, (obj_form.getExcludedRfc822NameValues()[j]).trim())));
					}
				}
			}

			//Excluded Directory Name
			if(obj_form.getExcludedDirectoryNameValues() != null && obj_form.getExcludedDirectoryNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getExcludedDirectoryNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedDirectoryNameValues()[j]))
					{
						// The directory placeholder becomes an empty Name and is not written back
						// to the form.
						if (obj_form.getExcludedDirectoryNameValues()[j].equalsIgnoreCase("excluded"))
						{
							obj_directoryName = new Name();
						} else {
							obj_directoryName = ASC_CertificateGenerator.getDirectoryName(obj_form.getExcludedDirectoryNameValues()[j]);
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.directoryName, obj_directoryName)));
					}
				}
			}

			//Check NameConstraints extension
			if (generalExcludedSubtrees.size() > 0 && obj_nameConstraint != null)
			{
				obj_nameConstraint.setExcludedSubtrees(generalExcludedSubtrees.toArray(new GeneralSubtree[generalExcludedSubtrees.size()]));
			}
		}

		// Drops an extension that ended with neither permitted nor excluded subtrees, so no empty
		// NameConstraints is requested.
		if(obj_nameConstraint != null && obj_nameConstraint.getPermittedSubtrees() == null && obj_nameConstraint.getExcludedSubtrees() == null)
		{
			obj_nameConstraint = null;
		}


		// The template supplies the signature algorithm, key usage and extended key usage. It is
		// parsed with empty Properties.
		CertificateTemplate obj_template = this.getCertificateTemplate(obj_form.getCertficateTemplateId());
		str_signatureAlgorithm = obj_template.getSignatureAlgorithm();
		ASC_CertificateTemplate obj_certTemp = new ASC_CertificateTemplate(obj_template.getTemplate(), new Properties());
		obj_keyUsage = obj_certTemp.getKeyUsages();
		obj_extKeyUsage = obj_certTemp.getExtendedKeyUsages();


		//FOR CA FROM LOCAL AUTHORITY
		if(obj_form.getUseCA() != null && obj_form.getUseCA().equals("LOCAL_CA"))		
			if(!ASC_Util.isNullOrEmpty(obj_form.getX509Certificate()) && Boolean.valueOf(ASC_AdvancedSettings.get(ASC_AdvancedSettings.General.ENABLE_CA_VALIDATION_CHECK)))
			{
				// Reached only when the CA is LOCAL_CA, a certificate is supplied and the
				// ENABLE_CA_VALIDATION_CHECK setting parses as true. The subject DN and subject
				// alternative name built above are then replaced by the certificate's own, so the
				// request repeats them exactly. Name constraints and template key usages still
				// come from the form and the template.
				X509Certificate obj_oldCertificate = new X509Certificate(obj_form.getX509Certificate().getBytes());

				//Must be same Subject DN and Subject Alt Name
				obj_subjectDN = (Name)obj_oldCertificate.getSubjectDN();			
				// If the certificate has no subject alternative name extension, the request
				// carries none either, even when the form listed names.
				obj_subjectAltName = (SubjectAltName)obj_oldCertificate.getExtension(ObjectID.certExt_SubjectAltName);
			}	
		//Create PKCS#10

		if ( obj_keyUsage == null && obj_extKeyUsage == null && obj_subjectAltName == null && obj_nameConstraint == null ){				
			m_logger.logInfo("No PKCS#10 extension selected");	
		}else{				
			// The extension request is built only when at least one extension exists. Otherwise
			// the request carries no attributes.
			objExtensionRequest = new ExtensionRequest();
			if (obj_keyUsage != null)
				objExtensionRequest.addExtension(obj_keyUsage);

			if ( obj_extKeyUsage != null )
				objExtensionRequest.addExtension(obj_extKeyUsage);

			if ( obj_subjectAltName != null )
				objExtensionRequest.addExtension(obj_subjectAltName);

			if ( obj_nameConstraint != null ){
				// Name constraints are always requested as critical. The other extensions keep the
				// criticality they were built with.
				obj_nameConstraint.setCritical(true);
				objExtensionRequest.addExtension(obj_nameConstraint);
			}				
		}			

		obj_PKCS10 = new CertificateRequest(a_objKeyPair.getPublic(), obj_subjectDN);

		if( objExtensionRequest != null ){
			// All requested extensions travel in this single PKCS#9 extension request attribute.
			Attribute[] attributes = new Attribute[1];
			attributes[0] = new Attribute(objExtensionRequest);
			obj_PKCS10.setAttributes(attributes);
		}	

		// Only signing failures are caught here. They are logged and null is returned, so callers
		// must check for null. Earlier errors, such as an invalid OID or an unparsable
		// certificate, propagate as exceptions.
		try {

			// EC keys follow the template algorithm. GOST keys always sign with GOST R 34.11-94
			// with GOST R 34.10-2001, whatever the template says. Every other key algorithm goes
			// through getRsaSignatureAlgorithm.
			if (a_strAlgo.equalsIgnoreCase("ECDSA") || a_strAlgo.equalsIgnoreCase("EC")){			

				AlgorithmID ecdsaSignatureAlgorithm = null;
				// For LINKED_CERTIFICATE, the template algorithm is combined with the private
				// key's algorithm name. Other CA types go through getEcdsaSignatureAlgorithm.
				if(obj_form.getUseCA().equals("LINKED_CERTIFICATE")){

					ecdsaSignatureAlgorithm = ASC_Util.convertToAlgorithmID( str_signatureAlgorithm
							, a_objKeyPair.getPrivate().getAlgorithm()
							);

				} else{

					ecdsaSignatureAlgorithm = getEcdsaSignatureAlgorithm(str_signatureAlgorithm);
				}				

				obj_PKCS10.sign( ecdsaSignatureAlgorithm
						, a_objKeyPair.getPrivate()
						);

			} else	if ( a_strAlgo.equalsIgnoreCase( "GOST3411" ) ||  a_strAlgo.equalsIgnoreCase( "GOST3410" ) )
				obj_PKCS10.sign(new AlgorithmID(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId(),"GOST3411withGOST3410EL"), a_objKeyPair.getPrivate());			
			else
				obj_PKCS10.sign(getRsaSignatureAlgorithm(str_signatureAlgorithm), a_objKeyPair.getPrivate());		

		} catch (Exception ex) {

			m_logger.logException("Exception signing the PKCS#10",ex);
			return null;		
		} 

		return obj_PKCS10;
	}

	
}
