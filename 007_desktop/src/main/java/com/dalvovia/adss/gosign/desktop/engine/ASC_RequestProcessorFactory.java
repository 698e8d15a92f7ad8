/*
 * Chooses the processor for one incoming request and, when several desktop instances serve
 * different users, decides whether this instance handles it or passes it on. Two kinds of request
 * are always handled locally: the UUID check and the child-instance database operations. For any
 * other request in MULTI_USER mode, the application id is resolved to a port. If that port differs
 * from this instance's HTTPS port, the request is forwarded there. Otherwise it is matched by type
 * to a local processor. The resolved port of a child instance is cached in the shared settings, so
 * the parent instance is asked for it only once.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_SettingsVO;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * <code>ASC_RequestProcessorFactory</code> is responsible to determine, based on the given request type, 
 * the corresponding processor that processes the given request type.
 */
public class ASC_RequestProcessorFactory {

	/**
	 * Settings value object held by the factory; nothing shown here reads or writes it.
	 */
	ASC_SettingsVO m_objSettingVO;
	/**
	 * Fallback port for a STATUS request that carries no application id. It defaults to 8782 and
	 * can be changed through setLocalPort.
	 */
	private int i_localPort = 8782;
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/**
	 * Initializes the desktop request processor based on the given request. In
	 * multi user mode, requests for another instance are forwarded to its port.
	 * 
	 * @param a_objRequest request for which to create the desktop processor
	 * @return desktop request processor
	 */
	public ASC_DesktopProcessor getProcessor(ASC_Request a_objRequest) {
		ASC_DesktopProcessor obj_desktopProcessor = null;
		ASC_Util.setAppId(a_objRequest);
		String str_port = null;
		if ("CHECK_UUID".equalsIgnoreCase(a_objRequest.getRequestType())) {
			obj_desktopProcessor = new ASC_CheckUUIDRequestCall(a_objRequest);
		} else if ("TYPE_INSERT_UPDATE_CHILD_ENTRY".equalsIgnoreCase(a_objRequest.getRequestType())
				|| "TYPE_GET_CHILD_INSTANCE_PORT".equalsIgnoreCase(a_objRequest.getRequestType())
				|| "TYPE_DELETE_CHILD_INSTANCE_ENTRY".equalsIgnoreCase(a_objRequest.getRequestType())
				|| "TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME".equalsIgnoreCase(a_objRequest.getRequestType())) {

			obj_desktopProcessor = new ASC_ChildInstanceDBOperationCall(a_objRequest);
		} else {

			// Single-user installations skip the port resolution entirely, leaving str_port null,
			// so every remaining type falls through to the local switch below.
			String str_installationMode = ASC_Bootstrap.getSettings().getInstallationMode();

			if (str_installationMode.equals("MULTI_USER")) {

				try {
					try {
						// An instance listening on 8782 looks the target port up itself from the
						// application id; any other instance is a child and gets its own port from
						// the parent.
						if (ASC_Bootstrap.getSettings().getHttpsPort() == 8782) {
							str_port = ASC_Util.getPort(a_objRequest.getApplicationId());
							m_objLogManager
									.logInfo("Application Id: " + a_objRequest.getApplicationId() + " Port" + str_port);
						} else {
							m_objLogManager.logDebug("Port registered in database "
									+ ASC_Bootstrap.getSettings().gePortRegisteredInDB());

							// The first request asks the parent for the port and caches the answer
							// in the settings, so later requests reuse the stored value without a
							// round trip.
							if (ASC_Bootstrap.getSettings().gePortRegisteredInDB() == null) {
								ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
								ASC_Request obj_request = new ASC_Request();
								obj_request.setApplicationId(a_objRequest.getApplicationId());
								// The id is already in its final form, so it is marked not to be
								// hashed again before the parent looks it up.
								obj_request.setHashApplicationId(false);
								obj_request.setRequestType("TYPE_GET_CHILD_INSTANCE_PORT");
								m_objLogManager.logInfo("Sending request to parent for getting child Instance Port : "
										+ a_objRequest.getApplicationId());
								ASC_Response obj_response = obj_desktopDAO.sendDBCallToParentInstance(obj_request);
								str_port = obj_response.getPort();
								ASC_Bootstrap.getSettings().setPortRegisteredInDB(str_port);
							} else {
								str_port = ASC_Bootstrap.getSettings().gePortRegisteredInDB();
							}

							m_objLogManager
									.logInfo("Application Id: " + a_objRequest.getApplicationId() + " Port" + str_port);
						}
					} catch (Exception e) {
						m_objLogManager.logInfo("Application Id is not provided in the request");
					}

				} catch (Exception e) {
					m_objLogManager.logInfo("Application Id is not provided in the request");
				}
			}

			// With no port, only a STATUS request without an application id is still served, using
			// the local port; anything else fails until the child has registered its port.
			if (str_installationMode != null && str_installationMode.equals("MULTI_USER")
					&& str_port == null) {

				if ("STATUS".equalsIgnoreCase(a_objRequest.getRequestType())
						&& a_objRequest.getApplicationId() == null) {
					str_port = String.valueOf(i_localPort);
					m_objLogManager.logInfo("Using Local port : " + str_port);
				} else {
					throw new RuntimeException("Waiting for child instance to register port...");
				}
			}

			// Example: this instance listens on 8782 and the id maps to "8790". The ports differ,
			// so the request is forwarded to 8790. A child on 8790 whose registered port is also
			// 8790 skips this branch and serves the request itself.
			if (str_port != null && ASC_Bootstrap.getSettings().getHttpsPort() != Integer.parseInt(str_port)
					&& str_installationMode != null && str_installationMode.equals("MULTI_USER")) {

				// Only the instance on 8782 may forward; a child whose resolved port is not its
				// own rejects the request instead.
				if (ASC_Bootstrap.getSettings().getHttpsPort() != 8782) {
					throw new UnsupportedOperationException("Unsupported request: " + a_objRequest.getRequestType());
				}
				obj_desktopProcessor = new ASC_ForwardRequestCall(a_objRequest, str_port);

				try {
					ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
					if (ASC_Bootstrap.getSettings().getInstallationMode().equalsIgnoreCase("MULTI_USER")) {

						// STATUS and SHUT_DOWN do not refresh the child's activity record; every
						// other forwarded request does, and a failed update is only logged so the
						// forward still proceeds.
						if (!a_objRequest.getRequestType().equalsIgnoreCase("STATUS")
								&& !a_objRequest.getRequestType().equalsIgnoreCase("SHUT_DOWN")) {

							obj_desktopDAO.updateRecord(a_objRequest.getApplicationId());
						}
					}
				} catch (Exception e) {
					m_objLogManager.logInfo("Failed to Update child time in GSD database having App Id : "
							+ a_objRequest.getApplicationId());
				}
			} else {

				// validation is performed in the corresponding process() method of each processor
				if ("STATUS".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_StatusCall(a_objRequest);
				} else if ("RESET".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_ResetCall(a_objRequest);
				} else if ("KEY_GEN".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_KeyGeneratorCall(a_objRequest);
				} else if ("SHOW_CERTIFICATES".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_ShowCertificatesCall(a_objRequest);
				} else if ("GET_CERTIFICATE_CHAIN".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_GetCertificateChainCall(a_objRequest);
				} else if ("SIGN".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_SigningCall(a_objRequest);
				} else if ("HAND_SIGNATURE_IMAGE".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_HandSignatureImageCall(a_objRequest);
				} else if ("TOKEN_INFO".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_TokenInfoCall(a_objRequest);
				} else if ("RESET_SO_PIN".equalsIgnoreCase(a_objRequest.getRequestType()) || "RESET_USER_PIN".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_Pkcs11ResetTokenPinCall(a_objRequest);
				} else if ("SHUT_DOWN".equalsIgnoreCase(a_objRequest.getRequestType())) {
					obj_desktopProcessor = new ASC_ShutDownCall(a_objRequest);
				}

				else {
					throw new UnsupportedOperationException("Unsupported request: " + a_objRequest.getRequestType());
				}
			}
		}

		return obj_desktopProcessor;
	}

	/**
	 * Changes the port used for an id-less STATUS request. If it equals this instance's HTTPS
	 * port, that request is answered locally rather than forwarded.
	 */
	public void setLocalPort(int a_iLocalPort) {
		this.i_localPort = a_iLocalPort;
	}

}
