/*
 * Adds empty signature form fields to a PDF, one incremental update per field. The constructor
 * parses the input into a PdfReader. createEmptyFields first checks that the document is not
 * certified. For each field it works out a rectangle from a preset location or the caller's
 * coordinates and stamps a signature widget in append mode. It then replaces the reader with one
 * parsed from the new output, so the next field builds on it. getOutput returns the bytes after
 * the last field.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfAppearance;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Creates empty <b>signature</b> form fields in a PDF document.
 * The method createEmptyFields can be called multiple times.
 * <p>
 * Sample usage to create an empty field on page 1 of a document.
 *
 * <br/>
 * a.var myDoc =new ASC_PdfEmptySignature(byteArrDoc);<br/>
 * b.var myFieldInfo=new ASC_EmptySignatureFieldVO();<br/>
 * c.myFieldInfo.setName("myEmptySignatureField");<br/>
 * d.myFieldInfo.setPageNo(1);<br/>
 * e.myFieldInfo.setLocation(ASC_PdfEmptySignature.TOP_LEFT);<br/>
 * f.myDoc.createEmptyFields(new ASC_EmptySignatureFieldVO[]{myFieldInfo});<br/>
 * g.byte[] myOutputPdf=myDoc.getOutput();
 * <br/>
 *
 */
public class ASC_PdfEmptySignature {

  public static final int TOP_LEFT = 1;
  public static final int TOP_RIGHT = 2;
  public static final int CENTER = 3;
  public static final int BOTTOM_LEFT = 4;
  public static final int BOTTOM_RIGHT = 5;

  /**
   * Points at the latest revision and is reassigned after each field is stamped.
   */
  private PdfReader m_objPdfReader;
  /**
   * Null until createEmptyFields has processed at least one field.
   */
  private byte[] m_byteArrOutput;
  /**
   * False by default, so coordinates are treated as screen coordinates and converted.
   */
  private boolean m_bUsePdfCoordinates;

  public ASC_PdfEmptySignature(byte[] byteArrDoc) throws Exception {
    m_objPdfReader = new PdfReader(byteArrDoc);
  }

public ASC_PdfEmptySignature(InputStream a_is) throws Exception {
    m_objPdfReader = new PdfReader(a_is);
  }

  /**
   * Sets whether the field coordinates are taken as PDF coordinates.
   * Otherwise they are converted from screen coordinates to PDF coordinates.
   *
   * @param a_bUsePdfCoordinates bool
   */
  public void setUsePdfCoordinates(boolean a_bUsePdfCoordinates) {
    m_bUsePdfCoordinates = a_bUsePdfCoordinates;
  }

