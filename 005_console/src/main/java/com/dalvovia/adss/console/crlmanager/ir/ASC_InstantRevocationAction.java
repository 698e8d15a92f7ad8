/*
 * Struts 2 action behind the console's instant revocation page; the model-driven form carries the
 * user's input between its methods. revokeCert works out a hex serial number, either typed in or
 * read from an uploaded certificate issued by the selected CA. It checks that serial against the
 * CA's cached CRL detail table, passes the form to processUpdate and records the outcome as a
 * message key in the HTTP session. preload and createBeforeStateXML fill in form defaults,
 * showRevokedCert stores the chosen CA in the session, and the getters supply option lists. Every
 * DAO opened here is cleared and closed before its method returns.
 */
package com.dalvovia.adss.console.crlmanager.ir;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.protocol.ra.xml.HoldInstructionCodeEnum;
import com.dalvovia.adss.protocol.ra.xml.RevocationReasonEnum;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

/**
 * The action class for instant revocation
 *
 */
public class ASC_InstantRevocationAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final long serialVersionUID = 4130458738542189651L;
	private final ASC_LogManager m_objLogManager;
	private final ASC_InstantRevocationActionForm m_objManageIRForm;
	/**
	 * Result returned by actionErrorOccurred when validation fails; it stays "input" unless
	 * validate switches it for a revocation request.
	 */
	private String m_errorResult = "input";

	@Override
	public String actionErrorOccurred(String s) {
		return m_errorResult;
	}

	public void validate() {
		// The "method" request parameter names the action method being called, so validation
		// errors can send revocation requests back to their own result.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		m_objManageIRForm.validate(this, request.getSession(false));
		if (hasActionErrors()) {
			// Only the revoke redirect result is mapped; any other method keeps the "input"
			// result.
			switch (actionMethod) {
			case ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT:
				m_errorResult = ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
				break;
			}
		}
	}

	/**
	 * Loads the instant revocation form with its default values
	 *
	 * @return preload
	 */
	public String preload() throws Exception {
		m_objLogManager.logDebug("Loading instant revocation settings");
		createBeforeStateXML(m_objManageIRForm);
		return ASC_InstantRevocationActionForm.PRELOAD;
	}

	/**
	 * Revokes the certificate given in the form
	 *
	 * @return revokeCert
	 */
	public String revokeCert() throws Exception {
		// Token validation
		if (!isValidToken()) {
			// Returned before any DAO is created, so there is no DAO session to close on this
			// path.
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();

		try {
			// Calculating serial number
			switch (m_objManageIRForm.getSerial()) {
			// Serial mode uses the serial number typed into the form exactly as entered.
			case ASC_InstantRevocationActionForm.SERIAL_NO:
				m_objManageIRForm.setRevokeSerialNo(m_objManageIRForm.getCertificateSerialNo());
				break;
			case ASC_InstantRevocationActionForm.CERT_SERIAL_NO:
				X509Certificate obj_x509Certificate = null;
				try {
					// A file that cannot be read or parsed as an X.509 certificate ends the
					// request with message 23039 and no database lookup.
					obj_x509Certificate = new X509Certificate(ASC_Util.readFile(m_objManageIRForm.getEndEntityCert()));
				} catch (Exception ex) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23039");
					objDAO.clearSession();
					objDAO.closeSession();
					return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
				}
				// Verifying if the certificate belongs to the CA selected in UI
				TrustedAuthority obj_trustedAuthority = objDAO.getCA(m_objManageIRForm.getCaFriendlyName());
				// The certificate only belongs to the selected CA if its issuer DN, trimmed, is
				// the same string as the subject DN of the CA certificate stored on the trusted
				// authority.
				String str_issuerDN = obj_x509Certificate.getIssuerDN().toString().trim();
				X509Certificate obj_issuerCertificate = new X509Certificate(
						obj_trustedAuthority.getCertificate().getBytes(StandardCharsets.UTF_8));
				String str_subjectDN = obj_issuerCertificate.getSubjectDN().toString();

				if (str_issuerDN.equals(str_subjectDN)) {
					// BigInteger.toString(16) gives lowercase hex with no leading zeros, so serial
					// 255 is stored as "ff".
					m_objManageIRForm.setRevokeSerialNo(obj_x509Certificate.getSerialNumber().toString(16));
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23033");
					objDAO.clearSession();
					objDAO.closeSession();
					return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
				}
				break;
			// Any other serial mode is rejected with the same 23033 message as an issuer mismatch.
			default:
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23033");
				objDAO.clearSession();
				objDAO.closeSession();
				return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
			}

			// Checking for record exist or not in cached cert table
			m_objLogManager.logDebug("Checking if the certificate is already revoked.");
			// Each CA has its own cached CRL detail table, and the existence checks below run
			// against it.
			String str_cachedCrlDetailTableName = objDAO.getCachedCrlDetailTableName(
					m_objManageIRForm.getCaFriendlyName(), m_objLogManager);
			// Three rejections follow. An existing entry with any reason other than removeFromCRL
			// gives 23036. removeFromCRL without an entry gives 23042. removeFromCRL on an entry
			// that is not on hold gives 23043. Only a new serial, or removeFromCRL on an on-hold
			// entry, reaches processUpdate.
			if (objDAO.checkRecordExistInCachedCrlDetail(m_objManageIRForm.getRevokeSerialNo(),
					str_cachedCrlDetailTableName)
					&& !m_objManageIRForm.getReasonCode().equalsIgnoreCase("removeFromCRL")) {
				m_objLogManager.logInfo("Certificate is already revoked");
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23036");
				objDAO.clearSession();
				objDAO.closeSession();
				return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
			}
			// Checking for records to revoke with reason removeFromCRL
			else if (m_objManageIRForm.getReasonCode().equalsIgnoreCase("removeFromCRL")
					&& !objDAO.checkRecordExistInCachedCrlDetail(m_objManageIRForm.getRevokeSerialNo(),
							str_cachedCrlDetailTableName)) {
				m_objLogManager.logInfo("Certificate not exist to revoke with reason removeFromCRL");
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23042");
				objDAO.clearSession();
				objDAO.closeSession();
				return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
			}
			else if(m_objManageIRForm.getReasonCode().equalsIgnoreCase("removeFromCRL")) {
				if(!objDAO.checkOnHoldRecordExistInCachedCrlDetail(m_objManageIRForm.getRevokeSerialNo(),
						str_cachedCrlDetailTableName)) {
					m_objLogManager.logInfo("Certificate revocation reason is not OnHold");
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23043");
					objDAO.clearSession();
					objDAO.closeSession();
					return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
				}
			}
			// Calling the Util for processUpdate
			int result = processUpdate("ADSS.Module.CRLMANAGER_SERVICE",
					"ADSS.SubModule.CRLMANAGER_SERVICE.INSTANT_REVOCATION", ASC_InstantRevocationActionForm.UPDATE,
					m_objManageIRForm, (String) obj_session.getAttribute("user"), new Date(),
					createBeforeStateXML(new ASC_InstantRevocationActionForm()), request);

			// Setting the message according to the update result
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				// When the CA's cache CRL setting is on, an alert asking for a service restart
				// replaces the plain success message.
				if (isServiceRestartRequired()) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
							"adss.console.crlm.certificate.revoke.restart");
				}else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
							"adss.console.crlm.certificate.revoke");
				}
			} else if (result == OPERATION_FAILED) {
				// A result other than these three values sets no message at all.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03026");
			}
		} catch (Exception ex) {
			// Any failure from parsing, the DAO or processUpdate ends up here with the generic
			// 03026 message, then falls through to the cleanup below.
			m_objLogManager.logException("Exception occured while revoking certificate: ", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03026");
		}
		// Reached both on normal completion and after a caught exception; each early return above
		// does its own cleanup before returning.
		objDAO.clearSession();
		objDAO.closeSession();
		return ASC_InstantRevocationActionForm.REDIRECT_REVOKE_CERT;
	}

	/**
	 * Returns the cache CRL setting of the selected CA, false if it cannot be read.
	 *
	 * @return boolean
	 */
	private boolean isServiceRestartRequired() {
		// Stays false if the CRL master cannot be read, including when the lookup returns nothing
		// and the dereference throws.
		boolean result = false;
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			CrlMaster obj_crlMaster = obj_consoleDAO.getCrlMaster(m_objManageIRForm.getCaFriendlyName());
			// Boolean.valueOf is true only for a true value; a null or any other text gives false.
			result = Boolean.valueOf(obj_crlMaster.getCacheCrl());
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occured while revoking certificate: ", ex);
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return result;
	}

	/**
	 * Stores the selected CA in the session for viewing its revoked certificates
	 *
	 * @return showRevokedCert
	 */
	public String showRevokedCert() throws Exception {
		// Without a catch, lookup errors propagate to the caller, but the finally block still
		// closes the DAO.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
		TrustedAuthority obj_trustedAuthority = objDAO.getCA(m_objManageIRForm.getCaFriendlyName());
		// Both the CA object and its id are stored, and the instant-revoke flag is stored with its
		// own key as its value.
		obj_session.setAttribute(ASC_InstantRevocationActionForm.SESSION_VIEW_CA_CRL, obj_trustedAuthority);
		obj_session.setAttribute(ASC_InstantRevocationActionForm.SESSION_VIEW_CA_ID, obj_trustedAuthority.getId());
		obj_session.setAttribute(ASC_InstantRevocationActionForm.SESSION_INSTANT_REVOKE,
				ASC_InstantRevocationActionForm.SESSION_INSTANT_REVOKE);
		} finally {
		objDAO.clearSession();
		objDAO.closeSession();
		}
		return ASC_InstantRevocationActionForm.REDIRECT_SHOW_REVOKE_CERT;
	}

	/**
	 * Sets the default values on the given form and returns the form as XML.
	 */
	public String createBeforeStateXML(ASC_InstantRevocationActionForm a_objManageIRForm) throws Exception {

		// Writes to the form it is given. preload passes the live model so the page shows these
		// defaults, while revokeCert passes a throwaway form.
		a_objManageIRForm.setSerial(ASC_InstantRevocationActionForm.SERIAL_NO);
		// The default reason is certificateHold, and both dates are set to the current time in
		// "yyyy-MM-dd HH:mm:ss" format.
		a_objManageIRForm.setReasonCode(RevocationReasonEnum.CERTIFICATE_HOLD.value());
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		a_objManageIRForm.setRevocationDate(obj_dateFormat.format(new Date()));
		a_objManageIRForm.setInvalidityDate(obj_dateFormat.format(new Date()));
		return ASC_BeanToXML.createXML(a_objManageIRForm, null);
	}

	public ASC_InstantRevocationAction() {
		m_objLogManager = new ASC_LogManager(ASC_InstantRevocationAction.class);
		// This one form instance is the model returned by getModel and read by every action
		// method.
		m_objManageIRForm = new ASC_InstantRevocationActionForm();
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public ASC_InstantRevocationActionForm getModel() {
		return m_objManageIRForm;
	}

	/**
	 * Loads the IDs of the trusted authorities that are neither local CAs nor local attribute authorities
	 */
    public HashMap getExternalTAsList() throws Exception {
        // Builds a map from each external trusted authority's id to that same id. Authorities
        // whose certificate matches a local CA or attribute authority are skipped.
        ASC_ConsoleDAO objDAO = null;
        HashMap map_trustedAuthorities = new HashMap();
        try {
            objDAO = new ASC_ConsoleDAO();
            List<LocalCertificateAuthority> obj_localCertAuthorities = objDAO.getAllLocalCertificateAuthorities();
            List<LocalAttributeAuthority> obj_localAttributeAuthorities = objDAO
                    .getAllLocalAttributeAuthorities();
            List<TrustedAuthority> ls_trustedAuthorities = objDAO.loadCRLManagerCAs();
            // removeIf drops matching entries from the loaded list, and the map is filled as a
            // side effect of the same predicate. A null list becomes an empty one, so nothing is
            // added.
            Optional.ofNullable(ls_trustedAuthorities).orElse(Collections.emptyList())
                    .removeIf(obj_trustedAuthority -> {
                        String str_taCertificate = obj_trustedAuthority.getCertificate();

                        // Certificates are compared as text, ignoring case, against each local
                        // authority's service certificate; a null list of local authorities counts
                        // as empty.
                        if (Optional.ofNullable(obj_localCertAuthorities).orElse(Collections.emptyList()).stream()
                                .anyMatch(obj_certAuthority -> str_taCertificate
                                        .equalsIgnoreCase(obj_certAuthority.getServiceCertificate().getCertificate()))
                                || Optional.ofNullable(obj_localAttributeAuthorities)
                                .orElse(Collections.emptyList()).stream()
                                .anyMatch(obj_attributeAuthority -> str_taCertificate.equalsIgnoreCase(
                                        obj_attributeAuthority.getServiceCertificate().getCertificate()))) {
                            return true;
                        } else {
                            map_trustedAuthorities.put(obj_trustedAuthority.getId(),
                                    obj_trustedAuthority.getId());
                            return false;
                        }
                    });

        } catch (Exception ex) {
            // On failure the map is still returned, holding whatever ids were added before the
            // exception.
            m_objLogManager.logException("Failed to load external Trusted Authorities", ex);
        } finally {
            if (objDAO != null) {
                objDAO.clearSession();
                objDAO.closeSession();
            }
        }
        return map_trustedAuthorities;
    }
    
    public List<String> getRevocationReasonCodes() throws Exception {
		// Returns the string value of each revocation reason constant in declaration order, for
		// the reason drop-down.
		return Arrays.asList(RevocationReasonEnum.values()).stream().map(RevocationReasonEnum::value)
				.collect(Collectors.toList());
	}
    
    public List<String> getHoldInstructionCodes() throws Exception {
		// Returns the string value of each hold instruction code constant in declaration order.
		return Arrays.asList(HoldInstructionCodeEnum.values()).stream().map(HoldInstructionCodeEnum::value)
				.collect(Collectors.toList());
	}
}
