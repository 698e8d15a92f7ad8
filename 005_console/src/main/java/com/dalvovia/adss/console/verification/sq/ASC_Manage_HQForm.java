package com.dalvovia.adss.console.verification.sq;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;

/**
 * Form for hash algorithm quality ratings. Its module, sub-module and operation ids are passed to
 * processUpdate by ASC_Manage_HQAction.
 */
public class ASC_Manage_HQForm extends ASC_CommonForm{

	/**
	 * Creates the form holding the hash algorithm quality rating information.
	 */

	public ASC_Manage_HQForm()
	{
		// Module ids are set before reset(). On a new form method is null, so reset() clears only
		// the fetch direction, and algorithmName and algorithmOid stay null until set.
		m_strModule = ASC_Manage_HQForm.m_strModuleId;
		m_strSubModule = ASC_Manage_HQForm.m_strSubModuleId;
		reset();
	}

	ASC_LogManager m_logger =  new ASC_LogManager(this.getClass());
	public static final String m_strOperationIdInsert = "INSERT";
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
	public static final String m_strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.HASH_QUALITY";
	public static final String m_strModuleId = "ADSS.Module.VERIFICATION_SERVICE";
	private String method;
	private String rdRequestID;
	private String m_rdCA;

	private long id;
	private String algorithmName;
	private String algorithmOid;
	/**
	 * Valid ratings are 1 to 5. Left unset it is 0, which validate() rejects.
	 */
	private int qualityRating;
	private String createdAt;
	private String lastUpdatedAt;

	
	  /**
     * Getter method to get value of the id.
     *return id: This contains value of the HashQualityRating
     */
	public long getId() {
		return id;
	}
	
	 /**
     * Setter method to set value of the id.
     * @param this contains the id
     */
	public void setId(long id) {
		this.id = id;
	}
	
	  /**
     * Getter method to get value of the algorithm name.
     * @return algorithmName: This contains value of the HashQualityRating
     */
	public String getAlgorithmName() {
		return algorithmName;
	}
	
	/**
     * Setter method to set value of the algorithmName.
     * @param this contains the algorithmName
     */
	public void setAlgorithmName(String algorithmName) {
		this.algorithmName = algorithmName;
	}
	

	  /**
     * Getter method to get value of the algorithmOid.
     * @return algorithmOid: This contains value of the HashQualityRating
     */
	public String getAlgorithmOid() {
		return algorithmOid;
	}
	
	 /**
     * Setter method to set value of the algorithmOid.
     * @param this contains the algorithmOid
     */
	public void setAlgorithmOid(String algorithmOid) {
		this.algorithmOid = algorithmOid;
	}
	
	  /**
     * Getter method to get value of the qualityRating.
     * @return qualityRating: This contains value of the HashQualityRating
     */
	public int getQualityRating() {
		return qualityRating;
	}
	
	 /**
     * Setter method to set value of the qualityRating.
     * @param this contains the qualityRating
     */
	public void setQualityRating(int qualityRating) {
		this.qualityRating = qualityRating;
	}
	
	  /**
     * Getter method to get value of the createdAt.
     * @return createdAt: This contains value of the HashQualityRating
     */
	public String getCreatedAt() {
		return createdAt;
	}
	
