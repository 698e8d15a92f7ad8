package com.dalvovia.adss.console;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.CspServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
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
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for service settings. It writes the per-module alert settings from the
 * alerts form, reads global settings and loads certificate templates. The database access and
 * transaction calls come from ASC_CommonDAO.
 */
public class ASC_GenericConsoleDAO extends ASC_CommonDAO {

		/**
		 * The logger is built from getClass(), so an instance of a subclass logs under the
		 * subclass name, not this class.
		 */
		protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

		/**
		 * Saves one module's alert settings from an ASC_ManageAlertsForm. The form's module name
		 * selects the branch, and the match ignores case, so "Encryption" and "ENCRYPTION" reach
		 * the same branch. A module name that no branch matches still loads the settings but
		 * writes nothing. Each branch writes all of its rows through one
		 * beginTrans/updateRecords/commitTrans sequence. If updateRecords throws, commitTrans is
		 * not reached and the exception leaves the method. a_user and a_date are used only by the
		 * branches that write UPDATED_AT and UPDATED_BY rows.
		 */
		public void updateAlertServiceSettingsActionForm(ASC_Form form,
				HttpServletRequest request, String a_user, Date a_date)
				throws Exception {

			// The caller must pass an ASC_ManageAlertsForm. Any other ASC_Form throws
			// ClassCastException before any setting is loaded.
			ASC_ManageAlertsForm objManageAlertsForm = (ASC_ManageAlertsForm) form;

			m_objLogger.logDebug("updating Alert Settings for : "
					+ objManageAlertsForm.getModuleName());

			// This list supplies the rows that get updated. The positional branches (signing,
			// verification, CRL manager, XKMS, LTAN, encryption, SCVP, GoSign, RA, MSS) depend on
			// the order of the list. The other branches match rows by parameter ID, so order does
			// not matter to them.
			List lstAlertSettings = loadAlertServiceSettings(objManageAlertsForm.getModuleName());
			// The module name must be non-null. Every form getter that is upper-cased directly
			// must also return non-null for the selected module. A null throws
			// NullPointerException while the array is still being filled, which is before
			// beginTrans, so nothing is written.
			if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("SIGNING")) {
				// Signing uses a positional layout: slot 0 takes the archiving sign error flag, 1
				// archiving performed, 2 document sign error, 3 internal error and 4 the target
				// system users. The array is sized to the list, so the list must hold at least
				// five entries. Entries after the fifth are never copied, and their slots stay
				// null.
				SigningServiceSetting[] objSignServiceSettings_Db = new SigningServiceSetting[lstAlertSettings.size()];

				objSignServiceSettings_Db[0] = (SigningServiceSetting) lstAlertSettings.get(0);
				objSignServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());

