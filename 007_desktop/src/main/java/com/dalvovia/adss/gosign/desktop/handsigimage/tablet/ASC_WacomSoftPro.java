/*
 * Shows a dialog that collects a hand signature from a Signware tablet and returns it as PNG
 * bytes. The constructor opens the tablet and builds a JPEG background for the tablet LCD with a
 * signature pad frame and OK, Clear and Cancel buttons. It then sizes the on-screen drawing panel
 * to that frame. When the window opens, initTablet connects the tablet and starts acquisition:
 * every pen sample goes into m_listPoints and is redrawn by DrawingPanel, and pressed samples
 * landing on a drawn button click the matching Swing button. OK renders the panel to PNG, Cancel
 * or closing marks a cancel, and both release the tablet through exit(); promptForHandSignature
 * shows the dialog and copies the result for getHandSignatureImage.
 */
package com.dalvovia.adss.gosign.desktop.handsigimage.tablet;

import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

import de.softpro.signware.SPSignware;
import de.softpro.signware.SPSignwareException;
import de.softpro.signware.SPTablet;
import de.softpro.signware.SPTabletEventListener;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ASC_WacomSoftPro extends ASC_Tablet {

	// Log manager object
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * Created in the constructor and set back to null by exit(), so null means the tablet has
	 * already been released.
	 */
	SPTablet spTablet = null;
	/**
	 * PNG bytes set by the OK handler; stays null when OK is chosen before any pressed sample
	 * lands inside the pad.
	 */
	private byte[] m_byteArrImg;
	/**
	 * JPEG background for the tablet LCD, built once and sent again on every Clear.
	 */
	private byte[] m_arrTabletImageData;
	private boolean m_bIsSaved;
	private boolean m_bIsCancel;
	private JPanel m_objButtonsPanel;
	private JButton m_objCancelButton;
	private JButton m_objClearButton;
	private JPanel m_objDrawingPanel;
	private JLabel m_objNoteLbl;
	private JPanel m_objNotePanel;
	private JButton m_obOkButton;
	/**
	 * Set by the OK, Cancel and window-close paths.
	 */
	private boolean m_bButtonPressed = false;
	/**
	 * These guards stop one pen contact on a tablet button from clicking it on every sample; only
	 * the Clear guard is reset, by a pressed sample inside the pad.
	 */
	private boolean m_bClearButtonPressed;
	private boolean m_bOkButtonPressed;
	private boolean m_bCancelButtonPressed = false;
	private JPanel panel;
	/**
	 * Signature pad frame in tablet LCD pixels; it also sizes the drawing panel and the saved PNG.
	 */
	private Rectangle2D m_objRectangle;
	private Rectangle2D m_btnOkRectangle;
	private Rectangle2D m_btnClearRectangle;
	private Rectangle2D m_btnCancelRectangle = null;
	private float m_handSignatureHeight;
	private float m_handSignatureWidth;
	private int m_iTargetWidth;
	private int m_iTargetHeight;
	/**
	 * Every pen sample in arrival order, zero-pressure ones included; written by the tablet
	 * listener and read by DrawingPanel.
	 */
	private ArrayList m_listPoints = new ArrayList<>();
	/**
	 * Count of pressed samples inside the pad since the last Clear; static, so all instances share
	 * it and the constructor resets it.
	 */
	private static int m_iCount = 0;
	/**
	 * -1 while nothing is chosen, 0 after Cancel or window close, 1 after OK.
	 */
	private int m_iDialogAction = -1;
	/**
	 * Copy of m_byteArrImg taken by createImageUsingWacomSoftPro once OK has produced an image.
	 */
	private byte[] m_byteArrTabletImg;

	/**
	 * Creates the tablet signing dialog for a hand signature of the given size.
	 *
	 * @param a_iWidth  required hand signature width
	 * @param a_iHeight required hand signature height
	 */
	public ASC_WacomSoftPro(float a_iWidth, float a_iHeight) throws Exception {
		super(new Frame(), "", true);
		m_handSignatureWidth = a_iWidth;
		m_handSignatureHeight = a_iHeight;
		m_iCount = 0;

		// Components must exist before the try block sets their sizes and texts.
		initComponents();

		try {
			setResizable(false);
			setFocusable(true);
			setIconImage(getImageIcon("icon.png").getImage());
			setAlwaysOnTop(true);
			setTitle(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.dialog"));

			spTablet = this.spTablet;
			spTablet = new SPTablet(0);
			// The LCD size gives both the dialog size and the area the background image is laid
			// out in.
			m_iTargetWidth = (int) spTablet.getLCDSize().getWidth();
			m_iTargetHeight = (int) spTablet.getLCDSize().getHeight();

			// Must run before the drawing panel is sized below, because it is what sets
			// m_objRectangle and the button rectangles.
			if (m_arrTabletImageData == null) {
				m_arrTabletImageData = createImageForWacom();
			}

			setSize(new Dimension(m_iTargetWidth, m_iTargetHeight));
			setPreferredSize(new Dimension(m_iTargetWidth, m_iTargetHeight));

			m_objDrawingPanel
					.setMinimumSize(new Dimension((int) m_objRectangle.getWidth(), (int) m_objRectangle.getHeight()));
			m_objDrawingPanel.setPreferredSize(
					new Dimension((int) m_objRectangle.getWidth(), (int) m_objRectangle.getHeight()));

			m_objNoteLbl.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.lbl.note"));

			m_objClearButton.setText(
					ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl"));

			m_obOkButton.setText(ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl"));

			m_objCancelButton.setText(
					ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl"));

			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(dim.width / 2 - this.getSize().width / 2, dim.height / 2 - this.getSize().height / 2);

			pack();

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			// Releases the tablet opened above before the error reaches the caller.
			exit();
			throw ex;
		} finally {
			// Runs on success too; setVisible later shows the dialog again.
			this.dispose();
		}

	}

	private void initComponents() {

		m_objNotePanel = new JPanel();
		m_objNotePanel.setPreferredSize(new java.awt.Dimension(400, 30));

		m_objNoteLbl = new JLabel();

		panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.WHITE);

		m_objDrawingPanel = new DrawingPanel();

		m_objDrawingPanel.setBackground(Color.WHITE);
		panel.add(m_objDrawingPanel);

		m_objButtonsPanel = new JPanel();
		m_objButtonsPanel.setPreferredSize(new java.awt.Dimension(400, 30));

		m_objClearButton = new JButton();
		m_objClearButton.setPreferredSize(new java.awt.Dimension(133, 30));

		m_obOkButton = new JButton();
		m_obOkButton.setPreferredSize(new java.awt.Dimension(133, 30));

		m_objCancelButton = new JButton();
		m_objCancelButton.setPreferredSize(new java.awt.Dimension(133, 30));
		m_objButtonsPanel.setLayout(new GridLayout(1, 3));
		m_objButtonsPanel.add(m_obOkButton);
		m_objButtonsPanel.add(m_objClearButton);
		m_objButtonsPanel.add(m_objCancelButton);

		createRootPane();

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(m_objNoteLbl, BorderLayout.NORTH);
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		getContentPane().add(m_objButtonsPanel, java.awt.BorderLayout.SOUTH);
		getContentPane().add(m_objButtonsPanel, java.awt.BorderLayout.SOUTH);

		m_objClearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					m_objClearButtonActionPerformed(evt);
					// After Clear the stroke count and action start over, so OK needs new pressed
					// samples in the pad before it saves an image.
					m_iCount = 0;
					m_iDialogAction = -1;
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
		});

		m_obOkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// With no pressed sample in the pad, OK still ends with action 1 but a null image,
				// which createImageUsingWacomSoftPro turns into an error.
				if (m_iCount != 0) {
					m_objSaveButtonActionPerformed(evt);

				} else {
					m_bButtonPressed = true;
					m_iDialogAction = 1;
					exit();
					m_byteArrImg = null;
					dispose();
				}
			}
		});

		m_objCancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_objCancelButtonActionPerformed(evt);
				m_iCount = 0;
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				// Closing the window follows the Cancel path: tablet released, action 0.
				exit();
				m_bIsCancel = true;
				m_bButtonPressed = true;
				m_iDialogAction = 0;
			}

			@Override
			public void windowOpened(WindowEvent we) {
				// The tablet is connected only once the window is actually shown.
				initTablet();

			}
		});
	}

	private void m_objClearButtonActionPerformed(ActionEvent evt) throws Exception {
		try {
			// Acquisition is stopped and restarted with the original background so the tablet
			// starts again from the blank pad, while the on-screen points are emptied.
			spTablet.acquireDone();
			spTablet.setBackgroundImage(m_arrTabletImageData);
			spTablet.acquire(this);
			m_listPoints = new ArrayList();
			m_objDrawingPanel.repaint();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void m_objSaveButtonActionPerformed(java.awt.event.ActionEvent evt) {
		ByteArrayOutputStream baos = null;
		try {

			m_bIsSaved = true;
			baos = new ByteArrayOutputStream();
			// The image is exactly the pad size, and the panel paints the same stroke list into it
			// as on screen.
			BufferedImage image = new BufferedImage((int) m_objRectangle.getWidth(), (int) m_objRectangle.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = image.createGraphics();
			Stroke obj_st = new BasicStroke(10);
			g2.setBackground(new Color(0, 0, 0, 0));
			g2.setStroke(obj_st);
			g2.fillRect(0, 0, (int) m_objRectangle.getWidth() + 1, (int) m_objRectangle.getHeight() + 1);
			m_objDrawingPanel.paint(g2);
			g2.dispose();
			ImageIO.write(image, "png", baos);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// The tablet is released whether or not encoding succeeded.
				exit();
			} catch (Exception e) {
			}
			;
			if (baos != null) {
				m_byteArrImg = baos.toByteArray();
				try {
					baos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// OK always ends with action 1; judging the bytes is left to the caller.
			m_iDialogAction = 1;
			m_bButtonPressed = true;
		}
		dispose();
	}

	private void m_objCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// Tablet is released first; action 0 makes createImageUsingWacomSoftPro raise the cancel
		// error.
		exit();
		m_bIsCancel = true;
		m_bButtonPressed = true;
		m_iDialogAction = 0;
		dispose();
	}

	private void ShowError(Exception e) {
		JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	// initialize device
	void initTablet() {

		try {

			spTablet.setListener(new SPTabletEventListener() {
				public void lineTo(int x, int y, int press) {

					Point currentPenPoint = new Point(x, y);
					// Stored before the pressure check so pen-up samples stay in the list and
					// split strokes in DrawPoints.
					m_listPoints.add(new PenPoint(currentPenPoint, press));

					if (press <= 0)
						return;

					// Hit tests use LCD pixel coordinates, the same space the rectangles were
					// drawn in on the background; doClick runs the button's listener within this
					// call.
					if (m_btnOkRectangle.contains(currentPenPoint) && m_bOkButtonPressed == false) {
						m_bOkButtonPressed = true;
						m_obOkButton.doClick();
					} else if (m_btnClearRectangle.contains(currentPenPoint) && m_bClearButtonPressed == false) {
						m_bClearButtonPressed = true;
						m_objClearButton.doClick();
					} else if (m_btnCancelRectangle.contains(currentPenPoint) && m_bCancelButtonPressed == false) {
						m_bCancelButtonPressed = true;
						m_objCancelButton.doClick();
					} else if (m_objRectangle.contains(currentPenPoint)) {
						m_iCount++;
						m_bClearButtonPressed = false;
						m_objDrawingPanel.repaint();
					}

				}

				public void buttonPressed(int id, int press) {
				}

				public void statusChanged(int iMajor, int iDetail) {
				}
			});

			// set image at our tablet
			spTablet.setBackgroundImage(m_arrTabletImageData);
			spTablet.setTabletSize((int) spTablet.getLCDSize().getWidth(), (int) spTablet.getLCDSize().getHeight());
			// connect to model tablet
			spTablet.connect();
			// Acquisition starts last, after the background, size and connection are set, and from
			// then on feeds the listener above.
			spTablet.acquire(this);

		} catch (SPSignwareException se) {
			// That error code also gets a license message; any failure here ends the dialog
			// through the Cancel path with action 0.
			if (se.getErrCode() == -34) {
				JOptionPane.showMessageDialog(this.getContentPane(),
						"License error\nEither too many Signware processes are open\nor the installation is incomplete",
						"License Information", JOptionPane.INFORMATION_MESSAGE);
			}
			SPSignware.println("TabletRaw.TabletRaw() - " + se.getMessage());
			m_objCancelButtonActionPerformed(null);
		} catch (Exception ex) {
			ex.printStackTrace();
			m_objCancelButtonActionPerformed(null);
		}
	}

	// clean up tablet
	private void exit() {
		try {
			// The null check makes the repeated calls from OK, Cancel, close and constructor
			// errors do nothing after the first.
			if (spTablet != null) {
				// clear all points at model
				spTablet.acquireDone();

				// disconnect model
				spTablet.disconnect();

				// cleanup
				spTablet.dispose();
				spTablet = null;
			}
		} catch (SPSignwareException spe) {
			SPSignware.println(spe.getMessage());
		}
	}

	/* Class point */
	public class PenPoint {

		/**
		 * Coordinates are LCD pixels as reported by the tablet; pressure 0 or less marks the pen
		 * off the surface.
		 */
		private int x;
		private int y;
		private int penPressure;

		// class constructor
		public PenPoint(Point a_objPoint, int a_penPressure) {
			x = (int) a_objPoint.getX();
			y = (int) a_objPoint.getY();
			penPressure = a_penPressure;
		}

		public int getPenPressure() {
			return penPressure;
		}

		public void setPenPressure(int penPressure) {
			this.penPressure = penPressure;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}
	}

	/*
	 * return true if button pressed
	 */
	public boolean isButtonPressed() {
		return m_bButtonPressed;
	}

	/*
	 * return true if cancel pressed
	 */
	public boolean isCancelPressed() {
		return m_bIsCancel;
	}

	/*
	 * return bytes of image
	 */
	public byte[] getImage() {
		// Null until OK has run with strokes in the pad.
		return m_byteArrImg;
	}

	/*
	 * create image pad
	 */
	private void createImageUsingWacomSoftPro() throws Exception {
		JFrame obj_frame = new JFrame();
		obj_frame.setSize(400, 374);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		obj_frame.setLocation(dim.width / 2 - obj_frame.getSize().width / 2,
				dim.height / 2 - obj_frame.getSize().height / 2);
		ASC_WacomSoftPro obj_wacomSoftPro = this;
		// The action is read right after setVisible, so this expects setVisible to block until a
		// button or window close has set it, as a modal dialog does.
		obj_wacomSoftPro.setVisible(true);
		int i_dialogAction = obj_wacomSoftPro.getTabletDialogAction();

		// Action -1 throws nothing and leaves m_byteArrTabletImg unchanged.
		if (i_dialogAction == 0) {
			m_objLogManager.logDebug("User cancelled the drawing operation, hand signature is not available");
			throw new Exception(ASC_Message.getProperty("gosign.error.message.1083"));
		} else if (i_dialogAction == 1) {
			m_byteArrTabletImg = obj_wacomSoftPro.getImage();
			if (m_byteArrTabletImg == null) {
				m_objLogManager.logDebug(ASC_Message.getProperty("gosign.error.message.1094"));
				throw new Exception(ASC_Message.getProperty("gosign.error.message.1094"));
			}
		}
	}

	// define a paint object
	public class DrawingPanel extends JPanel {
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Each point is shifted by the panel's location in its parent before drawing.
			DrawPoints(m_listPoints, (Graphics2D) g, this.getLocation());
		}
	}

	private ImageIcon getImageIcon(String name) throws Exception {
		ImageIcon image_icon = null;
		Icon icon = null;

		// The name is resolved relative to this class's package.
		URL url = this.getClass().getResource(name);

		icon = new ImageIcon(url);

		if (icon == null) {
			m_objLogManager.logInfo("Failed to load viewer image file from: " + url);
		}

		image_icon = (ImageIcon) icon;
		return image_icon;
	}

	/**
	 * Builds the background image shown on the tablet LCD: the signature pad
	 * frame and the OK, Clear and Cancel buttons.
	 *
	 * @return the image encoded as JPEG
	 * @throws Exception
	 */
	private byte[] createImageForWacom() throws Exception {
		// Fits the requested signature size into the LCD height less 55 pixels; the list holds
		// width then height.
		ArrayList list_result = Util.calculateHeightAndWidthForHandSignature(m_iTargetWidth, m_iTargetHeight - 55,
				m_handSignatureWidth, m_handSignatureHeight);

		int i_width = (int) list_result.get(0);
		int i_height = (int) list_result.get(1);

		BufferedImage obj_bufferedImage = new BufferedImage(m_iTargetWidth, m_iTargetHeight,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		Graphics2D obj_graphics = obj_bufferedImage.createGraphics();
		;

		obj_graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		obj_graphics.setBackground(new Color(0, 0, 0, 0));
		obj_graphics.setClip(0, 0, m_iTargetWidth, m_iTargetHeight);
		obj_graphics.fillRect(0, 0, m_iTargetWidth, m_iTargetHeight);
		obj_graphics.setColor(Color.BLACK);

		// draw a signature pad
		m_objRectangle = new Rectangle2D.Float(m_iTargetWidth / 2 - i_width / 2, (m_iTargetHeight - 55) / 2 - i_height / 2 , i_width,
				i_height);
		obj_graphics.draw(m_objRectangle);

		FontRenderContext frc = obj_graphics.getFontRenderContext();
		Font font = obj_graphics.getFont().deriveFont(20f);

		obj_graphics.setFont(font);

		// Ok button
		m_btnOkRectangle = new Rectangle2D.Float(100, 430, 100, 40);
		drawButton(obj_graphics, m_btnOkRectangle, font, frc,
				ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.ok.lbl"));

		m_btnClearRectangle = new Rectangle2D.Float(280, 430, 100, 40);
		drawButton(obj_graphics,  m_btnClearRectangle, font, frc,
				ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.clear.lbl"));

		m_btnCancelRectangle = new Rectangle2D.Float(450, 430, 100, 40);
		drawButton(obj_graphics, m_btnCancelRectangle, font, frc,
				ASC_Message.getProperty("gosign.common.ttl.signature.tablet.btn.cancel.lbl"));

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoded as JPEG for setBackgroundImage.
		ImageIO.write(obj_bufferedImage, "jpg", baos);
		baos.flush();
		byte[] imageInByte = baos.toByteArray();
		baos.close();

		return imageInByte;
	}

	private void drawButton(Graphics2D a_objGraphics, Rectangle2D a_objRectangle, Font a_objFont,
			FontRenderContext a_objfrc, String a_strBtnLabel) {
		// Centres the label: sx adds half the spare width, sy puts the baseline so the text box is
		// centred; e.g. y 430, height 40, ascent 15 and descent 5 give sy = 430 + 60 / 2 - 5 =
		// 455, so the text spans 440 to 460.
		float sw = (float) a_objFont.getStringBounds(a_strBtnLabel, a_objfrc).getWidth();
		LineMetrics lm = a_objFont.getLineMetrics(a_strBtnLabel, a_objfrc);
		float sh = lm.getAscent() + lm.getDescent();
		a_objGraphics.setPaint(Color.YELLOW);

		a_objGraphics.fill(a_objRectangle);
		a_objGraphics.setPaint(Color.black);
		a_objGraphics.draw(a_objRectangle);

		float sx = (float) a_objRectangle.getX() + ((float) a_objRectangle.getWidth() - sw) / 2;
		float sy = (float) a_objRectangle.getY() + ((float) a_objRectangle.getHeight() + sh) / 2 - lm.getDescent();

		a_objGraphics.drawString(a_strBtnLabel, sx, sy);

	}

	public static void DrawPoints(ArrayList<PenPoint> points, Graphics2D g2d, Point offset) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.BLACK);
		g2d.setStroke(new BasicStroke((float) 4));
		// Each point is paired with its predecessor, so a list with fewer than two points draws
		// nothing.
		for (int i = 1; i < points.size(); i++) {
			PenPoint pen = points.get(i);
			PenPoint lastPen = points.get(i - 1);

			// A segment is drawn only when both ends have pressure, so a pen-up sample breaks the
			// line.
			if (pen.getPenPressure() > 0 && lastPen.getPenPressure() > 0) {
				int x1 = lastPen.getX() - offset.x;
				int y1 = lastPen.getY() - offset.y;
				int x2 = pen.getX() - offset.x;
				int y2 = pen.getY() - offset.y;
				g2d.drawLine(x1, y1, x2, y2);
			}
		}

	}

	@Override
	public int getTabletDialogAction() {
		// Read by the caller after the dialog closes to tell OK from Cancel.
		return m_iDialogAction;
	}

	@Override
	public void promptForHandSignature() {
		// Any error, a cancel included, is only logged here.
		try {
			createImageUsingWacomSoftPro();
		} catch (Exception ex) {
			// The caller reads the dialog action and the image, and reports a cancel or a missing
			// image itself.
			m_objLogManager.logDebug(ex.getMessage());
		}
	}

	@Override
	public byte[] getHandSignatureImage() {
		// Null unless OK produced a non-null image.
		return m_byteArrTabletImg;
	}
}
