/*
 * Provides checks that Management Console forms use to accept or reject input. There are string
 * format tests (email, URL, IP address, date, OID, password pair), membership tests against fixed
 * value sets (revocation and hold codes, several enums, key algorithms and sizes), and existence
 * lookups against the database or key store. Each database lookup opens an ASC_ConsoleDAO for a
 * module name, fetches a record by id, logs any exception and closes the session in finally, so a
 * missing record and a failed lookup both give false. The email and password-pair checks return a
 * message key instead of a boolean, and that key is empty when the input passes. The KEK check
 * connects to a PKCS#11 module through ASC_HsmManager, lists its keys and disconnects in finally.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_KeyInfo;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.cryptosource.ASC_CryptoSourceVendorsEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.XkmsProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;
import com.dalvovia.common.api.pkcs11.ASC_KeyEncryptionKeyVO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.x509.X509Certificate;

import java.io.File;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.EnumUtils;

// The ASC_Validation class encapsulates common validation routines
// used in forms inside the Management Console
public class ASC_Validation extends ASC_FormValidations {
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    /**
     * Shared by all static and instance checks; the existence lookups send the messages of the
     * exceptions they catch here.
     */
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_Validation.class);
    // A Map For Revocation Reasons
    protected static HashMap<String, String> map_revocationReasons = new HashMap<String, String>();
    // A Map For Hold On Instruction Reasons
    protected static HashMap<String, String> map_holdOnInstructionReasons = new HashMap<String, String>();
    static {
        // Revocation Reasons
        map_revocationReasons.put("unspecified", "unspecified");
        // Each key equals its value, so the map works as a set; lookups use containsKey and are
        // case-sensitive, so "KeyCompromise" is rejected while "keyCompromise" is accepted.
        map_revocationReasons.put("keyCompromise", "keyCompromise");
        map_revocationReasons.put("cACompromise", "cACompromise");
        map_revocationReasons.put("affiliationChanged", "affiliationChanged");
        map_revocationReasons.put("superseded", "superseded");
        map_revocationReasons.put("cessationOfOperation", "cessationOfOperation");
        map_revocationReasons.put("certificateHold", "certificateHold");
        map_revocationReasons.put("removeFromCRL", "removeFromCRL");
        map_revocationReasons.put("privilegeWithdrawn", "privilegeWithdrawn");
        map_revocationReasons.put("aACompromise", "aACompromise");
        // Hold On Instruction Reasons
        map_holdOnInstructionReasons.put("id-holdinstruction-none", "id-holdinstruction-none");
        // These three codes are the only values isValidHoldOnInstructionCode accepts.
        map_holdOnInstructionReasons.put("id-holdinstruction-callissuer", "id-holdinstruction-callissuer");
        map_holdOnInstructionReasons.put("id-holdinstruction-reject", "id-holdinstruction-reject");
    }
    /**
     * Returns the static map itself, not a copy, so a caller that adds entries changes what
     * isValidHoldOnInstructionCode accepts for every later call.
     */
    public static HashMap<String, String> getHoldOnInstructionCodeMap() {
        return map_holdOnInstructionReasons;
    }
    /**
     * Same as above: the live revocation map is returned, and isValidRevocationReasonCode reads
     * it.
     */
    public static HashMap<String, String> getrevocationReasonsCodeMap() {
        return map_revocationReasons;
    }
    /**
     * Exact, case-sensitive key match; null gives false.
     */
    public static boolean isValidRevocationReasonCode(String a_strRevocationReasonCode) {
        return ((a_strRevocationReasonCode != null) && (getrevocationReasonsCodeMap().containsKey(a_strRevocationReasonCode)));
    }
    public static boolean isValidHoldOnInstructionCode(String a_strHoldOnInstructionCode) {
        return ((a_strHoldOnInstructionCode != null) && (getHoldOnInstructionCodeMap().containsKey(a_strHoldOnInstructionCode)));
    }
    public static boolean hasSpecialcharacters(String a_property) {
        // The pattern matches only strings of letters, digits, underscore, hyphen and whitespace,
        // and the final class requires at least one character. So "ab c-1" has no special
        // characters, "a.b" has one, and "" is also reported as having special characters. A null
        // argument throws NullPointerException from matcher.
        Pattern p = Pattern.compile("[\\sa-z0-9A-Z_-]*[-_a-z0-9A-Z\\s]");
        Matcher m = p.matcher(a_property);
        return !(m.matches());
    }
    /**
     * Null, "" and "-1" all count as empty, so a value of "-1" is treated like a missing one; " "
     * is not empty because nothing is trimmed.
     */
    public static boolean isNullOrEmpty(String strProperty) {
            // sanity check
            if(null == strProperty) {
                    return true;
            }
            
            // check if it is not empty
            if(strProperty.equalsIgnoreCase("")) {
                    return true;
            }
            if(strProperty.equalsIgnoreCase("-1")) {
                    return true;
            }
    
            return false;
    }
    /**
     * Each bean's getValue is compared with value.equals, so a null value throws
     * NullPointerException on a non-empty list; an empty list gives false.
     */
    public static boolean predicateLabelValueBeanFromList(List<ASC_LabelValueBean> list, String value){
        // return true if a given value in the list, otherwise false
        return list.stream().anyMatch(t ->value.equals(t.getValue()));
    }
    
    /**
     * Returns "" when the address passes, otherwise a message key. The illegal-character check
     * runs last, so its key overrides the leading-sign-or-dot key: ".a b@x" returns
     * "manageuser.email.invalidchars". A null address throws from the first matcher.
     */
    public String isValidEmailAddress(String a_strEmailAddress) {
        String invalidEmailReasonKey = "";

        String input = a_strEmailAddress;

        //Detect Illegal first chars
        Pattern p = Pattern.compile("^\\.|^\\@");
        Matcher m = p.matcher(input);
        if (m.find()) {
                invalidEmailReasonKey = "manageuser.email.invalidsignordot";
        }

        //Detect www.
        p = Pattern.compile("^www\\.");
        m = p.matcher(input);
        if (m.find()) {
        }

        //Detect illegal chars 
        p = Pattern.compile("[^A-Za-z0-9\\.\\@_\\-~#]+");
        m = p.matcher(input);
        StringBuffer sb = new StringBuffer();
        boolean result = m.find();
        boolean deletedIllegalChars = false;

        // Each run of characters outside letters, digits and . @ _ - ~ # is dropped through
        // appendReplacement; finding even one run sets deletedIllegalChars, and only that flag
        // affects the returned key.
        while (result) {
                deletedIllegalChars = true;
                m.appendReplacement(sb, "");
                result = m.find();
        }
        // Add the last segment of input to the new String
        m.appendTail(sb);

        input = sb.toString();

        if (deletedIllegalChars) {
                invalidEmailReasonKey = "manageuser.email.invalidchars";

        }

        return invalidEmailReasonKey;
    }

    /** 
     * this method validates the url 
     * 
     * @param a_strUrl
     *            - URL string to be Validated. 
     * @return true if valid URL, false otherwise. 
     */
    public boolean isValidUrl(String a_strUrl) {
            boolean boolValidStatus = false;
            Pattern p = null;
            Matcher m = null;

            // validate test https URL
            p = Pattern.compile("^https://");
            m = p.matcher(a_strUrl);
            if (m.find()) {
                    boolValidStatus = true;
            }

            if (!boolValidStatus) {
                    // validate test HTTP URL
                    p = null;
                    p = Pattern.compile("^http://");
                    m = p.matcher(a_strUrl);
                    if (m.find()) {
                            boolValidStatus = true;
                    }
            }
            return boolValidStatus;
    }

    /**
     * Compares with source.equals against each vararg; a null source gives false without reading
     * the array, and empty varargs give false. For example exists("b", "a", "b") is true.
     */
    public static <T> boolean exists(T source, T... collection) {
        return source!=null ? Arrays.stream(collection).anyMatch(source::equals) : false;
    }    
    /**
     * errorKeys is read by position: [0] when the password is missing, [1] when the retype is
     * missing, [2] when they differ. Only the index that is reached must exist. A password of "-1"
     * counts as missing because isNullOrEmpty treats it as empty. Returns "" when all checks pass.
     */
    public String isPasswordNullOrNotMatch(String a_strPassword, String a_strRePassword, String[] errorKeys) {
        String errorKey = "";

        // check for password present
        if (isNullOrEmpty(a_strPassword)) {
            errorKey = errorKeys[0];
        } else { // check for retype password present
            if (isNullOrEmpty(a_strRePassword)) {
                errorKey = errorKeys[1];
            } else { // check if both passwords match, ignoring case
                if (!a_strPassword.equalsIgnoreCase(a_strRePassword)) {
                    errorKey = errorKeys[2];
                }
            }
        }

        return errorKey;
    }
    
    /**
     * Case-sensitive, unlike isPasswordNullOrNotMatch. Two nulls match, while null and "" do not.
     */
    public static boolean isPasswordMatch(String a_strPassword, String a_strRePassword) {
        // null check for both
        if (a_strPassword == null)
            return a_strRePassword == null;

        return a_strPassword.equals(a_strRePassword);
    }

    /**
     * Accepts exactly what Long.parseLong accepts: an optional sign followed by decimal digits
     * within long range. "12", "-7" and "+3" pass; "1.5", " 1", "", null and "9223372036854775808"
     * (one past Long.MAX_VALUE) fail.
     */
    public boolean isNumericField(String a_strProperty) {
            boolean boolNumericField = false;
    
            try {
                    Long.parseLong(a_strProperty);
                    boolNumericField = true;
            }
            catch(Exception ex) {
                    boolNumericField = false;
            }
    
            return boolNumericField;
    
    }

    /**
     * Only null and zero length count as empty; an array holding empty strings is not empty.
     */
    public boolean isArrayNullOrEmpty(String[] strProperty) {
            // sanity check
            if(null == strProperty) {
                    return true;
            }
            
            // check if it is not empty
            if(strProperty.length == 0) {
                    return true;
            }
    
            return false;
    }

    /**
     * True only for positive values: 5 gives true, and 0 and -3 give false.
     */
    public boolean isNotZeroAndGreater(int a_intProperty) {
            // check if it is not zero and greater
            if(a_intProperty != 0 && a_intProperty > 0) {
                    return true;
            }
    
            return false;
    }

    /**
     * True when every character is a digit or a dot, and the loop stops at the first other
     * character. The dotted structure is not checked, so "", "." and "1..2" pass while "1.2a"
     * fails. A null OID throws NullPointerException.
     */
    public static boolean isAlgoOIDValid(String a_AlgoOID) {
            boolean isValidOID = true;
            for(int i=0; i<a_AlgoOID.length(); i++){
                char ch= a_AlgoOID.charAt(i);
                if((ch >= '0' && ch <= '9') || ch == '.') {
                        isValidOID = true;
                }else{
                        isValidOID = false;
                        break;
                }
            }
            return isValidOID;
    }    
    
    public boolean isValidEmail(String a_strEmail) {
            String regex = "^[^\\s@]*[^\\s@]\\@([\\w\\-]+\\.)+[\\w]+[\\w]$";
            return a_strEmail.matches(regex);
    }
    
    /**
     * The file counts as a certificate when IAIK's X509Certificate can be built from its bytes;
     * the object is built only as a parse test. Any exception, including a failure to read the
     * file, gives false.
     */
    public boolean isX509Certificate(File file) {
        boolean status = false;
        try {
            X509Certificate objX509Certificate = new X509Certificate(ASC_Util.readFile(file));
            status = true;
        } catch (Exception ex) {
            status = false;
        }
        return status;
    }
    
    /**
     * Validity is checked against the current time, and an expired or not-yet-valid certificate
     * gives false. Other exceptions, such as one caused by a null certificate, propagate to the
     * caller.
     */
    public boolean checkCerticateValidity(X509Certificate objX509Certificate) {        
        try {
            objX509Certificate.checkValidity();
            return true;
        } catch (CertificateExpiredException expiredException) {
            return false;
        } catch (CertificateNotYetValidException validException) {
            return false;
        }
    }
    
    
    /**
     * This method validates the a_strIpAddress for IP pattern
     * 
     * @param a_strIpAddress
     * @return true-if valid, false-Otherwise
     */
    public static boolean isValidIpAddress( String a_strIpAddress ){

            try{
                    Pattern pattern = Pattern.compile( "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$" );
                    Matcher matcher = pattern.matcher( a_strIpAddress );
                    return matcher.matches();
            } catch( Exception ex ){
                    return false;
            }
    }
    
    /**
     * This method will validate the a_strDisplayDate for the following Date and
     * time format yyyy-MM-dd HH:mm:ss
     * 
     * @param a_strDisplayDate
     * @return true - If a_strDisplayDate is valid, false - otherwise
     */
    public static boolean isValidAdssDisplayDateTimeString( String a_strDisplayDate ){
            try{
                    // Parsing is strict, so "2020-13-01 10:00:00" is rejected. The whole string
                    // must be consumed, so a trailing suffix fails. Null throws and gives false.
                    SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                    objSimpleDateFormat.setLenient( false );
                    // Supplying a ParsePosition makes parse return null instead of throwing, and
                    // the index shows how far parsing got; "2020-01-01 10:00:00x" stops at 19 of
                    // 20 characters.
                    ParsePosition objParsePosition = new ParsePosition( 0 );
                    return objSimpleDateFormat.parse( a_strDisplayDate, objParsePosition ) != null
                            && objParsePosition.getIndex() == a_strDisplayDate.length();
            } catch( Exception ex ){
                    return false;
            }
    }
    
    /**
     * This method will validate the a_strDisplayDate for the following Date
     * format yyyy-MM-dd
     * 
     * @param a_strDisplayDate
     * @return true - If a_strDisplayDate is valid, false - otherwise
     */
    public static boolean isValidAdssDisplayDateString( String a_strDisplayDate ){
            try{
                    // Same strict parsing: "2020-02-30" is rejected. Text after the date is
                    // ignored, as the report pages pass "yyyy-MM-dd HH:mm:ss" here.
                    SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
                    objSimpleDateFormat.setLenient( false );
                    // parse(String) throws ParseException when no date can be read from the start
                    // of the string, and the catch turns that into false.
                    objSimpleDateFormat.parse( a_strDisplayDate );
                    return true;
            } catch( Exception ex ){
                    return false;
            }
    }
    
    /**
     * True when the alias appears among the key store aliases listed for the purpose's enum name.
     * A null purpose or a key store failure is logged and gives false.
     */
    public static boolean isValidServiceCertificate(ASC_PurposeEnum a_objCertPurpose, String a_strCertAlias) {
        try {
            return (Arrays.asList(ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_objCertPurpose.name())).contains(a_strCertAlias));
            
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        }
        
        return false;
    }
    /**
     * Checks the alias against the key aliases the DAO lists for the purpose name, with exact
     * matching. The session is closed in finally, even after a lookup error.
     */
    public static boolean isValidServiceKey(ASC_PurposeEnum a_objCertPurpose, String a_strKeyAlias) {
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            return (Arrays.asList(obj_DAO.getKeyAliases(a_objCertPurpose.name())).contains(a_strKeyAlias));
        } catch(Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return false;
    }
    /**
     * The existence checks below follow this pattern: fetch by primary id; a null record or a
     * logged exception gives false. The session is closed only if the DAO was constructed.
     */
    public static boolean isCertificateTemplateExists(String a_strCertTemplateID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object certificateTemplate = obj_DAO.getRecordForId(CertificateTemplate.class, a_strCertTemplateID);
            if(certificateTemplate != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    /**
     * Looks in CvCertificateTemplate, using a DAO opened for the certification service console
     * module.
     */
    public static boolean isCVCertificateTemplateExists(String a_strCVCertTemplateID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
            Object certificateTemplate = obj_DAO.getRecordForId(CvCertificateTemplate.class, a_strCVCertTemplateID);
            if(certificateTemplate != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    /**
     * True when a LocalCertificateAuthority record exists for the id.
     */
    public static boolean isLocalCaExists(String a_strLocalCaID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_localCA = obj_DAO.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaID);
            if(obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    /**
     * Looks up ExternalAuthorityAddress by id, despite the local variable's name.
     */
    public static boolean isExternalCaExists(String a_strExternalCaID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_localCA = obj_DAO.getRecordForId(ExternalAuthorityAddress.class, a_strExternalCaID);
            if(obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    /**
     * True when a LocalAttributeAuthority record exists for the id.
     */
    public static boolean isAttributeCaExists(String a_strAttributeCaID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_AttributeCA = obj_DAO.getRecordForId(LocalAttributeAuthority.class, a_strAttributeCaID);
            if(obj_AttributeCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    /**
     * "Software" in any case, and any input ASC_Util.isNullOrEmpty treats as empty, pass without a
     * database lookup. An id containing "~" is reduced to the part after the first "~", so "X~P1"
     * looks up "P1". "X~" splits into one element, and indexing [1] throws, which is logged and
     * gives false.
     */
    public static boolean isCryptoSourceExists(String a_strCryptoSourceID) {
        if (ASC_Util.isNullOrEmpty(a_strCryptoSourceID) || "Software".equalsIgnoreCase(a_strCryptoSourceID)) {
            return true;
        }
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            a_strCryptoSourceID = !a_strCryptoSourceID.contains("~") ? a_strCryptoSourceID : a_strCryptoSourceID.split("~")[1];
            Object obj_localCA = obj_DAO.getRecordForId(HardwareCryptoProfile.class, a_strCryptoSourceID);
            if (obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if (obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    
    /**
     * valueOf needs the exact constant name: "ACTIVE" passes, and "active" and null fail. Null
     * makes valueOf throw, and the catch turns that into false.
     */
    public static boolean isValidProfileStatus(String a_strStatus) {
        boolean b_result = false;
        try {
            ProfileStatus obj_status = ProfileStatus.valueOf(a_strStatus);
            b_result = true;
        } catch(Exception e) {
            b_result = false;
        }
        return b_result;
    }
    public enum ProfileStatus {
        ACTIVE, INACTIVE, BLOCKED
    }
    /**
     * isValid uses the same exact-name rule: "PKCS_11" passes, and "PKCS11" and null fail.
     */
    public enum CryptoSourceType {
        PKCS_11, AZURE_KEY_VAULT, AWS_CLOUD_HSM;
        public static boolean isValid(String a_strCryptoSourceType) {
            boolean b_result = false;
            try {
                CryptoSourceType obj_strCryptoSourceType = CryptoSourceType.valueOf(a_strCryptoSourceType);
                b_result = true;
            } catch(Exception e) {
                b_result = false;
            }
            return b_result;
        }
    }
    /**
     * Exact, case-sensitive vendor names only; null fails.
     */
    public enum CryptoVendor {
        UTIMACO, SAFENET, THALES;
        public static boolean isValid(String a_strCryptoVendor) {
            boolean b_result = false;
            try {
                CryptoVendor obj_status = CryptoVendor.valueOf(a_strCryptoVendor);
                b_result = true;
            } catch(Exception e) {
                b_result = false;
            }
            return b_result;
        }
    }
    /**
     * isValid compares against the string values, not the constant names, so "" (NO_WRAPPING) and
     * "STATIC_KEK" pass, while "static_kek" and "NO_WRAPPING" fail. Null fails because
     * equals(null) is false. The loop keeps running after a match, which does not change the
     * result.
     */
    public enum CryptoWrapping {
        NO_WRAPPING(""), 
        STATIC_KEK("STATIC_KEK"),
        DYNAMIC_KEK("DYNAMIC_KEK");
        private final String value;
        private CryptoWrapping(String value) {
            this.value = value;
        }
        public static boolean isValid(String value) {
            boolean b_result = false;
            for (CryptoWrapping cr: CryptoWrapping.values()) {
                if(cr.getValue().equals(value)) {
                    b_result = true;
                }
            }
            return b_result;
        }
        public String getValue() {
            return this.value;
        }
    }
    /**
     * True when a ServiceKey record exists for the id; the result of the cast is used only for its
     * null test.
     */
    public static boolean isServiceKeyExists(String a_strServiceKeyId) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            ServiceKey objTransactionLog = (ServiceKey)obj_DAO.getRecordForId(ServiceKey.class, a_strServiceKeyId);
            if(objTransactionLog != null) {
                bValid = true;
            }
        } catch(Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    /**
     * Same exact-name rule as isValidProfileStatus, applied to UserStatus.
     */
    public static boolean isValidUserStatus(String a_strStatus) {
        boolean b_result = false;
        try {
            UserStatus obj_status = UserStatus.valueOf(a_strStatus);
            b_result = true;
        } catch(Exception e) {
            b_result = false;
        }
        return b_result;
    }    
    public enum UserStatus {
        ACTIVE, INACTIVE, BLOCKED
    }
    
    /**
     * Matches the input against each KeyAlgorithm's getValue string, not its enum name. The match
     * is exact and stops at the first hit.
     */
    public static boolean isValidKeyAlgorithm(String a_strKeyAlgo) {
        boolean b_result = false;
        try {            
            List<ASC_KeyInfo.KeyAlgorithm> list_keyAlgos = Arrays.asList(ASC_KeyInfo.KeyAlgorithm.values());
            for(ASC_KeyInfo.KeyAlgorithm obj_keyAlgo : list_keyAlgos) {
                if(obj_keyAlgo.getValue().equals(a_strKeyAlgo)) {
                    b_result = true;
                    break;
                }
            }
        } catch(Exception e) {
            b_result = false;
        }
        return b_result;
    }    
    /**
     * Fetches Role by the given string as its id through a DAO opened for the access control
     * console module.
     */
    public static boolean isValidRole(String a_strRole) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
            Object obj_roles = obj_DAO.getRecordForId(Role.class, a_strRole);
            if(obj_roles != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    /**
     * True when a PreferredSigLocationSetting record exists for the id.
     */
    public static boolean isValidSignatureLocation(String a_strSignatureLocation) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
            Object obj_signaturelocation = obj_DAO.getRecordForId(PreferredSigLocationSetting.class, a_strSignatureLocation);
            if(obj_signaturelocation != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    /**
     * True when a SignatureAppearanceSetting record exists for the id.
     */
    public static boolean isValidSignature(String a_strSignature) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
            Object obj_signature = obj_DAO.getRecordForId(SignatureAppearanceSetting.class, a_strSignature);
            if(obj_signature != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    /**
     * First resolves the algorithm by its getValue string, and an unknown algorithm gives false.
     * Then it collects the sizes allowed for that algorithm and looks for an exact match. For
     * example, an algorithm that resolves to HMACSHA256 accepts only 512, so a size of 256 gives
     * false.
     */
    public static boolean isValidKeySize(String a_strKeyAlgo, int a_iKeySize) {
        boolean b_result = false;
        ASC_KeyInfo.KeyAlgorithm obj_keyAlgorithm = null;
        try {
            List<ASC_KeyInfo.KeyAlgorithm> list_keyAlgos = Arrays.asList(ASC_KeyInfo.KeyAlgorithm.values());
            for(ASC_KeyInfo.KeyAlgorithm obj_keyAlgo : list_keyAlgos) {
                if(obj_keyAlgo.getValue().equals(a_strKeyAlgo)) {
                    obj_keyAlgorithm = obj_keyAlgo;
                    break;
                }
            }
            
            if(obj_keyAlgorithm != null) {
                // The mutable ArrayList matters for the HMAC cases, which add to it; the other
                // cases replace it with fixed-size Arrays.asList views.
                List<ASC_KeyInfo.KeySizes> list_keySizes = new ArrayList<ASC_KeyInfo.KeySizes>();
                switch(obj_keyAlgorithm) {
                    case RSA:
                        list_keySizes = Arrays.asList(ASC_KeyInfo.RsaKeySizes.values());
                        break;
                        
                    case ECDSA:
                        list_keySizes = Arrays.asList(ASC_KeyInfo.EcdsaKeySizes.values());
                        break;
                        
                    case AES:
                        list_keySizes = Arrays.asList(ASC_KeyInfo.AesKeySizes.values());
                        break;    

                    case GOST3410_2001:
                        list_keySizes = Arrays.asList(ASC_KeyInfo.GostKeySizes.values());
                        break;
                        
                    case HMACSHA1:
                    case HMACSHA256:
                        // HMACSHA1 and HMACSHA256 allow only a single size of 512, returned by
                        // this anonymous KeySizes.
                        ASC_KeyInfo.KeySizes obj_keySize = new ASC_KeyInfo.KeySizes() {
                            public int getKeySize() {
                                return 512;
                            }
                        };
                        list_keySizes.add(obj_keySize);
                        break;
                        
                    case HMACSHA384:
                    case HMACSHA512:
                        // HMACSHA384 and HMACSHA512 allow only 1024.
                        obj_keySize = new ASC_KeyInfo.KeySizes() {
                            public int getKeySize() {
                                return 1024;
                            }
                        };
                        list_keySizes.add(obj_keySize);
                        break;
                    // An algorithm with no case leaves the list empty, so no size can match and
                    // the result is false.
                    default:
                            break;
                }
                
                for(ASC_KeyInfo.KeySizes obj_keySizes : list_keySizes) {
                    if(obj_keySizes.getKeySize() == a_iKeySize) {
                        b_result = true;
                        break;
                    }
                }
            }
                
        } catch(Exception e) {
            b_result = false;
        }
        return b_result;
    }
    
    /**
     * True when a TrustedAuthority record exists for the id.
     */
    public static boolean isTrustedAuthorityExists(String a_strTrustedAuthority) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_localCA = obj_DAO.getRecordForId(TrustedAuthority.class, a_strTrustedAuthority);
            if(obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }    
    /**
     * Uses the client id as the RelyingParty primary key.
     */
    public static boolean isClientIDExists(String a_strClientID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_relyingParty = obj_DAO.getRecordForId(RelyingParty.class, a_strClientID);
            if(obj_relyingParty != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    
    public static boolean isValid(List<String> a_strLPossibleOptions, String a_strInput)
    {
        // Input that ASC_Util.isNullOrEmpty treats as empty passes whatever the options are; any
        // other input must be an exact element of the list.
        return ASC_Util.isNullOrEmpty(a_strInput)? true: a_strLPossibleOptions.contains(a_strInput);
    }
    
    /**
     * True when a CvTrustedAuthorities record exists for the id.
     */
    public static boolean isCvTrustedAuthorityExists(String a_strCvTrustedAuthority) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_localCA = obj_DAO.getRecordForId(CvTrustedAuthorities.class, a_strCvTrustedAuthority);
            if(obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;
    }
    public static boolean isValidCertificatePurpose(String a_strPurpose) {
        // EnumUtils.isValidEnum returns false for null and for any name that is not an exact
        // constant name.
        return EnumUtils.isValidEnum(ASC_PurposeEnum.class, a_strPurpose) ? true: false;
    }
    
    public static boolean isValidCryptoSourceVendor(String a_strPurpose) {
        // Same exact-name test, against ASC_CryptoSourceVendorsEnum.
        return EnumUtils.isValidEnum(ASC_CryptoSourceVendorsEnum.class, a_strPurpose) ? true: false;
    }
    
    /**
     * Stricter than isValidCertificatePurpose: the name must be a constant and also appear in the
     * list from ASC_CommonAction.getPurposeEnumList. An unknown name makes valueOf throw, which is
     * logged and gives false.
     */
    public static boolean isCertificatePurposeExists(String a_strCertPurpose) {
        try {
            ASC_CommonAction obj_commonAction = new ASC_CommonAction();
            List<ASC_PurposeEnum> list_purpose = obj_commonAction.getPurposeEnumList();
            boolean isValid = list_purpose.contains(ASC_PurposeEnum.valueOf(a_strCertPurpose));
            return isValid;
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        }
        return false;
    }
    
    
    /**
     * True only when the list is non-empty and every address in it belongs to some time stamping
     * authority. A null or empty list, no authorities, or an exception gives false. Sorting
     * reorders the caller's list in place, and a list that cannot be sorted throws, which is
     * logged and gives false.
     */
    public static boolean isTsaProfileAddressExists(List<String> a_listSelectedTsaProfileAddress) {
        ASC_ConsoleDAO obj_DAO = null;
        if (a_listSelectedTsaProfileAddress != null && !a_listSelectedTsaProfileAddress.isEmpty()) {
            boolean b_result = false;
            List<String> list_availableTrustAnchors = new ArrayList<>();
            try {
                obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
                TimeStampingAuthority[] timeStampingAuthorities = obj_DAO.getTimeStampingAuthorities();
                if (timeStampingAuthorities.length > 0) {
                    // Collects one address per authority; duplicates are kept and do not affect
                    // containsAll.
                    Arrays.asList(timeStampingAuthorities).stream()
                            .forEach(a_objTimeStampingAuthority -> list_availableTrustAnchors.add(a_objTimeStampingAuthority.getAddress()));

                    Collections.sort(list_availableTrustAnchors);
                    Collections.sort(a_listSelectedTsaProfileAddress);
                    b_result = list_availableTrustAnchors.containsAll(a_listSelectedTsaProfileAddress);
                } else {
                    b_result = false;
                }
            } catch(Exception e) {
                m_objLogManager.logException(e.getMessage(), e);
            } finally {
                if (obj_DAO != null) {
                    obj_DAO.closeSession("ADSS.Module.COMMON");
                }
            }
            return b_result;
        }
        return false;
    }
    
    /**
     * True when an XkmsProfile record exists for the id.
     */
    public static boolean isXkmsProfileExists(String a_strProfileID) {
        boolean bValid = false;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            Object obj_localCA = obj_DAO.getRecordForId(XkmsProfile.class, a_strProfileID);
            if(obj_localCA != null) {
                bValid = true;
            }
        } catch (Exception e) {
            m_objLogManager.logError(e.getLocalizedMessage());
        } finally {
            if(obj_DAO != null) {
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return bValid;        
    }
    
    /**
     * Builds an HSM profile from the arguments, connects, lists either the master keys or the
     * KEKs, and reports whether any key alias equals a_strwrappingKeyAlias exactly. Any failure
     * after the profile is built gives false, and the module is disconnected whenever the manager
     * was created.
     */
    public static boolean isValidKEK(String a_strKEKType, String a_strCryptoProfileId, String a_strPin, String a_strSlot, String a_strCryptoModule, String a_strwrappingKeyAlias, boolean b_enableFipsMode) {
        boolean b_isDynamicKek = false;
        // Only "DYNAMIC_KEK", in any case, selects master keys. Null or any other type, including
        // "STATIC_KEK" and "", lists KEKs.
        if (a_strKEKType != null && a_strKEKType.equalsIgnoreCase("DYNAMIC_KEK")) {
            b_isDynamicKek = true;
        }
        
        boolean isValidKEK = false;
        String str_pin = a_strPin;
        if (a_strPin != null && !(a_strPin.isEmpty())) {
            // a PIN matching the encoded stored PIN is replaced by the stored one
            String str_pkcsP1N = HouseKeeper.getHouseRecord(("HSM_PASSWORD_" + a_strCryptoProfileId), "HSM_SECURE_INFO");
            // When no stored value exists under "HSM_PASSWORD_" plus the profile id, the supplied
            // PIN is used as given. Otherwise the stored value is passed through
            // HouseKeeper.record and encoded, and it replaces the PIN only on an exact match. A
            // null or empty PIN skips the lookup.
            if (!ASC_Util.isNullOrEmpty(str_pkcsP1N)) {
                String str_plainTextPin = ASC_Util.encodeToString(HouseKeeper.record(str_pkcsP1N.getBytes()));
                if (a_strPin.equals(str_plainTextPin)) {
                    str_pin = str_pkcsP1N;
                }
            }
        }
        
        ASC_HsmManager obj_hsmManager = null;
        // A null slot becomes -1. A non-numeric slot throws NumberFormatException to the caller,
        // because this line sits before the try.
        ASC_HsmProfileInfoVO obj_hsmProfileVO = new ASC_HsmProfileInfoVO(a_strCryptoProfileId, Long.parseLong(a_strSlot == null ? "-1" : a_strSlot), str_pin, a_strCryptoModule);
        obj_hsmProfileVO.setEnableFipsMode(b_enableFipsMode);
        m_objLogManager.logDebug(obj_hsmProfileVO.toString());
        try {
            obj_hsmManager = new ASC_HsmManager(obj_hsmProfileVO, null);
            obj_hsmManager.setLogManager(m_objLogManager);
            // Must succeed before the key lists are read; a connect failure goes straight to the
            // catch.
            obj_hsmManager.connect();
            List<ASC_KeyEncryptionKeyVO> list_KEKs = null;
            
            if (b_isDynamicKek) {
                list_KEKs = obj_hsmManager.getMasterKeys();
            } else {
                list_KEKs = obj_hsmManager.getKEKs();
            }
                                
            if (list_KEKs != null && !list_KEKs.isEmpty()) {
                for (ASC_KeyEncryptionKeyVO obj : list_KEKs) {
                    // The alias comparison is exact and case-sensitive. A key with a null alias
                    // throws, which is caught and gives false.
                    if (obj.getKeyAlias().equals(a_strwrappingKeyAlias)) {
                        isValidKEK = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // The flag is still false here, because a match ends the loop with no further calls
            // that could throw. The finally block still disconnects before this return completes.
            return isValidKEK;
        } finally {
            if (obj_hsmManager != null) {
                // Runs on success, on failure and after the early return from the catch; it is
                // skipped only when the manager constructor itself threw.
                m_objLogManager.logInfo("Disconnecting to PKCS#11 module ");
                obj_hsmManager.disconnect();
            }
        }
        return isValidKEK;    
    }
    
}
