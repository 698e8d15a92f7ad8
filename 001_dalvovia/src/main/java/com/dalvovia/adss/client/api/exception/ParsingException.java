package com.dalvovia.adss.client.api.exception;

/**
 * An exception which can be thrown during the parsing of the ADSS LTANS
 * response or request document.
 * 
 */
public class ParsingException extends Exception {

	/**
	 * Constructs an exception with the passed message.
	 * 
	 * @param a_strMessage
	 *            a message for the exception.
	 */
	public ParsingException( String a_strMessage ) {
		super( a_strMessage );
	}

	/**
	 * Constructs an exception with the passed message and the reference to the
	 * source throwable object.
	 * 
	 * @param a_strMessage
	 *            a message for the exception.
	 * @param a_objThrowable
	 *            the reference to the source throwable. May be null.
	 */
	public ParsingException( String a_strMessage, Throwable a_objThrowable ) {
		// send() catches this type and returns an error ArchivingResponse built from its message
		// and cause, instead of letting it propagate like other exceptions.
		super( a_strMessage, a_objThrowable );
	}
}
