/*
 * Reads a PKCS#10 request file, wraps it as a CMC enrollment request with payload type "FULL" and
 * writes its encoding to disk, then reads a PKCS#7 response file and prints the content ASC_Util
 * extracts from it.
 */
package com.dalvovia.adss.protocol.certification.cmc;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ASC_Driver {

    public static void main(String[] args) throws Exception {
        
        ASC_Driver obj_ascDriver = new ASC_Driver();
        
        //region "Full CMC_FULL_ENROLLMENT_REQ" CONSTRUCTION
        String obj_strPayLoadType = "FULL";
        byte[] obj_byteP10;
        try (FileInputStream obj_p10 = new FileInputStream("e:/data/req.p10")) {
            // The buffer is sized from available() and filled by one read call.
            obj_byteP10 = new byte[obj_p10.available()];
            obj_p10.read(obj_byteP10);
        }
        // Receives the raw request bytes unparsed, with the payload type string.
        ASC_CmcEnrollmentRequest obj_enrollment = new ASC_CmcEnrollmentRequest(obj_byteP10, obj_strPayLoadType); 
        byte[] obj_byteArrCMCFullEntollmentReq = obj_enrollment.getEncoded();
        try (FileOutputStream obj_cmcReq = new FileOutputStream("e:/data/cmcEnrollmentRequest.dat")) {
            obj_cmcReq.write(obj_byteArrCMCFullEntollmentReq);
        }
        //endregion
        
        byte[] obj_byteP7;
        try (FileInputStream obj_p7 = new FileInputStream("e:/data/response.p7b")) {
            obj_byteP7 = new byte[obj_p7.available()];
            obj_p7.read(obj_byteP7);
        }
        // The extracted content is shown through string concatenation.
        System.out.println("Encapsulated Content : " + ASC_Util.getEncapsulatedContentFromCms(obj_byteP7));
    }
}
