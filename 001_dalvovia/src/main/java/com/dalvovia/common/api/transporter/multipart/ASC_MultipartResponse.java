/*
 * Extends the base response with a map of parsed parts keyed by part name, and a raw header array
 * kept apart from the inherited Properties headers.
 */
package com.dalvovia.common.api.transporter.multipart;

import com.dalvovia.common.api.transporter.impl.ASC_Response;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ASC_MultipartResponse extends ASC_Response {

    private final Map<String, ASC_FormData> m_parts = new HashMap();
    private Header[] m_objArrHeaders;

    public Header[] getAllHeaders() {
        return m_objArrHeaders;
    }

    public void setHeaders(Header[] a_objArrHeaders) {
        this.m_objArrHeaders = a_objArrHeaders;
    }

    /**
     * A part added under an existing name replaces the earlier one.
     */
    public void addPart(String a_strPartName, ASC_FormData a_objPart) {
        m_parts.put(a_strPartName, a_objPart);
    }

    public ASC_FormData getPartByName(String a_strPartName) {
        return m_parts.get(a_strPartName);
    }

    /**
     * True when no part has been added, whatever the HTTP status.
     */
    public boolean isNoContent() {
        return m_parts.isEmpty();
    }

    @Override
    public String toString() {
        return "ASC_MultipartResponse{" + this.m_parts + '}';
    }
}
