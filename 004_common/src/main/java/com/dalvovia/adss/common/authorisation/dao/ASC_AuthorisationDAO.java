/*
 * Reads AuthorisationProfile records by id through the inherited ASC_CommonDAO lookup;
 * construction and closeSession both pass the module name ADSS.Module.COMMON, so close with
 * closeSession when done.
 */
package com.dalvovia.adss.common.authorisation.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.AuthorisationProfile;

public class ASC_AuthorisationDAO extends ASC_CommonDAO{
	
	public ASC_AuthorisationDAO() throws Exception{
		super( "ADSS.Module.COMMON");
	}
	public void closeSession()
	{
		try{
			super.closeSession("ADSS.Module.COMMON");
		}
		catch(Exception e)
		{
		}	
	}
	public AuthorisationProfile getAuthorisationProfile(String a_strAuthorisationProfile){	
		
		return (AuthorisationProfile) super.getRecordForId(AuthorisationProfile.class,a_strAuthorisationProfile);
	}
}
