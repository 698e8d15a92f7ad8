/*
 * Holds static display settings shared by the widget classes: page and image sizes, border,
 * colours, opacity and the draw ratio.
 */
package com.dalvovia.common.api.pdf.form;

import java.awt.Color;

import javax.swing.border.Border;

public class ASC_SharedData {
    public ASC_SharedData() {
    }
    public static float m_fPDFPageWidth;
    public static float m_fPDFPageHeight;
    public static int m_iImageWidth;
    public static int m_iImageHeight;
    public static boolean m_bOpaque = true;
    public static int m_iBorderThickness = 1;
    public static Border m_objBorder = null;
    public static Color m_objBorderColor = Color.white;
    public static Color m_objBGColor = new Color(204,215,255);
    /**
     * Starts at 0, so scaled positions and sizes read 0 until setRatio is called.
     */
    private static float m_fDrawRatio ;

    public static void setRatio(float a_fDrawRatio){
        m_fDrawRatio = a_fDrawRatio;
    }
    public static float getRatio(){
        return m_fDrawRatio;
    }

}
