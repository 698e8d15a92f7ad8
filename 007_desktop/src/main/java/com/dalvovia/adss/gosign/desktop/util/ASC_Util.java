/*
 * Static helpers for a desktop signing client: string and stream utilities, file I/O, OS
 * detection, key-pair generation for RSA, EC and Dilithium, raw signing of prepared hashes,
 * certificate parsing from DER and PKCS#7, app-id registration and request checks. Each call
 * builds its own generators, streams and parsers, so the methods share no in-memory state that
 * calls change; what they share is files on disk and the log4j thread context. The signing path
 * starts in createPkcs1Signature, which picks a provider by key algorithm and key class, then uses
 * getSignatureAlgorithm for RSA names or getDilithiumOIDByKeyAlgo for other keys. For EC
 * signatures in XAdES it converts DER to fixed-width r||s through decodeSignature and trimZeroes.
 * registerParentAppId writes the properties file that getAppId reads back, so registration must
 * happen before the id can be read.
 */
package com.dalvovia.adss.gosign.desktop.util;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.exceptions.ASC_Exception;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.ThreadContext;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.pqc.jcajce.spec.DilithiumParameterSpec;
import org.bouncycastle.util.Store;

/**
 * Holds only static methods and constants, so callers use it without an instance.
 */
public class ASC_Util {

