/*
 * Holds the request and screen state for the CRL manager console pages. String constants name the
 * request methods and keys, an enum defines the CRL import types, and plain fields carry filters,
 * paging values, uploaded CRL data and report settings. reset() reads the current method value and
 * clears a different set of fields for each known method, so the method must already hold the
 * incoming action when reset() runs. The view flag set through setViewCRL is read by reset() under
 * LIST, which clears record and fetch pointers and then lowers the flag.
 */
package com.dalvovia.adss.console.crlmanager.details;

import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * The paging accessors that reset() calls, such as setTotalPages, setCurrentPageNo, the record
 * pointers and setFetchDirection, are not declared here, so they are inherited from ASC_CommonForm
 * along with the state they change.
 */
public class ASC_CrlDetailsActionForm extends ASC_CommonForm {

    private static final long serialVersionUID = 486590303952459104L;

    /**
     * Action and mode names compared against the method value, including by reset(); the
     * comparisons are exact and case-sensitive except for the one literal checked in reset().
     */
    public static final String DETAIL                             = "detail";
    public static final String LIST                               = "list";
    public static final String INTI_SEARCH_CRL                    = "initSearchCRL";
    public static final String VIEW_CRL                           = "viewCRL";
    public static final String VIEW_LATEST_CRL                    = "viewLatestCRLInfo";
    public static final String VIEW_CRL_CONTENTS                  = "viewCRLContent";
    public static final String VIEW_CRL_CONTENTSINFO              = "viewCRLContentInfo";
    public static final String DELETE                             = "DELETE";
    public static final String UPDATE_REPORT_SETTINGS             = "UPDATE_REPORT_SETTINGS";
    public static final String ACTIVATE                           = "ACTIVATE";
    public static final String MOVE_TO_VIEW_CRLS_LIST             = "moveToCRLsList";
    public static final String SEARCH_CRL_CONTENTS                = "searchCRLContents";
    /**
     * Has the same value as MOVE_TO_SEARCH_CRL_PAGE, so a method set from either constant takes
     * the same search-page branch in reset().
     */
    public static final String MOVE_TO_SEARCH_CRL                 = "moveToSearchCrlPage";
    public static final String MOVE_TO_VIEW_SEARCH_CRL_CONTENTS   = "moveToViewSearchCRLContents";
    public static final String MOVE_TO_VIEW_CRL_CONTENTS          = "moveToViewCRLContents";
    public static final String MOVE_TO_VIEW_CRL_CONTENT           = "moveToViewCRLContent";
    public static final String EXPORT_CRL                         = "exportCRL";
    public static final String MOVE_TO_SEARCH_CRL_CONTENTS        = "moveToSearchCRLContents";
    public static final String MOVE_TO_SEARCH_CRL_PAGE            = "moveToSearchCrlPage";
    public static final String MOVE_TO_CRL_CONTENTS               = "movetoCRLContentsFromSearchCRLContents";
    public static final String MOVE_TO_CRL_CONTENT                = "movetoCRLContentsFromSearchCRLContent";
    public static final String BACK                               = "back";
    public static final String VIEW_IMPORT_CRL                    = "viewImportCRL";
    public static final String MOVE_TO_VIEW_CRL                   = "moveToViewCRL";
    public static final String TRUE                               = "true";
    public static final String FALSE                              = "false";
    public static final String POLLING_ENABLED                    = "POLLING_ENABLED";
    /**
     * These three values equal the enum constant names importCrl, archived and SEGMENTED, so they
     * match keys in getCrlImportTypeMap() exactly.
     */
    public static final String IMPORT_TYPE_CRL                    = "importCrl";
    public static final String IMPORT_TYPE_CRL_ARCHIVED           = "archived";
    public static final String IMPORT_TYPE_CRL_SEGMENTED          = "SEGMENTED";
    public static final String MOVE_TO_CACHEDT_CRL                = "moveToCachedTCrl";
    public static final String VIEW_CACHEDT_CRL                   = "viewCachedTCrl";
    public static final String ALL_CRL_CONTENTS                   = "crlContents";
    /**
     * These two values are plain strings stored with the form's constants; nothing in this class
     * reads them.
     */
    public static final String TOTAL_RECORDS                      = "m_sessionTotalTableRows";
    public static final String SELECTED_CRL_LIST                  = "m_sessionViewCRLConents";
    /**
     * Key names for the report settings; the matching fields reportLocation and generationTime are
     * cleared by every reset().
     */
    public static final String REPORT_LOCATION             		= "REPORT_LOCATION";
    public static final String REPORT_CREATION_TIME             	= "REPORT_CREATION_TIME";
    public static final String REPORT_RECIPIENTS             		= "REPORT_ALERT_RECIPIENTS";
    

