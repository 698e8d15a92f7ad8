/*
 * Serves as the data-access layer for the TSA service console, reading and writing TSA service
 * settings, NTP servers, TSA policies (profiles), access-control preferences and global settings,
 * and building Hibernate Criteria for transaction-log searches and usage reports. All database
 * work goes through the inherited generic DAO helpers, and writes are bracketed by beginTrans and
 * commitTrans. The policy insert and update paths share one flow. They settle which policy is the
 * default, copy form fields onto the entity, then save it. For a local (non-proxy) policy whose
 * certificate is self-signed, they also register that certificate as a trusted authority, with CRL
 * master, validation policy and OCSP template rows. Cache table numbers for those rows come from
 * getNextCrlTableCounter, which uses the inner name class to order existing tables numerically.
 * Most read helpers log a failure and return null rather than throw.
 */
package com.dalvovia.adss.console.tsa.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.tsa.ac.ASC_ManageTsaAccessControlActionForm;
import com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesActionForm;
import com.dalvovia.adss.console.tsa.report.ASC_TSAUsageReportActionForm;
import com.dalvovia.adss.console.tsa.svc.ASC_ManageServiceActionForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.adss.database.TsaTransactionLogsT;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Binds every inherited helper call to the TSA service console module key given to the super
 * constructor; one instance owns one Hibernate session, released through closeSession.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	//*********************************************************************************
	//***************************VARIABLE DECLARATIONS*****************************
	//*********************************************************************************

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	//*********************************************************************************
	//*************************** METHODS START**************************************
	//*********************************************************************************

	/**
	 * Constructor of the ASC_ConsoleDAO class.
	 */
	public ASC_ConsoleDAO() throws Exception
	{
		// The same module key is passed again in closeSession, so the two strings must stay
		// identical or the session is closed under a different module.
		super("ADSS.Module.TSA_SERVICE_CONSOLE");
	}

	/**
	 * Closes the Hibernate session after operation on the database tables is performed.
	 */
	@Override
	public void closeSession()
	{
		// Failures while closing are only logged, so a caller cannot tell whether the session was
		// actually released.
		try
		{
			super.closeSession("ADSS.Module.TSA_SERVICE_CONSOLE");
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Method to get system user
	 * 
	 * @param a_strSysUserId
	 * @return
	 */
	@Override
	public SystemUser getSystemUser(String a_strSysUserId)
	{
		SystemUser objSysUser = null;
		
		// Looks the user up by primary key through the inherited helper; the cast requires the
		// stored record to be a SystemUser.
		objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);
		
		return objSysUser;
	}
	
	@Override
	public ServiceCertificate loadServiceCertificate(String a_strAlias)
	{
		// Any exception is logged and turned into null, so the policy insert and update paths may
		// store a null certificate reference when the alias has no row.
		try
		{
			return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Runs the HQL text unchanged; null on failure, which the default-policy logic treats the same
	 * as an empty result.
	 */
	public List loadByQuery(String a_query)
	{
		try
		{
			return super.getRecordsForQuery(a_query);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Only HibernateException is caught here; other runtime exceptions propagate to the caller.
	 */
	public List loadTSAServiceSettings()
	{
		try
		{
			return super.getAllRecords(TsaServiceSetting.class);
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Returns the parameter value for the key, or null both when no row exists and when Hibernate
	 * fails, so callers cannot tell the two cases apart.
	 */
	public String loadTSAServiceSetting(String a_strId)
	{
		try
		{
			TsaServiceSetting obj_tsaServiceSetting = (TsaServiceSetting) super.getRecordForId(TsaServiceSetting.class, a_strId);
			
			if(obj_tsaServiceSetting == null)
			{
				return null;
			}
			else
			{
				return obj_tsaServiceSetting.getParameterValue();
			}
			
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	public List loadAllNtpServers()
	{
		try
		{
			return super.getAllRecords(TsaNtpServer.class);
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Rewrites four fixed setting rows in one transaction. Each row must already exist, or the
	 * setter call throws NullPointerException after beginTrans has run and before commitTrans.
	 */
	public void updateTSAServiceSettings(ASC_Form a_objManageServiceActionForm, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageServiceActionForm obj_serviceActionForm = (ASC_ManageServiceActionForm) a_objManageServiceActionForm;
		
		TsaServiceSetting[] obj_tsaSvcSetting = new TsaServiceSetting[4];
		
		super.beginTrans();
		
		// The form value is stringified and upper-cased, so a value printed as "true" is stored as
		// "TRUE", matching the upper-case flags used elsewhere in this class.
		obj_tsaSvcSetting[0] = (TsaServiceSetting) super.get(TsaServiceSetting.class, "REQUEST_POLICY_ID");
		obj_tsaSvcSetting[0].setParameterValue(String.valueOf(obj_serviceActionForm.getTsaRequest()).toUpperCase());
		
		obj_tsaSvcSetting[1] = (TsaServiceSetting) super.get(TsaServiceSetting.class, "LOG_TSA_TRANSACTIONS");
		obj_tsaSvcSetting[1].setParameterValue(String.valueOf(obj_serviceActionForm.getLogTsaTransactions()).toUpperCase());
		
		obj_tsaSvcSetting[2] = (TsaServiceSetting) super.get(TsaServiceSetting.class, "UPDATED_BY");
		obj_tsaSvcSetting[2].setParameterValue(a_user);
		
		obj_tsaSvcSetting[3] = (TsaServiceSetting) super.get(TsaServiceSetting.class, "UPDATED_AT");
		// Stores Date.toString() text, the default Java date format in the server's time zone, not
		// an ISO timestamp.
		obj_tsaSvcSetting[3].setParameterValue(a_date.toString());
		
		// All four rows are written in one call before the commit, so the audit fields change
		// together with the two settings.
		super.updateRecords(obj_tsaSvcSetting);
		
		super.commitTrans();
	}
	
	@SuppressWarnings("unchecked")
	public List<TsaPolicy> listAllTSAPolicies()
	{
		try
		{
			// Unchecked cast of the generic list; null when Hibernate fails, which getTSAPolicies
			// treats as no policies.
			return (List<TsaPolicy>) super.getAllRecords(TsaPolicy.class);
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Get TSA Policy when required
	 * 
	 * @param a_strPolID
	 * @return
	 */
	public TsaPolicy loadTSAPolicy(String a_strPolID)
	{
		try
		{
			// Any exception yields null; deleteTSAPolicies and updateTSAPolicies pass this result
			// on without a null check, so the profile is expected to exist.
			return (TsaPolicy) super.get(TsaPolicy.class, a_strPolID);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Get List of TSA policy ids
	 */
	public List getTSAPolicies()
	{
		// Builds a drop-down list with each policy id as both label and value; returns an empty
		// Vector, never null, when there are no policies or loading failed.
		List list_pol = listAllTSAPolicies();
		
		List list_newpol = new Vector();
		
		TsaPolicy pol = null;
		
		if(list_pol != null && list_pol.size() > 0)
		{
			for(int i=0; i < list_pol.size(); i++)
			{
				pol = (TsaPolicy) list_pol.get(i);
				
				list_newpol.add(new ASC_LabelValueBean(pol.getId(), pol.getId()));
			}
		}
		
		return list_newpol;
	}
	
	public Map<String, String> getTSACertificates(String a_strCertPurpose)
	{
		// A LinkedHashMap keeps the keystore's alias order for display.
		Map list_tsaCerts = new LinkedHashMap();
		
		String str_tsaCerts[];
		
		try
		{
			// A keystore failure returns null, while a purpose with no aliases returns an empty
			// map, so callers should handle both.
			str_tsaCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strCertPurpose);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
		
		if (str_tsaCerts != null && str_tsaCerts.length > 0)
		{
			for(String str_tsaCert : str_tsaCerts)
			{
				// Aliases wrapped in tildes denote certificate groups: the key keeps the raw alias
				// and the label drops the tildes and adds a suffix, e.g. "~grp~" maps to "grp
				// [Group]".
				if(str_tsaCert.startsWith("~") && str_tsaCert.endsWith("~"))
				{
					list_tsaCerts.put(str_tsaCert, str_tsaCert.substring(str_tsaCert.indexOf("~") + 1, str_tsaCert.lastIndexOf("~")) + " [Group]");
				}
				else
				{
					list_tsaCerts.put(str_tsaCert, str_tsaCert);
				}
			}
		}

		return list_tsaCerts;
	}
	
	public void deleteTSAPolicies(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageTSAPoliciesActionForm obj_tsaPoliciesActionForm = (ASC_ManageTSAPoliciesActionForm) a_objForm;
		
		// The profile is looked up by the hidden form field, not the visible profile id.
		TsaPolicy obj_tsaPol = loadTSAPolicy(obj_tsaPoliciesActionForm.getTsaPolIDHidden());
		super.beginTrans();
		super.deleteRecord(obj_tsaPol);
		super.commitTrans();
		// The licensing evaluation count is decremented only after the commit has returned, so a
		// failed delete leaves the count unchanged.
		ASC_LicensingManager.decrementSubModuleEvaluationCount("TSA_SERVICE", "PROFILES");

	}

	@SuppressWarnings("unchecked")
	public void insertTSAPolicies(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageTSAPoliciesActionForm obj_tsaPoliciesActionForm = (ASC_ManageTSAPoliciesActionForm) a_objForm;
		
		SystemUser obj_user = (SystemUser) super.get(SystemUser.class, a_user);
		
		TsaPolicy obj_tsaPolicy = new TsaPolicy();
		List default_pol = null;
		
		// Finds the current default policy; more than one row is possible, and only the first is
		// handled below.
		String str_query = "from TsaPolicy as pol where IsDefault='TRUE'";
		
		default_pol = loadByQuery(str_query);
		
		// If a default exists and the form asks for default, the old default is demoted in its own
		// committed transaction before the new policy is built. That demotion persists even if the
		// later insert fails. If no default exists, the new policy becomes default whatever the
		// form says, so the first profile ever created is always the default.
		if(default_pol != null && default_pol.size() > 0)
		{			
			if(obj_tsaPoliciesActionForm.getIsDefault().equalsIgnoreCase("TRUE"))
			{	
				if(default_pol.size() > 0)
				{	
					TsaPolicy obj_oldTSAPolicy = (TsaPolicy) default_pol.get(0);
					obj_oldTSAPolicy.setIsDefault("FALSE");
					
					super.beginTrans();
					super.saveOrUpdate(obj_oldTSAPolicy);
					super.commitTrans();
				}
				
				obj_tsaPoliciesActionForm.setIsDefault("TRUE");
			}
			else
			{
				obj_tsaPoliciesActionForm.setIsDefault("FALSE");
			}
		}
		else
		{
			obj_tsaPoliciesActionForm.setIsDefault("TRUE");
		}

		// The profile id is the entity's primary key; the policy id is a separate attribute.
		obj_tsaPolicy.setId(obj_tsaPoliciesActionForm.getTsaProfileID());
		obj_tsaPolicy.setIsDefault(obj_tsaPoliciesActionForm.getIsDefault());
		obj_tsaPolicy.setPolicyId(obj_tsaPoliciesActionForm.getPolicyId());
		obj_tsaPolicy.setStatus(obj_tsaPoliciesActionForm.getStatus());
		
		// Boolean form flags are persisted as the strings "TRUE" or "FALSE".
		if(obj_tsaPoliciesActionForm.getEnableSslClientAuth())
		{
			obj_tsaPolicy.setEnableSslClientAuth("TRUE");
		}
		else
		{
			obj_tsaPolicy.setEnableSslClientAuth("FALSE");
		}
		
		if(obj_tsaPoliciesActionForm.isRequireCertificate())
		{
			obj_tsaPolicy.setRequireCertificate("TRUE");
		}
		else
		{
			obj_tsaPolicy.setRequireCertificate("FALSE");
		}
		
		// Empty text, "NONE" and "null" (all case-insensitive) are placeholders from the form and
		// are stored as no client-auth certificate.
		if(obj_tsaPoliciesActionForm.getSslClientAuthCert() != null &&
				!"".equals(obj_tsaPoliciesActionForm.getSslClientAuthCert()) &&
				!"NONE".equalsIgnoreCase(obj_tsaPoliciesActionForm.getSslClientAuthCert()) &&
				!"null".equalsIgnoreCase(obj_tsaPoliciesActionForm.getSslClientAuthCert()))
		{
			obj_tsaPolicy.setSslClientAuthCert(obj_tsaPoliciesActionForm.getSslClientAuthCert());
		}
		else
		{
			obj_tsaPolicy.setSslClientAuthCert(null);
		}
		// The timeout is parsed only when present and not the text "null"; a non-numeric value
		// throws NumberFormatException out of the method. Otherwise the field is left unset on the
		// new entity.
		if(!ASC_Util.isNullOrEmpty(obj_tsaPoliciesActionForm.getTimeOut()) && !obj_tsaPoliciesActionForm.getTimeOut().equalsIgnoreCase("null"))
		{
			obj_tsaPolicy.setTimeOut(Integer.parseInt(obj_tsaPoliciesActionForm.getTimeOut()));
		}
		// The proxy flag is upper-cased; a value other than TRUE or FALSE matches neither branch
		// below, leaving certificate, accuracy and hash fields unset.
		obj_tsaPolicy.setProxyToExternal(obj_tsaPoliciesActionForm.getProxyToExt().toUpperCase());
		obj_tsaPolicy.setTimeSource(obj_tsaPoliciesActionForm.getTimeSource());
		obj_tsaPolicy.setSystemUserByCreatedBy(obj_user);
		obj_tsaPolicy.setCreatedAt(a_date);
		
		// Proxy mode keeps only the external address and its hash algorithm; local signing options
		// are forced off and accuracy is zeroed, because the external TSA produces the tokens.
		if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("TRUE"))
		{
			obj_tsaPolicy.setExternalTsaAddress(obj_tsaPoliciesActionForm.getExtServerAddress());
			obj_tsaPolicy.setServiceCertificate(null);
			obj_tsaPolicy.setAddAccuracy("FALSE");
			obj_tsaPolicy.setAccuracySecs(0);
			obj_tsaPolicy.setAccuracyMillis(0);
			obj_tsaPolicy.setAccuracyMicros(0);
			obj_tsaPolicy.setOrdering("FALSE");
			obj_tsaPolicy.setEuCompliance("FALSE");
			obj_tsaPolicy.setAddTimeFraction("FALSE");
			obj_tsaPolicy.setNonce("FALSE");
			obj_tsaPolicy.setHashAlgo(obj_tsaPoliciesActionForm.getExternalTsaHashAlgo());
		}
		else if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("FALSE"))
		{
			// Local mode signs with the selected keystore certificate; its ServiceCertificate row
			// may be null if the alias is not registered.
			ServiceCertificate obj_tsaCert = loadServiceCertificate(obj_tsaPoliciesActionForm.getTsaCertificate());
			
			obj_tsaPolicy.setServiceCertificate(obj_tsaCert);
			obj_tsaPolicy.setAddAccuracy(obj_tsaPoliciesActionForm.getAddAccuracy().toUpperCase());
			
			// Accuracy parts are parsed only when accuracy is "TRUE" and zeroed when "FALSE"; any
			// other value leaves them untouched, and non-numeric parts throw
			// NumberFormatException.
			if(obj_tsaPoliciesActionForm.getAddAccuracy().equalsIgnoreCase("TRUE"))
			{
				obj_tsaPolicy.setAccuracySecs(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracySecs()));
				obj_tsaPolicy.setAccuracyMillis(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracyMillis()));
				obj_tsaPolicy.setAccuracyMicros(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracyMicros()));
			}
			else if(obj_tsaPoliciesActionForm.getAddAccuracy().equalsIgnoreCase("FALSE"))
			{
				obj_tsaPolicy.setAccuracySecs(0);
				obj_tsaPolicy.setAccuracyMillis(0);
				obj_tsaPolicy.setAccuracyMicros(0);
			}

			obj_tsaPolicy.setOrdering(obj_tsaPoliciesActionForm.getOrder().toUpperCase());
			obj_tsaPolicy.setEuCompliance(obj_tsaPoliciesActionForm.getEuCompliance().toUpperCase());
			obj_tsaPolicy.setAddTimeFraction(obj_tsaPoliciesActionForm.getAddTimeFraction().toUpperCase());
			obj_tsaPolicy.setNonce(obj_tsaPoliciesActionForm.getNonce().toUpperCase());
			obj_tsaPolicy.setHashAlgo(obj_tsaPoliciesActionForm.getHashAlgo());
			
		}
		// The policy insert and any trusted-authority registration share this transaction, which
		// commits below, so they persist or fail together.
		super.beginTrans();
		super.insertRecord(obj_tsaPolicy);
		
		/* register a self-signed local TSA certificate as trusted authority */
		if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("FALSE"))
		{
			// The form alias is resolved to the keystore's absolute alias, and the certificate at
			// index 0 is the one tested for self-signing.
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(obj_tsaPoliciesActionForm.getTsaCertificate());

			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
			if(ASC_Util.isCertificateSelfSigned(obj_taCert))
			{

				m_objLogManager.logDebug("Certificate is SelfSigned : " + obj_tsaPoliciesActionForm.getTsaCertificate());

				/* use certificate alias as TA id */
				String str_subjectAlias = str_certAlias;

				// The TA id is capped around 50 characters by dropping a word: a 30-character
				// alias plus " (Configured Local TSA)" (23 chars) gives 53, so " (Local TSA)" (12
				// chars) is used instead, giving 42. Aliases of 27 characters or less keep the
				// longer suffix.
				String str_taId = str_subjectAlias + " (Configured Local TSA)";
				if(str_taId.length() > 50)
				{
					m_objLogManager.logDebug("TSA String is greater than 50 so omiting word CONFIGURED");
					str_taId = str_subjectAlias + " (Local TSA)";
				}
				
				m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());

					// Skips registration when a trusted authority with the same encoded
					// certificate already exists, so saving the same profile twice does not
					// duplicate TA rows.
					List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'");
					if(obj_tas.size() > 0)
					{
						m_objLogManager.logDebug("Local TSA '" + str_taId + "' is already registered as TA");
					}
					else
					{
						/* insert into TAs */
						TrustedAuthority obj_ta = new TrustedAuthority();
						// The TA row stores the encoded certificate with subject and issuer names,
						// and SHA-1 name and key hashes computed with the IAIK OCSP CertID
						// helpers. OCSP and the OCSP repeater are off, and the row is created
						// active with trust type TSA.
						obj_ta.setId(str_taId);
						obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
						obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
						obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
						obj_ta.setNameHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerNameHash((Name)obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
						obj_ta.setIssuerNameHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerNameHash((Name)obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
						obj_ta.setKeyHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
						obj_ta.setStatus("ACTIVE");
						obj_ta.setTrustType("TSA");
						obj_ta.setEnableOcsp("FALSE");
						obj_ta.setEnableOcspRepeater("FALSE");
						obj_ta.setCreatedAt(a_date);
						obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));
						
						/* insert into crl masters */
						CrlMaster obj_cm = new CrlMaster();
						// The CRL master row for this TA has no CRL source ("N/A"), polling
						// disabled, status EXPIRED and this/next update dates parsed by the
						// deprecated Date(String) constructor in the local time zone. Next fetch
						// is set to the current time.
						obj_cm.setCertificationAuthorityId(str_taId);
						obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
						obj_cm.setCrlAddress("N/A");
						
						/*
						 * Read last cached crl details table and name
						 * the new cached crl details table
						 */
						int i_tableNo = getNextCrlTableCounter();
						
						// The counter is computed inside the open transaction, and the CRL and
						// OCSP cache tables share it: a counter of 8 gives CachedCrlDetails8 and
						// CachedOCSPResponseDetails8.
						String str_tableName = "CachedCrlDetails" + i_tableNo;  
						String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
						
						m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
						m_objLogManager.logDebug("Created cached ocsp response detail table name : " + str_ocspTableName);
						
						obj_cm.setCachedCrlDetailTable(str_tableName);
						obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
						
						obj_cm.setCachedCrlsCount(0);

						obj_cm.setCrlNo("0");
						obj_cm.setCrlStatus("EXPIRED");
						obj_cm.setCrlType("DIRECT");
						obj_cm.setPollingAtCrlNextUpdate("FALSE");
						obj_cm.setPollingEnabled("FALSE");
						obj_cm.setPollingPeriod(1);
						obj_cm.setPollingPeriodAfterFailure(0);
						obj_cm.setDownloadAll("FALSE");
						obj_cm.setInstantRevocation("FALSE");
						obj_cm.setUseUpdatePendingCrl("N/A");
						obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
						obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
						obj_cm.setNextFetch(new Date());
						obj_cm.setTimeout(0);
						obj_cm.setCheckCrlIssuerRevocation("FALSE");
						obj_cm.setCheckCrlFreshness("FALSE");
						obj_cm.setUseDeltaCrl("FALSE");
						obj_cm.setCacheCrl("FALSE");

						/* insert into validation policy */
						ValidationPolicy obj_vp = new ValidationPolicy();
						// On the insert path the validation policy checks only the target
						// certificate, with OCSP as the primary revocation method and CRL as the
						// secondary.
						obj_vp.setCertificationAuthorityId(str_taId);
						obj_vp.setTrustedAuthority(obj_ta);
						obj_vp.setStatus("ACTIVE");
						obj_vp.setTargetCertValidationStrategy("TARGET");
						obj_vp.setTargetPrimaryRevMethod("OCSP");
						obj_vp.setTargetSecondryRevMethod("CRL");
						obj_vp.setCheckResponderRev("FALSE");
						obj_vp.setUseRealTimeRevocation("FALSE");
						obj_vp.setUseCurrentCrlForHV("FALSE");
						
						/* insert into ocsp template */
						OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
						OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
						obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
						obj_targetOcspTemplatePk.setCertificateType("TARGET");
						obj_targetOcspTemplate.setPerformAuthorityCheck("false");
						obj_targetOcspTemplate.setResponseTimeOut(0);
						obj_targetOcspTemplate.setNonce("false");
						obj_targetOcspTemplate.setServiceLocator("false");
						obj_targetOcspTemplate.setSignOcspRequest("false");
						obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
						obj_targetOcspTemplate.setStatus("Active");
						obj_targetOcspTemplate.setThreshold(0);
						obj_targetOcspTemplate.setTrustedAuthority(obj_ta);

						/* all Info to the list and insert to database. */
						Object obj_taConfigurations[] = { obj_ta, obj_cm, obj_vp, obj_targetOcspTemplate };
						// The TA is placed first in the array, ahead of the three rows that
						// reference it, and all four are inserted inside the still-open
						// transaction.
						super.insertRecords(obj_taConfigurations);
						// The trust-manager evaluation count is incremented before the commit. The
						// isSelfSigned form flag then tells the caller that a TA was registered.
						ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");	
						obj_tsaPoliciesActionForm.setIsSelfSigned(true);
					}
			}
		}
		super.commitTrans();
		// The profile evaluation count is incremented only after a successful commit.
		ASC_LicensingManager.incrementSubModuleEvaluationCount("TSA_SERVICE", "PROFILES");

	}
	
	@SuppressWarnings({ "unchecked" })
	private int getNextCrlTableCounter()
	{
		// The string ordering of the query is not numeric ("CachedCrlDetails9" sorts after
		// "CachedCrlDetails10"), so the highest number is found with the TreeSet below instead.
		List obj_crlMasters = super.getRecordsForQuery("from CrlMaster order by CachedCrlDetailTable desc");
		
		// With no CRL master rows, numbering starts at 1.
		int i_tableNo = 1;
		
		if(obj_crlMasters != null && obj_crlMasters.size() > 0)
		{
			// The TreeSet orders names by their numeric suffix and collapses equal numbers. Tables
			// 2, 9 and 10 give last() = 10, so the method returns 11.
			TreeSet obj_set = new TreeSet();
			
			for(int i=0;i<obj_crlMasters.size();i++)
			{
				CrlMaster obj_lastCrlMaster = (CrlMaster) obj_crlMasters.get(i);
				String str_lastCachedCrlDetailTable = obj_lastCrlMaster.getCachedCrlDetailTable();
				
				obj_set.add(new ASC_CachedCrlDetailsTableName(str_lastCachedCrlDetailTable));
			}
			// Splitting on the literal prefix leaves the digits in element 1; a name not of the
			// form "CachedCrlDetails" plus an integer throws an exception here.
			i_tableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName)obj_set.last()).getTableName().split("CachedCrlDetails")[1]) + 1;
		}
		
		return i_tableNo;
	}

	public void updateTSAPolicies(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageTSAPoliciesActionForm obj_tsaPoliciesActionForm = (ASC_ManageTSAPoliciesActionForm) a_objForm;
		
		// The profile is looked up by its visible profile id; its id and policy id are never
		// changed by this method.
		TsaPolicy obj_tsaPolicy = loadTSAPolicy(obj_tsaPoliciesActionForm.getTsaProfileID());
		
		String str_query = "from TsaPolicy as pol where IsDefault='TRUE'";		
		List default_pol = loadByQuery(str_query);
		
		// The default-flag handling matches the insert path. If the edited policy is itself the
		// current default and stays default, it is demoted and committed here, then set back to
		// TRUE by the setIsDefault call below in the later transaction.
		if(default_pol != null && default_pol.size() > 0)
		{			
			if(obj_tsaPoliciesActionForm.getIsDefault().equalsIgnoreCase("TRUE"))
			{	
				if(default_pol!= null && default_pol.size() > 0)
				{	
					TsaPolicy obj_oldTSAPolicy = (TsaPolicy) default_pol.get(0);
					obj_oldTSAPolicy.setIsDefault("FALSE");
					
					super.beginTrans();
					super.saveOrUpdate(obj_oldTSAPolicy);
					super.commitTrans();
				}
				
				obj_tsaPoliciesActionForm.setIsDefault("TRUE");
			}
			else
			{
				obj_tsaPoliciesActionForm.setIsDefault("FALSE");
			}
		}
		else
		{
			obj_tsaPoliciesActionForm.setIsDefault("TRUE");
		}
		
		// Creator fields are not touched; only the flags and settings below are overwritten.
		obj_tsaPolicy.setIsDefault(obj_tsaPoliciesActionForm.getIsDefault());
		obj_tsaPolicy.setStatus(obj_tsaPoliciesActionForm.getStatus());
		
		if(obj_tsaPoliciesActionForm.getEnableSslClientAuth())
		{
			obj_tsaPolicy.setEnableSslClientAuth("TRUE");
		}
		else
		{
			obj_tsaPolicy.setEnableSslClientAuth("FALSE");
		}
		
		// Here "null" is matched case-insensitively but "NONE" only in upper case; any of these
		// placeholders clears the client-auth certificate.
		if(obj_tsaPoliciesActionForm.getSslClientAuthCert() != null && 
				!obj_tsaPoliciesActionForm.getSslClientAuthCert().equalsIgnoreCase("null") &&
				!obj_tsaPoliciesActionForm.getSslClientAuthCert().equals("") &&
				!obj_tsaPoliciesActionForm.getSslClientAuthCert().equals("NONE"))
		{
			obj_tsaPolicy.setSslClientAuthCert(obj_tsaPoliciesActionForm.getSslClientAuthCert());
		}
		else
		{
			obj_tsaPolicy.setSslClientAuthCert(null);
		}
		
		// A blank timeout clears the stored timeout to null, so removing the value in the form
		// removes it from the policy.
		if(obj_tsaPoliciesActionForm.getTimeOut() != null && 
			   !obj_tsaPoliciesActionForm.getTimeOut().isEmpty() 
			      && !obj_tsaPoliciesActionForm.getTimeOut().equalsIgnoreCase("null"))
		{
			obj_tsaPolicy.setTimeOut(Integer.parseInt(obj_tsaPoliciesActionForm.getTimeOut()));
		}
		else
		{
			obj_tsaPolicy.setTimeOut(null);
		}
		obj_tsaPolicy.setProxyToExternal(obj_tsaPoliciesActionForm.getProxyToExt().toUpperCase());
		obj_tsaPolicy.setTimeSource(obj_tsaPoliciesActionForm.getTimeSource());
		
		if(obj_tsaPoliciesActionForm.isRequireCertificate())
		{
			obj_tsaPolicy.setRequireCertificate("TRUE");
		}
		else
		{
			obj_tsaPolicy.setRequireCertificate("FALSE");
		}
		
		// Proxy and local branches set the same fields as in insertTSAPolicies, so a switch to
		// proxy mode clears the certificate and zeroes accuracy.
		if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("TRUE"))
		{
			obj_tsaPolicy.setExternalTsaAddress(obj_tsaPoliciesActionForm.getExtServerAddress());
			obj_tsaPolicy.setServiceCertificate(null);
			obj_tsaPolicy.setAddAccuracy("FALSE");
			obj_tsaPolicy.setAccuracySecs(0);
			obj_tsaPolicy.setAccuracyMillis(0);
			obj_tsaPolicy.setAccuracyMicros(0);
			obj_tsaPolicy.setOrdering("FALSE");
			obj_tsaPolicy.setEuCompliance("FALSE");
			obj_tsaPolicy.setAddTimeFraction("FALSE");
			obj_tsaPolicy.setNonce("FALSE");
			obj_tsaPolicy.setHashAlgo(obj_tsaPoliciesActionForm.getExternalTsaHashAlgo());
		}
		else if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("FALSE"))
		{
			ServiceCertificate obj_tsaCert = loadServiceCertificate(obj_tsaPoliciesActionForm.getTsaCertificate());
			
			obj_tsaPolicy.setServiceCertificate(obj_tsaCert);
			obj_tsaPolicy.setAddAccuracy(obj_tsaPoliciesActionForm.getAddAccuracy().toUpperCase());
			
			if(obj_tsaPoliciesActionForm.getAddAccuracy().equalsIgnoreCase("TRUE"))
			{
				obj_tsaPolicy.setAccuracySecs(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracySecs()));
				obj_tsaPolicy.setAccuracyMillis(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracyMillis()));
				obj_tsaPolicy.setAccuracyMicros(Integer.parseInt(obj_tsaPoliciesActionForm.getAccuracyMicros()));
			}
			else if(obj_tsaPoliciesActionForm.getAddAccuracy().equalsIgnoreCase("FALSE"))
			{
				obj_tsaPolicy.setAccuracySecs(0);
				obj_tsaPolicy.setAccuracyMillis(0);
				obj_tsaPolicy.setAccuracyMicros(0);
			}

			obj_tsaPolicy.setOrdering(obj_tsaPoliciesActionForm.getOrder().toUpperCase());
			obj_tsaPolicy.setEuCompliance(obj_tsaPoliciesActionForm.getEuCompliance().toUpperCase());
			obj_tsaPolicy.setAddTimeFraction(obj_tsaPoliciesActionForm.getAddTimeFraction().toUpperCase());
			obj_tsaPolicy.setNonce(obj_tsaPoliciesActionForm.getNonce().toUpperCase());
			obj_tsaPolicy.setHashAlgo(obj_tsaPoliciesActionForm.getHashAlgo());
			
		}
		
		// The policy update and any trusted-authority registration share this transaction,
		// committed at the end of the method.
		super.beginTrans();
		super.updateRecord(obj_tsaPolicy);
		
		/* register a self-signed local TSA certificate as trusted authority */
		if(obj_tsaPoliciesActionForm.getProxyToExt().equalsIgnoreCase("FALSE"))
		{
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(obj_tsaPoliciesActionForm.getTsaCertificate());

			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
			if(ASC_Util.isCertificateSelfSigned(obj_taCert))
			{

				m_objLogManager.logDebug("Certificate is SelfSigned : " + obj_tsaPoliciesActionForm.getTsaCertificate());

				/* use certificate alias as TA id */
				String str_subjectAlias = str_certAlias;

				// Same id rule as on the insert path: the shorter " (Local TSA)" suffix is used
				// when the full id would exceed 50 characters.
				String str_taId = str_subjectAlias + " (Configured Local TSA)";
				if(str_taId.length() > 50)
				{
					m_objLogManager.logDebug("TSA String is greater than 50 so omiting word CONFIGURED");
					str_taId = str_subjectAlias + " (Local TSA)";
				}
				
				m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());

					// Registration happens at most once per certificate, so editing a profile that
					// already registered its TA adds nothing.
					List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'");
					if(obj_tas.size() > 0)
					{
						m_objLogManager.logDebug("LOCAL TSA '" + str_taId + "' is already registered as TA");
					}
					else
					{
						/* insert into TAs */
						TrustedAuthority obj_ta = new TrustedAuthority();
						obj_ta.setId(str_taId);
						obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
						obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
						obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
						obj_ta.setNameHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerNameHash((Name)obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
						obj_ta.setIssuerNameHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerNameHash((Name)obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
						obj_ta.setKeyHash(ASC_Util.encode(iaik.x509.ocsp.CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
						obj_ta.setStatus("ACTIVE");
						obj_ta.setTrustType("TSA");
						obj_ta.setEnableOcsp("FALSE");
						obj_ta.setEnableOcspRepeater("FALSE");
						obj_ta.setCreatedAt(a_date);
						obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));
						
						/* insert into crl masters */
						CrlMaster obj_cm = new CrlMaster();
						// The CRL master defaults on this path differ from the insert path:
						// polling period after failure is 1, the update-pending flag is "FALSE"
						// and no timeout is set.
						obj_cm.setCertificationAuthorityId(str_taId);
						obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
						obj_cm.setCrlAddress("N/A");
						
						/*
						 * Read last cached crl details table and name
						 * the new cached crl details table
						 */
						int i_tableNo = getNextCrlTableCounter();
						
						String str_tableName = "CachedCrlDetails" + i_tableNo;  
						String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
						
						m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
						m_objLogManager.logDebug("Created cached ocsp response detail table name : " + str_ocspTableName);
						
						obj_cm.setCachedCrlDetailTable(str_tableName);
						obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
						
						obj_cm.setCachedCrlsCount(0);

						obj_cm.setCrlNo("0");
						obj_cm.setCrlStatus("EXPIRED");
						obj_cm.setCrlType("DIRECT");
						obj_cm.setPollingAtCrlNextUpdate("FALSE");
						obj_cm.setPollingEnabled("FALSE");
						obj_cm.setPollingPeriod(1);
						obj_cm.setPollingPeriodAfterFailure(1);
						obj_cm.setDownloadAll("FALSE");
						obj_cm.setInstantRevocation("FALSE");
						obj_cm.setUseUpdatePendingCrl("FALSE");
						obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
						obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
						obj_cm.setNextFetch(new Date());
						obj_cm.setCheckCrlIssuerRevocation("FALSE");
						obj_cm.setCheckCrlFreshness("FALSE");
						obj_cm.setUseDeltaCrl("FALSE");
						obj_cm.setCacheCrl("FALSE");

						/* insert into validation policy */
						ValidationPolicy obj_vp = new ValidationPolicy();
						// On the update path the validation policy uses CRL as the primary
						// revocation method and NONE as the secondary.
						obj_vp.setCertificationAuthorityId(str_taId);
						obj_vp.setTrustedAuthority(obj_ta);
						obj_vp.setStatus("ACTIVE");
						obj_vp.setTargetCertValidationStrategy("TARGET");
						obj_vp.setTargetPrimaryRevMethod("CRL");
						obj_vp.setTargetSecondryRevMethod("NONE");
						obj_vp.setCheckResponderRev("FALSE");
						obj_vp.setUseRealTimeRevocation("FALSE");
						obj_vp.setUseCurrentCrlForHV("FALSE");
						
						/* insert into ocsp template */
						OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
						OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
						obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
						obj_targetOcspTemplatePk.setCertificateType("TARGET");
						obj_targetOcspTemplate.setPerformAuthorityCheck("false");
						obj_targetOcspTemplate.setResponseTimeOut(0);
						obj_targetOcspTemplate.setNonce("false");
						obj_targetOcspTemplate.setServiceLocator("false");
						obj_targetOcspTemplate.setSignOcspRequest("false");
						obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
						obj_targetOcspTemplate.setStatus("Active");
						obj_targetOcspTemplate.setThreshold(0);
						obj_targetOcspTemplate.setTrustedAuthority(obj_ta);

						/* all Info to the list and insert to database. */
						Object obj_taConfigurations[] = { obj_ta, obj_cm, obj_vp, obj_targetOcspTemplate };
						// The four rows are inserted inside the open transaction and the
						// trust-manager count is raised; unlike the insert path, no profile count
						// changes on update.
						super.insertRecords(obj_taConfigurations);
						ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
						obj_tsaPoliciesActionForm.setIsSelfSigned(true);
					}
			}
		}		
		super.commitTrans();
	}
	
	@SuppressWarnings("unchecked")
	public List loadTransactionsLog(long a_iLogID,String a_strTableName)
	{
		try
		{
			// Selects the log entity from the table name's last character: a name ending in "t" or
			// "T" (e.g. "TsaTransactionLogsT") uses TsaTransactionLogsT, any other uses
			// TsaTransactionLog. An empty or null name fails inside the try and yields null.
			m_objLogManager.logDebug("TSA Transactional Log ID: " + a_iLogID);
			
			Criteria obj_criteria = null;
			
			if(!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
			{
				obj_criteria = getSession().createCriteria(TsaTransactionLog.class, "logs");
			}
			else
			{
				obj_criteria = getSession().createCriteria(TsaTransactionLogsT.class, "logs");
			}
			
			// Matches the id exactly, so the list holds at most the rows sharing that id.
			return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	public ServiceAccessControl loadTsaAccessControlSetting(String str_parameterId) throws Exception
	{
		// Takes the first matching row; with none, get(0) throws IndexOutOfBoundsException to the
		// caller.
		return (ServiceAccessControl) getSession().createCriteria(ServiceAccessControl.class, "tsac")
		.add(Restrictions.eq("tsac.id", str_parameterId)).list().get(0);
	}
	
	public void updateTSAccessCntrol(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageTsaAccessControlActionForm obj_manageTsaAccessControlActionForm = (ASC_ManageTsaAccessControlActionForm) form;
		
		SystemUser obj_user = getSystemUser(a_user); 
		
		// Access control for the TSA service is a single row under a fixed id, holding the
		// preferences as XML text.
		ServiceAccessControl obj_serviceAccessControl = loadTsaAccessControlSetting("ADSS.Module.TSA_SERVICE");
		
		// The XML is trimmed before storing, and the audit user and time are updated together with
		// it.
		obj_serviceAccessControl.setPreferences(obj_manageTsaAccessControlActionForm.getXml().trim());
		obj_serviceAccessControl.setLastUpdatedAt(a_date);
		obj_serviceAccessControl.setSystemUser(obj_user);

		super.beginTrans();
		super.updateRecord(obj_serviceAccessControl);
		super.commitTrans();
	}
	
	public void deleteNtpServers() throws Exception
	{
		// Removes every configured NTP server in one transaction; no transaction is opened when
		// the list is empty.
		List list_ntpServers = super.getAllRecords(TsaNtpServer.class);
		
		if(list_ntpServers != null && list_ntpServers.size() > 0)
		{
			Object obj_ntpServers[] = list_ntpServers.toArray();
			
			super.beginTrans();
			super.deleteRecords(obj_ntpServers);
			super.commitTrans();			
		}
	}
	
	public List getTsaProfileId()
	{
		// Returns every TsaPolicy entity, not just ids.
		return super.getRecordsForQuery("from TsaPolicy");
	}
	
	public TsaPolicy getTsaPolicy(String a_strPolicyId)
	{
		// Returns the record found by primary key cast to TsaPolicy, or null when the lookup
		// yields null.
		Object obj_record = getRecordForId(TsaPolicy.class,a_strPolicyId);
	
		if(obj_record != null)
			return (TsaPolicy)obj_record;
		else
			return null;
	}

	public List loadTsaUsageData(String strQry, String a_strTableName, int startPointer, int fetchSize)
	{
		// An empty query falls back to listing the whole table, so the table name must be an HQL
		// entity name; a null query throws NullPointerException.
		if(strQry.equals(""))
		{
			strQry =  "from " + a_strTableName + " as tlog";
		}
		
		// startPointer is the first row offset and fetchSize the page length passed to the paging
		// helper.
		return super.getPagingRecordsForQuery(strQry, startPointer, fetchSize);
	}
	
	public List loadTsaUsageData(Query strQry, String a_strTableName,int startPointer, int fetchSize)
	{
		// Pages an already-built Query; the table name is not consulted here.
		return super.getPagingRecordsForQuery(strQry, startPointer, fetchSize);
	}
	
	public Criteria loadTsaUsageDataCriteria(ASC_TSAUsageReportActionForm a_objTSAUsageReportActionForm,
											 String a_strPolicyId) throws Exception
	{
		// Filters are added only for non-empty form fields, so an empty form matches every
		// transaction log row.
		Criteria obj_criteria = getSession().createCriteria(TsaTransactionLog.class, "trLog");
		
		if(!ASC_Util.isNullOrEmpty(a_objTSAUsageReportActionForm.getFromDate()))
		{
			// Date bounds are inclusive (ge and le) and are converted by composeDateToIsoFormat
			// before comparison.
			obj_criteria.add(Restrictions.ge("trLog.requestTime",
											ASC_Util.composeDateToIsoFormat(a_objTSAUsageReportActionForm.getFromDate())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objTSAUsageReportActionForm.getToDate()))
		{
			obj_criteria.add(Restrictions.le("trLog.requestTime",
										ASC_Util.composeDateToIsoFormat(a_objTSAUsageReportActionForm.getToDate())));
		}
		
		// The profile filter uses the caller-supplied policy id, not the form's profile name, and
		// is skipped when the name is empty or "All".
		if(!ASC_Util.isNullOrEmpty(a_objTSAUsageReportActionForm.getTsaProfileName()) 
			&& !"All".equalsIgnoreCase(a_objTSAUsageReportActionForm.getTsaProfileName()))
		{
			obj_criteria.add(Restrictions.eq("trLog.policyId", a_strPolicyId));
		}
		if(!ASC_Util.isNullOrEmpty(a_objTSAUsageReportActionForm.getClientIpAddress()))
		{
			obj_criteria.add(Restrictions.eq("trLog.relyingPartyIp", a_objTSAUsageReportActionForm.getClientIpAddress()));
		}
				
		return obj_criteria;
	}

	public Integer getTotalRecords(String a_strReportQuery) 
	{
		// Expects an HQL count query whose first result is a Long, as Hibernate returns for
		// count(*); another result type fails the cast.
		return ((Long)super.getRecordsForQuery(a_strReportQuery).get(0)).intValue();
	}

	public int loadPageSize() 
	{
		// The page size comes from the NO_OF_RECORDS global setting; a missing row throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
		String str_pageSize = obj_globalSetting.getParameterValue();
		return Integer.parseInt(str_pageSize.trim());
	}
	
	public List getTsaProfiles() throws Exception 
	{
		// Same result as getTsaProfileId, but declared to throw.
		return super.getRecordsForQuery("from TsaPolicy tsaPolocy");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String getGlobalSetting(String a_strId)
	{
		// A missing setting row throws NullPointerException at getParameterValue; the returned
		// value is trimmed.
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, a_strId);
		
		String str_value = obj_globalSetting.getParameterValue();
		
		return str_value.trim();
	}
	
	@SuppressWarnings("unchecked")
	public List loadGlobalTemp(String a_strId)
	{
		// The parameter is a full HQL query, run as-is.
		return super.getRecordsForQuery(a_strId);
	}
	
	public void delGlobalTemp(List a_objData)
	{
		// Deletes all given entities in one transaction.
		super.beginTrans();

		super.deleteRecords(a_objData.toArray());

		super.commitTrans();
	}
	
	public void saveGlobalTemp(Object a_objData)
	{
		// Opens no transaction of its own, unlike delGlobalTemp.
		super.saveOrUpdate(a_objData);
	}
	
	/**
	 * Wraps a cache table name so a TreeSet can order names by numeric suffix;
	 * getNextCrlTableCounter relies on it.
	 */
	class ASC_CachedCrlDetailsTableName implements Comparable
	{
		String m_strTableName = null;

		public ASC_CachedCrlDetailsTableName(String a_strTableName)
		{
			m_strTableName = a_strTableName;
		}

		public String getTableName()
		{
			return m_strTableName;
		}

		@Override
		public int compareTo(Object a_objTableName)
		{
			// Both names must be "CachedCrlDetails" followed by an integer. Comparing
			// "CachedCrlDetails9" with "CachedCrlDetails10" gives 9 < 10 and returns -1, whereas
			// plain string order would put 9 after 10.
			int i_thisTableNo = Integer.parseInt(m_strTableName.split("CachedCrlDetails")[1]);
			int i_passedTableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName) a_objTableName).getTableName().split("CachedCrlDetails")[1]);

			if(i_thisTableNo < i_passedTableNo)
			{
				return -1;
			}
			else if(i_thisTableNo == i_passedTableNo)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}

	public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsForm a_objManageLogsForm, String a_strTableName) throws Exception
	{
		Criteria obj_criteria = null;
		
		// Entity selection follows the same last-character rule as loadTransactionsLog.
		if(!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
		{
			obj_criteria = getSession().createCriteria(TsaTransactionLog.class, "logs");
		}
		else
		{
			obj_criteria = getSession().createCriteria(TsaTransactionLogsT.class, "logs");
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchLogID()))
		{
			try
			{
				// A log id that is not a number is replaced by -1 instead of aborting the search.
				obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsForm.getSearchLogID().trim())));
			}
			catch(NumberFormatException ex)
			{
				obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf("-1")));
			}
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchPolicyId()))
		{
			// Text fields mostly use like with MatchMode.ANYWHERE, which matches substrings; the
			// external TSA address and response status need exact equality.
			obj_criteria.add(Restrictions.like("logs.policyId", a_objManageLogsForm.getSearchPolicyId().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchExtTsa()))
		{
			obj_criteria.add(Restrictions.eq("logs.externalTsaAddress", a_objManageLogsForm.getSearchExtTsa().trim()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchMessageImprint()))
		{
			obj_criteria.add(Restrictions.like("logs.messageImprint", a_objManageLogsForm.getSearchMessageImprint().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchNonce()))
		{
			obj_criteria.add(Restrictions.like("logs.nonce", a_objManageLogsForm.getSearchNonce().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRelyingPartyId()))
		{
			obj_criteria.add(Restrictions.like("logs.relyingPartyIp", a_objManageLogsForm.getSearchRelyingPartyId().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseStatus()))
		{
			obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsForm.getSearchResponseStatus().trim()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchSerialNumber()))
		{
			obj_criteria.add(Restrictions.like("logs.serialNumber", a_objManageLogsForm.getSearchSerialNumber().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getStringSslCertificate()))
		{
			// Unlike the other fields, the SSL certificate text is not trimmed before matching.
			obj_criteria.add(Restrictions.like("logs.relyingPartySslCert", a_objManageLogsForm.getStringSslCertificate(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeFrom()))
		{
			// Request and response time ranges are inclusive on both ends and may each be open on
			// either side.
			obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeFrom())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeTo())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeFrom()))
		{
			obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeFrom())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeTo())));
		}
		
		return obj_criteria;
	}
	
	public Criteria getTsaPoliciesSearchCriteria(ASC_ManageTSAPoliciesActionForm a_objManageTSAPoliciesActionForm) throws Exception
	{
		Criteria obj_criteria = getSession().createCriteria(TsaPolicy.class, "pol");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTSAPoliciesActionForm.getSearchTsaProfileID()))
		{
			// Profile id and policy id use ilike, a case-insensitive substring match; status must
			// match exactly.
			obj_criteria.add(Restrictions.ilike("pol.id", a_objManageTSAPoliciesActionForm.getSearchTsaProfileID().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTSAPoliciesActionForm.getSearchPolicyId()))
		{
			obj_criteria.add(Restrictions.ilike("pol.policyId", a_objManageTSAPoliciesActionForm.getSearchPolicyId().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTSAPoliciesActionForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("pol.status", a_objManageTSAPoliciesActionForm.getSearchStatus().trim()));
		}
		
		// "ANY" (case-insensitive) restricts to rows whose proxy flag is exactly TRUE or FALSE;
		// any other non-empty value is matched exactly after trimming.
		if("ANY".equalsIgnoreCase(a_objManageTSAPoliciesActionForm.getSearchProxyToExt()))
		{
			obj_criteria.add(Restrictions.in("pol.proxyToExternal", new String[]{"TRUE","FALSE"}));
		}
		else if(!ASC_Util.isNullOrEmpty(a_objManageTSAPoliciesActionForm.getSearchProxyToExt()))
		{
			obj_criteria.add(Restrictions.eq("pol.proxyToExternal", a_objManageTSAPoliciesActionForm.getSearchProxyToExt().trim()));
		}
		
		return obj_criteria;
	}
}
