package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.MssProfile;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpEncryptionCertificate;
import com.dalvovia.adss.database.RpEncryptionCertificatePK;
import com.dalvovia.adss.database.RpEncryptionProfile;
import com.dalvovia.adss.database.RpEncryptionProfilePK;
import com.dalvovia.adss.database.RpLtanOperation;
import com.dalvovia.adss.database.RpLtanOperationPK;
import com.dalvovia.adss.database.RpLtanProfile;
import com.dalvovia.adss.database.RpLtanProfilePK;
import com.dalvovia.adss.database.RpMssProfile;
import com.dalvovia.adss.database.RpMssProfilePK;
import com.dalvovia.adss.database.RpVerificationProfile;
import com.dalvovia.adss.database.RpVerificationProfilePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.XkmsProfile;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console DAO covering, among others, updating relying party service
 * settings and looking up profiles and their usage.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable 
{
    
    /**
     * Rows are [id, name, status], highest id first.
     */
    public List<Object[]> getAllXkmsProfiles()
    {
        String query = " select xp.id,xp.name,xp.status from "
                + "XkmsProfile as xp order by xp.id desc";
        
        return super.getRecordsForQuery(query);
    }//end getAllXkmsProfiles()
    
    public List<Object[]> getAllGoSignProfiles()
    {
        String query = " select xp.id,xp.name,xp.status from "
                + "GoSignProfile as xp order by xp.id desc";
        
        return super.getRecordsForQuery(query);
    }//end getAllGoSignProfiles()
    
    public List<Object[]> getAllRaProfiles()
    {
        String query = " select xp.id,xp.name,xp.status from "
                + "RaProfile as xp order by xp.id desc";
        
        return super.getRecordsForQuery(query);
    }//end getAllRaProfiles()
    
    public List<Object[]> getAllRasProfiles()
    {
        String query = " select xp.id,xp.name,xp.status from "
                + "RasProfile as xp order by xp.id desc";
        
        return super.getRecordsForQuery(query);
    }//end getAllRasProfiles()
    
    public List<Object[]> getAllHmacProfiles()
    {
        String query = " select xp.id,xp.name,xp.status from "
                + "HmacProfile as xp order by xp.id desc";
        
        return super.getRecordsForQuery(query);
    }//end getAllHmacProfiles()
    
    public List<Object[]> getAllMssProfiles()
    {
        String query = " select mp.id,mp.name,mp.status from "
                + "MssProfile as mp order by mp.id desc";
        return super.getRecordsForQuery(query);
    }
    
    /**
     * Returns trust anchor ids only, in no set order.
     */
    public List getAllTrustAnchors()
    {
        String query = " select ta.id from TrustedAuthority as ta ";
        
        return super.getRecordsForQuery(query);
    }//end getAllTrustAnchors()
    
    
    /**
     * Returns only providers whose comp_id.certificationAuthiorityId matches the given id and
     * whose crlType is "PRT_CRL". The list is empty when none match.
     */
    public List<CrlProvider> getAllCrlProviderOfTA(String a_strTrustAuthorityID)
    {
        Criteria obj_crlProvider = super.getSession().createCriteria(CrlProvider.class, "cp");
        obj_crlProvider.add(Restrictions.eq("cp.comp_id.certificationAuthiorityId", a_strTrustAuthorityID));
        obj_crlProvider.add(Restrictions.eq("cp.crlType", "PRT_CRL"));
        
        List<CrlProvider> list_crlProviders = obj_crlProvider.list();
        
        return list_crlProviders;
    }//end getAllCrlProviderOfTA()

     public void updateRPVerificationService(ASC_Form form, HttpServletRequest request,
            String a_user, Date a_date) throws Exception 
    {
        // The form must be an ASC_ManageRPForm, or this cast throws ClassCastException.
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        SystemUser objSystemUser = this.getSystemUser(a_user);

        // Fields set on the relying party before beginTrans are written by updateRecord inside the
        // transaction.
        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        // Flags are stored as text: true becomes "TRUE" and false becomes "FALSE".
        objRP.setAllowSignatureVerification(
                String.valueOf(obj_manageRPActionForm.isEnableVerificationService()).toUpperCase());
        objRP.setAllowCertificateValidation(String.valueOf(obj_manageRPActionForm.isEnableCertValidationService()).toUpperCase());
        
        objRP.setVerificationProfile(this.getVerificationProfilebyId(
                obj_manageRPActionForm.getDefaultVerificationProfile()));
        
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);


        // The relying party update, the deletion of its old profile links and the insert of the
        // new ones run in one transaction, so the link set is replaced as a unit. A null or empty
        // selection leaves the relying party with no verification profile links.
        super.beginTrans();
        super.updateRecord(objRP);
        
        //delete the existing assigned profiles for RP
        super.deleteRecords(objRP.getRpVerificationProfiles().toArray());
        
        //check if the user has selected verification profiles for the RP
        String[] arr_selectedVerificationProfiles = obj_manageRPActionForm.getSelectedVerificationProfiles();
        
        if (arr_selectedVerificationProfiles != null && arr_selectedVerificationProfiles.length > 0) 
        {
            //assign the selected new configuration profiles to RP
            RpVerificationProfile[] arr_rpVerificationProfile = 
                    new RpVerificationProfile[arr_selectedVerificationProfiles.length];
            
            RpVerificationProfilePK obj_rpVerificationProfilePK = null;
            for (int i = 0; i < arr_selectedVerificationProfiles.length; i++) 
            {
                arr_rpVerificationProfile[i] = new RpVerificationProfile();
                // Each link key pairs the form's relying party id with one selected profile id. An
                // id that appears twice in the selection gives two rows with the same key.
                obj_rpVerificationProfilePK = new RpVerificationProfilePK(
                        obj_manageRPActionForm.getId(), arr_selectedVerificationProfiles[i]);

                arr_rpVerificationProfile[i].setComp_id(obj_rpVerificationProfilePK);
            }
            
            super.insertRecords(arr_rpVerificationProfile);
        }
        
        super.commitTrans();
    }//end updateRPVerificationService()
    
    public void updateRPXkmsService(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date) throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        SystemUser objSystemUser = this.getSystemUser(a_user);

        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        // Stored as "TRUE" or "FALSE".
        objRP.setAllowXkms(String.valueOf(obj_manageRPActionForm.isEnableXkmsService()).toUpperCase());

        objRP.setXkmsProfile(this.getXkmsProfilebyId(
                obj_manageRPActionForm.getDefaultXkmsProfile()));
        
        String[] arr_strSelectedXkmsProfiles = obj_manageRPActionForm.getSelectedXkmsProfiles();
        String str_temp = "";

        if (arr_strSelectedXkmsProfiles != null && arr_strSelectedXkmsProfiles.length > 0) 
        {
            // Builds a comma-separated list with no trailing comma: ["a","b","c"] gives "a,b,c"
            // and ["a"] gives "a".
            for (int i = 0; i < arr_strSelectedXkmsProfiles.length; i++) 
            {
                str_temp = str_temp + arr_strSelectedXkmsProfiles[i];
                
                if (i + 1 < arr_strSelectedXkmsProfiles.length) 
                {
                    str_temp = str_temp + ",";
                }		
            }//end loop
        }//end if
        
        // An absent or empty selection is stored as null rather than an empty string. A selection
        // holding a single empty id also joins to "" and so becomes null.
        if (!str_temp.equals("")) 
            objRP.setAssignedXkmsProfiles(str_temp);
        else
            objRP.setAssignedXkmsProfiles(null);

        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // Only the relying party row is written, because the assigned list lives in one of its
        // columns and there are no link rows to replace.
        super.beginTrans();
        super.updateRecord(objRP);
        super.commitTrans();
    }//end updateRPXkmsService()
    
    public void updateRPGoSignService(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date) throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        SystemUser objSystemUser = this.getSystemUser(a_user);

        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        objRP.setAllowGoSign(String.valueOf(obj_manageRPActionForm.isEnableGoSignService()).toUpperCase());

        objRP.setGoSignProfile(this.getGoSignProfilebyId(
                obj_manageRPActionForm.getDefaultGoSignProfile()));
        
        String[] arr_strSelectedGoSignProfiles = obj_manageRPActionForm.getSelectedGoSignProfiles();
        String str_temp = "";

        if (arr_strSelectedGoSignProfiles != null && arr_strSelectedGoSignProfiles.length > 0) 
        {
            // Same joining as the XKMS list: ["a","b"] gives "a,b".
            for (int i = 0; i < arr_strSelectedGoSignProfiles.length; i++) 
            {
                str_temp = str_temp + arr_strSelectedGoSignProfiles[i];
                
                if (i + 1 < arr_strSelectedGoSignProfiles.length) 
                {
                    str_temp = str_temp + ",";
                }		
            }//end loop
        }//end if
        
        // An absent or empty selection is stored as null, not as "".
        if (!str_temp.equals("")) 
            objRP.setAssignedGoSignProfiles(str_temp);
        else
            objRP.setAssignedGoSignProfiles(null);

        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // Only the relying party row is written; the assigned list is one of its columns.
        super.beginTrans();
        super.updateRecord(objRP);
        super.commitTrans();
    }//end updateRPGoSignService()
    
    public void updateRPRaService(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date) throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        SystemUser objSystemUser = this.getSystemUser(a_user);

        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        objRP.setAllowRA(String.valueOf(obj_manageRPActionForm.isEnableRaService()).toUpperCase());

        objRP.setRaProfile(this.getRaProfilebyId(
                obj_manageRPActionForm.getDefaultRaProfile()));
        
        String[] arr_strSelectedRaProfiles = obj_manageRPActionForm.getSelectedRaProfiles();
        String str_temp = "";

        if (arr_strSelectedRaProfiles != null && arr_strSelectedRaProfiles.length > 0) 
        {
            // Same joining as the XKMS list: ["a","b"] gives "a,b".
            for (int i = 0; i < arr_strSelectedRaProfiles.length; i++) 
            {
                str_temp = str_temp + arr_strSelectedRaProfiles[i];
                
                if (i + 1 < arr_strSelectedRaProfiles.length) 
                {
                    str_temp = str_temp + ",";
                }		
            }//end loop
        }//end if
        
        // An absent or empty selection is stored as null, not as "".
        if (!str_temp.equals("")) 
            objRP.setAssignedRAProfiles(str_temp);
        else
            objRP.setAssignedRAProfiles(null);

        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // Only the relying party row is written; the assigned list is one of its columns.
        super.beginTrans();
        super.updateRecord(objRP);
        super.commitTrans();
    }//end updateRPRaService()

    public void updateMssServiceRpSettings(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date)throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        SystemUser objSystemUser = this.getSystemUser(a_user);
        
        objRP.setAllowMss(String.valueOf(obj_manageRPActionForm.isEnableMssService()).toUpperCase());
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // A null default clears the relying party's MSS profile instead of looking one up.
        if(obj_manageRPActionForm.getDefaultMssProfile() != null)
        {
            objRP.setMssProfile(this.getMssProfilebyId(
                    obj_manageRPActionForm.getDefaultMssProfile()));
        }
        else
            objRP.setMssProfile(null);
        
        super.beginTrans();
        super.updateRecord(objRP);
        
        // Old MSS links are removed before the selected ones are inserted, so the form's selection
        // replaces them. A null or empty selection leaves none.
        super.deleteRecords(objRP.getRpMssProfiles().toArray());
        
        String[] selectedRpMssProfiles = obj_manageRPActionForm.getSelectedMssProfiles();
        if(selectedRpMssProfiles != null && selectedRpMssProfiles.length >0)
        {
            RpMssProfile[] obj_rpMssProfiles = new RpMssProfile[selectedRpMssProfiles.length];
            RpMssProfilePK obj_rpMssProfilespk = null;
            for(int i=0;i<obj_rpMssProfiles.length;i++)
            {
                obj_rpMssProfiles[i] = new RpMssProfile();
                obj_rpMssProfilespk = new RpMssProfilePK(
                        obj_manageRPActionForm.getId(),selectedRpMssProfiles[i]);
                
                obj_rpMssProfiles[i].setComp_id(obj_rpMssProfilespk);
            }
            super.insertRecords(obj_rpMssProfiles);
        }
        
        super.commitTrans();
    }

    public void updateArchivingServiceRpSettings(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date)throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        SystemUser objSystemUser = this.getSystemUser(a_user);
        
        objRP.setAllowArchiving(String.valueOf(obj_manageRPActionForm.isEnableArchivingService()).toUpperCase());
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // A null default clears the archiving profile instead of loading one.
        if(obj_manageRPActionForm.getDefaultArchivingProfile() != null)
        {
            LtanProfile obj_archivingProfile = 
                    (LtanProfile) super.get(LtanProfile.class,obj_manageRPActionForm.getDefaultArchivingProfile());
            
            objRP.setLtanProfile(obj_archivingProfile);
        }
        else
            objRP.setLtanProfile(null);
        
        super.beginTrans();
        super.updateRecord(objRP);
        
        // Old archiving profile links are removed before the selected ones are inserted. A null or
        // empty selection leaves none.
        super.deleteRecords(objRP.getRpLtanProfiles().toArray());
        
        String[] selectedRpArchivingProfiles = obj_manageRPActionForm.getSelectedArchivingProfiles();
        if(selectedRpArchivingProfiles != null && selectedRpArchivingProfiles.length >0)
        {
            RpLtanProfile[] obj_rpArchivingProfiles = new RpLtanProfile[selectedRpArchivingProfiles.length];
            RpLtanProfilePK obj_rpArchivingProfilespk = null;
            for(int i=0;i<obj_rpArchivingProfiles.length;i++)
            {
                obj_rpArchivingProfiles[i] = new RpLtanProfile();
                obj_rpArchivingProfilespk = new RpLtanProfilePK(
                        obj_manageRPActionForm.getId(),selectedRpArchivingProfiles[i]);
                
                obj_rpArchivingProfiles[i].setComp_id(obj_rpArchivingProfilespk);
            }
            super.insertRecords(obj_rpArchivingProfiles);
        }
        
        // Operation links are replaced the same way as profile links, inside the same transaction,
        // so profiles and operations commit together.
        super.deleteRecords(objRP.getRpLtanOperations().toArray());
        String[] selectedRpArchivingOperations = obj_manageRPActionForm.getSelectedArchivingOperations();
        if(selectedRpArchivingOperations != null && selectedRpArchivingOperations.length >0)
        {
            RpLtanOperation[] obj_rpArchivingOperations = new RpLtanOperation[selectedRpArchivingOperations.length];
            RpLtanOperationPK obj_rpArchivingProfilesOperationspk = null;
            for(int i=0;i<selectedRpArchivingOperations.length;i++)
            {
                obj_rpArchivingOperations[i] = new RpLtanOperation();
                
                // Operation names are stored lower-cased, so "ABC" from the form is kept as "abc".
                obj_rpArchivingProfilesOperationspk = new RpLtanOperationPK(
                        obj_manageRPActionForm.getId(),selectedRpArchivingOperations[i].toLowerCase());
                
                obj_rpArchivingOperations[i].setComp_id(obj_rpArchivingProfilesOperationspk);
            }
            super.insertRecords(obj_rpArchivingOperations);
        }
        
        super.commitTrans();
    }
    
    public void updateDecryptionServiceRpSettings(ASC_Form form, HttpServletRequest request, 
            String a_user, Date a_date)throws Exception 
    {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        RelyingParty objRP = this.getRP(obj_manageRPActionForm.getId());
        SystemUser objSystemUser = this.getSystemUser(a_user);
        
        objRP.setAllowEncryption(String.valueOf(obj_manageRPActionForm.isEnableDecryptionService()).toUpperCase());    
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);
        
        // The raw form value is stored, the same string tested against "SELECTED" below.
        objRP.setEncryptionCertAccess(obj_manageRPActionForm.getUseDecryptionKey());

        // A null default clears the decryption profile instead of loading one.
        if(obj_manageRPActionForm.getDefaultDecryptionProfile() != null)
        {
            EncryptionProfile obj_decryptionProfile = 
                    (EncryptionProfile) super.get(EncryptionProfile.class,obj_manageRPActionForm.getDefaultDecryptionProfile());
            
            objRP.setEncryptionProfile(obj_decryptionProfile);
        }
        else
            objRP.setEncryptionProfile(null);
        
        super.beginTrans();
        super.updateRecord(objRP);
        
        super.deleteRecords(objRP.getRpEncryptionProfiles().toArray());
        // Both link sets are cleared before either is rebuilt, so the form's current selections
        // fully replace what was stored, and both changes commit together.
        super.deleteRecords(objRP.getRpDecryptionCertificates().toArray());
        
        String[] selectedRpDecryptionProfiles = obj_manageRPActionForm.getSelectedDecryptionProfiles();
        if(selectedRpDecryptionProfiles != null && selectedRpDecryptionProfiles.length >0)
        {
            RpEncryptionProfile[] obj_rpDecryptionProfiles = new RpEncryptionProfile[selectedRpDecryptionProfiles.length];
            RpEncryptionProfilePK obj_rpDecryptionProfilespk = null;
            for(int i=0;i<obj_rpDecryptionProfiles.length;i++)
            {
                obj_rpDecryptionProfiles[i] = new RpEncryptionProfile();
                obj_rpDecryptionProfilespk = new RpEncryptionProfilePK(
                        obj_manageRPActionForm.getId(),selectedRpDecryptionProfiles[i]);
                
                obj_rpDecryptionProfiles[i].setComp_id(obj_rpDecryptionProfilespk);
            }
            super.insertRecords(obj_rpDecryptionProfiles);
        }
        
        // Old certificate links were deleted above whatever the choice, so any value other than
        // "SELECTED" leaves the relying party with no certificate links. The choice must not be
        // null here, since equals is called on it.
        if(obj_manageRPActionForm.getUseDecryptionKey().equals("SELECTED"))
        {
            String[] arr_selectedDecryptionCerts = obj_manageRPActionForm.getSelectedDecryptionKeys();
            if (arr_selectedDecryptionCerts != null && arr_selectedDecryptionCerts.length > 0) 
            {
                //assign the selected decryption certificates to RP
                RpEncryptionCertificate[] arr_rpDecryptionCertificate =
                        new RpEncryptionCertificate[arr_selectedDecryptionCerts.length];

                RpEncryptionCertificatePK obj_rpDecryptionCertificatePK = null;
                for (int i = 0; i < arr_selectedDecryptionCerts.length; i++) 
                {
                    arr_rpDecryptionCertificate[i] = new RpEncryptionCertificate();
                    obj_rpDecryptionCertificatePK = new RpEncryptionCertificatePK(
                            obj_manageRPActionForm.getId(), arr_selectedDecryptionCerts[i]);

                    arr_rpDecryptionCertificate[i].setComp_id(obj_rpDecryptionCertificatePK);
                }

                super.insertRecords(arr_rpDecryptionCertificate);
            }
        }
        
        super.commitTrans();
    }
    
    /**
     * Primary key lookup; the result is cast to the requested profile type.
     */
    public VerificationProfile getVerificationProfilebyId(String id)
    {
        return (VerificationProfile)super.getRecordForId(VerificationProfile.class, id);
    }//end getVerificationProfilebyId()
    
    public XkmsProfile getXkmsProfilebyId(String id)
    {
        return (XkmsProfile)super.getRecordForId(XkmsProfile.class, id);
    }//end getXkmsProfilebyId()
    
    public GoSignProfile getGoSignProfilebyId(String id)
    {
        return (GoSignProfile)super.getRecordForId(GoSignProfile.class, id);
    }
    
    public RaProfile getRaProfilebyId(String id)
    {
        return (RaProfile)super.getRecordForId(RaProfile.class, id);
    }//end getRaProfilebyId()
    
    public MssProfile getMssProfilebyId(String id)
    {
        return (MssProfile) super.getRecordForId(MssProfile.class, id);
    }
    
    
    /**
     * Rows are [id, friendlyName, status] for relying parties linked to the profile through
     * RpVerificationProfile. The join drops relying parties without an RpAuxiliaryInfo row and
     * repeats one that has several.
     */
    public List<Object[]> getVerificationProfileUsageMap(String a_strProfileId)
    {
        //relying parties that have the given verification profile assigned
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strProfileId", a_strProfileId);
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id IN ( select rpvp.comp_id.relyingPartyId from "
                + "RpVerificationProfile rpvp "
                + " where rpvp.comp_id.profileId =: strProfileId "
                + " ) and rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query, obj_parameter);
    }//end getVerificationProfileUsageMap()
    
    /**
     * Rows are [id, friendlyName, status, assignedXkmsProfiles] for every relying party with
     * auxiliary info. The last column is the comma list written by updateRPXkmsService, or null,
     * so finding users of one profile means splitting it: "a,b" names a and b.
     */
    public List<Object[]> getXkmsProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned xkms profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedXkmsProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getXkmsProfileUsageMap() 
    
    /**
     * Rows are [id, friendlyName, status, cvCertificateProfile] for every relying party with
     * auxiliary info.
     */
    public List<Object[]> getCvProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their cv certificate profile
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.cvCertificateProfile from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getCvProfileUsageMap() 


    /**
     * Rows are [id, friendlyName, status, assignedGoSignProfiles] for every relying party with
     * auxiliary info. The last column is the comma list written by updateRPGoSignService, or null.
     */
    public List getGoSignProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned GoSign profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedGoSignProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getGoSignProfileUsageMap() 
    
    /**
     * Rows are [id, friendlyName, status, assignedRAProfiles] for every relying party with
     * auxiliary info. The last column is the comma list written by updateRPRaService, or null.
     */
    public List<Object[]> getRaProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned RA profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedRAProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getRaProfileUsageMap() 
    
    /**
     * Rows are [id, friendlyName, status, assignedRasProfiles] for every relying party with
     * auxiliary info, with the last column as stored.
     */
    public List<Object[]> getRasProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned RAS profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedRasProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getRasProfileUsageMap() 
    
    
    /**
     * Rows are [id, friendlyName, status, assignedCspProfiles] for every relying party with
     * auxiliary info, with the last column as stored.
     */
    public List<Object[]> getCspProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned CSP profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedCspProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getCspProfileUsageMap() 
    
    
    
    
    /**
     * Rows are [id, friendlyName, status, assignedHmacProfiles] for every relying party with
     * auxiliary info, with the last column as stored.
     */
    public List<Object[]> getHmacProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned Hmac profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedHmacProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }//end getHmacProfileUsageMap() 
    
    
    
    /**
     * Rows are [id, friendlyName, status, assignedSamProfiles] for every relying party with
     * auxiliary info, with the last column as stored.
     */
    public List<Object[]> getSamProfileUsageMap(String a_strProfileId) 
    {
        //all relying parties with their assigned SAM profiles
        String query = "select rp.id,rpIfno.comp_id.friendlyName,"
                + "rp.status,rp.assignedSamProfiles from RelyingParty "
                + "rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id = rpIfno.comp_id.relyingPartyId ";

        return super.getRecordsForQuery(query);

    }
}
