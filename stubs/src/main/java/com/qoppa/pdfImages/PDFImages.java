// A plain stand-in for the Qoppa jPDFImages library's PDFImages, written for this project. The
// vendor's PDF renderer is not part of this build, so no PDF document can be opened: the
// constructor refuses.
package com.qoppa.pdfImages;

import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Renders the pages of a PDF document as images.
 */
public class PDFImages
{
	private static final String NOT_AVAILABLE = "The Qoppa PDF renderer is not available in this build";

	public PDFImages(InputStream a_objIn, Object a_objPassword) throws Exception
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	/** The vendor's product key; there is no renderer here to use it. */
	public static void setKey(String a_strKey)
	{
	}

	public int getPageCount()
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	public double getPaperHeight(int a_iPage)
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	public double getDisplayWidth(int a_iPage)
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	public double getDisplayHeight(int a_iPage)
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}

	public BufferedImage getPageImage(int a_iPage, int a_iWidth, int a_iHeight)
	{
		throw new UnsupportedOperationException(NOT_AVAILABLE);
	}
}
