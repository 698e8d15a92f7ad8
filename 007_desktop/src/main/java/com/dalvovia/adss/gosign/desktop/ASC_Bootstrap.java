/*
 * Bootstraps a desktop service by deriving install, configuration and log locations from the
 * operating system at class load, merging version and configuration files into one shared
 * Properties object, and configuring a Log4j rolling file logger. It also fills a shared settings
 * object and builds an origin allow list from the main attributes of the application's signed jar
 * manifest. The calls depend on order: the configuration must be loaded before any
 * getProperty-based step, and initializeLogger must run before loadConfiguration,
 * loadACLProperties, isACLProperty or loadErrorMessages, because those use the log manager it
 * creates. isACLProperty then checks each request's Origin header against the allow list. All
 * state is static and shared by every caller.
 */
package com.dalvovia.adss.gosign.desktop;

import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_SettingsVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

public class ASC_Bootstrap {

    /**
     * Single settings instance, filled by loadConfiguration and returned as the same object by
     * getSettings.
     */
    private final static ASC_SettingsVO m_objSettings = new ASC_SettingsVO();
    /**
     * Receives the version file, the base configuration and, in single-user mode, the per-user
     * configuration; a later load overwrites any key an earlier load set.
     */
    private static final Properties m_goSignDesktopProperties = new Properties();
    /**
     * Stays null until loadACLProperties runs, and isACLProperty dereferences it without a check.
     */
    private static Properties m_aclAddressesProperties = null;
    /**
     * Stays null until initializeLogger runs; every method that logs depends on it being set
     * first.
     */
    private static ASC_LogManager m_objLogManager = null;
    /**
     * On Windows the backslash becomes "/", so the derived paths mix "/" with File.separator.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator").replace("\\", "/");
    /**
     * Read once at class load; the non-mac branch of the static block calls replace on it, so
     * APPDATA must be set there.
     */
    public static final String USER_HOME_DIR = System.getenv("APPDATA");
    public static final String USERS_PUBLIC_DIR = System.getenv("PUBLIC");
    /**
     * Base log path, with no extension on the non-mac branch; initializeLogger may replace it and
     * initializeLoggger appends ".log".
     */
    public static String APPLICATION_LOGS_FILE = null;
    public static String APPLICATION_BASE_PATH = null;
    /**
     * Set by initializeUserConfDirectoryPath and always ends with a separator, so file names can
     * be appended directly.
     */
    public static String APPLICATION_USER_CONF_DIR_PATH = null;
    public static String APPLICATION_HOME_DIR = null;

    private static String OS = null;

    public static String GO_SIGN_APP_PROPERTIES_PATH = null;

    /**
     * Set from the manifest by loadACLProperties; it stays false if that attribute is absent.
     */
    private static boolean LOGOUT_PKCS11_AFTER_SIGNING = false;

