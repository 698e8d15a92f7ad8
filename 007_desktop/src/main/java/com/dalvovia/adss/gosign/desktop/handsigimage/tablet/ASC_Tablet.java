/*
 * Defines the base for tablet signing dialogs: a JDialog that also implements ASC_HandSignature,
 * holds device-name constants, and requires subclasses to show the prompt and report an action
 * code.
 */
package com.dalvovia.adss.gosign.desktop.handsigimage.tablet;

import com.dalvovia.adss.gosign.desktop.handsigimage.ASC_HandSignature;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class ASC_Tablet extends JDialog implements ASC_HandSignature {
	public static final String WACOM_SOFTPRO = "Wacom STU-500";
	public static final String WACOM_WACOM = "Wacom";
	public static final String SIGNOTEC_SIGMA = "Signotec Sigma";

	public ASC_Tablet(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public abstract int getTabletDialogAction();

	public abstract void promptForHandSignature();

}
