/*
 * Manually sends a multipart request with a single text part to a local endpoint and prints the
 * size of the returned part named license-file-xml.
 */
package com.dalvovia.common.api.transporter.test;

import com.dalvovia.common.api.transporter.multipart.ASC_MultipartRequest;
import com.dalvovia.common.api.transporter.multipart.ASC_MultipartResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ASC_Test {

    public static void main(String[] args) {
        String str_URL = "http://localhost:8770/adss/core/manager";
        ASC_MultipartRequest obj_multipartRequest = new ASC_MultipartRequest();
        obj_multipartRequest.addTextBodyPart("license-file-xml");
        try {
            ASC_MultipartResponse obj_ASC_MultipartResponse = (ASC_MultipartResponse) obj_multipartRequest.send(str_URL);
            // Any exception from sending or from reading the part is caught below, printed and
            // logged at SEVERE.
            byte[] file = obj_ASC_MultipartResponse.getPartByName("license-file-xml").getData();
            System.out.println("Received file size: " + file.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getLogger(ASC_Test.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
