/*
 * Runs one CA's CRL through verification, validation and storage, and reports the outcome in an
 * ASC_CrlUpdateStatusVO whose message type is 1 on success. processCRL calls verifyCRL and, only
 * if that returns type 1, passes the verified DER bytes and the same status object to updateCRL.
 * The segmented overload unzips an archive and repeats this for each segment. Both phases build a
 * fresh ASC_CrlCommonDAO, load the CA's CrlMaster, record failures through updateCrlMaster, and
 * end in clearResorceMemory, which closes the DAO session and resets the per-run fields. Another
 * thread can call setStopNotifier; verifyCRL checks that flag between steps, and it is forwarded
 * to the insert or update helper that is running.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlPublishing;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.status.ASC_RpProfileSettingCache;
import com.dalvovia.adss.common.status.ASC_RpProfileVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.structures.DistributionPoint;
import iaik.x509.extensions.CRLDistPointsSyntax;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * This class processes a CRL. It will do the following...
 * 		1. Verify the CRL format and signature.
 * 		2. Validate the CRL.
 * 		3. Cache the CRL in the database.
 * 		4. Fill-in the ASC_CrlUpdateStatusVO object to indicate success or failure.
 * 
 */
public class ASC_CrlManager {

	/**
	 * CA friendly name fixed at construction. It selects the CrlMaster record and prefixes every
	 * log line.
	 */
	private String m_strCaFriendlyName = null;
	/**
	 * Working message shared by the steps. Each step writes its outcome here, and sendErrorAlert
	 * and the alert property updates read it, so it must be set before sendErrorAlert is called.
	 * clearResorceMemory resets it to null.
	 */
	private String m_strMessage = null;
	/**
	 * Volatile because setStopNotifier may be called from another thread while a phase runs. It is
	 * reset to false at the end of every verifyCRL and updateCRL call.
	 */
	private volatile boolean m_bStopNotifier = false;
	/**
	 * Source of the CRL as given by the caller. It is copied into the status object and passed to
	 * every updateCrlMaster and insertInCachedCrls call.
	 */
	private String m_strCrlResource = null;
	/**
	 * When true, verifyCRL sends its own failure alerts and stamps CRL_NUMBER into the alert
	 * properties. When false, it only records the alert type in the status object. Only processCRL
	 * sets it, and clearResorceMemory resets it.
	 */
	private boolean m_bSendAlert = false;
	/**
	 * Only changes the wording of the segment-count log line in the segmented processCRL.
	 */
	private boolean m_bPartitionedCrl = false;
	/**
	 * Alert properties handed to ASC_CrlUtil.updateAlertProp and ASC_AlertManager. This class also
	 * writes CRL_NUMBER into them after a successful verification when alerts are on.
	 */
	private Properties m_propAlertDetails = null;
	public ASC_LogManager m_objLogManager = null;
	/**
	 * Replaced with a new instance at the start of each phase, then closed and nulled by
	 * clearResorceMemory, so it is only usable during a call.
	 */
	public ASC_CrlCommonDAO m_objCrlCommonDAO = null;
	/**
	 * Number returned by insertInCachedCrls. Null there is the signal that the cached CRL insert
	 * failed.
	 */
	private BigInteger m_biCrlNo = null;
	private CrlMaster m_objCrlMaster = null;
	/**
	 * Volatile and non-null only while insertCRL runs, so setStopNotifier on another thread can
	 * reach the running helper.
	 */
	private volatile ASC_InsertCRL m_objInsertCRL = null;
	/**
	 * Same pattern as m_objInsertCRL, covering the processUpdateCRL step.
	 */
	private volatile ASC_UpdateCRL m_objUpdateCRL = null;
	
	/**
	 * <p>
	 * Defines the label to indicate CRL source as MANUAL_IMPORT.
	 * <p>
	 */
	public static final String MANUAL = "MANUAL_IMPORT";
	
	/**
	 * <p>
	 * Defines the label to indicate CRL source as INTERNAL.
	 * <p>
	 */
	public static final String INTERNAL = "INTERNAL";
	
	/**
	 * <p>
	 * Defines the label to indicate CRL source as CRL_SERVICE.
	 * <p>
	 */
	public static final String SERVICE = "CRL_SERVICE";

	/**
	 * 
	 * Constructor of the ASC_CrlManager class.
	 * 
	 * 
	 * @param a_strCaFriendlyName
	 *          CA's FriendlyName to process CRL.
	 */
	public ASC_CrlManager(String a_strCaFriendlyName) {
		this.m_strCaFriendlyName = a_strCaFriendlyName;
	}

	/**
	 * 
	 * To set the CRL's resource.
	 * 
	 * 
	 * @param a_strCrlResource
	 *          CRL's resource.
	 */
	public void setCrlResource(String a_strCrlResource) {
		this.m_strCrlResource = a_strCrlResource;
	}

	/**
	 * 
	 * To set the alert details of CRL.
	 * 
	 * 
	 * @param a_propAlertDetails
	 *          CRL's alert details
	 */
	public void setCrlAlertDetails(Properties a_propAlertDetails) {
		// verifyCRL calls setProperty on this object directly when alerts are on, so it must be
		// set before processCRL is called.
		this.m_propAlertDetails = a_propAlertDetails;
	}

	/**
	 * 
	 * To set the log manager.
	 * 
	 * 
	 * @param a_objLogManager
	 *          Log manager.
	 */
	public void setLogManager(ASC_LogManager a_objLogManager) {
		// Every method logs through this without a null check, so it must be set before any
		// processing call.
		this.m_objLogManager = a_objLogManager;
	}