				objSignServiceSettings_Db[1] = (SigningServiceSetting) lstAlertSettings.get(1);
				objSignServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());

				objSignServiceSettings_Db[2] = (SigningServiceSetting) lstAlertSettings.get(2);
				objSignServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getDocSignError().toUpperCase());

				objSignServiceSettings_Db[3] = (SigningServiceSetting) lstAlertSettings.get(3);
				objSignServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());

				objSignServiceSettings_Db[4] = (SigningServiceSetting) lstAlertSettings.get(4);

				// A null assignment means no users were selected. Otherwise the IDs are joined
				// into one comma-separated value, for example {"3","7","9"} becomes "3,7,9" and
				// {"12"} becomes "12".
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

					// The value starts empty so that IDs can be appended. An empty array leaves it
					// empty, so the empty string is stored, not null.
					String str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (int i = 0; i < str_systemUserIds_Arr.length; i++) {
						// With exactly one ID the value is taken as it is and no comma is
						// appended, so the strip below finds nothing to remove.
						if (str_systemUserIds_Arr.length == 1) {
							str_systemUserIds = str_systemUserIds_Arr[i];
							m_objLogger.logDebug("System user ID "
									+ str_systemUserIds);
						} else {
							// Each ID gets a trailing comma, and the last comma is cut off after
							// the loop. For example, {"3","7","9"} builds "3,7,9," here.
							str_systemUserIds += str_systemUserIds_Arr[i] + ",";
						}

					}

					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) {
						// This drops the comma after the last ID, turning "3,7,9," into "3,7,9".
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}

					objSignServiceSettings_Db[4].setParameterValue(str_systemUserIds);
					m_objLogger.logDebug("System user ID " + str_systemUserIds);

				} else {

					// Without a selection the stored user list is cleared to null rather than left
					// at its previous value.
					objSignServiceSettings_Db[4].setParameterValue(null);
				}
				
				// Every row in the array goes through one update inside a single transaction.
				beginTrans();
				updateRecords(objSignServiceSettings_Db);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("VERIFICATION")) {
				// Verification uses a positional layout: 0 takes archiving sign error, 1 archiving
				// performed, 2 internal error, 3 response sign error and 4 the target system
				// users. The list must hold at least five entries.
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
				

		        // Certification matches rows by parameter ID against the enum names, so list order
		        // is irrelevant here. Only matched rows are added to the update list. Rows with
		        // any other ID are read but not written. Each row's ID can equal at most one enum
		        // name, so a row matches at most one of the separate checks below.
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
						// The directory communication flag is the only value in this branch that
						// accepts a null from the form. A null is stored as "FALSE".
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
						
						// A null assignment clears the stored users to null. The row is still
						// added to the update list either way.
						if (objManageAlertsForm.getTargetSystemUsersAssign() != null) {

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
				// UPDATED_AT and UPDATED_BY are written as new objects that carry only an ID and a
				// value, not as loaded rows. They are added after the loop, so they are always
				// part of this update.
				obj_CertificationServiceSetting.setParameterId(ASC_CertificationServiceSettingEnum.UPDATED_AT.name());
				// The timestamp is stored as the string that composeDateForDatabase builds from
				// a_date and the current session's connection.
				obj_CertificationServiceSetting.setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				list_certServiceSetting.add(obj_CertificationServiceSetting);
				
				obj_CertificationServiceSetting = new CertificationServiceSetting();
				obj_CertificationServiceSetting.setParameterId(ASC_CertificationServiceSettingEnum.UPDATED_BY.name());
				obj_CertificationServiceSetting.setParameterValue(a_user);
				list_certServiceSetting.add(obj_CertificationServiceSetting);
        		
        		beginTrans();
        		// toArray() without an argument gives an Object[] that holds the matched rows
        		// followed by the two audit rows.
        		updateRecords(list_certServiceSetting.toArray());
        		commitTrans();
        		
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("CRLMANAGER")) {
				// The CRL manager array has two slots beyond the list for the UPDATED_AT and
				// UPDATED_BY rows, at the fixed indices 15 and 16. Those indices require exactly
				// 15 loaded entries. With fewer, get or the audit assignment throws
				// IndexOutOfBoundsException. With more, the trailing slots stay null and the extra
				// rows are not copied. Slots 0 to 14 take, in order: archiving sign error,
				// archiving performed, download success, fetch error, format invalid, publishing
				// failed, signature fail, download expired, download same, download valid, instant
				// revocation missing, internal error, master/slave alert, sequence CRL missing and
				// target system users.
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
				// Slots 4, 5 and 10 come from boolean getters. Boolean.toString gives "true" or
				// "false", which is upper-cased to "TRUE" or "FALSE" to match the string flags.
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
				
				obj_CrlManagerServiceSettings[15] =  new CrlManagerServiceSetting();
				// These audit IDs are string literals, whereas the certification branch uses the
				// enum names.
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
				// TSA matches rows by parameter ID. Every loaded row is copied into the array and
				// written, so a row with an unmatched ID is written back with its value unchanged.
				// This branch writes no UPDATED_AT or UPDATED_BY rows.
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
							String str_systemUserIds = "";
							String [] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
							// The inner loop uses j because i is the row index of the enclosing
							// loop.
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
				// Gateway follows the TSA pattern: rows are matched by ID, every loaded row is
				// written, and no audit rows are added.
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
				// OCSP matches rows by ID and keeps two extra slots for audit rows. The loop stops
				// at length - 2, which equals the list size, so the audit rows land at list size
				// and list size + 1. For example, 6 loaded rows give an 8-slot array with the
				// audit rows at 6 and 7.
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
						// This is the one ID-matched value that lets a null through. A null from
						// the form is stored as null; any other value is upper-cased.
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
				obj_serviceSettings[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_serviceSettings[lstAlertSettings.size() + 1] = new OcspServiceSetting();
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterId("UPDATED_BY");
				obj_serviceSettings[lstAlertSettings.size() + 1].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_serviceSettings);
				commitTrans();
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("OCSPREPEATER")) {
				// OCSP repeater uses the same slot layout as OCSP: loaded rows first, then
				// UPDATED_AT and UPDATED_BY.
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
						// Here the non-issued certificate value is upper-cased directly, so the
						// form must supply a non-null value for this module.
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
				// XKMS uses a four-slot positional layout: 0 takes archiving sign error, 1
				// archiving performed, 2 internal error and 3 the target system users. The list
				// must hold at least four entries.
				XkmsServiceSetting[] objXkmsServiceSettings_Db = new XkmsServiceSetting[lstAlertSettings.size()];
				
				objXkmsServiceSettings_Db[0] = (XkmsServiceSetting) lstAlertSettings.get(0);
				objXkmsServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				objXkmsServiceSettings_Db[1] = (XkmsServiceSetting) lstAlertSettings.get(1);
				objXkmsServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				objXkmsServiceSettings_Db[2] =  (XkmsServiceSetting) lstAlertSettings.get(2);
				objXkmsServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
				
				objXkmsServiceSettings_Db[3] = (XkmsServiceSetting) lstAlertSettings.get(3);
				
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
				// LTAN uses the same four-slot layout as XKMS: archiving sign error, archiving
				// performed, internal error, then target system users.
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
				// Encryption uses the same four-slot layout as XKMS.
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
				// SCVP uses the same four-slot layout as XKMS.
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
				
				// OCSP monitor updates the loaded objects in place and matches them by ID. The
				// join loop uses x because i is the row index.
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
				
				// Copies the already-updated list entries into a typed array. Because the array
				// has exactly the list's size, toArray fills this same array. Every loaded row is
				// written, matched or not. No audit rows are added here.
				OcspMonitorServiceSetting[] objOcspServiceSettings_Db = new OcspMonitorServiceSetting[lstAlertSettings.size()];
				lstAlertSettings.toArray(objOcspServiceSettings_Db);
				
				beginTrans();
				updateRecords(objOcspServiceSettings_Db);
				commitTrans();
				
				
			}
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("GOSIGN")) {
				// GoSign uses the same four-slot layout as XKMS.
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

				// RA keeps three extra slots for CERT_EXPIRY, UPDATED_AT and UPDATED_BY at the
				// fixed indices 11 to 13, so the list must hold exactly 11 entries. Slots 0 to 10
				// take archiving sign error, archiving performed, CA communication failure,
				// certificate generation failure, the expiry alert flag, renewal failure, renewal
				// success, end-user certificate request, internal error, pending certificate
				// approved and target system users.
				RaServiceSetting[] obj_raServiceSettings_Db = new RaServiceSetting[lstAlertSettings.size() + 3]; 
						
				obj_raServiceSettings_Db[0] = (RaServiceSetting) lstAlertSettings.get(0);
				obj_raServiceSettings_Db[0].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
				
				obj_raServiceSettings_Db[1] = (RaServiceSetting) lstAlertSettings.get(1);
				obj_raServiceSettings_Db[1].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
				
				obj_raServiceSettings_Db[2] =  (RaServiceSetting) lstAlertSettings.get(2);
				obj_raServiceSettings_Db[2].setParameterValue(objManageAlertsForm.getCommWithCAFailed().toUpperCase());
				
				obj_raServiceSettings_Db[3] =  (RaServiceSetting) lstAlertSettings.get(3);
				obj_raServiceSettings_Db[3].setParameterValue(objManageAlertsForm.getCertGenerationFailed().toUpperCase());
				
				// When the expiry alert is "TRUE" in any case, slot 4 keeps its stored value
				// unchanged. Otherwise slot 4 is forced to "FALSE". The form's flag string is
				// never copied into slot 4 itself. getCertExpiryAlert must be non-null here and
				// again below.
				if(objManageAlertsForm.getCertExpiryAlert().equalsIgnoreCase("TRUE")) {
					obj_raServiceSettings_Db[4] = (RaServiceSetting) lstAlertSettings.get(4);
					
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
				
			
				// The expiry day count is stored only while the alert is on. Turning the alert off
				// clears it to null.
				if(objManageAlertsForm.getCertExpiryAlert().equalsIgnoreCase("TRUE")){
					
					// CERT_EXPIRY is fetched by ID rather than taken from the loaded list, so that
					// record must exist, or the setter call throws.
					obj_raServiceSettings_Db[11] = (RaServiceSetting) super.get(RaServiceSetting.class, "CERT_EXPIRY");
					obj_raServiceSettings_Db[11].setParameterValue(objManageAlertsForm.getCertExpiryDays());
					
				} else {
					
					obj_raServiceSettings_Db[11] = (RaServiceSetting) super.get(RaServiceSetting.class, "CERT_EXPIRY");
					obj_raServiceSettings_Db[11].setParameterValue(null);
					
				}
				
				// Unlike the other branches, RA updates the existing UPDATED_AT and UPDATED_BY
				// records looked up by ID instead of building new objects. Both records must
				// exist.
				obj_raServiceSettings_Db[12] = (RaServiceSetting) super.get(RaServiceSetting.class, "UPDATED_AT");
				obj_raServiceSettings_Db[12].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
				
				obj_raServiceSettings_Db[13] = (RaServiceSetting) super.get(RaServiceSetting.class, "UPDATED_BY");
				obj_raServiceSettings_Db[13].setParameterValue(a_user);
				
				beginTrans();
				updateRecords(obj_raServiceSettings_Db);
				commitTrans();
				
			}
			
			else if(objManageAlertsForm.getModuleName().toUpperCase().equalsIgnoreCase("MSS")) {
				// MSS uses a five-slot positional layout: 0 takes archiving sign error, 1
				// archiving performed, 2 device notification failure, 3 internal error and 4 the
				// target system users. The list must hold at least five entries.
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
				// RAS matches rows by ID and keeps two extra slots after the loaded rows for
				// UPDATED_AT and UPDATED_BY.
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
				// CSP follows the RAS pattern and adds the SMS OTP error flag.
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
				// HMAC follows the RAS pattern: rows are matched by ID, then the two audit rows
				// are appended.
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
				// NPKD follows the RAS pattern. Both ALERT_ARCHIVING_SIGN_ERROR and
				// ALERT_ARCHIVING_ERROR take the form's archiving sign error value, so the two
				// always end up equal after a save.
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
				// SPOC follows the RAS pattern. Two form getters here carry names different from
				// their IDs: certificate generation failure comes from getCreateCertError, and
				// SPOC communication failure comes from getForeignSpocCommError.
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

			// If the lookup yields null, or the record's value is null, the trim below throws
			// NullPointerException rather than returning null.
			GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, a_strId);

			String str_value = obj_globalSetting.getParameterValue();
			return str_value.trim(); // to remove the spaces from the value
		}
		
		/**
		 * @param a_strTemplateId
		 * @return CertificateTemplate
		 */
		public CertificateTemplate loadCertificateTemplate(String a_strTemplateId) {

			// Looks up the template by its ID through getRecordForId.
			return (CertificateTemplate) getRecordForId(CertificateTemplate.class, a_strTemplateId);
		}


}
