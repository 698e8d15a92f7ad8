package com.dalvovia.adss.service.common.ac.common.vo;

/**
 * Issuer name parts of an include or exclude entry, the issuer twin of ASC_SubjectDnVO.
 * toString builds the name from only those parts that are set.
 */
public class ASC_IssuerDnVO
{
    private String CN;
    private String OU;
    private String O;
    private String C;

    public String getCN()
    {
        return CN;
    }

    public void setCN( String cn )
    {
        CN = cn;
    }

    public String getOU()
    {
        return OU;
    }

    public void setOU( String ou )
    {
        OU = ou;
    }

    public String getO()
    {
        return O;
    }

    public void setO( String o )
    {
        O = o;
    }

    public String getC()
    {
        return C;
    }

    public void setC( String c )
    {
        C = c;
    }

    /**
     * Emits set, non-empty parts in the fixed order CN, OU, O, C, joined by commas, e.g.
     * "CN=Test CA,O=Org,C=GB". Returns "" when no part is set.
     */
    public String toString()
    {
        String str_issuerName = "";

        if( CN != null && ! "".equals(CN ))
            str_issuerName += "CN=" + CN +",";

        if( OU != null && ! "".equals(OU))
            str_issuerName += "OU=" + OU +",";

        if( O != null && ! "".equals(O))
            str_issuerName += "O=" + O +",";

        if( C != null && ! "".equals(C))
            str_issuerName += "C=" + C +",";

        if( str_issuerName.endsWith(","))
        {
            str_issuerName = str_issuerName.substring( 0, str_issuerName.length() - 1 );
        }
        return str_issuerName;
    }
}
