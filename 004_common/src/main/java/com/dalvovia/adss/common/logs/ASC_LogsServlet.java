package com.dalvovia.adss.common.logs;

import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet class enables to view/download log files of ADSS Server within
 * ADSS Server Console.
 *
 *
 */
public class ASC_LogsServlet extends HttpServlet {

    /**
     * The configured mode is compared with equals, so it must match one of these three strings
     * exactly, including case. Any other value produces only the page header, with no body and no
     * error code.
     */
    private final String NO_ACCESS = "NO_ACCESS";
    private final String OPEN_ACCESS = "OPEN_ACCESS";
    private final String AUTHENTICATED_ACCESS = "AUTHENTICATED_ACCESS";
    private static final String ADMINISTRATOR = "Administrator";
    PrintWriter out = null;
    HttpSession obj_session = null;
    Properties m_objProp = null;
    String str_installationPath = null;
    String str_logAccessMode = null;
    String str_rootDirectory = "/logs";
    private final int NO_ACCESS_CODE = 403;
    private final int UNAUTHORIZED_CODE = 401;

    @Override
    public void init() throws ServletException {
        try {
            // A failure here is swallowed and leaves the path and mode null. A null mode then
            // fails the equals call in doGet, and its catch only logs the exception.
            m_objProp = ASC_Util.getResourceBundle("system", null);
            /**
             * Get ADSS Server installation directory
             */
            str_installationPath = m_objProp.getProperty("ADSS_INSTALLATION_DIR");
            /**
             * Get ADSS Server log access property
             */
            str_logAccessMode = m_objProp.getProperty("ONLINE_LOG_ACCESS_MODE");
        } catch (Exception e) {
        }
    }

