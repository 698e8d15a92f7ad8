/*
 * Builds and styles the two rows of module links in the console header, one for service modules
 * and one for the shared management modules. A module's id selects its sort position, its link
 * and, for shared modules, its font colours. The two list builders filter a user's module ids into
 * sorted lists of these beans. The highlight methods read one of those lists and the current
 * module back from the HTTP session, then recolour the entries in place so the active module and
 * the separator after it stand out. Build a list and store it in the session before calling the
 * matching highlight method.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_ModuleBean;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * A header entry for one console module that adds display order, link target, separator text and
 * colours to the inherited module id. Instances sort by displayOrder ascending through compareTo.
 */
@SuppressWarnings("serial")
public class ASC_UserModule extends ASC_ModuleBean implements Comparable, Serializable {

	/**
	 * Colour set for the service-module row: plain entries, the active entry, and the separator
	 * drawn with each entry, in normal and active forms.
	 */
	public static final String	MODULE_FONT_COLOR						= "#FFFFFF";
	public static final String	MODULE_BG_COLOR							= "";
	public static final String	MODULE_SEPARATOR_FONT_COLOR				= "#FFFFFF";
	public static final String	MODULE_SEPARATOR_BG_COLOR				= "";
	public static final String	MODULE_ACTIVE_FONT_COLOR				= "#FFFFFF";
	public static final String	MODULE_ACTIVE_BG_COLOR					= "#005CB9";
	public static final String	MODULE_SEPARATOR_ACTIVE_FONT_COLOR		= "#005CB9";
	public static final String	MODULE_SEPARATOR_ACTIVE_BG_COLOR		= "#005CB9";

	/**
	 * Colour set for the shared-module row, with the same plain, active and separator forms plus
	 * disabled variants that no code here reads.
	 */
	public static final String	COMMON_MODULE_FONT_COLOR				= "#003366";
	public static final String	COMMON_MODULE_BG_COLOR					= "";
	public static final String	COMMON_MODULE_SEPARATOR_FONT_COLOR		= "#003366";
	public static final String	COMMON_MODULE_SEPARATOR_BG_COLOR		= "";
	public static final String	COMMON_MODULE_ACTIVE_FONT_COLOR			= "#003366";
	public static final String	COMMON_MODULE_ACTIVE_BG_COLOR			= "#D6E7F0";
	public static final String	COMMON_MODULE_SEPARATOR_ACTIVE_FONT_COLOR	= "#D6E7F0";
	public static final String	COMMON_MODULE_SEPARATOR_ACTIVE_BG_COLOR	= "#D6E7F0";
	public static final String	COMMON_MODULE_DISABLE_FONT_COLOR		= "#003366";
	public static final String	COMMON_MODULE_DISABLE_BG_COLOR			= "#D6E7F0";
	public static final String	COMMON_MODULE_SEPARATOR_DISABLE_FONT_COLOR	= "#D6E7F0";
	public static final String	COMMON_MODULE_SEPARATOR_DISABLE_BG_COLOR	= "#D6E7F0";

	/**
	 * Each new entry starts with service-row colours; the constructor swaps in the shared-row font
	 * colours for shared module ids.
	 */
	String						headerBgColor							= MODULE_BG_COLOR;
	String						headerBgColorSeparator					= MODULE_SEPARATOR_BG_COLOR;
	String						headerFontColor							= MODULE_FONT_COLOR;
	String						headerFontColorSeparator				= MODULE_SEPARATOR_FONT_COLOR;
	/**
	 * Console action URL whose module parameter names the screen to open; it stays null when the
	 * constructor does not recognise the id.
	 */
	String						headerHrefLink;
	/**
	 * Text shown between this entry and the one before it; the constructor clears it for the
	 * order-1 module.
	 */
	String						headerSeparator							= "|";

	/**
	 * Sort key inside its own row; it stays 0 for an unrecognised id, which sorts such an entry
	 * ahead of all known ones.
	 */
	int							displayOrder;

	/**
	 * Shared by all instances and used only for the debug timing lines in the two highlight
	 * methods.
	 */
	static ASC_LogManager			m_logger = new ASC_LogManager(ASC_UserModule.class.getName());

