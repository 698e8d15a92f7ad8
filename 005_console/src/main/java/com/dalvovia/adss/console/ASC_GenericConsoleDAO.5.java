package com.dalvovia.adss.console;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.prefsiglocation.ASC_PrefSignatureLocationForm;
import com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceForm;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_SignatureAppearenceVO;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

/**
 * Console data access for preferred signature locations, signature appearances and certificate
 * templates. Each write runs in its own begin and commit pair.
 */
public class ASC_GenericConsoleDAO extends ASC_CommonDAO{

	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Reads the serialized signature appearance list, accepting only the classes it is made of.
	 */
	private static Object readAppearanceList( byte[] a_bytes ) throws IOException, ClassNotFoundException
	{
		// Any class the stream names is checked here before it is loaded, so a payload that names
		// any other type fails with InvalidClassException and none of its code runs.
		ObjectInputStream obj_in = new ObjectInputStream( new ByteArrayInputStream( a_bytes ) ) {
			@Override
			protected Class<?> resolveClass( ObjectStreamClass a_desc ) throws IOException, ClassNotFoundException {
				if( !isAppearanceListClass( a_desc.getName() ) ) {
					throw new InvalidClassException( a_desc.getName(), "Unexpected class in signature appearance list" );
				}
				return super.resolveClass( a_desc );
			}
		};
		// The stream is closed even when readObject throws.
		try {
			return obj_in.readObject();
		} finally {
			obj_in.close();
		}
	}

	/**
	 * Whitelist for the appearance list stream. Array names are unwrapped one "[" at a time:
	 * "[Ljava.lang.String;" becomes "java.lang.String", and "[[I" ends at "I", a primitive code,
	 * which is accepted.
	 */
	private static boolean isAppearanceListClass( String a_strName )
	{
		String str_name = a_strName;
		while( str_name.startsWith( "[" ) ) {
			str_name = str_name.substring( 1 );
			if( str_name.length() == 1 ) {
				return true;
			}
			if( str_name.startsWith( "L" ) && str_name.endsWith( ";" ) ) {
				str_name = str_name.substring( 1, str_name.length() - 1 );
			}
		}
		// Number and Enum must stay listed because the stream also carries the superclass
		// descriptor of each boxed number or enum it holds. The package test ends in "." so it
		// matches the VO package and its subpackages, not a sibling whose name only starts the
		// same.
		return str_name.equals( ArrayList.class.getName() )
			|| str_name.equals( Date.class.getName() )
			|| str_name.startsWith( ASC_SignatureAppearenceVO.class.getPackage().getName() + "." )
			|| str_name.equals( "java.lang.String" ) || str_name.equals( "java.lang.Number" )
			|| str_name.equals( "java.lang.Integer" ) || str_name.equals( "java.lang.Long" )
			|| str_name.equals( "java.lang.Short" ) || str_name.equals( "java.lang.Byte" )
			|| str_name.equals( "java.lang.Float" ) || str_name.equals( "java.lang.Double" )
			|| str_name.equals( "java.lang.Boolean" ) || str_name.equals( "java.lang.Character" )
			|| str_name.equals( "java.lang.Enum" );
	}
   	
	/**
     * Loads certificate templates from the database with the specified name.
     * @param a_strTemplateId
     * @return List
     */
    public List loadCertTemplate( String a_strTemplateId )
    {
    	// Named parameter binding keeps the template name out of the query text. The result may
    	// hold more than one row.
    	String str_paramQuery = "from CertificateTemplate as ct where ct.name =:name";
        Properties a_propQueryParams = new Properties();

        a_propQueryParams.setProperty("name", a_strTemplateId );
        
        return getRecordsForQuery( str_paramQuery, a_propQueryParams );
    }
    
    /**
     * Get preferred signature location loaded against prefrence id
     * @param a_strId
     * @return PreferredSigLocationSetting
     */
    public PreferredSigLocationSetting loadPreferredSigLocationSetting( String a_strId )
    {
    	return ( PreferredSigLocationSetting ) getRecordForId( PreferredSigLocationSetting.class, a_strId );
    }    
    
	/**
	 * Get all preferred signature locations list 
	 * @return Map
	 */
	public Map<String, String> getPreferredSignatureLocation( )
	{
		// Returns null both when the query fails and when there are no rows, never an empty map.
		Map list_sigLocation = null;
		List list_rec;

		try {
			list_rec = super.getAllRecords( PreferredSigLocationSetting.class );
    	} catch (HibernateException ex) {
    		return null;
    	}

    	if( list_rec != null && list_rec.size() > 0 ) {
    		// LinkedHashMap keeps the query order, and each id is both key and value, for use as
    		// an option list.
    		list_sigLocation = new LinkedHashMap();
    		for( int i = 0; i < list_rec.size(); i ++ ) {
    			PreferredSigLocationSetting obj_preferredSigLocSetting = ( PreferredSigLocationSetting ) list_rec.get( i );
    			list_sigLocation.put( obj_preferredSigLocSetting.getId(), obj_preferredSigLocSetting.getId() );
    		}
    	}
		return ( Map<String, String> ) list_sigLocation;
	}
    