    /**
     * Treats null and the zero-length string alike; a string of spaces counts as non-empty.
     */
    public static boolean isNullOrEmpty(String a_strValue) {
        if (a_strValue == null || a_strValue.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test for arrays; an array holding only null elements still counts as non-empty.
     */
    public static boolean isNullOrEmpty(Object[] a_arrValues) {
        if (a_arrValues == null || a_arrValues.length == 0) {
            return true;
        }
        return false;
    }

    private static final byte[] b_ivParam = {0x22, 0x65, 0x26, (byte)0xb9, (byte)0x90, 0x53, 0x07, 0x4a, 
                                            0x29, 0x6c, (byte)0x98, 0x2e, 0x13, (byte)0xb4, (byte)0x90, 0x3a};
    
    /**
     * Replaces each %key% placeholder with that property's value, one key at a time in the
     * enumeration order. Example: template "Hi %user%" with user=admin gives "Hi admin".
     * Placeholders with no matching key stay as written, and a value that itself holds %other% may
     * be replaced again if other comes later in the enumeration.
     */
    public static String formatNotification(String a_strNotificationTemplate, Properties a_objMessageProperties) {

        String str_notification = a_strNotificationTemplate;
        // keys() walks only the table's own entries, not any defaults, and the cast assumes every
        // key is a String.
        Enumeration obj_keys = a_objMessageProperties.keys();
        while(obj_keys.hasMoreElements()) {

            String str_key = (String)obj_keys.nextElement();
            String str_value = a_objMessageProperties.getProperty(str_key);
            str_notification = str_notification.replace("%" + str_key + "%", str_value);
        }
        return str_notification;
    }
    
    /**
     * Reads the stream to its end into memory in 512 KiB chunks, then closes it, so the caller
     * cannot reuse the stream afterwards. An empty stream gives an empty array.
     */
    public static byte[] readStream(InputStream a_is) throws Exception {
        
        byte[] byteArrData = new byte[524288];
        int i_byteRead = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // read returns -1 only at end of stream; a 0-byte read adds nothing, because write with
        // length 0 appends nothing.
        while ((i_byteRead = a_is.read(byteArrData, 0, byteArrData.length)) > -1) {
            baos.write(byteArrData, 0, i_byteRead);
        }
        a_is.close();
        baos.close();
        return baos.toByteArray();
    }

    /**
     * Accepts dotted JavaScript identifiers such as app.cb_1 or $jsonp and rejects brackets,
     * spaces, parentheses and quotes. The callback name is placed into the script text as written,
     * so it can only be a plain name or property path.
     */
    private static final Pattern JSONP_CALLBACK_PATTERN = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    /**
     * Wraps a JSON object as callbackName({...}); for JSONP. The response must parse to an object:
     * an array or primitive makes the cast throw ClassCastException. Gson writes the parsed object
     * out again, so whitespace in the input is not kept.
     */
    public static String getJsonpObject(String a_strCallBack, String a_strResponse) {
        
        if (a_strCallBack == null || !JSONP_CALLBACK_PATTERN.matcher(a_strCallBack).matches()) {
            throw new IllegalArgumentException("Invalid JSONP callback name");
        }
        JsonParser obj_jsonParser = new JsonParser();
        JsonObject obj_jsonResponse = (JsonObject) obj_jsonParser.parse(a_strResponse);
        return a_strCallBack + "(" + obj_jsonResponse + ");";
    }
    
    /**
     * Uses plain key-size initialisation on the first provider that offers the algorithm, so
     * algorithms that need a named parameter set cannot be set up through this overload.
     */
    public static KeyPair generateKeyPairs(String a_strKeyAlgorithm, int a_iKeySize) throws Exception {

        KeyPairGenerator obj_keyGen = KeyPairGenerator.getInstance(a_strKeyAlgorithm);
        obj_keyGen.initialize(a_iKeySize);

        return obj_keyGen.generateKeyPair();
    }

    /**
     * Dispatches on the algorithm name, ignoring case. RSA takes the size as modulus bits, EC or
     * ECDSA pairs it with the curve family, and ML-DSA treats it as a security level. Any other
     * name returns null instead of throwing.
     */
    public static KeyPair generateKeyPairs(String a_strKeyAlgo, int a_iKeySize, String a_strCurveType) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        
        KeyPair obj_keyPair = null;
        if("RSA".equalsIgnoreCase(a_strKeyAlgo))
        {
            obj_keyPair = generateRSAKeyPair(a_iKeySize);
        }
        else if("ECDSA".equalsIgnoreCase(a_strKeyAlgo) || "EC".equalsIgnoreCase(a_strKeyAlgo))
        {
            obj_keyPair = generateEcdsaKeyPair(a_iKeySize, a_strCurveType);
        }
        else if("ML-DSA".equalsIgnoreCase(a_strKeyAlgo))
        {
            obj_keyPair = generateDilithiumKeyPair(a_iKeySize);
        }
        return obj_keyPair;
    }

    public static KeyPair generateRSAKeyPair(int a_iKeySize) throws NoSuchAlgorithmException 
    {
        KeyPairGenerator obj_keyGen = KeyPairGenerator.getInstance("RSA");
        obj_keyGen.initialize(a_iKeySize);
        return obj_keyGen.generateKeyPair();
    }

    /**
     * Levels 2 and 3 select their parameter sets, and every other value, including 0 or a negative
     * number, selects dilithium5. getInstance throws NoSuchAlgorithmException unless an installed
     * provider offers "Dilithium".
     */
    public static KeyPair generateDilithiumKeyPair(int a_iSecurityLevel) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
    {
        KeyPairGenerator dlKpg = KeyPairGenerator.getInstance("Dilithium");
        DilithiumParameterSpec parameterSpec = null;
        switch (a_iSecurityLevel)
        {
	        case 2:
                parameterSpec = DilithiumParameterSpec.dilithium2;
	        break;
	
	        case 3:
	        	parameterSpec = DilithiumParameterSpec.dilithium3;
	        break;
	
	        default:
                parameterSpec = DilithiumParameterSpec.dilithium5;
	        break;
        }

        dlKpg.initialize(parameterSpec);
        return dlKpg.generateKeyPair();
    }

    /**
     * Builds the curve name from family and size. With 256, BRAINPOOL_R gives brainpoolp256r1,
     * BRAINPOOL_T gives brainpoolp256t1, NIST_P gives P-256 and SEC2_K gives secp256k1. A size
     * with no such curve in a known family throws IllegalArgumentException. A null or unknown
     * family falls back to size-only initialisation, which leaves the choice of curve to the
     * provider.
     */
    public static KeyPair generateEcdsaKeyPair(int a_iKeySize, String a_strEcCurve) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
    {
        ECNamedCurveParameterSpec parameterSpec;
        KeyPairGenerator obj_keyGen = KeyPairGenerator.getInstance("ECDSA");
        if("BRAINPOOL_R".equalsIgnoreCase(a_strEcCurve))
        {
            parameterSpec = ECNamedCurveTable.getParameterSpec("brainpoolp" + a_iKeySize + "r1");
            // getParameterSpec returns null for a name it does not know, such as brainpoolp255r1.
            if (parameterSpec == null)
            {
                throw  new IllegalArgumentException("'brainpoolp" + a_iKeySize + "r1' is not a supported EC Curve");
            }
            obj_keyGen.initialize(parameterSpec);
        }
        else if("BRAINPOOL_T".equalsIgnoreCase(a_strEcCurve))
        {
            parameterSpec = ECNamedCurveTable.getParameterSpec("brainpoolp" + a_iKeySize + "t1");
            if (parameterSpec == null)
            {
                throw  new IllegalArgumentException("'brainpoolp" + a_iKeySize + "t1' is not a supported EC Curve");
            }
            obj_keyGen.initialize(parameterSpec);
        }
        else if("NIST_P".equalsIgnoreCase(a_strEcCurve))
        {
            parameterSpec = ECNamedCurveTable.getParameterSpec("P-" + a_iKeySize);
            if (parameterSpec == null)
            {
                throw  new IllegalArgumentException("'P-" + a_iKeySize + "' is not a supported EC Curve");
            }
            obj_keyGen.initialize(parameterSpec);
        }
        else if("SEC2_K".equalsIgnoreCase(a_strEcCurve))
        {
            parameterSpec = ECNamedCurveTable.getParameterSpec("secp" + a_iKeySize + "k1");
            if (parameterSpec == null)
            {
                throw  new IllegalArgumentException("'secp" + a_iKeySize + "k1' is not a supported EC Curve");
            }
            obj_keyGen.initialize(parameterSpec);
        }
        else
        {
            obj_keyGen.initialize(a_iKeySize);
        }
        
        return obj_keyGen.generateKeyPair();
    }

    /**
     * Reads the whole file into memory through a 1 KiB buffer. For a file stream, read with a
     * non-empty buffer returns at least one byte or -1, so the loop stops at end of file.
     */
    public static byte[] read(String a_strPath) throws Exception {

        FileInputStream obj_fileInputStream = new FileInputStream(a_strPath);
        ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream(1024);

        byte[] byte_buffer = new byte[1024];
        int i_length = 0;
        while ((i_length = obj_fileInputStream.read(byte_buffer)) > 0) {
            obj_byteArrayOutputStream.write(byte_buffer, 0, i_length);
        }
        obj_fileInputStream.close();

        return obj_byteArrayOutputStream.toByteArray();
    }
    
    /**
     * Replaces acl.properties in the application configuration directory, writing one address per
     * line in array order. Deleting and recreating the file drops all earlier entries. The
     * configuration directory must already exist, or createNewFile throws IOException. FileWriter
     * encodes with the platform default charset.
     */
    public static boolean writeACAddresses(String[] a_arrAddresses) throws Exception {
                
        String str_aclFilePath = ASC_Bootstrap.APPLICATION_CONF_DIR + "acl.properties";
        File obj_fileACL = new File(str_aclFilePath);
        
        if(!obj_fileACL.exists()) {
            obj_fileACL.createNewFile();
        } else {
            obj_fileACL.delete();
            obj_fileACL.createNewFile();
        }
        
        BufferedWriter obj_bufferWriter = new BufferedWriter(new FileWriter(obj_fileACL));
        
        for (String a_arrAddresse : a_arrAddresses) {
            obj_bufferWriter.write(a_arrAddresse);
            obj_bufferWriter.newLine();
        }
        obj_bufferWriter.close();
        obj_bufferWriter = null;
        return false;
    }
    
    /**
     * Returns one entry per line of the file in file order, or an empty list if the file is
     * absent; it reads the format that writeACAddresses produces. For a local file, ready stays
     * true while unread characters remain, so every line is read, and blank lines come back as
     * empty strings.
     */
    public static ArrayList<String> readACAddresses(String a_strFilePath) throws Exception {
        
        ArrayList<String> list_addresses = new ArrayList<>();

        File file_input = new File(a_strFilePath);
        if (file_input.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(file_input));

            while (reader.ready()) {
                list_addresses.add(reader.readLine());
            }
            reader.close();
        }

        return list_addresses;
    }

