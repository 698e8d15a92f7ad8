/*
 * Holds the request input for instant revocation: the CA name, either a typed serial or an
 * uploaded certificate file, the reason and hold instruction, and two dates. Its constants serve
 * as action result names, serial-mode values and session keys for the action. validate walks an
 * if/else chain and reports only the first failing check. A separate CA-existence check follows it
 * and can add a second error. Each reported failure sets a session warning and adds an action
 * error to the calling action.
 */
package com.dalvovia.adss.console.crlmanager.ir;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class ASC_InstantRevocationActionForm extends ASC_CommonForm{

	private static final long serialVersionUID = 486590303952459106L;
	public static final String UPDATE = "UPDATE";
	public static final String PRELOAD = "preload";
	/**
	 * SERIAL_NO and CERT_SERIAL_NO are the accepted values of serial, which decide how the action
	 * fills revokeSerialNo.
	 */
	public static final String SERIAL_NO = "serialNo";
	public static final String CERT_SERIAL_NO = "certSerialNo";
	public static final String REDIRECT_REVOKE_CERT = "revokeCert";
	public static final String REDIRECT_SHOW_REVOKE_CERT = "showRevokedCert";
	public static final String SESSION_INSTANT_REVOKE = "instantRevoke";
	public static final String SESSION_VIEW_CA_ID = "m_sessionviewCAID";
	public static final String SESSION_VIEW_CA_CRL = "m_sessionviewCACRL";
	
	private String caFriendlyName;
	private File endEntityCert;
	private String certificateSerialNo;
	private String reasonCode;
    private String holdInstructionCode;
    private String revocationDate;
    private String invalidityDate;
    private String serial;
    /**
     * Filled in by the action from the typed serial or the uploaded certificate; it is not bound
     * from the user's choice.
     */
    private String revokeSerialNo;
	
	/**
	 * Maximum length applied through validateLength to the serial number, reason code and hold
	 * instruction code.
	 */
	public static final Integer DB_LENGTH = 50;
	
	public String getRevokeSerialNo() {
		return revokeSerialNo;
	}

	public void setRevokeSerialNo(String revokeSerialNo) {
		this.revokeSerialNo = revokeSerialNo;
	}

	public String getInvalidityDate() {
		return invalidityDate;
	}

	public void setInvalidityDate(String invalidityDate) {
		this.invalidityDate = invalidityDate;
	}

	public String getRevocationDate() {
		return revocationDate;
	}

	public void setRevocationDate(String revocationDate) {
		this.revocationDate = revocationDate;
	}

	public String getHoldInstructionCode() {
		return holdInstructionCode;
	}

	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}
	
	public String getCertificateSerialNo() {
		return certificateSerialNo;
	}

	public void setCertificateSerialNo(String certificateSerialNo) {
		this.certificateSerialNo = certificateSerialNo;
	}

	public String getCaFriendlyName() {
		return caFriendlyName;
	}

	public void setCaFriendlyName(String caFriendlyName) {
		this.caFriendlyName = caFriendlyName;
	}

	public File getEndEntityCert() {
		return endEntityCert;
	}

	public void setEndEntityCert(File endEntityCert) {
		this.endEntityCert = endEntityCert;
	}
	
	   public String getSerial() {
			return serial;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

	@Override
	public void reset() {
		setCaFriendlyName(null);
		setEndEntityCert(null);
		setCertificateSerialNo(null);
		setReasonCode(null);
		setHoldInstructionCode(null);
		setRevocationDate(null);
		setInvalidityDate(null);
		setSerial(null);
		
	}
	
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
	    // If loading fails, or the action is of another type, the exception is ignored and the map
	    // stays empty. Any non-empty CA name then fails as not found.
	    HashMap map_externalTAs = new HashMap();
        try {
           map_externalTAs = ((ASC_InstantRevocationAction) obj_commonAction).getExternalTAsList();
        } catch (Exception ex) {
        }
		if (ASC_Util.isNullOrEmpty(getCaFriendlyName())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlmanager.caname.select");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.caname.select"));
		}
		
		else if(!ASC_Util.isNullOrEmpty(getCaFriendlyName()) && !map_externalTAs.containsKey(getCaFriendlyName())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlmanager.caname.not.found");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.caname.not.found"));
		}
		
		else if ((ASC_Util.isNullOrEmpty(getCertificateSerialNo())) && (getEndEntityCert() == null)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"adss.console.crlm.ir.valid.certsn.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.ir.valid.certsn.required"));
		}
		
		else if (ASC_FormValidations.validateLength(getCertificateSerialNo(), DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.ir.certSerialNo");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.ir.certSerialNo"));
		}
		
		else if (ASC_Util.isNullOrEmpty(reasonCode)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.ir.valid.reason.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.ir.valid.reason.required"));
		}
		
		else if (ASC_FormValidations.validateLength(reasonCode, DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.reasonCode.length");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.reasonCode.length"));
		}
		
		else if ("certificateHold".equals(reasonCode) && ASC_Util.isNullOrEmpty(holdInstructionCode)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.ir.valid.holdinst.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.ir.valid.holdinst.required"));
		}
		
		else if (ASC_FormValidations.validateLength(holdInstructionCode, DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.holdIns.length");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.holdIns.length"));
		}
		
		else if (!ASC_Validation.isValidRevocationReasonCode(reasonCode)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certificate.invalid.reasonCode");
			obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.reasonCode"));
		}
		else if ("certificateHold".equals(reasonCode) && !ASC_Validation.isValidHoldOnInstructionCode(holdInstructionCode)) {
			obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.HoldOnInstruction.code"));
		}
		else if (ASC_Util.isNullOrEmpty(getRevocationDate())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.ir.revocationDate.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.ir.revocationDate.required"));
		}
		else if (!ASC_Util.isNullOrEmpty(getRevocationDate())
				&& !ASC_Validation.isValidAdssDisplayDateTimeString(getRevocationDate())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"adss.console.common.datetime.invalid");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.datetime.invalid"));

		}
		else if (!ASC_Util.isNullOrEmpty(getInvalidityDate())
                && !ASC_Validation.isValidAdssDisplayDateTimeString(getInvalidityDate())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.common.datetime.invalid");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.datetime.invalid"));

        }
		
		// Runs whatever the chain above found, so a second error can be added. It fails only when
		// the name matches none of the three lookups: trusted authority, local CA and external CA.
		// An empty CA name can therefore produce two errors.
		if ((ASC_Validation.isTrustedAuthorityExists(getCaFriendlyName()) == false)
				&& (ASC_Validation.isLocalCaExists(getCaFriendlyName()) == false)
				&& (ASC_Validation.isExternalCaExists(getCaFriendlyName()) == false)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"adss.console.mca.externalca.type.valid");
			obj_commonAction.addActionError(
					obj_commonAction.getText("adss.console.mca.externalca.type.valid"));
		}
		
	}
	
}
