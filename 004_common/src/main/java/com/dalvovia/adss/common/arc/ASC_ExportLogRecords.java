package com.dalvovia.adss.common.arc;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

public class ASC_ExportLogRecords {
	
	private ASC_LogManager m_objLogManager = null;

	public void setLogManager(ASC_LogManager a_objLogger){
		m_objLogManager = a_objLogger;
	}
	
    /**
     * Returns false and logs the exception if file generation throws. setLogManager must be called
     * first, because failures are logged through it.
     */
    public boolean exportFilteredLogRecords(String a_strQuery, String a_strColumnDelim, String a_strLineDelim, 
    		String a_strPathFileLocationAndLocation, String a_StrColumnNames, Connection a_objDBConnection){
    	
       try{
    	   ASC_DataFileGenerator obj_dataFileGenerator = new ASC_DataFileGenerator();
       		obj_dataFileGenerator.generateDataFile(a_strQuery, a_strColumnDelim, a_strLineDelim, a_objDBConnection, a_StrColumnNames, a_strPathFileLocationAndLocation,null,false,"","","");
       		return true;
       }
       catch (Exception ex) {
          m_objLogManager.logException(ex.getMessage(), ex);
          return false;
          
       }
       
       
    }
    /**
     * As the 6-argument form; when detail column names are given it also writes, to
     * a_strDetailPathFileLocation, the detail rows of each exported record. Only the OCSP logs
     * have detail rows (table OcspTransactionDetails). a_objCriteria, when not null, holds the
     * values of the query's parameters keyed by their 1-based position. Returns false and logs the
     * exception if file generation throws.
     */
    public boolean exportFilteredLogRecords(String a_strQuery, String a_strColumnDelim, String a_strLineDelim,
    		String a_strPathFileLocationAndLocation, String a_StrColumnNames, Connection a_objDBConnection,
    		String a_strDetailColumnNames, String a_strDetailPathFileLocation, HashMap a_objCriteria){

       try{
    	   ASC_DataFileGenerator obj_dataFileGenerator = new ASC_DataFileGenerator();
    	   boolean b_generateDetail = a_strDetailColumnNames != null && a_strDetailColumnNames.length() > 0;
       		obj_dataFileGenerator.generateDataFile(a_strQuery, a_strColumnDelim, a_strLineDelim, a_objDBConnection, a_StrColumnNames, a_strPathFileLocationAndLocation,a_objCriteria,b_generateDetail,
       				b_generateDetail ? a_strDetailColumnNames : "", b_generateDetail ? "OcspTransactionDetails" : "", b_generateDetail ? a_strDetailPathFileLocation : "");
       		return true;
       }
       catch (Exception ex) {
          m_objLogManager.logException(ex.getMessage(), ex);
          return false;
       }
    }

    /**
     * Returns null if loading the driver or connecting fails. The error is only printed, never
     * logged.
     */
    public static Connection connect(){
        String strUrl = "";
         Connection con = null;
         try {
            Class.forName("com.inet.tds.TdsDriver").newInstance();

            // Get a connection
           strUrl = "jdbc:inetdae7:" + "dbhost.example" + ":1433?database=" + "ADSS-v3.1-030807";
           

            con = DriverManager.getConnection(strUrl,"<db-user>","<db-password>");
         }
         catch (Exception ex) {
            ex.printStackTrace();

         }

         return con;
    }
}
