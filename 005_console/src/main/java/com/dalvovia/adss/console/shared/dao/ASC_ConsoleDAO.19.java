package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ASC_ManageTimestampingForm;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.x509.X509Certificate;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
	
	static ASC_LogManager m_objLogManager	= new ASC_LogManager( ASC_ConsoleDAO.class );
		
    /**
     * Builds a new TSA row from the form and commits it. The credentials are stored after the
     * commit.
     */
    public void insertTSA(ASC_Form form, HttpServletRequest request, String a_strUser, Date a_dtCurrentTime) throws Exception {
        ASC_ManageTimestampingForm	a_objTSAForm	= (ASC_ManageTimestampingForm)form;
        TimeStampingAuthority 		obj_TSA 		= new TimeStampingAuthority();
        SystemUser					obj_user 		= getSystemUser( a_strUser );
                
        //SET PROPERTIES IN TIME STAMP OBJECT AND INSERT INTO DB
        obj_TSA.setAddress( a_objTSAForm.getServerAddress().trim() );
        obj_TSA.setHashAlgorithm( a_objTSAForm.getHashAlgorithm() );
         
        if( a_objTSAForm.getPolicyOID() != null && !a_objTSAForm.getPolicyOID().isEmpty()) {
            obj_TSA.setPolicyId( a_objTSAForm.getPolicyOID() );
        } else {
            obj_TSA.setPolicyId( "" );
        }
        
        obj_TSA.setStatus( a_objTSAForm.getProfileStatus() );
        // An empty or non-numeric timeout throws NumberFormatException before anything is written.
        obj_TSA.setResponseTimeOut( Integer.parseInt( a_objTSAForm.getTimeOut()));
        // A boolean becomes upper-case text, e.g. true is stored as "TRUE".
        obj_TSA.setSetNonce( ((String.valueOf(a_objTSAForm.getIncludeNonce())).toUpperCase()) );
        obj_TSA.setRequireCertificate( ((String.valueOf(a_objTSAForm.getRequireCertificate())).toUpperCase()) );
        obj_TSA.setCheckTsaCertRevocation( ((String.valueOf(a_objTSAForm.isCheckTsaCertRevocation())).toUpperCase()) );
        
        // A client certificate is linked only when one is chosen, it is not "NONE" in any case,
        // and authentication is required. Otherwise the link is cleared.
        if( !ASC_Util.isNullOrEmpty(a_objTSAForm.getSslClientCert()) && !a_objTSAForm.getSslClientCert().equalsIgnoreCase( "NONE" ) && a_objTSAForm.isRequireAuthentication()) {
        	ServiceCertificate	obj_serviceCertSSLClient	= new ServiceCertificate();
        	
        	obj_serviceCertSSLClient.setId( a_objTSAForm.getSslClientCert() );
        	obj_TSA.setServiceCertificateSSLClientCert( obj_serviceCertSSLClient );
        } else {
        	obj_TSA.setServiceCertificateSSLClientCert( null );
        }
        
        obj_TSA.setCreatedAt( a_dtCurrentTime );
        // The processing order is always 1, both here and in updateTSA.
        obj_TSA.setProcessingOrder( 1 );
        obj_TSA.setSystemUserByCreatedBy(obj_user);
        
        // On insert, an empty user id leaves userId and authScheme unset. updateTSA sets them to
        // null instead.
        if( a_objTSAForm.getUserId()!= null && !a_objTSAForm.getUserId().isEmpty()) {
            obj_TSA.setUserId( a_objTSAForm.getUserId());
            obj_TSA.setAuthScheme( a_objTSAForm.getAuthScheme() );
        }
        
        super.beginTrans();
        super.insertRecord( obj_TSA );
        super.commitTrans();
        
        // This runs after the commit so obj_TSA.getId() gives the new row's id for the key, e.g.
        // "TSA_CREDENTIALS_42". If this step throws, the TSA row stays committed.
        if(	a_objTSAForm.getUserId() != null && !a_objTSAForm.getUserId().isEmpty() &&
        	a_objTSAForm.getPassword() != null && !a_objTSAForm.getPassword().isEmpty() ) {
            HouseKeeper.setHouseRecord( "TSA_CREDENTIALS_" + obj_TSA.getId(), 
            							new String( HouseKeeper.recordNext( ASC_Util.decodeStringToBytes( a_objTSAForm.getPassword().trim() ))),
            							"SECURE_INFO" );
            
            // Every set or clear of a SECURE_INFO record is followed by passing the preserved
            // subject to setSecureInfo.
            setSecureInfo( HouseKeeper.getPreservedSubject( "SECURE_INFO" ));
        }
    }
    
    public void deleteTSA( ASC_Form form, HttpServletRequest request, String a_strUser, Date a_dtCurrentTime) throws Exception {
        
        ASC_ManageTimestampingForm  a_objTSAForm    = (ASC_ManageTimestampingForm) form;
        TimeStampingAuthority       obj_TSA         = null;
                
        // A non-numeric TSA id throws NumberFormatException before any change.
        obj_TSA = loadTimeStampingAuthority( Long.valueOf( a_objTSAForm.getTsaID() ));
        
        // Credentials are cleared only when the form carries a password. They are removed before
        // the row, so a failed delete still loses them.
        if( a_objTSAForm.getPassword() != null && !a_objTSAForm.getPassword().isEmpty() ) {
            HouseKeeper.clearHouseRecord( "TSA_CREDENTIALS_" + obj_TSA.getId(), "SECURE_INFO" );
            setSecureInfo( HouseKeeper.getPreservedSubject( "SECURE_INFO" ));
        }
        
        super.beginTrans();
        super.deleteRecord( obj_TSA );
        super.commitTrans();
    }
    
    /**
     * Returns true if any signing profile references this TSA id. A null result counts as unused.
     */
    public boolean isTSAUsedinSigningProile( String a_strTsaID ) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put( "tsaId", Long.parseLong(a_strTsaID) );
        List list = super.getRecordsForQuery("from SigningTimeStampProfile as stsp where stsp.comp_id.timeStampingAuthorityId = :tsaId",obj_parameter);
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as isTSAUsedinSigningProile, against LTAN profiles.
     */
    public boolean isTSAUsedinLTANProile( String a_strTsaID ) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put( "strTsaId", Long.parseLong(a_strTsaID) );
        List list = super.getRecordsForQuery("from LtanTimeStampingProfile as stsp where stsp.comp_id.timeStampingAuthorityId = :strTsaId",obj_parameter);
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check, against verification profiles.
     */
    public boolean isTSAUsedinVerificationProile( String a_strTsaID ) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put( "strTsaID", Long.parseLong(a_strTsaID) );
        List list = super.getRecordsForQuery("from VerificationTimeStampProfile as stsp where stsp.comp_id.timeStampingAuthorityId = :strTsaID",obj_parameter);
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites every form-backed field of the existing row. The created-at and created-by values
     * are left as they were.
     */
    public void updateTSA(ASC_Form form, HttpServletRequest request, String a_strUser, Date a_dtCurrentTime) throws Exception {
        ASC_ManageTimestampingForm formTSA = (ASC_ManageTimestampingForm) form;
        TimeStampingAuthority 	obj_TSA 	= loadTimeStampingAuthority( Long.valueOf( formTSA.getTsaID()));
        SystemUser 				obj_user 	= getSystemUser( a_strUser );
        
        obj_TSA.setAddress( formTSA.getServerAddress().trim() );
        obj_TSA.setHashAlgorithm( formTSA.getHashAlgorithm() );
        
        if(formTSA.getPolicyOID() != null && !formTSA.getPolicyOID().isEmpty()){
            obj_TSA.setPolicyId( formTSA.getPolicyOID() );
        } else {
            obj_TSA.setPolicyId( "" );
        }
        obj_TSA.setStatus( formTSA.getProfileStatus() );
        obj_TSA.setResponseTimeOut( Integer.parseInt( formTSA.getTimeOut() ));
        obj_TSA.setSetNonce( String.valueOf( formTSA.getIncludeNonce() ).toUpperCase() );
        obj_TSA.setRequireCertificate( String.valueOf(  formTSA.getRequireCertificate()).toUpperCase() );
        obj_TSA.setCheckTsaCertRevocation( String.valueOf( formTSA.isCheckTsaCertRevocation() ).toUpperCase() );
        
        if( !ASC_Util.isNullOrEmpty(formTSA.getSslClientCert()) && !formTSA.getSslClientCert().equalsIgnoreCase( "NONE" ) && formTSA.isRequireAuthentication()) {
        	ServiceCertificate	obj_serviceCertSSLClient	= new ServiceCertificate();
        	
        	obj_serviceCertSSLClient.setId( formTSA.getSslClientCert() );
        	obj_TSA.setServiceCertificateSSLClientCert( obj_serviceCertSSLClient );
        } else {
        	obj_TSA.setServiceCertificateSSLClientCert( null );
        }
        
        obj_TSA.setLastUpdatedAt( a_dtCurrentTime );
        obj_TSA.setProcessingOrder( 1 );
        obj_TSA.setSystemUserByLastUpdatedBy( obj_user );
        
        if( formTSA.getUserId() != null && !formTSA.getUserId().isEmpty()) {
            obj_TSA.setUserId( formTSA.getUserId());
            obj_TSA.setAuthScheme( formTSA.getAuthScheme() );
        } else {
        	// An empty user id clears the user id and auth scheme so the TSA no longer
        	// authenticates with a user.
        	obj_TSA.setUserId( null );
            obj_TSA.setAuthScheme( null );
        }
        
        super.beginTrans();
        super.updateRecord( obj_TSA );
        super.commitTrans();
        
        // A password containing bullet characters is the masked placeholder and is not stored
        if( formTSA.getUserId() != null && !formTSA.getUserId().isEmpty() &&
        		formTSA.getPassword() != null && !formTSA.getPassword().isEmpty() && 
         	  ( !ASC_Util.isNullOrEmpty(formTSA.getPassword()) && !formTSA.getPassword().contains( "\u2022" ))) {
            // Uses the same key as insertTSA, so a new password replaces the stored one. An empty
            // password keeps the old one.
            HouseKeeper.setHouseRecord( "TSA_CREDENTIALS_" + obj_TSA.getId(),
			                            new String( HouseKeeper.recordNext( ASC_Util.decodeStringToBytes( formTSA.getPassword().trim() ))),
			                            "SECURE_INFO" );
			
            setSecureInfo( HouseKeeper.getPreservedSubject( "SECURE_INFO" ));
        }
    }
    
    /**
     * Returns the RoleModule rows whose module id equals the given id.
     */
    public List getRoleModules( String a_strModuleID ) {
        HashMap 	obj_parameter 	= new HashMap();
        String		query			= null;
        
        obj_parameter.put( "strModuleID", a_strModuleID);
        query = "from RoleModule as rm where rm.comp_id.moduleId= :strModuleID";
        return super.getRecordsForQuery( query, obj_parameter );
    }
        
    /**
     * Updates adss.keystore for a CA certificate, and also jssecacerts when the purposes contain
     * "CI". When the master core instance is not this machine, the new bytes are sent to it, then
     * the file is written locally. updateDB runs once if either block reached its sync point.
     */
    private void updateKeystore( X509Certificate a_objCert, String a_strCaPurposes, HttpServletRequest request ) {
		String 			str_keystorePath 				= null;
		KeyStore 		obj_ks 							= null;
		FileInputStream obj_fis 						= null;
		FileOutputStream obj_fos 						= null;
		String 			str_alias 						= null;
		boolean 		b_synchInstanceDB 				= false;
		String 			str_coreInstanceAddress 		= null;
			
		try {
			//ADSS KEYSTORE UPDATION START
			Properties	obj_prop			= ASC_AdvancedSettings.get( "system" );
			String		str_appPath			= obj_prop.getProperty( "ADSS_INSTALLATION_DIR" );

			str_keystorePath = str_appPath + "/conf/adss.keystore";
			obj_ks = KeyStore.getInstance( "JKS", "SUN" );
			obj_fis = new FileInputStream( str_keystorePath );
			obj_ks.load( obj_fis, ASC_GlobalSettings.tomcat());
				
			// The alias has the form "<subject alias> (id=<current millis>)". The millis suffix
			// keeps aliases distinct for certificates with the same subject.
			str_alias = ASC_Util.createSubjectAlias( a_objCert.getSubjectDN().toString() ) + " " + "(id=" + System.currentTimeMillis() + ")";
			
			m_objLogManager.logDebug( "Certificate alias created for keystore : " + str_alias );
				
			// This is a substring test, so any purposes string containing "TSU" adds the
			// certificate. Without it, the certificate is removed if present.
			if( a_strCaPurposes.contains( "TSU" )) {
				m_objLogManager.logDebug( "CA purposes contains purpose 'trust client authentication certificates'" );
                    
				if( obj_ks.getCertificateAlias( a_objCert ) == null ) {
					m_objLogManager.logDebug( "Certificate doesn't found in keystore, adding ..." );
						
					obj_ks.setCertificateEntry( str_alias, a_objCert );
				} else {
					m_objLogManager.logDebug( "Certificate already present in keystore, ignoring ..." );
				}
			} else {
				m_objLogManager.logDebug( "CA purposes doesn't contain purpose 'trust client authentication certificates'" );
                    
				String str_certAlias = obj_ks.getCertificateAlias( a_objCert );
                    
				if (  str_certAlias != null ) {
					// The entry under alias "tomcat" is never deleted, even when it matches the
					// certificate.
					if ( str_certAlias.equals("tomcat") == false ) {
						m_objLogManager.logDebug( "Certificate present in keystore, deleting ..." );
	                            	
						obj_ks.deleteEntry( obj_ks.getCertificateAlias( a_objCert ));
					} else {
						m_objLogManager.logDebug( "Certificate present in keystore but skip deleting because its tomcat SSL certificate" );						
					}
				} else {
					m_objLogManager.logDebug( "Certificate doesn't found in keystore, ignoring ..." );
				}
			}
				
			// The keystore is stored to memory first so the same bytes can be sent to the core
			// instance before the local file is rewritten.
			ByteArrayOutputStream	obj_byteArrayOutputStream = new ByteArrayOutputStream();
                
			obj_ks.store( obj_byteArrayOutputStream, ASC_GlobalSettings.tomcat() );
				
			str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
			// The address is expected as "name/ip", which splits into [name, ip]. The ip part is
			// used only when the name does not resolve. With no "/" the fallback index is out of
			// range and the outer catch handles it.
			String[] arr_coreInstanceAddress = str_coreInstanceAddress.split( "/" );

			boolean isThisLocalMachineAddress;
			try {
				isThisLocalMachineAddress = isThisLocalMachineAddress( InetAddress.getByName(arr_coreInstanceAddress[0]) );
			} catch(UnknownHostException ex) {
				m_objLogManager.logDebug("Failed to connect to core instance with host name ["+arr_coreInstanceAddress[0]+"]");
				m_objLogManager.logDebug("Trying to connect to core instance with ip address ["+arr_coreInstanceAddress[1]+"]");
				isThisLocalMachineAddress = isThisLocalMachineAddress( InetAddress.getByName(arr_coreInstanceAddress[1]) );
			}
					
			// A master core on this machine gets no transfer; the local file write covers it.
			if(  isThisLocalMachineAddress == false ) {
				m_objLogManager.logDebug( "Sending ADSS keystore file to core instance [" + str_coreInstanceAddress + "]" );
				
				ASC_AdssRequestTransporter	obj_requestTransporter	= new ASC_AdssRequestTransporter(	"http",
																										str_coreInstanceAddress,
																										obj_prop.getProperty( "CORE_MANAGER_PORT" ),
																										"/adss/core/manager" );
				
				obj_requestTransporter.setRequestObject(	"ADSS_KEYSTORE_FILE_PROVIDED",
															obj_byteArrayOutputStream.toByteArray(),
															"adss/service-request" );
	                
				obj_requestTransporter.sendRequest();
					
				obj_byteArrayOutputStream.close();
				
				m_objLogManager.logDebug( "ADSS keystore file sent to core instance [" + str_coreInstanceAddress + "]" );
			}
				
			// The flag is set before the local write, so updateDB still runs if only the file
			// write fails.
			b_synchInstanceDB = true;
				
			obj_fos = new FileOutputStream( str_keystorePath );
			obj_ks.store( obj_fos, ASC_GlobalSettings.tomcat());
			m_objLogManager.logDebug( "ADSS keystore file updated" );
				
			request.getSession(false).setAttribute("notCoreConnected", "false");
		}
		catch( Exception ex ) {
			try {
				if ( obj_ks != null) {
					obj_ks.isKeyEntry("tomcat");
					
					obj_fos = new FileOutputStream(str_keystorePath);
					obj_ks.store(obj_fos, ASC_GlobalSettings.tomcat());
				}
			} catch (Exception exp) {
				m_objLogManager.logException( exp.getMessage(), exp);
			}
			request.getSession(false).setAttribute("notCoreConnected", "true");
			m_objLogManager.logException( "unable to update ADSS keystore - core instance [" + str_coreInstanceAddress + "] is down or file updation problem", ex );
		}
		finally {
			try {
				if( obj_fis != null ) {
					obj_fis.close();
				}
				if( obj_fos != null ) {
					obj_fos.close();
				}
			}
			catch( IOException e ) {
				
			}
		}
		
		// This runs whether or not the adss.keystore block succeeded.
		if( a_strCaPurposes.contains( "CI" )) {
			m_objLogManager.logDebug( "CA purposes contains purpose 'certificate issuence'" );
				
			try {
					
				//JSSE CACERTS KEYSTORE UPDATION START
				Properties	obj_prop	= ASC_AdvancedSettings.get( "system" );
				String		str_appPath	= obj_prop.getProperty( "ADSS_INSTALLATION_DIR" );
					
				str_keystorePath = str_appPath + "/jdk/jre/lib/security/jssecacerts";
				obj_ks = KeyStore.getInstance( "JKS", "SUN" );
				obj_fis = new FileInputStream(str_keystorePath);
				obj_ks.load( obj_fis, ASC_GlobalSettings.jdk());
				obj_fis.close();
					
				// This reuses the alias from the first block so both keystores use the same name.
				// It is null only if that block failed before creating it.
				if( str_alias == null ) {
					str_alias = ASC_Util.createSubjectAlias( a_objCert.getSubjectDN().toString() ) + " " + "(id=" + System.currentTimeMillis() + ")";
				}
					
				// Unlike adss.keystore, an existing entry here is overwritten under its current
				// alias instead of being left alone.
				if( obj_ks.getCertificateAlias(a_objCert) == null ) {
					m_objLogManager.logDebug( "Certificate doesn't found in jssecacert keystore, adding ..." );
					obj_ks.setCertificateEntry(str_alias, a_objCert);
				} else {
					m_objLogManager.logDebug( "Certificate already present in jssecacert keystore, overriding it ..." );
					obj_ks.setCertificateEntry(obj_ks.getCertificateAlias( a_objCert ), a_objCert);
				}
					
				ByteArrayOutputStream	obj_byteArrayOutputStream = new ByteArrayOutputStream();
					
				obj_ks.store(obj_byteArrayOutputStream, ASC_GlobalSettings.jdk());
					
				str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
				
				String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");

				boolean isThisLocalMachineAddress;
				try {
					isThisLocalMachineAddress = isThisLocalMachineAddress( InetAddress.getByName(arr_coreInstanceAddress[0]) );
				} catch(UnknownHostException ex) {
					isThisLocalMachineAddress = isThisLocalMachineAddress( InetAddress.getByName(arr_coreInstanceAddress[1]) );
				}
					
				if (isThisLocalMachineAddress == false) {
					m_objLogManager.logDebug("Sending JSSE cert file to core instance [" + str_coreInstanceAddress + "]");
					
					ASC_AdssRequestTransporter obj_requestTransporter= new ASC_AdssRequestTransporter(  "http",
																												str_coreInstanceAddress,
																												obj_prop.getProperty( "CORE_MANAGER_PORT" ),
																												"/adss/core/manager");
					
					obj_requestTransporter.setRequestObject("JSSE_CA_CERTS_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
					
					obj_requestTransporter.sendRequest();
					
					obj_byteArrayOutputStream.close();
					
					m_objLogManager.logDebug("JSSE cert file sent to core instance [" + str_coreInstanceAddress + "]");
				}
					
				b_synchInstanceDB = true;
					
				obj_fos = new FileOutputStream(str_keystorePath);
				obj_ks.store( obj_fos, ASC_GlobalSettings.jdk());
				obj_fos.close();
				m_objLogManager.logDebug("JSSE cert file updated");
				request.getSession(false).setAttribute("notCoreConnected", "false");
			}
			catch( Exception ex ) {
				try {
					if ( obj_ks != null ) {
						obj_fos = new FileOutputStream( str_keystorePath);
						obj_ks.store(obj_fos, ASC_GlobalSettings.jdk());
						obj_fos.close();
					}
				} catch (Exception exp) {
					m_objLogManager.logException(exp.getMessage(), exp);
				}
				request.getSession(false).setAttribute("notCoreConnected", "true");
				m_objLogManager.logException("unable to update jssecacert keystore - core instance [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
			}
		}
			
		// The DB sync runs at most once for both keystores, and its failure is only logged.
		if (b_synchInstanceDB) {
			try {
				updateDB();
			} catch( Exception ex ) {
				m_objLogManager.logException( "DB problem", ex );
			}
		}
	}
        
    private boolean isThisLocalMachineAddress( InetAddress addr ) {

        // Check if the address is a valid special local or loop back
        if( addr.isAnyLocalAddress() || addr.isLoopbackAddress() ) {
            return true;
        }

        // Check if the address is defined on any interface
        try {
            // A SocketException is treated as "not local", so the keystore is sent remotely.
            return ( NetworkInterface.getByInetAddress(addr) != null );
        } catch( SocketException e ) {
            return false;
        }
    }
    
}
