/*
 * Data access for the signing service console: reads transaction log rows, system users and global
 * settings through the inherited generic DAO, bound to the console module's session key. The log
 * query methods build HQL text from a caller-supplied entity name, a numeric id or a caller query,
 * then pass it to the parent's plain or paging query helpers. Several methods log any exception
 * and return null, so callers must treat null as failure rather than as an empty result; the
 * global-setting readers read the fetched setting without a null check.
 */
package com.dalvovia.adss.console.authentication.dao;

import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class ASC_ConsoleDAO
    extends ASC_GenericConsoleDAO
{
    /** to log the messages to log files */
    private static ASC_LogManager m_objLogManager = new ASC_LogManager( ASC_ConsoleDAO.class );

    
    public ASC_ConsoleDAO()
        throws Exception
    {
        // The same module key is passed to the parent's closeSession below, so both must name the
        // same module for the session opened here to be the one released.
        super( "ADSS.Module.SIGNING_SERVICE_CONSOLE" );
    }

    @Override
    public void closeSession()
    {
        try
        {
            // close session
            super.closeSession( "ADSS.Module.SIGNING_SERVICE_CONSOLE" );
        }
        catch ( Exception ex )
        {
            // A failed close is only logged and not rethrown, so callers cannot tell whether the
            // session was released.
            m_objLogManager.logException( ex.getMessage(), ex );
        }
    }
    
    /**
     * Used to execute a query passed as parameter
     * @param a_query query to be executed
     * @return List containing resultset
     */
    @SuppressWarnings( "rawtypes" )
    public List loadByQuery(String a_query) 
    {
        
        try 
        {
            return super.getRecordsForQuery( a_query );
        } 
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
            // Null here marks a failure, as distinct from an empty list for a query that matched
            // no rows.
            return null;
        }
    }

    /**
     * listTransactionalLogs
     * @param startPointer
     * @param fetchSize
     * @param filters
     * @return List
     */
    @SuppressWarnings( "rawtypes" )
    public List listTransactionalLogs( int startPointer, int fetchSize, String filters, 
        String sortCol,String sortOrder, String a_strTableName)
    {
        // filters must be non-null; an empty string selects a default projection of thirteen
        // columns, so each row comes back as an Object array in that column order, from the entity
        // named by a_strTableName.
        if ( filters.equals( "" ) )
        {
            filters = "select logs.id, logs.requestTime, logs.responseTime,logs.responseStatus, logs.requestId, logs.relyingPartyId, logs.certificateId,logs.relyingPartyIp, logs.relyingPartySslCert, logs.errorCode, logs.message, logs.mobileNumber, logs.hmac from " + a_strTableName + " as logs ";                        
        }
        
        try
        {

            // An order by clause is always appended, so a supplied filters query must not already
            // contain one; for example sortCol "logs.requestTime" and sortOrder "desc" yield "...
            // as logs  order by logs.requestTime desc".
            filters = filters + " order by";
            filters = filters + " " + sortCol + "";
            filters = filters + " " + sortOrder + "";

            return super.getPagingRecordsForQuery(filters, startPointer, fetchSize);
        }
        catch ( HibernateException ex )
        {
            // Only HibernateException is caught here; other runtime exceptions from the paging
            // helper reach the caller.
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    @SuppressWarnings( "rawtypes" )
    public List listTransactionalLogs(Query a_objQuery, int startPointer, int fetchSize) 
    {
        // Unlike the string variant, this overload has no exception handling, so any failure from
        // the paging helper propagates.
        return super.getPagingRecordsForQuery( a_objQuery, startPointer, fetchSize);
    }

    
    public SigningTransactionLog loadTransactionLog(long a_iLogID) 
    {
        try 
        {
            // The numeric id is passed as its decimal string, for example 42 becomes "42", as the
            // key for the lookup.
            return (SigningTransactionLog) super.get( SigningTransactionLog.class, String.valueOf( a_iLogID ) );
        } 
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }
    
    @SuppressWarnings( "rawtypes" )
    public List loadTransactionsLog(long a_iLogID, String a_strTableName) 
    {
        try 
        {
            // Returns whole mapped entities rather than a column projection, so each element is an
            // entity instance, not an Object array.
            String query = "from " + a_strTableName + " as logs where id=" + a_iLogID;
            return super.getRecordsForQuery( query );
        } 
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    @SuppressWarnings( "rawtypes" )
    public List loadTransactionalLog(long a_iLogID, String a_strTableName) 
    {
       try 
        {
            String query = "select logs.id, logs.requestTime, logs.responseTime,logs.responseStatus, logs.requestId, logs.relyingPartyId, logs.certificateId,logs.relyingPartyIp, logs.relyingPartySslCert, logs.errorCode, logs.message, logs.mobileNumber, logs.hmac from " + a_strTableName + " as logs where logs.id=" + a_iLogID;
            return super.getRecordsForQuery( query );
        }
        catch (Exception ex) {
            
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        // Reached only after an exception has been logged, since a successful query returns from
        // inside the try.
        return null;
    }
    
    @SuppressWarnings( "rawtypes" )
    public List loadTransactionsLog(long a_iLogID, boolean a_noUse, String a_strTableName ) 
    {
        try 
        {
            // The select list is built field by field; the order of these appends fixes the index
            // of each value in the returned Object arrays, so reordering them breaks any caller
            // that reads by position.
            String query = "select ";
            query = query + "logs.id, ";
            query = query + "logs.requestType, ";
            query = query + "logs.responseStatus, ";
            
            query = query + "logs.requestTime,";
            query = query + "logs.responseTime, ";

            query = query + "logs.isDocumentExist, ";
            query = query + "logs.requestId, ";
           
            query = query + "logs.message, ";
            query = query + "logs.profileId, ";
            
            query = query + "logs.relyingPartyId, ";
            query = query + "logs.certificateId , ";
            query = query + "logs.transactionContentType, ";
            query = query + "logs.hmac, ";

            query = query + "logs.relyingPartySslCert , ";
            query = query + "logs.relyingPartySigningCert, ";
            query = query + "logs.errorCode,";
            query = query + "logs.requestMode,";
            query = query + "logs.requestXml, ";
            query = query + "logs.inputDocument, ";
            query = query + "logs.outputDocument ";
            query = query + "from " + a_strTableName + " as logs where id=" + a_iLogID;
            return super.getRecordsForQuery( query );
        } 
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }
    
    @Override
    public SystemUser getSystemUser(String a_strSysUserId)
    {
        SystemUser objSysUser = null;
        
        objSysUser = ( SystemUser ) super.getRecordForId( SystemUser.class, a_strSysUserId );
        return objSysUser;
    }

    @Override
    public GlobalSetting loadGlobalSetting(String a_strKey) 
    {
        return (GlobalSetting) super.get(GlobalSetting.class, a_strKey);
    }
    
    public int loadPageSize() 
    {
        GlobalSetting obj_globalSetting;
        String str_pageSize;
        obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
        str_pageSize = obj_globalSetting.getParameterValue();
        // The stored value is trimmed before parsing, so " 25 " gives 25; a non-numeric value
        // throws NumberFormatException to the caller.
        return Integer.parseInt(str_pageSize.trim());
    }

    @Override
    public String getGlobalSetting( String a_strId )
    {
        GlobalSetting obj_globalSetting;
        String str_value;
        obj_globalSetting = ( GlobalSetting ) super.get( GlobalSetting.class, a_strId );
        str_value = obj_globalSetting.getParameterValue();
        // Trimmed before returning, so surrounding whitespace in the stored setting never reaches
        // callers.
        return str_value.trim();
    }
}
