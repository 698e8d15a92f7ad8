package com.dalvovia.adss.protocol.scvp;

/**
 * SCVP check identifiers (RFC 5055, id-stc arc 1.3.6.1.5.5.7.17). The request codec lists its
 * checks and the replies name their check by these object identifiers; the service's
 * ASC_ScvpConstants names the same three checks by their ASN.1 names.
 */
public class ASC_Constants {

	/** id-stc-build-pkc-path: build a certification path. */
	public static final String id_stc_build_pkc_path = "1.3.6.1.5.5.7.17.1";
	/** id-stc-build-valid-pkc-path: build a valid certification path. */
	public static final String id_stc_build_valid_pkc_path = "1.3.6.1.5.5.7.17.2";
	/** id-stc-build-status-checked-pkc-path: build a valid path and check revocation status. */
	public static final String id_stc_build_status_checked_pkc_path = "1.3.6.1.5.5.7.17.3";
}
