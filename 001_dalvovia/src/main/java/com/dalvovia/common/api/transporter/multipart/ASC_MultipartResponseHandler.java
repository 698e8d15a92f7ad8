/*
 * Turns an Apache HttpClient response into an ASC_MultipartResponse, splitting a
 * multipart/form-data body into ASC_FormData parts. handleResponse always records status and
 * headers first, then parses the body only for 2xx responses that carry an entity with a
 * Content-Type. Each part's header block goes through extractProperties, whose map supplies the
 * part's file name, content type and other headers before its bytes are read.
 */
package com.dalvovia.common.api.transporter.multipart;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.fileupload.MultipartStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ContentType;

public class ASC_MultipartResponseHandler implements ResponseHandler<ASC_MultipartResponse> {
    
    @Override
    public ASC_MultipartResponse handleResponse(HttpResponse a_objHttpResponse) {

        ASC_MultipartResponse obj_multipartResponse = new ASC_MultipartResponse();
        obj_multipartResponse.setHttpStatus(a_objHttpResponse.getStatusLine().getStatusCode());
        obj_multipartResponse.setHeaders(a_objHttpResponse.getAllHeaders());

        // Any status outside 200 to 299 leaves the body unread, so the result holds only status
        // and headers.
        if (obj_multipartResponse.getHttpStatus() < 300 && obj_multipartResponse.getHttpStatus() >= 200) {

            HttpEntity entity = a_objHttpResponse.getEntity();
            if (entity == null || entity.getContentType() == null) {
                return obj_multipartResponse;
            }

            // A 2xx response without an entity or a Content-Type carries just status
            // and headers. The match is by substring, so "multipart/form-data;
            // boundary=xyz" qualifies.
            if (entity.getContentType().getValue().contains(ContentType.MULTIPART_FORM_DATA.getMimeType())) {
                // The boundary comes from the first element of the Content-Type header, e.g.
                // boundary=xyz gives the bytes of xyz; 4096 is the MultipartStream buffer size.
                byte[] byteArr_multipartBoundary = entity.getContentType().getElements()[0].getParameterByName("boundary").getValue().getBytes(StandardCharsets.UTF_8);
                
                try {
                    InputStream in = new BufferedInputStream(a_objHttpResponse.getEntity().getContent());
                    MultipartStream obj_multipartStream = new MultipartStream(in, byteArr_multipartBoundary, 4096, null);

                    // skipPreamble drops text before the first boundary and reports whether a part
                    // follows; readBoundary does the same after each part, so the loop ends at the
                    // closing delimiter.
                    boolean nextPart = obj_multipartStream.skipPreamble();

                    while (nextPart) {
                        ASC_FormData obj_formData = new ASC_FormData();
                        Map<String, String> map_properties = extractProperties(obj_multipartStream.readHeaders());

                        obj_formData.setFileName(map_properties.get(ASC_FormData.FILE_NAME));
                        obj_formData.setContentType(map_properties.get(ASC_FormData.CONTENT_TYPE));
                        obj_formData.setProperties(MapUtils.toProperties(map_properties));

                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        obj_multipartStream.readBodyData(data);
                        obj_formData.setData(data.toByteArray());
                        // Parts are keyed by file name, which falls back to the part's name
                        // attribute when no filename is given.
                        obj_multipartResponse.addPart(obj_formData.getFileName(), obj_formData);

                        nextPart = obj_multipartStream.readBoundary();
                    }
                } catch (MultipartStream.MalformedStreamException ex) {
                    Logger.getLogger(ASC_MultipartResponseHandler.class.getName()).log(Level.SEVERE, null, ex);

                } catch (IOException ex) {
                    Logger.getLogger(ASC_MultipartResponseHandler.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                System.out.println("Not a multipart response : " + entity.getContentType().getName() + " = " + entity.getContentType().getValue());
            }
        }
        return obj_multipartResponse;
    }

    /**
     * Parts with no header lines yield an empty map, so their file name and content type stay
     * null.
     */
    private Map<String, String> extractProperties(String a_strHeaders) {
        Map<String, String> map_result = new HashMap<>();

        a_strHeaders = a_strHeaders.trim();
        String[] arr_strHeaderParts = a_strHeaders.split("\r\n");

        if (!a_strHeaders.isEmpty()) {
            for (String arr_strHeaderPart : arr_strHeaderParts) {

                String str_key = arr_strHeaderPart.substring(0, arr_strHeaderPart.indexOf(":"));

                if (str_key.trim().startsWith("Content-Disposition")) {
                    // The fixed prefix is cut by length, leaving e.g. name="file";
                    // filename="a.txt" with a leading space; splitting on semicolons gives the
                    // name token first and the filename token second.
                    String str_temp = arr_strHeaderPart.substring("Content-Disposition: form-data;".length());
                    String[] arr_strTemp = str_temp.split(";");
                    // Because of the leading space, substring(6) of the name token starts at the
                    // opening quote, and removing quotes leaves file; the filename token works the
                    // same way with substring(10).
                    String str_id = arr_strTemp[0].substring("name=\"".length()).replaceAll("\"", "");

                    // Prefer the filename attribute, fall back to the part name
                    if (!(arr_strTemp == null || arr_strTemp.length <= 1)) {
                        map_result.put(ASC_FormData.FILE_NAME, arr_strTemp[1].substring("filename=\"".length()).replaceAll("\"", ""));
                    } else {
                        map_result.put(ASC_FormData.FILE_NAME, str_id);
                    }
                } else if (str_key.trim().startsWith("Content-Type")) {
                    // Skips Content-Type: plus one character, so Content-Type: text/plain yields
                    // text/plain.
                    map_result.put(ASC_FormData.CONTENT_TYPE, arr_strHeaderPart.substring(("Content-Type:".length() + 1)));
                } else {
                    // Other headers are stored under their raw key with the value after the colon
                    // and one space, e.g. X-Id: 7 stores 7 under X-Id.
                    map_result.put(str_key, arr_strHeaderPart.substring(arr_strHeaderPart.indexOf(":") + 2));
                }
            }
        }

        return map_result;
    }
}
