/*
 * Tests start-up loading of grouped advanced settings and global settings from a local PostgreSQL
 * adss database, and the case-insensitive host lookup on an instance list. The tests share the
 * static state of ASC_AdvancedSettings and ASC_GlobalSettings, so values one test sets or removes
 * stay visible to the others.
 */
package com.dalvovia.adss.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Start-up loading of the advanced and global settings from the adss database, and the instance
 * list lookups on the loaded settings.
 */
class ASC_SettingsLoadTest {

	/**
	 * Hibernate connection keys for the local adss database; each load call gets a fresh copy.
	 */
	private static Properties dbSettings() {
		Properties obj_props = new Properties();
		obj_props.setProperty("hibernate.connection.driver_class", "org.postgresql.Driver");
		obj_props.setProperty("hibernate.connection.url", "jdbc:postgresql://127.0.0.1:5432/adss");
		obj_props.setProperty("hibernate.connection.username", "postgres");
		obj_props.setProperty("hibernate.connection.password", "");
		return obj_props;
	}

	@Test
	void settingsAreLoadedByGroupFromTheDatabase() throws Exception {
		ASC_AdvancedSettings.load(dbSettings(), null);
		ASC_GlobalSettings.load(dbSettings(), null);
		assertEquals("100", ASC_AdvancedSettings.get("console").getProperty("PAGE_RECORD_SIZE_MAX"));
		assertEquals("1000", ASC_AdvancedSettings.get("archiving").getProperty("ARCHIVE_LOG_BATCH_SIZE"));
		// A group with no rows must come back as an empty Properties, not null, or isEmpty would
		// throw here.
		assertTrue(ASC_AdvancedSettings.get("unknown").isEmpty());
		assertEquals("100", ASC_GlobalSettings.getProperty("NO_OF_RECORDS"));
	}

	/** The proxy settings are read from the global settings although this system bundle sets no connection retry count. */
	@Test
	void transportSettingsAreLoadedWithoutRetryCount() throws Exception {
		ASC_TestPki.database().close();
		ASC_TransportFactory.initialize(new com.dalvovia.common.api.log.ASC_LogManager("com.dalvovia.adss.logger.test"));
		assertFalse(ASC_TransportFactory.isProxyEnabled());
	}

	@Test
	void registeredHostIsFoundByNameIgnoringCase() {
		// Entries are comma-separated name/address pairs with a space after the comma; "HOST2"
		// must match "Host2" despite the case and the leading space.
		ASC_GlobalSettings.setProperty("ADSS_CONSOLE_INSTANCE", "host1/10.0.0.1, Host2/10.0.0.2");
		assertTrue(ASC_GlobalSettings.isHostNameRegisterInGlobalSetting("HOST2", ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE));
		assertFalse(ASC_GlobalSettings.isHostNameRegisterInGlobalSetting("host3", ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE));
		// Removes every global key with this prefix, ADSS_CONSOLE_INSTANCE included, so host1 is
		// no longer found.
		ASC_GlobalSettings.removeProperties("ADSS_CONSOLE_");
		assertFalse(ASC_GlobalSettings.isHostNameRegisterInGlobalSetting("host1", ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE));
	}
}
