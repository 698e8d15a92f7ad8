/*
 * Builds the console's certification usage report: per-client counts of successful, pending and
 * failed certification transactions over a date range, a drill-down list of one client's
 * transactions, CSV exports of both, and viewers for a logged request and response or a client
 * certificate. preload and viewDetail run HQL queries through a short-lived ASC_ConsoleDAO and
 * leave their results in the HTTP session. Paging clicks, exports and viewers then read only those
 * session lists. The summary rows go under client_certification_report and the drill-down rows
 * under client_all_transactions. The visible page goes under client_trans_sublist, cut by
 * reloadPagingRecords with an ASC_NewPagingManager that is also kept in session. So an export or
 * viewer call needs an earlier successful preload or viewDetail in the same session, and the
 * viewers only find transactions on the page currently shown.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.enums.certification.ASC_CertificateType;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationRequestType;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationResponseStatus;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.asn1.ASN1;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Query;

/**
 * Instance fields hold working state for the method being run; anything that must last from one
 * request to the next is put in the HTTP session instead.
 */
public class ASC_CertUsageReportAction extends ASC_CommonAction {

	private static final long serialVersionUID = 486590303952450249L;

	/**
	 * Shared by every method here; most steps write a debug line through it before and after they
	 * run.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Set in each paging path, either to a new ASC_NewPagingManager or to the copy held in
	 * session; every reloadPagingRecords call here takes its start record and page size from it.
	 */
	ASC_NewPagingManager m_objNewPagingManager = null;

	/**
	 * Message key shown as the warning whenever the report or drill-down ends without rows,
	 * including when the dates are rejected or a step fails.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.certification.service.norecord";

	/**
	 * The model; preload and viewDetail read the selected profile names, the selected profile type
	 * and the top-client count from it, and write the dates and the enable flag back.
	 */
	ASC_CertUsageReportActionForm m_objUsageActionForm;
	
	// Archive report values
	String str_lastArchiveDate = "";
	String str_minFromDate = "";
	/**
	 * Set by preload to the archive warning text that is also stored under show_warning_message,
	 * or to empty when there is none.
	 */
	String str_reportWarningMessage = "";

	public ASC_CertUsageReportAction() {
		// The form is made once per action instance, so getModel hands back the same object that
		// the methods later read.
		m_objUsageActionForm = new ASC_CertUsageReportActionForm();
	}

	@Override
	public ASC_CertUsageReportActionForm getModel() {
		return m_objUsageActionForm;
	}

