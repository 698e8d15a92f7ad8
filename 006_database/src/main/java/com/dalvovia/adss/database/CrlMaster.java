/*
 * Records the settings and latest state of one certification authority's CRL handling. These cover
 * the source address, cache table name and count, CRL number and validity dates, polling and fetch
 * timing, publishing options, several flags stored as strings, an hmac string and two
 * TrustedAuthority links. Identity rests on certificationAuthorityId only, and equals, hashCode
 * and toString ignore every other field. All state sits in plain fields set through constructors
 * or setters, with no checks or derived values, so keeping related fields consistent is left to
 * callers.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * POJO Class for CrlMaster
 */
public class CrlMaster implements Serializable {

    /**
     * The only identity field. Changing it after the object has been put in a hash-based
     * collection leaves the entry filed under the old hash.
     */
    private String certificationAuthorityId;
    /**
     * A plain string that is neither checked nor derived here. The no-argument constructor leaves
     * it null.
     */
    private String cachedCrlDetailTable;
    private String crlAddress;
    /**
     * Primitive, so it reads 0 after the no-argument constructor rather than null and cannot
     * express an unset value.
     */
    private int cachedCrlsCount;
    private String crlNo;
    /**
     * Date fields keep the caller's reference, because constructors and setters assign it
     * directly. Later changes to that Date object therefore show through this instance.
     */
    private Date crlThisUpdate;
    private Date crlNextUpdate;
    /**
     * Boxed, unlike the polling periods, so it stays null unless set. Unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer timeout;
    private String crlStatus;
    private String crlType;
    /**
     * Option flags such as this one are kept as free strings, and no value set or parsing is
     * enforced here.
     */
    private String pollingAtCrlNextUpdate;
    private String pollingEnabled;
    /**
     * Both polling periods are primitive ints that default to 0, and no unit or range is enforced
     * in this class.
     */
    private int pollingPeriod;
    private int pollingPeriodAfterFailure;
    private String checkCrlFreshness;
    /**
     * Boxed like timeout, so null means it was never set.
     */
    private Integer freshCrlPublishingPeriod;
    private Date lastFetch;
    private String downloadAll;
    private Date nextFetch;
    private String instantRevocation;
    private String useUpdatePendingCrl;
    private String pollingStatus;
    /**
     * The four publishing fields are set only by the full constructor or their own setters. The
     * short constructor leaves all of them null.
     */
    private String enableCrlPublishing;
    private String crlPublishingAddress;
    private String crlPublishingFileName;
    private String keepCrlPublishingHistory;
    private String usePemCrl;
	private String checkCrlIssuerRevocation;
	private String cacheCrl;
	private String useDeltaCrl;
    /**
     * Carried as an opaque string that takes no part in equals, hashCode or toString.
     */
    private String hmac;
    
    /**
     * Two separate TrustedAuthority references. The short constructor sets only the second one,
     * and neither is checked against certificationAuthorityId.
     */
    private TrustedAuthority trustedAuthorityByCertificationAuthorityId;
    private TrustedAuthority trustedAuthorityByIndirectCrlIssuer;