	 /**
     * Setter method to set value of the createdAt.
     * @param this contains the createdAt
     */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	  /**
     * Getter method to get value of the lastUpdatedAt.
     * @return lastUpdatedAt: This contains value of the HashQualityRating
     */
	public String getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	
	 /**
     * Setter method to set value of the lastUpdatedAt.
     * @param this contains the lastUpdatedAt
     */
	public void setLastUpdatedAt(String lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
	
	 /**
     * Getter method to get value of the method.
     * 
     */
	public String getMethod() {
		return method;
	}
	
	/**
	 * Setter method to set value of the method.
	 * @param this contains the method
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
     * Getter method to get value of the rdRequestID.
     * @return rdRequestID: This contains value of the rdRequestID
     */
	public String getRdRequestID() {
		return rdRequestID;
	}

	 /**
     * Setter method to set value of the rdRequestID.
     * @param this contains the rdRequestID
     */
	public void setRdRequestID(String rdRequestID) {
		this.rdRequestID = rdRequestID;
	}

	 /**
     * Getter method to get value of the m_rdCA.
     * @return m_rdCA: This contains value of the m_rdCA
     */
	public String getM_rdCA() {
		return m_rdCA;
	}

	 /**
     * Setter method to set value of the m_rdCA.
     * @param this contains the m_rdCA
     */
	public void setM_rdCA(String m_rdCA) {
		this.m_rdCA = m_rdCA;
	}


	
	@Override
	public void reset() {
		setFetchDirection("");
		// Selection and algorithm fields are cleared only for preload and list. For insert and
		// delete the values already on the form survive reset.
		if((getMethod() != null)
				&& (getMethod().equals(
						com.dalvovia.adss.console.verification.sq.ASC_Manage_HQAction.ASC_HQ_PRELOAD)
						|| getMethod().equals(com.dalvovia.adss.console.verification.sq.ASC_Manage_HQAction.ASC_HQ_LIST)))
		{
			setRdRequestID(null);
			setM_rdCA(null);
			m_rdCA = null;
			rdRequestID = null;
			// Cleared to "" rather than null, because validate() calls equals on these fields
			// directly.
			algorithmName = "";
			algorithmOid = "";
			
		}
	}

	/**
	 * This method is used for validating user inputs from add hash algorithm quality rating page.
	 * @param obj_commonAction this is an object of ASC_CommonAction class.
	 * @param session Session in which the action messages are set.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{

		ASC_ConsoleDAO obj_console_dao = null;
		try
		{
			//This block to check SQL injection of the input fields before proceeding.
			String[] toValidate = {
					getAlgorithmName()
			};
			
			// Only the algorithm name goes through the injection check.
			validateInjection(obj_commonAction, toValidate);

			obj_console_dao = new ASC_ConsoleDAO();
			// The duplicate lookup runs only when both name and OID are non-empty. A match adds
			// the error and returns, skipping the field checks below. A null field throws here and
			// ends in the catch.
			if((!algorithmName.equals("") )&&  (!algorithmOid.equals("")))
			{
				boolean bln_CheckExits = obj_console_dao.checkExistRecord(algorithmName,algorithmOid);
				if(bln_CheckExits)
				{
					obj_commonAction.addActionError(obj_commonAction.getText("managehq.record.exist"));
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managehq.record.exist");
					return;
				}
			}
						
			// Accepted names in exactly the spelling replaceName produces. contains is
			// case-sensitive, so "sha256" fails.
			String[] hashAlogoPossibleValues = {"SHA1", "SHA256", "SHA384", "SHA512","RipeMD128", "SHA224","RipeMD256","MD5","RipeMD160"};
			int[] qualityRatingPossibleValues = { 1, 2, 3, 4, 5 };
			// The checks form an else-if chain, so at most one field error is reported per submit.
			// Each one sets both a session warning and an action error.
			if(ASC_Util.isNullOrEmpty(getAlgorithmName()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.required");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.required"));
			}
			else if(ASC_FormValidations.validateLength(getAlgorithmName(),50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.length");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.length"));
			}
			else if(!Arrays.asList(hashAlogoPossibleValues).contains(getAlgorithmName())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.valid"));
		
			}else if(ASC_Util.isNullOrEmpty(getAlgorithmOid())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.required");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.required"));
			}else if(ASC_FormValidations.validateLength(getAlgorithmOid(),50)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.length");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.length"));
			}else if (!ASC_FormValidations.isValidOID(getAlgorithmOid())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.valid"));
			}else if(!ArrayUtils.contains(qualityRatingPossibleValues, getQualityRating())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.qualityrating.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("managekq.qualityrating.valid"));
			}
		}catch(Exception ex){
			// Any exception, including a failed DAO lookup, becomes one generic error. hasErrors()
			// is then true, and insert goes to the preload result.
			m_logger.logException(ex.getMessage(), ex);
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
		}finally{
			if(obj_console_dao != null) // if the DAO was created then clear and close session.
			{
				obj_console_dao.clearSession();
				obj_console_dao.closeSession();
			}
		}
	}

}
