/*
 * Struts 2 console action for SPOC general messages: it lists sent or received messages, prepares
 * new messages and replies, sends them to registered foreign SPOCs, deletes them and shows one
 * message body. A single form object is the request model and also feeds the DAO criteria, the
 * before-state XML, processUpdate and the outgoing request, so each handler reads and writes its
 * fields in place. Results reach the pages through HTTP session attributes such as
 * manageGeneralMessagesList, list_countries, spocList, value and messageBody. Every handler that
 * opens an ASC_ConsoleDAO clears and closes its session in a finally block, and delete and insert,
 * once past the token check, end by calling list() to rebuild the grid.
 */
package com.dalvovia.adss.console.spoc.gm;

import com.dalvovia.adss.client.api.spoc.foreign.gm.GeneralMessageRequest;
import com.dalvovia.adss.client.api.spoc.foreign.gm.GeneralMessageResponse;
import com.dalvovia.adss.common.enums.spoc.ASC_ForeignSpocReturnCodeEnum;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RegisteredSpoc;
import com.dalvovia.adss.database.SpocMessage;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Implements ValidationErrorAware so that, when validation fails, the result name comes from
 * actionErrorOccurred instead of the framework's default input result.
 */
public class ASC_ManageGeneralMessagesAction extends ASC_CommonAction implements ValidationErrorAware
{

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * One form instance serves the whole action: the constructor hands it to the parent and
	 * getModel returns it, so request parameters and every handler below work on the same object.
	 */
	private ASC_ManageGeneralMessagesActionForm m_objManageGeneralMessagesform = new ASC_ManageGeneralMessagesActionForm();
	/**
	 * Result name picked by validate() for a failed request and returned unchanged by
	 * actionErrorOccurred; it stays null unless validate() has set it.
	 */
	private String m_errorResult;

	/**
	 * Instantiates a new asc_ manage general messages action.
	 */
	public ASC_ManageGeneralMessagesAction()
	{
		// Registers the form with the parent before any handler runs, so the parent holds the same
		// instance that getModel() exposes.
		super.setCommonForm(m_objManageGeneralMessagesform);
	}

	/**
	 * Getter method of model.
	 *
	 * @return the model
	 */
	@Override
	public ASC_CommonForm getModel()
	{
		return this.m_objManageGeneralMessagesform;
	}

	/**
	 * Action error occurred.
	 *
	 * @return the string
	 */

	@Override
	public String actionErrorOccurred(String currentResultName)
	{
		// The current result name is ignored; the choice was already made in validate().
		return m_errorResult;
	}

	/**
	 * Validate.
	 */

	@Override
	public void validate()
	{
		// The method request parameter names the handler being called and decides below which page
		// a failed validation returns to.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		// The form runs its own checks, recording errors on this action; getSession(false) reuses
		// the existing session and never creates one.
		this.m_objManageGeneralMessagesform.validate(this, request.getSession(false));

		if (this.hasErrors())
		{
			// Only a failed insert is redirected: it returns to the initInsert page with the form
			// back in initInsert mode. For any other method m_errorResult is left as it was.
			switch (actionMethod)
			{
			case "insert":
				m_errorResult = "initInsert";
				this.m_objManageGeneralMessagesform.setMethod("initInsert");
				break;
			}
		}
	}

	/**
	 * List.
	 *
	 * @return the string
	 */

	public String list() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// Sort settings are overwritten only when sent, so a reload without them keeps the
		// previous sort.
		if (request.getParameter("sortColumn") != null)
		{
			this.m_objManageGeneralMessagesform.setSortedColumn(request.getParameter("sortColumn"));
		}

		if (request.getParameter("sortOrder") != null)
		{
			this.m_objManageGeneralMessagesform.setSortedOrder(request.getParameter("sortOrder"));
		}

		// received or sent is matched ignoring case and stored in lower case, and any other value
		// leaves the current type. With no parameter, a non-empty stored type is kept (written
		// back unchanged) and a null or empty one defaults to received.
		if (request.getParameter("msgType") != null)
		{
			if (request.getParameter("msgType").equalsIgnoreCase("received"))
			{
				this.m_objManageGeneralMessagesform.setMsgType("received");
			}
			else if (request.getParameter("msgType").equalsIgnoreCase("sent"))
			{
				this.m_objManageGeneralMessagesform.setMsgType("sent");
			}
		}
		else
		{
			if (this.m_objManageGeneralMessagesform.getMsgType() != null && !this.m_objManageGeneralMessagesform.getMsgType().equals(""))
			{
				this.m_objManageGeneralMessagesform.setMsgType(this.m_objManageGeneralMessagesform.getMsgType());
			}
			else
			{
				this.m_objManageGeneralMessagesform.setMsgType("received");
			}
		}