	/**
	 * The constant names double as lookup keys through name(), so they are written in mixed case
	 * to match the IMPORT_TYPE_CRL* strings; renaming a constant changes its key.
	 */
	public enum ImportCrlType {
		
		importCrl("CRL"),
        SEGMENTED("Segmented CRL"),
        PARTITION("Partitioned CRL"),
        archived("CRL Archive");
        
        /**
         * Display text for the type; it is package-private and not final, so code in this package
         * could change it for all users of the constant.
         */
        String label;
        
        ImportCrlType(String label) {
            this.label = label;
        }
        
        public String getLabel() {
            return label;
        }
    }

	/**
	 * Builds a new map on every call, with one entry per enum constant: the key is name() and the
	 * value is getLabel(). For example, the entries are importCrl to "CRL", SEGMENTED to
	 * "Segmented CRL", PARTITION to "Partitioned CRL" and archived to "CRL Archive". Because it is
	 * a HashMap, iteration order does not follow declaration order. Each caller gets its own map
	 * and may change it without affecting others.
	 */
	public static HashMap<String, String> getCrlImportTypeMap() {
		
		HashMap<String, String> map_crlImportTypes = new HashMap<>();
		
		for (ImportCrlType obj_importCrlType : ImportCrlType.values()) {
			map_crlImportTypes.put(obj_importCrlType.name(), obj_importCrlType.getLabel());
		}
		
		return map_crlImportTypes;
	}

    /**
     * reset() checks this only when the method is LIST; if it is true there, the record and fetch
     * pointers are zeroed and the flag is set back to false, so the clearing happens once per
     * setViewCRL(true).
     */
    private boolean                  m_bView_CRL  = false;
    /**
     * Public and also reachable through getViewedCRL; reset() never changes it, so it keeps its
     * value across requests until set again.
     */
    public boolean                   m_bViewed_CRL = false;

    private static ASC_LogManager    m_objLogManager             = new ASC_LogManager(ASC_CrlDetailsActionForm.class);

    private String                   crlManagerAddress;
    private String                   crlManagerStatus;
    
    private String 					reportLocation;
    private String 					generationTime;
    
    private String[]                 availableOperators;
    private String[]                 selectedOperators;

    /**
     * The value differs from the constant's name; lookups must use the value
     * "SERVICE_MANAGER_ADDRESS".
     */
    public static final String       CRL_MANAGER_ADDRESS               = "SERVICE_MANAGER_ADDRESS";
    
    /**
     * Operation ids for insert, update and delete; the delete value is the same string as DELETE
     * above, so the two compare equal.
     */
    public static final String       m_strOperationIdInsert       = "INSERT";
    public static final String       m_strOperationIdUpdate       = "UPDATE";
    public static final String       m_strOperationIdDelete       = "DELETE";
    public static final String       MODULE_ID                          = "ADSS.Module.CRLMANAGER_SERVICE";
    public static final String       SUBMODULE_ID                         = "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER";
    private String                   m_rdCRL;
    private String                   method;
    private String                   rdRequestID;
    /**
     * The upload is kept two ways, as a File and as raw bytes, each set on its own; reset() clears
     * neither.
     */
    private File                     importCRL;
    private byte[]                   importCRLBytes;
    private String                   searchCrlContentMethod;
    /**
     * Primitive, so it is 0 until set and is not cleared by reset().
     */
    private long                     id;

