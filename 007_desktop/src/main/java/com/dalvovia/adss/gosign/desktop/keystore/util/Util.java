/*
 * Static helpers for a desktop signing client: they parse certificate subjects and DER bytes, show
 * a PIN dialog and a token-chooser dialog, scale hand signatures and centre dialogs. The two
 * dialog methods read R:G:B colour strings and a font name from an ASC_Request, build and show a
 * dialog, then store the result in static fields. showOptionWindow fills the PIN and password that
 * getPinValue and getPasswordValue return. getSlotInfo and showTokensWindow set the serial number
 * that getSelectedSerialNumber returns. Every caller in the process shares these fields, so a
 * caller should read them after its dialog call and before the next call resets them.
 */
package com.dalvovia.adss.gosign.desktop.keystore.util;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.ASC_HttpsSocket;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;

public class Util {

    /**
     * getEmailRdn matches these three RDN names only in lowercase, and checks them in the order E,
     * Email, EmailAddress.
     */
    public static final String EMAIL_ADDRESS = "EmailAddress";
    public static final String EMAIL = "Email";
    public static final String E = "E";

    /**
     * Screen size is read once, when the class is loaded, and is never refreshed afterwards.
     */
    public static Dimension m_objNewDimension = (Toolkit.getDefaultToolkit().getScreenSize());
    /**
     * PIN and password from the last confirmed PIN dialog or from setUserPin. showOptionWindow
     * clears both at its start, and they stay null if that dialog is not confirmed.
     */
    private static char[] m_pinValue = null;
    private static String m_passValue = null;
    /**
     * Serial number of the chosen token, taken from the text after SN: in a label built by
     * getSlotInfo.
     */
    private static String m_strSelectedSerialNumber = null;

    /**
     * Appends a directory to the class loader's list of user native-library paths, unless an equal
     * string is already in the list.
     */
    public static void addUserPath(String a_strPathToAdd) throws Exception {
        // Reads the private usr_paths array of ClassLoader by reflection. If the running JDK has
        // no such field, getDeclaredField throws NoSuchFieldException and the exception propagates
        // to the caller.
        Field obj_userPathsField = ClassLoader.class.getDeclaredField("usr_paths");
        obj_userPathsField.setAccessible(true);
        // get array of native library paths
        String[] strArr_paths = (String[]) obj_userPathsField.get(null);

        // check if the path is already in the library path.
        boolean b_exists = false;
        for (String str_path : strArr_paths) {
            if (str_path.equals(a_strPathToAdd)) {
                b_exists = true;
            }
        }
        // add the path to the library path.
        if (!b_exists) {
            // The array is replaced by a copy that is one element longer rather than changed in
            // place, so the new path is searched after all existing ones.
            String[] newPaths = Arrays.copyOf(strArr_paths, strArr_paths.length + 1);
            newPaths[newPaths.length - 1] = a_strPathToAdd;
            obj_userPathsField.set(null, newPaths);
        }
    }

    /**
     * Uses the standard Base64 alphabet, not the URL-safe or MIME decoder. Characters outside that
     * alphabet raise IllegalArgumentException.
     */
    public static byte[] decode(String a_strBase64Encoded) throws Exception {

        return Base64.getDecoder().decode(a_strBase64Encoded);
    }