		this.m_objLogManager.logDebug("'list()'");

		// Clears the previous grid before search() runs, so no stale rows remain if the query
		// fails.
		obj_session.removeAttribute("manageGeneralMessagesList");
		return search();
	}

	/**
	 * Search.
	 *
	 * @return the string
	 * @throws Exception
	 */
	public String search() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = null;
		HttpSession obj_session = request.getSession(false);
		List<SpocMessage> list_records = null;
		try
		{
			obj_session.removeAttribute("list_requests");
			obj_session.removeAttribute("manageGeneralMessagesList");
			obj_DAO = new ASC_ConsoleDAO();
			// Criteria are built from the form's filter fields, then passed through paging
			// handling before the records are read from them.
			Criteria criteria = obj_DAO.getGeneralMessagesCriteria(m_objManageGeneralMessagesform);

			this.processPagingTraverse(m_objManageGeneralMessagesform, criteria);

			list_records = this.getRecordsList(m_objManageGeneralMessagesform, criteria);

			// The grid is stored only when rows exist; with no rows the attribute stays removed.
			if ((list_records != null) && (list_records.size() > 0))
			{
				// Verify Hmac Signature
				this.verifyHmacForGrid(list_records);

				// HMAC verification runs before this loop, so it sees the stored country codes
				// rather than the display names written below.
				for (SpocMessage list_record : list_records)
				{
					// Each comma-separated code becomes its name from the countries map, and
					// unknown codes stay as they are; for example, with only AA mapped to Alpha,
					// "AA,BB" becomes "Alpha,BB". The + "" turns the looked-up value into a
					// String.
					String[] str_countryCodes = list_record.getCountry().split(",");
					String[] str_countryNames = new String[str_countryCodes.length];

					for (int i = 0; i < str_countryCodes.length; i++)
					{
						str_countryNames[i] = getCountriesMap().getOrDefault(str_countryCodes[i], str_countryCodes[i]) + "";
					}
					list_record.setCountry(String.join(",", str_countryNames));
				}
				obj_session.setAttribute("manageGeneralMessagesList", list_records);
			}
			// The country list is refreshed on each successful search; after a failure the old
			// session value is left.
			List<ASC_CountryLabelValueBean> list_countries = this.getCountriesList();

			if (obj_session.getAttribute("list_countries") != null)
			{
				obj_session.removeAttribute("list_countries");
			}

			obj_session.setAttribute("list_countries", list_countries);
			m_objLogManager.logDebug("Data for General Messages is loaded on base of provided search criteria");
		}
		catch (Exception e)
		{
			// A failure is only logged and the list page is still returned, with the grid
			// attribute already removed.
			m_objLogManager.logException("Could not able to load data of  General Messages ", e);
			return "list";
		}
		finally
		{
			if (obj_DAO != null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}

	/**
	 * Inits the insert.
	 *
	 * @return the string
	 */
	public String initInsert() throws Exception
	{
		// The licence check comes before any DAO is opened; an expired module shows error 38011
		// and returns the insert result.
		if (ASC_LicensingManager.isModuleExpired("SPOC_SERVICE"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38011");
			return "insert";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		List<RegisteredSpoc> list_records = null;
		m_objLogManager.logDebug("Calling initInsert() of Spoc Profile");
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();

			// list_records is still null here; populateCountriesList loads the registered SPOCs
			// itself.
			this.populateCountriesList(obj_consoleDAO, obj_session, list_records);

			// Marks the form and session as new-message mode; initRespondMessage uses
			// initRespondMessage for reply mode.
			this.m_objManageGeneralMessagesform.setMethod("initInsert");
			obj_session.setAttribute("value", "initInsert");

		}
		catch (Exception ex1)
		{
			// On failure the page is still returned, but spocList may not have been set.
			m_objLogManager.logException("Unable to initiallise page for spoc profile", ex1);
			return "initInsert";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "initInsert";
	}

	/**
	 * Inits the search.
	 *
	 * @return the string
	 */
	public String initSearch()
	{
		m_objLogManager.logDebug("Calling initSearch() of General Messages");
		// The form is reset before the search page opens; the DAO below is only opened and closed.
		this.m_objManageGeneralMessagesform.reset();
		ASC_ConsoleDAO obj_consoleDAO = null;
		m_objLogManager.logDebug("Calling initSearch() of General Messages");
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
		}
		catch (Exception ex1)
		{
			m_objLogManager.logException("Unable to initiallise page for General Messages", ex1);
			return "initSearch";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initSearch";
	}

	/**
	 * Delete method.
	 *
	 * @return
	 * @throws Exception
	 */
	public String delete() throws Exception
	{
		// Token check comes before any database work; a bad token returns notAuthorized without
		// reloading the grid.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();

			// Getting object
			SpocMessage obj_message = obj_consoleDAO.loadSPOCMessageById(this.m_objManageGeneralMessagesform.getId());
			/*
			 * set Id of message
			 */
			m_objManageGeneralMessagesform.setId(obj_message.getId());
			/*
			 * Setting country code
			 */
			m_objManageGeneralMessagesform.setCountry(obj_message.getCountry());
			/*
			 * Setting Message Id
			 */
			m_objManageGeneralMessagesform.setMessageId(obj_message.getMessageId());
			// Before-state XML is taken after id, country and messageId are copied from the stored
			// message, so it describes the record being deleted.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageGeneralMessagesform, null);
			// processUpdate returns pending, completed or failed; pending shows the dual-control
			// message, and any other value sets no message.
			int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES",
					"DELETE", m_objManageGeneralMessagesform, (String) obj_session.getAttribute("user"),
					new Date(), m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
						"adss.console.spoc.gm.message.delete.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");
			}
		}
		catch (Exception ex)
		{
			// Any exception, including one while loading the message, shows error 38012 and still
			// falls through to the list reload.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		m_objManageGeneralMessagesform.setMsgType(m_objManageGeneralMessagesform.getMsgType());
		// list() reloads the grid, taking msgType from the request or, if absent, from the form.
		return this.list();
	}

	/**
	 * Prepares the form for responding to a received SPOC message
	 *
	 * @return
	 * @throws Exception
	 */
	public String initRespondMessage() throws Exception
	{
		// Same licence check as initInsert, returning the insert result with error 38011.
		if (ASC_LicensingManager.isModuleExpired("SPOC_SERVICE"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38011");
			return "insert";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);

			// spocList is dropped because a reply's targets come from the original message's
			// countries, set below.
			obj_session.removeAttribute("spocList");
			List<RegisteredSpoc> list_records = null;

			// TAMPERED and device-error values only add a warning and the reply is still prepared.
			// A null hmac makes the string switch throw NullPointerException, which the outer
			// catch turns into the page with no reply fields set.
			switch (this.m_objManageGeneralMessagesform.getHmac())
			{
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			}

			obj_session.removeAttribute("value");
			// -------- Generating unique random Message Id --------
			String msgId = "";
			try
			{
				/*
				 * get target SPOC of selected message
				 */
				SpocMessage obj_profile = obj_consoleDAO.loadSPOCMessageById(this.m_objManageGeneralMessagesform.getId());
				/*
				 * Check if message Id already exist in "SpocMessage" table
				 */
				do
				{
					// Random IDs are drawn until isMessageExist reports none; each pass is a
					// database lookup.
					msgId = "" + ASC_Util.createRandomNumber(60);
				} while (obj_consoleDAO.isMessageExist(msgId));
				/*
				 * Set generated Message Id to msform
				 */
				this.m_objManageGeneralMessagesform.setMessageId(msgId);
				/*
				 * Set target country code to msform
				 */
				this.m_objManageGeneralMessagesform.setCountry(obj_profile.getCountry());
				// The original message can list several codes; "AA,BB" becomes the target array
				// {"AA","BB"}.
				String[] countries = obj_profile.getCountry().split(",");
				this.m_objManageGeneralMessagesform.setTargetSpocsUsersAssign(countries);
				/*
				 * Setting Messge Id of opening message which is response against. So, relationship can be found b/w messages
				 */
				this.m_objManageGeneralMessagesform.setForeignMessageId(obj_profile.getMessageId());

				this.m_objManageGeneralMessagesform.setMethod("initRespondMessage");
				obj_session.setAttribute("value", "initRespondMessage");

			}
			catch (Exception ex)
			{
				// A failure here is only logged; the page is returned without the method or value
				// being set, since value was removed above.
				m_objLogManager.logException("Unable to initRespondMessage of a SPOC Message ", ex);
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Unable to initRespondMessage of a SPOC Message ", e);
			return "initRespondMessage";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initRespondMessage";
	}

	/**
	 * Insert.
	 *
	 * @return the string
	 * @throws Exception 
	 */
	public String insert() throws Exception
	{
		// Token check first; a bad token returns notAuthorized and sends nothing.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		String msgId = "";
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// This block has no catch, so a failure while generating the ID propagates out of
			// insert. The DAO is closed before sending, so no session is held during the remote
			// calls.
			do
			{
				msgId = "" + ASC_Util.createRandomNumber(60);
			} while (obj_consoleDAO.isMessageExist(msgId));
			this.m_objManageGeneralMessagesform.setMessageId(msgId);
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		// Builds the form's country field from the selected targets; sendMessageToSpocs repeats
		// it, which gives the same value because the method resets the field first.
		this.setCountriesCode();

		try
		{
			// The record goes through processUpdate only when at least one SPOC accepted; zero
			// accepted shows error 38024 and saves nothing.
			int success_count = this.sendMessageToSpocs(msgId);
			if (success_count > 0)
			{
				int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES",
						"INSERT", m_objManageGeneralMessagesform, (String) obj_session.getAttribute("user"),
						new Date(), m_strBeforeStateXML, request);

				if (result == OPERATION_PENDING)
				{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (result == OPERATION_COMPLETED)
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
							"adss.console.spoc.gm.message.send.success");
				}
				else if (result == OPERATION_FAILED)
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38024");
				}
			}
			else
			{
				m_objLogManager.logInfo("Failed to send message ");
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38024");
			}
		}
		catch (ASC_Exception ex)
		{
			// Only ASC_Exception is caught here; an error code of FAILED changes just the log
			// text, and both cases show 38024. Other exceptions propagate.
			if (ex.getErrorCode() != null && ex.getErrorCode().equals("FAILED"))
			{
				m_objLogManager.logInfo("Failed to send message to foreign SPOC: " + ex.getMessage());
			}
			else
			{
				m_objLogManager.logInfo(ex.getMessage());
			}
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38024");
		}

		// The grid is reloaded whatever the outcome of the send.
		return this.list();
	}

	/**
	 * @param obj_consoleDAO
	 * @param obj_session
	 * @param list_records
	 * @throws Exception
	 */
	private void populateCountriesList(ASC_ConsoleDAO obj_consoleDAO, HttpSession obj_session, List<RegisteredSpoc> list_records)
			throws Exception
	{
		// The parameter is replaced by the loaded list; the caller's variable is not changed.
		list_records = obj_consoleDAO.loadConfiguredSPOCS(RegisteredSpoc.class);
		Map<String, String> map_registeredSpocs = new HashMap<String, String>();
		List<ASC_CountryLabelValueBean> list_countries = this.getCountriesList();
		int index_ = 0;
		if (!(list_records.isEmpty()))
		{
			// Each registered SPOC takes the label of the first country whose value matches its
			// code ignoring case; the key keeps the SPOC's own casing and SPOCs with no match are
			// left out. For example, SPOC code aa with country AA labelled Alpha gives aa → "Alpha
			// SPOC".
			while (index_ < list_records.size())
			{
				for (ASC_CountryLabelValueBean var : list_countries)
				{
					if (list_records.get(index_).getCountryCode().equalsIgnoreCase(var.getValue()))
					{
						map_registeredSpocs.put(list_records.get(index_).getCountryCode(), var.getLabel() + " SPOC");
						break;
					}
				}
				index_++;
			}
		}
		obj_session.setAttribute("spocList", map_registeredSpocs);
	}

	/**
	 * Method responsible for sending request to foreign spoc
	 *
	 * @return number of foreign SPOCs that accepted the message
	 * @throws Exception
	 */
	private int sendMessageToSpocs(String msgId) throws Exception
	{
		// Uses its own DAO, independent of the one insert already closed.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
		setCountriesCode();
		SpocServiceSetting obj_spocServiceSettings = obj_consoleDAO.getSpocServiceSetting("SPOC_HOME_COUNTRY");
		List<RegisteredSpoc> reg_spocs_list = obj_consoleDAO.loadConfiguredSPOCS(RegisteredSpoc.class);
		// split drops trailing empty strings, so "AA,BB," yields [AA, BB]; registered SPOCs are
		// then kept only when their code is in that list, compared case-sensitively.
		ArrayList<String> arrayList_countries = new ArrayList<>(
				Arrays.asList(m_objManageGeneralMessagesform.getCountry().split(",")));
		reg_spocs_list = reg_spocs_list.stream().filter(line -> arrayList_countries.contains(line.getCountryCode()))
				.collect(Collectors.toList());
		// One request object is reused for every SPOC, with all fields set again on each pass.
		GeneralMessageRequest obj_generalMessageRequest = new GeneralMessageRequest();
		int count_ = 0, success_count = 0;
		if ((reg_spocs_list != null) && !(reg_spocs_list.isEmpty()))
		{
				for (RegisteredSpoc obj_regSpoc : reg_spocs_list)
				{
					obj_generalMessageRequest.setBody(m_objManageGeneralMessagesform.getMsgBody());
					if (obj_spocServiceSettings != null)
					{
						// The caller ID is the home-country setting, left unset when that setting
						// is missing.
						obj_generalMessageRequest.setCallerID(obj_spocServiceSettings.getParameterValue());
					}
					obj_generalMessageRequest.setMessageID(msgId);
					obj_generalMessageRequest.setSubject(m_objManageGeneralMessagesform.getMsgSubject());
					GeneralMessageResponse obj_generalMessageResponse = (GeneralMessageResponse) obj_generalMessageRequest
							.send(obj_regSpoc.getSpocUrl());
					// An OK result counts as success; any other non-null result throws with the
					// FAILURE_INTERNAL_ERROR label as code; a null result neither counts nor
					// throws; a missing inner response throws with the response's status. A throw
					// stops the loop, so SPOCs already reached keep the message while the count is
					// lost.
					if ((obj_generalMessageResponse.getGeneralMessageResponse() != null))
					{
						if ((obj_generalMessageResponse.getGeneralMessageResponse().getResult() != null))
						{
							if ((obj_generalMessageResponse.getGeneralMessageResponse().getResult()
									.equalsIgnoreCase(ASC_ForeignSpocReturnCodeEnum.OK.getLabel())))
							{
								success_count++;
							}
							else
							{
								throw new ASC_Exception("Failed to send message to Foreign SPOC, response returned: ",
										ASC_ForeignSpocReturnCodeEnum.FAILURE_INTERNAL_ERROR.getLabel());
							}
						}
						count_++;
					}
					else
					{
						throw new ASC_Exception(obj_generalMessageResponse.getErrorMessage(),
								obj_generalMessageResponse.getStatus());
					}
				}
		}
		else
		{
			// No matching registered SPOC means an exception, which insert reports as error 38024.
			throw new ASC_Exception("Failed to send message to Foreign SPOC, foreign SPOC does not exist");
		}
		return success_count;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * Builds the form's country field from the selected target SPOCs
	 */
	private void setCountriesCode()
	{
		// Starting from empty makes repeated calls give the same value.
		this.m_objManageGeneralMessagesform.setCountry("");
		// With several targets each is followed by a comma, so {"AA","BB"} gives "AA,BB,"; a
		// single target gives "AA". An empty array throws ArrayIndexOutOfBoundsException at index
		// 0, so at least one target must be selected.
		if (m_objManageGeneralMessagesform.getTargetSpocsUsersAssign().length > 1)
		{
			for (String targetSpocsUsersAssign : m_objManageGeneralMessagesform.getTargetSpocsUsersAssign())
			{
				this.m_objManageGeneralMessagesform
						.setCountry(this.m_objManageGeneralMessagesform.getCountry() + "" + targetSpocsUsersAssign + ',');
			}
		}
		else
		{
			this.m_objManageGeneralMessagesform.setCountry(
					this.m_objManageGeneralMessagesform.getCountry() + "" + m_objManageGeneralMessagesform.getTargetSpocsUsersAssign()[0]);
		}
	}

	/**
	 * To return Selected Spoc List
	 *
	 * @return list of slected spocs
	 */
	public List getSelectedSpocList()
	{
		List ls_selectedSpocs = new ArrayList();
		Map map = this.getCountriesMap();
		// The whole country field is used as one map key; a key not in the map makes toString()
		// throw NullPointerException. The list always has exactly one entry.
		ls_selectedSpocs.add(
				new ASC_LabelValueBean(map.get(this.m_objManageGeneralMessagesform.getCountry()).toString() + " SPOC", this.m_objManageGeneralMessagesform.getCountry()));
		return ls_selectedSpocs;
	}

	/**
	 * Called only on clicking message body link
	 *
	 * @return view for message
	 * @throws Exception
	 */
	public String viewMessage() throws Exception
	{
		String value = null;
		HttpSession m_objSession = request.getSession(false);
		value = request.getParameter("id");
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The id comes from the request parameter, not the form; a missing or non-numeric
			// value makes Long.parseLong throw NumberFormatException, which propagates after the
			// finally block closes the DAO.
			SpocMessage obj_message = obj_consoleDAO.loadSPOCMessageById(Long.parseLong(value));
			/*
			 * set message string on session object
			 */
			m_objSession.setAttribute("messageBody", obj_message.getMsgBody());
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "viewMessage";
	}

}
