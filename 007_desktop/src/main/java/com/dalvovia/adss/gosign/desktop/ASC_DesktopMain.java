/*
 * Entry point that starts or stops a local HTTPS service with a system tray icon, chosen by the
 * first argument. Starting loads properties and logging, builds the HTTPS server on the configured
 * port, and mounts one handler under /gosign-desktop. It then registers the BouncyCastle provider
 * and, for the multi-user instance on port 8782, may start ASC_ParentGSDThread. Stopping runs in
 * the same JVM from the tray's Quit item and uses the static fields that the start call filled.
 * Both outcomes meet in the finally block, which logs a banner on success and otherwise notifies a
 * parent when needed and exits the JVM.
 */
package com.dalvovia.adss.gosign.desktop;

import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.handler.ASC_ProcessHandler;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.BindException;
import java.security.Security;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.ThreadContext;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * All state is static so that a later call of main with the stop action, made from the tray menu,
 * can reach the server, pool, tray icon and thread created by the start call.
 */
public class ASC_DesktopMain {

	public static final String ACTION_START = "start";
	public static final String ACTION_STOP = "stop";

	/**
	 * Stays null until the logger is set up; the finally block reads null here as a failure before
	 * logging existed.
	 */
	private static ASC_LogManager m_objLogManager = null;
	private static HttpServer m_objHttpServer;
	private static HttpsServer m_objHttpsServer;
	private static TrayIcon m_objTrayIcon;
	private static SystemTray m_objSystemTray;
	/**
	 * Created only for the multi-user parent on port 8782; its presence is also what makes the
	 * stop path stop the HTTPS server.
	 */
	private static ThreadPoolExecutor m_objThreadPoolExecutor;
	private static ASC_ParentGSDThread m_objParentGSDThread = null;
		
