/*
 * Signs a local file chosen on the web page as PKCS#7/CMS. process reads the file path from the
 * page's GoSignFileChooser element, publishes a READ request through ASC_GoSignApplet's shared I/O
 * object, and polls until the I/O thread reports the result. It then signs the bytes with
 * ASC_PKCS7Generator and keeps the result for getData. Without a target URL the signature is
 * written beside the input through a second WRITE request; with one it is posted. The key,
 * certificate chain, JS object and hash algorithm must be set before process, and a false result
 * leaves a code for getErrorCode.
 */
package com.dalvovia.adss.applet.gosign;

import com.dalvovia.adss.applet.gosign.util.ASC_Util;

import java.io.FileNotFoundException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import netscape.javascript.JSObject;

public class ASC_LocalPkcs7Processor implements ASC_SignatureProcessor {

    private String m_strSignatureType = null;
    private String m_strMechanism = null;
    private String m_strDocumentSource = null;
    private String m_strTargetURL = null;
    private String m_strHashAlgorithm = null;
    private PrivateKey m_objPrivateKey = null;
    private X509Certificate[] m_objX509Certificate = null;
    private JSObject m_objJsObject = null;
    /**
     * Null until process fails; then "1017" for a read failure, otherwise "1015".
     */
    private String m_strErrorCode = null;
    /**
     * Set as soon as the signature exists, before the save or send step, so it holds the signature
     * even if that step fails.
     */
    private byte[] m_byteData = null;

    /**
     * Only stores the options; everything process needs beyond them comes through the setters.
     */
    public ASC_LocalPkcs7Processor(String a_strSignatureType, String a_strMechanism,
            String a_strDocumentSource) {
        this.m_strSignatureType = a_strSignatureType;
        this.m_strMechanism = a_strMechanism;
        this.m_strDocumentSource = a_strDocumentSource;
    }

    public boolean process() {

        String str_localFilePath = "";
        try {

            // get the input file path
            String str_localInputFileURL = (String) this.m_objJsObject.eval("document.getElementById('GoSignFileChooser').value");

            // read input file
            if (str_localInputFileURL != null) {
                // Starts INITIALIZED, so the I/O thread picks it up as soon as it is published.
                ASC_IoObject obj_ioObject = new ASC_IoObject();
                obj_ioObject.setFilePath(str_localInputFileURL);
                obj_ioObject.setInstruction(ASC_IoObject.READ);

                ASC_GoSignApplet.setIoObject(obj_ioObject);
            }

            // start waiting for I/O status
            while (true) {
                // The wait has no timeout; it ends only when the I/O thread sets FAILED, after six
                // failed attempts, or COMPLETED.
                if (ASC_GoSignApplet.getIoObject().getStatus() == ASC_IoObject.FAILED) {
                    // The catch block matches this exact message to report code 1017.
                    throw new Exception("COULD_NOT_READ_LOCAL_FILE");
                } else if (ASC_GoSignApplet.getIoObject().getStatus() == ASC_IoObject.COMPLETED) {
                    break;
                } else {
                    Thread.sleep(200);
                }
            }


            // On read complete process on the input data
            ASC_IoObject obj_IoObject = ASC_GoSignApplet.getIoObject();
            // Cleared before signing, so the I/O thread has nothing pending while the signature is
            // built.
            ASC_GoSignApplet.setIoObject(null);

            ASC_PKCS7Generator obj_pkcs7Generator = new ASC_PKCS7Generator();

            // Mechanism "DETACHED", in any case, leaves the file content out of the signature; any
            // other value embeds it.
            byte[] b_signature = obj_pkcs7Generator.createPKCS7(this.m_objPrivateKey,
                    this.m_objX509Certificate, obj_IoObject.getIodata(),
                    this.m_strMechanism, this.m_strHashAlgorithm);

            this.m_byteData = b_signature;

            // write output on file ..
            if (this.m_strTargetURL == null) {
                System.out.println("No target url mentioned, saving file locally : "
                        + obj_IoObject.getFilePath());

                ASC_IoObject obj_tempIoObject = new ASC_IoObject();
                // For example, report.pdf is saved as report.pdf.pkcs7 in the same folder.
                obj_tempIoObject.setFilePath(obj_IoObject.getFilePath() + ".pkcs7");
                obj_tempIoObject.setInstruction(ASC_IoObject.WRITE);
                obj_tempIoObject.setIodata(b_signature);

                ASC_GoSignApplet.setIoObject(obj_tempIoObject);
                // start waiting for I/O status
                while (true) {
                    if (ASC_GoSignApplet.getIoObject().getStatus() == ASC_IoObject.FAILED) {
                        // This message matches neither check in the catch, so a write failure ends
                        // with code 1015.
                        throw new Exception("COULD_NOT_WRITE_LOCAL_FILE");
                    } else if (ASC_GoSignApplet.getIoObject().getStatus() == ASC_IoObject.COMPLETED) {
                        break;
                    } else {
                        Thread.sleep(200);
                    }
                }

            } else {
                // send signature to the target URL
                byte[] b_responseData = ASC_Util.sendData(m_strTargetURL, b_signature, "text/xml");
                System.out.println("Signature sent back to server, response code : " + b_responseData);

            }

            // Cleared so no finished request stays published after process returns.
            ASC_GoSignApplet.setIoObject(null);

        } catch (java.io.FileNotFoundException ex) {
            System.out.println("Specified file not found : " + str_localFilePath);
            ex.printStackTrace();
            this.m_strErrorCode = "1015";
            return false;

        } catch (Exception ex) {
            // A read failure gives 1017; every other exception, including key or generator errors,
            // gives 1015.
            if ("COULD_NOT_READ_LOCAL_FILE".equals(ex.getMessage())) {
                this.m_strErrorCode = "1017";
            } else {
                this.m_strErrorCode = "1015";
            }

            ex.printStackTrace();
            return false;
        }
        return true;//everything worked fine
    }//end process()

    public void setTargetURL(String a_strTargetURL) {
        this.m_strTargetURL = a_strTargetURL;
    }

    public void setPrivateKey(PrivateKey a_objPrivateKey) {
        this.m_objPrivateKey = a_objPrivateKey;
    }

    public void setCertificateChain(X509Certificate[] a_objX509Certificate) {
        this.m_objX509Certificate = a_objX509Certificate;
    }

    public void setJsObject(JSObject a_objJsObject) {
        this.m_objJsObject = a_objJsObject;
    }

    public String getErrorCode() {
        return this.m_strErrorCode;
    }

    public byte[] getData() {
        return this.m_byteData;
    }

    /**
     * The generator recognises SHA1, SHA256, SHA384 and SHA512, compared case-sensitively, and
     * uses SHA-1 for any other name.
     */
    public void setHashAlgorithm(String a_strHashAlgorithm) {
        this.m_strHashAlgorithm = a_strHashAlgorithm;
    }
}