    /**
     * Insert preferred signature locations in the database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void insertPreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	SystemUser obj_systemUser = getSystemUser( a_user );
    	
    	// Blank, "NONE" and "null" (any case) mean there are no appearances, so only the
    	// preference row is written.
    	if( obj_prefSignatureLocationActionForm.getXmlAppearance() != null && !obj_prefSignatureLocationActionForm.getXmlAppearance().isEmpty() && !obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "NONE" ) && (!obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "null" ))) {
    		// The top object must be an ArrayList and each element an ASC_SignatureAppearenceVO,
    		// or the casts throw ClassCastException.
    		ArrayList list_appearence = ( ArrayList ) readAppearanceList( ASC_Util.decode( obj_prefSignatureLocationActionForm.getXmlAppearance() ) );
    		
    		if( list_appearence != null && list_appearence.size() > 0 ) {
    			for( int i = 0; i < list_appearence.size(); i ++ ) {
    				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = ( ASC_SignatureAppearenceVO ) list_appearence.get( i );
    				SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
    				
    				obj_signatureAppearanceSetting.setId( obj_signatureAppearenceVO.getId());
    				obj_signatureAppearanceSetting.setDescription( obj_signatureAppearenceVO.getDescription() );
    				obj_signatureAppearanceSetting.setAppearanceImage( obj_signatureAppearenceVO.getAppearenceImage() );
    				obj_signatureAppearanceSetting.setAppearanceXml( obj_signatureAppearenceVO.getAppearenceXML() );

    				obj_signatureAppearanceSetting.setCreatedAt( a_date );
    				obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
    				obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
    	            obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
    	            
    				// Each appearance commits in its own transaction, and saveOrUpdate overwrites
    				// a stored appearance with the same id. If a later step throws, the rows
    				// already committed remain.
    				super.beginTrans();
		            super.saveOrUpdate( obj_signatureAppearanceSetting );
		            super.commitTrans();    				    				
    			}
    		}
    	}
		// The preference row is written only after all appearances, keyed by the preference name.
		PreferredSigLocationSetting obj_preferredSigLocationSetting = new PreferredSigLocationSetting();
    	obj_preferredSigLocationSetting.setId( obj_prefSignatureLocationActionForm.getPreferenceName());
    	obj_preferredSigLocationSetting.setXmlPreferences( obj_prefSignatureLocationActionForm.getXmlPreferences() );
    	obj_preferredSigLocationSetting.setCreatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_preferredSigLocationSetting.setLastUpdatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		super.beginTrans();
		super.insertRecord( obj_preferredSigLocationSetting );    	                     
		super.commitTrans();
    }

    /**
     * Update preferred signature locations settings in the database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void updatePreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	SystemUser obj_systemUser = getSystemUser( a_user );
    	
    	if( obj_prefSignatureLocationActionForm.getXmlAppearance() != null && !obj_prefSignatureLocationActionForm.getXmlAppearance().isEmpty() && !obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "NONE" ) && (!obj_prefSignatureLocationActionForm.getXmlAppearance().equalsIgnoreCase( "null" ))) {
    		// Same whitelisted decode and casts as in insertPreferredSigLocationSettings.
    		ArrayList list_appearence = ( ArrayList ) readAppearanceList( ASC_Util.decode( obj_prefSignatureLocationActionForm.getXmlAppearance() ) );
    		
    		if( list_appearence != null && list_appearence.size() > 0 ) {
    			for( int i = 0; i < list_appearence.size(); i ++ ) {
    				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = ( ASC_SignatureAppearenceVO ) list_appearence.get( i );
    				SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
    				
    				obj_signatureAppearanceSetting.setId( obj_signatureAppearenceVO.getId());
    				obj_signatureAppearanceSetting.setDescription( obj_signatureAppearenceVO.getDescription() );
    				obj_signatureAppearanceSetting.setAppearanceImage( obj_signatureAppearenceVO.getAppearenceImage() );
    				obj_signatureAppearanceSetting.setAppearanceXml( obj_signatureAppearenceVO.getAppearenceXML() );

    				obj_signatureAppearanceSetting.setCreatedAt( a_date );
    				obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
    				obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
    	            obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
    	            
    				super.beginTrans();
		            super.saveOrUpdate( obj_signatureAppearanceSetting );
		            super.commitTrans();    				    				
    			}
    		}
    	}

		// Creation fields of the stored preference are left unchanged; only the XML and
		// last-update fields change.
		PreferredSigLocationSetting obj_preferredSigLocationSetting = this.loadPreferredSigLocationSetting( obj_prefSignatureLocationActionForm.getPreferenceName() );
    	obj_preferredSigLocationSetting.setXmlPreferences( obj_prefSignatureLocationActionForm.getXmlPreferences() );
		obj_preferredSigLocationSetting.setLastUpdatedAt( a_date );
		obj_preferredSigLocationSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		super.beginTrans();
		super.updateRecord( obj_preferredSigLocationSetting );
		super.commitTrans();

    }    
    
    /**
     * Delete preferred signature locations settings from database
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void deletePreferredSigLocationSettings( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
    throws Exception
    {
    	ASC_PrefSignatureLocationForm obj_prefSignatureLocationActionForm = ( ASC_PrefSignatureLocationForm ) form;
    	
		super.beginTrans();
		// The row is removed by getPreferenceId, not by the preference name used on insert.
		super.deleteRecordById( PreferredSigLocationSetting.class, obj_prefSignatureLocationActionForm.getPreferenceId() );
		super.commitTrans();
	}    
        
    /**
     * Get  all signature apperance settings
     * @return List
     */
    public List<SignatureAppearanceSetting> getAllSignatureApperanceSettings( )    {
    	List list_rec= null;

    	try {
			list_rec = super.getAllRecords( SignatureAppearanceSetting.class );
		} catch (HibernateException ex) {
			// Unlike getPreferredSignatureLocation, this logs the failure before returning null.
			m_objLogger.logException( ex.getMessage(),ex);
			return null;
		}
    	return (List<SignatureAppearanceSetting>) list_rec;
    }          
    