    @Override
    protected synchronized void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
            throws ServletException, IOException {

        // The content type must be set before getWriter, or the UTF-8 charset does not apply to
        // the writer.
        a_objResponse.setContentType("text/html;charset=UTF-8");
        out = a_objResponse.getWriter();
        // This guarantees a session exists. The authenticated check reads userRole from it, and
        // fileDownload stores the download target in it.
        obj_session = a_objRequest.getSession(false);
        if (obj_session == null) {
            obj_session = a_objRequest.getSession();
        }
        // The header is written before any access decision, so every response starts with it, even
        // one that ends in an error code.
        out.println(loadDisplayTemplate());

        try {

            /**
             * If access is NO_ACCESS then skip all checks and don't allow to
             * proceed
             */
            if (str_logAccessMode.equals(NO_ACCESS)) {
                a_objResponse.sendError(NO_ACCESS_CODE);
            } /**
             * If access is AUTHENTICATED_ACCESS then only a user with the
             * Administrator role may proceed
             */
            else if (str_logAccessMode.equals(AUTHENTICATED_ACCESS)) {

                String str_admin = (String) obj_session.getAttribute("userRole");

                // The role is matched ignoring case. A session without a userRole attribute is
                // refused with 401.
                if (str_admin != null && str_admin.equalsIgnoreCase(ADMINISTRATOR)) {
                    processRequest(a_objRequest, a_objResponse);
                } else {
                    System.out.println("User is unauthorised to access this page");
                    a_objResponse.sendError(UNAUTHORIZED_CODE);
                }
            } /**
             * If access is OPEN_ACCESS then skip only session validations
             */
            else if (str_logAccessMode.equals(OPEN_ACCESS)) {
                processRequest(a_objRequest, a_objResponse);
            }
        } catch (Exception ex) {
            Logger.getLogger(ASC_LogsServlet.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // The writer is closed on every path, including after sendError, a redirect or a
            // logged exception.
            out.close();
        }
    }

    /**
     * The processRequest method to compose HTML body of the responding page
     * with the files and folders information.
     *
     */
    private void processRequest(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
            throws IOException, ServletException {

        /**
         * If specify direcory is not root directory then set this directory as
         * current to display and its contents
         */
        if (a_objRequest.getParameter("dir") != null && !(a_objRequest.getParameter("dir")).equalsIgnoreCase(str_rootDirectory)
                && isLogPath(a_objRequest.getParameter("dir"))) {
            showDirectoryContents(a_objRequest.getParameter("dir"), false, a_objRequest.getRequestURI());
        } /**
         * If a file name is given then process file download
         */
        else if (a_objRequest.getParameter("fileName") != null && isLogPath(a_objRequest.getParameter("fileName"))) {
            fileDownload(a_objRequest.getParameter("fileName"), a_objRequest.getRequestURI(), a_objResponse);
        } else {
            showDirectoryContents(str_rootDirectory, true, a_objRequest.getRequestURI());
        }
    }

    /**
     * Checks that the requested path stays under the logs root directory.
     *
     */
    private boolean isLogPath(String a_strPath) {
        // This accepts "/logs" itself or anything under "/logs/". "/logsX" fails the prefix test.
        // Any "..", even inside a name like "a..txt", rejects the path.
        return a_strPath != null && !a_strPath.contains("..")
                && (a_strPath.equals(str_rootDirectory) || a_strPath.startsWith(str_rootDirectory + "/"));
    }

    /**
     * Escapes a value for output inside HTML text or attributes.
     *
     */
    private String escapeHtml(String a_strValue) {
        // "&" is replaced first, so the entities added afterwards are not escaped again. For
        // example, "<" becomes "&lt;", not "&amp;lt;".
        return a_strValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }

    /**
     * The showDirectoryContents method to display files and folders.
     *
     */
    private void showDirectoryContents(String a_strDirectoryPath, boolean a_bRootDirectory, String a_strURI) {

        out.println("<tr><td colspan='4' valign='top' height='85%'>");
        out.println("<table border='0' width='50%' align='center'>");

        /**
         * Check whether it is root directory
         */
        if (a_bRootDirectory) {
            out.println("<tr><td colspan='4'align='center'><b><font size='+1'>ADSS Server Log Directories</font></b></td></tr>");
        } else {
            out.println("<tr><td colspan='4'align='center'><b><font size='+1'>ADSS Server Log Files</font></b></td></tr>");
        }

        out.println("<tr><td colspan='4'>&nbsp;</td></tr>");

        out.println("<tr><td>&nbsp;</td><td align='left'"
                + "width='50%'><b>Name</b></td><td align='left'><b>Last modified</b></td>"
                + "<td align='left'><b>Size</b></td></tr>");

        out.println("<tr><td colspan='4'>&nbsp;</td></tr>");

        /**
         * If current directory is not root directory then display parent
         * directory to navigate to upper level
         */
        if (!a_bRootDirectory) {
            out.println("<tr><td colspan='4'align='left'><img name='verifyImage' "
                    + "src='images/back.gif' width='25' height='25'/><a href='" + escapeHtml(a_strURI) + "?dir="
                    + escapeHtml(a_strDirectoryPath.substring(0, a_strDirectoryPath.lastIndexOf("/")))
                    + "'>" + "Parent Directory" + "</a></td></tr>");
        }

        // The request path is appended to the installation path as plain text, so it relies on the
        // path starting with "/".
        File[] arrFilesNames = getAllFiles(str_installationPath + a_strDirectoryPath);
        // listFiles yields null when the path is not a readable directory. In that case only the
        // headings are printed.
        if (arrFilesNames != null) {
            for (File fileName : arrFilesNames) {
                String str_date = composeDate(fileName.lastModified());

                if (fileName.isDirectory()) {
                    out.println("<tr>");
                    out.println("<td width='5%'><img name='verifyImage' src='images/folder.gif' width='25' height='25'/></td>");
                    out.println("<td width='50%'>");
                    out.println("<a href='" + escapeHtml(a_strURI) + "?dir=" + escapeHtml(a_strDirectoryPath) + "/" + fileName.getName()
                            + "'>" + fileName.getName() + "</a>");
                    out.println("</td>");
                    out.println("<td>" + str_date + "</td>");
                    // Directory sizes are recursive totals of every nested file, truncated to
                    // whole kilobytes.
                    out.println("<td>" + getKB(getDirectorySize(fileName)) + "K</td>");
                    out.println("</tr>");
                } else {
                    out.println("<tr>");
                    out.println("<td width='5%'><img name='verifyImage' src='images/text.gif' width='25' height='25'/></td>");
                    out.println("<td width='50%'>");
                    out.println("<a href='" + escapeHtml(a_strURI) + "?&fileName=" + escapeHtml(a_strDirectoryPath) + "/" + fileName.getName()
                            + "'>"
                            + fileName.getName() + "</a>");
                    out.println("</td>");
                    out.println("<td>" + str_date + "</td>");
                    out.println("<td>" + getKB(fileName.length()) + "K</td>");
                    out.println("</tr>");
                }
            }
        }
        out.println("</table>");
        out.println("</td></tr>");
        out.println("</table>");
    }

    /**
     * The fileDownload method to support downloading log files/folders.
     *
     */
    private void fileDownload(String a_strFileName, String a_strURI, HttpServletResponse a_objResponse) throws IOException {
        File obj_file = new File(str_installationPath + a_strFileName);
        // These session attributes hand the target file to fileExportServlet. delete=no is passed
        // on the redirect.
        obj_session.setAttribute("fileName", obj_file.getName());
        obj_session.setAttribute("dataType", "fileData");
        obj_session.setAttribute("file", obj_file.getAbsolutePath());

        /**
         * Redirect request to fileExportServlet servlet to download log file.
         */
        a_objResponse.sendRedirect(getURL(a_strURI) + "/fileExportServlet?delete=no");
    }

    /**
     * The getDirectorySize method to get directory size including all files and
     * folders under.
     *
     */
    private long getDirectorySize(File a_filesPath) {
        long size = 0;

        /**
         * File array to hold files and folders in the file path
         */
        File[] obj_arrFiles = a_filesPath.listFiles();
        if (obj_arrFiles == null) {
            return size;
        }
        for (File file : obj_arrFiles) {
            if (file.isDirectory()) {
                size += getDirectorySize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * The getAllFiles method lists the given path with folders first and files
     * at end.
     *
     */
    private File[] getAllFiles(String a_strFilesPath) {
        File obj_arrFiles = new File(a_strFilesPath);
        File[] obj_files = obj_arrFiles.listFiles();
        if (obj_files != null) {
            return getSortedFiles(obj_files);
        }
        return obj_files;
    }

    /**
     * The getSortedFiles method sort the folders and put files at end
     *
     */
    private File[] getSortedFiles(File[] a_files) {
        // This only groups entries: folders come before files. Each group keeps the order returned
        // by listFiles, which the platform does not guarantee to be alphabetical.
        List list_directories = new ArrayList();
        List list_files = new ArrayList();

        /**
         * Loop through files to sort directories in the list at beginning of
         * parsing
         */
        for (File obj_file : a_files) {
            if (obj_file.isDirectory()) {
                list_directories.add(obj_file);
            } else {
                list_files.add(obj_file);
            }
        }
        list_directories.addAll(list_files);
        File[] file_sorted = new File[list_directories.size()];
        list_directories.toArray(file_sorted);
        return file_sorted;
    }

    /**
     * The composeDate method to compose date of file or folder in specified
     * format.
     *
     */
    private String composeDate(long a_longDate) {

        Date obj_date = new Date(a_longDate);

        /**
         * Selected date format to display the file or folder last modification
         * date
         */
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        return format.format(obj_date);
    }

    /**
     * The getKB method to convert the file bytes into KBs.
     *
     */
    private long getKB(long a_fileSize) {
        /**
         * constant to convert Bytes into KBs
         */
        final long kb = 1024;

        // Integer division truncates. For example, 1536 bytes shows as 1K, and any file under 1024
        // bytes shows as 0K.
        a_fileSize = a_fileSize / kb;

        return a_fileSize;
    }

    /**
     * The loadDisplayTemplate method builds the HTML header of the page
     *
     */
    private String loadDisplayTemplate() {

        StringBuilder sb = new StringBuilder("<link href='css/style_adss.css'"
                + " rel='stylesheet' type='text/css'>"
                + "<style type='text/css'> .style1 {color: #FFFFFF }"
                + ".bgRepeat {background-image:url('images/adss_root_gradient.jpg');background-repeat:repeat-x;}</style>"
                + "<title>ADSS Server Logs Servlet</title><body class='bgRepeat' style='padding-top:5px'><table width='" + loadDisplayResolution() + "'"
                + "height='100%' border='0' class='TableBorder2' bgcolor='#FFFFFF' align='center'>"
                + "<tr><td colspan='4' valign='top' height='15%'><table width='100%' height='186' border='0' cellpadding='0' cellspacing='0' class=''>"
                + "<tr><td width='18' valign='top' background='images/bg-top-left.gif'></td>"
                + "<td width='500' valign='top' background='images/bg-top-left.gif'><img src='images/dalvovia-logo.jpg' width='73' height='57'></td>"
                + "<td valign='middle' background='images/bg-top-centre.gif'><table width='100%'>"
                + "<tr><td align='right' valign='top' nowrap='nowrap'><img src='images/txt-name3.gif' width='410' height='22' /></td></tr></table>"
                + "<br/><br /><div align='right'>"
                + "</font></div></td><td height='68' valign='top' background='images/bg-top-centre.gif'></td></tr>"
                + "<tr><td width='18' valign='top' background='images/bg-top-centre1.gif'><div align='right'></div></td>"
                + "<td colspan='2' valign='bottom' background='images/bg-top-centre1.gif'>&nbsp;</td>"
                + "<td width='19' height='30' valign='top' background='images/bg-top-centre1.gif'>"
                + "<div align='right'></div></td></tr><tr><td width='18' valign='top'> <img src='images/top-left-curve2.gif' width='18' height='22'></td>"
                + "<td colspan='2' valign='top' background='images/bg-top-centre2.gif'>&nbsp;</td>"
                + "<td width='19' height='22' valign='top' bgcolor='#4FADE3'> <div align='right'><img src='images/top-right-curve2.gif' width='18' height='22'>"
                + "</div></td></tr><tr><td valign='top'>&nbsp;</td><td colspan='2' valign='top' ></td><td height='22' valign='top' >&nbsp;</td></tr>"
                + "<tr><td valign='top'>&nbsp;</td><td colspan='2' valign='top' ></td><td height='22' valign='top' >&nbsp;</td></tr>"
                + "<tr><td valign='top'>&nbsp;</td><td colspan='2' valign='top' ></td><td height='22' valign='top' >&nbsp;</td></tr></table></td></tr>");

        return sb.toString();
    }

    /**
     * The loadDisplayResolution method loads the console display resolution
     * from console properties file
     *
     */
    private String loadDisplayResolution() {

        String str_consoleResolution = null;

        try {
            str_consoleResolution = ASC_Util.getResourceBundle("console", null).getProperty("DISPLAY_RESOLUTION");

            // STANDARD gives a fixed table width of 1000. Any other value gives 100%. If the
            // lookup throws, null is returned and ends up in the width attribute.
            if (str_consoleResolution.equals("STANDARD")) {
                str_consoleResolution = "1000";
            } else {
                str_consoleResolution = "100%";
            }
        } catch (Exception e) {
        }
        return str_consoleResolution;
    }

    /**
     * The getURL method returns the part of the given URL before "/logs".
     *
     */
    private String getURL(String a_strURL) {
        // This keeps everything before the first "/logs". For example, "/adss/logs/x" yields
        // "/adss".
        return a_strURL.substring(0, a_strURL.indexOf("/logs"));
    }
}
