/*
 * Wraps an ASN.1 sequence in a CMS ContentInfo carrying SignedData, unwraps it again, sorts
 * incoming request bytes into simple enrollment, full enrollment or full revocation, and converts
 * CRL reason names to codes and back. addPkiDataInCmc nests the content as OCTET STRING, then
 * EncapsulatedContentInfo, then SignedData, then ContentInfo. getEncapsulatedContentFromCms walks
 * that same nesting in reverse, and getRequestType calls it to inspect the control and request
 * sequences of a full request. All members are static and share only the SignedData OID constant.
 */
package com.dalvovia.adss.protocol.certification.cmc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.util.Base64;

public class ASC_Util
  {
  /**
   * Written as the outer contentType by addPkiDataInCmc and compared against it in getRequestType,
   * so both sides agree on what a full request looks like.
   */
  private final static String SIGNED_DATA_OID = "1.2.840.113549.1.7.2";
  
  public static void main( String[] args )
    {
    new ASC_Util();
    }
  
  /**
   * The result carries no certificates and no signature: digestAlgorithms and signerInfos are
   * written as empty sets. a_strOID must be a dotted object identifier, or the
   * ASN1ObjectIdentifier constructor throws before anything is encoded.
   */
  public static byte[] addPkiDataInCmc( 	ASN1Sequence 	a_seqPkiData, 
                                          String        a_strOID ) throws Exception
    {
    //add encapsulated pki-data or pki-request and construct EncapsulatedContentInfo structure
    DEROctetString obj_OctetStringPkiData = new DEROctetString( a_seqPkiData );
    //add eContentType
    ASN1EncodableVector obj_vEncapsulatedContentInfo = new ASN1EncodableVector();
    ASN1ObjectIdentifier obj_identifierEncapContentType = new ASN1ObjectIdentifier( a_strOID );
    obj_vEncapsulatedContentInfo.add( obj_identifierEncapContentType );
    //add eContent
    DERTaggedObject obj_eContent = new DERTaggedObject( 0, obj_OctetStringPkiData );
    obj_vEncapsulatedContentInfo.add( obj_eContent );
    ASN1Sequence obj_seqEncapsulatedContentInfo = new DERSequence( obj_vEncapsulatedContentInfo );
                    
    //construct SignedData structure
    ASN1EncodableVector obj_vSignedData = new ASN1EncodableVector();
    //add version CMSVersion as per rfc-5652
    ASN1Integer obj_CMSVersion = new ASN1Integer( "1.2.840.113549.1.7.1".equals( a_strOID ) ? 1 : 3 );
    // Only the id-data OID gives version 1; any other content type, such as a PKIData OID, gives
    // version 3.
    obj_vSignedData.add( obj_CMSVersion );
    //add digestAlgorithms DigestAlgorithmIdentifiers as per rfc-5652
    DERSet obj_setDigestAlgorithms = new DERSet();
    // An empty DERSet still encodes as a SET of length zero, so SignedData keeps its four fields
    // in the order that getEncapsulatedContentFromCms indexes.
    obj_vSignedData.add( obj_setDigestAlgorithms );
    //add encapContentInfo to be embedded in SignedData, already encapsulated in encapsulatedContentInfo 
    obj_vSignedData.add( obj_seqEncapsulatedContentInfo );
    //add signerInfos SignerInfos as per rfc-5652
    DERSet obj_setSignerInfos = new DERSet();
    obj_vSignedData.add( obj_setSignerInfos );
    //construct SignedData from vector
    ASN1Sequence obj_SignedData = new DERSequence( obj_vSignedData );
    //tagged signeddata as explicit tagged as per rfc-5652
    DERTaggedObject obj_TaggedSignedData = new DERTaggedObject( 0, obj_SignedData );
                    
    //construct CMS Content Info structure
    ASN1EncodableVector obj_vContentInfo = new ASN1EncodableVector();
    //add ContentType
    ASN1ObjectIdentifier obj_identifierContentType = new ASN1ObjectIdentifier( SIGNED_DATA_OID );
    obj_vContentInfo.add( obj_identifierContentType );
    //add tagged signed-data content structure
    obj_vContentInfo.add( obj_TaggedSignedData );
    ASN1Sequence obj_seqContentInfo = new DERSequence( obj_vContentInfo );
      
    //convert Content CMS Structure into byte array format
    ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
    // The "DER" encoding gives definite lengths, so the bytes parse back in one ASN1InputStream
    // read.
    ASN1OutputStream obj_outputStream1 = ASN1OutputStream.create( obj_baos, "DER" );
    obj_outputStream1.writeObject( (ASN1Primitive) obj_seqContentInfo );
    byte[] obj_byteArrCMCRequest = obj_baos.toByteArray();                
                    
    return obj_byteArrCMCRequest;
    }
  
  /**
   * Expects the layout addPkiDataInCmc writes: element 1 of ContentInfo is the tagged SignedData,
   * and element 2 of SignedData is encapContentInfo. Other layouts fail with ClassCastException or
   * an index error rather than returning null. Only the first top-level object is read, so any
   * trailing bytes are ignored.
   */
  public static ASN1Sequence getEncapsulatedContentFromCms(	byte[] 	a_byteCmcRequestStructure ) throws Exception
    {
    //parse cms structure
    ASN1InputStream obj_inputStream = new ASN1InputStream( a_byteCmcRequestStructure );
    //get overall cms sequence
    ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();
    //get contentType Info
    ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt( 0 );
    //get tagged contentInfo
    ASN1TaggedObject obj_taggedContent = (ASN1TaggedObject) obj_seqCmsContentInfo.getObjectAt( 1 );      
    // getExplicitBaseObject returns the inner object whatever the tag number is.
    ASN1Sequence obj_seqSignedData = (ASN1Sequence) obj_taggedContent.getExplicitBaseObject();
    //get version    
    ASN1Integer obj_Version = (ASN1Integer) obj_seqSignedData.getObjectAt( 0 );
    //get encapContentInfo sequence
        
    ASN1Sequence obj_seqEncapContentInfo = (ASN1Sequence) obj_seqSignedData.getObjectAt( 2 );
    //get encapsulaled objectID
    ASN1ObjectIdentifier obj_identifierEncapContentInfo = (ASN1ObjectIdentifier) obj_seqEncapContentInfo.getObjectAt( 0 );
    
    // An encapContentInfo holding only its eContentType has no eContent, and the method returns
    // null for it.
    if( obj_seqEncapContentInfo.size() < 2 )
      {
      return null;
      }
    else
      {
      //get tagged pki-data content
      ASN1TaggedObject obj_tageContent = (ASN1TaggedObject) obj_seqEncapContentInfo.getObjectAt( 1 );
    //get encapsulated content as octet string
    byte[] obj_eContent =  ( (ASN1OctetString) obj_tageContent.getExplicitBaseObject() ).getOctets();      
    //parse
    ASN1InputStream obj_eContentStream = new ASN1InputStream( obj_eContent );
      
    //get pki-data sequence
    ASN1Sequence obj_seqPkiData = (ASN1Sequence) obj_eContentStream.readObject();
    return obj_seqPkiData;
      }
    }
  
  /**
   * Tries raw DER first, then text with PKCS10 markers. A parse that succeeds as a PKCS10 request
   * counts as simple enrollment. Otherwise a SignedData ContentInfo is sorted by its PKIData
   * contents, and any other sequence also counts as simple enrollment. Returns null when a
   * ContentInfo has a different content type, or when both of its PKIData sequences are empty.
   */
  public static String getRequestType( byte[] a_objByteArrCMCRequest ) throws Exception
    {        
    //ASN1 sequence
    ASN1Sequence obj_seqCmsContentInfo = null;
        
    //ASN input stream        
    ASN1InputStream obj_inputStream = new ASN1InputStream( a_objByteArrCMCRequest );
    ASN1Sequence obj_derObj = null;
    try
      {
      // A malformed encoding throws IOException, and a top-level object that is not a SEQUENCE
      // throws ClassCastException; both send the input to the text path.
      obj_derObj = (ASN1Sequence) obj_inputStream.readObject();
      }
    catch( IOException | ClassCastException e )
      {
      //not DER encoded, treat it as a base64 PKCS10 request
      String fileData = new String( a_objByteArrCMCRequest );
      // The MIME decoder skips line breaks and any character outside the base64 alphabet, so
      // whitespace left after the markers are removed does no harm. Invalid base64 throws
      // IllegalArgumentException, which is not caught here.
      String keyText = fileData.replace( "-----BEGIN PKCS10-----", "" ).replace( "-----END PKCS10-----", "" );           
      byte[] bytesPkcs10 = Base64.getMimeDecoder().decode(keyText);
      obj_inputStream = new ASN1InputStream( bytesPkcs10 );
      obj_derObj = (ASN1Sequence) obj_inputStream.readObject();
      }
                         
        //Certification Request Object
        PKCS10CertificationRequest obj_pkcs10 = null;
        try
      {
        // The constructor throws IOException when the sequence is not a CertificationRequest. That
        // exception is swallowed, so obj_pkcs10 stays null and the CMC checks below run instead.
        obj_pkcs10 = new PKCS10CertificationRequest( obj_derObj.getEncoded( "DER" ) );
      }
    catch( IOException e )
      {
      }
        if( obj_pkcs10 != null )
          return ASC_Constant.SIMPLE_ENROLLMENT_REQUEST;
        
      
      obj_seqCmsContentInfo = obj_derObj;
      // A CMS ContentInfo starts with its contentType OID, whereas a PKCS10 request starts with a
      // nested SEQUENCE.
      if( obj_seqCmsContentInfo.getObjectAt( 0 ) instanceof ASN1ObjectIdentifier ) //in this case it is full CMC request
        {
        //get contentType Info
        ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt( 0 );
        if( obj_ObjectIdentifierContentInfo.getId().equals( SIGNED_DATA_OID ) )
          {               
                // The original bytes are passed, not obj_derObj, so the sequence is parsed a
                // second time inside the helper.
                ASN1Sequence obj_seqPkiData = ASC_Util.getEncapsulatedContentFromCms( a_objByteArrCMCRequest );
                   
                //get controlSeq sequence
                ASN1Sequence obj_seqControlAttr = (ASN1Sequence) obj_seqPkiData.getObjectAt( 0 );
                   
                //get request sequence
                ASN1Sequence obj_seqRequest = (ASN1Sequence) obj_seqPkiData.getObjectAt( 1 );
                    
                  
                // In PKIData, element 0 is the control sequence and element 1 is the request
                // sequence. With 2 controls and 0 requests the result is revocation. With 1
                // control and 1 request it is enrollment. With 0 and 0 neither branch matches, so
                // the method reaches the null return.
                if( obj_seqControlAttr.size() > 0 && obj_seqRequest.size() == 0 )
                  {
                 
                  return ASC_Constant.FULL_REVOKE_REQUEST;                               
                  }//end if( obj_seqControlAttr.size() > 0 )
                else if( obj_seqRequest.size() > 0 )
                  {
                  return ASC_Constant.FULL_ENROLLMENT_REQUEST;
                  }
          }//end if( obj_ObjectIdentifierContentInfo.getId().equals( SIGNED_DATA_OID ) )
        return null;
        }//end if( obj_seqCmsContentInfo.getObjectAt( 0 ) instanceof ASN1ObjectIdentifier )
      
      // A sequence that failed the PKCS10 parse and does not start with an OID still reaches this
      // line and is reported as simple enrollment.
      return ASC_Constant.SIMPLE_ENROLLMENT_REQUEST;
     
    } //end getRequestType( byte[] )
  
  /**
   * Matching ignores case, so "KEYCOMPROMISE" gives CRLReason.keyCompromise. Any unrecognised
   * name, such as "foo", keeps the unspecified default. A null argument throws
   * NullPointerException at the first equalsIgnoreCase call.
   */
  public static int getCrlReasonCode( String a_strCrlReasonValue )
    {
    int iCrlReasonCode = CRLReason.unspecified;
  
    if( a_strCrlReasonValue.equalsIgnoreCase( "unspecified" ) )
      {
      iCrlReasonCode = CRLReason.unspecified;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "keyCompromise" ) )
      {
      iCrlReasonCode = CRLReason.keyCompromise;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "cACompromise" ) )
      {
      iCrlReasonCode = CRLReason.cACompromise;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "affiliationChanged" ) )
      {
      iCrlReasonCode = CRLReason.affiliationChanged;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "superseded" ) )
      {
      iCrlReasonCode = CRLReason.superseded;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "cessationOfOperation" ) )
      {
      iCrlReasonCode = CRLReason.cessationOfOperation;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "certificateHold" ) )
      {
      iCrlReasonCode = CRLReason.certificateHold;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "removeFromCRL" ) )
      {
      iCrlReasonCode = CRLReason.removeFromCRL;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "privilegeWithdrawn" ) )
      {
      iCrlReasonCode = CRLReason.privilegeWithdrawn;
      }
    else if( a_strCrlReasonValue.equalsIgnoreCase( "aACompromise" ) )
      {
      iCrlReasonCode = CRLReason.aACompromise;
      }
  
    return iCrlReasonCode;
    }
  
  /**
   * Reverses getCrlReasonCode, returning the canonical spelling. Round-tripping "SUPERSEDED"
   * therefore yields "superseded". Any code outside the ten listed constants, such as -1, maps to
   * "unspecified" instead of null.
   */
  public static String getCrlReasonValue( int a_iCrlReasonCode )
    {
    String strCrlReasonValue = null;
    
    if( a_iCrlReasonCode == CRLReason.unspecified )
      {
      strCrlReasonValue = "unspecified";
      }
    else if( a_iCrlReasonCode == CRLReason.keyCompromise )
      {
      strCrlReasonValue = "keyCompromise";
      }
    else if( a_iCrlReasonCode == CRLReason.cACompromise )
      {
      strCrlReasonValue = "cACompromise";
      }
    else if( a_iCrlReasonCode == CRLReason.affiliationChanged )
      {
      strCrlReasonValue = "affiliationChanged";
      }
    else if( a_iCrlReasonCode == CRLReason.superseded )
      {
      strCrlReasonValue = "superseded";
      }
    else if( a_iCrlReasonCode == CRLReason.cessationOfOperation )
      {
      strCrlReasonValue = "cessationOfOperation";
      }
    else if( a_iCrlReasonCode == CRLReason.certificateHold )
      {
      strCrlReasonValue = "certificateHold";
      }
    else if( a_iCrlReasonCode == CRLReason.removeFromCRL )
      {
      strCrlReasonValue = "removeFromCRL";
      }
    else if( a_iCrlReasonCode == CRLReason.privilegeWithdrawn )
      {
      strCrlReasonValue = "privilegeWithdrawn";
      }
    else if( a_iCrlReasonCode == CRLReason.aACompromise )
      {
      strCrlReasonValue = "aACompromise";
      }
    else
      {
      strCrlReasonValue = "unspecified";
      }
      
    return strCrlReasonValue;
    }

  }//end class ASC_Util
