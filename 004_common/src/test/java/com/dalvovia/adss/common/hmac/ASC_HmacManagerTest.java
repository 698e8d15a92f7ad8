package com.dalvovia.adss.common.hmac;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;

import org.junit.jupiter.api.Test;

/**
 * Protects a row (a global setting) with its HMAC and checks it, before and after the row is
 * changed. Needs the test database and the test's "hmac" bundle; the first start makes the HMAC
 * key when the HMAC_KEY setting is empty.
 */
class ASC_HmacManagerTest {

	@Test
	void changedRowFailsItsHmac() throws Exception {
		ASC_TestPki.databaseWithHmac().close();
		ASC_CommonDAO obj_dao = null;
		try {
			obj_dao = new ASC_CommonDAO("ADSS.Module.COMMON");
			GlobalSetting obj_setting = obj_dao.loadGlobalSetting("HMAC_ENABLE");
			obj_setting.setHmac(ASC_HmacManager.calculateHMAC(obj_setting));
			assertTrue(ASC_HmacManager.isHmacValid(obj_setting));

			obj_setting.setParameterValue(obj_setting.getParameterValue() + "x");
			assertFalse(ASC_HmacManager.isHmacValid(obj_setting));
		} finally {
			if (obj_dao != null) {
				obj_dao.clearSession();
				obj_dao.closeSession("ADSS.Module.COMMON");
			}
		}
	}
}
