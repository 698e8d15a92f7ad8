/*
 * Provides the console's database access for the OCSP monitor: service settings, test cases with
 * their test certificates, test scenarios with their trust-anchor and test-case links, and
 * transaction logs. Form objects from the console carry user input in, and each insert, update or
 * delete builds or loads Hibernate entities and writes them between beginTrans and commitTrans of
 * the inherited session. Search methods return Criteria objects without running them, so the
 * caller adds paging or sorting and lists the results. Certificate-expiry checks decode the
 * Base64-stored certificates and test their validity now or at a future date. Creating or deleting
 * a test case or scenario also raises or lowers the licensing evaluation count for that submodule.
 */
package com.dalvovia.adss.console.ocspmonitor.dao;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocspmonitor.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.ocspmonitor.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.console.ocspmonitor.testcase.ASC_ManageTestCasesForm;
import com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioForm;
import com.dalvovia.adss.database.OcspMonScenTrustAnchor;
import com.dalvovia.adss.database.OcspMonScenTrustAnchorPK;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorScenarioTestCase;
import com.dalvovia.adss.database.OcspMonitorScenarioTestCasePK;
import com.dalvovia.adss.database.OcspMonitorServiceSetting;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.OcspMonitorTransactionLog;
import com.dalvovia.adss.database.OcspMonitorTransactionLogsT;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TestCaseCertificate;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSParsingException;
import iaik.utils.ASN1InputStream;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Binds every inherited session operation to the OCSP monitor console module key, which is passed
 * to the parent constructor and again to closeSession.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {
	/** Logger instance */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public ASC_ConsoleDAO() throws Exception {
        super ("ADSS.Module.OCSPMONITOR_SERVICE_CONSOLE");
    }
    /**
     * Closes the session for the same module key that the constructor opened, and logs any failure
     * instead of throwing it, so callers can close it safely in cleanup code.
     */
    @Override
    public void closeSession() {
        try {
            super.closeSession ( "ADSS.Module.OCSPMONITOR_SERVICE_CONSOLE" );
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns every service setting row, or null if Hibernate fails; callers such as
     * getDailySummaryReportTime iterate the result directly.
     */
    public List loadOcspMonitorSettings()
    {
        try {
            return super.getAllRecords ( OcspMonitorServiceSetting.class );
        } catch (HibernateException ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Looks up one setting by its primary key, with no exception handling here, so any Hibernate
     * error reaches the caller.
     */
    public OcspMonitorServiceSetting loadOcspMonitorServiceSetting ( String a_strId )
    {
		return (OcspMonitorServiceSetting) super.getRecordForId (OcspMonitorServiceSetting.class, a_strId );
    }
	

    /**
     * Loads every test case regardless of status, and returns null rather than an empty list when
     * the query fails.
     */
    public List loadAllTestCases()
    {
        try {
            return super.getRecordsForQuery ( "from OcspMonitorTestCase " );
        } catch (HibernateException hibernateException) {
            m_objLogger.logException(hibernateException.getMessage(), hibernateException);
            return null;
        }
    }
    /**
     * Builds one page of test cases from an HQL query, appending the sort column and direction
     * supplied by the caller. An empty query falls back to all test cases aliased as "tc", so
     * sortCol should use that alias, for example "tc.name". The query must not already contain an
     * order by clause.
     */
    public List listTestCases (int startPointer, int fetchSize, String query, String sortCol, String sortOrder)
    {
        try {
            // The query must be non-null, because equals is called on it directly.
            if (query.equals("")) {
				query = "from OcspMonitorTestCase as tc";
			}
            query += " order by";
            query += " " + sortCol + "";
            query += " " + sortOrder + "";

            return super.getPagingRecordsForQuery ( query, startPointer, fetchSize );
        } catch (HibernateException ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }
	

    /**
     * Returns null both when no test case has the ID and when the lookup throws; updateTestCase
     * and deleteTestCase rely on a non-null result.
     */
    public OcspMonitorTestCase loadTestCase ( String a_id )
    {
        try {
            return ( OcspMonitorTestCase ) super.get ( OcspMonitorTestCase.class, a_id );
        } catch(Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }


	/**
	 * Used for the EXISTING certificate type: it resolves a certificate the user picked from the
	 * stored list, and returns null on failure.
	 */
	public TestCaseCertificate loadTestCaseCertificate ( String a_id )
    {
		try {
            return ( TestCaseCertificate ) super.get ( TestCaseCertificate.class, a_id );
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }
	
   /**
    * Lists every stored test certificate, for example so that the user can choose one when the
    * certificate type is EXISTING.
    */
   public List loadTestCaseCertificates()
    {
		try {
			return super.getRecordsForQuery ( "from TestCaseCertificate " );
		} catch (HibernateException hibernateException) {
            m_objLogger.logException(hibernateException.getMessage(), hibernateException);
            return null;
        }
    }
	
	
    /**
     * Returns the first test case whose name matches exactly, or null if none matches or the query
     * fails. A duplicate name still yields only the first row.
     */
    public OcspMonitorTestCase loadTestCaseByName ( String a_strName )
    {
        OcspMonitorTestCase obj_testCase = null;
        HashMap obj_param = new HashMap();
        obj_param.put ( "strName", a_strName );

        try {
            List lst_testCases = super.getRecordsForQuery ( "from OcspMonitorTestCase as tc where tc.name = :strName ",obj_param );
            if ( lst_testCases != null && lst_testCases.size() > 0 )
            {
                obj_testCase = ( OcspMonitorTestCase ) lst_testCases.get ( 0 );
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            obj_testCase = null;
        }
        return obj_testCase;
    }
	
	/**
	 * Builds the Criteria for the test case search page. When an alert type is set, it first
	 * collects the matching test case IDs in memory by decoding certificates, and then narrows the
	 * criteria to those IDs. The free-text filters are added after that. Returns null if anything
	 * throws, for example when a stored certificate cannot be decoded.
	 */
	public Criteria getTestCaseSearchCriteria (ASC_ManageTestCasesForm a_manageTestCasesForm)
    {
        Criteria obj_criteria = null;
		List<String> ls_recordIds=new ArrayList<String>();
        try {
			if(!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getAlertType())){
				// Listing this criteria runs the query straight away, before any restriction is
				// added, so the list holds every test case; the helper methods filter it for
				// ACTIVE status themselves.
				obj_criteria = getSession().createCriteria(OcspMonitorTestCase.class, "tc");
				List<OcspMonitorTestCase> lst_ocspMonitorTestCases = obj_criteria.list();
				// The ACTIVE restriction is added after the list call, so it affects only the
				// Criteria returned to the caller.
				obj_criteria.add(Restrictions.eq("tc.status","ACTIVE"));
				// "true" selects active test cases with a certificate that is not valid now,
				// "false" selects those valid now but invalid at the threshold date, and
				// "expiredCert" delegates to the shared expired-certificate helper.
				if("true".equalsIgnoreCase(a_manageTestCasesForm.getAlertType())){
					
					ls_recordIds.addAll(getTotalOcspMonitorTestCases(lst_ocspMonitorTestCases));
				} else if("false".equalsIgnoreCase(a_manageTestCasesForm.getAlertType())) {
					ls_recordIds.addAll(getTotalTestCasesToExpire(lst_ocspMonitorTestCases));
				} else if("expiredCert".equalsIgnoreCase(a_manageTestCasesForm.getAlertType())) {
					ASC_CommonUtil.getExpiredCertificates(lst_ocspMonitorTestCases, "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES").forEach(obj_testCase -> ls_recordIds.add(obj_testCase.getId()));
				}
			}
			if (obj_criteria == null) {
				obj_criteria = getSession().createCriteria(OcspMonitorTestCase.class, "tc");
			}
			// When an alert type is set but no test case qualifies, the SQL restriction 1=0 makes
			// the search return no rows instead of ignoring the alert filter.
			if (!ASC_Util.isNullorEmpty(ls_recordIds)) {
				obj_criteria.add(Restrictions.in("tc.id", ls_recordIds));
			} else if (!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getAlertType())) {
				obj_criteria.add(Restrictions.sqlRestriction("1=0"));
			}
			// The ID and name filters use a case-insensitive substring match, so entering "ocsp"
			// finds "trustmonitor:OCSP:001". The status and expected-result filters below need an
			// exact match.
			if (!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getSearchTestCaseId())) {
                obj_criteria.add(Restrictions.ilike("tc.id", a_manageTestCasesForm.getSearchTestCaseId().trim(), MatchMode.ANYWHERE));
            }

            if (!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getSearchTestCaseName())) {
                obj_criteria.add(Restrictions.ilike("tc.name", a_manageTestCasesForm.getSearchTestCaseName().trim(), MatchMode.ANYWHERE));
            }

            if (!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getSearchStatus())) {
                obj_criteria.add(Restrictions.eq("tc.status", a_manageTestCasesForm.getSearchStatus().trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_manageTestCasesForm.getSearchExpectedResult())) {
                obj_criteria.add(Restrictions.eq("tc.expectedResult", a_manageTestCasesForm.getSearchExpectedResult().trim()));
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
        return obj_criteria;
    }
	
	/**
	 * Returns the IDs of ACTIVE test cases whose request-signing, target or issuer certificate
	 * fails checkValidity at the current time, whether it has expired or is not yet valid.
	 */
	private List getTotalOcspMonitorTestCases(List a_listTestCases) throws Exception {
		OcspMonitorTestCase obj_ocspMonitorTestCase;
		List lst_expiredCerts=new ArrayList();
		Iterator it_testCases = a_listTestCases.iterator();
		while (it_testCases.hasNext()) {
			obj_ocspMonitorTestCase=(OcspMonitorTestCase)it_testCases.next();
			if (obj_ocspMonitorTestCase.getStatus().equals("ACTIVE")) {
				// The request-signing certificate is optional: a null or empty value skips it. The
				// target and issuer certificates are always decoded, so a missing
				// TestCaseCertificate or bad Base64 throws out of this method rather than counting
				// as expired.
				X509Certificate obj_x509Certificate1 = (obj_ocspMonitorTestCase.getRequestSigningCert() == null || obj_ocspMonitorTestCase.getRequestSigningCert().isEmpty()) ? null : new X509Certificate(ASC_Util.decode(obj_ocspMonitorTestCase.getRequestSigningCert()));
				X509Certificate obj_x509Certificate2 = new X509Certificate(ASC_Util.decode(obj_ocspMonitorTestCase.getTestCaseCertificate().getCertificate()));
				X509Certificate obj_x509Certificate3 = new X509Certificate(ASC_Util.decode(obj_ocspMonitorTestCase.getTestCaseCertificate().getCertificateIssuer()));
				// Only validity failures are caught here, and the first failing certificate adds
				// the ID once.
				try {
					if (obj_x509Certificate1 != null) {
						obj_x509Certificate1.checkValidity();
					}
					obj_x509Certificate2.checkValidity();
					obj_x509Certificate3.checkValidity();
				} catch (Exception exp) {
					lst_expiredCerts.add(obj_ocspMonitorTestCase.getId());
				}
			}
        }
		return lst_expiredCerts;
	}
	
	/**
	 * Returns the IDs of ACTIVE test cases whose certificates are all valid today but at least one
	 * of which will no longer be valid once ALERT_CERTIFICATE_VALIDITY_THRESHOLD days have passed.
	 * With a threshold of 30, a certificate that expires in 20 days passes the check today, fails
	 * the check at today plus 30 days, and its test case is listed.
	 */
	public List getTotalTestCasesToExpire(List a_listTestCases) throws Exception {
		// The threshold comes from the console advanced settings. A missing or non-numeric value
		// makes Integer.valueOf throw, and the exception propagates to the caller.
		Properties obj_consoleProps = ASC_AdvancedSettings.get("console");

		Calendar currentDate = Calendar.getInstance();
		/**** Setting current date to today ****/
		currentDate.setTime((new Date()));
		/**** Setting current date to date after threshold days ****/
		currentDate.add(Calendar.DATE, Integer.valueOf(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
		List list_expiredCertTC = new ArrayList();
		OcspMonitorTestCase obj_ocspMonitorTC = null;
		X509Certificate obj_x509Certificate1 = null, obj_x509Certificate2 = null, obj_x509Certificate3 = null;

		Iterator it_testCases = a_listTestCases.iterator();
		while (it_testCases.hasNext()) {
			obj_ocspMonitorTC = (OcspMonitorTestCase) it_testCases.next();
			// Reset on each pass so that a request-signing certificate from the previous test case
			// is not checked again.
			obj_x509Certificate3 = null;
			if (obj_ocspMonitorTC.getStatus().equals("ACTIVE")) {
				try {
					obj_x509Certificate1 = new X509Certificate(ASC_Util.decode(obj_ocspMonitorTC.getTestCaseCertificate().getCertificate()));
					obj_x509Certificate2 = new X509Certificate(ASC_Util.decode(obj_ocspMonitorTC.getTestCaseCertificate().getCertificateIssuer()));
					if((obj_ocspMonitorTC.getRequestSigningCert() != null) && (!obj_ocspMonitorTC.getRequestSigningCert().isEmpty())) {
						obj_x509Certificate3 = new X509Certificate(ASC_Util.decode(obj_ocspMonitorTC.getRequestSigningCert()));
						// Checked against the current time first, because a certificate that is
						// already invalid belongs to the expired alert, not to the soon-to-expire
						// one.
						obj_x509Certificate3.checkValidity();
					}
					obj_x509Certificate1.checkValidity();
					obj_x509Certificate2.checkValidity();
					// The inner try separates certificates that fail only at the future date,
					// which are recorded, from certificates that fail now or cannot be decoded,
					// which the outer catch skips.
					try {
						obj_x509Certificate1.checkValidity(currentDate.getTime());
						obj_x509Certificate2.checkValidity(currentDate.getTime());
						if (obj_x509Certificate3 != null) {
							obj_x509Certificate3.checkValidity(currentDate.getTime());
						}
					} catch (Exception exp) {
						list_expiredCertTC.add(obj_ocspMonitorTC.getId());
					}
				} catch (Exception exp1) {
					continue;
				}
			}
		}
		return list_expiredCertTC;
	}
	
    /**
     * Creates a test case from the form and links it to a test certificate and to the selected
     * scenarios. All entities are built first, and then the certificate, test case and links are
     * written in one transaction. After the commit, the licensing evaluation count for test cases
     * goes up by one.
     */
    public void insertTestCase(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        SystemUser obj_systemUser = super.getSystemUser ( a_user );
        ASC_ManageTestCasesForm obj_testCaseForm = (ASC_ManageTestCasesForm) form;
        OcspMonitorTestCase obj_testCase = new OcspMonitorTestCase();
        obj_testCase.setId(obj_testCaseForm.getTestCaseId());
        obj_testCase.setName(obj_testCaseForm.getTestCaseName());
        obj_testCase.setDescription(obj_testCaseForm.getDescription());
        obj_testCase.setExpectedResult(obj_testCaseForm.getExpectedResult());
        obj_testCase.setHashAlgo(obj_testCaseForm.getHashAlgo());
        obj_testCase.setStatus(obj_testCaseForm.getStatus());
		
		boolean flag_newTestCert = false;
		TestCaseCertificate obj_testCaseCertificate = null;
		X509Certificate obj_targetCertificate = null;
		X509Certificate obj_issuerCertificate = null;
		 
        obj_testCase.setCertificateType(obj_testCaseForm.getCertificateType());
		// INDIVIDUAL expects separate target and issuer certificate bytes. A parse failure is
		// logged and rethrown, which aborts the insert before any transaction starts.
		if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {
			if ((obj_testCaseForm.getTargetCertBytes() != null) && (obj_testCaseForm.getIssuerCertBytes() != null)) {
				try {
					obj_targetCertificate = new X509Certificate(obj_testCaseForm.getTargetCertBytes());
					obj_issuerCertificate = new X509Certificate (obj_testCaseForm.getIssuerCertBytes());
					
					obj_testCaseCertificate = new TestCaseCertificate();
					// The new row's ID is taken from getTestCaseCertMaxID before the duplicate
					// check; if an identical certificate already exists, this ID is simply not
					// used.
					obj_testCaseCertificate.setId(getTestCaseCertMaxID());
					obj_testCaseCertificate.setSerialNo(obj_targetCertificate.getSerialNumber().toString());
					obj_testCaseCertificate.setSubjectName(obj_targetCertificate.getSubjectDN().toString());
					obj_testCaseCertificate.setIssuerDn(obj_targetCertificate.getIssuerDN().toString());
					obj_testCaseCertificate.setCertificate(ASC_Util.encode(obj_targetCertificate.getEncoded()));
					obj_testCaseCertificate.setCertificateIssuer(ASC_Util.encode(obj_issuerCertificate.getEncoded()));
					flag_newTestCert = true;
				} catch (Exception ex) {
					m_objLogger.logException(ex.getMessage(), ex);
					throw ex;
				}
			}
		} else if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("EXISTING")) {
			// EXISTING reuses a stored certificate row by its ID, so flag_newTestCert stays false
			// and nothing new is inserted for it.
			obj_testCaseCertificate = this.loadTestCaseCertificate(obj_testCaseForm.getTestCaseCertId());
		} else if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("CHAIN") && obj_testCaseForm.getPkcs7ChainBytes() != null) {
			PKCS7CertList obj_pkcs7 = null;
			try {
				// CHAIN parses a PKCS#7 certificate list and orders it so that index 0 is the
				// target and index 1 its issuer. The full chain is also kept in Base64.
				obj_pkcs7 = new PKCS7CertList(new ByteArrayInputStream(obj_testCaseForm.getPkcs7ChainBytes()));
				X509Certificate[] arrangedCertList = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
				obj_targetCertificate = arrangedCertList[0];
				obj_issuerCertificate = arrangedCertList[1];
				obj_testCaseCertificate = new TestCaseCertificate();
				obj_testCaseCertificate.setId(getTestCaseCertMaxID());
				obj_testCaseCertificate.setSerialNo(obj_targetCertificate.getSerialNumber().toString());
				obj_testCaseCertificate.setSubjectName(obj_targetCertificate.getSubjectDN().toString());
				obj_testCaseCertificate.setIssuerDn(obj_targetCertificate.getIssuerDN().toString());
				obj_testCaseCertificate.setCertificate(ASC_Util.encode(obj_targetCertificate.getEncoded()));
				obj_testCaseCertificate.setCertificateIssuer(ASC_Util.encode(obj_issuerCertificate.getEncoded()));
				obj_testCaseCertificate.setCertificateChain(ASC_Util.encode(obj_pkcs7.toByteArray()));
				flag_newTestCert = true;
			} catch (IOException iOException) {
				m_objLogger.logException(iOException.getMessage(), iOException);
			} catch (PKCSParsingException pKCSParsingException) {
				m_objLogger.logException(pKCSParsingException.getMessage(), pKCSParsingException);
			} catch (Exception exc) {
				m_objLogger.logException(exc.getMessage(), exc);
			}
		}
		
		
		// Boolean form flags are stored as the strings "TRUE" or "FALSE", and the other flags
		// below follow the same convention.
		if (obj_testCaseForm.isNonce()) {
            obj_testCase.setNonce("TRUE");
        } else {
            obj_testCase.setNonce("FALSE");
        }
        if (obj_testCaseForm.isServiceLocator()) {
            obj_testCase.setServiceLocator("TRUE");
        } else {
            obj_testCase.setServiceLocator("FALSE");
        }
	// The form holds the ID of a service certificate for signing OCSP requests. An empty value
	// leaves the new test case without one.
	if (obj_testCaseForm.getOcspRequestSigningCert() != null && !obj_testCaseForm.getOcspRequestSigningCert().isEmpty()) {
			ServiceCertificate obj_seviceCetificate = (ServiceCertificate) super.getRecordForId (ServiceCertificate.class, obj_testCaseForm.getOcspRequestSigningCert());
			obj_testCase.setServiceCertificateOcspRequestSignCert(obj_seviceCetificate);
		}
        if (obj_testCaseForm.isVerifyOcspRespSign()) {
            obj_testCase.setVerifyOcspResponseSig("TRUE");
        } else {
            obj_testCase.setVerifyOcspResponseSig("FALSE");
        }
        if (obj_testCaseForm.isVerifyOcspRespCA()) {
            obj_testCase.setVerifyOcspResponder("TRUE");
        } else {
            obj_testCase.setVerifyOcspResponder("FALSE");
        }
        obj_testCase.setCreatedAt(a_date);
        obj_testCase.setSystemUserByCreatedBy(obj_systemUser);

        OcspMonitorScenarioTestCase obj_secnarioTestCase[] = null;

		// Scenario links are skipped entirely if the first selected value is the literal "NULL",
		// which is the form's marker for no selection.
		if(obj_testCaseForm.getSelectedScenarios() != null && obj_testCaseForm.getSelectedScenarios().length > 0 && !obj_testCaseForm.getSelectedScenarios()[0].equalsIgnoreCase("NULL")) {
            String []str_tsaArray = obj_testCaseForm.getSelectedScenarios();
			// Both arrays are sized to the raw selection, so an entry that is blank or "NULL"
			// leaves a null slot at that index.
			OcspMonitorScenarioTestCasePK obj_tsaPK[] = new OcspMonitorScenarioTestCasePK[str_tsaArray.length];
			obj_secnarioTestCase= new OcspMonitorScenarioTestCase[str_tsaArray.length];
            for (int i = 0; i < str_tsaArray.length; i++) {
                String str_tsa = str_tsaArray[i];
                String tsa_id = null;
                if (str_tsa != null && !str_tsa.trim().isEmpty() && !str_tsa.trim().equalsIgnoreCase("NULL")) {
                    tsa_id = str_tsa;
                    // The composite key puts the scenario ID first and this test case's ID second,
                    // which matches the order insertTestScenario uses.
                    obj_tsaPK[i]=new OcspMonitorScenarioTestCasePK(tsa_id, obj_testCaseForm.getTestCaseId());
                    obj_secnarioTestCase[i] =new OcspMonitorScenarioTestCase();
					obj_secnarioTestCase[i].setComp_id(obj_tsaPK[i]);
                }
            }
        }
        super.beginTrans ();
		// A new certificate is first matched against stored ones by serial number, subject DN and
		// issuer DN. An identical certificate is reused, so that several test cases can share one
		// row.
		if (obj_testCaseCertificate != null) {
			if (flag_newTestCert) {
				obj_testCaseCertificate.setCreatedAt(a_date);
				obj_testCaseCertificate.setSystemUserByCreatedBy(obj_systemUser);
				TestCaseCertificate obj_tcCert = isTestCaseCertExist(obj_testCaseCertificate);
				if (obj_tcCert == null) {
					this.insertTestCaseCertificate(obj_testCaseCertificate);
				} else {
					obj_testCaseCertificate = obj_tcCert;
				}
			}
			obj_testCase.setTestCaseCertificate(obj_testCaseCertificate);
		}
        // The test case is inserted before its scenario links, so that the links refer to a test
        // case that already exists in the same transaction.
        super.insertRecord ( obj_testCase );
		if (obj_secnarioTestCase != null && obj_secnarioTestCase.length > 0) {
            super.insertRecords ( obj_secnarioTestCase );
        }

        super.commitTrans ();
        // Runs only after a successful commit, so a failed insert leaves the evaluation count
        // unchanged.
        ASC_LicensingManager.incrementSubModuleEvaluationCount ("OCSPMONITOR_SERVICE", "TEST_CASES" );
    }

	/**
	 * Inserts a certificate row and logs Hibernate failures instead of throwing them, so the
	 * caller continues to link the test case to the certificate even if this insert failed.
	 */
	public void insertTestCaseCertificate(TestCaseCertificate a_objCert) {
    	try {
			super.insertRecord(a_objCert);
		} catch (HibernateException hibernateException) {
			m_objLogger.logException(hibernateException.getMessage(), hibernateException);
			a_objCert = null;
		}
    }

	/**
	 * Finds a stored certificate with the same serial number, subject DN and issuer DN as the one
	 * given, and returns the first match or null. Query errors are logged and also give null,
	 * which makes the caller insert a new row.
	 */
	public TestCaseCertificate isTestCaseCertExist(TestCaseCertificate a_cert) {
		TestCaseCertificate obj_cert = null;
		try {
			String str_qry = "from TestCaseCertificate tcc where tcc.serialNo=:serialNo and tcc.subjectName=:subjectName and tcc.issuerDn=:issuerDn";
			Properties obj_propQueryParams = new Properties();
			obj_propQueryParams.setProperty("serialNo", a_cert.getSerialNo());
			obj_propQueryParams.setProperty("subjectName", a_cert.getSubjectName());
			obj_propQueryParams.setProperty("issuerDn", a_cert.getIssuerDn());
			List list_records = super.getRecordsForQuery(str_qry, obj_propQueryParams);
			if (list_records != null && list_records.size() > 0) {
				obj_cert = (TestCaseCertificate) list_records.get(0);
			}
		} catch (HibernateException hibernateException) {
			m_objLogger.logException(hibernateException.getMessage(), hibernateException);
		}
		return obj_cert;
	}

    /**
     * Rewrites an existing test case from the form, using the same certificate handling as
     * insertTestCase. It replaces the test case's whole set of scenario links with the current
     * selection. The test case ID must exist, because a null from loadTestCase makes the first
     * setter throw.
     */
    public void updateTestCase(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        SystemUser obj_systemUser = super.getSystemUser ( a_user );
        ASC_ManageTestCasesForm obj_testCaseForm = (ASC_ManageTestCasesForm) form;
        OcspMonitorTestCase obj_testCase = loadTestCase ( obj_testCaseForm.getTestCaseId() );
        obj_testCase.setName(obj_testCaseForm.getTestCaseName());
        obj_testCase.setDescription(obj_testCaseForm.getDescription());
        obj_testCase.setExpectedResult(obj_testCaseForm.getExpectedResult());
        obj_testCase.setHashAlgo(obj_testCaseForm.getHashAlgo());
        obj_testCase.setStatus(obj_testCaseForm.getStatus());
		
		boolean flag_newTestCert = false;
		TestCaseCertificate obj_testCaseCertificate = null;
		X509Certificate obj_targetCertificate = null;
		X509Certificate obj_issuerCertificate = null;
		 
        obj_testCase.setCertificateType(obj_testCaseForm.getCertificateType());
		if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {
			if ((obj_testCaseForm.getTargetCertBytes() != null) && (obj_testCaseForm.getIssuerCertBytes() != null)) {
				try {
					obj_targetCertificate = new X509Certificate(obj_testCaseForm.getTargetCertBytes());
					obj_issuerCertificate = new X509Certificate (obj_testCaseForm.getIssuerCertBytes());
					
					obj_testCaseCertificate = new TestCaseCertificate();
					obj_testCaseCertificate.setId(getTestCaseCertMaxID());
					obj_testCaseCertificate.setSerialNo(obj_targetCertificate.getSerialNumber().toString());
					obj_testCaseCertificate.setSubjectName(obj_targetCertificate.getSubjectDN().toString());
					obj_testCaseCertificate.setIssuerDn(obj_targetCertificate.getIssuerDN().toString());
					obj_testCaseCertificate.setCertificate(ASC_Util.encode(obj_targetCertificate.getEncoded()));
					obj_testCaseCertificate.setCertificateIssuer(ASC_Util.encode(obj_issuerCertificate.getEncoded()));
					flag_newTestCert = true;
				} catch (Exception ex) {
					m_objLogger.logException(ex.getMessage(), ex);
					throw ex;
				}
			}
		} else if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("EXISTING")) {
			obj_testCaseCertificate = this.loadTestCaseCertificate(obj_testCaseForm.getTestCaseCertId());
		} else if (obj_testCaseForm.getCertificateType() != null && obj_testCaseForm.getCertificateType().equalsIgnoreCase("CHAIN") && obj_testCaseForm.getPkcs7ChainBytes() != null) {
			PKCS7CertList obj_pkcs7 = null;
			try {
				// Here the PKCS#7 bytes are wrapped in an ASN1InputStream before parsing. The rest
				// of the chain handling is the same as in insertTestCase.
				obj_pkcs7 = new PKCS7CertList(new ASN1InputStream(new ByteArrayInputStream(obj_testCaseForm.getPkcs7ChainBytes())));
				X509Certificate[] arrangedCertList = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
				obj_targetCertificate = arrangedCertList[0];
				obj_issuerCertificate = arrangedCertList[1];
				obj_testCaseCertificate = new TestCaseCertificate();
				obj_testCaseCertificate.setId(getTestCaseCertMaxID());
				obj_testCaseCertificate.setSerialNo(obj_targetCertificate.getSerialNumber().toString());
				obj_testCaseCertificate.setSubjectName(obj_targetCertificate.getSubjectDN().toString());
				obj_testCaseCertificate.setIssuerDn(obj_targetCertificate.getIssuerDN().toString());
				obj_testCaseCertificate.setCertificate(ASC_Util.encode(obj_targetCertificate.getEncoded()));
				obj_testCaseCertificate.setCertificateIssuer(ASC_Util.encode(obj_issuerCertificate.getEncoded()));
				obj_testCaseCertificate.setCertificateChain(ASC_Util.encode(obj_pkcs7.toByteArray()));
				flag_newTestCert = true;
			} catch (IOException iOException) {
				m_objLogger.logException(iOException.getMessage(), iOException);
			} catch (PKCSParsingException pKCSParsingException) {
				m_objLogger.logException(pKCSParsingException.getMessage(), pKCSParsingException);
			} catch (Exception exc) {
				m_objLogger.logException(exc.getMessage(), exc);
			}
		}
		
        if (obj_testCaseForm.isNonce()) {
            obj_testCase.setNonce("TRUE");
        } else {
            obj_testCase.setNonce("FALSE");
        }
        if (obj_testCaseForm.isServiceLocator()) {
            obj_testCase.setServiceLocator("TRUE");
        } else {
            obj_testCase.setServiceLocator("FALSE");
        }
	if (obj_testCaseForm.getOcspRequestSigningCert() != null && !obj_testCaseForm.getOcspRequestSigningCert().isEmpty()) {
			ServiceCertificate obj_seviceCetificate = (ServiceCertificate) super.getRecordForId (ServiceCertificate.class, obj_testCaseForm.getOcspRequestSigningCert());
			obj_testCase.setServiceCertificateOcspRequestSignCert(obj_seviceCetificate);
		} else {
			obj_testCase.setServiceCertificateOcspRequestSignCert(null);
		}
        if (obj_testCaseForm.isVerifyOcspRespSign()) {
            obj_testCase.setVerifyOcspResponseSig("TRUE");
        } else {
            obj_testCase.setVerifyOcspResponseSig("FALSE");
        }
        if (obj_testCaseForm.isVerifyOcspRespCA()) {
            obj_testCase.setVerifyOcspResponder("TRUE");
        } else {
            obj_testCase.setVerifyOcspResponder("FALSE");
        }
        obj_testCase.setLastUpdatedAt(a_date);
        obj_testCase.setSystemUserByLastUpdatedBy(obj_systemUser);
        OcspMonitorScenarioTestCase obj_secnarioTestCase[] = null;
		if(obj_testCaseForm.getSelectedScenarios() != null && obj_testCaseForm.getSelectedScenarios().length > 0 && !obj_testCaseForm.getSelectedScenarios()[0].equalsIgnoreCase("NULL")) {
            String []str_tsaArray = obj_testCaseForm.getSelectedScenarios();
			OcspMonitorScenarioTestCasePK obj_tsaPK[] = new OcspMonitorScenarioTestCasePK[str_tsaArray.length];
			obj_secnarioTestCase= new OcspMonitorScenarioTestCase[str_tsaArray.length];
            for (int i = 0; i < str_tsaArray.length; i++) {
                String str_tsa = str_tsaArray[i];
                String tsa_id = null;
                if (str_tsa != null && !str_tsa.trim().isEmpty() && !str_tsa.trim().equalsIgnoreCase("NULL")) {
                    tsa_id = str_tsa;
                    obj_tsaPK[i]=new OcspMonitorScenarioTestCasePK(tsa_id, obj_testCaseForm.getTestCaseId());
                    obj_secnarioTestCase[i] =new OcspMonitorScenarioTestCase();
					obj_secnarioTestCase[i].setComp_id(obj_tsaPK[i]);
                }
            }
        }
		// Every existing scenario link for this test case is deleted, so that only the links in
		// the form remain. These deletes run before beginTrans is called below.
		HashMap obj_param = new HashMap();
        obj_param.put ( "testCaseId", obj_testCaseForm.getTestCaseId() );
		String strScenarioQry = "from OcspMonitorScenarioTestCase as vtp where vtp.comp_id.testCaseId = :testCaseId ";
		List listScenarios = super.getRecordsForQuery (strScenarioQry, obj_param);

		if (listScenarios != null) {
            for (int i = 0; i < listScenarios.size(); i++) {
                super.deleteRecord ((OcspMonitorScenarioTestCase) listScenarios.get(i));
            }
        }
        super.beginTrans ();
		if (obj_testCaseCertificate != null) {
			if (flag_newTestCert) {
				obj_testCaseCertificate.setCreatedAt(a_date);
				obj_testCaseCertificate.setSystemUserByCreatedBy(obj_systemUser);
				TestCaseCertificate obj_tcCert = isTestCaseCertExist(obj_testCaseCertificate);
				if (obj_tcCert == null) {
					this.insertTestCaseCertificate(obj_testCaseCertificate);
				} else {
					obj_testCaseCertificate = obj_tcCert;
				}
			}
			obj_testCase.setTestCaseCertificate(obj_testCaseCertificate);
		}
		// New links are inserted before the test case is updated, all within the same transaction
		// as the certificate insert.
		if (obj_secnarioTestCase != null && obj_secnarioTestCase.length > 0) {
            super.insertRecords ( obj_secnarioTestCase );
        }
        super.updateRecord ( obj_testCase );
        super.commitTrans ();
    }

    /**
     * Deletes a test case together with every scenario link that refers to it, inside one
     * transaction, and then lowers the licensing evaluation count. The test certificate row is
     * left in place, because other test cases may share it.
     */
    public void deleteTestCase(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageTestCasesForm obj_testCaseForm = (ASC_ManageTestCasesForm) form;
        super.beginTrans ();
        OcspMonitorTestCase obj_testCase = loadTestCase ( obj_testCaseForm.getTestCaseId() );
		
        HashMap obj_param = new HashMap();
        obj_param.put ( "testCaseId", obj_testCaseForm.getTestCaseId() );
		// The link rows are removed before the test case itself, so that no link remains keyed to
		// the deleted test case ID.
		String strScenarioQry = "from OcspMonitorScenarioTestCase as vtp where vtp.comp_id.testCaseId = :testCaseId";
		List listScenarios = super.getRecordsForQuery (strScenarioQry, obj_param);

		if (listScenarios != null) {
            for (int i = 0; i < listScenarios.size(); i++) {
                super.deleteRecord ((OcspMonitorScenarioTestCase) listScenarios.get(i));
            }
        }
        
		super.deleteRecord(obj_testCase);
        
		super.commitTrans ();
		ASC_LicensingManager.decrementSubModuleEvaluationCount ("OCSPMONITOR_SERVICE", "TEST_CASES" );

	}
	

	
	/**
	 * Loads every scenario regardless of status. isDailySummaryTimeGreater uses it to collect the
	 * stop times of active scenarios.
	 */
	public List loadTestScenarios()
    {
        try {
            return super.getRecordsForQuery ( "from OcspMonitorScenario " );
        } catch (HibernateException hibernateException) {
            m_objLogger.logException(hibernateException.getMessage(), hibernateException);
            return null;
        }
    }
	

	/**
	 * Returns the first scenario whose name matches exactly, or null if none matches or the query
	 * fails.
	 */
	public OcspMonitorScenario loadTestScenarioByName ( String a_strName )
    {
        OcspMonitorScenario obj_scenario = null;
        HashMap obj_param = new HashMap();
        obj_param.put ( "strName", a_strName );
        try {
            List lst_testCases = super.getRecordsForQuery ( "from OcspMonitorScenario as tc where tc.name = :strName ",obj_param );
            if ( lst_testCases != null && lst_testCases.size() > 0 )
            {
                obj_scenario = ( OcspMonitorScenario ) lst_testCases.get ( 0 );
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            obj_scenario = null;
        }
        return obj_scenario;
    }
	
	/**
	 * Creates a scenario in the STOPPED state from the form, links it to the selected trust
	 * anchors and test cases, and stores the chosen report recipients as a comma-separated string.
	 * After the commit, a credential password, if given, is stored through HouseKeeper rather than
	 * on the scenario row. Timeout, freshness threshold, clock tolerance and frequency must be
	 * numeric, because Integer.parseInt throws on empty or non-numeric input.
	 */
	public void insertTestScenario(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        SystemUser obj_systemUser = super.getSystemUser ( a_user );
        ASC_ManageTestScenarioForm obj_scenarioForm = (ASC_ManageTestScenarioForm) form;
        OcspMonitorScenario obj_scenario = new OcspMonitorScenario();
        obj_scenario.setId(obj_scenarioForm.getTestScenarioId());
        obj_scenario.setName(obj_scenarioForm.getTestScenarioName());
        obj_scenario.setDescription(obj_scenarioForm.getDescription());
        obj_scenario.setStatus(obj_scenarioForm.getStatus());
        obj_scenario.setState("STOPPED");
        obj_scenario.setResponderUrl(obj_scenarioForm.getOcspResponderAddress());
        obj_scenario.setResponseTimeOut(Integer.parseInt(obj_scenarioForm.getTimeout()));
        obj_scenario.setThreshold(Integer.parseInt(obj_scenarioForm.getFreshnessThreshold()));
        obj_scenario.setClockTolerance(Integer.parseInt(obj_scenarioForm.getClockTolerance()));
        obj_scenario.setAuthScheme(obj_scenarioForm.getAuthenticationScheme());
        // The host and port are stored only when server authentication is on, and the user name
        // and domain only when credentials are also used. Otherwise these fields keep their
        // defaults.
        if (obj_scenarioForm.isServerAuthentication()){
	obj_scenario.setAuthHost(obj_scenarioForm.getHostName());
        obj_scenario.setAuthPort(Integer.parseInt(obj_scenarioForm.getPort()));
		if (obj_scenarioForm.isUseCredentials()) {
			obj_scenario.setUserName(obj_scenarioForm.getUserName());
			obj_scenario.setAuthScheme(obj_scenarioForm.getAuthenticationScheme());
			obj_scenario.setDomainName(obj_scenarioForm.getDomainName());
		}
	}
	obj_scenario.setStartTime(obj_scenarioForm.getStartTime());
	obj_scenario.setStopTime(obj_scenarioForm.getStopTime());
	obj_scenario.setFrequency(Integer.parseInt(obj_scenarioForm.getFrequency()));
	obj_scenario.setSendScenarioSummary((String.valueOf(obj_scenarioForm.isSendScenarioSummary())).toUpperCase());
        obj_scenario.setRunOnWeekends((String.valueOf(obj_scenarioForm.isRunAtWeekend())).toUpperCase());
	obj_scenario.setEndDaySummary((String.valueOf(obj_scenarioForm.isIncludeInReport())).toUpperCase());
        OcspMonScenTrustAnchor obj_secnarioTAs[] = null;
        OcspMonScenTrustAnchorPK obj_secnarioTAsPK[] = null;
		// Trust anchor keys pair the scenario ID with each selected anchor ID. An entry that is
		// blank or "NULL" leaves a null slot in both arrays.
		if(obj_scenarioForm.getSelectedTrustAnchors() != null && obj_scenarioForm.getSelectedTrustAnchors().length > 0 && !obj_scenarioForm.getSelectedTrustAnchors()[0].equalsIgnoreCase("NULL")) {
            String []str_taArray = obj_scenarioForm.getSelectedTrustAnchors();
			obj_secnarioTAsPK = new OcspMonScenTrustAnchorPK[str_taArray.length];
			obj_secnarioTAs= new OcspMonScenTrustAnchor[str_taArray.length];
            for (int i = 0; i < str_taArray.length; i++) {
                String str_tsa = str_taArray[i];
                String tsa_id = null;
                if (str_tsa != null && !str_tsa.trim().isEmpty() && !str_tsa.trim().equalsIgnoreCase("NULL")) {
                    tsa_id = str_tsa;
                    obj_secnarioTAsPK[i]=new OcspMonScenTrustAnchorPK(obj_scenarioForm.getTestScenarioId(), tsa_id);
                    obj_secnarioTAs[i] =new OcspMonScenTrustAnchor();
					obj_secnarioTAs[i].setComp_id(obj_secnarioTAsPK[i]);
                }
            }
        }
	obj_scenario.setAutoAssignTrustedAuthority((String.valueOf(obj_scenarioForm.isTrustAnyNewAuthorities())).toUpperCase());

	OcspMonitorScenarioTestCase obj_scenTestCases[] = null;
        OcspMonitorScenarioTestCasePK obj_scenTestCasesPK[] = null;
		// For test cases, only blank entries are skipped; apart from the first entry, "NULL"
		// strings are not filtered out here.
		if(obj_scenarioForm.getSelectedTestCases() != null && obj_scenarioForm.getSelectedTestCases().length > 0 && !obj_scenarioForm.getSelectedTestCases()[0].equalsIgnoreCase("NULL")) {
            String []str_tcArray = obj_scenarioForm.getSelectedTestCases();
			obj_scenTestCasesPK = new OcspMonitorScenarioTestCasePK[str_tcArray.length];
			obj_scenTestCases= new OcspMonitorScenarioTestCase[str_tcArray.length];
            for (int i = 0; i < str_tcArray.length; i++) {
                String str_tc = str_tcArray[i];
                String tc_id = null;
                if (str_tc != null && !str_tc.trim().equals("")) {
                    tc_id = str_tc;
                    obj_scenTestCasesPK[i]=new OcspMonitorScenarioTestCasePK(obj_scenarioForm.getTestScenarioId(),tc_id);
                    obj_scenTestCases[i] =new OcspMonitorScenarioTestCase();
					obj_scenTestCases[i].setComp_id(obj_scenTestCasesPK[i]);
                }
            }
        }




	// Joins the selected operators with commas and no separator after the last one: ["a","b","c"]
	// becomes "a,b,c", and no selection gives "".
	String str_sysUsers = "";
	String str_arrSystemUsers [] = obj_scenarioForm.getSelectedOperators();
	if (str_arrSystemUsers != null)
	{
		for (int i=0; i<str_arrSystemUsers.length; i++)
		{
			if (i+1 == str_arrSystemUsers.length)
			{
				str_sysUsers += str_arrSystemUsers [i];
			}
			else
			{
				str_sysUsers += str_arrSystemUsers [i] + ",";
			}
		}
	}
	obj_scenario.setReportRecipients(str_sysUsers);
        obj_scenario.setSystemUserByCreatedBy(obj_systemUser);
        obj_scenario.setCreatedAt(a_date);
        // The scenario row is inserted before its trust anchor and test case links, all in one
        // transaction.
        super.beginTrans ();
        super.insertRecord ( obj_scenario );
	if (obj_secnarioTAs != null && obj_secnarioTAs.length > 0) {
            super.insertRecords ( obj_secnarioTAs );
        }
	if (obj_scenTestCases != null && obj_scenTestCases.length > 0) {
            super.insertRecords ( obj_scenTestCases );
        }
        super.commitTrans ();


	// The password is kept under a key made of a fixed prefix and the scenario ID. This is done
	// after the commit, so a failed insert stores no password. An empty password leaves any stored
	// value unchanged.
	if (obj_scenarioForm.isUseCredentials() && (obj_scenarioForm.getPassword()!=null) && !obj_scenarioForm.getPassword().isEmpty())
        {
            HouseKeeper.setHouseRecord ("OCSP_SERVER_PASSWORD_" + obj_scenarioForm.getTestScenarioId(), obj_scenarioForm.getPassword().trim(), "SECURE_INFO");

	    setSecureInfo (HouseKeeper.getPreservedSubject ("SECURE_INFO"));
        }


        	
 	ASC_LicensingManager.incrementSubModuleEvaluationCount ("OCSPMONITOR_SERVICE", "TEST_SCENARIOS" );
    }
	
	/**
	 * Builds, without running, the Criteria for the scenario search page: case-insensitive
	 * substring matches on ID and name, and an exact match on the trimmed status.
	 */
	public Criteria getTestScenarioSearchCriteria(ASC_ManageTestScenarioForm a_objManageTestScenarioForm) {
     
        Criteria obj_criteria = getSession().createCriteria(OcspMonitorScenario.class, "ts");

        if (!ASC_Util.isNullOrEmpty(a_objManageTestScenarioForm.getSearchTestScenarioId()))
         {
            obj_criteria.add(Restrictions.ilike("ts.id", a_objManageTestScenarioForm.getSearchTestScenarioId().trim(), MatchMode.ANYWHERE));
        }
         if (!ASC_Util.isNullOrEmpty(a_objManageTestScenarioForm.getSearchTestScenarioName()))
        {
            obj_criteria.add(Restrictions.ilike("ts.name",a_objManageTestScenarioForm.getSearchTestScenarioName().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageTestScenarioForm.getSearchStatus())) 
        {
            obj_criteria.add(Restrictions.eq("ts.status", a_objManageTestScenarioForm.getSearchStatus().trim()));
       }       

        return obj_criteria;
    }

	
     /**
      * Rewrites an existing scenario from the form and replaces all of its trust anchor and test
      * case links. Unlike insertTestScenario, it clears authentication fields that no longer
      * apply. The scenario ID must exist, because a null from loadTestScenario makes the first
      * setter throw.
      */
     public void updateTestScenario(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        SystemUser obj_systemUser = super.getSystemUser ( a_user );
        ASC_ManageTestScenarioForm obj_scenarioForm = (ASC_ManageTestScenarioForm) form;
        OcspMonitorScenario obj_scenario = loadTestScenario( obj_scenarioForm.getTestScenarioId() );
        obj_scenario.setName(obj_scenarioForm.getTestScenarioName());
        obj_scenario.setDescription(obj_scenarioForm.getDescription());
        obj_scenario.setStatus(obj_scenarioForm.getStatus());
        obj_scenario.setResponderUrl(obj_scenarioForm.getOcspResponderAddress());
        obj_scenario.setResponseTimeOut(Integer.parseInt(obj_scenarioForm.getTimeout()));
        obj_scenario.setThreshold(Integer.parseInt(obj_scenarioForm.getFreshnessThreshold()));
        obj_scenario.setClockTolerance(Integer.parseInt(obj_scenarioForm.getClockTolerance()));
        obj_scenario.setAuthScheme(obj_scenarioForm.getAuthenticationScheme());
        if (obj_scenarioForm.isServerAuthentication()){
		obj_scenario.setAuthHost(obj_scenarioForm.getHostName());
		obj_scenario.setAuthPort(Integer.parseInt(obj_scenarioForm.getPort()));
	
		if (obj_scenarioForm.isUseCredentials()) {
			obj_scenario.setUserName(obj_scenarioForm.getUserName());
			obj_scenario.setAuthScheme(obj_scenarioForm.getAuthenticationScheme());
			obj_scenario.setDomainName(obj_scenarioForm.getDomainName());
		} 
		else {
                   	obj_scenario.setUserName(null);
                	obj_scenario.setAuthScheme(null);
                	obj_scenario.setDomainName(null);
		}
	 }
	else{
		// With server authentication off, every authentication field is reset and the port is
		// stored as 0.
		obj_scenario.setAuthHost(null);
                obj_scenario.setAuthPort(0);
		obj_scenario.setUserName(null);
                obj_scenario.setAuthScheme(null);
                obj_scenario.setDomainName(null);		
	}
	obj_scenario.setStartTime(obj_scenarioForm.getStartTime());
	obj_scenario.setStopTime(obj_scenarioForm.getStopTime());
	obj_scenario.setFrequency(Integer.parseInt(obj_scenarioForm.getFrequency()));
	obj_scenario.setSendScenarioSummary(String.valueOf(obj_scenarioForm.isSendScenarioSummary()).toUpperCase());
	obj_scenario.setRunOnWeekends(String.valueOf(obj_scenarioForm.isRunAtWeekend()).toUpperCase());
	obj_scenario.setEndDaySummary(String.valueOf(obj_scenarioForm.isIncludeInReport()).toUpperCase());
        OcspMonScenTrustAnchor obj_secnarioTAs[] = null;
        OcspMonScenTrustAnchorPK obj_secnarioTAsPK[] = null;
	if(obj_scenarioForm.getSelectedTrustAnchors() != null && obj_scenarioForm.getSelectedTrustAnchors().length > 0 && !obj_scenarioForm.getSelectedTrustAnchors()[0].equalsIgnoreCase("NULL")) {
            String []str_taArray = obj_scenarioForm.getSelectedTrustAnchors();
	    obj_secnarioTAsPK = new OcspMonScenTrustAnchorPK[str_taArray.length];
	    obj_secnarioTAs= new OcspMonScenTrustAnchor[str_taArray.length];
            for (int i = 0; i < str_taArray.length; i++) {
                String str_tsa = str_taArray[i];
                String tsa_id = null;
                if (str_tsa != null && !str_tsa.trim().isEmpty() && !str_tsa.trim().equalsIgnoreCase("NULL")) {
                    tsa_id = str_tsa;
                    obj_secnarioTAsPK[i]=new OcspMonScenTrustAnchorPK(obj_scenarioForm.getTestScenarioId(), tsa_id);
                    obj_secnarioTAs[i] =new OcspMonScenTrustAnchor();
		    obj_secnarioTAs[i].setComp_id(obj_secnarioTAsPK[i]);
                }
            }
        }
	obj_scenario.setAutoAssignTrustedAuthority((String.valueOf(obj_scenarioForm.isTrustAnyNewAuthorities())).toUpperCase());

	OcspMonitorScenarioTestCase obj_scenTestCases[] = null;
        OcspMonitorScenarioTestCasePK obj_scenTestCasesPK[] = null;
		if(obj_scenarioForm.getSelectedTestCases() != null && obj_scenarioForm.getSelectedTestCases().length > 0 && !obj_scenarioForm.getSelectedTestCases()[0].equalsIgnoreCase("NULL")) {
            String []str_tcArray = obj_scenarioForm.getSelectedTestCases();
			obj_scenTestCasesPK = new OcspMonitorScenarioTestCasePK[str_tcArray.length];
			obj_scenTestCases= new OcspMonitorScenarioTestCase[str_tcArray.length];
            for (int i = 0; i < str_tcArray.length; i++) {
                String str_tc = str_tcArray[i];
                String tc_id = null;
                if (str_tc != null && !str_tc.trim().equals("")) {
                    tc_id = str_tc;
                    obj_scenTestCasesPK[i]=new OcspMonitorScenarioTestCasePK(obj_scenarioForm.getTestScenarioId(),tc_id);
                    obj_scenTestCases[i] =new OcspMonitorScenarioTestCase();
					obj_scenTestCases[i].setComp_id(obj_scenTestCasesPK[i]);
                }
            }
        }
	String str_sysUsers = "";
	String str_arrSystemUsers [] = obj_scenarioForm.getSelectedOperators();
	if (str_arrSystemUsers != null)
	{
		for (int i=0; i<str_arrSystemUsers.length; i++)
		{
                        if (i+1 == str_arrSystemUsers.length)
                        {
				str_sysUsers += str_arrSystemUsers [i];
			}
			else
			{
				str_sysUsers += str_arrSystemUsers [i] + ",";
			}
		}
	}	
        obj_scenario.setReportRecipients(str_sysUsers);
        obj_scenario.setSystemUserByLastUpdatedBy(obj_systemUser);
        obj_scenario.setLastUpdatedAt(a_date);
        super.beginTrans ();

	// Old trust anchor links are deleted inside the transaction before the new ones are inserted,
	// so the stored set matches the form exactly.
	HashMap obj_param1 = new HashMap();
        obj_param1.put ( "testScenarioId", obj_scenarioForm.getTestScenarioId());
		String strScenarioQry = "from OcspMonScenTrustAnchor as vtp where vtp.comp_id.scenarioId = :testScenarioId ";
		List listTrustAnchors = super.getRecordsForQuery (strScenarioQry, obj_param1);

		if (listTrustAnchors != null) {
            for (int i = 0; i < listTrustAnchors.size(); i++) {
                super.deleteRecord ((OcspMonScenTrustAnchor) listTrustAnchors.get(i));
            }
        }
        
	
      	// Old test case links for this scenario are deleted in the same way before the selected
      	// ones are reinserted.
      	HashMap obj_param2 = new HashMap();
        obj_param2.put ( "testScenarioId2", obj_scenarioForm.getTestScenarioId());
		String strScenarioQry1 = "from OcspMonitorScenarioTestCase as vtp where vtp.comp_id.scenarioId = :testScenarioId2";
		List listTestCases= super.getRecordsForQuery (strScenarioQry1, obj_param2);

		if (listTestCases != null) {
            for (int i = 0; i < listTestCases.size(); i++) {
                super.deleteRecord ((OcspMonitorScenarioTestCase) listTestCases.get(i));
            }
        }   
        
	if (obj_secnarioTAs != null && obj_secnarioTAs.length > 0) {
            super.insertRecords ( obj_secnarioTAs );
        }
	if (obj_scenTestCases != null && obj_scenTestCases.length > 0) {
            super.insertRecords ( obj_scenTestCases );	
	}
	
        super.updateRecord ( obj_scenario );
        super.commitTrans ();

	// A new password replaces the stored one only when credentials are used and the field is
	// non-empty; leaving the field empty keeps the previous password.
	if (obj_scenarioForm.isUseCredentials() && (obj_scenarioForm.getPassword()!=null) && !obj_scenarioForm.getPassword().isEmpty())
        {
            HouseKeeper.setHouseRecord ("OCSP_SERVER_PASSWORD_" + obj_scenarioForm.getTestScenarioId(), obj_scenarioForm.getPassword().trim(), "SECURE_INFO");

	    setSecureInfo (HouseKeeper.getPreservedSubject ("SECURE_INFO"));
        }


    }
	

    
	/**
	 * Deletes a scenario and all of its trust anchor and test case links in one transaction, and
	 * then lowers the licensing evaluation count for scenarios. A password stored through
	 * HouseKeeper for this scenario is not touched here.
	 */
	public void deleteTestScenario(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageTestScenarioForm obj_scenarioForm = (ASC_ManageTestScenarioForm) form;
        super.beginTrans ();
        OcspMonitorScenario obj_scenario = loadTestScenario( obj_scenarioForm.getTestScenarioId() );
        
        HashMap obj_param1 = new HashMap();
        obj_param1.put ( "testScenarioId", obj_scenarioForm.getTestScenarioId() );
		String strScenarioQry = "from OcspMonScenTrustAnchor as vtp where vtp.comp_id.scenarioId = :testScenarioId";
		List listTrustAnchors = super.getRecordsForQuery (strScenarioQry, obj_param1);

		if (listTrustAnchors != null) {
            for (int i = 0; i < listTrustAnchors.size(); i++) {
                super.deleteRecord ((OcspMonScenTrustAnchor) listTrustAnchors.get(i));
            }
        }
        
 		HashMap obj_param2 = new HashMap();
        obj_param2.put ( "testScenarioId2", obj_scenarioForm.getTestScenarioId() );
		String strScenarioQry1 = "from OcspMonitorScenarioTestCase as vtp where vtp.comp_id.scenarioId = :testScenarioId2";
		List listTestCases = super.getRecordsForQuery (strScenarioQry1, obj_param2);

		if (listTestCases != null) {
            for (int i = 0; i < listTestCases.size(); i++) {
                super.deleteRecord ((OcspMonitorScenarioTestCase) listTestCases.get(i));
            }
        }       
               
		
		 // The scenario row is removed last, after both kinds of link rows that carry its ID in
		 // their composite key.
		 super.deleteRecord(obj_scenario);
        
		super.commitTrans ();
		

		ASC_LicensingManager.decrementSubModuleEvaluationCount ("OCSPMONITOR_SERVICE", "TEST_SCENARIOS" );

	}



	/**
	 * Runs the given HQL string as it is, and returns null, not an empty list, if it fails.
	 */
	public List loadByQuery(String a_query) {
		try {
			return super.getRecordsForQuery(a_query);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Selects nine named columns of one log entry from the entity named by a_strTableName. Because
	 * of the projection, each row comes back as an Object array in the order of the select list,
	 * with requestXml last.
	 */
	public List loadTransactionsLog(long a_iLogID, boolean a_noUse, String a_strTableName) {
        try {
            String query = "select logs.id, logs.testscenario, logs.testcase,logs.targetcertalias, logs.requestTime,logs.responseTime, " +
                "logs.result,logs.errorCode,logs.requestXml from " + a_strTableName+ " as logs where id= :id";
            return super.createQuery(query).setParameter("id", a_iLogID).list();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }
	

    
	/**
	 * Writes the report location, generation time and alert recipients from the form into the
	 * matching setting rows, matching parameter IDs case-insensitively. Every loaded row is then
	 * updated, changed or not, in one transaction. If no settings exist, nothing is written.
	 */
	public void updateOcspMonitorServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        ASC_ManageServiceForm obj_manageServiceActionForm = (ASC_ManageServiceForm)form;
	List list_serviceSettings = loadOcspMonitorSettings();
       
        if (list_serviceSettings != null && list_serviceSettings.size()>0)
        {
            super.beginTrans ();
            Iterator it = list_serviceSettings.iterator();
            while (it.hasNext())
            {
                OcspMonitorServiceSetting obj_serviceSetting = (OcspMonitorServiceSetting) it.next();
                if (obj_serviceSetting.getParameterId().equalsIgnoreCase("SCENARIO_REPORT_LOCATION"))
                {
                    obj_serviceSetting.setParameterValue(obj_manageServiceActionForm.getReportLocation());
                }
		if (obj_serviceSetting.getParameterId().equalsIgnoreCase("REPORT_GENERATION_TIME"))
                {
                    obj_serviceSetting.setParameterValue(obj_manageServiceActionForm.getGenerationTime());
                }
		if (obj_serviceSetting.getParameterId().equalsIgnoreCase("REPORT_ALERT_RECIPIENTS"))
                {
				// With no operators selected, the recipients setting is cleared to null rather
				// than set to an empty string.
				String str_temp[] = obj_manageServiceActionForm.getSelectedOperators();
				if (str_temp != null)
				{
					obj_serviceSetting.setParameterValue(getCommaSeparatedString(str_temp));
				}
				else
				{
					obj_serviceSetting.setParameterValue(null);
				}
                }
                super.updateRecord ( obj_serviceSetting );
            }
            super.commitTrans ();            
        }
    }	
    
	/**
	 * Joins non-empty values with commas. The separator depends on the index, not on whether a
	 * later value follows, so ["a","","c"] gives "a," and then "a,c".
	 */
	private static String getCommaSeparatedString(String a_strArrColNames[]){
		String str_output="";
		if(a_strArrColNames != null && a_strArrColNames.length > 0){
			for(int i =0; i < a_strArrColNames.length; i++){
				if(!a_strArrColNames[i].equalsIgnoreCase("")){
					if(i != a_strArrColNames.length - 1){
						str_output += a_strArrColNames[i] + ",";
					}else{
						str_output += a_strArrColNames[i];
					}
				}
			}
		}
		return str_output;
	} 

	
	/**
	 * Selects the log entity by the table name's last character: a name ending in an uppercase "T"
	 * uses OcspMonitorTransactionLogsT, and any other name uses OcspMonitorTransactionLog. The
	 * result is the list of entries with the given ID.
	 */
	public List loadTransactionsLog (long a_iLogID, String a_strTableName) {
        try {
        	if(a_strTableName.endsWith("T")) {
        		Criteria obj_criteria = getSession().createCriteria(OcspMonitorTransactionLogsT.class, "logs"); 
                	return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
            	} else {
			Criteria obj_criteria = getSession().createCriteria(OcspMonitorTransactionLog.class, "logs"); 
                	return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
            	}
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    
    /**
     * Maps each keystore alias with the given purpose to a display label. Names wrapped in tildes
     * are certificate groups, so "~ops~" maps to "ops [Group]", while plain aliases map to
     * themselves. Returns null if the keystore lookup fails, and an empty map if there are no
     * aliases.
     */
    public Map<String, String> getOcspCertificates(String a_strPurpose) {
		HashMap<String, String> map_tsaCerts = new HashMap<String, String>();
		String str_tsaCerts[] = null;
		try {
			str_tsaCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose ( a_strPurpose );
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
		if (str_tsaCerts != null && str_tsaCerts.length > 0) {
			for (int i = 0; i < str_tsaCerts.length; i++) {
				if (str_tsaCerts[i].startsWith("~") && str_tsaCerts[i].endsWith ("~")) {
					//Group of certificates
					map_tsaCerts.put (
							str_tsaCerts[i],
							str_tsaCerts[i].substring(str_tsaCerts[i].indexOf("~") + 1, str_tsaCerts[i].lastIndexOf("~")) + " [Group]");
				} else {
					map_tsaCerts.put (str_tsaCerts[i], str_tsaCerts[i]);
				}
			}
		}
		return map_tsaCerts;
	}


	/**
	 * Produces the next test certificate ID by incrementing the numeric suffix of the highest
	 * existing ID and padding it to at least three digits. Sorting by length first and then by
	 * value keeps ":100" above ":099", which a plain string sort would not do. After ":009" the
	 * next ID is ":010", after ":099" it is ":100", and an empty table starts at ":001". A suffix
	 * after the last colon that is not numeric makes Integer.parseInt throw.
	 */
	private String getTestCaseCertMaxID() {
		String str_query2 = "select tc.id from TestCaseCertificate as tc order by length(tc.id) desc, tc.id desc";
		List resultList = super.getRecordsForQuery(str_query2);
		String str_oldData = null;
		String str_newData = null;
		int i_newData = 0;
		if (resultList != null && resultList.size() > 0 && resultList.get(0) != null) {
			str_oldData = resultList.get(0).toString();
			str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
			i_newData = Integer.parseInt(str_newData);
			if ((i_newData = i_newData + 1) <= 9) {
				str_newData = "trustmonitor:ocsp:testcertificate:" + "00" + i_newData;
			} else if (i_newData <= 99) {
				str_newData = "trustmonitor:ocsp:testcertificate:" + "0" + i_newData;
			} else {
				str_newData = "trustmonitor:ocsp:testcertificate:" + i_newData;
			}
		} else {
			str_newData = "trustmonitor:ocsp:testcertificate:" + "001";
		}
		return str_newData;
	}


	/**
	 * Looks up a service certificate by ID, and logs Hibernate errors and returns null instead of
	 * throwing them.
	 */
	@Override
	public ServiceCertificate loadServiceCertificate(String a_certId) {
		ServiceCertificate obj_cert = null;
		try {
			obj_cert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_certId);
			return obj_cert;
		} catch (HibernateException hibernateException) {
			m_objLogger.logException(hibernateException.getMessage(), hibernateException);
			return null;
		}
	}


	/**
	 * Loads a scenario by its primary key, and returns null if it is missing or the lookup throws.
	 */
	public OcspMonitorScenario loadTestScenario ( String a_strID )
    {
        try {
            return ( OcspMonitorScenario ) super.get ( OcspMonitorScenario.class, a_strID );
        } catch(Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }
    
    /**
     * Builds the Criteria for the transaction log search. A table name whose last character is "t"
     * in either case uses the LogsT entity, and any other name uses the main log entity. Scenario
     * and test case name filters are first resolved to matching IDs, which are then compared
     * against the log's name columns.
     */
    public Criteria getServiceTransactionLogsCriteria (ASC_ManageLogsForm a_objManageLogsAction, String a_strTableName) throws Exception {
        Criteria obj_criteria;
        if(!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t")) {
			obj_criteria = getSession().createCriteria(OcspMonitorTransactionLog.class, "logs");
		} else {
			obj_criteria = getSession().createCriteria(OcspMonitorTransactionLogsT.class, "logs");
		}
        if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchLogId())) {
			// The log ID filter must be numeric, because Long.valueOf throws on other text and the
			// exception propagates to the caller.
			obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsAction.getSearchLogId().trim())));
		}	
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchTestScenarioName())) {
			List testScenerioIds = getTestScenerioLogsIds(a_objManageLogsAction, a_strTableName);
			// When no scenario name matches, the filter falls back to an empty-string equality, so
			// only rows with an empty scenario name column can match. The test case filter below
			// uses the same fallback.
			if (testScenerioIds.size() > 0) {
				obj_criteria.add(Restrictions.in("logs.testScenarioName", testScenerioIds));
			} else {
				obj_criteria.add(Restrictions.eq("logs.testScenarioName", ""));
			}
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchTestCaseName())) {
			List testCaseIds = getTestCaseLogsIds(a_objManageLogsAction, a_strTableName);
			if (testCaseIds.size() > 0) {
				obj_criteria.add(Restrictions.in("logs.testCaseName", testCaseIds));
			} else {
				obj_criteria.add(Restrictions.eq("logs.testCaseName", ""));
			}
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchTargetCertAlias())) {
			obj_criteria.add(Restrictions.eq("logs.targetCertAlias", a_objManageLogsAction.getSearchTargetCertAlias().trim()));
		}
		// The from and to bounds are both inclusive, and each is converted by
		// composeDateToIsoFormat before the comparison.
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestTimeFrom())) {
			obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getSearchRequestTimeFrom())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestTimeTo())) {
			obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getSearchRequestTimeTo())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchResult())) {
			obj_criteria.add(Restrictions.eq("logs.result", a_objManageLogsAction.getSearchResult().trim()));
		}
        return obj_criteria;
    }	
    
    /**
     * Returns the IDs, not the entities, of scenarios whose name contains the search text,
     * ignoring case. Without a search name it returns every scenario ID.
     */
    public List getTestScenerioLogsIds(ASC_ManageLogsForm a_objManageLogsAction, String a_strTableName) {
		Criteria obj_criteria = getSession().createCriteria(OcspMonitorScenario.class, "ts");
		obj_criteria.setProjection(Projections.projectionList().add(Projections.property("ts.id")));
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchTestScenarioName())) {
            obj_criteria.add(Restrictions.ilike("ts.name", a_objManageLogsAction.getSearchTestScenarioName().trim(), MatchMode.ANYWHERE));
        }
        return obj_criteria.list();
    }
	
    /**
     * Returns the IDs of test cases whose name contains the search text, ignoring case, in the
     * same way as the scenario lookup above.
     */
    public List getTestCaseLogsIds(ASC_ManageLogsForm a_objManageLogsAction, String a_strTableName) {
        Criteria obj_criteria = getSession().createCriteria(OcspMonitorTestCase.class, "tc");
        obj_criteria.setProjection(Projections.projectionList().add(Projections.property("tc.id")));
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchTestCaseName())) {
            obj_criteria.add(Restrictions.ilike("tc.name", a_objManageLogsAction.getSearchTestCaseName().trim(), MatchMode.ANYWHERE));
        }
        return obj_criteria.list();
    }
	
	/**
	 * Always searches the main transaction log entity. Use the overload with a table name to reach
	 * the LogsT entity.
	 */
	public List loadTransactionsLog (long a_lLogID) {
        try {
            return super.getSession().createCriteria(OcspMonitorTransactionLog.class, "logs").add(Restrictions.eq("logs.id", a_lLogID)).list();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

	/**
	 * Compares the daily summary time with the latest stop time among active scenarios, both
	 * placed on today's date. If the summary time is at or before that stop time, the stop time
	 * string is returned; otherwise, or if no active scenario has a stop time, the literal "TRUE"
	 * is returned.
	 */
	public String isDailySummaryTimeGreater(String a_strTime) throws Exception {
		String str_isGreater = "TRUE";
		List list_stopTimes = new ArrayList();
		List list_scenarios = loadTestScenarios();
		if (list_scenarios != null && list_scenarios.size() > 0) {
			Iterator iterator = list_scenarios.iterator();
			while (iterator.hasNext()) {
				OcspMonitorScenario obj_scenario = (OcspMonitorScenario) iterator.next();
				// Only scenarios whose status is ACTIVE, ignoring case, and that have a non-empty
				// stop time take part in the comparison.
				if (obj_scenario != null && obj_scenario.getStatus().equalsIgnoreCase ("ACTIVE")) {
					String str_stopTime = obj_scenario.getStopTime();
					if (str_stopTime != null && !str_stopTime.isEmpty()) {
						list_stopTimes.add(str_stopTime);
					}
				}
			}
		}
		String str_maxScenarioStopTime = getMaxScenarioStopTime(list_stopTimes);
		if (str_maxScenarioStopTime != null && !str_maxScenarioStopTime.isEmpty()) {
			Date obj_currentDate = new Date();
			Date obj_dailySummaryDate = ASC_CommonUtil.createDateObjectFromTime(obj_currentDate, a_strTime);
			Date obj_scenarioDate = ASC_CommonUtil.createDateObjectFromTime(obj_currentDate, str_maxScenarioStopTime);
			if ((obj_dailySummaryDate.compareTo(obj_scenarioDate)) <= 0) {
				str_isGreater = str_maxScenarioStopTime;
			}
		}
		return str_isGreater;
	}
	
	/**
	 * Returns true as soon as any time in the list falls at or after a_strTime on today's date,
	 * and false for an empty or null list.
	 */
	public boolean isSmallTime(List a_listTime, String a_strTime) throws Exception {
		Date obj_current = new Date();
		Date obj_oldDate = ASC_CommonUtil.createDateObjectFromTime(obj_current, a_strTime);
		if (a_listTime != null && a_listTime.size() > 0) {
			Iterator iterator = a_listTime.iterator();
			while (iterator.hasNext()) {
				String str_time = (String) iterator.next();
				Date obj_date = ASC_CommonUtil.createDateObjectFromTime(obj_current, str_time);
				if ((obj_oldDate.compareTo(obj_date)) <= 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the stop time string that is latest when placed on today's date, or null for an
	 * empty or null list. If two entries are equal, the earlier one in the list is kept, because
	 * only a strictly later time replaces it.
	 */
	public String getMaxScenarioStopTime(List a_objList) throws Exception {
		String str_maxTime = null;
		Date obj_current = new Date();
		if (a_objList != null && a_objList.size() > 0) {
			String str_time = (String) a_objList.get(0);
			str_maxTime = str_time;
			Date obj_maxDate = ASC_CommonUtil.createDateObjectFromTime(obj_current, str_time);
			for (int i = 1; i < a_objList.size(); i++) {
				String str_temp = (String) a_objList.get(i);
				Date obj_date = ASC_CommonUtil.createDateObjectFromTime(obj_current, str_temp);
				if ((obj_date.compareTo(obj_maxDate)) > 0) {
					obj_maxDate = obj_date;
					str_maxTime = str_temp;
				}
			}
		}
		return str_maxTime;
	}

	/**
	 * Returns false when the given scenario time is at or after the configured daily summary time
	 * on today's date. It returns true when the time is earlier, or when no summary time is
	 * configured.
	 */
	public boolean isScenarioStopTimeLessThanDailySummaryTime(String a_strTime) throws Exception {
		boolean b_result = true;
		String str_dailySummaryTime = getDailySummaryReportTime();
		String str_scenarioTime = a_strTime;
		Date obj_current = new Date();
		if (str_dailySummaryTime != null && !str_dailySummaryTime.trim().isEmpty()) {
			Date obj_dailySummaryTime = ASC_CommonUtil.createDateObjectFromTime(obj_current, str_dailySummaryTime);
			Date obj_scenarioTime = ASC_CommonUtil.createDateObjectFromTime(obj_current, str_scenarioTime);
			if ((obj_scenarioTime.compareTo(obj_dailySummaryTime)) >= 0) {
				b_result = false;
			}
		}
		return b_result;
	}

	/**
	 * Returns the value of the REPORT_GENERATION_TIME setting, and if several rows match, the last
	 * one read wins. Returns null when the setting is absent.
	 */
	public String getDailySummaryReportTime() throws Exception {
		String str_time = null;
		List obj_list = loadOcspMonitorSettings();
		Iterator it = obj_list.iterator();
		while (it.hasNext()) {
			OcspMonitorServiceSetting obj_settings = (OcspMonitorServiceSetting) it.next();
			if (obj_settings != null && obj_settings.getParameterId() != null && obj_settings.getParameterId().equalsIgnoreCase("REPORT_GENERATION_TIME")) {
				str_time = obj_settings.getParameterValue();
			}
		}
		return str_time;
	}

	/**
	 * Loads every FAILED log entry, newest request time first, and returns the first one, or null
	 * when none exist.
	 */
	public OcspMonitorTransactionLog loadLastWarningReport() throws Exception {
		OcspMonitorTransactionLog obj_log = null;
		String str_qry = "from OcspMonitorTransactionLog tl where tl.result='FAILED' order by tl.requestTime desc";
		List obj_list = super.getRecordsForQuery (str_qry);
		if (obj_list != null && obj_list.size() > 0) {
			obj_log = (OcspMonitorTransactionLog) obj_list.get(0);
		}
		return obj_log;
	}


	/**
	 * Finds the scenario link rows for one test case by following the link's test case
	 * association. Unlike the comp_id queries elsewhere, query errors are not caught here.
	 */
	public List getScenarioTestCasesByTestCaseId(String a_lTestCaseId) throws Exception {
            List obj_list = null;
            String str_qry = " from OcspMonitorScenarioTestCase tc where tc.ocspMonitorTestCase.id=:TestCaseID";
            Properties props = new Properties();
            props.setProperty ( "TestCaseID", a_lTestCaseId );
            obj_list = super.getRecordsForQuery(str_qry, props);
            return obj_list;
	}

	/**
	 * Returns the current highest test case ID from the inherited getMaxId helper, without
	 * incrementing it. If no test cases exist, or the maximum is null, it returns "000".
	 */
	public String getMaxID() {
    	String str_id = "000";
    	List obj_list = super.getMaxId (OcspMonitorTestCase.class, "id");
        if (obj_list.size() > 0) {
        	if (null != obj_list.get (0)) {
				str_id = (String) obj_list.get (0);
			}
            m_objLogger.logDebug ("Profile ID : " + str_id );
            return str_id;

        } else {
        	m_objLogger.logDebug("Profile ID : " + str_id);
            return str_id;
        }
    }

}
