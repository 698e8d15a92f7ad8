/*
 * Builds the About dialog: an icon on the left, HTML text with the product name and build number,
 * and an OK button below. The constructor only lays out and packs the dialog; the caller has to
 * make it visible. The OK button, Enter and the window's close button all dispose it.
 */
package com.dalvovia.adss.gosign.desktop;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About box of the system tray menu: the product name and its version.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(Frame a_objParent, boolean a_bModal) {
		super(a_objParent, "About Go>Sign Desktop", a_bModal);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// getResource resolves the image name relative to AboutDialog's own package directory.
		JLabel obj_iconLabel = new JLabel(new ImageIcon(AboutDialog.class.getResource("Go-Sign-Desktp.png")));
		// The version comes from ASC_Bootstrap.getVersion for the given build key. The "&gt;"
		// entity shows a literal ">" in the HTML label.
		JLabel obj_textLabel = new JLabel("<html><b>Go&gt;Sign Desktop</b><br>Version: "
				+ ASC_Bootstrap.getVersion("GOSIGN_DESKTOP_BUILD_NO") + "</html>", SwingConstants.LEFT);

		JButton obj_okButton = new JButton("OK");
		// Disposing matches DISPOSE_ON_CLOSE, so closing by button or by window frame frees the
		// dialog the same way.
		obj_okButton.addActionListener(e -> dispose());
		JPanel obj_buttonPanel = new JPanel();
		obj_buttonPanel.add(obj_okButton);

		JPanel obj_contentPanel = new JPanel(new BorderLayout(10, 10));
		obj_contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		obj_contentPanel.add(obj_iconLabel, BorderLayout.WEST);
		obj_contentPanel.add(obj_textLabel, BorderLayout.CENTER);
		obj_contentPanel.add(obj_buttonPanel, BorderLayout.SOUTH);

		setContentPane(obj_contentPanel);
		// Makes Enter press OK from anywhere in the dialog.
		getRootPane().setDefaultButton(obj_okButton);
		setResizable(false);
		// pack sizes the dialog to its components' preferred sizes, and setResizable(false) keeps
		// that size.
		pack();
	}
}
