/*
 * Builds a process-wide lookup table from internal codes (status names, operation types, signature
 * formats, digest object identifiers, enum constant names) to display labels, and turns any code
 * into a label. Constructing an ASC_Labels fills the shared static map. Entries from the
 * "actionform" resource bundle go in first, then the hard-coded pairs and several enum tables, and
 * any later put of a key replaces the earlier value. getLabel reads that map without constructing
 * anything, so it returns mapped labels only after some instance has been created; before that
 * every input falls through to the substring rewriting branch.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.enums.cvcert.ASC_CvCertAccessRights;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ASC_Labels {

    /**
     * Shared by every instance and by the static getLabel. getLabel casts each value to String, so
     * every entry, bundle entries included, must hold a String value or the lookup throws
     * ClassCastException. The map is public, so other code can add or change entries directly.
     */
    public static HashMap stringHash = new HashMap();

    /**
     * Every construction re-runs all puts on the same static map, so a second instance adds no new
     * keys but resets any entry changed since to its value here.
     */
    public ASC_Labels() {
        try {
            // Bundle entries are loaded first, so any hard-coded key below with the same name
            // overrides them. If loading throws, the error is logged at SEVERE and construction
            // goes on with only the hard-coded and enum entries.
            stringHash.putAll(ASC_Util.getResourceBundle("actionform", null));
        } catch (Exception ex) {
            Logger.getLogger(ASC_Labels.class.getName()).log(Level.SEVERE, null, ex);
        }

        // getLabel also rewrites TRUE and FALSE inside unmapped strings, but a whole-string match
        // is found here first.
        stringHash.put("FALSE", "False");
        stringHash.put("TRUE", "True");

        stringHash.put("INACTIVE", "Inactive");
        stringHash.put("ACTIVE", "Active");

        stringHash.put("SUCCESS", "Success");
        stringHash.put("NOT_SENT", "Not Sent");
        stringHash.put("FAILED", "Failed");

        stringHash.put("HASH", "Hash");
        stringHash.put("SIGN", "Sign");
        stringHash.put("ASSEMBLY", "Assembly");

        stringHash.put("EMPTY SIG", "Empty Signature");
        stringHash.put("INVALID", "Invalid");
        stringHash.put("NOT TRUSTED", "Not Trusted");
        stringHash.put("HASH", "Hash");

        stringHash.put("CURRENT", "Current");
        stringHash.put("EXPIRED", "Expired");
        stringHash.put("SUSPENDED", "Suspended");
        stringHash.put("PENDING", "Pending");

        // States and outcomes shown for CRL fetching; FAILURE gets the same label as FAILED.
        stringHash.put("RUNNING", "Running");
        stringHash.put("STOPPED", "Stopped");
        stringHash.put("WAITING_NORMAL", "Waiting for Next Fetch");
        stringHash.put("WAITING_FAILURE", "Waiting for Next Fetch after failure");
        stringHash.put("DOWNLOADING", "Downloading CRL");
        stringHash.put("VALIDATING_UPDATING", "Verifying, Validating and Updating CRL");
        stringHash.put("STARTED", "Started");
        stringHash.put("FAILURE", "Failed");

        // CRL validation results; distinct codes can share a label, e.g.
        // FAILURE_VALID_NEXT_UPDATE_EXPIRED and FAILURE_EXPIRED_THIS_UPDATE_EXPIRED both display
        // "Expired CRL".
        stringHash.put("INFO_VALID_THIS_UPDATE_SAME", "CRL same as previous CRL");
        stringHash.put("FAILURE_VALID_CRLNO_EXPIRED", "Invalid CRL Number");
        stringHash.put("FAILURE_VALID_NEXT_UPDATE_EXPIRED", "Expired CRL");
        stringHash.put("FAILURE_VALID_THIS_UPDATE_INVALID", "Invalid CRL This Update");
        stringHash.put("FAILURE_EXPIRED_CRLNO_EXPIRED", "Invalid CRL Number");
        stringHash.put("FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED", "Expired CRL");
        stringHash.put("FAILURE_EXPIRED_THIS_UPDATE_INVALID", "Invalid CRL This Update");
        stringHash.put("FAILURE_EXPIRED_THIS_UPDATE_EXPIRED", "Expired CRL");
        stringHash.put("SEQUENTIAL_CRL_MISSING", "CRL Missing in Sequence");
        stringHash.put("FAILURE_VALID_CRL_NOT_FRESH", "New CRL Expected");

        stringHash.put("DECRYPT", "Decrypt");
        stringHash.put("ARCHIVE", "Archive");
        stringHash.put("EXPORT", "Export");
        stringHash.put("DELETE", "Delete");
        stringHash.put("LISTIDS", "ListIDs");

        stringHash.put("STATUS", "Status");
        stringHash.put("VERIFY", "Verify");
        stringHash.put("RENEW", "Renew");
        stringHash.put("REKEY", "Rekey");

        stringHash.put("SIGNATURE_REQUEST", "Signature Request");
        stringHash.put("SIGNATURE_RESPONSE", "Signature Response");
        stringHash.put("STATUS_REQUEST", "Status Request");
        stringHash.put("REGISTRATION_REQUEST", "Registration Request");

        stringHash.put("FILE", "File");

        stringHash.put("GOOD", "Good");
        stringHash.put("REVOKED", "Revoked");
        stringHash.put("SIGNED", "Signed");
        stringHash.put("PENDING", "Pending");
        stringHash.put("UNKNOWN", "Unknown");
        stringHash.put("DECLINED", "Declined");
        stringHash.put("CANCEL", "Cancel");
        stringHash.put("CANCELLED", "Cancelled");

        stringHash.put("CREATE", "Create");
        stringHash.put("UPDATE", "Update");
        stringHash.put("DELETE", "Delete");

        stringHash.put("TRUSTED", "Trusted");
        stringHash.put("VALID", "Valid");
        stringHash.put("INTERDETERMINATE", "Interdeterminate");
        stringHash.put("SUCCESSFUL", "Success");

        stringHash.put("LOCAL", "Local");
        stringHash.put("WHITELIST", "White List");
        stringHash.put("REVOKED (NON-ISSUED)", "Revoked (Non Issued)");
        // Mixed-case key: getLabel's upper-cased lookup turns it into DATATYPE, which is absent,
        // so it is found only by the second, exact-match check; "DataType" maps, but " DataType "
        // falls through to the fallback.
        stringHash.put("DataType", "Data Type");
        stringHash.put("REJECTED", "Rejected");
        stringHash.put("GRANTED", "Granted");

        stringHash.put("SIGNATURE POST", "Signature Post");
        stringHash.put("SIGNATURE HASH", "Signature Hash");
        stringHash.put("SIGNATURE INQUIRY", "Signature Inquiry");

        stringHash.put("PASSED", "Passed");

        stringHash.put("PEER", "Peer");
        stringHash.put("PROXY", "Proxy");
        stringHash.put("CLIENT", "Client");
        stringHash.put("SERVER", "Server");

        stringHash.put("NOTYETVALID", "Not Yet Valid");

        stringHash.put("CRL_PUBLISHING", "CRL Publishing");
        stringHash.put("CERTIFICATE_RENEWING", "Certificate Renewing");
        stringHash.put("CERTIFICATE_GENERATION", "Certificate Generation");
        stringHash.put("ALERT", "Alert");
        stringHash.put("ARCHIVING_PERFORMED", "Archiving Performed");
        stringHash.put("ARCHIVING_FAILED", "Archiving Failed");
        stringHash.put("AUTO_HMAC_VERIFICATION", "Auto HMAC Verification");
        stringHash.put("MANUAL_HMAC_VERIFICATION", "Manual HMAC Verification");
        stringHash.put("MANUAL", "Manual");
        stringHash.put("MALICIOUS_INPUT_DETECTED", "Malicious Input Detected");
        stringHash.put("PRIVILEGE_ESCALATION_DETECTED", "Privilege Escalation Detected");
        stringHash.put("INFORMATION", "Information");
        stringHash.put("WARNING", "Warning");
        stringHash.put("ERROR", "Error");

        stringHash.put("REVOKE", "Revoke");

        stringHash.put("CLIENT_ERROR", "Client Error");

        stringHash.put("KEY_GEN", "Key Generation");

        stringHash.put("REGISTER", "Register");

        stringHash.put("REGISTER_USER", "Register User");
        stringHash.put("UPDATE_USER", "Update User");
        stringHash.put("DELETE_USER", "Delete User");
        stringHash.put("GET_USER", "Get User");
        stringHash.put("GET_USERS", "Get Users");
        stringHash.put("GET_USER_DEVICES", "Get User Devices");
        stringHash.put("DELETE_USER_DEVICE", "Delete User Devices");
        stringHash.put("GET_USER_CERTIFICATES", "Get User Certificates");
        stringHash.put("CHANGE_PASSWORD", "Change User Password");
        stringHash.put("RECOVER_PASSWORD", "Recover User Password");
        stringHash.put("CONFIRM_RECOVER_PASSWORD", "Confirm Recover User Password");
        stringHash.put("CHANGE_EMAIL", "Change User Email");
        stringHash.put("CONFIRM_CHANGE_EMAIL", "Confirm Change Email");
        stringHash.put("CHANGE_MOBILE", "Change Mobile");
        stringHash.put("CONFIRM_CHANGE_MOBILE", "Confirm Change Mobile");
        stringHash.put("SERVER_ERROR", "Server Error");
        stringHash.put("GET_CSR", "Create CSR");

        stringHash.put("USER_AUTH_LOGIN_RESP_STATUS", "Auth/Login");
        stringHash.put("CREDENTIALS_AUTH_RESP_STATUS", "Credentials/Authorise");
        stringHash.put("SIGN_HASH_RESP_STATUS", "Signatures/SignHash");
        stringHash.put("USER_AUTH_LOGIN", "Auth/Login");
        stringHash.put("CREDENTIAL_AUTHORIZE", "Credentials/Authorise");
        stringHash.put("SIGN_HASH", "Signatures/SignHash");
        stringHash.put("GET_PROFILE_INFO", "Get Profile Info");

        stringHash.put("NUMERIC", "Numeric");
        stringHash.put("ALPHANUMERIC", "Alphanumeric");

        stringHash.put("OFFLINE_CA", "Offline CA");

        // Three ASC_PurposeEnum constants keyed by name() with getValue() as label; the loop at
        // the end of the constructor puts every constant of that enum again, these three included.
        stringHash.put(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name(), ASC_PurposeEnum.COUNTRY_VERIFYING_CA.getValue());
        stringHash.put(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name(), ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.getValue());
        stringHash.put(ASC_PurposeEnum.INSPECTION_SYSTEM.name(), ASC_PurposeEnum.INSPECTION_SYSTEM.getValue());


        stringHash.put("ORIGINATOR_ID", "Client ID");
        stringHash.put("NONCE", "Nonce");
        stringHash.put("REQUEST_ID", "Request ID");
        stringHash.put("REQUEST_TIME", "Request Time");
        stringHash.put("ERROR_MESSAGE", "Error Message");

        stringHash.put("REQUEST_TYPE", "Request Type");
        stringHash.put("LTANS_PROFILE", "LTANS Profile");
        stringHash.put("DATA_REFERENCE", "Data Reference");
        stringHash.put("DATA_REFERENCES", "Data References");
        stringHash.put("LTANS_ARCHIVECREATIONTIME", "LTANS Archive Creation Time");
        stringHash.put("LTANS_EVIDENCECREATIONTIME", "LTANS Evidence Creation Time");
        stringHash.put("LTANS_LASTVERIFIEDAT", "LTANS Last Verified At");
        stringHash.put("LTANS_LASTEVIDENCECREATEDAT", "LTANS Last Evidence Created At");
        stringHash.put("LTANS_EXPIRYDATE", "LTANS Expiry Date");
        stringHash.put("LTANS_LASTEXPORTEDAT", "LTANS Last Exported At");
        stringHash.put("LTANS_ARCHIVEDATASTATUS", "LTANS Archive Data Status");
        stringHash.put("LTANS_EVIDENCERENEWALTIME", "LTANS Evidence Renewal Time");
        stringHash.put("LTANS_TSAADDRESS", "LTANS Tsa Address");
        stringHash.put("LTANS_TSAADDRESSES", "LTANS Tsa Addresses");
        stringHash.put("LTANS_HASHALGORITHM", "LTANS Hash Algorithm");

        stringHash.put("CURRENT_TIME", "Current Time");
        stringHash.put("FUTURE_TIME", "Future Time");
        stringHash.put("YEARS", "Year(s)");
        stringHash.put("MONTHS", "Month(s)");
        stringHash.put("DAYS", "Day(s)");
        stringHash.put("HOURS", "Hour(s)");
        stringHash.put("MINS", "Minute(s)");

        stringHash.put("NO_CONSTRAINT", "No Constraint");

        stringHash.put("USE_CA_VALIDITY", "Use CA Validity");
        stringHash.put("USE_AA_VALIDITY", "Use AA's expiry date/time");
        stringHash.put("RETURN_ERROR", "Return an Error");

        stringHash.put("CERTIFICATION_SERVICE", "Certification Service");
        stringHash.put("DIRECTORY", "Directory");
        stringHash.put("LOCAL_CA", "Local CA");
        stringHash.put("EXTERNAL_CA", "External CA");

        stringHash.put("UNRESOLVED", "Unresolved");
        stringHash.put("INDETERMINATE", "Indeterminate");
        stringHash.put("APPROVED", "Approved");
        stringHash.put("RESPONSE_STATUS", "Response Status");
        stringHash.put("DOCUMENT_HASH", "Document Hash");
        stringHash.put("PROFILE_ID", "Profile ID");
        stringHash.put("XML_DOC_OBJECT_ID", "XML Document Object ID");
        stringHash.put("MIME_TYPE", "MIME Type");
        stringHash.put("SIGNING_FIELD", "Signature Field");
        stringHash.put("HAND_SIGNATURE", "Hand Signature");
        stringHash.put("SIGNING_AREA", "Signature Area");
        stringHash.put("MS_EXCEL", "MS Excel");

        stringHash.put("MS_ACTIVE_DIRECTORY", "Microsoft Active Directory");
        stringHash.put("AZURE_ACTIVE_DIRECTORY", "Azure Active Directory");
        stringHash.put("PASSWORD", "Password Authentication");

        stringHash.put("REDIRECTION", "Success");
        stringHash.put("WAITING", "Waiting");

        // Adds one entry per access-rights constant, name() to getValue(). A constant whose name
        // equals an earlier key replaces that label, and a later hard-coded put of the same name
        // would replace it in turn.
        for (ASC_CvCertAccessRights obj_accessRights : ASC_CvCertAccessRights.values()) {
            stringHash.put(obj_accessRights.name(), obj_accessRights.getValue());
        }

        stringHash.put("HARDWARE", "Hardware");
        stringHash.put("SOFTWARE", "Software");

        stringHash.put("UTIMACO", "Utimaco");
        stringHash.put("SAFENET", "Thales Safenet");
        stringHash.put("THALES", "nCipher nShield");
        stringHash.put("PKCS_11", "PKCS#11");
        stringHash.put("AZURE_KEY_VAULT", "Azure Key Vault");
        stringHash.put("AWS_CLOUD_HSM", "AWS CloudHSM");

        stringHash.put("SIGNED_UNSIGNED", "Signed Unsigned");
        stringHash.put("RESPONDER_NAME", "Responder Name");
        stringHash.put("UNSIGNED", "Unsigned");
        stringHash.put("SIGNED", "Signed");
        stringHash.put("RESPONDER_KEYHASH", "Responder Key Hash");
        stringHash.put("TARGET", "Target");
        stringHash.put("CHAIN", "Chain");
        stringHash.put("SERVICE_LOCATOR", "Service Locator");
        stringHash.put("ROUTING_TABLE", "Routing Table");
        stringHash.put("SSL_CLIENT_AUTHENTICATION", "TLS Client Authentication");
        stringHash.put("SUBJECT_ID", "Subject ID");
        stringHash.put("SAML_ATTRIBUTE_NAME", "SAML Attribute Name");
        stringHash.put("NO_AUTHENTICATION", "No Authentication");
        stringHash.put("QR_CODE", "QR Code");

        // Lower-case key, reached only through getLabel's exact-match branch, as with DataType.
        // PASSWORD repeats the value put above, so that line changes nothing.
        stringHash.put("individual", "Individual");
        stringHash.put("PASSWORD", "Password Authentication");

        stringHash.put("IMPLICIT", "Implicit");
        stringHash.put("OAUTH_AUTHORISATION_CODE", "OAuth Authorization Code");

        stringHash.put("END_ENTITY", "End Entity");
        // These keys are dotted object identifier strings; upper-casing leaves them unchanged, so
        // getLabel finds them on the first check, e.g. "1.3.14.3.2.26" gives "SHA1".
        stringHash.put("1.3.14.3.2.26", "SHA1");
        stringHash.put("2.16.840.1.101.3.4.2.4", "SHA224");
        stringHash.put("2.16.840.1.101.3.4.2.1", "SHA256");
        stringHash.put("2.16.840.1.101.3.4.2.2", "SHA384");
        stringHash.put("2.16.840.1.101.3.4.2.3", "SHA512");
        stringHash.put("1.3.36.3.2.2", "RipeMD128");
        stringHash.put("1.3.36.3.2.1", "RipeMD160");
        stringHash.put("1.2.643.2.2.9", "GOST3411 - 94");
        stringHash.put("DETACHED", "Detached");
        stringHash.put("MOBILE", "Mobile");
        stringHash.put("ENVELOPING", "Enveloping");

        // PDF_SIG, HASH_PDF_SIG and OFFICE_SIG_XADES are put again further down, and HashMap keeps
        // the last value, so getLabel returns "Standard PDF Signature", "Standard PDF Signature"
        // and "XAdES-BES" rather than the labels set here.
        stringHash.put("PDF_SIG", "PDF (and PAdES Profiles)");
        stringHash.put("HASH_PDF_SIG", "PDF HASH");
        stringHash.put("FILE_SIG", "CMS");
        stringHash.put("XML_SIG", "XML");
        stringHash.put("OFFICE_SIG_XADES", "MS Office");

        stringHash.put("CERTIFICATION", "Certificate Generation");
        stringHash.put("CSR", "PKCS#10/CSR Creation");

        stringHash.put("GOSIGN_DESKTOP", "Go>Sign Desktop");
        stringHash.put("GOSIGN_APPLET", "Go>Sign Applet");
        stringHash.put("MSCAPI", "OS native API (MS CAPI)");
        stringHash.put("PKCS11", "PKCS#11");

        stringHash.put("BLANK_SIG_FIELD", "Blank signature field");
        stringHash.put("USE_PDF_EDITOR", "Use PDF editor");
        stringHash.put("SIGNING", "Document Signing");

        stringHash.put("EMIRATES_EID_CARD", "");

        stringHash.put("PDF_SIG", "Standard PDF Signature");
        stringHash.put("PDF_SIG_TS", "PDF Signature with embedded timestamp");
        stringHash.put("PDF_SIG_TS_RI", "PDF Signature with embedded timestamp and revocation information");
        stringHash.put("PDF_SIG_PADES_BES", "PAdES-BES (Part 3 - PAdES Enhanced)");
        stringHash.put("PDF_SIG_PADES_T", "PAdES-BES with embedded timestamp");
        stringHash.put("PDF_SIG_PADES_LTV", "PAdES-LTV (Part 4 - Long Term)");

        stringHash.put("HASH_PDF_SIG", "Standard PDF Signature");
        stringHash.put("HASH_PDF_SIG_TS", "PDF Signature with embedded timestamp");
        stringHash.put("HASH_PDF_SIG_TS_RI", "PDF Signature with embedded timestamp and revocation information");
        stringHash.put("HASH_PDF_SIG_PADES_BES", "PAdES-BES (Part 3 - PAdES Enhanced)");
        stringHash.put("HASH_PDF_SIG_PADES_T", "PAdES-BES with embedded timestamp");

        // Replaces the "MS Office" label given to OFFICE_SIG_XADES above.
        stringHash.put("OFFICE_SIG_XADES", "XAdES-BES");
        stringHash.put("OFFICE_SIG_XADES_T", "XAdES-T (XAdES-BES with Signature Timestamp)");
        stringHash.put("OFFICE_SIG_XADES_C", "XAdES-C (XAdES-T with Complete Validation Data References)");
        stringHash.put("OFFICE_SIG_XADES_X_TYPE1", "XAdES-X (XAdES-C with Extended Validation Data)");
        stringHash.put("OFFICE_SIG_XADES_X_L_TYPE1", "XAdES-X-L (XAdES-X with Long-term Validation Data)");

        stringHash.put("FILE_SIG_CADES", "CAdES-BES");
        stringHash.put("FILE_SIG_CADES_T", "CAdES-T (CAdES-BES with Signature Timestamp)");
        stringHash.put("FILE_SIG_CADES_C", "CAdES-C (CAdES-T with Complete Validation Data References)");
        stringHash.put("FILE_SIG_CADES_X", "CAdES-X (CAdES-C with Extended Validation Data)");
        stringHash.put("FILE_SIG_CADES_X_L", "CAdES-X-L (CAdES-X with Long-term Validation Data)");
        stringHash.put("FILE_SIG_CADES_A", "CAdES-A (CAdES-X-L with Archive Validation Data)");

        stringHash.put("XML_SIG_XADES", "XAdES-BES");
        stringHash.put("XML_SIG_XADES_T", "XAdES-T (XAdES-BES with Signature Timestamp)");
        stringHash.put("XML_SIG_XADES_C", "XAdES-C (XAdES-T with Complete Validation Data References)");
        stringHash.put("XML_SIG_XADES_X", "XAdES-X (XAdES-C with Extended Validation Data)");
        stringHash.put("XML_SIG_XADES_X_L", "XAdES-X-L (XAdES-X with Long-term Validation Data)");
        stringHash.put("XML_SIG_XADES_A", "XAdES-A (XAdES-X-L with Archive Validation Data)");

        stringHash.put("BELGIAN_EID_CARD", "Belgian eID Card");
        stringHash.put("ROAMING_KEY", "Roaming Key");
        // Replaces the earlier EMIRATES_EID_CARD entry; the label keeps its leading space, and
        // getLabel returns it unchanged.
        stringHash.put("EMIRATES_EID_CARD", " Emirates Identity Card");
        stringHash.put("DELEGATED_DOMESTIC", "Delegated");
        stringHash.put("CERTIFICATE_REKEY", "Certificate Rekeying");

        stringHash.put("USE_FROM_TEMPLATE", "Use validity period from template");
        stringHash.put("USE_CUSTOM", "Use custom validity period");
        stringHash.put("DRAFT", "Draft");

        // Puts every ASC_PurposeEnum constant name with its getValue() label as the last step, so
        // for any of its names that equal a hard-coded key the enum value wins.
        Arrays.asList(ASC_PurposeEnum.values()).forEach(obj_keyUsage -> {
            stringHash.put(obj_keyUsage.name(), obj_keyUsage.getValue());
        });

    }

    /**
     * Turns a code into a display label in three steps: trimmed upper-case lookup, exact lookup,
     * then in-place substitution of key-usage names and TRUE/FALSE. A null argument throws
     * NullPointerException at the first call on it. Example: "pending " is trimmed and upper-cased
     * to PENDING and yields "Pending".
     */
    public static String getLabel(String a_strLabel) {
        // Each "<br>" becomes ", " before any lookup, and this converted text is what every later
        // branch uses and what the fallback returns.
        a_strLabel = a_strLabel.replaceAll("<br>", ", ");
        // Trimmed and upper-cased, so " success " and "Success" both find SUCCESS.
        if (stringHash.containsKey(a_strLabel.trim().toUpperCase())) {
            return (String) stringHash.get(a_strLabel.trim().toUpperCase());
        }
        else if (stringHash.containsKey(a_strLabel)) {
            return (String) stringHash.get(a_strLabel);
        }
        else {
            // Fallback: each ASC_KeyUsageEnum constant name found anywhere in the text has all its
            // occurrences replaced with its getValue(), in the enum's declaration order. Text put
            // in by an earlier replacement can be matched by a later constant, and the rest of the
            // string keeps its original case and spacing.
            ArrayList<ASC_KeyUsageEnum> keyUsageListWithoutUnknown = new ArrayList<>(Arrays.asList(ASC_KeyUsageEnum.values()));
            for (ASC_KeyUsageEnum l : keyUsageListWithoutUnknown) {
                if (a_strLabel.contains(l.name())) {
                    a_strLabel = a_strLabel.replace(l.name(), l.getValue());
                }
            }

            // Extended key-usage names are substituted after the plain key-usage names, on the
            // already rewritten text.
            ArrayList<ASC_ExtendedKeyUsageEnum> extendedKeyUsageEnum = new ArrayList<>(Arrays.asList(ASC_ExtendedKeyUsageEnum.values()));
            for (ASC_ExtendedKeyUsageEnum l : extendedKeyUsageEnum) {
                if (a_strLabel.contains(l.name())) {
                    a_strLabel = a_strLabel.replace(l.name(), l.getValue());
                }
            }
            // Only the exact upper-case words are rewritten, anywhere in the string, even inside
            // longer words: "TRUEST" becomes "Truest".
            if(a_strLabel.contains("TRUE")) a_strLabel = a_strLabel.replace("TRUE", "True");
            if(a_strLabel.contains("FALSE")) a_strLabel =a_strLabel.replace("FALSE", "False");
            // An unmatched code with no enum names and no TRUE/FALSE comes back with only the
            // "<br>" conversion applied.
            return a_strLabel;
        }
    }
}