	/**
	 * Check if preferred signature location is in use by a profile attribute
	 * @param a_strPrefrrenceId
	 * @param a_strModule
	 * @return boolean
	 */
	public boolean isPreferredSignatureLocationExist( String a_strPrefrrenceId, String a_strModule )
	{
		List list_preferredSignatureLocations;
		
		String str_query = "from GoSignProfileAttribute as gpa where gpa.attributeValue= :prefrrenceId";
		
		// Queries GoSign profile attributes unless the module is "Signing" (any case). a_strModule
		// must not be null, since equalsIgnoreCase is called on it.
		if( a_strModule.equalsIgnoreCase("Signing") )
		{
			str_query = "from SigningProfileAttribute as gpa where gpa.attributeValue= :prefrrenceId";	
		}
		
        Map parameterMap = new HashMap();
        parameterMap.put( "prefrrenceId", a_strPrefrrenceId );
        list_preferredSignatureLocations = getRecordsForQuery( str_query, parameterMap );
        
        // True when at least one profile attribute holds this id as its value.
        return ( list_preferredSignatureLocations != null && !list_preferredSignatureLocations.isEmpty());
	}	
	
	/**
	 * Insert signature appearance record
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void insertSignatureAppearance ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
	throws Exception
	{
		ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = ( ASC_PdfSignatureAppearanceForm ) form;
		SystemUser obj_systemUser = getSystemUser( a_user );
		
		SignatureAppearanceSetting obj_signatureAppearanceSetting = new SignatureAppearanceSetting();
		
		obj_signatureAppearanceSetting.setId( obj_pdfSignatureAppearanceActionForm.getAppearanceId());
		obj_signatureAppearanceSetting.setDescription( obj_pdfSignatureAppearanceActionForm.getDescription() );
		obj_signatureAppearanceSetting.setAppearanceXml( obj_pdfSignatureAppearanceActionForm.getXmlPreferences() );
		obj_signatureAppearanceSetting.setAppearanceImage( obj_pdfSignatureAppearanceActionForm.getAppearanceImage());

		obj_signatureAppearanceSetting.setCreatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );
		
		super.beginTrans();
		super.insertRecord( obj_signatureAppearanceSetting );
		super.commitTrans();
	}
	
	/**
	 * Update signature appearance record
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void updateSignatureAppearance ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date )
	throws Exception
	{
		ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = ( ASC_PdfSignatureAppearanceForm ) form;
		SystemUser obj_systemUser = getSystemUser( a_user );
		// The loaded record is changed in place and then updated.
		SignatureAppearanceSetting obj_signatureAppearanceSetting = this.loadSignatureAppearanceSetting(obj_pdfSignatureAppearanceActionForm.getAppearanceId() );

		obj_signatureAppearanceSetting.setId( obj_pdfSignatureAppearanceActionForm.getAppearanceId());
		obj_signatureAppearanceSetting.setDescription( obj_pdfSignatureAppearanceActionForm.getDescription() );
		obj_signatureAppearanceSetting.setAppearanceXml( obj_pdfSignatureAppearanceActionForm.getXmlPreferences() );
		obj_signatureAppearanceSetting.setAppearanceImage( obj_pdfSignatureAppearanceActionForm.getAppearanceImage());

		// Creation date and creator are reset to this call's values as well.
		obj_signatureAppearanceSetting.setCreatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByCreatedBy( obj_systemUser );
		obj_signatureAppearanceSetting.setLastUpdatedAt( a_date );
		obj_signatureAppearanceSetting.setSystemUserByLastUpdatedBy( obj_systemUser );		

		super.beginTrans();
		super.updateRecord( obj_signatureAppearanceSetting );
		super.commitTrans();
	}		
}