	// setting initial value when page will load
	@SuppressWarnings("unchecked")
	public String preload() throws Exception {
		// Serves both the first load of the summary report and its paging clicks. Without
		// fetchDirection it checks the dates, runs a grouped total query and three status queries,
		// merges them into one map per client, sorts by total and stores both the full list and
		// the first page. With fetchDirection it only moves the stored paging manager and cuts a
		// new page from the stored list. Every return yields preload, so the same page shows
		// either results or a warning.
		m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: is executing ...  ");
		// getSession(false) gives null when no session exists; no session is created here, and the
		// attribute calls below expect one to be present.
		HttpSession obj_session = request.getSession(false);

		m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Database connection is getting...  ");
		// get database connection
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		// The DAO's Hibernate session is cleared and closed in finally, on every exit from this
		// try, the early returns included.
		try {

			// Changes the database date format
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Database connection checked out");

			// Empty on the first load; on paging clicks it is next, previous, firstRecord or
			// lastRecord, and any other value leaves the position as it was but still cuts a page.
			String str_fetchDirection = request.getParameter("fetchDirection");
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			
			// the dates are placed into the query text, so the whole value must be a date
			try {
				SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Both dates are checked before the fetchDirection branch, so paging clicks must
				// carry them too or they get the no-records warning.
				for (String str_date : new String[] { str_fromDate, str_toDate }) {
					ParsePosition obj_position = new ParsePosition(0);
					// parse returns null when nothing matches, and an index short of the string
					// length means text was left over after the seconds; either case, or a null
					// date that makes parse throw, ends in the catch below.
					if (obj_dateFormat.parse(str_date, obj_position) == null || obj_position.getIndex() != str_date.length()) {
						// The empty exception only moves control to the shared catch.
						throw new Exception("");
					}
				}
			} catch (Exception ex) {
				// No query runs for a rejected date; the page gets the no-records warning instead
				// of an error.
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}

			List list_crlTransactionList = null;
			m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Records FetchDirection is "+ str_fetchDirection);
			// When First Page will hit & user has not clicked the buttons like next,
			// previous, first & last
			if (str_fetchDirection == null || str_fetchDirection.equals("")) {

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Fetch Direction is not clicked");
				m_objUsageActionForm.setFromDate(str_fromDate);
				m_objUsageActionForm.setToDate(str_toDate);

				int i_topClient = 0;
				// A count of 0 means none was chosen and 20 is used; the value becomes the second
				// argument of the ASC_NewPagingManager built below.
				if (m_objUsageActionForm.getTopClientCount() != 0) {
					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: User selected top clients getting ...");
					i_topClient = m_objUsageActionForm.getTopClientCount();
					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: User selected top clients got");

				} else {// This parts is running when user not selected any top clients value
					i_topClient = 20;// set deault top clients
					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: User not selected top clients getting default ...");
				}

				String str_allProfilesQuery = "from CertificateProfile";
				String str_certProfile = null;
				// Query & HQL Variables
				String str_failedTransQuery = null;
				String str_pendingTransQuery = null;
				String str_totalClients = null;
				Query query_totalClients = null;
				Query query_pending = null;
				Query query_success = null;
				Query query_failed = null;
				String str_successTransQuery = null;

				// IDENTITY is the default type; it is switched to ATTRIBUTE only in the attribute
				// profile branch below.
				String str_certificateType = "IDENTITY";

				// A null profile selection counts as All, which leaves the profileId condition out
				// of every query built below.
				if (m_objUsageActionForm.getCertificateProfiles() != null) {
					str_certProfile = m_objUsageActionForm.getCertificateProfiles();
				} else {
					str_certProfile = "All";
				}
				m_objLogger.logDebug(" Profile select in combo box  " +str_certProfile);
				// Attribute profiles are used when attribute certificates are enabled and certification is not selected
				if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")
						&& !m_objUsageActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))
				{
					// This branch needs getSelectedProfileName to be non-null; any selection other
					// than certification, in any letter case, switches the report to the attribute
					// profile choice and the ATTRIBUTE type.
					str_allProfilesQuery = "from AttributeProfile";
					if (m_objUsageActionForm.getAttributeProfiles() != null) {
						str_certProfile = m_objUsageActionForm.getAttributeProfiles();
					} else {
						str_certProfile = "All";
					}
					m_objLogger.logDebug(" Profile select in combo box  " +str_certProfile);
					str_certificateType = "ATTRIBUTE";
					}// End if block

				// Initialize the queries on the basis of the above selection
				if (!str_certProfile.equals("All")) // This parts is running when user select profile
				{

					// Groups the range's transactions by relying party, keeping only rows whose
					// relying party exists in RelyingParty; each result row is [count,
					// relyingPartyId]. The dates are written into the query text, which is why
					// they were checked above, while profile and type are bound as parameters.
					str_totalClients = "select count(ctl.id) ,ctl.relyingPartyId from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate+ "' AND ctl.profileId = :profileName AND ctl.certificateType = :certType AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";

					// Every query here gets the DAO's timeout; a query that runs past it fails
					// with an exception.
					query_totalClients = obj_consoleDAO.getSession().createQuery(str_totalClients);
					query_totalClients.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_totalClients.setParameter("profileName", str_certProfile);
					// toUpperCase leaves IDENTITY and ATTRIBUTE as they are; stored types must
					// match one of them exactly to be counted.
					query_totalClients.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));

				} else // This parts is running when user not select profile name
				{
					// Same grouping without the profile condition, so every profile of the
					// selected type is counted.
					str_totalClients = "select count(ctl.id) ,ctl.relyingPartyId from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate+ "' AND ctl.certificateType = :certType AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";

					query_totalClients = obj_consoleDAO.getSession().createQuery(str_totalClients);
					query_totalClients.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_totalClients.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));

				}

				// Successeful Transaction Records Query Initialized here----------------------------------------------------
				if (!str_certProfile.equals("All")) // This parts is running when user select profile
				{
					// Each status query returns [relyingPartyId, count] for one response status,
					// the reverse column order of the total query; the merge loop below reads them
					// in that order.
					str_successTransQuery = "select ctl.relyingPartyId,count(ctl.id) from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'SUCCESS' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.profileId = :profileName " +
										"AND ctl.certificateType = :certType " +
										"AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";

					query_success = obj_consoleDAO.getSession().createQuery(str_successTransQuery);
					query_success.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_success.setParameter("profileName", str_certProfile);
					query_success.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
					
				} else // This parts is running when user not select profile name
				{
					// As the profile query above, with the profileId condition left out.
					str_successTransQuery = "select ctl.relyingPartyId,count(ctl.id) from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'SUCCESS' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.certificateType = :certType AND ctl.relyingPartyId is not null " +
										 "AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";
					query_success = obj_consoleDAO.getSession().createQuery(str_successTransQuery);
					query_success.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_success.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
				}// End else block

				// Failed Transaction Records Query Initialized here----------------------------------------------------
				if (!str_certProfile.equals("All")) // This parts is running when user select profile
				{
					// Failed rows are counted the same way; only the status literal differs.
					str_failedTransQuery = "select ctl.relyingPartyId,count(ctl.id)  from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'FAILED' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.profileId = :profileName " +
										"AND ctl.certificateType = :certType " +
										"AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";

					query_failed = obj_consoleDAO.getSession().createQuery(str_failedTransQuery);
					query_failed.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_failed.setParameter("profileName", str_certProfile);
					query_failed.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
					
				} else // This parts is running when user not select profile name
				{
					str_failedTransQuery = "select ctl.relyingPartyId,count(ctl.id)   from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'FAILED' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.certificateType = :certType AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";
					query_failed = obj_consoleDAO.getSession().createQuery(str_failedTransQuery);
					query_failed.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_failed.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
				}// End else block

				// pending Transactions lists initialized here----------------------------------------------------------
				if (!str_certProfile.equals("All")) // This parts is running when user select profile
				{
					// PENDING is the last status counted; a transaction with any status other than
					// SUCCESS, FAILED or PENDING appears in no per-status count.
					str_pendingTransQuery = "select ctl.relyingPartyId,count(ctl.id)  from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'PENDING' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.profileId = :profileName " +
										"AND ctl.certificateType = :certType " +
										"AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";

					query_pending = obj_consoleDAO.getSession().createQuery(str_pendingTransQuery);
					query_pending.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_pending.setParameter("profileName", str_certProfile);
					query_pending.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
				} else // This parts is running when user not select profile name
				{
					str_pendingTransQuery = "select ctl.relyingPartyId,count(ctl.id)   from CertificationTransactionLog as ctl, RelyingParty as rp where ctl.responseStatus = 'PENDING' AND ctl.requestTime between '"
										+ str_fromDate + "' AND '" + str_toDate + "' AND ctl.certificateType = :certType AND ctl.relyingPartyId is not null AND ctl.relyingPartyId=rp.id group by ctl.relyingPartyId";
					query_pending = obj_consoleDAO.getSession().createQuery(str_pendingTransQuery);
					query_pending.setTimeout(obj_consoleDAO.getQueryTimeout());
					query_pending.setParameter("certType", str_certificateType.toUpperCase(Locale.getDefault()));
				}// End else block
				
				//get the certificate profiles
				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All verification profiles getting ...");
				// setting the profile combo box
				// check if attribute certificates module is enabled then set its profiles in combo box
				if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")) 
				{
					// Attribute profiles are loaded whenever the sub-module is enabled, whatever
					// profile type is selected, and before the report queries run, so the combo
					// boxes are filled even when the report finds nothing.
					str_allProfilesQuery = "from AttributeProfile";
					obj_session.removeAttribute("all_attrProfiles");
					List list_totalProfiles = obj_consoleDAO.getReportRecords(str_allProfilesQuery);
					// Profiles are ordered by id through compareTo; the list returned by
					// getReportRecords is sorted in place and then stored.
					Comparator<AttributeProfile> comparator = (t, t1) -> t.getId().compareTo(t1.getId());
					Collections.sort(list_totalProfiles, comparator);
					obj_session.setAttribute("all_attrProfiles", list_totalProfiles);
					
				}// End if block

				// Certificate profiles are loaded for the other combo box whether or not the
				// attribute sub-module is enabled.
				str_allProfilesQuery = "from CertificateProfile";
				obj_session.removeAttribute("all_profiles");
				List list_totalProfiles = obj_consoleDAO.getReportRecords(str_allProfilesQuery);
				Comparator<CertificateProfile> comparator = (t,t1) ->t.getId().compareTo(t1.getId());
				Collections.sort(list_totalProfiles, comparator);
				obj_session.setAttribute("all_profiles",list_totalProfiles);
				
				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All verification profiles got & put into session");

				// This section is for getting total records of the query in a list-------------------------------------
				int i_totalRecords = 0;
				List list_totalRecords = null;
				
				
				try {

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Total CRL logs records getting group by client between the dates ...");
					// The total query runs first and decides whether there is anything to show; an
					// exception from it, such as a timeout, takes the same path as an empty
					// result.
					list_totalRecords = query_totalClients.list();
					i_totalRecords = list_totalRecords.size();

					// Zero grouped clients is turned into an exception so that both cases share
					// the cleanup below.
					if (i_totalRecords <= 0)
						throw new Exception("");

				} catch (Exception e) {

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: List value is Null or 0 exception occurred.. ");

					// Removing all session values
					obj_session.removeAttribute("client_certification_report");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("show_warning_message");

					//If condition to check the last archived occurrences records by specifying the date
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
							"ADSS.Module.CERTIFICATION_SERVICE",
							"TRANSACTION_LOGS",
							str_fromDate);
					// getLastArchiveDate is given the from date; a blank result gives the plain
					// no-records warning, otherwise the global report warning is shown with that
					// date as its argument.
					if(str_lastArchiveDate.trim().equals("")) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					else {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
					
				}

				// ----------------------------------------------------------------------------------------------------
				int i_pageSize = obj_consoleDAO.loadPageSize();
				// Sized from the grouped client count, which can include clients later left out
				// for having no SUCCESS, FAILED or PENDING rows; the top-client value and the
				// configured page size are its other inputs.
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, i_topClient, i_pageSize);
				// Stored under two keys: NewPagingManager is the one the pages read and viewDetail
				// replaces, while report_paging_manager keeps the summary's own copy for its
				// paging clicks.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				obj_session.setAttribute("report_paging_manager", m_objNewPagingManager);

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All successfull certification transactions log getting between the selected dates ...");
				// These queries sit outside the inner try, so a failure here is a Hibernate
				// runtime exception handled by the outer catch, which clears the stored report and
				// still returns preload.
				List list_successfulTrans = query_success.list();

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All successfull certification transactions got");

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All Failed certification transactions log getting between the selected dates ...");
				List list_failedTrans = query_failed.list();

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All Failed certification transactions got");

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All pending certification transactions log getting between the selected dates ...");
				List list_pendingTrans = query_pending.list();

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: All pending certification transactions got");

				// Collects one map per client whose total is above zero, with keys client_id,
				// trans_successful, trans_pending, trans_failure and trans_total, the same keys
				// the export names.
				List list_mainRecordsList = new ArrayList();

				Iterator itr_totalRecords = list_totalRecords.iterator();
				while (itr_totalRecords.hasNext()) {// Main while loop
					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Records are arranging for each clients");
					int failTrans = 0;
					int successTrans = 0;
					int pendingTrans = 0;

					// Getting the object from list by casting
					final Object[] obj_clientID = (Object[]) itr_totalRecords.next();

					// Index 1 is the relying party id in the total query's [count, id] rows; the
					// count at index 0 is not used, because the total is rebuilt below from the
					// three status counts.
					String str_clientID = (String) obj_clientID[1];

					// Counts start as the string 0 and are replaced by Integer values when a
					// status row matches, so readers of these maps must accept both types;
					// sortData goes through toString for that reason.
					HashMap map_clientOriginatorID = new HashMap();
					map_clientOriginatorID.put("client_id", str_clientID);
					map_clientOriginatorID.put("trans_successful", "0");
					map_clientOriginatorID.put("trans_pending", "0");
					map_clientOriginatorID.put("trans_failure", "0");
					map_clientOriginatorID.put("trans_total", "0");

					// getting each client order wise

					Iterator itr_failedTrans = list_failedTrans.iterator();
					// Each status list is scanned in full for every client, and ids are matched
					// ignoring case; a client missing from a list keeps the string 0 for that
					// status.
					while (itr_failedTrans.hasNext()) {// Failed while loop
						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Failed Records are arranging for each clients");

						Object[] obj_failedTrans = (Object[]) itr_failedTrans.next();
						final String str_clientFailedList = (String) obj_failedTrans[0];

						// comparing with client id

						if (str_clientID != null && str_clientID.equalsIgnoreCase(str_clientFailedList)) {

							m_objLogger.logDebug("Object Class is " + obj_failedTrans[1].getClass());
							// The count must arrive as a Long, as the cast below requires; any
							// other type throws ClassCastException. The value is kept as an int
							// for the total and as an Integer in the map.
							failTrans = Integer.parseInt(obj_failedTrans[1].toString());

							Integer obj_totalFailedTrans = ((Long) obj_failedTrans[1]).intValue();

							map_clientOriginatorID.put("trans_failure", obj_totalFailedTrans);

						}

						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Failed Records are arranged for each clients");

					}// End of Failed While

					// Same full scan for pending rows.
					Iterator itr_pendingTrans = list_pendingTrans.iterator();
					while (itr_pendingTrans.hasNext()) {
						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Failed Records are arranging for each clients");

						Object[] obj_pendingTrans = (Object[]) itr_pendingTrans.next();
						final String str_clientPendingList = (String) obj_pendingTrans[0];

						// comparing with client id

						if (str_clientID != null && str_clientID.equalsIgnoreCase(str_clientPendingList)) {

							m_objLogger.logDebug("Object Class is " + obj_pendingTrans[1].getClass());
							pendingTrans = Integer.parseInt(obj_pendingTrans[1].toString());

							Integer obj_totalPendingTrans = ((Long) obj_pendingTrans[1]).intValue();

							map_clientOriginatorID.put("trans_pending", obj_totalPendingTrans);

						}

						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Pending Records are arranged for each clients");

					}// End of pending while

					// Successful rows are matched last; after this loop the three int counts hold
					// this client's figures.
					Iterator itr_successfulTrans = list_successfulTrans.iterator();
					while (itr_successfulTrans.hasNext()) {
						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Successful Records are arranging for each clients");

						Object[] obj_successfulTrans = (Object[]) itr_successfulTrans.next();
						final String str_clientSuccessList = (String) obj_successfulTrans[0];

						// comparing with client id

						if (str_clientID != null && str_clientID.equalsIgnoreCase(str_clientSuccessList)) {

							m_objLogger.logDebug("Object Class is " + obj_successfulTrans[1].getClass());
							successTrans = Integer.parseInt(obj_successfulTrans[1].toString());

							Integer obj_totalSuccessTrans = ((Long) obj_successfulTrans[1]).intValue();
							map_clientOriginatorID.put("trans_successful", obj_totalSuccessTrans);
						}

						m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Successful Records are arranged for each clients");
					}

					// Example: 5 successful, 2 failed and no pending rows give trans_successful 5,
					// trans_failure 2, trans_pending the string 0 and trans_total 7. A client
					// whose rows all have other statuses sums to 0 and is left out.
					int totalTransaction = successTrans + failTrans + pendingTrans;

					if (totalTransaction != 0) {
						map_clientOriginatorID.put("trans_total", totalTransaction);
						list_mainRecordsList.add(map_clientOriginatorID);
					}
				} // end of main while

				// setting into session
				obj_session.setAttribute("client_certification_report", sortData(list_mainRecordsList));
				// sortData on the line above sorts list_mainRecordsList in place and returns that
				// same list, so the stored report and the first page cut below share the same
				// order, largest total first.
				m_objUsageActionForm.setDoEnable("enable");

				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: List is sucessfully set into session");

				// The first page starts at the manager's start record; reloadPagingRecords shows
				// how a short last page is cut.
				list_crlTransactionList = reloadPagingRecords(list_mainRecordsList, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
				obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);
				m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Sub List is sucessfully set into session");

				// Warn when older records have been archived
				String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_consoleDAO.getSession().connection(),
																	  "ADSS.Module.CERTIFICATION_SERVICE",
																	  "CertificationTransactionLogs",
																	  "RequestTime", str_fromDate, "TRANSACTION_LOGS");
				
				// A result different from the requested from date leads to the general report
				// warning with the last archive date as its argument; when that date is empty, no
				// warning is kept.
				if(!str_minFromDate.equals(str_fromDate)) {
				
					String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
							"ADSS.Module.CERTIFICATION_SERVICE",
							"TRANSACTION_LOGS",
							str_fromDate); 
					// replaceAll puts the archive date in place of %ARGUMENT%; the same text
					// reaches the CSV export through show_warning_message.
					str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";

					if(str_lastArchiveDate.isEmpty())
						obj_session.removeAttribute("show_warning_message");
					else 
						obj_session.setAttribute("show_warning_message", str_reportWarningMessage);
				}
				else {
					// Matching dates clear both the field and any warning left by an earlier
					// search.
					str_reportWarningMessage = "";
					obj_session.removeAttribute("show_warning_message");
				}
			}// End of if condition when fetch direction is null
			else {
				// Paging reuses the summary's own manager, since viewDetail may have replaced
				// NewPagingManager, and puts it back under that key for the page. A missing
				// manager makes its first use below throw, which the catch treats as no records.
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("report_paging_manager");
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);
				try {
					if (str_fetchDirection.equalsIgnoreCase("next")) {

						m_objNewPagingManager.moveForward();

					} else if (str_fetchDirection.equalsIgnoreCase("previous")) {

						m_objNewPagingManager.moveBackward();

					} else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {

						m_objNewPagingManager.moveToFirst();

					} else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {

						m_objNewPagingManager.moveToLast();

					}

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Report records session List getting ...");
					// The full list from the first load is paged again without querying, so every
					// page reflects the data as it was at that load.
					List list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("client_certification_report");
					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Report records session list got");

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Sub transaction list removing and setting into sesion ...");
					obj_session.removeAttribute("client_trans_sublist");

					// A missing list gives an empty page, not an error, because
					// reloadPagingRecords returns an empty list for null.
					list_crlTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_crlTransactionList);

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: Sub transaction list successfully removed and set into sesion ...");

				} catch (Exception e) {

					m_objLogger.logDebug("ASC_CertUsageReportAction: Preload method: List value is Null exception occurred.. ");

					// Removing all session values
					obj_session.removeAttribute("client_certification_report");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("show_warning_message");
					
					//If condition to check the last archived occurrences records by specifying the date
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_consoleDAO.getSession().connection(),
							"ADSS.Module.CERTIFICATION_SERVICE",
							"TRANSACTION_LOGS",
							str_fromDate);
					// Same archive date check as on the first-load failure path.
					if(str_lastArchiveDate.trim().equals("")) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
						return "preload";
					}
					else {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
						return "preload";
					}
				}

			}// End else block

		} catch (RuntimeException e) {
			// Runtime exceptions are logged and the stored report is removed here. Checked
			// exceptions leave the method after the finally runs.
			m_objLogger.logError("error occured while fetching certification usage report", e);
			// The session can be null here, since getSession(false) does not create one.
			if (obj_session != null) {
				obj_session.removeAttribute("client_certification_report");
				obj_session.removeAttribute("client_trans_sublist");
				obj_session.removeAttribute("show_warning_message");
			}
		} finally {

			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "preload";
	}

	// Detail of the certification transactions of a client is fetched by this method
	@SuppressWarnings("unchecked")
	public String viewDetail() throws Exception {

		// Loads the transactions of one relying party for the drill-down page, or pages through
		// those loaded earlier. On first load it binds client id, dates and profile as parameters,
		// then replaces each entity's profile id with the profile name and its enum names with
		// labels. It stores the full list and the first page; paging clicks reuse the stored list.
		// Every return yields viewDetail; failures in the inner steps set the no-records warning,
		// while others only reach the outer log.
		m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);

		m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Database connection is getting...  ");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		try {

			// Changes the database date format
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Database connection is successfully get ");

			String str_clientAllRecordsQuery = "";
			// Read from the form before the branch; the attribute branch replaces it with the
			// attribute profile selection.
			String str_certProfile = m_objUsageActionForm.getCertificateProfiles();

			String str_fetchDirection = request.getParameter("fetchDirection");

			String str_clientID = request.getParameter("clientID");
			String str_totalTrans = request.getParameter("totalTrans");

			// When the request brings the client ID it is stored in session for later requests
			if (str_clientID != null) {
				// The client id is kept in session so exportDetail can put it in the CSV header;
				// requests without the parameter keep the one stored earlier.
				obj_session.removeAttribute("clientID");
				obj_session.setAttribute("clientID", str_clientID);
			}

			List list_certTransactionList = null;

			m_objLogger.logDebug("ASC_CertUsageReportAction: viewdetail method: Records FetchDirection is " + str_fetchDirection);
			// This condition is executing when User is clicking the first, last , next &
			// previous buttons
			if (str_fetchDirection != null && !str_fetchDirection.equals("")) {

				m_objLogger.logDebug(" Fetch direction condition is true   ");
				// Initialising the paging Manager class
				m_objNewPagingManager = (ASC_NewPagingManager) obj_session.getAttribute("NewPagingManager");

				try {

					// Uses the shared NewPagingManager, which the first detail load below set to
					// the drill-down's size.
					if (str_fetchDirection.equalsIgnoreCase("next")) {

						m_objNewPagingManager.moveForward();

					} else if (str_fetchDirection.equalsIgnoreCase("previous")) {

						m_objNewPagingManager.moveBackward();

					} else if (str_fetchDirection.equalsIgnoreCase("firstRecord")) {

						m_objNewPagingManager.moveToFirst();

					} else if (str_fetchDirection.equalsIgnoreCase("lastRecord")) {

						m_objNewPagingManager.moveToLast();

					}

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewdetail method: Report records session List getting ...");
					// Pages are cut from the list stored by the first detail load; if it is gone,
					// reloadPagingRecords yields an empty page.
					List list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("client_all_transactions");

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewdetail method: Report records List setting into session");

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Sub transaction list removing and setting into sesion ...");
					obj_session.removeAttribute("client_trans_sublist");

					list_certTransactionList = reloadPagingRecords(list_reportRecordsOfCA, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Sub transaction list removed and set into sesion");

				} catch (Exception e) {

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: List value is Null exception occurred. ");

					// Removing all session values
					obj_session.removeAttribute("client_all_transactions");
					// Any failure while paging clears the drill-down lists and the stored client
					// id.
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("clientID");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "viewDetail";
				}

			}else {// when supposed to be first records loaded
				m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Fetch Direction is not clicked");

				// The dates are read only on first load; the paging branch above does not use
				// them.
				m_objUsageActionForm.setFromDate(request.getParameter("fromDate"));
				m_objUsageActionForm.setToDate(request.getParameter("toDate"));
				String str_fromDate = request.getParameter("fromDate");
				String str_toDate = request.getParameter("toDate");

				obj_session.setAttribute("from_date", m_objUsageActionForm.getFromDate());
				obj_session.setAttribute("to_date", m_objUsageActionForm.getToDate());

				int i_pageSize = obj_consoleDAO.loadPageSize();

				// total records passed from the report page
				int i_totalRecords = Integer.parseInt(str_totalTrans);
				
				// totalTrans was parsed before this try, so a missing or non-numeric value throws
				// NumberFormatException into the outer catch, which logs it and returns viewDetail
				// without a warning message.
				Date obj_fromDate = null;
				Date obj_toDate = null;
				try {
					// the dates are bound to the queries as the report page passes them
					SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// parse(String) reads from the start and accepts text left after the seconds,
					// so these dates are checked less strictly than in preload; a value it cannot
					// read throws and gives the no-records warning.
					obj_fromDate = obj_dateFormat.parse(str_fromDate);
					obj_toDate = obj_dateFormat.parse(str_toDate);
					// A total of 0 passed from the summary row means there is nothing to list, so
					// no query runs.
					if (i_totalRecords == 0) {

						throw new Exception("");

					}

				} catch (Exception e) {
					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: List value is Null or 0 exception occurred.. ");

					// Removing all session values
					obj_session.removeAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("clientID");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					return "viewDetail";

				}// End catch section of query nul or 0
					// end of total records list value check

				// Initialising the paging class
				m_objNewPagingManager = new ASC_NewPagingManager(i_totalRecords, 0, i_pageSize);
				// This manager is sized from the passed total, not from the rows loaded below. It
				// replaces the report page's manager under the shared key. preload's paging branch
				// restores its own copy from report_paging_manager.
				obj_session.setAttribute("NewPagingManager", m_objNewPagingManager);

				try {

					Query query_clientAllRecords = null;
					
					List<CertificationTransactionLog> list_successfulTrans;

					if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES")

							&& !m_objUsageActionForm.getSelectedProfileName().toLowerCase(Locale.getDefault()).equals("certification"))

					{
						// Uses the same selected-profile test as preload, so the drill-down
						// matches the kind of summary row that was clicked.
						str_certProfile = m_objUsageActionForm.getAttributeProfiles();
						String str_clientAllRecordsjoin = "from AttributeProfile";
						// All attribute profiles are loaded only to turn stored ids into names for
						// display.
						List<AttributeProfile> list_attributeProfile = obj_consoleDAO.getReportRecords(str_clientAllRecordsjoin);

						if (str_certProfile != null && !str_certProfile.equals("All")) {
							// Every value here, the dates included, is bound as a parameter; the
							// certificate type is the literal ATTRIBUTE.
							str_clientAllRecordsQuery = "from CertificationTransactionLog as ctl where ctl.relyingPartyId = :clientID AND ctl.certificateType='ATTRIBUTE' AND ctl.profileId = :certProfile AND ctl.relyingPartyId is not null AND ctl.requestTime between :fromDate AND :toDate";

							query_clientAllRecords = obj_consoleDAO.getSession().createQuery(str_clientAllRecordsQuery);
							query_clientAllRecords.setTimeout(obj_consoleDAO.getQueryTimeout());
							query_clientAllRecords.setParameter("clientID", str_clientID);
							query_clientAllRecords.setParameter("fromDate", obj_fromDate);
							query_clientAllRecords.setParameter("toDate", obj_toDate);
							query_clientAllRecords.setParameter("certProfile", str_certProfile);

						} else {

							str_clientAllRecordsQuery = "from CertificationTransactionLog as ctl where ctl.relyingPartyId = :clientID AND ctl.certificateType='ATTRIBUTE' AND ctl.relyingPartyId is not null AND ctl.requestTime between :fromDate AND :toDate";
							query_clientAllRecords = obj_consoleDAO.getSession().createQuery(str_clientAllRecordsQuery);
							query_clientAllRecords.setTimeout(obj_consoleDAO.getQueryTimeout());
							query_clientAllRecords.setParameter("clientID", str_clientID);
							query_clientAllRecords.setParameter("fromDate", obj_fromDate);
							query_clientAllRecords.setParameter("toDate", obj_toDate);

						}

						m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: All transactions are getting ... ");
						list_successfulTrans = query_clientAllRecords.list();

						// set all profileNames
						Iterator itr_successfulTrans = list_successfulTrans.iterator();
						while (itr_successfulTrans.hasNext()) {

							CertificationTransactionLog obj_certTransLog = (CertificationTransactionLog) itr_successfulTrans.next();

							m_objLogger.logDebug("Cert object  " + obj_certTransLog);

							Iterator itr_certificateProfile = list_attributeProfile.iterator();

							while (itr_certificateProfile.hasNext()) {
								AttributeProfile obj_certProfile = (AttributeProfile) itr_certificateProfile.next();

								// Every profile is checked for each log: a profile whose id
								// matches, ignoring case, replaces profileId with its name, and a
								// null profileId becomes N/A at the first profile seen. Example:
								// id p1 with profiles p1 named Alpha and p2 becomes Alpha, and the
								// later check compares Alpha with p2. With no profiles loaded, a
								// null profileId stays null.
								if (obj_certTransLog.getProfileId() != null) {
									if (obj_certTransLog.getProfileId().equalsIgnoreCase(obj_certProfile.getId())) {
										obj_certTransLog.setProfileId(obj_certProfile.getName());
									}
								} else {
									obj_certTransLog.setProfileId(" N/A ");
								}

							}
							
							// Status, request type and certificate type are replaced by enum
							// labels looked up by name; a stored value that names no constant
							// makes valueOf throw IllegalArgumentException, which the catch below
							// turns into the no-records warning. The entities now hold the display
							// text that exportDetail writes out.
							obj_certTransLog.setResponseStatus(ASC_CertificationResponseStatus.valueOf(obj_certTransLog.getResponseStatus()).getLabel());
							obj_certTransLog.setRequestType(ASC_CertificationRequestType.valueOf(obj_certTransLog.getRequestType()).getLabel());
							obj_certTransLog.setCertificateType(ASC_CertificateType.valueOf(obj_certTransLog.getCertificateType()).getLabel());
						}
						
						// The whole converted list is stored for paging and for exportDetail.
						obj_session.setAttribute("client_all_transactions", list_successfulTrans);

					} else {

						// get all certificate profiles
						String str_clientAllRecordsjoin = "from CertificateProfile";
						m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Certificate profiles records getting ... ");
						// Certificate profiles serve only to turn stored ids into names for
						// display.
						List<CertificateProfile> list_certificateProfile = obj_consoleDAO.getReportRecords(str_clientAllRecordsjoin);

						m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Result got ");

						if (str_certProfile != null && !str_certProfile.equals("All")) {

							// The identity branch binds the type as a parameter with the value
							// IDENTITY.
							str_clientAllRecordsQuery = "from CertificationTransactionLog as ctl where ctl.relyingPartyId = :clientID AND ctl.certificateType= :certType AND ctl.profileId = :certProfile AND ctl.relyingPartyId is not null AND ctl.requestTime between :fromDate AND :toDate";

							query_clientAllRecords = obj_consoleDAO.getSession().createQuery(str_clientAllRecordsQuery);
							query_clientAllRecords.setTimeout(obj_consoleDAO.getQueryTimeout());
							query_clientAllRecords.setParameter("clientID", str_clientID);
							query_clientAllRecords.setParameter("fromDate", obj_fromDate);
							query_clientAllRecords.setParameter("toDate", obj_toDate);
							query_clientAllRecords.setParameter("certType", "IDENTITY");
							query_clientAllRecords.setParameter("certProfile", str_certProfile);
						} else {

							str_clientAllRecordsQuery = "from CertificationTransactionLog as ctl where ctl.relyingPartyId = :clientID AND ctl.certificateType= :certType AND ctl.relyingPartyId is not null AND ctl.requestTime between :fromDate AND :toDate";

							query_clientAllRecords = obj_consoleDAO.getSession().createQuery(str_clientAllRecordsQuery);
							query_clientAllRecords.setTimeout(obj_consoleDAO.getQueryTimeout());
							query_clientAllRecords.setParameter("clientID", str_clientID);
							query_clientAllRecords.setParameter("fromDate", obj_fromDate);
							query_clientAllRecords.setParameter("toDate", obj_toDate);
							query_clientAllRecords.setParameter("certType", "IDENTITY");
						}

						m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: All transactions are getting ... ");
						list_successfulTrans = query_clientAllRecords.list();

						m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: All transactions get ");

						// set all profileNames on successfull transaction list

						final Iterator itr_successfulTrans = list_successfulTrans.iterator();
						// Same id-to-name and label replacement as in the attribute branch.
						while (itr_successfulTrans.hasNext()) {
							CertificationTransactionLog obj_certTransLog = (CertificationTransactionLog) itr_successfulTrans.next();
							m_objLogger.logDebug("Cert object  " + obj_certTransLog);

							final Iterator itr_certificateProfile = list_certificateProfile.iterator();
							while (itr_certificateProfile.hasNext()) {
								CertificateProfile obj_certProfile = (CertificateProfile) itr_certificateProfile.next();

								if (obj_certTransLog.getProfileId() != null) {
									if (obj_certTransLog.getProfileId().equalsIgnoreCase(obj_certProfile.getId())) {
										obj_certTransLog.setProfileId(obj_certProfile.getName());
									}
								} else {
									obj_certTransLog.setProfileId(" N/A ");
								}

							}
							
							obj_certTransLog.setResponseStatus(ASC_CertificationResponseStatus.valueOf(obj_certTransLog.getResponseStatus()).getLabel());
							obj_certTransLog.setRequestType(ASC_CertificationRequestType.valueOf(obj_certTransLog.getRequestType()).getLabel());
							obj_certTransLog.setCertificateType(ASC_CertificateType.valueOf(obj_certTransLog.getCertificateType()).getLabel());
						}

						obj_session.setAttribute("client_all_transactions", list_successfulTrans);

					}// end else block

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Sub List is populating from main list .. ");

					// This below written code is running to populate current sub records from the main list
					list_certTransactionList = reloadPagingRecords(list_successfulTrans, m_objNewPagingManager.getStartRecord(), m_objNewPagingManager.getPageSize());
					// The first page is cut with the manager made above from the passed total, not
					// from the number of rows loaded.
					obj_session.setAttribute("client_trans_sublist", list_certTransactionList);
					m_objUsageActionForm.setDoEnable("enable");

					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: Sub List is populated and put into session");

				} catch (Exception e) {

					// The full exception is logged here, while the paging catch above writes only
					// a debug line.
					m_objLogger.logException("ASC_CertUsageReportAction: viewDetail method:", e);
					m_objLogger.logDebug("ASC_CertUsageReportAction: viewDetail method: List value is Null or 0 exception occurred");

					// Removing all session values
					obj_session.removeAttribute("client_all_transactions");
					obj_session.removeAttribute("client_trans_sublist");
					obj_session.removeAttribute("clientID");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);

					return "viewDetail";
				}
			}

		} catch (Exception e) {
			// Handles failures outside the inner try blocks, such as getting the DAO connection or
			// a bad totalTrans; it logs only a message, without the exception, and sets no
			// warning.
			m_objLogger.logError("error occured while fetching detail certification usage report");
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "viewDetail";
	}

	// This Generic method will create the multiple records from the sublist records to
	// be represented in page
	public List reloadPagingRecords(List a_listReportRecordsOfCA, int a_iStartPoint, int a_iListSize) throws Exception {

		// Copies the slice from a_iStartPoint up to a_iStartPoint plus a_iListSize minus one,
		// skipping indexes past the end. Example: start 20, size 10 and 25 records give records 20
		// to 24, five items. A start at or beyond the list size, or a null list, gives an empty
		// list. The start must not be negative, or get throws. The elements are the source's own
		// objects.
		List list_pagingRecords = new ArrayList();
		m_objLogger.logDebug("Paging list populating .....");

		if (a_listReportRecordsOfCA != null) {


			// If start plus size overflows int, the sum turns negative and the loop does not run
			// at all.
			for (int i = a_iStartPoint; i < a_iStartPoint + a_iListSize; i++) {
				if (i < a_listReportRecordsOfCA.size()) {

					list_pagingRecords.add(a_listReportRecordsOfCA.get(i));
				}
			}
		}
		return list_pagingRecords;
	}

	// exporting all data of the certification usage report page
	public String export() throws Exception {

		// Writes the stored summary report to a CSV file under the web application's temp_reports
		// folder and leaves the file path and download name in session for the exportReport
		// result. It reads client_certification_report and show_warning_message as preload left
		// them, so the file holds the full report, not only the visible page.
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);

		// Getting the session value in a list for exporting
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: session value getting ... ");
		List list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("client_certification_report");

		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: session value got ");

		// Setting the column names for the exported csv file
		String str_columnTable = "Client Originator ID,Total Successful Transactions,Total Pending Transactions, Total Failed Transactions,Total Transactions";
		// setting corresponding keys of the report record maps
		String str_keyColumns = "client_id,trans_successful,trans_pending,trans_failure,trans_total";

		// Initializing exporter for Total data Report
		ASC_DataExporter obj_dataExporter = null;

		// This file name is fixed per session under the web application root. Each export in the
		// session overwrites it.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/")+ "/certification/report/temp_reports/certification_" + exportId(obj_session) + ".csv";

		// exporting file without properties
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: Initialising the data exporter without prop");

		// The warning stored by preload, or null when none is stored, is handed to the exporter
		// along with the rows.
		String str_warningMessage = "";
		str_warningMessage = (String)obj_session.getAttribute("show_warning_message");
		// HASH_MAP mode pairs each header column with a key of the report maps, in the same order
		// as the header list.
		obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.HASH_MAP, str_keyColumns,str_warningMessage);
		obj_dataExporter.setLogger(m_objLogger);

		// adding data into exporter
		obj_dataExporter.addData(list_reportRecordsOfCA);
		// Called only after every row has been added with addData.
		obj_dataExporter.notifyComplete();

		m_objLogger.logDebug("Going to export Usage report");
		// The download name carries a stamp from composeDateForFileName, while the file on disk
		// keeps its per-session name.
		String str_fileName = "CertificationUsageReport_" + ASC_Util.composeDateForFileName();
		// The written file is described by these three attributes just before exportReport is
		// returned.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");
		
		//audit log
		logAuditEventExportReportInfo("Certification Usage report",
				(String) obj_session.getAttribute("user"),
				"ADSS.Module.CERTIFICATION_SERVICE",
				"ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");

		// at end return
		return "exportReport";
	}

	// Exporting all data of the certification transactions detail page
	public String exportDetail() throws Exception {

		// Writes the drill-down list stored by viewDetail to CSV, with a header naming the client
		// and the date range when a client id is in session. Columns come from each
		// CertificationTransactionLog through the listed getters, so profile, request type and
		// status hold the names and labels viewDetail put in.
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: is executing ...  ");
		HttpSession obj_session = request.getSession(false);
		Properties obj_properties = null;

		// Getting the session value in a list for exporting
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: session value getting ... ");
		List list_reportRecordsOfCA = (ArrayList) obj_session.getAttribute("client_all_transactions");
		m_objLogger.logDebug("ASC_CertUsageReportAction: export method: session value got ");

		// Setting the column names for the exported CSV File
		String str_columnTable = "ID,Certification Profile,Request Type,Certification Response Status,Request Time,Response Time";
		// Setting corresponding getters of CertificationTransactionLog
		String str_keyColumns = "getId,getProfileId,getRequestType,getResponseStatus,getRequestTime,getResponseTime";

		String str_clientID = (String) obj_session.getAttribute("clientID");

		if (str_clientID != null) {

			m_objLogger.logDebug("ASC_CertUsageReportAction: export method: Properties setting ... ");
			// From and To come from this action's form, which viewDetail fills with the request
			// dates on a first load.
			obj_properties = new Properties();
			obj_properties.put("Client Id", str_clientID);
			obj_properties.put("From", m_objUsageActionForm.getFromDate());
			obj_properties.put("To", m_objUsageActionForm.getToDate());

			m_objLogger.logDebug("ASC_CertUsageReportAction: export method: Properties successfully set");
		}

		// Initializing exporter for Total Data Report
		ASC_DataExporter obj_dataExporter = null;

		// The detail export has its own file prefix, so it does not overwrite the summary export
		// of the same session.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/")+ "/certification/report/temp_reports/certification_detail_" + exportId(obj_session) + ".csv";

		// exporting a file with properties
		if (obj_properties != null) {

			m_objLogger.logDebug("ASC_CertUsageReportAction: export method: Initialising the data exporter");
			// VALUE_OBJECT mode reads each column through the getter names in str_keyColumns
			// instead of map keys.
			obj_dataExporter = new ASC_DataExporter(str_filePath, obj_properties, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		} 
		
		else {

			m_objLogger.logDebug("ASC_CertUsageReportAction: export method: Initialising the data exporter without prop");
			// Without a client id the file gets no properties header, only the column rows.
			obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_columnTable, ASC_DataExporter.VALUE_OBJECT, str_keyColumns);
			obj_dataExporter.setLogger(m_objLogger);
		}

		// Adding data into exporter
		obj_dataExporter.addData(list_reportRecordsOfCA);
		obj_dataExporter.notifyComplete();

		String str_fileName = "CertificationUsageDetailReport_" + ASC_Util.composeDateForFileName();
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");

		//audit log
		logAuditEventExportReportInfo("Certification Usage Detail report",
									 (String) obj_session.getAttribute("user"),
									 "ADSS.Module.CERTIFICATION_SERVICE",
									 "ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");

		// at end return
		return "exportReport";
	}


	//show the request and response of a transaction
	public String viewRequestResponseXML() throws Exception {

		// Finds the transaction whose id matches logID in the visible page list and prepares its
		// request and response for display, as text when it contains xml and otherwise as decoded
		// ASN.1 shown as text. Only the page stored under client_trans_sublist is searched, so the
		// id must be on the page being shown.
		final HttpSession obj_session = request.getSession(false);
		CertificationTransactionLog obj_certTransactionLog = null;
		ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = null;

		@SuppressWarnings("unchecked")
		final List list_clientTrasactions = (List) obj_session.getAttribute("client_trans_sublist");
		final String str_logID = request.getParameter("logID");
		// A missing or non-numeric logID throws NumberFormatException out of this method before
		// any lookup.
		final long l_logID = Long.parseLong(str_logID);

		for (final Object obj : list_clientTrasactions) {

			obj_certTransactionLog = (CertificationTransactionLog) obj;

			if (obj_certTransactionLog.getId().longValue() != l_logID)
				continue;

			// Both messages are read by getter name through ASC_Util.invokeMethod rather than by
			// direct calls.
			final String requestXML = (String) ASC_Util.invokeMethod(obj_certTransactionLog, "getRequestXml", null, null);
			final String responseXML = (String) ASC_Util.invokeMethod(obj_certTransactionLog, "getResponseXml", null, null);

			obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();

			// A plain substring test for xml, not a parse; any other value, null included, goes to
			// ASC_Util.decode and is read as ASN.1.
			if (requestXML != null && requestXML.contains("xml")) {

				obj_session.setAttribute("contenttype", "text/xml");
				obj_requestResponseViewerActionForm.setRequest(requestXML);
			} else {
				final byte[] byte_asnData = ASC_Util.decode(requestXML);
				obj_session.setAttribute("contenttype", "text/plain");
				// The raw request bytes stay in session under ASN_REQ_DATA alongside the text
				// form.
				obj_session.setAttribute("ASN_REQ_DATA", byte_asnData);

				final ASN1 asn_request = new ASN1(byte_asnData);

				obj_requestResponseViewerActionForm.setRequest(asn_request.toString());
			}
			// contenttype is set for each part in turn, so the response's kind decides its final
			// value.
			if (responseXML != null && responseXML.contains("xml")) {
				obj_session.setAttribute("contenttype", "text/xml");
				obj_requestResponseViewerActionForm.setResponse(responseXML);
			} else {
				final byte[] byte_asnData = ASC_Util.decode(responseXML);
				obj_session.setAttribute("contenttype", "text/plain");

				obj_session.setAttribute("ASN_RESP_DATA", byte_asnData);

				final ASN1 asn_response = new ASN1(byte_asnData);
				obj_requestResponseViewerActionForm.setResponse(asn_response.toString());
			}

			// The first matching id ends the search.
			break;
		}

		if (obj_session.getAttribute("request_response_info") != null)
			obj_session.removeAttribute("request_response_info");

		// When no id matched the form is still null, and setting a null value removes the
		// attribute, as servlet setAttribute does.
		obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);

		return "view_request_response";

	}
	
	// show the certificate in Certificate Viewer
	@SuppressWarnings("unchecked")
	public String viewCertificate() throws Exception {

		// Loads one of the relying party's certificates, taken from a transaction on the visible
		// page, into the certificate viewer form. Any certType other than ssl, in any letter case,
		// selects the signing certificate. If no id matches, null is passed to loadCertificate.
		final HttpSession obj_session = request.getSession(false);
		// Earlier viewer data is removed first, so a failure below leaves no certificate from a
		// previous view.
		obj_session.removeAttribute("certInfo");
		String str_viewCertificate = null;
		final ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();

		final List list_clientTrasactions = (List) obj_session.getAttribute("client_trans_sublist");
		final String str_logID = request.getParameter("logId");
		final String str_certType = request.getParameter("certType");
		// A missing logId throws NumberFormatException before the lookup; once an id matches,
		// certType must not be null.
		final long l_lodID = Long.parseLong(str_logID);

		Iterator itr_clientTrasactions = list_clientTrasactions.iterator();
		while (itr_clientTrasactions.hasNext()) {

			CertificationTransactionLog obj_certTransLog = (CertificationTransactionLog) itr_clientTrasactions.next();

			if (obj_certTransLog.getId().longValue() != l_lodID)
				continue;

			if (str_certType.equalsIgnoreCase("ssl"))
				str_viewCertificate = obj_certTransLog.getRelyingPartySslCert();
			else
				str_viewCertificate = obj_certTransLog.getRelyingPartySigningCert();

			break;
		}

		objCertActionForm.loadCertificate(str_viewCertificate);
		obj_session.setAttribute("certInfo", objCertActionForm);

		return "view_certificate";

	}

	// Generic method for sorting the main report records by total transactions
	@SuppressWarnings("unchecked")
	public List sortData(List a_objList) {

		// Sorts the maps in place by trans_total, largest first, and returns the same list; equal
		// totals are never swapped. Every pair (i, j) with j below the last index is compared, and
		// the two swap when the entry at i has the larger total. Example [1, 2, 3]: i=1 swaps with
		// 0, giving [2, 1, 3]; i=2 swaps with 0, giving [3, 1, 2], then with 1, giving [3, 2, 1].
		for (int i = 0; i < a_objList.size(); i++) {
			for (int j = 0; j < a_objList.size() - 1; j++) {
				Map map_compareWith = (Map) a_objList.get(i);
				Map map_compareTo = (Map) a_objList.get(j);

				// toString lets the parse read both the Integer totals and the string 0 the maps
				// start with.
				int i_compareWith = Integer.parseInt(map_compareWith.get("trans_total").toString());
				int i_compareTo = Integer.parseInt(map_compareTo.get("trans_total").toString());

				if (i_compareWith > i_compareTo) {
					Map obj_mapTemp = (Map) a_objList.get(i);
					a_objList.set(i, a_objList.get(j));
					a_objList.set(j, obj_mapTemp);
				}
			}
		}
		return a_objList;
	}

	/**
	 * The id that names this session's export files, made on the first export.
	 */
	private static String exportId(HttpSession a_objSession) {
		// Stored under cert_usage_export_id, so both exports of one session share the id and
		// differ only by file prefix, while a random UUID gives each session its own files.
		String str_exportId = (String) a_objSession.getAttribute("cert_usage_export_id");
		if (str_exportId == null) {
			str_exportId = UUID.randomUUID().toString();
			a_objSession.setAttribute("cert_usage_export_id", str_exportId);
		}
		return str_exportId;
	}

}
