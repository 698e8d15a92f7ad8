/*
 * Wraps a log4j Logger, or a pair of print streams when no logger is given, behind level-named
 * methods, and adds audit events and throttling of repeated stack traces. Static initialize
 * methods configure log4j globally from a file path, a builder or Properties, printing failures
 * instead of throwing them. Audit events are looked up in one static map that every instance
 * shares and that setAuditEvents fills; each entry gives a message template and a level.
 * logException first asks isBlocked, which keeps per-instance state about the last exception, so
 * that bursts of identical calls lose their stack traces.
 */
package com.dalvovia.common.api.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

public class ASC_LogManager implements Serializable {

	private static final long serialVersionUID = 486590303952450226L;
	
	/**
	 * Maps an event name to its settings; logAuditEvent reads the "message" and "level" keys.
	 * Because it is static, every instance sees the same definitions.
	 */
	static Map<String, Map<String, String>> auditEvents = new HashMap<String, Map<String,String>>();

    /**
     * Sets the audit event definitions, keyed by event name.
     */
    public static void setAuditEvents(Map<String, Map<String, String>> auditEvents) {
        // Replaces the map reference rather than copying entries, so later changes to the caller's
        // map are seen by every instance.
        ASC_LogManager.auditEvents = auditEvents;
    }

	/**
	 * Leaves logger null, so each log method writes to these streams: debug, info and warning go
	 * to out, and error and fatal go to err.
	 */
	public ASC_LogManager(PrintStream out, PrintStream err) {
		super();
		this.out = out;
		this.err = err;
	}
	
	/**
	 * Construct log manager for default logging implementation, which outputs to console.
	 */
	public ASC_LogManager() {
		super();
		this.out = System.out;
		this.err = System.err;
	}
	
	/**
	 * Throttling state used only by isBlocked: the last message and exception seen, when they were
	 * seen, and how many identical calls followed. A repeatCount of -1 means the limit was
	 * reached.
	 */
	private String lastMessage = null;
	private Exception lastException = null;
	private java.util.Date lastTime = null;
	private int repeatCount = 0;
	
	/**
	 * Field initializers run before any constructor body, so the logger-based constructors keep
	 * System.out and System.err here, though these streams are used only while logger is null.
	 */
	private PrintStream out = System.out;
	private PrintStream err = System.err;
	
	private Logger logger = null;
	
	public ASC_LogManager(Class classObject){
		logger = LogManager.getLogger(classObject.getName());
	}
	
	public ASC_LogManager(String logName){
		logger = LogManager.getLogger(logName);
	}
	
	public ASC_LogManager(Logger logger){
		this.logger = logger;
	}
	
	/** Initializes logger from log4j properties file.
	 * 
	 * @param propertiesFilePath - path to log4j properties file.
	 */
	public static void initialize(String propertiesFilePath) {
		try {
			// Turns forward slashes into the platform separator, so a path such as
			// conf/log4j2.properties also resolves where the separator is a backslash.
			String filePath = propertiesFilePath.replace("/", File.separator);
			Configurator.initialize(null, filePath);
		} catch (Exception e) {
			// Configuration errors are printed to standard output and swallowed, so the caller
			// gets no exception.
			System.out.println("[ERROR] Failed to load log4j properties file " + e.getMessage());
		}
	}
	
	public static void initialize(ConfigurationBuilder<BuiltConfiguration> builder) {
		try {
			Configurator.reconfigure(builder.build());
		} catch (Exception e) {
			System.out.println("[ERROR] Failed to load log4j properties file " + e.getMessage());
		}
	}
	
	public static void initialize(Properties properties) {
		try {
			ByteArrayOutputStream propertiesOut = new ByteArrayOutputStream();
			// The Properties are written out as bytes because ConfigurationSource needs a stream;
			// the builder also receives the same Properties as its root properties.
			properties.store(propertiesOut, null);
			ConfigurationSource configSrc = new ConfigurationSource(new ByteArrayInputStream(propertiesOut.toByteArray()));
			
			PropertiesConfiguration propertiesConfig = new PropertiesConfigurationBuilder().setConfigurationSource(configSrc).setRootProperties(properties).build();
			Configurator.reconfigure(propertiesConfig);
			
		} catch (Exception e) {
			System.out.println("[ERROR] Failed to load log4j properties " + e.getMessage());
		}
	}
	
