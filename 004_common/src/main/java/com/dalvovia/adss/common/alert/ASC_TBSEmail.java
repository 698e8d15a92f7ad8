/*
 * Holds one email's sender, recipients, subject, message, attachments, retry count, content and
 * content type.
 */
package com.dalvovia.adss.common.alert;

import java.io.File;

class ASC_TBSEmail
{
	protected String from = null;
	protected String[] to = null;

	protected String subject = null;
	protected String message = null;

	protected File[] attachment = null;

	protected int retries = 0;

	protected String content = null;
	protected String contentType = null;
}
