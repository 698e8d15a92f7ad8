/*
 * Loads authorisation profile records by id through the inherited record lookup, opening and
 * closing the session under the same common module name.
 */
package com.dalvovia.adss.service.common.authorisation.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.AuthorisationProfile;

public class ASC_AuthorisationDAO extends ASC_CommonDAO {
	
	public ASC_AuthorisationDAO() throws Exception {
		super("ADSS.Module.COMMON");
	}
	
	public void closeSession() {
		try {
			// Any exception raised while closing is swallowed, so callers never see close
			// failures.
			super.closeSession("ADSS.Module.COMMON");
		} catch (Exception e) {
			
		}
	}
	
	public AuthorisationProfile getAuthorisationProfile(String a_strAuthorisationProfile){
		return (AuthorisationProfile)super.getRecordForId(AuthorisationProfile.class, a_strAuthorisationProfile);
	}

}
