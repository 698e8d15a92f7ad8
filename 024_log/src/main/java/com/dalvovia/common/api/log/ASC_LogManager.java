package com.dalvovia.common.api.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

/**
 * This class is used for logging.
 *
 */
public class ASC_LogManager implements Serializable {
    private static final long serialVersionUID = 486590303952450226L;
    private String lastMessage = null;
    private Exception lastException = null;
    private Date lastExceptionTime = null;
    private int repeatCount = 0;

    // stream used for out/err outputs 
    private PrintStream out = System.out;
    private PrintStream err = System.err;

    // logger object
    private Logger logger;

    public ASC_LogManager() {
    }

    /**
     * Sets the out and err streams
     *
     * @param out PrintStream used for out messages
     * @param err PrintStream used for err messages
     */

    public ASC_LogManager(PrintStream out, PrintStream err) {
        // No logger is created here, so every message goes to these streams.
        this.out = out;
        this.err = err;
    }

    /**
     * Creates the logger for the given name (Class)
     *
     * @param c Class
     */

    public ASC_LogManager(Class c) {
        this.logger = LogManager.getLogger(c.getName());
    }

    /**
     * Creates the logger for the given name
     *
     * @param name name
     */

    public ASC_LogManager(String name) {
        this.logger = LogManager.getLogger(name);
    }

    /**
     * Sets the logger instance to be used
     *
     * @param logger logger instance
     */

    public ASC_LogManager(Logger logger) {
        this.logger = logger;
    }

    /**
     * Initializes log4j from the given configuration file.
     *
     * @param filename log4j properties filepath
     */

    public static void initialize(String filename) {
        try {
            // '/' is turned into the platform separator so the same path works on Windows.
            Configurator.initialize(null, filename.replace("/", File.separator));
        } catch (Exception ex) {
            // Failures are reported on standard output and not rethrown, so logging may stay
            // unconfigured.
            System.out.println("[ERROR] Failed to load log4j properties file " + ex.getMessage());
        }
    }

    /**
     * Initializes log4j from the given configuration builder.
     *
     * @param loggerConfigBuilder log4j configuration Builder. can be used to get
     *                            whole config programmatically
     */
    public static void initialize(ConfigurationBuilder<BuiltConfiguration> loggerConfigBuilder) {
        try {
            Configurator.initialize(loggerConfigBuilder.build());
        } catch (Exception ex) {
            System.out.println("[ERROR] Failed to load log4j properties file " + ex.getMessage());
        }
    }

    /**
     * Initializes log4j from a Properties object.
     *
     * @param properties logger properties
     */
    public static void initialize(Properties properties) {
        try {

            // The properties are serialized into memory because a ConfigurationSource needs an
            // input stream.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            properties.store(os, null);

            ConfigurationSource cs = new ConfigurationSource(new ByteArrayInputStream(os.toByteArray()));

            PropertiesConfiguration config = new PropertiesConfigurationBuilder().setConfigurationSource(cs)
                    .setRootProperties(properties).build();

            // reconfigure must run before initialize for the built configuration to take effect.
            config.reconfigure();
            // ..manually initialize:
            config.initialize();
        } catch (Exception ex) {
            System.out.println("[ERROR] Failed to load log4j properties " + ex.getMessage());
        }
    }

    /**
     * Logs a debug message.
     *
     * @param message The message
     */

    public void logDebug(String message) {
        // Without a logger, debug, info and warning go to out, while error and fatal go to err.
        if (logger != null)
            logger.debug(message);
        else
            out.println("[DEBUG] " + message);
    }

    /**
     * Logs a message notifying that a request has been received
     *
     * @param reqId      Unique request identifier.
     * @param clientIp   Client IP address (not logged if null).
     * @param clientCert Client certificate used for authentication (null if client
     *                   TLS authentication was not used).
     */
    public void logServiceRequestStart(String reqId, String clientIp, Object clientCert) {
        // The "PID" shown is the current thread id, not a process id.
        logInfo("### REQUEST RECEIVED (" + reqId + ") [PID: " + Thread.currentThread().getId() + "] ###");
        if (clientCert != null) {
            logDebug("Request received over TLS Client Authentication");
        } else {
            logDebug("Request received over HTTP/HTTPS");
        }
        if (clientIp != null) {
            logInfo("Client IP address: " + clientIp);
        }
    }

    /**
     * Logs a message notifying that the request has been complete and that the
     * response has been sent.
     *
     * @param reqId Unique request identifier.
     */

    public void logServiceRequestEnd(String reqId) {
        logInfo("Response sent");
        logInfo("### FINISHED REQUEST (" + reqId + ") [PID: " + Thread.currentThread().getId() + "] ###");
    }

    /**
     * Logs an information message.
     *
     * @param message The message
     */

    public void logInfo(String message) {
        if (logger != null)
            logger.info(message);
        else
            out.println("[INFO] " + message);
    }

    /**
     * Stores audit event configurations, keyed by event name
     */
    static Map<String, Map<String, String>> auditEvents = new HashMap<String, Map<String, String>>();

    /**
     * Replaces the map shared by all instances; it is not copied.
     */
    public static void setAuditEvents(Map<String, Map<String, String>> ae) {
        auditEvents = ae;
    }