    /**
     * Creates the file or truncates an existing one, then writes the whole array.
     */
    public static void write(String a_strPath, byte[] a_byteFile) throws Exception {

        FileOutputStream obj_outputStream = new FileOutputStream(a_strPath);
        obj_outputStream.write(a_byteFile);
        obj_outputStream.close();
    }

    /**
     * Standard Base64 with no line breaks; the output is pure ASCII, so reading it as UTF-8 gives
     * the same characters.
     */
    public static String encode(byte[] a_byteArrData) throws Exception {

        return new String(Base64.getEncoder().encode(a_byteArrData), "UTF-8");
    }

    /**
     * The MIME decoder skips line breaks and any other character outside the Base64 alphabet, so
     * wrapped PEM bodies decode as well as the output of encode.
     */
    public static byte[] decode(String a_strEncodedData) throws IOException {

        return Base64.getMimeDecoder().decode(a_strEncodedData);
    }

    /**
     * Also true for directories, not only regular files.
     */
    public static boolean isFileExists(String a_strFilePath) throws Exception {

        return new File(a_strFilePath).exists();
    }

    /**
     * getOS yields only windows, mac, linux or an empty string, so this is true only for the
     * windows result.
     */
    public static boolean isWindows() 
    {
        String str_osName = getOS();
        return (!str_osName.equals("") && str_osName.toLowerCase().contains("win"));
    }

    /**
     * Checks os.name by substring in a fixed order: win, then mac, then linux. A name containing
     * both win and mac would be classed as windows, and names such as SunOS give "".
     */
    public static String getOS()
    {
        String str_name = "";
        String str_osName = System.getProperty("os.name");
        if(str_osName.toLowerCase().contains("win"))
        {
            str_name = "windows";
        }
        else if(str_osName.toLowerCase().contains("mac"))
        {
            str_name = "mac";
        }
        else if(str_osName.toLowerCase().contains("linux"))
        {
            str_name = "linux";
        }
        return str_name;
    }
     
