package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.util.ASC_Util;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * Data access over ASC_HmacHibernateDAO. It reads service and global settings, admin contact
 * details, time stamping authorities and stored keys and certificates, and runs plain JDBC reads,
 * including rows together with their Hmac column.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO
{
	/**
	 * This method gets the Module Level properties from database
	 * 
	 * @param a_strModuleName
	 *            Module name
	 * @return Returns Module Settings
	 */
	public Properties getServiceSettings(String a_strModuleName)
	{
		Properties obj_properties = null;
		Class obj_tableClass = null;

		// get corresponding class
		if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
		{
			obj_tableClass = SigningServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
		{
			obj_tableClass = CertificationServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
		{
			obj_tableClass = TsaServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
		{
			obj_tableClass = CrlManagerServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
		{
			obj_tableClass = VerificationServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
		{
			obj_tableClass = OcspServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
		{
			obj_tableClass = LtanServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
		{
			obj_tableClass = XkmsServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
		{
			// SYSTEM_LOGS and KEY_MANAGER both read GlobalSetting, so they return the same set of
			// properties.
			obj_tableClass = GlobalSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
		{
			obj_tableClass = EncryptionServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
		{
			obj_tableClass = ScvpServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.KEY_MANAGER"))
		{
			obj_tableClass = GlobalSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
		{
			obj_tableClass = GatewayServiceSetting.class;
		}

		// get all rows
		List list_serviceSettings = super.getAllRecords(obj_tableClass);

		// check for null and empty
		if (list_serviceSettings != null && !list_serviceSettings.isEmpty())
		{
			// make properties instance
			obj_properties = new Properties();

			// iterate each row
			for (Object obj_eachRow : list_serviceSettings)
			{
				// for each module
				if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
				{
					// Each row is cast to the same class chosen in the first block; the two name
					// lists must stay in step, or the cast fails with ClassCastException. Null
					// values are skipped because Properties, as a Hashtable, throws on a null
					// value.
					if (((SigningServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((SigningServiceSetting) obj_eachRow).getParameterId(), ((SigningServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				{
					if (((CertificationServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((CertificationServiceSetting) obj_eachRow).getParameterId(),
								((CertificationServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				{
					if (((TsaServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((TsaServiceSetting) obj_eachRow).getParameterId(), ((TsaServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				{
					if (((CrlManagerServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((CrlManagerServiceSetting) obj_eachRow).getParameterId(),
								((CrlManagerServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				{
					if (((VerificationServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((VerificationServiceSetting) obj_eachRow).getParameterId(),
								((VerificationServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				{
					if (((OcspServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((OcspServiceSetting) obj_eachRow).getParameterId(), ((OcspServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				{
					if (((LtanServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((LtanServiceSetting) obj_eachRow).getParameterId(), ((LtanServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				{
					if (((XkmsServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((XkmsServiceSetting) obj_eachRow).getParameterId(), ((XkmsServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				{
					if (((GlobalSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GlobalSetting) obj_eachRow).getParameterId(), ((GlobalSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				{
					if (((EncryptionServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((EncryptionServiceSetting) obj_eachRow).getParameterId(),
								((EncryptionServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				{
					if (((ScvpServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((ScvpServiceSetting) obj_eachRow).getParameterId(), ((ScvpServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				{
					if (((GatewayServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GatewayServiceSetting) obj_eachRow).getParameterId(), ((GatewayServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.KEY_MANAGER"))
				{
					if (((GlobalSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GlobalSetting) obj_eachRow).getParameterId(), ((GlobalSetting) obj_eachRow).getParameterValue());
				}
			}
		}

		// Null when the table has no rows. Module names are matched case-insensitively.
		return obj_properties;
	}

	/**
	 * Query the admin users table for a given list of user IDs and return their email addresses
	 * 
	 * @param a_strAdminIds
	 *            String array of the admin user ids whose email addresss are to be returned
	 * @return String []
	 * 		Array of email addresses of the selected users
	 * @throws Exception
	 */
	public String[] getAdminEmailAddresses(String[] a_strAdminIds) throws Exception
	{
		ArrayList list_emailAddresses = new ArrayList();
		SystemUser obj_systemUser = null;

		for (int i = 0; i < a_strAdminIds.length; i++)
		{
			obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strAdminIds[i]);
			if (obj_systemUser != null)
			{
				// Inactive users are left out, as are ids with no record, so the result can be
				// shorter than the input. The order of the remaining ids is kept.
				if (obj_systemUser.getStatus().equalsIgnoreCase("INACTIVE"))
					continue;

				list_emailAddresses.add(obj_systemUser.getEmailAddress());
			}
		}

		String[] str_emailAddresses = new String[list_emailAddresses.size()];
		list_emailAddresses.toArray(str_emailAddresses);

		return str_emailAddresses;
	}

	/**
	 * Query the admin users table for a given list of user IDs and return their mobile numbers
	 * 
	 * @param a_strAdminIds
	 *            String array of the admin user ids whose mobile numbers are to be returned
	 * @return String []
	 * 		Array of mobile numbers of the selected users
	 * @throws Exception
	 */
	public String[] getAdminMobileNumbers(String[] a_strAdminIds) throws Exception
	{
		ArrayList list_mobileNumbers = new ArrayList();
		SystemUser obj_systemUser = null;

		for (int i = 0; i < a_strAdminIds.length; i++)
		{
			obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strAdminIds[i]);
			if (obj_systemUser != null)
			{
				// No status check here, so inactive users' numbers are included, unlike the email
				// lookup. Ids with no record are skipped.
				list_mobileNumbers.add(obj_systemUser.getMobileNo());
			}
		}

		String[] str_mobileNumbers = new String[list_mobileNumbers.size()];
		list_mobileNumbers.toArray(str_mobileNumbers);

		return str_mobileNumbers;
	}

	/**
	 * Paged search Method
	 * 
	 * @param a_strQuery
	 *            Search Query
	 * @param a_iStartIndex
	 *            start Index in list
	 * @param a_iEndIndex
	 *            end index in list
	 * @return List of Matching records
	 * @throws HibernateException
	 */
	@Override
	public List getPagingRecordsForQuery(String a_strQuery, int a_iStartIndex, int a_iEndIndex) throws HibernateException
	{
		try
		{
			// The session is cleared before the superclass runs the paged query.
			super.clearSession();
			return super.getPagingRecordsForQuery(a_strQuery, a_iStartIndex, a_iEndIndex);
		}
		catch (HibernateException ex)
		{
			throw ex;
		}
	}

	/**
	 * Paged search Method
	 * 
	 * @param a_objQuery
	 *            Query Object
	 * @param a_iStartIndex
	 *            start Index in list
	 * @param a_iEndIndex
	 *            end index in list
	 * @return List of Matching records
	 * @throws HibernateException
	 */
	@Override
	public List getPagingRecordsForQuery(Query a_objQuery, int a_iStartIndex, int a_iEndIndex) throws HibernateException
	{
		try
		{
			// The session is cleared before the superclass runs the paged query.
			super.clearSession();
			return super.getPagingRecordsForQuery(a_objQuery, a_iStartIndex, a_iEndIndex);
		}
		catch (HibernateException ex)
		{
			throw ex;
		}
	}

	/**
	 * Runs the query and returns the value of the first column in the result set returned by the query
	 * 
	 * @param a_strQuery
	 *            SQL query whose result is to be returned
	 * @return List 
	 *            list of values from the first column 
	 * @throws Exception
	 */
	public List getTableNamesBySqlQuery(String a_strQuery) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			// The statement runs on the session's own JDBC connection. Only the result set and
			// statement are closed here; the connection stays with the session.
			obj_stmt = super.getSession().connection().createStatement();

			// execute the given select query
			obj_rs = obj_stmt.executeQuery(a_strQuery);

			// Only the first column of each row is kept, read as a string.
			ArrayList obj_list = new ArrayList();
			while (obj_rs.next())
			{
				// store values in a list
				obj_list.add(obj_rs.getString(1));
			}
			// return the list
			return obj_list;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// The result set is closed before its statement. Close failures are swallowed so they
			// cannot replace the returned value or the exception already thrown.
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * Runs the query and returns the total number of records in the specified table
	 * .
	 * @param a_strTableName
	 *            name of the table whose records are to be counted
	 * @return long 
	 *            total number of records in the table
	 * @throws Exception
	 */

	public long getTotalRecordsBySqlQuery(String a_strTableName) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			obj_stmt = super.getSession().connection().createStatement();

			// The table name is put into the SQL text as given.
			String str_query = "select count(*) as TotalRecords from " + a_strTableName;
			// execute the given select query
			obj_rs = obj_stmt.executeQuery(str_query);

			// count(*) always returns exactly one row, so next() is called without checking its
			// result.
			obj_rs.next();
			return obj_rs.getLong("TotalRecords");
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * Get records of specified columns with specified range of Ids
	 * @param a_strTableName
	 * @param a_strColumnNames
	 * @param a_iStartIndex
	 * @param a_iPageSize
	 * @return list of Properties, one per row, holding the requested columns and the Hmac
	 * @throws Exception
	 */

	public List getHmacRecordsBySqlQuery(String a_strTableName, String a_strColumnNames, int a_iStartIndex, int a_iPageSize) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			obj_stmt = super.getSession().connection().createStatement();

			// Ids run inclusive at both ends, so a start of 101 with a page size of 50 selects Id
			// 101 through 150. The table and column names go into the SQL text as given.
			String str_query = "select " + a_strColumnNames + ",Hmac from " + a_strTableName + " where Id >= " + a_iStartIndex + " and Id <= "
					+ (a_iStartIndex + a_iPageSize - 1);
			// execute the given select query
			obj_rs = obj_stmt.executeQuery(str_query);

			// Each piece of the comma list is used as-is both as the result column label and for
			// the date-column test, so names must not carry spaces around the commas.
			String[] str_columnNames = a_strColumnNames.split(",");
			Properties obj_records = null;
			ArrayList list_records = new ArrayList();
			while (obj_rs.next())
			{
				obj_records = new Properties();
				for (int i = 0; i < str_columnNames.length; i++)
				{
					// These three columns are read as timestamps and turned into MM-dd-yyyy
					// HH:mm:ss text; every other column is read as its plain string value.
					if (str_columnNames[i].equalsIgnoreCase("RevocationDate") || str_columnNames[i].equalsIgnoreCase("InvalidityDate")
							|| str_columnNames[i].equalsIgnoreCase("InstantRevocatonTime"))
					{
						Timestamp obj_timeStamp = obj_rs.getTimestamp(str_columnNames[i]);
						// to make date to follow format MM-dd-yyyy HH:mm:ss
						Date obj_date = new Date(obj_timeStamp.getTime());
						obj_records.setProperty(str_columnNames[i], this.composeDate(obj_date));
					}
					else
					{
						obj_records.setProperty(str_columnNames[i], obj_rs.getString(str_columnNames[i]));
					}
				}
				// Hmac is always added to the select list and to each row, on top of the requested
				// columns.
				obj_records.setProperty("Hmac", obj_rs.getString("Hmac"));
				list_records.add(obj_records);
			}
			return list_records;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * This method formats the date as MM-dd-yyyy HH:mm:ss
	 * 
	 * @param dt_Date
	 * @return formatted date
	 */
	private String composeDate(Date dt_Date)
	{
		String str_date;
		// A new GregorianCalendar uses the default time zone, so the text shows local wall-clock
		// time.
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);

		String strday, strhours, strminutes, strsec;

		// Calendar months start at 0, so the month is raised by one; a month index of 2 gives "3"
		// and then "03".
		str_date = String.valueOf((dt_CurrentTime.get((Calendar.MONTH)) + 1));
		int month = Integer.parseInt(str_date);
		if (month < 10)
			str_date = "0" + str_date;
		strday = String.valueOf((dt_CurrentTime.get(Calendar.DATE)));
		int day = Integer.parseInt(strday);
		if (day < 10)
			strday = ("0" + strday);
		str_date = str_date + '-' + strday;
		// The year is not padded and the hour comes from HOUR_OF_DAY, so 7 PM gives "19". A month
		// 3, day 5, 19:04:09 value reads "03-05-<year> 19:04:09".
		String stryear = String.valueOf((dt_CurrentTime.get(Calendar.YEAR)));
		str_date = str_date + '-' + stryear;
		strhours = String.valueOf(dt_CurrentTime.get(Calendar.HOUR_OF_DAY)).trim();
		int hours = Integer.parseInt(strhours);
		if (hours < 10)
			strhours = "0" + strhours;
		str_date = str_date + ' ' + strhours;
		strminutes = String.valueOf(dt_CurrentTime.get(Calendar.MINUTE)).trim();
		int minutes = Integer.parseInt(strminutes);
		if (minutes < 10)
			strminutes = "0" + strminutes;
		str_date = str_date + ':' + strminutes;
		strsec = String.valueOf(dt_CurrentTime.get(Calendar.SECOND)).trim();
		int sec = Integer.parseInt(strsec);
		if (sec < 10)
			strsec = "0" + strsec;
		str_date = str_date + ':' + strsec;

		return str_date;
	}

	/**
	 * Get Time Stamping Authorities
	 * 
	 * @return Time StampingAuthority[]
	 */
	public TimeStampingAuthority[] getTimeStampingAuthorities()
	{

		List lst_tsa = super.getAllRecords(TimeStampingAuthority.class);

		if (lst_tsa != null && lst_tsa.size() > 0)
		{
			TimeStampingAuthority[] obj_array = new TimeStampingAuthority[lst_tsa.size()];
			lst_tsa.toArray(obj_array);
			return obj_array;
		}
		else
		{
			// Null, not an empty array, when there are no authorities.
			return null;
		}
	}

	/**
	 * Get active time stamp authorities in ascending processing order
	 * @return list of authorities, or null if there are none
	 * @throws Exception
	 */
	public List<TimeStampingAuthority> getOrderedTimeStampingAuthorities() throws Exception
	{
		List<TimeStampingAuthority> list_tsaAuths = null;
		TimeStampingAuthority obj_oneTSA = null;
		try
		{
			// Only ACTIVE authorities are returned, lowest processingOrder first; the list keeps
			// that order.
			String str_query = "FROM TimeStampingAuthority auths WHERE Status = 'ACTIVE' ORDER BY processingOrder ASC";
			List lst_tsa = super.getRecordsForQuery(str_query);

			if (lst_tsa != null && lst_tsa.size() > 0)
			{
				list_tsaAuths = new ArrayList<TimeStampingAuthority>();
				Iterator it = lst_tsa.iterator();
				while (it.hasNext())
				{
					obj_oneTSA = (TimeStampingAuthority) it.next();
					list_tsaAuths.add(obj_oneTSA);
				}
			}

			// Null, not an empty list, when no authority is active.
			return list_tsaAuths;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Get Global Settings
	 * 
	 * @return Properties
	 */
	public Properties getGlobalSettings()
	{
		// make properties instance
		Properties obj_properties = new Properties();

		// get all rows
		List list_serviceSettings = super.getAllRecords(GlobalSetting.class);
		GlobalSetting obj_serviceSettings = null;
		for (int i = 0; i < list_serviceSettings.size(); i++)
		{
			obj_serviceSettings = (GlobalSetting) list_serviceSettings.get(i);
			// Null values are skipped because Properties rejects them.
			if (obj_serviceSettings.getParameterValue() != null)
				obj_properties.setProperty(obj_serviceSettings.getParameterId(), obj_serviceSettings.getParameterValue());
		}
		// Unlike getServiceSettings, this never returns null; an empty table gives empty
		// Properties.
		return obj_properties;
	}

	/**
	 * Get private key for given keyAlias from Keys table
	 * 
	 * @param a_strKeyAlias
	 *            Alias for which private key is required
	 * @return PrivateKey
	 * @throws Exception
	 */

	public PrivateKey getPrivateKey(String a_strKeyAlias) throws Exception
	{
		PrivateKey obj_privateKey = null;

		try
		{
			byte[] byte_key = null;
			iaik.security.rsa.RSAPrivateKey obj_rsaPrivateKey = null;

			// The alias is the record id in the keys table; an unknown alias gives null rather
			// than an exception.
			ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);

			if (obj_serviceKey == null)
				return obj_privateKey;

			// Get PrivateKey Byte array from Encoded Private Key
			byte_key = ASC_Util.decode(obj_serviceKey.getPrivateKey());
			// Create RSAPrivateKey from PKCS8
			obj_rsaPrivateKey = iaik.security.rsa.RSAPrivateKey.getPrivateKey(byte_key);
			// Only RSA keys are built here.
			obj_privateKey = obj_rsaPrivateKey;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_privateKey;
	}

	/**
	 * Get public key for given certificate alias from ServiceCertificates table
	 * 
	 * @param a_strCertAlias
	 *            Alias for which public key is required
	 * @return PublicKey
	 * @throws Exception
	 */

	public PublicKey getServiceCertificatePublicKey(String a_strCertAlias) throws Exception
	{
		PublicKey obj_publicKey = null;

		try
		{
			byte[] byte_cert = null;

			// An unknown alias gives null rather than an exception.
			ServiceCertificate obj_serviceCertificate = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);

			if (obj_serviceCertificate == null)
				return obj_publicKey;

			// Get public key Byte array from decoded certificate
			byte_cert = ASC_Util.decode(obj_serviceCertificate.getCertificate());

			// The public key is taken from the stored certificate, not from a separate column.
			iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(byte_cert);

			obj_publicKey = obj_cert.getPublicKey();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_publicKey;
	}

	/**
	 * Get public key for given certificate alias from IssuedCertificates table
	 * 
	 * @param a_strKeyAlias
	 *            Alias for which public key is required
	 * @return PublicKey
	 * @throws Exception
	 */

	public PublicKey getIssuedCertificatePublicKey(String a_strKeyAlias) throws Exception
	{
		PublicKey obj_publicKey = null;

		try
		{
			byte[] byte_cert = null;

			// An unknown alias gives null rather than an exception.
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_strKeyAlias);

			if (obj_issuedCert == null)
				return obj_publicKey;

			// Get public key Byte array from decoded certificate
			byte_cert = ASC_Util.decode(obj_issuedCert.getCertificate());

			iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(byte_cert);

			obj_publicKey = obj_cert.getPublicKey();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_publicKey;
	}

}