    /**
     * Takes 33 positional arguments in field-declaration order, many of them adjacent Strings, so
     * swapping two compiles silently. cachedOCSPResponseTable, nextUpdate, thisUpdate and
     * keepOldCRLs are not parameters and stay null.
     */
    public CrlMaster(String certificationAuthorityId, String cachedCrlDetailTable, String crlAddress, int cachedCrlsCount, String crlNo, Date crlThisUpdate, Date crlNextUpdate, Integer timeout, String crlStatus, String crlType, String pollingAtCrlNextUpdate, String pollingEnabled, int pollingPeriod, int pollingPeriodAfterFailure, String checkCrlFreshness, Integer freshCrlPublishingPeriod, Date lastFetch, String downloadAll, Date nextFetch, String instantRevocation, String useUpdatePendingCrl, String pollingStatus, String enableCrlPublishing, String crlPublishingAddress, String crlPublishingFileName, String keepCrlPublishingHistory,String usePemCrl,String checkCrlIssuerRevocation, String cacheCrl,String useDeltaCrl, String hmac, TrustedAuthority trustedAuthorityByCertificationAuthorityId, TrustedAuthority trustedAuthorityByIndirectCrlIssuer) {
       this.certificationAuthorityId = certificationAuthorityId;
       this.cachedCrlDetailTable = cachedCrlDetailTable;
       this.crlAddress = crlAddress;
       this.cachedCrlsCount = cachedCrlsCount;
       this.crlNo = crlNo;
       this.crlThisUpdate = crlThisUpdate;
       this.crlNextUpdate = crlNextUpdate;
       this.timeout = timeout;
       this.crlStatus = crlStatus;
       this.crlType = crlType;
       this.pollingAtCrlNextUpdate = pollingAtCrlNextUpdate;
       this.pollingEnabled = pollingEnabled;
       this.pollingPeriod = pollingPeriod;
       this.pollingPeriodAfterFailure = pollingPeriodAfterFailure;
       this.checkCrlFreshness = checkCrlFreshness;
       this.freshCrlPublishingPeriod = freshCrlPublishingPeriod;
       this.lastFetch = lastFetch;
       this.downloadAll = downloadAll;
       this.nextFetch = nextFetch;
       this.instantRevocation = instantRevocation;
       this.useUpdatePendingCrl = useUpdatePendingCrl;
       this.pollingStatus = pollingStatus;
       this.enableCrlPublishing = enableCrlPublishing;
       this.crlPublishingAddress = crlPublishingAddress;
       this.crlPublishingFileName = crlPublishingFileName;
       this.keepCrlPublishingHistory=keepCrlPublishingHistory;
       this.usePemCrl=usePemCrl;
       this.checkCrlIssuerRevocation=checkCrlIssuerRevocation;
       this.cacheCrl=cacheCrl;
       this.useDeltaCrl = useDeltaCrl;
       this.hmac = hmac;
       this.trustedAuthorityByCertificationAuthorityId = trustedAuthorityByCertificationAuthorityId;
       this.trustedAuthorityByIndirectCrlIssuer = trustedAuthorityByIndirectCrlIssuer;
    }
    
    /**
     * Leaves every object field null and the three int fields at 0, so callers fill the record
     * through setters.
     */
    public CrlMaster() {
	}

	/**
	 * Sets 15 fields. Among those left unset are crlNo, both CRL dates, timeout, pollingEnabled,
	 * pollingStatus, every publishing option, usePemCrl, cacheCrl, hmac and
	 * trustedAuthorityByCertificationAuthorityId. The argument order differs from the full
	 * constructor: useDeltaCrl comes before useUpdatePendingCrl here. Adjacent String arguments
	 * can therefore be swapped without a compile error.
	 */
	public CrlMaster(String certificationAuthorityId, String cachedCrlDetailTable, String crlAddress, int cachedCrlsCount, String crlStatus, String crlType, String pollingAtCrlNextUpdate, int pollingPeriod, int pollingPeriodAfterFailure, String checkCrlFreshness, String downloadAll, String instantRevocation, String useDeltaCrl, String useUpdatePendingCrl, TrustedAuthority trustedAuthorityByIndirectCrlIssuer) {
		this.certificationAuthorityId = certificationAuthorityId;
		this.cachedCrlDetailTable = cachedCrlDetailTable;
		this.crlAddress = crlAddress;
		this.cachedCrlsCount = cachedCrlsCount;
		this.crlStatus = crlStatus;
		this.crlType = crlType;
		this.pollingAtCrlNextUpdate = pollingAtCrlNextUpdate;
		this.pollingPeriod = pollingPeriod;
		this.pollingPeriodAfterFailure = pollingPeriodAfterFailure;
		this.checkCrlFreshness = checkCrlFreshness;
		this.downloadAll = downloadAll;
		this.instantRevocation = instantRevocation;
		this.useDeltaCrl = useDeltaCrl;
		this.useUpdatePendingCrl = useUpdatePendingCrl;
		this.trustedAuthorityByIndirectCrlIssuer = trustedAuthorityByIndirectCrlIssuer;
	}

