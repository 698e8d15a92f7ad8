package com.dalvovia.adss.console.crlmanager;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlDateUtil;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.transporter.ASC_LdapTransporter;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.asn1.ASN1;
import iaik.x509.X509Certificate;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Responsible to import the CRLs in database manually from resource address
 * entered from UI.
 * 
 */
public class ASC_CrlImportTest extends Thread {

	/**
	 * Log Manager.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/**
	 * Console Action DAO.
	 */
	private ASC_ConsoleDAO m_objActionDAO;

	/**
	 * Common action form.
	 */
	private ASC_CommonForm m_commonActionForm;
	HttpSession obj_session;

	/**
	 * 
	 * @param a_objActionDAO DAO used to look up the CA
	 * @param a_commonActionForm form receiving the progress codes
	 * @param a_session session holding the selected CA and progress code
	 */
	public ASC_CrlImportTest(ASC_ConsoleDAO a_objActionDAO, ASC_CommonForm a_commonActionForm, HttpSession a_session) {
		this.m_objActionDAO = a_objActionDAO;
		this.m_commonActionForm = a_commonActionForm;
		this.obj_session = a_session;
	}

	/**
	 * Downloads, verifies and imports the CRL of the CA selected in the session. Each step writes
	 * a progress code to the form and to the session attribute "ProgressCode".
	 */
	public void run() {
		boolean b_isSegCRL = false;
		boolean b_isDeltaCRL = false;
		boolean b_isSegSuccessFlag = true;
		ArrayList arr_crls = new ArrayList();
		X509Certificate obj_cacertificate = null;
		boolean b_processUpdate = false;

		// The session must hold "m_sessionviewCAID"; if it is absent, toString throws before any
		// progress code is set.
		String str_caId = obj_session.getAttribute("m_sessionviewCAID").toString();
		TrustedAuthority obj_trustedAuthority = m_objActionDAO
				.getCA(str_caId);
		boolean bool_success = false;

		ASC_X509CRLProcessor obj_crlProcessor = null;
		int timeout = 0;
		// If this fails, timeout stays 0 and the CA certificate stays null, but providers are
		// still tried. The certificate is only passed on to the partitioned path.
		try {
			// get crl request timeout
			timeout = obj_trustedAuthority.getCrlMasterByCertificationAuthorityId().getTimeout();

			// build CA certificate
			obj_cacertificate = new X509Certificate(ASC_Util
					.decode(obj_trustedAuthority.getCertificate()));
		} catch (Exception ex) {
			m_objLogManager.logException("Building CA certificate Exception: ",
					ex);
		}
		m_objLogManager.logDebug("CRL RequestTimeout: " + timeout);

		byte[] byte_CRL = null;

		// get all crl address from database
		for (Iterator obj_iterator = obj_trustedAuthority.getCrlProviders()
				.iterator(); obj_iterator.hasNext();) {

			CrlProvider obj_crlProvider = (CrlProvider) obj_iterator.next();
			if (obj_crlProvider.getCrlType().equalsIgnoreCase("SEG_CRL")) {
				b_isSegCRL = true;
			} else if (obj_crlProvider.getCrlType().equalsIgnoreCase("DELTA_CRL")) {
				b_isDeltaCRL = true;
			} else if (obj_crlProvider.getCrlType().equalsIgnoreCase("PRT_CRL")) {
				// A partitioned provider is handled entirely by processPartitionedCRL. The return
				// skips the remaining providers and the update block, so the DAO session is
				// cleared and closed here first.
				processPartitionedCRL(obj_crlProvider, str_caId, timeout, obj_cacertificate);
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession();
				return;
			}

			// Reset per provider, so bytes from an earlier provider are never taken as this
			// provider's result.
			byte_CRL = null;
			String str_url = obj_crlProvider.getComp_id().getCrlAddress();

			m_objLogManager.logDebug("Testing URL '" + str_url + "'");
			try {
				// check whether resource protocol is LDAP
				if (str_url.toLowerCase().startsWith("ldap")) {

					// replace spaces with %20
					str_url = str_url.replaceAll(" ", "%20");
					m_commonActionForm.setProgressCode(0);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					// Each progress code is held for about a second before the next step can
					// overwrite it.
					this.sleep(1000);
					// Create LDAP object for download CRL
					ASC_LdapTransporter obj_ldapTransporter = new ASC_LdapTransporter(
							str_url);
					obj_ldapTransporter.setTimeout(timeout);
					m_objLogManager.logDebug("Connecting to LDAP address '"
							+ str_url + "'");
					// check that is it connected to the input LDAP server thru
					// URL or not
					try {
						if (obj_ldapTransporter.isConnected()) {
							// setting the current progress code with connected
							// as value 26
							m_commonActionForm.setProgressCode(26);
							obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
							this.sleep(1000);
							m_objLogManager
									.logDebug("Downloading CRL from LDAP/LDAPS resource address '"
											+ str_url + "'");
							try {
								// download CRL from resource
								byte_CRL = obj_ldapTransporter
										.download();
							} catch (Exception exception) {
								m_objLogManager
										.logException(
												"Failed to download CRL from LDAP/LDAPS resource address '"
														+ str_url + "'",
												exception);
								// setting the current progress code with CRL
								// is not downloaded as value 8
								m_commonActionForm.setProgressCode(8);
								obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
								this.sleep(1000);
							}

						} else {
							// setting the current progress code with CRL is not
							// connected as value 1
							m_commonActionForm.setProgressCode(1);
							obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
							this.sleep(1000);
						}
					} catch (Exception ex) {
						m_objLogManager.logException("Failed to connect to LDAP address", ex);
						// setting the current progress code with CRL is not
						// connected as value 1
						m_commonActionForm.setProgressCode(1);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
					}
				} else {
					try {

						m_commonActionForm.setProgressCode(0);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
						// download the crl from http or https
						str_url = ASC_Util.encodeURL(str_url);
						byte_CRL = this.httpDownload(str_url, timeout);
					} catch (Exception ex) {
						m_objLogManager
								.logException(
										"Failed to download CRL from HTTP/HTTPS resource address '"
												+ str_url + "'", ex);
						// setting the current progress code with CRL download
						// failed as value 1
						m_commonActionForm.setProgressCode(1);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
					}
				}

				// check if CRL downloaded successfully
				if (byte_CRL != null) {
					m_commonActionForm.setProgressCode(7);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);
					m_objLogManager.logDebug("Downloaded file size: "
							+ byte_CRL.length + " (bytes)");

					// When the CRL master names an indirect CRL issuer, the CRL is verified
					// against that authority's certificate instead of the CA's.
					TrustedAuthority obj_taIndirect = obj_trustedAuthority
							.getCrlMasterByCertificationAuthorityId()
							.getTrustedAuthorityByIndirectCrlIssuer();
					try {
						// Verification throws CRLException when the bytes are not directly usable.
						// The fallbacks below are tried in turn: first re-parse the bytes as
						// ASN.1, then wrap them as PEM. Any later failure leaves byte_CRL null,
						// and that null is what the finally block reads as failure.
						obj_crlProcessor = verifyCRL(obj_taIndirect, byte_CRL, obj_trustedAuthority);
					} catch (CRLException cex) {

						// a CRL greater than 1 MB is not re-encoded; if it is
						// PEM encoded it would be rejected by the system.
						try {

							// Only CRLs up to 1024 * 1024 = 1,048,576 bytes are re-parsed. Larger
							// ones are dropped with code 10.
							if (byte_CRL.length <= 1024 * 1024) {
								m_objLogManager
										.logDebug("Constructing ASN1 for downloaded CRL");
								ASN1 obj_asn1 = new ASN1(byte_CRL);
								byte_CRL = obj_asn1.toByteArray();
								m_objLogManager.logDebug("PEM encoded CRL size: " + byte_CRL.length);

								obj_crlProcessor = verifyCRL(obj_taIndirect,
										byte_CRL, obj_trustedAuthority);
							} else {
								// setting the current progress code with CRL
								// download failed as value 10
								m_commonActionForm.setProgressCode(10);
								obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
								this.sleep(1000);
								m_objLogManager
										.logInfo("CRL size is greater than 1 MB, if it is PEM encoded then it would be rejected by the system");
								// removing session from DAO object
								m_objActionDAO.clearSession();
								m_objActionDAO.closeSession();
								byte_CRL = null;
							}
						} catch (Exception bex) {

							// now try for base64 conversion
							m_objLogManager
									.logDebug("Constructing BASE64 for downloaded CRL");
							try {
								// The downloaded bytes are read as the body text of a PEM block
								// and wrapped in the X509 CRL armour. The ASN.1 parser then gets a
								// PEM input.
								String str_base64 = new String(byte_CRL,
										StandardCharsets.UTF_8);
								// wrap the content as PEM
								str_base64 = "-----BEGIN X509 CRL-----\n"
										+ str_base64
										+ "\n-----END X509 CRL-----";

								// converting the encoded string to bytes
								byte_CRL = str_base64.getBytes(StandardCharsets.UTF_8);

								ASN1 obj_asn1 = new ASN1(byte_CRL);
								byte_CRL = obj_asn1.toByteArray();
								m_objLogManager
										.logDebug("PEM base64 encoded CRL size: "
												+ byte_CRL.length);

								obj_crlProcessor = verifyCRL(obj_taIndirect,
										byte_CRL, obj_trustedAuthority);
							} catch (Exception ex) {
								m_objLogManager.logException(
										"Unable to verify CRL", ex);
								// removing session from DAO object
								m_objActionDAO.clearSession();
								m_objActionDAO.closeSession();
								// setting the current progress code with CRL
								// verification failure as value 31
								m_commonActionForm.setProgressCode(31);
								obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
								byte_CRL = null;
								this.sleep(1000);
							}
						}

						// Code 9 is only set on this fallback path. A CRL that verifies on the
						// first try goes on with code 7 still in place.
						if (byte_CRL != null) {
							// setting the current progress code with CRL verified
							// as value 9
							m_commonActionForm.setProgressCode(9);
							obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
							m_objLogManager.logDebug("CRL is verified successfully");
							this.sleep(1000);
						}
					}
				} else {
					// setting the current progress code with CRL download
					// failed as value 08
					m_commonActionForm.setProgressCode(8);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);
					m_objLogManager.logDebug("Error updating CRL");
				}
			} catch (Exception ex) {
				try {
					// setting the current progress code with CRL download
					// failed as value 10
					m_commonActionForm.setProgressCode(10);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					m_objLogManager.logException("Testing URL is failed", ex);
					this.sleep(1000);
					byte_CRL = null;
				} catch (InterruptedException e) {
					// interrupted while pausing; continue with the current state
				}
			} finally {
				// A segmented CRL needs every provider to yield bytes, so one failure stops the
				// loop and blocks the update. Any other type stops at the first provider that
				// yields bytes; a failed one falls through to the next provider.
				if (b_isSegCRL) {
					if (byte_CRL != null) {
						arr_crls.add(byte_CRL);
					} else {
						b_isSegSuccessFlag = false;
						break;
					}
				} else {
					if (byte_CRL != null) {
						break;
					}
				}
			}
			obj_session.removeAttribute("detail");
		}

		try {
			// Starts true and is cleared when a segment failed or no provider yielded bytes,
			// including when the CA has no providers.
			b_processUpdate = true;
			if (b_isSegCRL) {
				if (b_isSegSuccessFlag) {
					String str_fileName = str_caId.replaceAll(" ", "");
					str_fileName = str_fileName.replaceAll("    ", "");
					// All segments are zipped into one payload; CRL_SIZE and processCRL below then
					// see the zip, not a single CRL.
					byte_CRL = ASC_CrlUtil.zipSegmentedCRLs(arr_crls,
							str_fileName);
					m_objLogManager.logDebug("processUpdateZip: "
							+ b_processUpdate);
				} else {
					b_processUpdate = false;
					m_objLogManager.logDebug("processUpdate: "
							+ b_processUpdate);
				}
			} else {
				if (byte_CRL == null) {
					b_processUpdate = false;
				}
			}

			if (b_processUpdate) {
				m_commonActionForm.setProgressCode(32);
				obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
				m_objLogManager.logDebug("Updating CRL in Database");

				// update the CRL in database - by CRLManager
				ASC_CrlManager obj_crlManager = new ASC_CrlManager(str_caId);
				ASC_CrlUpdateStatusVO obj_crlMoniterMessage = null;
				obj_crlManager.setCrlResource("MANUAL_IMPORT");
				obj_crlManager.setLogManager(m_objLogManager);

				Properties obj_prop = new Properties();
				obj_prop.setProperty("MACHINE_NAME", InetAddress
						.getLocalHost().getHostName());
				obj_prop.setProperty("CA_FRIENDLY_NAME", obj_session.getAttribute("m_sessionviewCAID").toString());
				obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
				obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_CRL.length));
				obj_prop.setProperty("CRL_PROCESSING_TIME",
						String.valueOf(System.currentTimeMillis()));
				obj_crlManager.setCrlAlertDetails(obj_prop);

				// A segmented import is passed as non-delta with the third argument true;
				// otherwise the delta flag comes from the provider types seen in the loop.
				if (b_isSegCRL) {
					obj_crlMoniterMessage = obj_crlManager.processCRL(
							byte_CRL, false, true);
				} else {
					obj_crlMoniterMessage = obj_crlManager.processCRL(
							byte_CRL, b_isDeltaCRL, false);
				}

				// Only message type 1 counts as success; any other type reports code 19 and logs
				// the returned message.
				if (obj_crlMoniterMessage.getMessageType() == 1) {
					// setting the current progress code with CRL imported
					// successfully as value 18
					m_commonActionForm.setProgressCode(18);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);
					// The evaluation count grows only after a successful import.
					ASC_LicensingManager
							.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
					bool_success = true;
					m_objLogManager
							.logDebug("Updation of CRL done successfully");
				} else {
					// setting the current progress code with CRL error in
					// database update as value 19
					m_commonActionForm.setProgressCode(19);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);
					m_objLogManager.logInfo(obj_crlMoniterMessage.getMessage());
					m_objLogManager.logDebug("Error updating CRL");
				}
			} else {
				// setting the current progress code with CRL error in database
				// update as value 19
				m_commonActionForm.setProgressCode(19);
				obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
				this.sleep(1000);
				m_objLogManager.logDebug("Error updating CRL");
			}
		} catch (Exception ex) {
			// setting the current progress code with CRL download failed
			// as value 10
			m_commonActionForm.setProgressCode(10);
			obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
			m_objLogManager.logException("Testing URL is failed", ex);
		}

		// removing session from DAO object
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession();
	}

	/**
	 * verify CRL.
	 * 
	 * @param obj_taIndirect
	 * @param byte_crl
	 * @param obj_ta
	 * @return
	 * @throws Exception
	 */
	private ASC_X509CRLProcessor verifyCRL(TrustedAuthority obj_taIndirect,
			byte[] byte_crl, TrustedAuthority obj_ta) throws Exception {

		ASC_X509CRLProcessor obj_crlProcessor = null;
		// Never returns an unverified processor; verifyCRL throws on failure, and the caller
		// relies on CRLException to start its fallbacks.
		if (obj_taIndirect != null) {
			obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
					new X509Certificate(ASC_Util.decode(obj_taIndirect
							.getCertificate())));
		} else {
			obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl,
					new X509Certificate(ASC_Util.decode(obj_ta
							.getCertificate())));
		}

		obj_crlProcessor.verifyCRL();
		return obj_crlProcessor;
	}

	/**
	 * download CRL from address.
	 * 
	 * @param a_strHttpAddress
	 * @param a_iTimeOut
	 * @return
	 * @throws Exception
	 */
	private byte[] httpDownload(String a_strHttpAddress, int a_iTimeOut)
			throws Exception {

		byte[] byteArr_crl = null;
		ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory
				.getHttpTransporter(a_strHttpAddress);
		// The request method value 1 is passed to the transporter as is.
		obj_httpTransporter.setContentType("text/html");
		obj_httpTransporter.setRequestMethod(1);

		m_objLogManager.logDebug("Downloading CRL from HTTP/HTTPS resource address '"
				+ a_strHttpAddress + "'");
		obj_httpTransporter.setTimeout(a_iTimeOut);
		byteArr_crl = obj_httpTransporter.download();
		return byteArr_crl;
	}

	/**
	 * Helper method to download Partitioned CRLs from LDAP Resource Address.
	 * 
	 * @param a_strLdapAddress
	 * @param a_filterQry
	 * @param a_authID
	 * @param a_authPassword
	 * @param a_iTimeOut
	 * @return - list of all downloaded crl
	 */
	private ArrayList ldapDownloadPartitioned(String a_strLdapAddress,
			String a_filterQry, String a_authID, String a_authPassword,
			int a_iTimeOut) {

		// Returns null when not connected, when no CRLs are found, or on any exception, and never
		// an empty list. Progress codes here are set on the form only, not in the session.
		ASC_LdapTransporter obj_ldapTransporter = null;
		Vector obj_crls = null;
		ArrayList obj_allCrls = null;
		String str_message = null;

		try {
			obj_ldapTransporter = new ASC_LdapTransporter(a_strLdapAddress);
			obj_ldapTransporter.setTimeout(a_iTimeOut);
			str_message = "Downloading CRL from LDAP/LDAPS resource address '"
					+ a_strLdapAddress + "'";

			m_objLogManager.logDebug(str_message);
			// check that is it connected to the input LDAP server thru URL or
			// not
			if (obj_ldapTransporter.isConnected()) {

				// setting the current progress code with connected as value 26
				m_commonActionForm.setProgressCode(26);
				this.sleep(1000);

				// download CRL from resource
				obj_crls = obj_ldapTransporter.downloadPartitionedCrls(
						a_filterQry, a_authID, a_authPassword);

				// A null or empty result is logged and left as null for the caller.
				if (obj_crls == null || obj_crls.size() <= 0) {
					m_objLogManager.logDebug("No Crls found");
				} else {
					obj_allCrls = new ArrayList(obj_crls);
				}

			} else {
				// setting the current progress code with CRL is not connected
				// as value 10
				m_commonActionForm.setProgressCode(10);
				m_objLogManager.logInfo("could not connect to LDAP URL '"
						+ a_strLdapAddress + "'");
				this.sleep(1000);
			}
		} catch (Exception ex) {
			str_message = "Failed to download CRL from LDAP/LDAPS resource address '"
					+ a_strLdapAddress + "'";
			m_objLogManager.logException(str_message, ex);
		}

		return obj_allCrls;
	}

	/**
	 * helper method for manual import CRL of Partitioned CRL Type
	 * 
	 * @param a_objCaCert
	 * @param a_timeout
	 * @param a_strCaId
	 * @param a_crlProvider
	 */
	public void processPartitionedCRL(CrlProvider a_crlProvider,
			String a_strCaId, int a_timeout, X509Certificate a_objCaCert) {

		// Only LDAP addresses are processed. A non-LDAP address returns with no download and no
		// new progress code.
		ArrayList arr_crls;
		byte[] byte_CRL;
		ASC_CrlCommonDAO obj_crlCommonDao = null;
		String str_url = a_crlProvider.getComp_id().getCrlAddress();
		String str_filterQry = a_crlProvider.getCrlFilterQry();
		String str_authId = a_crlProvider.getLdapUserId();
		String str_authPassword = a_crlProvider.getLdapPassword();

		arr_crls = null;
		byte_CRL = null;

		try {
			// The stored password is only passed through HouseKeeper.recordNext and deserialized
			// when it is non-blank. A blank or null password is used as it is.
			if (str_authPassword != null && !str_authPassword.trim().equals("") ) {
				byte[] decObject = HouseKeeper.recordNext(ASC_Util.decode(str_authPassword));
				str_authPassword = (String) ASC_Util.byteArrayToObject(decObject);
			}
			m_objLogManager.logDebug("Testing URL '" + str_url + "'");
			// check whether resource protocol is LDAP
			if (str_url.toLowerCase().startsWith("ldap")) {
				// replace spaces with %20
				str_url = str_url.replaceAll(" ", "%20");
				// setting the current progress code with 'Testing URL' as
				// value 0
				m_commonActionForm.setProgressCode(0);
				obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
				this.sleep(1000);
				arr_crls = ldapDownloadPartitioned(str_url, str_filterQry,
						str_authId, str_authPassword, a_timeout);

				// Success here means at least one partition was downloaded. The partitions are
				// zipped and imported as one segmented CRL.
				if (arr_crls != null && arr_crls.size() > 0) {
					obj_crlCommonDao = new ASC_CrlCommonDAO();
					obj_crlCommonDao.logEvents("CRL_DOWNLOAD", "CRL_MANAGER",
							"SUCCESS", "Total CRLs downloaded '"
									+ arr_crls.size() + "'", a_strCaId);
					// setting the current progress code with downloaded as
					// value 7
					m_commonActionForm.setProgressCode(7);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);

					String str_fileName = a_strCaId.replaceAll(" ", "");
					str_fileName = str_fileName.replaceAll("    ", "");
					byte_CRL = ASC_CrlUtil.zipSegmentedCRLs(arr_crls,
							str_fileName);

					// update the CRL in database - by CRLManager
					m_objLogManager.logDebug("Updating CRL in database");
					ASC_CrlManager obj_crlManager = new ASC_CrlManager(a_strCaId);
					// Set before processCRL, so the manager treats the zip as partitioned.
					obj_crlManager.setPartitionedCrl(true);
					ASC_CrlUpdateStatusVO obj_crlMoniterMessage = null;
					obj_crlManager.setCrlResource("MANUAL_IMPORT");
					obj_crlManager.setLogManager(m_objLogManager);

					Properties obj_prop = new Properties();
					obj_prop.setProperty("MACHINE_NAME", InetAddress
							.getLocalHost().getHostName());
					obj_prop.setProperty("CA_FRIENDLY_NAME", obj_session.getAttribute("m_sessionviewCAID").toString());
					obj_prop.setProperty("DATE", ASC_CrlDateUtil
							.composeNewDate(new Date()));
					obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_CRL.length));
					obj_prop.setProperty("CRL_PROCESSING_TIME",
							String.valueOf(System.currentTimeMillis()));
					obj_crlManager.setCrlAlertDetails(obj_prop);

					obj_crlMoniterMessage = obj_crlManager.processCRL(
							byte_CRL, false, true);

					if (obj_crlMoniterMessage.getMessageType() == 1) {
						// setting the current progress code with verified as
						// value 9
						m_commonActionForm.setProgressCode(9);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
						// setting the current progress code with imported as
						// value 18
						m_commonActionForm.setProgressCode(18);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
						ASC_LicensingManager
								.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");

						m_objLogManager.logDebug("CRL imported in database");
					} else {
						// setting the current progress code with error in
						// database as value 10
						m_commonActionForm.setProgressCode(10);
						obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
						this.sleep(1000);
						m_objLogManager.logInfo(obj_crlMoniterMessage
								.getMessage());
						m_objLogManager
								.logDebug("Failed to import CRL in database");
					}
				} else {
					// setting the current progress code with download failed as
					// value 8
					m_commonActionForm.setProgressCode(8);
					obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
					this.sleep(1000);
				}
			}
		} catch (Exception exception) {
			m_commonActionForm.setProgressCode(10);
			obj_session.setAttribute("ProgressCode", m_commonActionForm.getProgressCode());
			m_objLogManager.logException("Failed to download partitioned CRLs",
					exception);
		} finally {
			// The common DAO only exists after a non-empty download, so it is closed only in that
			// case.
			if (obj_crlCommonDao != null) {
				obj_crlCommonDao.closeSession();
			}
		}

	}
}
