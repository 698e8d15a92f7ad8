/*
 * Streams the revoked entries of a CRL into a database table through batched inserts, writing one
 * row for each entry whose issuer matches the given certificate issuer. The constructor puts the
 * statement's connection into manual commit and prepares a six-column insert.
 * handleRevokedCertificate takes one entry at a time, tracks the current issuer, builds the row
 * with an optional HMAC, and commits every 400 queued rows. A failure rolls back the open batch,
 * stops further handling and is stored. executePendingBatch must be called last: it rethrows that
 * failure or flushes the remainder, then restores auto-commit and closes the prepared statement.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLWrapper;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CertificateIssuer;
import iaik.x509.extensions.HoldInstructionCode;
import iaik.x509.extensions.InvalidityDate;
import iaik.x509.extensions.ReasonCode;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This class loads CRL contents into db
 */
public class ASC_X509CrlDbWriter extends ASC_X509CRLWrapper	{
	private String m_strCertificateIssuerDN = null;
	private String m_strCRLIssuerDN = null;
	/**
	 * Issuer of the entry being handled; it carries over to later entries that have no
	 * CertificateIssuer extension.
	 */
	private String m_strRevokedCertIssuer = null;
	private boolean m_bIsItFirstRevokedCert = true;
        private String m_strCACRLDetailTableName = null;
	private Statement m_objDBStatement = null;
        private PreparedStatement m_objDBPrepareStatement = null;
	private ASC_LogManager m_objLogManager = null;
        /**
         * Rows queued since the last commit; it is reset to 0 after every executed or cleared
         * batch.
         */
        private int m_iCountBatch = 0;
        /**
         * Running number of rows written for the whole CRL, starting at 1; it only feeds the HMAC
         * input and is reset only in executePendingBatch.
         */
        private int m_iCountRecordId = 0;
        private String str_InsertQuery = "";
        /**
         * Volatile so that a value set through setStopNotifier from another thread is seen by
         * handleRevokedCertificate; it is also set internally when a failure occurs.
         */
        private volatile boolean m_bStopNotifier = false;
        /**
         * The failure that stopped handling, kept so that executePendingBatch can rethrow it.
         */
        private Exception m_objInsertException = null;

	/**
	* Creates the ASC_X509CrlDbWriter object
	* @param a_byteCRL
	* @param a_objCertificateIssuerCert
	* @param a_objCRLIssuerCert
	* @param a_strCACRLDetailTableName
	* @param a_objDBStatament
	*/
	public ASC_X509CrlDbWriter(        byte[] a_byteCRL
									,X509Certificate a_objCertificateIssuerCert
                                    ,X509Certificate a_objCRLIssuerCert
									,String a_strCACRLDetailTableName
									,Statement a_objDBStatament)    throws Exception {
		super(a_byteCRL, a_objCRLIssuerCert);
		m_strCRLIssuerDN = a_objCRLIssuerCert.getSubjectDN().toString();
		m_strCertificateIssuerDN = a_objCertificateIssuerCert.getSubjectDN().toString();
                m_strCACRLDetailTableName = a_strCACRLDetailTableName;
		m_objDBStatement = a_objDBStatament;
                // The connection stays in manual commit until executePendingBatch restores
                // auto-commit, so each batch is committed explicitly.
                m_objDBStatement.getConnection().setAutoCommit(false);

                // The column order here fixes the parameter indexes 1 to 6 used in
                // handleRevokedCertificate.
                str_InsertQuery = " insert into "+m_strCACRLDetailTableName+" " 
                        + "(SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InvalidityDate,HMAC) "
			+ "values "
			+ "(?,?,?,?,?,?) ";

                m_objDBPrepareStatement = m_objDBStatement.getConnection().prepareStatement(str_InsertQuery);

	}

	/**
	* This method set the log manager object
	* @param a_objLogManager
	*/
	public void setLogManager(ASC_LogManager a_objLogManager)   {
		m_objLogManager = a_objLogManager;
	}


	/**
	* This method set the internal flag
	* @param a_bStopNotifier
	*/
	public void setStopNotifier(boolean a_bStopNotifier)   {
		// Setting true makes every later handleRevokedCertificate call return at once without
		// queuing anything.
		m_bStopNotifier = a_bStopNotifier;
	}