    /**
     * True for names like x86 or i386 that contain 86 but not 64. x86_64 and amd64 give false, and
     * so do architectures without 86 such as arm.
     */
    public static boolean is32Bit()
    {        
        String str_archi = System.getProperty("os.arch");
        if(str_archi.toLowerCase().contains("86") && !str_archi.toLowerCase().contains("64"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Only names containing amd64 count, so x86_64 or aarch64 give false here, and is32Bit and
     * is64Bit can both be false.
     */
    public static boolean is64Bit()
    {
        
        String str_archi = System.getProperty("os.arch");
        if(str_archi.toLowerCase().contains("amd64"))
        {
            return true;
        }
        return false;
    }

    /**
     * True only when getOS classed the system as linux.
     */
    public static boolean isLinux() 
    {
        String str_osName = getOS();
        return (!str_osName.equals("") && str_osName.toLowerCase().contains("linux"));
    }
        
    /**
     * True only when getOS classed the system as mac.
     */
    public static boolean isMac() 
    {
        String str_osName = getOS();
        return (!str_osName.equals("") && str_osName.toLowerCase().contains("mac"));
    }

    /**
     * Returns the Windows directory from the windir variable with backslashes turned to slashes,
     * /usr/lib on mac or linux, and "" for any other system. A SecurityException while reading the
     * property or the environment also gives "".
     */
    public static String getSystemLibraryPath() 
    {
        String str_sysLibPath = "";
        try
        {
            String str_osName = System.getProperty("os.name");
            if(str_osName.toLowerCase().contains("win"))
            {
                str_sysLibPath = System.getenv("windir");
                str_sysLibPath = str_sysLibPath.replace('\\', '/');
            }
            else if(str_osName.toLowerCase().contains("mac"))
            {
                str_sysLibPath = "/usr/lib";
            }
            else if(str_osName.toLowerCase().contains("linux"))
            {
                str_sysLibPath = "/usr/lib";
            }
        }
        catch (SecurityException e)
        {
        }
        return str_sysLibPath;
    }
    
    /**
     * Naming the SUN provider pins the JDK's own X.509 factory. The bytes may be DER or PEM, and
     * only the first certificate in them is returned.
     */
    public static X509Certificate getX509Certificate(byte[] a_byteArrDerCert) throws Exception
    {
        InputStream inStream = new ByteArrayInputStream(a_byteArrDerCert);
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "SUN");
        X509Certificate obj_X509certificate = (X509Certificate) cf.generateCertificate(inStream);
        inStream.close();
        return obj_X509certificate;
    }
    
    /**
     * Signs the given bytes with the key's algorithm family. EC keys join the digest name to
     * WithECDSA, RSA keys take their name from getSignatureAlgorithm, and any other key is looked
     * up by Dilithium OID in the BC provider. Keys of class sun.security.mscapi.CPrivateKey, which
     * are held in the Windows key store, are routed to SunMSCAPI, because only that provider can
     * use them.
     */
    public static byte[] createPkcs1Signature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey, String a_strHashAlgorithm, 
        String a_strSignatureType) throws Exception
    {
        byte[] obj_byteArrEncryptedData = new byte[0];
        Signature obj_sig = null;
        // "EC" also matches "ECDSA", so the second test alone decides: any key whose algorithm
        // name contains EC takes this branch.
        if(a_objPrivateKey.getAlgorithm().contains("ECDSA") || a_objPrivateKey.getAlgorithm().contains("EC"))
        {
            if(a_strHashAlgorithm.equalsIgnoreCase("none"))
            {
                // With hash "none", the input must be a DER SEQUENCE whose second element is an
                // OCTET STRING, and only those octets are signed. Example: SEQUENCE { algorithm,
                // OCTET STRING h } yields h. Any other structure throws ClassCastException.
                ASN1InputStream obj_inputStream = new ASN1InputStream(new ByteArrayInputStream(a_byteArrHash));
                ASN1Sequence obj_sequence = (ASN1Sequence) obj_inputStream.readObject();
                DEROctetString obj_octetString = (DEROctetString) obj_sequence.getObjectAt(1);
                a_byteArrHash = obj_octetString.getOctets();
            }
            // With hash "none" this requests NONEWithECDSA, which signs the bytes directly instead
            // of hashing them first.
            obj_sig = Signature.getInstance(a_strHashAlgorithm + "WithECDSA", new BouncyCastleProvider());
            // The Bouncy Castle instance is replaced for keys held in the Windows key store. Both
            // names differ only in letter case, and JCA algorithm lookup ignores case.
            if (a_objPrivateKey.getClass().getName().equals("sun.security.mscapi.CPrivateKey"))
            {
                obj_sig = Signature.getInstance(a_strHashAlgorithm + "withECDSA", "SunMSCAPI");
            }

            obj_sig.initSign(a_objPrivateKey);
            obj_sig.update(a_byteArrHash);
            obj_byteArrEncryptedData = obj_sig.sign();
            // XAdES signatures carry the raw r||s form, not DER, so the ASN.1 signature is
            // converted.
            if(a_strSignatureType.contains("XADES"))
            {
                obj_byteArrEncryptedData = decodeSignature(obj_byteArrEncryptedData);
            }
        }
        else if (a_objPrivateKey.getAlgorithm().contains("RSA"))
        {
            String str_sigAlgorithm = getSignatureAlgorithm(a_objPrivateKey, a_strHashAlgorithm);

            obj_sig = Signature.getInstance(str_sigAlgorithm);
            if (a_objPrivateKey.getClass().getName().equals("sun.security.mscapi.CPrivateKey"))
            {
                obj_sig = Signature.getInstance(str_sigAlgorithm, "SunMSCAPI");
            }
            obj_sig.initSign(a_objPrivateKey);
            obj_sig.update(a_byteArrHash);
            obj_byteArrEncryptedData = obj_sig.sign();
        }
        else 
        {
            // Key algorithm names such as DILITHIUM3 map to an OID string. A name with no match
            // gives null, and Signature.getInstance then throws.
            String KeyAlgorithm = a_objPrivateKey.getAlgorithm();
            String algoOID = ASC_Util.getDilithiumOIDByKeyAlgo(KeyAlgorithm);
            obj_sig = Signature.getInstance(algoOID, "BC");  
            obj_sig.initSign(a_objPrivateKey);
            obj_sig.update(a_byteArrHash);
            obj_byteArrEncryptedData = obj_sig.sign();
        }
        
        
        return obj_byteArrEncryptedData;
    }
    
    /**
     * Converts a DER ECDSA signature SEQUENCE { r, s } into r and s as unsigned big-endian values
     * of equal width, joined. Each value is stripped of leading zero bytes and left-padded to the
     * longer of the two. Example: r = 0xFF11, whose DER form carries a 00 sign byte, and s = 0x22
     * give k = 2 and the result FF 11 00 22. Any parse or cast failure becomes a
     * SignatureException.
     */
    private static byte[] decodeSignature(byte[] a_byteSignature) throws SignatureException
    {
        try
        {
            ASN1InputStream obj_inputStream = new ASN1InputStream(new ByteArrayInputStream(a_byteSignature));            
            ASN1Sequence obj_sequence = (ASN1Sequence) obj_inputStream.readObject();            
            BigInteger r = ((ASN1Integer)obj_sequence.getObjectAt(0)).getPositiveValue();            
            BigInteger s = ((ASN1Integer)obj_sequence.getObjectAt(1)).getPositiveValue();
            
            byte[] rBytes = trimZeroes(r.toByteArray());
            byte[] sBytes = trimZeroes(s.toByteArray());

            int k = Math.max(rBytes.length, sBytes.length);
            byte[] result = new byte[k << 1];

            System.arraycopy(rBytes, 0, result, k - rBytes.length, rBytes.length);
            System.arraycopy(sBytes, 0, result, result.length - sBytes.length, sBytes.length);
            return result;
        }
        catch(Exception e)
        {
            throw new SignatureException("Invalid encoding for signature", e);
        }
    }    
    
    /**
     * Drops leading zero bytes but always keeps the last byte, so an all-zero array becomes a
     * single 0. The same array is returned when there is no leading zero, and also when it is
     * empty.
     */
    private static byte[] trimZeroes(byte[] b)
    {
        int i = 0;
        for (i = 0; i < b.length - 1 && b[i] == 0; i++)
        {
        }

        if (i == 0)
        {
            return b;
        }

        byte[] t = new byte[b.length - i];
        System.arraycopy(b, i, t, 0, t.length);
        return t;
    }
    
    /**
     * Maps a digest name, ignoring case, to a JCA RSA signature name: SHA256 gives SHA256withRSA
     * and none gives NONEwithRSA. Names that contain RipeMD, matched with case, pass through, so
     * RipeMD160 gives RipeMD160withRSA. Unknown digests give null. For a key whose algorithm lacks
     * RSA, the method only looks up an ECDSA Signature and returns null.
     */
    private static String getSignatureAlgorithm(PrivateKey a_objPrivateKey, String a_strHashAlgorithm) throws Exception
    {
        String str_signatureAlgorithm = null;
        Signature obj_sig = null;
        if (!a_objPrivateKey.getAlgorithm().contains("RSA")) {
            obj_sig = Signature.getInstance("ECDSA");
        }
        else
        {
            if (a_strHashAlgorithm.equalsIgnoreCase("SHA1"))
            {
                str_signatureAlgorithm = "SHA1withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA256"))
            {
                str_signatureAlgorithm = "SHA256withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA384"))
            {
                str_signatureAlgorithm = "SHA384withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA512"))
            {
                str_signatureAlgorithm = "SHA512withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("none"))
            {
                str_signatureAlgorithm = "NONEwithRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA3-256"))
            {
                str_signatureAlgorithm = "SHA3-256withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA3-384"))
            {
                str_signatureAlgorithm = "SHA3-384withRSA";
            }
            else if (a_strHashAlgorithm.equalsIgnoreCase("SHA3-512"))
            {
                str_signatureAlgorithm = "SHA3-512withRSA";
            }
            else if (a_strHashAlgorithm.contains("RipeMD"))
            {
                str_signatureAlgorithm = a_strHashAlgorithm + "withRSA";
            }
        }
        
        return str_signatureAlgorithm;
    }

    /**
     * Runs the command array directly as a child process with no shell, logs every stdout line and
     * then every stderr line at info level, and waits for the process to end. The exit status is
     * not read, so a failing command does not throw.
     */
    public static void executeScript(String[] a_arrStrCommand, ASC_LogManager a_objLogManager) throws IOException, InterruptedException {

        Process p = Runtime.getRuntime().exec(a_arrStrCommand);
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));

        String line = "";
        
        while ((line = reader.readLine()) != null) {
            a_objLogManager.logInfo(line);
        }
        
        line = "";
        // stderr is read only after stdout reaches end of stream, that is, after the process
        // closes its standard output.
        while ((line = errorReader.readLine()) != null) {
            a_objLogManager.logInfo(line);
        }
        p.waitFor();
    }

    /**
     * Writes a PEM file: the header, the DER bytes as one unbroken Base64 line, then the footer.
     * The finally block closes the stream whether or not writing fails, and the catch only
     * rethrows.
     */
    public static void writePEMEncodedCert(String a_strPath, byte[] a_byteFile) throws Exception {

        FileOutputStream obj_outputStream = null;
        try
        {            
            obj_outputStream = new FileOutputStream(a_strPath);
            obj_outputStream.write("-----BEGIN CERTIFICATE-----\n".getBytes("US-ASCII"));
            obj_outputStream.write(Base64.getEncoder().encode(a_byteFile));
            obj_outputStream.write("\n-----END CERTIFICATE-----\n".getBytes("US-ASCII"));
        }
        catch(Exception ex)
        {
            throw ex;
        }
        finally
        {
            if(obj_outputStream != null)
            {
                obj_outputStream.close();
            }
        }       
    }
        
    /**
     * Tries the userprofile environment variable first, then the user.home property, then the
     * literal "not specified". Backslashes become slashes, so C:\Users\me turns into C:/Users/me.
     */
    public static String getUserHomeDir()
    {
        String str_userHome = null;
        try
        {
            str_userHome = System.getenv("userprofile");
        }
        catch (SecurityException e){}
        if(str_userHome == null) 
        {
            str_userHome = System.getProperty("user.home", "not specified");
        }        
        str_userHome = str_userHome.replace('\\', '/');
        return str_userHome;
    }

    /**
     * Looks up the port stored for the UUID through ASC_DesktopDAO. A -1 from the DAO and any
     * exception both give null, so callers cannot tell a missing record from a failure.
     */
    public static String getPort(String a_strUUID) {

        try{
            ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
            int i_port = obj_desktopDAO.getRecord(a_strUUID);

            if (i_port == -1) {
                return null;
            }
            else {
                return String.valueOf(i_port);
            }
        }catch(Exception e) {
            return null;
        }
    }
    /**
     * Loads the properties file under the user's home that registerParentAppId creates, and
     * returns its application id, or null if the key is absent. A missing file throws, and the
     * catch only rethrows.
     */
    public static String getAppId() throws Exception
    {
        try {
            FileReader reader = new FileReader(ASC_Util.getUserHomeDir() + ASC_Bootstrap.FILE_SEPARATOR + ASC_Bootstrap.GO_SIGN_APP_PROPERTIES_PATH);
            Properties goSignAppProperties = new Properties();
            goSignAppProperties.load(reader);
            reader.close();
            return goSignAppProperties.getProperty("GO_SIGN_DESKTOP_APPLICATION_ID");
        } catch (Exception ex) {
            throw ex;
        }
    }
    /**
     * Single-user installations accept any id. Otherwise the id must equal the registered
     * application id, ignoring case, and a null argument gives false.
     */
    public static boolean validateRequest(String a_appId) throws Exception
    {
        if (ASC_Bootstrap.getSettings().getInstallationMode().equalsIgnoreCase("SINGLE_USER"))
            return true;

        String str_registeredAppId = ASC_Bootstrap.getSettings().getApplicationId();
        if (str_registeredAppId.equalsIgnoreCase(a_appId))
            return true;

        return false;
    }

    /**
     * Returns the SHA-256 digest of the string's UTF-8 bytes as 64 lowercase hex characters. %02x
     * prints a negative byte as two digits, because Formatter treats byte values as unsigned for
     * x, so -1 prints as ff.
     */
    public static String getSHA256Hash(String a_stringToHash)
    {
        StringBuilder sBuilder=null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(a_stringToHash.getBytes(StandardCharsets.UTF_8));
            byte[] arr_bHash = messageDigest.digest();
            sBuilder = new StringBuilder();
            for (int i=0; i<arr_bHash.length; i++) {
                sBuilder.append(String.format("%02x", arr_bHash[i]));
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return sBuilder.toString();
    }

    /**
     * Creates the app properties file holding a new id, the SHA-256 hex of a random UUID, only
     * when the file does not exist yet. An existing id is kept, so repeated calls leave it
     * unchanged. The parent directory must exist, or FileOutputStream throws.
     */
    public static void registerParentAppId() throws Exception
    {
        UUID uuid = UUID.randomUUID();
        String uuidAsString = uuid.toString();
        File obj_file = null;
        try
        {
            obj_file = new File(ASC_Util.getUserHomeDir() + ASC_Bootstrap.FILE_SEPARATOR  + ASC_Bootstrap.GO_SIGN_APP_PROPERTIES_PATH);
            if(!obj_file.exists()){
                Properties obj_properties = new Properties();
                obj_properties.setProperty("GO_SIGN_DESKTOP_APPLICATION_ID", getSHA256Hash(uuidAsString));
                FileOutputStream obj_fileOutputStream = new FileOutputStream(obj_file);
                obj_properties.store(obj_fileOutputStream, null);
                obj_fileOutputStream.close();
            }
        }
        catch(Exception ex)
        {
           throw ex;
        }
    }
    /**
     * Checks dotted-decimal identifiers: digits separated by single dots, with a first arc of 0, 1
     * or 2. Example: 2.5.4 passes, while 3.1 and 1..2 fail. A first arc too large for int makes
     * parseInt throw NumberFormatException.
     */
    public static boolean isValidRegisteredID(String registeredID) {
        // Regex to validate the input
        String pattern = "^\\d+(\\.\\d+)*$";

        // Creating a Pattern object
        Pattern compiledPattern = Pattern.compile(pattern);

        // Creating a Matcher object
        Matcher matcher = compiledPattern.matcher(registeredID);

        // Validating the input string
        if (matcher.matches()) {
            // Extracting the first sub-ID
            int firstSubid = Integer.parseInt(registeredID.split("\\.")[0]);
            // Checking if the first sub-ID is 0, 1, or 2
            return firstSubid == 0 || firstSubid == 1 || firstSubid == 2;
        } else {
            // Letters, spaces, signs and empty parts such as a leading or trailing dot all end
            // here.
            return false;
        }
    }
    public static boolean validateUrl(String url) {
        String regex = "(http|https):\\/\\/(\\w+:{0,1}\\w*)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&%!\\-\\/]))?";
        return url.matches(regex);
    }
    
    /**
     * The alternation matches a lone <, a single quote, or a double quote with or without
     * following characters. find() therefore succeeds on any string that contains any of those
     * three characters.
     */
    private static final Pattern HTML_TAG_IDENTIFIER_PATTERN = Pattern.compile("<|'|\"([^\\s>/]+)|\"");
    public static boolean isHtmlTag(String a_strInput) {
        Matcher m = HTML_TAG_IDENTIFIER_PATTERN.matcher(a_strInput);
        if (m.find()) {
            return true;
        }
        return false;
    }
    
    /**
     * Null or empty input is never flagged; otherwise the result is isHtmlTag's. Example: don't is
     * flagged because of its apostrophe.
     */
    public static boolean isInjection(String a_strInput) {
        if (isNullOrEmpty(a_strInput)) {
            return false;
        } else if (isHtmlTag(a_strInput)) {
            return true;
        }
        return false;
    }
    
    /**
     * Maps input encoding names to the names stored as values. Three of the six entries differ:
     * BmpString becomes BMPString, TeletexString becomes T61String and UniversalString becomes
     * UNIString. Each call builds a new map, so a caller may change its copy without affecting
     * others.
     */
    public static Map<String, String> getEncodingMap() {
        Map<String, String> encodingMap = new HashMap<String, String>();
        encodingMap.put("UTF8String", "UTF8String");
        encodingMap.put("IA5String", "IA5String");
        encodingMap.put("PrintableString", "PrintableString");
        encodingMap.put("BmpString", "BMPString");
        encodingMap.put("TeletexString", "T61String");
        encodingMap.put("UniversalString", "UNIString");
        return encodingMap;
    }
    
    /**
     * Joins the name and level, so ML-DSA with 3 gives ML-DSA3, and resolves that through
     * getDilithiumOIDByKeyAlgo. Other algorithms, or levels other than 2, 3 and 5, give null.
     */
    public static String getOIDByKeyAlgoAndSecLevel(String a_sKeyAlgo, int a_iSecurityLevel) 
    {
        String str_signatureAlgoOID = null; 	  
        if(a_sKeyAlgo.equalsIgnoreCase("DILITHIUM") || a_sKeyAlgo.equalsIgnoreCase("ML-DSA"))
        {
            str_signatureAlgoOID = ASC_Util.getDilithiumOIDByKeyAlgo(a_sKeyAlgo + a_iSecurityLevel);
        }
        return str_signatureAlgoOID;
    }
     
    /**
     * Matches a DILITHIUM or ML-DSA name with level suffix 2, 3 or 5, ignoring case, to the OID
     * string that createPkcs1Signature passes to Signature.getInstance. Any other name gives null.
     */
    public static String getDilithiumOIDByKeyAlgo(String a_sKeyAlgo) 
    {
        String str_signatureAlgoOID = null;
	 
        if(a_sKeyAlgo.equalsIgnoreCase("DILITHIUM2") || a_sKeyAlgo.equalsIgnoreCase("ML-DSA2"))
        {
            str_signatureAlgoOID = "1.3.6.1.4.1.2.267.12.4.4";
        }
        else if(a_sKeyAlgo.equalsIgnoreCase("DILITHIUM3") || a_sKeyAlgo.equalsIgnoreCase("ML-DSA3"))
        {
            str_signatureAlgoOID = "1.3.6.1.4.1.2.267.12.6.5";
        }
        else if(a_sKeyAlgo.equalsIgnoreCase("DILITHIUM5") || a_sKeyAlgo.equalsIgnoreCase("ML-DSA5"))
        {
            str_signatureAlgoOID = "1.3.6.1.4.1.2.267.12.8.7";
        } 
        
        return str_signatureAlgoOID;
    }
    
    /**
     * ThreadContext is per thread, so only the current thread's later log lines carry appId. A
     * null request or id leaves any earlier value in place.
     */
    public static void setAppId(ASC_Request m_objRequest)  
    { 
        if(m_objRequest != null && m_objRequest.getApplicationId() != null)	  
        { 
            ThreadContext.put("appId", m_objRequest.getApplicationId());
        } 
    }
    
    /**
     * Parses a certificate chain from a PKCS#7 bundle.
     *
     * @param base64CertChain Base64 encoded PKCS#7 certificate chain
     * @return List of X509Certificate objects in the chain
     * @throws CertificateException If there is an error parsing the certificates
     * @throws IOException If there is an I/O error
     * @throws CMSException If there is an error parsing the PKCS#7 data
     */
    public static List<X509Certificate> parsePKCS7CertificateChain(String base64CertChain)
        throws CertificateException, IOException, CMSException {
        // An empty bundle returns an empty list.
        List<X509Certificate> certificates = new ArrayList<>();
    
        // Decode the Base64 encoded PKCS#7 bundle
        byte[] decodedBytes = Base64.getDecoder().decode(base64CertChain);
    
        // Parse the PKCS#7 bundle
        CMSSignedData signedData = new CMSSignedData(new ByteArrayInputStream(decodedBytes));
    
        // Extract the certificates from the PKCS#7 data
        Store<X509CertificateHolder> certStore = signedData.getCertificates();
        // A null selector returns every certificate in the bundle.
        Collection<X509CertificateHolder> certHolders = certStore.getMatches(null);
    
        // Convert the cert holders to X509Certificate objects
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // Each holder is parsed again from its DER encoding by the JDK factory to get a standard
        // X509Certificate.
        for (X509CertificateHolder certHolder : certHolders) {
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(
                new ByteArrayInputStream(certHolder.getEncoded()));
            certificates.add(cert);
        }
    
        return certificates;
    }

    /**
     * Retrieves an array of Base64 encoded certificates from a certificate chain.
     * 
     * @param a_strBase64EncodedCertChain the Base64 encoded certificate chain.
     * @return an array of Base64 encoded certificates.
     * @throws Exception if there is an error parsing the certificate chain.
     */
    public static String[] getEncodedCertificatesFromEncodedCertificateChain(String a_strBase64EncodedCertChain) 
        throws Exception {

        // Each certificate comes back as single-line Base64 DER, in the order
        // parsePKCS7CertificateChain returns them, and an empty bundle gives an empty array.
        List<X509Certificate> lstCert_certificateChain = parsePKCS7CertificateChain(a_strBase64EncodedCertChain);

        String[] arrStr_base64EncodedCert = new String[lstCert_certificateChain.size()];
        
        for(int i = 0; i < lstCert_certificateChain.size(); i++) {
            arrStr_base64EncodedCert[i] = encode(lstCert_certificateChain.get(i).getEncoded());
        }

        return arrStr_base64EncodedCert;
    }

    /**
     * Parses the PIN value from the given request object.
     * 
     * @param a_objRequest the ASC_Request object containing the device to reset.
     * @return the user PIN for a user PIN reset request, otherwise the SO PIN.
     */
    public static String parsePINValueFromRequest(ASC_Request a_objRequest) {
        // Gives null when the request names no device, and the type comparison ignores case.
        String str_requestPINValue = null;
        if(a_objRequest.getPkcs11DeviceToReset() != null) {
            if(a_objRequest.getRequestType().equalsIgnoreCase("RESET_USER_PIN")) {
                str_requestPINValue = a_objRequest.getPkcs11DeviceToReset().getPin();
            } else {
                str_requestPINValue = a_objRequest.getPkcs11DeviceToReset().getSoPin();
            }
        } return str_requestPINValue;     
    }


    /**
     * Validates the reset token PIN request.
     * 
     * @param a_objRequest the ASC_Request object representing the request
     * @return true if the request is valid
     * @throws ASC_Exception if the request is invalid
     */
    public static boolean validateResetTokenPinRequest(ASC_Request a_objRequest) throws ASC_Exception {
        // Only RESET_USER_PIN, ignoring case, checks user PINs; every other request type checks SO
        // PINs.
        String a_strRequestType = a_objRequest.getRequestType();
        String str_oldPIN = null;
        String str_newPIN = null;
        String str_errorCode = null;
        String str_errorMessage = null;
        
        if (a_strRequestType.equalsIgnoreCase("RESET_USER_PIN")) {
            if(a_objRequest.getPkcs11DeviceToReset() != null) {
                str_oldPIN = a_objRequest.getPkcs11DeviceToReset().getPin();
                str_newPIN = a_objRequest.getPkcs11DeviceToReset().getNewUserPin();
                // The current PIN is checked before the new one, so when both are missing only the
                // first error code is raised.
                if (str_oldPIN == null || str_oldPIN.isEmpty()) {
                    str_errorCode = "gosign.error.message.1130";
                } else if (str_newPIN == null || str_newPIN.isEmpty()) {
                    str_errorCode = "gosign.error.message.1132";
                }
            } if(str_errorCode != null) {
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                // The code is recorded through ASC_ErrorCodeComposer before the throw, so callers
                // can report the code together with the message text from ASC_Message.
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }
        }
        else {
            if(a_objRequest.getPkcs11DeviceToReset() != null) {
                str_oldPIN = a_objRequest.getPkcs11DeviceToReset().getSoPin();
                str_newPIN = a_objRequest.getPkcs11DeviceToReset().getNewSoPin();
                // Same order as the user-PIN branch: a missing current SO PIN is reported before a
                // missing new one.
                if (str_oldPIN == null || str_oldPIN.isEmpty()) {
                    str_errorCode = "gosign.error.message.1134";
                } else if (str_newPIN == null || str_newPIN.isEmpty()) {
                    str_errorCode = "gosign.error.message.1136";
                }
            } if(str_errorCode != null) {
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }
        }
        return true;
    }

}
