package com.dalvovia.adss.console.verification.vp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.database.VerificationProfileAttribute;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds human-readable signature type labels from verification profile attributes,
 * defines the map of signature type names, and assembles the query used to search
 * verification profiles.
 */
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageVerificationProfilesAction.class);

    /**
     * Turns a profile's attribute set into a comma-separated list of display names. Each
     * recognised id expands to its whole chain of lower levels, so FILE_SIG_CADES_T gives "CMS,
     * CAdES-BES, CAdES-T". An empty set returns "".
     */
    public String getSignatureTypeString(Set set_verificatioProfileAtt, HashMap ht_SignatureTypes) {
        VerificationProfileAttribute obj_verificationProfileAttribute = null;
        // Output order follows the set's iterator. Ids whose chains overlap repeat names, so
        // {PDF_SIG, PDF_SIG_TS} yields "PDF signature (basic)" twice.
        Iterator it_vpAtt = set_verificatioProfileAtt.iterator();

        String str_SigType = "";

        while (it_vpAtt.hasNext()) {
            obj_verificationProfileAttribute = (VerificationProfileAttribute) it_vpAtt.next();
            // A null attribute id throws NullPointerException at the first equals call, and
            // nothing in this method catches it.
            String str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();
            String arr_temp[] = null;
            String str_epes = "";

            if (str_attrId.equals("PDF_SIG_TS_RI")) {
                // The separator is added only when text already exists, so the result never starts
                // with ", ".
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                // A key missing from the map prints as "null", because get returns null and
                // concatenation renders it that way. The keys used here must match those in
                // createVerificationAttributeKeys.
                str_SigType += ht_SignatureTypes.get("PDF_SIG") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS_RI");
            } else if (str_attrId.equals("PDF_SIG_TS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS");
            } else if (str_attrId.equals("PDF_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG");
            }

            // Each family has its own if-chain, but any id matches at most one branch overall. Ids
            // outside these lists, such as UNKNOWN or EPES-prefixed ids, add nothing.
            if (str_attrId.equals("PDF_SIG_PADES_LTV")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_T") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_LTV");
            } else if (str_attrId.equals("PDF_SIG_PADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_T");
            } else if (str_attrId.equals("PDF_SIG_PADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES");
            }

            if (str_attrId.equals("FILE_SIG_CADES_A")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X_L") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_A");
            } else if (str_attrId.equals("FILE_SIG_CADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X_L");
            } else if (str_attrId.equals("FILE_SIG_CADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X");
            } else if (str_attrId.equals("FILE_SIG_CADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C");
            } else if (str_attrId.equals("FILE_SIG_CADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T");
            } else if (str_attrId.equals("FILE_SIG_CADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES");
            } else if (str_attrId.equals("FILE_SIG_CMS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS");
            }

            if (str_attrId.equals("XML_SIG_XADES_A")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X_L") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_A");
            } else if (str_attrId.equals("XML_SIG_XADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X_L");
            } else if (str_attrId.equals("XML_SIG_XADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X");
            } else if (str_attrId.equals("XML_SIG_XADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C");
            } else if (str_attrId.equals("XML_SIG_XADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T");
            } else if (str_attrId.equals("XML_SIG_XADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES");
            } else if (str_attrId.equals("XML_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG");
            }

            // This chain starts at EPES rather than BES and has no A level, in line with the MS
            // Office keys defined in createVerificationAttributeKeys.
            if (str_attrId.equals("MS_OFFICE_SIG_XADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X_L");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_EPES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES");
            }

            if (str_attrId.equals("SMIME_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("SMIME_SIG");
            }

            if (str_attrId.equals("FILE_SIG_PKCS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_PKCS");
            }
        }

        return str_SigType;
    }

    /**
     * Builds a new map on every call, so a caller that changes it does not affect other callers.
     */
    public HashMap getSignatureTypes() {
        return createVerificationAttributeKeys();
    }

    /**
     * Maps attribute ids to display labels. UNKNOWN is defined here, but no branch of
     * getSignatureTypeString looks it up.
     */
    public HashMap createVerificationAttributeKeys() {
        HashMap ht_signautreTypes = new HashMap();
        // PDF Signature
        ht_signautreTypes.put("PDF_SIG", "PDF signature (basic)");
        ht_signautreTypes.put("PDF_SIG_TS", "PDF signature with embedded timestamp");
        ht_signautreTypes.put("PDF_SIG_TS_RI", "PDF signature with embedded timestamp and revocation info");

        ht_signautreTypes.put("PDF_SIG_PADES_BES", "PAdES-BES (basic signature - CAdES-BES incorporated)");
        ht_signautreTypes.put("PDF_SIG_PADES_T", "PAdES-BES-T (timestamped signature \u2013 CAdES-T incorporated)");
        ht_signautreTypes.put("PDF_SIG_PADES_LTV", "PAdES Part 4 long term signature with timestamped and validation information only");

        // CMS Signature
        ht_signautreTypes.put("FILE_SIG_CMS", "CMS");
        ht_signautreTypes.put("FILE_SIG_CADES_BES", "CAdES-BES");

        ht_signautreTypes.put("FILE_SIG_CADES_T", "CAdES-T");
        ht_signautreTypes.put("FILE_SIG_CADES_C", "CAdES-C");
        ht_signautreTypes.put("FILE_SIG_CADES_X", "CAdES-X");
        ht_signautreTypes.put("FILE_SIG_CADES_X_L", "CAdES-X-L");
        ht_signautreTypes.put("FILE_SIG_CADES_A", "CAdES-A");

        // XML Signature
        ht_signautreTypes.put("XML_SIG", "XMLDSig");
        ht_signautreTypes.put("XML_SIG_XADES_BES", "XAdES-BES");

        ht_signautreTypes.put("XML_SIG_XADES_T", "XAdES-T");
        ht_signautreTypes.put("XML_SIG_XADES_C", "XAdES-C");
        ht_signautreTypes.put("XML_SIG_XADES_X", "XAdES-X");
        ht_signautreTypes.put("XML_SIG_XADES_X_L", "XAdES-X-L");
        ht_signautreTypes.put("XML_SIG_XADES_A", "XAdES-A");

        // MS Office Signature
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_T", "MS Office Signature XAdES-T");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_C", "MS Office Signature XAdES-C");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_X", "MS Office Signature XAdES-X");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_X_L", "MS Office Signature XAdES-X-L");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_EPES", "MS Office Signature XAdES-EPES");

        // Other Signature Types
        ht_signautreTypes.put("SMIME_SIG", "SMIME");
        ht_signautreTypes.put("FILE_SIG_PKCS", "PKCS#7");
        ht_signautreTypes.put("UNKNOWN", "Unknown");

        return ht_signautreTypes;
    }

    /**
     * Appends filter clauses to a caller-supplied prefix that must be ready to take a condition,
     * for example one ending in "where ". Null or blank id, status and name are skipped. If
     * anything throws, the exception is logged and null is returned, so callers must handle null.
     */
    private static String makeSearchVerificationProfileQuery(String query, String id, String status, String name, String sigType, boolean epesSig) {
        try {
            // single quotes are doubled so that values cannot break out of the query literals
            if (id != null && !id.trim().equals("")) {
                query += "vp.id LIKE '%" + id.trim().replace("'", "''") + "%' and ";
            }
            if (status != null && !status.trim().equals("")) {
                // Status is escaped but not trimmed, unlike id and name. It is compared exactly
                // rather than with LIKE.
                query += "vp.status='" + status.replace("'", "''") + "' and ";
            }
            if (name != null && !name.trim().equals("")) {
                query += "vp.name LIKE '%" + name.trim().replace("'", "''") + "%' and ";
            }

            // Any non-null sigType adds the join to vpAttr, even an empty one or one that matches
            // no branch below, such as an MS_OFFICE id. Only a matching prefix also adds an
            // attribute filter. The caller's prefix must therefore bring in both vp and vpAttr.
            if (sigType != null) {
                // The prefix tests below use the raw sigType, and only this escaped copy goes
                // inside the literals.
                String str_sigType = sigType.replace("'", "''");
                query += " vp.id=vpAttr.comp_id.profileId and ";
                if (sigType.startsWith("PDF")) {
                    // A PDF type also matches profiles holding either timestamped PDF level. PAdES
                    // ids are not included.
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                            + "or vpAttr.comp_id.attributeId='PDF_SIG_TS'   "
                            + "or vpAttr.comp_id.attributeId='PDF_SIG_TS_RI') and ";
                } else if (sigType.startsWith("XML")) {
                    // With epesSig, every listed id carries the "EPES:" prefix. The list shrinks
                    // to the given type plus the T and X-L levels.
                    if (epesSig) {
                        query += "(vpAttr.comp_id.attributeId='EPES:" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='EPES:XML_SIG_XADES_T'   "
                                + "or vpAttr.comp_id.attributeId='EPES:XML_SIG_XADES_X_L') and ";
                    } else {
                        // The given XML type is ORed with every XAdES level from BES to A, so it
                        // usually already appears in the list.
                        query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_BES'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_T'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_C'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_X'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_X_L'   "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_A') and ";
                    }
                } else if (sigType.startsWith("SMIME")) {
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "') and ";
                } else if (sigType.endsWith("PKCS")) {
                    // This PKCS test runs before the FILE test, so FILE_SIG_PKCS gets an
                    // exact-match clause rather than the CAdES list.
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "') and ";
                } else if (sigType.startsWith("FILE")) {
                    // As in the XML branch, epesSig prefixes every id with "EPES:" and keeps only
                    // the given type plus the T and X-L levels.
                    if (epesSig) {
                        query += "(vpAttr.comp_id.attributeId='EPES:" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='EPES:FILE_SIG_CADES_T'   "
                                + "or vpAttr.comp_id.attributeId='EPES:FILE_SIG_CADES_X_L') and ";
                    } else {
                        // The given FILE type is ORed with every CAdES level from BES to A.
                        // FILE_SIG_CMS matches only when passed as sigType itself.
                        query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_BES'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_T'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_C'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_X'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_X_L'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_A') and ";
                    }
                }
            }

            // Every clause appended above ends with "and ", so this cuts from the last "and" and
            // the space before it. For example, "... where vp.status='A' and " becomes "... where
            // vp.status='A'". If no clause was added, the cut falls on the last "and" already in
            // the prefix. If the prefix has none, substring gets -2, throws, and the method
            // returns null.
            query = query.substring(0, query.lastIndexOf("and") - 1);
            // The full generated query, with the values already escaped, is logged at debug level.
            m_objLogManager.logDebug(query);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }

        return query;
    }

}
