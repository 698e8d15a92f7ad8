/*
 * Gives JAXB one place to create the bound XKMS types and to wrap a value as a named global
 * element. The create...Type methods return empty instances. Each element method pairs its value
 * with one of the fixed qualified names held in the static fields, so the element name comes from
 * the method chosen and not from the value's class. To write a message, a caller picks the element
 * method that matches the root, for example createLocateRequest for a LocateRequestType, and
 * passes the returned JAXBElement to a marshaller.
 */
package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the element and type instances of this package; JAXB loads the package through it.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every qualified name uses the same namespace string and differs only in its local part. Each
     * is built once when the class loads and reused by every element its method creates, which
     * works because QName is immutable.
     */
    private final static QName _MessageExtension_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "MessageExtension");
    private final static QName _OpaqueClientData_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "OpaqueClientData");
    private final static QName _ResponseMechanism_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ResponseMechanism");
    private final static QName _RespondWith_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RespondWith");
    private final static QName _PendingNotification_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "PendingNotification");
    private final static QName _Result_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "Result");
    private final static QName _KeyBinding_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "KeyBinding");
    private final static QName _UnverifiedKeyBinding_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "UnverifiedKeyBinding");
    private final static QName _QueryKeyBinding_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "QueryKeyBinding");
    private final static QName _PrototypeKeyBinding_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "PrototypeKeyBinding");
    private final static QName _KeyUsage_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "KeyUsage");
    private final static QName _UseKeyWith_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "UseKeyWith");
    private final static QName _Status_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "Status");
    private final static QName _ValidityInterval_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ValidityInterval");
    private final static QName _TimeInstant_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "TimeInstant");
    private final static QName _Authentication_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "Authentication");
    private final static QName _ProofOfPossession_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ProofOfPossession");
    private final static QName _PrivateKey_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "PrivateKey");
    private final static QName _RSAKeyPair_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RSAKeyPair");
    /**
     * LocateRequest through RecoverResult come in request/result pairs, one per operation, and so
     * do Compound and Status. PendingRequest has no matching result name.
     */
    private final static QName _LocateRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "LocateRequest");
    private final static QName _LocateResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "LocateResult");
    private final static QName _ValidateRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ValidateRequest");
    private final static QName _ValidateResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ValidateResult");
    private final static QName _RegisterRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RegisterRequest");
    private final static QName _RegisterResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RegisterResult");
    private final static QName _ReissueRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ReissueRequest");
    private final static QName _ReissueResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "ReissueResult");
    private final static QName _RevokeRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RevokeRequest");
    private final static QName _RevokeResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RevokeResult");
    private final static QName _RecoverRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RecoverRequest");
    private final static QName _RecoverResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "RecoverResult");
    private final static QName _CompoundRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "CompoundRequest");
    private final static QName _CompoundResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "CompoundResult");
    private final static QName _StatusRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "StatusRequest");
    private final static QName _StatusResult_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "StatusResult");
    private final static QName _PendingRequest_QNAME = new QName("http://www.w3.org/2002/03/xkms#", "PendingRequest");

    /**
     * JAXB creates the registry by reflection, so this public no-argument constructor has to stay.
     * The class keeps no instance state.
     */
    public ObjectFactory() {
    }

    /**
     * Each create...Type method returns a new, empty instance on every call. Nothing is filled in,
     * so attributes marked required stay null until the caller sets them.
     */
    public AuthenticationType createAuthenticationType() {
        return new AuthenticationType();
    }

    public CompoundRequestType createCompoundRequestType() {
        return new CompoundRequestType();
    }

    public CompoundResultType createCompoundResultType() {
        return new CompoundResultType();
    }

    public KeyBindingType createKeyBindingType() {
        return new KeyBindingType();
    }

    public LocateRequestType createLocateRequestType() {
        return new LocateRequestType();
    }

    public LocateResultType createLocateResultType() {
        return new LocateResultType();
    }

    public OpaqueClientDataType createOpaqueClientDataType() {
        return new OpaqueClientDataType();
    }

    public PrototypeKeyBindingType createPrototypeKeyBindingType() {
        return new PrototypeKeyBindingType();
    }

    public QueryKeyBindingType createQueryKeyBindingType() {
        return new QueryKeyBindingType();
    }

    public RSAKeyPairType createRSAKeyPairType() {
        return new RSAKeyPairType();
    }

    public RecoverRequestType createRecoverRequestType() {
        return new RecoverRequestType();
    }

    public RecoverResultType createRecoverResultType() {
        return new RecoverResultType();
    }

    public RegisterRequestType createRegisterRequestType() {
        return new RegisterRequestType();
    }

    public RegisterResultType createRegisterResultType() {
        return new RegisterResultType();
    }

    public ReissueRequestType createReissueRequestType() {
        return new ReissueRequestType();
    }

    public ReissueResultType createReissueResultType() {
        return new ReissueResultType();
    }

    /**
     * Builds the plain result type. Each operation's result, such as LocateResultType, has its own
     * creator in this list.
     */
    public ResultType createResultType() {
        return new ResultType();
    }

    public RevokeRequestType createRevokeRequestType() {
        return new RevokeRequestType();
    }

    public RevokeResultType createRevokeResultType() {
        return new RevokeResultType();
    }

    public StatusRequestType createStatusRequestType() {
        return new StatusRequestType();
    }

    public StatusResultType createStatusResultType() {
        return new StatusResultType();
    }

    /**
     * createStatusType, createStatusRequestType and createStatusResultType build three different
     * types, and of these only StatusType is wrapped by createStatus below.
     */
    public StatusType createStatusType() {
        return new StatusType();
    }

    public TimeInstantType createTimeInstantType() {
        return new TimeInstantType();
    }

    public UnverifiedKeyBindingType createUnverifiedKeyBindingType() {
        return new UnverifiedKeyBindingType();
    }

    public ValidateRequestType createValidateRequestType() {
        return new ValidateRequestType();
    }

    public ValidateResultType createValidateResultType() {
        return new ValidateResultType();
    }

    public ValidityIntervalType createValidityIntervalType() {
        return new ValidityIntervalType();
    }

    /**
     * From here on the type creators no longer follow the alphabetical run above. The order is not
     * significant, because JAXB finds factory methods by reflection, and reflection does not
     * return them in any guaranteed order.
     */
    public UseKeyWithType createUseKeyWithType() {
        return new UseKeyWithType();
    }

    public PendingNotificationType createPendingNotificationType() {
        return new PendingNotificationType();
    }

    public PendingRequestType createPendingRequestType() {
        return new PendingRequestType();
    }

    public KeyBindingAuthenticationType createKeyBindingAuthenticationType() {
        return new KeyBindingAuthenticationType();
    }

    /**
     * Like KeyBindingAuthenticationType above, this type has a creator but no element method in
     * this factory. With no global element declared for it here, it is written as a child of
     * another element and not as a root.
     */
    public NotBoundAuthenticationType createNotBoundAuthenticationType() {
        return new NotBoundAuthenticationType();
    }

    public ProofOfPossessionType createProofOfPossessionType() {
        return new ProofOfPossessionType();
    }

    public PrivateKeyType createPrivateKeyType() {
        return new PrivateKeyType();
    }

    /**
     * MessageExtension is declared with the abstract extension type, so the value must be an
     * instance of a concrete subclass. When the value's class differs from the declared class,
     * JAXB marks the concrete type with xsi:type.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "MessageExtension")
    public JAXBElement<MessageExtensionAbstractType> createMessageExtension(MessageExtensionAbstractType value) {
        return new JAXBElement<MessageExtensionAbstractType>(_MessageExtension_QNAME, MessageExtensionAbstractType.class, null, value);
    }

    /**
     * Each element method passes null as the scope, which JAXBElement treats as a global element,
     * and stores the value unchanged. The JAXBElement constructor rejects a null name or declared
     * type but accepts a null value.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "OpaqueClientData")
    public JAXBElement<OpaqueClientDataType> createOpaqueClientData(OpaqueClientDataType value) {
        return new JAXBElement<OpaqueClientDataType>(_OpaqueClientData_QNAME, OpaqueClientDataType.class, null, value);
    }

    /**
     * ResponseMechanism, RespondWith and KeyUsage carry plain string content. The string is
     * written as given, with no check against the values the protocol allows.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ResponseMechanism")
    public JAXBElement<String> createResponseMechanism(String value) {
        return new JAXBElement<String>(_ResponseMechanism_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RespondWith")
    public JAXBElement<String> createRespondWith(String value) {
        return new JAXBElement<String>(_RespondWith_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "PendingNotification")
    public JAXBElement<PendingNotificationType> createPendingNotification(PendingNotificationType value) {
        return new JAXBElement<PendingNotificationType>(_PendingNotification_QNAME, PendingNotificationType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "Result")
    public JAXBElement<ResultType> createResult(ResultType value) {
        return new JAXBElement<ResultType>(_Result_QNAME, ResultType.class, null, value);
    }

    /**
     * The four key-binding element methods differ only in their name and declared type. Choosing
     * the wrong one changes the element name in the output but not its content.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "KeyBinding")
    public JAXBElement<KeyBindingType> createKeyBinding(KeyBindingType value) {
        return new JAXBElement<KeyBindingType>(_KeyBinding_QNAME, KeyBindingType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "UnverifiedKeyBinding")
    public JAXBElement<UnverifiedKeyBindingType> createUnverifiedKeyBinding(UnverifiedKeyBindingType value) {
        return new JAXBElement<UnverifiedKeyBindingType>(_UnverifiedKeyBinding_QNAME, UnverifiedKeyBindingType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "QueryKeyBinding")
    public JAXBElement<QueryKeyBindingType> createQueryKeyBinding(QueryKeyBindingType value) {
        return new JAXBElement<QueryKeyBindingType>(_QueryKeyBinding_QNAME, QueryKeyBindingType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "PrototypeKeyBinding")
    public JAXBElement<PrototypeKeyBindingType> createPrototypeKeyBinding(PrototypeKeyBindingType value) {
        return new JAXBElement<PrototypeKeyBindingType>(_PrototypeKeyBinding_QNAME, PrototypeKeyBindingType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "KeyUsage")
    public JAXBElement<String> createKeyUsage(String value) {
        return new JAXBElement<String>(_KeyUsage_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "UseKeyWith")
    public JAXBElement<UseKeyWithType> createUseKeyWith(UseKeyWithType value) {
        return new JAXBElement<UseKeyWithType>(_UseKeyWith_QNAME, UseKeyWithType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "Status")
    public JAXBElement<StatusType> createStatus(StatusType value) {
        return new JAXBElement<StatusType>(_Status_QNAME, StatusType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ValidityInterval")
    public JAXBElement<ValidityIntervalType> createValidityInterval(ValidityIntervalType value) {
        return new JAXBElement<ValidityIntervalType>(_ValidityInterval_QNAME, ValidityIntervalType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "TimeInstant")
    public JAXBElement<TimeInstantType> createTimeInstant(TimeInstantType value) {
        return new JAXBElement<TimeInstantType>(_TimeInstant_QNAME, TimeInstantType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "Authentication")
    public JAXBElement<AuthenticationType> createAuthentication(AuthenticationType value) {
        return new JAXBElement<AuthenticationType>(_Authentication_QNAME, AuthenticationType.class, null, value);
    }

    /**
     * ProofOfPossession and PrivateKey wrap types whose only content comes from other packages: a
     * signature from the XML Signature package and encrypted data from the XML Encryption package.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ProofOfPossession")
    public JAXBElement<ProofOfPossessionType> createProofOfPossession(ProofOfPossessionType value) {
        return new JAXBElement<ProofOfPossessionType>(_ProofOfPossession_QNAME, ProofOfPossessionType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "PrivateKey")
    public JAXBElement<PrivateKeyType> createPrivateKey(PrivateKeyType value) {
        return new JAXBElement<PrivateKeyType>(_PrivateKey_QNAME, PrivateKeyType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RSAKeyPair")
    public JAXBElement<RSAKeyPairType> createRSAKeyPair(RSAKeyPairType value) {
        return new JAXBElement<RSAKeyPairType>(_RSAKeyPair_QNAME, RSAKeyPairType.class, null, value);
    }

    /**
     * JAXB needs a JAXBElement to marshal a type that is not itself a root element. A request is
     * therefore written by passing, for example, createLocateRequest(request) to the marshaller
     * rather than the bare LocateRequestType.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "LocateRequest")
    public JAXBElement<LocateRequestType> createLocateRequest(LocateRequestType value) {
        return new JAXBElement<LocateRequestType>(_LocateRequest_QNAME, LocateRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "LocateResult")
    public JAXBElement<LocateResultType> createLocateResult(LocateResultType value) {
        return new JAXBElement<LocateResultType>(_LocateResult_QNAME, LocateResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ValidateRequest")
    public JAXBElement<ValidateRequestType> createValidateRequest(ValidateRequestType value) {
        return new JAXBElement<ValidateRequestType>(_ValidateRequest_QNAME, ValidateRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ValidateResult")
    public JAXBElement<ValidateResultType> createValidateResult(ValidateResultType value) {
        return new JAXBElement<ValidateResultType>(_ValidateResult_QNAME, ValidateResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RegisterRequest")
    public JAXBElement<RegisterRequestType> createRegisterRequest(RegisterRequestType value) {
        return new JAXBElement<RegisterRequestType>(_RegisterRequest_QNAME, RegisterRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RegisterResult")
    public JAXBElement<RegisterResultType> createRegisterResult(RegisterResultType value) {
        return new JAXBElement<RegisterResultType>(_RegisterResult_QNAME, RegisterResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ReissueRequest")
    public JAXBElement<ReissueRequestType> createReissueRequest(ReissueRequestType value) {
        return new JAXBElement<ReissueRequestType>(_ReissueRequest_QNAME, ReissueRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "ReissueResult")
    public JAXBElement<ReissueResultType> createReissueResult(ReissueResultType value) {
        return new JAXBElement<ReissueResultType>(_ReissueResult_QNAME, ReissueResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RevokeRequest")
    public JAXBElement<RevokeRequestType> createRevokeRequest(RevokeRequestType value) {
        return new JAXBElement<RevokeRequestType>(_RevokeRequest_QNAME, RevokeRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RevokeResult")
    public JAXBElement<RevokeResultType> createRevokeResult(RevokeResultType value) {
        return new JAXBElement<RevokeResultType>(_RevokeResult_QNAME, RevokeResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RecoverRequest")
    public JAXBElement<RecoverRequestType> createRecoverRequest(RecoverRequestType value) {
        return new JAXBElement<RecoverRequestType>(_RecoverRequest_QNAME, RecoverRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "RecoverResult")
    public JAXBElement<RecoverResultType> createRecoverResult(RecoverResultType value) {
        return new JAXBElement<RecoverResultType>(_RecoverResult_QNAME, RecoverResultType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "CompoundRequest")
    public JAXBElement<CompoundRequestType> createCompoundRequest(CompoundRequestType value) {
        return new JAXBElement<CompoundRequestType>(_CompoundRequest_QNAME, CompoundRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "CompoundResult")
    public JAXBElement<CompoundResultType> createCompoundResult(CompoundResultType value) {
        return new JAXBElement<CompoundResultType>(_CompoundResult_QNAME, CompoundResultType.class, null, value);
    }

    /**
     * StatusRequestType is also named in PendingRequestType's XmlSeeAlso, so a JAXB context built
     * only from PendingRequestType knows this type as well.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "StatusRequest")
    public JAXBElement<StatusRequestType> createStatusRequest(StatusRequestType value) {
        return new JAXBElement<StatusRequestType>(_StatusRequest_QNAME, StatusRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "StatusResult")
    public JAXBElement<StatusResultType> createStatusResult(StatusResultType value) {
        return new JAXBElement<StatusResultType>(_StatusResult_QNAME, StatusResultType.class, null, value);
    }

    /**
     * A pending request carries the ResponseId of an earlier response, as PendingRequestType
     * shows. This method only wraps it under the PendingRequest name.
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2002/03/xkms#", name = "PendingRequest")
    public JAXBElement<PendingRequestType> createPendingRequest(PendingRequestType value) {
        return new JAXBElement<PendingRequestType>(_PendingRequest_QNAME, PendingRequestType.class, null, value);
    }
}
