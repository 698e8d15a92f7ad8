package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class ASC_StatusManager
{
	public static int CERTIFICATE_GOOD = 1;
	public static int CERTIFICATE_REVOKED = 2;
	public static int CERTIFICATE_INDETERMINATE = 3;
	public static int UPDATE_PENDING_CRL = 4;
	
	//error codes
	public static int INTERNAL_ERROR = 7000;
	public static int CRL_NOT_FOUND_ERROR = 7020;
	public static int UPDATE_PENDING_CRL_ERROR = 7040;
	public static int CRL_EXPIRE_ERROR = 7060;
	public static int DISTRIBUTION_POINTS_VALIDATION_FAILED = 7121;

	private X509Certificate m_certTargetCertificate = null;
	
	private static ASC_LogManager m_objLogManager = null;
	private ASC_StatusDetail obj_StatusDetail = null;
	/**
	 * Accumulates across calls, since nothing in this method clears it.
	 */
	Vector m_vStatusDetail = new Vector();
	
	private static HashMap<String, ASC_CrlInfoVO> m_hmCacheCrlData = new HashMap<String, ASC_CrlInfoVO>();

	private String m_strRevocationSource = null;

	private Date m_dtRevocationDate = null;
	private String m_strRevocationReason = null;
	private String m_strRevocationReasonCode = null;

	private byte[] m_byteArrCRL = null;
	
	private String m_strCrlAddress = null;

	private String m_strCrlNo = null;
	
	private Date m_dtThisUpdate = null;

	private Date m_dtNextUpdate = null;
	
	/**
	 * Checks the target certificate against the CA's current CRL, using the cached copy first and
	 * the database second. Every outcome, including an exception, records obj_StatusDetail in
	 * m_vStatusDetail and sets the m_* revocation fields used by later reporting.
	 */
	private ASC_CertificateStatus checkCertificateRevocationFromCurrentCRL(X509Certificate a_CertTarget, String a_strCaFriendlyName)
	{
		m_objLogManager.logDebug("Checking revocation for CA '" + a_strCaFriendlyName + "' using current CRL");
		
		String strCacheCRLDetailTableName = null;
		String strCrlSerialNo = null;
		CrlMaster obj_CaCrlMasterSetting = null;
		// A fresh detail object per call keeps each check's entry in m_vStatusDetail separate.
		obj_StatusDetail = new ASC_StatusDetail();
		obj_StatusDetail.setType("CRL");
		m_strRevocationSource = "CRL";
		ASC_CommonDAO obj_CommonDAO = null;
		ASC_CertificateStatus obj_certStatus = new ASC_CertificateStatus();
		
		try
		{
			// The cache is static, so it is shared by every instance and keyed by CA friendly
			// name. Only an entry whose status is "ENABLE", in any case, is used. Otherwise the
			// check falls through to the database.
			ASC_CrlInfoVO obj_crlInfoVO = m_hmCacheCrlData.get(a_strCaFriendlyName);
			//check for CRL caching is enabled or not
			if(obj_crlInfoVO != null && obj_crlInfoVO.getCrlStatus().equalsIgnoreCase("ENABLE"))
			{
				obj_StatusDetail.setAddress(obj_crlInfoVO.getCrlResourceAddress());
				obj_StatusDetail.setCrlInfo(a_strCaFriendlyName + " - " + obj_crlInfoVO.getCrlNo());
				m_strRevocationSource = "CRL";
				
				m_strCrlNo = obj_crlInfoVO.getCrlNo();
				m_dtThisUpdate = obj_crlInfoVO.getThisUpdate();
				m_dtNextUpdate = obj_crlInfoVO.getNextUpdate();
				m_strCrlAddress = obj_crlInfoVO.getCrlResourceAddress();
				
				// The hex form has no leading zeros. For example, serial 255 becomes "ff". The
				// cached revocation map only matches if its keys were built the same way.
				String str_certSerial = a_CertTarget.getSerialNumber().toString(16);
				
				// m_byteArrCRL is assigned before the null check, so it is null when the cached
				// CRL is missing.
				m_byteArrCRL = obj_crlInfoVO.getCrl();
				
				byte[] obj_byteArrBufferedCRL = obj_crlInfoVO.getCrl();
				if(obj_byteArrBufferedCRL == null)
				{
					m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
					obj_StatusDetail.setMessage("No CRL available for CA " + a_strCaFriendlyName);
					m_vStatusDetail.add(obj_StatusDetail);
					return obj_certStatus;
				}
				
				// Distribution-point validation runs before the serial lookup, so a mismatch
				// reports indeterminate even when the serial is listed as revoked. The log and
				// message use the m_certTargetCertificate field, not a_CertTarget, so that field
				// must be set before this method is called. If it is not, getSubjectDN throws and
				// the result becomes INTERNAL_ERROR.
				if(!checkDistributionPointValidation(obj_byteArrBufferedCRL))
				{
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
					m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
					obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
					m_vStatusDetail.add(obj_StatusDetail);
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					return obj_certStatus;
				}
				
				ASC_RevocationInfoVO obj_revocationInfoVO = null;
				if(obj_crlInfoVO.getRevocationInfo().get(str_certSerial) != null)
				{
					obj_revocationInfoVO = (ASC_RevocationInfoVO)obj_crlInfoVO.getRevocationInfo().get(str_certSerial);
				}
				
				if(obj_revocationInfoVO != null)
				{
					obj_certStatus.setCertStatus(CERTIFICATE_REVOKED);
					obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
					
					obj_certStatus.setCertStatusRevoked(true);
					obj_certStatus.setSerialNumber(obj_revocationInfoVO.getSerialNumber());
					obj_certStatus.setRevocationDate(obj_revocationInfoVO.getRevocationDate());
					obj_certStatus.setRevocationReason(obj_revocationInfoVO.getRevocationReason());
					m_vStatusDetail.add(obj_StatusDetail);
					
					// Concatenating with "" stores the reason as text, whatever its type.
					m_strRevocationReasonCode = obj_revocationInfoVO.getRevocationReason() + "";
					m_dtRevocationDate = obj_revocationInfoVO.getRevocationDate();
				}
				else
				{
					obj_certStatus.setCertStatus(CERTIFICATE_GOOD);
					obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
					m_vStatusDetail.add(obj_StatusDetail);
				}
				
				return obj_certStatus;
			}
			
			// The session opened here is closed in finally. The cached path never creates the DAO,
			// so it has nothing to close.
			obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			//get the current CRL for this CA
			obj_CaCrlMasterSetting = obj_CommonDAO.getCaCurrentlyCrlMasterSetting(a_strCaFriendlyName);
			
			if(obj_CaCrlMasterSetting != null)
			{
				obj_StatusDetail.setAddress(obj_CaCrlMasterSetting.getCrlAddress());
				obj_StatusDetail.setCrlInfo(a_strCaFriendlyName + " - " + obj_CaCrlMasterSetting.getCrlNo());
				strCrlSerialNo = obj_CaCrlMasterSetting.getCrlNo();
				
				// A pending CRL is refused only when useUpdatePendingCrl is not "true". When the
				// flag is "true", the pending CRL is checked like a current one. No message is set
				// on this detail.
				if(obj_CaCrlMasterSetting.getCrlStatus().equalsIgnoreCase("PENDING") && !(obj_CaCrlMasterSetting.getUseUpdatePendingCrl().equalsIgnoreCase("true")))
				{
					m_objLogManager.logInfo("Status of current CRL is update-pending");
					
					obj_certStatus.setCertStatus(UPDATE_PENDING_CRL);
					m_strRevocationSource = "CRL";
					
					m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
					m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
					m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
					m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
					
					obj_StatusDetail.setStatus(UPDATE_PENDING_CRL);
					obj_StatusDetail.setErrorCode(UPDATE_PENDING_CRL_ERROR);
					m_vStatusDetail.add(obj_StatusDetail);
					
					return obj_certStatus;
				}
				
				//check validity of the current CRL for this CA
				Date obj_currentDate = new Date();
				// Both bounds are strict. A CRL whose thisUpdate or nextUpdate equals the current
				// instant counts as not yet valid or expired. A null date throws and ends in
				// INTERNAL_ERROR. Only this database path checks the validity window; the cached
				// path does not.
				if(obj_CaCrlMasterSetting.getCrlThisUpdate().before(obj_currentDate) && obj_currentDate.before(obj_CaCrlMasterSetting.getCrlNextUpdate()))
				{
					strCacheCRLDetailTableName = obj_CaCrlMasterSetting.getCachedCrlDetailTable();
					String strCertSerialNo = a_CertTarget.getSerialNumber().toString(16);
					
					// The CRL bytes are fetched by CRL number, not by certificate serial.
					byte[] obj_byteArrCRL = obj_CommonDAO.getCachedCrlOfCA(a_strCaFriendlyName, strCrlSerialNo);
					if(obj_byteArrCRL == null)
					{
						m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
						
						obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
						obj_StatusDetail.setMessage("No CRL available for CA " + a_strCaFriendlyName);
						m_vStatusDetail.add(obj_StatusDetail);
						return obj_certStatus;
					}
					
					if(!checkDistributionPointValidation(obj_byteArrCRL))
					{
						m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						m_byteArrCRL = obj_byteArrCRL;
						
						m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
						
						obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
						obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
						m_vStatusDetail.add(obj_StatusDetail);
						
						obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
						return obj_certStatus;
					}
					
					//check revocation status of target certificate from current CRL
					obj_certStatus = obj_CommonDAO.checkTargetCertificateRevocation(strCacheCRLDetailTableName, strCertSerialNo);
					if(obj_certStatus.isCertStatusRevoked())
					{
						obj_certStatus.setCertStatus(CERTIFICATE_REVOKED);
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						
						obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
						m_vStatusDetail.add(obj_StatusDetail);
						
						m_strRevocationReasonCode = obj_certStatus.getRevocationReason() + "";
						m_dtRevocationDate = obj_certStatus.getRevocationDate();
						m_strRevocationReason = obj_certStatus.getRevocationReason() + "";
					}
					else
					{
						obj_certStatus.setCertStatus(CERTIFICATE_GOOD);
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						
						obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
						m_vStatusDetail.add(obj_StatusDetail);
					}
				}
				
				//current CRL for this CA has expired or is not yet valid
				else
				{
					// The CRL number, dates and address fields are not updated here and keep their
					// earlier values.
					m_objLogManager.logDebug("Current CRL for CA '" + a_strCaFriendlyName + "' has been expired or not yet valid");
					m_strRevocationSource = "CRL";
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(CRL_EXPIRE_ERROR);
					obj_StatusDetail.setMessage("Current CRL for CA has been expired or not yet valid");
					m_vStatusDetail.add(obj_StatusDetail);
				}
			}
			else
			{
				m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
				obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
				obj_StatusDetail.setMessage("No CRL available for CA");
				m_vStatusDetail.add(obj_StatusDetail);
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to check revocation status using current CRL", ex);
			
			obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
			obj_StatusDetail.setMessage("Failed to check revocation status using current CRL. " + ex.getMessage());
			m_vStatusDetail.add(obj_StatusDetail);
		}
		finally
		{
			try
			{
				if(obj_CommonDAO != null)
				{
					obj_CommonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				// A failure to close is only logged; it never changes the returned status.
				obj_CommonDAO = null;
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
		return obj_certStatus;
	}

}
