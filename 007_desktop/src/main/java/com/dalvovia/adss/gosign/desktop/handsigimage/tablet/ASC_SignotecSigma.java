/*
 * Runs a signature-pad capture session and returns the result as JPEG bytes. The constructor first
 * opens the pad and then builds the Swing window. Opening the pad initializes the SigPad API,
 * opens the first device found, draws a signing frame and three button images on the pad display
 * with matching hotspots, and creates the panel that mirrors the pen strokes. Presses on the pad
 * hotspots are forwarded to the Swing buttons through doClick, so the pad and the window share one
 * set of handlers. OK confirms and exports the signature, Cancel or closing the window cancels it,
 * and Clear restarts capture. Callers read the outcome afterwards through getDialogAction, the
 * boolean flags and getHandSignature.
 */
package com.dalvovia.adss.gosign.desktop.handsigimage.tablet;

import com.dalvovia.adss.gosign.desktop.handsigimage.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

import de.signotec.STPad.api.SigPadApi;
import de.signotec.STPad.api.SigPadDevice;
import de.signotec.STPad.api.SigPadFacade;
import de.signotec.STPad.api.SigPadRectangle;
import de.signotec.STPad.api.events.HotspotListener;
import de.signotec.STPad.api.exceptions.SigPadApiException;
import de.signotec.STPad.control.SignatureJPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ASC_SignotecSigma extends ASC_Tablet {

	private static int m_iCount = 0;
	private float m_handSignatureHeight;
	private float m_handSignatureWidth;
	private BufferedImage m_imgRectangle;
	private BufferedImage m_imgBtnOk, imgBtnCancel, imgBtnReset;
	private boolean m_bIsSaved;
	private boolean m_bIsCancel;
	private byte[] m_byteArrImg;
	private float m_fWidthRatio = (float) 0.625;
	private float m_fHeightRatio = (float) 0.625;
	// -1: no action yet, 0: cancelled, 1: OK
	private int m_idialogAction = -1;

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	// dialog component
	private javax.swing.JPanel m_objButtonsPanel;
	private javax.swing.JButton m_objCancelButton;
	private javax.swing.JButton m_objClearButton;
	private javax.swing.JLabel m_objNoteLbl;
	private javax.swing.JPanel m_objNotePanel;
	private javax.swing.JButton m_obOkButton;
	/**
	 * Set by OK, Cancel, window closing and the empty-signature path of getImageFromTablet; main
	 * polls it to know when the session has ended.
	 */
	private boolean m_bButtonPressed;
	/**
	 * Assigned in initHandler before m_objSigPad, so it is non-null whenever m_objSigPad is;
	 * closePad relies on this ordering.
	 */
	SigPadFacade m_sigPadFacade;
	private SigPadDevice[] m_objPads;
	private SigPadApi m_objSigPad = null;
	private MySignaturePanel m_objDrawingPanel;
	/**
	 * Built in openDevice rather than initComponents, so initHandler must run first or
	 * initComponents would add a null centre component.
	 */
	private JPanel panel;

	public ASC_SignotecSigma(float a_iWidth, float a_iHeight) throws Exception {
		super(new Frame(), "", true);

		m_handSignatureWidth = a_iWidth;
		m_handSignatureHeight = a_iHeight;

		// If no pad is found or the API fails, initHandler closes whatever was opened and
		// rethrows, so no window is built.
		initHandler();

		initComponents();

		try {
			setSize(new java.awt.Dimension(400, 374));
			setTitle(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.signotec.dialog"));
			setResizable(false);
			setFocusable(true);
			setIconImage(getImageIcon("icon.png").getImage());
			setAlwaysOnTop(true);

			m_objNoteLbl.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.lbl.note"));
			m_objClearButton
					.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl"));
			m_obOkButton.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl"));
			m_objCancelButton
					.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl"));

			// center this window in the screen.
			java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			// Centres using the 400x374 size set above; on a 1920x1080 screen that gives x = 960 -
			// 200 = 760 and y = 540 - 187 = 353.
			setLocation((dim.width / 2 - this.getSize().width / 2), (dim.height / 2 - this.getSize().height / 2));
			pack();

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw ex;

		} finally {
			// Runs on success as well; a disposed AWT window can still be shown again by
			// setVisible, which promptForHandSignature does.
			this.dispose();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() throws Exception {

		m_objNotePanel = new javax.swing.JPanel();
		m_objNotePanel.setPreferredSize(new java.awt.Dimension(400, 30));
		m_objNoteLbl = new javax.swing.JLabel("Sign below and click OK to digitally sign the document");

		m_objButtonsPanel = new javax.swing.JPanel();
		m_objButtonsPanel.setPreferredSize(new java.awt.Dimension(400, 30));
		m_objClearButton = new javax.swing.JButton("Clear");
		m_objClearButton.setPreferredSize(new java.awt.Dimension(133, 30));
		m_obOkButton = new javax.swing.JButton("OK");
		m_obOkButton.setPreferredSize(new java.awt.Dimension(133, 30));
		m_objCancelButton = new javax.swing.JButton("Cancel");
		m_objCancelButton.setPreferredSize(new java.awt.Dimension(133, 30));

		m_objButtonsPanel.setLayout(new java.awt.GridLayout(1, 3));
		m_objButtonsPanel.add(m_obOkButton);
		m_objButtonsPanel.add(m_objClearButton);
		m_objButtonsPanel.add(m_objCancelButton);

		createRootPane();
		getContentPane().setLayout(new java.awt.BorderLayout());

		getContentPane().add(m_objNoteLbl, java.awt.BorderLayout.NORTH);
		// The panel created by openDevice, holding the live signature mirror.
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);

		getContentPane().add(m_objButtonsPanel, java.awt.BorderLayout.SOUTH);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		getContentPane().add(m_objButtonsPanel, java.awt.BorderLayout.SOUTH);

		// Add Events
		m_objClearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_objClearButtonActionPerformed(evt);
			}
		});

		m_obOkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_objSaveButtonActionPerformed(evt);
			}
		});

		m_objCancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_objCancelButtonActionPerformed(evt);
			}
		});

		// The close box takes the same cancel path as the Cancel button; DISPOSE_ON_CLOSE then
		// disposes the window.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent we) {
				m_bIsCancel = true;
				m_bButtonPressed = true;
				m_idialogAction = 0;
				cancel();
			}
		});
	}

	/**
	 * This method is executed when the m_objClearButton is clicked
	 */
	private void m_objClearButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Restarts capture on the pad, clears the on-screen mirror and resets the action to -1 (no
		// action yet).
		clear();
		m_objDrawingPanel.repaint();
		m_idialogAction = -1;
	}

	/**
	 * This method is executed when the OK button is clicked
	 */
	private void m_objSaveButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Returns null when the pad holds no strokes or the export fails. In that case
		// getHandSignature can be null even though the action becomes 1 and the saved flag is set.
		m_byteArrImg = getImageFromTablet();
		m_bIsSaved = true;
		m_bButtonPressed = true;
		m_idialogAction = 1;
		dispose();
	}

	/**
	 * This method is executed when the m_objCancelButton is clicked
	 */
	private void m_objCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		m_bIsCancel = true;
		m_bButtonPressed = true;
		m_idialogAction = 0;
		cancel();
		dispose();
	}

	/**
	 * This method will display the error message if any
	 */
	private void ShowError(Exception e) {
		JOptionPane.showMessageDialog(this, e.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns true if any of the button in the dialog is pressed.
	 */
	public boolean isButtonPressed() {
		return m_bButtonPressed;
	}

	/**
	 * Returns true if save button is pressed.
	 */
	public boolean isSavePressed() {
		return m_bIsSaved;
	}

	/**
	 * Returns true if cancel button is pressed.
	 */
	public boolean isCancelPressed() {
		return m_bIsCancel;
	}

	/**
	 * Returns image
	 * 
	 * @return byte[] representation of image
	 */
	public byte[] getHandSignature() {
		return m_byteArrImg;
	}

	/**
	 * Returns -1 until OK (1), Cancel or window close (0) happens; Clear sets it back to -1.
	 */
	public int getDialogAction() {

		return m_idialogAction;
	}

	/**
	 * Loads an image icon from a resource next to this class
	 */
	private ImageIcon getImageIcon(String name) throws Exception {

		ImageIcon image_icon = null;

		Icon icon = null;
		// Resolves the name relative to this class's package on the classpath.
		URL url = getClass().getResource(name);

		icon = new ImageIcon(url);

		if (icon == null)
			m_objLogManager.logInfo("Failed to load viewer image file from: " + url);

		image_icon = (ImageIcon) icon;

		return image_icon;
	}

	/**
	 * Order matters: initializeApi, then openDevice, then startSignature. Any failure closes the
	 * pad and rethrows the original exception.
	 */
	public void initHandler() throws Exception {
		try {
			m_objLogManager.logDebug("Initializing signotec device");

			m_sigPadFacade = SigPadFacade.getInstance();
			m_sigPadFacade.initializeApi();
			openDevice();
			startSignature();

			m_objLogManager.logDebug("Signotec device initialized");
		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\nFailed to initialized signotec device");
			closePad();
			throw e;
		} catch (Exception e) {
			m_objLogManager.logDebug(e.getMessage() + "\nFailed to communicate with Signotec device");
			closePad();
			throw e;
		}
	}

	/**
	 * Checked API errors are wrapped in a RuntimeException so that initHandler's generic catch
	 * closes the pad.
	 */
	public void startSignature() {

		try {
			// Errors are logged and passed on, so a pad that fails to start ends the setup.
			m_objSigPad.startSignature();
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Confirms the signature, which also clears the pad hotspots, then exports it only if at least
	 * one signature was captured. Both the success and error paths close the pad. With nothing
	 * signed it cancels and disposes instead, returning null.
	 */
	public byte[] getImageFromTablet() {
		byte[] byte_arrImg = null;

		try {
			m_objLogManager.logDebug("Getting hand signature from signotec device");
			confirmSignature();

			if (m_objSigPad.getSignatureCount() > 0) {
				byte_arrImg = getSignatureAsImage();
				closePad();
			} else {
				m_objLogManager.logDebug("Invalid signature");
				m_bButtonPressed = true;
				cancel();
				dispose();
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			closePad();
		} finally {
			m_objLogManager.logDebug("Signature process completed");
		}
		return byte_arrImg;
	}

	public void clear() {
		retrySignature();
	}

	public void ok() {

	}

	public void cancel() {
		cancelSignature();
		closePad();
	}

	/**
	 * Mirrors pad strokes in the window. The superclass receives the pad API, the value 88 (also
	 * used for the panel size in openDevice) and black ink.
	 */
	private class MySignaturePanel extends SignatureJPanel {
		public MySignaturePanel(SigPadApi spa, float f, int a_iWidth, int a_iHeight) throws Exception {
			super(spa, 88, java.awt.Color.BLACK);
		}

		@Override
		public void sign(int Y) {
			// Called for each signature event from the pad, so repainting keeps the mirror in step
			// with the pen.
			repaint();
		}
	}

	private class ASC_HotspotListener implements HotspotListener {
		public void pressHotSpot(int hotSpotId, boolean isPressed) {
			try {
				// Acts only on release. Ids follow the addHotSpot order in openDevice: 0 is OK, 1
				// is Clear and 2 is Cancel. Any other id falls through to Clear.
				if (!isPressed) {
					// hotspots are added in the order OK, Clear, Cancel
					switch (hotSpotId) {
					case 0:
						// doClick runs the Swing button's listeners, so the pad takes exactly the
						// same path as a mouse click.
						m_obOkButton.doClick();
						break;
					case 2:
						m_objCancelButton.doClick();
						break;
					default:
						m_objClearButton.doClick();
						break;
					}
				}
			} catch (Exception e) {
			}

		}

		/**
		 * Pad errors during hotspot handling are only logged; the session continues.
		 */
		public void handleError(SigPadApiException spae) {
			m_objLogManager.logDebug(spae.getMessage());
		}
	}

	private void openDevice() throws Exception {
		try {
			m_objLogManager.logDebug("Initiating connection with signotec device");

			// Only the first device returned is used; an empty or null result goes to the
			// exception below.
			m_objPads = m_sigPadFacade.getSignatureDevices("all");
			if (m_objPads != null && m_objPads.length > 0) {
				SigPadDevice obj_sigPadDevice = m_objPads[0];
				m_objSigPad = new SigPadApi(obj_sigPadDevice);
				m_objSigPad.openDevice(null, null);

				// Fits the requested signature size into the display with 40 pixels removed from
				// each dimension. The result list holds width then height as Integer.
				ArrayList list_result = ASC_Util.calculateHeightAndWidthForHandSignature(
						obj_sigPadDevice.getDisplayWidth() - 40, obj_sigPadDevice.getDisplayHeight() - 40,
						m_handSignatureWidth, m_handSignatureHeight);
				int i_width = (Integer) list_result.get(0);
				int i_height = (Integer) list_result.get(1);

				// Centred horizontally and raised 15 pixels above the vertical centre. For
				// example, a 320-wide display with i_width 200 gives x = 160 - 100 = 60.
				SigPadRectangle signingRectangle = new SigPadRectangle(obj_sigPadDevice.getDisplayWidth() / 2 - i_width / 2,obj_sigPadDevice.getDisplayHeight() / 2 - i_height / 2 -15, i_width, i_height, m_objSigPad);
				
				m_objSigPad.setSignRect(signingRectangle);
				m_imgRectangle = ASC_Util.getButtonImage((Integer) list_result.get(0), (Integer) list_result.get(1), 10,
						"");
				
				// Drawn at the same top-left as the sign rectangle, so the frame image sits over
				// the signing area.
				m_objSigPad.setImage(obj_sigPadDevice.getDisplayWidth() / 2 - i_width / 2,obj_sigPadDevice.getDisplayHeight() / 2 - i_height / 2 - 15, m_imgRectangle);

				// Setting Ok Button
				m_imgBtnOk = ASC_Util.getButtonImage(60, 25, 10,
						ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl"));
				m_objSigPad.setImage(25, 130, m_imgBtnOk);
				// Each hotspot is 70x33, larger than its 60x25 image at the same origin. The three
				// are added in the order OK, Clear, Cancel, which ASC_HotspotListener depends on.
				m_objSigPad.addHotSpot(new SigPadRectangle(25, 130, 70, 33, m_objSigPad));

				// Setting Reset Button
				imgBtnReset = ASC_Util.getButtonImage(60, 25, 10,
						ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl"));
				m_objSigPad.setImage(130, 130, imgBtnReset);
				m_objSigPad.addHotSpot(new SigPadRectangle(130, 130, 70, 33, m_objSigPad));

				// Setting Cancel Button
				imgBtnCancel = ASC_Util.getButtonImage(60, 25, 10,
						ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl"));
				m_objSigPad.setImage(230, 130, imgBtnCancel);
				m_objSigPad.addHotSpot(new SigPadRectangle(230, 130, 70, 33, m_objSigPad));

				

				panel = new JPanel(new GridBagLayout());
				panel.setPreferredSize(new java.awt.Dimension(400, 314));
				panel.setBorder(BorderFactory.createLineBorder(java.awt.Color.BLACK));

				m_objDrawingPanel = new MySignaturePanel(m_objSigPad, 88, (Integer) list_result.get(0),
						(Integer) list_result.get(1));
				// Sized from the pad image dimensions for 88, the same value passed to
				// MySignaturePanel.
				m_objDrawingPanel.setSize(m_objSigPad.getImageWidth(88), m_objSigPad.getImageHeight(88));
				panel.setBackground(Color.WHITE);
				panel.add(m_objDrawingPanel);
				// Pen events feed the mirror panel; hotspot presses go to ASC_HotspotListener.
				m_objSigPad.setSignatureEventHandler(m_objDrawingPanel);
				m_objSigPad.setHotSpotEventHandler(new ASC_HotspotListener());
				m_objSigPad.setMirrorHotSpots(false);
				
				m_objLogManager.logDebug("Connection initialized");
			} else
				throw new Exception("Signotec device is not connected");

		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\nopenPad");
			// Wrapped as a plain Exception, so initHandler reaches its generic catch for API
			// errors raised here.
			throw new Exception(e);
		}
	}

	/**
	 * Closes the pad if one was opened; the API is finalized after the device is closed.
	 */
	private void closePad() {
		// Closes the device only if one was opened, then finalizes the API. Failures here are
		// logged, not thrown, so callers on error paths are not interrupted.
		if (m_objSigPad != null || m_sigPadFacade != null) {
			try {
				if (m_objSigPad != null)
					m_objSigPad.closeDevice();
				m_sigPadFacade.finalizeApi();
				m_objLogManager.logDebug("Signotec device connection closed");
			} catch (SigPadApiException e) {
				m_objLogManager.logDebug(e.getMessage() + "\nclosePad");
			}
		}
	}

	/**
	 * A pad failure is only logged, and the hotspots are still cleared afterwards.
	 */
	private void cancelSignature() {
		try {
			if (m_objSigPad != null)
				m_objSigPad.cancelSignature();
		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\ncancelSignature");
		}
		finishSignature();
	}

	private void retrySignature() {
		try {
			// Discards the current strokes on the pad and keeps capturing; errors are only logged.
			m_objSigPad.retrySignature();
		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\nretrySignature");
		}
	}

	private void confirmSignature() {
		try {
			// A failure is only logged; getImageFromTablet then decides by the signature count.
			m_objSigPad.confirmSignature();
		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\nconfirmSignature");
		}
		finishSignature();
	}

	/**
	 * Removes the pad buttons so no further hotspot presses reach the dialog after confirm or
	 * cancel.
	 */
	private void finishSignature() {
		try {
			if (m_objSigPad != null)
				m_objSigPad.clearHotSpots();

		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage() + "\nfinishSignature");
		}

	}

	private byte[] getSignatureAsImage() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image returned by the pad is encoded as JPEG into memory; any failure is logged
			// and yields null.
			BufferedImage obj_bufferedImage = m_objSigPad.saveSignatureAsStream(300, 0, false, 1);
			ImageIO.write(obj_bufferedImage, "jpg", baos);
			return baos.toByteArray();
		} catch (SigPadApiException e) {
			m_objLogManager.logDebug(e.getMessage());
		} catch (Exception e) {
			m_objLogManager.logDebug(e.getMessage());
		}
		return null;
	}

	/**
	 * Manual test runner: shows the dialog, polls every second until a button ends the session,
	 * and writes the signature bytes to a file unless the session was cancelled.
	 */
	public static void main(String[] args) throws Exception {
		ASC_SignotecSigma dialog = new ASC_SignotecSigma(200, 200);
		dialog.setVisible(true);

		try {
			while (!dialog.isButtonPressed()) {
				Thread.sleep(1000);
			}
			if (!dialog.isCancelPressed()) {
				FileOutputStream output = new FileOutputStream("C:/Users/sample.user/Desktop/tmp/afterp.jpg");
				output.write(dialog.getHandSignature());
				output.close();

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Exposes the dialog action (-1, 0 or 1) through the ASC_Tablet contract.
	 */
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
		return getHandSignature();
	}
}
