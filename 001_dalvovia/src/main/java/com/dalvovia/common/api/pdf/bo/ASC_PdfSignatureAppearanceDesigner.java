package com.dalvovia.common.api.pdf.bo;

import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceBorderVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFontVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This is the main class for setting the appearance of a signature. In Adobe, it is called <i> digital signature appearance </i>. This class
 * is used to set the visible signature appearance on a PDF document.
 */
public class ASC_PdfSignatureAppearanceDesigner
{

  /**
   * Constructor.
   * 
   * @param a_objPdfSigApp
   *          - PdfSignatureAppearance - PDF Engine.
   * @param a_objSigAppSettingVO
   *          - ASC_SignatureAppearanceSettingVO object containing information regarding signature appearance settings.
   * @param a_objPdfParser
   *          - ASC_PDFParser object to provide loaded PDF file for more operation.
   */
  public ASC_PdfSignatureAppearanceDesigner(PdfSignatureAppearance a_objPdfSigApp, ASC_SignatureAppearanceSettingVO a_objSigAppSettingVO,
      ASC_PdfParser a_objPdfParser)
  {
    m_objPdfSigApp = a_objPdfSigApp;
    m_objSigAppSettingVO = a_objSigAppSettingVO;
    m_objPdfParser = a_objPdfParser;

  }

  /**
   * It sets the appearance depending on ASC_SignatureAppearanceSettingVO.
   * 
   * @exception Exception
   *              - Unhandled exception is thrown
   */

  public void setAppearance() throws Exception
  {
    // we need to set it to true, to separate imagae
    // from text mode.1 is for image while 2 is for text
    m_objPdfSigApp.setAcro6Layers(true);
    PdfTemplate obj_pdfTamplateL2 = m_objPdfSigApp.getLayer(2);
    // Fields are laid out in the setting's own width and height. The finished template is then
    // drawn into layer 2 as one image, so it fits whatever size the layer has.
    PdfTemplate obj_pdfTamplate = obj_pdfTamplateL2.createTemplate(m_objSigAppSettingVO.getWidth(), m_objSigAppSettingVO.getHeight());
    // The directory must be registered before getBaseFont looks fonts up by name.
    if ((m_strFontRepository != null) && (!m_strFontRepository.equalsIgnoreCase("")))
      FontFactory.registerDirectory(m_strFontRepository); // register an additional font directory in the font table
    // logo or some sort of picture first in fields.
    ArrayList list_sigAppearanceFields = reOrderFields(m_objSigAppSettingVO.getSigAppearanceFields());
    String str_signerAlias = "";
    if (m_objSigAppSettingVO.getSigAppearanceFields().containsKey("SIGNED_BY"))
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = m_objSigAppSettingVO.getSigAppearanceFields().get(
          "SIGNED_BY");
      str_signerAlias = obj_sigAppearanceFieldVO.getValue();
    }
    // With an adjustment of 0 the table and the valued list stay empty, and every field is drawn
    // at its own stored position.
    if (m_fVisibleAttributeAdjustment != 0)
    {
      // Besides returning the empty fields, this fills m_listValuedObjects with the fields that
      // have values. It must therefore run before the base position is read and before the loop
      // below.
      m_htAvailableObjects = getAvailableSigAppearanceObjects(m_objSigAppSettingVO.getSigAppearanceFields());
      m_fBasePosition = getAvailableMinimumFieldPosition(m_htAvailableObjects);
    }