    /**
     * The Date fields below are kept apart from the String range fields such as revokedAtFrom, and
     * reset() clears none of them.
     */
    private Date                     revocationDate;
    private int                      revocationReason;
    private String                   holdInstructionCode;
    private Date                     invalidityDate;
    private String                   instantRevocation;
    private Date                     instantRevocatonTime;
    private Date                     revocationDateFrom;
    private Date                     revocationDateTo;
    private Date                     invalidityDateFrom;
    private Date                     invalidityDateTo;
    private String                   crlNumberFrom;
    private String                   crlNumberTo;
    private String                   nextUpdateFrom;
    private String                   nextUpdateTo;
    private String                   thisUpdateFrom;
    private String                   thisUpdateTo;

    private String                   serialNo;
    private String                   searchViewCrlQuery;

    private String                   crlContentSerialNo;
    private String                   revokedAtFrom;
    private String                   revokedAtTo;
    private String                   invalidityFrom;
    private String                   invalidityTo;
    private String                   revocReason;
    /**
     * The search-prefixed filter fields are never cleared by reset(), unlike serialNo and the
     * crlNumber, thisUpdate and nextUpdate ranges, which the search-page branch blanks, so these
     * values carry over between requests.
     */
    private String                   searchCrlContentSerialNo;
    private String                   searchRevokedAtFrom;
    private String                   searchRevokedAtTo;
    private String                   searchInvalidityFrom;
    private String                   searchInvalidityTo;
    private String                   searchRevocReason;
    private String                   searchCRL;
    /**
     * pollingEnabled and pollingEnable are separate fields; reset() clears only pollingEnable.
     */
    private String                   pollingEnabled;
    private String                   importCrlType;
    private String                   searchIn;
    private String                   searchCrlNumberFrom;
    private String                   searchCrlNumberTo;
    private String                   searchNextUpdateFrom;
    private String                   searchNextUpdateTo;
    private String                   searchThisUpdateFrom;
    private String                   searchThisUpdateTo;
    private String                   selectedItemsList[];
    private String                   autoRetriveCrl;
    private String                   caName;
    private String                   crlNumber;
    private String                   crlStatus;
    private String                   pollingEnable;
    private String                   nextFetch;
    private String                   updatePendingCrl;
    /**
     * Starts as upper-case "FALSE", the same value reset() restores; this differs from the
     * lower-case FALSE constant, so comparisons against the constant do not match the default.
     */
    private String                   showAllCAs                        = "FALSE";

    private String                   certId;
    private boolean advanceReportingEnabled;

    /**
     * Starts as LIST; reset() never changes it, so a mode set once stays until setMode is called
     * again.
     */
    private String mode                              = LIST;

