/*
 * Checks ASC_LogManager with injected streams: an info message reaches the first stream, and an
 * audit event whose message template contains [failure_description] is written to the second
 * stream with the exception's message in its place. setAuditEvents is static, so the event map set
 * here stays in place after this test.
 */
package com.dalvovia.common.api.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ASC_LogManagerTest {

	@Test
	public void writesAndReadsBackALogLine() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ASC_LogManager log = new ASC_LogManager(new PrintStream(out, true), System.err);
		log.logInfo("service started");
		assertTrue(out.toString().contains("service started"));
	}

	@Test
	public void auditEventWithExceptionFillsTheFailureDescription() {
		Map<String, String> event = new HashMap<String, String>();
		event.put("message", "signing failed: [failure_description]");
		event.put("level", "INFO");
		Map<String, Map<String, String>> events = new HashMap<String, Map<String, String>>();
		events.put("SIGN_FAILED", event);
		ASC_LogManager.setAuditEvents(events);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		ASC_LogManager log = new ASC_LogManager(System.out, new PrintStream(err, true));
		// The template "signing failed: [failure_description]" and the exception text "key not
		// found" give the line "SIGN_FAILED - signing failed: key not found".
		log.logAuditEvent("SIGN_FAILED", new Exception("key not found"));
		assertTrue(err.toString().contains("SIGN_FAILED - signing failed: key not found"), err.toString());
	}
}
