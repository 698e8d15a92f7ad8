/*
 * Sends alert text as SNMPv1 trap PDUs over UDP. init loads the map from notification id to
 * message file from the installation directory. It also loads the agent address, port, SNMP
 * version, variable OID, community string, retry count and timeout from the database global
 * settings into static fields. The notification send methods look up and read the message file,
 * fill in placeholders with ASC_Util.formatNotification and pass the stored settings to the
 * low-level send. That method binds the text to the configured OID and sends one trap. Unlike the
 * SMS path, the text is not cut to a length limit.
 */
package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.Properties;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class ASC_SnmpManager {

    /**
     * Shared static state; the send methods rely on init having run, since the logger and system
     * properties start as null.
     */
    static ASC_LogManager m_objLogManager = null;
    static Properties m_systemProps = null;
    static Properties m_notificationProps = new Properties();

    /**
     * These defaults are replaced by init, which needs every numeric setting to be present; a
     * missing or non-numeric one throws NumberFormatException.
     */
    static int m_iSnmpVersion = 0;
    static String m_strAgentIpAddress = null;
    static int m_iAgentPort = 162;
    static String m_strVariableOID = null;
    static String m_strCommunityString = null;
    static int m_iFailureRetries = 3;
    static int m_iTimeout = 30;

    public static void init(ASC_LogManager a_objLogManager) throws Exception {
        ASC_CommonDAO obj_commonDAO = null;
        try {
            m_objLogManager = a_objLogManager;
            m_systemProps = ASC_Util.getResourceBundle("system", null);
            // The file is loaded before the database read, so a missing notifications file makes
            // init throw without opening a DAO session.
            try (FileInputStream obj_notificationStream = new FileInputStream(m_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/conf/notifications/notifications.properties")) {
                m_notificationProps.load(obj_notificationStream);
            }
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            Properties props_snmpSettings = obj_commonDAO.getGlobalSettings();
            m_iSnmpVersion = Integer.parseInt(props_snmpSettings.getProperty("SNMP_VERSION"));
            m_strAgentIpAddress = props_snmpSettings.getProperty("SNMP_AGENT_IP_ADDRESS");
            m_iAgentPort = Integer.parseInt(props_snmpSettings.getProperty("SNMP_AGENT_PORT"));
            m_strVariableOID = props_snmpSettings.getProperty("SNMP_VARIABLE_OID");
            m_strCommunityString = props_snmpSettings.getProperty("SNMP_COMMUNITY_STRING");
            m_iFailureRetries = Integer.parseInt(props_snmpSettings.getProperty("SNMP_FAILURE_RETRIES"));
            m_iTimeout = Integer.parseInt(props_snmpSettings.getProperty("SNMP_TIME_OUT"));
            m_objLogManager.logInfo("SNMP alerts enabled : " + Boolean.parseBoolean(props_snmpSettings.getProperty("ENABLE_SMS")));
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The session is cleared and closed whether or not the settings were read.
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
        }
    }

    public static void send(String a_strNotificationId, Properties a_objProperties) throws Exception {
        // An id without a ".Message" entry gives null, which is used as the file name "null".
        String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
        String str_message = getNotificationMessageFile(str_fileName);
        str_message = ASC_Util.formatNotification(str_message, a_objProperties);

        send(m_strAgentIpAddress, m_iAgentPort, m_iSnmpVersion, m_strVariableOID, m_strCommunityString, m_iFailureRetries, m_iTimeout, str_message);
    }

    /**
     * Sends only when the ALERT_TYPE of the entry under key "0" is enabled for the service. Other
     * entries are ignored, and a null or empty set sends nothing.
     */
    public static void send(String a_strServiceName, String a_strNotificationId, Properties a_objProperties, Properties a_objMultiAddressProperties) throws Exception {
        ASC_CommonDAO obj_commonDAO = null;
        try {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
            // The file is read before the enable check, so a missing file throws even when no trap
            // would be sent.
            String str_message = getNotificationMessageFile(str_fileName);
            boolean b_alertEnable = false;
            if (a_objMultiAddressProperties != null && a_objMultiAddressProperties.size() > 0) {
                Properties obj_values = (Properties) a_objMultiAddressProperties.get("0");
                if (obj_values != null) {
                    String str_alertType = obj_values.getProperty("ALERT_TYPE");
                    if (obj_commonDAO.isInternalErrorAlertEnabled(a_strServiceName, str_alertType)) {
                        b_alertEnable = true;
                    }
                }
            }
            if (b_alertEnable) {
                str_message = ASC_Util.formatNotification(str_message, a_objProperties);
                send(m_strAgentIpAddress, m_iAgentPort, m_iSnmpVersion, m_strVariableOID, m_strCommunityString, m_iFailureRetries, m_iTimeout, str_message);
            } else {
                m_objLogManager.logDebug("Alert for CRL Monitor not configured");
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
        }
    }

    /**
     * Lines are read in the platform default charset and joined with no separator, so lines "A"
     * and "B" give "AB".
     */
    public static String getNotificationMessageFile(String a_fileName) throws Exception {
        String notificationMsg = "";
        FileReader obj_readFile = null;
        BufferedReader obj_bufferedReader = null;
        try {
            String str_AdssInstallDir = m_systemProps.getProperty("ADSS_INSTALLATION_DIR");
            if (str_AdssInstallDir != null) {
                str_AdssInstallDir = str_AdssInstallDir.trim();
            }
            // Message texts come from the snmp subdirectory, separate from the SMS texts.
            File targetFile = new File(str_AdssInstallDir + "/conf/notifications/snmp/" + a_fileName);
            if (!targetFile.isFile()) {
                throw new Exception("Failed to load file : " + a_fileName);
            }
            obj_readFile = new FileReader(targetFile);
            obj_bufferedReader = new BufferedReader(obj_readFile);
            String temp = obj_bufferedReader.readLine();
            while (temp != null) {
                notificationMsg += temp;
                temp = obj_bufferedReader.readLine();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // If the isFile check throws, the readers are still null; the resulting
            // NullPointerException is absorbed here, so the original exception reaches the caller.
            try {
                obj_readFile.close();
                obj_bufferedReader.close();
            } catch (Exception ex) {
                obj_bufferedReader = null;
                obj_readFile = null;
            }
        }
        return notificationMsg;
    }

    public static void send(String a_strAgentAddress, int a_iPortNo, int a_iSnmpVersion, String a_strVariableOID, String a_strCommunityString, int i_failureRetries, int a_iTimeout, String a_strMessage) throws Exception {
        // UdpAddress parses the "address/port" form, so an agent IP with port 162 becomes "<agent
        // IP>/162".
        String str_url = a_strAgentAddress + "/" + a_iPortNo;
        m_objLogManager.logInfo("Sending SNMP alert to : " + str_url);
        CommunityTarget target = new CommunityTarget();
        Address targetaddress = new UdpAddress(str_url);
        target.setAddress(targetaddress);
        target.setCommunity(new OctetString(a_strCommunityString)); // specify community
        target.setTimeout(a_iTimeout * 1000); // multiply seconds with 1000 because the timeout is in miliseconds
        target.setVersion(a_iSnmpVersion);
        // The retry count from the settings is passed to the target unchanged.
        target.setRetries(i_failureRetries);
        PDUv1 pdu = new PDUv1();
        // The trap reports this host's address as its agent address; the lookup throws if the
        // local host name does not resolve.
        IpAddress obj_senderIpAddress = new IpAddress(InetAddress.getLocalHost());
        pdu.setAgentAddress(obj_senderIpAddress);
        pdu.setType(-92); // SNMPv1 trap PDU type
        pdu.setGenericTrap(0);

        // getBytes encodes the message in the platform default charset.
        Variable obj_msg = new OctetString(a_strMessage.getBytes());
        // With a null or empty OID no binding is added, so the trap carries no message text.
        if ((a_strVariableOID != null) && (!a_strVariableOID.equalsIgnoreCase(""))) {
            pdu.add(new VariableBinding(new OID(a_strVariableOID), obj_msg));
        }
        // A new UDP transport is created on each call; the close in finally releases it even when
        // sending throws.
        TransportMapping obj_tranport = new DefaultUdpTransportMapping();
        Snmp snmp = new Snmp(obj_tranport);
        try {
            snmp.send(pdu, target);
        } finally {
            snmp.close();
        }
        // Reached only when snmp.send did not throw.
        m_objLogManager.logDebug("SNMP alert successfuly sent");
    }

}
