/*
 * Holds five name parts, CN, OU, O, C and E, as strings, with E read and written through getEmail
 * and setEmail, and joins the parts into one comma-separated name text in toString.
 */
package com.dalvovia.adss.common.certvalidity.vo;

public class ASC_SubjectDnVO
{
    private String CN;
    private String OU;
    private String O;
    private String C;
    private String E;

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
    
    public String getEmail()
    {
        return E;
    }

    public void setEmail( String a_strEmail )
    {
        E = a_strEmail;
    }
    
    /**
     * Appends "key=value," for each part that is neither null nor empty, always in the order CN,
     * OU, O, C, E, then removes the last comma; with CN "A", OU null, O "B" and C empty the result
     * is "CN=A,O=B", and with no parts set it is the empty string.
     */
    public String toString()
    {
        String str_subjectNams = "";

        if( CN != null && ! "".equals(CN ))
            str_subjectNams += "CN=" + CN +",";

        if( OU != null && ! "".equals(OU))
            str_subjectNams += "OU=" + OU +",";

        if( O != null && ! "".equals(O))
            str_subjectNams += "O=" + O +",";

        if( C != null && ! "".equals(C))
            str_subjectNams += "C=" + C +",";
        
        if( E != null && ! "".equals(E))
            str_subjectNams += "E=" + E +",";
        
        if( str_subjectNams.endsWith(","))
        {
            str_subjectNams  = str_subjectNams.substring( 0, str_subjectNams.lastIndexOf(","));
            
        }
        return str_subjectNams;
    }
}
