package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * The Class ASC_PagingManager.
 */
public class ASC_PagingManager {

	/** The logger instance */
	private static final ASC_LogManager m_objLogger = new ASC_LogManager(ASC_PagingManager.class);

	/**
	 * Generate Start and End pointer value for viewing number of records on specific
	 * page. This will be using page record count from global properties or
	 * advanced settings.
	 * 
	 * @param a_StartRecPointer
	 *            Current Start Record Pointer
	 * @param a_EndRecPointer
	 *            Current End Record Pointer
	 * @param a_strFetchDirection
	 *            User action direction, Next or Previous
	 * @param a_fetchRecSize
	 *            Ignored; the fetch size from the settings is used instead.
	 * @param a_TotPageNo
	 *            Total number page.
	 * @param a_currPageNum
	 *            Current page number for deciding previous end pointers and next
	 *            start pointers accordingly using fetch size.
	 * @return {@link Object}[]
	 */
	public static Object[] getPagingStartEndRange(long a_StartRecPointer, long a_EndRecPointer, String a_strFetchDirection,
			long a_fetchRecSize, long a_TotPageNo, long a_currPageNum) {

		// Result slots: [0] start and [1] end, both zero-based and inclusive, then [2] (end + 1) /
		// size, [3] size and [4] direction.
		Object[] obj_StartEndRecRange = new Object[5];
	
		long lnStartRecordPointer = a_StartRecPointer;
		long lnEndRecordPointer = a_EndRecPointer;
		long intCurrentPageNumber = a_currPageNum;
		String strFetchDirection = a_strFetchDirection;
		
		long noOfRecords = getFetchSize();
		
		// Check If Global Properties have page size set
		if( -1L == noOfRecords )
		{
			try {
				// A parse failure is only logged, and the size stays -1.
				noOfRecords = Integer.parseInt(ASC_AdvancedSettings.get("console").getProperty("PAGE_RECORD_SIZE_MAX"));
			} catch (Exception ex) {
				m_objLogger.logException("", ex);
			}
		}
		
		// The passed fetch size is always replaced by the configured one.
		a_fetchRecSize = noOfRecords;

		// The direction must not be null in this overload, since every branch calls
		// equalsIgnoreCase on it.
		if (0 == a_StartRecPointer && a_strFetchDirection.equalsIgnoreCase("")) {
			lnEndRecordPointer = a_fetchRecSize - 1;
			intCurrentPageNumber = 1;

		} else if (a_strFetchDirection.equalsIgnoreCase("next")) {

			strFetchDirection = "next";
			long longPreviousStartPointer = a_StartRecPointer;

			lnStartRecordPointer = a_EndRecPointer + 1;			

			// On the last page "next" keeps the current start and end unchanged.
			if (a_TotPageNo == a_currPageNum) { // If End of Next Page
				lnEndRecordPointer = a_EndRecPointer;
				lnStartRecordPointer = longPreviousStartPointer;
				intCurrentPageNumber = new Long(a_TotPageNo).intValue();
			} else {
				// Set defaults to go next page
				lnEndRecordPointer = a_EndRecPointer + a_fetchRecSize;
				intCurrentPageNumber = (int) a_currPageNum + 1;
			}

		} else if (a_strFetchDirection.equalsIgnoreCase("previous")) {

			strFetchDirection = "previous";

			lnEndRecordPointer = a_StartRecPointer;

			// Page 1 is detected by current page 1 or by an end pointer equal to the size. Either
			// way the method returns start 0 and end size - 1.
			if (a_EndRecPointer != a_fetchRecSize && a_currPageNum > 1) { // Not on page 1
				lnEndRecordPointer = a_EndRecPointer - a_fetchRecSize;

				// With size 100, stepping back from end 199 gives end 99. The start becomes -1,
				// which is clamped to 0. From end 299 the start is 199 - 100 + 1 = 100.
				if (0 == lnEndRecordPointer - (a_fetchRecSize - 1)) {
					lnStartRecordPointer = lnEndRecordPointer - a_fetchRecSize;

					if (lnStartRecordPointer < 0) // Just Avoid Negative
						// Values
						lnStartRecordPointer = 0;
				} else {
					lnStartRecordPointer = lnEndRecordPointer - a_fetchRecSize + 1;
				}

				intCurrentPageNumber = (int) a_currPageNum - 1;
			} else {
				lnEndRecordPointer = a_fetchRecSize;
				lnStartRecordPointer = 0;
				intCurrentPageNumber = 1;
			}
		}

		// An end equal to a multiple of the size becomes the last index of that page, for example
		// 100 becomes 99. A size of 0 throws ArithmeticException here.
		if (lnEndRecordPointer % noOfRecords == 0) {
			lnEndRecordPointer = lnEndRecordPointer - 1;
		}

		if (lnEndRecordPointer <= 0) {
			lnEndRecordPointer = noOfRecords - 1;
		}

		// Reached only when the size is 1 or less, because the step above already lifts a
		// non-positive end to size - 1.
		if (intCurrentPageNumber > 0 && lnEndRecordPointer <= 0) {
			lnEndRecordPointer = noOfRecords * intCurrentPageNumber;
			lnStartRecordPointer = lnEndRecordPointer - noOfRecords;
			lnEndRecordPointer = lnEndRecordPointer - 1;
		}

		// Just Avoid Negative Values
		if (lnStartRecordPointer < 0) {
			lnStartRecordPointer = 0;
		}

		obj_StartEndRecRange[0] = lnStartRecordPointer;
		obj_StartEndRecRange[1] = lnEndRecordPointer;
		// Slot 2 comes from the end pointer, not from the tracked page number: end 199 with size
		// 100 gives 2.
		obj_StartEndRecRange[2] = ((lnEndRecordPointer + 1) / noOfRecords);
		obj_StartEndRecRange[3] = a_fetchRecSize;
		obj_StartEndRecRange[4] = strFetchDirection;
		
		m_objLogger.logDebug("Start Record Pointer " + lnStartRecordPointer);
		m_objLogger.logDebug("End Record Pointer " + lnEndRecordPointer);
		m_objLogger.logDebug("Current Page Number " + intCurrentPageNumber);
		m_objLogger.logDebug("Fetch Record Size " + a_fetchRecSize);
		m_objLogger.logDebug("Fetch Direction " + strFetchDirection);

		return obj_StartEndRecRange;
	}
	