	/////////////////////
	// LOGGING METHODS //
	/////////////////////
	
	public void logDebug(String message){
		if(logger != null) {
			logger.debug(message);
		}
		else {
			out.println("[DEBUG] " + message);
		}
	}
	
	public void logServiceRequestStart(String requestName, String clientIp, Object clientCertChain) {
		// The value labelled PID is the current thread's id, which lets the start and finish lines
		// of one request be matched.
		logInfo("### REQUEST RECEIVED (" + requestName + ") [PID: " + Thread.currentThread().getId() + "] ###");
		// Only whether clientCertChain is null is checked; its contents are not inspected.
		if(clientCertChain != null) {
			logDebug("Request received over TLS Client Authentication");
		} else {
			logDebug("Request received over HTTP/HTTPS");
		}
		if(clientIp != null) {
			logInfo("Client IP address: " + clientIp);
		}
	}

	public void logServiceRequestEnd(String requestName) {
		logInfo("Response sent");
		logInfo("### FINISHED REQUEST (" + requestName + ") [PID: " + Thread.currentThread().getId() + "] ###");
	}
	
	public void logInfo(String message){
		if(logger != null) {
			logger.info(message);
		}
		else {
			out.println("[INFO] " + message);
		}
	}
	
	public void logAuditEvent(String eventName, String[] arguments) {
		Map<String, String> eventSettings = auditEvents.get(eventName);
		if(eventSettings == null) {
			logError("Unknown audit event: " + eventName);
			return;
		}
		
		String message = eventSettings.get("message");
		for(String arg: arguments) {
			message = message.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(arg));
		}
		message = eventName + " - " + message;
		
