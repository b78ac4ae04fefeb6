/*
 * Describes an HTTP body by its content type and how to write it to a stream.
 */
package com.autonavi.common.tool;

import java.io.IOException;
import java.io.OutputStream;

interface HttpEntity {
    public String getContentType();
    public void writeTo(OutputStream out)throws IOException;
}
