/*
 * Shows a Swing dialog that mirrors a signature pad: the constructor picks the tablet screen size
 * from the reported model string, draws a bordered signing box and three labelled button boxes
 * into an image sent to the tablet, and registers a pen handler. Pen-down points inside a button
 * box are turned into clicks on the matching Swing button on the event thread, while points inside
 * the signing box are counted and repaint a panel that draws the library's pen points. OK with
 * counted points renders that panel into JPEG bytes; OK without points, Cancel and closing the
 * window stop capture and disconnect instead. Callers read the outcome through getDialogAction
 * (-1, 0 or 1), getImage and the flag getters. The press counter, the save guard, the image bytes
 * and the active handler are static, so every new dialog resets them.
 */
package com.dalvovia.adss.gosign.desktop.handsigimage.tablet;

import au.com.vinae.jstutablet.InvalidOperationException;
import au.com.vinae.jstutablet.JSTUTablet;
import au.com.vinae.jstutablet.JSTUTabletHelpers;
import au.com.vinae.jstutablet.PenPressedHandler;
import au.com.vinae.jstutablet.dataobjects.PenPoint;

import com.dalvovia.adss.gosign.desktop.handsigimage.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ASC_Wacom extends ASC_Tablet
{
	/**
	 * Requested signature size, passed to ASC_Util to fit the signing box into the tablet screen.
	 */
	private float m_handSignatureHeight;
	private float m_handSignatureWidth;
	/**
	 * Tablet screen size in pixels, chosen by model; stays 0 when no model string matches.
	 */
	private int m_iTargetWidth ;
	private int m_iTargetHeight ;
	/**
	 * Background image sent to the tablet; kept so Clear can resend it after the tablet screen is
	 * wiped.
	 */
	BufferedImage m_objbufferedImage = null;
	
	/**
	 * Signing box in tablet screen pixels; PenPressHandler hit-tests against it and the saved JPEG
	 * takes its size.
	 */
	private Rectangle2D m_objRectangle;
	/**
	 * Button boxes in tablet screen pixels, set by createImageForWacom and read by
	 * PenPressHandler.
	 */
	private Rectangle2D m_btnOkRectangle;
	private Rectangle2D m_btnClearRectangle;
	private Rectangle2D m_btnCancelRectangle = null;
	
	private int m_idialogAction = -1;  //0 for cancel , 1 for Ok , -1 otherwise 
	/**
	 * Static guard so the rendering step in m_objSaveButtonActionPerformed runs once until a new
	 * dialog resets it.
	 */
	private static boolean m_bFlag = false;	

    /**
     * Throws after logging when the tablet library fails; InvalidOperationException also gets an
     * error message box first.
     */
    public ASC_Wacom(float a_iWidth, float a_iHeight) throws Exception 
    {
         super(new Frame(), "", true);
         this.m_handSignatureWidth = a_iWidth;
         this.m_handSignatureHeight = a_iHeight;
         // m_iCount, m_bFlag and m_byteArrImg are static and shared by every instance, so each new
         // dialog resets them here before capture starts. Its pen handler becomes the latest one,
         // so tablet presses no longer reach the handlers of earlier dialogs.
         this.m_iCount = 0;
         this.m_bFlag = false; 
         this.m_byteArrImg = null;
         
         // Must run before the try block, because the drawing panel it creates is handed to the
         // pen handler and its buttons are labelled below.
         initComponents();
         
         try 
         {
        	 setTitle(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.dialog"));
        	 setResizable(false);
             setFocusable(true);        
             setIconImage(getImageIcon("icon.png").getImage());
             setAlwaysOnTop(true);	         
            
	         m_objLogManager.logInfo("Device model: " + JSTUTablet.GetModel());
	         // An unmatched model is only logged, so width and height stay 0 and the dialog and
	         // tablet image are sized from 0.
	         if (JSTUTablet.GetModel().contains("STU-500")) 
	         {
	        	 m_iTargetWidth = 640;
	        	 m_iTargetHeight = 480;	            
	         } 
	         else if (JSTUTablet.GetModel().contains("STU-300")) 
	         {
	        	 m_iTargetWidth = 396;
	        	 m_iTargetHeight = 100;	            
	         } 
	         else if(JSTUTablet.GetModel().contains("STU-520"))
	         {
	        	 m_iTargetWidth = 640;
	        	 m_iTargetHeight = 480;
	         }
	         else
	         {
	        	 m_objLogManager.logInfo("Tablet device is not supported");
	         }
	         
	         this.setSize(new Dimension(m_iTargetWidth, m_iTargetHeight));
	         this.setPreferredSize(new Dimension(m_iTargetWidth, m_iTargetHeight));
	                 
	         // Wipes the tablet screen before the new background image is drawn; the same argument
	         // is used for every clear in this class.
	         JSTUTablet.clearScreen(0xFFFF);               
	         m_objPenPressHandler = new PenPressHandler(m_objDrawingPanel);
	         // Stored in the static field first, so this handler is the only one PenPressed lets
	         // through.
	         JSTUTablet.addPenPressedHandler(m_objPenPressHandler);
	         JSTUTablet.StartCapture(1);
	         JSTUTablet.setInkingMode(true);  
	         
	         
	         // createImageForWacom sets m_objRectangle and the button rectangles, so it must run
	         // before the lines below read them.
	         JSTUTablet.setImage( createImageForWacom() );	  
	              
	         
	         // Sizing the drawing panel to the signing box keeps the on-screen signature and the
	         // saved JPEG the same size.
	         m_objDrawingPanel.setMinimumSize(new java.awt.Dimension((int)m_objRectangle.getWidth(), (int)m_objRectangle.getHeight() ));
	         m_objDrawingPanel.setPreferredSize(new java.awt.Dimension((int)m_objRectangle.getWidth(), (int)m_objRectangle.getHeight() ));
	         m_objNoteLbl.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.lbl.note")); 
	         m_objClearButton.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl")); 
	         m_obOkButton.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl")); 
	         m_objCancelButton.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl")); 
	              
	         // Determine the new location of the window
	         Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	         int w = this.getSize().width;
	         int h = this.getSize().height;
	         // Centres the window; for example a 1920x1080 screen and a 640x480 dialog give x =
	         // 960 - 320 = 640 and y = 540 - 240 = 300.
	         int x = (dim.width/2)-(w/2);
	         int y = (dim.height/2)-(h/2);
	         
	         // Move the window
	         this.setLocation(x, y);
	         // pack recomputes the size from the preferred sizes after the location is set, so the
	         // centring uses the size set above.
	         this.pack(); 
        }
        catch(InvalidOperationException e1)
        {
	        m_objLogManager.logException(e1.getMessage(), e1);
	        JOptionPane.showMessageDialog(null, e1.getMessage(), ASC_Message.getProperty("gosign.common.ttl.signature.tablet.error.dialog"), JOptionPane.ERROR_MESSAGE);
	        throw e1;
        }
        catch(Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
            throw ex;
        } 
        finally 
        {
        	this.dispose();
        }
    }
   
    /**
     * Note label at the top, white panel holding the drawing panel in the centre and the
     * three-button row at the bottom; also wires the button and window listeners.
     */
    private void initComponents() 
    {
        m_objNotePanel = new JPanel();	    	
        //Make notePanel fix
        m_objNotePanel.setPreferredSize(new java.awt.Dimension(400, 30 ));
        m_objNoteLbl = new JLabel();
        
        //Make Drawing area fix
        panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE); 
        
        m_objDrawingPanel = new DrawingPanel();
        
        m_objDrawingPanel.setBackground(Color.WHITE);        
        panel.add(m_objDrawingPanel);
        
        //Make buttonPanel fix
        m_objButtonsPanel = new JPanel();	    	
        m_objButtonsPanel.setPreferredSize(new java.awt.Dimension(400, 30 ));
        m_objClearButton = new JButton();
        m_objClearButton.setPreferredSize(new java.awt.Dimension(133, 30 ));
        m_obOkButton = new JButton();
        m_obOkButton.setPreferredSize(new java.awt.Dimension(133, 30 ));
        m_objCancelButton = new JButton();
        m_objCancelButton.setPreferredSize(new java.awt.Dimension(133, 30 ));
        
        m_objButtonsPanel.setLayout(new java.awt.GridLayout(1, 3));
        m_objButtonsPanel.add(m_obOkButton);
        m_objButtonsPanel.add(m_objClearButton);
        m_objButtonsPanel.add(m_objCancelButton);
        
        this.createRootPane();
        getContentPane().setLayout(new BorderLayout()); 
        getContentPane().add(m_objNoteLbl,BorderLayout.NORTH);
        getContentPane().add(panel,BorderLayout.CENTER); 
        getContentPane().add(m_objButtonsPanel,BorderLayout.SOUTH);
        
        getContentPane().add(m_objButtonsPanel, BorderLayout.SOUTH);

        m_objClearButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                try 
                {
	        		m_objClearButtonActionPerformed(evt);
	        		// Resetting the counter makes a later OK with no new strokes take the
	        		// no-signature path.
	        		m_iCount = 0;
        		}
        		catch (Exception ex) 
        		{
        			m_objLogManager.logException(ex.getMessage(), ex);
        		}
            }
        });
        
        m_obOkButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
            	// Set here too, so a later tablet press on the OK box is ignored.
            	m_bOkButtonPressed = true;
            	
            	// A zero count means nothing was signed: the dialog closes with action 1 but a
            	// null image and never renders the panel.
            	if(m_iCount != 0)
            	{
            		m_objSaveButtonActionPerformed(evt); // get the jpeg image in Image  
            	}
            	else
            	{
            		m_bButtonPressed = true;
            		m_idialogAction = 1;
            		try {
						JSTUTablet.clearScreen(0xFFFF);
						JSTUTablet.StopCapture();
						JSTUTablet.disconnect();
					} catch (InvalidOperationException e1) {
						ShowError(e1);
					}
            		m_byteArrImg = null;
            		dispose();
            	}
            }
        });
        
        m_objCancelButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
            	 try 
                 {
					// Tablet shutdown happens before m_objCancelButtonActionPerformed records
					// action 0 and disposes the dialog.
					JSTUTablet.clearScreen(0xFFFF); // clear the screen of the tablet
					JSTUTablet.StopCapture();
					JSTUTablet.disconnect();
				} catch (InvalidOperationException e) {
					ShowError(e);
				}
                m_objCancelButtonActionPerformed(evt);
                m_iCount = 0;
            }          
        });
        

        this.addWindowListener(new java.awt.event.WindowAdapter() 
        {
           // Records the same outcome as Cancel but does not clear the tablet screen first.
           public void windowClosing(java.awt.event.WindowEvent we) 
           {
               m_bIsCancel = true;
               m_bButtonPressed = true;
               m_idialogAction = 0; // dialog action = 0 for cancel
               try 
               {
                   JSTUTablet.StopCapture();
                   JSTUTablet.disconnect();
               } catch (InvalidOperationException e) {
                   ShowError(e);
               }
           }
        });
    }

    /**
     * The result stays false if clearScreen throws, so the panel and tablet image are only
     * refreshed after a successful clear.
     */
    private void m_objClearButtonActionPerformed(java.awt.event.ActionEvent evt) throws Exception
    {	
    	boolean result = false;
    	
        try 
        {
            result = JSTUTablet.clearScreen(0xFFFF); // clear the screen of the tablet
            } 
        catch (InvalidOperationException e1) 
        {
            ShowError(e1);
        }

        if (result) 
        {
        	m_objDrawingPanel.repaint(); // clear the panel for the signature        	
        	// Clearing the tablet also erases the drawn buttons and box, so the stored background
        	// is sent again.
        	JSTUTablet.setImage(m_objbufferedImage);
        }
        
        // Leaves the outcome undecided until OK or Cancel.
        m_idialogAction = -1;

    }

    
    /**
     * Renders the drawing panel to JPEG bytes once, then records action 1, disposes the dialog and
     * stops capture; a second call skips the rendering but still sets the action and disposes.
     */
    private void m_objSaveButtonActionPerformed(ActionEvent evt)
    {
    	ByteArrayOutputStream baos = null;
    	
        if(m_bFlag == false)
        {
    		try 
    		{
    			m_bIsSaved = true;
    			m_bFlag = true;
    			
    			JSTUTablet.getImage();

    			// Created before any step that can fail, so the finally block keeps whatever bytes
    			// were written, which may be an empty array.
    			baos = new ByteArrayOutputStream();
    			
    			
    			//get data from Panel
    			final BufferedImage image = new BufferedImage((int)m_objRectangle.getWidth(), (int)m_objRectangle.getHeight(), BufferedImage.TYPE_INT_RGB);
    			
    			Graphics2D g2 = image.createGraphics();
    			Stroke obj_st = new BasicStroke(10);
    			g2.setBackground(new Color(0,0,0,0) );
    			g2.fillRect(0, 0, (int)m_objRectangle.getWidth()+1, (int)m_objRectangle.getHeight()+1);
    				
    			//set stroke of thickness 10
    			g2.setStroke(obj_st);
    			//repaint the signature as it has been deleted earlier
    			m_objDrawingPanel.paint(g2);			
    			g2.dispose();

    			// TYPE_INT_RGB carries no alpha channel, which suits the JPEG encoder.
    			ImageIO.write(image, "jpg", baos);
    			
    		} 
    		catch (Exception ex)
    		{
				ex.printStackTrace();
			}    		
    		finally 
    		{
    			try
    			{
    				// Runs whether or not encoding succeeded, so the tablet screen is always wiped
    				// after a save attempt.
    				JSTUTablet.clearScreen(0xFFFF); // clear the screen of the tablet
    			} 
    			catch (Exception e) {}
    			
    			if(baos != null)
    			{
    				m_byteArrImg = baos.toByteArray();    				
    				try 
    				{
    					baos.close();					
    				} 
    				catch (Exception ex) 
    				{
    					ex.printStackTrace();
    				}
    			}
    			// Set on both success and failure, so isButtonPressed alone does not show that an
    			// image exists.
    			m_bButtonPressed = true;
    		}
        }		
		m_idialogAction = 1;
		this.dispose();   
        
		try 
		{
			// m_bFlag is already true whenever the guarded block has run in this or an earlier
			// call.
			if(m_bFlag == true)
			{
				JSTUTablet.StopCapture(); 		           
	      		JSTUTablet.disconnect();
			}	
		}
		catch (Exception ex1) 
		{
			ex1.printStackTrace();
		}
		
    }
    
   
    /**
     * Shared by the Swing Cancel button and, through doClick, the tablet Cancel box.
     */
    private void m_objCancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {  
    	m_bIsCancel = true;
    	m_bButtonPressed = true;
    	m_idialogAction = 0;
        this.dispose();
    }
    
    /**
     * Parented on this dialog so the message box appears above it.
     */
    private void ShowError(Exception e)
    {
    	JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * True after OK, Cancel or closing the window.
     */
    public boolean isButtonPressed()
    {	
    	return m_bButtonPressed;
    }
    
    /**
     * Holds no strokes of its own; each repaint redraws the full pen point list kept by the tablet
     * library.
     */
    public class DrawingPanel extends JPanel 
    {
        @Override 
        public void paintComponent(Graphics g) 
        {        	
                super.paintComponent(g);
                ArrayList points = JSTUTablet.getPenPoints();
                // The panel's location in its parent is passed as the drawing offset.
                JSTUTabletHelpers.DrawPoints(points, (Graphics2D) g, Color.BLACK, this.getLocation());               
        }        
    }
    
    public boolean isSavePressed() 
    {
    	return m_bIsSaved;    
    }
    
    public boolean isCancelPressed() 
    {
    	return m_bIsCancel;
    }

    /**
     * Null until a save encodes bytes; the field is static, so it reflects the latest dialog's
     * save.
     */
    public byte[] getImage() 
    {
    	return m_byteArrImg;
    }
    
    /**
     * -1 initially and after Clear, 0 after Cancel or closing, 1 after OK with or without an
     * image.
     */
    public int getDialogAction() 
    {
    	return m_idialogAction; 
    }

    /**
     * The name is resolved relative to this class's package through getResource.
     */
    private ImageIcon getImageIcon(String name) throws Exception
    {
	   	ImageIcon image_icon = null;
		Icon icon= null;
		
	    URL url = this.getClass().getResource(name);
		icon = new ImageIcon(url);
		if(icon == null) 
		    m_objLogManager.logInfo("Failed to load viewer image file from: "+url);
		image_icon = (ImageIcon)icon;
	
		return image_icon;
    }


    //To keep track of the number of pressed of the pen on the tablet
    private static int m_iCount = 0;
    //Flag to handle the cancel button pressed on the data pop up window
    private boolean m_bIsSaved;
    /**
     * Set by Cancel and by closing the window.
     */
    private boolean m_bIsCancel;

    // Variables declaration
    private JPanel m_objButtonsPanel;
    private JButton m_objCancelButton;
    private JButton m_objClearButton;    
    private JPanel m_objDrawingPanel;
    private JLabel m_objNoteLbl;
    private JPanel m_objNotePanel;    
    private JButton m_obOkButton;
    
    private boolean m_bButtonPressed;  
    /**
     * Blocks repeated tablet Clear presses until a point inside the signing box resets it.
     */
    private boolean m_bClearButtonPressed;    
    private boolean m_bOkButtonPressed;
    /**
     * Never reset, so the tablet Cancel box triggers at most one click per dialog.
     */
    private boolean m_bCancelButtonPressed = false;
    
    /**
     * Static, so each new dialog nulls it in the constructor before capture starts.
     */
    private static byte[] m_byteArrImg;
    
    //The pen handler registered by the latest dialog; the handlers of earlier dialogs ignore presses
    private static PenPressHandler m_objPenPressHandler = null;
    
    private JPanel panel;
    
    //End of variables declaration    

    public class PenPressHandler implements PenPressedHandler
    {
	    	/**
	    	 * The drawing panel to repaint when the signing box is pressed.
	    	 */
	    	private JPanel panel;
		public PenPressHandler(JPanel panel)
		{
			this.panel = panel;			
		}
		
		
		/**
		 * Hands every button action to the Swing event thread with invokeLater and only repaints
		 * for signing box points.
		 */
		public void PenPressed(PenPoint pen) 
		{   	
            // Handlers of earlier dialogs stay registered with the library but return here.
            if (this != m_objPenPressHandler)
            {
                return;
            }

            // Points without pressure are ignored, so only pen-down points can press a box or
            // count as signing.
            if (pen.getPressure() <= 0) 
            {
                return;
            }

            // Get Point that represents this PenPoint
            Point obj = new Point(pen.getX(), pen.getY());

            // If button pressed; invoke appropriate method
            
            if(m_btnOkRectangle.contains(obj) && !m_bOkButtonPressed) 
            {
            	//to make sure whether Ok button pressed or not
            	m_bOkButtonPressed = true;
            	
            	SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        m_obOkButton.doClick();
                    }
                });   
            	
            } 
            else if (m_btnClearRectangle.contains(obj) && !m_bClearButtonPressed) 
            {
                //to make sure whether the Clear button is pressed or not
                m_bClearButtonPressed = true;
                
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        m_objClearButton.doClick();
                    }
                });                
            }             
            else if (m_btnCancelRectangle.contains(obj)&& !m_bCancelButtonPressed) 
            {
            	//to make sure whether the Cancel button is pressed or not
                m_bCancelButtonPressed = true;
                
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        m_objCancelButton.doClick();
                    }
                });
            }             
            // If the signature area is pressed; count the press and repaint
            else if (m_objRectangle.contains(obj)) 
            {
            	// Counts pen-down points, not strokes, so a single touch in the box is enough for
            	// OK to render an image.
            	m_iCount++;
                m_bClearButtonPressed = false;                
                panel.repaint();                 
            }
        }
    }
    
    private BufferedImage createImageForWacom() throws Exception 
    {   
    	// The bottom 55 pixels are kept out of the area the signing box may fill, leaving room for
    	// the button row.
    	ArrayList list_result = ASC_Util.calculateHeightAndWidthForHandSignature(m_iTargetWidth, m_iTargetHeight-55, m_handSignatureWidth, m_handSignatureHeight);
        int i_width = ((Integer)list_result.get(0)).intValue();
        int i_height = ((Integer)list_result.get(1)).intValue();

        // Create an image to draw on. BufferedImage inherits from Image, which
        // is what we need so just create one of these and not a standard image.
        m_objbufferedImage = new BufferedImage(m_iTargetWidth, m_iTargetHeight, BufferedImage.TYPE_INT_RGB);

        // Create a Graphics context that allows us to draw on the buffered
        // image.
        Graphics2D obj_graphics = m_objbufferedImage.createGraphics();
        obj_graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        obj_graphics.setBackground(new Color(0, 0, 0,0));

        // clear the buffered image
        obj_graphics.setClip(0, 0, m_iTargetWidth, m_iTargetHeight);
        // Fills with the graphics context's current colour; setBackground affects only clearRect.
        obj_graphics.fillRect(0, 0, m_iTargetWidth, m_iTargetHeight);

        // Draw a draft Rectangle
        obj_graphics.setColor(Color.BLACK);  
        // Centred horizontally and within the top area; for a 640x480 screen and a 400x200 box, x
        // = 320 - 200 = 120 and y = 425 / 2 - 100 = 212 - 100 = 112 in integer arithmetic.
        m_objRectangle = new Rectangle2D.Float(
                (m_iTargetWidth/2 - i_width/2), 
                (((m_iTargetHeight - 55)/2) -i_height/2), 
                i_width, 
                i_height); 

        // Set the paramaters of the rectangle 
        // Rectangle2D.Float(float x, float y, float width, float height)

        obj_graphics.draw(m_objRectangle); 

        // Create a context for measuring text
        FontRenderContext frc = obj_graphics.getFontRenderContext();

        // Derive a larger font for the button labels
        Font font = obj_graphics.getFont().deriveFont(20f);
        obj_graphics.setFont(font);
        
        // The buttons sit 50 pixels above the bottom edge, spread over the screen width as on the
        // 640 pixel wide screen (x 100, 280 and 450), so they lie on the smaller screens too.
        // for OK Button
        m_btnOkRectangle = new Rectangle2D.Float(m_iTargetWidth * 100 / 640, m_iTargetHeight - 50, 100, 40);
        drawButton(obj_graphics, m_btnOkRectangle, font, frc, ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl"));        
        
        // for Clear Button
        m_btnClearRectangle = new Rectangle2D.Float(m_iTargetWidth * 280 / 640, m_iTargetHeight - 50, 100, 40);
        drawButton(obj_graphics, m_btnClearRectangle, font, frc, ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl"));
        
        // for Cancel Button
        m_btnCancelRectangle = new Rectangle2D.Float(m_iTargetWidth * 450 / 640, m_iTargetHeight - 50, 100, 40);
        drawButton(obj_graphics, m_btnCancelRectangle, font, frc, ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl"));      

        return m_objbufferedImage;
    }
            
    /**
     * Fills the box yellow, outlines it in black and draws the label centred using the font's
     * string bounds and line metrics.
     */
    private void drawButton(Graphics2D a_objGraphics, Rectangle2D a_objRectangle, Font a_objFont, FontRenderContext a_objfrc, String a_strBtnLabel)
    {
        // get width of string (used for centering text)
        float sw = (float) a_objFont.getStringBounds(a_strBtnLabel, a_objfrc).getWidth();
        
        // get height of string (used for centering text)
        LineMetrics lm = a_objFont.getLineMetrics(a_strBtnLabel, a_objfrc);
        float sh = lm.getAscent() + lm.getDescent();

        // set color of button
        a_objGraphics.setPaint(Color.YELLOW);
        
        // draw button rectangle
        a_objGraphics.fill(a_objRectangle);
        a_objGraphics.setPaint(Color.black);        
        a_objGraphics.draw(a_objRectangle);
                
        // calculate upper left corner of text (so the text is centered)
        float sx = (float) a_objRectangle.getX() +(((float) a_objRectangle.getWidth() - sw) / 2.0f);
        // The baseline sits a descent above the text box's bottom; for y 430, height 40, ascent 15
        // and descent 5, sh is 20 and sy = 430 + 30 - 5 = 455.
        float sy = (float) a_objRectangle.getY()+(((float) a_objRectangle.getHeight() + sh) / 2.0f) - lm.getDescent();

        a_objGraphics.drawString(a_strBtnLabel, sx, sy); 
    }

    /**
     * Loads the native tablet library from an absolute path before any JSTUTablet call, then shows
     * a dialog for a 300x500 signature.
     */
    public static void main(String arg[]) throws Exception
    {
    	System.load( "D:/Example/Developments/ThirdParty/Wacom-v1.0.32/lib/STUTabletCore.dll" );
    	ASC_Wacom d = new ASC_Wacom(300, 500);
         d.setVisible(true);
    }
    
    /**
     * Instance field initialisers run right after the super constructor returns, so the logger is
     * ready before the constructor body uses it.
     */
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	@Override
	public int getTabletDialogAction() {
		return getDialogAction();
	}

	@Override
	public void promptForHandSignature() {
		setVisible(true);
	}

	@Override
	public byte[] getHandSignatureImage() {
		return getImage();
	}
}
