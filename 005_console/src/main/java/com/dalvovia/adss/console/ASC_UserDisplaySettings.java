package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.SystemUserGridSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Builds per-user grid column settings for a given module and sub module; the user's saved records
 * and grid properties are read once, at construction.
 */
public class ASC_UserDisplaySettings
{
	private String m_strUserId;
	private Properties m_prop;
	private List m_listAllRecords;
	private String m_strSelectedColumns;
	private Map<String, Map<String, String>> m_hmASColumns;
	private Map<String, Map<String, String>> m_hmASColumnsMap;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_UserDisplaySettings.class);

	public ASC_UserDisplaySettings(String aStrUserId)
	{
		m_strUserId = aStrUserId;
		load();
		m_hmASColumns = new HashMap<String, Map<String, String>>();
		m_hmASColumnsMap = new HashMap<String, Map<String, String>>();
	}

	private void loadSelectedColumns(String aStrModuleId, String aStrSubModuleId)
	{
		// Reset first so a selection from an earlier module lookup cannot carry over. If several
		// records match, the last one wins.
		m_strSelectedColumns = null;
		for (Object obj : m_listAllRecords)
		{
			SystemUserGridSetting objSystemUserGridSetting = (SystemUserGridSetting) obj;

			String userid = objSystemUserGridSetting.getCompid().getSystemUserId().getId();
			String moduleId = objSystemUserGridSetting.getCompid().getModuleId();
			String subModuleId = objSystemUserGridSetting.getCompid().getSubModuleId();

			// The user id is matched case-insensitively, but module and sub module ids are matched
			// exactly.
			if (m_strUserId.equalsIgnoreCase(userid) && aStrModuleId.equals(moduleId) && aStrSubModuleId.equals(subModuleId))
			{
				m_strSelectedColumns = objSystemUserGridSetting.getSelectedColumns();
			}
		}
	}

	/**
	 * Failures are only logged, so on error m_prop and m_listAllRecords can stay null.
	 */
	private void load()
	{
		ASC_CommonDAO obj_commonDAO = null;
		try
		{
			obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");

			m_prop = ASC_Util.getResourceBundle("grid", null);

			m_listAllRecords = obj_commonDAO.getRecords(m_strUserId);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Exception occurred : ", ex);
		}
		finally
		{
			try
			{
				if(obj_commonDAO != null)
				{
					// The session is cleared and closed even when reading fails, as long as the
					// DAO was obtained.
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Exception occurred : ", ex);
			}
		}
	}

	private String[] getColumns(String aStrColumns)
	{
		return aStrColumns.split(",");
	}

	/**
	 * Function getColumnsMap(String aStrAvailableColumns, String astrDisplayColumnsNames)
	 * This function return map of available columns comprising of column names key and database column ids as values
	 * @param aStrAvailableColumns - Available columns in grid in String(database fatching columns name are comman separated)
	 * @param astrDisplayColumnsNames - Display columns names in String (comman separated names of database columns listed above)
	 */
	private Map<String, String> getColumnsMap(String aStrAvailableColumns, String astrDisplayColumnsNames)
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		String[] strArrAvailCols = getColumns(aStrAvailableColumns);
		String[] strArrDisplayColumnsNames = getColumns(astrDisplayColumnsNames);
		// Names and ids are paired by position. Surplus ids with no display name are dropped, and
		// surplus names are ignored. For example, ids "a,b,c" with names "A,B" give {A=a, B=b}.
		for ( int i = 0; i < strArrAvailCols.length; i++)
		{
			if (strArrDisplayColumnsNames.length > i)
			{
				map.put(strArrDisplayColumnsNames[i], strArrAvailCols[i]);
			}
		}
		return map;
	}

	/**
	 * This function gets available columns map in the form of Map<String, String>
	 * with key as column name perceived and database column id as value
	 * for passed sub module id
	 * @param aStrSubModuleId
	 * @return map
	 */
	private Map<String, String> getAvailableColumnsMap(String aStrSubModuleId)
	{
		// Both "<subModule>.Columns" and "<subModule>.DisplayNames" must be present in the grid
		// bundle.
		return getColumnsMap(m_prop.getProperty(aStrSubModuleId + ".Columns"), m_prop.getProperty(aStrSubModuleId + ".DisplayNames"));
	}

	/**
	 * This function return Map<String, Map<String, String>> available and selected columns in map for specific user
	 * @param aStrModuleId
	 * @param aStrSubModuleId
	 * @return
	 */
	public Map<String, Map<String, String>> getAvailableAndSelectedColumnsMap(String aStrModuleId, String aStrSubModuleId)
	{
		if (m_prop == null || m_listAllRecords == null)
		{
			throw new IllegalStateException("Grid settings or user records could not be loaded for user " + m_strUserId);
		}
		Map<String, String> totalAvailableCols = getAvailableColumnsMap(aStrSubModuleId);
		loadSelectedColumns(aStrModuleId, aStrSubModuleId);
		Map<String, String> availableColumns = new LinkedHashMap<String, String>();
		Map<String, String> selectedColumns = null;
		if (m_strSelectedColumns != null)
		{
			selectedColumns = new LinkedHashMap<String, String>();
			String[] str_arrSelectedColumns = getColumns(m_strSelectedColumns);
			Iterator it = totalAvailableCols.entrySet().iterator();
		    while (it.hasNext())
		    {
		        Map.Entry pair = (Map.Entry) it.next();
		        boolean flag = false;
		        for (String selectedColumn: str_arrSelectedColumns)
		        {
				// Saved selections are compared with column ids exactly, with no trimming.
				// Selected columns keep the grid order, not the saved order.
				if (pair.getValue().equals(selectedColumn))
		            {
		            	selectedColumns.put(pair.getKey().toString(), pair.getValue().toString());
		        		flag = true;
		        		break;
		            }
		        }
		        if (!flag)
		        {
		        	availableColumns.put(pair.getKey().toString(), pair
		        			.getValue().toString());
		        }
		    }
		    // The same shared map is returned on every call and is overwritten by the next call.
		    m_hmASColumnsMap.put("availableCols", availableColumns);
			m_hmASColumnsMap.put("selectedCols", selectedColumns);
		}
		else
		{
			// With no saved selection, only "totalAvailableCols" remains in the result.
			m_hmASColumnsMap.remove("availableCols");
			m_hmASColumnsMap.remove("selectedCols");
		}
		m_hmASColumnsMap.put("totalAvailableCols", totalAvailableCols);
		return m_hmASColumnsMap;
	}

	/**
	 * Function To Get Total List Of All Records Of Specific User From Database.
	 * @return
	 */
	public List getListAllRecords()
	{
		return m_listAllRecords;
	}

	/**
	 * Function To Set Total List Of All Records Of Specific User From Database.
	 * @param a_listAllRecords
	 */
	public void setListAllRecords(List a_listAllRecords)
	{
		this.m_listAllRecords = a_listAllRecords;
	}
}