	/**
	 * Sets display order and link from the id, matched case-insensitively in one if/else chain.
	 * Service and shared ids use separate numbering, and both start at 1. For example,
	 * "adss.module.tsa_service" matches the TSA branch and gets order 5 and module=tsa.
	 */
	public ASC_UserModule(String a_strModuleId) 
	{
		super(a_strModuleId); 
		if ("ADSS.Module.SIGNING_SERVICE".equalsIgnoreCase(a_strModuleId)) 
		{
			this.displayOrder = 1;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=signing";
		} 
		else if ("ADSS.Module.VERIFICATION_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 2;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=verification";
		}
		else if ("ADSS.Module.CERTIFICATION_SERVICE".equalsIgnoreCase(a_strModuleId)) 
		{
			this.displayOrder = 3;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=certification";
		}
		else if ("ADSS.Module.OCSP_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 4;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ocspService";
		}
		else if ("ADSS.Module.TSA_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 5;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=tsa";
		}
		else if ("ADSS.Module.XKMS_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 6;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=xkms";
		}
		else if ("ADSS.Module.SCVP_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 7;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=scvp";
		}
		else if ("ADSS.Module.LTAN_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 8;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ltan";
		}
		else if ("ADSS.Module.DECRYPTION_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 9;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=decryption";
		}
		else if ("ADSS.Module.GATEWAY_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 10;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=gateway";
		}
		else if ("ADSS.Module.OCSPMONITOR_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 11;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ocspmonitor";
		}
		else if ("ADSS.Module.GOSIGN_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 12;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=gosign";
		}
		else if ("ADSS.Module.RA_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 13;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ra";
		}
		else if ("ADSS.Module.OCSP_REPEATER".equalsIgnoreCase(a_strModuleId))
		{
			// OCSP_REPEATER, CSP_SERVICE and HMAC_SERVICE all get order 16, so compareTo returns 0
			// among them. Collections.sort is stable, so they keep the order in which they were
			// added.
			this.displayOrder = 16;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ocspRepeater";
		}
		else if ("ADSS.Module.RAS_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 14;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ras";
		}
		else if ("ADSS.Module.SAM_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 15;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=sam";
		}
		else if ("ADSS.Module.CSP_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 16;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=csp";
		}
		else if ("ADSS.Module.HMAC_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 16;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=hmac";
		}
		else if ("ADSS.Module.NPKD_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 17;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=npkd";
		}
		else if ("ADSS.Module.SPOC_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 18;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=spoc";
		}

		else if ("ADSS.Module.KEY_MANAGER".equalsIgnoreCase(a_strModuleId)) 
		{
			// Shared modules also take the shared-row font colours here. Their background colours
			// stay at the service defaults until highlightActiveCommonModule resets them.
			this.displayOrder = 1;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=km&sortColumn=id&sortOrder=asc";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		} 
		else if ("ADSS.Module.TRUST_MANAGER".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 2;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=tm&sortColumn=id&sortOrder=asc&viewMode=HIERARCHICAL";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.CRLMANAGER_SERVICE".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 3;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=crlManager";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.GLOBAL_SETTINGS".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 4;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=gs";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.MANAGE_CAS".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 5;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=mca";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.ACCESS_CONTROL".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 6;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=ac";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.RELYING_PARTIES".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 7;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=cm&sortColumn=rp.createdAt&sortOrder=desc";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.SYSTEM_LOGS".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 8;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=logs&sortColumn=performedAt&sortOrder=desc";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 9;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=sm";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		else if ("ADSS.Module.APPROVAL_MANAGER".equalsIgnoreCase(a_strModuleId))
		{
			this.displayOrder = 10;
			this.headerHrefLink = "/adss/console/loadModule_loadModule.action?module=am&sortColumn=performedAt&sortOrder=desc";
			this.headerFontColor = COMMON_MODULE_FONT_COLOR;
			this.headerFontColorSeparator = COMMON_MODULE_SEPARATOR_FONT_COLOR;
		}
		// Only the module with order 1 loses its leading separator, whatever position it ends up
		// in. If that module is absent, the first entry of the row still shows "|".
		if (this.displayOrder == 1)
		{
			this.headerSeparator = "";
		}
	}

	/**
	 * Returns list of modules allowed for user
	 * 
	 * @param a_arrModules
	 *            modules allowed to user
	 * @return list of modules
	 */
	public static List<ASC_UserModule> getModuleList(String[] a_arrModules) 
	{
		// Builds the service row from the allowed ids and ignores shared module ids and unknown
		// ones. An empty array gives an empty list. Null elements are skipped because the
		// literal's equalsIgnoreCase returns false for null.
		List<ASC_UserModule> list_modules = new ArrayList<ASC_UserModule>();
		for (String str_module1 : a_arrModules) 
		{
			if ("ADSS.Module.SIGNING_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.VERIFICATION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.CERTIFICATION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.OCSP_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.TSA_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.XKMS_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SCVP_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.LTAN_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.DECRYPTION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.GATEWAY_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.OCSPMONITOR_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.GOSIGN_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.RA_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.OCSP_REPEATER".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.RAS_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SAM_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.CSP_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.HMAC_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.NPKD_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SPOC_SERVICE".equalsIgnoreCase(str_module1)) 
			{
				// Duplicate ids in the input each add their own entry, so a module listed twice
				// appears twice.
				list_modules.add(new ASC_UserModule(str_module1));
			}
		}
		// Sorts by displayOrder through compareTo. For example, input [VERIFICATION, SIGNING, TSA]
		// gives orders 2, 1, 5 and comes out as SIGNING, VERIFICATION, TSA.
		Collections.sort(list_modules);
		return list_modules;
	}

	/**
	 * Returns list of common modules allowed for user
	 * 
	 * @param a_arrModules
	 *            modules allowed to user
	 * @return list of modules
	 */
	public static List<ASC_UserModule> getCommonModuleList(String[] a_arrModules) 
	{
		// Builds the shared row. The RELYING_PARTIES entry is kept only when the user also holds
		// at least one of the listed client-facing services.
		List<ASC_UserModule> list_modules = new ArrayList<ASC_UserModule>();
		// Set by any id from the second group. OCSP, TSA, SCVP, OCSP monitor and OCSP repeater are
		// not in that group, so they never set it.
		boolean b_isClientManagerAllowed = false;
		for (String str_module1 : a_arrModules) 
		{
			if ("ADSS.Module.KEY_MANAGER".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.TRUST_MANAGER".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.CRLMANAGER_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.GLOBAL_SETTINGS".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.MANAGE_CAS".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.ACCESS_CONTROL".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.RELYING_PARTIES".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SYSTEM_LOGS".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.APPROVAL_MANAGER".equalsIgnoreCase(str_module1)) 
			{
				// Shared ids are added in input order; the sort at the end puts them in place.
				list_modules.add(new ASC_UserModule(str_module1));
			}
			else if ("ADSS.Module.SIGNING_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.VERIFICATION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.CERTIFICATION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.XKMS_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.LTAN_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.DECRYPTION_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.GOSIGN_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.RA_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.GATEWAY_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.RAS_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SAM_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.CSP_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.HMAC_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.NPKD_SERVICE".equalsIgnoreCase(str_module1)
					|| "ADSS.Module.SPOC_SERVICE".equalsIgnoreCase(str_module1)) 
			{
				// Only the flag is recorded here; service ids never enter this list.
				b_isClientManagerAllowed = true;
			}
		}

		// Example: input [RELYING_PARTIES, OCSP_SERVICE] leaves the flag false, so the
		// relying-party entry is removed. Adding SIGNING_SERVICE to the input keeps it.
		if (!b_isClientManagerAllowed) 
		{
			// List.remove matches by equals, so this new instance removes the relying-party entry
			// only if the equals inherited from ASC_ModuleBean treats beans with the same id as
			// equal. It removes at most one occurrence.
			list_modules.remove(new ASC_UserModule("ADSS.Module.RELYING_PARTIES"));
		}
		// Sorting after the removal keeps the remaining entries in displayOrder, e.g. KEY_MANAGER
		// (1) before SYSTEM_LOGS (8).
		Collections.sort(list_modules);
		return list_modules;
	}

	/**
	 * Highlights the selected module
	 * 
	 * @param a_httpSession
	 *            user session instance
	 * @return list of modules
	 */
	public static List<ASC_UserModule> highlightActiveModule(HttpSession a_httpSession) 
	{

		// Logs start and end times in epoch milliseconds so the time spent highlighting can be
		// read from the debug log.
		m_logger.logDebug("User module list highlight for GUI started: " + new Date().getTime());
		// Expects the list stored under "list_modules", as built by getModuleList. The entries are
		// changed in place, so the colours stay on the objects held in the session.
		List<ASC_UserModule> a_listModules = (List<ASC_UserModule>) a_httpSession.getAttribute("list_modules");
		String str_module = (String) a_httpSession.getAttribute("module");
		// Turns the session's module value into a module id that is compared case-insensitively
		// with each entry's id below.
		String str_moduleId = ASC_LoadModuleAction.getModuleMapping(str_module);
		for (ASC_UserModule obj : a_listModules) 
		{
			// Every entry is first reset to the plain colours. This clears the highlight left by
			// an earlier call before the new active entry is marked.
			obj.setHeaderBgColor(MODULE_BG_COLOR);
			obj.setHeaderBgColorSeparator(MODULE_SEPARATOR_BG_COLOR);
			obj.setHeaderFontColor(MODULE_FONT_COLOR);
			obj.setHeaderFontColorSeparator(MODULE_SEPARATOR_FONT_COLOR);
		}

		// Uses an index loop rather than for-each because the entry after the match must also be
		// reached.
		for (int i = 0; i < a_listModules.size(); i++) 
		{
			ASC_UserModule obj = a_listModules.get(i);

			// If no entry matches, for example when the current module belongs to the shared row,
			// every entry keeps the plain colours set above.
			if (obj.getModuleId().equalsIgnoreCase(str_moduleId)) 
			{
				obj.setHeaderBgColor(MODULE_ACTIVE_BG_COLOR);
				obj.setHeaderBgColorSeparator(MODULE_SEPARATOR_ACTIVE_BG_COLOR);
				obj.setHeaderFontColor(MODULE_ACTIVE_FONT_COLOR);
				obj.setHeaderFontColorSeparator(MODULE_SEPARATOR_ACTIVE_FONT_COLOR);
				// The next entry's separator sits right after the active one, so it takes active
				// colours too. Example: in [SIGNING, VERIFICATION, TSA] with VERIFICATION active,
				// index 1 is fully highlighted and index 2 gets only active separator colours. The
				// last entry has no follower, so this step is skipped for it.
				if (i + 1 < a_listModules.size()) 
				{
					a_listModules.get(i + 1).setHeaderBgColorSeparator(MODULE_SEPARATOR_ACTIVE_BG_COLOR);
					a_listModules.get(i + 1).setHeaderFontColorSeparator(MODULE_SEPARATOR_ACTIVE_FONT_COLOR);
				}
				// Stops at the first match, so only one entry is highlighted even if an id appears
				// twice.
				break;
			}
		}
		m_logger.logDebug("User module list highlight for GUI ended: " + new Date().getTime());
		// Returns the same list object read from the session, now recoloured.
		return a_listModules;
	}

	/**
	 * Highlights the selected common module
	 * 
	 * @param a_httpSession
	 *            user session instance
	 * @return list of modules
	 */
	public static List<ASC_UserModule> highlightActiveCommonModule(HttpSession a_httpSession) {

		m_logger.logDebug("User module list highlight for GUI started: " + new Date().getTime());
		// Same steps as highlightActiveModule, but on the session list "list_commonModules" and
		// with the shared-row colours.
		List<ASC_UserModule> a_listModules = (List<ASC_UserModule>) a_httpSession
				.getAttribute("list_commonModules");
		String str_module = (String) a_httpSession.getAttribute("module");
		String str_moduleId = ASC_LoadModuleAction.getModuleMapping(str_module);
		for (ASC_UserModule obj : a_listModules) 
		{
			// The reset also sets the shared-row background colours, which the constructor never
			// set for these entries.
			obj.setHeaderBgColor(COMMON_MODULE_BG_COLOR);
			obj.setHeaderBgColorSeparator(COMMON_MODULE_SEPARATOR_BG_COLOR);
			obj.setHeaderFontColor(COMMON_MODULE_FONT_COLOR);
			obj.setHeaderFontColorSeparator(COMMON_MODULE_SEPARATOR_FONT_COLOR);
		}

		for (int i = 0; i < a_listModules.size(); i++) 
		{
			ASC_UserModule obj = a_listModules.get(i);

			// A current module from the service row matches nothing here, so every shared entry
			// keeps the plain shared colours.
			if (obj.getModuleId().equalsIgnoreCase(str_moduleId)) 
			{
				obj.setHeaderBgColor(COMMON_MODULE_ACTIVE_BG_COLOR);
				obj.setHeaderBgColorSeparator(COMMON_MODULE_SEPARATOR_ACTIVE_BG_COLOR);
				obj.setHeaderFontColor(COMMON_MODULE_ACTIVE_FONT_COLOR);
				obj.setHeaderFontColorSeparator(COMMON_MODULE_SEPARATOR_ACTIVE_FONT_COLOR);
				// Gives the following entry's separator the active shared colours so the highlight
				// reaches across the divider after the active module.
				if (i + 1 < a_listModules.size()) 
				{
					a_listModules.get(i + 1).setHeaderBgColorSeparator(COMMON_MODULE_SEPARATOR_ACTIVE_BG_COLOR);
					a_listModules.get(i + 1).setHeaderFontColorSeparator(
							COMMON_MODULE_SEPARATOR_ACTIVE_FONT_COLOR);
				}
				break;
			}
		}
		m_logger.logDebug("User module list highlight for GUI ended: " + new Date().getTime());
		return a_listModules;
	}

	public String getHeaderBgColorSeparator() 
	{
		return headerBgColorSeparator;
	}

	public void setHeaderBgColorSeparator(String headerBgColorSeparator) 
	{
		this.headerBgColorSeparator = headerBgColorSeparator;
	}

	public String getHeaderFontColorSeparator() 
	{
		return headerFontColorSeparator;
	}

	public void setHeaderFontColorSeparator(String headerFontColorSeparator) 
	{
		this.headerFontColorSeparator = headerFontColorSeparator;
	}

	public int getDisplayOrder() 
	{
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) 
	{
		this.displayOrder = displayOrder;
	}

	public String getHeaderFontColor() 
	{
		return headerFontColor;
	}

	public void setHeaderFontColor(String headerFontColor) 
	{
		this.headerFontColor = headerFontColor;
	}

	public String getHeaderSeparator() 
	{
		return headerSeparator;
	}

	public void setHeaderSeparator(String headerSeparator) 
	{
		this.headerSeparator = headerSeparator;
	}

	public String getHeaderBgColor() 
	{
		return headerBgColor;
	}

	public void setHeaderBgColor(String headerBgColor) 
	{
		this.headerBgColor = headerBgColor;
	}

	public String getHeaderHrefLink() 
	{
		return headerHrefLink;
	}

	public void setHeaderHrefLink(String headerHrefLink) 
	{
		this.headerHrefLink = headerHrefLink;
	}

	@Override
	public int compareTo(Object t) 
	{
		// The result's sign comes from the difference of orders; a negative value puts this entry
		// first. Orders here range from 0 to 18, so the subtraction cannot overflow.
		return this.displayOrder - ((ASC_UserModule) t).getDisplayOrder();
	}

	/**
	 * A standalone check of the sort: it builds four service modules out of order and prints
	 * getModuleName for each, before and after sorting.
	 */
	public static void main(String[] a_arrString) 
	{
		List list = new ArrayList();
		list.add(new ASC_UserModule("ADSS.Module.VERIFICATION_SERVICE"));
		list.add(new ASC_UserModule("ADSS.Module.GOSIGN_SERVICE"));
		list.add(new ASC_UserModule("ADSS.Module.RA_SERVICE"));
		list.add(new ASC_UserModule("ADSS.Module.SIGNING_SERVICE"));

		for (Object obj : list) 
		{
			System.out.println("Before: " + ((ASC_UserModule)obj).getModuleName());
		}
		// Orders are 2, 12, 13 and 1, so the "After" lines list SIGNING, VERIFICATION, GOSIGN, RA.
		Collections.sort(list);
		for (Object obj : list) 
		{
			System.out.println("After: " + ((ASC_UserModule)obj).getModuleName());
		}
	}
}
