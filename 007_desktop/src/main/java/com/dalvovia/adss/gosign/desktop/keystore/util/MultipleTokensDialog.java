/*
 * Asks the user to pick one token label from a combo box, with OK and Cancel, and records the
 * choice. The constructor copies the label list into an array, builds the components and lays them
 * out with GroupLayout in jbInit, then packs and centres the dialog. The OK button and the Enter
 * key mapping set the result to 0; Cancel and Escape set 1. Each of them also disposes the dialog.
 * Callers then read getDialogAction and, after OK, getSelectedToken.
 */
package com.dalvovia.adss.gosign.desktop.keystore.util;

import com.dalvovia.adss.gosign.desktop.util.ASC_Message;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MultipleTokensDialog extends ASC_EscapeDialog{

	/**
	 * Defaults only; the constructor replaces all three texts and the font.
	 */
	private String m_strTitle = "Go>Sign Desktop - Multiple USB Tokens Detected";
	private String m_strMainLabel = "Please select a token from the list to proceed";
	private String m_strAvailableTokensLabel = "Available tokens: ";
	private String m_strFont = "Tahoma";
	private Color m_objButtonBackround = null, m_objButtonForeground = null, m_objLabelForeground = null;
	private JLabel m_tokensPanelJLabel = null;
	private JLabel m_availableTokensJLabel = null;
	private JComboBox m_availableTokensJCombo = null;
    private JPanel m_emptyAdjustJPanel = null;
    private JButton m_objOkJButton = null;
    private JButton m_objCancelJButton = null;
    /**
     * Dialog result: -1 until a handler runs, 0 for OK, 1 for cancel.
     */
    private int m_idialogAction = -1;
    String m_strMessageType="message";
    String [] m_arrStrLables;
    public static final String LABEL_WARNING_MESSAGE="warning";
    public static final String LABEL_ERROR_MESSAGE="error";
    public static final String LABEL_MESSAGE="message";
	
	public MultipleTokensDialog(Frame owner, String a_strTitle, String a_strMainLabel, String a_strAvailableTokensLabel, String a_strFont, Color a_objButtonBackround, Color a_objButtonForeground, Color a_objLabelForeground, boolean modal, String a_strMessageType, ArrayList<String> a_arrStrLables) throws Exception{
		super(owner, a_strTitle, modal, JDialog.DISPOSE_ON_CLOSE);
        try {
        	m_strTitle = a_strTitle;
            m_strMainLabel = a_strMainLabel;
            m_strAvailableTokensLabel = a_strAvailableTokensLabel;
        	m_strFont = a_strFont;
        	m_objButtonBackround = a_objButtonBackround;
			m_objButtonForeground = a_objButtonForeground;
			m_objLabelForeground  = a_objLabelForeground;
			m_strMessageType = a_strMessageType;
			// a_arrStrLables must be non-null. toArray into an array of exactly its size fills and
			// returns that same array, keeping order: [A, B] becomes combo entries A then B.
			String []arr_strLables = new String[a_arrStrLables.size()];
			arr_strLables = a_arrStrLables.toArray(arr_strLables);
			m_arrStrLables = arr_strLables;
        	setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
        	jbInit();  
        	setResizable(false);
        	pack();
        	// pack runs first so the dialog has its laid-out size when it is positioned.
        	Util.setDialogInCenterOfScreen(this, Util.m_objNewDimension);        	
        }
        catch( Exception ex ) {
        	throw ex;
        }
	}
	
    private void jbInit() throws Exception {
       
    	// Warning or error adds the matching icon to the main label; any other value shows text
    	// only. A null type makes equals throw.
    	if(m_strMessageType.equals(LABEL_WARNING_MESSAGE)){
    		m_tokensPanelJLabel = new JLabel(m_strMainLabel, getImageIcon("warning_icon.png"),  JLabel.LEFT);
		}else if(m_strMessageType.equals(LABEL_ERROR_MESSAGE)){
			m_tokensPanelJLabel = new JLabel(m_strMainLabel, getImageIcon("error_icon.png"),  JLabel.LEFT);
		}else{
			m_tokensPanelJLabel = new JLabel(m_strMainLabel);
		}
    	
    	m_tokensPanelJLabel.setFont(new Font(m_strFont, 0, 11));
    	m_tokensPanelJLabel.setForeground(m_objLabelForeground);
		
    	m_availableTokensJLabel = new JLabel(m_strAvailableTokensLabel);
    	// Style 1 is Font.BOLD, so this label stands out from the plain main label.
    	m_availableTokensJLabel.setFont(new Font(m_strFont, 1, 11));
    	m_availableTokensJLabel.setForeground(m_objLabelForeground);
    	
    	// DefaultComboBoxModel selects the first entry of a non-empty array, so pressing OK
    	// without touching the combo picks the first token.
    	m_availableTokensJCombo = new JComboBox(new DefaultComboBoxModel(m_arrStrLables));
		
		m_objOkJButton = new JButton(ASC_Message.getProperty("gosign.common.tokens.dialog.btn.ok.lbl"));
		m_objOkJButton.setFont(new Font(m_strFont, 0, 10));
		m_objOkJButton.setSize(-1, 10);
		m_objOkJButton.setForeground(m_objButtonForeground);
		m_objOkJButton.setBackground(m_objButtonBackround);
		m_objOkJButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				okJButton_actionPerformed(e);
			}
		});

		m_objCancelJButton = new JButton(ASC_Message.getProperty("gosign.common.tokens.dialog.btn.cancel.lbl"));
		m_objCancelJButton.setFont(new Font(m_strFont, 0, 10));
		m_objCancelJButton.setSize(-1, 10);
		m_objCancelJButton.setForeground(m_objButtonForeground);
		m_objCancelJButton.setBackground(m_objButtonBackround);
		m_objCancelJButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelJButton_actionPerformed(e);
			}
		});
		 
		 // Horizontal layout. The top row has a 24-pixel indent, the label, and a combo that
		 // stretches to fill. Below, OK starts 85 pixels in at a fixed 125 wide, then a 66 gap and
		 // Cancel at a fixed 135. The main label is indented 49. A trailing gap of 0 to 74 takes
		 // up extra width.
		 GroupLayout layout = new GroupLayout(getContentPane());
	        getContentPane().setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addGroup(layout.createSequentialGroup()
	                        .addGap(24, 24, 24)
	                        .addComponent(m_availableTokensJLabel)
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                        .addComponent(m_availableTokensJCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                    .addGroup(layout.createSequentialGroup()
	                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                            .addGroup(layout.createSequentialGroup()
	                                .addGap(85, 85, 85)
	                                .addComponent(m_objOkJButton, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
	                                .addGap(66, 66, 66)
	                                .addComponent(m_objCancelJButton, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
	                            .addGroup(layout.createSequentialGroup()
	                                .addGap(49, 49, 49)
	                                .addComponent(m_tokensPanelJLabel)))
	                        .addGap(0, 74, Short.MAX_VALUE)))
	                .addContainerGap())
	        );
	        // Vertical layout: 27 above the main label, 18 before the baseline-aligned token label
	        // and combo, at least 35 before the baseline-aligned buttons, and 23 at the bottom.
	        layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGap(27, 27, 27)
	                .addComponent(m_tokensPanelJLabel)
	                .addGap(18, 18, 18)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(m_availableTokensJCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(m_availableTokensJLabel))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 35, Short.MAX_VALUE)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(m_objOkJButton)
	                    .addComponent(m_objCancelJButton))
	                .addGap(23, 23, 23))
	        );
		
		// map enter and escape keys to the ok and cancel actions
		DefaultKeyHandler keyHandler = new DefaultKeyHandler();
		// Enter runs ASC_OkAction (result 0) and Escape runs ASC_CancelAction (result 1), matching
		// the buttons.
		keyHandler.mapEnterKeyAction(new ASC_OkAction());
		keyHandler.mapEscapeKeyAction(new ASC_CancelAction());
		keyHandler.registerComponent(this);
        
        return;
		
	}

	public void performEnterAction(KeyEvent e) {
		m_idialogAction = 1;
		dispose();
	}
	
	/**
	 * Reads the combo's current item. With an empty label list nothing is selected,
	 * getSelectedItem returns null and toString throws NullPointerException.
	 */
	public String getSelectedToken() {
		return m_availableTokensJCombo.getSelectedItem().toString();
	}
	
	public void okJButton_actionPerformed(ActionEvent e) {
		m_idialogAction = 0;
		dispose();
	}

	public void cancelJButton_actionPerformed(ActionEvent e) {
		m_idialogAction = 1;
		dispose();
	}
	
	/**
	 * Resolved relative to this class's package. A missing file gives a null URL, and the
	 * ImageIcon constructor then throws, which reaches the dialog's caller.
	 */
	private ImageIcon getImageIcon(String name) throws Exception {
		ImageIcon image_icon = null;
		Icon icon = null;
		URL url = getClass().getResource(name);
		icon = new ImageIcon(url);
		image_icon = (ImageIcon)icon;
		
		return image_icon;
	}
    
    /**
     * Check this before getSelectedToken: only 0 means the user confirmed a choice.
     */
    public int getDialogAction() {
		return m_idialogAction;
	}
    
	/**
	 * Bound to Enter by jbInit; same effect as the OK button.
	 */
	class ASC_OkAction extends AbstractAction {
		public ASC_OkAction() {
		}

		public void actionPerformed(ActionEvent e) {
			m_idialogAction = 0;
			dispose();
		}
	}
	
	/**
	 * Bound to Escape by jbInit; same effect as the Cancel button.
	 */
	class ASC_CancelAction extends AbstractAction {
		public ASC_CancelAction() {
		}

		public void actionPerformed(ActionEvent e) {
			m_idialogAction = 1;
			dispose();
		}
	}
}