    static {
        // Lowercased so a name such as "Mac OS X" matches the "mac" check here and in
        // loadACLProperties.
        OS = System.getProperty("os.name").toLowerCase();
        if (OS.indexOf("mac") >= 0) {

            APPLICATION_HOME_DIR = "/Applications/Go>Sign Desktop.app/Contents/app" + FILE_SEPARATOR;
            APPLICATION_LOGS_FILE = "/Applications/Go>Sign Desktop.app/Contents/Dalvovia" + FILE_SEPARATOR
                    + "Go-Sign-Desktop" + FILE_SEPARATOR + "logs" + FILE_SEPARATOR + "go-sign-desktop.log";
            APPLICATION_BASE_PATH = "/Applications/Go>Sign Desktop.app/Contents/Dalvovia" + FILE_SEPARATOR
                    + "Go-Sign-Desktop" + FILE_SEPARATOR + "logs" + FILE_SEPARATOR;
        } else {
            APPLICATION_LOGS_FILE = USER_HOME_DIR.replace("\\", "/") + FILE_SEPARATOR
                    + "Dalvovia" + FILE_SEPARATOR + "Go-Sign-Desktop" + FILE_SEPARATOR + "logs" + FILE_SEPARATOR + "go-sign-desktop";
            APPLICATION_BASE_PATH = USER_HOME_DIR.replace("\\", "/") + FILE_SEPARATOR + "Dalvovia" + FILE_SEPARATOR
                    + "Go-Sign-Desktop" + FILE_SEPARATOR + "logs" + FILE_SEPARATOR;
            APPLICATION_HOME_DIR = System.getProperty("user.dir") + File.separator;
            // This is a plain substring test on the whole working directory path, so any path that
            // already contains "app" anywhere is kept unchanged. For example, a working directory
            // of C:\Tools\Signer becomes C:\Tools\Signer\app\.
            if (!APPLICATION_HOME_DIR.contains("app")) {
                APPLICATION_HOME_DIR = APPLICATION_HOME_DIR + "app" + File.separator;
            }

            GO_SIGN_APP_PROPERTIES_PATH = "documents" + FILE_SEPARATOR + "Dalvovia" + FILE_SEPARATOR
                    + "Go-Sign-Desktop" + FILE_SEPARATOR + "gosign_app.properties";

        }

    }

    /**
     * Static initializers run in textual order, so these constants are built after the static
     * block has set APPLICATION_HOME_DIR. Moving them above the block would make them start with
     * "null".
     */
    public static final String APPLICATION_CONF_DIR = APPLICATION_HOME_DIR + "conf" + File.separator;
    public static final String APPLICATION_RESOURCE_DIR = APPLICATION_HOME_DIR + "resources" + File.separator;
    public static final String APPLICATION_RESOURCE_PKCS11_DIR = APPLICATION_RESOURCE_DIR + "pkcs11" + File.separator;
    public static final String APPLICATION_RESOURCE_TABLETS_DIR = APPLICATION_RESOURCE_DIR + "tablets" + File.separator;
    public static final String APPLICATION_LANG_DIR = APPLICATION_HOME_DIR + "lang" + File.separator;

    //configuration constants
    public static final String GOSIGN_DESKTOP_HTTP_PORT = "GOSIGN_DESKTOP_HTTP_PORT";
    public static final String GOSIGN_DESKTOP_HTTPS_PORT = "GOSIGN_DESKTOP_HTTPS_PORT";
    public static final String GOSIGN_DESKTOP_BULK_SIGNING_MODE = "GOSIGN_DESKTOP_BULK_SIGNING_MODE";
    public static final String GOSIGN_DESKTOP_INSTALLATION_MODE = "GOSIGN_DESKTOP_INSTALLATION_MODE";
    public static final String GOSIGN_DESKTOP_SINGLE_USER = "SINGLE_USER";
    public static final String GOSIGN_DESKTOP_MULTI_USER = "MULTI_USER";
    public static final String GO_SIGN_DESKTOP_APPLICATION_ID = "GO_SIGN_DESKTOP_APPLICATION_ID";
    public static final String GO_SIGN_DEFAULT = "GO_SIGN_DEFAULT";
    public static final String GOSIGN_DESKTOP_LOG_MODE = "GOSIGN_DESKTOP_LOG_MODE";
    public static final String GOSIGN_DESKTOP_PARENT_INSTANCE_THREAD_COUNT = "GOSIGN_DESKTOP_PARENT_INSTANCE_THREAD_COUNT";
    public static final String GOSIGN_DESKTOP_LOG_FILE_PATH = "GOSIGN_DESKTOP_LOG_FILE_PATH";
    public static final String GOSIGN_DESKTOP_LOG_FILE_MAX_SIZE = "GOSIGN_DESKTOP_LOG_FILE_MAX_SIZE";
    public static final String GOSIGN_DESKTOP_LOG_FILE_MAX_COUNTER = "GOSIGN_DESKTOP_LOG_FILE_MAX_COUNTER";
    public static final String GOSIGN_DESKTOP_MAX_IDLE_TIME = "GOSIGN_DESKTOP_MAX_IDLE_TIME";
    public static final String GOSIGN_DESKTOP_MAX_IDLE_INTERVAL = "GOSIGN_DESKTOP_MAX_IDLE_INTERVAL";
    public static final String GOSIGN_DESKTOP_MAX_INSTANCES_PER_USER = "GOSIGN_DESKTOP_MAX_INSTANCES_PER_USER";
    public static final String GOSIGN_DESKTOP_ENABLE_HEART_BEAT = "GOSIGN_DESKTOP_ENABLE_HEART_BEAT";
    public static final String GOSIGN_DESKTOP_TLS_VERSION = "GOSIGN_DESKTOP_TLS_VERSION";
    public static final String GOSIGN_DESKTOP_PASSWORD_DIALOG_TIMEOUT = "GOSIGN_DESKTOP_PASSWORD_DIALOG_TIMEOUT";

