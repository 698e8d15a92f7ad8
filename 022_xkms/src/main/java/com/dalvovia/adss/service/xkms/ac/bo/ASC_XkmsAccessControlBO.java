/*
 * Answers access-control questions for one XKMS request, based on a relying-party record that the
 * caller buffers with setBufferedRelyingParty before asking. Without that record, the
 * service-access and assigned-profile checks return false. Whether a profile is active is checked
 * against the profiles held by ASC_XkmsBootStrap. The default profile is read through a
 * short-lived ASC_XkmsDAO whose session is closed whether the lookup succeeds or fails.
 */
package com.dalvovia.adss.service.xkms.ac.bo;

import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.dao.ASC_XkmsDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_XkmsAccessControlBO {

    /**
     * Relying party handed in after authentication; both originator checks read only this record
     * and never load one themselves, so it must be set before they are called.
     */
    private RelyingParty obj_relyingPartyBuffered = null;
    private ASC_LogManager m_objLogger = null;

    public void setLogManager(ASC_LogManager a_objLogger) {
        this.m_objLogger = a_objLogger;
    }

    public ASC_XkmsAccessControlBO() {
    }

    public void setBufferedRelyingParty(RelyingParty a_objRelyingParty) {
        this.obj_relyingPartyBuffered = a_objRelyingParty;
    }

    /**
     * True only when a party is buffered, its id equals the originator id ignoring case, and its
     * allow-XKMS value reads TRUE in any letter case.
     */
    public boolean isAccessToXkmsServiceEnable(String a_strOriginatorID) throws Exception {
        boolean bln_isAccessEnabled = false;
        if (obj_relyingPartyBuffered != null
                && obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)
                && obj_relyingPartyBuffered.getAllowXkms().equalsIgnoreCase("TRUE")) {
            bln_isAccessEnabled = true;
        }
        return bln_isAccessEnabled;
    }

    /**
     * The originator id argument is not consulted; matching is against the buffered party's
     * comma-separated list, ignoring case, so "p1,P2" with profile "p2" gives true, while entries
     * are not trimmed, so "p1, p2" does not match "p2".
     */
    public boolean isXkmsProfileExistInAssignedprofiles(String a_strOriginatorID, String a_strProfileId) throws Exception {
        boolean bln_isExist = false;
        if (obj_relyingPartyBuffered != null) {
            String strAllAssignedProfile = obj_relyingPartyBuffered.getAssignedXkmsProfiles();
            if (strAllAssignedProfile != null && !strAllAssignedProfile.equals("")) {
                String[] strArrAllAssignedProfile = strAllAssignedProfile.split(",");
                for (int i = 0; i < strArrAllAssignedProfile.length; i++) {
                    if (strArrAllAssignedProfile[i].equalsIgnoreCase(a_strProfileId)) {
                        bln_isExist = true;
                        break;
                    }
                }
            }
        }
        return bln_isExist;
    }

    public boolean isXkmsProfileActive(String a_strProfileId) throws Exception {
        boolean bln_isExist = false;
        // A profile counts as active only when the bootstrap returns an object for its id, so an
        // assigned profile absent there still fails this check.
        if (ASC_XkmsBootStrap.getXkmsProfile(a_strProfileId) != null) {
            bln_isExist = true;
        }
        return bln_isExist;
    }

    /**
     * Returns whatever the DAO finds for the originator, possibly null; the caller treats null as
     * having no usable profile.
     */
    public String getDefaultXkmsProfile(String a_strOriginatorId) throws Exception {
        String str_profileId = null;
        ASC_XkmsDAO obj_xkmsDAO = null;
        try {
            obj_xkmsDAO = new ASC_XkmsDAO();
            str_profileId = obj_xkmsDAO.getDefaultXkmsProfile(a_strOriginatorId);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Closing in finally releases the DAO session both after a successful lookup and when
            // the lookup throws; the exception is rethrown unchanged.
            if (obj_xkmsDAO != null) {
                obj_xkmsDAO.closeSession();
            }
        }
        return str_profileId;
    }
}
