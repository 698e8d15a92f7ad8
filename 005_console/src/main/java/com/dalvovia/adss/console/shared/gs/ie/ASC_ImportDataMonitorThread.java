/*
 * Removes the selected records from record XML on a background thread and reports through a shared
 * message object. While locked on the message, run binds a fresh util to it, stores the pruned
 * XML, then attaches the import summary and sets the text to DONE or FAILED.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import org.jdom.Document;

public class ASC_ImportDataMonitorThread implements Runnable {

    ASC_ImportMessageVO m_objMessage;
    Document m_docRecordsXML;
    String[] m_arrSelectedRecords;
    ASC_ImportExportUtil m_objImportExportUtil;

    public ASC_ImportDataMonitorThread(ASC_ImportMessageVO a_objMessage, Document a_strRecordsXml, String[] a_arrSelectedRecords, ASC_ImportExportUtil a_objImportExportUtil) {
        m_objMessage = a_objMessage;
        m_docRecordsXML = a_strRecordsXml;
        m_arrSelectedRecords = a_arrSelectedRecords;
        m_objImportExportUtil = a_objImportExportUtil;
    }

    @Override
    public void run() {

        synchronized (m_objMessage) {
            boolean b_failed = false;
            try {
                // Replaces the util passed to the constructor, so run never uses that one.
                m_objImportExportUtil = new ASC_ImportExportUtil();
                m_objImportExportUtil.setMessage(m_objMessage);
                m_objMessage.setXml(m_objImportExportUtil.removeRecordsFromTable(m_docRecordsXML, m_arrSelectedRecords, true));
            } catch (Exception e) {
                m_objMessage.setText("FAILED");
                b_failed = true;
                e.printStackTrace();
            }
            // Runs even after a failure, so the summary holds whatever the new util recorded
            // before the exception.
            m_objMessage.setSummaryList(m_objImportExportUtil.getImportSummary());
            if (!b_failed) {
                m_objMessage.setText("DONE");
            }
        }
    }
}
