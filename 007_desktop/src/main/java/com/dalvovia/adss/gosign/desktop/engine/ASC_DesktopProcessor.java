package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.http.ASC_Response;

/**
 * <code>ASC_DesktopProcessor</code> is implemented by every processor that
 * ASC_RequestProcessorFactory returns for a request type.
 */
public interface ASC_DesktopProcessor {

	/**
	 * Processes the request given to the processor and builds its response.
	 */
	void process();

	/**
	 * @return the response built by process(), or null before process() has run.
	 */
	ASC_Response getResponse();
}