	public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }
    
    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
    }
    public String getCachedCrlDetailTable() {
        return this.cachedCrlDetailTable;
    }
    
    public void setCachedCrlDetailTable(String cachedCrlDetailTable) {
        this.cachedCrlDetailTable = cachedCrlDetailTable;
    }
    public String getCrlAddress() {
        return this.crlAddress;
    }
    
    public void setCrlAddress(String crlAddress) {
        this.crlAddress = crlAddress;
    }
    /**
     * Returns the primitive field, so an unset count cannot be told apart from a real count of
     * zero.
     */
    public int getCachedCrlsCount() {
        return this.cachedCrlsCount;
    }
    
    public void setCachedCrlsCount(int cachedCrlsCount) {
        this.cachedCrlsCount = cachedCrlsCount;
    }
    public String getCrlNo() {
        return this.crlNo;
    }
    
    public void setCrlNo(String crlNo) {
        this.crlNo = crlNo;
    }
    public Date getCrlThisUpdate() {
        return this.crlThisUpdate;
    }
    
    public void setCrlThisUpdate(Date crlThisUpdate) {
        this.crlThisUpdate = crlThisUpdate;
    }
    public Date getCrlNextUpdate() {
        return this.crlNextUpdate;
    }
    
    public void setCrlNextUpdate(Date crlNextUpdate) {
        this.crlNextUpdate = crlNextUpdate;
    }
    /**
     * May return null, so callers assigning the result to an int need a null check first.
     */
    public Integer getTimeout() {
        return this.timeout;
    }
    
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }
    public String getCrlStatus() {
        return this.crlStatus;
    }
    
    public void setCrlStatus(String crlStatus) {
        this.crlStatus = crlStatus;
    }
    public String getCrlType() {
        return this.crlType;
    }
    
    public void setCrlType(String crlType) {
        this.crlType = crlType;
    }
    public String getPollingAtCrlNextUpdate() {
        return this.pollingAtCrlNextUpdate;
    }
    
    public void setPollingAtCrlNextUpdate(String pollingAtCrlNextUpdate) {
        this.pollingAtCrlNextUpdate = pollingAtCrlNextUpdate;
    }
    public String getPollingEnabled() {
        return this.pollingEnabled;
    }
    
    public void setPollingEnabled(String pollingEnabled) {
        this.pollingEnabled = pollingEnabled;
    }
    public int getPollingPeriod() {
        return this.pollingPeriod;
    }
    
    public void setPollingPeriod(int pollingPeriod) {
        this.pollingPeriod = pollingPeriod;
    }
    public int getPollingPeriodAfterFailure() {
        return this.pollingPeriodAfterFailure;
    }
    
    public void setPollingPeriodAfterFailure(int pollingPeriodAfterFailure) {
        this.pollingPeriodAfterFailure = pollingPeriodAfterFailure;
    }
    public String getCheckCrlFreshness() {
        return this.checkCrlFreshness;
    }
    
    public void setCheckCrlFreshness(String checkCrlFreshness) {
        this.checkCrlFreshness = checkCrlFreshness;
    }
    public Integer getFreshCrlPublishingPeriod() {
        return this.freshCrlPublishingPeriod;
    }
    
    public void setFreshCrlPublishingPeriod(Integer freshCrlPublishingPeriod) {
        this.freshCrlPublishingPeriod = freshCrlPublishingPeriod;
    }
    public Date getLastFetch() {
        return this.lastFetch;
    }
    
    public void setLastFetch(Date lastFetch) {
        this.lastFetch = lastFetch;
    }
    public String getDownloadAll() {
        return this.downloadAll;
    }
    
    public void setDownloadAll(String downloadAll) {
        this.downloadAll = downloadAll;
    }
    /**
     * nextFetch and lastFetch are independent fields. Nothing here derives one from the other or
     * from pollingPeriod.
     */
    public Date getNextFetch() {
        return this.nextFetch;
    }
    
    public void setNextFetch(Date nextFetch) {
        this.nextFetch = nextFetch;
    }
    public String getInstantRevocation() {
        return this.instantRevocation;
    }
    
    public void setInstantRevocation(String instantRevocation) {
        this.instantRevocation = instantRevocation;
    }
    public String getUseUpdatePendingCrl() {
        return this.useUpdatePendingCrl;
    }
    
    public void setUseUpdatePendingCrl(String useUpdatePendingCrl) {
        this.useUpdatePendingCrl = useUpdatePendingCrl;
    }
    public String getPollingStatus() {
        return this.pollingStatus;
    }
    
    public void setPollingStatus(String pollingStatus) {
        this.pollingStatus = pollingStatus;
    }
	public String getEnableCrlPublishing() {
		return enableCrlPublishing;
	}
	public void setEnableCrlPublishing(String enableCrlPublishing) {
		this.enableCrlPublishing = enableCrlPublishing;
	}
	public String getCrlPublishingAddress() {
		return crlPublishingAddress;
	}
	public void setCrlPublishingAddress(String crlPublishingAddress) {
		this.crlPublishingAddress = crlPublishingAddress;
	}
	public String getCrlPublishingFileName() {
		return crlPublishingFileName;
	}
	public void setCrlPublishingFileName(String crlPublishingFileName) {
		this.crlPublishingFileName = crlPublishingFileName;
	}
	public String getKeepCrlPublishingHistory() {
		return keepCrlPublishingHistory;
	}

	public void setKeepCrlPublishingHistory(String keepCrlPublishingHistory) {
		this.keepCrlPublishingHistory = keepCrlPublishingHistory;
	}

	public String getUsePemCrl() {
		return usePemCrl;
	}

	public void setUsePemCrl(String usePemCrl) {
		this.usePemCrl = usePemCrl;
	}
	
	public String getCheckCrlIssuerRevocation() {
		return checkCrlIssuerRevocation;
	}

	public void setCheckCrlIssuerRevocation(String checkCrlIssuerRevocation) {
		this.checkCrlIssuerRevocation = checkCrlIssuerRevocation;
	}
	
	public String getCacheCrl() {
		return cacheCrl;
	}

	public void setCacheCrl(String cacheCrl) {
		this.cacheCrl = cacheCrl;
	}
	
	public String getHmac() {
		return this.hmac;
	}
	
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

    public TrustedAuthority getTrustedAuthorityByCertificationAuthorityId() {
        return this.trustedAuthorityByCertificationAuthorityId;
    }
    
    /**
     * Setting either TrustedAuthority does not update certificationAuthorityId, so the link and
     * the key field can disagree.
     */
    public void setTrustedAuthorityByCertificationAuthorityId(TrustedAuthority trustedAuthorityByCertificationAuthorityId) {
        this.trustedAuthorityByCertificationAuthorityId = trustedAuthorityByCertificationAuthorityId;
    }
    public TrustedAuthority getTrustedAuthorityByIndirectCrlIssuer() {
        return this.trustedAuthorityByIndirectCrlIssuer;
    }
    
    public String getUseDeltaCrl() {
		return useDeltaCrl;
	}
	public void setTrustedAuthorityByIndirectCrlIssuer(TrustedAuthority trustedAuthorityByIndirectCrlIssuer) {
        this.trustedAuthorityByIndirectCrlIssuer = trustedAuthorityByIndirectCrlIssuer;
    }

    
    public void setUseDeltaCrl(String useDeltaCrl) {
		this.useDeltaCrl = useDeltaCrl;
	}
	   

    @Override
    public String toString() {
        // Only the authority id is printed. Dates, addresses, flags and the hmac stay out of the
        // output.
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .toString();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof yields false for null, so equals(null) returns false. A subclass instance
        // with the same id also counts as equal.
        if ( !(other instanceof CrlMaster) ) return false;
        CrlMaster castOther = (CrlMaster) other;
        // EqualsBuilder treats two null ids as equal. Two records built with the no-argument
        // constructor therefore compare equal until an id is set.
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .isEquals();
    }

    @Override
    public int hashCode() {
        // The result is 17*37 plus the id's hashCode, or 629 for a null id. It uses the same
        // single field as equals, which keeps the equals/hashCode contract.
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .toHashCode();
    }

    // properties added for the newer callers (console and services)
    private String cachedOCSPResponseTable;
    /**
     * nextUpdate and thisUpdate are separate from crlNextUpdate and crlThisUpdate. No constructor
     * sets them and no setter copies between the pairs, so a caller reading one pair sees nothing
     * written to the other.
     */
    private Date nextUpdate;
    private Date thisUpdate;
    /**
     * Another string flag, kept apart from keepCrlPublishingHistory; neither field reads or
     * updates the other.
     */
    private String keepOldCRLs;

    public String getCachedOCSPResponseTable() {
        return this.cachedOCSPResponseTable;
    }

    public void setCachedOCSPResponseTable(String cachedOCSPResponseTable) {
        this.cachedOCSPResponseTable = cachedOCSPResponseTable;
    }

    public Date getNextUpdate() {
        return this.nextUpdate;
    }

    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public Date getThisUpdate() {
        return this.thisUpdate;
    }

    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public String getKeepOldCRLs() {
        return this.keepOldCRLs;
    }

    public void setKeepOldCRLs(String keepOldCRLs) {
        this.keepOldCRLs = keepOldCRLs;
    }
}