    for (int i = 0; i < list_sigAppearanceFields.size(); i++)
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = (ASC_SigAppearanceFieldVO) list_sigAppearanceFields.get(i);
      if ((m_fVisibleAttributeAdjustment != 0) && (m_listValuedObjects.size() > 0))
      {
        // The whole valued list is laid out the first time any of its members is met, and the
        // inner loop empties the list. Later iterations therefore see size 0 and take the final
        // else branch.
        if (m_listValuedObjects.contains(obj_sigAppearanceFieldVO))
        {
          // step 1: sort the valued sig. appearance objects according to position (top to bottom)
          Collections.sort(m_listValuedObjects);

          // step 2: since we have to adjust all objects with respect to some common base x-position
          // we need mimimum x position valued attributed
          float f_valueMinX = getValuedMinimumFieldPosition(m_listValuedObjects);

          // step 3: re-adjust the base position if required.
          if ((m_fBasePosition == 0) || (m_fBasePosition > f_valueMinX))
          {
            m_fBasePosition = f_valueMinX;
          }
          // step 4: loop through the valued attributes
          while (!m_listValuedObjects.isEmpty())
          {
            // get the first attribute in the list which is sorted top to bottom.
            obj_sigAppearanceFieldVO = m_listValuedObjects.get(0);
            // step 5: get minimum Y of the available sig. attributes (with null values)
            getAvailableMinimumFieldPosition(m_htAvailableObjects);
            // For a non-negative adjustment this test reduces to x <= base + adjustment, so any
            // valued field at or left of that limit snaps to the base x. With base 20 and
            // adjustment 10, a field at x 25 moves to 20, while one at x 31 keeps its place.
            if (!(obj_sigAppearanceFieldVO.getX() > (m_fBasePosition - m_fVisibleAttributeAdjustment))
                || !(obj_sigAppearanceFieldVO.getX() > (m_fBasePosition + m_fVisibleAttributeAdjustment)))
            {
              obj_sigAppearanceFieldVO.setX(m_fBasePosition);

              // Screen y grows downward, so a smaller y is higher up. A field moves only when an
              // empty slot lies above it, and a minimum y of 0 means no empty slot is left.
              if ((m_fAvailableMinimumY != 0) && (m_fAvailableMinimumY < obj_sigAppearanceFieldVO.getY()))
              {
                // A copy of the field at its old position goes into the empty-slot table before
                // the move, so the place it vacates can be filled by a later field.
                ASC_SigAppearanceFieldVO obj_sig = getSigAppearanceClone(obj_sigAppearanceFieldVO);
                // now put this object in available objects
                m_htAvailableObjects.put(obj_sig.getName(), obj_sig);
                // move the object up to the minimum available y position
                obj_sigAppearanceFieldVO.setY(m_fAvailableMinimumY);
                // remove the object from available list
                removeSigAppearanceObject(m_htAvailableObjects, m_fAvailableMinimumY);
              }
            }
            addSigAppearanceObject(obj_pdfTamplate, obj_sigAppearanceFieldVO, str_signerAlias);
            m_listValuedObjects.remove(obj_sigAppearanceFieldVO);
          }
        }
        else
        {
          // Until the valued list has been processed, this branch draws only logos and hand
          // signatures. Text fields without a value would draw nothing anyway.
          if ((obj_sigAppearanceFieldVO.getName().equalsIgnoreCase("COMPANY_LOGO"))
              || (obj_sigAppearanceFieldVO.getName().equalsIgnoreCase("HAND_SIGNATURE")))
          {
            addSigAppearanceObject(obj_pdfTamplate, obj_sigAppearanceFieldVO, str_signerAlias);
          }
        }
      }
      else
        addSigAppearanceObject(obj_pdfTamplate, obj_sigAppearanceFieldVO, str_signerAlias);
    }

    Image obj_img = Image.getInstance(obj_pdfTamplate);
    Rectangle resultantRect = new Rectangle();
    float sourceAspect = obj_img.getWidth() / obj_img.getHeight();
    float destAspect = obj_pdfTamplateL2.getBoundingBox().getWidth() / obj_pdfTamplateL2.getBoundingBox().getHeight();
    // fit the template image into the layer keeping its aspect ratio
    int height = 0;
    // Aspect fit of the template into the layer. A template 200 by 100 (aspect 2) in a layer 100
    // by 100 (aspect 1) is drawn 100 wide and 50 high at y (100 - 50) / 2 = 25.
    if (sourceAspect > destAspect)
    {
      int x = 0;
      // The int cast is applied before the division by 2, so the offset is rounded down to whole
      // points.
      int y = (int) (obj_pdfTamplateL2.getBoundingBox().getHeight() - (obj_pdfTamplateL2.getBoundingBox().getWidth() / sourceAspect)) / 2;
      int width = (int) obj_pdfTamplateL2.getBoundingBox().getWidth();
      height = (int) (obj_pdfTamplateL2.getBoundingBox().getWidth() / sourceAspect);
      resultantRect.setBounds(x, y, width, height);
    }
    else
    {
      // When the template is relatively taller than the layer, it fills the height and is centered
      // horizontally instead.
      int x = (int) (obj_pdfTamplateL2.getBoundingBox().getWidth() - (obj_pdfTamplateL2.getBoundingBox().getHeight() * sourceAspect)) / 2;
      int y = 0;
      int width = (int) (obj_pdfTamplateL2.getBoundingBox().getHeight() * sourceAspect);
      height = (int) obj_pdfTamplateL2.getHeight();
      resultantRect.setBounds(x, y, width, height);
    }

    obj_img.setAbsolutePosition((int) resultantRect.getX(), (int) resultantRect.getY());
    obj_img.scaleAbsolute((int) resultantRect.getWidth(), (int) resultantRect.getHeight());
    obj_pdfTamplateL2.addImage(obj_img);

    if (m_objSigAppSettingVO.getSigAppearanceBorder())
    {
      com.lowagie.text.Rectangle obj_rect = obj_pdfTamplateL2.getBoundingBox();
      obj_rect.setBorder(com.lowagie.text.Rectangle.LEFT | com.lowagie.text.Rectangle.RIGHT | com.lowagie.text.Rectangle.TOP | com.lowagie.text.Rectangle.BOTTOM);
      // The colour components must lie in the range java.awt.Color accepts, or its constructor
      // throws IllegalArgumentException.
      Color obj_color = new Color(m_objSigAppSettingVO.getR(), m_objSigAppSettingVO.getG(), m_objSigAppSettingVO.getB());
      obj_rect.setBorderColor(obj_color);
      obj_rect.setBorderWidth(1);
      obj_pdfTamplateL2.rectangle(obj_pdfTamplateL2.getBoundingBox());
    }
  }

  /**
   * There could be two ways to add signature in a PDF document: <i><br>
   * 1: By putting image there, either drawn through some application or scanned. <br>
   * 2: By putting some text describing the signature, without an associated image.</i>
   * 
   * addSigAppearanceObject() adds an object depending on the above mentioned possible cases.
   * 
   * @param a_pdfTemplate
   *          - Template object
   * @param a_sigAppearanceFieldVO
   *          - ASC_SigAppearanceFieldVO object.
   * @param a_signerAlias
   *          - String object containing alias.
   * @exception Exception
   *              - Unhandled exception is thrown
   */

  private void addSigAppearanceObject(PdfTemplate a_pdfTemplate, ASC_SigAppearanceFieldVO a_sigAppearanceFieldVO, String a_signerAlias)
      throws Exception
  {

    if ((a_sigAppearanceFieldVO.getName().equalsIgnoreCase("COMPANY_LOGO"))
        || (a_sigAppearanceFieldVO.getName().equalsIgnoreCase("HAND_SIGNATURE")))
    {
      byte[] obj_image = null;
      obj_image = ASC_Util.decode(a_sigAppearanceFieldVO.getValue());

      ImageIcon obj_imgIcon = new ImageIcon(obj_image);

      Dimension obj_imageDimension = new Dimension(obj_imgIcon.getIconWidth(), obj_imgIcon.getIconHeight());
      Dimension obj_calDimension = new Dimension((int) a_sigAppearanceFieldVO.getWidth(), (int) a_sigAppearanceFieldVO.getHeight());
      Dimension obj_calculatedDime = scaleToFit(obj_imageDimension, obj_calDimension);

      java.awt.Image obj_imgActualImage = obj_imgIcon.getImage();

      java.awt.Image obj_imgScaledImage = obj_imgActualImage.getScaledInstance((int) obj_calculatedDime.getWidth(),
          (int) obj_calculatedDime.getHeight(), java.awt.Image.SCALE_SMOOTH);
      Image imgiText = Image.getInstance(obj_imgScaledImage, null);

      com.lowagie.text.Rectangle obj_borderRect = screenRectToPdfRect(a_sigAppearanceFieldVO, a_pdfTemplate.getBoundingBox());
      com.lowagie.text.Rectangle obj_imgRect = screenRectToPdfRect(a_sigAppearanceFieldVO, a_pdfTemplate.getBoundingBox());

      // Both branches center the image using the pixel-scaled size, then scale it to fit the field
      // rectangle.
      if (a_sigAppearanceFieldVO.isShowBorder())
      {
        // first fit the image to the box
        imgiText.setAbsolutePosition(obj_borderRect.getLeft() + ((obj_borderRect.getWidth() / 2) - ((float) obj_calculatedDime.getWidth() / 2)),
            obj_borderRect.getBottom() + ((obj_borderRect.getHeight() / 2) - ((float) obj_calculatedDime.getHeight() / 2)));
        imgiText.scaleToFit(obj_imgRect.getWidth(), obj_imgRect.getHeight());
        // now put border to the image
        imgiText.setBorder(Image.BOX);
        // The field's border object must be present whenever its border is shown.
        Color border_color = new Color(a_sigAppearanceFieldVO.getSigAppearanceBorder().getR(), a_sigAppearanceFieldVO.getSigAppearanceBorder()
            .getG(), a_sigAppearanceFieldVO.getSigAppearanceBorder().getB());
        imgiText.setBorderColor(border_color);
        imgiText.setBorderWidth(.2f);
        a_pdfTemplate.addImage(imgiText);

      }
      else
      {
        // if no border, center the image in the field without a border
        imgiText.setAbsolutePosition(obj_borderRect.getLeft() + ((obj_borderRect.getWidth() / 2) - ((float) obj_calculatedDime.getWidth() / 2)),
            obj_borderRect.getBottom() + ((obj_borderRect.getHeight() / 2) - ((float) obj_calculatedDime.getHeight() / 2)));
        imgiText.scaleToFit(obj_imgRect.getWidth(), obj_imgRect.getHeight());
      }
      a_pdfTemplate.addImage(imgiText);
    }
    else
    // its just some text. may be of many kind. some could be label dependent. build text against that condition
    {
      // ColumnText shows text in a predefined rectangle and supports complex scripts such as Arabic and Hebrew.

      if ((a_sigAppearanceFieldVO.getValue() != null) && (!a_sigAppearanceFieldVO.getValue().equals("")))
      {
        StringBuilder str_builder = new StringBuilder("");
        // This widens the field object itself to the full appearance width less 10 before its
        // rectangle is computed, so text columns do not use the stored field width.
        a_sigAppearanceFieldVO.setWidth(m_objSigAppSettingVO.getWidth() - 10);
        if (a_sigAppearanceFieldVO.isShowLabel())
        {
          // since base font for both "labels" and "valaues" are same so
          // we would not get exception that label is not in font and and represent it by a notdef
          str_builder.append(a_sigAppearanceFieldVO.getLabelName());
          str_builder.append(": ");
        }
        // SIGNED_BY shows the alias read in setAppearance, which is this same field's value.
        if (a_sigAppearanceFieldVO.getName().equalsIgnoreCase("SIGNED_BY"))
          str_builder.append(a_signerAlias);
        else if (a_sigAppearanceFieldVO.getName().equalsIgnoreCase("SIGNING_DATE"))
        {
          // A non-empty signing time string wins over the Calendar. Otherwise the Calendar is
          // formatted by ASC_Util.selectDateType together with the field's value.
          if ((m_strSigningTime != null) && !(m_strSigningTime.equals("")))
            str_builder.append(m_strSigningTime);
          else
            str_builder.append(ASC_Util.selectDateType(m_calSigningTime, a_sigAppearanceFieldVO.getValue()));
        }
        else
          str_builder.append(a_sigAppearanceFieldVO.getValue());

        ASC_SigAppearanceFontVO obj_sigAppFontVO = a_sigAppearanceFieldVO.getSigAppearanceFont();
        Color obj_color = new Color(obj_sigAppFontVO.getR(), obj_sigAppFontVO.getG(), obj_sigAppFontVO.getB());
        // The fill colour must be set on the template before ColumnText writes, since the text is
        // drawn with the current fill.
        a_pdfTemplate.setColorFill(obj_color);// makes sense to set color first.

        BaseFont obj_bf = getBaseFont(obj_sigAppFontVO, str_builder.toString());
        com.lowagie.text.Rectangle obj_textRect = screenRectToPdfRect(a_sigAppearanceFieldVO, a_pdfTemplate.getBoundingBox());
        Font font = new Font(obj_bf, obj_sigAppFontVO.getFontSize());

        ColumnText column = new ColumnText(a_pdfTemplate);
        obj_textRect.setBorderColor(obj_color);
        column.setSimpleColumn(obj_textRect.getLeft(), obj_textRect.getBottom(), obj_textRect.getRight(), obj_textRect.getTop());
        // text should align to the right hand side
        if (ASC_Util.containsArabic(str_builder.toString()))
          column.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

        column.addText(new Phrase(str_builder.toString(), font));
        column.go();
      }
    }
  }

  /**
   * It returns a dimension object when given the image and calculated dimensions.
   * 
   * @param a_imageDimension
   *          - Original dimensions of Image.
   * @param a_calDimension
   *          - Calculated dimensions for the location of the signature which depends on calculated width and height.
   * 
   * @return a_Dimension
   *           - Calculated dimensions for the location of the signature which depends on calculated width and height.
   */
  private Dimension scaleToFit(Dimension a_imageDimension, Dimension a_calDimension)
  {
    // Comparing cross products avoids dividing by the image size. An image 400 by 200 in a 100 by
    // 100 box gives 100*400 = 40000 > 100*200 = 20000, so the width binds and the result is 100 by
    // 50.
    if (a_calDimension.getHeight() * a_imageDimension.getWidth() > a_calDimension.getWidth() * a_imageDimension.getHeight())
    {
      return new Dimension((int) a_calDimension.getWidth(), (int) (a_calDimension.getWidth() * a_imageDimension.getHeight() / a_imageDimension
          .getWidth()));
    }
    else
    {
      return new Dimension((int) (a_calDimension.getHeight() * a_imageDimension.getWidth() / a_imageDimension.getHeight()), (int) a_calDimension
          .getHeight());
    }
  }

  /**
   * Converts the screen position of a signature appearance field into a PDF rectangle within the given bounds.
   * 
   * @param a_sigAppearanceFieldVO
   *          - Signature Appearance object.
   * @param a_rect2Pdf
   *          - Rectangle object.
   * @return obj_resultRect
   *           - Rectangle object containing signature appearance.
   */
  private com.lowagie.text.Rectangle screenRectToPdfRect(ASC_SigAppearanceFieldVO a_sigAppearanceFieldVO, com.lowagie.text.Rectangle a_rect2Pdf)
  {
    // since we only allow rectangles..
    float f_left = a_sigAppearanceFieldVO.getX();
    float f_top = a_sigAppearanceFieldVO.getY();
    float f_right = a_sigAppearanceFieldVO.getX() + a_sigAppearanceFieldVO.getWidth();
    float f_bottom = a_sigAppearanceFieldVO.getY() + a_sigAppearanceFieldVO.getHeight();

    // PDF y grows upward from the bottom, while field y grows downward from the top. With a
    // bounding box top of 100, a field at y 10 with height 20 maps to bottom 70 and top 90.
    com.lowagie.text.Rectangle obj_resultRect = new com.lowagie.text.Rectangle(f_left + a_rect2Pdf.getLeft(), a_rect2Pdf.getTop() - f_bottom,
        f_right + a_rect2Pdf.getLeft(), a_rect2Pdf.getTop() - f_top);
    return obj_resultRect;
  }

  /**
   * This function is used to pick the font repository location.
   * 
   * @param a_strFontRepository
   *          - String object containing font repository of the Font.
   */
  public void setFontRepository(String a_strFontRepository)
  {
    m_strFontRepository = a_strFontRepository;
  }

  /**
   * Visible attribute adjustment is a flag to either put fields on specific positions leaving unoccupied positions empty. <br>
   * If set to some value (say 10 pixels), then a visible adjustment of fields takes place. In other words, the signature fields are placed on
   * consecutive x(and y) positions within an error of a_iVisibleAttributeAdjustment in pixels.
   * 
   * @param a_iVisibleAttributeAdjustment
   *          - Visible attribute adjustment is a flag to either put fields on specific positions leaving unoccupied positions empty.
   */
  public void setVisibleAttributeAdjustment(int a_iVisibleAttributeAdjustment)
  {
    // The int is stored as a float; 0 turns the adjustment off.
    m_fVisibleAttributeAdjustment = a_iVisibleAttributeAdjustment;
  }

  /**
   * Sets signing date.
   * 
   * @param a_objSigningDate
   *          - Calendar object containing Signing date.
   */
  public void setSigningTime(Calendar a_objSigningDate)
  {
    m_calSigningTime = a_objSigningDate;
  }

  /**
   * Sets signing date.
   * 
   * @param a_strSigningDate
   *          - String object containing Signing date.
   */
  public void setSigningTime(String a_strSigningDate)
  {
    // A non-empty string set here takes precedence over the Calendar when the date is drawn.
    m_strSigningTime = a_strSigningDate;
  }

  /**
   * Gets minimum x position of the given signature attributes (logo and hand signature excluded) and stores their minimum y position.
   * 
   * @param a_htSigAppearanceFields
   *          - HashTable of signature attributes.
   * @return float - minimum Field position.
   */
  private float getAvailableMinimumFieldPosition(Hashtable a_htSigAppearanceFields)
  {
    float f_minimumPosition = 0;
    Enumeration e_sigFields = a_htSigAppearanceFields.keys();
    while (e_sigFields.hasMoreElements())
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = (ASC_SigAppearanceFieldVO) a_htSigAppearanceFields.get((String) e_sigFields
          .nextElement());
      // Logo and hand signature never take part in the slot adjustment.
      if (obj_sigAppearanceFieldVO.getName().equals("COMPANY_LOGO") || obj_sigAppearanceFieldVO.getName().equals("HAND_SIGNATURE"))
        continue;
      // 0 marks the minimum as not yet set, so a field at x 0 makes the next field restart both
      // the x and the y minimum. An empty table returns 0 and leaves m_fAvailableMinimumY
      // unchanged.
      if (f_minimumPosition != 0)
      {
        if (f_minimumPosition > obj_sigAppearanceFieldVO.getX())
          f_minimumPosition = obj_sigAppearanceFieldVO.getX();
        if (m_fAvailableMinimumY > obj_sigAppearanceFieldVO.getY())
          m_fAvailableMinimumY = obj_sigAppearanceFieldVO.getY();
      }
      else
      {
        f_minimumPosition = obj_sigAppearanceFieldVO.getX();
        m_fAvailableMinimumY = obj_sigAppearanceFieldVO.getY();
      }
    }
    return f_minimumPosition;
  }

  /**
   * Gets the minimum field position of already occupied signature attributes.
   * 
   * @param a_listSigAppFields
   *          - List of signature appearance objects.
   * @return float - minimum Field positions of already occupied signature attributes.
   */

  private float getValuedMinimumFieldPosition(List a_listSigAppFields)
  {
    float f_minimumPosition = 0;
    for (int i = 0; i < a_listSigAppFields.size(); i++)
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = (ASC_SigAppearanceFieldVO) a_listSigAppFields.get(i);
      // 0 means no minimum yet, the same convention as for the empty slots.
      if (f_minimumPosition != 0)
      {
        if (f_minimumPosition > obj_sigAppearanceFieldVO.getX())
          f_minimumPosition = obj_sigAppearanceFieldVO.getX();
      }
      else
        f_minimumPosition = obj_sigAppearanceFieldVO.getX();
    }
    return f_minimumPosition;
  }

  /**
   * Gets the signature attributes without values for avoiding collision; attributes with values are collected in the valued list.
   * 
   * @param a_htSigAppearanceFields
   *          - HashTable of signature attributes.
   * @return ht_sigAppObjects - HashTable of signature attributes.
   */
  private Hashtable getAvailableSigAppearanceObjects(Hashtable a_htSigAppearanceFields)
  {
    Hashtable<String, ASC_SigAppearanceFieldVO> ht_sigAppObjects = new Hashtable<String, ASC_SigAppearanceFieldVO>();
    Enumeration e_sigFields = a_htSigAppearanceFields.keys();
    while (e_sigFields.hasMoreElements())
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = (ASC_SigAppearanceFieldVO) a_htSigAppearanceFields.get((String) e_sigFields
          .nextElement());
      // skip the field if it is either hand signature or company logo
      if (obj_sigAppearanceFieldVO.getName().equals("COMPANY_LOGO") || obj_sigAppearanceFieldVO.getName().equals("HAND_SIGNATURE"))
        continue;
      if ((obj_sigAppearanceFieldVO.getValue() != null) && !(obj_sigAppearanceFieldVO.getValue().equals("")))
      {
        // The valued list is final and only appended to here; the layout loop in setAppearance
        // empties it.
        m_listValuedObjects.add(obj_sigAppearanceFieldVO);
      }
      else
        ht_sigAppObjects.put(obj_sigAppearanceFieldVO.getName(), obj_sigAppearanceFieldVO);
    }
    return ht_sigAppObjects;
  }

  /**
   * Removes the first signature appearance object with the given y position from the HashTable.
   * 
   * @param a_htSigAppearanceFields
   *          - HashTable of signature attributes.
   * @param a_fMinimumValue
   *          - float containing minimum value of a signature attribute.
   */
  private void removeSigAppearanceObject(Hashtable a_htSigAppearanceFields, float a_fMinimumValue)
  {
    Enumeration e_sigFields = a_htSigAppearanceFields.keys();
    while (e_sigFields.hasMoreElements())
    {
      ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = (ASC_SigAppearanceFieldVO) a_htSigAppearanceFields.get((String) e_sigFields
          .nextElement());
      // Exact float comparison holds because the minimum y is copied from one of these entries,
      // never computed.
      if (obj_sigAppearanceFieldVO.getY() != a_fMinimumValue)
        continue;
      a_htSigAppearanceFields.remove(obj_sigAppearanceFieldVO.getName());
      if (a_htSigAppearanceFields.size() == 0)
      {
        // An empty table leaves the stored minimum y of getAvailableMinimumFieldPosition
        // untouched, so it is cleared here to stop later fields from moving up to a slot that is
        // already taken.
        m_fAvailableMinimumY = 0;
      }
      // Stopping right after the removal keeps the key enumeration from continuing over a table it
      // has just changed.
      break; // stop after removing the first matching object
    }
  }

  /**
   * Clones a signature appearance field, including its font and, if shown, its border.
   * 
   * The cloned object will be place in the available fields for further operations.
   * 
   * @param a_objSigAppField
   *          - ASC_SigAppearanceFieldVO object containing Signature Attribute F Field.
   * @return the cloned ASC_SigAppearanceFieldVO object.
   */
  private ASC_SigAppearanceFieldVO getSigAppearanceClone(ASC_SigAppearanceFieldVO a_objSigAppField)
  {
    ASC_SigAppearanceFieldVO obj_sigAppField = new ASC_SigAppearanceFieldVO();
    obj_sigAppField.setName(a_objSigAppField.getName());
    obj_sigAppField.setShowLabel(a_objSigAppField.isShowLabel());
    obj_sigAppField.setShowBorder(a_objSigAppField.isShowBorder());
    obj_sigAppField.setValue(a_objSigAppField.getValue());
    obj_sigAppField.setLabelName(a_objSigAppField.getLabelName());
    obj_sigAppField.setX(a_objSigAppField.getX());
    obj_sigAppField.setY(a_objSigAppField.getY());
    obj_sigAppField.setHeight(a_objSigAppField.getHeight());
    obj_sigAppField.setWidth(a_objSigAppField.getWidth());
    obj_sigAppField.setImageName(a_objSigAppField.getImageName());
    // creating new font object.
    ASC_SigAppearanceFontVO obj_sigAppFont = new ASC_SigAppearanceFontVO();
    // The font is copied unconditionally, so the source field must have a font; the border is
    // copied only when shown. Fresh objects keep later moves of the original from affecting the
    // copy.
    obj_sigAppFont.setFontName(a_objSigAppField.getSigAppearanceFont().getFontName());
    obj_sigAppFont.setFontSize(a_objSigAppField.getSigAppearanceFont().getFontSize());
    obj_sigAppFont.setR((a_objSigAppField.getSigAppearanceFont().getR()));
    obj_sigAppFont.setG((a_objSigAppField.getSigAppearanceFont().getG()));
    obj_sigAppFont.setB((a_objSigAppField.getSigAppearanceFont().getB()));
    obj_sigAppField.setSigAppearanceFont(obj_sigAppFont);
    if (a_objSigAppField.isShowBorder())
    {
      ASC_SigAppearanceBorderVO obj_sigAppBorder = new ASC_SigAppearanceBorderVO();
      obj_sigAppBorder.setX(a_objSigAppField.getSigAppearanceBorder().getX());
      obj_sigAppBorder.setY(a_objSigAppField.getSigAppearanceBorder().getY());
      obj_sigAppBorder.setWidth(a_objSigAppField.getSigAppearanceBorder().getWidth());
      obj_sigAppBorder.setHeight(a_objSigAppField.getSigAppearanceBorder().getHeight());
      obj_sigAppBorder.setR(a_objSigAppField.getSigAppearanceBorder().getR());
      obj_sigAppBorder.setG(a_objSigAppField.getSigAppearanceBorder().getG());
      obj_sigAppBorder.setB(a_objSigAppField.getSigAppearanceBorder().getB());
      obj_sigAppField.setSigAppearanceBorder(obj_sigAppBorder);
    }
    return obj_sigAppField;
  }

  /**
   * Gets base font before displaying the signature attribute values
   * 
   * @param obj_sigAppFont
   *          - ASC_SigAppearanceFontVO object
   * @param a_strContent
   *          - String object.
   * 
   * @return BaseFont object.
   */

  private BaseFont getBaseFont(ASC_SigAppearanceFontVO obj_sigAppFont, String a_strContent)
  {
    Font obj_font = null;
    if ((m_strFontRepository != null) && (!m_strFontRepository.equalsIgnoreCase("")))
    {
      // With a font repository, the font is embedded with Identity-H encoding so any glyph of the
      // font can be written. Without one, a non-embedded CP1252 font is used, which covers only
      // that code page.
      obj_font = FontFactory.getFont(obj_sigAppFont.getFontName(), BaseFont.IDENTITY_H, true, obj_sigAppFont.getFontSize());
    }
    else
      obj_font = FontFactory.getFont(obj_sigAppFont.getFontName(), BaseFont.CP1252, false, obj_sigAppFont.getFontSize());

    BaseFont obj_bf = obj_font.getCalculatedBaseFont(false);

    if ((m_strFontRepository != null) && (!m_strFontRepository.equalsIgnoreCase("")))
    {
      // reuse a font already embedded in the document if it covers all characters
      int i_fontEmbedCode = ASC_Util.isFontAlreadyEmbedded(m_objPdfParser, obj_bf.getFontType());
      // -1 means no matching embedded font. Otherwise the number is the object number of the
      // existing font, whose dictionary is referenced again through the reader.
      if (i_fontEmbedCode != -1)
      {
        PRIndirectReference obj_indirectRef = m_objPdfParser.getReader().addPdfObject(m_objPdfParser.getReader().getPdfObject(i_fontEmbedCode));
        obj_bf = BaseFont.createFont(obj_indirectRef);
        // The existing font is reused only if it has every character of the text, because an
        // embedded font may hold only a subset. Otherwise the font from the repository is used.
        if (ASC_Util.fontHasAllChars(obj_bf, a_strContent))
        {
          return obj_bf;
        }
        else
          obj_bf = obj_font.getCalculatedBaseFont(false);
      }
    }

    return obj_bf;
  }

  /**
   * Reorder fields (bring company logo and hand signature to the front).
   * 
   * @param a_htFields
   *          - Hashtable of a_htFields.
   * @return list_fields - arraylist containing re-ordered fields.
   */
  private ArrayList reOrderFields(Hashtable a_htFields)
  {
    ArrayList list_fields = new ArrayList();
    // Logo first, hand signature second, then the remaining fields in Hashtable enumeration order,
    // which is unspecified, so images are drawn before text. Keys matching these names only by
    // case are added by neither step.
    if (a_htFields.get("COMPANY_LOGO") != null)
      list_fields.add(a_htFields.get("COMPANY_LOGO"));

    if (a_htFields.get("HAND_SIGNATURE") != null)
      list_fields.add(a_htFields.get("HAND_SIGNATURE"));

    Enumeration obj_keys = a_htFields.keys();
    while (obj_keys.hasMoreElements())
    {
      String str_key = (String) obj_keys.nextElement();
      if (!str_key.equalsIgnoreCase("COMPANY_LOGO") && !str_key.equalsIgnoreCase("HAND_SIGNATURE"))
        list_fields.add(a_htFields.get(str_key));
    }
    return list_fields;
  }

  /** object for the signature Appearance */
  private PdfSignatureAppearance m_objPdfSigApp;
  /** Variable for having fonts repository if any */
  private String m_strFontRepository;
  /** An ASC_SignatureAppearanceSettingVO object. */
  ASC_SignatureAppearanceSettingVO m_objSigAppSettingVO;
  /** A float. If it is set to some value, a visible adjustment of fields takes place */
  private float m_fVisibleAttributeAdjustment;
  /** Calendar object containing signing time. */
  private Calendar m_calSigningTime;
  /** String containing signing time of the signature attribute. */
  private String m_strSigningTime;
  /** Float value of Base Position */
  private float m_fBasePosition;

  /** HashTable of all the sig. appearance objects with null entries. */
  private Hashtable<String, ASC_SigAppearanceFieldVO> m_htAvailableObjects = new Hashtable<String, ASC_SigAppearanceFieldVO>();
  /** List of all the sig. appearance objects with some entries (values) */
  private final List<ASC_SigAppearanceFieldVO> m_listValuedObjects = new ArrayList<ASC_SigAppearanceFieldVO>();
  /** Contains Minimum Y position of available signature Appearance Field Objects. */
  private float m_fAvailableMinimumY;
  /** An ASC_PdfParser object. */
  private ASC_PdfParser m_objPdfParser;
}