    /**
     * Requires the base properties to be loaded, because getProperty throws when the installation
     * mode key is missing. Any mode other than MULTI_USER selects the per-user APPDATA directory.
     * On macOS the configuration directory inside the install location is used as it is, and no
     * directory is created.
     */
    public static void initializeUserConfDirectoryPath() throws Exception {
        if (ASC_Util.isMac()) {
            APPLICATION_USER_CONF_DIR_PATH = APPLICATION_HOME_DIR + "conf" + File.separator;
        } else {
            if (getProperty(GOSIGN_DESKTOP_INSTALLATION_MODE).equals(GOSIGN_DESKTOP_MULTI_USER)) {
                // Multi-user installs share one directory under the PUBLIC folder, which is
                // created when absent.
                APPLICATION_USER_CONF_DIR_PATH = USERS_PUBLIC_DIR + FILE_SEPARATOR + "Dalvovia" + FILE_SEPARATOR + "Go-Sign-Desktop";

                File obj_file = new File(APPLICATION_USER_CONF_DIR_PATH);
                if (!obj_file.exists()) {
                    obj_file.mkdirs();
                }
            } else {

                APPLICATION_USER_CONF_DIR_PATH = USER_HOME_DIR.replace("\\", "/") + FILE_SEPARATOR + "Dalvovia" + FILE_SEPARATOR
                        + "Go-Sign-Desktop";
                File obj_file = new File(APPLICATION_USER_CONF_DIR_PATH);

                if (!obj_file.exists()) {
                    obj_file.mkdirs();
                }

            }
            // The trailing separator lets loadDesktopConfProperties append
            // "go-sign-desktop.properties" directly.
            APPLICATION_USER_CONF_DIR_PATH = APPLICATION_USER_CONF_DIR_PATH + FILE_SEPARATOR;
        }
    }

    /**
     * Throws for a missing or empty value of every key except the TLS version, which may come back
     * null or empty. Callers can therefore rely on a non-empty result for all other keys.
     */
    public static String getProperty(String a_stringKey)
            throws Exception {
        String str_propertyValue = m_goSignDesktopProperties.getProperty(a_stringKey);
        if (ASC_Util.isNullOrEmpty(str_propertyValue) && !Objects.equals(a_stringKey, GOSIGN_DESKTOP_TLS_VERSION)) {
            throw new Exception("Unknown property: " + a_stringKey);
        }

        return str_propertyValue;
    }

    public static String getVersion(String a_stringKey) {
        String str_propertyValue = m_goSignDesktopProperties.getProperty(a_stringKey);
        if (a_stringKey.equalsIgnoreCase("GOSIGN_DESKTOP_BUILD_NO")) {
            str_propertyValue = str_propertyValue.substring(0, str_propertyValue.lastIndexOf("."));
        }
        return str_propertyValue;
    }