    /**
     * Clears form state before reuse. It always clears the fetch direction, selected items,
     * manager address and status, report settings, selected operators and cert id, restores
     * showAllCAs to "FALSE" and sets the page number to 0. It then clears more fields based on
     * getMethod(). The ifs are not chained with else, but the method value can match at most one
     * of them, since the compared values differ even ignoring case.
     */
    @Override
    public void reset() {
        setFetchDirection("");
        setSelectedItemsList(null);
        setCrlManagerAddress(null);
        setCrlManagerStatus(null);
        setGenerationTime(null);
        setReportLocation(null);
        setSelectedOperators(null);
        setShowAllCAs("FALSE");
        setCertId(null);
        setCurrentPageNo(0);

        // With a null method only the clearing above happens, and the check keeps the equals calls
        // below from throwing.
        if (this.getMethod() != null) {

            // Entering the CRL search page: blanks the serial number and the CRL number,
            // this-update and next-update ranges, and zeroes the page count, so the page opens
            // without old criteria.
            if (this.getMethod().equals(MOVE_TO_SEARCH_CRL_PAGE)) {
                setSerialNo("");
                setThisUpdateFrom("");
                setThisUpdateTo("");
                setNextUpdateFrom("");
                setNextUpdateTo("");
                setCrlNumberFrom("");
                setCrlNumberTo("");
                setTotalPages(0);
                setCurrentPageNo(0);
            }

            // Opening a CRL view: restarts paging from the first record by zeroing the record
            // pointers and page counters.
            if (this.getMethod().equals(MOVE_TO_VIEW_CRL)) {
                setFetchDirection("");
                setTotalPages(0);
                setStartRecordPointer(0);
                setEndRecordPointer(0);
                setCurrentPageNo(0);
            }

            // Returning to the list: clears the selected CRL and the CA detail fields, and
            // restores showAllCAs.
            if (this.getMethod().equals(LIST)) {
                setTotalPages(0);
                setCurrentPageNo(0);
                setM_rdCRL("");

                // Set through setViewCRL(true) when a CRL was viewed; the fetch size and pointers
                // are cleared only then, and lowering the flag stops the next LIST reset from
                // clearing them again.
                if (m_bView_CRL) {
                    setEndRecordPointer(0);
                    setStartRecordPointer(0);
                    setIntFetchRecSize(0);
                    setEndPointer(0);
                    setStartPointer(0);

                    m_bView_CRL = false;
                }
                setCaName(null);
                setCrlNumber(null);
                setCrlStatus(null);
                setUpdatePendingCrl(null);
                setPollingEnable(null);
                setNextFetch(null);
                setShowAllCAs("FALSE");
            }

            // Moving to the CRL list also clears the chosen import type, along with the paging and
            // fetch values.
            if (this.getMethod().equals(MOVE_TO_VIEW_CRLS_LIST)) {
                setTotalPages(0);
                setCurrentPageNo(0);
                setEndRecordPointer(0);
                setStartRecordPointer(0);
                setIntFetchRecSize(0);
                setEndPointer(0);
                setStartPointer(0);
                setImportCrlType(null);
            }
            // Clear the CRL search filter fields
            if (this.getMethod().equalsIgnoreCase("initSearchCrlDeatil")) {
                setCaName(null);
                setCrlNumber(null);
                setCrlStatus(null);
                setUpdatePendingCrl(null);
                setPollingEnable(null);
                setNextFetch(null);
            }
        }
    }
    
    public String getSearchCrlContentSerialNo() {
		return searchCrlContentSerialNo;
	}

	public void setSearchCrlContentSerialNo(String searchCrlContentSerialNo) {
		this.searchCrlContentSerialNo = searchCrlContentSerialNo;
	}

	public String getSearchRevokedAtFrom() {
		return searchRevokedAtFrom;
	}

	public void setSearchRevokedAtFrom(String searchRevokedAtFrom) {
		this.searchRevokedAtFrom = searchRevokedAtFrom;
	}

	public String getSearchRevokedAtTo() {
		return searchRevokedAtTo;
	}

	public void setSearchRevokedAtTo(String searchRevokedAtTo) {
		this.searchRevokedAtTo = searchRevokedAtTo;
	}

	public String getSearchInvalidityFrom() {
		return searchInvalidityFrom;
	}

	public void setSearchInvalidityFrom(String searchInvalidityFrom) {
		this.searchInvalidityFrom = searchInvalidityFrom;
	}

	public String getSearchInvalidityTo() {
		return searchInvalidityTo;
	}

	public void setSearchInvalidityTo(String searchInvalidityTo) {
		this.searchInvalidityTo = searchInvalidityTo;
	}

	public String getSearchRevocReason() {
		return searchRevocReason;
	}

	public void setSearchRevocReason(String searchRevocReason) {
		this.searchRevocReason = searchRevocReason;
	}

	public String getSearchCrlNumberTo() {
		return searchCrlNumberTo;
	}

	public void setSearchCrlNumberTo(String searchCrlNumberTo) {
		this.searchCrlNumberTo = searchCrlNumberTo;
	}

	public String getSearchCrlNumberFrom() {
		return searchCrlNumberFrom;
	}

	public void setSearchCrlNumberFrom(String searchCrlNumberFrom) {
		this.searchCrlNumberFrom = searchCrlNumberFrom;
	}

	public String getSearchNextUpdateFrom() {
		return searchNextUpdateFrom;
	}

	public void setSearchNextUpdateFrom(String searchNextUpdateFrom) {
		this.searchNextUpdateFrom = searchNextUpdateFrom;
	}

