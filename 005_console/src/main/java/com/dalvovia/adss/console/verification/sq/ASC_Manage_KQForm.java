/*
 * Holds the key quality rating fields posted by the console screens and checks them before an
 * insert. The action copies a stored record into it for delete and reads its module and operation
 * constants when calling processUpdate. validate first runs an injection check and a duplicate
 * lookup through ASC_ConsoleDAO. It then applies a chain of field rules that stops at the first
 * failure. Each error goes both to the calling action and into the session as a warning message.
 */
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

public class ASC_Manage_KQForm extends ASC_CommonForm 
{
	ASC_LogManager m_logger = new ASC_LogManager(getClass());

	{
		// Runs for every new form; method is still null at this point, so the reset call only
		// clears the fetch direction.
		this.m_strModule = "ADSS.Module.VERIFICATION_SERVICE";
		this.m_strSubModule = "ADSS.SubModule.VERIFICATION_SERVICE.KEY_QUALITY";
		
		reset();
	}
	
	/**
	 * Operation and module identifiers that the action passes to processUpdate; the module pair
	 * repeats the values set in the initializer.
	 */
	public static final String m_strOperationIdInsert = "INSERT";
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
	public static final String m_strModuleId = "ADSS.Module.VERIFICATION_SERVICE";
	public static final String m_strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.KEY_QUALITY";

	
    /**
     * method is bound from the request and decides what reset clears.
     */
    private String method;
    private String rdRequestID;
    private String m_rdCA;
    
	/**
	 * Columns of one key quality rating record; validate treats a keyLength of 0 as not given.
	 */
	private long id;
	private String algorithmName;
	private String algorithmOid;
	private int keyLength;
	private int qualityRating;
	private String createdAt;
	private String lastUpdatedAt;

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public String getAlgorithmName() {
		return algorithmName;
	}

	public void setAlgorithmName(String algorithmName) {
		this.algorithmName = algorithmName;
	}
	
	public String getAlgorithmOid() {
		return algorithmOid;
	}