    /**
     * Used to log audit messages
     *
     * @param event Event name as it appears in function call.
     * @param args  Message arguments
     */
    public void logAuditEvent(String event, String[] args) {
        // Each argument replaces the first remaining "[argument]" in order. With "User [argument]
        // signed [argument]" and {"a","b"}, the result is "EVT - User a signed b". Unused
        // arguments are ignored and unfilled placeholders stay in the text.
        Map<String, String> eventInfo = auditEvents.get(event);
        if (eventInfo == null) {
            logError("Unknown audit event: " + event);
            return;
        }
        String msg = eventInfo.get("message");
        for (String arg : args)
            msg = msg.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(arg));
        msg = event + " - " + msg;
        String level = eventInfo.get("level");
        // A level other than INFO or ERROR logs nothing.
        switch (level) {
            case "INFO":
                logInfo(msg);
                break;
            case "ERROR":
                logError(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Used to log audit messages
     *
     * @param event Event name as it appears in function call
     */
    public void logAuditEvent(String event) {
        logAuditEvent(event, new String[]{});
    }

    /**
     * Used to log audit messages
     *
     * @param event Event name as it appears in function call
     * @param args  Message arguments
     * @param ex    Exception whose message replaces '[failure_description]' in the
     *              pattern; its stack-trace is added to the logs
     */
    public void logAuditEvent(String event, Throwable ex, String[] args) {
        // This variant always logs at error level with the stack trace and ignores the configured
        // level.
        Map<String, String> eventInfo = auditEvents.get(event);
        if (eventInfo == null) {
            logError("Unknown audit event: " + event);
            return;
        }

        String msg = eventInfo.get("message");

        // replace failure description
        msg = msg.replace("[failure_description]", String.valueOf(ex.getMessage()));

        // replace other arguments
        for (String arg : args)
            msg = msg.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(arg));
        msg = event + " - " + msg;

        this.logError(msg, ex);
    }

    /**
     * Used to log audit messages
     *
     * @param event Event name as it appears in function call
     * @param ex    Exception whose message replaces '[failure_description]' in the
     *              pattern; its stack-trace is added to the logs
     */
    public void logAuditEvent(String event, Throwable ex) {
        logAuditEvent(event, ex, new String[]{});
    }

    /**
     * Logs a warning message.
     *
     * @param message The message
     */
    public void logWarning(String message) {
        if (logger != null)
            logger.warn(message);
        else
            out.println("[WARN] " + message);
    }

    /**
     * Logs an error message.
     *
     * @param message The message
     */

    public void logError(String message) {
        if (logger != null)
            logger.error(message);
        else
            err.println("[ERROR] " + message);
    }

    /**
     * Logs a fatal message.
     *
     * @param message The message
     */

    public void logFatal(String message) {
        if (logger != null)
            logger.fatal(message);
        else
            err.println("[FATAL] " + message);
    }

    /**
     * Logs an exception message.
     *
     * @param message The message
     * @param ex      The exception
     */

    public void logException(String message, Throwable ex) {

        // The stack trace is dropped only when isBlocked reports a repeat; the message itself is
        // still logged at error level.
        if (isBlocked(message, (Exception) ex, new Date())) {
            if (logger != null)
                logger.error(message + " (too frequent exception, stack trace blocked)");
            else
                err.println("[ERROR] " + message + " (too frequent exception, stack trace blocked)");
        } else {
            if (logger != null)
                logger.error(message, ex);
            else {
                err.println("[ERROR] " + message);
                ex.printStackTrace(err);
            }
        }
    }

    /**
     * Logs an error message and its exception.
     *
     * @param message The message
     * @param ex      The exception
     */

    public void logError(String message, Throwable ex) {
        if (logger != null)
            logger.error(message, ex);
        else {
            err.println("[ERROR] " + message);
            ex.printStackTrace(err);
        }
    }

    /**
     * Checks if writing the log file is being spammed with the same exception
     *
     * @param message Exception message
     * @param ex      Exception
     * @param now     Time
     * @return true if too many logs are being written
     */

    public boolean isBlocked(String message, Exception ex, Date now) {

        // The very first call only records the state and leaves repeatCount at 0.
        if (lastMessage == null && lastException == null) {
            lastMessage = message;
            lastException = ex;
            lastExceptionTime = now;
            return false;
        }

        // a different message or stack trace starts a new sequence
        if (!Objects.equals(message, lastMessage) || !sameStackTrace(ex, lastException)) {
            lastMessage = message;
            lastException = ex;
            lastExceptionTime = now;
            repeatCount = 1;
            return false;
        }

        // A gap of more than one second since the last repeat starts the count again without
        // blocking.
        if (now.getTime() > lastExceptionTime.getTime() + 1000) {
            lastExceptionTime = now;
            repeatCount = 1;
            return false;
        }

        // -1 marks the blocked state. It is left only through the reset branches above.
        if (repeatCount == -1) {
            lastExceptionTime = now;
            return true;
        }

        if (repeatCount < 9) {
            repeatCount++;
            lastExceptionTime = now;
            return false;
        }

        // the limit is reached; following repeats are blocked
        lastExceptionTime = now;
        // This call itself still passes; only the calls after it are blocked.
        repeatCount = -1;
        return false;
    }

    /**
     * Two null exceptions count as equal. Traces are compared element by element, so separate
     * instances thrown from the same point are equal.
     */
    private boolean sameStackTrace(Exception ex1, Exception ex2) {
        if (ex1 != null && ex2 == null)
            return false;
        if (ex1 == null && ex2 != null)
            return false;
        if (ex1 == null && ex2 == null)
            return true;

        StackTraceElement[] arr = ex1.getStackTrace();
        StackTraceElement[] arr1 = ex2.getStackTrace();

        if (arr.length != arr1.length)
            return false;

        for (int i = 0; i < arr.length; i++)
            if (!arr[i].equals(arr1[i]))
                return false;
        return true;
    }

    public static boolean toggle;
}
