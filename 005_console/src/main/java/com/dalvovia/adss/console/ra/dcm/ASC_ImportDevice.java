/*
 * Imports device records from a comma-separated file on the server, one row at a time.
 * processFileRecords opens the file and a DAO, then splits each row into the seven device fields.
 * It checks them through validateFields (mandatory fields, then category and profile lookups) and
 * inserts rows whose device name is not yet stored. The per-row buffer m_str_errorMsg is shared
 * state: the validation helpers append reasons to it, and its final text is stored in the form's
 * state so writeErrorFile can list failed rows with their reasons. The counters then decide which
 * message is set on the session, and the DAO session is cleared and closed.
 */
package com.dalvovia.adss.console.ra.dcm;

import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaCategory;
import com.dalvovia.adss.database.RaDevice;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ASC_ImportDevice {
	
	/**
	 * Counters filled by processFileRecords; they start at zero with the instance and are never
	 * reset, so their totals cover every call made on it.
	 */
	private int m_iTotalRecords;
	private int m_iTotalProcessedRecords;
	private int m_iTotalFailedRecords;
	/**
	 * Expected fields per row, in this order: device name, admin name, email, category, profile
	 * id, IP address, status.
	 */
	public static final int RA_DEVICE_FILE_COLUMNS = 7;
	
	String m_strFilePath;
	String m_strDirectoryPath;
	HttpServletRequest m_objRequest;
	/**
	 * Error text for the row being processed; it is created at the top of each row and set to null
	 * after it, so the helpers that append to it work only while processFileRecords is looping.
	 */
	StringBuilder m_str_errorMsg;
	/**
	 * Created in processFileRecords and closed in its finally block; the public validation methods
	 * rely on it being set.
	 */
	ASC_ConsoleDAO m_obj_dao;
	
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ImportDevice.class);
	
	
	public ASC_ImportDevice(String a_strFilePath, String a_strDir, HttpServletRequest req) {
		m_strFilePath = a_strFilePath;
		m_strDirectoryPath = a_strDir;
		m_objRequest = req;
	}

	/**
	 * Runs every check rather than stopping at the first failure, so one row can collect several
	 * reasons in m_str_errorMsg. Category is optional: it is looked up only when present, and an
	 * empty category makes the profile check skip its category match.
	 */
	private boolean validateFields(ASC_ManageDeviceCertificatesForm a_objForm) {
		boolean b_isValid = true;
		
		String str_msg = checkMandatoryFields(a_objForm);
		if(str_msg != null && str_msg.length() > 0) {
			str_msg = " Missing mandatory fields: " + str_msg + ". ";
			m_str_errorMsg.append(str_msg);	
			b_isValid = false;
		}
		
		if(a_objForm.getCategory() != null && !a_objForm.getCategory().isEmpty()) {	
			// The operator is the "user" attribute of the current session.
			if(!isCategoryValidAndAllowed(a_objForm.getCategory(), (String) m_objRequest.getSession().getAttribute("user")))
				b_isValid = false;
		}
		if(a_objForm.getProfileId() != null && !a_objForm.getProfileId().isEmpty()) {
			if(!isProfileValidAndAllowed(a_objForm.getCategory(), a_objForm.getProfileId()))
				b_isValid = false;
		}
		return b_isValid;
	}
	
	/**
	 * Returns the bracketed names of null or empty required fields, joined together; e.g. a
	 * missing email and status give " [Email]  [Status] ". An empty string means all five are set.
	 * Category and IP address are not required.
	 */
	public String checkMandatoryFields(ASC_ManageDeviceCertificatesForm a_objForm) {
		StringBuilder str_msg = new StringBuilder();
		if(a_objForm.getDeviceName() == null || a_objForm.getDeviceName().isEmpty())
			str_msg.append(" [Device Name] ");
		if(a_objForm.getAdminName() == null || a_objForm.getAdminName().isEmpty())
			str_msg.append(" [Admin Name] ");
		if(a_objForm.getEmail() == null || a_objForm.getEmail().isEmpty())
			str_msg.append(" [Email] ");
		if(a_objForm.getProfileId() == null || a_objForm.getProfileId().isEmpty())
			str_msg.append(" [Profile] ");
		if(a_objForm.getStatus() == null || a_objForm.getStatus().isEmpty())
			str_msg.append(" [Status] ");
		return str_msg.toString();
	}
	
	/**
	 * Fails with a message if the category id is unknown, if no operator link exists for the given
	 * user, or if the lookup throws; the exception is logged and counted as invalid rather than
	 * propagated.
	 */
	public boolean isCategoryValidAndAllowed(String str_catId, String a_user) {
		boolean b_isValid = true;
		try {
			RaCategory obj_category = m_obj_dao.loadRaCategory(str_catId);
			if(obj_category != null) {
				Object obj_cp = m_obj_dao.getCategoryOperator(str_catId, a_user);
				if(obj_cp == null)	{
					m_str_errorMsg.append(" Category is not allowed to this operator.");
					b_isValid =  false;
				}
			}
			else {
				m_str_errorMsg.append(" Category does not exits. ");
				b_isValid =  false;
			}
		}
		catch(Exception e) {
			m_objLogManager.logException("Error validating category", e);
			m_str_errorMsg.append(" Category could not be validated. ");
			b_isValid = false;
		}
		return b_isValid;
	}
	
	/**
	 * The profile must exist; when a category id is given, the profile's category id must match it
	 * ignoring case, e.g. "cat1" matches a profile in "CAT1".
	 */
	public boolean isProfileValidAndAllowed(String str_catId, String str_profileId) {
		boolean b_isValid = true;
		try {
			RaProfile obj_profile = m_obj_dao.loadRaProfile(str_profileId);
			if(obj_profile != null) {
				if(str_catId != null && !str_catId.isEmpty()) {
					if(!obj_profile.getCategory().getId().equalsIgnoreCase(str_catId)) {
						m_str_errorMsg.append(" Profile does not belong to the given Category. ");
						b_isValid = false;
					}
				}	
			}
			else {
				m_str_errorMsg.append(" Profile does not exist. ");
				b_isValid = false;
			}
		}
		catch(Exception e) {
			m_objLogManager.logException("Error validating Profile.", e);
			m_str_errorMsg.append(" Profile could not be validated. ");
			b_isValid = false;
		}
		return b_isValid;
	}
	
	// Writes the failed records with their error messages to a CSV file in the import directory
	private void writeErrorFile(List a_errorRecordsList) {
		String str_fileDir = m_strDirectoryPath;
		// The file name is appended directly to the directory path, so the directory value must
		// end with a separator. The file is overwritten on each run and is created empty when the
		// list is empty.
		String str_errorFilePath = str_fileDir + "Temp_RA_Devices_Error.csv";
		
		m_objLogManager.logInfo("Writing error file to " + str_errorFilePath);
		
		FileOutputStream obj_fos = null;
		try {
			obj_fos = new FileOutputStream(str_errorFilePath);
			PrintStream obj_ps = new PrintStream(obj_fos);
			
			if(a_errorRecordsList != null && a_errorRecordsList.size() > 0) {
				Iterator it = a_errorRecordsList.iterator();
				StringBuilder str_line = new StringBuilder();
				ASC_ManageDeviceCertificatesForm a_form;
				while(it.hasNext()) {
					str_line = new StringBuilder();
					a_form = (ASC_ManageDeviceCertificatesForm) it.next();
					
					// Null or empty fields are left out along with their comma, so the columns of
					// a line shift when a field is blank; e.g. a row missing its email is written
					// as name,admin,category,... .
					if(a_form.getDeviceName() != null && !a_form.getDeviceName().isEmpty()) {
						str_line.append(a_form.getDeviceName());
						str_line.append(",");
					}
					if(a_form.getAdminName() != null && !a_form.getAdminName().isEmpty()) {
						str_line.append(a_form.getAdminName());
						str_line.append(",");
					}
					if(a_form.getEmail() != null && !a_form.getEmail().isEmpty()) {
						str_line.append(a_form.getEmail());
						str_line.append(",");
					}
					if(a_form.getCategory() != null && !a_form.getCategory().isEmpty()) {
						str_line.append(a_form.getCategory());
						str_line.append(",");
					}
					if(a_form.getProfileId() != null && !a_form.getProfileId().isEmpty()) {
						str_line.append(a_form.getProfileId());
						str_line.append(",");
					}
					if(a_form.getIpAddress() != null && !a_form.getIpAddress().isEmpty()) {
						str_line.append(a_form.getIpAddress());
						str_line.append(",");
					}
					if(a_form.getStatus() != null && !a_form.getStatus().isEmpty()) {
						str_line.append(a_form.getStatus());
						str_line.append(",");
					}
					str_line.append("[Error: ");
					// The form's state holds the error text that processFileRecords stored for
					// this row.
					str_line.append(a_form.getState());
					str_line.append(" ]");
					obj_ps.println(str_line.toString());
				}
			}
			obj_ps.flush();
		} catch (FileNotFoundException e) {
			// Only a file that cannot be created is logged; nothing is reported to the user.
			m_objLogManager.logException("Error writing error file", e);
		}
		finally {
			if(obj_fos != null) {
				try {
					obj_fos.close();
				} catch (IOException e) {}
			}
		}
	}
		
	public void processFileRecords() {
		m_objLogManager.logInfo("Importing RA Devices from file...");
		BufferedReader obj_reader = null;
		
		List list_errorRecords = new ArrayList();
		
		ASC_ManageDeviceCertificatesForm obj_deviceForm = null;
		
		try {
			obj_reader = new BufferedReader(new FileReader(m_strFilePath));
			m_obj_dao = new ASC_ConsoleDAO();
			String dataRow = obj_reader.readLine();
			
			while (dataRow != null) {
				m_str_errorMsg = new StringBuilder();
				
				// String.split drops trailing empty strings, so a row ending in blank fields, e.g.
				// "d1,a,e@x,c,p,,", yields five elements and is rejected for its column count. A
				// blank line yields one element and is skipped without being counted.
				String dataArray[] = dataRow.split(",");
				if(dataArray != null && dataArray.length > 1) {
					m_iTotalRecords++;
					obj_deviceForm = new ASC_ManageDeviceCertificatesForm();
					if(dataArray.length == RA_DEVICE_FILE_COLUMNS) {
						int count=0;
						// A new id is fetched for every seven-column row before validation,
						// whether or not the row is later inserted.
						String str_newID = m_obj_dao.getRaDeviceMaxID();
						obj_deviceForm.setDeviceId(str_newID);
						obj_deviceForm.setDeviceName(dataArray[count++]);
						obj_deviceForm.setAdminName(dataArray[count++]);
						obj_deviceForm.setEmail(dataArray[count++]);
						obj_deviceForm.setCategory(dataArray[count++]);
						obj_deviceForm.setProfileId(dataArray[count++]);
						obj_deviceForm.setIpAddress(dataArray[count++]);
						obj_deviceForm.setStatus(dataArray[count++]);
						
						if(validateFields(obj_deviceForm)) {
							try{
								// before adding check if already exists or not
								if(!isDeviceNameAlreadyExist(obj_deviceForm.getDeviceName())) {
									// Stores the operator from the session and the current time
									// with the new device.
									m_obj_dao.insertDevice(obj_deviceForm, m_objRequest, (String) m_objRequest.getSession().getAttribute("user"), new Date());
									m_iTotalProcessedRecords++;
								}
								else {
									m_iTotalFailedRecords++;
									m_str_errorMsg.append(" Device Name already exists.");
									obj_deviceForm.setState(m_str_errorMsg.toString());
								}
							}
							catch(Exception e) {
								m_iTotalFailedRecords++;
								m_objLogManager.logException("Error inserting device in database.", e);
								m_str_errorMsg.append(" Record could not be inserted due to some problem. ");
								obj_deviceForm.setState(m_str_errorMsg.toString());
							}
						}
						else {
							// Validation failure
							m_iTotalFailedRecords++;
							obj_deviceForm.setState(m_str_errorMsg.toString());
						}
					}
					else {
						// number of columns are incorrect
						String str_temp = ASC_Util.getCommaSeparatedString(dataArray);
						// The rejected fields are joined back into the message so the error file
						// shows the row as it was read.
						str_temp += " Number of columns in record are incorrect";
						m_str_errorMsg.append(str_temp);
						obj_deviceForm.setState(m_str_errorMsg.toString());
						m_iTotalFailedRecords++;
					} 
					
					// Every failure path appends text to the buffer, so this collects exactly the
					// failed rows for the error file.
					if(m_str_errorMsg != null && m_str_errorMsg.length() > 0) {
						list_errorRecords.add(obj_deviceForm);
					}
				}
				dataRow = obj_reader.readLine();
				// Cleared so no helper can append to a finished row's buffer; a new one is made at
				// the top of the loop.
				m_str_errorMsg = null;
			}
			
			m_objLogManager.logInfo("Total Records: " + m_iTotalRecords);
			m_objLogManager.logInfo("Total Failed Records: " + m_iTotalFailedRecords);
			m_objLogManager.logInfo("Total Processes Records: " + m_iTotalProcessedRecords);
			
			// if any records failed then write the error file and report an error message with the failed count,
			// otherwise report success if at least one record was inserted
			
			if(m_iTotalRecords > 0 && m_iTotalRecords == m_iTotalFailedRecords) {
				writeErrorFile(list_errorRecords);
				// All rows failed: the message gets the argument "all" instead of a count.
				ASC_WebUtil.setActionMessage(m_objRequest.getSession(false), "ERROR_MESSAGE", "14032", "all");
			}
			else if(m_iTotalFailedRecords > 0){
				writeErrorFile(list_errorRecords);
				// Some rows failed: the failed count is the argument, e.g. 3 of 10 rows failing
				// gives "3".
				ASC_WebUtil.setActionMessage(m_objRequest.getSession(false), "ERROR_MESSAGE", "14032", ""+m_iTotalFailedRecords);
			}
			else {
				if(m_iTotalProcessedRecords > 0) {
					m_objLogManager.logInfo("Import RA Device done by operator '" + m_objRequest.getSession(false).getAttribute("user") + "' at RA Service > RA Device Certificates");
					ASC_WebUtil.setActionMessage(m_objRequest.getSession(false), "ALERT_MESSAGE", "ra.service.success.devices.imported");
				}
				else {
					// Each counted row ends in exactly one of the two counters, so on a fresh
					// instance this is reached only when no row had two or more fields, such as an
					// empty file.
					ASC_WebUtil.setActionMessage(m_objRequest.getSession(false), "ERROR_MESSAGE", "14033");
				}
			}
			
		} catch (Exception e) {
			// Errors such as an unreadable file end the whole import with the message code and no
			// argument; no error file is written.
			m_objLogManager.logException("Error importing devices file", e);
			ASC_WebUtil.setActionMessage(m_objRequest.getSession(false), "ERROR_MESSAGE", "14032");
		}
		finally {
			if(obj_reader != null) {
				try {
					obj_reader.close();
				} catch (IOException e) {}
			}
			if(m_obj_dao != null) {
				// Cleared and then closed whether the import succeeded or not.
				m_obj_dao.clearSession();
				m_obj_dao.closeSession();
			}
		}
	}
	
	/**
	 * A lookup error is logged and treated as not found, so the row goes on to insertion.
	 */
	private boolean isDeviceNameAlreadyExist(String a_strDeviceName) {
		boolean b_result = false;
		
		try {
			Object obj_device = (RaDevice) m_obj_dao.loadRaDeviceByName(a_strDeviceName);
			if (obj_device != null) {
				b_result = true;
			}
		}
		catch (Exception e) {
			m_objLogManager.logException("error checking isDeviceNameAlreadyExist", e);
		}
				
		return b_result;
	}
	
	/**
	 * Builds a DN from the form's non-empty fields in the fixed order CN, OU, O, L, S, E, C, each
	 * value trimmed; e.g. common name " dev1 " and country "US" give "CN=dev1,C=US".
	 */
	private String combineDN(ASC_ManageDeviceCertificatesForm a_form) {
		StringBuilder str_deviceDN = new StringBuilder();
		
		
		if(a_form.getCommonName() != null && !a_form.getCommonName().isEmpty()) {
			str_deviceDN.append("CN=");
			str_deviceDN.append(a_form.getCommonName().trim());
			str_deviceDN.append(",");
		}
		if(a_form.getOrganizationUnit() != null && !a_form.getOrganizationUnit().isEmpty()) {
			str_deviceDN.append("OU=");
			str_deviceDN.append(a_form.getOrganizationUnit().trim());
			str_deviceDN.append(",");
		}
		if(a_form.getOrganization() != null && !a_form.getOrganization().isEmpty()) {
			str_deviceDN.append("O=");
			str_deviceDN.append(a_form.getOrganization().trim());
			str_deviceDN.append(",");
		}
		if(a_form.getLocality() != null && !a_form.getLocality().isEmpty()) {
			str_deviceDN.append("L=");
			str_deviceDN.append(a_form.getLocality().trim());	
			str_deviceDN.append(",");
		}
		if(a_form.getState() != null && !a_form.getState().isEmpty()) {
			str_deviceDN.append("S=");
			str_deviceDN.append(a_form.getState().trim());
			str_deviceDN.append(",");
		}
		if(a_form.getDnEmail() != null && !a_form.getDnEmail().isEmpty()) {
			str_deviceDN.append("E=");
			str_deviceDN.append(a_form.getDnEmail().trim());
			str_deviceDN.append(",");
		}
		if(a_form.getCountry() != null && !a_form.getCountry().isEmpty()) {
			str_deviceDN.append("C=");
			str_deviceDN.append(a_form.getCountry().trim());
			str_deviceDN.append(",");
		}
		
		String str_temp = str_deviceDN.toString();
		// Drops the trailing comma; if no field was set, lastIndexOf returns -1 and substring
		// throws StringIndexOutOfBoundsException.
		str_temp = str_temp.substring(0, str_temp.lastIndexOf(","));
		
		return str_temp;
	}



	
}
