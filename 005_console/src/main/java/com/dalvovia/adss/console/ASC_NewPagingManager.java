/*
 * Tracks a position in a list of records shown one page at a time, as a 1-based page number plus
 * the 0-based index of the page's first record. The constructor fixes the record count, page size
 * and page count, and the move methods then shift both position fields together.
 */
package com.dalvovia.adss.console;

import java.io.Serializable;

public class ASC_NewPagingManager implements Serializable{
    
    private int currentPage;
    private int totalPages;
    private int totalRecords;
    private int pageSize;
    private int startRecord;

    public ASC_NewPagingManager(int a_iTotalRecords, int a_iRecordToShow, int a_iPageSize) {
        this.currentPage = 1;
        this.totalPages = 0;
        this.totalRecords = 0;
        this.pageSize = 0;
        this.startRecord = 0;
        
        // With no records every count stays 0, so all move methods but moveToFirst leave the
        // position at page 1, record 0.
        if (a_iTotalRecords > 0) {
            // A positive display limit caps the record count; zero or negative means no cap.
            if (a_iRecordToShow > 0) {
                if (a_iTotalRecords < a_iRecordToShow) {
                    this.totalRecords = a_iTotalRecords;
                } else {
                    this.totalRecords = a_iRecordToShow;
                }
            } else {
                this.totalRecords = a_iTotalRecords;
            }
            this.pageSize = a_iPageSize;
            if (totalRecords < a_iPageSize) {
                this.pageSize = totalRecords;
            }
            // Pages round up: 250 records at size 100 give 3 pages.
            if (totalRecords % pageSize == 0) {
                this.totalPages = totalRecords / pageSize;
            } else {
                this.totalPages = (totalRecords / pageSize) + 1;
            }
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getStartRecord() {
        return startRecord;
    }

    /**
     * Move one page forward in paging
     */
    public void moveForward() {
        if (totalRecords > 0 && currentPage < totalPages) {
            // The next page's first index, startRecord + pageSize, must be below totalRecords;
            // with 250 records, size 100 and start 100 the move reaches start 200, page 3.
            if (startRecord + this.pageSize + 1 <= totalRecords) {
                startRecord += pageSize;
                currentPage++;
            }
        }
    }

    /**
     * Move one page backward in paging
     */
    public void moveBackward() {
        if (totalRecords > 0) {
            if (currentPage > 1) {
                // Only a strictly positive result steps back; otherwise the position resets to
                // page 1, record 0.
                if (startRecord - pageSize > 0) {
                    startRecord -= pageSize;
                    currentPage--;
                    if (startRecord < 0) {
                        startRecord = 0;
                        currentPage = 1;
                    }
                } else {
                    startRecord = 0;
                    currentPage = 1;
                }
            } else {
                startRecord = 0;
                currentPage = 1;
            }
        }
    }

    /**
     * Move to the first page.
     */
    public void moveToFirst() {
        startRecord = 0;
        currentPage = 1;
    }

    /**
     * Move to last page if the current page is not already the last one
     */
    public void moveToLast() {
        if (totalRecords > 0 && currentPage < totalPages) {
            // The last page starts at a multiple of the page size. With
            // 250 records and size 100 it starts at 200.
            startRecord = (totalPages - 1) * this.pageSize;
            currentPage = totalPages;
            if (startRecord <= 0) {
                startRecord = 0;
                currentPage = 1;
            }
        }
    }
}
