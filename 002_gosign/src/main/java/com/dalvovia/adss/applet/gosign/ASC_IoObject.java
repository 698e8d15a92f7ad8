/*
 * Holds one pending file read or write request: the operation, the file path, the bytes read or to
 * be written, and a status. The processors create it and publish it through
 * ASC_GoSignApplet.setIoObject. The I/O thread performs it and moves the status from INITIALIZED
 * to COMPLETED or FAILED.
 */
package com.dalvovia.adss.applet.gosign;

class ASC_IoObject {

    public static final int READ = 0x00;
    public static final int WRITE = 0x01;
    public static final int INITIALIZED = 0x00;
    public static final int COMPLETED = 0x01;
    public static final int FAILED = 0x02;
    /**
     * Defaults to 0, which equals READ, so a request whose instruction is never set is carried out
     * as a read.
     */
    private int instruction = 0x00;
    private String filePath;
    private byte iodata[];
    /**
     * A new request starts INITIALIZED, the state the I/O thread looks for, so publishing it is
     * enough to queue it.
     */
    private int status = INITIALIZED;

    public int getInstruction() {
        return instruction;
    }

    public String getFilePath() {
        return filePath;
    }

    public byte[] getIodata() {
        return iodata;
    }

    public int getStatus() {
        return status;
    }

    public void setInstruction(int instruction) {
        this.instruction = instruction;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIodata(byte iodata[]) {
        this.iodata = iodata;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