	/**
	 * 
	 * To set the Stop Notifier.
	 * 
	 * 
	 * @param a_bStopNotifier
	 *          To check if the CRL processing should be stopped.
	 */
	public void setStopNotifier(boolean a_bStopNotifier) {
		// The flag is set first, so a helper created after this call still picks it up when its
		// own setStopNotifier is called at construction.
		this.m_bStopNotifier = a_bStopNotifier;
		// Each volatile field is read once into a local, so the null check and the call use the
		// same object even if the processing thread nulls the field in between.
		ASC_InsertCRL obj_insertCRL = this.m_objInsertCRL;
		if (null != obj_insertCRL) {
			obj_insertCRL.setStopNotifier(a_bStopNotifier);
		}
		ASC_UpdateCRL obj_updateCRL = this.m_objUpdateCRL;
		if (null != obj_updateCRL) {
			obj_updateCRL.setStopNotifier(a_bStopNotifier);
		}
	}

	
	/**
	 * 
	 * Verifies the given CRL.
	 * 
	 * 
	 * @param a_byteCRL
	 *          CRL to verify.
	 * @param a_bIsDeltaCRL
	 *          Determines if the passed CRL is Delta CRL.
	 * @return CrlUpdateStatusVO having the result of verified CRL.
	 */
	public ASC_CrlUpdateStatusVO verifyCRL(byte[] a_byteCRL, boolean a_bIsDeltaCRL) {

		boolean b_successFlag = true;

		// message type 1 = success
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO 
		  = new ASC_CrlUpdateStatusVO(this.m_strMessage, 1);
		try {

			// The CA name and resource are copied in before anything can fail, so even an
			// exception result identifies them.
			obj_crlUpdateStatusVO.setCaFriendlyName(this.m_strCaFriendlyName);
			obj_crlUpdateStatusVO.setCrlResource(this.m_strCrlResource);

			// initiate DB Manager
			this.m_objCrlCommonDAO = new ASC_CrlCommonDAO();
			this.m_objCrlCommonDAO.setLogManager(this.m_objLogManager);
			// The master record is reloaded on every call. The revocation-check and PEM flags, the
			// status and the publishing settings all come from it.
			this.m_objCrlMaster = this.m_objCrlCommonDAO.getCrlMaster(this.m_strCaFriendlyName);

			boolean b_crlIssuerRevReq = false;
			boolean b_pemSupported = false;

			// Each flag is on only when the stored string equals TRUE ignoring case. A null or any
			// other value leaves it off.
			String str_managerflag = this.m_objCrlMaster.getCheckCrlIssuerRevocation();
			if((null != str_managerflag) && (str_managerflag.equalsIgnoreCase("TRUE"))) {
				b_crlIssuerRevReq = true;
			}
			
			str_managerflag = this.m_objCrlMaster.getUsePemCrl();
			if((null != str_managerflag) && (str_managerflag.equalsIgnoreCase("TRUE"))) {
				b_pemSupported = true;
			}

			// verify the CRL for its authenticity against CRL issuer certificate
			if (this.m_bStopNotifier) {
				// A stop is signalled by throwing. The catch block recognises it by the phrase
				// 'CRL Monitor stopped for', so this wording must keep that phrase.
				this.m_strMessage = "CRL Monitor stopped for CA : " + this.m_strCaFriendlyName;
				throw new Exception(this.m_strMessage);
			}

			this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
			          + "] Verifying CRL format and signature");

			// Verify CRL
			ASC_VerifyCRL obj_verifyCRL = new ASC_VerifyCRL(this.m_strCaFriendlyName
			                                , this.m_objCrlCommonDAO, this.m_objCrlMaster);
			obj_verifyCRL.setLogManager(this.m_objLogManager);

			// verify returns false on failure and leaves the reason in getMessage. On success, the
			// helper holds the parsed CRL, the DER bytes and the issuer certificates, which are
			// copied into the status object below.
			b_successFlag = obj_verifyCRL.verify(a_byteCRL, a_bIsDeltaCRL, b_pemSupported, b_crlIssuerRevReq);

			if (!b_successFlag) {
				// error in CRL verification
				this.m_strMessage = obj_verifyCRL.getMessage();
				obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
				obj_crlUpdateStatusVO.setMessageType(2);

				// CRL status 3 = update failed
				this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
				                          , 3, this.m_strCrlResource);
				// With alerts on, the alert is sent now. Without them, only setCrlAlertType
				// records it for the caller. Either way the type follows the message prefix:
				// 'Failed to parse CRL: bad tag' gives ALERT_CRL_FORMAT_INVALID, and any other
				// text gives ALERT_CRL_SIGNATURE_FAILURE.
				if(this.m_bSendAlert) {
					this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
							+ "] Sending CRL verification failure alert");
					//send alert
					ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
					// A failure to send is only logged, so the verification failure result is
					// still returned.
					try {
						if(this.m_strMessage.startsWith("Failed to parse CRL")) {
							ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
							                                    , "ALERT_CRL_FORMAT_INVALID");
						}
						else {
							ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
                                                                  , "ALERT_CRL_SIGNATURE_FAILURE");
						}
					} catch (Exception ex1) {
						this.m_objLogManager.logException("[" + this.m_strCaFriendlyName
						        + "] Failed to send CRL verification failure alert", ex1);
					}
				}
				else {
					if(this.m_strMessage.startsWith("Failed to parse CRL")) {
						obj_crlUpdateStatusVO.setCrlAlertType("ALERT_CRL_FORMAT_INVALID");
					}
					else {
						obj_crlUpdateStatusVO.setCrlAlertType("ALERT_CRL_SIGNATURE_FAILURE");
					}
				}
			} else {
				// successful CRL verification
				this.m_strMessage = obj_verifyCRL.getMessage();
				obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
				obj_crlUpdateStatusVO.setMessageType(1);
				obj_crlUpdateStatusVO.setCrlIssuerCert(obj_verifyCRL.getCrlIssuerCert());
				obj_crlUpdateStatusVO.setTargetIssuerCert(obj_verifyCRL.getTargetIssuerCert());
				obj_crlUpdateStatusVO.setX509CRL(obj_verifyCRL.getX509CRL());
				// getDerNewCRL is what processCRL hands to updateCRL, so the update phase works on
				// the bytes the verifier produced, not the caller's original bytes.
				obj_crlUpdateStatusVO.setDerNewCRL(obj_verifyCRL.getDerCRL());

				if(this.m_bSendAlert) {
					// A CRL without a number is reported as N/A in later alerts.
					if(obj_crlUpdateStatusVO.getX509CRL().getCRLNo() != null) {
						this.m_propAlertDetails.setProperty("CRL_NUMBER", 
								obj_crlUpdateStatusVO.getX509CRL().getCRLNo().toString());
					}
					else {
						this.m_propAlertDetails.setProperty("CRL_NUMBER", "N/A");
					}
				}
				
				// perform CRL validation
				if (this.m_bStopNotifier) {
					// Second stop check, between verification and validation. A stop seen here
					// skips validation and storage.
					this.m_strMessage = "CRL Monitor stopped for CA : " + this.m_strCaFriendlyName;
					throw new Exception(this.m_strMessage);
				}

				this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] Validating CRL");

				// Validate CRL
	        	ASC_ValidateCRL obj_validateCRL = new ASC_ValidateCRL(this.m_strCaFriendlyName
				                             , this.m_objCrlCommonDAO, this.m_objCrlMaster, this.m_propAlertDetails);
				obj_validateCRL.setLogManager(this.m_objLogManager);

				// validate returns an int where 1 means passed. It receives the status object and
				// the alert setting, so it may write to the status object or send alerts itself.
				int i_successFlag = obj_validateCRL.validate(obj_crlUpdateStatusVO.getX509CRL(), a_bIsDeltaCRL
				                                             , this.m_bSendAlert, obj_crlUpdateStatusVO);
				if (1 != i_successFlag) {
					// error in CRL validation
					this.m_strMessage = obj_validateCRL.getMessage();
					obj_crlUpdateStatusVO.setMessage(this.m_strMessage);

					// Validation codes map as follows: 2 gives message type 3, 4 gives message
					// type 4, and any other failing value gives type 2. The code is then written
					// as the master status, except that 4 is first turned into 3. For example, a
					// result of 2 writes status 2 with message type 3.
					if(2 == i_successFlag) {
						obj_crlUpdateStatusVO.setMessageType(3);
					}
					else if(4 == i_successFlag) {
						// failed with revoked CRL issuer: mark update as failed and drop delta CRL providers
						obj_crlUpdateStatusVO.setMessageType(4);
						i_successFlag = 3;
						this.m_objCrlCommonDAO.deleteDeltaCrlProviders(this.m_strCaFriendlyName);
					}
					else {
						obj_crlUpdateStatusVO.setMessageType(2);
					}

					this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
					                            , i_successFlag, this.m_strCrlResource);
				} else {
					// On success, the validator's message replaces the verifier's, and the message
					// type stays 1 from the verification branch.
					this.m_strMessage = obj_validateCRL.getMessage();
					obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
					// A stop after successful validation still throws, and the status object is
					// then reported as not successful.
					if (this.m_bStopNotifier) {
						this.m_strMessage = "CRL Monitor stopped for CA : " + this.m_strCaFriendlyName;
						throw new Exception(this.m_strMessage);
					}
				}
			}
		} catch (Exception ex) {
			
			boolean b_normal = true;
        	// ex.getMessage may be null, so the check guards against that before looking for the
        	// stop phrase.
        	String str_exceptionMessage = ex.getMessage();
            if((str_exceptionMessage != null) && str_exceptionMessage.contains("CRL Monitor stopped for")) {
            	b_normal = false;
            } else {
            	b_normal = true;
            }
            // A stop marks the status object as not successful. No failure status, event or log
            // entry is written for it.
            if (b_normal) {
                // A real error writes master status 3, a CRL_VERIFICATION failure event and the
                // internal-error alert type. No alert is sent from this block, even when
                // m_bSendAlert is on.
                String str_errorMessage = "Failed to validate CRL. " + ex.getMessage();
    			obj_crlUpdateStatusVO.setMessage(str_errorMessage);
    			obj_crlUpdateStatusVO.setMessageType(2);
    			obj_crlUpdateStatusVO.setCrlAlertType("ALERT_INTERNAL_ERROR");
    			
    			this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
                        , 3, this.m_strCrlResource);
    			this.m_objCrlCommonDAO.logEvents("CRL_VERIFICATION", "CRL_MANAGER"
    					                , "FAILURE", str_errorMessage, this.m_strCaFriendlyName);
				this.m_objLogManager.logException("[" + this.m_strCaFriendlyName + "] " 
						                                  + this.m_strMessage, ex);
            } else {
            	// A stop reports its own text with type 2, so processCRL does not go on to
            	// updateCRL.
            	obj_crlUpdateStatusVO.setMessage(str_exceptionMessage);
            	obj_crlUpdateStatusVO.setMessageType(2);
            }
		} finally {
            // Runs on every exit, so the DAO opened above is closed and the stop and alert flags
            // are reset before the result is returned.
            clearResorceMemory();
		}

		return obj_crlUpdateStatusVO;
	}

	/**
	 * 
	 * Updates the given CRL.
	 * 
	 * 
	 * @param a_byteCRL
	 *          CRL to update.
	 * @param a_bIsDeltaCRL
	 *          Determines if the passed CRL is Delta CRL.
	 * @param a_objCrlUpdateStatusVO
	 *          CrlUpdateStatusVO object having information about verified CRL.
	 * @return CrlUpdateStatusVO object having result about updated CRL.
	 */
	public ASC_CrlUpdateStatusVO updateCRL(byte[] a_byteCRL, boolean a_bIsDeltaCRL
			                                      , ASC_CrlUpdateStatusVO a_objCrlUpdateStatusVO) {
		
		// Holds the master status read at the start of this run. The finally block passes it back
		// to updatePendingCrlMaster, and it stays null if loading the master record fails.
		String str_crlStatus = null;
		boolean b_successFlag = true;

		byte[] byteArr_newCRL = a_byteCRL;
		// The status object from verifyCRL is updated in place and returned. It must already carry
		// the parsed CRL and issuer certificates set there.
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = a_objCrlUpdateStatusVO;

		try {
			// A fresh DAO and master record are needed because verifyCRL's cleanup closed and
			// dropped the previous ones.
			this.m_objCrlCommonDAO = new ASC_CrlCommonDAO();
			this.m_objCrlCommonDAO.setLogManager(this.m_objLogManager);
			this.m_objCrlMaster = this.m_objCrlCommonDAO.getCrlMaster(this.m_strCaFriendlyName);
			
			str_crlStatus = this.m_objCrlMaster.getCrlStatus();
			// When the status is UPDATING, the call returns at once with message type 2. The
			// finally block still runs and passes UPDATING back to updatePendingCrlMaster.
			if ("UPDATING".equalsIgnoreCase(str_crlStatus)) {
				this.m_strMessage = "Another process is currently updating CRL for this CA";
				this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
				obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
				obj_crlUpdateStatusVO.setMessageType(2);
				
				return obj_crlUpdateStatusVO;
			}
			else {
				// Called before any change to the cached CRL data. The two-argument call in
				// finally is its counterpart on every exit, including the early returns below.
				this.m_objCrlCommonDAO.updatePendingCrlMaster(this.m_strCaFriendlyName);
			}

			String str_crlNumber = this.m_objCrlMaster.getCrlNo();
			// A stored CRL number of '0' sends the CRL down the insert path with ASC_InsertCRL.
			// Any other value goes to the update path with ASC_UpdateCRL.
			if (str_crlNumber.equalsIgnoreCase("0")) {
				this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
						+ "] Inserting CRL detail in database");
				this.m_objInsertCRL = new ASC_InsertCRL(this.m_strCaFriendlyName
				          , this.m_objCrlCommonDAO, this.m_objCrlMaster);
				this.m_objInsertCRL.setLogManager(this.m_objLogManager);
				// Copies the current stop flag into the helper. A later stop reaches it through
				// setStopNotifier while m_objInsertCRL is set.
				this.m_objInsertCRL.setStopNotifier(this.m_bStopNotifier);
				b_successFlag = this.m_objInsertCRL.insertCRL(obj_crlUpdateStatusVO.getX509CRL()
				                        , obj_crlUpdateStatusVO.getCrlIssuerCert()
				                        , obj_crlUpdateStatusVO.getTargetIssuerCert());
								
				// The helper's message is kept in m_strMessage, whether or not the insert
				// succeeded, for the failure handling and alert below.
				this.m_strMessage = this.m_objInsertCRL.getMessage();
				
	            // Cleared right after the call, so setStopNotifier no longer reaches a finished
	            // helper.
	            this.m_objInsertCRL = null;
	            
				if (!b_successFlag) {

					// error found in CRL detail insertion
					obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
					obj_crlUpdateStatusVO.setMessageType(2);
					
					// A failure whose message contains the stop phrase, or has no message, returns
					// with type 2 but writes no master status, event or alert.
					if ((this.m_strMessage != null) 
							&& !this.m_strMessage.contains("CRL Monitor stopped for")) {
						
						this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
						   , 3, this.m_strCrlResource);
						this.m_objCrlCommonDAO.logEvents("CRL_DB_UPDATE", "CRL_MANAGER"
						           , "FAILURE", this.m_strMessage, this.m_strCaFriendlyName);
						try {
							this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
									+ "] Sending CRL detail insertion failure alert");
							ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
							ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
							                                      , "ALERT_INTERNAL_ERROR");
						} catch (Exception ex1) {
							this.m_objLogManager.logException("[" + this.m_strCaFriendlyName
							          + "] Failed to send CRL detail insertion failure alert", ex1);
						}
					}
					return obj_crlUpdateStatusVO;

				}
			} else {

				this.m_objLogManager.logDebug("[" + this.m_strCaFriendlyName
				                                  + "] Updating CRL detail in database");
	            byte[] byte_oldCRL = null;
	            
	            // Only a full CRL needs the previous one. It is read from the database as PEM text
	            // and decoded to DER for processUpdateCRL. For a delta CRL, byte_oldCRL stays
	            // null.
	            if(!a_bIsDeltaCRL) {
	            	this.m_strMessage = "Converting last CRL from from BASE-64 to DER";
	            	this.m_objLogManager.logDebug("[" + this.m_strCaFriendlyName + "] "
                                                              + this.m_strMessage);
	            	
	            	String str_crl = this.m_objCrlCommonDAO.getPreviousCrl(this.m_strCaFriendlyName);
	        		byte_oldCRL = ASC_CrlUtil.decodePemToDerFormat(str_crl.getBytes());
	        		str_crl = null;
	            }

	            // The helper gets the cached detail table named in the master record, the issuer
	            // certificates from verification, and the delta flag.
	            this.m_objUpdateCRL = new ASC_UpdateCRL(this.m_strCaFriendlyName
			            , obj_crlUpdateStatusVO.getCrlIssuerCert(), obj_crlUpdateStatusVO.getTargetIssuerCert()
			            , this.m_objCrlMaster.getCachedCrlDetailTable(), this.m_objCrlCommonDAO, a_bIsDeltaCRL);
	            
				this.m_objUpdateCRL.setLogManager(this.m_objLogManager);
				this.m_objUpdateCRL.setStopNotifier(this.m_bStopNotifier);
				// Receives the previous CRL (null for a delta CRL) and the new DER bytes, and
				// returns false on failure with the reason in getMessage.
				b_successFlag = this.m_objUpdateCRL.processUpdateCRL(byte_oldCRL, byteArr_newCRL);
				this.m_strMessage = this.m_objUpdateCRL.getMessage();
				
	            this.m_objUpdateCRL = null;
	            
				// Same failure handling as the insert path, including the silent return on a stop
				// message, but with the updation alert text.
				if (!b_successFlag) {
                    obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
                    obj_crlUpdateStatusVO.setMessageType(2);
                    if((this.m_strMessage != null) 
                    	       && !this.m_strMessage.contains("CRL Monitor stopped for")) {
                    	
                        this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
                                , 3, this.m_strCrlResource);
                        this.m_objCrlCommonDAO.logEvents("CRL_DB_UPDATE", "CRL_MANAGER"
                            , "FAILURE", this.m_strMessage, this.m_strCaFriendlyName);
                        try {
                            this.m_objLogManager.logInfo("[" 
                            	+ this.m_strCaFriendlyName + "] Sending CRL detail updation failure alert");
                            ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                            ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
                                                                    , "ALERT_INTERNAL_ERROR");
                        } catch (Exception ex1) {
                            this.m_objLogManager.logException("[" 
                            	+ this.m_strCaFriendlyName + "] Failed to send CRL detail updation failure alert", ex1);
                        }
                    }
                    return obj_crlUpdateStatusVO;                
				}
			}
			
			// Reached only after the insert or update of the CRL detail succeeded. The CRL itself
			// is then stored in the cached CRL table.
			this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] Inserting CRL in database");
            this.m_biCrlNo = this.m_objCrlCommonDAO.insertInCachedCrls(this.m_strCaFriendlyName
					, obj_crlUpdateStatusVO.getX509CRL(), this.m_strCrlResource, a_bIsDeltaCRL);

			// A null number is the only failure signal from insertInCachedCrls. It leads to master
			// status 3, a CRL_DB_UPDATE failure event and an internal-error alert.
			if (null == this.m_biCrlNo) {

				this.m_strMessage = "Failed to insert CRL in database";
				this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
				
	            obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
	            
	            obj_crlUpdateStatusVO.setMessageType(2);
	            
	            this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
	            				, 3, this.m_strCrlResource);
	            this.m_objCrlCommonDAO.logEvents("CRL_DB_UPDATE", "CRL_MANAGER"
	            				, "FAILURE", this.m_strMessage, this.m_strCaFriendlyName);
	            
	            try {
	                this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
	                            	+ "] Sending CRL insertion failure alert");
					ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
					ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
	                                        , "ALERT_INTERNAL_ERROR");
	            } catch (Exception ex1) 
	            {
	                this.m_objLogManager.logException("[" + this.m_strCaFriendlyName
	                        			+ "] Failed to send CRL insertion failure alert", ex1);
	            }
	            
	            return obj_crlUpdateStatusVO;
			}

		    this.m_objLogManager.logInfo("[" 
		                      + this.m_strCaFriendlyName + "] Making the new CRL available for use");			
			// CRL status 1 = update passed
			this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster
			                     , obj_crlUpdateStatusVO.getX509CRL(), 1
			                     , this.m_strCrlResource);
			
			// The stored number can be negative, and such a value is shown as N/A. For example, -1
			// gives N/A while 42 gives '42'.
			String str_crlNo = this.m_biCrlNo.toString(); //may be -ve
			if(str_crlNo.startsWith("-")) {
				//to avoid -ve value
				str_crlNo = "N/A";
			}
			
			// ThisUpdate and NextUpdate appear in YYYYMMDD form via ASC_CommonUtil. The status
			// object and the log get the message with the bracketed CA name; the event and the
			// success alert get it without.
			this.m_strMessage = "CRL updated in database. New CRL's ThisUpdate is '" 
							+ ASC_CommonUtil.composeDateYYYYMMDD(obj_crlUpdateStatusVO.getX509CRL().getThisUpdate()) 
							+ "', CRL's NextUpdate is '" 
							+ ASC_CommonUtil.composeDateYYYYMMDD(obj_crlUpdateStatusVO.getX509CRL().getNextUpdate()) 
							+ "', CRL's No. is '" + str_crlNo + "'";
            obj_crlUpdateStatusVO.setMessage("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
            obj_crlUpdateStatusVO.setMessageType(1);
            // ThisUpdate is saved in the status object because the realtime cleanup and the CRL
            // publishing below read it from there.
            obj_crlUpdateStatusVO.setCrlThisUpdate(obj_crlUpdateStatusVO.getX509CRL().getThisUpdate());
            this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
            
            this.m_objCrlCommonDAO.logEvents("CRL_DB_UPDATE", "CRL_MANAGER"
                                            , "SUCCESS", this.m_strMessage, this.m_strCaFriendlyName);
            
	       	try {
                this.m_objLogManager.logInfo("[" 
                		+ this.m_strCaFriendlyName + "] Sending CRL updation alert");
				ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
				// The success alert goes through sendCrlManagerSuccessAlert, and a failure to send
				// it is only logged.
				ASC_AlertManager.sendCrlManagerSuccessAlert("CRL Monitor", this.m_propAlertDetails
	                                    , "ALERT_CRL_DOWNLOAD_SUCCESSFUL");
            } catch (Exception ex1) 
            {
                this.m_objLogManager.logException("[" 
                		+ this.m_strCaFriendlyName + "] Failed to send CRL updation alert", ex1);
            }
	       	
		    // Starts true, so a disabled realtime check, a missing publisher profile or an
		    // exception all still allow publishing. Only a delete call that returns false blocks
		    // it.
		    boolean b_deleteFlag = true;
	        try {
	        	
	        	ASC_RpProfileVO obj_rpProfileVO = null;
	            boolean b_isRealTimeEnabled = Boolean.valueOf(ASC_StatusManager
	            		 .isRealTimeRevocationRequired(this.m_strCaFriendlyName));
	            if (b_isRealTimeEnabled) {
	            	
	            	// With realtime checking on but no publisher profile for this CA, nothing is
	            	// deleted and no message is set.
	            	obj_rpProfileVO = ASC_RpProfileSettingCache.getRevocationPublisherProfile
	            			                                      (this.m_strCaFriendlyName);
	            	if (obj_rpProfileVO != null) {
	            		
	            		this.m_strMessage = "Realtime revocation checking : enabled";
	                     this.m_objLogManager.logInfo("[" 
	                    		 + this.m_strCaFriendlyName + "] " + this.m_strMessage);

	                     String str_tableName = obj_rpProfileVO.getTableName();
	                     long l_graceTime = obj_rpProfileVO.getGracePeriod();
	                     // The grace period is stored in minutes and converted to milliseconds: 30
	                     // minutes gives 30 × 60 × 1000 = 1,800,000 ms.
	                     l_graceTime = l_graceTime * 60L * 1000L;

	                     long l_crlThisUpdate = obj_crlUpdateStatusVO.getCrlThisUpdate().getTime();
	                     // The cutoff passed to the delete call is the new CRL's ThisUpdate minus
	                     // the grace period. With ThisUpdate at 10:00 and 30 minutes of grace, the
	                     // cutoff is 09:30.
	                     long l_gracePeriod = l_crlThisUpdate - l_graceTime;

	                     b_deleteFlag = this.m_objCrlCommonDAO.deleteRealTimeRevocationEntries(
	                    		 str_tableName, l_gracePeriod); 

	                     if(!b_deleteFlag) {
	                         this.m_strMessage = "Failed to delete revocation entries from realtime database";
	                         this.m_objLogManager.logInfo("[" 
	                        		 + this.m_strCaFriendlyName + "] " + this.m_strMessage);
	                         obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
	                         // Message type 3 replaces the type 1 already set on success. The
	                         // master status written earlier is not changed.
	                         obj_crlUpdateStatusVO.setMessageType(3);
	                         sendErrorAlert();
	                     }
	                     else {
	                         this.m_strMessage = "Realtime revocation entries deleted";
	                         this.m_objLogManager.logInfo("[" 
	                        		 + this.m_strCaFriendlyName + "] " + this.m_strMessage);
	                     }
	            	}
	            } 
	            else {
	            	this.m_strMessage = "Realtime revocation checking : disabled";
	                this.m_objLogManager.logInfo("[" 
	                		+ this.m_strCaFriendlyName + "] " + this.m_strMessage);
	            }            
	        } catch (Exception a_ex) {
	            // An exception here is logged and alerted but does not undo the update or change
	            // the status object. Publishing still runs because b_deleteFlag stays true.
	            this.m_strMessage
	                    = "Failed to check/process realtime database configurations. "
	                    + a_ex.getMessage();
	            this.m_objLogManager.logException(this.m_strMessage, a_ex);
	            sendErrorAlert();
	        }
	        
	        //publish CRL
	        if(b_deleteFlag) {
	            try {
	            	
	            	// Publishing runs only when this flag equals TRUE ignoring case.
	            	String strEnableCrlPublishing = this.m_objCrlMaster.getEnableCrlPublishing();
	            	if((strEnableCrlPublishing != null) 
	            			&& strEnableCrlPublishing.equalsIgnoreCase("TRUE")) 
	            	{
	                     this.m_objLogManager.logInfo("[" 
	                    		 + this.m_strCaFriendlyName + "] Publishing CRL to local path");
	                     String strCrlPublishingPath = this.m_objCrlMaster.getCrlPublishingAddress();
	                     String strCrlPublishingFileName = this.m_objCrlMaster.getCrlPublishingFileName();
	                     String strKeepCrlPublishingHistory = this.m_objCrlMaster.getKeepCrlPublishingHistory();
	                     // Path, file name and history setting must all be non-null. If any is
	                     // missing, the CRL is not published, message type 3 is set and an alert
	                     // is sent.
	                     if((strCrlPublishingPath != null) 
	                    		 && (strCrlPublishingFileName != null) 
	                    		 && (strKeepCrlPublishingHistory != null)) 
	                     {
	                    	 
	                    	 // The extension is cut at the last dot, provided that dot is not the
	                    	 // first character. 'ca.crl' becomes 'ca', 'ca.v2.crl' becomes
	                    	 // 'ca.v2', and '.crl' or 'ca' stay unchanged.
	                    	 int i_lastIndex = strCrlPublishingFileName.lastIndexOf(".");
	                    	 if(i_lastIndex > 0) {
	                    		 strCrlPublishingFileName 
	                    		 			= strCrlPublishingFileName.substring(0, i_lastIndex);
	                    	 }
	                    	 
	        	             this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
	        	            		 		+ "] Publish CRL file path : " + strCrlPublishingPath);
	        	             this.m_objLogManager.logInfo("[" 
	        	            		 	+ this.m_strCaFriendlyName + "] Publish CRL file name : " 
	        	            		 		+ strCrlPublishingFileName);
	        	             this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName 
	        	            		 		+ "] Keep CRL history : " + strKeepCrlPublishingHistory);
	        	             ASC_CrlPublishing objCrlPublishing = new ASC_CrlPublishing(strCrlPublishingPath
	        	            		 		, strCrlPublishingFileName, strKeepCrlPublishingHistory
	        	            		 		, this.m_strCaFriendlyName, obj_crlUpdateStatusVO.getCrlThisUpdate());
	        	             objCrlPublishing.setLogManager(this.m_objLogManager);
	        	             // Publishes a_byteCRL, which under processCRL is the DER from
	        	             // verification. The CRL's ThisUpdate is also given to the publisher.
	        	             boolean bePub = objCrlPublishing.publishCRL(a_byteCRL);
	        	             if(bePub) {
	        	                 this.m_objLogManager.logInfo("[" 
	        	                		 + this.m_strCaFriendlyName + "] CRL published");
	        	             }
	        	             else {
	        	                 this.m_strMessage = "Failed to publish CRL";
	        	                 this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
	        	                 obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
	        	                 obj_crlUpdateStatusVO.setMessageType(3);
	        	                 sendErrorAlert();
	        	             }
	                    }
	                    else {
	                        this.m_strMessage = "Failed to publish CRL. Incorrect CRL publishing configurations";
	                        this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] "+ this.m_strMessage);
	                        obj_crlUpdateStatusVO.setMessage(this.m_strMessage);
	                        obj_crlUpdateStatusVO.setMessageType(3);
	                        sendErrorAlert();
	                    }
	            }
	            else {
	                this.m_objLogManager.logInfo("CRL publishing : disabled");
	           }
	            } catch (Exception a_ex) {
	                // A publishing exception only logs and alerts. The stored CRL and the status
	                // object stay as they were.
	                this.m_strMessage = "Failed to check/process CRL publishing configurations. "
	                        + a_ex.getMessage();
	                this.m_objLogManager.logException(this.m_strMessage, a_ex);
	                sendErrorAlert();
	            }
	        }
	        
	        try {
	        	
	        	// Delta CRL locations are saved only when the master record enables delta CRLs and
	        	// no providers are stored yet, so existing providers are not replaced.
	        	// deleteDeltaCrlProviders in verifyCRL is the step that clears them.
	        	if(this.m_objCrlMaster.getUseDeltaCrl().equalsIgnoreCase("TRUE")) {
	        		
		        	List lst_deltaCrlProviders = this.m_objCrlCommonDAO.getDeltaCrlProviders(this.m_strCaFriendlyName);
		        	if((lst_deltaCrlProviders == null) || (lst_deltaCrlProviders.size() <= 0)) {
		        		
		        		this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] Adding delta CRL locations");	
		        		// The delta locations are read from the new CRL's own extension.
		        		CRLDistPointsSyntax obj_delatCrlLocations =  obj_crlUpdateStatusVO.getX509CRL().getDeltaCRLLocations();
		        		Enumeration enm_dp = obj_delatCrlLocations.getDistributionPoints();
		        		String[] strArr_crlResources = null;
		
		        		while(enm_dp.hasMoreElements()) {

		        			// Distribution points are scanned in order, and only the first one
		        			// with at least one URI is saved. Points without URIs are skipped.
		        			DistributionPoint obj_dp = (DistributionPoint) enm_dp.nextElement();
		            		strArr_crlResources = obj_dp.getDistributionPointNameURIs();
		            		
		            		this.m_objLogManager.logDebug("[" + this.m_strCaFriendlyName 
		            				+ "] Delta CRL resources : " + strArr_crlResources);
		            		
		            		// save the first distribution point that has URIs
		            		if((strArr_crlResources != null) && (strArr_crlResources.length > 0)) {
			            		this.m_objCrlCommonDAO.saveCrlProviders(this.m_strCaFriendlyName, strArr_crlResources);
			            		this.m_objLogManager.logDebug("[" 
			            				+ this.m_strCaFriendlyName + "] Delta CRL resources added");
		            			break;
		            		}
		        		}

		        	}
		        	else {
		        		this.m_objLogManager.logDebug("[" 
		        				+ this.m_strCaFriendlyName + "] DeltaCRL resources are already added");	
		        	}
	        	}
	        } catch (Exception ex1)
	        {
	            // Failures here are only logged, so the update and the result already set stand.
	            this.m_objLogManager.logException("Failed to check/process delta CRL configurations", ex1);
	        }
		} 
		catch (Exception ex) {

			boolean b_normal = true;
        	// A thrown stop is recognised by the same phrase as in verifyCRL, and only other
        	// exceptions are recorded below.
        	String str_exceptionMessage = ex.getMessage();
            if((str_exceptionMessage != null) && str_exceptionMessage.contains("CRL Monitor stopped for")) {
            	b_normal = false;
            } else {
            	b_normal = true;
            }
            
            if (b_normal) {
            	
                String str_errorMessage = "Failed to process CRL. " + ex.getMessage();
    			// The status object, the event log and the alert all use str_errorMessage.
    			obj_crlUpdateStatusVO.setMessage(str_errorMessage);
    			// A real error writes master status 3, a CRL_DB_UPDATE failure event and an
    			// internal-error alert, all using the same error text.
    			obj_crlUpdateStatusVO.setMessageType(2);
                this.m_objCrlCommonDAO.updateCrlMaster(this.m_objCrlMaster, null
                              , 3, this.m_strCrlResource);
                this.m_objCrlCommonDAO.logEvents("CRL_DB_UPDATE", "CRL_MANAGER", "FAILURE"
                                           , str_errorMessage, this.m_strCaFriendlyName);
	            	
                try {
                    this.m_objLogManager.logInfo("[" 
                    		+ this.m_strCaFriendlyName + "] Sending CRL processing failure alert");
                    ASC_CrlUtil.updateAlertProp(str_errorMessage, this.m_propAlertDetails);
                    ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
                                               , "ALERT_INTERNAL_ERROR");
                } catch (Exception ex1) 
                {
                    this.m_objLogManager.logException("[" 
                    	+ this.m_strCaFriendlyName + "] Failed to send CRL processing failure alert", ex1);
                    
                }
   				this.m_objLogManager.logException(this.m_strMessage, ex);
	        }
		} finally {
			// Runs on every exit, including the early returns, passing the status read at the
			// start. It then closes the DAO session and resets the per-run fields.
			this.m_objCrlCommonDAO.updatePendingCrlMaster(this.m_strCaFriendlyName
					                                              , str_crlStatus);
			clearResorceMemory();
		}

		return obj_crlUpdateStatusVO;
	}

	/**
	 * 
	 * Processes the given CRL for verification, validation and updating it.
	 * 
	 * 
	 * @param a_byteCRL
	 *          CRL to process.
	 * @param a_bIsDeltaCRL
	 *          Determines if the passed CRL is Delta CRL.
	 * @return CrlUpdateStatusVO object having result about processed CRL.
	 */

	public ASC_CrlUpdateStatusVO processCRL(byte[] a_byteCRL, boolean a_bIsDeltaCRL) 
	{
		// Alerts are enabled only for this verifyCRL run, because its cleanup clears the flag
		// again. updateCRL sends its alerts without checking the flag.
		this.m_bSendAlert = true;
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = verifyCRL(a_byteCRL, a_bIsDeltaCRL);
		// Only a fully successful verification (type 1) goes on to storage. Types 2, 3 and 4 are
		// returned as they are.
		if(obj_crlUpdateStatusVO.getMessageType() == 1) {
			// Passes the DER bytes from verification, not a_byteCRL, together with the same status
			// object.
			obj_crlUpdateStatusVO = updateCRL(obj_crlUpdateStatusVO.getDerNewCRL()
					                                 , a_bIsDeltaCRL, obj_crlUpdateStatusVO);
		}
		return obj_crlUpdateStatusVO;
	}
	
	/**
	 * As processCRL(byte[], boolean); with a_bIsSegmentedCRL the bytes are a zip archive of CRL
	 * segments (ASC_CrlUtil.zipSegmentedCRLs), and each segment is processed in turn. Processing
	 * stops at the first segment that fails, whose result is returned; otherwise the result of the
	 * last segment.
	 */
	public ASC_CrlUpdateStatusVO processCRL(byte[] a_byteCRL, boolean a_bIsDeltaCRL, boolean a_bIsSegmentedCRL)
	{
		if (!a_bIsSegmentedCRL) {
			return processCRL(a_byteCRL, a_bIsDeltaCRL);
		}
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = null;
		try {
			// Each list entry is one CRL segment. An exception while reading the archive skips the
			// loop entirely.
			List<byte[]> list_segments = ASC_CrlUtil.unzipSegmentedCRLs(a_byteCRL);
			this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] Processing " + list_segments.size()
					+ (m_bPartitionedCrl ? " partitioned" : " segmented") + " CRL(s)");
			for (byte[] byte_segment : list_segments) {
				// Each segment gets a full verify-and-update run, with its own DAO, master record
				// and alert setting.
				obj_crlUpdateStatusVO = processCRL(byte_segment, a_bIsDeltaCRL);
				// The first segment whose result is not type 1 stops the loop. Later segments are
				// not processed, and earlier ones stay stored.
				if (obj_crlUpdateStatusVO.getMessageType() != 1) {
					break;
				}
			}
		} catch (Exception ex) {
			// If an exception escapes after at least one segment has a result, that result is
			// returned without reprocessing.
			this.m_objLogManager.logException("[" + this.m_strCaFriendlyName + "] Failed to read segmented CRL", ex);
		}
		// An empty list also lands here: zero segments leave the result null, so the bytes are
		// processed once as a single CRL.
		if (obj_crlUpdateStatusVO == null) {
			// no segment could be read: processed as a single CRL, which reports the error
			obj_crlUpdateStatusVO = processCRL(a_byteCRL, a_bIsDeltaCRL);
		}
		return obj_crlUpdateStatusVO;
	}

	// the CRL is one of several partitions, each covering part of the CA's certificates
	public void setPartitionedCrl(boolean a_bPartitionedCrl) {
		this.m_bPartitionedCrl = a_bPartitionedCrl;
	}

	/**
	 * 
	 * Clear resources.
	 */
	private void clearResorceMemory() {
		// Resets every per-run field, including the stop and alert flags, so the next verifyCRL or
		// updateCRL call starts unstopped and without alerts.
		this.m_biCrlNo = null;
		this.m_strMessage = null;
		this.m_bStopNotifier = false;
		this.m_bSendAlert = false;
		this.m_objCrlMaster = null;
		this.m_objInsertCRL = null;
		this.m_objUpdateCRL = null;
		// The session is closed only if a DAO was created, and nulling it makes a second cleanup
		// call harmless.
		if(this.m_objCrlCommonDAO != null) {
			this.m_objCrlCommonDAO.closeSession();
			this.m_objCrlCommonDAO = null;
		}
	}

	/**
	 * 
	 * Send failure error alert.
	 * 
	 */
	public void sendErrorAlert() {
	    // The alert text comes from m_strMessage, so callers set it just before calling. A failure
	    // to send is logged and not rethrown.
	    try {
	        this.m_objLogManager.logInfo("[" 
	        		+ this.m_strCaFriendlyName + "] Sending CRL processing failure alert");
	        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
	        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails
                                   , "ALERT_INTERNAL_ERROR");
	    } catch (Exception ex1) 
	    {
	        this.m_objLogManager.logException("[" 
	        	+ this.m_strCaFriendlyName + "] Failed to send CRL processing failure alert", ex1);
	    }
	}
}