	public String getSearchNextUpdateTo() {
		return searchNextUpdateTo;
	}

	public void setSearchNextUpdateTo(String searchNextUpdateTo) {
		this.searchNextUpdateTo = searchNextUpdateTo;
	}

	public String getSearchThisUpdateFrom() {
		return searchThisUpdateFrom;
	}

	public void setSearchThisUpdateFrom(String searchThisUpdateFrom) {
		this.searchThisUpdateFrom = searchThisUpdateFrom;
	}

	public String getSearchThisUpdateTo() {
		return searchThisUpdateTo;
	}

	public void setSearchThisUpdateTo(String searchThisUpdateTo) {
		this.searchThisUpdateTo = searchThisUpdateTo;
	}

	/**
	 * A primitive flag, false until set; reset() does not change it.
	 */
	public boolean isAdvanceReportingEnabled() {
		return advanceReportingEnabled;
	}

	public void setAdvanceReportingEnabled(boolean advanceReportingEnabled) {
		this.advanceReportingEnabled = advanceReportingEnabled;
	}

	/**
	 * Overrides the base accessor so the value lives in this form's own method field, which
	 * reset() reads through getMethod(); set it before reset() for the method-specific clearing to
	 * apply.
	 */
	@Override
	public void setMethod(String method) {
        this.method = method;
    }

    /**
     * reset() sets this to "" for LIST, not null, so callers testing for a selection must check
     * for the empty string too.
     */
    public void setM_rdCRL(String m_rdCRL) {
        this.m_rdCRL = m_rdCRL;
    }

