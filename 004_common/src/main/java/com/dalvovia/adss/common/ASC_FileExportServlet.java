/*
 * Sends a download whose content an earlier request placed in the HTTP session, then removes what
 * was placed there. Three session attributes control it: fileName for the Content-Disposition
 * header, dataType to choose between a file path and an in-memory byte array, and file, which
 * holds whichever of the two applies. GET requests go to the same handler.
 */
package com.dalvovia.adss.common;

import iaik.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ASC_FileExportServlet extends HttpServlet
{

	@Override
	public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException
	{
		doPost(a_objRequest, a_objResponse);
	}

	/**
	 * Sends the export data held in the session to the client as a download, either from a file or from memory.
	 * 
	 * @param a_objRequest
	 * @param a_objResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException
	{
		// Passing false means no new session is created; without a session there is nothing to
		// send, so the client gets 400.
		HttpSession obj_session = a_objRequest.getSession(false);
		if(obj_session == null)
		{
			a_objResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		a_objResponse.setContentType("application/download");
		a_objResponse.setHeader("Content-Disposition", "inline; filename=" + (String) obj_session.getAttribute("fileName"));

		OutputStream obj_os = a_objResponse.getOutputStream();
		try
		{
			String str_dataType = (String) obj_session.getAttribute("dataType");
			// A null dataType or memoryData writes the byte array; fileData streams the file; any
			// other value sends the headers with an empty body.
			if(str_dataType != null && !str_dataType.equalsIgnoreCase("memoryData"))
			{
				if(str_dataType.equalsIgnoreCase("fileData"))
				{
					File obj_dataFile = new File((String) obj_session.getAttribute("file"));
					InputStream in_fileStream = new FileInputStream(obj_dataFile);
					try
					{
						Util.copyStream(in_fileStream, obj_os, null);
					}
					finally
					{
						in_fileStream.close();

						// The file is removed after streaming only when the request has no delete
						// parameter.
						if(a_objRequest.getParameter("delete") == null)
							obj_dataFile.delete();
					}
				}
			}
			else
			{
				obj_os.write((byte[]) obj_session.getAttribute("file"));
			}

			// close the out stream
			if(obj_os != null)
				obj_os.close();
		}
		finally
		{
			// This runs even when streaming fails, so each export placed in the session can be
			// fetched at most once.
			obj_session.removeAttribute("dataType");
			obj_session.removeAttribute("file");
			obj_session.removeAttribute("fileName");
		}
	}

}