		String level = eventSettings.get("level");
		// Only INFO and ERROR are written; any other level value drops the event without output.
		switch(level) {
			case "INFO":
				logInfo(message);
				break;
			case "ERROR":
				logError(message);
				break;
			default:
				break;
		}
	}
	
	public void logAuditEvent(String eventName, Map<String, String> attribs) {
		logAuditEvent(eventName, attribs, null);
	}
	
	public void logAuditEvent(String eventName, Map<String, String> attribs, Throwable exception) {
		Map<String, String> eventSettings = auditEvents.get(eventName);
		if(eventSettings == null) {
			logError("Unknown audit event: " + eventName);
			return;
		}
		
		String message = eventSettings.get("message");
		if(attribs != null) {
			for(Map.Entry<String, String> entry : attribs.entrySet()) {
				// Plain replace swaps every occurrence: with attribs {user=bob}, "Login by %user%"
				// becomes "Login by bob". Placeholder names with no entry stay as %name%.
				message = message.replace("%" + entry.getKey() + "%", entry.getValue());
			}
		}
		message = eventName + " - " + message;
		
		String level = eventSettings.get("level");
		switch(level) {
			case "INFO":
				logInfo(message);
				break;
			case "ERROR":
				// Passing the throwable along keeps its stack trace; without one, the event is a
				// plain error line.
				if(exception != null) {
					logError(message, exception);
				} else {
					logError(message);
				}
				break;
			default:
				break;
		}
	}
	
	public void logAuditEvent(String eventName) {
		// An empty map leaves every %name% placeholder as it is written in the template.
		logAuditEvent(eventName, Collections.emptyMap());
	}
	
	public void logAuditEvent(String eventName, Throwable exception, String[] arguments) {
		Map<String, String> eventSettings = auditEvents.get(eventName);
		if(eventSettings == null) {
			logError("Unknown audit event: " + eventName);
			return;
		}
		
		// The exception's message fills [failure_description] first; the [argument] placeholders
		// are then filled the same way as in the String[] overload.
		String message = eventSettings.get("message").replace("[failure_description]", exception.getMessage());
		for(String arg: arguments) {
			message = message.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(arg));
		}
		message = eventName + " - " + message;
		
		// Always logged at error level with the stack trace, whatever level the event defines.
		logError(message, exception);
	}
	
	public void logAuditEvent(String eventName, Throwable exception) {
		logAuditEvent(eventName, exception, new String[0]);
	}
	
	public void logWarning(String message){
		if(logger != null) {
			logger.warn(message);
		}
		else {
			out.println("[WARN] " + message);
		}
	}
	
	public void logError(String message){
		if(logger != null) {
			logger.error(message);
		}
		else {
			err.println("[ERROR] " + message);
		}
	}
	
	public void logFatal(String message){
		if(logger != null) {
			logger.fatal(message);
		}
		else {
			err.println("[FATAL] " + message);
		}
	}
	
	public void logException(String message, Throwable ex){
		// Wrapping ex in a new Exception gives a stack trace captured here, so the throttle
		// compares the call paths into logException, not ex's own trace.
		boolean isBlocked = isBlocked(message, new Exception(ex), new java.util.Date());
		if(!isBlocked){
			if(logger != null) {
				logger.error(message, ex);
			}
			else {
				err.println("[ERROR] " + message);
				ex.printStackTrace(err);
			}
		}
		else {
			// Blocked calls still log the message, only without the stack trace.
			if(logger != null) {
				logger.error(message + " (too frequent exception, stack trace blocked)");
			}
			else {
				err.println("[ERROR] " + message + " (too frequent exception, stack trace blocked)");
			}
		}
	}
	
	public void logError(String message, Throwable ex){
		if(logger != null) {
			logger.error(message, ex);
		}
		else {
			err.println("[ERROR] " + message);
			ex.printStackTrace(err);
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	// EXCEPTION THROTTLING - BLOCKS STACK TRACES OF THE SAME EXCEPTION  //
	// REPEATED TOO OFTEN WITHIN A SECOND                                //
	///////////////////////////////////////////////////////////////////////
	
	 /** Checks whether specified exception has been logged recently, so
	 *  its stack trace can be swallowed. 
	 * @return - true if exception has been logged too frequently.
	 */
	public boolean isBlocked(String message, Exception ex, java.util.Date now){
		// The first call on an instance only records state and leaves repeatCount at 0, so this
		// first run allows one more unblocked call than runs started by a reset.
		if(lastMessage == null && lastException == null){
			this.lastMessage = message;
			this.lastException = ex;
			this.lastTime = now;
			return false;
		}
		
		// A null message matches only a null previous message.
		boolean isSameMessage = (message != null) ? message.equals(lastMessage) : (lastMessage == null);
		boolean isSameStack = (isSameMessage) ? sameStack(ex, lastException) : false;
		 
		// Any different message or stack starts a new run at count 1; the resetting call is the
		// first of up to ten unblocked calls.
		if(!isSameStack || !isSameMessage){
			this.lastMessage = message;
			this.lastException = ex;
			this.lastTime = now;
			this.repeatCount = 1;
			return false;
		}
		
		// Yields 1 when more than 1000 ms have passed since the previous identical call, 0 at
		// exactly 1000 ms, and -1 otherwise; 0 and -1 are handled alike below.
		int afterSecond = now.getTime() > (lastTime.getTime() + 1000) ? 1 : (now.getTime() == (lastTime.getTime() + 1000) ? 0 : -1);
		
		if(afterSecond > 0){
			this.lastTime = now;
			repeatCount = 1;
			return false;
		}
		else if(repeatCount == -1){ // limit already reached, block until a second passes
			// Updating lastTime even while blocking means the block lifts only after a gap of more
			// than a second between calls, not a second after blocking began.
			lastTime = now;
			return true;
		}
		else
		{
			// Traced from a reset at 1: the next eight identical calls raise the count to 9, the
			// tenth sets it to -1 and is still allowed, and the eleventh within the window is
			// blocked.
			if(repeatCount < 9){
				repeatCount++;
				lastTime = now;
				return false;
			}
			else{
				lastTime = now;
				repeatCount = -1;
				return false;
			}
		}
	}
	
	/** Compares two stack traces.
	 */
	private boolean sameStack(Exception stack1, Exception stack2){
		// Two null exceptions count as the same stack.
		if(stack1 == null && stack2 == null)
			return true;
		
		if(stack1 == null || stack2 == null)
			return false;
		
		java.lang.StackTraceElement[] st1 = stack1.getStackTrace();
		java.lang.StackTraceElement[] st2 = stack2.getStackTrace();
		
		if(st1.length != st2.length)
			return false;
		
		for(int item = 0; item < st1.length; item++){
			java.lang.StackTraceElement s1 = st1[item];
			java.lang.StackTraceElement s2 = st2[item];
			
			// Frames must match one for one in order; StackTraceElement.equals compares their
			// class, method, file and line, among other fields.
			if(!s1.equals(s2))
				return false;
		}
		
		return true;
	}

    public static boolean toggle;
}
