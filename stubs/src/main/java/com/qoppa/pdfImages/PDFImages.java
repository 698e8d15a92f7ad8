// A plain stand-in for the Qoppa jPDFImages library's PDFImages, written for this project. The
// vendor's PDF renderer is not part of this build: the document is read with iText (com.lowagie)
// for its page count and page sizes, and each page image is a blank white page of the size asked.
package com.qoppa.pdfImages;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * Renders the pages of a PDF document as images. Sizes are in points (1/72 inch); the display
 * size is the page size at 72 dpi, the same as the paper size.
 */
public class PDFImages
{
	private final Rectangle[] m_objArrPageSizes;

	public PDFImages(InputStream a_objIn, Object a_objPassword) throws Exception
	{
		PdfReader obj_reader = new PdfReader(a_objIn);
		try {
			m_objArrPageSizes = new Rectangle[obj_reader.getNumberOfPages()];
			for (int i = 0; i < m_objArrPageSizes.length; i++) {
				m_objArrPageSizes[i] = obj_reader.getPageSizeWithRotation(i + 1);
			}
		} finally {
			obj_reader.close();
		}
	}

	/** The vendor's product key; there is no renderer here to use it. */
	public static void setKey(String a_strKey)
	{
	}

	public int getPageCount()
	{
		return m_objArrPageSizes.length;
	}

	public double getPaperHeight(int a_iPage)
	{
		return m_objArrPageSizes[a_iPage].getHeight();
	}

	public double getDisplayWidth(int a_iPage)
	{
		return m_objArrPageSizes[a_iPage].getWidth();
	}

	public double getDisplayHeight(int a_iPage)
	{
		return m_objArrPageSizes[a_iPage].getHeight();
	}

	/** A blank white image of the page, of the width and height given. */
	public BufferedImage getPageImage(int a_iPage, int a_iWidth, int a_iHeight)
	{
		BufferedImage obj_image = new BufferedImage(a_iWidth, a_iHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D obj_graphics = obj_image.createGraphics();
		obj_graphics.setColor(Color.WHITE);
		obj_graphics.fillRect(0, 0, a_iWidth, a_iHeight);
		obj_graphics.dispose();
		return obj_image;
	}
}