	/**
	 * Generate Start and End pointer value for viewing number of records on specific page.
	 * This will be using page record count from global properties or advanced settings.
	 * 
	 * @param a_lStartRecordPointer
	 *            Current Start Record Pointer
	 * @param a_lEndRecordPointer
	 *            Current End Record Pointer
	 * @param a_strFetchDirection
	 *            User action direction, Next or Previous
	 * @param	a_lTotalPageCount
	 *            Total number page.
	 * @param a_lCurrentPageNumber
	 *            Current page number for deciding previous end pointers and next
	 *            start pointers accordingly using fetch size.
	 * @return {@link Object}[]
	 */
	public static Object[] getPagingStartEndRange(long a_lStartRecordPointer, long a_lEndRecordPointer,
			String a_strFetchDirection, long a_lTotalPageCount, long a_lCurrentPageNumber) {

		// Same steps as the overload above, but the size always comes from getFetchSize. A null or
		// unknown direction leaves the pointers as given, apart from the clean-up steps below.
		Object[] obj_StartEndRecRange = new Object[5];
	
		long l_startRecordPointer = a_lStartRecordPointer;
		long l_endRecordPointer = a_lEndRecordPointer;
		long l_currentPageNumber = a_lCurrentPageNumber;
		String str_fetchDirection = a_strFetchDirection;
		
		long l_fetchRecSize = getFetchSize();
		
		if (0 == a_lStartRecordPointer && "".equalsIgnoreCase(a_strFetchDirection)) {
			l_endRecordPointer = l_fetchRecSize - 1;
			l_currentPageNumber = 1;

		} else if ("next".equalsIgnoreCase(a_strFetchDirection)) {

			str_fetchDirection = "next";
			long longPreviousStartPointer = a_lStartRecordPointer;

			l_startRecordPointer = a_lEndRecordPointer + 1;			

			if (a_lTotalPageCount == a_lCurrentPageNumber) { // If End of Next Page
				l_endRecordPointer = a_lEndRecordPointer;
				l_startRecordPointer = longPreviousStartPointer;
				l_currentPageNumber = new Long(a_lTotalPageCount).intValue();
			} else {
				// Set defaults to go next page
				l_endRecordPointer = a_lEndRecordPointer + l_fetchRecSize;
				l_currentPageNumber = (int) a_lCurrentPageNumber + 1;
			}

		} else if ("previous".equalsIgnoreCase(a_strFetchDirection)) {
	
			str_fetchDirection = "previous";

			if (a_lEndRecordPointer != l_fetchRecSize && a_lCurrentPageNumber > 1) { // Not on page 1
				l_endRecordPointer = a_lEndRecordPointer - l_fetchRecSize;

				if (0 == l_endRecordPointer - (l_fetchRecSize - 1)) {
					l_startRecordPointer = l_endRecordPointer - l_fetchRecSize;

					// Just Avoid Negative Values
					if (l_startRecordPointer < 0) {
						l_startRecordPointer = 0;
					}
				} else {
					l_startRecordPointer = l_endRecordPointer - l_fetchRecSize + 1;
				}

				l_currentPageNumber = (int) a_lCurrentPageNumber - 1;
			} else {
				l_endRecordPointer = l_fetchRecSize;
				l_startRecordPointer = 0;
				l_currentPageNumber = 1;
			}
		}

		if (l_endRecordPointer % l_fetchRecSize == 0) {
			l_endRecordPointer = l_endRecordPointer - 1;
		}

		if (l_endRecordPointer <= 0) {
			l_endRecordPointer = l_fetchRecSize - 1;
		}

		if (l_currentPageNumber > 0 && l_endRecordPointer <= 0) {
			l_endRecordPointer = l_fetchRecSize * l_currentPageNumber;
			l_startRecordPointer = l_endRecordPointer - l_fetchRecSize;
			l_endRecordPointer = l_endRecordPointer - 1;
		}

		// Just Avoid Negative Values
		if (l_startRecordPointer < 0) {
			l_startRecordPointer = 0;
		}

		obj_StartEndRecRange[0] = l_startRecordPointer;
		obj_StartEndRecRange[1] = l_endRecordPointer;
		obj_StartEndRecRange[2] = ((l_endRecordPointer + 1) / l_fetchRecSize);
		obj_StartEndRecRange[3] = l_fetchRecSize;
		obj_StartEndRecRange[4] = str_fetchDirection;
		
		m_objLogger.logDebug("Start Record Pointer " + l_startRecordPointer);
		m_objLogger.logDebug("End Record Pointer " + l_endRecordPointer);
		m_objLogger.logDebug("Current Page Number " + l_currentPageNumber);
		m_objLogger.logDebug("Fetch Record Size " + l_fetchRecSize);
		m_objLogger.logDebug("Fetch Direction " + str_fetchDirection);

		return obj_StartEndRecRange;
	}
	
	/**
	 * Gets the fetch size from the global properties, falling back to the
	 * advanced settings.
	 *
	 * @return the fetch size
	 */
	public final static long getFetchSize( )
	{
		// A non-numeric NO_OF_RECORDS throws NumberFormatException to the caller. The value -1
		// falls back to the advanced setting, which defaults to 100.
		long l_fetchRecSize = Long.parseLong( ASC_GlobalSettings.getProperty( "NO_OF_RECORDS" ), 10 );
		// -1 means no page size is set in the global properties
		if( -1L == l_fetchRecSize )
		{
			l_fetchRecSize = Long
					.parseLong( ASC_AdvancedSettings.get( "console" ).getProperty( "PAGE_RECORD_SIZE_MAX", "100" ) );
		}
		
		return l_fetchRecSize;
	}

}