	public static void main(String[] args) {

		// Set before any logger is initialized so Log4j reads them; the inheritable flag lets
		// threads created later copy the ThreadContext map, including the appId put after server
		// start.
		System.setProperty("org.apache.logging.log4j.simplelog.StatusLogger.level", "OFF");
		// A standard JSSE switch that makes the TLS layer refuse renegotiation started by clients.
		System.setProperty("jdk.tls.rejectClientInitiatedRenegotiation", "true");
		System.setProperty("isThreadContextMapInheritable", "true");

		// Start
		boolean b_isStarted = false;
		try {
			// No argument means start; any first argument other than start, in any case, takes the
			// stop path.
			if (args.length == 0) {
				args = new String[] { ACTION_START };
			}

			if (ACTION_START.equalsIgnoreCase(args[0])) {
				// Load applications and build and version properties
				ASC_Bootstrap.loadDesktopConfProperties();

				// Initialize logger
				ASC_Bootstrap.initializeLogger();

				m_objLogManager = new ASC_LogManager(ASC_DesktopMain.class);

				// load application version and build
				ASC_Bootstrap.loadApplicationVersion();

				m_objLogManager.logInfo("----------------------------------------------------------------");
				m_objLogManager.logInfo("------------------- Go>Sign Desktop Startup --------------------");
				m_objLogManager.logInfo("------------------- Build No: "
						+ ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_BUILD_NO")
						+ " ----------------");
				m_objLogManager.logInfo("----------------------------------------------------------------");

				// Server and tray setup run only for exactly one argument; with more arguments the
				// providers are still configured and startup is reported as successful without a
				// server.
				if (args.length == 1) {

					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

					// load default configuration
					ASC_Bootstrap.loadConfiguration();
					m_objHttpsServer = new ASC_HttpsSocket(
							ASC_Bootstrap.getSettings().getHttpsPort(), m_objLogManager)
							.init();

					// check paths of logs in case of multi user mode
					if (ASC_Bootstrap.getSettings().getInstallationMode().equals("MULTI_USER")
							&& m_objHttpsServer.getAddress().getPort() != 8782) {
						// A multi-user child, on any port other than 8782, logs to a per-user
						// folder: under the configured path when it is set and not "default",
						// otherwise under the user's documents folder.
						String str_logFilePath = null;
						// initialize logger
						if (ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH") != null
								&& !ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH")
										.equalsIgnoreCase("default")) {
							str_logFilePath = createFilePath(
									ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH")
											+ ASC_Bootstrap.FILE_SEPARATOR + System.getProperty("user.name")
											+ ASC_Bootstrap.FILE_SEPARATOR + "go-sign-desktop");
						} else {
							str_logFilePath = createFilePath(ASC_Util.getUserHomeDir() + ASC_Bootstrap.FILE_SEPARATOR
									+ "documents" + ASC_Bootstrap.FILE_SEPARATOR + "Dalvovia"
									+ ASC_Bootstrap.FILE_SEPARATOR + "Go-Sign-Desktop"
									+ ASC_Bootstrap.FILE_SEPARATOR + "logs" + ASC_Bootstrap.FILE_SEPARATOR
									+ "go-sign-desktop");
						}
						// createFilePath returns null when the log file it checks already exists
						// as a regular file, so the logger receives null in that case.
						ASC_Bootstrap.initializeLoggger(str_logFilePath,
								ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_MODE"));
					} else {
						// The parent and single-user installs re-initialize logging now that
						// configuration is loaded.
						ASC_Bootstrap.initializeLogger();
					}

					// if parent service then use threadPool Executor
					if (ASC_Bootstrap.getSettings().getInstallationMode().equals("MULTI_USER")
							&& (m_objHttpsServer.getAddress().getPort()) == 8782) {
						m_objLogManager.logDebug("Parent GSD instance running in multi thread mode");
						// A fixed pool sized by parentThreadCount serves the parent's requests
						// concurrently; other instances keep the server's default executor.
						m_objThreadPoolExecutor = (ThreadPoolExecutor) Executors
								.newFixedThreadPool(
										ASC_Bootstrap.getSettings().getParentThreadCount());
						m_objHttpsServer.setExecutor(m_objThreadPoolExecutor);
					}

					// Every request under /gosign-desktop goes to one shared ASC_ProcessHandler
					// instance.
					m_objHttpsServer.createContext("/gosign-desktop", new ASC_ProcessHandler());

					m_objHttpsServer.start();

					ThreadContext.put("appId",
							ASC_Bootstrap.getSettings().getApplicationId());

					m_objLogManager.logInfo("Go>Sign Desktop listening on port(HTTPS): "
							+ m_objHttpsServer.getAddress().getPort());

					// Launch systemTray
					m_objLogManager.logInfo("Launching system tray..");
					// launchSystemTray only queues work on the event thread, so this catch covers
					// scheduling and the look-and-feel call, not errors raised while the tray is
					// built.
					try {
						launchSystemTray();
						UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					} catch (Exception ex) {
						m_objLogManager.logInfo("Failed to Launch System tray");
					}
				}

				// Removing BC first lets the new BouncyCastleProvider register, because
				// addProvider does nothing for a name already installed; the Windows and PKCS#11
				// native providers are also taken out of the JCA list.
				Security.removeProvider("BC");
				Security.removeProvider("SunMSCAPI");
				Security.removeProvider("SunPKCS11");

				// addProvider appends at the lowest priority, so BouncyCastle serves only
				// algorithms the remaining providers lack or calls that name it.
				Security.addProvider(new BouncyCastleProvider());

				// Uses the configured port, not the bound address, and compares the mode and
				// heartbeat flag without regard to case.
				if (ASC_Bootstrap.getSettings().getHttpsPort() == 8782 && ASC_Bootstrap.getSettings()
						.getInstallationMode().equalsIgnoreCase("MULTI_USER") && ASC_Bootstrap.getSettings()
								.getEnableHeartBeat().equalsIgnoreCase("TRUE")) {
					m_objParentGSDThread = new ASC_ParentGSDThread();
					m_objParentGSDThread.start();
				}
				b_isStarted = true;

			} else {
				try {
					if (m_objHttpServer != null) {
						// The argument is the delay in seconds, so the server waits at most one
						// second for exchanges in progress.
						m_objHttpServer.stop(0x01);
					}

					if (m_objHttpsServer != null && m_objThreadPoolExecutor != null) {
						// shutdownNow interrupts running tasks; the empty loop then polls until no
						// pool thread is left before the server is stopped.
						m_objThreadPoolExecutor.shutdownNow();
						m_objLogManager.logInfo("Waiting to stop all pool threads..");
						while (!m_objThreadPoolExecutor.isTerminated()) {
							// busy-wait until every pool thread has finished
						}

						m_objLogManager.logInfo("All pool threads stopped");
						// Waits up to 10 seconds for exchanges in progress to finish.
						m_objHttpsServer.stop(0x0A);

					}

					if (m_objSystemTray != null) {
						m_objSystemTray.remove(m_objTrayIcon);
					}
				} catch (Exception exp) {
					m_objLogManager.logException(exp.getMessage(), exp);
				}

				// Outside the inner try, so a failure while stopping the servers still ends the
				// heartbeat thread.
				if (m_objParentGSDThread != null) {
					m_objParentGSDThread.end();
				}
				// Marks the run as not started so the finally block takes the shutdown branch and
				// exits the JVM.
				b_isStarted = false;
			}
		} catch (BindException e) {
			// System.exit does not return, so for a BindException the finally block and its parent
			// notification never run.
			m_objLogManager.logInfo("Another Go>Sign Desktop Instance is already running on same port");
			System.exit(0);
		} catch (Exception e) {
			if (m_objLogManager != null) {
				m_objLogManager.logException("Failed to start Go>Sign Desktop", e);
			} else {
				e.printStackTrace();
			}
			b_isStarted = false;
		} finally {
			if (b_isStarted) {
				m_objLogManager.logInfo(
						"-----------------------------------------------------------------");
				m_objLogManager.logInfo(
						"--------------------- Go>Sign Desktop Started -------------------");
				m_objLogManager.logInfo(
						"-----------------------------------------------------------------");
			} else {

				if (m_objParentGSDThread != null) {
					m_objParentGSDThread.end();
				}

				// Without a logger the configuration was never loaded, so there is no entry to remove.
				if (m_objLogManager == null) {
					removeAllThreadsContextAttribute();
					System.exit(0);
				}

				// A multi-user child asks the parent to drop its instance entry before exiting; a
				// failed call is only logged.
				if (ASC_Bootstrap.getSettings().getHttpsPort() != 8782
						&& ASC_Bootstrap.getSettings().getInstallationMode()
								.equalsIgnoreCase("MULTI_USER")) {
					// send request to parent to delete child instance entry
					ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();

					ASC_Request obj_request = new ASC_Request();
					obj_request.setApplicationId(
							ASC_Bootstrap.getSettings().getApplicationId());
					obj_request.setHashApplicationId(false);

					obj_request.setRequestType("TYPE_DELETE_CHILD_INSTANCE_ENTRY");
					m_objLogManager.logInfo(
							"Sending request to parent for removing child Instance entry : "
									+ ASC_Bootstrap.getSettings().getApplicationId());
					try {
						ASC_Response obj_response = obj_desktopDAO
								.sendDBCallToParentInstance(obj_request);
						m_objLogManager.logInfo(
								"Child entry removed " + obj_response.getResponseStatus());
					} catch (Exception ex) {
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}

				m_objLogManager.logInfo(
						"-----------------------------------------------------------------");
				m_objLogManager.logInfo(
						"--------------------- Go>Sign Desktop Stopped  ------------------");
				m_objLogManager.logInfo(
						"-----------------------------------------------------------------");

				// Exits explicitly because the AWT tray and event threads can otherwise keep the
				// JVM running.
				removeAllThreadsContextAttribute();
				System.exit(0);

			}
		}

	}

	/**
	 * Checks whether str_FilePath + user name + "-go-sign-desktop.log" is an existing regular file
	 * and returns null if so; otherwise it returns a base path rebuilt from the properties, not
	 * from the argument. With user u1, separator / and property /var/log, the argument
	 * /var/log/u1/go-sign-desktop gives the checked file
	 * /var/log/u1/go-sign-desktopu1-go-sign-desktop.log, and when that is absent the result is
	 * /var/log/u1/go-sign-desktop.
	 */
	private static String createFilePath(String str_FilePath) throws Exception {

		// fetch user name
		String userName = System.getProperty("user.name");
		String filePathString = str_FilePath + userName + "-go-sign-desktop.log";

		File f = new File(filePathString);

		// check existence of path and file name
		if (f.exists() && !f.isDirectory()) {
			return null;
		} else {
			String str_logFilePath = null;

			if (ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH") != null
					&& !ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH").equalsIgnoreCase("default")) {
				str_logFilePath = ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_LOG_FILE_PATH")
						+ ASC_Bootstrap.FILE_SEPARATOR + userName + ASC_Bootstrap.FILE_SEPARATOR + "go-sign-desktop";
			} else {
				// In this default branch the user name is prefixed to the last part, giving
				// .../logs/u1-go-sign-desktop, while the caller's default argument ends in
				// .../logs/go-sign-desktop.
				str_logFilePath = ASC_Util.getUserHomeDir() + ASC_Bootstrap.FILE_SEPARATOR + "documents"
						+ ASC_Bootstrap.FILE_SEPARATOR + "Dalvovia" + ASC_Bootstrap.FILE_SEPARATOR
						+ "Go-Sign-Desktop" + ASC_Bootstrap.FILE_SEPARATOR + "logs" + ASC_Bootstrap.FILE_SEPARATOR
						+ userName + "-go-sign-desktop";
			}
			return str_logFilePath;
		}
	}

	/**
	 * Starts the system tray.
	 */
	public static void launchSystemTray() throws Exception {

		// disable bold fonts in the Metal look and feel
		UIManager.put("swing.boldMetal", Boolean.FALSE);

		// Tray work runs later on the event dispatch thread, so the tray fields are set only after
		// this method has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Without tray support nothing is built, m_objSystemTray stays null and the stop
				// path skips removing the icon.
				if (SystemTray.isSupported()) {

					// para initialization
					PopupMenu obj_popupMenu = new PopupMenu();

					m_objTrayIcon = new TrayIcon(
							new ImageIcon(ASC_DesktopMain.class.getResource("Go-Sign-Desktp.png"), "Go>Sign Desktop").getImage(),
							"Go>Sign Desktop");

					m_objTrayIcon.setImageAutoSize(true);
					m_objSystemTray = SystemTray.getSystemTray();
					MenuItem obj_aboutItem = new MenuItem("    About                               ");
					MenuItem obj_exitItem = new MenuItem("     Quit                               ");

					obj_popupMenu.add(obj_aboutItem);
					obj_popupMenu.addSeparator();
					obj_popupMenu.add(obj_exitItem);

					m_objTrayIcon.setPopupMenu(obj_popupMenu);

					try {
						// If adding fails the error is logged, but the menu listeners below are
						// still attached to the unshown icon.
						m_objSystemTray.add(m_objTrayIcon);

					} catch (AWTException ex) {

						m_objLogManager.logException("TrayIcon could not be added.", ex);
					}

					obj_aboutItem.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent e) {
							try {

								AboutDialog obj_aboutDialog = new AboutDialog(null, true);

								// To center it
								Toolkit toolkit = Toolkit.getDefaultToolkit();
								Dimension screenSize = toolkit.getScreenSize();
								// Centers the dialog: on a 1920x1080 screen a 400x300 dialog gets
								// x = (1920-400)/2 = 760 and y = (1080-300)/2 = 390.
								int x = (screenSize.width - obj_aboutDialog.getWidth()) / 2;
								int y = (screenSize.height - obj_aboutDialog.getHeight()) / 2;
								obj_aboutDialog.setLocation(x, y);

								obj_aboutDialog.setVisible(true);

							} catch (Exception ex) {

								m_objLogManager.logException(ex.getMessage(), ex);
							}
						}
					});

					obj_exitItem.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent e) {
							// Quit reruns main with the stop action on the event thread; the stop
							// path finishes in System.exit, so this call does not return.
							ASC_DesktopMain.main(new String[] { ACTION_STOP });
						}
					});
				} else {
					m_objLogManager.logInfo("SystemTray is not supported");
				}
			}
		});
	}

	private static void removeAllThreadsContextAttribute() {
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		while (group.getParent() != null) {
			group = group.getParent();
		}
		// enumerate fills at most the array length, so threads started after activeCount are left
		// out, and unused slots stay null, hence the null check.
		Thread[] threads = new Thread[group.activeCount()];
		group.enumerate(threads);

		for (Thread thread : threads) {
			if (thread != null) {
				// ThreadContext.remove acts on the calling thread's map, so each pass clears appId
				// from the current thread.
				ThreadContext.remove("appId");
			}
		}
	}
}
