/*
 * Narrows a set of certificates and their aliases to those matching a table of filter criteria,
 * then serves the entries that remain as certificates, sorted aliases, display labels or
 * other-name records. The constructor only stores the chain, the aliases and the criteria.
 * getFilteredCertificates builds the CertificateInfo list and removes entries in place, one
 * criteria key at a time, so each key narrows what the earlier keys left. The result is kept in
 * the certificates field. Each other public method runs the filter first if that field is still
 * null, then reuses the stored list.
 */
package com.dalvovia.adss.gosign.desktop.vo;

import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class CertificateFiltering {

	private CertificateFilter filterCriteria = null;
	private X509Certificate[] certChain = null;
	private String[] aliases = null;
	/**
	 * Result of the last getFilteredCertificates run. It is null until that method first runs,
	 * which is how the accessors below know they must trigger filtering.
	 */
	private List<CertificateInfo> certificates = null;
	/**
	 * Keys looked up in the criteria table, each selecting one branch in getFilteredCertificates.
	 * Most keys map to a list of strings, but SHOW_EXPIRED_CERTIFICATES and SAN_RFC822_NAME map to
	 * a single TRUE or FALSE string.
	 */
	public static final String SHOW_EXPIRED_CERTIFICATES = "SHOW_EXPIRED_CERTIFICATES";
	public static final String SUBJECT_DN = "SUBJECT_DN";
	public static final String ISSUER_DN = "ISSUER_DN";
	public static final String KEY_USAGE = "KEY_USAGE";
	public static final String POLICY_OID = "POLICY_OID";
	public static final String ALGORITHM_OID = "ALGORITHM_OID";
	public static final String QC_STATEMENT_CONTAINS = "QC_STATEMENT";
	public static final String EXTENDED_KEY_USAGE = "EXTENDED_KEY_USAGE";
	public static final String SAN_OTHER_NAME_CONTAINS = "SAN_OTHER_NAME";
	public static final String SAN_OTHER_NAME_VALUE_CONTAINS = "SAN_OTHER_NAME_VALUE";
	public static final String SAN_RFC822_NAME_CONTAINS = "SAN_RFC822_NAME";
	public static final String SAN_RFC822_NAME_VALUE_CONTAINS = "SAN_RFC822_NAME_VALUE";
	
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	/**
	 * Compared case-insensitively against the flag values stored under SHOW_EXPIRED_CERTIFICATES
	 * and SAN_RFC822_NAME.
	 */
	public static final String FALSE = "FALSE";
	public static final String TRUE = "TRUE";

	/**
	 * Does no work beyond storing its arguments; filterCriteria is read later without a null
	 * check, so it must be non-null before any filtering runs.
	 */
	public CertificateFiltering(X509Certificate[] certChain, String[] aliases, CertificateFilter filterCriteria) {
		
		this.filterCriteria = filterCriteria;
		this.certChain = certChain;
		this.aliases = aliases;
	}

	public X509Certificate[] getFilteredCertificates() throws Exception {
		
		// Rebuilt on every call, so calling this method again restarts from the full set of
		// entries instead of narrowing the previous result further.
		certificates = ASC_CertUtil.getCertificateList(certChain, aliases);
		
		Hashtable ht_filterCriterias = filterCriteria.getFilterCriteria();
		// A null or empty criteria table leaves every entry in place.
		if (ht_filterCriterias != null && ht_filterCriterias.size() > 0) {
			// Keys are applied in the table's enumeration order, and keys that match no branch are
			// skipped. Each branch only removes entries by a test on that entry, so the order of
			// keys does not change the final set.
			Enumeration enumer = ht_filterCriterias.keys();
			while (enumer.hasMoreElements()) {
				
				String str_filterKey = (String) enumer.nextElement();
				ArrayList list_filterValue = null;
				CertificateInfo obj_userCertInfo;
				
				boolean b_certFound = false;
				boolean b_keyUsageFound;
				String str_filterValue;
				
				// A value without '=' is a plain substring test on the DN text, so 'Finance' keeps
				// 'CN=Jo, OU=Finance'. A value containing '=' is passed to
				// verifySubjectAndIssuerDN instead. An entry stays if any one value matches.
				if (str_filterKey.equals(SUBJECT_DN)) {
					int i = 0;
					while (i < certificates.size()) {
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						
						for (int j = 0; j < list_filterValue.size(); j++) {
							str_filterValue = (String) list_filterValue.get(j);
							if (!str_filterValue.contains("=")) {
								String str_subjectDN = obj_userCertInfo.getCertificate().getSubjectDN().toString();
								b_certFound = str_subjectDN.contains(str_filterValue);
							}
							else {
								b_certFound = ASC_CertUtil.verifySubjectAndIssuerDN(str_filterValue, obj_userCertInfo.getCertificate().getSubjectDN().toString());
							}
							if (b_certFound) {
								break;
							}
						}
						if (!b_certFound) {
							// Removal shifts the next entry into slot i, so i is stepped back
							// before the shared i++ to examine that slot again. For example,
							// removing index 2 of 5 leaves i at 2 for the next round. Every branch
							// below uses the same pattern.
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(ISSUER_DN)) {
					int i = 0;
					while (i < certificates.size()) {
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						
						for (int j = 0; j < list_filterValue.size(); j++) {
							str_filterValue = (String) list_filterValue.get(j);
							if (!str_filterValue.contains("=")) {
								String str_issuerDN = obj_userCertInfo.getCertificate().getIssuerDN().toString();
								b_certFound = str_issuerDN.contains(str_filterValue);
							}
							else {
								b_certFound = ASC_CertUtil.verifySubjectAndIssuerDN(str_filterValue, obj_userCertInfo.getCertificate().getIssuerDN().toString());
							}
							if (b_certFound) {
								break;
							}
						}
						if (!b_certFound) {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(POLICY_OID)) {
					
					int i = 0;
					while (i < certificates.size()) {
						
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						
						// Entries with no certificate policy are always removed. Otherwise the
						// policy must equal one of the filter values, ignoring case.
						if (obj_userCertInfo.getCertificatePolicy() != null) {
							for (int j = 0; j < list_filterValue.size(); j++) {
								
								str_filterValue = (String) list_filterValue.get(j);
								if (str_filterValue.equalsIgnoreCase(obj_userCertInfo.getCertificatePolicy())) {
									b_certFound = true;
								}
								if (b_certFound) {
									break;
								}
							}
						}
						if (!b_certFound) {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(KEY_USAGE)) {
					
					int i = 0;
					while (i < certificates.size()) {
						
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						
						// getKeyUsage returns null when the certificate has no key usage
						// extension, and such entries are removed. Otherwise any one value
						// accepted by verifyKeyUsage keeps the entry.
						boolean[] b_keyUsages = obj_userCertInfo.getCertificate().getKeyUsage();
						if ((b_keyUsages != null)) {
							b_keyUsageFound = false;
							for (int j = 0; j < list_filterValue.size(); j++) {
								
								str_filterValue = (String) list_filterValue.get(j);
								b_keyUsageFound = ASC_CertUtil.verifyKeyUsage(str_filterValue, b_keyUsages);
								if (b_keyUsageFound) {
									break;
								}
							}
							if (!b_keyUsageFound) {
								certificates.remove(i);
								i--;
							}
						}
						else {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(ALGORITHM_OID)) {
					
					int i = 0;
					while (i < certificates.size()) {
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						
						// The signature algorithm OID must equal a filter value exactly, with case
						// counted.
						String str_algoOID = obj_userCertInfo.getCertificate().getSigAlgOID();
						for (int j = 0; j < list_filterValue.size(); j++) {
							str_filterValue = (String) list_filterValue.get(j);
							if (str_algoOID.equals(str_filterValue)) {
								b_certFound = true;
							}
							if (b_certFound) {
								break;
							}
						}
						if (!b_certFound) {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(SHOW_EXPIRED_CERTIFICATES)) {
					
					int i = 0;
					while (i < certificates.size()) {
						// The value is read as a single String, not a list. Only FALSE removes
						// expired entries; any other value keeps them all.
						str_filterValue = (String) ht_filterCriterias.get(str_filterKey);
						if (str_filterValue.equalsIgnoreCase(FALSE)) {
							obj_userCertInfo = certificates.get(i);
							if (ASC_CertUtil.isCertificateExpired(obj_userCertInfo.getCertificate())) {
								certificates.remove(i);
								i--;
							}
						}
						i++;
					}
				}
				else if (str_filterKey.equals(QC_STATEMENT_CONTAINS)) {
					
					int i = 0;
					while (i < certificates.size()) {
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						
						obj_userCertInfo = certificates.get(i);
						// Kept only if the QC statement ids contain one of the filter values; a
						// null collection removes the entry.
						Collection list_qcstmts = obj_userCertInfo.getQcStatementIds();
						for (int j = 0; j < list_filterValue.size(); j++) {
							str_filterValue = (String) list_filterValue.get(j);
							if (list_qcstmts != null) {
								if (list_qcstmts.contains(str_filterValue)) {
									b_certFound = true;
								}
							}
							if (b_certFound) {
								break;
							}
						}
						if (!b_certFound) {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(EXTENDED_KEY_USAGE)) {
					
					int i = 0;
					while (i < certificates.size()) {
						b_certFound = false;
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						
						obj_userCertInfo = certificates.get(i);
						// Null or empty extended key usages remove the entry. Otherwise an exact
						// contains match on any one value keeps it.
						List list_extendedKeyUsages = obj_userCertInfo.getExtendedKeyUsages();
						if (list_extendedKeyUsages != null && list_extendedKeyUsages.size() > 0) {
							
							for (int j = 0; j < list_filterValue.size(); j++) {
								str_filterValue = (String) list_filterValue.get(j);
								if (list_extendedKeyUsages.contains(str_filterValue)) {
									b_certFound = true;
								}
								if (b_certFound) {
									break;
								}
							}
						}
						if (!b_certFound) {
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(SAN_OTHER_NAME_CONTAINS)) {
					
					int i = 0;
					while (i < certificates.size()) {
						
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						obj_userCertInfo = certificates.get(i);
						// A null result from getOtherNameContains in OTHER_NAME mode removes the
						// entry. The next branch differs only in passing the OTHER_NAME_VALUE
						// mode.
						ASC_OtherNameVO obj_otherNameVO =  obj_userCertInfo.getOtherNameContains(list_filterValue, "OTHER_NAME");
						 
						if (obj_otherNameVO == null) {
							m_objLogManager.logDebug("No certificate found with RUT value containing matching filter criteria");
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(SAN_OTHER_NAME_VALUE_CONTAINS)) {
					
					int i = 0;
					while (i < certificates.size()) {
						
						list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
						
						obj_userCertInfo = certificates.get(i);
						ASC_OtherNameVO obj_otherNameVO =  obj_userCertInfo.getOtherNameContains(list_filterValue , "OTHER_NAME_VALUE");
						if (obj_otherNameVO == null) {
							m_objLogManager.logDebug("No certificate found with RUT value containing matching filter criteria");
							certificates.remove(i);
							i--;
						}
						i++;
					}
				}
				else if (str_filterKey.equals(SAN_RFC822_NAME_CONTAINS)) {
					
					int i = 0;
					while (i < certificates.size()) {
						
						str_filterValue = (String) ht_filterCriterias.get(str_filterKey);
						// Acts as a switch. With TRUE, entries are removed when
						// getRFC822NameContains, called with no value list, returns null. Any
						// other value filters nothing.
						if (str_filterValue.equalsIgnoreCase(TRUE)) {
							
							obj_userCertInfo = certificates.get(i);
							ASC_OtherNameVO obj_otherNameVO =  obj_userCertInfo.getRFC822NameContains(null, "RFC822_NAME");
							
							if (obj_otherNameVO == null) {
								certificates.remove(i);
								i--;
							}
						}
						i++;
					}
				}
				else if (str_filterKey.equals(SAN_RFC822_NAME_VALUE_CONTAINS)) {
					
					// The value list applies only when the SAN_RFC822_NAME flag in the same table
					// is TRUE; otherwise this key is ignored.
					String str_rfc822NameEnable = (String) ht_filterCriterias.get(SAN_RFC822_NAME_CONTAINS);
					
					if (TRUE.equalsIgnoreCase(str_rfc822NameEnable)) {
						
						int i = 0;
						while (i < certificates.size()) {
							
							list_filterValue = (ArrayList) ht_filterCriterias.get(str_filterKey);
							obj_userCertInfo = certificates.get(i);
							ASC_OtherNameVO obj_otherNameVO =  obj_userCertInfo.getRFC822NameContains(list_filterValue, "RFC822_NAME_VALUE");
							if (obj_otherNameVO == null) {
								certificates.remove(i);
								i--;
							}
							i++;
						}
					}
				}
			}
		}

		// Converts the surviving entries back to an array of certificates.
		return ASC_CertUtil.getCertificates(certificates);
	}

	/**
	 * Each element is the label built from the filter's display template and missing-value text,
	 * then '~&~', then the real alias. Sorting the joined strings orders them by label first, and
	 * the alias can be read back after the separator.
	 */
	public String[] getDisplayAliases() throws Exception {
		
		int i = 0;
		if (certificates == null) {
			getFilteredCertificates();
		}
		String[] arr_certAliases = new String[certificates.size()];
		
		for (Object object : certificates) {
			CertificateInfo obj_certificateInfo = (CertificateInfo) object;
			// display text and real alias joined by the "~&~" separator
			arr_certAliases[i] = ASC_CertUtil.getCertificateAlias(obj_certificateInfo, filterCriteria.getDisplayTemplate(), filterCriteria.getDisplayMissingValue()) + "~&~"
					+ obj_certificateInfo.getAlias();
			i++;
		}

		Arrays.sort(arr_certAliases);
		return arr_certAliases;
	}
	
	/**
	 * Returns the label of the first surviving entry whose alias equals a_strAlias ignoring case,
	 * or null if no such entry passed the filter.
	 */
	public String getDisplayAliase(String a_strAlias) throws Exception {
		
		int i = 0;
		String str_certAliases = null;
		if (certificates == null) {
			getFilteredCertificates();
		}

		
		for (Object object : certificates) {
			CertificateInfo obj_certificateInfo = (CertificateInfo) object;
			if(obj_certificateInfo.getAlias().equalsIgnoreCase(a_strAlias)) {
				str_certAliases = ASC_CertUtil.getCertificateAlias(obj_certificateInfo, filterCriteria.getDisplayTemplate(), filterCriteria.getDisplayMissingValue());
				break;
			}
			i++;
		}

		return str_certAliases;
	}

	/**
	 * Plain aliases of the surviving entries, sorted in natural string order.
	 */
	public String[] getFilteredCertAliases() throws Exception {
		
		int i = 0;
		if (certificates == null) {			
			getFilteredCertificates();
		}
		String[] arr_certAliases = new String[certificates.size()];
		for (Object object : certificates) {
			CertificateInfo obj_certificateInfo = (CertificateInfo) object;
			arr_certAliases[i] = obj_certificateInfo.getAlias();
			i++;
		}

		Arrays.sort(arr_certAliases);
		return arr_certAliases;
	}
	
	/**
	 * Collects only the non-null other-name records, in filtered-list order, so the result can be
	 * shorter than the filtered set.
	 */
	public List getFilteredCertOtherNames() throws Exception {
		List<ASC_OtherNameVO> list_certificateOtherNameVOs = new ArrayList<ASC_OtherNameVO>();
		if (certificates == null) {			
			getFilteredCertificates();
		}
		int i = 0;
		while (i < certificates.size()) {
			CertificateInfo obj_userCertInfo = certificates.get(i);
			if (obj_userCertInfo.getOtherNameVO() != null) {
				list_certificateOtherNameVOs.add(obj_userCertInfo.getOtherNameVO());
			}
			i ++;
		}
		
		return list_certificateOtherNameVOs;
	}
	
	/**
	 * Searches only the filtered entries, ignoring case. A certificate removed by the criteria
	 * yields null even though it was in the chain given to the constructor.
	 */
	public X509Certificate getCertificateByAlias(String a_strAlias) throws Exception {
		
		X509Certificate cert = null;
		if (certificates == null) {
			getFilteredCertificates();
		}
		
		for (Object object : certificates) {
			CertificateInfo obj_certInfo = (CertificateInfo) object;
			if (obj_certInfo.getAlias().equalsIgnoreCase(a_strAlias)) {
				cert = obj_certInfo.getCertificate();
				break;
			}
		}
		
		return cert;
	}
}
