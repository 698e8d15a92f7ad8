package com.dalvovia.adss.service.gateway.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.List;

/**
 * The Class ASC_GatewayDAO.
 */
public class ASC_GatewayDAO extends ASC_CommonDAO {
	/** The log manager. */
	private ASC_LogManager obj_logManager = new ASC_LogManager(ASC_GatewayDAO.class);

	/**
	 * Close session.
	 */
	@Override
	public void closeSession() {
		try {
			// Uses the same module name as the constructor. A failure is logged and not rethrown,
			// so callers can close the session without handling errors.
			super.closeSession("ADSS.Module.GATEWAY_SERVICE");

		} catch (Exception ex) {
			this.obj_logManager.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Instantiates a new ASC_Gateway DAO.
	 */
	public ASC_GatewayDAO() throws Exception {
		super("ADSS.Module.GATEWAY_SERVICE");
	}

	/**
	 * Load service setting.
	 * 
	 * @return the list
	 */
	public List loadServiceSetting() {
		// Returns every GatewayServiceSetting row as a raw List.
		return super.getAllRecords(GatewayServiceSetting.class);
	}

}
