package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class handles notifications for different types of events with
 * the help of ASC_EmailSenderThread class.
 */
public class ASC_EmailManager
{
    static Properties                      m_systemProps                 = null;
    static Properties                      m_notificationProps           = new Properties();

    // thread to send out the emails
    private static ASC_EmailSenderThread   m_objEmailSender                = null;

    /**
     * This method initializes the Email sender thread, once.
     * @param a_objLogManager Log manager object.
     * @throws Exception
     */
    public static void init(ASC_LogManager a_objLogManager) throws Exception
    {
        if ( m_objEmailSender != null )
        {
            return;
        }

        m_objEmailSender = new ASC_EmailSenderThread();
        ASC_ProcessManager.addProcess(m_objEmailSender);

        m_objEmailSender.setLogManager (a_objLogManager);

        //get global settings
        ASC_CommonDAO obj_commonDAO = null;
        Properties    obj_props     = null;
        FileInputStream obj_propsStream = null;

        try
        {
            obj_commonDAO   = new ASC_CommonDAO("ADSS.Module.COMMON");

             obj_props      = obj_commonDAO.getGlobalSettings();
            m_systemProps   = ASC_Util.getResourceBundle("system",null);

            // load the properties from notifications.properties file
            obj_propsStream = new FileInputStream(
                                        m_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/conf/notifications/notifications.properties" );
            m_notificationProps .load( obj_propsStream );

            // initialise the parameters
            m_objEmailSender.init(obj_props);
        }
        catch (Exception ex)
        {
            m_objEmailSender = null;
            throw ex;
        }
        finally
        {
            if ( obj_commonDAO != null )
            {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
            if ( obj_propsStream != null )
            {
                obj_propsStream.close();
            }
        }

        // start the thread.
        ASC_ProcessManager.startProcess( m_objEmailSender.getName() );
    }


    /**
     * Reads notification message template from the notifications email directory
     * @param a_fileName file name of the notification template
     * @return          returns the notifications message
     * @throws Exception
     */
    public static String getNotificationMessageFile(String a_fileName) throws Exception
    {
        String notificationMsg = "";

        FileReader obj_readFile = null;
        BufferedReader obj_bufferedReader = null;

        try
        {
            String str_AdssInstallDir = m_systemProps.getProperty("ADSS_INSTALLATION_DIR");

            if (str_AdssInstallDir != null)
                str_AdssInstallDir = str_AdssInstallDir.trim();

            File targetFile = new File(str_AdssInstallDir+"/conf/notifications/email/"+a_fileName);

            if ( !targetFile.isFile() )
            {
                throw new Exception(" File : "+a_fileName+ " not exist or Access denied");
            }


            obj_readFile = new FileReader(targetFile);
            obj_bufferedReader = new BufferedReader(obj_readFile);

            String temp =  obj_bufferedReader.readLine();
            while(temp!=null)
            {
                notificationMsg += temp;
                temp =  obj_bufferedReader.readLine();
            }
        }
        catch (Exception ex)
        {

            throw ex;
        }
        finally
        {
            try
            {
            obj_readFile.close();
            obj_bufferedReader.close();
            }catch(Exception ex){
                obj_bufferedReader=null;
                obj_readFile=null;
            }

        }

        return notificationMsg;
    }

    /**
     * Points the image sources of the message to the inline attachments (cid:).
     * @param strHtml Notification message
     * @param imageList list of images used in notfication message
     * @return Formated notification message
     */
    public static String formatHtmlForImgCID(String strHtml , String[] imageList)
    {

        for (int i=0; i<imageList.length; i++)
        {
            String img = imageList[i];
            strHtml = strHtml.replaceAll("<img src=\""+img, "<img src=\"cid:"+imageList[i]);
        }
        return strHtml;
    }

    /**
     * Read notification message template from the file get htmlcontent into
     * message adn send email to user
     * @param a_strNotificationId  notification Id
     * @param a_strFromAddress originator email address
     * @param a_strToAddresses  reciepents email address
     * @param a_objProperties properties of notification
     * @throws Exception
     */
    public static void send ( String     a_strNotificationId,
                                String     a_strFromAddress,
                                String[]   a_strToAddresses,
                                Properties a_objProperties ) throws Exception
    {
        String str_AdssImageDir = m_notificationProps.getProperty("DEFAULT_IMAGES_DIRECTORY");

        File [] ImageFileList = null;
        // get subject of notification mail
        String str_subject = m_notificationProps.getProperty(a_strNotificationId + ".Subject");

        // get file name that contain the notification template
        String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");

        // read template notificaion
        String str_message = getNotificationMessageFile(str_fileName);

        str_message = ASC_Util.formatNotification( str_message, a_objProperties );

        //Get the images name that are used in notification template
        String str_imagesName = m_notificationProps.getProperty(a_strNotificationId + ".Images");

        if(str_imagesName != null && !str_imagesName.equalsIgnoreCase("NONE"))
        {

            String[] strImagesName = str_imagesName.split(",");

            ImageFileList = new File[strImagesName.length];

            for (int i=0; i<strImagesName.length; i++)
            {
                ImageFileList[i] = new File(str_AdssImageDir+strImagesName[i]);
            }

            str_message = formatHtmlForImgCID(str_message, strImagesName);
        }

        // send email
        send( a_strFromAddress, a_strToAddresses, str_subject, str_message,ImageFileList);
    }

    /**
     * send email message to users
     * @param a_strFromAddress  originator email address
     * @param a_strToAddresses  array of reciepents email address
     * @param a_strSubject      Subject of  notification mail
     * @param a_strMessage      notification message
     * @throws Exception
     */
    public static void send ( String a_strFromAddress,
                                String[] a_strToAddresses,
                                String a_strSubject,
                                String a_strMessage) throws Exception
    {
        ASC_TBSEmail obj_tbsEmail = new ASC_TBSEmail();

        obj_tbsEmail.from = a_strFromAddress;
        obj_tbsEmail.to = a_strToAddresses;
        obj_tbsEmail.subject = a_strSubject;
        obj_tbsEmail.message = a_strMessage;

        m_objEmailSender.send( obj_tbsEmail );
    }

    /**
     * Sends an alert notification listing several entries. The part of the template
     * between %START_ITERATION% and %END_ITERATION% is repeated once per enabled
     * alert, with %CRL_ADDRESS% and %DETAIL% filled in. Nothing is sent if no
     * alert is enabled.
     */
    public static void send(  String         a_strServiceName,
                                String        a_strNotificationId,
                                String        a_strFromAddress,
                                String[]      a_strToAddresses,
                                Properties    a_objProperties,
                                Properties    a_objMultiAddressProperties
                                ) throws Exception
    {

        ASC_CommonDAO obj_commonDAO = null;
        try
        {
            obj_commonDAO                 =   new ASC_CommonDAO("ADSS.Module.COMMON");

            String str_AdssImageDir       =   m_notificationProps.getProperty("DEFAULT_IMAGES_DIRECTORY");

            File [] ImageFileList         =   null;
            String str_subject            =   m_notificationProps.getProperty(a_strNotificationId + ".Subject");

            String str_fileName           =   m_notificationProps.getProperty(a_strNotificationId + ".Message");

            a_objProperties.setProperty( "SUBJECT",str_subject );

            String str_message            =   getNotificationMessageFile(str_fileName);



            String str_toBeUpdate         =   str_message.substring(str_message.indexOf("%START_ITERATION%"),str_message.indexOf("%END_ITERATION%")+15    );
            String str_iteration          =   str_message.substring(str_message.indexOf("%START_ITERATION%")+17,str_message.indexOf("%END_ITERATION%"));

            String str_toDoUpdate         =   str_iteration;
          String str_finalValue = "";


     Enumeration  obj_keys         =     a_objMultiAddressProperties.keys ();
        String         str_key   =  null;
        Properties  obj_values    =  null;
        int            i_alertFlag  =    0;
        while(obj_keys.hasMoreElements())
        {

            str_key       = (String)obj_keys.nextElement();

           obj_values = (Properties)a_objMultiAddressProperties.get(str_key);

            String str_alertType      =   obj_values.getProperty("ALERT_TYPE");



            /*if the alert type is enabled then it would add this in email
             */
            if(obj_commonDAO.isInternalErrorAlertEnabled(a_strServiceName,str_alertType)){

                String str_crlAddress         =   obj_values.getProperty("CRL_ADDRESS");
                str_toDoUpdate                =   str_toDoUpdate.replace("%CRL_ADDRESS%",str_crlAddress);

                String str_detail             =   obj_values.getProperty("DETAIL");
                str_toDoUpdate                =   str_toDoUpdate.replace("%DETAIL%",str_detail);

                str_finalValue = str_finalValue + str_toDoUpdate;

                str_toDoUpdate                 =   str_iteration;
                i_alertFlag++;
            }

          }

            /* If Alert flag > then it means atleast one alert found then
             * send email or else not.
             */
                if(i_alertFlag>0){
                    str_message = str_message.replace(str_toBeUpdate, str_finalValue);

                    str_message = ASC_Util.formatNotification( str_message, a_objProperties );



                    String str_imagesName = m_notificationProps.getProperty(a_strNotificationId + ".Images");

                    if(str_imagesName != null && !str_imagesName.equalsIgnoreCase("NONE"))
                    {

                        String[] strImagesName = str_imagesName.split(",");

                        ImageFileList = new File[strImagesName.length];

                        for (int i=0; i<strImagesName.length; i++)
                        {
                            ImageFileList[i] = new File(str_AdssImageDir+strImagesName[i]);
                        }
                    }

                    send( a_strFromAddress, a_strToAddresses, str_subject, str_message,ImageFileList);
                }




        }
        catch ( Exception ex )
        {
            throw ex;
        }
        finally
        {
            if ( obj_commonDAO != null )
            {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
        }

    }
    /**
     * send email message to users
     * @param a_strFromAddress  originator email address
     * @param a_strToAddresses  array of reciepents email address
     * @param a_strSubject      Subject of  notification mail
     * @param a_strMessage      notification message
     * @param a_fileAttachment  files attached to the email
     * @throws Exception
     */
    public static void send ( String a_strFromAddress,
                                String[] a_strToAddresses,
                                String a_strSubject,
                                String a_strMessage,
                                File [] a_fileAttachment ) throws Exception
    {
        ASC_TBSEmail obj_tbsEmail = new ASC_TBSEmail();

        obj_tbsEmail.from = a_strFromAddress;
        obj_tbsEmail.to = a_strToAddresses;
        obj_tbsEmail.subject = a_strSubject;
        obj_tbsEmail.message = a_strMessage;
        obj_tbsEmail.attachment = a_fileAttachment;

        m_objEmailSender.send( obj_tbsEmail );
    }
    /**
     * send email message to users
     * @param a_strFromAddress  originator email address
     * @param a_strToAddresses  array of reciepents email address
     * @param a_strSubject      Subject of  notification mail
     * @param a_strMessage      notification message
     * @param a_strContent      Email content
     * @param a_strContentType  Content type of the email content
     * @throws Exception
     */
    public static void send ( String a_strFromAddress,
                                String[] a_strToAddresses,
                                String a_strSubject,
                                String a_strMessage,
                                String a_strContent,
                                String a_strContentType) throws Exception
    {
        ASC_TBSEmail obj_tbsEmail = new ASC_TBSEmail();

        obj_tbsEmail.from = a_strFromAddress;
        obj_tbsEmail.to = a_strToAddresses;
        obj_tbsEmail.subject = a_strSubject;
        obj_tbsEmail.message = a_strMessage;
        obj_tbsEmail.content = a_strContent;
        obj_tbsEmail.contentType = a_strContentType;

        m_objEmailSender.send( obj_tbsEmail );
    }
    /**
     * Sends a sample notification twice.
     * @param a_strArgs
     * @throws Exception
     */
    public static void main(String [] a_strArgs) throws Exception
    {
        ASC_EmailManager  obj_email = new ASC_EmailManager();
        Properties        obj_props = new Properties();

        obj_props.setProperty("FIRST_NAME", "Alex");
        obj_props.setProperty("LAST_NAME", "Sample");

        for (int i = 0; i < 2; i++)
            obj_email.send( "adss.notification.crlmanager.general", "notify.user@mail.example", new String[] {"notify.user@mail.example"}, obj_props );
    }

    /**
     * This method destroy the instance of
     * Email sender thread.
     */
    public static void destroy()
    {
        if ( m_objEmailSender != null )
        {
            ASC_ProcessManager.stopProcess(m_objEmailSender.getName());
        }

        m_objEmailSender = null;
    }
}
