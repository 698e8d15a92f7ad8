package com.dalvovia.adss.gosign.desktop.keystore.util;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Base of the modal dialogs of the key stores. Its DefaultKeyHandler binds the Enter and Escape
 * keys of a dialog to the dialog's own OK and cancel actions.
 */
public class ASC_EscapeDialog extends JDialog {

	public ASC_EscapeDialog(Frame owner, String a_strTitle, boolean modal, int a_iCloseOperation) {
		super(owner, a_strTitle, modal);
		setDefaultCloseOperation(a_iCloseOperation);
	}

	/**
	 * Holds the Enter and Escape actions and binds them to a dialog's root pane, so they fire
	 * whichever component of the dialog has the focus.
	 */
	protected class DefaultKeyHandler {
		private Action m_objEnterAction;
		private Action m_objEscapeAction;

		public void mapEnterKeyAction(Action a_objAction) {
			m_objEnterAction = a_objAction;
		}

		public void mapEscapeKeyAction(Action a_objAction) {
			m_objEscapeAction = a_objAction;
		}

		public void registerComponent(JDialog a_objDialog) {
			JRootPane obj_rootPane = a_objDialog.getRootPane();
			if (m_objEnterAction != null) {
				obj_rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER_ACTION");
				obj_rootPane.getActionMap().put("ENTER_ACTION", m_objEnterAction);
			}
			if (m_objEscapeAction != null) {
				obj_rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION");
				obj_rootPane.getActionMap().put("ESCAPE_ACTION", m_objEscapeAction);
			}
		}
	}
}
