package com.dalvovia.adss.common.spoc;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.spoc.foreign.cert.RequestCertificate;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.database.RegisteredSpoc;
import com.dalvovia.adss.database.SpocRequest;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries out an approved SPOC request of a domestic client: the CV certificate request is sent
 * (RequestCertificate) to the SPOC registered for the country of the foreign CA reference, as
 * coming from the home country (SPOC_HOME_COUNTRY) with the request's message id, over TLS with
 * the TLS_CLIENT_CERTIFICATE when one is set. The foreign SPOC sends the certificate back later.
 * Once it has accepted the request, the request is marked APPROVED.
 */
public class ASC_SpocRequestProcessor {

	private SpocRequest m_objSpocRequest;
	private ASC_LogManager m_objLogger;

	public ASC_SpocRequestProcessor(SpocRequest a_objSpocRequest, ASC_LogManager a_objLogger) {
		m_objSpocRequest = a_objSpocRequest;
		m_objLogger = a_objLogger;
	}

	/**
	 * @throws ASC_Exception when no SPOC is registered for the country or it refuses the request
	 */
	public void processSpocRequest() throws Exception {
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			String str_foreignCar = m_objSpocRequest.getForeignCar();
			if (str_foreignCar == null || str_foreignCar.length() < 2) {
				throw new ASC_Exception("SPOC request " + m_objSpocRequest.getId() + " names no foreign CA");
			}
			Map<String, Object> map_params = new HashMap<String, Object>();
			map_params.put("country", str_foreignCar.substring(0, 2));
			List list_spocs = obj_commonDAO.getRecordsForQuery("from RegisteredSpoc spoc where spoc.countryCode = :country", map_params);
			if (list_spocs == null || list_spocs.isEmpty()) {
				throw new ASC_Exception("No SPOC registered for country : " + str_foreignCar.substring(0, 2));
			}
			String str_spocUrl = ((RegisteredSpoc) list_spocs.get(0)).getSpocUrl();

			RequestCertificate obj_request = new RequestCertificate();
			obj_request.setCallerID(getSetting(obj_commonDAO, ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY));
			obj_request.setMessageID(m_objSpocRequest.getMessageId());
			obj_request.setCertificateRequest(ASC_Util.decode(m_objSpocRequest.getCvRequest()));
			String str_tlsCert = getSetting(obj_commonDAO, ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE);
			if (str_tlsCert != null && !str_tlsCert.isEmpty()) {
				obj_request.setSslClientCredentials(ASC_KeyStoreManager.getPrivateKey(str_tlsCert, 0, null), ASC_KeyStoreManager.getCertificateChain(str_tlsCert, 0));
			}

			m_objLogger.logInfo("Sending SPOC certificate request [" + m_objSpocRequest.getMessageId() + "] to : " + str_spocUrl);
			Response obj_response = obj_request.send(str_spocUrl);
			if (!obj_response.isSuccessful()) {
				throw new ASC_Exception("Foreign SPOC refused the certificate request : " + obj_response.getErrorMessage());
			}

			m_objSpocRequest.setStatus(ASC_CommonDAO.Status.APPROVED.name());
			m_objSpocRequest.setLastUpdatedAt(new Date());
			obj_commonDAO.beginTrans();
			obj_commonDAO.updateRecord(m_objSpocRequest);
			obj_commonDAO.commitTrans();
		} finally {
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	private static String getSetting(ASC_CommonDAO a_objCommonDAO, ASC_SpocServiceSettingsEnum a_enumSetting) {
		SpocServiceSetting obj_setting = (SpocServiceSetting) a_objCommonDAO.getRecordForId(SpocServiceSetting.class, a_enumSetting.name());
		return obj_setting == null ? null : obj_setting.getParameterValue();
	}
}
