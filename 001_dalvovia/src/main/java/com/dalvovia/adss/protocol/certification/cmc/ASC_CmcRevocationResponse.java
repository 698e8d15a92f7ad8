package com.dalvovia.adss.protocol.certification.cmc;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;

public class ASC_CmcRevocationResponse
	{
	private int m_iStatus;
	private String m_strErrorMessage;
	private byte[] m_byteCmcRevocationResponseStructure;

	//constructor for creating CMC Revocation response
	public ASC_CmcRevocationResponse(	int a_iStatus	)
		{
		m_iStatus = a_iStatus;		
		} //end ASC_CmcRevocationResponse( int )

	//constructor for creating CMC Revocation response
	public ASC_CmcRevocationResponse(	int a_iStatus,
										String a_strErrorMessage )
		{
		m_iStatus = a_iStatus;
		m_strErrorMessage = a_strErrorMessage;
		} //end ASC_CmcRevocationResponse( int, String )			

	//constructor for parsing the CMC Revocation response
	public ASC_CmcRevocationResponse(	byte[] a_byteCmcRevocationResponseStructure	) throws Exception
		{				
		m_byteCmcRevocationResponseStructure = a_byteCmcRevocationResponseStructure;
		
		ASN1Sequence obj_seqResponseBody = ASC_Util.getEncapsulatedContentFromCms( m_byteCmcRevocationResponseStructure );
		
		//parse cmcRevocationResponse (responseBody) structure
		parseRevResponseBodyStructure( obj_seqResponseBody );		
		} //end ASC_CmcRevocationResponse( byte[] )

	//this method will return byte array (m_byteCmcRevocationResponseStructure), response which will be sent to client 
	public byte[] getEncoded() throws Exception
		{
		m_byteCmcRevocationResponseStructure = createRevocationCmcResponse();

		return m_byteCmcRevocationResponseStructure;
		}
	
	//this method will return status which is received in cmc response from ADSS CA
	public int getStatus()
		{
		return m_iStatus;
		} //end getStatus()

	//this method will return error message, is received in cmc response from ADSS CA
	//in case of failure
	public String getErrorMessage()
		{
		return m_strErrorMessage;
		} //end getErrorMessage()

	//this method will create byte array (m_byteCmcRevocationResponseStructure) response which will be sent to client
	private byte[] createRevocationCmcResponse() throws Exception
		{
		//construct pki-responseBody structure which will be encapsulated in pki-data
		DERSequence obj_seqPkiResponseBody = constructPkiResponseBody();

        //add obj_seqPkiResponseBody structure into pki-data and get byte array
        byte[] obj_byteArrCmcResponse = ASC_Util.addPkiDataInCmc( obj_seqPkiResponseBody, "1.3.6.1.5.5.7.12.3" );

		return obj_byteArrCmcResponse;
		} //end createRevocationCmcResponse()    
    
	//this method will parse cmcRevocationResponse or responseBody structure
	private void parseRevResponseBodyStructure( ASN1Sequence a_objSeqResponseBody ) throws Exception
		{
		ASN1Sequence 			obj_controlSeq;
		ASN1Sequence 			obj_taggedAttribute;
		ASN1Integer 			bodyPartID;
		ASN1ObjectIdentifier 	obj_attrType;
		ASN1Set 				obj_attributeValues;
		ASN1Sequence 			obj_cmcStatusInfo;
		ASN1Integer 			obj_cmcStatus;
		ASN1Sequence			obj_bodyList;
		ASN1Integer 			obj_bodyPartID;
	
		//parse control sequence
		obj_controlSeq 			= (ASN1Sequence) a_objSeqResponseBody.getObjectAt(0);
		obj_taggedAttribute		= (ASN1Sequence) obj_controlSeq.getObjectAt(0);
		bodyPartID				= (ASN1Integer) obj_taggedAttribute.getObjectAt(0);
		obj_attrType 			= (ASN1ObjectIdentifier) obj_taggedAttribute.getObjectAt(1);
		obj_attributeValues 	= (ASN1Set) obj_taggedAttribute.getObjectAt(2);
		obj_cmcStatusInfo		= (ASN1Sequence) obj_attributeValues.getObjectAt(0);
		obj_cmcStatus			= (ASN1Integer) obj_cmcStatusInfo.getObjectAt(0);
		m_iStatus				= obj_cmcStatus.getPositiveValue().intValue();
		obj_bodyList   			= (ASN1Sequence) obj_cmcStatusInfo.getObjectAt(1);
		obj_bodyPartID 			= (ASN1Integer) obj_bodyList.getObjectAt(0);

		if( ( obj_cmcStatus.getPositiveValue().intValue() != 0 )	&&
			( obj_cmcStatusInfo.size() >= 3 ) )
			{
			DERUTF8String obj_statusString = (DERUTF8String) obj_cmcStatusInfo.getObjectAt(2);
			m_strErrorMessage = obj_statusString.getString();
			}
		} //end parseRevResponseBodyStructure( ASN1Sequence )

	//this method will construct pki-responseBody structure which will be encapsulated in pki-data
	private DERSequence constructPkiResponseBody()
		{
		//construct cmcStatusInfo as
		//cmcStatusInfo SEQUENCE 
		//{
		//	cMCStatus CMCStatus ,
		//	bodyList SEQUENCE SIZE (1..MAX) 
		//	OF INTEGER , 
		//	statusString UTF8String OPTIONAL,
		//	otherInfo CHOICE 
		//	{ 
		//		failInfo CMCFailInfo ,
		//		pendInfo PendInfo 
		//	}
		//	OPTIONAL
		//}
		ASN1EncodableVector obj_vCMCStatusInfo = new ASN1EncodableVector();
		
		//add CMCStatus
		ASN1Integer obj_cmcStatus = new ASN1Integer( m_iStatus );
		obj_vCMCStatusInfo.add( obj_cmcStatus );
		
		//add bodyList
		ASN1Integer obj_listBody = new ASN1Integer(1);
		DERSequence obj_seqListBody = new DERSequence( obj_listBody );
		obj_vCMCStatusInfo.add( obj_seqListBody );
		
		//add statusString if it's given
		if( ( m_strErrorMessage != null ) && ( !m_strErrorMessage.equals( "" ) ) )
			{
			DERUTF8String obj_statusString = new DERUTF8String( m_strErrorMessage );
			obj_vCMCStatusInfo.add( obj_statusString );
			}
		
		//construct cmcStatusInfo as sequence
		DERSequence obj_seqCMCStatusInfo = new DERSequence( obj_vCMCStatusInfo );
		
		//construct taggedAttribute
		//taggedAttribute ATTRIBUTE 
		//{ 
		//	INTEGER, 
		//	OBJECT IDENTIFIER, 
		//	SEQUENCE {} 
		//}
		ASN1EncodableVector 	obj_vTaggedAttribute	= new ASN1EncodableVector();
		ASN1Integer 		 	bodyPartID				= new ASN1Integer( 1 );
		obj_vTaggedAttribute.add( bodyPartID );
		ASN1ObjectIdentifier	obj_attrType 			= new ASN1ObjectIdentifier( "1.3.6.1.5.5.7.7.1" );
		obj_vTaggedAttribute.add( obj_attrType );
		DERSet 					obj_attrValues 			= new DERSet( obj_seqCMCStatusInfo );
		obj_vTaggedAttribute.add( obj_attrValues );
		DERSequence 			obj_seqTaggedAttr  		= new DERSequence( obj_vTaggedAttribute );
		//construct pki-responseBody as
		//ResponseBody ::= SEQUENCE 
		//{ 
		//	cmcResponseSequence SEQUENCE SIZE (1..MAX) OF CMCResponse, 
		//	cms SEQUENCE SIZE (1..MAX) OF ContentInfo OPTIONAL,
		//	OtherMsgSequence SEQUENCE SIZE (1..MAX) OF OtherMsg EXPLICIT OPTIONAL
		//}


		ASN1EncodableVector obj_vResponseBody = new ASN1EncodableVector();
		//add controlSeq
		DERSequence obj_seqControlAttr = new DERSequence( obj_seqTaggedAttr );
		obj_vResponseBody.add( obj_seqControlAttr );
		//add cmsSeq
		DERSequence obj_seqcms = new DERSequence();
		obj_vResponseBody.add( obj_seqcms );
		//add otherMsgSeq
		DERSequence obj_seqOtherMessage = new DERSequence();
		obj_vResponseBody.add( obj_seqOtherMessage );

		DERSequence obj_seqResponseBody = new DERSequence( obj_vResponseBody );
		return obj_seqResponseBody;
		} //end constructPkiResponseBody()	

	} //end class ASC_CmcRevocationResponse
