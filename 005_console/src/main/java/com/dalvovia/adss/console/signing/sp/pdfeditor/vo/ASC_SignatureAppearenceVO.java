/*
 * Holds one signature appearance setting: its id, appearance XML, appearance image, description,
 * status, width and height. Callers fill it through the plain constructors and setters, or from a
 * stored SignatureAppearanceSetting. In that second case the appearance XML is decoded and parsed
 * to get the width and height.
 */
package com.dalvovia.adss.console.signing.sp.pdfeditor.vo;

import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ASC_SignatureAppearenceVO implements Serializable {

    /**
     * These are status values. The setting-based constructor always sets CREATED; every other
     * constructor stores whatever status the caller passes.
     */
    public static final String NEW = "NEW";
    public static final String UPDATE = "update";
    public static final String CREATED = "created";
    private String id;
    private String appearenceXML;
    private String appearenceImage;
    private String status;
    private String description;
    private float width;
    private float height;

    /**
     * Every field stays null and both dimensions stay 0 until the setters run.
     */
    public ASC_SignatureAppearenceVO() {
    }
    
    /**
     * Width, height and description stay at their defaults here. Only the setting-based
     * constructor reads the dimensions from the XML.
     */
    public ASC_SignatureAppearenceVO(String id, String appearenceXML, String status, String appearenceImage) {
        this.id = id;
        this.appearenceXML = appearenceXML;
        this.status = status;
        this.appearenceImage = appearenceImage;
    }

    /**
     * Constructor will initialize signature appearance id, status, appearance XML
     *
     * @param id signature appearance setting id.
     * @param appearenceXML signature appearance setting's appearance xml.
     * @param status signature appearance setting's status.
     */
    public ASC_SignatureAppearenceVO(String id, String appearenceXML, String status) {
        this.id = id;
        this.appearenceXML = appearenceXML;
        this.status = status;
    }
    
    /**
     * Copies id, XML, image and description from the stored setting and marks the object CREATED.
     * Width and height come from the parsed appearance XML, not from the setting's own getters.
     * Any failure to decode or parse is thrown out of the constructor, so no object is built from
     * an unreadable setting.
     */
    public ASC_SignatureAppearenceVO(SignatureAppearanceSetting a_objSignatureAppearanceSetting) throws Exception {
        this.id = a_objSignatureAppearanceSetting.getId();
        this.appearenceXML = a_objSignatureAppearanceSetting.getAppearanceXml();
        this.status = CREATED;
        this.appearenceImage = a_objSignatureAppearanceSetting.getAppearanceImage();
        this.description = a_objSignatureAppearanceSetting.getDescription();

        // The XML is decoded with ASC_Util.decode first, because ASC_PdfSignatureAppearance is
        // built from bytes, not from the stored string.
        byte[] obj_byteSigAppXml = ASC_Util.decode(a_objSignatureAppearanceSetting.getAppearanceXml());
        ASC_PdfSignatureAppearance obj_pdfSignatureAppearance = new ASC_PdfSignatureAppearance(obj_byteSigAppXml);
        this.width = obj_pdfSignatureAppearance.getSignatureAppearanceSetting().getWidth();
        this.height = obj_pdfSignatureAppearance.getSignatureAppearanceSetting().getHeight();
    }

    /**
     * Sets only id and status; XML, image and description stay null.
     */
    public ASC_SignatureAppearenceVO(String id, String status) {
        this.id = id;
        this.status = status;
    }

    public String getAppearenceXML() {
        return appearenceXML;
    }

    public void setAppearenceXML(String appearenceXML) {
        this.appearenceXML = appearenceXML;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id set id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return status
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return String
     */
    public String getAppearenceImage() {
        return appearenceImage;
    }

    /**
     * @param appearenceImage
     */
    public void setAppearenceImage(String appearenceImage) {
        this.appearenceImage = appearenceImage;
    }

     public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
  
}
