package com.dalvovia.adss.gosign.desktop;

import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.engine.ASC_ForwardRequestCall;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.vo.ASC_QueueVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Heartbeat of the parent instance in MULTI_USER mode. Every GOSIGN_DESKTOP_MAX_IDLE_INTERVAL
 * minutes it looks at the child instances registered in the QUEUE table, and asks each child that
 * has had no request for GOSIGN_DESKTOP_MAX_IDLE_TIME minutes to shut down. A child that cannot be
 * reached has its entry removed.
 */
public class ASC_ParentGSDThread extends Thread {

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private volatile boolean m_bRunning = true;

	public ASC_ParentGSDThread() {
		super("ParentGSDThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		while (m_bRunning) {
			try {
				Thread.sleep(ASC_Bootstrap.getSettings().getIdleInterval() * 60000L);
				checkIdleChildInstances();
			} catch (InterruptedException e) {
				m_bRunning = false;
			} catch (Exception e) {
				m_objLogManager.logException("Failed to check idle child instances", e);
			}
		}
	}

	/**
	 * Stops the heartbeat.
	 */
	public void end() {
		m_bRunning = false;
		interrupt();
	}

	private void checkIdleChildInstances() throws Exception {
		ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
		// RegisterAt is written in this format and updated on every forwarded request.
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		long l_maxIdleMillis = ASC_Bootstrap.getSettings().getIdleTime() * 60000L;

		for (ASC_QueueVO obj_queueVO : obj_desktopDAO.getAllGSDChildInstances()) {
			Date obj_registerAt = obj_dateFormat.parse(obj_queueVO.getRegisterAt());
			if (System.currentTimeMillis() - obj_registerAt.getTime() < l_maxIdleMillis) {
				continue;
			}
			m_objLogManager.logInfo("Shutting down idle child instance on port " + obj_queueVO.getPort());

			ASC_Request obj_request = new ASC_Request();
			obj_request.setApplicationId(obj_queueVO.getId());
			obj_request.setHashApplicationId(false);
			obj_request.setRequestType("SHUT_DOWN");

			ASC_ForwardRequestCall obj_forwardRequestCall = new ASC_ForwardRequestCall(obj_request,
					String.valueOf(obj_queueVO.getPort()));
			obj_forwardRequestCall.process();
			ASC_Response obj_response = obj_forwardRequestCall.getResponse();

			// A child that shuts down removes its own entry; one that cannot be reached is
			// removed here.
			if (!"SUCCESS".equalsIgnoreCase(obj_response.getResponseStatus())) {
				m_objLogManager.logInfo("Child instance not reachable, removing entry: " + obj_queueVO.getId());
				obj_desktopDAO.deleteChild(obj_queueVO.getId());
			}
		}
	}
}
