/*
 * Builds a signing-statistics report from the SigningServiceStats table and stores chart data for
 * it in the HTTP session. preload works out a date range, either a configured default number of
 * days back or the request's fromDate and toDate, and fills the lists used by the filter controls.
 * It then runs a summed query built by getReportQuery, binding the profile, client and instance
 * filters in that same order. Rows are summed per requestDate and then regrouped into day, month,
 * hour or year buckets. getDifferenceMapBetweenDates first fills those buckets with zeros so that
 * empty periods still show. The buckets, total, rounded chart maximum and JSON list go into
 * session attributes.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningServiceStats;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.google.gson.Gson;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

/**
 * One instance holds one form object, so preload reads its filter values from the form and writes
 * the period, dates and enable flag back to it.
 */
public class ASC_SigningClientStatReportAction extends ASC_CommonAction
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	String str_lastArchiveDate = "";
	String str_minFromDate = "";
	/**
	 * Created once in the constructor and returned by getModel. preload and
	 * getDifferenceMapBetweenDates both read its period type, so both see the same choice within
	 * one run.
	 */
	private ASC_SigningClientStatReportForm m_objSigningClientStatReportForm = null;
	public ASC_SigningClientStatReportAction()
	{
		m_objSigningClientStatReportForm = new ASC_SigningClientStatReportForm();
	}
	@Override
	public ASC_SigningClientStatReportForm getModel()
	{
		return m_objSigningClientStatReportForm;
	}
	/**
	 * Always returns "preload", whether the report was built or a warning message was set instead.
	 * The finally block closes the DAO session on every path, including the early returns inside
	 * the try.
	 */
	public String preload() throws Exception
	{
		m_objLogger.logDebug(this.getClass().getName() + "Report is loading...");
		HttpSession obj_session = request.getSession(false);
		// Removing the old chart data first means a run that stops at a warning leaves no stale
		// chart in the session.
		obj_session.removeAttribute("clientStatData");		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		try
		{
			String str_fromDate = "";
			String str_toDate = "";			
			
			String default_time = request.getParameter("defaultTime");
			// Example: a configured period of 30 gives from = today minus 30 days and to = today,
			// and Days grouping because 30 <= 31. A period of 90 selects Month grouping.
			if(default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true"))
			{
				SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				Calendar calender = Calendar.getInstance();
				calender.add(Calendar.DATE, -Integer.parseInt(str_defaultFromTimePeriod));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
				if(Integer.parseInt(str_defaultFromTimePeriod) <=31)
				{
					m_objSigningClientStatReportForm.setPeriodType(ASC_SigningClientStatReportForm.PeriodType.Days.name());
				}else
				{
					m_objSigningClientStatReportForm.setPeriodType(ASC_SigningClientStatReportForm.PeriodType.Month.name());
				}
			}else
			{
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
				SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					// Parsing and formatting again turns any text the default lenient
					// SimpleDateFormat accepts into strict yyyy-MM-dd. A null or unparsable
					// parameter lands in the catch and ends the run with a warning.
					obj_dateFormat.parse(str_fromDate);
					str_fromDate = obj_dateFormat.format(obj_dateFormat.parse(str_fromDate));
					obj_dateFormat.parse(str_toDate);
					str_toDate = obj_dateFormat.format(obj_dateFormat.parse(str_toDate));
				} catch (Exception ex)
				{
					m_objLogger.logException("Failed to generate report.Date parse exception", ex);
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "Invalid date format");
					return "preload";
				}
			}
			
			
			//Getting Profile Names from DB.
			List<ASC_LabelValueBean> arr_profileNames = new ArrayList<ASC_LabelValueBean>();
			arr_profileNames = (ArrayList<ASC_LabelValueBean>) obj_DAO.getSigningProfiles();
			// Profiles are ordered by their value text before they are stored for the filter list.
			Collections.sort(arr_profileNames, (o1,  o2) -> o1.getValue().compareTo(o2.getValue()));
			if (null != arr_profileNames && arr_profileNames.size() > 0)
			{
				obj_session.removeAttribute("arr_profileNames");
				obj_session.setAttribute("arr_profileNames", arr_profileNames);
			}								
			//getting signing service instances 			
			String str_loadSavedInstance = "select distinct machineName from SigningServiceStats";			
		
			List<String> list_statsInstances = obj_DAO.getRecordsForQuery(str_loadSavedInstance);
			// get all web service addresses
			List<String> ls_instances = getWebServiceAddressesList(obj_DAO);
			
			// Instances seen in the stats table are appended to the web service addresses,
			// skipping empty names and names already listed, so the instance filter offers each
			// name once.
			if(list_statsInstances!=null && !list_statsInstances.isEmpty())
			{
				for(String str_instance : list_statsInstances)
				{
					if(!ASC_Util.isNullOrEmpty(str_instance) && !ls_instances.contains(str_instance))
					{
						ls_instances.add(str_instance);
					}
				}			
			}		
			request.setAttribute("list_WebServiceAddresses", ls_instances);
			request.setAttribute("list_clientId",obj_DAO.getAllRelyingPartyId());
			obj_session.setAttribute("typeList", ASC_SigningClientStatReportForm.getPeriodTypeList());
			
			SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				// Both strings are yyyy-MM-dd here on either branch, so this check only fails on
				// input the earlier parsing already let through.
				obj_sdf.parse(str_fromDate);
				obj_sdf.parse(str_toDate);
			} catch (Exception ex)
			{
				m_objLogger.logException("Failed to generate report.Date parse exception", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "Invalid date format");
				return "preload";			
			}				
			m_objSigningClientStatReportForm.setFromDate(str_fromDate);
			m_objSigningClientStatReportForm.setToDate(str_toDate);
			// These bounds make the range cover whole days, and getDifferenceMapBetweenDates must
			// parse exactly this yyyy-MM-dd HH:mm:ss shape.
			str_fromDate = str_fromDate + " 00:00:00";
			str_toDate = str_toDate + " 23:59:00";
			
			TimeZone obj_givenTimeZon;
			//Time Zone will be according to user selected
			if (m_objSigningClientStatReportForm.getShowTimeAs().equalsIgnoreCase(ASC_SigningClientStatReportForm.LOCAL))
			{
				// Only the text before the first whitespace of the local zone string is used as
				// the zone ID. TimeZone.getTimeZone returns GMT for an ID it does not know.
				obj_givenTimeZon = TimeZone.getTimeZone(m_objSigningClientStatReportForm.getLocalTimeZone().split("\\s")[0]);
			} else
			{
				//If not give any time zone then time zone will be UTC
				obj_givenTimeZon = TimeZone.getTimeZone("UTC");
			}
			m_objSigningClientStatReportForm.setReportProducedAt(ASC_Util.getDateWithTimeZone(new Date(), obj_givenTimeZon));
			
			String str_reportQuery;								
				
			//use the filtered query if a specific client, profile or instance is chosen, otherwise query all
			if(((!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getClientId()) && !m_objSigningClientStatReportForm.getClientId().equalsIgnoreCase("ALL")) || 
					(!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getProfileId()) && !m_objSigningClientStatReportForm.getProfileId().equalsIgnoreCase("ALL")) ||
					(!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getInstanceId()) && !m_objSigningClientStatReportForm.getInstanceId().equalsIgnoreCase("ALL"))))
			{
				// filterOrAll maps null or empty values to "all". A value such as "ALL" passes
				// through unchanged and is still treated as no filter, because getReportQuery
				// compares without regard to case.
				str_reportQuery = getReportQuery(str_fromDate,str_toDate,filterOrAll(m_objSigningClientStatReportForm.getProfileId()),filterOrAll(m_objSigningClientStatReportForm.getClientId()), filterOrAll(m_objSigningClientStatReportForm.getInstanceId()));				
			}else
			{
				str_reportQuery = getReportQuery(str_fromDate,str_toDate,"all","all", "all");				
			}
				 
			m_objLogger.logDebug("Exceuting the report Query: \n" + str_reportQuery);								
			Map<String, Integer> map_dataFromDataBase = new LinkedHashMap<String, Integer>();
			obj_DAO.getSession().doWork(conn ->
			{
				// Runs on the same JDBC connection before the statement is prepared, so it applies
				// to the query below.
				changeDBDateFormat(conn);
				
				PreparedStatement prepareStatement = 				
				conn.prepareStatement(str_reportQuery);
				// Placeholders are bound in the same order getReportQuery appends them: profile,
				// then client, then instance. Each uses the same non-empty, not-"all" test, so the
				// number of bound values matches the number of ? marks.
				int i_paramIndex = 1;
				if(!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getProfileId()) && !"all".equalsIgnoreCase(m_objSigningClientStatReportForm.getProfileId()))
				{
					prepareStatement.setString(i_paramIndex++, m_objSigningClientStatReportForm.getProfileId());
				}
				if(!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getClientId()) && !"all".equalsIgnoreCase(m_objSigningClientStatReportForm.getClientId()))
				{
					prepareStatement.setString(i_paramIndex++, m_objSigningClientStatReportForm.getClientId());
				}
				if(!ASC_Util.isNullOrEmpty(m_objSigningClientStatReportForm.getInstanceId()) && !"all".equalsIgnoreCase(m_objSigningClientStatReportForm.getInstanceId()))
				{
					prepareStatement.setString(i_paramIndex++, m_objSigningClientStatReportForm.getInstanceId());
				}
				
				ResultSet executeQuery = prepareStatement.executeQuery();
				SimpleDateFormat obj_sdfTem = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (m_objSigningClientStatReportForm.getShowTimeAs().equalsIgnoreCase(ASC_SigningClientStatReportForm.LOCAL))
                {
                    obj_sdfTem.setTimeZone(TimeZone.getTimeZone(m_objSigningClientStatReportForm.getLocalTimeZone().split("\\s")[0]));
                }else
                {
                	 obj_sdfTem.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                if (executeQuery != null)
				{
					// Rows come back ordered by requestDate ascending, so the LinkedHashMap keeps
					// that order. Rows with the same requestDate text have their totals added
					// together.
					while (executeQuery.next())
					{
						try {
                            String formatedDate = executeQuery.getString("requestDate");
                            if(map_dataFromDataBase.containsKey(formatedDate))
						    {
						    map_dataFromDataBase.put(formatedDate, Integer.valueOf(executeQuery.getString("totalRequests")) + map_dataFromDataBase.get(formatedDate));
						    }else
						    {
						    map_dataFromDataBase.put(formatedDate, Integer.valueOf(executeQuery.getString("totalRequests")));
						    }						
                            }catch(Exception exception)
                            {
                            	// A row whose totalRequests is not an integer is logged and
                            	// skipped, and the rest of the rows are still read.
                            	m_objLogger.logException(exception.getMessage(), exception);
                            }
                        }	
                    }
				if (executeQuery != null)
				{
					executeQuery.close();
				}
				prepareStatement.close();
			});
			m_objLogger.logDebug("Query execution done");
			
			// An empty result sets a no-data warning, passing the earliest recorded requestDate,
			// and builds no chart.
			if (map_dataFromDataBase.isEmpty())
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.stats.nodata",obj_DAO.getMinRecordDateFromReportMsg(SigningServiceStats.class, "requestDate"));
				return "preload";
			}
			
			m_objSigningClientStatReportForm.setDoEnable("enable");			
			Map<String, Integer> map_tempResult = new LinkedHashMap<String, Integer>();
			// Sum of every database row in the range, whatever bucket the row lands in.
			int i_totalTransaction = 0;
			
			//FOR DAYWISE DATA FROM DATABASE
			if (m_objSigningClientStatReportForm.getPeriodType() == null || m_objSigningClientStatReportForm.getPeriodType().equals("") || m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Days.name()))
			{
				//this function will create empty map for reporting
				getDifferenceMapBetweenDates(str_fromDate, str_toDate, map_tempResult, obj_givenTimeZon);
				for (Map.Entry<String, Integer> entry : map_dataFromDataBase.entrySet())
				{
					// The requestDate text is expected to start with yyyy-MM-dd and a space.
					// Example: "2024-10-05 13:00:00" gives "05" plus "Oct", so the key is "05
					// Oct". The key has no year, so the same day and month in two years share one
					// bucket.
					String str_day = entry.getKey().split("-")[2].split("\\s")[0] + " " + Month.of(Integer.valueOf((entry.getKey().split("-")[1]))).getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
					Integer int_transCount = entry.getValue();
					i_totalTransaction += int_transCount;
					// A key already zero-filled keeps its place in the LinkedHashMap. Any key not
					// filled beforehand is appended after the filled ones.
					Integer oldValue = map_tempResult.get(str_day) != null ? map_tempResult.get(str_day) : 0;
					map_tempResult.put(str_day, oldValue + int_transCount);
				}
				String str_period = ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getFromDate(), "yyyy-MM-dd") + " to " + ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getToDate(), "yyyy-MM-dd");
				m_objSigningClientStatReportForm.setPeriod(str_period);
			
			}else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Month.name()))
			{
				getDifferenceMapBetweenDates(str_fromDate, str_toDate, map_tempResult, obj_givenTimeZon);
				for (Map.Entry<String, Integer> entry : map_dataFromDataBase.entrySet())
				{
					// Example: "2024-10-05 13:00:00" gives the key "Oct 2024", which matches the
					// month keys built by getDifferenceMapBetweenDates.
					String str_month = Month.of(Integer.valueOf((entry.getKey().split("-")[1]))).getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + entry.getKey().split("-")[0];
					Integer int_transCount = entry.getValue();
					i_totalTransaction += int_transCount;

					Integer oldValue = map_tempResult.get(str_month) != null ? map_tempResult.get(str_month) : 0;
					map_tempResult.put(str_month, oldValue + int_transCount);

				}
				String str_period = ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getFromDate(), "yyyy-MM-dd") + " to " + ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getToDate(), "yyyy-MM-dd");
				m_objSigningClientStatReportForm.setPeriod(str_period);
			}else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Hours.name()))
			{
				getDifferenceMapBetweenDates(str_fromDate, str_toDate, map_tempResult, obj_givenTimeZon);
				for (Map.Entry<String, Integer> entry : map_dataFromDataBase.entrySet())
				{
					// Example: "2024-10-05 13:45:00" splits to "05 13:45:00", keeps "05 13", adds
					// ":00" and swaps the space for "/", giving "05/13:00".
					String str_time = entry.getKey().split("-")[2];
					str_time = (str_time.split(":")[0] + ":00").replaceAll("\\s", "/");
					Integer int_transCount = entry.getValue();
					i_totalTransaction += int_transCount;
					Integer oldValue = map_tempResult.get(str_time) != null ? map_tempResult.get(str_time) : 0;
					map_tempResult.put(str_time, oldValue + int_transCount);
				}
				// The Hours period label uses the raw yyyy-MM-dd dates rather than the short
				// month-year form used by the other period types.
				m_objSigningClientStatReportForm.setPeriod(m_objSigningClientStatReportForm.getFromDate() + " to " + m_objSigningClientStatReportForm.getToDate());
			}
			else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Year.name()))
			{
				getDifferenceMapBetweenDates(str_fromDate, str_toDate, map_tempResult, obj_givenTimeZon);
				String key = "";
				for (Map.Entry<String, Integer> entry : map_dataFromDataBase.entrySet())
				{
					// The year key is the text before the first "-", for example "2024".
					key = entry.getKey().split("-")[0];
					Integer int_transCount = entry.getValue();
					i_totalTransaction += int_transCount;

					Integer oldValue = map_tempResult.get(key) != null ? map_tempResult.get(key) : 0;
					map_tempResult.put(key, oldValue + int_transCount);
				}
				String str_period = ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getFromDate(), "yyyy-MM-dd") + " to " + ASC_Util.convertDateToMonthYearShortForm(m_objSigningClientStatReportForm.getToDate(), "yyyy-MM-dd");
				m_objSigningClientStatReportForm.setPeriod(str_period);
			}

			m_objLogger.logDebug(this.getClass().getName() + " Report compiled. Forwarding to page");
			// The list keeps the map's order, meaning the zero-filled buckets first in date order,
			// so the JSON array is already in chart order.
			List<ASC_SigningClientStatReportVO> list_finalResult = new ArrayList<>();
			map_tempResult.entrySet().stream().forEach(entry -> 
							list_finalResult.add(new ASC_SigningClientStatReportVO(entry.getKey(), entry.getValue()))
					);
			obj_session.setAttribute("totalTrans", i_totalTransaction);
			Gson obj_gsonDemo = new Gson();
			// list converted into json format
			String s = obj_gsonDemo.toJson(list_finalResult);
			obj_session.setAttribute("clientStatData", s);
			// map_tempResult cannot be empty here, because the database map was non-empty and
			// every row added a key. Collections.max therefore always has a value.
			int max = Collections.max(map_tempResult.values());
			obj_session.setAttribute("maxValue", getRoundMaxValue(max));
			map_dataFromDataBase.clear();
		}catch(Exception e)
		{
			// The exception is passed on to the caller unchanged. Its only effect here is that the
			// finally block still runs first.
			throw e;
		}finally
		{
			// The DAO session is cleared and closed on success, on an early warning return and on
			// an exception alike.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}					
		return "preload";
	}
		
	/**
	 * Builds the report query for the given period and filters.
	 * @param str_fromDate
	 * @param str_toDate
	 * @param profileId
	 * @param clientId
	 * @param instanceId
	 * @return the query
	 */
	public static String getReportQuery(String str_fromDate,String str_toDate,String profileId,String clientId, String instanceId)
	{
		// The date bounds are written into the text as literals, while the three filters become ?
		// placeholders. Summing grouped by requestDate gives one row per distinct timestamp.
		String query = "SELECT SUM(signingStat.totalRequests) as totalRequests,signingStat.requestDate as requestDate FROM SigningServiceStats signingStat" + " where signingStat.requestDate >= '"+str_fromDate+"'and signingStat.requestDate <= '"+str_toDate+"'";
		
		//get records for specific profile Id
		if(!profileId.equalsIgnoreCase("all"))
		{
			// Clauses are appended in the fixed order profile, client, instance. Example: profile
			// "P1" with client and instance both "all" yields exactly one placeholder.
			query = query+" and signingStat.profileId= ?";
		}
		//get records for specific Client Id
		if(!clientId.equalsIgnoreCase("all"))
		{
			query = query+" and signingStat.relyingPartyId= ?";
		}
		if(!instanceId.equalsIgnoreCase("all"))
		{
			query = query +" and signingStat.machineName= ?";
		}
				
	    // Ascending order is what gives preload's LinkedHashMap its chronological insertion order.
	    query = query+" group by signingStat.requestDate order by signingStat.requestDate ASC";		
		return query;
	}
	
	
	/**
	 * Returns "all" for an empty or null filter value, otherwise the value itself.
	 */
	private static String filterOrAll(String str_value)
	{
		// Every other value is returned unchanged, including a mixed-case "ALL".
		return ASC_Util.isNullOrEmpty(str_value) ? "all" : str_value;
	}

	/**
	 * Rounds the largest bucket count up to a chart axis maximum based on the leading digit and
	 * the digit count. Examples: 4 gives 5, 6 gives 10, 250 gives 300, and 999 gives 2000.
	 */
	public static long getRoundMaxValue(int intMaxValue)
	{
		// An odd value is first raised by 3. For example 7 becomes 10, which then rounds to 20,
		// and 999 becomes 1002, which rounds to 2000.
		if (intMaxValue % 2 != 0)
		{
			intMaxValue += 3;
		}
		String str_maxValue = String.valueOf(intMaxValue);
		double roundValue = 0;
		Double valueOfFirst = Double.valueOf(String.valueOf(str_maxValue.charAt(0)));

		// For single digits, 0 to 5 map to 5 and 6 to 9 map to 10.
		if (str_maxValue.length() == 1)
		{
			if (valueOfFirst >= 0 && valueOfFirst <= 5)
			{
				roundValue = (5 * Math.pow(10, str_maxValue.length() - 1));

			} else if (valueOfFirst >= 6 && valueOfFirst <= 9)
			{
				roundValue = (10 * Math.pow(10, str_maxValue.length() - 1));
			}
		} else if (str_maxValue.length() > 1)
		{
			if (valueOfFirst >= 0 && valueOfFirst < 5)
			{
				roundValue = ((valueOfFirst + 1) * Math.pow(10, str_maxValue.length() - 1));

			} else if (valueOfFirst >= 5 && valueOfFirst <= 9)
			{
				roundValue = ((valueOfFirst + 1) * Math.pow(10, str_maxValue.length() - 1));
			}
		}
		return (long) roundValue;
	}
	

	/**
	 * Fills the given map with a zero entry for every step of the report period type
	 * between the two dates.
	 * 
	 * @param s_strFromDate
	 * @param s_strToDate
	 * @param a_mapDates
	 * @param a_tzUserSelected 
	 */
	public void getDifferenceMapBetweenDates(String s_strFromDate, String s_strToDate, Map<String, Integer> a_mapDates, TimeZone a_tzUserSelected)
	{
		try
		{
			// Both strings are parsed and each step is formatted in the user's zone, so the keys
			// line up with the bucket keys preload builds from the database text.
			SimpleDateFormat obj_sdformaterSystem = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			obj_sdformaterSystem.setTimeZone(a_tzUserSelected);
			Date date_from = obj_sdformaterSystem.parse(s_strFromDate);
			Date date_to = obj_sdformaterSystem.parse(s_strToDate);
			Calendar from_cal = Calendar.getInstance();
			from_cal.setTimeZone(a_tzUserSelected);
			
			from_cal.setTime(date_from);
			Calendar to_cal = Calendar.getInstance();
			to_cal.setTimeZone(a_tzUserSelected);
			to_cal.setTime(date_to);
			SimpleDateFormat obj_formateDateTOUserSelected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			obj_formateDateTOUserSelected.setTimeZone(a_tzUserSelected);
			if (m_objSigningClientStatReportForm.getPeriodType() == null || m_objSigningClientStatReportForm.getPeriodType().equals("") || m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Days.name()))
			{
				// Inclusive loop, one key per calendar day. Example: 2024-10-01 00:00:00 to
				// 2024-10-03 23:59:00 puts "01 Oct", "02 Oct" and "03 Oct", each set to 0.
				while (from_cal.getTimeInMillis() <= to_cal.getTimeInMillis())
				{
					String date = obj_formateDateTOUserSelected.format(from_cal.getTime());
					from_cal.add(Calendar.DATE, 1);
					String key = date.split("-")[2].split("\\s")[0] + " " + Month.of(Integer.valueOf((date.split("-")[1]))).getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
					a_mapDates.put(key, 0);
				}
			} else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Month.name()))
			{
				// Moving to the first of the month before stepping means the loop steps from month
				// starts. Example: 2024-10-15 to 2024-12-20 23:59 gives "Oct 2024", "Nov 2024" and
				// "Dec 2024".
				from_cal.set(Calendar.DAY_OF_MONTH, 1);
				while (from_cal.getTimeInMillis() <= to_cal.getTimeInMillis())
				{
					String date = obj_formateDateTOUserSelected.format(from_cal.getTime());
					// Stepping a month from the first day of the from-date's month can skip no month label, because
					// every month is visited once before passing the to-date.
					from_cal.add(Calendar.MONTH, 1);
					String key = Month.of(Integer.valueOf((date.split("-")[1]))).getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + date.split("-")[0];
					a_mapDates.put(key, 0);
				}
			} else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Hours.name()))
			{
				// Steps hour by hour from midnight. A single day up to 23:59 gives the 24 keys
				// "01/00:00" through "01/23:00". The keys hold no month, so ranges longer than a
				// month reuse the same keys.
				while (from_cal.getTimeInMillis() <= to_cal.getTimeInMillis())
				{
					String date = obj_formateDateTOUserSelected.format(from_cal.getTime());
					from_cal.add(Calendar.HOUR_OF_DAY, 1);
					String key = date.split("-")[2];
					key = (key.split(":")[0] + ":00").replaceAll("\\s", "/");
					a_mapDates.put(key, 0);
				}
			} else if (m_objSigningClientStatReportForm.getPeriodType().equalsIgnoreCase(ASC_SigningClientStatReportForm.PeriodType.Year.name()))
			{
				// Steps a year at a time from the from-date itself. Example: 2022-01-01 to
				// 2024-06-30 23:59 gives "2022", "2023" and "2024".
				while (from_cal.getTimeInMillis() <= to_cal.getTimeInMillis())
				{
					String date = obj_formateDateTOUserSelected.format(from_cal.getTime());
					from_cal.add(Calendar.YEAR, 1);
					String key = date.split("-")[0];
					a_mapDates.put(key, 0);
				}
			}
		}catch(ParseException ex)
		{
			// Both dates are parsed before any key is added, so on a parse failure the map gets no
			// zero-filled keys and preload shows only the keys taken from database rows.
			m_objLogger.logError("Error in parsing date", ex);
		}
	}
}
