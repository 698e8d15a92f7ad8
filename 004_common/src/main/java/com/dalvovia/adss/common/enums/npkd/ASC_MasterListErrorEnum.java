package com.dalvovia.adss.common.enums.npkd;

/**
 * Errors found while checking a master list.
 */
public enum ASC_MasterListErrorEnum
{
	INVALID_MASTER_LIST_STRUCTURE,
	MASTER_LIST_CONTAINS_INVALID_DATA,
	MASTER_LIST_NOT_DECODED,
	SIGNATURE_VERIFICATION_FAILED,
	SIGNER_INFO_NOT_PRESENT
}