    /**
     * Picks the log base path from the installation mode and the optional path override, then
     * builds the logging configuration. The log manager is created only after that, so the methods
     * that log must run after this one.
     */
    public static void initializeLogger() throws Exception {
        if (getProperty(GOSIGN_DESKTOP_INSTALLATION_MODE).equals(GOSIGN_DESKTOP_MULTI_USER)) {
            String str_logFilePath = null;
            // The value "default", matched without regard to case, selects the built-in location.
            // A custom directory gets a per-user subfolder: "D:/logs" for user <user> gives
            // "D:/logs/<user>/go-sign-desktop" as the base, and the active file becomes
            // "D:/logs/<user>/go-sign-desktop.log".
            if (getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH) != null && !getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH).equalsIgnoreCase("default")) {

                str_logFilePath = getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH) + FILE_SEPARATOR + System.getProperty("user.name") + FILE_SEPARATOR + "go-sign-desktop";
            } else {
                str_logFilePath = ASC_Util.getUserHomeDir() + FILE_SEPARATOR + "documents" + FILE_SEPARATOR + "Dalvovia" + FILE_SEPARATOR
                        + "Go-Sign-Desktop" + FILE_SEPARATOR + "logs" + FILE_SEPARATOR + "go-sign-desktop";
            }

            initializeLoggger(str_logFilePath, getProperty(GOSIGN_DESKTOP_LOG_MODE));

        } else {
            if (getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH) != null && !getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH).equalsIgnoreCase("default")) {
                // The override replaces the whole base path, so in single-user mode the property
                // must name a file path without its ".log" extension.
                APPLICATION_LOGS_FILE = getProperty(GOSIGN_DESKTOP_LOG_FILE_PATH);
            }

            initializeLoggger(APPLICATION_LOGS_FILE, getProperty(GOSIGN_DESKTOP_LOG_MODE));
        }

        m_objLogManager = new ASC_LogManager(ASC_Bootstrap.class);

    }

    /**
     * Configure the default logger
     *
     * @throws Exception
     */
    public static void initializeLoggger(String a_strLogFilePath, String a_strLogMode) throws
            Exception {

        // The multi-user layout adds the appId entry from the thread context map, so log lines
        // from different instances can be told apart.
        String pattern = "%d{dd MMM yyyy HH:mm:ss} [%t] %-5p %c - %m%n";
        if (getProperty(GOSIGN_DESKTOP_INSTALLATION_MODE).equals(GOSIGN_DESKTOP_MULTI_USER)) {
            pattern = "%d{dd MMM yyyy HH:mm:ss} [%t] %-5p %c [%X{appId}] - %m%n";
        }
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();

        builder.setConfigurationName("DefaultRollingFileLogger");
        LayoutComponentBuilder layoutBuilder = builder.newLayout("PatternLayout")
                .addAttribute("pattern", pattern);
        // The size string is passed straight to Log4j's size-based policy, so it must use Log4j's
        // size syntax, such as "10 MB".
        ComponentBuilder triggeringPolicy = builder.newComponent("Policies").addComponent(builder.newComponent("SizeBasedTriggeringPolicy").addAttribute("size", getProperty(GOSIGN_DESKTOP_LOG_FILE_MAX_SIZE)));
        // The counter must be a decimal integer; Integer.valueOf throws NumberFormatException
        // otherwise, which aborts the reconfiguration.
        ComponentBuilder maxSizeStrategy = builder.newComponent("DefaultRolloverStrategy").addAttribute("max", Integer.valueOf(getProperty(GOSIGN_DESKTOP_LOG_FILE_MAX_COUNTER)));
        // The absolute form guarantees that getParent is non-null even for a bare relative name.
        File obj_logFile = new File(String.valueOf(a_strLogFilePath)).getAbsoluteFile();
        // These two properties feed the ${logDir} and ${logName} lookups used by the delete action
        // that deteleFileCompotant builds.
        builder.addProperty("logDir", obj_logFile.getParent());
        builder.addProperty("logName", obj_logFile.getName());
        ComponentBuilder deleteOldFiles = deteleFileCompotant(builder);
        maxSizeStrategy.addComponent(deleteOldFiles);

        // For a base of ".../logs/go-sign-desktop", the active file is "go-sign-desktop.log" and
        // rolled files look like "go-sign-desktop-yyyy-MM-dd-1.log". That naming is what the
        // delete glob "go-sign-desktop-*.log" matches, while it never matches the active file.
        AppenderComponentBuilder appenderBuilder = builder.newAppender("LogToRollingFile", "RollingFile")
                .addAttribute("fileName", a_strLogFilePath + ".log")
                .addAttribute("filePattern", a_strLogFilePath + "-%d{yyyy-MM-dd}-%i.log")
                .add(layoutBuilder)
                .addComponent(triggeringPolicy)
                .addComponent(maxSizeStrategy)
                .addComponent(deleteOldFiles)
                .addAttribute("append", "true");
        builder.add(appenderBuilder);
        // The log mode string becomes the root logger level, so it must be a Log4j level name such
        // as INFO or DEBUG.
        RootLoggerComponentBuilder rootLogger = builder.newRootLogger(a_strLogMode);
        rootLogger.add(builder.newAppenderRef("LogToRollingFile"));
        builder.add(rootLogger);
        // This replaces the running logging configuration for the whole process.
        Configurator.reconfigure(builder.build());


    }

    /**
     * Builds a Delete action whose base path and glob are left as ${logDir} and ${logName}
     * lookups, so it works only in a builder where the caller has already added both properties.
     */
    private static ComponentBuilder deteleFileCompotant(ConfigurationBuilder<BuiltConfiguration> builder) throws Exception {
        ComponentBuilder ifLastModified = builder.newComponent("IfLastModified");
        ifLastModified.addAttribute("age", "1D");
        ComponentBuilder ifFileName = builder.newComponent("IfFileName");
        // Within the log file's directory, rolled files of this log older than one day are
        // removed on rollover.
        ifFileName.addAttribute("glob", "${logName}-*.log");
        ifFileName.addComponent(ifLastModified);
        ComponentBuilder deleteCompotent = builder.newComponent("Delete");
        deleteCompotent.addAttribute("basepath", "${logDir}");
        deleteCompotent.addComponent(ifFileName);
        return deleteCompotent;
    }

    private static void updateFile(HashMap a_htKeyValues, String a_strFilePath, String[] a_strKeys) {

        String str_oldData = null;
        String str_newData = null;
        ArrayList list_newData = new ArrayList();
        BufferedReader obj_reader = null;
        BufferedWriter obj_writer = null;
        File output = null;

        try {
            obj_reader = new BufferedReader(new FileReader(new File(a_strFilePath)));
            while (obj_reader.ready()) {
                str_oldData = obj_reader.readLine();
                for (int i = 0; i < a_strKeys.length; i++) {
                    if (str_oldData.contains(a_strKeys[i])) {
                        str_newData = str_oldData.replace(a_strKeys[i], a_htKeyValues.get(a_strKeys[i]).toString());
                        break;
                    } else {
                        str_newData = str_oldData;
                    }
                }
                list_newData.add(str_newData);
            }


            //Write new content into old file
            output = new File(a_strFilePath);
            obj_writer = new BufferedWriter(new FileWriter(output));

            for (Object obj_newLine : list_newData) {
                obj_writer.write(obj_newLine.toString());
                obj_writer.newLine();
            }

            obj_reader.close();
            obj_reader = null;
            obj_writer.close();
            obj_writer = null;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }


    /**
     * Loads the version file into the shared Properties so getVersion can read it. Any failure,
     * including a missing file, is rethrown wrapped with a fixed message.
     */
    public static void loadApplicationVersion() throws Exception {
        InputStream obj_inputStream = null;

        try {
            obj_inputStream = new FileInputStream(ASC_Bootstrap.APPLICATION_CONF_DIR + "go-sign-desktop.version");
            //Load configurations
            m_goSignDesktopProperties.load(obj_inputStream);

        } catch (Exception ex) {
            throw new Exception("Failed to load application version information", ex);
        } finally {
            if (obj_inputStream != null) {
                obj_inputStream.close();
            }
        }
    }

    /**
     * Loads the base configuration from the install directory, then fixes the user configuration
     * directory. In single-user mode on non-mac systems it either overlays the user's copy of the
     * configuration or creates that copy from the base file.
     */
    public static void loadDesktopConfProperties() throws Exception {
        InputStream obj_inputStream = null;
        FileOutputStream obj_fopStream = null;
        try {
            obj_inputStream = new FileInputStream(ASC_Bootstrap.APPLICATION_CONF_DIR + "go-sign-desktop.properties");

            //Load configurations
            m_goSignDesktopProperties.load(obj_inputStream);

            // This must follow the first load, because the directory choice reads the installation
            // mode from the properties just loaded.
            initializeUserConfDirectoryPath();
            if (getProperty(GOSIGN_DESKTOP_INSTALLATION_MODE).equals(GOSIGN_DESKTOP_SINGLE_USER) && !ASC_Util.isMac()) {
                File obj_confFile = new File(APPLICATION_USER_CONF_DIR_PATH + "go-sign-desktop.properties");

                // Keys in the user's copy override the base values, while keys found only in the
                // base file stay in effect.
                if (obj_confFile.exists()) {
                    obj_inputStream.close();
                    obj_inputStream = new FileInputStream(APPLICATION_USER_CONF_DIR_PATH + "go-sign-desktop.properties");
                    m_goSignDesktopProperties.load(obj_inputStream);
                } else {
                    // On first run the base file is copied byte for byte, so later runs load the
                    // user's copy instead.
                    obj_fopStream = new FileOutputStream(APPLICATION_USER_CONF_DIR_PATH + "go-sign-desktop.properties");
                    //copy the default configuration into the user configuration directory
                    obj_fopStream.write(ASC_Util.read(APPLICATION_CONF_DIR + "go-sign-desktop.properties"));
                }
            }

        } catch (Exception ex) {
            throw new Exception("Failed to load configurations", ex);
        } finally {
            // Whichever stream is open last is closed here, and the copied configuration is
            // flushed before its stream closes.
            if (obj_inputStream != null) {
                obj_inputStream.close();
            }
            if (obj_fopStream != null) {
                obj_fopStream.flush();

                obj_fopStream.close();
            }
        }
    }

    /**
     * Needs initializeLogger to have run first. The ACL load comes first and ends the process if
     * it fails.
     */
    public static void loadConfiguration()
            throws Exception {

        m_objLogManager.logInfo("Loading Go>Sign Desktop configurations");
        m_objLogManager.logInfo("Log Mode: " + getProperty(GOSIGN_DESKTOP_LOG_MODE));

        loadACLProperties();

        //Load HTTP port number
        try {
            // A missing or non-numeric HTTP port is ignored, and the settings object keeps its own
            // default for it. The HTTPS port below has no such guard, so it is required.
            m_objSettings.setHttpPort(Integer.parseInt(getProperty(GOSIGN_DESKTOP_HTTP_PORT)));
        } catch (Exception e) {
        }

        String str_applicationMode = getProperty(GOSIGN_DESKTOP_INSTALLATION_MODE);
        m_objSettings.setHttpsPort(Integer.parseInt(getProperty(GOSIGN_DESKTOP_HTTPS_PORT)));
        m_objSettings.setInstalltionMode(str_applicationMode);
        // This may be null or empty, since getProperty does not throw for this key.
        m_objSettings.setTlsVersion(getProperty(GOSIGN_DESKTOP_TLS_VERSION));
        // Any mode other than SINGLE_USER, compared without regard to case, requires every
        // multi-instance key below. Each one is fetched through getProperty, which throws when a
        // key is missing, and most are parsed with Integer.parseInt.
        if (!str_applicationMode.equalsIgnoreCase("SINGLE_USER")) {
            m_objSettings.setParentThreadCount(Integer.parseInt(getProperty(GOSIGN_DESKTOP_PARENT_INSTANCE_THREAD_COUNT)));
            m_objSettings.setIdleTime(Integer.parseInt(getProperty(GOSIGN_DESKTOP_MAX_IDLE_TIME)));
            m_objSettings.setIdleInterval(Integer.parseInt(getProperty(GOSIGN_DESKTOP_MAX_IDLE_INTERVAL)));
            m_objSettings.setMaxInstancesPerUser(Integer.parseInt(getProperty(GOSIGN_DESKTOP_MAX_INSTANCES_PER_USER)));
            m_objSettings.setEnableHeartBeat(getProperty(GOSIGN_DESKTOP_ENABLE_HEART_BEAT));
            m_objSettings.setPasswordDialogTimeout(Integer.parseInt(getProperty(GOSIGN_DESKTOP_PASSWORD_DIALOG_TIMEOUT)));
        }

        //Load error messages
        ASC_Message.init(m_objLogManager, ASC_Bootstrap.APPLICATION_CONF_DIR + "messages.xml");
        m_objLogManager.logDebug("Configurations loaded");

    }

    /**
     * This method loads the Access Control Lists (ACLs) from the manifest of
     * the signed application jar. The Codebase attribute contains the list of
     * client origins or regular expressions that the server can accept
     * connections from.
     *
     * @throws Exception
     */
    public static void loadACLProperties()
            throws Exception {
        // The log manager is used before the try block, so this fails with a NullPointerException
        // if the logger has not been initialized.
        m_objLogManager.logDebug("Loading ACL configurations");

        // A fresh set is made on each call, so reloading drops origins that are no longer listed.
        m_aclAddressesProperties = new Properties();

        try {
            JarFile obj_signedJar = null;
            if (OS.indexOf("mac") >= 0) {
                obj_signedJar = new JarFile(new File(ASC_Bootstrap.APPLICATION_HOME_DIR + "/Go-Sign-Desktop.jar"));
            } else {
                obj_signedJar = new JarFile(ASC_Bootstrap.APPLICATION_HOME_DIR + "/Go-Sign-Desktop.jar");
            }
            // The signatures are checked before the manifest is read, so the allow list comes only
            // from a jar whose non-META-INF entries all carry signers.
            verifyJarSignature(obj_signedJar);

            // Get Codebase and LogoutP11AfterSign attributes from the manifest
            Manifest obj_manifest = obj_signedJar.getManifest();

            Attributes obj_attribute = obj_manifest.getMainAttributes();
            Iterator<?> obj_itr = obj_attribute.keySet().iterator();
            while (obj_itr.hasNext()) {
                java.util.jar.Attributes.Name key = (java.util.jar.Attributes.Name) obj_itr.next();
                if (key.toString().equals("Codebase")) {
                    Object obj_value = (obj_attribute.get(key));
                    // Codebase holds whitespace-separated tokens. Each token is stored as both key
                    // and value, and isACLProperty later treats it as a regular expression.
                    String[] strArr_ips = obj_value.toString().trim().split("\\s+");

                    for (String str_ip : strArr_ips) {
                        m_aclAddressesProperties.put(str_ip, str_ip);
                    }
                }
                if (key.toString().equals("LogoutP11AfterSign")) {
                    Object obj_value = (obj_attribute.get(key));
                    // Boolean.valueOf yields true only for "true", in any case; every other value
                    // gives false.
                    LOGOUT_PKCS11_AFTER_SIGNING = Boolean.valueOf(obj_value.toString());
                }

            }
            obj_signedJar.close();

            m_objLogManager.logDebug("ACL configurations loaded");
        } catch (Exception ex) {
            // On any failure the error is logged and shown in a dialog, and then the process exits
            // with status 1, so callers never receive the exception.
            m_objLogManager.logException(ex.getMessage(), ex);
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Relies on JarFile verification: digests are checked only as each entry is read to its end,
     * and code signers become available only after that read. Unsigned entries outside META-INF,
     * or a jar without a manifest, raise SecurityException.
     */
    public static void verifyJarSignature(JarFile a_jarFile) throws IOException {
        Vector<JarEntry> entriesVec = new Vector<>();
        Manifest obj_manifest = a_jarFile.getManifest();

        if (obj_manifest == null) {
            throw new SecurityException("The provider is not signed");
        }

        byte[] byteArr_buffer = new byte[8192];
        Enumeration obj_entries = a_jarFile.entries();

        while (obj_entries.hasMoreElements()) {
            JarEntry je = (JarEntry) obj_entries.nextElement();

            // Skip directories.
            if (je.isDirectory()) {
                continue;
            }
            entriesVec.addElement(je);
            InputStream is = a_jarFile.getInputStream(je);

            // Read in each jar entry. A security exception will
            // be thrown if a signature/digest check fails.
            int n;
            // The empty loop body is intended, since reading the whole entry is what triggers the
            // digest check.
            while ((n = is.read(byteArr_buffer, 0, byteArr_buffer.length)) != -1) {
                // Read the entry data.
            }
            is.close();

            // Every file must be signed except files in META-INF.
            if (!je.getName().regionMatches(true, 0, "META-INF/", 0, 9)) {
                if (je.getCodeSigners() == null || je.getCodeSigners().length == 0) {
                    throw new SecurityException("The provider has unsigned class files");
                }
            }
        }
    }

    /**
     * Validates whether a given client is allowed to access the service or not.
     *
     * @param a_objHttpExchange request headers.
     * @param a_objRequest
     * @return true/false.
     * @throws Exception
     */
    public static boolean isACLProperty(Map<String, String> a_objHttpExchange, ASC_Request a_objRequest)
            throws Exception {
        // A missing request object is allowed through without any origin check.
        if (a_objRequest == null) {
            return true;
        }
        // A "*" token in Codebase allows every origin.
        if (!ASC_Util.isNullOrEmpty(m_aclAddressesProperties.getProperty("*"))) {
            return true;
        }

        try {
            m_objLogManager.logDebug("Origin " + a_objHttpExchange.get("Origin"));
            Enumeration<String> enums = (Enumeration<String>) m_aclAddressesProperties.propertyNames();
            while (enums.hasMoreElements()) {
                String str_key = enums.nextElement();
                String str_regExp = m_aclAddressesProperties.getProperty(str_key);

                // Pattern.matches needs the whole Origin header to match a token. A request
                // without an Origin header, or a token that is not a valid pattern, raises an
                // exception, and the catch below turns that into a denial.
                if (Pattern.matches(str_regExp, a_objHttpExchange.get("Origin"))) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns false until loadACLProperties has read the LogoutP11AfterSign attribute.
     */
    public static boolean getLogoutP11AfterSigning() {
        return LOGOUT_PKCS11_AFTER_SIGNING;
    }

    /**
     * Reinitializes the messages from raw bytes instead of messages.xml. It uses the shared log
     * manager, so initializeLogger must have run first.
     */
    public static void loadErrorMessages(byte[] a_arrBytePreferredLang)
            throws Exception {
        ASC_Message.init(m_objLogManager, a_arrBytePreferredLang);
    }

    public static ASC_SettingsVO getSettings() {
        return m_objSettings;
    }

}