  /**
   * Creates new empty Signature fields on the document provided in the constructor.
   *
   * @param a_objEmptySigFields fields to create.
   * @throws Exception Exception
   * @see ASC_EmptySignatureFieldVO
   * @see #setUsePdfCoordinates(boolean)
   */
  public void createEmptyFields(ASC_EmptySignatureFieldVO[] a_objEmptySigFields) throws Exception {

    // Any certification level above zero stops the whole call before any field is added.
    if (m_objPdfReader != null && m_objPdfReader.getCertificationLevel() > 0) {
      throw new IllegalAccessException("PDF is certified");
    }

    for (ASC_EmptySignatureFieldVO obj_emptySigField : a_objEmptySigFields) {

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // A fresh append-mode stamper is made per field, and '\0' keeps the PDF version. Each field
      // therefore becomes a separate incremental revision on top of the previous one.
      PdfStamper obj_pdfStamper = new PdfStamper(m_objPdfReader, baos, '\0', true);

      PdfFormField obj_signature = PdfFormField.createSignature(obj_pdfStamper.getWriter());

      // Prefers the crop box and falls back to the page size when the page has none.
      Rectangle pageSize = m_objPdfReader.getBoxSize(obj_emptySigField.getPageNo(), "crop");
      if (pageSize == null) {
        pageSize = m_objPdfReader.getPageSize(obj_emptySigField.getPageNo());
      }
      int rotation = m_objPdfReader.getPageRotation(obj_emptySigField.getPageNo());
      // Rotates the box once per 90 degrees; a 612 x 792 page with rotation 90 gives a 792 x 612
      // box for the presets below.
      while (rotation > 0) {
        pageSize = pageSize.rotate();
        rotation -= 90;
      }
      pageSize.normalize();

      // Location 0 keeps the caller's x, y, width and height. Any other value is checked against
      // the page, and the five presets then replace the box with a fixed 180 x 90 one. Values
      // outside 1..5 pass the checks but change nothing.
      if (obj_emptySigField.getLocation() != 0) {
        float f_width = 180;
        float f_height = 90;
        // These checks use the caller's width and height, before a preset overwrites them with 180
        // and 90.
        if (obj_emptySigField.getWidth() > pageSize.getWidth()) {
          throw new Exception("Signature Area width cannot be greater than the page width");
        } else if (obj_emptySigField.getHeight() > pageSize.getHeight()) {
          throw new Exception("Signature Area height cannot be greater than the page height");
        } else if (obj_emptySigField.getLocation() == TOP_LEFT) {
          // Presets use a top-left origin with y growing downward: TOP presets get y 0, and BOTTOM
          // presets get y = page height - 90.
          obj_emptySigField.setX(0);
          obj_emptySigField.setY(0);
          obj_emptySigField.setWidth(f_width);
          obj_emptySigField.setHeight(f_height);

        } else if (obj_emptySigField.getLocation() == TOP_RIGHT) {
          obj_emptySigField.setX(pageSize.getWidth() - f_width);
          obj_emptySigField.setY(0);
          obj_emptySigField.setWidth(f_width);
          obj_emptySigField.setHeight(f_height);

        } else if (obj_emptySigField.getLocation() == CENTER) {
          // On a 612 x 792 box: x = 306 - 90 = 216 and y = 396 - 45 = 351.
          obj_emptySigField.setX((pageSize.getWidth() / 2) - (f_width / 2));
          obj_emptySigField.setY((pageSize.getHeight() / 2) - (f_height / 2));
          obj_emptySigField.setWidth(f_width);
          obj_emptySigField.setHeight(f_height);

        } else if (obj_emptySigField.getLocation() == BOTTOM_LEFT) {
          obj_emptySigField.setX(0);
          obj_emptySigField.setY(pageSize.getHeight() - f_height);
          obj_emptySigField.setWidth(f_width);
          obj_emptySigField.setHeight(f_height);

        } else if (obj_emptySigField.getLocation() == BOTTOM_RIGHT) {
          // On a 612 x 792 box: x = 612 - 180 = 432 and y = 792 - 90 = 702.
          obj_emptySigField.setX(pageSize.getWidth() - f_width);
          obj_emptySigField.setY(pageSize.getHeight() - f_height);
          obj_emptySigField.setWidth(f_width);
          obj_emptySigField.setHeight(f_height);

        }
      }

      Rectangle rect = null;
      if (m_bUsePdfCoordinates) {
        // Values are truncated to int. Rectangle's constructor takes lower-left and upper-right
        // corners, so the field's width and height serve here as the upper-right x and y.
        rect = new Rectangle((int) obj_emptySigField.getX(), (int) obj_emptySigField.getY(),
                (int) obj_emptySigField.getWidth(), (int) obj_emptySigField.getHeight());
      } else { /*
         * convert rectangle to pdf coordinates
         */
        Rectangle obj_tempRect;
        java.awt.Rectangle obj_customRect = new java.awt.Rectangle((int) obj_emptySigField.getX(),
                (int) obj_emptySigField.getY(), (int) obj_emptySigField.getWidth(), (int) obj_emptySigField.getHeight());
        // The rotated, normalized page box is passed together with the screen rectangle for the
        // conversion.
        obj_tempRect = ASC_Util.screenRectToPDFRect(obj_customRect, pageSize);
        rect = obj_tempRect;
      }

      obj_signature.setWidget(rect, null);
      obj_signature.setFlags(PdfAnnotation.FLAGS_PRINT);

      // Default appearance: Helvetica at size 0, which means auto-size, drawn in grey level 0
      // (black).
      obj_signature.put(PdfName.DA, new PdfString("/Helv 0 Tf 0 g"));

      obj_signature.setFieldName(obj_emptySigField.getName());
      // An empty appearance of the rectangle's size is attached as the normal appearance.
      PdfAppearance obj_pdfApp = PdfAppearance.createAppearance(obj_pdfStamper.getWriter(), rect.getWidth(), rect.getHeight());
      obj_signature.setAppearance(PdfAnnotation.APPEARANCE_NORMAL, obj_pdfApp);

      obj_signature.setPage(obj_emptySigField.getPageNo());

      obj_pdfStamper.addAnnotation(obj_signature, obj_emptySigField.getPageNo());

      // close writes the revision into baos, so its bytes are read only after this.
      obj_pdfStamper.close();

      this.m_byteArrOutput = baos.toByteArray();
      // Re-parsing the output makes the next iteration add to this revision rather than to the
      // original document.
      m_objPdfReader = new PdfReader(m_byteArrOutput);
    }

  }

  /**
   * @return the finished pdf document.
   */
  public byte[] getOutput() {
    // Null if createEmptyFields never ran or was given an empty array.
    return m_byteArrOutput;
  }
}
