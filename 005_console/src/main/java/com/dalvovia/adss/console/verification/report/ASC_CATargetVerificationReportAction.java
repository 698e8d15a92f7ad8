/*
 * Builds the CA target verification report for a requested date range. preload counts successful
 * trust-build checks per CA name from two sources: XML transaction details decoded and parsed
 * here, and older rows whose data sits in VerificationTransactionDetails. It saves those counts as
 * this user's GlobalTemp rows, fills a Jasper report whose graph subreport reads them back, and
 * keeps the filled report in the session. detail builds per-CA valid, invalid, indeterminate and
 * total counts into the session list "profileList". export and exportDetailAsCSV only turn those
 * session attributes into download data, so they depend on preload or detail having run earlier in
 * the same HTTP session.
 */
package com.dalvovia.adss.console.verification.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * request, changeDBDateFormat, exportHtmlReport and logAuditEventExportReportInfo are not declared
 * here, so they come from ASC_CommonAction or one of its ancestors.
 */
public class ASC_CATargetVerificationReportAction  extends ASC_CommonAction {
	
	ASC_LogManager m_objLogger =  new ASC_LogManager(this.getClass());
	
	/**
	 * Message key shown as a warning both when the dates cannot be parsed and when a run finds no
	 * data.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.verification.service.norecord";
    
	/**
	 * Written only by preload. str_lastArchiveDate feeds the warnings, and
	 * str_reportWarningMessage becomes the report's WARN_MESSAGE parameter.
	 */
	String str_lastArchiveDate = ""; 
    String str_reportWarningMessage = "";
	
	/**
	 * Holds the form state for the view. The constructor creates it, getModel exposes it, and
	 * preload, detail and exportDetailAsCSV write fromDate, toDate and doEnable into it.
	 */
	private ASC_CATargetVerificationReportForm m_objCaTargetVerificationReportForm = null;
	
	public ASC_CATargetVerificationReportAction(){
		super();
		m_objCaTargetVerificationReportForm = new ASC_CATargetVerificationReportForm();
	}
	
	public ASC_CATargetVerificationReportForm getModel() {
		return m_objCaTargetVerificationReportForm;
	}
	
