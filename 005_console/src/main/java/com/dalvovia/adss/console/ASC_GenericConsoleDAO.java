/*
 * Data access for the administration console, built on the transaction and query helpers inherited
 * from ASC_CommonDAO. Form-driven methods cast the generic ASC_Form to a concrete form and copy
 * its values onto settings entities, which are either loaded or newly built. They then write those
 * entities in a transaction that is opened just before the write and committed right after it.
 * Certificate templates make a round trip through XML: getFormatedXmlOfCertTemplate writes an
 * Extensions document from a form, and getFormBeanOfXmlTemplate reads the same element and
 * attribute names back into a form. Other members load templates and signature appearances,
 * rewrite HMAC-checked log records, open LDAP connections and store operational and dual-control
 * log rows. The class's own fields are a logger and a signature padding scheme read once in the
 * constructor.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.CspServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.HmacServiceSetting;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.OcspMonitorServiceSetting;
import com.dalvovia.adss.database.OcspRepeaterServiceSetting;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.ArrayList;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import com.dalvovia.adss.console.prefsiglocation.ASC_PrefSignatureLocationForm;
import com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceForm;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_SignatureAppearenceVO;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SystemUser;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.LinkedHashMap;
import java.util.Properties;
import org.hibernate.HibernateException;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cvcert.ASC_CvCertificateGeneratorWrapper;
import com.dalvovia.adss.common.cvcert.ca.ASC_CvCertificationAuthorityVO;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.OcspTransactionLogsT;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import java.util.Set;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
public class ASC_GenericConsoleDAO 
extends ASC_CommonDAO 
{
	/**
	 * Starts as "PKCS1", but the constructor replaces it with the console advanced setting
	 * SIGNATURE_PADDING_SCHEME, which can be null or empty. Read it through
	 * getSignaturePaddingScheme, which falls back to "PKCS1" in that case, rather than through the
	 * field.
	 */
	private String m_strSigPaddingScheme = "PKCS1";
	/**
	 * Created from the runtime class, so a subclass logs under its own name. It is protected so
	 * that subclasses can log through the same instance.
	 */
	protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());	
		
	
	/**
	 * Passes the module name to ASC_CommonDAO, then reads the padding scheme from the "console"
	 * advanced settings. Any exception from either step propagates, so no partly built DAO reaches
	 * the caller.
	 */
	public ASC_GenericConsoleDAO(String a_strModuleName) 
		throws Exception 
	{
		super(a_strModuleName);
		// A missing property gives null here rather than an error; the getter below turns null or
		// empty into the default.
		m_strSigPaddingScheme = ASC_AdvancedSettings.get("console").getProperty("SIGNATURE_PADDING_SCHEME");
	}
	
	/**
	 * Returns the configured scheme, or "PKCS1" when the setting was null or empty. For example,
	 * an empty property value gives "PKCS1", while any other text is returned unchanged.
	 */
	public String getSignaturePaddingScheme()
	{
		if(m_strSigPaddingScheme == null || m_strSigPaddingScheme.isEmpty())
		{
			return "PKCS1";
		}
		
		return m_strSigPaddingScheme;
	}
	
	

	/**
	 * Applies one auto-archive form to every log type selected on it. For each log type, the row
	 * for that (module, log type) pair is loaded, its key is set again to the same pair, and
	 * frequency, record life, file path, delete flag and enable flag are copied from the form
	 * before updateRecord. Every update shares one transaction, begun before the loop and
	 * committed after it, so all log types of the form are committed together.
	 */
	public void updateAutoArchiveSettingsActionForm(
            ASC_Form form,
            HttpServletRequest request,
            String a_user,
            Date a_date)
        
        throws
            Exception

    {
        m_objLogger.logDebug("Updating auto archive settings");
        ASC_AutoArchiveForm objAutoArchiveForm = (ASC_AutoArchiveForm) form;
        // The array is iterated directly, so it must not be null; an empty array begins and
        // commits a transaction with no updates in it.
        String[] str_arrLogTypes = objAutoArchiveForm.getLogType();
        super.beginTrans();
        for (String str_logType : str_arrLogTypes)
        {
            // The loaded row is used without a null check, so a row must already exist for each
            // module and log type pair. This method only updates rows; it never inserts them.
            AutoArchiveLogSetting objAutoArchiveDb = loadAutoArchiveSettings(objAutoArchiveForm.getModuleName(), str_logType);
            AutoArchiveLogSettingPK objAutoArchivDb_Pk = new AutoArchiveLogSettingPK();
            objAutoArchivDb_Pk.setModule(objAutoArchiveForm.getModuleName());
            objAutoArchivDb_Pk.setLogType(str_logType);
            objAutoArchiveDb.setComp_id(objAutoArchivDb_Pk);
            objAutoArchiveDb.setFrequency(objAutoArchiveForm.getFrequency());
            objAutoArchiveDb.setRecordLife(objAutoArchiveForm.getRecordLife());
            // A null time on the form keeps the time already stored, while the other fields are
            // overwritten with whatever the form holds.
            if (objAutoArchiveForm.getTime() != null)
            {
                objAutoArchiveDb.setTime(objAutoArchiveForm.getTime());
            }
            objAutoArchiveDb.setFilePath(objAutoArchiveForm.getFilePath());
            // Flags are stored upper-case, so "true" from the form is saved as "TRUE";
            // getDeleteArchiveRecords must return a value, since it is upper-cased without a
            // check.
            objAutoArchiveDb.setDeleteRecords(objAutoArchiveForm.getDeleteArchiveRecords().toUpperCase());
            
            // OCSP polling logs have their own enable flag on the form
            if(objAutoArchiveForm.getModuleName().equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")
            		&& str_logType.equalsIgnoreCase("IDENTRUS_POLLING_LOGS"))
            {
            	 // Both names are compared ignoring case. Only this one log type of the OCSP
            	 // module reads the separate polling flag, and it must not be null here.
            	 objAutoArchiveDb.setEnable(objAutoArchiveForm.getEnableIdentrustPollingLogs().toUpperCase());
            }
            else
            {
            	 // Every other pair, including the other OCSP log types, takes the form's general
            	 // enable flag, upper-cased.
            	 objAutoArchiveDb.setEnable(objAutoArchiveForm.getEnable().toUpperCase());
            }
            m_objLogger.logDebug("Frequency "+objAutoArchiveDb.getFrequency());
            m_objLogger.logDebug("Module name "+objAutoArchiveDb.getComp_id().getModule());
            m_objLogger.logDebug("Log type "+objAutoArchiveDb.getComp_id().getLogType());
            // The row is written inside the transaction opened before the loop; nothing is
            // committed until every log type has been processed.
            super.updateRecord(objAutoArchiveDb);
        }

        // A single commit covers every log type; an exception thrown inside the loop leaves this
        // line unreached.
        super.commitTrans();
    }
	
	  /**
	   * Finds the auto-archive row of one module and log type with an HQL query that binds both
	   * values as named parameters. It returns the first row of the result, or null when nothing
	   * matches. Both parts of the composite key are bound, so the query targets a single key.
	   */
	  @Override
	  public AutoArchiveLogSetting loadAutoArchiveSettings(String a_moduleId, String a_logType)
	    {
	        m_objLogger.logDebug("Module Name : " + a_moduleId);
	        m_objLogger.logDebug("LogType : " + a_logType);
	        Map parameterMap = new HashMap();
	        parameterMap.put("moduleId", a_moduleId);
	        parameterMap.put("logType", a_logType);
	        String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = :moduleId and aals.comp_id.logType = :logType";
	        List lst = super.getRecordsForQuery(str_query, parameterMap);
	        // A null list and an empty list both lead to null, so callers have a single "not
	        // found" value to test for.
	        if (lst != null && lst.size() > 0)
	        {
	            return (AutoArchiveLogSetting) lst.get(0);
	        }
	        return null;
	    }

	    /**
	     * Returns every auto-archive row of one module, one per log type. The query has no ORDER
	     * BY, so the rows come back in whatever order the helper returns them.
	     */
	    public List<AutoArchiveLogSetting> loadAutoArchiveSettings(String a_moduleId)
	    {
	        m_objLogger.logDebug("Module Name : " + a_moduleId);
	        Map parameterMap = new HashMap();
	        parameterMap.put("moduleId", a_moduleId);
	        String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = :moduleId";
	        return super.getRecordsForQuery(str_query, parameterMap);
	    }

		/**
		 * Writes the alert settings page of one service module. The module name on the form
		 * selects a branch. Each branch takes the rows from loadAlertServiceSettings, copies the
		 * form's upper-cased alert flags into them, builds the comma-joined list of target system
		 * users, and writes them through updateRecords in one transaction. The SIGNING,
		 * VERIFICATION, CRLMANAGER, XKMS, LTAN, Encryption, SCVP, GOSIGN, RA and MSS branches rely
		 * on the order of those rows; the others match rows by parameter id. A module name that
		 * matches no branch writes nothing.
		 */
		public void updateAlertServiceSettingsActionForm(ASC_Form form,
				HttpServletRequest request, String a_user, Date a_date)
				throws Exception {

			ASC_ManageAlertsForm objManageAlertsForm = (ASC_ManageAlertsForm) form;

			m_objLogger.logDebug("updating Alert Settings for : "
					+ objManageAlertsForm.getModuleName());

			// The positional branches below index straight into this list, so its size and order
			// must match the slots each branch uses. Otherwise an index or cast exception is
			// thrown before any write takes place.
			List lstAlertSettings = loadAlertServiceSettings(objManageAlertsForm.getModuleName());
			// The comparison ignores case, so "signing" also selects this branch; the same holds
			// for every module test below.
			if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("SIGNING")) {
				// Slots 0 to 3 take the archiving error, archiving performed, document signing
				// error and internal error flags, and slot 4 takes the target user list. The list
				// must therefore hold at least five rows in that order.
				SigningServiceSetting[] objSignServiceSettings_Db = new SigningServiceSetting[lstAlertSettings.size()];

				objSignServiceSettings_Db[0] = (SigningServiceSetting) lstAlertSettings.get(0);
				// Each flag is upper-cased before it is stored, for example "true" becomes "TRUE".
				// A null form value throws here, before the transaction opens.
				objSignServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());

				objSignServiceSettings_Db[1] = (SigningServiceSetting) lstAlertSettings.get(1);
				objSignServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());

				objSignServiceSettings_Db[2] = (SigningServiceSetting) lstAlertSettings.get(2);
				objSignServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getDocSignError().toUpperCase());

				objSignServiceSettings_Db[3] = (SigningServiceSetting) lstAlertSettings.get(3);
				objSignServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());

				objSignServiceSettings_Db[4] = (SigningServiceSetting) lstAlertSettings.get(4);

				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					// Ids are joined with commas. For ["a","b","c"] the loop builds "a,b,c,", and
					// the cut at the last comma gives "a,b,c". A single id ["a"] is copied with no
					// comma added. An empty array leaves "", because lastIndexOf returns -1 and
					// nothing is cut.
					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objSignServiceSettings_Db[4].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					// When no users are selected, the row stores null rather than an empty string,
					// so "none selected" stays distinct from an empty selection.
					objSignServiceSettings_Db[4].setParameterValue(null);
				}
				
				// The transaction wraps only the write; every value was already set on the row
				// objects before it opens.
				beginTrans();
				updateRecords(objSignServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("VERIFICATION")) {
				// Same positional scheme as SIGNING, except that slot 2 takes the internal error
				// flag, slot 3 the response signing error, and slot 4 the target users.
				VerificationServiceSetting[] objVerificationServiceSettings_Db = new VerificationServiceSetting[lstAlertSettings.size()];
				
				objVerificationServiceSettings_Db[0] = (VerificationServiceSetting) lstAlertSettings.get(0);
				objVerificationServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objVerificationServiceSettings_Db[1] = (VerificationServiceSetting) lstAlertSettings.get(1);
				objVerificationServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objVerificationServiceSettings_Db[2] =  (VerificationServiceSetting) lstAlertSettings.get(2);
				objVerificationServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objVerificationServiceSettings_Db[3] = (VerificationServiceSetting) lstAlertSettings.get(3);
				objVerificationServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getResponseSignError().toUpperCase());
				
				objVerificationServiceSettings_Db[4] = (VerificationServiceSetting) lstAlertSettings.get(4);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					// User ids are joined exactly as in the SIGNING branch.
					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("SysteM user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objVerificationServiceSettings_Db[4].setParameterValue(str_systemUserIds);
					
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objVerificationServiceSettings_Db[4].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objVerificationServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("CERTIFICATION")) {
				

		        // Rows are matched by parameter id against the certification setting enum names,
		        // ignoring case, so the query order does not matter here. Only matched rows are
		        // collected for the write; rows with other ids are neither changed nor written.
		        List<CertificationServiceSetting> list_certServiceSetting = new ArrayList<>();
				for(Object obj_certServiceSetting : lstAlertSettings) {
					
					CertificationServiceSetting obj_CertificationServiceSetting = (CertificationServiceSetting) obj_certServiceSetting;
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_ARCHIVING_ERROR.name())) {
						obj_CertificationServiceSetting.setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_ARCHIVING_PERFORMED.name())) {
						obj_CertificationServiceSetting.setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_CERTIFICATE_GENERATION_FAILED.name())) {
						obj_CertificationServiceSetting.setParameterValue(objManageAlertsForm.getCertGenerationFailed().toUpperCase());
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_DIR_COMMUNICATION_FAILURE.name())) {
						// A missing directory-communication flag is stored as "FALSE" instead of
						// throwing. The other flags of this branch are upper-cased without a check
						// and so must be present.
						if(objManageAlertsForm.getDirCommFailure() != null) {
							obj_CertificationServiceSetting.setParameterValue(objManageAlertsForm.getDirCommFailure().toUpperCase());
						}
						else
						{
							obj_CertificationServiceSetting.setParameterValue("FALSE");
						}
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_INTERNAL_ERROR.name())) {
						obj_CertificationServiceSetting.setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
					if(obj_CertificationServiceSetting.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ALERT_TARGET_SYSTEM_USERS.name())) {
						
						if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

							// Joined as in the SIGNING branch, giving for example "a,b" for two
							// ids.
							String str_systemUserIds = "";
							String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
								if (str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[i];
									m_objLogger.logDebug("SysteM user ID "
											+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[i] + ",";
								}

							}

							int i_lastIndex = str_systemUserIds.lastIndexOf(",");
							if (i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
							}

							obj_CertificationServiceSetting.setParameterValue(str_systemUserIds);
							
							m_objLogger.logDebug("System user ID " + str_systemUserIds);

						} else {

							obj_CertificationServiceSetting.setParameterValue(null);
						}
						
						list_certServiceSetting.add(obj_CertificationServiceSetting);
					}
					
				}
				
				//update updated_at and updated_by parameters
				CertificationServiceSetting obj_CertificationServiceSetting = new CertificationServiceSetting();
				// The audit rows are new objects that carry only a parameter id and a value, and
				// they are added after the matched rows in the same write.
				obj_CertificationServiceSetting.setParameterId(ASC_CertificationServiceSettingEnum.UPDATED_AT.name());
				// The date is turned into text by ASC_Util.composeDateForDatabase, which is given
				// the current session's JDBC connection, so a session must be open before the
				// transaction begins.
				obj_CertificationServiceSetting.setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				list_certServiceSetting.add(obj_CertificationServiceSetting);
				
				obj_CertificationServiceSetting = new CertificationServiceSetting();
				obj_CertificationServiceSetting.setParameterId(ASC_CertificationServiceSettingEnum.UPDATED_BY.name());
				obj_CertificationServiceSetting.setParameterValue(a_user);
				list_certServiceSetting.add(obj_CertificationServiceSetting);
        		
        		beginTrans();
        		// toArray here gives an Object[], so updateRecords receives the loaded rows and
        		// the two new audit rows in a single call.
        		updateRecords(list_certServiceSetting.toArray());
        		commitTrans();
        		
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("CRLMANAGER")) {
				// Sized two past the list for the UPDATED_AT and UPDATED_BY rows at fixed slots 15
				// and 16. Slots 0 to 14 are read from the list, so this layout fits a query that
				// returns exactly 15 rows.
				CrlManagerServiceSetting[] obj_CrlManagerServiceSettings = new CrlManagerServiceSetting[lstAlertSettings.size() + 2];
				
				obj_CrlManagerServiceSettings [0] = (CrlManagerServiceSetting) lstAlertSettings.get(0);
				obj_CrlManagerServiceSettings[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				obj_CrlManagerServiceSettings [1] = (CrlManagerServiceSetting) lstAlertSettings.get(1);
				obj_CrlManagerServiceSettings[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				obj_CrlManagerServiceSettings [2] = (CrlManagerServiceSetting) lstAlertSettings.get(2);
				obj_CrlManagerServiceSettings[2].setParameterValue(objManageAlertsForm.getCrlDownloadSuccess().toUpperCase());
				
				obj_CrlManagerServiceSettings [3] = (CrlManagerServiceSetting) lstAlertSettings.get(3);
				obj_CrlManagerServiceSettings[3].setParameterValue(objManageAlertsForm.getCrlFetchError().toUpperCase());
				
				obj_CrlManagerServiceSettings [4] = (CrlManagerServiceSetting) lstAlertSettings.get(4);
				// This flag and two others come from boolean form fields, so Boolean.toString
				// gives "true" or "false" and upper-casing stores "TRUE" or "FALSE". These flags
				// can never be null, unlike the string flags.
				obj_CrlManagerServiceSettings[4].setParameterValue(Boolean.toString(objManageAlertsForm.isCrlFormatInvalid()).toUpperCase());
				
				obj_CrlManagerServiceSettings [5] = (CrlManagerServiceSetting) lstAlertSettings.get(5);
				obj_CrlManagerServiceSettings[5].setParameterValue(Boolean.toString(objManageAlertsForm.isCrlPublishingFailed()).toUpperCase());
				
				obj_CrlManagerServiceSettings [6] = (CrlManagerServiceSetting) lstAlertSettings.get(6);
				obj_CrlManagerServiceSettings[6].setParameterValue(objManageAlertsForm.getCrlSignatureFail().toUpperCase());
				
				obj_CrlManagerServiceSettings [7] = (CrlManagerServiceSetting) lstAlertSettings.get(7);
				obj_CrlManagerServiceSettings[7].setParameterValue(objManageAlertsForm.getCrlDownloadExpired().toUpperCase());
				
				obj_CrlManagerServiceSettings [8] = (CrlManagerServiceSetting) lstAlertSettings.get(8);
				obj_CrlManagerServiceSettings[8].setParameterValue(objManageAlertsForm.getCrlDownloadSame().toUpperCase());
				
				obj_CrlManagerServiceSettings [9] = (CrlManagerServiceSetting) lstAlertSettings.get(9);
				obj_CrlManagerServiceSettings[9].setParameterValue(objManageAlertsForm.getCrlDownloadValid().toUpperCase());
				
				obj_CrlManagerServiceSettings [10] = (CrlManagerServiceSetting) lstAlertSettings.get(10);
				obj_CrlManagerServiceSettings[10].setParameterValue(Boolean.toString(objManageAlertsForm.isInstantRevMissing()).toUpperCase());
				
				obj_CrlManagerServiceSettings [11] = (CrlManagerServiceSetting) lstAlertSettings.get(11);
				obj_CrlManagerServiceSettings[11].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				obj_CrlManagerServiceSettings [12] = (CrlManagerServiceSetting) lstAlertSettings.get(12);
				obj_CrlManagerServiceSettings[12].setParameterValue(objManageAlertsForm.getMasterSlaveAlert().toUpperCase());
				
				obj_CrlManagerServiceSettings [13] = (CrlManagerServiceSetting) lstAlertSettings.get(13);
				obj_CrlManagerServiceSettings[13].setParameterValue(objManageAlertsForm.getSeqCrlMissing().toUpperCase());
				
				obj_CrlManagerServiceSettings [14] = (CrlManagerServiceSetting) lstAlertSettings.get(14);
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					// Joined as in the SIGNING branch.
					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("SysteM user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					obj_CrlManagerServiceSettings[14].setParameterValue(str_systemUserIds);
					
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					obj_CrlManagerServiceSettings[14].setParameterValue(null);
				}
				
				// Unlike the OCSP-style branches, which place the audit rows at size and size + 1,
				// this branch uses fixed slots, which only fits the 15-row layout.
				obj_CrlManagerServiceSettings[15] =  new CrlManagerServiceSetting();
				obj_CrlManagerServiceSettings[15].setParameterId("UPDATED_AT");
				obj_CrlManagerServiceSettings[15].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_CrlManagerServiceSettings[16] = new CrlManagerServiceSetting();
				obj_CrlManagerServiceSettings[16].setParameterId("UPDATED_BY");
				obj_CrlManagerServiceSettings[16].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_CrlManagerServiceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("TSA")) {
				// Each row is matched by parameter id in an else-if chain, so a row takes at most
				// one value. Rows whose ids are not listed keep their values, but they are still
				// written back with the rest.
				TsaServiceSetting[] obj_serviceSettings = new TsaServiceSetting[lstAlertSettings.size()];
				for (int i = 0; i < obj_serviceSettings.length; i++) {
					obj_serviceSettings[i] = (TsaServiceSetting) lstAlertSettings.get(i);
					if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					}else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					}else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					}else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_INACCESSIBLE_EXTERNAL_TSA")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getExternalTsa().toUpperCase());
					}else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_NTP_TIME_LIMIT_EXCEEDED")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getTsaNtpAlert().toUpperCase());
					}else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							// Joined as in the SIGNING branch; the inner index is j because i
							// belongs to the outer loop.
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_serviceSettings[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
						} else {
							obj_serviceSettings[i].setParameterValue(null);
						}
					}
				}
				
				beginTrans();
				updateRecords(obj_serviceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("GATEWAY")) {
				// Same id-matched scheme as TSA, with the verification error flag in place of the
				// TSA-specific ones; this branch adds no audit rows.
				GatewayServiceSetting[] obj_serviceSettings = new GatewayServiceSetting[lstAlertSettings.size()];
				for(int i=0; i < obj_serviceSettings.length; i++) {
					obj_serviceSettings[i] =  (GatewayServiceSetting) lstAlertSettings.get(i);
					if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_VERIFICATION_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getVerificationError().toUpperCase());
					}  else if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_serviceSettings[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
						} else {
							obj_serviceSettings[i].setParameterValue(null);
						}
					}
				}
				
				beginTrans();
				updateRecords(obj_serviceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("OCSP")) {
				// The array has two extra slots at the end. The loop runs to length - 2, which is
				// exactly the loaded rows, so slots size and size + 1 stay free for UPDATED_AT and
				// UPDATED_BY. For example, 6 loaded rows give an array of 8: the loop covers
				// indexes 0 to 5 and the audit rows go to 6 and 7.
				OcspServiceSetting[] obj_serviceSettings = new OcspServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_serviceSettings.length - 2; i++) {
					obj_serviceSettings[i] = (OcspServiceSetting) lstAlertSettings.get(i);
					if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_NON_ISSUED_CERT_ERROR")) {
						// The non-issued-certificate flag may be absent: it is upper-cased when
						// present and stored as null otherwise.
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getNonIssuedCertificateError() != null ? objManageAlertsForm.getNonIssuedCertificateError().toUpperCase() : objManageAlertsForm.getNonIssuedCertificateError());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_serviceSettings[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
						} else {
							obj_serviceSettings[i].setParameterValue(null);
						}
					}
				}
				obj_serviceSettings[lstAlertSettings.size()] = new OcspServiceSetting();
				obj_serviceSettings[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				// Same date conversion as in the CERTIFICATION branch, through the session's
				// connection.
				obj_serviceSettings[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_serviceSettings[lstAlertSettings.size() + 1] = new OcspServiceSetting();
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_serviceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("OCSPREPEATER")) {
				// Same layout as OCSP, but here the non-issued-certificate flag is upper-cased
				// without a null check. The form must supply it whenever a row with that id is
				// loaded.
				OcspRepeaterServiceSetting[] obj_serviceSettings = new OcspRepeaterServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_serviceSettings.length - 2; i++) {
					obj_serviceSettings[i] = (OcspRepeaterServiceSetting) lstAlertSettings.get(i);
					if(obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_NON_ISSUED_CERT_ERROR")) {
						obj_serviceSettings[i].setParameterValue(objManageAlertsForm.getNonIssuedCertificateError().toUpperCase());
					} else if (obj_serviceSettings[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_serviceSettings[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System User ID : "+ str_systemUserIds);
						} else {
							obj_serviceSettings[i].setParameterValue(null);
						}
					}
				}
				obj_serviceSettings[lstAlertSettings.size()] = new OcspRepeaterServiceSetting();
				obj_serviceSettings[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_serviceSettings[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_serviceSettings[lstAlertSettings.size() + 1] = new OcspRepeaterServiceSetting();
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_serviceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("XKMS")) {
				// XKMS, LTAN, Encryption, SCVP and GOSIGN share one positional layout: slots 0 to
				// 2 take archiving error, archiving performed and internal error, and slot 3 takes
				// the target users. The list must hold at least four rows in that order.
				XkmsServiceSetting[] objXkmsServiceSettings_Db = new XkmsServiceSetting[lstAlertSettings.size()];
				
				objXkmsServiceSettings_Db[0] = (XkmsServiceSetting) lstAlertSettings.get(0);
				objXkmsServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objXkmsServiceSettings_Db[1] = (XkmsServiceSetting) lstAlertSettings.get(1);
				objXkmsServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objXkmsServiceSettings_Db[2] =  (XkmsServiceSetting) lstAlertSettings.get(2);
				objXkmsServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objXkmsServiceSettings_Db[3] = (XkmsServiceSetting) lstAlertSettings.get(3);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					// Joined as in the SIGNING branch.
					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objXkmsServiceSettings_Db[3].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objXkmsServiceSettings_Db[3].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objXkmsServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("LTAN")) {
				// Same four-slot layout as XKMS.
				LtanServiceSetting[] objLtanServiceSettings_Db = new LtanServiceSetting[lstAlertSettings.size()];
				
				objLtanServiceSettings_Db[0] = (LtanServiceSetting) lstAlertSettings.get(0);
				objLtanServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objLtanServiceSettings_Db[1] = (LtanServiceSetting) lstAlertSettings.get(1);
				objLtanServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objLtanServiceSettings_Db[2] =  (LtanServiceSetting) lstAlertSettings.get(2);
				objLtanServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objLtanServiceSettings_Db[3] = (LtanServiceSetting) lstAlertSettings.get(3);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objLtanServiceSettings_Db[3].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objLtanServiceSettings_Db[3].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objLtanServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("Encryption")) {
				// The module literal is mixed case, but the comparison ignores case, so an
				// upper-case module name also selects this branch.
				EncryptionServiceSetting[] objEncryptionServiceSettings_Db = new EncryptionServiceSetting[lstAlertSettings.size()];
				
				objEncryptionServiceSettings_Db[0] = (EncryptionServiceSetting) lstAlertSettings.get(0);
				objEncryptionServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objEncryptionServiceSettings_Db[1] = (EncryptionServiceSetting) lstAlertSettings.get(1);
				objEncryptionServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objEncryptionServiceSettings_Db[2] =  (EncryptionServiceSetting) lstAlertSettings.get(2);
				objEncryptionServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objEncryptionServiceSettings_Db[3] = (EncryptionServiceSetting) lstAlertSettings.get(3);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objEncryptionServiceSettings_Db[3].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objEncryptionServiceSettings_Db[3].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objEncryptionServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("SCVP")) {
				// Same four-slot layout as XKMS.
				ScvpServiceSetting[] objScvpServiceSettings_Db = new ScvpServiceSetting[lstAlertSettings.size()];
				
				objScvpServiceSettings_Db[0] = (ScvpServiceSetting) lstAlertSettings.get(0);
				objScvpServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objScvpServiceSettings_Db[1] = (ScvpServiceSetting) lstAlertSettings.get(1);
				objScvpServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objScvpServiceSettings_Db[2] =  (ScvpServiceSetting) lstAlertSettings.get(2);
				objScvpServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objScvpServiceSettings_Db[3] = (ScvpServiceSetting) lstAlertSettings.get(3);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objScvpServiceSettings_Db[3].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objScvpServiceSettings_Db[3].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objScvpServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("OCSPMONITOR")) {
				
				// Rows are changed in place inside the loaded list, so no array is filled during
				// the loop.
				for (int i = 0; i < lstAlertSettings.size(); i++) {
					OcspMonitorServiceSetting obj_ocspMonitorServiceSetting = (OcspMonitorServiceSetting) lstAlertSettings.get(i);
					
					if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_UNAVAILABLE_OCSP_SERVICE_ERROR")) {
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getOcspResponderUnavailable().toUpperCase());
						
					}else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_OCSP_REQUEST_COMPOSE_ERROR")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getOcspRequestComposeError().toUpperCase());
					}
					
					else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_OCSP_TEST_CASE_FAILURE")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getUnexpectedOcspTestCaseResult().toUpperCase());
					}
					else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_OCSP_RESPONSE_VERIFY_ERROR")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getOcspResponseVerifyError().toUpperCase());
					}
					else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					}
					else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					}
					else if	(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")){
						obj_ocspMonitorServiceSetting.setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					}
					else if(obj_ocspMonitorServiceSetting.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")){
						
						if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

							String str_systemUserIds = "";
							String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for (int x = 0; x < str_systemUserIds_Arr.length; x++) {
								if (str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[x];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
									
								} else {
									str_systemUserIds += str_systemUserIds_Arr[x] + ",";
								}
							}

							int i_lastIndex = str_systemUserIds.lastIndexOf(",");
							if (i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
							}

							obj_ocspMonitorServiceSetting.setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID " + str_systemUserIds);

						} else {

							obj_ocspMonitorServiceSetting.setParameterValue(null);
						}	
					}
				}
				
				// toArray with a pre-sized typed array fills that array in place; every loaded row
				// is written back, whether or not the chain matched it.
				OcspMonitorServiceSetting[] objOcspServiceSettings_Db = new OcspMonitorServiceSetting[lstAlertSettings.size()];
				lstAlertSettings.toArray(objOcspServiceSettings_Db);
				
				beginTrans();
				updateRecords(objOcspServiceSettings_Db);
				commitTrans();
				
				
			}
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("GOSIGN")) {
				// Same four-slot layout as XKMS.
				GoSignServiceSetting[] objGoSignServiceSettings_Db = new GoSignServiceSetting[lstAlertSettings.size()];
				
				objGoSignServiceSettings_Db[0] = (GoSignServiceSetting) lstAlertSettings.get(0);
				objGoSignServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objGoSignServiceSettings_Db[1] = (GoSignServiceSetting) lstAlertSettings.get(1);
				objGoSignServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objGoSignServiceSettings_Db[2] =  (GoSignServiceSetting) lstAlertSettings.get(2);
				objGoSignServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objGoSignServiceSettings_Db[3] = (GoSignServiceSetting) lstAlertSettings.get(3);
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objGoSignServiceSettings_Db[3].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objGoSignServiceSettings_Db[3].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objGoSignServiceSettings_Db);
				commitTrans();
				
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("RA")) {

				// Three slots past the list hold CERT_EXPIRY, UPDATED_AT and UPDATED_BY at 11, 12
				// and 13. Slots 0 to 10 come from the list, so this layout fits exactly 11 rows.
				// Unlike other branches, these three rows are loaded by id with super.get rather
				// than built as new objects.
				RaServiceSetting[] obj_raServiceSettings_Db = new RaServiceSetting[lstAlertSettings.size() + 3]; 
						
				obj_raServiceSettings_Db[0] = (RaServiceSetting) lstAlertSettings.get(0);
				obj_raServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				obj_raServiceSettings_Db[1] = (RaServiceSetting) lstAlertSettings.get(1);
				obj_raServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				obj_raServiceSettings_Db[2] =  (RaServiceSetting) lstAlertSettings.get(2);
				obj_raServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getCommWithCAFailed().toUpperCase());
				
				obj_raServiceSettings_Db[3] =  (RaServiceSetting) lstAlertSettings.get(3);
				obj_raServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getCertGenerationFailed().toUpperCase());
				
				// When the expiry alert is "TRUE" in any case, slot 4 is set to "TRUE".
				// Otherwise slot 4 is forced to "FALSE". getCertExpiryAlert must be non-null
				// here and again below.
				if(objManageAlertsForm.getCertExpiryAlert().equalsIgnoreCase("TRUE")) {
					obj_raServiceSettings_Db[4] = (RaServiceSetting) lstAlertSettings.get(4);
					obj_raServiceSettings_Db[4].setParameterValue("TRUE");
					
				} else {
					obj_raServiceSettings_Db[4] = (RaServiceSetting) lstAlertSettings.get(4);
					obj_raServiceSettings_Db[4].setParameterValue("FALSE");
					
				}
				
				obj_raServiceSettings_Db[5] =  (RaServiceSetting) lstAlertSettings.get(5);
				obj_raServiceSettings_Db[5].setParameterValue(objManageAlertsForm.getCertRenewalFailed().toUpperCase());
				
				obj_raServiceSettings_Db[6] =  (RaServiceSetting) lstAlertSettings.get(6);
				obj_raServiceSettings_Db[6].setParameterValue(objManageAlertsForm.getCertRenewedSuccessfully().toUpperCase());
				
				obj_raServiceSettings_Db[7] =  (RaServiceSetting) lstAlertSettings.get(7);
				obj_raServiceSettings_Db[7].setParameterValue(objManageAlertsForm.getEndUserCertReq().toUpperCase());
			
				obj_raServiceSettings_Db[8] =  (RaServiceSetting) lstAlertSettings.get(8);
				obj_raServiceSettings_Db[8].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				obj_raServiceSettings_Db[9] =  (RaServiceSetting) lstAlertSettings.get(9);
				obj_raServiceSettings_Db[9].setParameterValue(objManageAlertsForm.getPendingCertApproved().toUpperCase());
				
				obj_raServiceSettings_Db[10] =  (RaServiceSetting) lstAlertSettings.get(10);
				
				if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
					String str_systemUserIds = "";
					String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for(int i=0; i < str_systemUserIds_Arr.length; i++) {
						if(str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i]+",";
						}
					}
					
					int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
					if(i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
					}
					
					obj_raServiceSettings_Db[10].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID "+ str_systemUserIds);
				} else {
					obj_raServiceSettings_Db[10].setParameterValue(null);
				}
				
			
				// The day count is stored only while the expiry alert is on. Turning the alert off
				// clears CERT_EXPIRY to null, so the previous day count is discarded.
				if(objManageAlertsForm.getCertExpiryAlert().equalsIgnoreCase("TRUE")){
					
					// The CERT_EXPIRY row is dereferenced as soon as it is loaded, so it must
					// exist.
					obj_raServiceSettings_Db[11] = (RaServiceSetting) super.get(RaServiceSetting.class, "CERT_EXPIRY");
					obj_raServiceSettings_Db[11].setParameterValue(objManageAlertsForm.getCertExpiryDays());
					
				} else {
					
					obj_raServiceSettings_Db[11] = (RaServiceSetting) super.get(RaServiceSetting.class, "CERT_EXPIRY");
					obj_raServiceSettings_Db[11].setParameterValue(null);
					
				}
				
				// The audit rows are fetched by id and must exist; the date text is built through
				// the session connection, as in the other branches.
				obj_raServiceSettings_Db[12] = (RaServiceSetting) super.get(RaServiceSetting.class, "UPDATED_AT");
				obj_raServiceSettings_Db[12].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_raServiceSettings_Db[13] = (RaServiceSetting) super.get(RaServiceSetting.class, "UPDATED_BY");
				obj_raServiceSettings_Db[13].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_raServiceSettings_Db);
				commitTrans();
				
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("MSS")) {
				// MSS layout: slots 0 to 3 take archiving error, archiving performed, device
				// notification failure and internal error, and slot 4 takes the target users.
				MssServiceSetting[] objMssServiceSettings_Db = new MssServiceSetting[lstAlertSettings.size()];
				
				objMssServiceSettings_Db[0] = (MssServiceSetting) lstAlertSettings.get(0);
				objMssServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objMssServiceSettings_Db[1] = (MssServiceSetting) lstAlertSettings.get(1);
				objMssServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objMssServiceSettings_Db[2] =  (MssServiceSetting) lstAlertSettings.get(2);
				objMssServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getDeviceNotificationFailed().toUpperCase());
				
				objMssServiceSettings_Db[3] = (MssServiceSetting) lstAlertSettings.get(3);
				objMssServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objMssServiceSettings_Db[4] = (MssServiceSetting) lstAlertSettings.get(4);
				
				
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objMssServiceSettings_Db[4].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					objMssServiceSettings_Db[4].setParameterValue(null);
				}
				
				beginTrans();
				updateRecords(objMssServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("RAS")) {
				// Same layout as OCSP: rows are matched by id, and the two audit rows go to size
				// and size + 1.
				RasServiceSetting[] obj_rasServiceSettings_Db = new RasServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_rasServiceSettings_Db.length - 2; i++) {
					obj_rasServiceSettings_Db[i] = (RasServiceSetting) lstAlertSettings.get(i);
					if(obj_rasServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_rasServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_rasServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_rasServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_rasServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_rasServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_rasServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_rasServiceSettings_Db[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							obj_rasServiceSettings_Db[i].setParameterValue(null);
						}
					} 
				}
				
				obj_rasServiceSettings_Db[lstAlertSettings.size()] = new RasServiceSetting();
				obj_rasServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_rasServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_rasServiceSettings_Db[lstAlertSettings.size() + 1] = new RasServiceSetting();
				obj_rasServiceSettings_Db[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_rasServiceSettings_Db[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_rasServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("CSP")) {
				// Same layout as OCSP, adding the SMS one-time-password error flag to the id
				// chain.
				CspServiceSetting[] obj_cspServiceSettings_Db = new CspServiceSetting[lstAlertSettings.size()+2];
				for(int i=0; i<obj_cspServiceSettings_Db.length-2; i++) {
					obj_cspServiceSettings_Db[i] = (CspServiceSetting) lstAlertSettings.get(i);
					if(obj_cspServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_SMS_OTP_ERROR")){
						obj_cspServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getSmsOtpError().toUpperCase());
					} else if (obj_cspServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_cspServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_cspServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_cspServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_cspServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_cspServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_cspServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null) {
							String str_systemUserIds = "";
							String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j<str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex = str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_cspServiceSettings_Db[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							obj_cspServiceSettings_Db[i].setParameterValue(null);
						}
					}
				}
				obj_cspServiceSettings_Db[lstAlertSettings.size()] = new CspServiceSetting();
				obj_cspServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_cspServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_cspServiceSettings_Db[lstAlertSettings.size() + 1] = new CspServiceSetting();
				obj_cspServiceSettings_Db[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_cspServiceSettings_Db[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_cspServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("HMAC")) {
				// Same layout as OCSP, with only the internal, archiving and target-user rows
				// matched.
				HmacServiceSetting[] obj_hmacServiceSettings_Db = new HmacServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_hmacServiceSettings_Db.length - 2; i++) {
					obj_hmacServiceSettings_Db[i] = (HmacServiceSetting) lstAlertSettings.get(i);
					if(obj_hmacServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_hmacServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_hmacServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_hmacServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_hmacServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_hmacServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_hmacServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_hmacServiceSettings_Db[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							obj_hmacServiceSettings_Db[i].setParameterValue(null);
						}
					}
				}
				
				obj_hmacServiceSettings_Db[lstAlertSettings.size()] = new HmacServiceSetting();
				obj_hmacServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_hmacServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_hmacServiceSettings_Db[lstAlertSettings.size() + 1] = new HmacServiceSetting();
				obj_hmacServiceSettings_Db[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_hmacServiceSettings_Db[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_hmacServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("NPKD")) {
				// Same layout as OCSP. Both the ALERT_ARCHIVING_SIGN_ERROR and
				// ALERT_ARCHIVING_ERROR rows take the form's archiving signing error value, so the
				// two always store the same flag.
				NpkdServiceSetting[] obj_npkdServiceSettings_Db = new NpkdServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_npkdServiceSettings_Db.length - 2; i++) {
					obj_npkdServiceSettings_Db[i] = (NpkdServiceSetting) lstAlertSettings.get(i);
					
					if(obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_MASTERLIST_VALIDATION_FAILED")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getMlValidationFailed().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ICAO_FETCH_FAILED")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getIcaoFetchFailed().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_SIGN_ERROR")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_npkdServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_npkdServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_npkdServiceSettings_Db[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							obj_npkdServiceSettings_Db[i].setParameterValue(null);
						}
					}
				}
				
				obj_npkdServiceSettings_Db[lstAlertSettings.size()] = new NpkdServiceSetting();
				obj_npkdServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_npkdServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_npkdServiceSettings_Db[lstAlertSettings.size() + 1] = new NpkdServiceSetting();
				obj_npkdServiceSettings_Db[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_npkdServiceSettings_Db[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				
				beginTrans();
				updateRecords(obj_npkdServiceSettings_Db);
				commitTrans();
				
			}
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("SPOC")) {
				// Same layout as OCSP, adding certificate creation and CVCA, DVCA and foreign SPOC
				// communication failure flags.
				SpocServiceSetting[] obj_spocServiceSettings_Db = new SpocServiceSetting[lstAlertSettings.size() + 2];
				for(int i=0; i < obj_spocServiceSettings_Db.length - 2; i++) {
					obj_spocServiceSettings_Db[i] = (SpocServiceSetting) lstAlertSettings.get(i);
					if(obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_CERTIFICATE_GENERATION_FAILED")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getCreateCertError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_CVCA_COMMUNICATION_FAILURE")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getCvcaCommunicationError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_SPOC_COMMUNICATION_FAILURE")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getForeignSpocCommError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_DVCA_COMMUNICATION_FAILURE")) {
						obj_spocServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getDvcaCommunicationError().toUpperCase());
					} else if (obj_spocServiceSettings_Db[i].getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
						if(objManageAlertsForm.getTargetSystemUsersAssign() != null){
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							for(int j=0; j < str_systemUserIds_Arr.length; j++) {
								if(str_systemUserIds_Arr.length == 1) {
									str_systemUserIds = str_systemUserIds_Arr[j];
									m_objLogger.logDebug("System user ID "+ str_systemUserIds);
								} else {
									str_systemUserIds += str_systemUserIds_Arr[j]+",";
								}
							}
							
							int i_lastIndex =  str_systemUserIds.lastIndexOf(",");
							if(i_lastIndex != -1) {
								str_systemUserIds = str_systemUserIds.substring(0,i_lastIndex);
							}
							obj_spocServiceSettings_Db[i].setParameterValue(str_systemUserIds);
							m_objLogger.logDebug("System user ID "+ str_systemUserIds);
						} else {
							obj_spocServiceSettings_Db[i].setParameterValue(null);
						}
					}
				}
				
				obj_spocServiceSettings_Db[lstAlertSettings.size()] = new SpocServiceSetting();
				obj_spocServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
				obj_spocServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_spocServiceSettings_Db[lstAlertSettings.size() + 1] = new SpocServiceSetting();
				obj_spocServiceSettings_Db[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_spocServiceSettings_Db[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				
				beginTrans();
				updateRecords(obj_spocServiceSettings_Db);
				commitTrans();
			}
			
			
		}


		/**
		 * @param a_strId
		 *            IdentifierID of the Optional setting.
		 * @return String value against the identifierID of the optional setting.
		 */
		public String getGlobalSetting(String a_strId) {

			// The id is the row's primary key. A missing row or a null value throws rather than
			// returning null.
			GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, a_strId);

			String str_value = obj_globalSetting.getParameterValue();
			return str_value.trim(); // to remove the spaces from the value
		}
		
		/**
		 * @param a_strTemplateId
		 * @return CertificateTemplate
		 */
		public CertificateTemplate loadCertificateTemplate(String a_strTemplateId) {

			// Primary-key lookup through getRecordForId; loadCertTemplate further down instead
			// searches by name and returns a list.
			return (CertificateTemplate) getRecordForId(CertificateTemplate.class, a_strTemplateId);
		}
	
	/**
	 * Reads a certificate template XML string back into the form, the reverse of
	 * getFormatedXmlOfCertTemplate. The root id becomes the template id, and each child of every
	 * Extensions element sets the matching form fields. "Add" and "Critical" are compared with the
	 * exact string "TRUE", so "true" reads as off. Where an element lacks one of the attributes it
	 * tests, getAttribute returns null and the read throws. Many branches only ever set flags to
	 * true, so the form passed in should start from its defaults. The same form object is filled
	 * and returned.
	 */
	public ASC_CertTemplateForm getFormBeanOfXmlTemplate(ASC_CertTemplateForm a_objForm, String a_strXmlTemplateString){
		SAXBuilder obj_saxBuilder = new SAXBuilder();
		// external entities and DTDs are not resolved
		obj_saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		obj_saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		obj_saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document obj_document = null;

		try {
			// The string is encoded as UTF-8 bytes before parsing. A parse exception is logged
			// here, not rethrown.
			obj_document = obj_saxBuilder.build(new ByteArrayInputStream(a_strXmlTemplateString.getBytes("UTF-8")));	
		} catch (Exception ex){
			m_objLogger.logException(ex.getMessage(), ex);
		}
		Element obj_rootElement = obj_document.getRootElement();
		// The root element must carry an id attribute, which becomes the template id.
		a_objForm.setTemplateId(obj_rootElement.getAttribute("id").getValue());
		/* for giving data to basic constraint checkbox, keyusage checkbox, extended keyusage checkbox,
		extended keyusage listbox*/
		List list_templateChildren = obj_rootElement.getChildren();
		for (Iterator it_templateChildren = list_templateChildren.iterator(); it_templateChildren.hasNext();){
			Element obj_templateChildrenElement = (Element) it_templateChildren.next();
			if (obj_templateChildrenElement.getName().equals("Extensions")){	

				List list_extensionsChildren = obj_templateChildrenElement.getChildren();
				for (Iterator extensionsChildren = list_extensionsChildren.iterator(); extensionsChildren.hasNext();){
					Element obj_extensionsChildElement = (Element) extensionsChildren.next();

					if (obj_extensionsChildElement.getName().equals("BasicConstraints")){

						// These comparisons are case-sensitive, so only "TRUE" marks the extension
						// critical.
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setBasicConstraintCritical(true);
						}else{
							a_objForm.setBasicConstraintCritical(false);
						}

						// CA="TRUE" selects "CA" and needs a PathLength child, whose text becomes
						// the path length. Any other value selects "End_Entity" and leaves the
						// path length as it was.
						if (obj_extensionsChildElement.getAttribute("CA").getValue().equals("TRUE")){
							a_objForm.setSelectedType("CA");
							a_objForm.setPathLength(obj_extensionsChildElement.getChild("PathLength").getText());
						}else{
							a_objForm.setSelectedType("End_Entity");
						}

						// Add is checked last so that Add="FALSE" clears the selected type even
						// after CA was read. The writer emits Add="FALSE" exactly when the type is
						// empty, so an empty type survives the round trip; for example CA="TRUE"
						// with Add="FALSE" reads back as "".
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("FALSE")){
							a_objForm.setSelectedType("");
						}

					}else if (obj_extensionsChildElement.getName().equals("KeyUsage")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setKeyUsageCritical(true);
						}else{
							a_objForm.setKeyUsageCritical(false);
						}
						// for building string array of assigned keys
						List<String> v_keyUsageChildren = new ArrayList<String>();

						// Only KeyUsageItem children count, and their texts become the assigned
						// key usages in document order. An element with no items yields an empty
						// array, not null.
						List list_keyUsageChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_keyUsageChildren = list_keyUsageChildren.iterator(); it_keyUsageChildren.hasNext();){
							Element obj_keyUsageItemElement = (Element) it_keyUsageChildren.next();
							if (obj_keyUsageItemElement.getName().equals("KeyUsageItem")){
								v_keyUsageChildren.add(obj_keyUsageItemElement.getText());
							}
						}
						//to fill the form array
						a_objForm.setAssignedKeyUsages(v_keyUsageChildren.toArray(new String[0]));
					}else if (obj_extensionsChildElement.getName().equals("ExtendedKeyUsage")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setExtendedKeyUsageCritical(true);
						}else{
							a_objForm.setExtendedKeyUsageCritical(false);
						}

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setExtendedKeyUsagEnable(true);
						}else{
							a_objForm.setExtendedKeyUsagEnable(false);
						}
						// for binding of string array for selected extended key usages
						List<String> v_extendedKeyUsageChildren = new ArrayList<String>();

						// Only ExtendedKeyUsageItem children count, in document order; an element
						// without items gives an empty array.
						List list_keyUsageChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_keyUsageChildren = list_keyUsageChildren.iterator(); it_keyUsageChildren.hasNext();){
							Element obj_keyUsageItemElement = (Element) it_keyUsageChildren.next();
							if (obj_keyUsageItemElement.getName().equals("ExtendedKeyUsageItem")){
								v_extendedKeyUsageChildren.add(obj_keyUsageItemElement.getText());
							}
						}

						// to fill the form array
						a_objForm.setAssignedExtendedKeyUsages(v_extendedKeyUsageChildren.toArray(new String[0]));
					}else if (obj_extensionsChildElement.getName().equals("CRLDistributionPoints")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setCrlDistributionExtCritical(true);
						}else{
							a_objForm.setCrlDistributionExtCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setCrlDistributionExtEnable(true);
						}else{
							a_objForm.setCrlDistributionExtEnable(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("AuthorityInformationAccess")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setAuthorityInfoAccessCritical(true);
						}else{
							a_objForm.setAuthorityInfoAccessCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setAuthorityInfoAccessEnable(true);
							List list_AIAChildren = obj_extensionsChildElement.getChildren();
							// An enabled AIA element with no children turns both the OCSP
							// responder and the certificate issuer options on. A child whose Add
							// is not "TRUE" leaves the form's value as it was rather than setting
							// it to false.
							if(list_AIAChildren.size() <= 0){
								a_objForm.setAuthorityInfoAccessOcspResponder(true);
								a_objForm.setAuthorityInfoAccessCertIssuer(true);
							}
							for (Iterator it_AIAChildren = list_AIAChildren.iterator(); it_AIAChildren.hasNext();){
								Element obj_AIAChildrenlement = (Element) it_AIAChildren.next();
								if (obj_AIAChildrenlement.getName().equals("AIAOcspResponder")){
									if (obj_AIAChildrenlement.getAttribute("Add").getValue().equals("TRUE")){
										a_objForm.setAuthorityInfoAccessOcspResponder(true);
									}
								}

								if (obj_AIAChildrenlement.getName().equals("AIACertIssuer")){
									if (obj_AIAChildrenlement.getAttribute("Add").getValue().equals("TRUE")){
										a_objForm.setAuthorityInfoAccessCertIssuer(true);
									}
								}
							}
						}else{
							// A disabled AIA element clears the extension and both of its options,
							// so stale choices from the form are dropped.
							a_objForm.setAuthorityInfoAccessEnable(false);
							a_objForm.setAuthorityInfoAccessOcspResponder(false);
							a_objForm.setAuthorityInfoAccessCertIssuer(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("AuthorityKeyIdentifier")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setAuthorityKeyIdentifierCritical(true);
						}else{
							a_objForm.setAuthorityKeyIdentifierCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setAuthorityKeyIdentifier(true);
						}else{
							a_objForm.setAuthorityKeyIdentifier(false);
						}


					}else if (obj_extensionsChildElement.getName().equals("SubjectKeyIdentifier")){


						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setSubjectKeyIdentifierCritical(true);
						}else{
							a_objForm.setSubjectKeyIdentifierCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setSubjectKeyIdentifier(true);
						}else{
							a_objForm.setSubjectKeyIdentifier(false);
						}


					}else if (obj_extensionsChildElement.getName().equals("CertificatePolicies")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setCertPoliciesCritical(true);
						}else{
							a_objForm.setCertPoliciesCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setCertPoliciesEnable(true);
						}else{
							a_objForm.setCertPoliciesEnable(false);
						}

						List list_certificatePoliciesChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it_certificatePoliciesChildren = list_certificatePoliciesChildren.iterator(); it_certificatePoliciesChildren.hasNext();){
							Element obj_certificatePoliciesChildrenlement = (Element) it_certificatePoliciesChildren.next();
							// PolicyId and PolicyData directly under CertificatePolicies fill the
							// first policy's fields. The writer below nests them inside
							// PolicyInformation blocks instead, and those are handled next.
							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyId")){
								a_objForm.setCertPolicyId(obj_certificatePoliciesChildrenlement.getText());
							}
							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyData")){
								if (obj_certificatePoliciesChildrenlement.getAttribute("Type").getValue().equals("CPS")){
									a_objForm.setCpsUri(obj_certificatePoliciesChildrenlement.getText());
								}
								if (obj_certificatePoliciesChildrenlement.getAttribute("Type").getValue().equals("USER_NOTICE")){
									a_objForm.setUserNoticeText(obj_certificatePoliciesChildrenlement.getText());
								}
							}

							if (obj_certificatePoliciesChildrenlement.getName().equals("PolicyInformation")){
								// The policy-information-1 flag works as a counter. The first
								// block finds it false, fills the primary id, CPS URI and user
								// notice, and then sets it. The second block finds it true, fills
								// the "2" fields and sets policy-information-2. A third block
								// would overwrite the second block's fields. This relies on the
								// form arriving with the flag false.
								List list_policyInformationChildren = obj_certificatePoliciesChildrenlement.getChildren();
								for (Iterator it_policyInformationChildren = list_policyInformationChildren.iterator(); it_policyInformationChildren.hasNext();){
									Element obj_policyInfoChild = (Element) it_policyInformationChildren.next();
									if (obj_policyInfoChild.getName().equals("PolicyId")){
										if(a_objForm.isPolicyInformation1())
											a_objForm.setCertPolicyId2(obj_policyInfoChild.getText());
										else
											a_objForm.setCertPolicyId(obj_policyInfoChild.getText());
									}
									if (obj_policyInfoChild.getName().equals("PolicyData")){
										if (obj_policyInfoChild.getAttribute("Type").getValue().equals("CPS")){
											if(a_objForm.isPolicyInformation1())
												a_objForm.setCpsUri2(obj_policyInfoChild.getText());
											else
												a_objForm.setCpsUri(obj_policyInfoChild.getText());
										}
										if (obj_policyInfoChild.getAttribute("Type").getValue().equals("USER_NOTICE")){
											if(a_objForm.isPolicyInformation1())
												a_objForm.setUserNoticeText2(obj_policyInfoChild.getText());
											else
												a_objForm.setUserNoticeText(obj_policyInfoChild.getText());
										}
									}
								}
								if(a_objForm.isPolicyInformation1()) a_objForm.setPolicyInformation2(true);
								else a_objForm.setPolicyInformation1(true);
							}
						}
					}else if (obj_extensionsChildElement.getName().equals("SubjectAltName")){

						// Critical is read only when Add is "TRUE". The name-type flags are chosen
						// by each child's text and are only ever set to true, never cleared.
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setSubjectAltName(true);
							if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
								a_objForm.setSubjectAltCritical(true);
							}else{
								a_objForm.setSubjectAltCritical(false);
							}
							List list_subjectAltChildren = obj_extensionsChildElement.getChildren();
							Element ele_child;
							for (Iterator it = list_subjectAltChildren.iterator(); it.hasNext();){
								ele_child = (Element) it.next();
								if (ele_child.getText().equals("rfc822Name")){
									a_objForm.setRfcName(true);
								}else if (ele_child.getText().equals("dNSName")){
									a_objForm.setDnsName(true); 
								}else if (ele_child.getText().equals("otherName")){
									a_objForm.setOtherName(true); 
								}else if (ele_child.getText().equals("iPAddress")){
									a_objForm.setIpAddress(true);
								}else if (ele_child.getText().equals("DirectoryName")){
									a_objForm.setDirectoryName(true);
								}
							}
						}else{
							a_objForm.setSubjectAltName(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("NameConstraints")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNameConstraintsCritical(true);
						}else{
							a_objForm.setNameConstraintsCritical(false);
						}

						// Critical fills the critical flag only; whether name constraints are on
						// is decided after the loop from the children found.
						List list_nameConstraintsChildren = obj_extensionsChildElement.getChildren();
						Element el_child;
						List list_permittedNames = null;
						List list_excludedNames = null;
						Element el_child1;
						for (Iterator it = list_nameConstraintsChildren.iterator(); it.hasNext();){
							el_child = (Element) it.next();
							if (el_child.getName().equals("PermittedNames")){
								list_permittedNames = el_child.getChildren();
								for (Iterator it1 = list_permittedNames.iterator(); it1.hasNext();){
									el_child1 = (Element) it1.next();

									if (el_child1.getText().equals("rfc822Name")){
										a_objForm.setPermittedRfcName(true);
									}else if (el_child1.getText().equals("dNSName")){
										a_objForm.setPermittedDnsName(true); 
									}else if (el_child1.getText().equals("DirectoryName")){
										a_objForm.setPermittedDirectoryName(true); 
									}else if (el_child1.getText().equals("iPAddress")){
										a_objForm.setPermittedIpAddress(true);
									}

								}

							}else if (el_child.getName().equals("ExcludedNames")){
								list_excludedNames = el_child.getChildren();
								for (Iterator it1 = list_excludedNames.iterator(); it1.hasNext();){
									el_child1 = (Element) it1.next();
									if (el_child1.getText().equals("rfc822Name")){
										a_objForm.setExcludedRfcName(true);
									}else if (el_child1.getText().equals("dNSName")){
										a_objForm.setExcludedDnsName(true); 
									}else if (el_child1.getText().equals("DirectoryName")){
										a_objForm.setExcludedDirectoryName(true); 
									}else if (el_child1.getText().equals("iPAddress")){
										a_objForm.setExcludedIpAddress(true);
									}

								}
							}

						}
						// The lists keep the last PermittedNames and ExcludedNames elements seen.
						// The extension counts as on when either holds at least one child,
						// whatever their texts are. The writer always emits both elements, so an
						// empty pair reads back as off.
						if((list_permittedNames != null && !list_permittedNames.isEmpty()) || ((list_excludedNames != null && !list_excludedNames.isEmpty()))){
							a_objForm.setNameConstraint(true);
						}//end if
						else a_objForm.setNameConstraint(false);

					}else if (obj_extensionsChildElement.getName().equals("IssuerAltName")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setIssuerAltName(true);
							if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
								a_objForm.setIssuerAltCritical(true);
							}else{
								a_objForm.setIssuerAltCritical(false);
							}

							List list_issuerAltChildren = obj_extensionsChildElement.getChildren();
							Element ele_child;
							for (Iterator it = list_issuerAltChildren.iterator(); it.hasNext();){
								ele_child = (Element) it.next();
								if (ele_child.getText().equals("rfc822Name")){
									a_objForm.setIssuerRfcName(true);
								}else if (ele_child.getText().equals("dNSName")){
									a_objForm.setIssuerDnsName(true); 
								}else if (ele_child.getText().equals("otherName")){
									a_objForm.setIssuerOtherName(true); 
								}else if (ele_child.getText().equals("iPAddress")){
									a_objForm.setIssuerIpAddress(true);
								}else if (ele_child.getText().equals("DirectoryName")){
									a_objForm.setIssuerDirectoryName(true);
								}
							}//end for
						}else{
							a_objForm.setIssuerAltName(false);
						}

					}else if (obj_extensionsChildElement.getName().equals("NetscapeCertType")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNetscapeCertTypeCritical(true);
						}else{
							a_objForm.setNetscapeCertTypeCritical(false);
						}

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNetscapeCertType(true);
						}else{
							a_objForm.setNetscapeCertType(false);
						}

						// Each child's text picks one cert-type flag; texts the chain does not
						// list are ignored, and flags are only set to true.
						List list_subjectAltChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it = list_subjectAltChildren.iterator(); it.hasNext();){
							Element el_child = (Element) it.next();
							if (el_child.getText().equals("SSL_CLIENT")){
								a_objForm.setSslClient(true);
							}else if (el_child.getText().equals("SSL_SERVER")){
								a_objForm.setSslServer(true); 
							}else if (el_child.getText().equals("S/MIME")){
								a_objForm.setSmimeEnable(true); 
							}else if (el_child.getText().equals("S/MIME_CA")){
								a_objForm.setSmimeCaEnable(true);
							}else if (el_child.getText().equals("OBJECT_SIGNING")){
								a_objForm.setObjectSigning(true);
							}else if (el_child.getText().equals("SSL_CA")){
								a_objForm.setSslCA(true);
							}else if (el_child.getText().equals("OBJECT_SIGNING_CA")){
								a_objForm.setObjectSigningCA(true);
							}

						}//end for

					}else if (obj_extensionsChildElement.getName().equals("QcStatements")){

						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setQualifiedCertStmtCritical(true);
						}else{
							a_objForm.setQualifiedCertStmtCritical(false);
						}
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setQualifiedCertStmtEnable(true);
						}else{
							a_objForm.setQualifiedCertStmtEnable(false);
						}
						// Holds the PKI disclosure statements as "url,language" entries separated
						// by "!!"; it stays null when no such statement is read.
						String str_pdsHidden = null;
						List list_qcStatementsChildren = obj_extensionsChildElement.getChildren();
						for (Iterator it = list_qcStatementsChildren.iterator(); it.hasNext();){
							Element el_child = (Element) it.next();
							// A QcStatement whose text is SECURE_SIGNATURE_CREATION_DEVICE sets
							// that flag. Every other statement is read through its child elements,
							// so the writer's text-only EU_COMPLAINCE statement has no children
							// and changes nothing.
							if (el_child.getText().equals("SECURE_SIGNATURE_CREATION_DEVICE")){
								a_objForm.setSecureSigCrtService(true);
							}else{
								List list_qcStatementChildren = el_child.getChildren();
								for (Object object : list_qcStatementChildren) {
									Element el_qcStatementChild = (Element) object;
									if(el_qcStatementChild.getName().equals("Name")){														
										if(el_qcStatementChild.getText().equals("TRANSACTION_LIMIT")) a_objForm.setTransactionLimit(true);
										else if(el_qcStatementChild.getText().equals("RETENTION_PERIOD")) a_objForm.setRetentionPeriod(true);
										else if(el_qcStatementChild.getText().equals("SEMANTICS_INFROMATION")) a_objForm.setSemanticInfoEnable(true);
										else if(el_qcStatementChild.getText().equals("PKI_DISCLOSURE_STATEMENTS")){
											// The children at positions 1 and 2 of the statement
											// are taken as URL and language, which matches the
											// writer's order Name, PDSURL, PDSLanguage. For
											// example, two statements ("u1","en") and ("u2","de")
											// build "u1,en!!u2,de".
											a_objForm.setPkiDisclosureStmtEnable(true);
											
											// further PDS entries are appended to the hidden value, separated by "!!"
											if(str_pdsHidden != null && !str_pdsHidden.equals("")){
												Element el_qcStatementChild1 = (Element) list_qcStatementChildren.get(1);
												String str_pdsURL = el_qcStatementChild1.getText();
												Element el_qcStatementChild2 = (Element) list_qcStatementChildren.get(2);
												String str_pdsLanguage = el_qcStatementChild2.getText();
												str_pdsHidden += "!!" + str_pdsURL + "," + str_pdsLanguage;
											}
											else{
												// The first statement also fills the visible URL and
												// language fields and starts the hidden value. Later
												// statements only append to it.
												Element el_qcStatementChild1 = (Element) list_qcStatementChildren.get(1);
												String str_pdsURL = el_qcStatementChild1.getText();
												a_objForm.setPdsURL(str_pdsURL);
												Element el_qcStatementChild2 = (Element) list_qcStatementChildren.get(2);
												String str_pdsLanguage = el_qcStatementChild2.getText();
												a_objForm.setPdsLanguage(str_pdsLanguage);
												str_pdsHidden = (str_pdsURL + "," + str_pdsLanguage);
											}
											// Leaves the child loop once the PDS pair is read, so
											// the PDSURL and PDSLanguage elements are not visited
											// again; the continue further down also skips them
											// when they are met first.
											break;
										}
										else if(el_qcStatementChild.getText().equals("QUALIFIED_CERT_TYPE")) a_objForm.setQcTypeEnable(true);
										
									}//end if - Name
									else if(el_qcStatementChild.getName().equals("CurrencyCode")){														
										a_objForm.setCurrencyCode(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("Amount")){	
										// Amount, Exponent and Years go through Integer.parseInt,
										// so a non-numeric text throws NumberFormatException out
										// of this method.
										a_objForm.setAmount(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("Exponent")){	
										a_objForm.setExponent(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("Years")){	
										a_objForm.setYears(Integer.parseInt(el_qcStatementChild.getText()));
									}else if(el_qcStatementChild.getName().equals("NATURAL_PERSON_SEMANTICS_INDENTIFIER")){	
										a_objForm.setNaturalPersonEnable(true);
									}else if(el_qcStatementChild.getName().equals("NATURAL_PERSON_SEMANTICS_INDENTIFIER_URI")){	
										a_objForm.setNaturalURI(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("LEGAL_PERSON_SEMANTICS_INDENTIFIER")){	
										a_objForm.setLegalPersonEnable(true);
									}else if(el_qcStatementChild.getName().equals("LEGAL_PERSON_SEMANTICS_INDENTIFIER_URI")){	
										a_objForm.setLegalURI(el_qcStatementChild.getText());
									}else if(el_qcStatementChild.getName().equals("PDSURL") || el_qcStatementChild.getName().equals("PDSLanguage")) continue;
									else if(el_qcStatementChild.getName().equals("QC_TYPE_ESIGN")) a_objForm.setQcTypeESignEnable(true);
									else if(el_qcStatementChild.getName().equals("QC_TYPE_ESEAL")) a_objForm.setQcTypeESealEnable(true);
									else if(el_qcStatementChild.getName().equals("QC_TYPE_WEB")) a_objForm.setQcTypeWebEnable(true);
								}
							}
						}
						// Null when no PDS statement was read; the writer treats null and empty
						// alike and then emits no PDS statement.
						a_objForm.setPdsHidden(str_pdsHidden);
					}
					else if (obj_extensionsChildElement.getName().equals("NoCheck")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNoCheckExt(true);
						}else{
							a_objForm.setNoCheckExt(false);
						}
					}else if (obj_extensionsChildElement.getName().equals("CUSTOM_EXTENSIONS")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){

							a_objForm.setCustomExt(true);
							List list_customExtChild = obj_extensionsChildElement.getChildren();
							// With Add="TRUE" but no children, the custom flag is set while the
							// OID array and list keep whatever the form already held.
							if(list_customExtChild.size() > 0){
								List<String> list_customOids = new ArrayList<String>();
								List<ASC_LabelValueBean> list_customOidsToShow = new ArrayList<ASC_LabelValueBean>();
								for (Object object : list_customExtChild) {
									String str_tempExtVal = "";
									String str_tempCriticalVal = "";
									Element el_customExtChild = (Element) object;
									str_tempCriticalVal = el_customExtChild.getAttribute("Critical").getValue();
									// Each entry is "oid:critical". For example, text "1.2.3" with
									// Critical "TRUE" gives the value "1.2.3:TRUE" and the label
									// "1.2.3(Critical)". The writer splits the value on ":" to get
									// both parts back.
									str_tempExtVal = el_customExtChild.getTextTrim() + ":" + str_tempCriticalVal;
									list_customOids.add(str_tempExtVal);	
									list_customOidsToShow.add(new ASC_LabelValueBean(
											el_customExtChild.getTextTrim() + (str_tempCriticalVal.equals("TRUE")? "(Critical)" : "(Non-Critical)"), str_tempExtVal));
								}
								String[] arr_customExtOids = list_customOids.toArray(new String[0]);
								a_objForm.setCustomExtOids(arr_customExtOids);
								a_objForm.setCustomExtOidsList(list_customOidsToShow);
							}
						}else{
							a_objForm.setCustomExt(false);
						}
					}else if (obj_extensionsChildElement.getName().equals("privateKeyUsagePeriod")){

						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setPrivateKeyUsagePeriod(true);
						}else{
							a_objForm.setPrivateKeyUsagePeriod(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setPrivateKeyUsagePeriodCritical(true);
						}else{
							a_objForm.setPrivateKeyUsagePeriodCritical(false);
						}
						List list_pkuPeriodChildren = obj_extensionsChildElement.getChildren();
						for (Object object : list_pkuPeriodChildren) {
							Element el_pkuPeriodChild = (Element) object;
							// Only the two period elements are read; any other child name is
							// skipped by continue.
							switch (el_pkuPeriodChild.getName()) {
							case "PrivateKeyValidityPeriod":
								a_objForm.setPrivateKeyValidityPeriod(el_pkuPeriodChild.getText());
								break;
							case "PrivateKeyValidityPeriodUnit":
								a_objForm.setPrivateKeyValidityPeriodUnit(el_pkuPeriodChild.getText());
								break;
							default:
								continue;
							}
						}
					}else if(obj_extensionsChildElement.getName().equals("DocumentType")){
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setDocumentType(true);
						}else{
							a_objForm.setDocumentType(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setDocumentTypeCritical(true);
						}else{
							a_objForm.setDocumentTypeCritical(false);
						}
						List list_docTypeChildren = obj_extensionsChildElement.getChildren();
						for (Object object : list_docTypeChildren) {
							Element el_doctypeChild = (Element) object;
							// When several DocumentTypeValue children exist, the last one wins.
							if(el_doctypeChild.getName().equals("DocumentTypeValue")) a_objForm.setDocumentTypeValue(el_doctypeChild.getText());
						}
					}else if(obj_extensionsChildElement.getName().equals("nameChange")){
						if (obj_extensionsChildElement.getAttribute("Add").getValue().equals("TRUE")){
							a_objForm.setNameChange(true);
						}else{
							a_objForm.setNameChange(false);
						}
						if (obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE")){
							a_objForm.setNameChangeCritical(true);
						}
						else a_objForm.setNameChangeCritical(false);
					}
				}//end for
			}
		}
 		// Returns the same form instance that was passed in, now filled.
 		return a_objForm;
	 }
	

	/**
	 * The body is empty, so calling this method has no effect.
	 */
	public void startup(ASC_Form form, HttpServletRequest request, String a_user,
			Date a_date) throws Exception {
		
	}
    /*
     * Builds the certificate template XML (extensions such as basic constraints, key usage,
     * policies, name constraints and QC statements) from the form values and returns it as a string.
     */
    protected String getFormatedXmlOfCertTemplate(ASC_CertTemplateForm a_objForm, 
                                                  Object[] a_arrkeyExtentions) 
    {
            String[] m_arrAllowedKeyUsage 			= null;
            String[] m_arrSelectedKeyUsages 		= null;
            String[] m_arrAllowedExtendedKeyUsage 	= null;
            String[] m_arrAssignedExtendedKeyUsage	= null;	
            
            // a_arrkeyExtentions must hold at least two String[] entries: index 0 for the allowed
            // key usages and index 1 for the selected ones. Indexes 2 and 3, the allowed and
            // assigned extended key usages, are read only when extended key usage is enabled, so a
            // two-element array is enough otherwise.
            m_arrAllowedKeyUsage 					= (String[]) a_arrkeyExtentions[0];
            m_arrSelectedKeyUsages 					= (String[]) a_arrkeyExtentions[1];
            
            // get the allowed/assigned Extended Key Usage
            if(a_objForm.getExtendedKeyUsagEnable())
            {
                    m_arrAllowedExtendedKeyUsage	= (String[]) a_arrkeyExtentions[2];
                    m_arrAssignedExtendedKeyUsage	= (String[]) a_arrkeyExtentions[3];			
            }
            
            Document obj_document = new Document();

            Element obj_root = new Element("CertificateTemplate");
            obj_root.setAttribute("id", a_objForm.getTemplateId());
            obj_document.setRootElement(obj_root);		

            Element obj_extensionsElement = new Element("Extensions");
            obj_root.addContent(obj_extensionsElement);

            // Basic Constraints 
            Element obj_basicConstraintsElement = new Element("BasicConstraints");
            // An empty or null selected type writes Add="FALSE", which the reader turns back into
            // an empty type. "CA" with path length "2" gives Add, CA and PathLength 2;
            // "End_Entity" gives CA="FALSE" and an empty PathLength.
            if(ASC_Util.isNullOrEmpty(a_objForm.getSelectedType()))
            {
                obj_basicConstraintsElement.setAttribute("Add",  "FALSE");
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("Add",  "TRUE");
            }
            if(a_objForm.getBasicConstraintCritical())
            {
                obj_basicConstraintsElement.setAttribute("Critical",  "TRUE");
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("Critical",  "FALSE");
            }	
            // The PathLength child is always added, and it is empty unless the type is "CA", so
            // the element has the same shape in every case.
            Element obj_pathLengthElement = new Element("PathLength");
            if("CA".equals(a_objForm.getSelectedType()))
            {
                obj_basicConstraintsElement.setAttribute("CA",  "TRUE");
                obj_pathLengthElement.setText(a_objForm.getPathLength());
            }
            else
            {
                obj_basicConstraintsElement.setAttribute("CA",  "FALSE");
            }
            obj_basicConstraintsElement.addContent(obj_pathLengthElement);	
            obj_extensionsElement.addContent(obj_basicConstraintsElement);

            // Key Usage 
            Element obj_keyUsageElement = new Element("KeyUsage");
            
            // Key usage is always written as added; only its criticality and items vary. The
            // selected key usage array must not be null, since it is looped over directly.
            obj_keyUsageElement.setAttribute("Add",  "TRUE");
            
            if(a_objForm.getKeyUsageCritical())
            {
                obj_keyUsageElement.setAttribute("Critical",  "TRUE");
            }
            else
            {
                obj_keyUsageElement.setAttribute("Critical",  "FALSE");
            }

                    Element obj_keyUsageItmElement = null;
                    for(int i=0; i<m_arrSelectedKeyUsages.length; i++)
                    {
                            obj_keyUsageItmElement  = new Element("KeyUsageItem");
                            obj_keyUsageItmElement.setText(m_arrSelectedKeyUsages[i]);
                            obj_keyUsageElement.addContent(obj_keyUsageItmElement);
                    }
            obj_extensionsElement.addContent(obj_keyUsageElement);

            // Extended Key Usage
            Element obj_extendedKeyUsageElement = new Element("ExtendedKeyUsage");
            Element obj_extendedKeyUsageItemElement  = null;
            // Items are written only when the extension is enabled, and in that case the assigned
            // array from index 3 must not be null.
            if(a_objForm.getExtendedKeyUsagEnable())
            {
                obj_extendedKeyUsageElement.setAttribute("Add", "TRUE");
                    
                    for(int j=0; j<m_arrAssignedExtendedKeyUsage.length; j++)
                    {
                            obj_extendedKeyUsageItemElement = new Element("ExtendedKeyUsageItem");
                            obj_extendedKeyUsageItemElement.setText(m_arrAssignedExtendedKeyUsage[j]);
                            obj_extendedKeyUsageElement.addContent(obj_extendedKeyUsageItemElement);
                    }
            }
            else
            {
                    obj_extendedKeyUsageElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getExtendedKeyUsageCritical())
            {
                    obj_extendedKeyUsageElement.setAttribute("Critical", "TRUE");
            }
            else
            {
                    obj_extendedKeyUsageElement.setAttribute("Critical",  "FALSE");
            }

            obj_extensionsElement.addContent(obj_extendedKeyUsageElement);

            // CRL Distribution Point
            Element obj_CRLDistributionPointElement = new Element("CRLDistributionPoints");
            if(a_objForm.getCrlDistributionExtEnable())
            {
                obj_CRLDistributionPointElement.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_CRLDistributionPointElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getCrlDistributionExtCritical())
            {
                obj_CRLDistributionPointElement.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_CRLDistributionPointElement.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_CRLDistributionPointElement);

            // Authority Information Access
            Element obj_AIAElement = new Element("AuthorityInformationAccess");

            Element obj_ocspResponder = null;
            Element obj_certIssuer = null;
            // When AIA is enabled, both child elements are always present, each with Add "TRUE" or
            // "FALSE". The reader treats an enabled AIA element with no children as both options
            // on, so writing both children keeps an explicit "FALSE" from being lost.
            if(a_objForm.getAuthorityInfoAccessEnable())
            {
                obj_AIAElement.setAttribute("Add", "TRUE");
                
                // OCSP Responder
                if(a_objForm.getAuthorityInfoAccessOcspResponder())
                {
                    obj_ocspResponder = new Element("AIAOcspResponder");
                    obj_ocspResponder.setAttribute("Add","TRUE");
                    obj_AIAElement.addContent(obj_ocspResponder);
                }
                else
                {
                    obj_ocspResponder = new Element("AIAOcspResponder");
                    obj_ocspResponder.setAttribute("Add","FALSE");
                    obj_AIAElement.addContent(obj_ocspResponder);
                }

                        // Cert Issuers
                    if(a_objForm.getAuthorityInfoAccessCertIssuer())
                        {
                                obj_certIssuer = new Element("AIACertIssuer");
                                obj_certIssuer.setAttribute("Add","TRUE");
                                obj_AIAElement.addContent(obj_certIssuer);
                        }
                        else
                        {
                                obj_certIssuer = new Element("AIACertIssuer");
                                obj_certIssuer.setAttribute("Add","FALSE");
                                obj_AIAElement.addContent(obj_certIssuer);
                        }
            }
            else
            {
                obj_AIAElement.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getAuthorityInfoAccessCritical())
            {
                obj_AIAElement.setAttribute("Critical","TRUE");
            }
            else
            {
                obj_AIAElement.setAttribute("Critical","FALSE");
            }
            obj_extensionsElement.addContent(obj_AIAElement);

            //Authority key identifier
            Element obj_authorityKeyIdentifier = new Element("AuthorityKeyIdentifier");
            if(a_objForm.isAuthorityKeyIdentifier())
            {
                obj_authorityKeyIdentifier.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_authorityKeyIdentifier.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isAuthorityKeyIdentifierCritical())
            {
                obj_authorityKeyIdentifier.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_authorityKeyIdentifier.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_authorityKeyIdentifier);
            //subject key identifier
            Element obj_subjectKeyIdentifier = new Element("SubjectKeyIdentifier");
            if(a_objForm.isSubjectKeyIdentifier())
            {
                obj_subjectKeyIdentifier.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_subjectKeyIdentifier.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isSubjectKeyIdentifierCritical())
            {
                obj_subjectKeyIdentifier.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_subjectKeyIdentifier.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_subjectKeyIdentifier);
            // Certificate Policies
            Element obj_certificatePolicies = new Element("CertificatePolicies");
            if(a_objForm.getCertPoliciesEnable())
            {
                obj_certificatePolicies.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_certificatePolicies.setAttribute("Add", "FALSE");
            }
            if(a_objForm.getCertPoliciesCritical())
            {
                obj_certificatePolicies.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_certificatePolicies.setAttribute("Critical", "FALSE");
            }

                    // Policy Information 1
                    Element obj_policyInformation1 = null;
                    // Blocks are written as policy 1 and then policy 2. The reader fills the
                    // primary and "2" fields by that order, so swapping them here would swap them
                    // on reload.
                    if(a_objForm.isPolicyInformation1())
                    {
                            obj_policyInformation1 = new Element("PolicyInformation");
                            Element obj_policyId = new Element("PolicyId");						
                            obj_policyId.setText(a_objForm.getCertPolicyId());
                            obj_policyInformation1.addContent(obj_policyId);										
                            Element obj_policyDataElement = new Element("PolicyData");						
                            obj_policyDataElement.setAttribute("Type","CPS");	
                            obj_policyDataElement.setText(a_objForm.getCpsUri());
                            obj_policyInformation1.addContent(obj_policyDataElement);															

                            Element obj_policyDataElement2 = new Element("PolicyData");
                            obj_policyDataElement2.setAttribute("Type","USER_NOTICE");
                            obj_policyDataElement2.setText(a_objForm.getUserNoticeText());							
                            obj_policyInformation1.addContent(obj_policyDataElement2);
                            obj_certificatePolicies.addContent(obj_policyInformation1);							
                    }

                    // Policy Information 2
                    Element obj_policyInformation2 = null;
                    if(a_objForm.isPolicyInformation2())
                    {
                            obj_policyInformation2 = new Element("PolicyInformation");

                            Element obj_policyId = new Element("PolicyId");
                            obj_policyId.setText(a_objForm.getCertPolicyId2());
                            obj_policyInformation2.addContent(obj_policyId);										
                            Element obj_policyDataElement = new Element("PolicyData");
                            obj_policyDataElement.setAttribute("Type","CPS");
                            obj_policyDataElement.setText(a_objForm.getCpsUri2()); 																
                            obj_policyInformation2.addContent(obj_policyDataElement);
                            Element obj_policyDataElement2 = new Element("PolicyData");						
                            obj_policyDataElement2.setAttribute("Type","USER_NOTICE");						
                            obj_policyDataElement2.setText(a_objForm.getUserNoticeText2());						
                            obj_policyInformation2.addContent(obj_policyDataElement2);
                            obj_certificatePolicies.addContent(obj_policyInformation2);		
                    }

            obj_extensionsElement.addContent(obj_certificatePolicies);

            // Subject Alt Name
            if(a_objForm.isSubjectAltName())
            {
                // SubjectAltName is written only when enabled. When it is absent, reading the XML
                // back leaves the form's subject-alt flag unchanged rather than clearing it.
                Element obj_subjectAltName = new Element("SubjectAltName");
                obj_subjectAltName.setAttribute("Add", "TRUE");
                if(a_objForm.isSubjectAltCritical())
                {
                    obj_subjectAltName.setAttribute("Critical", "TRUE");
                }
                else
                {
                    obj_subjectAltName.setAttribute("Critical", "FALSE");
                }	
                Element obj_subjectAltNameItem = null;
                if(a_objForm.isRfcName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("rfc822Name");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);	
                }
                if(a_objForm.isDnsName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("dNSName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                }
                if(a_objForm.isIpAddress())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("iPAddress");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                }
                if(a_objForm.isOtherName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("otherName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);										
                }
                if(a_objForm.isDirectoryName())
                {
                    obj_subjectAltNameItem = new Element("SubjectAltNameItem");
                    obj_subjectAltNameItem.setText("DirectoryName");
                    obj_subjectAltName.addContent(obj_subjectAltNameItem);
                 }
                obj_extensionsElement.addContent(obj_subjectAltName);
            }				

            // Name Constraints 
            Element obj_nameConstraints = new Element("NameConstraints");
            // Name constraints are always written as added. Critical comes from isNameConstraint,
            // and both the PermittedNames and ExcludedNames elements are written even when empty;
            // the reader decides whether the extension is on by whether they have children.
            obj_nameConstraints.setAttribute("Add", "TRUE");
            if(a_objForm.isNameConstraint())
            {
                obj_nameConstraints.setAttribute("Critical", "TRUE");

            }
            else
            {
                obj_nameConstraints.setAttribute("Critical", "FALSE");
            }
            Element obj_permittedName = new Element("PermittedNames");
            Element obj_permittedNameItem = null;
            if(a_objForm.isPermittedRfcName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("rfc822Name");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedDnsName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("dNSName");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedIpAddress())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("iPAddress");
                obj_permittedName.addContent(obj_permittedNameItem);
            }
            if(a_objForm.isPermittedDirectoryName())
            {
                obj_permittedNameItem = new Element("PermittedNameItem");
                obj_permittedNameItem.setText("DirectoryName");
                obj_permittedName.addContent(obj_permittedNameItem);
            }

            Element obj_excludedName = new Element("ExcludedNames");
            Element obj_excludedNameItem = null;
            if(a_objForm.isExcludedRfcName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("rfc822Name");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedDnsName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("dNSName");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedIpAddress())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("iPAddress");
                obj_excludedName.addContent(obj_excludedNameItem);
            }
            if(a_objForm.isExcludedDirectoryName())
            {
                obj_excludedNameItem = new Element("ExcludedNameItem");
                obj_excludedNameItem.setText("DirectoryName");
                obj_excludedName.addContent(obj_excludedNameItem);
            }

            obj_nameConstraints.addContent(obj_permittedName);
            obj_nameConstraints.addContent(obj_excludedName);

            obj_extensionsElement.addContent(obj_nameConstraints);

            // Issuer Alt Name
            if(a_objForm.isIssuerAltName())
            {
                // IssuerAltName follows the same rule as SubjectAltName: it is written only when
                // enabled, with one item per chosen name type.
                Element obj_issuerAltName = new Element("IssuerAltName");
                obj_issuerAltName.setAttribute("Add", "TRUE");
                if(a_objForm.isIssuerAltCritical())
                {
                    obj_issuerAltName.setAttribute("Critical", "TRUE");	
                }
                else
                {
                    obj_issuerAltName.setAttribute("Critical", "FALSE");
                }	
                Element obj_issuerAltNameItem = null;
                if(a_objForm.isIssuerRfcName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("rfc822Name");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerDnsName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("dNSName");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerIpAddress())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("iPAddress");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerOtherName())
                {
                   obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                   obj_issuerAltNameItem.setText("otherName");
                   obj_issuerAltName.addContent(obj_issuerAltNameItem);											
                }
                if(a_objForm.isIssuerDirectoryName())
                {
                    obj_issuerAltNameItem = new Element("IssuerAltNameItem");
                    obj_issuerAltNameItem.setText("DirectoryName");
                    obj_issuerAltName.addContent(obj_issuerAltNameItem);					
                }
                obj_extensionsElement.addContent(obj_issuerAltName);
            }


            // Netscape Certificate Type
            Element obj_netscapeCertType = new Element("NetscapeCertType");
            // The cert-type element is always written, carrying its Add and Critical attributes
            // and one item per chosen type, with texts the reader matches exactly.
            if(a_objForm.isNetscapeCertType())
            {
                obj_netscapeCertType.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_netscapeCertType.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isNetscapeCertTypeCritical())
            {
                obj_netscapeCertType.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_netscapeCertType.setAttribute("Critical", "FALSE");
            }
            Element obj_netscapeCertTypeItem = null;
            if(a_objForm.isSslServer())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_SERVER");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSslClient())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_CLIENT");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSmimeEnable())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("S/MIME");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isObjectSigning())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("OBJECT_SIGNING");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSslCA())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("SSL_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isSmimeCaEnable())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("S/MIME_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            if(a_objForm.isObjectSigningCA())
            {
                obj_netscapeCertTypeItem = new Element("NetscapeCertTypeItem");
                obj_netscapeCertTypeItem.setText("OBJECT_SIGNING_CA");
                obj_netscapeCertType.addContent(obj_netscapeCertTypeItem);
            }
            obj_extensionsElement.addContent(obj_netscapeCertType);				// add the netscape within the extension


            // QCStatements
            Element obj_qcStatements = new Element("QcStatements");
            if(a_objForm.isQualifiedCertStmtEnable())
            {
                obj_qcStatements.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_qcStatements.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isQualifiedCertStmtCritical())
            {
                obj_qcStatements.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_qcStatements.setAttribute("Critical", "FALSE");
            }
            Element obj_qcStatement = null;
            
            // Statements are added only when QC statements are enabled. The text-only
            // EU_COMPLAINCE statement always comes first in that case; the reader passes over it
            // because it has no children.
            if(a_objForm.isQualifiedCertStmtEnable())
            {
                obj_qcStatement = new Element("QcStatement");
                obj_qcStatement.setText("EU_COMPLAINCE");
                obj_qcStatements.addContent(obj_qcStatement);

                if(a_objForm.isSemanticInfoEnable())
                {
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("SEMANTICS_INFROMATION");
                    obj_qcStatement.addContent(obj_name);

                    if(a_objForm.isNaturalPersonEnable())
                    {
                        Element obj_naturalPerson = new Element("NATURAL_PERSON_SEMANTICS_INDENTIFIER");
                        // The child's text is String.valueOf of a flag already known to be true,
                        // so it is always "true"; the reader looks only at the element name.
                        obj_naturalPerson.setText(String.valueOf(a_objForm.isNaturalPersonEnable()));
                        obj_qcStatement.addContent(obj_naturalPerson);
                    }

                    if(null != a_objForm.getNaturalURI() && !a_objForm.getNaturalURI().isEmpty())
                    {
                        Element obj_naturalURI = new Element("NATURAL_PERSON_SEMANTICS_INDENTIFIER_URI");
                        obj_naturalURI.setText(a_objForm.getNaturalURI());
                        obj_qcStatement.addContent(obj_naturalURI);
                    }

                    if(a_objForm.isLegalPersonEnable())
                    {
                        Element obj_legalPerson = new Element("LEGAL_PERSON_SEMANTICS_INDENTIFIER");
                        obj_legalPerson.setText(String.valueOf(a_objForm.isLegalPersonEnable()));
                        obj_qcStatement.addContent(obj_legalPerson);					
                    }

                    if(null != a_objForm.getLegalURI() && !a_objForm.getLegalURI().isEmpty())
                    {
                        Element obj_legalURI = new Element("LEGAL_PERSON_SEMANTICS_INDENTIFIER_URI");
                        obj_legalURI.setText(a_objForm.getLegalURI());
                        obj_qcStatement.addContent(obj_legalURI);
                    }

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                if(a_objForm.isSecureSigCrtService())
                {
                    obj_qcStatement = new Element("QcStatement");
                    obj_qcStatement.setText("SECURE_SIGNATURE_CREATION_DEVICE");
                    obj_qcStatements.addContent(obj_qcStatement);
                }

                // checking transactionLimit

                if(a_objForm.isTransactionLimit())
                {
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("TRANSACTION_LIMIT");
                    obj_qcStatement.addContent(obj_name);

                    Element obj_currencyCode = new Element("CurrencyCode");
                    obj_currencyCode.setText(a_objForm.getCurrencyCode());
                    obj_qcStatement.addContent(obj_currencyCode);

                    Element obj_amount = new Element("Amount");
                    obj_amount.setText(String.valueOf(a_objForm.getAmount()));
                    obj_qcStatement.addContent(obj_amount);

                    Element obj_exponent = new Element("Exponent");
                    obj_exponent.setText(String.valueOf(a_objForm.getExponent()));
                    obj_qcStatement.addContent(obj_exponent);

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                if(a_objForm.isRetentionPeriod())
                {
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("RETENTION_PERIOD");
                    obj_qcStatement.addContent(obj_name);

                    Element obj_years = new Element("Years");
                    obj_years.setText(String.valueOf(a_objForm.getYears()));
                    obj_qcStatement.addContent(obj_years);

                    obj_qcStatements.addContent(obj_qcStatement);
                }

                // PKI Disclosure Statements
                // entries are separated by "!!", each one holds "URL,language"
                if(a_objForm.isPkiDisclosureStmtEnable())
                {
                    // The hidden value is split on "!!" into entries and each entry on ",". For
                    // example, "u1,en!!u2,de" gives two statements, (u1, en) and (u2, de). Each
                    // entry must contain a comma, since index 1 is read for the language.
                    String str_pdsHidden = a_objForm.getPdsHidden();
                    if(!(null == str_pdsHidden || str_pdsHidden.isEmpty()))
                    {
                        String str_pds = null;
                        String[] str_arrPDS = str_pdsHidden.split("!!");					
                        for(int i = 0; i < str_arrPDS.length; i++ )
                        {
                            str_pds = str_arrPDS[i];
                            String[] str_arrPDS2 = str_pds.split(",");

                            obj_qcStatement = new Element("QcStatement");
                            Element obj_name = new Element("Name");
                            obj_name.setText("PKI_DISCLOSURE_STATEMENTS");
                            obj_qcStatement.addContent(obj_name);

                            Element obj_pdsURL = new Element("PDSURL");
                            obj_pdsURL.setText(str_arrPDS2[0]);
                            obj_qcStatement.addContent(obj_pdsURL);

                            Element obj_pdsLanguage = new Element("PDSLanguage");
                            obj_pdsLanguage.setText(str_arrPDS2[1]);
                            obj_qcStatement.addContent(obj_pdsLanguage);

                            obj_qcStatements.addContent(obj_qcStatement);
                        }
                    }
                }
                

                // qc type				
                if(a_objForm.isQcTypeEnable())
                {
                    // The QC type statement carries Name first, then one element per enabled type,
                    // each with the text "true".
                    obj_qcStatement = new Element("QcStatement");
                    Element obj_name = new Element("Name");
                    obj_name.setText("QUALIFIED_CERT_TYPE");
                    obj_qcStatement.addContent(obj_name);

                    if(a_objForm.isQcTypeESignEnable())
                    {
                        Element obj_qcTypeESign = new Element("QC_TYPE_ESIGN");					
                        obj_qcTypeESign.setText(String.valueOf(a_objForm.isQcTypeESignEnable()));
                        obj_qcStatement.addContent(obj_qcTypeESign);
                    }

                    if(a_objForm.isQcTypeESealEnable())
                    {
                        Element obj_qcTypeESeal = new Element("QC_TYPE_ESEAL");					
                        obj_qcTypeESeal.setText(String.valueOf(a_objForm.isQcTypeESealEnable()));
                        obj_qcStatement.addContent(obj_qcTypeESeal);
                    }

                    if(a_objForm.isQcTypeWebEnable())
                    {
                        Element obj_qcTypeWeb = new Element("QC_TYPE_WEB");					
                        obj_qcTypeWeb.setText(String.valueOf(a_objForm.isQcTypeWebEnable()));
                        obj_qcStatement.addContent(obj_qcTypeWeb);
                    }

                    obj_qcStatements.addContent(obj_qcStatement);
                }	
            }

            obj_extensionsElement.addContent(obj_qcStatements);

            // Private-Key-Usage-Period
            Element obj_pkuPeriod = new Element("privateKeyUsagePeriod");
            if(a_objForm.isPrivateKeyUsagePeriod())
            {
                obj_pkuPeriod.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_pkuPeriod.setAttribute("Add", "FALSE");
            }
            if(a_objForm.isPrivateKeyUsagePeriodCritical())
            {
                obj_pkuPeriod.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_pkuPeriod.setAttribute("Critical", "FALSE");
            }
            Element obj_privateKeyUsagePeriod = null;
            // The two period children are written only when the extension is enabled, and the
            // reader picks them up by name.
            if(a_objForm.isPrivateKeyUsagePeriod())
            {
                obj_privateKeyUsagePeriod = new Element("PrivateKeyValidityPeriod");
                obj_privateKeyUsagePeriod.setName("PrivateKeyValidityPeriod");
                obj_privateKeyUsagePeriod.setText(a_objForm.getPrivateKeyValidityPeriod());
                obj_pkuPeriod.addContent(obj_privateKeyUsagePeriod);
                obj_privateKeyUsagePeriod = new Element("PrivateKeyValidityPeriodUnit");
                obj_privateKeyUsagePeriod.setName("PrivateKeyValidityPeriodUnit");
                obj_privateKeyUsagePeriod.setText(a_objForm.getPrivateKeyValidityPeriodUnit());
                obj_pkuPeriod.addContent(obj_privateKeyUsagePeriod);				
            }
            obj_extensionsElement.addContent(obj_pkuPeriod);

           	// DocumentType
            Element obj_docType = new Element("DocumentType");
            if(a_objForm.isDocumentType())
            {
                obj_docType.setAttribute("Add", "TRUE");
            }
            else
            {
                obj_docType.setAttribute("Add", "FALSE");
            }
            
            if(a_objForm.isDocumentTypeCritical())
            {
                obj_docType.setAttribute("Critical", "TRUE");
            }
            else
            {
                obj_docType.setAttribute("Critical", "FALSE");
            }
            Element obj_docTypeVal = null;
            
            if(a_objForm.isDocumentType())
            {
            	obj_docTypeVal = new Element("DocumentTypeValue");
            	obj_docTypeVal.setName("DocumentTypeValue");
            	obj_docTypeVal.setText(a_objForm.getDocumentTypeValue());
            	obj_docType.addContent(obj_docTypeVal);          
            }
            obj_extensionsElement.addContent(obj_docType);

            
        	// nameChange
        	Element obj_nameChangeElement = new Element("nameChange");
            if(a_objForm.isNameChange())
            {
            	obj_nameChangeElement.setAttribute("Add", "TRUE");
            }
            else
            {
            	obj_nameChangeElement.setAttribute("Add", "FALSE");
            }
            
            if(a_objForm.isNameChangeCritical())
            {
            	obj_nameChangeElement.setAttribute("Critical", "TRUE");
            }
            else
            {
            	obj_nameChangeElement.setAttribute("Critical", "FALSE");
            }
            obj_extensionsElement.addContent(obj_nameChangeElement);
            
            // nocheck
        	Element obj_nocheck = new Element("NoCheck");
            if(a_objForm.isNoCheckExt())
            {
            	obj_nocheck.setAttribute("Add", "TRUE");
            }
            else
            {
            	obj_nocheck.setAttribute("Add", "FALSE");
            }
            obj_extensionsElement.addContent(obj_nocheck);
            
            // custom extensions, each given as "oid:critical"
        	Element obj_customExtensions = new Element("CUSTOM_EXTENSIONS");
            if(a_objForm.isCustomExt())
            {
            	obj_customExtensions.setAttribute("Add", "TRUE");
            	
            	Element obj_customExtension = null;
            	// Each stored entry is split on ":" into the OID and the critical flag. For
            	// example, "1.2.3:TRUE" becomes an EXTENSIONID with Critical="TRUE" and the text
            	// "1.2.3". The array must not be null while custom extensions are on, and each
            	// entry needs a ":".
            	for(int i = 0; i < a_objForm.getCustomExtOids().length; i++ )
            	{
            		String[] arr_extValues = a_objForm.getCustomExtOids()[i].split(":");
            		obj_customExtension = new Element("EXTENSIONID");
                	obj_customExtension.setAttribute("Critical", arr_extValues[1]);
                	obj_customExtension.setText(arr_extValues[0]);
                	obj_customExtensions.addContent(obj_customExtension);
            	}
            	
            }
            else
            {
            	obj_customExtensions.setAttribute("Add", "FALSE");
            }
            obj_extensionsElement.addContent(obj_customExtensions);
			
            // Uses the outputter's default format, and the resulting string is what
            // getFormBeanOfXmlTemplate parses back.
            XMLOutputter obj_xmlOutputter = new XMLOutputter();	    	

    	return obj_xmlOutputter.outputString(obj_document);
    }

	/**
	 * Reads the serialized signature appearance list, accepting only the classes it is made of.
	 */
	private static Object readAppearanceList( byte[] a_bytes ) throws IOException, ClassNotFoundException
	{
		// resolveClass is called for every class descriptor in the stream before that class is
		// loaded. A name rejected by isAppearanceListClass stops reading with
		// InvalidClassException, and the stream is closed in the finally block either way.
		ObjectInputStream obj_in = new ObjectInputStream( new ByteArrayInputStream( a_bytes ) ) {
			@Override
			protected Class<?> resolveClass( ObjectStreamClass a_desc ) throws IOException, ClassNotFoundException {
				if( !isAppearanceListClass( a_desc.getName() ) ) {
					throw new InvalidClassException( a_desc.getName(), "Unexpected class in signature appearance list" );
				}
				return super.resolveClass( a_desc );
			}
		};
		try {
			return obj_in.readObject();
		} finally {
			obj_in.close();
		}
	}

	private static boolean isAppearanceListClass( String a_strName )
	{
		// Array descriptors are peeled one "[" at a time. "[I" becomes "I", a one-letter primitive
		// code, which is accepted at once. "[Ljava.lang.String;" becomes "Ljava.lang.String;", and
		// stripping "L" and ";" leaves "java.lang.String", which is then checked below.
		String str_name = a_strName;
		while( str_name.startsWith( "[" ) ) {
			str_name = str_name.substring( 1 );
			if( str_name.length() == 1 ) {
				return true;
			}
			if( str_name.startsWith( "L" ) && str_name.endsWith( ";" ) ) {
				str_name = str_name.substring( 1, str_name.length() - 1 );
			}
		}
		// Accepted names are ArrayList, Date, the listed java.lang value types, and any class in
		// the package of ASC_SignatureAppearenceVO; any other class name returns false.
		return str_name.equals( ArrayList.class.getName() )
			|| str_name.equals( Date.class.getName() )
			|| str_name.startsWith( ASC_SignatureAppearenceVO.class.getPackage().getName() + "." )
			|| str_name.equals( "java.lang.String" ) || str_name.equals( "java.lang.Number" )
			|| str_name.equals( "java.lang.Integer" ) || str_name.equals( "java.lang.Long" )
			|| str_name.equals( "java.lang.Short" ) || str_name.equals( "java.lang.Byte" )
			|| str_name.equals( "java.lang.Float" ) || str_name.equals( "java.lang.Double" )
			|| str_name.equals( "java.lang.Boolean" ) || str_name.equals( "java.lang.Character" )
			|| str_name.equals( "java.lang.Enum" );
	}
   	
	/**
     * Loads certificate templates from the database with the specified name.
     * @param a_strTemplateId
     * @return List
     */
    public List loadCertTemplate( String a_strTemplateId )
    {
    	// Searches by the name column rather than the primary key, so several templates sharing a
    	// name all come back in the list.
    	String str_paramQuery = "from CertificateTemplate as ct where ct.name =:name";
        Properties a_propQueryParams = new Properties();

        a_propQueryParams.setProperty("name", a_strTemplateId );
        
        return getRecordsForQuery( str_paramQuery, a_propQueryParams );
    }
    
    /**
     * Get preferred signature location loaded against prefrence id
     * @param a_strId
     * @return PreferredSigLocationSetting
     */
    public PreferredSigLocationSetting loadPreferredSigLocationSetting( String a_strId )
    {
    	return ( PreferredSigLocationSetting ) getRecordForId( PreferredSigLocationSetting.class, a_strId );
    }    
    
	/**
	 * Get all preferred signature locations list 
	 * @return Map
	 */
	public Map<String, String> getPreferredSignatureLocation( )
	{
		// Maps each preference id to itself. The LinkedHashMap keeps the order in which
		// getAllRecords returns the rows.
		Map list_sigLocation = null;
		List list_rec;

		try {
			list_rec = super.getAllRecords( PreferredSigLocationSetting.class );
    	} catch (HibernateException ex) {
    		// A HibernateException gives null, just as "no rows" does below, so callers cannot
    		// tell a failure from an empty table.
    		return null;
    	}

    	if( list_rec != null && list_rec.size() > 0 ) {
    		list_sigLocation = new LinkedHashMap();
    		for( int i = 0; i < list_rec.size(); i ++ ) {
    			PreferredSigLocationSetting obj_preferredSigLocSetting = ( PreferredSigLocationSetting ) list_rec.get( i );
    			list_sigLocation.put( obj_preferredSigLocSetting.getId(), obj_preferredSigLocSetting.getId() );
    		}
    	}
		// Null when there are no rows, never an empty map.
		return ( Map<String, String> ) list_sigLocation;
	}
    
    /**
     * Insert preferred signature locations in the database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void insertPreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	// Saves any signature appearances carried in the form, then inserts the new preference,
    	// whose id is the preference name. The appearance list is skipped when the form value is
    	// null, empty, "NONE" or "null" (ignoring case).
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	SystemUser obj_systemUser = getSystemUser( a_user );
    	
    	if( obj_prefSignatureLocationActionForm.getXmlAppearance() != null && !obj_prefSignatureLocationActionForm.getXmlAppearance().isEmpty() && !obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "NONE" ) && (!obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "null" ))) {
    		// The form text is decoded into bytes by ASC_Util.decode, then deserialized through
    		// readAppearanceList, which accepts only the listed classes; the result must be an
    		// ArrayList.
    		ArrayList list_appearence = ( ArrayList ) readAppearanceList( ASC_Util.decode( obj_prefSignatureLocationActionForm.getXmlAppearance() ) );
    		
    		if( list_appearence != null && list_appearence.size() > 0 ) {
    			for( int i = 0; i < list_appearence.size(); i ++ ) {
    				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = ( ASC_SignatureAppearenceVO ) list_appearence.get( i );
    				SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
    				
    				obj_signatureAppearanceSetting.setId( obj_signatureAppearenceVO.getId());
    				obj_signatureAppearanceSetting.setDescription( obj_signatureAppearenceVO.getDescription() );
    				obj_signatureAppearanceSetting.setAppearanceImage( obj_signatureAppearenceVO.getAppearenceImage() );
    				obj_signatureAppearanceSetting.setAppearanceXml( obj_signatureAppearenceVO.getAppearenceXML() );

    				obj_signatureAppearanceSetting.setCreatedAt( a_date );
    				obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
    				obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
    	            obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
    	            
    				// Each appearance is saved in its own transaction, so if a later one fails,
    				// the ones before it stay committed.
    				super.beginTrans();
		            super.saveOrUpdate( obj_signatureAppearanceSetting );
		            super.commitTrans();    				    				
    			}
    		}
    	}
		PreferredSigLocationSetting obj_preferredSigLocationSetting = new PreferredSigLocationSetting();
    	obj_preferredSigLocationSetting.setId( obj_prefSignatureLocationActionForm.getPreferenceName());
    	obj_preferredSigLocationSetting.setXmlPreferences( obj_prefSignatureLocationActionForm.getXmlPreferences() );
    	obj_preferredSigLocationSetting.setCreatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_preferredSigLocationSetting.setLastUpdatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		// The preference insert runs in its own transaction after all appearances have been saved.
		super.beginTrans();
		super.insertRecord( obj_preferredSigLocationSetting );    	                     
		super.commitTrans();
    }

    /**
     * Update preferred signature locations settings in the database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void updatePreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	// Same appearance handling as the insert method. The existing preference is then loaded by
    	// its name and only its XML and last-updated fields change, so its creation user and time
    	// are kept.
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	SystemUser obj_systemUser = getSystemUser( a_user );
    	
    	if( obj_prefSignatureLocationActionForm.getXmlAppearance() != null && !obj_prefSignatureLocationActionForm.getXmlAppearance().isEmpty() && !obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "NONE" ) && (!obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "null" ))) {
    		ArrayList list_appearence = ( ArrayList ) readAppearanceList( ASC_Util.decode( obj_prefSignatureLocationActionForm.getXmlAppearance() ) );
    		
    		if( list_appearence != null && list_appearence.size() > 0 ) {
    			for( int i = 0; i < list_appearence.size(); i ++ ) {
    				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = ( ASC_SignatureAppearenceVO ) list_appearence.get( i );
    				SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
    				
    				obj_signatureAppearanceSetting.setId( obj_signatureAppearenceVO.getId());
    				obj_signatureAppearanceSetting.setDescription( obj_signatureAppearenceVO.getDescription() );
    				obj_signatureAppearanceSetting.setAppearanceImage( obj_signatureAppearenceVO.getAppearenceImage() );
    				obj_signatureAppearanceSetting.setAppearanceXml( obj_signatureAppearenceVO.getAppearenceXML() );

    				obj_signatureAppearanceSetting.setCreatedAt( a_date );
    				obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
    				obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
    	            obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
    	            
    				super.beginTrans();
		            super.saveOrUpdate( obj_signatureAppearanceSetting );
		            super.commitTrans();    				    				
    			}
    		}
    	}

		// The preference must already exist, since the loaded object is used without a null check.
		PreferredSigLocationSetting obj_preferredSigLocationSetting = this.loadPreferredSigLocationSetting( obj_prefSignatureLocationActionForm.getPreferenceName() );
    	obj_preferredSigLocationSetting.setXmlPreferences( obj_prefSignatureLocationActionForm.getXmlPreferences() );
		obj_preferredSigLocationSetting.setLastUpdatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		super.beginTrans();
		super.updateRecord( obj_preferredSigLocationSetting );
		super.commitTrans();

    }    
    
    /**
     * Delete preferred signature locations settings from database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void deletePreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	
		super.beginTrans();
		// Deletes by the form's preference id, while the insert method takes the new id from the
		// preference name.
		super.deleteRecordById( PreferredSigLocationSetting.class, obj_prefSignatureLocationActionForm.getPreferenceId() );
		super.commitTrans();
	}    
        
    /**
     * Get  all signature apperance settings
     * @return List
     */
    public List<SignatureAppearanceSetting> getAllSignatureApperanceSettings( )    {
    	// Returns null, after logging, when Hibernate fails; otherwise every appearance row.
    	List list_rec= null;

    	try {
			list_rec = super.getAllRecords( SignatureAppearanceSetting.class );
		} catch (HibernateException ex) {
			m_objLogger.logException( ex.getMessage(),ex);
			return null;
		}
    	return (List<SignatureAppearanceSetting>) list_rec;
    }          
    
	/**
	 * Check if preferred signature location is in use by a profile attribute
	 * @param a_strPrefrrenceId
	 * @param a_strModule
	 * @return boolean
	 */
	public boolean isPreferredSignatureLocationExist( String a_strPrefrrenceId, String a_strModule )
	{
		List list_preferredSignatureLocations;
		
		// GoSign profile attributes are searched by default. "Signing" (ignoring case) switches to
		// signing profile attributes, and any other module name keeps the GoSign query.
		String str_query = "from GoSignProfileAttribute as gpa where gpa.attributeValue= :prefrrenceId";
		
		if( a_strModule.equalsIgnoreCase("Signing") )
		{
			str_query = "from SigningProfileAttribute as gpa where gpa.attributeValue= :prefrrenceId";	
		}
		
        Map parameterMap = new HashMap();
        parameterMap.put( "prefrrenceId", a_strPrefrrenceId );
        list_preferredSignatureLocations = getRecordsForQuery( str_query, parameterMap );
        
        // True when any profile attribute value equals the preference id exactly.
        return ( list_preferredSignatureLocations != null && !list_preferredSignatureLocations.isEmpty());
	}	
	
	/**
	 * Insert signature appearance record
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void insertSignatureAppearance ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
	throws Exception
	{
		// Builds a new appearance row from the form, sets creator and last updater to the same
		// user and time, and inserts it in one transaction.
		ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = ( ASC_PdfSignatureAppearanceForm ) form;
		SystemUser obj_systemUser = getSystemUser( a_user );
		
		SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
		
		obj_signatureAppearanceSetting.setId( obj_pdfSignatureAppearanceActionForm.getAppearanceId());
		obj_signatureAppearanceSetting.setDescription( obj_pdfSignatureAppearanceActionForm.getDescription() );
		obj_signatureAppearanceSetting.setAppearanceXml( obj_pdfSignatureAppearanceActionForm.getXmlPreferences() );
		obj_signatureAppearanceSetting.setAppearanceImage( obj_pdfSignatureAppearanceActionForm.getAppearanceImage());

		obj_signatureAppearanceSetting.setCreatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		super.beginTrans();
		super.insertRecord( obj_signatureAppearanceSetting );
		super.commitTrans();
	}
	
	/**
	 * Update signature appearance record
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void updateSignatureAppearance ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
	throws Exception
	{
		ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = ( ASC_PdfSignatureAppearanceForm ) form;
		SystemUser obj_systemUser = getSystemUser( a_user );
		// The existing row must be found, since it is used without a check. Its id is then set
		// again from the form.
		SignatureAppearanceSetting obj_signatureAppearanceSetting = this.loadSignatureAppearanceSetting(obj_pdfSignatureAppearanceActionForm.getAppearanceId() );

		obj_signatureAppearanceSetting.setId( obj_pdfSignatureAppearanceActionForm.getAppearanceId());
		obj_signatureAppearanceSetting.setDescription( obj_pdfSignatureAppearanceActionForm.getDescription() );
		obj_signatureAppearanceSetting.setAppearanceXml( obj_pdfSignatureAppearanceActionForm.getXmlPreferences() );
		obj_signatureAppearanceSetting.setAppearanceImage( obj_pdfSignatureAppearanceActionForm.getAppearanceImage());

		// The creation user and time are overwritten too, so after an update they show the updater
		// rather than the original creator.
		obj_signatureAppearanceSetting.setCreatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );		

		super.beginTrans();
		super.updateRecord( obj_signatureAppearanceSetting );
		super.commitTrans();
	}

    public SignatureAppearanceSetting loadSignatureAppearanceSetting(String appearanceId)
    {
        return (SignatureAppearanceSetting) super.getRecordForId(SignatureAppearanceSetting.class, appearanceId);
    }
    
    public void deleteSignatureAppearance(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = (ASC_PdfSignatureAppearanceForm)form;
        
        super.beginTrans();
        
        // Deletes the appearance row whose id is on the form, in a transaction of its own.
        super.deleteRecordById(SignatureAppearanceSetting.class, obj_pdfSignatureAppearanceActionForm.getAppearanceId());
        
        super.commitTrans();
    }
    
    public Map getServiceCertificateMap(ASC_PurposeEnum a_enumPurpose)
    {
        // Maps each keystore alias for the purpose to a display label; LinkedHashMap keeps the
        // keystore's order.
        Map map_certs = new LinkedHashMap();
        
        String[] str_certs;
        
        try
        {
            str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_enumPurpose.name());
        }
        catch(Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            // A keystore failure is logged and gives null, while no aliases give an empty map.
            return null;
        }
        
        if(str_certs != null && str_certs.length > 0)
        {
            for(String str_raCert : str_certs)
            {
                // An alias wrapped in "~" is a group: "~grp~" is shown as "grp [Group]" and keeps
                // "~grp~" as its key. Other aliases map to themselves.
                if (str_raCert.startsWith("~") && str_raCert.endsWith("~"))
                {
                    map_certs.put(str_raCert, str_raCert.substring(str_raCert.indexOf("~") + 1,str_raCert.lastIndexOf("~")) + " [Group]");
                }
                else
                {
                    map_certs.put(str_raCert, str_raCert);
                }
            }
        }
        
        return map_certs;
    }
    /**
     * Writes back selected records of the entity class named on the form, first the ambiguous ids
     * and then the modified ids. It returns 1 when every record is written and 3 after the first
     * failure, which is rolled back. Records are handled one at a time, each in its own
     * transaction, so the ones written before a failure stay committed.
     */
    public int fixHmacErrors(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        ASC_HmacFixForm obj_hmacFixForm = (ASC_HmacFixForm) form;
        Class tableName;
        // The class is loaded by name outside the try block, so an unknown name throws
        // ClassNotFoundException to the caller instead of returning 3.
        tableName = ASC_GenericConsoleDAO.class.getClassLoader().loadClass(obj_hmacFixForm.getTableName());
        String[] modifiedRecords = obj_hmacFixForm.getModifiedRecords();
        String[] ambiguousRecords = obj_hmacFixForm.getAmbiguousRecords();
        Set childRecords = null;
        try
        {
            if(ambiguousRecords != null)
            {
                m_objLogger.logInfo("Fixing Hmac Errors for ambiguous records for " + tableName.getName());
                for(int counter = 0; counter<ambiguousRecords.length; counter++)
                {
                    // Empty entries and the text "null" (ignoring case) are skipped; other ids
                    // must parse as long, or the outer catch returns 3.
                    if(!ambiguousRecords[counter].isEmpty() && !ambiguousRecords[counter].equalsIgnoreCase("null"))
                    {
                        m_objLogger.logDebug("Fixing Hmac Errors for record ID: "+ambiguousRecords[counter]);
                        Object record = super.getRecordForId(tableName, Long.parseLong(ambiguousRecords[counter]));
                        // "OcspTransactionLogsT" is tested before "OcspTransactionLog" because the
                        // second is a prefix of the first; in the other order the first test would
                        // match both names.
                        if(obj_hmacFixForm.getTableName().contains("OcspTransactionLogsT"))
                        {
                            OcspTransactionLogsT obj_ocspTransactionLogsT = (OcspTransactionLogsT) record;
                            childRecords = obj_ocspTransactionLogsT.getOcspTransactionDetailsTs();
                        }
                        else if(obj_hmacFixForm.getTableName().contains("OcspTransactionLog"))
                        {
                            OcspTransactionLog obj_ocspTransactionLog = (OcspTransactionLog) record;
                            childRecords = obj_ocspTransactionLog.getOcspTransactionDetails();
                        }                   
                        try
                        {
                            super.beginTrans();
                            // For the two OCSP transaction log tables, the detail rows are written
                            // in the same transaction as their parent record.
                            if(childRecords != null)
                            {
                                super.updateRecords(childRecords.toArray());
                                m_objLogger.logDebug("Child records updated for record Id: "+ambiguousRecords[counter]);
                            }
                            super.updateRecord(record);
                            super.commitTrans();
                            // Reset after each commit so that one record's children are not
                            // written again with the next record.
                            childRecords = null;
                        }
                        catch(Exception ex)
                        {
                            super.rollbackTrans();
                            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
                            m_objLogger.logException(ex.getMessage(), ex);
                            return 3;
                        }
                        m_objLogger.logDebug("Hmac Errors fixed for record ID: "+ambiguousRecords[counter]);
                    }
                }
                m_objLogger.logDebug("Hmac Errors for ambiguous records are fixed for " + tableName.getName());
            }    
            if(modifiedRecords != null)
            {
                m_objLogger.logInfo("Fixing Hmac Errors for modified records for " + tableName.getName());
                for(int counter=0;counter<modifiedRecords.length;counter++)
                {
                    if(!modifiedRecords[counter].isEmpty() && !modifiedRecords[counter].equalsIgnoreCase("null"))
                    {
                        m_objLogger.logDebug("Fixing Hmac Errors for record ID: "+modifiedRecords[counter]);
                        // Same handling as the ambiguous ids, applied to the modified ids.
                        Object record = super.getRecordForId(tableName, Long.parseLong(modifiedRecords[counter]));
                        if(obj_hmacFixForm.getTableName().contains("OcspTransactionLogsT"))
                        {
                            OcspTransactionLogsT obj_ocspTransactionLogsT = (OcspTransactionLogsT) record;
                            childRecords = obj_ocspTransactionLogsT.getOcspTransactionDetailsTs();
                        }
                        else if(obj_hmacFixForm.getTableName().contains("OcspTransactionLog"))
                        {
                            OcspTransactionLog obj_ocspTransactionLog = (OcspTransactionLog) record;
                            childRecords = obj_ocspTransactionLog.getOcspTransactionDetails();
                        }
                        
                        try
                        {
                            super.beginTrans();
                            if(childRecords != null)
                            {
                                super.updateRecords(childRecords.toArray());
                                m_objLogger.logDebug("Child records updated for record Id: "+modifiedRecords[counter]);
                            }
                            super.updateRecord(record);
                            super.commitTrans();
                            childRecords = null;
                        }
                        catch(Exception ex)
                        {
                            super.rollbackTrans();
                            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
                            m_objLogger.logException(ex.getMessage(), ex);
                            return 3;
                        }
                        m_objLogger.logDebug("Hmac Errors fixed for record ID: "+modifiedRecords[counter]);
                    }
                }
                m_objLogger.logDebug("Hmac Errors are fixed for modified records for " + tableName.getName());
            }  
            // Reached only when every record in both lists was written.
            return 1;
        }
        catch(Exception ex)
        {
            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
            m_objLogger.logException(ex.getMessage(), ex);
            return 3;
        }
        
    }
    
    public RasServiceSetting getRasServiceSetting(String a_parameterId)
    {
        // Returns the RAS setting row with that parameter id, through super.get.
        return (RasServiceSetting) super.get(RasServiceSetting.class, a_parameterId);
    }

    public boolean isVerificationGatewayON()
    {
        // uniqueResult returns null when no row exists and throws when more than one row matches.
        Criteria objCriteria = getSession().createCriteria(VerificationServiceSetting.class, "vss");

        VerificationServiceSetting objVss = (VerificationServiceSetting) objCriteria.add(Restrictions.eq("vss.parameterId", "ENABLE_GATEWAY_MODE")).uniqueResult();

        // Gateway mode is on only for a stored value of "TRUE", ignoring case; a missing row or a
        // null value means off.
        return objVss != null && objVss.getParameterValue() != null && objVss.getParameterValue().equalsIgnoreCase("TRUE");

    }

    public boolean isOcspGatewayON()
    {
        Criteria objCriteria = getSession().createCriteria(OcspServiceSetting.class, "oss");
        // Same test as isVerificationGatewayON, applied to the OCSP settings.
        OcspServiceSetting objOss = (OcspServiceSetting) objCriteria.add(Restrictions.eq("oss.parameterId", "ENABLE_GATEWAY_MODE")).uniqueResult();

        return objOss != null && objOss.getParameterValue() != null && objOss.getParameterValue().equalsIgnoreCase("TRUE");
    }
    
    public CvCertificateTemplate loadCvCertificateTemplate(String a_strTemplateId)
    {
        // Primary-key lookup; loadCvCertificateTemplateByName below searches by name instead.
        return (CvCertificateTemplate)getRecordForId(CvCertificateTemplate.class,a_strTemplateId);
    }
    
    /**
     * CV certificate templates ordered by name; with a sort column or order given, the page of
     * fetchSize templates from startPointer in that order.
     */
    public List<CvCertificateTemplate> loadCvCertTempaltes(int startPointer, int fetchSize, String a_strSortColumn, String a_strSortOrder)
    {
        // With no sort column and no sort order, every template is returned sorted by name and the
        // paging arguments are ignored.
        if (a_strSortColumn == null && a_strSortOrder == null)
        {
            return super.getRecordsForQuery("from CvCertificateTemplate ct Order by ct.name asc");
        }
        String strTemplateQuery = "from CvCertificateTemplate ct Order by";
        if (a_strSortColumn != null)
        {
            // The column and order are added to the HQL text as given. For example, ("ct.name",
            // "desc") gives "from CvCertificateTemplate ct Order by ct.name desc", and that page
            // is fetched from startPointer.
            strTemplateQuery = strTemplateQuery + " " + a_strSortColumn;
        }
        if (a_strSortOrder != null)
        {
            strTemplateQuery = strTemplateQuery + " " + a_strSortOrder;
        }
        return super.getPagingRecordsForQuery(strTemplateQuery, startPointer, fetchSize);
    }

    public CvCertificateTemplate loadCvCertificateTemplateByName(String a_strTemplateName)
    {
        Criteria obj_criteria = getSession().createCriteria(CvCertificateTemplate.class, "cct");
        
        // A null or empty name returns null without a query; otherwise uniqueResult throws if more
        // than one template has the name.
        if(!ASC_Util.isNullOrEmpty(a_strTemplateName))
        {
            obj_criteria.add(Restrictions.eq("cct.name", a_strTemplateName));
            return (CvCertificateTemplate)obj_criteria.uniqueResult();
        }
        return null;
    }
    
    public List loadConfiguredExternalSPOC()
    {
        try
        {
            // Returns the external authority addresses whose type is "SPOC"; a failure is logged
            // and gives null.
            Criteria obj_criteria = getSession().createCriteria(ExternalAuthorityAddress.class, "eaa");
            obj_criteria.add(Restrictions.eq("eaa.type","SPOC"));
            return obj_criteria.list();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }
    
    
     public ASC_CvCertificationAuthorityVO generateCVCertifiate(ASC_CVCertificate a_request,int a_iValidityPeriod,String a_strValidityPeriodUnit,String a_strCvCertificateTemplateID,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         // Builds a generator from the request, validity period and unit, template and local CA
         // id, and returns what generate() produces.
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_iValidityPeriod,a_strValidityPeriodUnit,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         return obj_cvCertificateGeneratorWrapper.generate();
     }
     
     
     public ASC_CvCertificationAuthorityVO generateForeignDVCertifiate(ASC_CVCertificate a_request,String a_strCvCertificateTemplateID,int a_iValidityPeriod,String a_strValidityPeriodUnit,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         // Takes the template id before the validity values, unlike generateCVCertifiate, but
         // passes them to the wrapper constructor in the same order as that method.
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_iValidityPeriod,a_strValidityPeriodUnit,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         return obj_cvCertificateGeneratorWrapper.generateForeginDVCertificate();
     }
     
     public ASC_CvCertificationAuthorityVO createAuthenticationRequestForDomesticDV(ASC_CVAuthenticatedRequest a_request,String a_strCvCertificateTemplateID,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         // Uses the wrapper constructor that takes no validity values and returns the
         // authenticated request it generates.
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         return obj_cvCertificateGeneratorWrapper.generateAuthenticateRequest();
     }
     
     public List<CvTrustedAuthorities> getAllDomesticCVCAs()
    {
        // Only domestic authorities with status ACTIVE or INACTIVE, newest first by creation time.
        return super.getRecordsForQuery("from CvTrustedAuthorities as lcvca where status in ('ACTIVE','INACTIVE')  AND type in ('DOMESTIC') order by createdAt desc");
    }

    /**
     * Tells whether any client (relying party) has the profile among its assigned profiles of the
     * given service (module id, e.g. "ADSS.Module.HMAC_SERVICE"). The assigned profiles are kept as
     * a comma separated list of profile ids. A service with no such list gives false.
     */
    public boolean isProfileConfiguredInClientManager(String a_strProfileID, String a_strServiceName) {
        String str_property = null;
        // Only the listed modules have a relying-party column of assigned profiles; any other
        // module name returns false without a query.
        if ("ADSS.Module.HMAC_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedHmacProfiles";
        } else if ("ADSS.Module.SAM_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedSamProfiles";
        } else if ("ADSS.Module.CSP_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedCspProfiles";
        } else if ("ADSS.Module.RAS_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedRasProfiles";
        } else if ("ADSS.Module.GOSIGN_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedGoSignProfiles";
        } else if ("ADSS.Module.RA_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedRAProfiles";
        } else if ("ADSS.Module.XKMS_SERVICE".equals(a_strServiceName)) {
            str_property = "assignedXkmsProfiles";
        } else {
            return false;
        }
        // The column name comes from the fixed choices above and is joined into the HQL text; rows
        // where the column is null are left out by the query.
        List list_assigned = super.getRecordsForQuery("select rp." + str_property + " from RelyingParty rp where rp." + str_property + " is not null");
        for (Object obj_assigned : list_assigned) {
            // Each stored list is split on commas and each part is trimmed. For example, "P1, P2"
            // matches "P2". The comparison is case-sensitive.
            for (String str_profileId : ((String) obj_assigned).split(",")) {
                if (str_profileId.trim().equals(a_strProfileID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the settings of an external CA (ExternalAuthoritiesSettings rows of that authority)
     * as attribute id and value pairs; empty when it has none.
     */
    public Properties getExternalAuthoritiesSettings(String a_strExternalAuthorityId) {
        // Properties is a Hashtable, which rejects null values, so rows with a null value are
        // skipped instead of being stored.
        Properties prop_settings = new Properties();
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strCaAlias", a_strExternalAuthorityId);
        List list_settings = super.getRecordsForQuery("from ExternalAuthoritiesSettings as eas where eas.comp_id.externalAuthoritId = :strCaAlias", obj_parameter);
        for (Object obj_setting : list_settings) {
            ExternalAuthoritiesSettings obj_externalSetting = (ExternalAuthoritiesSettings) obj_setting;
            if (obj_externalSetting.getAttributeValue() != null) {
                prop_settings.setProperty(obj_externalSetting.getComp_id().getAttributeId(), obj_externalSetting.getAttributeValue());
            }
        }
        return prop_settings;
    }

    /**
     * Opens an LDAP connection to the directory server named in a_objProperties (MACHINE_NAME,
     * PORT_NO, USE_SSL, ADMIN_USER, DIR_ADMIN_PASSWORD_&lt;domain&gt;, RESPONSE_TIMEOUT in
     * seconds, RETRIES). An administrator without "@" or "=" binds as user@domain. Returns the
     * connection, or null when every attempt fails.
     */
    public DirContext getDirectoryConnection(String a_strDomainName, Properties a_objProperties, ASC_LogManager a_objLogger) {
        String str_adminUser = a_objProperties.getProperty("ADMIN_USER");
        if (str_adminUser != null && str_adminUser.indexOf('@') < 0 && str_adminUser.indexOf('=') < 0) {
            str_adminUser = str_adminUser + "@" + a_strDomainName;
        }

        Hashtable<String, String> ht_env = new Hashtable<String, String>();
        ht_env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // USE_SSL set to "TRUE" (ignoring case) selects ldaps; any other value or none selects
        // ldap, followed by host and port.
        ht_env.put(Context.PROVIDER_URL, ("TRUE".equalsIgnoreCase(a_objProperties.getProperty("USE_SSL")) ? "ldaps://" : "ldap://")
                + a_objProperties.getProperty("MACHINE_NAME") + ":" + a_objProperties.getProperty("PORT_NO"));
        ht_env.put(Context.SECURITY_AUTHENTICATION, "simple");
        ht_env.put(Context.SECURITY_PRINCIPAL, str_adminUser);
        // The password is read from a key that ends in the domain name and defaults to "" when
        // absent.
        ht_env.put(Context.SECURITY_CREDENTIALS, a_objProperties.getProperty("DIR_ADMIN_PASSWORD_" + a_strDomainName, ""));
        if (ASC_Util.isNumber(a_objProperties.getProperty("RESPONSE_TIMEOUT"))) {
            // The timeout is given in seconds and is converted to milliseconds for both the
            // connect and read limits: "30" becomes "30000". A value ASC_Util.isNumber rejects
            // sets no limit.
            String str_timeout = String.valueOf(Long.parseLong(a_objProperties.getProperty("RESPONSE_TIMEOUT").trim()) * 1000);
            ht_env.put("com.sun.jndi.ldap.connect.timeout", str_timeout);
            ht_env.put("com.sun.jndi.ldap.read.timeout", str_timeout);
        }

        // RETRIES sets the number of attempts: "3" gives three attempts, and a missing or
        // non-numeric value gives one. Math.max below turns 0 or a negative number into one
        // attempt too.
        int i_retries = ASC_Util.isNumber(a_objProperties.getProperty("RETRIES")) ? Integer.parseInt(a_objProperties.getProperty("RETRIES").trim()) : 1;
        for (int i = 0; i < Math.max(i_retries, 1); i++) {
            try {
                // The first successful connection is returned at once. Failed attempts are logged
                // and retried straight away, with no pause between them.
                return new InitialDirContext(ht_env);
            } catch (Exception ex) {
                a_objLogger.logException("Unable to connect to directory of domain '" + a_strDomainName + "': " + ex.getMessage(), ex);
            }
        }
        return null;
    }

    /**
     * Writes the operational log of a processUpdate call, with the HMAC status of the previous
     * log record; the before and after states are stored encrypted, as ASC_OperationalLogsAction
     * reads them.
     */
    public void saveOperationalLogs(String a_strPreviousHmacStatus, String a_strOperationId, String a_strModuleId,
            String a_strSubModuleId, String a_strBeforeState, String a_strAfterState, String a_strMessageType,
            String a_strMessage, String a_strSystemUserId, Date a_datePerformedAt) throws Exception {
        OperationalLog obj_OperationLog = new OperationalLog();
        obj_OperationLog.setOperationId(a_strOperationId);
        obj_OperationLog.setModuleId(a_strModuleId);
        obj_OperationLog.setSubModuleId(a_strSubModuleId);
        if (null != a_strBeforeState) {
            // Each state is turned into bytes, passed through HouseKeeper.record, and encoded to
            // text by ASC_Util.encode. A null state leaves its column unset.
            obj_OperationLog.setBeforeState(ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strBeforeState))));
        }
        if (null != a_strAfterState) {
            obj_OperationLog.setAfterState(ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strAfterState))));
        }
        obj_OperationLog.setMessage(a_strMessage);
        obj_OperationLog.setMessageType(a_strMessageType);
        // A null user id stores no user instead of looking one up.
        obj_OperationLog.setSystemUser(a_strSystemUserId == null ? null : getSystemUser(a_strSystemUserId));
        obj_OperationLog.setPerformedAt(a_datePerformedAt);
        obj_OperationLog.setPreviousHmacStatus(a_strPreviousHmacStatus);
        beginTrans();
        insertRecord(obj_OperationLog);
        // The log's current-record pointer is updated in the same transaction as the insert, using
        // the id assigned by that insert, so both commit together.
        updateLogCurrentRecordId("ADSS.Module.SYSTEM_LOGS", "OPERATIONAL_LOGS", obj_OperationLog.getId());
        commitTrans();
    }

    /**
     * Queues a processUpdate change for dual-control approval, with the HMAC status of the previous
     * queue record; the before and after states are stored encrypted.
     */
    public void saveDualControlOperationsQueue(String a_strOperationId, String a_strModuleId, String a_strSubModuleId,
            String a_strBeforeState, String a_strAfterState, String a_strSystemUserId, Date a_datePerformedAt,
            String a_strPreviousHmacStatus) throws Exception {
        DualControlOperationsQueue obj_DualControl = new DualControlOperationsQueue();
        obj_DualControl.setOperationId(a_strOperationId);
        obj_DualControl.setModuleId(a_strModuleId);
        obj_DualControl.setSubModuleId(a_strSubModuleId);
        if (null != a_strBeforeState) {
            // States are transformed the same way as in saveOperationalLogs.
            obj_DualControl.setBeforeState(ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strBeforeState))));
        }
        if (null != a_strAfterState) {
            obj_DualControl.setAfterState(ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strAfterState))));
        }
        // Unlike saveOperationalLogs, the user is always looked up here, so a user id is expected.
        obj_DualControl.setSystemUser(getSystemUser(a_strSystemUserId));
        obj_DualControl.setPerformedAt(a_datePerformedAt);
        obj_DualControl.setPreviousHmacStatus(a_strPreviousHmacStatus);
        // One transaction holds only the queue insert; no log pointer is updated for this table.
        beginTrans();
        insertRecord(obj_DualControl);
        commitTrans();
    }
}
