package com.dalvovia.adss.console.gosign.dao;

import com.dalvovia.adss.common.validation.exceptions.ASC_ValidationExceptions;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.GoSignProfileAttributePK;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);


	public void insertGoSignProfileAttribute(GoSignProfileAttribute a_spAtt) throws Exception {
		super.insertRecord(a_spAtt);
	}
	/**
	 * This throws a validation exception for a missing value. Any failure while building the
	 * attribute is logged and gives null instead.
	 */
	private GoSignProfileAttribute createGoSignProfileAttribute(GoSignProfile a_sp, String a_strSPAttribute,
			String a_strSPAttributeValue) throws ASC_ValidationExceptions {
		GoSignProfileAttribute obj_goSignProfileAtt = null;
		if (ASC_Util.isNullOrEmpty(a_strSPAttributeValue)) {
			throw new ASC_ValidationExceptions("Mandatory value is missing");
		} else {
			// split drops trailing empty pieces, so "a,b," passes while "a,,b" or ",a" is
			// rejected. The whole unsplit value is what gets stored.
			String[] a_strValus = a_strSPAttributeValue.split(",");
			for (String a_strValu : a_strValus) {
				if (ASC_Util.isNullOrEmpty(a_strValu)) {
					throw new ASC_ValidationExceptions("Mandatory value is missing");
				}
			}

		}

		m_objLogManager.logDebug(a_strSPAttribute + " " + a_strSPAttributeValue);
		try {
			obj_goSignProfileAtt = new GoSignProfileAttribute();
			// The key is the profile id plus the attribute name, so a profile holds one value per
			// attribute.
			GoSignProfileAttributePK obj_goSignProfileAttPK = new GoSignProfileAttributePK(a_sp.getId(), a_strSPAttribute);
			obj_goSignProfileAtt.setComp_id(obj_goSignProfileAttPK);
			obj_goSignProfileAtt.setGoSigningProfile(a_sp);
			obj_goSignProfileAtt.setAttributeValue(a_strSPAttributeValue);
			return obj_goSignProfileAtt;
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}


	public void deleteGoSignProfile(ASC_Form a_form, HttpServletRequest a_request, String a_userName,
	        Date a_date) throws Exception {
	    ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = ((ASC_ManageGoSignProfileActionForm) a_form);
	    HashMap obj_map = new HashMap();
	    obj_map.put("goSignProfId", obj_goSignProfileActionForm.getGoSignProfileID());
	    String query = "from GoSignProfileAttribute as gpa where ProfileId=:goSignProfId";
	    String strRelyingParties = "from RelyingParty";

	    super.beginTrans();
	    List listRelyingParties = super.getRecordsForQuery(strRelyingParties);
	    for (int i = 0; i < listRelyingParties.size(); i++) {
	        RelyingParty obj_relyingPary = (RelyingParty) listRelyingParties.get(i);
	        if (obj_relyingPary.getAssignedGoSignProfiles() != null && obj_relyingPary.getAssignedGoSignProfiles().length() > 0) {
	            // Each comma-separated entry is compared exactly, with no trimming. Any match
	            // throws before any record is deleted.
	            String[] arr_strAssignedXkmsProfiles = obj_relyingPary.getAssignedGoSignProfiles().split(",");
	            for (int j = 0; j < arr_strAssignedXkmsProfiles.length; j++) {
	                if (arr_strAssignedXkmsProfiles[j].equals(obj_goSignProfileActionForm.getGoSignProfileID())) {
	                    throw new Exception("Failed to delete GoSign profile. GoSign profile is being used by relying party");
	                }
	            }
	        }
	    }
	    // Attributes are removed before the profile because they refer to it by ProfileId.
	    List list_spa = super.getRecordsForQuery(query, obj_map);
	    for (int i = 0; i < list_spa.size(); i++) {
	        super.deleteRecord((GoSignProfileAttribute) list_spa.get(i));
	    }
	    super.deleteRecordById(GoSignProfile.class, obj_goSignProfileActionForm.getGoSignProfileID());
	    super.commitTrans();
	    // This runs only after the commit returns, so the evaluation count drops once per deleted
	    // profile.
	    ASC_LicensingManager.decrementSubModuleEvaluationCount("GOSIGN_SERVICE", "PROFILES");
	}

	 /**
	  * Lookup errors are logged and give null, so callers must handle a null result.
	  */
	 public GoSignProfile loadGoSignProfile(String a_strSPID) {
	        GoSignProfile obj_sp = null;

	        try {
	            obj_sp = (GoSignProfile) super.get(GoSignProfile.class, a_strSPID);
	            return obj_sp;
	        } catch (Exception ex) {
	            m_objLogManager.logException(ex.getMessage(), ex);
	        }
	        return null;
	    }
	}
