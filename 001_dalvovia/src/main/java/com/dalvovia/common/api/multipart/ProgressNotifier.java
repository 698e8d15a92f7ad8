/*
 * Receives the expected total size of a body and the amount read so far.
 */
package com.dalvovia.common.api.multipart;

public interface ProgressNotifier {
    
     public void setTotalSize(Integer size);
     public void setDownloadedSize(Integer size);
}
