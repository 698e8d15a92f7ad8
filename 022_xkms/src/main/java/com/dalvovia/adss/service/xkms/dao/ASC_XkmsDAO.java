/*
 * Reads XKMS configuration from the database through the inherited common DAO, which the
 * constructor binds to the XKMS service module name. Each query method builds an HQL string and
 * passes it to getRecordsForQuery. The two trust-anchor lookups run the same per-profile query:
 * one returns each anchor's subject name and the other its authority id. getGlobalSettigs closes
 * the module session itself after reading, while the other readers leave the session open for
 * closeSession. getCertificateQualityProfiles maps each active authority's decoded certificate to
 * its policy-to-quality properties.
 */
package com.dalvovia.adss.service.xkms.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.XkmsProfileTrustAnchor;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ASC_XkmsDAO extends ASC_CommonDAO
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/*********************************86********************************************************************
	* Constructor
	* @throws Exception
	***************************************************************************************************/
	public ASC_XkmsDAO() throws Exception
	{
		// Binds the inherited DAO to the XKMS service module. closeSession passes the same name,
		// so the two strings must stay in step.
		super("ADSS.Module.XKMS_SERVICE");
	}

	/****************************************************************************************************************
	* To load Xkms service settings (XKMS profile parameters) from db
	* @return : XkmService Setting Object
	*****************************************************************************************************************/
	public List loadServiceSetting()
	{
		// Returns every XkmsServiceSetting row with no status filter.
		return super.getAllRecords(XkmsServiceSetting.class);
	}

	/**
	*  get all active xkms profiles from db.
	*  @return : - List collection, containing all active objects 
	*/
	public List getAllXkmsProfiles(){
		// Filters on the exact literal 'ACTIVE', whereas getDefaultXkmsProfile compares status
		// case-insensitively.
		String str_query = "from XkmsProfile xp where xp.status = 'ACTIVE'";
		return super.getRecordsForQuery(str_query);
	}
	/**
	 * Returns one subject name per link row. The array is sized from the result list, so a profile
	 * with no anchors gives an empty array, and a null list gives null.
	 */
	public String[] getXkmsProfileTrustAnchsName (String a_strProfileID){
		// The profile id is escaped before it is placed inside the quoted literal; for example,
		// ab'c becomes ab''c.
		String str_query = "from XkmsProfileTrustAnchor xp where xp.comp_id.xkmsProfileId = '"+escapeQueryValue(a_strProfileID)+"'";
		List obj_lst = super.getRecordsForQuery(str_query);
		if(obj_lst!=null){
			Iterator obj_iterator = obj_lst.iterator();
			XkmsProfileTrustAnchor obj_xkmsProfileTrustAnchor = null;
			String str_arrXkmsProfileTrustAnchsName [] = new String[obj_lst.size()];
			int i = 0;
			while(obj_iterator.hasNext()){
				obj_xkmsProfileTrustAnchor = (XkmsProfileTrustAnchor )obj_iterator.next();
				// Reads the name through the associated TrustedAuthority entity rather than from
				// the link row's key.
				str_arrXkmsProfileTrustAnchsName[i] =
					obj_xkmsProfileTrustAnchor.getTrustedAuthority().getSubjectName();
				i++;
			}
			return str_arrXkmsProfileTrustAnchsName;
		}
		return null;
	}
	
	/**
	 * Runs the same query as getXkmsProfileTrustAnchsName but reads the authority id from the
	 * composite key, so no authority association is followed.
	 */
	public String[] getXkmsProfileTrustAnchsID (String a_strProfileID){
		String str_query = "from XkmsProfileTrustAnchor xp where xp.comp_id.xkmsProfileId = '"+escapeQueryValue(a_strProfileID)+"'";
		List obj_lst = super.getRecordsForQuery(str_query);
		if(obj_lst!=null){
			Iterator obj_iterator = obj_lst.iterator();
			XkmsProfileTrustAnchor obj_xkmsProfileTrustAnch = null;
			String str_arrXkmsProfileTrustAnchsID [] = new String[obj_lst.size()];
			int i = 0;
			while(obj_iterator.hasNext()){
				obj_xkmsProfileTrustAnch = (XkmsProfileTrustAnchor )obj_iterator.next();
				str_arrXkmsProfileTrustAnchsID[i] =
					obj_xkmsProfileTrustAnch.getComp_id().getCertificationAuthorityId();
				i++;
			}
			return str_arrXkmsProfileTrustAnchsID;
		}
		return null;
	}

	/**
	 * Doubles single quotes so a value cannot break out of a quoted query literal.
	 */
	private static String escapeQueryValue(String a_strValue){
		// A null value stays null, and when it is concatenated into a query it becomes the text
		// null inside the quotes.
		return a_strValue == null ? null : a_strValue.replace("'", "''");
	}
	
	public String getDefaultXkmsProfile (String a_strOriginatorId){
		// Looks up the relying party whose primary key equals the originator id.
		RelyingParty obj_relyingParty = (RelyingParty)super.getRecordForId(RelyingParty.class,a_strOriginatorId);
		if(obj_relyingParty!=null && obj_relyingParty.getXkmsProfile()!=null)
		{
			// The comparison ignores case, so a status of 'active' also counts as active.
			if(!obj_relyingParty.getXkmsProfile().getStatus().equalsIgnoreCase("ACTIVE"))
			{
				m_objLogger.logInfo("Default XKMS profile '" + obj_relyingParty.getXkmsProfile().getId() + "' inactive for " + a_strOriginatorId );
			    // Returns null for an inactive profile, just as for a missing relying party or a
			    // missing profile, so callers cannot tell these cases apart from the result.
			    return null;
			}
			m_objLogger.logDebug("Default XKMS profile Id : " + obj_relyingParty.getXkmsProfile().getId() );
			return obj_relyingParty.getXkmsProfile().getId();
		}			
		return null;
	}
	
	public void closeSession()
	{
		try
		{
			// Any exception from closing is logged and swallowed, so getGlobalSettigs still
			// returns its properties.
			super.closeSession("ADSS.Module.XKMS_SERVICE");
		}
		catch (Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
		}
	}

	/******************************************************************************************
	* This function returns the properties object of global settings.
	* @return : Properties, which contains global settings.
	* @throws Exception
	**********************************************************************************************/
	public Properties getGlobalSettigs() throws Exception
	{
		GlobalSetting obj_serviceSettingDetail  = null;
		Properties obj_serviceSettingsProperties = new Properties();
		List list_serviceSettigs = super.getRecordsForQuery("from GlobalSetting");
		Iterator it_list_serviceSettigs  = list_serviceSettigs.iterator();
		while(it_list_serviceSettigs.hasNext())
		{
			obj_serviceSettingDetail = (GlobalSetting)it_list_serviceSettigs.next();
			// Null values are skipped because Properties, being a Hashtable, throws
			// NullPointerException on a null value.
			if(obj_serviceSettingDetail.getParameterValue()!=null){
				obj_serviceSettingsProperties.put(
				obj_serviceSettingDetail.getParameterId(),
				obj_serviceSettingDetail.getParameterValue());
			}
		}
		// Closes the module session once the values are copied into plain Properties.
		this.closeSession();
		return obj_serviceSettingsProperties;
	}

	/*******************************************************************************************************************
	* This method loads CA from db along with CA Certificate Quality profiles
	* @return : Hashtable, containing CACertObject, and Hashtable of CA Cert Quality Levels object
	********************************************************************************************************************/
	public Hashtable getCertificateQualityProfiles(){
		List list_certificateAuthorities = null;
		TrustedAuthority obj_trustedAuth ;
		CertificateQualityProfile obj_certificateQualityProfile;
		Properties obj_propCaCertQualityProfiles = null;
		Hashtable obj_htQualityLevel = new Hashtable();
		list_certificateAuthorities = super.getRecordsForQuery("from TrustedAuthority trustAuth where trustAuth.status = 'ACTIVE'");
		Iterator it_certificateAuthorities = list_certificateAuthorities.iterator();
		while(it_certificateAuthorities.hasNext()){
			// A fresh Properties for each authority keeps each CA's policies separate.
			obj_propCaCertQualityProfiles = new Properties();
			obj_trustedAuth = (TrustedAuthority)it_certificateAuthorities.next();
			String strCaCert = obj_trustedAuth.getCertificate();			
			Iterator it_caCertificateQualityLevels = obj_trustedAuth.getCertificateQualityProfiles().iterator();		
			while(it_caCertificateQualityLevels.hasNext()){
				obj_certificateQualityProfile = (CertificateQualityProfile)it_caCertificateQualityLevels.next();
				// Maps policy id to its quality value as a string; for example, a value of 3
				// becomes "3". A repeated policy id keeps the last value read.
				obj_propCaCertQualityProfiles.setProperty(
				obj_certificateQualityProfile.getComp_id().getPolicyId(),
				obj_certificateQualityProfile.getQualityValue()+"");				
			}
			try
			{
				// An authority whose certificate fails to decode is logged and left out of the
				// result, so the table holds only decodable CAs.
				X509Certificate obj_cert = ASC_Util.decodeCertificate(strCaCert);
				// The table is keyed by the decoded certificate object, so lookups rely on
				// X509Certificate equality.
				obj_htQualityLevel.put(obj_cert,obj_propCaCertQualityProfiles);
			}
			catch (Exception e)
			{
                m_objLogger.logException(e.getMessage(), e);
			}
		}		
		return obj_htQualityLevel;
	}
}
