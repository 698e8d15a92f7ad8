package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesForm;
import com.dalvovia.adss.console.shared.sm.ASC_ManageSMForm;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.security.PublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

/**
 * Console data access for crypto profiles, importing keys and certificates, global settings and
 * the server list, built on the generic console DAO transaction helpers.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
        static ASC_LogManager m_objLogManager = new ASC_LogManager ( ASC_ConsoleDAO.class );
        
        /**
         * Removes a hardware crypto profile together with its attributes, its stored HSM password
         * and its evaluation count. It expects the form's profile ID to name a stored profile.
         */
        public void deleteCryptoSource(ASC_Form form, HttpServletRequest request, String a_user,
                        Date a_date) throws Exception
        {
                ASC_ManageCryptoProfilesForm form_cryptoProfilesActionForm = 
                                        ( ASC_ManageCryptoProfilesForm )form;
                
                HardwareCryptoProfile obj_hcp = 
                                loadCryptoProfilebyId ( 
                                form_cryptoProfilesActionForm.getCryptoProfileId());
                
                GlobalObject obj_global = 
                ( GlobalObject ) getRecordForId ( GlobalObject.class, "HSM_SECURE_INFO" );
                
                // The HSM_SECURE_INFO object is refreshed and saved before, and outside, the
                // transaction that deletes the profile. It stays saved even if the deletion fails.
                obj_global.setObject( HouseKeeper.getPreservedSubject ( "HSM_SECURE_INFO" ));
                super.saveOrUpdate (obj_global);
                
                @SuppressWarnings( "unchecked" )
                Set set_profileAttributesOld = 
                                obj_hcp.getHardwareCryptoProfileAttributes ();
                
                super.beginTrans();
                // Attributes are deleted before the profile they belong to, in the same
                // transaction. A null or empty attribute set skips that step.
                if ( set_profileAttributesOld != null && set_profileAttributesOld.isEmpty()==false )
                {
                        super.deleteRecords ( set_profileAttributesOld.toArray ());
                }
                super.deleteRecord ( obj_hcp );
                super.commitTrans();
                // The stored HSM password is cleared only after the delete has committed, so a
                // failed delete leaves the password in place for the profile that still exists.
                HouseKeeper.clearHouseRecord ( "HSM_PASSWORD_" +
                                form_cryptoProfilesActionForm.getCryptoProfileId(), "HSM_SECURE_INFO" );
                // The evaluation count for KEY_MANAGER/PROFILES is decremented only when the
                // commit above has succeeded, since an exception ends the method first.
                ASC_LicensingManager.decrementSubModuleEvaluationCount("KEY_MANAGER","PROFILES");
        }

        /**
         * import Keys and certificates from PKCS#11 device or MSCAPI.
         * Extract key related details and also associated certificate
         * and its certificate chain and save the details into the database.
         */
        public void importKeys(ASC_Form form, HttpServletRequest request, String a_user,
                        Date a_date) throws Exception
        {
                ASC_ManageCryptoProfilesForm form_cryptoProfilesActionForm = 
                                        ( ASC_ManageCryptoProfilesForm ) form;
                
                m_objLogManager.logDebug ("Crypto Profile ID : " + form_cryptoProfilesActionForm.getCryptoProfileId());
                
                // Only the exact, case-sensitive ID "MSCAPI" selects the Windows key store; any
                // other value is treated as a hardware profile ID.
                if( form_cryptoProfilesActionForm.getCryptoProfileId().equals("MSCAPI")== true )
                {
                        //import keys and associated certificates from MSCAPI
                        importMscapiKeys ( form_cryptoProfilesActionForm, request, a_user, a_date );
                }
                else
                {
                        // import keys and certificates from PKCS#11 device
                        // including its key and associated certificate and
                        // certificate chain from the device
                        importHardwareDeviceKeys ( form_cryptoProfilesActionForm, request, a_user, a_date );
                }
        }

        /**
         * Imports each selected alias of a PKCS#11 profile as a ServiceKey and, when a chain is
         * found, as a ServiceCertificate. Each record is committed separately.
         */
        private void importHardwareDeviceKeys(
                        ASC_ManageCryptoProfilesForm a_cryptoProfilesActionForm, 
                        HttpServletRequest request, String a_user, Date a_date) throws Exception 
        {
                ServiceKey obj_serviceKey = null;
                ServiceCertificate obj_serviceCerts = null;
        
                // Keys are read from the device only when the multi HSM manager has been
                // initialised.
                if( ASC_KeyStoreManager.getMultiHsmManager() != null )
                {
                        HardwareCryptoProfile obj_hcp = 
                                        loadCryptoProfilebyId ( 
                                        a_cryptoProfilesActionForm.getCryptoProfileId() );
                        
                        // The profile must exist, because its slot, module and stored password are
                        // needed to connect to the device.
                        if( obj_hcp == null )
                        {
                                //throw exception if the profile is not found against the ID
                                throw new Exception ( 
                                                "No such hardware profile exists in database " +
                                                "for importing the keys" );
                        }
                        ASC_HsmProfileInfoVO obj_HsmVo = null;
                        ASC_HsmManager obj_HsmMgr = null;
                        
                        // The HSM password is looked up under "HSM_PASSWORD_" plus the profile ID
                        // in the "HSM_SECURE_INFO" record. deleteCryptoSource clears the same
                        // name, so both places must build it identically.
                        obj_HsmVo = new ASC_HsmProfileInfoVO ( obj_hcp.getId(), 
                                                                obj_hcp.getSlot(), 
                                                                HouseKeeper.getHouseRecord 
                                                                ( "HSM_PASSWORD_"+obj_hcp.getId(), 
                                                                                "HSM_SECURE_INFO" ),
                                                                                obj_hcp.getModule() );
                        
                        m_objLogManager.logDebug ("Importing keys from profile: "+obj_HsmVo.toString() );
                        // A dedicated manager is connected for this profile to read the keys by
                        // alias.
                        obj_HsmMgr = new ASC_HsmManager( obj_HsmVo, null );
                        obj_HsmMgr.setLogManager( m_objLogManager );
                        obj_HsmMgr.connect();
                        
                        // The alias and selection-index arrays are read in parallel, so they must
                        // have at least as many entries as getKeyAlias().
                        for( int i = 0; i < a_cryptoProfilesActionForm.getKeyAlias().length; i++ )
                        {
                                PublicKey obj_pk = null;
                                SecretKey obj_sk = null;
                                int i_len = 0;
                                
                                // The alias is first tried as a public key and, only if that
                                // throws, as a secret key. If both lookups fail, the whole import
                                // stops, and keys already inserted for earlier aliases stay
                                // committed. A lookup that returns null without throwing falls
                                // through to the "not stored" branch, and the loop moves on to the
                                // next alias.
                                try
                                {
                                        m_objLogManager.logInfo("Importing key with alias '" 
                                                        + a_cryptoProfilesActionForm.getKeyAlias()[i] + "'");
                                        obj_pk = obj_HsmMgr.getPublicKey 
                                                        ( a_cryptoProfilesActionForm.getKeyAlias()[i]);
                                        i_len =  ASC_Util.getKeyLength ( obj_pk );
                                }
                                catch( Exception ex )
                                {
                                        m_objLogManager.logException("", ex);
                                        try
                                        {
                                                obj_sk = obj_HsmMgr.getSecretKey (
                                                                a_cryptoProfilesActionForm.getKeyAlias()[i]);
                                        }
                                        catch( Exception ex1 )
                                        {
                                                m_objLogManager.logException("", ex);
                                                throw new Exception ( ex.getMessage() );
                                        }
                                }
                                
                                if( obj_pk != null )
                                {
                                        X509Certificate[] objCert_CertificateChain = null;              
                                        String str_certEncoded = null;
                                        String str_certChainEncoded = null;
                                        obj_serviceKey = new ServiceKey();
                                        
                                        // This suffix is taken once per key and reused for the
                                        // certificate below, so a shortened key and its
                                        // certificate get the same ID.
                                        String str_id = this.getID ();                                          
                                        
                                        // Aliases of 50 characters or more are shortened so the
                                        // stored ID never exceeds 50 characters: the first 39
                                        // characters, trimmed, plus " (Id=" (5), five digits (5)
                                        // and ")" (1). For example, a 60-character alias becomes
                                        // its first 39 characters followed by " (Id=12345)", 50
                                        // characters in all. Shorter aliases are stored unchanged.
                                        if ( a_cryptoProfilesActionForm.getKeyAlias()[i].length()>= 50 )
                                        {
                                                String str_tempAlias = a_cryptoProfilesActionForm.getKeyAlias()[i].substring(0, 39).trim();
                                        
                                                str_tempAlias = str_tempAlias +" (Id="+ str_id + ")" ;
                                                obj_serviceKey.setId ( str_tempAlias );
                                        }
                                        else
                                        {
                                                obj_serviceKey.setId ( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                        }
                                        obj_serviceKey.setAlgorithm ( obj_pk.getAlgorithm() );
                                        obj_serviceKey.setKeyLength ( i_len );
                                        // The selection index is parsed from text and used to
                                        // index the purpose array, not the loop counter. For
                                        // example, alias i=2 with selection index "5" takes
                                        // getKeyPurpose()[5]. A non-numeric entry throws
                                        // NumberFormatException and ends the import.
                                        int i_index = Integer.parseInt 
                                                        ( a_cryptoProfilesActionForm.getKeySelectionIndex()[i] );
                                        obj_serviceKey.setCertificatePurpose 
                                                        ( ( ( String ) a_cryptoProfilesActionForm.getKeyPurpose()[i_index] ) );
                                        obj_serviceKey.setHardwareCryptoProfile ( loadCryptoProfilebyId 
                                                        ( a_cryptoProfilesActionForm.getCryptoProfileId()) );
                                        // Only key metadata is stored. Private and public key
                                        // fields are left null and the key is marked
                                        // non-exportable.
                                        obj_serviceKey.setPrivateKey ( null );
                                        obj_serviceKey.setPublicKey ( null );
                                        obj_serviceKey.setSystemUserByCreatedBy ( 
                                                getSystemUser ( a_user ) );
                                        obj_serviceKey.setCreatedAt ( a_date );
                                        obj_serviceKey.setStatus("ACTIVE");
                                        obj_serviceKey.setExportable("FALSE");
                                        obj_serviceKey.setCertified("FALSE");
                                        
                                        try
                                        {
                                                m_objLogManager.logInfo ("Importing certificate with alias '"+ 
                                                                a_cryptoProfilesActionForm.getKeyAlias()[i] +"'");
                                                // The chain is read through the shared multi HSM
                                                // manager by profile ID and alias, not through the
                                                // manager connected above for the keys. Any failure
                                                // here aborts the import before this key's record is
                                                // inserted.
                                                objCert_CertificateChain = ASC_KeyStoreManager.getMultiHsmManager()
                                                .getX509CertificateChain(
                                                                a_cryptoProfilesActionForm.getCryptoProfileId(),
                                                                a_cryptoProfilesActionForm.getKeyAlias()[i]);
                                        }
                                        catch ( Exception ex )
                                        {
                                                super.rollbackTrans();
                                                m_objLogManager.logException("", ex);
                                                throw new Exception ( ex.getMessage() );
                                        }
                                        
                                        // Certified is switched to TRUE only when a non-empty
                                        // chain was returned; a null or empty chain leaves the key
                                        // uncertified and no certificate row is written.
                                        if ( objCert_CertificateChain!=null && objCert_CertificateChain.length>0)
                                        {
                                                obj_serviceKey.setCertified("TRUE");
                                        }
                                        // The key is committed in its own transaction before its
                                        // certificate, because the certificate record references
                                        // this key. A later failure on the certificate leaves the
                                        // key record in place, marked as certified.
                                        super.beginTrans();
                                        super.insertRecord ( obj_serviceKey );
                                        super.commitTrans();

                                        if ( objCert_CertificateChain!=null && objCert_CertificateChain.length>0)
                                        {
                                                // An encoding failure is only logged. The
                                                // certificate row is still inserted, with null
                                                // certificate and chain text, while the subject and
                                                // validity still come from chain[0].
                                                try
                                                {
                                                        str_certEncoded = ASC_Util.encode ( objCert_CertificateChain[0].getEncoded() );
                                                        str_certChainEncoded = ASC_Util.encodeCertificateChain (objCert_CertificateChain  ); 
                                                }
                                                catch (Exception ex1 )
                                                {
                                                        m_objLogManager.logDebug ("No certificate or certificate chain found against alias: " 
                                                                        + a_cryptoProfilesActionForm.getKeyAlias()[i]
                                                                        + " and profile: "
                                                                        + a_cryptoProfilesActionForm.getCryptoProfileId());
                                                }
                                                
                                                m_objLogManager.logDebug ("Certificate Found" );
                                                obj_serviceCerts = new ServiceCertificate();
                                                
                                                if ( a_cryptoProfilesActionForm.getKeyAlias()[i].length()>= 50 )
                                                {
                                                        String str_tempAlias = a_cryptoProfilesActionForm.getKeyAlias()[i].substring(0, 39).trim();
                                                        str_tempAlias = str_tempAlias +" (Id="+ str_id + ")" ;
                                                        obj_serviceCerts.setId( str_tempAlias );
                                                }
                                                else
                                                {
                                                        obj_serviceCerts.setId( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                                }
                                                obj_serviceCerts.setServiceKey( obj_serviceKey );
                                                obj_serviceCerts.setCreatedAt( a_date );
                                                obj_serviceCerts.setSystemUserByCreatedBy( 
                                                        getSystemUser ( a_user ) );
                                                obj_serviceCerts.setCertificate( str_certEncoded );
                                                // Element 0 is read as the key's own certificate. On
                                                // the PKCS#11 path the chain is used in the order
                                                // the multi HSM manager returns it.
                                                obj_serviceCerts.setSubjectName( objCert_CertificateChain[0].getSubjectDN().toString() );
                                                obj_serviceCerts.setStatus("ACTIVE");
                                                obj_serviceCerts.setValidFrom ( objCert_CertificateChain[0].getNotBefore () );
                                                obj_serviceCerts.setValidTo ( objCert_CertificateChain[0].getNotAfter () );
                                                obj_serviceCerts.setCertificateChain( str_certChainEncoded );
                                                // Certificates that pass the self-signed check are
                                                // typed SELF_SIGNED; all others are typed DELEGATED.
                                                if ( ASC_Util.isCertificateSelfSigned ( objCert_CertificateChain[0] ) ) 
                                                {
                                                    obj_serviceCerts.setType ( "SELF_SIGNED" ) ;
                                                }
                                                else
                                                {
                                                    obj_serviceCerts.setType ( "DELEGATED" ) ;
                                                }

                                                obj_serviceCerts.setStatus ( "ACTIVE" ) ;
                                                obj_serviceCerts.setAutoRenew("FALSE" );
                                        
                                                super.beginTrans () ;
                                                super.insertRecord ( obj_serviceCerts ) ;
                                                super.commitTrans () ;
                                        }
                                        else
                                        {
                                                m_objLogManager.logDebug ("Certificate Chain is not stored in database") ;                                                                     
                                        }
                                }
                                else if( obj_sk != null )
                                {
                                        obj_serviceKey = new ServiceKey();
                                        String str_id = this.getID ();                                          
                                        
                                        if ( a_cryptoProfilesActionForm.getKeyAlias()[i].length()>= 50 )
                                        {
                                                String str_tempAlias = a_cryptoProfilesActionForm.getKeyAlias()[i].substring(0, 39).trim();
                                        
                                                str_tempAlias = str_tempAlias +" (Id="+ str_id + ")" ;
                                                obj_serviceKey.setId ( str_tempAlias );
                                        }
                                        else
                                        {
                                                obj_serviceKey.setId ( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                        }
                                        obj_serviceKey.setAlgorithm ( obj_sk.getAlgorithm() );
                                        int i_index = Integer.parseInt 
                                                        ( a_cryptoProfilesActionForm.getKeySelectionIndex()[i] );
                                        obj_serviceKey.setCertificatePurpose 
                                                        ( ( ( String ) a_cryptoProfilesActionForm.getKeyPurpose()[i_index] ) );
                                        obj_serviceKey.setHardwareCryptoProfile ( loadCryptoProfilebyId 
                                                        ( a_cryptoProfilesActionForm.getCryptoProfileId()) );
                                        obj_serviceKey.setPrivateKey ( null );
                                        obj_serviceKey.setPublicKey ( null );
                                        obj_serviceKey.setSystemUserByCreatedBy ( 
                                                getSystemUser ( a_user ) );
                                        obj_serviceKey.setCreatedAt ( a_date );
                                        obj_serviceKey.setStatus("ACTIVE");
                                        obj_serviceKey.setExportable("FALSE");
                                        obj_serviceKey.setCertified("FALSE");
                                        
                                        super.beginTrans();
                                        super.insertRecord ( obj_serviceKey );
                                        super.commitTrans();
                                }
                                else
                                {
                                        m_objLogManager.logDebug ("Key information is not stored in database");
                                }
                        }
                }
                else if ( getAllCryptoProfiles () != null || !getAllCryptoProfiles () .isEmpty () )
                {
                        throw new Exception ( "Either no PKCS#11 module is configured " +
                                        "or Multi HSM Manager is not initiliased/re-initiliased" );
                }
        }

        /**
         * import key details and associated certificate and its certificate chain
         * from Windows KeyStore into the database
         * @throws Exception
         */
        private void importMscapiKeys(ASC_ManageCryptoProfilesForm a_cryptoProfilesActionForm, 
                        HttpServletRequest request,  String a_user, Date a_date) throws Exception 
        {
                ServiceKey obj_serviceKey = null;
                ServiceCertificate obj_serviceCerts = null;
        
                // Without a Windows key store, nothing is imported and no error is raised.
                if( ASC_KeyStoreManager.getWindowsKeyStore() != null )
                {
                        
                        // Unlike the PKCS#11 path, there is no secret-key fallback here: any
                        // failure to read the public key or its length ends the whole import. Keys
                        // committed for earlier aliases are kept.
                        for( int i = 0; i < a_cryptoProfilesActionForm.getKeyAlias().length; i++ )
                        {
                                PublicKey obj_pk = null;
                                int i_len = 0;
                                
                                try
                                {
                                        m_objLogManager.logInfo("Importing key with alias '" 
                                                        + a_cryptoProfilesActionForm.getKeyAlias()[i] + "'");
                                        //load public key for the key alias
                                        obj_pk = ASC_KeyStoreManager.getWindowsKeyStore().getPublicKey ( 
                                                        a_cryptoProfilesActionForm.getKeyAlias()[i]);
                                        
                                        //get key length
                                        i_len =  ASC_Util.getKeyLength ( obj_pk );
                                }
                                catch( Exception ex )
                                {
                                        m_objLogManager.logException("", ex);
                                        throw new Exception ( ex.getMessage() );
                                }
                                
                                if( obj_pk != null )
                                {
                                        X509Certificate[] objCert_CertificateChain = null;              
                                        String str_certEncoded = null;
                                        String str_certChainEncoded = null;
                                        obj_serviceKey = new ServiceKey();
                                        
                                        String str_id = this.getID (); 
                                        
                                        if ( a_cryptoProfilesActionForm.getKeyAlias()[i].length()>= 50 )
                                        {
                                            m_objLogManager.logInfo("Key alias '" +  a_cryptoProfilesActionForm.getKeyAlias()[i] 
                                                            + "' length is greater than 50 characters");
                                            String str_tempAlias = a_cryptoProfilesActionForm.getKeyAlias()[i].substring(0, 39).trim();
    
                                            str_tempAlias = str_tempAlias +" (Id="+ str_id + ")" ;
                                            m_objLogManager.logInfo("Change key alias from '" 
                                                            + a_cryptoProfilesActionForm.getKeyAlias()[i] + "' => '" + str_tempAlias + "'");
                                            obj_serviceKey.setId ( str_tempAlias );
                                        }
                                        else
                                        {
                                            obj_serviceKey.setId ( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                        }
                                        obj_serviceKey.setAlgorithm ( obj_pk.getAlgorithm() );
                                        obj_serviceKey.setKeyLength ( i_len );
                                        int i_index = Integer.parseInt 
                                                        ( a_cryptoProfilesActionForm.getKeySelectionIndex()[i] );
                                        obj_serviceKey.setCertificatePurpose 
                                                        ( ( ( String ) a_cryptoProfilesActionForm.getKeyPurpose()[i_index] ) );
                                        // A null hardware profile marks this key as coming from
                                        // the Windows key store rather than a PKCS#11 device.
                                        obj_serviceKey.setHardwareCryptoProfile ( null );
                                        obj_serviceKey.setPrivateKey ( null );
                                        obj_serviceKey.setPublicKey ( null );
                                        obj_serviceKey.setSystemUserByCreatedBy ( 
                                                        getSystemUser ( a_user ) );
                                        obj_serviceKey.setCreatedAt ( a_date );
                                        obj_serviceKey.setStatus("ACTIVE");
                                        obj_serviceKey.setExportable("FALSE");
                                        obj_serviceKey.setCertified("FALSE");
                                        
                                        try
                                        {
                                                m_objLogManager.logInfo ("Importing certificate with alias '"+ 
                                                                a_cryptoProfilesActionForm.getKeyAlias()[i] +"'");
                                                // load a certificate chain for the key alias
                                                objCert_CertificateChain = ASC_KeyStoreManager.getWindowsKeyStore().
                                                getX509CertificateChain ( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                        
                                                // With false, the chain is ordered so that the
                                                // end-entity certificate comes first, because
                                                // element 0 is read below as the key's own
                                                // certificate.
                                                objCert_CertificateChain = Util.arrangeCertificateChain ( 
                                                                objCert_CertificateChain , false );
                                        }
                                        catch ( Exception ex )
                                        {
                                                super.rollbackTrans();
                                                m_objLogManager.logException("", ex);
                                                throw new Exception ( ex.getMessage() );
                                        }
                                        
                                        if ( objCert_CertificateChain!=null && objCert_CertificateChain.length>0)
                                        {
                                                obj_serviceKey.setCertified("TRUE");
                                        }
                                        
                                        super.beginTrans();
                                        super.insertRecord ( obj_serviceKey );
                                        super.commitTrans();

                                        // if certificate chain is loaded for the key alias
                                        if ( objCert_CertificateChain!=null && objCert_CertificateChain.length>0)
                                        {
                                                try
                                                {
                                                        str_certEncoded = ASC_Util.encode ( objCert_CertificateChain[0].getEncoded() );
                                                        str_certChainEncoded = ASC_Util.encodeCertificateChain (objCert_CertificateChain  ); 
                                                }
                                                catch (Exception ex1 )
                                                {
                                                        m_objLogManager.logDebug ("No certificate or certificate chain found against alias: " 
                                                                        + a_cryptoProfilesActionForm.getKeyAlias()[i]
                                                                        + " and profile: "
                                                                        + a_cryptoProfilesActionForm.getCryptoProfileId());
                                                }
                                                //insert this certificate in the database.
                                                m_objLogManager.logDebug ("Certificate Found" );
                                                obj_serviceCerts = new ServiceCertificate();
                                                
                                                if ( a_cryptoProfilesActionForm.getKeyAlias()[i].length()>= 50 )
                                                {
                                                        m_objLogManager.logInfo("Certificate alias '" +  a_cryptoProfilesActionForm.getKeyAlias()[i] 
                                                                            + "' length is greater than 50 characters");
                                                        String str_tempAlias = a_cryptoProfilesActionForm.getKeyAlias()[i].substring(0, 39).trim();
                                                        str_tempAlias = str_tempAlias +" (Id="+ str_id + ")" ;
                                                        m_objLogManager.logInfo("Change certificate alias from '" 
                                                                        + a_cryptoProfilesActionForm.getKeyAlias()[i] + "' => '" + str_tempAlias + "'");
                                                        obj_serviceCerts.setId( str_tempAlias );
                                                }
                                                else
                                                {
                                                        obj_serviceCerts.setId( a_cryptoProfilesActionForm.getKeyAlias()[i] );
                                                }
                                                obj_serviceCerts.setServiceKey( obj_serviceKey );
                                                obj_serviceCerts.setCreatedAt( a_date );
                                                obj_serviceCerts.setSystemUserByCreatedBy( 
                                                        getSystemUser ( a_user ) );
                                                obj_serviceCerts.setCertificate( str_certEncoded );
                                                obj_serviceCerts.setSubjectName( objCert_CertificateChain[0].getSubjectDN().toString() );
                                                obj_serviceCerts.setStatus("ACTIVE");
                                                obj_serviceCerts.setValidFrom ( objCert_CertificateChain[0].getNotBefore () );
                                                obj_serviceCerts.setValidTo ( objCert_CertificateChain[0].getNotAfter () );
                                                obj_serviceCerts.setCertificateChain( str_certChainEncoded );

                                                if ( ASC_Util.isCertificateSelfSigned ( objCert_CertificateChain[0] ) )
                                                {
                                                     obj_serviceCerts.setType ( "SELF_SIGNED" ) ;
                                                }
                                                else
                                                {
                                                     obj_serviceCerts.setType ( "DELEGATED" ) ;
                                                }

                                                obj_serviceCerts.setStatus ( "ACTIVE" ) ;
                                                obj_serviceCerts.setAutoRenew("FALSE" );
                                        
                                                super.beginTrans () ;
                                                super.insertRecord ( obj_serviceCerts ) ;
                                                super.commitTrans () ;
                                        }
                                        else
                                        {
                                                m_objLogManager.logDebug ("Certificate Chain is not stored in database") ;                                                                     
                                        }
                                }
                                else
                                {
                                        m_objLogManager.logDebug ("Key information is not stored in database");
                                }
                        }
                }
        }

        /**
         * Returns the last five digits of the current time in milliseconds,
         * used to make shortened aliases unique.
         */
        private String getID()
        {
                String str_result = String.valueOf ( System.currentTimeMillis() );
                // Keeps only the last five digits of the millisecond clock. For example,
                // ...4398765 gives "98765". The value repeats every 100,000 ms, so two long
                // aliases with the same first 39 characters can end up with the same ID if they
                // are shortened at the same millisecond or exactly a multiple of 100 seconds
                // apart.
                str_result = str_result.substring ( str_result.length() - 5, str_result.length() );
                return str_result;
        }

        /**
         * Stores the form's profile ID as the DEFAULT_CRYPTO_PROFILE setting. Only Hibernate
         * failures are rolled back here; any other exception propagates without a rollback.
         */
        public void updateMakeDefault(
                        ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
        {
                ASC_ManageCryptoProfilesForm form_cryptoProfilesActionForm = 
                        ( ASC_ManageCryptoProfilesForm ) form;
                
                GlobalSetting obj_gs = 
                        getGSEntry ( "DEFAULT_CRYPTO_PROFILE" );
                
                obj_gs.setParameterValue ( 
                                form_cryptoProfilesActionForm.getCryptoProfileId ());
                try
                {
                        super.beginTrans();
                        super.updateRecord ( obj_gs );
                        super.commitTrans();
                }
                catch ( HibernateException ex )
                {
                        super.rollbackTrans();
                        throw new Exception ( ex.getMessage() );
                }
        }
        
        /**
         * True when at least one OCSP CA policy row has this certification authority ID. The ID is
         * bound as a named parameter, and a null result counts as false.
         */
        public boolean isCaIdExist(String a_strCaId)
        {
                
                HashMap obj_parameter = new HashMap();
                
                obj_parameter.put("strCaId",a_strCaId);
                
                String str_query = 
                        "from OcspCaPolicy as ca where "+
                        "ca.comp_id.certificationAuthorityId = :strCaId ";
                
                List certificateId = getRecordsForQuery ( str_query, obj_parameter );
                
                return (certificateId!=null && certificateId.isEmpty()==false ); 
        }

        /**
         * This method is used to load result from database on the basis of given query.
         */
        public List loadByQuery(String a_query ) 
        {
                try
                {
                       return super.getRecordsForQuery( a_query );
                }
                catch ( Exception ex )
                {
                    m_objLogManager.logException ( ex.getMessage (), ex);
                    return null;
                }
        }

        /**
         * Appends the form's server name to the comma-separated ADSS_SERVERS_LIST. For example,
         * "srv1" plus "srv2" gives "srv1,srv2". A null value starts the list with the new name, an
         * empty value gives ",srv2", and a name already in the list is appended again.
         */
        public void updateServerAddressList(ASC_Form form, HttpServletRequest request, 
                        String a_user, Date a_date)
        {
                ASC_ManageSMForm obj_manageSMForm = (ASC_ManageSMForm ) form;
                
                GlobalSetting obj_globalSetting = loadGlobalSetting("ADSS_SERVERS_LIST");
                if ( obj_globalSetting.getParameterValue() != null )
                {
                        obj_globalSetting.setParameterValue ( obj_globalSetting.getParameterValue() + ","
                                        + obj_manageSMForm.getServerName());
                }
                else
                {
                        obj_globalSetting.setParameterValue ( obj_manageSMForm.getServerName() );
                }
                super.beginTrans();
                super.updateRecord( obj_globalSetting );
                super.commitTrans();
        }
}
