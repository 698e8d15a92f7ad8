package com.dalvovia.adss.service.verification.dss;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.protocol.digsig.SignatureValueType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedObjectIdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.security.MessageDigest;
import java.util.List;
import javax.xml.bind.JAXBElement;

public class ASC_VerificationBO
{
	ASC_LogManager	m_objLogManager	=	new ASC_LogManager(this.getClass());
	
	/**
	 * Builds a DSS-X verification report for a certificate verification, holding one individual
	 * report, and wraps it in a JAXBElement so it can be marshalled as a root element.
	 */
	private JAXBElement<VerificationReportType> getCertificateVerificationReport(ASC_VerificationRequestVO a_objVerificationRequestVO, ASC_VerificationResponseVO a_objVerificationResponseVO, ASC_VerificationReportVO a_objVerificationReportVO)
	{
		VerificationReportType obj_verificationReportType		=	new VerificationReportType();
		
		IndividualReportType obj_individulReportType			=	null;

		ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO	=	a_objVerificationResponseVO.getCertificateVerificationDetail();
		
		if(obj_certificateValidatorResponseVO != null)
		{
			if(obj_certificateValidatorResponseVO != null && obj_certificateValidatorResponseVO.getCertificateValidationTime() != null)
			{
				VerificationTimeInfoType obj_verificationTimeInfoType	=	getVerificationTimeInfoType(obj_certificateValidatorResponseVO.getCertificateValidationTime());
				obj_verificationReportType.setVerificationTimeInfo(obj_verificationTimeInfoType);
			}
			
			// The verifier identity is added only when a report VO is given and it asks for the
			// verifier.
			if(a_objVerificationReportVO!=null && a_objVerificationReportVO.getIncludeVerifier())
			{
				IdentifierType obj_IdentifierType					=	getVerifierIdentity();
				obj_verificationReportType.setVerifierIdentity(obj_IdentifierType);
			}
			
			obj_individulReportType										=	new IndividualReportType();
			
			// A signed object identifier is set only when the request carries signature bytes;
			// without them the individual report has none.
			if(a_objVerificationRequestVO.getSignature() != null)
			{
				// identify the signed object by the SHA-1 hash of the signature
				SignatureValueType obj_signatureValueType					=	new SignatureValueType();
				byte[] obj_byteArrSigHash									=	null;
				try
				{
					obj_byteArrSigHash										=	MessageDigest.getInstance("SHA1").digest((a_objVerificationRequestVO.getSignature()));
				}
				catch(Exception ex)
				{
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				obj_signatureValueType.setValue(obj_byteArrSigHash);
				// The Id is fixed, so each report carries exactly one signature hash entry.
				obj_signatureValueType.setId("SignatureHash1");
				
				SignedObjectIdentifierType obj_SignedObjectIdentifierType	=	new SignedObjectIdentifierType();
				obj_SignedObjectIdentifierType.setSignatureValue(obj_signatureValueType);
				
				obj_individulReportType.setSignedObjectIdentifier(obj_SignedObjectIdentifierType);
			}
			
			Result obj_resultIndividual										=	new Result();
			// A true status maps to detail:valid; any other status maps to detail:invalid and
			// carries the validator's error message as the result message.
			if (obj_certificateValidatorResponseVO.getStatus())
	        {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
	        }
	        else
	        {
	        	obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
	        	
	        	InternationalStringType obj_resultIndividualSigErrorMsg		=	new InternationalStringType();        	
	        	obj_resultIndividualSigErrorMsg.setValue(obj_certificateValidatorResponseVO.getErrorMessage());
	        	obj_resultIndividual.setResultMessage(obj_resultIndividualSigErrorMsg);
	        }
			obj_individulReportType.setResult(obj_resultIndividual);
			
			// Details are built only for detail levels other than noDetails, so
			// getReportDetailLevel must not return null when a report VO is given.
			if(a_objVerificationReportVO!=null && !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails"))
			{
				AnyType obj_details											=	new AnyType();
				List<ASC_CertificateValidityVO> obj_lstCertificateChainValidity	=	obj_certificateValidatorResponseVO.getCertPathValidationDetail();
				// A null or empty chain list leaves Details unset rather than adding an empty
				// Details element.
				if(obj_lstCertificateChainValidity != null && obj_lstCertificateChainValidity.size() > 0)
				{
					CertificateValidityType obj_certificateValidityType		=	null;
					// Each chain entry becomes one IndividualCertificateReport, added in list
					// order.
					for(int i=0;i<obj_lstCertificateChainValidity.size();i++)
					{
						ASC_CertificateValidityVO obj_certificateValidityVO		=	obj_lstCertificateChainValidity.get(i);
						obj_certificateValidityType								=	getIndividualCertificateReport(obj_certificateValidityVO,false,a_objVerificationReportVO);
						
						JAXBElement obj_jaxbIndividualCertificateReport			=	new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createIndividualCertificateReport(obj_certificateValidityType);
						obj_details.getAny().add(obj_jaxbIndividualCertificateReport);
					}
					
					obj_individulReportType.setDetails(obj_details);
				}
			}
		}
		
		obj_verificationReportType.getIndividualReport().add(obj_individulReportType);
		
		JAXBElement obj_verificationReport			=	new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createVerificationReport(obj_verificationReportType);
		
		return obj_verificationReport;
	}
	
}
