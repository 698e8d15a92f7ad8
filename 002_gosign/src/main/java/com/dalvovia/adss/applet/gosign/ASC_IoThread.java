/*
 * Runs a background loop that checks the applet's shared I/O request every 200 ms. When the
 * request is INITIALIZED, the loop performs it with ASC_GoSignApplet.readFile or writeFile and
 * marks it COMPLETED. An IOException leaves the request INITIALIZED, so the next pass retries it
 * until the retry limit sets it FAILED. Processors poll that status to learn the outcome, and the
 * loop ends only after stopThread clears the flag.
 */
package com.dalvovia.adss.applet.gosign;

import java.io.IOException;

class ASC_IoThread extends Thread {

    /**
     * Volatile, so the loop sees the false value that stopThread writes from another thread.
     */
    private volatile boolean m_flag = true;

    @Override
    public void run() {

        // Counts consecutive failed attempts on the current request; it is reset after a success
        // or after giving up.
        int i = 0;

        while (m_flag == true) {
            if ((ASC_GoSignApplet.getIoObject() != null) && (ASC_GoSignApplet.getIoObject().getStatus() == ASC_IoObject.INITIALIZED)) {
                try {

                    // Any instruction other than READ is treated as a write.
                    if (ASC_GoSignApplet.getIoObject().getInstruction() == ASC_IoObject.READ) {
                        System.out.println("Reading file : " + ASC_GoSignApplet.getIoObject().getFilePath() + " ...");
                        ASC_GoSignApplet.readFile(ASC_GoSignApplet.getIoObject());
                    } else {
                        System.out.println("Writing the file : " + ASC_GoSignApplet.getIoObject().getFilePath() + " ...");
                        ASC_GoSignApplet.writeFile(ASC_GoSignApplet.getIoObject());
                    }
                    System.out.println("I/O operation successfull");
                    ASC_GoSignApplet.getIoObject().setStatus(ASC_IoObject.COMPLETED);
                    i = 0;

                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    // The post-increment compares before adding: failures one to five see i = 0 to
                    // 4, and the sixth sees 5 and marks the request FAILED (05 is an octal literal
                    // equal to 5).
                    if (i++ == 05) {
                        System.out.println("Unable to perform I/O operation : " + ASC_GoSignApplet.getIoObject().getFilePath());
                        ASC_GoSignApplet.getIoObject().setStatus(ASC_IoObject.FAILED);
                        i = 0;
                    }
                }
            }
            // The sleep runs on every pass, whether or not work was done, so a newly published
            // request waits at most about 200 ms. An interrupt is only logged; the loop goes on
            // until the flag is cleared.
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex1) {
                System.out.println("I/O thread interrupted");
            }
        }
    }

    public void stopThread() {
        this.m_flag = false;
    }
}