	/**
	 * Every path returns "preload". Success is signalled only by the "verification_target_report"
	 * session attribute and the HTML file, and failure only by a warning message or a log entry.
	 */
	public String preload() throws Exception {
		
		m_objLogger.logDebug("CA Target Verification Preload method ......");
		
		// getSession(false) does not create a session, so an existing one is expected.
		HttpSession  obj_session 	    = request.getSession(false);
		String		 str_fromDate       = request.getParameter("fromDate");
        String		 str_toDate         = request.getParameter("toDate");
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        
		try {
			// Both bounds must parse as yyyy-MM-dd HH:mm:ss. A missing parameter or unparsable
			// text throws, and the method ends with the no-record warning. DateFormat.parse reads
			// only a leading date, so trailing text after a valid date is accepted.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try{
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
			}
			catch(Exception ex){
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}			
			
			m_objCaTargetVerificationReportForm.setFromDate(str_fromDate);
			m_objCaTargetVerificationReportForm.setToDate(str_toDate);
			
			// The bounds go in to-then-from order, the same order detail uses. detail passes false
			// as the last flag where this passes true. Each list element must be an encoded detail
			// string, because parseTranDetail casts it to String.
			List list_detailTrans = obj_consoleDAO.getVerificationReportSuccessfulTransactions(str_toDate, str_fromDate, "SUCCESS", false, true);
			
			// Maps each CA name to an Integer count of successful trust-build checks.
			HashMap ht_data = new HashMap();
			
			if (list_detailTrans != null && list_detailTrans.size()>0) { 
				parseTranDetail(list_detailTrans, ht_data);
			}
			
			// The raw JDBC connection behind the DAO's session. changeDBDateFormat is applied to
			// it before any query compares RequestTime with the string bounds.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			boolean b_detailExists = false;
			
			ResultSet obj_rs = null;
			Statement obj_countStmt = null;
			try {
				// Rows whose TransactionDetail holds the marker OLD_DETAIL keep their data in
				// VerificationTransactionDetails instead of XML. parseTranDetail skips such rows,
				// so the grouped query below runs only when at least one exists.
				obj_countStmt = obj_jdbcConnection.createStatement();
				obj_rs = obj_countStmt
					.executeQuery("select count(*) as tranCount from VerificationTransactionLogs where TransactionDetail like 'OLD_DETAIL'");

				if (obj_rs.next()) {
					int i_count = obj_rs.getInt("tranCount");
					if(i_count > 0) {
						b_detailExists =  true;
					}
				}
				obj_rs.close();
				obj_rs = null;
			} catch (Exception ex) {
				// since the old detail records are removed or no detail exists
				m_objLogger.logDebug("No old verification detail");
				b_detailExists = false;
			} finally {
				closeStatement(obj_countStmt);
			}
			
			if(b_detailExists) {
				// Counts 'Path Building success' detail rows per CA name in successful logs. Both
				// bounds are strict, so a log stamped exactly at fromDate or toDate is left out.
				String str_totalDetailTran	 = "select count(tdetail.Id) as oldDetail, tdetail.TransactionDetailData as caName";
				str_totalDetailTran 		+= " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
				str_totalDetailTran 		+= " where tlogs.Id = tdetail.TransactionLogId";
				str_totalDetailTran 		+= " and tdetail.Message like 'Path Building success'";
				str_totalDetailTran 		+= " and tlogs.RequestTime > ?";
				str_totalDetailTran 		+= " and tlogs.RequestTime < ?";
				str_totalDetailTran 		+= " and tlogs.ResponseStatus = 'SUCCESS'";
				str_totalDetailTran 		+= " GROUP BY tdetail.TransactionDetailData";
				
				PreparedStatement obj_stmt = obj_jdbcConnection.prepareStatement(str_totalDetailTran);
				try {
				obj_stmt.setString(1, str_fromDate);
				obj_stmt.setString(2, str_toDate);
				obj_rs = obj_stmt.executeQuery();
				while (obj_rs.next()) {
					String str_caName = obj_rs.getString("caName");
					int i_oldDetail = obj_rs.getInt("oldDetail");
					m_objLogger.logDebug("Old CA '"+str_caName+"' path building success count is: "+i_oldDetail);
					
					// Merges with the XML counts. For example, CA-A with 3 from XML and 2 here
					// ends at 5, and a name seen only here is inserted with its own count. Null or
					// empty names are dropped.
					if(ht_data.size() > 0 && str_caName != null && !str_caName.isEmpty() && ht_data.containsKey(str_caName)) {
						
						Integer obj_value = (Integer) ht_data.get(str_caName);
						obj_value = obj_value+i_oldDetail;
						ht_data.put(str_caName, obj_value);
					}
					else if(str_caName != null && !str_caName.isEmpty()) {
						ht_data.put(str_caName, i_oldDetail);
					}
				}
				obj_rs.close();
				} finally {
					closeStatement(obj_stmt);
				}
			}
			
			
			// With no counts, the earlier report is removed so export finds nothing. The warning
			// then names the last archive date when one exists, and is the plain no-record message
			// otherwise.
			if (ht_data.size() <= 0) {
				obj_session.removeAttribute("verification_target_report");
				
				m_objCaTargetVerificationReportForm.setDoEnable("disable");
				
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);
	            if("".equals(str_lastArchiveDate))
	            	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
	            else 
	            	ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.global.report.warning.message", str_lastArchiveDate);
				
				return "preload";
			}
			
