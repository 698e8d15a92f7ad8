/*
 * Creates a JDK HttpServer bound to the configured port on every local address; backlog 0 requests
 * the system default, and the server is returned unstarted.
 */
package com.dalvovia.adss.gosign.desktop;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class ASC_HttpSocket 
{

	private int m_iPort = 8781;
	
	
    public ASC_HttpSocket(int a_iPort, ASC_LogManager a_objLogManager) 
    {
    	m_iPort = a_iPort;
    }


	public HttpServer init() 
    	throws Exception 
    {	
		return HttpServer.create(new InetSocketAddress(m_iPort), 0);
    }
}