	/**
	* This method process the handling of revoked certs when parsing the CRL
	* @param a_objRevokedCertificate
	*/
	public void handleRevokedCertificate(RevokedCertificate a_objRevokedCertificate)     {
            // The pattern matches the text built by composeDate, so its strings parse back into
            // Timestamps; this drops milliseconds.
            SimpleDateFormat obj_dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            try {
                    if(m_bStopNotifier)	{
                            return;
                    }

                    CertificateIssuer ci = (CertificateIssuer) a_objRevokedCertificate.getExtension(CertificateIssuer.oid);

                    if (ci != null)	{
                            m_strRevokedCertIssuer = ci.getIssuer().toString();
                            // The first 15 characters of the issuer text are dropped before it is
                            // compared with the subject DN.
                            m_strRevokedCertIssuer = m_strRevokedCertIssuer.substring(15, m_strRevokedCertIssuer.length());
                    }
                    else if(m_bIsItFirstRevokedCert)	{
                            // Only the first entry falls back to the CRL issuer; a later entry
                            // without the extension keeps whatever issuer an earlier entry set.
                            m_strRevokedCertIssuer = m_strCRLIssuerDN;
                    }

                    // The comparison ignores case; entries of other issuers queue nothing but may
                    // still change the tracked issuer.
                    if(m_strCertificateIssuerDN.equalsIgnoreCase(m_strRevokedCertIssuer))	{
                            ReasonCode rc = (ReasonCode)a_objRevokedCertificate.getExtension(ReasonCode.oid);
                            InvalidityDate idate = (InvalidityDate)a_objRevokedCertificate.getExtension(InvalidityDate.oid);
                            HoldInstructionCode hic = (HoldInstructionCode)a_objRevokedCertificate.getExtension(HoldInstructionCode.oid);
                
                            // A hex serial without leading zeros, for example 255 becomes "ff".
                            String str_serialNo = a_objRevokedCertificate.getSerialNumber().toString(16);
                            String str_revocationDate = composeDate(a_objRevokedCertificate.getRevocationDate());
                            Timestamp obj_TsRevocationDate = new Timestamp(obj_dateFormat.parse(str_revocationDate).getTime());
                            String str_reasonCode = "";
                            if (rc != null) {
                                str_reasonCode = "" + rc.getReasonCode();
                            } else {
                                // A missing reason code is stored as 0, and the string is parsed
                                // back to an int for column 3.
                                str_reasonCode = "0";
                            }
                            String str_hic = "";
                            if (hic != null) {
                                    str_hic = hic.getHoldInstructionCode().toString();
                            } else {
                                str_hic = "N/A";
                            }
                            String str_invalidityDate = "";
                            if (idate != null) {
                                str_invalidityDate = composeDate(idate.getInvalidityDate());
                            }
                            else	{
                                // A fixed default when the entry has no invalidity date, so column
                                // 5 always gets a Timestamp.
                                str_invalidityDate = "01-01-1990 00:00:00";
                            }
                            Timestamp obj_TsInvalidityDate = new Timestamp(obj_dateFormat.parse(str_invalidityDate).getTime());
                            
                            m_iCountRecordId++;
                            // Fields are joined with no separators, for example record 2, serial
                            // "1a", reason "1" and hold code "N/A" give "21a" followed by the
                            // revocation text, "1N/A" and the invalidity text.
                            String strTobeHmac = 
                                    m_iCountRecordId
                                    + str_serialNo
                                    + str_revocationDate
                                    + str_reasonCode
                                    + str_hic
                                    + str_invalidityDate;

                            String str_hmac = calculateHMAC(strTobeHmac);

                            m_objDBPrepareStatement.setString(1, str_serialNo);
                            m_objDBPrepareStatement.setTimestamp(2, obj_TsRevocationDate);
                            m_objDBPrepareStatement.setInt(3, new Integer(str_reasonCode).intValue());
                            m_objDBPrepareStatement.setString(4, str_hic);
                            m_objDBPrepareStatement.setTimestamp(5, obj_TsInvalidityDate);
                            m_objDBPrepareStatement.setString(6, str_hmac);
                            m_objDBPrepareStatement.addBatch();
                            m_iCountBatch++;
                            // At 400 queued rows the batch is executed and committed, so at most
                            // 400 rows wait in memory.
                            if(m_iCountBatch >= 400)   {
                            executeBatchStatement();
                    }
            }
            // Set after any processed entry, matching or not, but not when the stop flag caused an
            // early return.
            m_bIsItFirstRevokedCert = false;
            }
        catch(Exception ex)     {
            try
            {
                // Only rows since the last commit are undone; batches already committed stay in
                // the table.
                m_objDBPrepareStatement.getConnection().rollback();
                m_objDBPrepareStatement.clearBatch();
                m_iCountBatch = 0;
            }
            catch(Exception e)
            {
                m_objLogManager.logException(ex.getMessage(),ex);
            }
            
            // Stopping here makes the remaining entries be ignored, and the stored exception
            // surfaces from executePendingBatch.
            m_bStopNotifier = true;
            m_objInsertException = ex;
            m_objLogManager.logException("Failed to insert CRL entries in database ", ex);
        }
    }