    public void setRdRequestID(String rdRequestID) {
        this.rdRequestID = rdRequestID;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setRevocationDate(Date revocationDate) {
        this.revocationDate = revocationDate;
    }

    /**
     * Primitive, so it reads 0 until set.
     */
    public void setRevocationReason(int revocationReason) {
        this.revocationReason = revocationReason;
    }

    public void setHoldInstructionCode(String holdInstructionCode) {
        this.holdInstructionCode = holdInstructionCode;
    }

    public void setInvalidityDate(Date invalidityDate) {
        this.invalidityDate = invalidityDate;
    }

    public void setInstantRevocation(String instantRevocation) {
        this.instantRevocation = instantRevocation;
    }

    public void setInstantRevocatonTime(Date instantRevocatonTime) {
        this.instantRevocatonTime = instantRevocatonTime;
    }

    public void setRevocationDateFrom(Date revocationDateFrom) {
        this.revocationDateFrom = revocationDateFrom;
    }

    public void setRevocationDateTo(Date revocationDateTo) {
        this.revocationDateTo = revocationDateTo;
    }

    public void setInvalidityDateFrom(Date invalidityDateFrom) {
        this.invalidityDateFrom = invalidityDateFrom;
    }

    public void setInvalidityDateTo(Date invalidityDateTo) {
        this.invalidityDateTo = invalidityDateTo;
    }

    public void setCrlNumberFrom(String crlNumberFrom) {
        this.crlNumberFrom = crlNumberFrom;
    }

    public void setCrlNumberTo(String crlNumberTo) {
        this.crlNumberTo = crlNumberTo;
    }

    public void setNextUpdateFrom(String nextUpdateFrom) {
        this.nextUpdateFrom = nextUpdateFrom;
    }

    public void setNextUpdateTo(String nextUpdateTo) {
        this.nextUpdateTo = nextUpdateTo;
    }

    public void setThisUpdateFrom(String thisUpdateFrom) {
        this.thisUpdateFrom = thisUpdateFrom;
    }

    public void setThisUpdateTo(String thisUpdateTo) {
        this.thisUpdateTo = thisUpdateTo;
    }

    /**
     * Stores the File reference as given; it is separate from importCRLBytes and does not fill it.
     */
    public void setImportCRL(File importCRL) {
        this.importCRL = importCRL;
    }

    public void setCrlContentSerialNo(String crlContentSerialNo) {
        this.crlContentSerialNo = crlContentSerialNo;
    }

    public void setRevokedAtFrom(String revokedAtFrom) {
        this.revokedAtFrom = revokedAtFrom;
    }

    public void setRevokedAtTo(String revokedAtTo) {
        this.revokedAtTo = revokedAtTo;
    }

    public void setInvalidityFrom(String invalidityFrom) {
        this.invalidityFrom = invalidityFrom;
    }

    public void setInvalidityTo(String invalidityTo) {
        this.invalidityTo = invalidityTo;
    }

    public void setRevocReason(String revocReason) {
        this.revocReason = revocReason;
    }

    public void setSearchViewCrlQuery(String searchViewCrlQuery) {
        this.searchViewCrlQuery = searchViewCrlQuery;
    }

    public void setSearchCrlContentMethod(String searchCrlContentMethod) {
        this.searchCrlContentMethod = searchCrlContentMethod;
    }

    public void setCrlManagerAddress(String crlManagerAddress) {
        this.crlManagerAddress = crlManagerAddress;
    }

    public void setCrlManagerStatus(String crlManagerStatus) {
        this.crlManagerStatus = crlManagerStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSearchCRL(String searchCRL) {
        this.searchCRL = searchCRL;
    }

    /**
     * Sets pollingEnabled, not pollingEnable; reset() never clears this one.
     */
    public void setPollingEnabled(String pollingEnabled) {
        this.pollingEnabled = pollingEnabled;
    }

    /**
     * reset() sets this to null only when the method is MOVE_TO_VIEW_CRLS_LIST.
     */
    public void setImportCrlType(String importCrlType) {
        this.importCrlType = importCrlType;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array are seen here.
     */
    public void setImportCRLBytes(byte[] importCRLBytes) {
        this.importCRLBytes = importCRLBytes;
    }

    public void setSearchIn(String searchIn) {
        this.searchIn = searchIn;
    }

    /**
     * Stores the array reference; reset() sets it to null on every call.
     */
    public void setSelectedItemsList(String[] selectedItemsList) {
        this.selectedItemsList = selectedItemsList;
    }

    public void setAutoRetriveCrl(String autoRetriveCrl) {
        this.autoRetriveCrl = autoRetriveCrl;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public void setCrlNumber(String crlNumber) {
        this.crlNumber = crlNumber;
    }

    public void setCrlStatus(String crlStatus) {
        this.crlStatus = crlStatus;
    }

    /**
     * Sets pollingEnable, which reset() clears for LIST and for the initSearchCrlDeatil method.
     */
    public void setPollingEnable(String pollingEnable) {
        this.pollingEnable = pollingEnable;

    }

    public void setNextFetch(String nextFetch) {
        this.nextFetch = nextFetch;
    }

    public void setUpdatePendingCrl(String updatePendingCrl) {
        this.updatePendingCrl = updatePendingCrl;
    }

    public String getShowAllCAs() {
        return showAllCAs;
    }

    /**
     * Stored as given; the default and the value reset() restores are both "FALSE".
     */
    public void setShowAllCAs(String showAllCAs) {
        this.showAllCAs = showAllCAs;
    }

    public String getUpdatePendingCrl() {
        return updatePendingCrl;
    }

    public String getNextFetch() {
        return nextFetch;
    }

    public String getPollingEnable() {
        return pollingEnable;
    }

    public String getCrlStatus() {
        return crlStatus;
    }

    public String getCrlNumber() {
        return crlNumber;
    }

    public String getCaName() {
        return caName;
    }

    /**
     * Returns this form's own method field; reset() depends on it and does nothing method-specific
     * when it is null.
     */
    @Override
    public String getMethod() {
        return method;
    }

    public String getM_rdCRL() {
        return m_rdCRL;
    }

    public String getRdRequestID() {
        return rdRequestID;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Date getRevocationDate() {
        return revocationDate;
    }

    public int getRevocationReason() {
        return revocationReason;
    }

    public String getHoldInstructionCode() {
        return holdInstructionCode;
    }

    public Date getInvalidityDate() {
        return invalidityDate;
    }

    public String getInstantRevocation() {
        return instantRevocation;
    }

    public Date getInstantRevocatonTime() {
        return instantRevocatonTime;
    }

    public Date getRevocationDateFrom() {
        return revocationDateFrom;
    }

    public Date getRevocationDateTo() {
        return revocationDateTo;
    }

    public Date getInvalidityDateFrom() {
        return invalidityDateFrom;
    }

    public Date getInvalidityDateTo() {
        return invalidityDateTo;
    }

    public String getCrlNumberFrom() {
        return crlNumberFrom;
    }

    public String getCrlNumberTo() {
        return crlNumberTo;
    }

    public String getNextUpdateFrom() {
        return nextUpdateFrom;
    }

    public String getNextUpdateTo() {
        return nextUpdateTo;
    }

    public String getThisUpdateFrom() {
        return thisUpdateFrom;
    }

    public String getThisUpdateTo() {
        return thisUpdateTo;
    }

    public File getImportCRL() {
        return importCRL;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getImportCRLBytes() {
        return importCRLBytes;
    }

    public String getCrlContentSerialNo() {
        return crlContentSerialNo;
    }

    public String getRevokedAtFrom() {
        return revokedAtFrom;
    }

    public String getRevokedAtTo() {
        return revokedAtTo;
    }

    public String getInvalidityFrom() {
        return invalidityFrom;
    }

    public String getInvalidityTo() {
        return invalidityTo;
    }

    public String getRevocReason() {
        return revocReason;
    }

    public String getSearchViewCrlQuery() {
        return searchViewCrlQuery;
    }

    public String getSearchCrlContentMethod() {
        return searchCrlContentMethod;
    }

    public String getCrlManagerAddress() {
        return crlManagerAddress;
    }

    public String getCrlManagerStatus() {
        return crlManagerStatus;
    }

    public long getId() {
        return id;
    }

    public String getSearchCRL() {
        return searchCRL;
    }

    public String getPollingEnabled() {
        return pollingEnabled;
    }

    public String getImportCrlType() {
        return importCrlType;
    }

    public String getSearchIn() {
        return searchIn;
    }

    /**
     * Returns the stored array reference, which is null after any reset().
     */
    public String[] getSelectedItemsList() {
        return selectedItemsList;
    }

    public String getAutoRetriveCrl() {
        return autoRetriveCrl;
    }

    public String getCertId() {
        return certId;
    }

    /**
     * Cleared to null on every reset().
     */
    public void setCertId(String certId) {
        this.certId = certId;
    }

	public String getReportLocation() {
		return reportLocation;
	}

	public void setReportLocation(String reportLocation) {
		this.reportLocation = reportLocation;
	}

	public String getGenerationTime() {
		return generationTime;
	}

	/**
	 * Kept as a String; reset() sets it to null on every call, as it does the report location.
	 */
	public void setGenerationTime(String generationTime) {
		this.generationTime = generationTime;
	}

	public String[] getAvailableOperators() {
		return availableOperators;
	}

	/**
	 * Unlike selectedOperators, this list is not cleared by reset(), so it survives between
	 * requests.
	 */
	public void setAvailableOperators(String[] availableOperators) {
		this.availableOperators = availableOperators;
	}

	public String[] getSelectedOperators() {
		return selectedOperators;
	}

	public void setSelectedOperators(String[] selectedOperators) {
		this.selectedOperators = selectedOperators;
	}
	
    public String getMode() {
        return mode;
    }

    /**
     * Not touched by reset(); the value set here persists until replaced.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean getViewCRL() {
        return this.m_bView_CRL;
    }

    /**
     * Passing true makes the next reset() with method LIST clear the record pointers, fetch size
     * and pointers, and then set this flag back to false.
     */
    public void setViewCRL(boolean m_bView_CRL) {
        this.m_bView_CRL = m_bView_CRL;
    }
    /**
     * Reads the same public field m_bViewed_CRL, which reset() leaves unchanged.
     */
    public boolean getViewedCRL() {
        return this.m_bViewed_CRL;
    }

    public void setViewedCRL(boolean viewedCRL) {
        this.m_bViewed_CRL = viewedCRL;
    }
}
