/*
 * Computes sizes and images for a hand-signature feature. One static method scales a source size
 * to fit a target box while keeping its aspect ratio; the other draws a text label centred in a
 * bordered RGB image. The two methods share no state and can be called in any order.
 */
package com.dalvovia.adss.gosign.desktop.handsigimage.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ASC_Util {
	
	
	/**
	 * Returns a raw list holding the Integer width first and the Integer height second. For
	 * example, a 300x100 target (ratio 3.0) and a 400x200 source (ratio 2.0) take the else branch,
	 * giving height 100 and width floor(400*100/200) = 200.
	 */
	public static ArrayList calculateHeightAndWidthForHandSignature(int a_iTargetWidht,int a_iTargetHeight,float a_fWidth,float a_fHeight){

		  
		  int calculatedWidth=0;
		  int calculatedHeight=0;


		  float targetRatio = (float) a_iTargetWidht / a_iTargetHeight;
		  float sourceRatio = a_fWidth / a_fHeight;

		  // Fit the source into the target box while keeping its aspect ratio
		  if ( sourceRatio >= targetRatio ) {
		    calculatedWidth = a_iTargetWidht;
		    calculatedHeight = (int)Math.floor((double) a_fHeight * a_iTargetWidht/a_fWidth);
		  } else {
		    calculatedHeight = a_iTargetHeight;
		    calculatedWidth = (int)Math.floor((double) a_fWidth * a_iTargetHeight/a_fHeight);
		  }
		  ArrayList list_result=new ArrayList();
		  list_result.add(calculatedWidth);
		  list_result.add(calculatedHeight);
		  
		  return list_result;
		}
	
	public static BufferedImage getButtonImage( int a_fWidth, int a_fHeight, int a_iFontSize,String a_strBtnLabel) throws Exception
	{
		BufferedImage buffer=null;
		buffer = new BufferedImage(a_fWidth + 2, a_fHeight + 2, BufferedImage.TYPE_INT_RGB);
	    Graphics2D graphics = buffer.createGraphics();
	    
		
	    Font obj_font = graphics.getFont();
	    FontMetrics fm = graphics.getFontMetrics(obj_font);
	    Rectangle2D obj_rect = fm.getStringBounds(a_strBtnLabel,graphics);
		
	    int textHeight = (int) obj_rect.getHeight();
	    int textWidth = (int) obj_rect.getWidth();
	    // These lines centre the measured text. y adds the ascent because drawString places the
	    // baseline, not the top: a height of 30, a text height of 15 and an ascent of 12 give y =
	    // 7 + 12 = 19.
	    int x = (a_fWidth - textWidth) / 2;
	    int y = (a_fHeight - textHeight) / 2 + fm.getAscent();
	    
	    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    
	    graphics.setBackground(new Color(0, 0, 0, 0));
	    graphics.fillRect(0, 0, a_fWidth + 1, a_fHeight + 1);
	    
	    graphics.setColor(Color.black);
	    graphics.drawString(a_strBtnLabel, x, y);
	    
	    graphics.drawRect(0, 0, a_fWidth + 2, a_fHeight + 2);
	    graphics.dispose();
	    
		return buffer;
	}

}
