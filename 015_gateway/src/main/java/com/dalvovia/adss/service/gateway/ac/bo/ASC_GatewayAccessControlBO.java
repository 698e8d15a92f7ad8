package com.dalvovia.adss.service.gateway.ac.bo;

import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * Access decision for the gateway service, based on the relying party buffered after
 * authentication.
 */
public class ASC_GatewayAccessControlBO 
{
    private ASC_LogManager m_objLogger = null;
	
    /**
     * Null until the authentication step hands over a relying party; while null, every access
     * check returns false.
     */
    private RelyingParty obj_relyingPartyBuffered = null;

    // set relying party buffered
    public void setBufferedRelyingParty(RelyingParty a_objRelyingParty) 
    {
        obj_relyingPartyBuffered = a_objRelyingParty;
    }

    // set access control log
    public void setLogManager(ASC_LogManager a_objLogger) 
    {
        m_objLogger = a_objLogger;
    }
	
    // check if access to gateway service is allowed
    public boolean isAccessToGatewayServiceEnable(String a_strOriginatorID) throws Exception 
    {		
        // Allowed only when the buffered party's id matches the originator id and its
        // allow-gateway flag reads "true", both compared ignoring case.
        if ((obj_relyingPartyBuffered != null) && (obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)) && (obj_relyingPartyBuffered.getAllowGateway().equalsIgnoreCase("true"))) 
        {
            return true;
        } 
        else 
        {
            return false;		
        }
    }
	
    // the client SSL certificate CN is always required to match the originator id
    public boolean isClientSslCertCnEqualOriginatorIdCheckRequired() throws Exception
    {		
        return true;
    }
}
