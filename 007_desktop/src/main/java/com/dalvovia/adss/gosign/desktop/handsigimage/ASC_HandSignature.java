package com.dalvovia.adss.gosign.desktop.handsigimage;

/**
 * Implemented by every source of a hand signature image, such as the signature tablet dialogs.
 */
public interface ASC_HandSignature {

	/**
	 * @return the captured hand signature image, or null when none was captured.
	 */
	byte[] getHandSignatureImage();
}