			// Load Main and Sub reports
			
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			// The main template is read from the installation directory, and the stream is closed
			// in finally even if loading fails.
			FileInputStream fis_mainFile = new FileInputStream(new File(str_appPath+"/console/reports/verification/verification_CATarget_report.jrxml"));
			JasperDesign obj_design;
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}
			
			// The session user serves as the GlobalTemp RecordId. Deleting that user's rows first
			// keeps counts from a previous run out of the graph.
			String		 str_userId       	   = (String)obj_session.getAttribute("user");
			
			// Remove this user's records from global temp table
			obj_consoleDAO.deleteGlobalTemp(str_userId);
			
			String str_header1 = "From: "+str_fromDate + "   To: "+str_toDate;
			
			// The connection is fetched again, and the date format reapplied, after the DAO calls
			// above.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
            
            // Check the earliest available record date for the requested period
            String str_minFromDate = ASC_CommonUtil.checkFromDate(obj_jdbcConnection, "ADSS.Module.VERIFICATION_SERVICE", "VerificationTransactionLogs", "RequestTime", str_fromDate, "TRANSACTION_LOGS");
            
            if(!str_fromDate.equals(str_minFromDate)) {
            	String str_warningMessage = ASC_ErrorMessage.getCompleteCodeMessage("adss.console.general.report.warning.message");
                str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection, "ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS", str_fromDate);
                
            	str_reportWarningMessage = !str_lastArchiveDate.isEmpty() ? 
            			str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) 
            			: "";
            }
            else {
            	str_reportWarningMessage = "";
            }
            
            // The template reads these values by key, so renaming a key here breaks the matching
            // field in the report.
            Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "Verification Target Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", str_userId);
			parameters.put("SUBREPORT_DIR", str_appPath+"/console/reports/verification/" );
			
			// Writes one GlobalTemp row per CA, with the CA name as ParameterId and the count as
			// text. The graph subreport reads these rows back through its query.
			Iterator hmIterator = ht_data.entrySet().iterator();
			while (hmIterator.hasNext()) {
				Map.Entry obj_mElement = (Map.Entry)hmIterator.next();
				String str_caName = obj_mElement.getKey().toString();
				
				GlobalTemp obj_globalTemp = new GlobalTemp();
				obj_globalTemp.setRecordId(str_userId);
				obj_globalTemp.setParameterId(str_caName);
				Integer i_value = (Integer)ht_data.get(str_caName);
				obj_globalTemp.setParameterValue(i_value.toString());
				obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
			}
			
			// Refreshed once more after saveGlobalTemp, because this connection is handed to the
			// fill step below.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			
			// Compile Main Report
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			
			// Compile Sub Report 2
			JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath+"/console/reports/verification/verification_CATarget_graph.jrxml");
			// Replaces the graph template's query at runtime so it selects only this user's saved
			// count and CA-name rows. The compiled subreport is then passed to the main report as
			// sub_report_1.
			String str_subReport2Query = null;
			m_objLogger.logDebug("Sub report2");
            str_subReport2Query = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ParameterId" ;
            str_subReport2Query += " FROM GlobalTemp where GlobalTemp.RecordId = '"+str_userId+"'";
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2Query);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);
			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
			parameters.put("sub_report_1", obj_subJasperReport2);
			
			// The main report and its subreport run their queries on this JDBC connection.
			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters, obj_jdbcConnection);
			
			// The stored print is what export later renders to PDF.
			obj_session.removeAttribute("verification_target_report");
			obj_session.setAttribute("verification_target_report", obj_mainJasperPrint);
			
			// The HTML copy goes to the same path for every user and every run.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/") +	"/verification/report/temp_reports/verification_CATarget_report.html";
            exportHtmlReport(obj_mainJasperPrint,str_reportPath);
            
			return "preload";
		} catch (Exception e) {
			m_objLogger.logException("Failed to generate verification CA target report", e);
			return "preload";
		}finally{
			// Runs on every exit, including the early returns, so the DAO session is always
			// cleared and then closed.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
   	}
	
	/**
	 * Purpose: count successful trust build checks per CA name
	 */
	private void parseTranDetail(List obj_rs, HashMap ht_caData) throws Exception {

		// The XPath is compiled once and reused for each document. It is absolute from the root
		// element VerificationTransactionDetail, so a document with another root contributes
		// nothing. Each matching TrustBuildCheck is counted, so a signature with two successful
		// checks adds 2.
		XPathFactory factory = XPathFactory.newInstance();	
		XPath xpath = factory.newXPath();
		XPathExpression expr = xpath.compile("/VerificationTransactionDetail/SignaturesValidityDetail/SignatureValidity/CertificatePathValidityDetail/TrustBuildCheck[@result='SUCCESS']");

		// Fetch all transaction details
		Iterator obj_it = obj_rs.iterator();
		while (obj_it.hasNext()) {
			
			String str_detail = (String)obj_it.next();
			// Skips null and empty entries and the OLD_DETAIL marker (in any case). Marker rows
			// are counted from the details table in preload instead.
			if(str_detail == null || str_detail.isEmpty() || str_detail.equalsIgnoreCase("OLD_DETAIL")) {
				continue;
			}
			
			// The bytes produced by decode are parsed as XML.
			byte[] detail = ASC_Util.decode(str_detail);

			// Create an XML Document
			DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
			// A new factory per detail, with external general and parameter entities and external
			// DTD loading turned off, so parsing uses only the decoded bytes. setFeature throws if
			// the parser lacks a feature, and the error reaches the caller's catch.
			obj_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			obj_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder obj_builder = obj_factory.newDocumentBuilder();
			
			// A malformed detail throws out of the method and stops the whole count.
			Document obj_document = obj_builder.parse(new ByteArrayInputStream(detail));
			Object result = expr.evaluate(obj_document, XPathConstants.NODESET);
			NodeList obj_nodeSignature = (NodeList)result;
			for (int i = 0; i < obj_nodeSignature.getLength(); i++) {
				Node obj_node = obj_nodeSignature.item(i);
				// The check's text content is taken as the CA name.
				String str_caName = obj_node.getTextContent();
				
				// Increments the name's count, or inserts 1 on first sight. For example, three
				// matches for CA-B across two documents leave CA-B at 3.
				if(ht_caData.size() > 0 && str_caName != null && !str_caName.isEmpty() && ht_caData.containsKey(str_caName)) {
					
					Integer obj_value = (Integer) ht_caData.get(str_caName);
					obj_value = obj_value + 1;
					ht_caData.put(str_caName, obj_value);
				}
				else if(str_caName != null && !str_caName.isEmpty()) {
					ht_caData.put(str_caName, 1);
				}
			}			
		}
	}
	
	/**
	 * Returns "detailView" after building the list or after a failure. It returns "preload" when
	 * the dates do not parse or no CA data is found. The result list is stored in the session as
	 * "profileList".
	 */
	public String detail() throws Exception{
		
		m_objLogger.logDebug("CA Target Verification Detail Method");
				
		HttpSession  obj_session 	    = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try {
			// The date format is set before any query compares RequestTime.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			
			String		 str_fromDate       = request.getParameter("fromDate");
	        String		 str_toDate         = request.getParameter("toDate");
	        
	        SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try{
				obj_dateFormat.parse(str_fromDate);
				obj_dateFormat.parse(str_toDate);
			}
			catch(Exception ex){
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}	
			
			m_objCaTargetVerificationReportForm.setFromDate(str_fromDate);
			m_objCaTargetVerificationReportForm.setToDate(str_toDate);
	        
	        if(null == str_fromDate || str_fromDate.equals("") ) {
	        	Long long_toDate = Calendar.getInstance().getTimeInMillis();
	        	Long long_fromDate = long_toDate - (24*60*60*1000);
	        	str_toDate = obj_dateFormat.format(new Date(long_toDate)); 
	        	str_fromDate = obj_dateFormat.format(new Date(long_fromDate)); 
	        	
	        	m_objCaTargetVerificationReportForm.setFromDate(str_fromDate);
				m_objCaTargetVerificationReportForm.setToDate(str_toDate);
	        }	 
	        
	        List list_data = null;
	        // Same fetch as in preload but with the last flag false. parseCaDetail receives the
	        // rows only when the list is non-empty, so ht_data stays null otherwise.
	        list_data =  obj_consoleDAO.getVerificationReportSuccessfulTransactions(str_toDate, str_fromDate, "SUCCESS", false, false);
	        Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
	        HashMap ht_data = null;
	        if (list_data != null && list_data.size()>0) { 
	        	// Produces one map per CA name, with keys caName, total, valid, invalid and
	        	// indeteminate.
	        	ht_data = parseCaDetail(list_data);
			}
	        
			if(ht_data != null) {
				m_objLogger.logDebug("New Detail size:"+ht_data.size());
			}

			boolean b_detailExists = false;
			ResultSet obj_rs = null;
			Statement obj_countStmt = null;
			try {
				// Same OLD_DETAIL check as in preload. An error counts as no old rows.
				obj_countStmt = obj_jdbcConnection.createStatement();
				obj_rs = obj_countStmt
					.executeQuery("select count(*) as tranCount from VerificationTransactionLogs where TransactionDetail like 'OLD_DETAIL'");

				if (obj_rs.next()) {
					int i_count = obj_rs.getInt("tranCount");
					if(i_count > 0) {
						b_detailExists =  true;
					}
				}
				obj_rs.close();
				obj_rs = null;
			} catch (Exception ex) {
				// since the old detail records are removed or no detail exists
				m_objLogger.logDebug("No old verification detail");
				b_detailExists = false;
			} finally {
				closeStatement(obj_countStmt);
			}
			
			// Distinct CA names from old 'Path Building success' rows. The contains check keeps
			// each name once even if the database returns repeats.
			Vector obj_vCaName = new Vector();
			if(b_detailExists) {
				String str_totalDetailTran	 = "select distinct tdetail.TransactionDetailData as caName";
				str_totalDetailTran 		+= " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
				str_totalDetailTran 		+= " where tlogs.Id = tdetail.TransactionLogId";
				str_totalDetailTran 		+= " and tdetail.Message like 'Path Building success'";
				str_totalDetailTran 		+= " and tlogs.RequestTime > ?";
				str_totalDetailTran 		+= " and tlogs.RequestTime < ?";
				str_totalDetailTran 		+= " and tlogs.ResponseStatus = 'SUCCESS'";
				
				PreparedStatement obj_stmt = obj_jdbcConnection.prepareStatement(str_totalDetailTran);
				try {
				obj_stmt.setString(1, str_fromDate);
				obj_stmt.setString(2, str_toDate);
				obj_rs = obj_stmt.executeQuery();
				while (obj_rs.next()) {
					String str_caName = obj_rs.getString("caName");
					
					if(str_caName != null && !str_caName.isEmpty() && !obj_vCaName.contains(str_caName)) {
						obj_vCaName.add(str_caName);
					}
				}
				obj_rs.close();
				} finally {
					closeStatement(obj_stmt);
				}
				
			}
			
			m_objLogger.logDebug("CA Name size:"+obj_vCaName.size());

			// For each old CA name, tallies trusted, not trusted and indeterminate outcomes across
			// old detail rows, then merges them into ht_data.
			Iterator itr_caName = obj_vCaName.iterator();
			while (itr_caName.hasNext()) {

				int i_validSignature = 0;
				int i_invalidSignature = 0;
				int i_indetermidate = 0;

				Object obj_caName = itr_caName.next();
				String str_caName= obj_caName.toString();
				m_objLogger.logDebug("CA  Name:"+str_caName);

				// This query does not use the CA name. Each pass over the names therefore fetches
				// the same list of successful log ids in the period.
				String str_signatureIdQuery	 = "select distinct tdetail.TransactionLogId as transDetail";
				str_signatureIdQuery 		+= " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
				str_signatureIdQuery 		+= " where tlogs.Id = tdetail.TransactionLogId";
				str_signatureIdQuery 		+= " and tlogs.ResponseStatus = 'SUCCESS'";
				str_signatureIdQuery 		+= " and tlogs.RequestTime > ? and tlogs.RequestTime < ?";

				PreparedStatement obj_idStmt = obj_jdbcConnection.prepareStatement(str_signatureIdQuery);
				// to add the data into the list.
				List list_signatureId = new ArrayList();
				try {
				obj_idStmt.setString(1, str_fromDate);
				obj_idStmt.setString(2, str_toDate);
				obj_rs = obj_idStmt.executeQuery();
				while (obj_rs.next()) {
					String str_transDetail = obj_rs.getString("transDetail");
					if(str_transDetail != null && !str_transDetail.isEmpty()) {
						list_signatureId.add(str_transDetail);
					}
				}
				obj_rs.close();
				} finally {
					closeStatement(obj_idStmt);
				}

				Iterator itr_totalRecords = list_signatureId.iterator();
				while (itr_totalRecords.hasNext()) {
					
					Object obj_signID = itr_totalRecords.next();
					String str_sigDetailId = obj_signID.toString();
					m_objLogger.logDebug("Signature log id:"+str_sigDetailId);

					// Fetches every detail row of one log, with the CA name in
					// TransactionDetailData and the step text in Message.
					String str_caAndmessageQuery = "select tdetail.TransactionDetailData as caName,tdetail.Message as detailMsg";
					str_caAndmessageQuery 		+= " from VerificationTransactionLogs tlogs,VerificationTransactionDetails tdetail";
					str_caAndmessageQuery 		+= " where tlogs.Id = tdetail.TransactionLogId";
					str_caAndmessageQuery 		+= " and tlogs.ResponseStatus = 'SUCCESS'";
					str_caAndmessageQuery 		+= " and tdetail.TransactionLogId = ?";
					str_caAndmessageQuery 		+= " and tlogs.RequestTime > ? and tlogs.RequestTime < ?";

					// to add the data into the list.
					List list_caAndmessage = new ArrayList();

					PreparedStatement obj_msgStmt = obj_jdbcConnection.prepareStatement(str_caAndmessageQuery);
					try {
					obj_msgStmt.setString(1, str_sigDetailId);
					obj_msgStmt.setString(2, str_fromDate);
					obj_msgStmt.setString(3, str_toDate);
					obj_rs = obj_msgStmt.executeQuery();
					while (obj_rs.next()) {
						String str_tDetail = obj_rs.getString("caName");
						String str_detailMsg = obj_rs.getString("detailMsg");
						Object[] obj_clientID = {str_tDetail, str_detailMsg};
						list_caAndmessage.add(obj_clientID);
					}
					obj_rs.close();
					} finally {
						closeStatement(obj_msgStmt);
					}
					m_objLogger.logDebug("Signature data size:"+list_caAndmessage.size());

					// Works as a flag. A row naming the current CA arms it, and the next row with
					// one of the three outcome messages (possibly the same row) is counted and
					// disarms it. For example, rows (CA-A, 'Path Building success') then (x,
					// 'Signature is trusted') add 1 to valid for CA-A.
					int i_testSameCaName = 0;
					Iterator itr_caNames = list_caAndmessage.iterator();
					
					while (itr_caNames.hasNext()) {

						Object[] obj_clientID = (Object[])itr_caNames.next();
						String str_CAName = (String)obj_clientID[0];
						String str_message= (String)obj_clientID[1];

						if (str_CAName != null && str_CAName.equals(str_caName)) {
							i_testSameCaName = 1;
							m_objLogger.logDebug("CA Name:  "+ str_CAName);
						}
						if(i_testSameCaName == 1) {
							if (str_message.equals("Signature is trusted")) {
								i_validSignature = i_validSignature + 1;
								i_testSameCaName = 0;
							}

							if (str_message.equals("Signature is not trusted")) {
								i_invalidSignature = i_invalidSignature + 1;
								i_testSameCaName = 0;
							}

							if (str_message.equals("Signature is indeterminate")) {
								i_indetermidate = i_indetermidate + 1;
								i_testSameCaName = 0;
							}
						}
					}
				}

				// An entry already built from XML gets these counts added. total is reset to 0
				// because it is recomputed below. A name with no entry gets a new map with the
				// same keys.
				if(ht_data != null) {
					if(ht_data.containsKey(str_caName)) {
						
						Map obj_caTarget = (Map) ht_data.get(str_caName);
						
						Integer I_value = (Integer) obj_caTarget.get("valid");
						if (I_value != null) {
							int i_value = I_value.intValue();
							I_value = i_value + i_validSignature;
						}
						else {
							I_value = i_validSignature;
						}
						obj_caTarget.put("valid", I_value);

						I_value = (Integer) obj_caTarget.get("invalid");
						if (I_value != null) {
							int i_value = I_value.intValue();
							I_value = i_value + i_invalidSignature;
						}
						else {
							I_value = i_invalidSignature;
						}
						obj_caTarget.put("invalid", I_value);

						I_value = (Integer) obj_caTarget.get("indeteminate");
						if (I_value != null) {
							int i_value = I_value.intValue();
							I_value = i_value + i_indetermidate;
						}
						else {
							I_value = i_indetermidate;
						}
						obj_caTarget.put("indeteminate", I_value);
						obj_caTarget.put("total", 0);
						
						ht_data.put(str_caName, obj_caTarget);
					}
					else {
						
						Map obj_caTarget = new HashMap();
						obj_caTarget.put("caName", str_caName);
						obj_caTarget.put("valid", i_validSignature);
						obj_caTarget.put("invalid", i_invalidSignature);
						obj_caTarget.put("indeteminate", i_indetermidate);
						obj_caTarget.put("total", 0);
						
						ht_data.put(str_caName, obj_caTarget);
					}
				}
				else {
					// Reached only when parseCaDetail produced nothing; after the first pass
					// ht_data is non-null.
					ht_data = new HashMap();			
					
					Map obj_caTarget = new HashMap();
					obj_caTarget.put("caName", str_caName);
					obj_caTarget.put("valid", i_validSignature);
					obj_caTarget.put("invalid", i_invalidSignature);
					obj_caTarget.put("indeteminate", i_indetermidate);
					obj_caTarget.put("total", 0);
					
					ht_data.put(str_caName, obj_caTarget);
				}
			}			
			
			// Any failure below ends on the detail view with no message and clears the earlier
			// profileList.
			if (ht_data == null || ht_data.size() <= 0) {
				obj_session.removeAttribute("verification_target_report");
				
				m_objCaTargetVerificationReportForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				return "preload";
			}
			
			m_objLogger.logDebug("Total Detail size:"+ht_data.size());
			
			// Computes total as valid + invalid + indeteminate on top of the stored 0. For
			// example, 4 + 1 + 2 gives 7. The key spelling indeteminate must match parseCaDetail
			// and the CSV map headers.
			Iterator hmIterator = ht_data.entrySet().iterator();
			List list_caTarget = new ArrayList();
			while (hmIterator.hasNext()) {
				Map.Entry obj_mElement = (Map.Entry)hmIterator.next();
				String str_caName = obj_mElement.getKey().toString();
				
				Map obj_caTarget = (Map) ht_data.get(str_caName);
				Integer i_total = (Integer) obj_caTarget.get("total");
				
				Integer I_value = (Integer) obj_caTarget.get("valid");
				if (I_value != null) {
					i_total = i_total + I_value;
				}
								
				I_value = (Integer) obj_caTarget.get("invalid");
				if (I_value != null) {
					i_total = i_total + I_value;
				}
				
				I_value = (Integer) obj_caTarget.get("indeteminate");
				if (I_value != null) {
					i_total = i_total + I_value;
				}
				
				obj_caTarget.put("total", i_total);
				list_caTarget.add(obj_caTarget);
			}
			
			// The list is an ArrayList, which matches the cast in exportDetailAsCSV.
			obj_session.removeAttribute("profileList");
			obj_session.setAttribute("profileList", list_caTarget);

		}catch (Exception e) {
			m_objLogger.logException("Failed to build verification CA target detail", e);
			// Removing the list on failure makes a later CSV export report no records instead of
			// serving stale data.
			obj_session.removeAttribute("profileList");
			return "detailView";
		}finally{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "detailView";	
	}
	
	/**
	 * Renders the print stored by preload to PDF in memory. It publishes the bytes under file,
	 * with dataType memoryData and a timestamped fileName, for the "exportReport" result. With no
	 * stored print, only an info line is logged and the same result is returned.
	 */
	public String export() throws Exception {
		
		HttpSession  obj_session  = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint)obj_session.getAttribute("verification_target_report");
		
		if(obj_mainJasperPrint != null){
			m_objLogger.logDebug("Exporting Service report");
			
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			
			String str_fileName = "VerificationTargetReport" + "_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType","memoryData");
			obj_session.setAttribute("file",baos.toByteArray());
			obj_session.setAttribute("fileName",str_fileName + ".pdf");
			
			if (baos != null) {
				baos.close(); // when export PDF
			}
			// Audited only when a PDF was actually produced.
			logAuditEventExportReportInfo("Verification Target report", (String)obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE",   "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
		}
		else {
			m_objLogger.logInfo("No record found to export Service report");
		}

		return "exportReport";
	}
	
	/**
	 * Purpose: download csv report file (Detail)
	 */	
	public String exportDetailAsCSV() throws Exception{
		
		// Reads the list stored by detail. A null or empty list falls through to the no-record
		// branch.
		HttpSession  obj_session 	    = request.getSession(false);
		ArrayList   list_statusInfo  = (ArrayList)obj_session.getAttribute("profileList");
		String str_filePath = "";
		if(list_statusInfo != null && !list_statusInfo.isEmpty()){
			str_filePath = ServletActionContext.getServletContext().getRealPath("/") + "/verification/report/temp_reports/verificationTargetReport_" + obj_session.getId() + ".csv";
			// Headers and map keys pair up by position. For example, "Total Signatures Verified"
			// takes total and "Total Invalid Signatures" takes invalid, so reordering one list
			// requires reordering the other.
			String str_pageHeaders = "CA Name,Total Signatures Verified,Total Valid Signatures,Total Invalid Signatures,Total Indeterminate Signatures";
			String str_mapHeaders = "caName,total,valid,invalid,indeteminate";
			
			// The CSV goes to a path under the web application root named for the session, and the download
			// result reads it from there, with dataType fileData.
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
			// notifyComplete is called after the data is added and before the file path is
			// published to the session for download.
			obj_ASC_DataExporter.setLogger(m_objLogger);
			obj_ASC_DataExporter.addData(list_statusInfo);
			obj_ASC_DataExporter.notifyComplete();
		
			m_objLogger.logDebug("Going to export OCSP Target report");
			String str_fileName = "CATargetVerificationReport" + "_" + ASC_Util.composeDateForFileName();
			// With dataType fileData, file holds a path rather than bytes. This differs from the
			// PDF export, which stores the bytes themselves.
			obj_session.setAttribute("dataType","fileData");
			obj_session.setAttribute("file",str_filePath);		
			obj_session.setAttribute("fileName",str_fileName+".csv");
			logAuditEventExportReportInfo("CA Target Verification Target report", (String)obj_session.getAttribute("user"), "ADSS.Module.VERIFICATION_SERVICE",   "ADSS.SubModule.VERIFICATION_SERVICE.REPORTS");
			
			return "exportReport";
		}
		else{
			// Disables the export, clears any list and shows the no-record warning on the detail
			// view.
			m_objCaTargetVerificationReportForm.setDoEnable("disable");
			obj_session.removeAttribute("profileList");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "detailView";
		}
	}
	
	/**
	 * Unlike parseTranDetail, this walks each SignatureValidity element and evaluates a relative
	 * XPath under it. Each signature therefore takes the text of its first successful
	 * TrustBuildCheck as its CA name.
	 */
	private HashMap parseCaDetail(List obj_rs) throws Exception {

		XPathFactory factory = XPathFactory.newInstance();	
		XPath xpath = factory.newXPath();
		XPathExpression expr = xpath.compile(".//CertificatePathValidityDetail/TrustBuildCheck[@result='SUCCESS']");

		// Fetch all transaction details
		Iterator obj_it = obj_rs.iterator();
		HashMap ht_caData = new HashMap();
		while (obj_it.hasNext()) {
			
			String str_detail = (String)obj_it.next();
			// Same skip rule as parseTranDetail: null, empty and OLD_DETAIL entries are ignored.
			if(str_detail == null || str_detail.isEmpty() || str_detail.equalsIgnoreCase("OLD_DETAIL")) {
				continue;
			}
			
			byte[] detail = ASC_Util.decode(str_detail);

			// Create an XML Document
			DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
			obj_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			obj_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder obj_builder = obj_factory.newDocumentBuilder();
			
			Document obj_document = obj_builder.parse(new ByteArrayInputStream(detail));
			
			// Collects every SignatureValidity element in the document, in document order, at any
			// depth.
			NodeList obj_nodeSignature = obj_document.getElementsByTagName("SignatureValidity");
			
			for (int i = 0; i < obj_nodeSignature.getLength(); i++) {
				Node obj_node = obj_nodeSignature.item(i);
				String str_caName = null;
				
				// apply here xpath on specific Node 
				Object result = expr.evaluate(obj_node, XPathConstants.NODESET);
				NodeList obj_childNodes = (NodeList)result;
				// A signature without a successful trust-build check gets no CA name and is not
				// counted at all.
				if(obj_childNodes.getLength() > 0) {
					Node obj_node1 = obj_childNodes.item(0);
					str_caName = obj_node1.getTextContent();
					
					// Both branches create a zeroed entry only for a new non-empty name, so later
					// signatures for the same CA reuse its map.
					if(ht_caData.size() > 0) {
						if(str_caName != null && !str_caName.isEmpty() && !ht_caData.containsKey(str_caName)) {
							
							Map obj_caTarget = new HashMap();
							obj_caTarget.put("caName", str_caName);
							obj_caTarget.put("total", 0);
							obj_caTarget.put("valid", 0);
							obj_caTarget.put("invalid", 0);
							obj_caTarget.put("indeteminate", 0);
							
							ht_caData.put(str_caName, obj_caTarget);
						} 
					}
					else {
						if(str_caName != null && !str_caName.isEmpty()) {
							
							Map obj_caTarget = new HashMap();
							obj_caTarget.put("caName", str_caName);
							obj_caTarget.put("total", 0);
							obj_caTarget.put("valid", 0);
							obj_caTarget.put("invalid", 0);
							obj_caTarget.put("indeteminate", 0);
							
							ht_caData.put(str_caName, obj_caTarget);
							
						}
					}
				}
				
				// parse SignatureValidity attribute
				if(str_caName != null && !str_caName.isEmpty()) {
					// Each signature counted needs a result attribute. Without one, getNamedItem
					// returns null and the call throws, which ends detail in its catch.
					String str_result = obj_node.getAttributes().getNamedItem("result").getNodeValue();
					
					Map mp_data = (Map)ht_caData.get(str_caName);
					
					m_objLogger.logDebug("SignatureValidity result: "+str_result);
					// Compared without regard to case. For example, "Trusted" adds 1 to valid,
					// "not trusted" adds 1 to invalid, and any other value leaves the counters
					// unchanged.
					if(str_result.equalsIgnoreCase("trusted")) {
						Integer i_value = (Integer)mp_data.get("valid");
						if(i_value != null) {
							i_value = i_value + 1;
							mp_data.put("valid", i_value);
						} else {
							Integer i_value1 = 1;
							mp_data.put("valid", i_value1);
						}
					} else if(str_result.equalsIgnoreCase("not trusted")) {
						Integer i_value = (Integer)mp_data.get("invalid");
						if(i_value != null) {
							i_value = i_value + 1;
							mp_data.put("invalid", i_value);
						} else {
							Integer i_value1 = 1;
							mp_data.put("invalid", i_value1);
						}
					} else if(str_result.equalsIgnoreCase("indeterminate")) {
						Integer i_value = (Integer)mp_data.get("indeteminate");
						if(i_value != null) {
							i_value = i_value + 1;
							mp_data.put("indeteminate", i_value);
						} else {
							Integer i_value1 = 1;
							mp_data.put("indeteminate", i_value1);
						}
					}
				}
			}			
		}
		// Maps each CA name to its counter map. total stays 0 here and is filled in by detail.
		return ht_caData;
	}
	
	/**
	 * Closes the statement and with it any open result set.
	 */
	private void closeStatement(Statement obj_stmt) {
		// A null statement is ignored. A failed close is only logged, so it cannot replace the
		// exception or result of the caller.
		if (obj_stmt != null) {
			try {
				obj_stmt.close();
			} catch (Exception ex) {
				m_objLogger.logDebug("Statement could not be closed");
			}
		}
	}
}
