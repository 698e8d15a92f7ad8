// A working replacement for the IAIK XSECT RFC 3161 timestamp processor base, written for this project.
package iaik.xml.crypto.xades.impl;

import iaik.xml.crypto.xades.timestamp.TimeStampProcessor;

/**
 * Base of RFC 3161 timestamp processors. The project's processor supplies timeStamp itself, taking
 * its tokens from the project's timestamp manager.
 */
public abstract class TSPTimeStampProcessor implements TimeStampProcessor
{
}
