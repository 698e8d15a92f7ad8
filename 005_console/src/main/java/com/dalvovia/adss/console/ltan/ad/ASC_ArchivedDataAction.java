/*
 * Serves console views over archived LTAN records: list and search run doSearch, which builds a
 * criteria query from the search form, applies paging, reads one page of records and stores it in
 * the HTTP session for the grid. Before storing, each record goes through fillTransactionLogsList,
 * which hides a renewal time equal to the creation time and works out a date from the record's
 * archiving profile. viewMetadataDetails puts a selected archive's attributes in the session with
 * LTANS_ attributes first. Each step opens its own DAO and clears and closes it when done.
 */
package com.dalvovia.adss.console.ltan.ad;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ArchivedDataAction extends ASC_CommonAction {

	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ArchivedDataAction.class);

	int intFetchRecSize;
	String str_beforeStateXML = null;

	String str_query = "";
	String str_pagingQuery = "";
	Properties m_prop;
	private ASC_ArchivedDataForm objArchivedDataForm = new ASC_ArchivedDataForm();

	public ASC_ArchivedDataAction() {
		super();
		// Hands the same form instance to the base class, so getModel and the inherited code read
		// and fill one shared object.
		setCommonForm(objArchivedDataForm);
	}

	public ASC_CommonForm getModel() {
		return objArchivedDataForm;
	}

	/**
	 * lists logs from database
	 */
	public String list() throws Exception {
		String strList = "list";
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		// Sort parameters overwrite the form only when they are sent; otherwise the form's current
		// sort column and order stay in effect.
		if (request.getParameter("sortColumn") != null) {
			objArchivedDataForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			objArchivedDataForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		doSearch(obj_session, obj_DAO);
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return strList;
	}

	public String search() throws Exception {
		return list();
	}

	public String initSearch() throws Exception {

		// Resets the seven search filters to null so the search page opens with no criteria.
		objArchivedDataForm.setSearchMetaItemName(null);
		objArchivedDataForm.setSearchMetaItemValue(null);
		objArchivedDataForm.setSearchArchiveId(null);
		objArchivedDataForm.setSearchArchiveProfileId(null);
		objArchivedDataForm.setSearchAutoRenewArchive(null);
		objArchivedDataForm.setSearchClientId(null);
		objArchivedDataForm.setSearchStatus(null);

		return "search";
	}

	public String viewMetadataDetails() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		try {
			// Both queries below split the archive's attributes by the LTANS_ prefix of
			// attributeId, so each attribute lands in exactly one list.
			String str_archiveId = escapeQueryValue(objArchivedDataForm.getSelectedArchiveId());
			List list_metadataDetailsLikeLTAN = obj_DAO.loadByQuery(
					"from LtanArchivedDataAttribute where archiveId='" + str_archiveId
							+ "' and attributeId LIKE 'LTANS_%'");

			List list_metadataDetails = obj_DAO
					.loadByQuery("from LtanArchivedDataAttribute where archiveId='"
							+ str_archiveId + "' and attributeId NOT LIKE 'LTANS_%'");

			// if any LTANS_ metadata found then put it at the beginning of list
			if (list_metadataDetailsLikeLTAN != null && list_metadataDetailsLikeLTAN.size() > 0) {
				if (list_metadataDetails.size() > 0) {
					for (Object obj : list_metadataDetails) {
						list_metadataDetailsLikeLTAN.add(obj);
					}
				}
				obj_session.setAttribute("list_metadataDetails", list_metadataDetailsLikeLTAN);
			} else {
				obj_session.setAttribute("list_metadataDetails", list_metadataDetails);
			}
		} catch (Exception ex) {
			// The failure is only logged and the same view is returned, so the session attribute
			// keeps whatever it held before.
			m_objLogManager.logException("Failed to load MetaData for Selected Record", ex);
			return "viewMetadataDetails";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "viewMetadataDetails";
	}

	// doubles single quotes so the value cannot break out of the HQL string literal
	private static String escapeQueryValue(String a_value) {
		return a_value == null ? null : a_value.replace("'", "''");
	}

	/**
	 * builds the transaction logs list for rendering
	 * 
	 * @param a_listLogs
	 * @return the processed logs
	 * @throws Exception
	 */
	private List fillTransactionLogsList(List a_listLogs) throws Exception {
		List listNewLogs = new ArrayList();
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
		for (int i = 0; i < a_listLogs.size(); i++) {

			LtanArchivedData ltanArchiveData = (LtanArchivedData) a_listLogs.get(i);

			Date dt_evidenceCreationTime = ltanArchiveData.getEvidenceCreationTime();
			Date dt_evidenceRenewalTime = ltanArchiveData.getEvidenceRenewalTime();

			m_objLogManager.logDebug("Evidence creation time : " + dt_evidenceCreationTime);
			m_objLogManager.logDebug("Evidence renewal time : " + dt_evidenceRenewalTime);

			// compare creation time with renewal time. If there is difference between them
			// then required to show renewal time, otherwise not.
			int i_compareEvidenceCreationRenewal = dt_evidenceRenewalTime.compareTo(dt_evidenceCreationTime);

			m_objLogManager.logDebug("Compare creation time with renewal time : " + i_compareEvidenceCreationRenewal);

			if (i_compareEvidenceCreationRenewal != 0) {
				// renewal time differs from creation time
				ltanArchiveData.setEvidenceRenewalTime(ltanArchiveData.getEvidenceRenewalTime());
			} else {
				// A null renewal time lets the grid leave that cell empty.
				ltanArchiveData.setEvidenceRenewalTime(null);
			}

			// Every record reuses this one DAO to load its profile, and the finally block closes
			// it after the whole loop. The records themselves are changed in place and added to
			// the new list, not copied.
			ltanArchiveData.setLastEvidenceCreateAt(calculateExpiryDate(
					obj_DAO.loadArchivingProfile(ltanArchiveData.getArchiveProfileId()),
					ltanArchiveData.getArchiveCreationTime()));

			listNewLogs.add(ltanArchiveData);
		}
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return listNewLogs;
	}

	/**
	 * Adds the profile's validity to the archive creation time in the order days, then months,
	 * then years, and only for values above zero. For example, 10 days and 1 month from the 21st
	 * of a 31-day month reaches the 31st, then Calendar clamps to the 30th when the next month has
	 * 30 days. Doing months first would give a different result.
	 */
	private Date calculateExpiryDate(LtanProfile obj_archivingProfile, Date dtArchiveCreationDate) {

		int i_days = obj_archivingProfile.getArchiveValidityDays();
		int i_month = obj_archivingProfile.getArchiveValidityMonths();
		int i_year = obj_archivingProfile.getArchiveValidityYears();
		Date dtNewEviCreateDate = null;

		Calendar cal = Calendar.getInstance();
		cal.setTime(dtArchiveCreationDate);
		if (i_days > 0) {
			cal.add(Calendar.DATE, i_days);
		}
		if (i_month > 0) {
			cal.add(Calendar.MONTH, i_month);
		}
		if (i_year > 0) {
			cal.add(Calendar.YEAR, i_year);
		}
		dtNewEviCreateDate = cal.getTime();
		return dtNewEviCreateDate;
	}

	public void doSearch(HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception {

		try {
			// A fresh DAO replaces the one passed in, and the finally block closes that fresh one.
			obj_consoleDAO = new ASC_ConsoleDAO();

			Criteria obj_criteria = obj_consoleDAO.getLtanArchiveDataSearchCriteria(objArchivedDataForm);

			// Paging is applied to the criteria before the page of records is read from it.
			processPagingTraverse(objArchivedDataForm, obj_criteria);

			List<LtanArchivedData> list_records = getRecordsList(objArchivedDataForm, obj_criteria);

			// The old grid is removed first, so an empty or failed search leaves no stale rows in
			// the session.
			m_session.removeAttribute(ASC_ArchivedDataForm.ARCHIVED_DATA);
			if (list_records != null && list_records.size() > 0) {
				verifyHmacForGrid(list_records);
				m_session.setAttribute(ASC_ArchivedDataForm.ARCHIVED_DATA,
						fillTransactionLogsList((list_records)));
			}
		} catch (Exception e) {
			// The exception is logged and not rethrown, so list still returns its view after a
			// failed search.
			m_objLogManager.logException("Error Occured While fetching Ltan Archive Data " + e.getMessage(), e);
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_consoleDAO = null;
		}
	}
}
