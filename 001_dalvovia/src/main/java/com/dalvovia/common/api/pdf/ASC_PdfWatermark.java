/*
 * Stamps either an image or a line of text onto every page of a PDF, drawn over or under the
 * existing content. Callers set the document in the constructor, then set position, size, font,
 * colour, opacity and layer through the setters. getDocument then reads the PDF, applies one
 * translucent graphics state per page, and returns the new bytes. The image takes precedence: once
 * image bytes are set, the text settings are ignored. The font directory is static and is shared
 * by every instance.
 */
package com.dalvovia.common.api.pdf;

import com.lowagie.text.Element;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

/**
 * Stamps a text or image watermark on every page of a PDF document.
 */
public class ASC_PdfWatermark
{
	/**
	 * Draws the watermark over the page content.
	 */
	public static final int OVER_CONTENT = 0;
	/**
	 * Draws the watermark under the page content.
	 */
	public static final int UNDER_CONTENT = 1;

	/**
	 * Static, so every watermark in the JVM uses the last directory set. getBaseFont uses it to
	 * choose an embedded Identity-H font over a CP1252 one.
	 */
	private static String	m_strFontDirectory;

	private byte[]			m_byteArrDocument;
	private String			m_strWatermarkText;
	private byte[]			m_byteArrWatermarkImage;
	private int				m_iX;
	private int				m_iY;
	private int				m_iWidth;
	private int				m_iHeight;
	private String			m_strFontName;
	/**
	 * Defaults to 12 points, and opacity below defaults to 1, fully opaque.
	 */
	private int				m_iFontSize		= 12;
	private float			m_fRed;
	private float			m_fGreen;
	private float			m_fBlue;
	private float			m_fOpacity		= 1f;
	/**
	 * Zero by default, which is OVER_CONTENT.
	 */
	private int				m_iUnderOrOverContent;
	private int				m_iTextRotation;

	public ASC_PdfWatermark(byte[] a_byteArrDocument)
	{
		m_byteArrDocument = a_byteArrDocument;
	}

	/**
	 * Registers a directory of fonts that watermark font names are looked up in. Null or empty
	 * registers none.
	 */
	public static void setFontDirectory(String a_strFontDirectory)
	{
		m_strFontDirectory = a_strFontDirectory;
		if (a_strFontDirectory != null && !a_strFontDirectory.equals(""))
		{
			FontFactory.registerDirectory(a_strFontDirectory);
		}
	}

	public void setWatermarkText(String a_strWatermarkText)
	{
		m_strWatermarkText = a_strWatermarkText;
	}

	public void setWatermarkImage(byte[] a_byteArrWatermarkImage)
	{
		m_byteArrWatermarkImage = a_byteArrWatermarkImage;
	}

	public void setX(int a_iX)
	{
		m_iX = a_iX;
	}

	public void setY(int a_iY)
	{
		m_iY = a_iY;
	}

	public void setWidth(int a_iWidth)
	{
		m_iWidth = a_iWidth;
	}

	public void setHeight(int a_iHeight)
	{
		m_iHeight = a_iHeight;
	}

	public void setFontName(String a_strFontName)
	{
		m_strFontName = a_strFontName;
	}

	public void setFontSize(int a_iFontSize)
	{
		m_iFontSize = a_iFontSize;
	}

	/**
	 * Sets the text colour, each component from 0 to 1.
	 */
	public void setColor(float a_fRed, float a_fGreen, float a_fBlue)
	{
		m_fRed = a_fRed;
		m_fGreen = a_fGreen;
		m_fBlue = a_fBlue;
	}

	public void setOpacity(float a_fOpacity)
	{
		m_fOpacity = a_fOpacity;
	}

	/**
	 * @param a_iUnderOrOverContent {@link #OVER_CONTENT} or {@link #UNDER_CONTENT}
	 */
	public void setUnderOrOverContent(int a_iUnderOrOverContent)
	{
		m_iUnderOrOverContent = a_iUnderOrOverContent;
	}

	public void setTextRotation(int a_iTextRotation)
	{
		m_iTextRotation = a_iTextRotation;
	}

	private BaseFont getBaseFont() throws Exception
	{
		if (m_strFontName != null && !m_strFontName.equals(""))
		{
			// With a font directory the font is embedded with Identity-H encoding; without one it
			// is looked up as CP1252 and not embedded.
			BaseFont obj_bf = (m_strFontDirectory != null && !m_strFontDirectory.equals(""))
					? FontFactory.getFont(m_strFontName, BaseFont.IDENTITY_H, true, m_iFontSize).getCalculatedBaseFont(false)
					: FontFactory.getFont(m_strFontName, BaseFont.CP1252, false, m_iFontSize).getCalculatedBaseFont(false);
			if (obj_bf != null)
			{
				return obj_bf;
			}
		}
		// Used when no font name is set or the lookup gave no font: standard Helvetica, CP1252,
		// not embedded.
		return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
	}

	/**
	 * Stamps the watermark on every page.
	 * 
	 * @return the watermarked document
	 */
	public byte[] getDocument() throws Exception
	{
		PdfReader obj_reader = new PdfReader(m_byteArrDocument);
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		PdfStamper obj_stamper = new PdfStamper(obj_reader, obj_baos);
		PdfGState obj_gState = new PdfGState();
		obj_gState.setFillOpacity(m_fOpacity);
		obj_gState.setStrokeOpacity(m_fOpacity);
		Image obj_image = null;
		if (m_byteArrWatermarkImage != null)
		{
			obj_image = Image.getInstance(m_byteArrWatermarkImage);
			// The image is scaled only when both width and height are positive; otherwise it keeps
			// its natural size.
			if (m_iWidth > 0 && m_iHeight > 0)
			{
				obj_image.scaleAbsolute(m_iWidth, m_iHeight);
			}
			obj_image.setAbsolutePosition(m_iX, m_iY);
		}
		// The font is loaded once, only in text mode, and reused for every page.
		BaseFont obj_bf = obj_image == null ? getBaseFont() : null;
		for (int i = 1; i <= obj_reader.getNumberOfPages(); i++)
		{
			// Any value other than UNDER_CONTENT draws over the content.
			PdfContentByte obj_content = m_iUnderOrOverContent == UNDER_CONTENT ? obj_stamper.getUnderContent(i) : obj_stamper.getOverContent(i);
			// Saving and restoring the state around each page keeps the opacity and fill colour
			// from affecting content drawn later on that layer.
			obj_content.saveState();
			obj_content.setGState(obj_gState);
			if (obj_image != null)
			{
				obj_content.addImage(obj_image);
			}
			else
			{
				obj_content.beginText();
				// The float Color constructor throws IllegalArgumentException when a component is
				// outside 0 to 1.
				obj_content.setColorFill(new Color(m_fRed, m_fGreen, m_fBlue));
				obj_content.setFontAndSize(obj_bf, m_iFontSize);
				// The text is left-aligned, with its baseline start at (x, y) in points, and is
				// rotated counterclockwise by the given degrees about that point.
				obj_content.showTextAligned(Element.ALIGN_LEFT, m_strWatermarkText, m_iX, m_iY, m_iTextRotation);
				obj_content.endText();
			}
			obj_content.restoreState();
		}
		// Closing the stamper writes the finished PDF into the stream, so the bytes are complete
		// only after this call.
		obj_stamper.close();
		return obj_baos.toByteArray();
	}
}