    /**
     * Parses one certificate from the given bytes. The stream is closed only after parsing
     * succeeds.
     */
    public static X509Certificate getX509Certificate(byte[] a_byteArrDerCert) throws Exception {
        InputStream inStream = new ByteArrayInputStream(a_byteArrDerCert);
        // The SUN provider is requested by name, and getInstance throws NoSuchProviderException if
        // that provider is not installed.
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "SUN");
        X509Certificate obj_X509certificate = (X509Certificate) cf.generateCertificate(inStream);
        inStream.close();
        return obj_X509certificate;
    }

    /** returns the value of the first subject attribute found, checked in the order CN, OU, O, S, C.
     * @param a_strSubject subject of the certificate.
     * @return returns the first attribute value found, or null. */
    public static String createSubjectAlias(String a_strSubject) {
        // getSubjectAttributeValue falls back to an email RDN whenever the requested attribute is
        // missing. So a subject with no CN but with a lowercase email RDN yields the email value
        // on the first pass, and the loop stops there.
        try {

            String str_alias = null;
            String[] str_attributes = {"CN", "OU", "O", "S", "C"};

            //check for each attribute value, if one of the value is found then return it.
            for (int i = 0; str_alias == null && i < str_attributes.length; i++) {
                str_alias = getSubjectAttributeValue(a_strSubject, str_attributes[i]);
            }
            return str_alias;

        } catch (Exception ex) {
            throw null;
        }
    }

    /** returns the value of only the given attribute of the Subject.
     * @param a_strSubject subject of the certificate.
     * @param a_strAttribute attribute which value has to be returned.
     * @return returns the value of the attribute. */
    public static String getSubjectAttributeValue(String a_strSubject, String a_strAttribute) {
        try {

            // Plain substring search: the first occurrence of NAME= anywhere in the subject is
            // used, and case must match exactly.
            int i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");

            //Assuming attribute is E.
            if (i_attrStartIndex == -1) {

                //Getting supported email rdn currently supported values are `EmailAddress`, `Email`, `E`
                String strEmailRdn = getEmailRdn(a_strSubject);

                //If subject has no email rdn return null.
                if (strEmailRdn == null) {
                    // The subject has neither the requested attribute nor any lowercase email RDN.
                    return null;
                }

                // Continues with the lowercase RDN that was found, such as email, so the offsets
                // below use that name's length.
                a_strAttribute = strEmailRdn;
                i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");
            }

            // The value starts just past NAME=. Example with CN=Alpha, O=Org, C=US and attribute
            // O: the match is at 10, the value starts at 12, and the remainder is Org, C=US.
            int i_attrEndIndex = i_attrStartIndex + a_strAttribute.length() + 1;
            String str_remSubject = a_strSubject.substring(i_attrEndIndex, a_strSubject.length());

            int tempIndex = str_remSubject.indexOf('=');

            //if = is found it means there are more attributes afterwards.
            if (tempIndex != -1) {
                // Cuts at the next = and then back to the last comma before it, dropping the
                // following attribute: Org, C=US becomes Org, C and then Org. For the last
                // attribute, such as C, no = remains, so US is returned whole.
                str_remSubject = str_remSubject.substring(0, tempIndex);
                str_remSubject = str_remSubject.substring(0, str_remSubject.lastIndexOf(','));
            }

            return str_remSubject;
        } catch (Exception ex) {
            // Any failure, such as a null subject or no comma before the next =, is printed and
            // turned into a null result.
            ex.printStackTrace();
            return null;
        }
    }

    /** Returns supported email rdn if any.*/
    private static String getEmailRdn(String a_strSubject) {
        String[] arr_strEmailRdn = {E, EMAIL, EMAIL_ADDRESS};

        for (int i = 0; i < arr_strEmailRdn.length; i++) {
            // Only the lowercase form of each name is searched, so a subject written with
            // EMAILADDRESS= in uppercase does not match here.
            if (a_strSubject.contains(arr_strEmailRdn[i].toLowerCase() + "=")) {
                return arr_strEmailRdn[i].toLowerCase();
            }
        }

        return null;
    }

    /**
     * Shows the PIN dialog styled from the request and returns its action code. Code 0 also stores
     * the entered PIN and password in the static fields.
     */
    public static int showOptionWindow(String a_strTitle, String a_strMessage,
                                       ASC_Request a_objRequest, String a_strMessageType) throws Exception {

        // Cleared first, so a cancelled or timed-out dialog leaves no PIN from an earlier call.
        m_pinValue = null;
        m_passValue = null;
        Color a_backroundColor = null;
        if (a_objRequest.getBackroundColor() != null && !a_objRequest.getBackroundColor().isEmpty()) {
            // Colour strings are decimal R:G:B triples, such as 224:224:224. Fewer than three
            // parts, a non-number or a value outside 0 to 255 throws and ends the method before
            // any dialog is shown.
            String[] str_arrColors = a_objRequest.getBackroundColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);

            a_backroundColor = new Color(R, G, B);
        } else {
            a_backroundColor = new Color(224, 224, 224);
        }

        Color a_buttonTextColor = Color.black;
        if (a_objRequest.getButtonsTextColor() != null && !a_objRequest.getButtonsTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getButtonsTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);

            a_buttonTextColor = new Color(R, G, B);
        }

        Color a_labelTextColor = Color.black;
        if (a_objRequest.getTextColor() != null && !a_objRequest.getTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_labelTextColor = new Color(R, G, B);
        }

        Color a_titleColor = Color.gray;
        if (a_objRequest.getTitleColor() != null && !a_objRequest.getTitleColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTitleColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_titleColor = new Color(R, G, B);
        }

        Color a_titleTextColor = Color.white;
        if (a_objRequest.getTitleTextColor() != null && !a_objRequest.getTitleTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTitleTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_titleTextColor = new Color(R, G, B);
        }

        //Setting component's default font.
        String a_strFont = "Tahoma";
        if (a_objRequest.getAppletDialogTextFont() != null && !a_objRequest.getAppletDialogTextFont().isEmpty()) {
            a_strFont = a_objRequest.getAppletDialogTextFont();
        }

        String actualName = UIManager.getSystemLookAndFeelClassName();
        try {
            // A look-and-feel failure is only printed, so the dialog still opens with the current
            // look and feel.
            UIManager.setLookAndFeel(actualName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ASC_PasswordJDialog obj_passwordJDialog = null;
        new UIManager();

        // UIManager keys are global, so these colours also apply to Swing components created later
        // in the process.
        UIManager.put("Panel.background", a_backroundColor);

        UIManager.put("activeCaption", new ColorUIResource(a_titleColor));
        UIManager.put("activeCaptionText", new ColorUIResource(a_titleTextColor));

        // Affects every JDialog created after this call, including the one built next.
        JDialog.setDefaultLookAndFeelDecorated(true);

        obj_passwordJDialog = new ASC_PasswordJDialog(null, a_strTitle, a_strMessage, a_strFont,
                a_backroundColor, a_buttonTextColor, a_labelTextColor, true, a_strMessageType) ;

        LineBorder roundedLineBorder = new LineBorder(a_backroundColor, 3);

        obj_passwordJDialog.getRootPane().setBorder(roundedLineBorder);

        obj_passwordJDialog.setAlwaysOnTop(true);

        //Setting Auto-cancel timer.
        final ASC_PasswordJDialog finalObj_passwordJDialog = obj_passwordJDialog;

        String str_installationMode = ASC_Bootstrap.getSettings().getInstallationMode();

        // The auto-cancel timer is armed only when heartbeat is enabled and the installation mode
        // is MULTI_USER.
        if (Boolean.parseBoolean(ASC_Bootstrap.getSettings().getEnableHeartBeat()) &&
                str_installationMode.equals("MULTI_USER")) {

            // The setting is in minutes. For example, 2 gives 120 seconds, that is a 120000 ms
            // delay. Because repeats are off, cancelPressed is then called once.
            int timeoutInSeconds = (ASC_Bootstrap.getSettings().getPasswordDialogTimeout() * 60);
            final Timer timer = new Timer(timeoutInSeconds * 1000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    finalObj_passwordJDialog.cancelPressed();
                }
            });

            timer.setRepeats(false);
            timer.start();
        }

        // The action code is read once setVisible returns. Only action 0 copies the entered PIN
        // and password into the static fields.
        obj_passwordJDialog.setVisible(true);

        int i_returnAction = obj_passwordJDialog.getDialogAction();
        if (i_returnAction == 0) {
            m_pinValue = obj_passwordJDialog.getPin();
            m_passValue = obj_passwordJDialog.getPassword();

        }

        return i_returnAction;
    }

     /**
      * Stores the same value as a char array for getPinValue and as a String for getPasswordValue,
      * without showing the dialog. A null pin throws NullPointerException.
      */
     public static void setUserPin(String pin){
         m_pinValue=pin.toCharArray();
         m_passValue =pin;
     }

    /**
     * Subtracts half the dialog size from the centre of dim. For example, a 1920x1080 screen and a
     * 400x200 dialog give the position 760, 440.
     */
    public static void setDialogInCenterOfScreen(JDialog dialog, Dimension dim) {
        int i_xLoc = (int)((dim.getWidth()) / 2) - (dialog.getWidth() / 2);
        int i_yLoc = (int)((dim.getHeight()) / 2) - (dialog.getHeight() / 2);
        dialog.setLocation(i_xLoc, i_yLoc);
    }
    /**
     * Scales a source size to fit inside the target box while keeping its aspect ratio. Fractional
     * results are rounded down.
     */
    public static ArrayList calculateHeightAndWidthForHandSignature(int a_iTargetWidht, int a_iTargetHeight, float a_fWidth, float a_fHeight) {
        int calculatedWidth = 0;
        int calculatedHeight = 0;
        ArrayList list_result = new ArrayList();

        float targetRatio = (float) a_iTargetWidht / a_iTargetHeight;
        float sourceRatio = a_fWidth / a_fHeight;

        // If the source is at least as wide, relative to its height, as the target, width is
        // filled. Target 200x100 (ratio 2) and source 300x100 (ratio 3) give 200 and
        // floor(100*200/300)=66. Otherwise height is filled: a 100x100 source gives 100 and 100.
        if (sourceRatio >= targetRatio) {
            calculatedWidth = a_iTargetWidht;
            calculatedHeight = (int) Math.floor(((double) a_fHeight * a_iTargetWidht) / a_fWidth);
        } else {
            calculatedHeight = a_iTargetHeight;
            calculatedWidth = (int) Math.floor(((double) a_fWidth * a_iTargetHeight) / a_fHeight);
        }

        // The list holds two Integers: width first, then height.
        list_result.add(calculatedWidth);
        list_result.add(calculatedHeight);

        return list_result;
    }

    public static char[] getPinValue() {
        // Returns whatever ASC_HttpsSocket.decryptSecurePIN makes of the stored characters. These
        // stay null until a confirmed dialog or a call to setUserPin.
        return ASC_HttpsSocket.decryptSecurePIN(m_pinValue);
    }

    public static String getPasswordValue() {
        return m_passValue;
    }

    public static boolean isFileExists(String a_strFilePath) throws Exception {
        // Also returns true for a directory at that path.
        return new File(a_strFilePath).exists();
    }

    /**
     * Collects the token labels of the given slots and lets the user choose one when several are available.
     *
     * @param a_objSlots slots to inspect.
     * @throws Exception
     */
    public static int getSlotInfo(Slot[] a_objSlots, ASC_Request a_objRequest, ASC_LogManager a_objLogManager) throws Exception {
        // Logs each slot's token details and builds one label per recognised token. If there are
        // several labels, the user picks one; otherwise the serial number is recorded directly.
        String str_label = null;
        ArrayList<String> arr_lstLabel = new ArrayList<String>();
        int i_counter = 1;
        for (Slot slot : a_objSlots) {
            try {
                Token obj_token = slot.getToken();

                a_objLogManager.logInfo("###############################################################");
                a_objLogManager.logInfo("############ Label : " + obj_token.getTokenInfo().getLabel());
                a_objLogManager.logInfo("############ SerialNumber : " + obj_token.getTokenInfo().getSerialNumber());
                a_objLogManager.logInfo("############ ManufacturerID : " + obj_token.getTokenInfo().getManufacturerID());
                a_objLogManager.logInfo("############ Model : " + obj_token.getTokenInfo().getModel());
                a_objLogManager.logInfo("###############################################################");

                // The label format is counter: label, model, manufacturer, SN:serial, with each
                // part trimmed. The counter advances only for tokens that reach the list, so the
                // number always equals the list index plus one.
                str_label = i_counter + ": " + obj_token.getTokenInfo().getLabel().trim() + ", " + obj_token.getTokenInfo().getModel().trim()
                        + ", " + obj_token.getTokenInfo().getManufacturerID().trim() + ", SN:" + obj_token.getTokenInfo().getSerialNumber().trim();
                a_objLogManager.logDebug("############ str_label : " + str_label);
                i_counter++;

                arr_lstLabel.add(str_label);
            } catch (Exception ex) {
                // Unrecognized tokens are skipped.
                if (ex.getMessage().indexOf("CKR_TOKEN_NOT_RECOGNIZED") == -1) {
                    // Only failures whose message contains CKR_TOKEN_NOT_RECOGNIZED skip the slot.
                    // Any other exception aborts the whole method.
                    throw ex;
                }
            }
        }

        int i_optionValue = -1;
        // With several labels, the return value is the chooser's action code, not a list index.
        // With one label, 0 is returned. With no labels, get(0) throws IndexOutOfBoundsException.
        if (arr_lstLabel.size() > 1) {
            i_optionValue = Util.showTokensWindow(ASC_Message.getMessage("gosign.common.tokens.dialog.ttl"),
                    ASC_Message.getMessage("gosign.common.tokens.dialog.label"),
                    ASC_Message.getMessage("gosign.common.tokens.dialog.availabletokenslabel"),
                    a_objRequest, "message", arr_lstLabel);
        } else {
            i_optionValue = 0;
            // The text after SN: is the trimmed serial appended when the label was built.
            m_strSelectedSerialNumber = arr_lstLabel.get(0).split("SN:")[1];
        }
        a_objLogManager.logInfo("Selected Serial number : " + Util.getSelectedSerialNumber());

        return i_optionValue;
    }

    public static String getSelectedSerialNumber() {
        return m_strSelectedSerialNumber;
    }

    /**
     * Shows the token chooser, styled like showOptionWindow, and returns its action code. Code 0
     * records the chosen token's serial number.
     */
    public static int showTokensWindow(String a_strTitle, String a_strLabel, String a_strAvailableTokensLabel,
                                       ASC_Request a_objRequest, String a_strMessageType, ArrayList<String> arr_lstLabel ) throws Exception {

        // Cleared first, so a dialog that is not confirmed leaves no serial from an earlier
        // choice.
        m_strSelectedSerialNumber = null;
        Color a_backroundColor = null;
        if (a_objRequest.getBackroundColor() != null && !a_objRequest.getBackroundColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getBackroundColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);

            a_backroundColor = new Color(R, G, B);
        } else {
            a_backroundColor = new Color(224, 224, 224);
        }

        Color a_buttonTextColor = Color.black;
        if (a_objRequest.getButtonsTextColor() != null && !a_objRequest.getButtonsTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getButtonsTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);

            a_buttonTextColor = new Color(R, G, B);
        }

        Color a_labelTextColor = Color.black;
        if (a_objRequest.getTextColor() != null && !a_objRequest.getTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_labelTextColor = new Color(R, G, B);
        }

        Color a_titleColor = Color.gray;
        if (a_objRequest.getTitleColor() != null && !a_objRequest.getTitleColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTitleColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_titleColor = new Color(R, G, B);
        }

        Color a_titleTextColor = Color.white;
        if (a_objRequest.getTitleTextColor() != null && !a_objRequest.getTitleTextColor().isEmpty()) {
            String[] str_arrColors = a_objRequest.getTitleTextColor().split(":");

            int R = Integer.parseInt(str_arrColors[0]);
            int G = Integer.parseInt(str_arrColors[1]);
            int B = Integer.parseInt(str_arrColors[2]);
            a_titleTextColor = new Color(R, G, B);
        }

        //Setting component's default font.
        String a_strFont = "Tahoma";
        if (a_objRequest.getAppletDialogTextFont() != null && !a_objRequest.getAppletDialogTextFont().isEmpty()) {
            a_strFont = a_objRequest.getAppletDialogTextFont();
        }

        // Unlike showOptionWindow, this method does not set the look and feel or the UIManager
        // colours, so any global settings made earlier stay in effect.
        MultipleTokensDialog obj_multipleTokensJDialog = new MultipleTokensDialog(null, a_strTitle, a_strLabel, a_strAvailableTokensLabel,
                a_strFont, a_backroundColor, a_buttonTextColor, a_labelTextColor, true, a_strMessageType, arr_lstLabel);

        LineBorder roundedLineBorder = new LineBorder(a_backroundColor, 3);

        obj_multipleTokensJDialog.getRootPane().setBorder(roundedLineBorder);

        obj_multipleTokensJDialog.setAlwaysOnTop(true);

        obj_multipleTokensJDialog.setVisible(true);

        int i_returnAction = obj_multipleTokensJDialog.getDialogAction();
        if (i_returnAction == 0) {
            // The chosen label is one built by getSlotInfo, so the serial is the text after SN:.
            m_strSelectedSerialNumber = obj_multipleTokensJDialog.getSelectedToken().split("SN:")[1];
        }

        return i_returnAction;
    }
}
