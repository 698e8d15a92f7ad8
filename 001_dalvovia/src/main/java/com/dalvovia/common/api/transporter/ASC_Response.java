package com.dalvovia.common.api.transporter;

import java.util.Properties;

/**
 * A response received for an {@link ASC_Request}.
 */
public interface ASC_Response {

    /**
     * @return true if the request succeeded
     */
    public boolean isSuccessful();

    /**
     * @return the error of the response, or null. This form of response carries none.
     */
    public default String getError() {
        throw new UnsupportedOperationException("getError is not supported by " + getClass().getName());
    }

    /**
     * @return the error description of the response, or null. This form of response carries none.
     */
    public default String getErrorDescription() {
        throw new UnsupportedOperationException("getErrorDescription is not supported by " + getClass().getName());
    }

    /**
     * @return the transport headers of the response
     */
    public default Properties getHeaders() {
        throw new UnsupportedOperationException("getHeaders is not supported by " + getClass().getName());
    }

    /**
     * @return the body of the response
     */
    public default Object getBody() {
        throw new UnsupportedOperationException("getBody is not supported by " + getClass().getName());
    }
}
