/*
 * Holds the state of the console's master list screens: the record being inserted or updated,
 * search criteria, paging, an uploaded master list archive and the settings for a remote signing
 * service. The String constants give the module, sub-module and action identifiers. reset()
 * returns the editing, signing and paging fields to defaults. validate() picks its checks by the
 * value of getMethod() and reports every problem through both the session and the supplied action.
 * setSigningCert keeps the uploaded certificate file and its encoded contents in step, so later
 * code can read signingCertBytes without touching the file.
 */
package com.dalvovia.adss.console.npkd.ml;

import com.dalvovia.adss.common.enums.npkd.ASC_MasterListErrorEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

/**
 * Cloneable is declared so that the clone() override below can rely on super.clone() without the
 * form type being rejected.
 */
public class ASC_ManageMasterListForm extends ASC_CommonForm implements Cloneable {

    //module id
    public static final String MODULE_ID = "ADSS.Module.NPKD_SERVICE";
    /**
     * Used only by validate(), to log an exception raised while the checks run.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageMasterListForm.class);
    //Sub Module IDs
    public static final String SUB_MODULE_ID = "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS";
    public static final String LIST_MASTER_LIST = "list_masterlist";
    //Action IDs
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String LIST = "list";
    public static final String INSERT = "INSERT";
    public static final String INSERT_IMPORT_ML = "INSERT_IMPORT_ML";
    public static final String IMPORT = "INSERT_IMPORT";
    public static final String INIT_INSERT = "initInsert";
    public static final String MAKE_TRUST_ANCHOR = "MAKE_TRUST_ANCHOR";
    public static final String DELETE = "DELETE";
    public static final String DELETE_FML = "DELETE_FML";
    public static final String UPDATE = "UPDATE";
    public static final String UPDATE_SIGNING_SETTINGS = "UPDATE_SIGNING_SETTINGS";
    public static final String PUBLISH_MASTERLIST_TO_ICAO = "PUBLISH_MASTERLIST_TO_ICAO";
    public static final String UPDATE_DEFAUL_MASTERLIST = "UPDATE_DEFAUL_MASTERLIST";
    public static final String INIT_UPDATE = "initUpdate";
    public static final String SEARCH = "search";
    public static final String INIT_SEARCH = "initSearch";
    /**
     * Passed to validateInjection on every validate() call, and on insert or update it must be
     * non-empty and pass the 50-character length check.
     */
    private String id;
    private String searchId;
    private String oldId;
    private String SignerDN;
    /**
     * For importMasterList this file must open as a ZIP archive with at least one entry.
     */
    private File masterListFile;
    private String searchSignerDN;
    private String SignerCountry;
    private String SignerCountryName;
    private String searchSignerCountry;
    private String IssuerDN;
    private String searchIssuerDN;
    /**
     * The record's signing time is a Date, while the search criteria, including searchSigningTime,
     * are kept as the raw text the user typed.
     */
    private Date signingTime;
    private String searchSigningTime;
    private String Source;
    private String searchSource;
    private String Status;
    private String searchStatus;
    private String ListData;
    private String type;
    private String ImportedFrom;
    private String ValidationStatus;
    private String fileName;
    private String requestType;
    /**
     * reset() leaves this list untouched, so errors from an earlier request stay until they are
     * replaced.
     */
    private List<ASC_MasterListErrorEnum> errors;
    /**
     * On insert or update the array must be non-empty; the single String cscaCerts is a separate
     * field and is not checked.
     */
    private String[] selectedCscaCerts;
    private String cscaCerts;
    private boolean sign;
    private boolean importable;
    private boolean isDefault = false;

    /**
     * In updateSigningSettings each entry must pass validateUrl, and the entries joined with
     * commas must pass the 500-character length check.
     */
    private String[] signingServiceAddresses;
    private String signingProfile;
    private String clientId;
    private String tlsCertificate;
    private boolean communicateOverSSL;
    /**
     * setSigningCert fills signingCertBytes from this file; setting the file to null leaves the
     * bytes as they were.
     */
    private File signingCert;
    private String signingCertFileName;
    private String signingCertBytes;
    private String npkdHomeCountry;
    /**
     * Must equal one of SHA224, SHA256, SHA384 or SHA512 exactly; List.contains is case-sensitive,
     * so "sha256" or null is rejected.
     */
    private String hashAlgorithm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignerDN() {
        return SignerDN;
    }

    public void setSignerDN(String SignerDN) {
        this.SignerDN = SignerDN;
    }

    public String getSignerCountry() {
        return SignerCountry;
    }

    public void setSignerCountry(String SignerCountry) {
        this.SignerCountry = SignerCountry;
    }

    public String getIssuerDN() {
        return IssuerDN;
    }

    public void setIssuerDN(String IssuerDN) {
        this.IssuerDN = IssuerDN;
    }

