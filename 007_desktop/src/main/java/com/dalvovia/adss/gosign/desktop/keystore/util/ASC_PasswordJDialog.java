/*
 * Shows a PIN prompt with a message label, a password field and OK and Cancel buttons, and records
 * how it was closed. The constructor stores the text and colour arguments, builds the components
 * in jbInit, then packs and centres the dialog. The OK button and the Enter key mapping set the
 * result to 0 and dispose the dialog. Cancel and the Escape key mapping set 1 and dispose it.
 * Callers read getDialogAction, and then getPin or getPassword, once the dialog has closed.
 */
package com.dalvovia.adss.gosign.desktop.keystore.util;

import com.dalvovia.adss.gosign.desktop.util.ASC_Message;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ASC_PasswordJDialog extends ASC_EscapeDialog{
	/**
	 * Defaults only; the constructor overwrites message, title and font with its arguments.
	 */
	private String m_strMessage = "Enter pin for device:";
	private String m_strTitle = "Enter pin for device:";
	private String m_strFont = "Tahoma";
	private boolean m_bShowWarning = false;
    private JPanel m_emptyAdjustJPanel = null;
    private JLabel m_passwordPanelJLabel = null;
    private JPasswordField  obj_passwordField = new JPasswordField();
    private JButton m_objOkJButton = null;
    private JButton m_objCancelJButton = null;
    /**
     * Dialog result: -1 until one of the handlers below runs, 0 for OK, 1 for cancel.
     */
    private int m_idialogAction = -1;
    private Color m_objButtonBackround = null, m_objButtonForeground = null, m_objLabelForeground = null;
    String m_strMessageType="message";
    /**
     * Accepted values of a_strMessageType. Warning and error add an icon to the label; any other
     * value shows plain text.
     */
    public static final String LABEL_WARNING_MESSAGE="warning";
    public static final String LABEL_ERROR_MESSAGE="error";
    public static final String LABEL_MESSAGE="message";
		

    public ASC_PasswordJDialog(Frame owner, String a_strTitle, String a_strMessage, String a_strFont, Color a_objButtonBackround, Color a_objButtonForeground, Color a_objLabelForeground, boolean modal, String a_strMessageType) throws Exception{
            super(owner, a_strTitle, modal, JDialog.DISPOSE_ON_CLOSE);
            try {
            	m_strTitle = a_strTitle;
            	m_strMessage = a_strMessage;
            	m_strFont = a_strFont;
            	m_objButtonBackround = a_objButtonBackround;
				m_objButtonForeground = a_objButtonForeground;
				m_objLabelForeground  = a_objLabelForeground;
				m_strMessageType = a_strMessageType;
                
            	setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
            	jbInit();  
            	setResizable(false);
            	// pack sizes the dialog from the preferred sizes set in jbInit before it is
            	// positioned.
            	pack();
            	Util.setDialogInCenterOfScreen(this, Util.m_objNewDimension);
            }
            catch( Exception ex ) {

            	// Exceptions from building the dialog, such as a missing icon resource, reach the
            	// caller unchanged.
            	throw ex;
            }
    }

    private void jbInit() throws Exception {
    	// m_strMessageType must be non-null here, or equals throws; the match is case-sensitive.
    	if(m_strMessageType.equals(LABEL_WARNING_MESSAGE)){
    		m_passwordPanelJLabel = new JLabel(m_strMessage, getImageIcon("warning_icon.png"),  JLabel.LEFT);
		}else if(m_strMessageType.equals(LABEL_ERROR_MESSAGE)){
			m_passwordPanelJLabel = new JLabel(m_strMessage, getImageIcon("error_icon.png"),  JLabel.LEFT);
		}else{
			m_passwordPanelJLabel = new JLabel(m_strMessage);
		}
    	
		// Style 0 is Font.PLAIN at 11 points; the buttons below use 10 points.
		m_passwordPanelJLabel.setFont(new Font(m_strFont, 0, 11));
		m_passwordPanelJLabel.setForeground(m_objLabelForeground);
			
		// A fixed 180x20 size gives the field a definite width in the grid, whatever its column
		// count.
		obj_passwordField.setPreferredSize(new Dimension(180, 20));
		obj_passwordField.setMaximumSize(new Dimension(180, 20));
		
		m_objOkJButton = new JButton(ASC_Message.getProperty("gosign.common.ttl.password.dialog.btn.ok.lbl"));
		m_objOkJButton.setFont(new Font(m_strFont, 0, 10));
		m_objOkJButton.setSize(-1, 10);
		m_objOkJButton.setForeground(m_objButtonForeground);
		m_objOkJButton.setBackground(m_objButtonBackround);
		m_objOkJButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				okJButton_actionPerformed(e);
			}
		});

		m_objCancelJButton = new JButton(ASC_Message.getProperty("gosign.common.ttl.password.dialog.btn.cancel.lbl"));
		m_objCancelJButton.setFont(new Font(m_strFont, 0, 10));
		m_objCancelJButton.setSize(-1, 10);
		m_objCancelJButton.setForeground(m_objButtonForeground);
		m_objCancelJButton.setBackground(m_objButtonBackround);
		m_objCancelJButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelJButton_actionPerformed(e);
			}
		});

    	// Five-column GridBagLayout. Rows 0 and 4 are full-width spacer strips. Rows 1 and 2
    	// indent the label and the field behind a 20-pixel spacer in column 0. Row 3 has a
    	// 50-pixel spacer in column 1, then OK and Cancel in columns 2 and 3.
    	Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        // One constraints object is reused for every cell, so any field not reset carries over to
        // later cells. Insets are first set for OK, and the final row-4 spacer inherits insets
        // 5,5,0,0 from Cancel.
        GridBagConstraints c = new GridBagConstraints();
        
        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(220, 5));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 5;
        c.gridx = 0;
        c.gridy = 0;
        pane.add(m_emptyAdjustJPanel, c);
        
        
        // The field keeps only the most recently created spacer; each earlier one stays in the
        // pane through add.
        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(20, 20));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 1;
        pane.add(m_emptyAdjustJPanel, c);
        
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 4;
        c.gridx = 1;
        c.gridy = 1;
        pane.add(m_passwordPanelJLabel, c);
        
        
        //password
        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(20, 20));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 2;
        pane.add(m_emptyAdjustJPanel, c);
        
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 3;
        c.gridx = 1;
        c.gridy = 2;
        pane.add(obj_passwordField, c);
        
        // The field spans columns 1 to 3, so this column-4 spacer gives it a 20-pixel right
        // margin.
        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(20, 20));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 4;
        c.gridy = 2;
        pane.add(m_emptyAdjustJPanel, c);

        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(20, 20));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 3;
        pane.add(m_emptyAdjustJPanel, c);
        
        m_emptyAdjustJPanel = new JPanel();
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(50, 20));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = 3;
        pane.add(m_emptyAdjustJPanel, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(5, 0, 0, 0);
        c.gridx = 2;
        c.gridy = 3;
        pane.add(m_objOkJButton, c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(5, 5, 0, 0);
        c.gridx = 3;
        c.gridy = 3;
        pane.add(m_objCancelJButton, c);

        m_emptyAdjustJPanel = new JPanel();
        // This 280-wide strip spans all five columns, so together they are at least 280 pixels
        // wide.
        m_emptyAdjustJPanel.setPreferredSize(new Dimension(280, 5));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 5;
        c.gridx = 0;
        c.gridy = 4;
        pane.add(m_emptyAdjustJPanel, c);
        
        
		// map enter and escape keys to the ok and cancel actions
		DefaultKeyHandler keyHandler = new DefaultKeyHandler();
		// Keyboard closes set the same results as the buttons: Enter gives 0 and Escape gives 1.
		keyHandler.mapEnterKeyAction(new ASC_OkAction());
		keyHandler.mapEscapeKeyAction(new ASC_CancelAction());
		keyHandler.registerComponent(this);

        
        return;
    }
    
	/**
	 * Public counterparts of the buttons: each sets 0 or 1 and disposes the dialog.
	 */
	public void okPressed() {
		m_idialogAction = 0;
		dispose();
	}
	public void cancelPressed() {
		m_idialogAction = 1;
		dispose();
	}
    
    /**
     * Returns the typed characters as a char array the caller can clear after use; getPassword
     * returns the same text as a String.
     */
    public char[] getPin() {
    	return obj_passwordField.getPassword();
    }

    public String getPassword() {
    	return obj_passwordField.getText();
    }
    
    /**
     * 0 after OK, 1 after cancel, -1 if none of the handlers ran.
     */
    public int getDialogAction() {
		return m_idialogAction;
	}
    
    /**
     * Works only after construction, since it updates the label that jbInit creates.
     */
    public void setLabel(String a_strLabel) {
    	m_strMessage = a_strLabel;
    	m_passwordPanelJLabel.setText(m_strMessage);
    }
	//	*************************************************************************
	// Event Handlers
	//	*************************************************************************
	public void cancelJButton_actionPerformed(ActionEvent e) {
		m_idialogAction = 1;
		dispose();
	}

	// -------------------------------------------------------------------------
	public void okJButton_actionPerformed(ActionEvent e) {
		m_idialogAction = 0;
		dispose();
	}

	// -------------------------------------------------------------------------
	public void performEnterAction(KeyEvent e) {
		m_idialogAction = 1;
		dispose();
	}

	// -------------------------------------------------------------------------
	class ASC_OkAction extends AbstractAction {
		public ASC_OkAction() {
		}

		public void actionPerformed(ActionEvent e) {
			m_idialogAction = 0;
			dispose();
		}
	}

	// -------------------------------------------------------------------------
	class ASC_CancelAction extends AbstractAction {
		public ASC_CancelAction() {
		}

		public void actionPerformed(ActionEvent e) {
			m_idialogAction = 1;
			dispose();
		}
	}
	
	/**
	 * The name is resolved relative to this class's package by Class.getResource. A missing file
	 * gives a null URL, and the ImageIcon constructor then throws; the dialog constructor passes
	 * that on.
	 */
	private ImageIcon getImageIcon(String name) throws Exception {
		ImageIcon image_icon = null;
		Icon icon = null;
		
		URL url = getClass().getResource(name);
		icon = new ImageIcon(url);
		
		image_icon = (ImageIcon)icon;
		
		return image_icon;
	}
	
}
