/*
 * Builds the HTML alert panel for a POST by polling the caller's existing HTTP session every 100
 * ms for an "alerts" attribute, for up to ALERTS_WAIT_TIMEOUT. Once that list is present, doPost
 * passes it, with the "systemSummary" session attribute, to populateAlerts. populateAlerts turns
 * each ASC_AlertMetaData entry into a table row holding a warning icon, a message and, in most
 * cases, a link to the matching console page. At most four rows are rendered, and a "See all
 * alerts..." row is added when the list is longer. The resulting fragment is written to the
 * response, or an empty body is written on timeout, when there is no session, or on any exception.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps no per-request data in fields; each call works only on locals and on attributes read from
 * the session.
 */
public class ASC_AlertsServlet extends HttpServlet {
	
	/**
	 * Shared by every instance and used only to record exceptions caught in doPost.
	 */
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_AlertsServlet.class);
	
	/** How long a request waits for the alerts, in milliseconds; after it the reply is empty. */
	static final long ALERTS_WAIT_TIMEOUT = 30 * 1000;
	
	/**
	 * Always ends by printing str_response, so the client gets a reply (possibly empty) whether
	 * the alerts arrived, the wait ran out or an exception occurred.
	 */
	public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {
		// Starting empty means a missing session, a timeout or a failure inside populateAlerts all
		// produce an empty body rather than an error page.
		String str_response = "";
		
		try{
			boolean b_stoploop = true;
			// getSession(false) never creates a session; with no session the loop condition is
			// false at once and the reply stays empty.
			HttpSession obj_session = a_objRequest.getSession(false);
			// Wait until the alerts have been placed in the session, or the wait times out
			long l_waitUntil = System.currentTimeMillis() + ALERTS_WAIT_TIMEOUT;
			// The deadline is fixed once before the loop. The loop ends on whichever comes first:
			// a successful render (b_stoploop set to false), a null session, or the deadline. This
			// servlet only reads the session attributes, so it depends on something else storing
			// them.
			while(b_stoploop && obj_session != null && System.currentTimeMillis() < l_waitUntil) {	
				// Only "alerts" is tested for null; "systemSummary" is cast and passed even when
				// absent.
				if(obj_session.getAttribute("alerts") != null) {
					str_response = populateAlerts(
							(ASC_SystemSummary) obj_session.getAttribute("systemSummary"),
							(ArrayList)  obj_session.getAttribute("alerts"));
					b_stoploop = false;
				} else {
					// Blocks the request thread between checks. An interrupt throws
					// InterruptedException, which the catch below logs, leaving an empty reply.
					Thread.sleep(100);
				}
			}
		} catch(Exception ex){
			// Catches everything, including ClassCastException from the session casts. If
			// populateAlerts throws, str_response keeps its earlier value, "".
			m_logger.logException("Some thing went wrong while loading alerts", ex);
		}
		// No content type is set here; the HTML string is printed directly to the servlet output
		// stream.
		a_objResponse.getOutputStream().print(str_response);
	}
	
	@SuppressWarnings("all")
	public String populateAlerts(ASC_SystemSummary systemSummary, ArrayList list_alerts) throws Exception {
		int colCount = 0;
		int rowCount = 0;
		String str_message = "";
		String str_link = "";
		String str_colspan = "";
		String str_alertsHTML = "";
		
		
		ASC_AlertMetaData obj_alertMetaData = null;
		
		// A null list yields a single centered image table and no alert text.
		if(list_alerts == null) {
			str_alertsHTML += "<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">";
			str_alertsHTML += "<tr>";
			str_alertsHTML += "	<td align='center' colspan='2'>";
			str_alertsHTML += "       <img src='/adss/console/images/process.gif' width='25' height='25'/>";
			str_alertsHTML += "	</td>";
			str_alertsHTML += "</tr>";
			str_alertsHTML += "</table>";
		} else {
			if(list_alerts.size() > 0) {
				str_alertsHTML += "<div> <table width=\"90%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">";
				// Each element is cast to ASC_AlertMetaData; any other type throws
				// ClassCastException out of the method, and doPost then returns an empty reply.
				for (Object list_alert : list_alerts) {
					obj_alertMetaData = (ASC_AlertMetaData) list_alert;
					// A row is opened for every processed alert, even one whose id matches no
					// branch below; such a row is closed without a cell.
					str_alertsHTML += "<tr style=\"padding-left:25px\">";
					if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("SERVICE")) {
						// Upper-cases only the first character, e.g. "ocsp" becomes "Ocsp". An
						// empty name would throw StringIndexOutOfBoundsException.
						String str_serviceName = obj_alertMetaData.getMetaDataName().substring(0,1).toUpperCase() +"" +obj_alertMetaData.getMetaDataName().substring(1); 
						// Known short names are shown fully upper-cased, e.g. "Ocsp" becomes
						// "OCSP" and "Ltan" becomes "LTANS". Any other name keeps the capitalised
						// form, e.g. "crlmanager" becomes "Crlmanager", although the crlmanager
						// message below uses its own wording.
						if (str_serviceName.equals("Xkms")
								|| str_serviceName.equals("Ltan")
								|| str_serviceName.equals("Ocsp")
								|| str_serviceName.equals("Tsa")
								|| str_serviceName.equals("Scvp")
								|| str_serviceName.equals("Ras")
								|| str_serviceName.equals("Sam")
								|| str_serviceName.equals("Csp")
								|| str_serviceName.equals("Ra")
								|| str_serviceName.equals("Hmac")) {
							if (str_serviceName.equalsIgnoreCase("Ltan")){
								str_serviceName = "LTANS";
							}else {
								str_serviceName = str_serviceName.toUpperCase();
							}
						}
						// These name checks are case-sensitive, unlike the id checks. Two names
						// map to a different module value; any other name goes in as-is, e.g.
						// "tsa" gives module=tsa.
						if(obj_alertMetaData.getMetaDataName().equals("ocsp")){
							str_link = "/adss/console/loadModule_loadModule.action?module=ocspService"; 
						} else if(obj_alertMetaData.getMetaDataName().equals("crlmanager")) {
							str_link = "/adss/console/loadModule_loadModule.action?module=crlManager";
						} else{
							str_link = "/adss/console/loadModule_loadModule.action?module="+obj_alertMetaData.getMetaDataName(); 
						}
						// For service alerts the metadata value is placed in the text as the
						// number of days left, e.g. value "12" reads "... expires in 12 days ...".
						if (obj_alertMetaData.getMetaDataName().equals("crlmanager")){
							str_message = "CRL Monitor license expires in " + obj_alertMetaData.getMetaDataValue() + " days - request a replacement license from your supplier.";
						}else {
							str_message = str_serviceName + " Service license expires in " + obj_alertMetaData.getMetaDataValue() + " days - request a replacement license from your supplier.";
						}
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("MANAGE_CAS")) {
						str_message = "Manage CAs license expires in " + obj_alertMetaData.getMetaDataValue() + " days - request a replacement license from your supplier.";
						str_link = "/adss/console/loadModule_loadModule.action?module=mca";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("HARDWARE")) {
						str_message = obj_alertMetaData.getMetaDataValue() + " Hardware crypto module(s) are configured but not connected.";
						str_link = "/adss/console/shared/km/manageCS_list.action?getAlerts=true&reset=&sortColumn=hcp.createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("SYSTEM_INTEGRITY")) {
						str_message = "System integrity error detected in last automated system check - check the system integrity report for details.";
						str_link = "/adss/console/shared/logs/eventLogs_list.action?method=list&getAlerts=true&reset=&sortColumn=logs.occurredAt&sortOrder=desc&logMode=Current";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("OPERATOR_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " ADSS Server operator certificates have expired - import new certificates for these operators in Access Control module.";
						str_link = "/adss/console/shared/ac/manageSystemUsers_list.action?method=list&getAlerts=true&reset=&sortColumn=su.createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("OPERATOR_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						// GOING_TO_EXPIRE messages take the day count from systemSummary rather
						// than from the alert. A null summary therefore throws
						// NullPointerException here, which ends the render, and doPost catches it.
						str_message = obj_alertMetaData.getMetaDataValue() + " ADSS Server operator certificates expire in "+systemSummary.getCertificateExpiryThreshold()+" days - import new certificates to avoid login problems.";
						str_link = "/adss/console/shared/ac/manageSystemUsers_list.action?method=list&getAlerts=false&reset=&sortColumn=su.createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ADSS_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Certificates in Key Manager have expired - renew these certificates if required.";
						str_link = "/adss/console/shared/km/kmList_list.action?method=list&getAlerts=false&reset=&sortColumn=createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ADSS_CV_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Certificates in Key Manager have expired - rekey these certificates if required.";
						str_link = "/adss/console/shared/km/kmList_list.action?method=list&getAlerts=false&reset=&sortColumn=createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ADSS_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Certificates in Key Manager expire in " + systemSummary.getCertificateExpiryThreshold() + " days - renew these certificates if required.";
						str_link = "/adss/console/shared/km/kmList_list.action?method=list&getAlerts=expire&reset=&sortColumn=createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ADSS_CV_CERTIFICATE") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Certificates in Key Manager is going to expire  - rekey these certificates if required.";
						str_link = "/adss/console/shared/km/kmList_list.action?method=list&getAlerts=expire&reset=&sortColumn=createdAt&sortOrder=desc";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("TRUST_ANCHORS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Trust Authority (TA) certificates in Trust Manager have expired - fresh certificates needed." ;
						str_link = "/adss/console/loadModule_loadModule.action?module=tm&sortColumn=createdAt&sortOrder=desc&getAlerts=true";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("CV_TRUST_ANCHORS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Trust Authority (TA) CV certificates in Trust Manager have expired - fresh certificates needed." ;
						str_link = "/adss/console/loadModule_loadModule.action?module=tm&sortColumn=createdAt&sortOrder=desc&getAlerts=true";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("TRUST_ANCHORS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Trust Authority (TA) certificates in Trust Manager expire in " + systemSummary.getCertificateExpiryThreshold() + " days - renew these certificates as required. ";;
						str_link = "/adss/console/loadModule_loadModule.action?module=tm&sortColumn=createdAt&sortOrder=desc&getAlerts=false";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("CV_TRUST_ANCHORS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " Trust Authority (TA) CV certificates in Trust Manager is going to expire  - rekey these certificates as required. ";;
						str_link = "/adss/console/loadModule_loadModule.action?module=tm&sortColumn=createdAt&sortOrder=desc&getAlerts=false";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("RELYING_PARTIES_CERTS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " clients have expired certificates - import a new certificate to allow client communications to continue." ;
						str_link = "/adss/console/loadModule_loadModule.action?module=cm&sortColumn=rp.createdAt&sortOrder=desc&getAlerts=true";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("RELYING_PARTIES_CERTS") && obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOING_TO_EXPIRE")){
						str_message = obj_alertMetaData.getMetaDataValue() + " clients certificates expire in "+systemSummary.getCertificateExpiryThreshold()+" days - import a new certificate to allow client communications to continue.";;
						str_link = "/adss/console/loadModule_loadModule.action?module=cm&sortColumn=rp.createdAt&sortOrder=desc&getAlerts=false";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("CRL_POOLING"))  {
						str_message = obj_alertMetaData.getMetaDataValue() + " CAs have a failure when polling CRLs - check CRL Monitor logs for more information and then fix CRL configuration data.";
						str_link = "/adss/console/logs/eventlogs/manageEL_list.action?method=list&getAlerts=true&sortColumn=elog.performedAt&sortOrder=desc&reset=&logMode=Current";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("CRL_EXPIRE"))  {
						str_message = obj_alertMetaData.getMetaDataValue() + " CAs have expired CRLs - check CRL Monitor logs to see why fresh CRLs are not being imported.";
						str_link = "/adss/console/crlmanager/detail/manageCRLdetail_list.action?method=list&sortColumn=trustedAuthorityByCertificationAuthorityId.id&sortOrder=asc&crlStatus=EXPIRED&reset=";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ARCHIVING_FAILURE"))  {
						str_message = "An automated log archiving operation failed - check logs for more details.";
						str_link = "/adss/console/shared/logs/eventLogs_list.action?method=list&getAlerts=false&reset=&sortColumn=logs.occurredAt&sortOrder=desc&logMode=Current";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("PROFILES_NOT_IN_USE"))   {
						if(obj_alertMetaData.getMetaDataName().equals("Signing")) {
							str_link = "/adss/console/signing/sp/manageSigningProfiles_list.action?method=list&getAlerts=true&reset=&sortColumn=sp.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("Verification")) {
							str_link = "/adss/console/verification/vp/manageVerificationProfiles_initList.action?method=initList&getAlerts=true&reset=&sortColumn=vp.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("Certification")) {
							str_link = "/adss/console/certification/cp/manageCertificationProfiles_list.action?method=list&getAlerts=true&reset=&sortColumn=cp.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("CV Certification")) {
							str_link = "/adss/console/certification/cvp/manageCvProfiles_list.action?getAlerts=true&method=list&reset=&sortColumn=cvp.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("Decryption")) {
							str_link = "/adss/console/decryption/dp/manageDecryptionProfiles_list.action?method=list&getAlerts=true&reset=&sortColumn=ep.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("LTANS")) {
							str_link = "/adss/console/ltan/ap/manageArchivingProfile_list.action?method=list&getAlerts=true&reset=&sortColumn=ap.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("GOSIGN")) {
							str_link = "/adss/console/gosign/gp/manageGoSignProfiles_list.action?method=list&getAlerts=true&reset=&sortColumn=gp.createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("HMAC")) {
							str_link = "/adss/console/hmac/hp/manageHmacProfile_list.action?method=list&getAlerts=true&reset=&sortColumn=createdAt&sortOrder=desc";
						} else if(obj_alertMetaData.getMetaDataName().equals("RAS")) {
							str_link = "/adss/console/ras/rp/manageRasProfiles_list.action?method=list&getAlerts=true&reset=&sortColumn=rp.createdAt&sortOrder=desc";
						}
						// Only GOSIGN, matched case-insensitively, gets a separate display form;
						// every other profile type is printed as given.
						String str_serviceName = "";
						if(obj_alertMetaData.getMetaDataName().equalsIgnoreCase("GOSIGN")){
							str_serviceName = "Go>Sign";
						} else {
							str_serviceName = obj_alertMetaData.getMetaDataName();
						}
						str_message = obj_alertMetaData.getMetaDataValue() + " " + str_serviceName + " service profiles are configured but not assigned to any client.";
					} else if(obj_alertMetaData.getMetaDataId().equalsIgnoreCase("ADSS_KEYS"))  {
						str_message = obj_alertMetaData.getMetaDataValue() + " Keys in Key Manager do not have certificates.";
						str_link = "/adss/console/shared/km/kmList_list.action?method=list&getAlerts=true&reset=&sortColumn=createdAt&sortOrder=desc";
					}
					
					// A cell is emitted only when a branch set a message, as a linked "nav" cell
					// or as plain text when no link was chosen. Clearing both afterwards matters:
					// without it, a later unmatched alert would repeat this message and link.
					if (str_message != null && ! str_message.equalsIgnoreCase("")) {
						if(!str_link.equalsIgnoreCase("")) {
							str_alertsHTML += "	<td width=\"90%\" class=\"nav\" valign=\"top\"><img src=\"images/warning.png\" align=\"absmiddle\"> &nbsp;&nbsp;<a href=\""+str_link+"\">"+str_message+"</a></td>";
						} else {
							str_alertsHTML += "	<td width=\"90%\" "+ str_colspan +" valign=\"top\"><img src=\"images/warning.png\" align=\"absmiddle\"> &nbsp;&nbsp;"+str_message+"</td>";
						}
						str_message = "";
						str_link = "";
					}
					
					// The row is counted whether or not it received a cell, so unmatched alerts
					// still take one of the four visible slots.
					str_alertsHTML += "</tr>";
					rowCount++;
					
					// Show at most four alerts, with a link to the full list when there are more
					if(rowCount >= 4)	{
		
							// This is checked only after the fourth row. With 6 alerts, rows 1–4
							// are drawn, the "See all alerts..." row is added and the loop breaks.
							// With exactly 4, the loop breaks without that row.
							if(list_alerts.size() > 4) {
								str_alertsHTML += "<tr>";
								str_alertsHTML += "	<td align='left' width='10%' valign=\"top\" colspan=2  class=\"nav2\">";
								str_alertsHTML += "		<img src=\"images/see_more.gif\" align=\"absmiddle\">&nbsp;&nbsp;<a href='/adss/console/login.action?target=view_list_alerts.jsp'>See all alerts...</a>";
								str_alertsHTML += "	</td>";
								str_alertsHTML += "</tr>";
							}
						
						// Stops the loop after four rows so the panel never lists more than four
						// alerts.
						break;
					}
				}
					
				// Closes the alert table and adds the right-aligned alert icon; this happens only
				// for a non-empty list, whether or not the loop broke early.
				str_alertsHTML += "</table> </div>";
				str_alertsHTML += "<div width=\"10%\"  vAlign=top align='right' class=nav><img src=\"images/alert-icon.png\" width=\"60\" height=\"60\"></div>";
			
			} else {
				// An empty list gets a one-cell table with a fixed message and no icon.
				str_alertsHTML += "<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"5\">";
				str_alertsHTML += "<tr>";
				str_alertsHTML += "<td align='center' colspan='2'>";
				str_alertsHTML += 	"No Alerts Found";
				str_alertsHTML += "</td>";
				str_alertsHTML += "</tr>";
				str_alertsHTML += "</table>";
			}
		}
		// Returns the assembled fragment; doPost stores it as the response body.
		return str_alertsHTML;
	}
	
}