	public void setAlgorithmOid(String algorithmOid) {
		this.algorithmOid = algorithmOid;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	public int getQualityRating() {
		return qualityRating;
	}
	
	public void setQualityRating(int qualityRating) {
		this.qualityRating = qualityRating;
	}

	public String getCreatedAt() {
		return createdAt;
	}
	
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	
	public void setLastUpdatedAt(String lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
	
	/**
	 * @return Returns the method.
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @param method The method to set.
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
     * @return Returns the rdRequestID.
     */
    public String getRdRequestID() {
        return rdRequestID;
    }

    /**
     * @param rdRequestID The rdRequestID to set.
     */
    public void setRdRequestID(String rdRequestID) {
        this.rdRequestID = rdRequestID;
    }
    
	/**
	 * @return Returns the m_rdCA.
	 */
	public String getM_rdCA() {
		return m_rdCA;
	}

	/**
	 * @param m_rdCA The m_rdCA to set.
	 */
	public void setM_rdCA(String m_rdCA) {
		this.m_rdCA = m_rdCA;
	}

	/**
	 * Always clears the fetch direction, but clears the request fields and entered values only for
	 * preload and list, so posted insert and delete data survives.
	 */
	public void reset() 
	{
		setFetchDirection("");
		
		if(
			getMethod() != null 
			&& (
				getMethod().equals("preload") 
				|| getMethod().equals("list")
				)
			)
		{
			m_rdCA = null;
            rdRequestID = null;
		
			this.setM_rdCA(null);
			this.setRdRequestID(null);

			// Name and OID become empty strings rather than null, and keyLength becomes 0, which
			// the duplicate check in validate reads as not filled.
			this.algorithmName = "";
			this.algorithmOid = "";
			this.keyLength = 0;
		}
	}	
    
    /**
     * Errors go through addActionError, which makes the action's hasErrors true, and each one is
     * also set as a WARNING_MESSAGE in the session.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) 
    {
          String str_message = null;
		  ASC_ConsoleDAO obj_console_dao = null;
          
          try
          {
        	  // Only the algorithm name gets the injection check; if it throws, the DAO is never
        	  // created and the finally block skips closing it.
        	  this.validateInjection(obj_commonAction, new String[] {getAlgorithmName()});
              
        	  obj_console_dao = new ASC_ConsoleDAO();
        	  // The duplicate lookup runs only when name and OID are non-empty and keyLength is
        	  // non-zero, for example RSA, 1.2.3 and 2048; a match adds one error and returns
        	  // before the field rules.
        	  if(!this.algorithmName.equals("") && !this.algorithmOid.equals("") && this.keyLength != 0)
        	  {
        		  boolean bln_CheckExits = obj_console_dao.checkExistRecord(this.algorithmName, this.algorithmOid, this.keyLength);
        		  // If record exists returns true and displays error message
        		 
        		  if(bln_CheckExits == true)
				   {
					   str_message = "managekq.record.exist";
				       obj_commonAction.addActionError(obj_commonAction.getText(str_message));
				       ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.record.exist");
				       return;
				   }
        	  }
        	  
        	  // Accepted values: a name of exactly RSA or ECDSA (case-sensitive), one of the
        	  // listed key lengths, and a rating from 1 to 5.
        	  String[] keyAlgoNamesPossibleValues = {"RSA", "ECDSA"};
        	  int[] keyLengthPossibeValues = {192,224,256,384,521,1024,2048,3072,4096};
        	  int[] qualityRatingPossibleValues = {1,2,3,4,5};
              
              // The else-if chain reports only the first failing rule, in the order name, OID, key
              // length, rating; an unknown name with a bad OID shows only the name error.
              if(ASC_Util.isNullOrEmpty(this.getAlgorithmName()))
              {
                  ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.required");
                  obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.required"));
              }
              else if(ASC_FormValidations.validateLength(this.getAlgorithmName(), 50))
            	{
            	   // A true result from validateLength is treated as the value being over 50
            	   // characters; the OID check below works the same way.
            	   ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.length");
                   obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.length"));
            	}
              	else if(!Arrays.asList(keyAlgoNamesPossibleValues).contains(this.getAlgorithmName()))
              	{
              		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keyalgo.valid");
                  	obj_commonAction.addActionError(obj_commonAction.getText("managekq.keyalgo.valid"));
              	}
              	 else if(ASC_Util.isNullOrEmpty(this.getAlgorithmOid())) 
              	 {            
              		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.required");
                  	obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.required"));
              	 }
              	 else if(ASC_FormValidations.validateLength(this.getAlgorithmOid(), 50))
            	 {            
            		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.length"));
            	 }
            	 else if(!ASC_FormValidations.isValidOID(this.getAlgorithmOid()))
              	 {            
            		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.algooid.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managekq.algooid.valid"));
              	 }
              	 else if(!ArrayUtils.contains(keyLengthPossibeValues, this.getKeyLength()))
              	 {
              		// ArrayUtils.contains compares the int with each listed length, so values such
              		// as 512 or 2049 are rejected.
              		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.keylength.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managekq.keylength.valid"));
              	 }
              	 else if(!ArrayUtils.contains(qualityRatingPossibleValues, this.getQualityRating()))
              	 {
              		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managekq.qualityrating.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managekq.qualityrating.valid"));
              	 }
          }
          catch(Exception ex)
          {
              // Any exception, including one from the DAO, is logged and becomes one generic
              // validation error, so the insert still stops with an error.
              m_logger.logException(ex.getMessage(), ex);
              obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
              ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
          }
          finally
          {
              // Runs on every exit, including the early return for a duplicate, so a DAO that was
              // created always has its session cleared and closed.
              if(obj_console_dao != null)
              {
            	  obj_console_dao.clearSession();
            	  obj_console_dao.closeSession();
              }
          }
    }

	
}