    public Date getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(Date signingTime) {
        this.signingTime = signingTime;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getListData() {
        return ListData;
    }

    public void setListData(String ListData) {
        this.ListData = ListData;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImportedFrom() {
        return ImportedFrom;
    }

    public void setImportedFrom(String ImportedFrom) {
        this.ImportedFrom = ImportedFrom;
    }

    public String getValidationStatus() {
        return ValidationStatus;
    }

    public void setValidationStatus(String ValidationStatus) {
        this.ValidationStatus = ValidationStatus;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String[] getSelectedCscaCerts() {
        return selectedCscaCerts;
    }

    public void setSelectedCscaCerts(String[] selectedCscaCerts) {
        this.selectedCscaCerts = selectedCscaCerts;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public File getMasterListFile() {
        return masterListFile;
    }

    public void setMasterListFile(File masterListFile) {
        this.masterListFile = masterListFile;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchSignerDN() {
        return searchSignerDN;
    }

    public void setSearchSignerDN(String searchSignerDN) {
        this.searchSignerDN = searchSignerDN;
    }

    public String getSearchSignerCountry() {
        return searchSignerCountry;
    }

    public void setSearchSignerCountry(String searchSignerCountry) {
        this.searchSignerCountry = searchSignerCountry;
    }

    public String getSearchIssuerDN() {
        return searchIssuerDN;
    }

    public void setSearchIssuerDN(String searchIssuerDN) {
        this.searchIssuerDN = searchIssuerDN;
    }

    public String getSearchSigningTime() {
        return searchSigningTime;
    }

    public void setSearchSigningTime(String searchSigningTime) {
        this.searchSigningTime = searchSigningTime;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public String getCscaCerts() {
        return cscaCerts;
    }

    public void setCscaCerts(String cscaCerts) {
        this.cscaCerts = cscaCerts;
    }

    public void setSignerCountryName(String SignerCountryName) {
        this.SignerCountryName = SignerCountryName;
    }

    public String getSignerCountryName() {
        // The SignerCountryName field is not read here; the name is always derived from
        // SignerCountry, and a null country gives null.
        if (SignerCountry == null) {
            return null;
        }
        // An empty language with the code as region builds a locale whose getDisplayCountry gives
        // the name in the JVM's default locale, e.g. "FR" gives "France" when the default is
        // English.
        Locale l = new Locale("", SignerCountry);
        return l.getDisplayCountry();
    }

    public List<ASC_MasterListErrorEnum> getErrors() {
        return errors;
    }

    public void setErrors(List<ASC_MasterListErrorEnum> errors) {
        this.errors = errors;
    }

    public boolean isImportable() {
        return importable;
    }

    public void setImportable(boolean importable) {
        this.importable = importable;
    }

    public String[] getSigningServiceAddresses() {
        return signingServiceAddresses;
    }

    public void setSigningServiceAddresses(String[] signingServiceAddresses) {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String getSigningProfile() {
        return signingProfile;
    }

    public void setSigningProfile(String signingProfile) {
        this.signingProfile = signingProfile;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTlsCertificate() {
        return tlsCertificate;
    }

    public void setTlsCertificate(String tlsCertificate) {
        this.tlsCertificate = tlsCertificate;
    }

    public boolean isCommunicateOverSSL() {
        return communicateOverSSL;
    }

    public void setCommunicateOverSSL(boolean communicateOverSSL) {
        this.communicateOverSSL = communicateOverSSL;
    }

    public File getSigningCert() {
        return signingCert;
    }

    public void setSigningCert(File signingCert) {
        // With a non-null file, the contents are read and encoded into signingCertBytes before the
        // file itself is stored.
        if (signingCert != null) {
            try {
                signingCertBytes = ASC_Util.encode(ASC_Util.readFile(signingCert));
            } catch (Exception ex) {
                // Read or encoding failures leave the method unchecked as a RuntimeException, and
                // the file field is then not assigned.
                throw new RuntimeException(ex);
            }
        }
        // Reached only after a successful read, so a stored non-null file always has matching
        // signingCertBytes.
        this.signingCert = signingCert;
    }

    public String getSigningCertFileName() {
        return signingCertFileName;
    }

    public void setSigningCertFileName(String signingCertFileName) {
        this.signingCertFileName = signingCertFileName;
    }

    public String getSigningCertBytes() {
        return signingCertBytes;
    }

    public void setSigningCertBytes(String signingCertBytes) {
        this.signingCertBytes = signingCertBytes;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getNpkdHomeCountry() {
        return npkdHomeCountry;
    }

    public void setNpkdHomeCountry(String npkdHomeCountry) {
        this.npkdHomeCountry = npkdHomeCountry;
    }

    @Override
    public void reset() {
        // Search criteria, Status, ListData, fileName, requestType, errors, masterListFile and
        // npkdHomeCountry are not reset and carry over.
        setSigningCertFileName(null);
        setSigningCert(null);
        // setSigningCert(null) does not clear the encoded bytes, so this explicit null is what
        // drops them.
        setSigningCertBytes(null);
        setHashAlgorithm(null);
        setSigningServiceAddresses(null);
        setSigningProfile(null);
        setTlsCertificate(null);
        setCommunicateOverSSL(false);
        setClientId(null);
        setSigningCertFileName(null);
        setSigningCertBytes(null);
        setImportable(false);
        setCscaCerts(null);
        setSelectedCscaCerts(null);
        setId(null);
        setOldId(null);
        setSign(false);
        setType(null);
        setSource(null);
        setSignerCountry(null);
        setSignerDN(null);
        setIssuerDN(null);
        setSigningTime(null);
        setValidationStatus(null);
        setImportedFrom(null);
        // Paging returns to the first state: sorted by id descending, with record pointers and
        // page number at zero.
        setFetchDirection("");
        setSortedColumn("id");
        setSortedOrder("desc");
        setStartRecordPointer(0L);
        setEndRecordPointer(0L);
        setCurrentPageNo(0L);
        setIsDefault(false);

    }

    @Override
    public ASC_ManageMasterListForm clone() throws CloneNotSupportedException {
        return (ASC_ManageMasterListForm) super.clone();
    }

    /**
     * Problems are reported twice: as a session warning message and as an action error with the
     * same key. Within each method branch the checks form an else-if chain, so only the first
     * failing check is reported, except for the TLS certificate check and the address loop at the
     * end.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        // The outer try ensures that an exception in any check, such as a null from getMethod(),
        // becomes a logged action error instead of escaping.
        try {
            /**
             * ***************** Start of input validations
             ********************
             */
            validateInjection(a_objCommonAction, new String[]{getId()});
            // The method name is compared ignoring case, so "INSERT" and "Insert" both take this
            // branch; a name matching no branch gets only the injection check.
            if (getMethod().equalsIgnoreCase("insert") || getMethod().equalsIgnoreCase("update")) {
                // Checks run in order: empty id, then id length, then selected certificates; a
                // 60-character id reports only the length problem.
                if (ASC_Util.isNullOrEmpty(getId())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.masterlist.id");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.masterlist.id"));
                } else if (ASC_FormValidations.validateLength(getId(), 50)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.masterlist.id.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.masterlist.id.length"));
                } else if (ASC_Util.isNullOrEmpty(getSelectedCscaCerts())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.masterlist.cscaCertificate");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.masterlist.cscaCertificate"));
                }
            } else if (getMethod().equalsIgnoreCase("importMasterList")) {
                // A missing upload reports "required" and skips opening the archive.
                if (getMasterListFile() == null) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.required"));
                } else {
                    try {
                        ZipFile obj_zipFile = null;
                        // A file that is not a readable ZIP makes this constructor throw, which
                        // the catch below reports as "invalid".
                        obj_zipFile = new ZipFile(getMasterListFile());
                        // An archive that opens but has zero entries reports "empty"; it is closed
                        // afterwards in either case.
                        if (obj_zipFile.size() < 1) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.empty");
                            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.empty"));
                        }
                        obj_zipFile.close();
                    } catch (Exception ex) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.invalid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.invalid"));
                    }
                }
            } else if (getMethod().equalsIgnoreCase("updateSigningSettings")) {
                // The accepted hash algorithm names, compared exactly against getHashAlgorithm().
                String[] algo_arr = {"SHA224", "SHA256", "SHA384", "SHA512"};


                // With SSL on, the TLS certificate is checked first. The hash algorithm, client id
                // and address checks below run in every case.
                if (isCommunicateOverSSL()) {
                    if (ASC_Util.isNullOrEmpty(getTlsCertificate()) || !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getTlsCertificate())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.ssl.invalid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.ssl.invalid"));
                    }
                }
                // This chain runs whatever the SSL result, so a bad TLS certificate and a bad hash
                // algorithm are both reported in one pass.
                if (!Arrays.asList(algo_arr).contains(getHashAlgorithm())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.hashalgo.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.hashalgo.invalid"));
                } else if (ASC_Util.isNullOrEmpty(getClientId())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.client.id");
            		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.client.id"));
				} else if (ASC_FormValidations.validateLength(getClientId(), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecsp.clientid.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managecsp.clientid.length"));
				} else if (ASC_Util.isNullOrEmpty(getSigningServiceAddresses())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecsp.serviceaddress.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managecsp.serviceaddress.required"));
				} else if (ASC_FormValidations.validateLength(String.join(",", getSigningServiceAddresses()), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecsp.serviceaddress.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managecsp.serviceaddress.length"));
				}  else if (ASC_FormValidations.validateLength(String.join(",", getSigningProfile()), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecsp.signingprofile.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managecsp.signingprofile.length"));
				} else if (getSigningServiceAddresses() != null) {
					for (String address:  getSigningServiceAddresses()) {
						// Each address that fails validateUrl adds its own pair of messages, so
						// two bad addresses produce the same warning twice.
						if(!ASC_FormValidations.validateUrl(address)) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managecsp.serviceaddress.validate");
							a_objCommonAction.addActionError(a_objCommonAction.getText("managecsp.serviceaddress.validate"));
						}
					}
				}
            }
            /**
             ********************** End of input validations ********************
             */
        } catch (Exception ex) {
            // Any exception raised during the checks is logged. Errors already added stay in
            // place, and a further error is added for the exception itself.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
            // The exception's toString is added as raw text, not as a message key passed through
            // getText.
            a_objCommonAction.addActionError(ex.toString());
        }

    }

}
