package com.dalvovia.adss.gosign.desktop.keystore.nss;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.pkcs11.objects.RSAPrivateKey;

import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * <p>
 * Provides access to the Mozilla Firefox NSS certificate database through the
 * SunPKCS11 provider.
 * </p>
 */
public class ASC_NssKeyStore implements ASC_KeyStore {

    // Object of ASC_LogManager for logging.
    private final ASC_LogManager m_objLogManager;
    /**
     * Filled by getCertificates and index-aligned with the certificates it returns; null before
     * that.
     */
    private ArrayList<String> m_arrayListAliases;
    // keystore object 
    private KeyStore m_objKeyStore;
    //flag to determine whether keystore successfully loaded.
    private boolean m_bIsKeyStoreLoaded = false;
    // Declare an object for Certificate Filtering
    private CertificateFiltering m_objCertificateFiltering;

    private CertificateFilter m_certificateFilter;

    /**
     * <p>
     * Initializes {@link ASC_LogManager}.
     * </p>
     *
     * @param a_objLogManager <code>ASC_LogManager</code>
     */
    public ASC_NssKeyStore(ASC_LogManager a_objLogManager) {

        this.m_objLogManager = a_objLogManager;
    }

    /**
     * <p>
     * Initialize {@link ASC_NssKeyStore} class instance and respective keystore
     * provider.
     * </p>
     */
    @Override
    public void init() throws Exception {
        try {
            // Resolve keystore configuration paths 
            String[] str_arrConfigs = resolveKeyStoreConfigPaths(System.getProperty("os.name"));

            // Build PKCS11 config string 
            String str_nssConfigs = "name =  Firefox" + "\n"
                    + "nssLibraryDirectory = \"" + str_arrConfigs[0] + "\"\n"
                    + "nssSecmodDirectory = \"" + str_arrConfigs[1] + "\"\n"
                    + "nssDbMode = readWrite" + "\n"
                    + "nssModule = keystore" + "\n"
                    + "attributes = compatibility";

            // Configure and register the SunPKCS11 provider for NSS
            Provider obj_provider = Security.getProvider("SunPKCS11");
            // configure returns a new provider instance, and it is that instance which has to be
            // registered.
            obj_provider = obj_provider.configure("--" + str_nssConfigs);
            // Position 1 makes the "PKCS11" keystore type below resolve to this NSS-configured
            // provider.
            Security.insertProviderAt(obj_provider, 1);

            // Initialize keyStore
            this.m_objKeyStore = KeyStore.getInstance("PKCS11");
            // The char array is passed to the provider as the token PIN.
            this.m_objKeyStore.load(null, "password".toCharArray());
            this.m_bIsKeyStoreLoaded = true;
            if (!m_bIsKeyStoreLoaded) {
                this.m_objLogManager.logDebug("Failed to load NSS keystore");
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1099).replaceFirst("<%0%>", "NSS"));
            }
        } catch (Exception ex) {
            this.m_objLogManager.logDebug("Failed to load NSS keystore");
            this.m_objLogManager.logException(ex.getMessage(), ex);
            // The cause is logged here; callers see only message 1099 with "NSS" substituted.
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1099).replaceFirst("<%0%>", "NSS"));
        }
    }

    /**
     * <p>
     * Resolving configuration paths dynamically based on operating system.
     * </p>
     *
     * @param a_strOperatingSytemName String
     *
     * @return String[]
     */
    public static String[] resolveKeyStoreConfigPaths(String a_strOperatingSytemName) throws Exception {

        // String array to hold final result. Array already initialized with 2 elements and returned as result
        String[] str_arrConfigPaths = new String[2];

        // Flag to check whether firfox home directory exists or not
        boolean b_firfoxHomeDirPathExists = false;

        // Variable to hold firfox profile dir path
        String str_firfoxProfileDirPath = null;

        // Variable to hold firfox home dir path
        String str_firfoxHomeDirPath = null;

        // On non-Windows systems the library directory is "/usr/lib/" plus the first subdirectory
        // listed whose name contains "firefox", for example "/usr/lib/firefox". listFiles gives no
        // fixed order. If there is no such subdirectory, "/usr/lib/" itself is used.
        if (!a_strOperatingSytemName.toLowerCase().contains("windows")) {// other than windows
            str_firfoxHomeDirPath = "/usr/lib/";
            // Get access to lib dir to read child dirs
            File obj_libDir = new File(str_firfoxHomeDirPath);
            // take the first firefox sub-directory of the lib dir
            for (File obj_fileDir : obj_libDir.listFiles()) {
                if (obj_fileDir.isDirectory() && obj_fileDir.getName().toLowerCase().contains("firefox")) {
                    str_firfoxHomeDirPath += obj_fileDir.getName();
                    break;
                }
            }
            b_firfoxHomeDirPathExists = new File(str_firfoxHomeDirPath).exists();
            if (b_firfoxHomeDirPathExists) {
                str_arrConfigPaths[0] = str_firfoxHomeDirPath;
            }

            // Linux-style profile root under the home directory.
            str_firfoxProfileDirPath = getUserHomeDir() + "/.mozilla/firefox/";

        } else {//windows

            String str_userHome = getUserHomeDir();

            // Keeps only the drive prefix of the home path. For example, "C:/Users/u" gives
            // "C:/Program Files/Mozilla Firefox/". With no ':' the prefix is empty.
            str_firfoxHomeDirPath = str_userHome.substring(0, (str_userHome.indexOf(":") + 1)) + "/Program Files/Mozilla Firefox/";
            b_firfoxHomeDirPathExists = new File(str_firfoxHomeDirPath).exists();
            if (b_firfoxHomeDirPathExists) {
                str_arrConfigPaths[0] = str_firfoxHomeDirPath.replace("\\", "/");
                str_firfoxProfileDirPath = str_userHome + "/Application Data/Mozilla/Firefox/Profiles/";
            } else {
                // Falls back to the 32-bit install location, which has its own profile root. The
                // profile path is set only when one of the two installs exists.
                str_firfoxHomeDirPath = str_userHome.substring(0, (str_userHome.indexOf(":") + 1)) + "/Program Files (x86)/Mozilla Firefox/";
                b_firfoxHomeDirPathExists = new File(str_firfoxHomeDirPath).exists();
                if (b_firfoxHomeDirPathExists) {
                    str_arrConfigPaths[0] = str_firfoxHomeDirPath.replace("\\", "/");
                    str_firfoxProfileDirPath = str_userHome + "/AppData/Roaming/Mozilla/Firefox/Profiles/";
                }
            }
        }

        //Get access to the profile dir to read child dirs
        File obj_dir = str_firfoxProfileDirPath == null ? null : new File(str_firfoxProfileDirPath);
        File[] obj_profileDirs = obj_dir == null ? null : obj_dir.listFiles();
        // Takes the first directory whose name contains "default", in listFiles order. If none
        // matches, str_name stays null.
        String str_name = null;

        //pick the first profile dir whose name contains "default"
        for (File obj_file : obj_profileDirs == null ? new File[0] : obj_profileDirs) {

            if (obj_file.isDirectory() && obj_file.getName().contains("default")) {
                str_name = obj_file.getName();
                break;
            }
        }

        // Element 1 is the NSS secmod (profile) directory and element 0 is the library directory.
        str_arrConfigPaths[1] = str_firfoxProfileDirPath + str_name;

        // Asks the user only when no install directory was found. On cancel, an error is shown and
        // the last guessed path is kept.
        if (!b_firfoxHomeDirPathExists) {

            // Let the user choose the Firefox installation directory
            JFileChooser obj_fileChooser = new JFileChooser();
            obj_fileChooser.setDialogTitle(ASC_Message.getProperty("gosign.common.browser.installation.ttl"));
            obj_fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (obj_fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                str_firfoxHomeDirPath = obj_fileChooser.getSelectedFile().getAbsolutePath();
            } else {
                JOptionPane.showMessageDialog(null, ASC_Message.getProperty("gosign.common.browser.installation.lbl"), ASC_Message.getProperty("gosign.common.browser.installation.ttl"), JOptionPane.ERROR_MESSAGE);
            }
            // NSS config values use forward slashes, so backslashes from the chooser are
            // converted.
            str_arrConfigPaths[0] = str_firfoxHomeDirPath.replace('\\', '/');
        }

        return str_arrConfigPaths;
    }

    /**
     * <p>
     * get User home directory
     * </p>
     *
     * @return the user home directory with forward slashes
     */
    public static String getUserHomeDir() {

        String str_userHome = null;

        try {
            // Set on Windows. Where it is unset or access is denied, user.home is used instead.
            str_userHome = System.getenv("userprofile");
        } catch (SecurityException e) {
            // environment access denied; fall back to user.home below
        }

        // Fall back to the user.home property, or "not specified" if that is missing too.
        if (str_userHome == null) {
            str_userHome = System.getProperty("user.home", "not specified");
        }
        // Forward slashes let callers append "/..." segments the same way on every OS.
        str_userHome = str_userHome.replace('\\', '/');
        return str_userHome;
    }

    /**
     * <p>
     * get certificate chain for desired key pair based on its unique alias.
     * </p>
     *
     * @param a_strAlias String
     *
     * @return X509Certificate[]
     * @throws Exception
     */
    @Override
    public X509Certificate[] getCertificateChain(final String a_strAlias) throws Exception {

        // The cast checks the runtime array type, so it succeeds only if the provider returns an
        // actual X509Certificate[]. A Certificate[] array throws ClassCastException.
        return (X509Certificate[]) this.m_objKeyStore.getCertificateChain(a_strAlias);
    }

    /**
     * <p>
     * get list of certificates from keystore.
     * </p>
     *
     * @return X509Certificate[]
     * @throws Exception
     */
    @Override
    public X509Certificate[] getCertificates() throws Exception {

        // enumeration of all keystore aliases
        Enumeration obj_enumeration = this.m_objKeyStore.aliases();

        ArrayList<X509Certificate> obj_arrayList = new ArrayList<X509Certificate>();

        // Rebuilt on every call, which replaces the aliases that getAliases reports.
        this.m_arrayListAliases = new ArrayList<String>();

        // add the certificates and aliases of all key entries to the lists
        while (obj_enumeration.hasMoreElements()) {

            String str_certAlias = (String) obj_enumeration.nextElement();
            if (this.m_objKeyStore.isKeyEntry(str_certAlias)) {

                X509Certificate cert = (X509Certificate) this.m_objKeyStore.getCertificate(str_certAlias);
                if (cert != null) {

                    obj_arrayList.add(cert);
                    this.m_arrayListAliases.add(str_certAlias);
                }
            }
        }

        return obj_arrayList.toArray(new X509Certificate[obj_arrayList.size()]);
    }

    /**
     * <p>
     * returns private key for the particular certificate.
     * </p>
     *
     * @param a_strAlias String
     *
     * @return PrivateKey
     * @throws Exception
     */
    @Override
    public PrivateKey getPrivateKey(String a_strAlias) throws Exception {

        // No password is passed here; key access relies on the keystore load done in init.
        return (PrivateKey) this.m_objKeyStore.getKey(a_strAlias, null);
    }

    /**
     * <p>
     * returns aliases of keystore certificates.
     * </p>
     *
     * @return String[]
     * @throws Exception
     *
     */
    @Override
    public String[] getAliases() throws Exception {

        // Before the first getCertificates call the list is null.
        String[] str_aliases = new String[this.m_arrayListAliases.size()];
        return this.m_arrayListAliases.toArray(str_aliases);
    }

    /**
     * <p>
     * Not supported for the NSS keystore; always returns null.
     * </p>
     *
     * @param a_strKeyAlias key alias
     * @return null
     * @throws java.lang.Exception
     */
    public RSAPrivateKey getPrivateKeyPkcs11UsingWrapper(final String a_strKeyAlias) throws Exception {

        // Always returns null for this keystore.
        return null;
    }

    /**
     * <p>
     * Provides an instance of CertificateFiltering i.e. object of
     * {@link com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering CertificateFiltering}.
     * The instance is created on first call and reused afterwards.
     * </p>
     *
     * @return an instance of {@link CertificateFiltering}.
     */
    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        // Created once from the certificates and aliases present at first call; a filter set later
        // does not change the cached instance.
        if (null == this.m_objCertificateFiltering) {
            this.m_objCertificateFiltering = new CertificateFiltering(this.getCertificates(), this.getAliases(), this.m_certificateFilter);
        }
        return this.m_objCertificateFiltering;
    }

    /**
     * <p>
     * Use to set a custom certificate filter.
     * </p>
     *
     * @param a_objCertificateFilter implementation of
     * {@link com.dalvovia.adss.gosign.desktop.vo.CertificateFilter
     * CertificateFilter}
     */
    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        this.m_certificateFilter = a_objCertificateFilter;
    }

    @Override
    public void destroy() throws Exception {
        throw new UnsupportedOperationException("Unsupported yet.");
    }
}
