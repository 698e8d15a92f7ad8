/*
 * Reads the SCVP service settings, the active profiles and the trust anchor subject names of a
 * profile through the inherited ASC_CommonDAO query helpers, bound to the
 * "ADSS.Module.SCVP_SERVICE" key. That key is given both at construction and at close. The two
 * list loaders log any exception and return null, while the trust-anchor lookup lets exceptions
 * reach the caller.
 */
package com.dalvovia.adss.service.scvp.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title: Scvp Responder
 * </p>
 * 
 * <p>
 * Description: This is Scvp DAO class, responsible for communication with
 * Scvp database.
 * </p>
 * 
 */
public class ASC_ScvpDAO extends ASC_CommonDAO {
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public ASC_ScvpDAO() throws Exception {
		super("ADSS.Module.SCVP_SERVICE");
	}

	@Override
	public void closeSession() {
		try {
			// Passes the same module key as the constructor, and a failure while closing is only
			// logged, so callers never see it.
			super.closeSession("ADSS.Module.SCVP_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	public List loadServiceSetting() {
		List obj_lst = null;
		try {
			obj_lst = super.getAllRecords(ScvpServiceSetting.class);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}

		// This is null when getAllRecords throws and otherwise the full list of ScvpServiceSetting
		// rows, so callers must check for null.
		return obj_lst;
	}
	
	public List loadScvpProfiles() {
		String str_query = "from ScvpProfile sv where sv.status = 'ACTIVE'";
		List obj_lst = null;
		try {
			obj_lst = super.getRecordsForQuery(str_query);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_lst;
	}
	
	public String[] loadScvpTrustAnchsSubjectName(String a_strProfileID)
	{
		// single quotes are doubled so the id stays inside the HQL string literal
		String str_query = "from ScvpProfileTrustAnch sc where sc.comp_id.scvpProfileId = '" + String.valueOf(a_strProfileID).replace("'", "''") + "'";
		List obj_lst = super.getRecordsForQuery(str_query);
		
		Iterator obj_iterator = obj_lst.iterator();
		
		// The array is sized from the list and filled in iteration order: two rows give a
		// two-element array, and no rows give an empty array rather than null.
		String[] str_arrScvpTrustAnchSubjectName = new String[obj_lst.size()]; 
		int i = 0;
	    while (obj_iterator.hasNext()) 
	    {
	    	ScvpProfileTrustAnch obj_scvpProfileTrustAnch = (ScvpProfileTrustAnch) obj_iterator.next();
	    	str_arrScvpTrustAnchSubjectName[i] = obj_scvpProfileTrustAnch.getTrustedAuthority().getSubjectName();
	    	i = i + 1;
	    }	    
	    return str_arrScvpTrustAnchSubjectName;
	}

}
