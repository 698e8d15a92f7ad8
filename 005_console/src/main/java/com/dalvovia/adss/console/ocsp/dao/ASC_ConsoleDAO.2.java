package com.dalvovia.adss.console.ocsp.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsp.svc.ASC_ManageOCSPForm;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.OcspServiceStats;
import com.dalvovia.adss.database.OcspTransactionDetail;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.IntegerType;
import org.hibernate.type.StringType;
import org.hibernate.type.Type;

/**
 * The Class ASC_ConsoleDAO.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	/** The log manager. */
	ASC_LogManager m_objLogManager = new ASC_LogManager ( this.getClass ());
	
	/**
	 * OCSP Daily Requests Report.
	 *
	 * @param a_strToDate the a_str to date
	 * @param a_strFromDate the a_str from date
	 * @param a_strDbType the db type
	 * @param a_strReportType the a_str report type
	 * @return the oCSP daily summary report criteria
	 * @throws Exception the exception
	 */	
	public List getOCSPDailyReportCriteria ( String a_strToDate, String a_strFromDate, String a_strDbType, String a_strReportType ) throws Exception
	{
		DetachedCriteria obj_criteria = DetachedCriteria.forClass ( OcspTransactionLog.class );
		// Types pair by position with the alias arrays below: noReq as an integer and StartDate as
		// a string. Each row comes back as an Object[] in that order.
		Type[] tipos = {IntegerType.INSTANCE, StringType.INSTANCE};	
		ProjectionList pl = Projections.projectionList ();

		// The database type is matched by substring. When no branch matches, no projection is set,
		// and the list holds whole OcspTransactionLog entities instead of count rows.
		if ( a_strDbType.contains ( "SQL Server" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// The integer division floors the minutes since SQL Server's day zero to a quarter
				// hour, and style 108 with varchar(5) keeps only HH:mm, so 10:37 falls into
				// "10:30". The ORDER BY rides in the group-by text because Hibernate places that
				// text right after GROUP BY.
				pl.add ( Projections.sqlGroupProjection ( "count(Id) noReq, convert(varchar(5),dateadd(minute, datediff(minute, 0, requestTime) / 15 * 15, 0), 108) as StartDate", "convert(varchar(5),dateadd(minute, datediff(minute, 0, RequestTime) / 15 * 15, 0), 108) ORDER BY convert(varchar(5),dateadd(minute, datediff(minute, 0, requestTime) / 15 * 15, 0), 108) ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				pl.add ( Projections.sqlGroupProjection ( "count(Id) noReq, convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) as StartDate", "convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) ORDER BY convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) asc", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "Oracle" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// Oracle builds the label from unpadded numbers, so 09:37 gives "9:30" and 10:05
				// gives "10:0".
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq,EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 AS StartDate ", "EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 ORDER BY EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq , (EXTRACT(hour FROM requestTime)) || ':00' AS StartDate ", "(EXTRACT(hour FROM requestTime)) || ':00' ORDER BY (EXTRACT(hour FROM requestTime)) || ':00' ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "MySQL" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// The mod 900 subtracts the seconds past the last quarter hour of the Unix
				// timestamp, so 10:37:20 becomes 10:30:00 and is shown as "10:30". The hourly
				// branch uses mod 3600 the same way.
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq, DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' ) as StartDate ", "DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' ) ORDER BY DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' )", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq, DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' )as StartDate", "DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' ) ORDER BY DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' ) ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "Postgre" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// The epoch seconds are floored to a multiple of 900 (3600 in the hourly branch)
				// and shown in UTC, so the labels are UTC wall-clock times.
				pl.add ( Projections.sqlGroupProjection ( "COUNT(*) noReq, to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI') as StartDate", "to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI') ORDER BY to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI')", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				pl.add ( Projections.sqlGroupProjection ( "COUNT(*) noReq, to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') as StartDate", "to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') ORDER BY to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		// Each bound is optional and applied on its own, and both are inclusive.
		if ( !ASC_Util.isNullOrEmpty ( a_strFromDate ) )
		{
			obj_criteria.add ( Restrictions.ge ( "requestTime", ASC_Util.composeDateToIsoFormat ( a_strFromDate )));
		}
		if ( !ASC_Util.isNullOrEmpty ( a_strToDate ) )
		{
			obj_criteria.add ( Restrictions.le ( "requestTime", ASC_Util.composeDateToIsoFormat ( a_strToDate )));
		}
		return obj_criteria.getExecutableCriteria ( getSession ()).list ();	
	}
	
	/**
	 * OCSP Monthly Requests Report.
	 *
	 * @param a_strToDate the a_str to date
	 * @param a_strFromDate the a_str from date
	 * @param a_strDbType the db type
	 * @return the oCSP monthly summary report criteria
	 * @throws Exception the exception
	 */	
	public List getOCSPMonthlyReportCriteria ( String a_strToDate, String a_strFromDate, String a_strDbType ) throws Exception
	{
		DetachedCriteria obj_criteria = DetachedCriteria.forClass ( OcspServiceStats.class );
		Type[] tipos = {IntegerType.INSTANCE , IntegerType.INSTANCE };	
		ProjectionList pl = Projections.projectionList ();

		if ( a_strDbType.contains ( "SQL Server" ))
		{
			// Rows are grouped by day of the month only, so 3 Jan and 3 Feb in the same range add
			// into one "3" bucket.
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,DAY(requestDate) AS StartDate", "DAY(requestDate) ORDER BY DAY(requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if ( a_strDbType.contains ( "Oracle" ))
		{
			// Oracle selects StartDate first, so its aliases are swapped to match. Both types are
			// integers, but callers get the day at index 0 here and at index 1 for the other
			// databases.
			pl.add ( Projections.sqlGroupProjection ( "EXTRACT(DAY from requestDate)  as StartDate,SUM(totalRequests) noReq", "EXTRACT(DAY from requestDate) ORDER BY EXTRACT(DAY from requestDate)", new String[] { "StartDate", "noReq" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if ( a_strDbType.contains ( "MySQL" ))
		{
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,EXTRACT(DAY from requestDate)  as StartDate", "EXTRACT(DAY from requestDate) ORDER BY EXTRACT(DAY from requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if( a_strDbType.contains ( "Postgre" ))
		{
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,extract(day from requestDate)  as StartDate", "extract(day from requestDate) ORDER BY extract(day from requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		// The date range is applied only when both dates are given. If either is missing, all
		// stored days are summed.
		if ( !ASC_Util.isNullOrEmpty ( a_strToDate ) && !ASC_Util.isNullOrEmpty ( a_strFromDate ))
		{
			obj_criteria.add ( Restrictions.between ( "requestDate", ASC_Util.composeDateToIsoFormat ( a_strFromDate ), ASC_Util.composeDateToIsoFormat ( a_strToDate ) ));
		}
		
		return obj_criteria.getExecutableCriteria ( getSession ()).list ();	
	}

	/**
	 * Builds the projection for the OCSP target report.
	 *
	 * @param a_isDistinct the a_is distinct
	 * @param a_strAlias the a_str alias
	 * @return the oCSP target report projection
	 */	
	public Projection getOCSPTargetReportProjection ( boolean a_isDistinct, String a_strAlias )
	{
		if ( a_isDistinct )
		{
			return Projections.projectionList ().add ( Projections.distinct ( Projections.property ( a_strAlias + ".certificationAuthorityId" )));
		}
		// Without distinct, each row has three elements: the CA id, a count or a sum, and the CA
		// id again from groupProperty. Any alias other than "detailLog" sums through the fixed
		// "ocspStats" alias, so the caller's criteria must define that alias.
		return Projections.projectionList ().add ( Projections.property ( a_strAlias + ".certificationAuthorityId" )).add (
			a_strAlias.equals ( "detailLog" ) ? Projections.count ( a_strAlias + ".id" ).as ( "numberOfIds" ) : Projections.sum ( "ocspStats.totalRequests" )).add (
			Projections.groupProperty ( a_strAlias + ".certificationAuthorityId" ));
	}

	/**
	 * OCSP Requests Report
	 *
	 * @param a_strMethod the a_str method
	 * @return the oCSP usage report projection
	 */	
	public Projection getOCSPUsageReportProjection ( String a_strMethod )
	{
		// A null method throws NullPointerException from the switch. Any unknown value falls to
		// the per-serial-number grouping.
		switch (a_strMethod)
		{
			case "showClient":
			case "exportClient":
				// The group properties are projected too, so rows are [ip, id, count, ip, id]. The
				// criteria must define the "tlog" alias.
				return Projections.projectionList ().add ( Projections.property ( "tlog.relyingPartyIp" )).add (
					Projections.property ( "tlog.relyingPartyId" )).add (
					Projections.count ( "tlog.id" ).as ( "numberOfIds" )).add ( Projections.groupProperty ( "tlog.relyingPartyIp" )).add (
					Projections.groupProperty ( "tlog.relyingPartyId" ));
	
			case "clientDetail":
				// This projection has no grouping, so each joined tlog and detailLog pair gives
				// one row. The caller must define both aliases.
				return Projections.projectionList ().add ( Projections.property ( "tlog.id" )).add (
					Projections.property ( "detailLog.certSerialNo" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.property ( "detailLog.certStatus" )).add (
					Projections.property ( "tlog.responseStatus" )).add (
					Projections.property ( "tlog.requestTime" )).add (
					Projections.property ( "tlog.responseTime" ));
	
			case "certDetail":
				return Projections.projectionList ().add ( Projections.property ( "tlog.id" )).add (
					Projections.property ( "tlog.relyingPartyIp" )).add (
					Projections.property ( "tlog.relyingPartyId" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.property ( "tlog.responseStatus" )).add (
					Projections.property ( "tlog.requestTime" )).add (
					Projections.property ( "tlog.responseTime" )).add (
					Projections.property ( "detailLog.certStatus" ));
	
			default:
				return Projections.projectionList ().add ( Projections.property ( "detailLog.certSerialNo" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.count ( "detailLog.id" ).as ( "numberOfIds" )).add ( Projections.groupProperty ( "detailLog.certSerialNo" )).add (
					Projections.groupProperty ( "detailLog.certificationAuthorityId" ));
		}
	}

	/**
	 * This method returns the transaction log for the given id.
	 * 
	 * @param a_ltrId Id of the log.
	 * @param a_strTableName name of the table to search the data.
	 * @return returns the transaction log for the given id.
	 * @throws Exception in case of any exception.
	 */
	public Object getTransactionLog ( Long a_ltrId, String a_strTableName ) throws Exception
	{
		// The table name must be the simple class name of an entity in the database package. An
		// unknown name throws ClassNotFoundException.
		Class obj_class = Class.forName ( "com.dalvovia.adss.database." + a_strTableName );
		m_objLogManager.logDebug ( "Class Name : "+obj_class.toString());
		return super.getRecordForId ( obj_class, a_ltrId  );
	}
	
	/**
	 * Gets the friendly name by ID.
	 *
	 * @param a_ltrId the l tr id
	 * @param a_strSerialNo the a_str serial no
	 * @return the friendly name by ID
	 */
	public String getFriendlyNameById ( long a_ltrId , String a_strSerialNo )
	{
		String str_name = null;
		try 
		{
			HashMap obj_parameters = new HashMap ();
			OcspTransactionDetail obj_detail = null;
			obj_parameters.put  ( "serNo", a_strSerialNo );
			obj_parameters.put  ( "id", a_ltrId );
			String str_query = "from OcspTransactionDetail as transdetail where transdetail.certSerialNo = :serNo and transdetail.ocspTransactionLog.id = :id order by id";
			// When several detail rows share the serial and the log id, the one with the lowest id
			// is used.
			obj_detail =  (OcspTransactionDetail) super.getRecordsForQuery ( str_query, obj_parameters ).get ( 0 );
			
			if ( obj_detail != null)
			{
				str_name = obj_detail.getCertificationAuthorityId ();
			}
		}
		catch (RuntimeException ex) 
		{
			str_name = null;
		}
		return str_name;
	}
	
	/**
	 * This method returns the transaction log detail for the given id.
	 * 
	 * @param a_ltrId Id of the log.
	 * @param a_strDetailTableName name of the table to search the data.
	 * @return returns the transaction log detail for the given id.
	 * @throws Exception in case of any exception.
	 */
	public Object getTransactionLogDetailById ( Long a_ltrId, String a_strDetailTableName ) throws Exception
	{
		Class obj_class = Class.forName ( "com.dalvovia.adss.database." + a_strDetailTableName );
		m_objLogManager.logDebug ( "Class Name : "+obj_class.toString());
		return super.getRecordForId ( obj_class, a_ltrId  );
	}

	/**
	 * Gets the friendly name of OCSP CA.
	 *
	 * @return the friendly name of OCSP CA
	 */
		public List getOcspCaFriendlyName()
		{
			return super.getRecordsForQuery( "from TrustedAuthority as ta where ta.trustType like '%CI%' " );
		}

	/**
	 * Loads the Ocsp Service setting for the given parameter ID.
	 *
	 * @param str_parameterId Service setting parameter
	 * @return the service setting
	 * @throws Exception the exception
	 */	
	public OcspServiceSetting loadOcspServiceSetting( String str_parameterId ) throws Exception
	{
		// Only the first match is used. An unknown parameter id leaves the list empty, and get(0)
		// then throws IndexOutOfBoundsException.
		return ( OcspServiceSetting ) super.getSession()
			.createCriteria( OcspServiceSetting.class, "ocsp" )
			.add ( Restrictions.eq ( "ocsp.parameterId", str_parameterId ))
			.list().get( 0 );
	}

	/**
	 * Update the OCSP address based on user input.
	 *
	 * @param form the form
	 * @param request the request
	 * @param a_user the a_user
	 * @param a_date the a_date
	 * @throws Exception the exception
	 */
	public void updateOCSPAddressActionForm ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date ) throws Exception
	{
		// check the object instanceof
		if ( form instanceof ASC_ManageOCSPForm )
		{
			ASC_ManageOCSPForm objActionForm = ( ASC_ManageOCSPForm ) form;
			// The setting is loaded and changed before the transaction starts. It is stored only
			// by the update inside the transaction.
			OcspServiceSetting obj_ocspServiceSettingAddr = loadOcspServiceSetting ( "SERVICE_MANAGER_ADDRESS" );
			obj_ocspServiceSettingAddr.setParameterValue( objActionForm.getOcspServiceAddress ());
			
			super.beginTrans ();
			super.updateRecord( obj_ocspServiceSettingAddr );
			super.commitTrans ();
		}
		else throw new ClassCastException ();
	}

	/**
	 * Gets the list of CAs for OCSP service.
	 *
	 * @return the list of CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getCAsForOCSPService () throws Exception
	{
		// Any trust type containing "CI" matches. The flags are compared as the text 'FALSE' and
		// 'TRUE', and only active CAs, ordered by id, are offered.
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcsp = 'FALSE' and ta.status='ACTIVE' order by ta.id" );
	}

	/**
	 * Gets the list of CAs with OCSP service enabled.
	 *
	 * @return the list of CAs with OCSP service enabled
	 * @throws Exception the exception
	 */
	public List getCAsForEnableOCSPService () throws Exception
	{
		// Unlike the list of CAs still to enable, this query applies no status filter, so inactive
		// CAs with the flag set are included.
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcsp = 'TRUE'" );
	}
	
	/**
	 * Gets the list of CAs for OCSP repeater service.
	 *
	 * @return the list of CAs with OCSP repeater service enabled
	 * @throws Exception the exception
	 */
	public List getCAsForEnableOCSPRepeaterService () throws Exception
	{
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcspRepeater = 'TRUE'" );
	}
	
	/**
	 * Gets the list of Local CAs for OCSP service.
	 *
	 * @return the list of Local CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getLocalCAsForOCSPService () throws Exception
	{
		// Rows are Object[] {TA_ID, SC_ID}. A CA counts as local when its certificate matches a
		// service certificate that a local attribute or certificate authority refers to.
		return super.getRecordsForQuery ( "select ta.id as TA_ID, sc.id as SC_ID from TrustedAuthority as ta,ServiceCertificate as sc,LocalAttributeAuthority as laa,LocalCertificateAuthority as lca where ta.trustType like '%CI%' and ta.enableOcsp = 'FALSE' and ta.status='ACTIVE' and ta.certificate like sc.certificate and (sc.id like laa.serviceCertificate or sc.id like lca.serviceCertificate )" );
	}
	
	/**
	 * Gets the list of Local CAs for OCSP service.
	 *
	 * @param caFriendlyName the CA id
	 * @return the list of Local CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getLocalCAsForEnableOCSPService (String caFriendlyName) throws Exception
	{	
		HashMap obj_parameters = new HashMap ();
		obj_parameters.put ( "caFName", caFriendlyName );
		// The parameter is bound to ta.id, and the enableOcsp flag is not checked here.
		return super.getRecordsForQuery ( "select ta.id as TA_ID, sc.id as SC_ID from TrustedAuthority as ta,ServiceCertificate as sc,LocalAttributeAuthority as laa,LocalCertificateAuthority as lca where ta.trustType like '%CI%'  and ta.status='ACTIVE' and ta.certificate like sc.certificate and (sc.id like laa.serviceCertificate or sc.id like lca.serviceCertificate ) and ta.id = :caFName", obj_parameters );
	}
	
	
	/**
	 * Gets the CA record.
	 *
	 * @param id the id
	 * @return the CA record
	 * @throws Exception the exception
	 */
	public TrustedAuthority getCA (String id) throws Exception
	{
		return ( TrustedAuthority ) super.getRecordForId( TrustedAuthority.class, id );
	}
	
	/**
	 * Gets the service certificate record.
	 *
	 * @param id the id
	 * @return the service certificate record
	 * @throws Exception the exception
	 */
	public ServiceCertificate getServiceCertificateById (String id) throws Exception
	{
		return ( ServiceCertificate ) super.getRecordForId( ServiceCertificate.class, id );
	}
	
	/**
	 * Gets the OCSP services by CA id.
	 *
	 * @param a_strId the a_str id
	 * @return the OCSP services by CA id
	 * @throws Exception the exception
	 */
	public List getOCSPServicesbyCAId ( String a_strId ) throws Exception
    {
    	// The CA id is a part of the composite key comp_id, so it is reached through that path.
    	return super.getSession().createCriteria( OcspCaPolicy.class, "ocspca" ).add (Restrictions.eq ("ocspca.comp_id.certificationAuthorityId", a_strId)).list();
    	
    }
}