    /**
     * Executes the queued batch, commits it and resets the batch counter
     */
    private void executeBatchStatement() throws Exception
    {
        m_objDBPrepareStatement.executeBatch();  
        m_objDBPrepareStatement.getConnection().commit();
        m_objDBPrepareStatement.clearBatch();
        m_iCountBatch = 0;
    }

    /**
     * Writes the remaining queued entries and closes the prepared statement
     */
    public void executePendingBatch() throws Exception
    {
        try {
            // A stored failure takes precedence, so no remaining rows are written after an earlier
            // error.
            if(m_objInsertException != null) {
                throw m_objInsertException;
            }
            executeBatchStatement(); 
        } catch(Exception ex) {
            // Rolls back whatever was still uncommitted before the exception propagates to the
            // caller.
            m_objDBPrepareStatement.getConnection().rollback();
            throw ex;
        } finally {
            try {
                // The nested finally makes sure the statement is closed and the record counter
                // reset even if restoring auto-commit fails.
                m_objDBPrepareStatement.getConnection().setAutoCommit(true);
            } finally {
                m_objDBPrepareStatement.close();
                m_iCountRecordId = 0;
            }
        }
    }


    /**
     * Returns an empty table, as entries are written to the database instead
     */
    public Hashtable listRevokedCertificates() {
            // A new empty table is returned on each call; revoked entries are found only in the
            // database.
            return new Hashtable();
    }

    /** calculateHMAC
     * @param a_strTBH
     * @return HMAC String
     * @throws Exception
     */
    private String calculateHMAC(String a_strTBH) throws Exception
    {
        String str_hmac = ""; 
        // When HMAC is not enabled for that table name, the HMAC column gets an empty string.
        if(ASC_HmacManager.isHmacEnabledForTable("CachedCrlDetails"))
        {
            str_hmac = ASC_HmacManager.calculateHMAC(a_strTBH);
        }

        return str_hmac;
    }

    /**
     * This method composes date in a specific format
     */
    public static String composeDate(Date dt_Date)   {
        // Fields are read in the default time zone, the same zone SimpleDateFormat in
        // handleRevokedCertificate uses to parse them back.
        GregorianCalendar dt_CurrentTime 	= new GregorianCalendar();
        dt_CurrentTime.setTime(dt_Date);
        String str_date;

        //Append Month
        str_date 					= String.valueOf(dt_CurrentTime.get(GregorianCalendar.MONTH) + 1);
        int month 					= Integer.parseInt(str_date);
        if (month < 10)		{
                str_date              = "0" + str_date ;
        }

        //Append Day
        String strday 				= String.valueOf(dt_CurrentTime.get(GregorianCalendar.DATE));
        int day 					= Integer.parseInt(strday);
        if (day < 10)		{
                strday              = "0" + strday ;
        }
        str_date 					= str_date + "-" + strday;

        //Append Year
        String stryear 				= String.valueOf(dt_CurrentTime.get(GregorianCalendar.YEAR));
        // The year is not padded; only month, day, hour, minute and second get a leading zero
        // below 10.
        str_date 					= str_date + "-" + stryear;

        //Append Hour
        String strhours 			= String.valueOf(dt_CurrentTime.get(GregorianCalendar.HOUR_OF_DAY)).trim();
        int hours 					= Integer.parseInt(strhours);
        if (hours < 10)		{
                strhours              = "0" + strhours;
        }
        str_date 					= str_date + " " + strhours;

        //Append Minutes
        String strminutes 			= String.valueOf(dt_CurrentTime.get(GregorianCalendar.MINUTE)).trim();
        int minutes 				= Integer.parseInt(strminutes);
        if (minutes < 10)		{
                strminutes              = "0" + strminutes;
        }
        str_date 					= str_date + ":" + strminutes;

        //Append Seconds
        String strsec 				= String.valueOf(dt_CurrentTime.get(GregorianCalendar.SECOND)).trim();
        int sec 					= Integer.parseInt(strsec);
        if (sec < 10)		{
        strsec              = "0" + strsec;
        }
        str_date 					= str_date + ":" + strsec;

        // The result has the form MM-dd-yyyy HH:mm:ss, with a space between date and time.
        return str_date;
}

    /**
     * Prints the current time in composeDate's format.
     */
    public static void main(String[] args) {
        
        System.out.println(composeDate(new Date()));
    }
}
