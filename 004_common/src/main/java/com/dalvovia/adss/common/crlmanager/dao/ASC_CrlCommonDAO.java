/*
 * Stores and maintains CRL data for certification authorities. Through the inherited session's HQL
 * queries it handles CrlMaster status rows, cached CRLs with their hashes, delta CRL provider
 * lists and CRL event logs. Through raw JDBC it creates, drops and indexes per-CA revocation
 * detail tables. getJdbcStatement re-detects the database product on each call and sets the
 * dialect flags that the DDL methods and changeDbDateFormat branch on. The one-argument
 * updatePendingCrlMaster marks a CA UPDATING, and the two-argument form reverts only a row still
 * in that state, so the two pair around a fetch. Most methods catch their own exceptions, log them
 * and return null, false or a default number, so setLogManager must be called before anything
 * else.
 */
package com.dalvovia.adss.common.crlmanager.dao;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlDateUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_OnHoldEntryVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.status.ASC_RevocationInfoVO;
import com.dalvovia.adss.common.status.ASC_RpConnectionPoolManager;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CachedCrlPK;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.CrlProviderPK;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.security.md.RipeMd128;
import iaik.security.md.RipeMd160;
import iaik.security.md.SHA;
import iaik.security.md.SHA224;
import iaik.security.md.SHA256;
import iaik.security.md.SHA384;
import iaik.security.md.SHA512;
import iaik.utils.Util;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ASC_CrlCommonDAO extends ASC_CommonDAO
{
    /**
     * Set only by fillDbName and never reset to false, with at most one set per detection; every
     * DDL branch and changeDbDateFormat picks its SQL dialect from these, and an unsupported
     * product leaves all four false.
     */
    private boolean m_bMsSQL = false;
    private boolean m_bOracle = false;
    private boolean m_bMySQL = false;
    private boolean m_bPgSQL = false;
    /**
     * Used in almost every catch block, so it must be set through setLogManager first; while it is
     * null a logging call in a catch block throws instead of logging.
     */
    public ASC_LogManager m_objLogManager; // Common Logger

    public ASC_CrlCommonDAO() throws Exception
    {
        // The same module id literal is repeated in closeSession and logEvents.
        super("ADSS.Module.CRLMANAGER_SERVICE");
    }

    public void setLogManager(ASC_LogManager a_objLogManager)
    {
        m_objLogManager = a_objLogManager;
    }

    @Override
    public void closeSession()
    {
        try
        {
            // A failure to close is only logged and never reaches the caller.
            super.closeSession("ADSS.Module.CRLMANAGER_SERVICE");
        }
        catch (Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the value of the first CrlManagerServiceSetting row with this parameter id; an
     * unknown id gives an empty list, get(0) throws, and the method logs and returns null, as it
     * does for any query failure.
     */
    public String getCrlServiceSettingById(String a_strParameterId)
    {
        try
        {
            String str_Select = "select cmst.parameterValue "
                    + "from CrlManagerServiceSetting cmst "
                    + "where cmst.parameterId = :parameterId";
            return (String) super.getSession().createQuery(str_Select).setString("parameterId", a_strParameterId).list().get(0);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to load CRL Monitor setting : " + a_strParameterId, ex);
            return null;
        }
    }

    //to get CA object by friendly name,if not found returns null
    public CrlMaster getCrlMaster(String a_strCaFriendlyName) throws Exception
    {
        try
        {
            // Matches on certificationAuthorityId, so the friendly name passed in acts as the CA
            // id key; when several rows match, the first in query order is returned, and an empty
            // result makes get(0) throw into the catch below.
            String str_query = "from CrlMaster where certificationAuthorityId = :caId";
            return (CrlMaster) super.getSession().createQuery(str_query).setString("caId", a_strCaFriendlyName).list().get(0);
        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("[" + a_strCaFriendlyName + "] Failed to load CRL master record", a_ex);
            return null;
        }
    }

    //insert CRL process log in CRLLogs table
    public final void logEvents(String a_strEventId, String a_strModuleId, String a_strMessageType, String a_strMessage, String a_strCADName)
    {
        String str_null = "";

        try
        {
            // Writes one CrlLog row in its own transaction, with the current clock as performed-at
            // time and an empty HMAC.
            CrlLog objEventLog = new CrlLog();
            objEventLog.setEventId(a_strEventId);
            objEventLog.setModuleId(a_strModuleId);
            objEventLog.setEventData(a_strCADName);
            objEventLog.setMessageType(a_strMessageType);
            objEventLog.setMessage(a_strMessage);
            objEventLog.setPerformedAt(Calendar.getInstance().getTime());
            objEventLog.setHmac(str_null);

            super.beginTrans();
            super.saveOrUpdate(objEventLog);
            // Runs after saveOrUpdate so the id assigned by the save is available to record as the
            // current CRL_LOGS record id.
            super.updateLogCurrentRecordId("ADSS.Module.CRLMANAGER_SERVICE", "CRL_LOGS", objEventLog.getId());
            super.commitTrans();
        }
        catch (Exception ex)
        {
            // A failure is only logged: the event is lost and the caller is not told.
            m_objLogManager.logException("[" + a_strCADName + "] Failed to log CRL processing event : " + a_strEventId + " : " + a_strMessage, ex);
        }
    }

    //change session date format according to database type
    public final void changeDbDateFormat(Statement a_objStatement)
    {
        try
        {
            // Relies on flags left by an earlier getJdbcStatement call; before any detection all
            // flags are false and nothing is changed, and MySQL and PostgreSQL sessions are always
            // left as they are.
            if (m_bMsSQL)
            {
                m_objLogManager.logDebug("Date format changed for SQL Server");
                // Makes the SQL Server session read ambiguous date literals in month-day-year
                // order.
                a_objStatement.execute("SET DATEFORMAT mdy");
            }

            else if (m_bOracle)
            {
                m_objLogManager.logDebug("Date format changed for Oracle");
                // DATE and TIMESTAMP conversions both get the same month-first pattern with a
                // 24-hour clock.
                a_objStatement.execute("alter session set nls_date_format='MM-DD-YYYY HH24:MI:SS'");
                a_objStatement.execute("alter session set nls_timestamp_format='MM-DD-YYYY HH24:MI:SS'");
            }

            else
            {
                m_objLogManager.logDebug("Date format change not required for database server in use");
            }
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to change database date format", ex);
        }
    }

    //get database name of server in use
    protected final void fillDbName(Statement a_objStatement)
    {
        try
        {
            // The product name is tested by substring in the order Oracle, MySQL, PostgreSQL, SQL
            // Server, and the first match sets its flag; an unmatched name is logged as a failure
            // and leaves every flag as it was.
            String str_dbName = a_objStatement.getConnection().getMetaData().getDatabaseProductName();
            m_objLogManager.logDebug("Database Name : " + str_dbName);

            if (str_dbName.contains("Oracle"))
            {
                m_bOracle = true;
            }
            else if (str_dbName.contains("MySQL"))
            {
                m_bMySQL = true;
            }
            else if (str_dbName.contains("PostgreSQL"))
            {
                m_bPgSQL = true;
            }
            else if (str_dbName.contains("SQL Server"))
            {
                m_bMsSQL = true;
            }
            else
            {
                throw new Exception("Unsupported database server : " + str_dbName);
            }
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to detect database server", ex);
        }
    }

    /**
     * Each call creates a new statement on the session's current connection and re-runs database
     * detection, which is how the dialect flags get set before any DDL branch reads them. The
     * caller owns the statement and must close it. Null is returned only if creating the statement
     * fails; a detection failure is logged inside fillDbName and the statement is still returned.
     */
    public Statement getJdbcStatement()
    {

        Statement obj_statement = null;

        try
        {
            obj_statement = this.getSession().connection().createStatement();
            fillDbName(obj_statement);
            return obj_statement;
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to get JDBC statement", ex);
            return null;
        }
    }

    //drop database table with given table name
    public boolean dropTableIfPresent(String a_strTableName)
    {
        // Result is true when the table was dropped or never existed, and false only when the
        // table was found but a later drop step failed.
        boolean b_returnFlag = true;
        ResultSet obj_resultSet = null;
        Statement obj_statement = null;
        boolean b_tableExists = false;

        try
        {
            obj_statement = getJdbcStatement();

            //if Oracle
            if (m_bOracle)
            {
                String str_select = "select * from " + a_strTableName;
                obj_resultSet = obj_statement.executeQuery(str_select);
                obj_resultSet.close();
                b_tableExists = true;

                m_objLogManager.logInfo("Dropping database table : " + a_strTableName);
                obj_statement.execute("drop table " + a_strTableName);

                // Also drops the <table>_S sequence that createCrlDetailTable makes for Oracle
                // ids; if this drop fails after the table is gone, the method returns false.
                String str_dropSequence = "DROP  SEQUENCE " + a_strTableName + "_S";
                obj_statement.executeUpdate(str_dropSequence);
            }

            //if MS-SQL
            else if (m_bMsSQL)
            {
                // SQL Server names are double-quoted here, matching the quoted name used when the
                // table is created.
                String str_select = "select * from " + "\"" + a_strTableName + "\"" + " ";
                obj_resultSet = obj_statement.executeQuery(str_select);
                obj_resultSet.close();
                b_tableExists = true;

                m_objLogManager.logDebug("Dropping database table : " + a_strTableName);
                obj_statement.execute("drop table " + "\"" + a_strTableName + "\"" + " ");
            }

            //if MYSQL
            else if (m_bMySQL)
            {
                String str_select = "select * from " + a_strTableName;
                obj_resultSet = obj_statement.executeQuery(str_select);
                obj_resultSet.close();
                b_tableExists = true;

                m_objLogManager.logDebug("Dropping database table : " + a_strTableName);                
                // MySQL uses IF EXISTS and has no sequence to remove, because its Id column is
                // auto_increment.
                obj_statement.execute("drop table if exists " + a_strTableName);
            }

            //if PGSQL
            else if (m_bPgSQL)
            {
                String str_select = "select * from " + a_strTableName;
                obj_resultSet = obj_statement.executeQuery(str_select);
                obj_resultSet.close();
                b_tableExists = true;

                m_objLogManager.logDebug("Dropping database table : " + a_strTableName);
                obj_statement.execute("drop table " + a_strTableName);

                // PostgreSQL counterpart of the Oracle sequence drop, using the <table>_id_seq
                // name created along with the table.
                String str_dropSequence = "DROP  SEQUENCE " + a_strTableName + "_id_seq";
                obj_statement.executeUpdate(str_dropSequence);
            }

            else
            {
                throw new Exception("Unsupported database");
            }
        }
        catch (Exception ex)
        {
            // A failure before existence was confirmed, including the probe select on a missing
            // table, is the normal not-present case and keeps the result true; the log line
            // expects the table to be created next.
            if (!b_tableExists)
            {
                m_objLogManager.logInfo("Creating database table : " + a_strTableName);
            }
            else
            {
                b_returnFlag = false;
                m_objLogManager.logException("Failed to drop database table : " + a_strTableName, ex);
            }
        }
        finally
        {
            try
            {
                // Runs on every path; if getJdbcStatement returned null this close throws and the
                // error is only logged.
                obj_statement.close();
            }
            catch (Exception ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }
        }

        return b_returnFlag;
    }

    //create CRL detail table with given table name
    public final boolean createCrlDetailTable(String a_strTableName)
    {
        // Builds the per-CA detail table with the same ten columns on each database, differing
        // only in types and in how Id is generated. Each statement commits on its own, so if a
        // later step fails, for example the Oracle trigger, the objects already made remain and
        // false is returned; dropTableIfPresent can then remove them.
        boolean b_table = true;
        Statement obj_statement = null;

        try
        {
            m_objLogManager.logInfo("Creating database table : " + a_strTableName);
            obj_statement = getJdbcStatement();

            //set auto commit enabled
            obj_statement.getConnection().setAutoCommit(true);

            // The auto commit setting applies to the whole shared session connection, not just
            // this statement.
            if (m_bMsSQL)
            {
                String createTable = "CREATE TABLE " + "\"" + a_strTableName + "\"" + " (";
                // IDENTITY(1,1) numbers rows from 1 upward, so inserts need not supply Id; the
                // primary key is added later by addCrlDetailTableConstraints.
                createTable += "Id bigint IDENTITY (1, 1) NOT NULL, ";
                createTable += "SerialNo varchar(50) NOT NULL, ";
                createTable += "RevocationDate datetime NOT NULL, ";
                createTable += "RevocationReason int NULL, ";
                createTable += "HoldInstructionCode varchar(50) NULL, ";
                createTable += "InvalidityDate datetime NULL, ";
                createTable += "InstantRevocation varchar(10) NULL, ";
                createTable += "InstantRevocatonTime datetime NULL, ";
                createTable += "LastUpdatedAt datetime NULL, ";
                createTable += "Hmac text NULL )";

                obj_statement.executeUpdate(createTable);
            }
            else if (m_bOracle)
            {
                String createTable = "CREATE TABLE " + a_strTableName + " (";
                // Oracle gets no auto-increment column here: Id is filled by the sequence and
                // trigger created below, and its key is added by addCrlDetailTableConstraints.
                createTable += " Id integer  NOT NULL , ";
                createTable += " SerialNo varchar2(50) NOT NULL, ";
                createTable += " RevocationDate timestamp NOT NULL, ";
                createTable += " RevocationReason integer NULL, ";
                createTable += " HoldInstructionCode varchar2(50) NULL, ";
                createTable += " InvalidityDate timestamp NULL, ";
                createTable += " InstantRevocation varchar2(10) NULL, ";
                createTable += " InstantRevocatonTime timestamp NULL, ";
                createTable += " LastUpdatedAt timestamp NULL, ";
                createTable += " HMAC CLOB NULL ) ";                
                obj_statement.executeUpdate(createTable);

                //Create Sequence
                String createSequence = "CREATE  SEQUENCE " + a_strTableName + "_S";
                // The _S suffix must stay in step with the sequence name dropped in
                // dropTableIfPresent and read by the trigger below.
                createSequence += " START WITH 1";
                createSequence += " INCREMENT BY 1";
                createSequence += " NOCYCLE";
                createSequence += " NOCACHE NOORDER";
                obj_statement.executeUpdate(createSequence);

                //Create Trigger
                String createTrigger = "CREATE OR REPLACE TRIGGER " + a_strTableName + "_T";
                createTrigger += " BEFORE INSERT ON " + a_strTableName + "";
                createTrigger += " FOR EACH ROW";
                createTrigger += " DECLARE v_Increment number(10);";
                createTrigger += " BEGIN";
                createTrigger += " SELECT " + a_strTableName + "_S.NEXTVAL INTO v_Increment FROM DUAL;";
                // The trigger overwrites any Id the insert supplies with the next sequence value,
                // so each inserted row gets a fresh number.
                createTrigger += " :NEW.Id:=v_Increment;";
                createTrigger += " END;";
                obj_statement.executeUpdate(createTrigger);
            }

            else if (m_bMySQL)
            {
                String createTable = "CREATE TABLE " + a_strTableName + " (";
                // MySQL declares the auto_increment key inside CREATE TABLE, which is why
                // addCrlDetailTableConstraints only adds an index there; InnoDB is requested
                // explicitly.
                createTable += " Id bigint(20) NOT NULL auto_increment, ";
                createTable += " SerialNo varchar(50) NOT NULL, ";
                createTable += " RevocationDate datetime NOT NULL, ";
                createTable += " RevocationReason int(11) NULL, ";
                createTable += " HoldInstructionCode varchar(50) NULL, ";
                createTable += " InvalidityDate datetime NULL, ";
                createTable += " InstantRevocation varchar(10) NULL, ";
                createTable += " InstantRevocatonTime datetime NULL, ";
                createTable += " LastUpdatedAt datetime NULL, ";
                createTable += " HMAC LongText NULL, ";                
                createTable += " PRIMARY KEY  (Id) )Engine=InnoDB ";

                obj_statement.executeUpdate(createTable);
            }

            else if (m_bPgSQL)
            {
                // The sequence is created before the table, and the table's Id has no default; the
                // trigger function below assigns Id from this sequence on each insert.
                String createSequence = "CREATE  SEQUENCE " + a_strTableName + "_id_seq";
                createSequence += " INCREMENT 1";
                createSequence += " MINVALUE 1";
                // The maximum is the largest signed 64-bit value, matching the bigint Id column.
                createSequence += " MAXVALUE 9223372036854775807";
                createSequence += " START 1";
                createSequence += " CACHE 1";
                obj_statement.executeUpdate(createSequence);

                String createTable = "CREATE TABLE " + a_strTableName + " (";
                createTable += " Id  bigint  NOT NULL ,";
                createTable += " SerialNo  varchar(50)  NOT NULL ,";
                createTable += " RevocationDate  timestamp  NOT NULL ,";
                createTable += " RevocationReason  integer   NULL ,";
                createTable += " HoldInstructionCode  varchar(50)   NULL ,";
                createTable += " InvalidityDate  timestamp   NULL ,";
                createTable += " InstantRevocation  varchar(10)   NULL ,";
                createTable += " InstantRevocatonTime  timestamp   NULL ,";
                createTable += " LastUpdatedAt  timestamp   NULL ,";
                createTable += " Hmac  text   NULL)";

                obj_statement.executeUpdate(createTable);

                //Create the function for the trigger
                String createTrigger = "CREATE OR REPLACE FUNCTION " + a_strTableName + "_TR_func() RETURNS \"trigger\" AS";
                createTrigger += " $BODY$";
                createTrigger += " DECLARE";
                createTrigger += " v_Increment bigint;";
                createTrigger += " BEGIN";
                // The regclass cast resolves the sequence by the name built from the table, so the
                // two names must match.
                createTrigger += " select nextval('" + a_strTableName + "_id_seq'::regclass) into v_Increment;";
                createTrigger += " NEW.id := v_Increment;";
                createTrigger += " return NEW;";
                createTrigger += " END";
                createTrigger += " $BODY$";
                createTrigger += " LANGUAGE 'plpgsql' VOLATILE";
                obj_statement.executeUpdate(createTrigger);

                //Create Trigger
                createTrigger = null;
                // Binding the function BEFORE INSERT lets it set NEW.id before the row is checked
                // against the NOT NULL rule on Id.
                createTrigger = "CREATE TRIGGER " + a_strTableName + "_TR";
                createTrigger += " BEFORE INSERT ON " + a_strTableName;
                createTrigger += " FOR EACH ROW";
                createTrigger += " EXECUTE PROCEDURE " + a_strTableName + "_TR_func()";

                obj_statement.executeUpdate(createTrigger);
            }
            else
            {
                throw new Exception("Unsupported database");
            }
        }
        catch (Exception a_ex)
        {
            b_table = false;
            m_objLogManager.logException("Failed to create database table : " + a_strTableName, a_ex);
        }
        finally
        {
            try
            {
                obj_statement.close();
            }
            catch (Exception ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }
        }

        return b_table;
    }

    //add primary key and index to CRL detail table with given table name
    public boolean addCrlDetailTableConstraints(String a_strNewName)
    {
        // Adds the Id primary key and a SerialNo index, named PK_Id_<table> and I_<table>, on a
        // table made by createCrlDetailTable; any failure is logged and returns false.
        boolean b_updateFlag = true;
        Statement obj_statement = null;
        try
        {
            obj_statement = getJdbcStatement();

            if (m_bMsSQL)
            {
                // The key is non-clustered so that the clustered index can go on SerialNo, which
                // orders the table's rows by serial.
                obj_statement.executeUpdate("Alter TABLE " + "\"" + a_strNewName + "\"" + " ADD CONSTRAINT PK_Id_" + a_strNewName + "   PRIMARY KEY NONCLUSTERED (Id)");
                obj_statement.executeUpdate("CREATE CLUSTERED INDEX I_" + a_strNewName + "  ON " + "\"" + a_strNewName + "\"" + " (SerialNo)");
            }

            else if (m_bOracle)
            {
                obj_statement.executeUpdate("ALTER TABLE " + a_strNewName + " ADD (CONSTRAINT PK_Id_" + a_strNewName + " PRIMARY KEY(Id))");
                obj_statement.executeUpdate("Create Index I_" + a_strNewName + " ON " + a_strNewName + " (SerialNo)");
            }

            else if (m_bMySQL)
            {
                // Only the index is added on MySQL because the key was declared at creation;
                // SerialNo(50) indexes the full length of the varchar(50) column.
                obj_statement.executeUpdate("Alter Table " + a_strNewName + " ADD INDEX I_" + a_strNewName + "  (SerialNo(50))");
            }

            else if (m_bPgSQL)
            {
                obj_statement.executeUpdate("ALTER TABLE " + a_strNewName + " ADD CONSTRAINT PK_Id_" + a_strNewName + "   PRIMARY KEY (Id)");
                obj_statement.executeUpdate("CREATE INDEX I_" + a_strNewName + "  ON " + a_strNewName + " (SerialNo)");
            }

            else
            {
                throw new Exception("Unsupported database");
            }
        }
        catch (Exception ex)
        {
            b_updateFlag = false;
            m_objLogManager.logException("Failed to add constraint to database table : " + a_strNewName, ex);
        }
        finally
        {
            try
            {
                obj_statement.close();
            }
            catch (Exception ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }
        }

        return b_updateFlag;
    }

    //insert new CRL in CachedCrls table
    public final BigInteger insertInCachedCrls(String a_strCaFriendlyName, ASC_X509CRL a_objCRL, String a_strCrlResource, boolean a_bIsDeltaCRL)
    {
        // Stores a fetched CRL for a CA and returns its CRL number, or the number of a stored CRL
        // of the same CA with the same thisUpdate. A v2 CRL uses its own CRL number, while a v1
        // CRL or a v2 CRL without one gets a synthetic number from getV1CrlNumber. On failure the
        // number computed so far, 0 if none, is returned and the error is only logged.
        BigInteger bg_CrlNo = new BigInteger("0");
        try
        {
            String str_selectQuery = null;
            CachedCrl obj_cachedCrl = null;

            //get CRL number
            int i_crlVersionCode = 2;
            // Only version 2 is read for a CRL number; any other version value is stored as
            // version 1.
            if (a_objCRL.getVersion() == 2)
            {
                bg_CrlNo = a_objCRL.getCRLNo();
                i_crlVersionCode = 2;
                if (bg_CrlNo == null)
                {
                    bg_CrlNo = getV1CrlNumber(a_strCaFriendlyName, true);
                }
            }
            else
            {
                bg_CrlNo = getV1CrlNumber(a_strCaFriendlyName, true);
                i_crlVersionCode = 1;
            }

            m_objLogManager.logDebug("CRL Number of the new CRL : " + bg_CrlNo);
            Date d_ThisUpdate = a_objCRL.getThisUpdate();
            Date d_NextUpdate = a_objCRL.getNextUpdate();

            //check if CRL already exists in db
            try
            {
                // The duplicate test matches on CA and thisUpdate only, with thisUpdate written as
                // a literal by ASC_CrlDateUtil.composeDate; any query error is treated as no
                // match, so the CRL is then inserted.
                str_selectQuery = "from CachedCrl cCrl where cCrl.comp_id.certificationAuthorityId = :caId and cCrl.thisUpdate = '" + ASC_CrlDateUtil.composeDate(d_ThisUpdate) + "'";
                obj_cachedCrl = (CachedCrl) super.getSession().createQuery(str_selectQuery).setString("caId", a_strCaFriendlyName).list().get(0);
            }
            catch (Exception a_ex)
            {
                obj_cachedCrl = null;
            }

            if (null != obj_cachedCrl)
            {
                m_objLogManager.logDebug("CRL already present in database");
                // The stored row's number is returned rather than the one computed above, so a CRL
                // that is already stored keeps its existing number.
                return new BigInteger(obj_cachedCrl.getComp_id().getCrlNo());
            }

            m_objLogManager.logDebug("Inserting CRL in database");

            CachedCrl objCachedCrl = new CachedCrl();
            CachedCrlPK objCaPk = new CachedCrlPK();
            objCaPk.setCertificationAuthorityId(a_strCaFriendlyName);
            // The key is the CA id plus the decimal text of the number, e.g. 42 becomes "42" and a
            // synthetic v1 number becomes "-3".
            objCaPk.setCrlNo("" + bg_CrlNo);
            objCachedCrl.setComp_id(objCaPk);
            objCachedCrl.setVersion(i_crlVersionCode);
            objCachedCrl.setThisUpdate(d_ThisUpdate);
            objCachedCrl.setNextUpdate(d_NextUpdate);
            objCachedCrl.setCrlType((a_bIsDeltaCRL) ? "DELTA_CRL" : "CRL");
            objCachedCrl.setCrlAddress(a_strCrlResource);
            objCachedCrl.setCreatedAt(Calendar.getInstance().getTime());

            m_objLogManager.logDebug("Encoding CRL");
            // The CRL column holds the encoded bytes Base64-encoded by the IAIK utility;
            // getPreviousCrl returns this text unchanged.
            byte[] byte_base64Encoded = Util.Base64Encode(a_objCRL.getEncoded());
            objCachedCrl.setCrl(new String(byte_base64Encoded));

            //Compute CRL Hash
            m_objLogManager.logDebug("Computing CRL hash");
            // The hash covers the same encoded bytes; createCrlHash returns null rather than
            // throwing on failure, so the insert still goes ahead with a null hash.
            objCachedCrl.setCrlHash(createCrlHash(a_objCRL.getEncoded()));

            super.beginTrans();
            m_objLogManager.logDebug("Inserting CRL in CachedCRLs");
            super.insertRecord(objCachedCrl);
            m_objLogManager.logDebug("CRL inserted in CachedCRLs");
            super.commitTrans();
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to insert CRL in database", ex);
        }
        return bg_CrlNo;
    }

    //Calculates CRLHash of the CRL 
    public String createCrlHash(byte[] a_byteCRL) throws Exception
    {
        String str_crlHash = null;

        try
        {
            // Digests the bytes with seven algorithms in a fixed order (SHA-1, SHA-224, SHA-256,
            // SHA-384, SHA-512, RIPEMD-128, RIPEMD-160), encodes each with ASC_Util.encode and
            // joins them with commas, giving seven fields and six commas. Anything that reads the
            // stored hash depends on this order. Despite the throws clause, failures are logged
            // and null is returned.
            String str_hashAlgo[] =
            {
                "SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RIPEMD128", "RIPEMD160"
            };

            StringBuffer obj_hash = new StringBuffer();

            // Every name in the array has a matching branch below; a name added without one would
            // leave dg null for that entry.
            for (int i = 0; i < str_hashAlgo.length; i++)
            {
                byte[] dg = null;

                if (str_hashAlgo[i].equalsIgnoreCase("SHA1"))
                {
                    SHA md = new SHA();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("SHA224"))
                {
                    SHA224 md = new SHA224();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("SHA256"))
                {
                    SHA256 md = new SHA256();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("SHA384"))
                {
                    SHA384 md = new SHA384();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("SHA512"))
                {
                    SHA512 md = new SHA512();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("RIPEMD128"))
                {
                    RipeMd128 md = new RipeMd128();
                    dg = md.digest(a_byteCRL);
                }

                else if (str_hashAlgo[i].equalsIgnoreCase("RIPEMD160"))
                {
                    RipeMd160 md = new RipeMd160();
                    dg = md.digest(a_byteCRL);
                }

                //convert message digest into base64 encoded string
                String str_base64Digest = ASC_Util.encode(dg);
                obj_hash.append(str_base64Digest);

                // The separator follows every digest except the last, so the string neither starts
                // nor ends with a comma.
                if (i != (str_hashAlgo.length - 1))
                {
                    obj_hash.append(",");
                }
            }

            //comma separated list of all digests
            str_crlHash = obj_hash.toString();

            m_objLogManager.logDebug("CRL hash : " + str_crlHash);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to compute  CRL hash", ex);
        }

        return str_crlHash;
    }

    //get CRL number of v1 CRL
    public final BigInteger getV1CrlNumber(String a_strCaFriendly, boolean a_bGenerateNewNo)
    {
        PreparedStatement obj_statement = null;
        ResultSet obj_resultSet = null;
        String str_crlNo;
        long l_crlNo = 0;
        // Derives a number for CRLs that carry none from the CA's most recently created CachedCrls
        // row. With a_bGenerateNewNo the result is one below that row's number: no rows gives -1,
        // then a latest "-1" gives -2. Without the flag the latest number itself is returned. A
        // missing row, a null or non-numeric stored value, or a query failure all leave the -1
        // default.
        BigInteger bi_CrlNo = new BigInteger("-1");

        try
        {
            String str_Query = "select CrlNo from CachedCrls where CertificationAuthorityId = ? and";
            // The subquery picks this CA's newest CreatedAt; if two rows share it, the first row
            // returned is used.
            str_Query += " CreatedAt=(select max(CreatedAt) from CachedCrls where CertificationAuthorityId = ?)";

            obj_statement = this.getSession().connection().prepareStatement(str_Query);
            obj_statement.setString(1, a_strCaFriendly);
            obj_statement.setString(2, a_strCaFriendly);

            obj_resultSet = obj_statement.executeQuery();

            if (obj_resultSet.next())
            {
                str_crlNo = obj_resultSet.getString("CrlNo");
                if (str_crlNo != null)
                {
                    // Parsed as a long, so a stored number outside the long range throws into the
                    // catch and the -1 default is returned.
                    l_crlNo = Long.parseLong(str_crlNo);

                    bi_CrlNo = (a_bGenerateNewNo) ? new BigInteger("" + (l_crlNo - 1)) : new BigInteger("" + l_crlNo);
                }
            }

        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("Failed to calculate CRL number for version 1 CRL", a_ex);
        }
        finally
        {
            try
            {
                obj_resultSet.close();
                obj_statement.close();
            }
            catch (SQLException ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }
        }

        return bi_CrlNo;
    }

    /**
     * Returns the stored text of the CA's full CRL with the latest thisUpdate, skipping DELTA_CRL
     * rows, or null when none exists or the query fails; the value is the encoded text written by
     * insertInCachedCrls, not a parsed CRL.
     */
    public final String getPreviousCrl(String a_strCaFriendly)
    {
        PreparedStatement obj_statement = null;
        ResultSet obj_resultSet = null;
        String str_crl = null;
        try
        {
            String str_Query = "select Crl from CachedCrls where CertificationAuthorityId = ? and CrlType = '" + "CRL" + "' and";
            str_Query += " ThisUpdate=(select max(ThisUpdate) from CachedCrls where CertificationAuthorityId = ? and CrlType = '" + "CRL" + "')";

            obj_statement = this.getSession().connection().prepareStatement(str_Query);
            obj_statement.setString(1, a_strCaFriendly);
            obj_statement.setString(2, a_strCaFriendly);

            obj_resultSet = obj_statement.executeQuery();

            if (obj_resultSet.next())
            {
                str_crl = obj_resultSet.getString("Crl");
            }
        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("Failed to load old CRL", a_ex);
        }
        finally
        {
            try
            {
                obj_resultSet.close();
                obj_statement.close();
            }
            catch (SQLException ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }
        }

        return str_crl;
    }

    /**
     * Returns the highest Id in a detail table; an empty table yields SQL NULL, which getInt
     * reports as 0, so an empty table and a failed lookup both return 0.
     */
    public final int getMaxDetailId(String a_strDetailTableName)
    {
        Statement obj_statement = null;
        ResultSet obj_resultSet = null;
        int i_maxId = 0;

        try
        {
            obj_statement = getJdbcStatement();
            String str_Query = "select max(Id) as maxId from " + a_strDetailTableName;
            obj_resultSet = obj_statement.executeQuery(str_Query);
            if (obj_resultSet.next())
            {
                i_maxId = obj_resultSet.getInt("maxId");
            }
        }
        catch (Exception a_ex)
        {
            i_maxId = 0;
            m_objLogManager.logException("Failed to get max CRL detail Id ", a_ex);
        }
        finally
        {
            try
            {
                obj_resultSet.close();
                obj_statement.close();
            }
            catch (SQLException ex)
            {
                m_objLogManager.logException("Failed to close JDBC statement", ex);
            }

        }

        return i_maxId;
    }

    //update the pending CRL in CrlMaster
    public void updatePendingCrlMaster(String a_strId, String a_strPreviousCrlStatus)
    {
        CrlMaster obj_crlMaster = null;
        try
        {
            //set status according to previous status
            obj_crlMaster = getCrlMaster(a_strId);
            String str_crlStatus = obj_crlMaster.getCrlStatus();

            //if CRL_Status is updating then get back to previous status
            if ("UPDATING".equalsIgnoreCase(str_crlStatus))
            {
                //set previous CRL status
                obj_crlMaster.setCrlStatus(a_strPreviousCrlStatus);

                //next fetch calculation
                Date dt_nextDate = calculateNextFetch(obj_crlMaster, false).getTime();
                // The next fetch computed just above uses the failure period (false), so a
                // configured period of 0 gives now plus 5 minutes.
                obj_crlMaster.setLastFetch(Calendar.getInstance().getTime());
                obj_crlMaster.setCrlStatus(a_strPreviousCrlStatus);
                obj_crlMaster.setNextFetch(dt_nextDate);

                super.beginTrans();
                super.saveOrUpdate(obj_crlMaster);
                super.commitTrans();
            }
        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("[" + a_strId + "] Failed to update CRL master record", a_ex);
        }
    }

    //update the pending CRL in CrlMaster
    public void updatePendingCrlMaster(String a_strId)
    {
        CrlMaster obj_crlMaster = null;
        try
        {
            obj_crlMaster = getCrlMaster(a_strId);
            obj_crlMaster.setCrlStatus("UPDATING");

            super.beginTrans();
            super.saveOrUpdate(obj_crlMaster);
            super.commitTrans();
        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("[" + a_strId + "] Failed to update CRL master record", a_ex);
        }
    }

    /**
     * Records an outcome on the given master row and saves it, returning false only when something
     * throws. Type 1 copies the new CRL's number, dates and address and sets status CURRENT. Types
     * 2 and 3 only refresh last fetch, status and next fetch, type 2 with the normal polling
     * period and type 3 with the after-failure period. Any other type changes nothing but still
     * saves the row.
     */
    public final boolean updateCrlMaster(CrlMaster a_objCrlMaster, ASC_X509CRL a_objCRL, int a_iUpdateType, String a_strCrlResource)
    {
        try
        {
            String str_crlStatus = "CURRENT";
            Date dt_nextDate = null;
            Date dt_nextUpDate = null;

            if (1 == a_iUpdateType)
            {
                //get CRL number
                BigInteger bg_CRLNo = null;
                // The number is read back without generating a new one, so for a v1 CRL it is the
                // newest CachedCrls number, which is this CRL's own number when insertInCachedCrls
                // stored it first.
                if (a_objCRL.getVersion() == 2)
                {
                    bg_CRLNo = a_objCRL.getCRLNo();
                    if (bg_CRLNo == null)
                    {
                        bg_CRLNo = getV1CrlNumber(a_objCrlMaster.getCertificationAuthorityId(), false);
                    }
                }
                else
                {
                    bg_CRLNo = getV1CrlNumber(a_objCrlMaster.getCertificationAuthorityId(), false);

                }

                // A null polling flag makes this call throw, and the whole update is logged and
                // returns false.
                String str_flag = a_objCrlMaster.getPollingAtCrlNextUpdate();
                if (str_flag.equalsIgnoreCase("TRUE"))
                {
                    dt_nextDate = a_objCRL.getNextUpdate();
                }

                else
                {
                    // calculate last fetch and next fetch
                    dt_nextDate = calculateNextFetch(a_objCrlMaster, true).getTime();
                }

                dt_nextUpDate = a_objCRL.getNextUpdate();
                // The CRL's own nextUpdate caps the polling time: with a 60-minute period at
                // 10:00, a nextUpdate of 10:30 gives 10:30 and one of 12:00 gives 11:00.
                if (null != dt_nextDate && null != dt_nextUpDate && dt_nextUpDate.compareTo(dt_nextDate) < 0)
                {
                    dt_nextDate = dt_nextUpDate;
                }

                // A next fetch already in the past, e.g. from a nextUpdate of 09:00, is replaced
                // by now plus the polling period, 11:00 in the example above.
                if (null != dt_nextDate && dt_nextDate.compareTo(Calendar.getInstance().getTime()) < 0)
                {
                    dt_nextDate = calculateNextFetch(a_objCrlMaster, true).getTime();
                }

                a_objCrlMaster.setCrlNo("" + bg_CRLNo);
                a_objCrlMaster.setLastFetch(Calendar.getInstance().getTime());
                a_objCrlMaster.setCrlType("CRL");
                a_objCrlMaster.setCrlStatus(str_crlStatus);
                a_objCrlMaster.setNextFetch(dt_nextDate);
                a_objCrlMaster.setCrlAddress(a_strCrlResource);
                a_objCrlMaster.setCrlThisUpdate(a_objCRL.getThisUpdate());
                a_objCrlMaster.setCrlNextUpdate(a_objCRL.getNextUpdate());
                // The instant revocation marker is reset to "0" each time a new CRL is recorded.
                a_objCrlMaster.setInstantRevocation("0");
            }

            else if (2 == a_iUpdateType)
            {
                //next fetch calculation
                dt_nextDate = calculateNextFetch(a_objCrlMaster, true).getTime();

                // The status depends only on the stored CRL next update compared with the current
                // time; see checkCrlStatus.
                boolean b_flag = checkCrlStatus(a_objCrlMaster);
                if (b_flag)
                {
                    str_crlStatus = "CURRENT";
                }
                else
                {
                    str_crlStatus = "EXPIRED";
                }

                a_objCrlMaster.setLastFetch(Calendar.getInstance().getTime());
                a_objCrlMaster.setCrlStatus(str_crlStatus);
                a_objCrlMaster.setNextFetch(dt_nextDate);

            }

            else if (3 == a_iUpdateType)
            {
                //next fetch calculation
                dt_nextDate = calculateNextFetch(a_objCrlMaster, false).getTime();

                boolean b_flag = checkCrlStatus(a_objCrlMaster);
                if (b_flag)
                {
                    str_crlStatus = "CURRENT";
                }
                else
                {
                    str_crlStatus = "EXPIRED";
                }

                a_objCrlMaster.setLastFetch(Calendar.getInstance().getTime());
                a_objCrlMaster.setCrlStatus(str_crlStatus);
                a_objCrlMaster.setNextFetch(dt_nextDate);
            }

            super.beginTrans();
            super.saveOrUpdate(a_objCrlMaster);
            super.commitTrans();

            return true;
        }
        catch (Exception a_ex)
        {
            m_objLogManager.logException("[" + a_objCrlMaster.getCertificationAuthorityId() + "] Failed to update CRL master record", a_ex);
            return false;
        }
    }

    /**
     * True while the current time is before the master's stored CRL next update; an equal or later
     * time, or a null next update (which makes compareTo throw), counts as expired.
     */
    private boolean checkCrlStatus(CrlMaster a_objCrlMaster)
    {
        try
        {
            if (Calendar.getInstance().getTime().compareTo(a_objCrlMaster.getCrlNextUpdate()) >= 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception a_ex)
        {
            return false;
        }

    }

    /**
     * Returns the current time plus a polling period in minutes: the normal polling period when
     * a_bSuccessfull is true, otherwise the after-failure period. A normal period of 0 or less
     * becomes 60 minutes and a failure period of 0 or less becomes 5, so a CA with both unset
     * whose fetch fails at 10:00 is retried at 10:05. If reading a period throws, the error is
     * logged and the current time is returned.
     */
    private final GregorianCalendar calculateNextFetch(CrlMaster a_objCrlMaster, boolean a_bSuccessfull)
    {
        GregorianCalendar dt_LastFetch = new GregorianCalendar();
        try
        {
            dt_LastFetch.setTime(Calendar.getInstance().getTime());
            String str_date = null;

            if (a_bSuccessfull)
            {
                int i_PollPeriod = a_objCrlMaster.getPollingPeriod();

                //default polling period is 60 mins
                if (i_PollPeriod <= 0)
                {
                    i_PollPeriod = 60;
                }

                dt_LastFetch.add(GregorianCalendar.MINUTE, i_PollPeriod);
                // If the sum lies before the current moment, the calendar is rebuilt from a fresh
                // current time and the period is added again.
                if (dt_LastFetch.getTime().compareTo(GregorianCalendar.getInstance().getTime()) < 0)
                {
                    dt_LastFetch = new GregorianCalendar();
                    dt_LastFetch.add(GregorianCalendar.MINUTE, i_PollPeriod);
                }

                //get next fetch date
                str_date = String.valueOf(dt_LastFetch.get(GregorianCalendar.MONTH) + 1) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.DAY_OF_MONTH)) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.YEAR));
                str_date += " " + dt_LastFetch.get(GregorianCalendar.HOUR_OF_DAY) + ":" + dt_LastFetch.get(GregorianCalendar.MINUTE) + ":" + dt_LastFetch.get(GregorianCalendar.SECOND);
            }

            else if (!a_bSuccessfull)
            {
                int i_FailurePollPeriod = a_objCrlMaster.getPollingPeriodAfterFailure();
                if (i_FailurePollPeriod > 0)
                {
                    //add polling period in current date
                    dt_LastFetch.add(GregorianCalendar.MINUTE, i_FailurePollPeriod);

                    // Same past-time guard as the success branch, applied with the configured
                    // failure period.
                    if (dt_LastFetch.getTime().compareTo(GregorianCalendar.getInstance().getTime()) < 0)
                    {
                        dt_LastFetch = new GregorianCalendar();
                        dt_LastFetch.add(GregorianCalendar.MINUTE, i_FailurePollPeriod);
                    }

                    str_date = String.valueOf(dt_LastFetch.get(GregorianCalendar.MONTH) + 1) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.DAY_OF_MONTH)) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.YEAR));
                    str_date += " " + dt_LastFetch.get(GregorianCalendar.HOUR_OF_DAY) + ":" + dt_LastFetch.get(GregorianCalendar.MINUTE) + ":" + dt_LastFetch.get(GregorianCalendar.SECOND);

                }

                else
                {
                    // Fallback failure period used when none is configured.
                    i_FailurePollPeriod = 5;
                    dt_LastFetch.add(GregorianCalendar.MINUTE, i_FailurePollPeriod);

                    if (dt_LastFetch.getTime().compareTo(GregorianCalendar.getInstance().getTime()) < 0)
                    {
                        dt_LastFetch = new GregorianCalendar();
                        dt_LastFetch.add(GregorianCalendar.MINUTE, i_FailurePollPeriod);
                    }

                    str_date = String.valueOf(dt_LastFetch.get(GregorianCalendar.MONTH) + 1) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.DAY_OF_MONTH)) + "/" + String.valueOf(dt_LastFetch.get(GregorianCalendar.YEAR));
                    str_date += " " + dt_LastFetch.get(GregorianCalendar.HOUR_OF_DAY) + ":" + dt_LastFetch.get(GregorianCalendar.MINUTE) + ":" + dt_LastFetch.get(GregorianCalendar.SECOND);
                }
            }
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("[" + a_objCrlMaster.getCertificationAuthorityId() + "] Failed to calculate next fetch", ex);
        }

        return dt_LastFetch;
    }

    public boolean deleteRealTimeRevocationEntries(String a_strTableName, long a_lGraceTime)
    {
        boolean b_deleteFlag = true;
        Connection con_realTimeDbConnection = null;
        PreparedStatement ps_prepareStatement = null;

        try
        {
            // Deletes rows of the named table whose RevocationDate is earlier than the cutoff, on
            // a connection from ASC_RpConnectionPoolManager instead of the session. a_lGraceTime
            // is the cutoff as epoch milliseconds, not a duration, and rows exactly at the cutoff
            // stay. Returns false if any step fails.
            Timestamp ts_graceTime = new Timestamp(a_lGraceTime);
            String str_delQuery = "delete from " + a_strTableName + " where RevocationDate < ?";

            con_realTimeDbConnection = ASC_RpConnectionPoolManager.getConnection();

            ps_prepareStatement = con_realTimeDbConnection.prepareStatement(str_delQuery);
            ps_prepareStatement.setTimestamp(1, ts_graceTime);

            ps_prepareStatement.executeUpdate();

        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to delete realtime revocation entries", ex);
            b_deleteFlag = false;
        }
        finally
        {
            // Statement and connection are closed here on every path, each checked for null since
            // either may not have been obtained.
            try
            {
                if (ps_prepareStatement != null)
                {
                    ps_prepareStatement.close();
                }

                if (con_realTimeDbConnection != null)
                {
                    con_realTimeDbConnection.close();
                }
            }
            catch (SQLException ex)
            {
                m_objLogManager.logException("Failed to close realtime database statement/connection", ex);
            }
        }

        return b_deleteFlag;
    }

    public List getAllCertSerials(String a_strTableName)
    {
        // Returns every SerialNo of the table as strings in the order the database returns them;
        // an empty table gives an empty list while a failure gives null, so callers can tell the
        // two apart.
        List lst_serials = null;
        ResultSet obj_resultSet = null;
        Statement obj_statement = null;

        try
        {
            String str_Select = "select SerialNo from " + a_strTableName;
            obj_statement = getJdbcStatement();

            obj_resultSet = obj_statement.executeQuery(str_Select);
            lst_serials = new ArrayList<String>();

            while (obj_resultSet.next())
            {
                lst_serials.add(obj_resultSet.getString("SerialNo"));
            }

            obj_resultSet.close();
            obj_statement.close();
        }
        catch (Exception ex)
        {
            lst_serials = null;
            m_objLogManager.logException("Failed to load serial No. from database table : " + a_strTableName, ex);
        }

        return lst_serials;
    }

    public List getOnHoldCertSerials(String a_strTableName)
    {
        List lst_serials = null;
        ResultSet obj_resultSet = null;
        Statement obj_statement = null;

        try
        {
            // Loads rows whose RevocationReason is 6, the X.509 certificateHold reason, with their
            // hold instruction codes, as ASC_OnHoldEntryVO objects; an empty result gives an empty
            // list and a failure gives null.
            String str_Select = "select SerialNo, RevocationReason, HoldInstructionCode from " + a_strTableName + " where RevocationReason = '6'";
            obj_statement = getJdbcStatement();

            obj_resultSet = obj_statement.executeQuery(str_Select);
            lst_serials = new ArrayList<ASC_OnHoldEntryVO>();

            while (obj_resultSet.next())
            {
                ASC_OnHoldEntryVO obj_ohentry = new ASC_OnHoldEntryVO(obj_resultSet.getString("SerialNo"), obj_resultSet.getString("RevocationReason"), obj_resultSet.getString("HoldInstructionCode"));
                m_objLogManager.logDebug("Loading onHold entry from database: " + obj_ohentry.toString());
                lst_serials.add(obj_ohentry);
            }

            obj_resultSet.close();
            obj_statement.close();
        }
        catch (Exception ex)
        {
            lst_serials = null;
            m_objLogManager.logException("Failed to load onHold serial No. from database table : " + a_strTableName, ex);
        }

        return lst_serials;
    }

    public Hashtable getInstantSerials(String a_strTableName)
    {
        Hashtable lst_serials = null;
        ResultSet obj_resultSet = null;
        Statement obj_statement = null;

        try
        {
            // Maps each serial flagged InstantRevocation = 'TRUE' to its revocation timestamp. A
            // serial that appears twice keeps the later row's date, and because Hashtable rejects
            // null values, a null RevocationDate stops the load and null is returned.
            String str_Select = "select SerialNo, RevocationDate  from " + a_strTableName + " where InstantRevocation = 'TRUE'";
            obj_statement = getJdbcStatement();
            obj_resultSet = obj_statement.executeQuery(str_Select);
            lst_serials = new Hashtable<String, Date>();

            while (obj_resultSet.next())
            {
                lst_serials.put(obj_resultSet.getString("SerialNo"), obj_resultSet.getTimestamp("RevocationDate"));
            }

            obj_resultSet.close();
            obj_statement.close();
        }
        catch (Exception ex)
        {
            lst_serials = null;
            m_objLogManager.logException("Failed to load instant revocation entries from database table : " + a_strTableName, ex);
        }

        return lst_serials;
    }

    public void saveCrlProviders(String a_strCaName, String[] a_arrCrlResources)
    {
        CrlProviderPK[] crl_provider_pk = null;
        CrlProvider[] crl_provider = null;

        // Turns a list of CRL addresses into DELTA_CRL provider rows for one CA, each address's
        // 0-based array index becoming its processing order, so getDeltaCrlProviders returns them
        // in the given order. All rows share the one TrustedAuthority looked up by id; a null
        // array saves nothing.
        if (a_arrCrlResources != null)
        {
            crl_provider_pk = new CrlProviderPK[a_arrCrlResources.length];
            crl_provider = new CrlProvider[a_arrCrlResources.length];
            TrustedAuthority obj_trustedAuthority = getTrustedAuthorityById(a_strCaName);

            for (int i = 0; i < a_arrCrlResources.length; i++)
            {
                crl_provider_pk[i] = new CrlProviderPK();
                crl_provider_pk[i].setCertificationAuthiorityId(a_strCaName);
                crl_provider_pk[i].setCrlAddress(a_arrCrlResources[i]);

                crl_provider[i] = new CrlProvider();
                crl_provider[i].setComp_id(crl_provider_pk[i]);
                crl_provider[i].setProcessingOrder(i);
                crl_provider[i].setCrlType("DELTA_CRL");
                crl_provider[i].setTrustedAuthority(obj_trustedAuthority);
            }

            saveCrlProviders(crl_provider);
        }
    }

    public void saveCrlProviders(CrlProvider[] a_objCRLProvider)
    {
        // Inserts all providers in one transaction; there is no try block here, so whether a
        // failure reaches the caller depends on the inherited methods.
        super.beginTrans();
        super.insertRecords(a_objCRLProvider);
        super.commitTrans();
    }

    public TrustedAuthority getTrustedAuthorityById(String a_strCAId)
    {
        return (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_strCAId);
    }

    public List getDeltaCrlProviders(String a_strCAId)
    {
        try
        {
            // Only the CA's DELTA_CRL providers are returned, ordered by processingOrder; on a
            // query error null is returned, which deleteDeltaCrlProviders treats like an empty
            // list.
            return super.getSession().createQuery("from CrlProvider as crlpro where crlpro.comp_id.certificationAuthiorityId = :caId and crlpro.crlType = '" + "DELTA_CRL" + "' order by crlpro.processingOrder").setString("caId", a_strCAId).list();
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("[" + a_strCAId + "] Failed to load delta CRL providers", ex);
            return null;
        }
    }

    public void deleteDeltaCrlProviders(String a_strCA)
    {
        List lst_crlProvider = getDeltaCrlProviders(a_strCA);
        // With no providers found, or a failed lookup, no transaction is started; otherwise every
        // provider is deleted in one transaction.
        if (lst_crlProvider != null && lst_crlProvider.size() > 0)
        {
            CrlProvider[] a_objCRLProvider = new CrlProvider[lst_crlProvider.size()];
            for (int i = 0; i < lst_crlProvider.size(); i++)
            {
                a_objCRLProvider[i] = (CrlProvider) lst_crlProvider.get(i);
            }
            super.beginTrans();
            super.deleteRecords(a_objCRLProvider);
            super.commitTrans();
        }
    }

    public List getAllCrlMaster() throws Exception
    {
        return super.getAllRecords(CrlMaster.class);
    }

    //put instantly revoked entries of the detail table into the given cache as revoked
    public void updateInstantCertStatus(String a_strDetailTableName, HashMap a_hpCacheCRL) throws Exception
    {
        // Each instantly revoked row becomes an ASC_RevocationInfoVO with status revoked, keyed by
        // serial, replacing any entry the cache already holds for that serial. Unlike the other
        // readers it throws instead of logging and uses the session connection directly without
        // re-detecting the database, and getInt reads a null RevocationReason as 0.
        String str_selectQuery = "select SerialNo, RevocationDate, RevocationReason from " + a_strDetailTableName + " where InstantRevocation = 'TRUE'";
        Connection obj_conn = super.getSession().connection();
        Statement obj_stmt = obj_conn.createStatement();
        ResultSet obj_rs = obj_stmt.executeQuery(str_selectQuery);

        while (obj_rs.next())
        {
            ASC_RevocationInfoVO obj_revInfo = new ASC_RevocationInfoVO();
            String str_serialNo = obj_rs.getString("SerialNo");
            obj_revInfo.setSerialNumber(str_serialNo);
            obj_revInfo.setRevocationDate(obj_rs.getDate("RevocationDate"));
            obj_revInfo.setCertStatus("revoked");
            obj_revInfo.setRevocationReason(obj_rs.getInt("RevocationReason"));

            a_hpCacheCRL.put(str_serialNo, obj_revInfo);
        }

        obj_rs.close();
        obj_stmt.close();
    }
}
