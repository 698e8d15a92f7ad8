/*
 * Builds a per-instance transaction statistics report for a console page and stores its chart
 * series, time legends, grand total and rounded axis maximum in the HTTP session. preload clears
 * earlier results, gathers instance names, derives a reference time from the form's time display
 * setting, and checks the period and instance. It then runs one grouped SQL query per instance,
 * chosen by getQuery for the period and database dialect, and collects each result as period
 * labels plus counts. formatLegends builds the chart's time axis, and formatData realigns every
 * instance's counts onto that axis. getRoundMaxValue widens the summed peaks to a round axis
 * limit.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningServiceStats;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import org.bouncycastle.util.Arrays;

public class ASC_SigningInstanceStatReportAction extends ASC_CommonAction {
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Created once in the constructor and returned by getModel. preload reads the period,
	 * instance, time display mode and local zone from it, and writes currentTime and
	 * reportProducedAt back into it.
	 */
	private ASC_SigningInstanceStatReportForm m_signingInstanceStatReportForm = null;
	
	public ASC_SigningInstanceStatReportAction() {
		m_signingInstanceStatReportForm = new ASC_SigningInstanceStatReportForm();
	}

	@Override
	public ASC_SigningInstanceStatReportForm getModel() {
		return m_signingInstanceStatReportForm;
	}

	/**
	 * Returns "preload" on success and when the period or instance check fails. Any other
	 * exception is logged and rethrown, and the DAO session is cleared and closed in the finally
	 * block either way.
	 */
	public String preload() throws Exception {
		m_objLogger.logDebug(this.getClass().getName() + "Report is loading...");
		
		// The five report attributes are removed first, so a run that fails the period or instance
		// check leaves no chart data from an earlier report in the session.
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("instance_data");
		obj_session.removeAttribute("legends");
		obj_session.removeAttribute("periodType");
		obj_session.removeAttribute("totalTrans");
		obj_session.removeAttribute("maxValue");
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		// The product name is read before the try block and passed to getQuery, which picks the
		// SQL dialect by substring match on it.
		String database_name = obj_DAO.getSession().connection().getMetaData().getDatabaseProductName();
		
		try {
			//get instance list
			String str_loadSavedInstance = "select distinct machineName from SigningServiceStats";
			List<String> list_statsInstances = obj_DAO.getRecordsForQuery(str_loadSavedInstance);
						
			// Names from the stats table are appended after this list, skipping empty names and
			// any already present. The merged list is shown in the page and, for "ALL", drives the
			// query loop.
			List<String> ls_instances = this.getWebServiceAddressesList(obj_DAO);
			
			if (list_statsInstances != null && !list_statsInstances.isEmpty()) {   				
				for (String str_instance : list_statsInstances) {
					if (!(ASC_Util.isNullOrEmpty(str_instance) ) && !ls_instances.contains(str_instance)) {
						ls_instances.add(str_instance);
					}
				}
			}
			
			request.setAttribute("list_WebServiceAddresses", ls_instances);
			Date curr_date = null;
			SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			TimeZone obj_givenTimeZon;
			
			// In LOCAL mode the zone id is the text before the first whitespace of the form's
			// local time zone, and the reference time is simply now. Otherwise the zone is UTC and
			// the current time, formatted as text, is recomposed through ASC_Util with that zone.
			if (m_signingInstanceStatReportForm.getShowTimeAs().equalsIgnoreCase(ASC_SigningClientStatReportForm.LOCAL)) {
				obj_givenTimeZon = TimeZone.getTimeZone(m_signingInstanceStatReportForm.getLocalTimeZone().split("\\s")[0]);
				curr_date = new Date();
	     	}else {
	     		obj_givenTimeZon = TimeZone.getTimeZone("UTC");
				curr_date = ASC_Util.composeDateWithTimeZone(obj_sdf.format(new Date()), obj_givenTimeZon);
	     	}
			
			m_signingInstanceStatReportForm.setReportProducedAt(ASC_Util.getDateWithTimeZone(new Date(), obj_givenTimeZon));
			
			// Switching the formatter to the default zone before formatting makes currentTime the
			// wall-clock text of curr_date in the JVM zone. getQuery later embeds this string as
			// the reference time.
			obj_sdf.setTimeZone(TimeZone.getDefault());
						
			m_signingInstanceStatReportForm.setCurrentTime(obj_sdf.format(curr_date));
			
			Connection obj_connection = null;
			List ls_data = null, ls_period = null;
			List ls_allPeriod = new ArrayList();
			List<ASC_SigningInstanceStatReportVO> results = new ArrayList<ASC_SigningInstanceStatReportVO>();
			// total sums every returned count across all instances. max adds up each instance's
			// largest bucket, so the axis limit covers the peaks of all series together.
			int total = 0, max = 0;
			
			try{
				// Only the three listed period types pass. An unknown period, or a specific
				// instance without stats, throws into the catch below, which sets a warning
				// carrying the earliest record date and returns without building a report.
				if( m_signingInstanceStatReportForm.getPeriod().equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_7_DAYS.name()) ||
						m_signingInstanceStatReportForm.getPeriod().equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_12_HOURS.name()) ||
						m_signingInstanceStatReportForm.getPeriod().equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_24_HOURS.name())){
					
					if(m_signingInstanceStatReportForm.getInstanceId().equalsIgnoreCase("ALL") || obj_DAO.isServiceInstanceStats(m_signingInstanceStatReportForm.getInstanceId())){
						
						
					}else{
						throw new Exception("No stats available for selected instance");	
					}
				}else{
					throw new Exception("Time Period not supported");	
				}
			}catch (Exception ex){				
				m_objLogger.logException("Failed to generate report for instance: " +m_signingInstanceStatReportForm.getInstanceId(), ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.signing.service.stats.nodata", obj_DAO.getMinRecordDateFromReportMsg(SigningServiceStats.class, "requestDate"));	
				return "preload";
			}
			
			try{
				obj_connection = obj_DAO.getSession().connection();
				ResultSet obj_resultSet = null ;
				// For a single instance the list is replaced so the loop runs exactly once. For
				// "ALL" every merged name gets its own query, with its own series.
				if(!m_signingInstanceStatReportForm.getInstanceId().equalsIgnoreCase("ALL") ){
					ls_instances = new ArrayList<String>();
					ls_instances.add(m_signingInstanceStatReportForm.getInstanceId());
				}
					for (String str_instanceName : ls_instances) {
						m_objLogger.logDebug("Generating report query for instance: '"+str_instanceName+ "'");
						String str_query = getQuery(m_signingInstanceStatReportForm.getPeriod(), str_instanceName, database_name , m_signingInstanceStatReportForm.getCurrentTime());
						m_objLogger.logDebug("Exceuting the report Query: \n"+str_query);
						PreparedStatement obj_statement = obj_connection.prepareStatement(str_query);
						try {
						// The placeholder for MachineName is added by getQuery only when the name
						// is not "All" (case-insensitive). The bind must be skipped under the same
						// condition, or the parameter count would not match.
						if (!str_instanceName.equalsIgnoreCase("All")) {
							obj_statement.setString(1, str_instanceName);
						}
						obj_resultSet = obj_statement.executeQuery();
						
						ls_data = new ArrayList();
						ls_period = new ArrayList();
						while (obj_resultSet.next()) {
							
							// Column 1 is the bucket key, and column 2 is the count for that
							// bucket. A key containing ":" is cut at its last colon, so "13:30:00"
							// is stored as "13:30" to match the HH:mm keys that formatData looks
							// up.
							if(!ls_period.contains(obj_resultSet.getString(1))){
								if(obj_resultSet.getString(1).contains(":")){
									ls_period.add(obj_resultSet.getString(1).subSequence(0, obj_resultSet.getString(1).lastIndexOf(":")));
								}else{
									ls_period.add(obj_resultSet.getString(1));
								}
							}
							if(!ls_allPeriod.contains(obj_resultSet.getString(1))){
								ls_allPeriod.add(obj_resultSet.getString(1));
							}
							ls_data.add(obj_resultSet.getInt(2));
							total = total+obj_resultSet.getInt(2);
						}
						// An instance with no rows adds nothing to max. Otherwise its largest
						// bucket count is added to the running sum.
						if(ls_data.size()>0){
							max = (int) Collections.max(ls_data)+max;
						}					
						} finally {
							// Both objects are closed inside each iteration, so every instance's
							// statement is released before the next one is prepared.
							if (obj_resultSet != null) {
								obj_resultSet.close();
							}
							obj_statement.close();
						}
						// The counts stored here are raw query order. formatData replaces them
						// with a list aligned to the legends.
						results.add(new ASC_SigningInstanceStatReportVO(str_instanceName, ls_data, ls_period));
						m_objLogger.logDebug("Query execution done");
					}
				
				// Legends are built first because formatData sizes each series to the legend
				// count. For the 12-hour period this call also rounds curr_date itself.
				List ls_legends = formatLegends(results, m_signingInstanceStatReportForm.getPeriod(), curr_date);
				results = formatData(results, m_signingInstanceStatReportForm.getPeriod(), ls_legends);
				
				obj_session.setAttribute("instance_data",results);
				obj_session.setAttribute("totalTrans", total);
				obj_session.setAttribute("legends",ls_legends);
				// The summed peaks are widened to a round axis limit. For example, a sum of 348
				// becomes 400.
				obj_session.setAttribute("maxValue",getRoundMaxValue(max));
				
				obj_session.setAttribute("periodType",  m_signingInstanceStatReportForm.getPeriod());
				m_objLogger.logDebug(this.getClass().getName() + " Report compiled. Forwarding to page");
				
			}catch (Exception ex){
				m_objLogger.logException(ex.getMessage(), ex);
				throw ex;
			}
	
		} catch (Exception e) {
			m_objLogger.logException(e.getMessage(), e);
			throw e;
		}finally{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "preload";
		
	}
	/**
	 * Produces the x-axis as Date objects counted back from the reference time in the default
	 * Calendar zone. The 7-day period gives 7 daily entries ending at the reference time, 24 hours
	 * gives 25 hourly entries, and 12 hours gives 25 half-hour entries. Any other period type
	 * yields an empty list.
	 */
	private List formatLegends(List<ASC_SigningInstanceStatReportVO> results,String str_periodType, Date dt_currTime){
		Calendar c = Calendar.getInstance();
		List updatedlegends = new ArrayList<String>();

		if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_7_DAYS.name())){
			c.setTime(dt_currTime);
	
			c.add(Calendar.DATE, -6);
			// The equals test keeps the reference time itself as the last legend entry.
			while (c.getTime().before(dt_currTime) || c.getTime().equals(dt_currTime)) {
			    updatedlegends.add(c.getTime());
			    c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}		
		if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_24_HOURS.name())){
			c.setTime(dt_currTime);
			
			c.add(Calendar.HOUR, -24);
			while (c.getTime().before(dt_currTime) || c.getTime().equals(dt_currTime)) {
			    updatedlegends.add(c.getTime());
			    c.add(Calendar.HOUR, 1);
			}
		}		
		if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_12_HOURS.name())){
			// Rounds the reference time down to a half-hour boundary. A minute of exactly 30 stays
			// at :30. This changes the Date passed in, which is the
			// caller's curr_date.
			if(dt_currTime.getMinutes() >= 30){
			dt_currTime.setMinutes(30);
			dt_currTime.setSeconds(0);
			}else{
				dt_currTime.setMinutes(0);
				dt_currTime.setSeconds(0);
			}
			c.setTime(dt_currTime);

			c.add(Calendar.HOUR, -12);
			while (c.getTime().before(dt_currTime) || c.getTime().equals(dt_currTime)) {
				updatedlegends.add(c.getTime());
			    c.add(Calendar.MINUTE, 30);
			}
			return updatedlegends;
		}
		return updatedlegends;
	}
	/**
	 * Rewrites each result's counts into an int array with one slot per legend, so every series
	 * has the same length. Slots without a matching label stay zero.
	 */
	private List<ASC_SigningInstanceStatReportVO> formatData(List<ASC_SigningInstanceStatReportVO> results,String str_periodType, List lt_updatedlegends) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		for (ASC_SigningInstanceStatReportVO result : results) {
			int[] data = new int[lt_updatedlegends.size()];
			Arrays.fill(data,0);
			if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_7_DAYS.name()) || str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_24_HOURS.name())){
				// Day and hour labels are differences counted back from the reference time, so
				// label count goes to slot size-1-count. With 7 legends, label "0" fills slot 6,
				// the newest, and label "2" fills slot 4.
				for(int count = 0,count2 =lt_updatedlegends.size()-1; count < lt_updatedlegends.size(); count++, count2--) {
				
					if (result.period.indexOf(String.valueOf(count)) >= 0) {
						int pre = 0;
						data[count2] = pre + result.totalreq.get(result.period.indexOf(String.valueOf(count)));
					}
				}
			}			
			if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_12_HOURS.name())){
				for(int count = 0,count2 =lt_updatedlegends.size()-1; count < lt_updatedlegends.size(); count++, count2--) {
					// For the 12-hour period each legend is formatted as HH:mm and looked up among
					// the trimmed labels, and a match fills the same index. The legend at 13:30
					// takes the count stored under "13:30".
					Date d = (Date) lt_updatedlegends.get(count);
					if (result.period.indexOf(sdf.format(d)) >= 0) {
						int pre = 0;
						data[count] = pre + result.totalreq.get(result.period.indexOf(sdf.format(d)));
					}
			
				}
			}
			// The boxed list replaces totalreq, so the raw query-order counts are no longer kept.
			List<Integer> intList = new ArrayList<Integer>();  
			for (int i : data) {  
			    intList.add(i);  
			} 
			result.totalreq = intList;
		}
		
		return results;
	}
	
	/**
	 * Chooses the SQL by period and by whether the product name contains Oracle, SQL Server, MySQL
	 * or PostgreSQL. An unmatched name returns an empty string. The reference time is spliced into
	 * the SQL text, and the machine name is a ? placeholder present only when the instance is not
	 * "All". Any period other than 7 days or 24 hours falls through to the half-hour branches.
	 */
	private String getQuery(String str_periodType, String str_instanceName, String str_databaseName, String str_date) throws Exception{
		String query="";
		
		// The 7-day queries return the whole-day difference between the reference time and
		// RequestDate as the bucket key, kept below 7, newest differences last.
		if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_7_DAYS.name())){		
			if(str_databaseName.contains("Oracle")){
				query = "select extract(day from to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate ) as date_diff, " +
						"sum(totalrequests) as TotalTrans\n" +
						"from SIGNINGSERVICESTATS\n" +
						"where extract(day from  to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate) < 7\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") + 
						"group by extract(day from  to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate)\n" +
						"order by extract(day from to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate) desc;";	
			}else if(str_databaseName.contains("SQL Server")){
				 query = "select DATEDIFF(DAY, RequestDate, '"+str_date+"') as date_diff, sum(TotalRequests) as TotalTrans\n" +
				  "  from SigningServiceStats\n" +
				  "  where DATEDIFF(DAY, RequestDate,'"+str_date+"') <7\n" + 
				  "  and DATEDIFF(DAY, RequestDate,'"+str_date+"') >=0\n" +
				  (str_instanceName.equalsIgnoreCase("All") ? "": " and  MachineName = ? ") +				  
				  "  group by DATEDIFF(DAY, RequestDate,'"+str_date+"') \n" +
				  "  order by DATEDIFF(DAY, RequestDate,'"+str_date+"') desc";						
			}else if (str_databaseName.contains("MySQL")){
				query = "select DATEDIFF('"+str_date+"',RequestDate) as date_diff, sum(TotalRequests) as TotalTrans\n" +
						"  from SigningServiceStats\n" +
						"  where DATEDIFF('"+str_date+"',RequestDate) <7\n" +
						"  and DATEDIFF('"+str_date+"',RequestDate) >=0\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"  group by DATEDIFF('"+str_date+"',RequestDate) \n" +
						"  order by DATEDIFF('"+str_date+"',RequestDate) desc";
			}else if (str_databaseName.contains("PostgreSQL")){
				query = "select DATE_PART('DAY', '"+str_date+"'::timestamp) - DATE_PART('DAY',RequestDate::timestamp) as date_diff, sum(TotalRequests) as TotalTrans\n" +
						"from SigningServiceStats\n" +
						"where DATE_PART('DAY', '"+str_date+"'::timestamp) - DATE_PART('DAY',RequestDate::timestamp) <7\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"group by DATE_PART('DAY', '"+str_date+"'::timestamp) - DATE_PART('DAY',RequestDate::timestamp)\n" +
						"order by DATE_PART('DAY', '"+str_date+"'::timestamp) - DATE_PART('DAY',RequestDate::timestamp) desc";
			}
		}else if(str_periodType.equalsIgnoreCase(ASC_SigningInstanceStatReportForm.PeriodType.LAST_24_HOURS.name())){
			// The 24-hour queries key each bucket by the hour difference from the reference time.
			// The SQL Server and MySQL variants accept 0 through 24 inclusive, which matches the
			// 25 hourly legends.
			if(str_databaseName.contains("Oracle")){
				query = "select extract(day from 24 * ( to_date('"+ str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate) ) as date_diff, sum (TotalRequests) as TotalTrans\n"+
						"from SIGNINGSERVICESTATS \n" +
						"where extract(day from ( 24 * (to_date('"+ str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate))) < 24\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"group by extract(day from ( 24 * (to_date('"+ str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate))) \n" +
						"order by extract(day from ( 24 * (to_date('"+ str_date+"', 'YYYY-MM-DD hh24:mi:ss') - RequestDate))) desc;";
			}else if(str_databaseName.contains("SQL Server")){
				query = "select DATEDIFF(hour, RequestDate, '"+str_date+"'), sum(TotalRequests) as coll\n"+ 
						"   from SigningServiceStats\n" +
						"   where DATEDIFF(hour, RequestDate, '"+str_date+"') <=24\n" + 
						"    and  DATEDIFF(hour, RequestDate, '"+str_date+"') >= 0\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"  group by DATEDIFF(hour, RequestDate, '"+str_date+"') \n" +	
						"  order by DATEDIFF(hour, RequestDate, '"+str_date+"') desc ";
			}else if(str_databaseName.contains("MySQL")){
				query ="select TIMESTAMPDIFF(HOUR, RequestDate, '"+str_date+"') as date_diff, sum(TotalRequests) as TotalTrans\n" +
						 "  from SigningServiceStats\n" +
						 "  where TIMESTAMPDIFF(HOUR, RequestDate,'"+str_date+"') <=24\n" +
						 "  and TIMESTAMPDIFF(HOUR, RequestDate,'"+str_date+"') >=0\n" + 
						 (str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						 "  group by TIMESTAMPDIFF(HOUR, RequestDate,'"+str_date+"') \n"+
						 "  order by TIMESTAMPDIFF(HOUR, RequestDate,'"+str_date+"') desc";
			}else if(str_databaseName.contains("PostgreSQL")){
				query ="select DATE_PART('day', '"+str_date+"'::timestamp - RequestDate::timestamp) * 24 +\n"+
						"  DATE_PART('hour', '"+str_date+"'::timestamp - RequestDate::timestamp) , sum(TotalRequests) as coll2\n" +
						"   from SigningServiceStats\n" +
						"   where RequestDate between '"+str_date+"'::timestamp - interval '24 HOURS' AND \n'"+str_date+"'::timestamp\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"  group by DATE_PART('day', '"+str_date+"'::timestamp - RequestDate::timestamp) * 24 +\n" +
						"  DATE_PART('hour', '"+str_date+"'::timestamp - RequestDate::timestamp)\n" +
						"  order by DATE_PART('day', '"+str_date+"'::timestamp - RequestDate::timestamp) * 24 +\n" +
						"  DATE_PART('hour', '"+str_date+"'::timestamp - RequestDate::timestamp) desc;";
			}
		}else if(str_databaseName.contains("Oracle")){	 
			   // Seconds since midnight ('SSSSS') divided by 1800 and truncated give the half-hour
			   // slot, and multiplying back gives its start. For example, 50,000 seconds falls in
			   // slot 27, which becomes 48,600 seconds, or 13:30:00.
			   query = "select to_char(to_date(trunc(to_number(to_char(o.RequestDate,'SSSSS'))/1800)*1800,'SSSSS'),'HH24:MI:SS') as half_hr ," +
						"sum (o.TotalRequests) as tl\n"+ 
						"from  SIGNINGSERVICESTATS o\n" +
						"where o.RequestDate >= to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi') - interval '12' hour\n" +
						"and o.RequestDate <= to_date('"+str_date+"', 'YYYY-MM-DD hh24:mi')\n" +
						(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
						"GROUP BY trunc(to_number(to_char(o.RequestDate,'SSSSS'))/1800)\n" +
						"ORDER BY trunc(to_number(to_char(o.RequestDate,'SSSSS'))/1800);";
		}else if(str_databaseName.contains("SQL Server")){
			// Minutes since the base date are integer-divided by 30 and multiplied back, so 13:47
			// becomes 13:30. The result is cast to a time of day.
			query = "select cast (DATEADD(mi,DATEDIFF(mi,0,RequestDate)/30*30,0) as time) as date_diff ,sum(TotalRequests) as  TotalTrans\n" +
					"from SigningServiceStats\n" +
					"where RequestDate >= DATEADD(hour,-12, '"+str_date+"')\n"+
					"and RequestDate <= '"+str_date+"'\n" +
					(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
					"group by  DATEADD(mi,DATEDIFF(mi,0,RequestDate)/30*30,0)\n" +
					"order by  DATEADD(mi,DATEDIFF(mi,0,RequestDate)/30*30,0) desc";
		}else if(str_databaseName.contains("MySQL")){
			// Unix seconds are floored to a multiple of 1800 with DIV and converted back to a
			// timestamp for the bucket key.
			query ="SELECT \n"+ 
					"FROM_UNIXTIME((UNIX_TIMESTAMP(RequestDate) DIV (30* 60) ) * (30*60)) thirtyHourInterval, sum(TotalRequests) \n"+
					"FROM SigningServiceStats\n" +
					"where RequestDate >= DATE_SUB('"+str_date+"', INTERVAL 12 HOUR)\n"+
					"and RequestDate <= '"+str_date+"'\n" +
					(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
					"GROUP BY UNIX_TIMESTAMP(RequestDate) DIV (30* 60) \n" +
					"order by UNIX_TIMESTAMP(RequestDate) DIV (30* 60)";
		}else if(str_databaseName.contains("PostgreSQL")){
			query ="SELECT to_timestamp(floor((extract('epoch' from RequestDate) / 1800 )) * 1800) as interval_alias, COUNT(*) cnt FROM Signingservicestats where (DATE_PART('day', '"+str_date+"'::timestamp - RequestDate::timestamp) * 24 +\n "+
					"DATE_PART('hour', '"+str_date+"'::timestamp - RequestDate::timestamp)) <12" +
					(str_instanceName.equalsIgnoreCase("All") ? "":" and  MachineName = ? ") +
					" GROUP BY interval_alias order by interval_alias";
		}
		return query; 
	}
	
	/**
	 * Widens a peak to a round axis limit. Odd inputs are first raised by 3. A single digit from 0
	 * to 5 gives 5, and 6 to 9 gives 10. A longer number gives (first digit + 1) × 10^(length −
	 * 1). So 4 gives 5, 7 becomes 10 and then 20, 95 becomes 98 and then 100, and 348 gives 400.
	 */
	public static long getRoundMaxValue(int intMaxValue){
		double roundValue = 0.0;
		if(intMaxValue%2 !=0){
			intMaxValue = intMaxValue+3;
		}
		 String str_maxValue = String.valueOf(intMaxValue);
		 Double valueOfFirst = Double.valueOf(String.valueOf(str_maxValue.charAt(0)));
		if(str_maxValue.length() == 1){
			
			if((valueOfFirst >= 0.0)&&(valueOfFirst <= 5.0)){
				roundValue = (5.0 * Math.pow(10.0, str_maxValue.length()-1.0));
			}else if((valueOfFirst >= 6.0)&&(valueOfFirst <= 9.0)){
				roundValue = (10.0  * Math.pow(10.0, str_maxValue.length()-1.0));
			}
			
		}else if(str_maxValue.length() > 1){
			// Both multi-digit branches apply the same formula, so the split at digit 5 does not
			// change the result.
			if((valueOfFirst >= 0.0)&& (valueOfFirst < 5.0)){
				roundValue = ((valueOfFirst+1.0) * Math.pow(10.0, str_maxValue.length()-1.0));
			}else if((valueOfFirst >= 5.0)&&(valueOfFirst <= 9.0)){
				roundValue = ((valueOfFirst+1.0) * Math.pow(10.0, str_maxValue.length()-1.0));
			}
		}
		return (long) roundValue;
	}	
}
