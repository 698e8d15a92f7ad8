-- Schema of the ADSS database (PostgreSQL). One table per Hibernate mapping in
-- com/dalvovia/adss/database/*.hbm.xml; unquoted names, so PostgreSQL folds them to lower case.

CREATE TABLE AdvancedSettings (
    SettingType text,
    ParameterId text,
    ParameterValue text,
    DataType text,
    Priority int4,
    Hmac text,
    PRIMARY KEY (SettingType, ParameterId)
);

CREATE TABLE AttributeCertificates (
    Id text,
    Status text,
    Certificate text,
    RevocationReason text,
    InvalidityDate timestamp,
    HoldInstructionCode text,
    AttributeProfileId text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    LocalAaNameId text,
    RelyingPartyId text,
    SerialNo text,
    ValidFrom timestamp,
    ValidTo timestamp,
    AuditIdentity text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AttributeProfiles (
    Id text,
    Name text,
    Description text,
    Status text,
    Extensions text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AttributeProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Overrideable text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE AuthenticationLogs (
    Id bigserial,
    RequestTime timestamp,
    ResponseTime timestamp,
    ResponseStatus text,
    RequestId text,
    RelyingPartyId text,
    CertificateId text,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    ErrorCode text,
    Message text,
    MobileNumber text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AuthenticationLogsT (
    Id bigserial,
    RequestTime timestamp,
    ResponseTime timestamp,
    ResponseStatus text,
    RequestId text,
    RelyingPartyId text,
    CertificateId text,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    ErrorCode text,
    Message text,
    MobileNumber text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AuthenticationProfiles (
    Id text,
    Status text,
    Name text,
    Description text,
    AuthenticationType text,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AuthenticationProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Overrideable text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE AuthorisationProfiles (
    Id text,
    Status text,
    MinNumberOfAuthorisersReq int4,
    Name text,
    Description text,
    AuthenticationType text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE AuthoriserCertificates (
    AuthorisationProfileId text,
    SubjectName text,
    Certificate text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Hmac text,
    PRIMARY KEY (AuthorisationProfileId, SubjectName)
);

CREATE TABLE AuthorizedDevices (
    DeviceId text,
    Status text,
    LastUpdatedAt timestamp,
    RegisteredUserId text,
    Name text,
    SecureElement text,
    TouchId text,
    Certificate text,
    LastUpdatedBy text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (DeviceId)
);

CREATE TABLE AutoArchiveCrlSettings (
    CertificationAuthorityId text,
    Enable text,
    Frequency int4,
    Time text,
    RecordLife int4,
    FilePath text,
    TableName text,
    TargetField text,
    ColumnNames text,
    LastArchiveDate timestamp,
    DeleteRecords text,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId)
);

CREATE TABLE AutoArchiveLogSettings (
    Module text,
    LogType text,
    Enable text,
    Frequency int4,
    Time text,
    RecordLife int4,
    LastArchivedId int8,
    CurrentRecordId int8,
    FilePath text,
    TableName text,
    TargetField text,
    ColumnNames text,
    LastArchiveDate timestamp,
    DeleteRecords text,
    Hmac text,
    PRIMARY KEY (Module, LogType)
);

CREATE TABLE BlockedClients (
    Id text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE BlockedUsers (
    Id text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CachedCrls (
    CertificationAuthorityId text,
    CrlNo text,
    Version int4,
    ThisUpdate timestamp,
    NextUpdate timestamp,
    Crl text,
    CrlAddress text,
    CrlType text,
    CreatedAt timestamp,
    CrlHash text,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, CrlNo)
);

CREATE TABLE CachedCrlDetails (
    Id bigserial,
    SerialNo text,
    RevocationDate timestamp,
    RevocationReason int4,
    HoldInstructionCode text,
    InvalidityDate timestamp,
    InstantRevocation text,
    InstantRevocatonTime timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CachedCrlsT (
    CertificationAuthorityId text,
    CrlNo text,
    Version int4,
    ThisUpdate timestamp,
    NextUpdate timestamp,
    Crl text,
    CrlAddress text,
    CrlType text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, CrlNo)
);

CREATE TABLE CertificateGroups (
    Name text,
    Description text,
    CertificatePurpose text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    LastUpdatedBy text,
    CreatedBy text,
    PRIMARY KEY (Name)
);

CREATE TABLE CertificateGroupCerts (
    CertificateGroupName text,
    CertificateAlias text,
    Hmac text,
    PRIMARY KEY (CertificateGroupName, CertificateAlias)
);

CREATE TABLE CertificateProfiles (
    Id text,
    Name text,
    Description text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Status text,
    RenewKeyPair text,
    Hmac text,
    LastUpdatedBy text,
    CreatedBy text,
    PRIMARY KEY (Id)
);

CREATE TABLE CertificateProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Overrideable text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE CertificateQualityProfiles (
    CertificationAuthorityId text,
    PolicyId text,
    QualityValue int4,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, PolicyId)
);

CREATE TABLE CertificateTemplates (
    Id text,
    CertificatePurpose text,
    Template text,
    ValidityPeriod int4,
    SignatureAlgorithm text,
    Name text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CertificationServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE CertificationTransactionLogs (
    Id bigserial,
    ProfileId text,
    ResponseStatus text,
    RequestType text,
    CertificateType text,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    ErrorCode text,
    RequestId text,
    CertificateId text,
    RelyingPartyId text,
    Message text,
    RequestTime timestamp,
    ResponseTime timestamp,
    RelyingPartyIp text,
    RequestXml text,
    ResponseXml text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CertificationTransactionLogsT (
    Id bigserial,
    ProfileId text,
    ResponseStatus text,
    RequestType text,
    CertificateType text,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    ErrorCode text,
    RequestId text,
    CertificateId text,
    RelyingPartyId text,
    Message text,
    RequestTime timestamp,
    ResponseTime timestamp,
    RelyingPartyIp text,
    RequestXml text,
    ResponseXml text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CrlLogs (
    Id bigserial,
    EventId text,
    ModuleId text,
    EventData text,
    MessageType text,
    Message text,
    PerformedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CrlLogsT (
    Id bigserial,
    EventId text,
    ModuleId text,
    EventData text,
    MessageType text,
    Message text,
    PerformedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CrlManagerServiceQueue (
    Id bigserial,
    MachineName text,
    Status text,
    Priority int4,
    ServiceAddress text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CrlManagerServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE CrlMasters (
    CertificationAuthorityId text,
    CachedCrlDetailTable text,
    CrlAddress text,
    CachedCrlsCount int4,
    CrlNo text,
    CrlThisUpdate timestamp,
    CrlNextUpdate timestamp,
    Timeout int4,
    CrlStatus text,
    CrlType text,
    PollingAtCrlNextUpdate text,
    PollingEnabled text,
    PollingPeriod int4,
    PollingPeriodAfterFailure int4,
    CheckCrlFreshness text,
    FreshCrlPublishingPeriod int4,
    LastFetch timestamp,
    DownloadAll text,
    NextFetch timestamp,
    InstantRevocation text,
    UseUpdatePendingCrl text,
    PollingStatus text,
    EnableCrlPublishing text,
    CrlPublishingAddress text,
    CrlPublishingFileName text,
    KeepCrlPublishingHistory text,
    UsePemCrl text,
    CheckCrlIssuerRevocation text,
    CacheCrl text,
    UseDeltaCrl text,
    Hmac text,
    IndirectCrlIssuer text,
    CachedOCSPResponseTable text,
    NextUpdate timestamp,
    ThisUpdate timestamp,
    KeepOldCRLs text,
    PRIMARY KEY (CertificationAuthorityId)
);

CREATE TABLE CrlProviders (
    CertificationAuthiorityId text,
    CrlAddress text,
    ProcessingOrder int4,
    CrlType text,
    Hmac text,
    CrlFilterQry text,
    LdapUserId text,
    LdapPassword text,
    PRIMARY KEY (CertificationAuthiorityId, CrlAddress)
);

CREATE TABLE CspBlockedUsers (
    Id text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CspProfiles (
    Id text,
    Name text,
    Status text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CspProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE CspRegisteredUsers (
    UserId text,
    UserName text,
    Email text,
    LastUpdatedAt timestamp,
    Status text,
    RelyingPartyId text,
    AppName text,
    CreatedAt timestamp,
    LastUpdatedBy text,
    CspProfileId text,
    Hmac text,
    PRIMARY KEY (UserId)
);

CREATE TABLE CspServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE CspTransactionLogs (
    Id bigserial,
    RequestType text,
    RelyingPartySslCert text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    UserId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CspTransactionLogsT (
    Id bigserial,
    RequestType text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    UserId text,
    RelyingPartySslCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CspUserCertificates (
    UserId text,
    Id text,
    Certificate text,
    SamUserId text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Hmac text,
    PRIMARY KEY (UserId, Id)
);

CREATE TABLE CvCertificateProfiles (
    Id text,
    Name text,
    Description text,
    Status text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CvCertificateProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE CvCertificateRequests (
    Id text,
    RelyingPartyId text,
    CertificateRequest text,
    HolderReference text,
    CaReference text,
    Source text,
    Status text,
    RequestTime timestamp,
    MessageID text,
    ResponseURL text,
    RequestType text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CvCertificateTemplates (
    Id text,
    Name text,
    SignatureAlgorithm text,
    CertificatePurpose text,
    Description text,
    ValidityPeriod int4,
    ValidityPeriodUnit text,
    ReadAccessRights text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CvServiceCertificates (
    Id text,
    AutoRekey bool,
    Status text,
    CertificateRequest text,
    HolderReference text,
    Certificate text,
    CertificateChain text,
    ValidTo timestamp,
    ExternalAuthorityAddressId text,
    LocalCertificateAuthorityId text,
    ServiceKeyId text,
    CaReference text,
    SequenceNumberAlgo text,
    IsCountryCode bool,
    CvCertificateTemplateId text,
    Type text,
    ValidFrom timestamp,
    CreatedAt timestamp,
    CreatedBy text,
    ReadAccessRights text,
    Source text,
    MessageId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE CvTrustedAuthorities (
    Id text,
    Certificate text,
    HolderReference text,
    Status text,
    Country text,
    Description text,
    CaReference text,
    ValidFrom timestamp,
    ValidTo timestamp,
    ReadAccessRights text,
    LinkedCertificate text,
    LinkedCertholderRef text,
    LinkedCertCaRef text,
    Type text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    CreatedBy text,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE DirectoryProfiles (
    Id text,
    Description text,
    Status text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE DirectoryProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE DualControlOperationsQueue (
    Id bigserial,
    OperationId text,
    ModuleId text,
    SubModuleId text,
    BeforeState text,
    AfterState text,
    SystemUserId text,
    PerformedAt timestamp,
    PreviousHmacStatus text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE EncryptionProfiles (
    Id text,
    Name text,
    Status text,
    Description text,
    EncryptionType text,
    ServiceCertificateId text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE EncryptionServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE EncryptionTransactionLogs (
    Id bigserial,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE EncryptionTransactionLogsT (
    Id bigserial,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE EventLogs (
    Id bigserial,
    Message text,
    EventId text,
    ModuleId text,
    SubModuleId text,
    MessageType text,
    OccurredAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE EventLogsT (
    Id bigserial,
    ModuleId text,
    SubModuleId text,
    EventId text,
    MessageType text,
    OccurredAt timestamp,
    Message text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ExternalAuthoritiesSettings (
    ExternalAuthoritId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ExternalAuthoritId, AttributeId)
);

CREATE TABLE ExternalAuthorityAddress (
    Id text,
    Address text,
    Type text,
    PolicyId text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GatewayServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE GatewayTransactionLogs (
    Id bigserial,
    VerificationRequestTime timestamp,
    VerificationRequest text,
    ResponseStatus text,
    Message text,
    ErrorCode text,
    VerificationResponseTime timestamp,
    AssertionStatus text,
    TransactionId text,
    OriginatorId text,
    SignatureType text,
    RelyingPartySigningCert text,
    RequestTime timestamp,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    Request text,
    Response text,
    VerificationResponse text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GlobalObjects (
    Id text,
    Object text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GlobalSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE GlobalTemp (
    Id bigserial,
    ParameterId text,
    RecordId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GoSignLanguages (
    LanguageId text,
    LanguageName text,
    ShortName text,
    Description text,
    Status text,
    LanguageFile text,
    CreatedAt timestamp,
    CreatedBy text,
    LocalizationInstance text,
    LastUpdatedBy text,
    LastUpdatedAt timestamp,
    Hmac text,
    PRIMARY KEY (LanguageId)
);

CREATE TABLE GoSignProfiles (
    Id text,
    Name text,
    Type text,
    Status text,
    Description text,
    OperationType text,
    DocInputSource text,
    DocOutputSource text,
    CallbackURL text,
    SigningServiceAddresses text,
    VerificationServiceAddresses text,
    MsspServiceAddresses text,
    CertificationServiceAddresses text,
    TsaServiceAddresses text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GoSignProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE GoSignServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE GoSignTransactionLogs (
    Id bigserial,
    DocumentId text,
    ResponseStatus text,
    RequestTime timestamp,
    ResponseTime timestamp,
    ProfileId text,
    RelyingPartyId text,
    RelyingPartySslCert text,
    ErrorCode text,
    IsRequestDocumentExist text,
    IsResponseDocumentExist text,
    Request text,
    RequestType text,
    UserId text,
    UserName text,
    DocumentName text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE GoSignTransactionLogsT (
    Id bigserial,
    RelyingPartyId text,
    RequestTime timestamp,
    RequestType text,
    ResponseStatus text,
    ResponseTime timestamp,
    UserId text,
    DocumentId text,
    ProfileId text,
    RelyingPartySslCert text,
    ErrorCode text,
    IsRequestDocumentExist text,
    IsResponseDocumentExist text,
    Request text,
    UserName text,
    DocumentName text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE HardwareCryptoProfiles (
    Id text,
    Slot int8,
    Module text,
    EnableFipsMode text,
    CryptoSource text,
    Status text,
    ImportCertToDevice text,
    WrappingKeyAlias text,
    DeriveDynamicKek text,
    TwoFactorAuth text,
    OtpValidity text,
    HardwareConnectionPoolSize int4,
    MonitoringInterval int4,
    KeyStorageType text,
    KeyVaultURL text,
    AuthenticationURL text,
    ClientId text,
    ClientSecret text,
    HsmPartition text,
    HsmUser text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE HardwareCryptoProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE HashQualityRatings (
    Id bigserial,
    AlgorithmName text,
    AlgorithmOid text,
    QualityRating int4,
    CreatedBy text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE HmacProfiles (
    Id text,
    Name text,
    Status text,
    Description text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE HmacProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE HmacServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE HmacTransactionLogs (
    Id bigserial,
    RequestType text,
    AppName text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE HmacTransactionLogsT (
    Id bigserial,
    RequestType text,
    AppName text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE IcaoPkdSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE InstanceHaQueue (
    InstanceType text,
    Priority int4,
    MachineName text,
    ServiceAddress text,
    Status text,
    Hmac text,
    PRIMARY KEY (InstanceType, Priority)
);

CREATE TABLE IssuedCertificates (
    Id text,
    RelyingPartyId text,
    SubjectName text,
    CertificateRequest text,
    Certificate text,
    CertificateChain text,
    Pkcs12 text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Source text,
    Status text,
    InvalidityDate timestamp,
    RevocationReason text,
    HoldInstructionCode text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    CertificateProfileId text,
    LastUpdatedBy text,
    CreatedBy text,
    HardwareCryptoProfileId text,
    LocalCertificateAuthorityId text,
    ExternalAuthorityAddressId text,
    CompositeAlias text,
    OrderId text,
    Sct text,
    SerialNo text,
    UserID text,
    PRIMARY KEY (Id, RelyingPartyId)
);

CREATE TABLE IssuedCertificateDetails (
    Id bigserial,
    Certificate text,
    CertificateChain text,
    CertificateProfileId text,
    CreatedAt timestamp,
    ExternalAuthorityAddressId text,
    HardwareCryptoProfileId text,
    IssuedCertificateId text,
    IssuedCertificateRelyingPartyId text,
    LastUpdatedAt timestamp,
    LocalCertificateAuthorityId text,
    Pkcs12 text,
    Source text,
    SubjectName text,
    CreatedBy text,
    LastUpdatedBy text,
    ValidFrom timestamp,
    ValidTo timestamp,
    SerialNo text,
    Status text,
    RevocationReason text,
    InvalidityDate timestamp,
    HoldInstructionCode text,
    CompositeAlias text,
    OrderId text,
    Sct text,
    UserID text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE IssuedCvCertificates (
    Id bigserial,
    Certificate text,
    CertificateChain text,
    Status text,
    CertificateRequest text,
    RelyingPartyId text,
    CvCertificateProfileId text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Source text,
    LocalCVCAId text,
    RequestType text,
    CaReference text,
    HolderReference text,
    ReadAccessRights text,
    CreatedAt timestamp,
    CreatedBy text,
    CvCertificateRequestId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE KeyQualityRatings (
    Id bigserial,
    AlgorithmName text,
    AlgorithmOid text,
    KeyLength int4,
    QualityRating int4,
    CreatedBy text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE LocalAttributeAuthorities (
    Id text,
    Status text,
    IsDefault text,
    LdapPublishCrl text,
    PublishCertificate text,
    Description text,
    ServiceCertificateId text,
    CrlPublishMode text,
    CrlPublishInterval text,
    CrlPublishPeriod text,
    CrlPublishCertRevocation text,
    CrlPublishLocationLocal text,
    CrlPublishLocationHttp text,
    LdapServerHost text,
    LdapServerPort text,
    LdapUserName text,
    LdapDistinguishedName text,
    CrlPublishLocationLdap text,
    CaIssuersLdap text,
    HashAlgorithm text,
    CaOcspAddress text,
    CertExpiryBeyondAaValidity text,
    CrlNo text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE LocalAuthoritiesSettings (
    LocalAuthorityId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (LocalAuthorityId, AttributeId)
);

CREATE TABLE LocalCVCAs (
    Id text,
    IsDefault bool,
    Status text,
    CvServiceCertificateId text,
    PublishCertFilepath text,
    Description text,
    CertExpiryBeyondCaValidity text,
    CreatedBy text,
    CreatedAt timestamp,
    LastUpdatedBy text,
    LastUpdatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE LocalCertificateAuthorities (
    Id text,
    IsDefault text,
    Description text,
    Status text,
    CrlNo text,
    CrlThisUpdate timestamp,
    CrlNextUpdate timestamp,
    CrlPublishLocationLocal text,
    CrlPublishInterval text,
    CrlPublishMode text,
    CrlPublishCertRevocation text,
    CrlPublishLocationHttp text,
    CaOcspAddress text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CreatedBy text,
    ServiceCertificateId text,
    Hmac text,
    CrlPublishPeriod text,
    LdapPublishCrl text,
    PublishCertificate text,
    CaIssuersLdap text,
    LdapServerHost text,
    LdapServerPort text,
    LdapUserName text,
    LdapDistinguishedName text,
    CrlPublishLocationLdap text,
    HashAlgorithm text,
    CertExpiryBeyondCaValidity text,
    AddSct text,
    SctThreshold int4,
    PreCertCaId text,
    CvServiceCertificateId text,
    PRIMARY KEY (Id)
);

CREATE TABLE LogServers (
    CertificateAuthorityId text,
    Url text,
    PublicKey text,
    Priority int4,
    Hmac text,
    PRIMARY KEY (CertificateAuthorityId, Url)
);

CREATE TABLE LtanArchivedData (
    ArchiveId text,
    DataType text,
    EvidenceCreationTime timestamp,
    EvidenceRenewalTime timestamp,
    TsaAddress text,
    ArchiveProfileId text,
    ArchiveCreationTime timestamp,
    OriginatorId text,
    ArchivedData text,
    ErsData text,
    Status text,
    ArchiveSignature text,
    LastEvidenceCreateAt timestamp,
    TsaCertValidFrom timestamp,
    TsaCertValidTo timestamp,
    Hmac text,
    AutoRenewArchive text,
    PRIMARY KEY (ArchiveId)
);

CREATE TABLE LtanArchivedDataAttributes (
    ArchiveId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ArchiveId, AttributeId)
);

CREATE TABLE LtanProfiles (
    Id text,
    Name text,
    Description text,
    Status text,
    ArchiveValidityYears int4,
    ArchiveValidityMonths int4,
    ArchiveValidityDays int4,
    DeleteArchiveAfterValidity text,
    ArchiveSigningKey text,
    VerifyDataBeforeArchive text,
    RenewEvidenceBeforeTsaExpiry int4,
    RenewEvidenceAfter int4,
    RenewEvidenceManually text,
    HashAlgorithem text,
    ExportDataObject text,
    ExportEvidenceRecord text,
    VerifyArchivedData text,
    VerifyEvidenceRecord text,
    VerifyDataObject text,
    ArchivePublishSettings text,
    ArchiveDeletionSettings text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CreatedBy text,
    Hmac text,
    SignArchive text,
    UserMetaData text,
    IncludeUserMetaDataERS text,
    IncludeProcessMetaDataERS text,
    SigningProfile text,
    SigningServiceAddresses text,
    VerificationProfile text,
    VerificationServiceAddresses text,
    PRIMARY KEY (Id)
);

CREATE TABLE LtanServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE LtanTimeStampingProfiles (
    ProfileId text,
    TimeStampingAuthorityId int8,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, TimeStampingAuthorityId)
);

CREATE TABLE LtanTransactionLogs (
    Id bigserial,
    Message text,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    RequestTime timestamp,
    ErrorCode text,
    ResponseStatus text,
    RequestType text,
    RelyingPartyId text,
    ProfileId text,
    TransactionId text,
    RelyingPartyIp text,
    RequestMode text,
    RequestXml text,
    IsDocumentExist text,
    ResponseTime timestamp,
    ResponseXml text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE LtanTransactionLogsT (
    Id bigserial,
    RelyingPartyId text,
    RequestTime timestamp,
    RequestType text,
    ResponseStatus text,
    ResponseTime timestamp,
    Message text,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    ErrorCode text,
    ProfileId text,
    TransactionId text,
    RelyingPartyIp text,
    RequestMode text,
    RequestXml text,
    IsDocumentExist text,
    ResponseXml text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE MasterLists (
    Id text,
    IssuerDN text,
    ListData text,
    SignerCountry text,
    SignerDN text,
    Source text,
    Status text,
    Type text,
    ValidationStatus text,
    SigningTime timestamp,
    LastUpdatedBy text,
    CscaCertificates int4,
    IsDefault bool,
    LastUpdatedAt timestamp,
    CreatedBy text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE MasterListCertificates (
    MasterListId text,
    CertHash text,
    Certificate text,
    SubjectDN text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Hmac text,
    PRIMARY KEY (MasterListId, CertHash)
);

CREATE TABLE MssProfiles (
    Id text,
    Name text,
    Status text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE MssServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE NpkdServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE NpkdTransactionLogs (
    Id bigserial,
    RequestType text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE NpkdTransactionLogsT (
    Id bigserial,
    RequestType text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspBasicPolicies (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE OcspCaPolicies (
    CertificationAuthorityId text,
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, ParameterId)
);

CREATE TABLE OcspIdentrusPollingLogs (
    Id bigserial,
    Type text,
    CertSerialNo text,
    CertStatus text,
    CertificationAuthorityId text,
    RequestTime timestamp,
    ResponseTime timestamp,
    ResponderUrl text,
    Request text,
    Response text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspManualRoutings (
    Id bigserial,
    SubjectName text,
    IssuerName text,
    NameHash text,
    KeyHash text,
    Certificate text,
    ResponderUrl text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    LastUpdatedBy text,
    CreatedBy text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspMonScenTrustAnchors (
    ScenarioId text,
    CertificationAuthorityId text,
    Hmac text,
    PRIMARY KEY (ScenarioId, CertificationAuthorityId)
);

CREATE TABLE OcspMonitorScenarios (
    Id text,
    Name text,
    StartTime text,
    StopTime text,
    Frequency int4,
    Description text,
    Status text,
    State text,
    ResponderUrl text,
    ResponseTimeOut int4,
    Threshold int4,
    ClockTolerance int4,
    AuthScheme text,
    AuthHost text,
    AuthPort int4,
    UserName text,
    DomainName text,
    SendScenarioSummary text,
    RunOnWeekends text,
    EndDaySummary text,
    AutoAssignTrustedAuthority text,
    ReportRecipients text,
    CreatedBy text,
    CreatedAt timestamp,
    LastUpdatedBy text,
    LastUpdatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspMonitorScenarioTestCases (
    ScenarioId text,
    TestCaseId text,
    Hmac text,
    PRIMARY KEY (ScenarioId, TestCaseId)
);

CREATE TABLE OcspMonitorServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE OcspMonitorTestCases (
    Id text,
    Name text,
    Status text,
    Description text,
    ExpectedResult text,
    TestCaseCertificateId text,
    Nonce text,
    ServiceLocator text,
    ServiceCertificateOcspRequestSignCertId text,
    VerifyOcspResponseSig text,
    VerifyOcspResponder text,
    RequestSigningCert text,
    HashAlgo text,
    CertificateType text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    SignOcspRequest text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspMonitorTransactionLogs (
    Id bigserial,
    Result text,
    ErrorCode text,
    TestScenarioName text,
    TestCaseName text,
    ReceivedResponse text,
    ExpectedResponse text,
    RequestTime timestamp,
    ResponseTime timestamp,
    Request text,
    Response text,
    TargetCertAlias text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspMonitorTransactionLogsT (
    Id bigserial,
    TestScenarioName text,
    TestCaseName text,
    RequestTime timestamp,
    Result text,
    TargetCertAlias text,
    ErrorCode text,
    ReceivedResponse text,
    ExpectedResponse text,
    Request text,
    Response text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspProxyUrls (
    ResponderUrl text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    LastUpdatedBy text,
    CreatedBy text,
    Priority int4,
    PRIMARY KEY (ResponderUrl)
);

CREATE TABLE OcspRepeaterCaPolicies (
    CertificationAuthorityId text,
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, ParameterId)
);

CREATE TABLE OcspRepeaterServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE OcspRepeaterTransactionLogs (
    Id bigserial,
    CertificationAuthorityId text,
    CertIssuer text,
    CertSerial text,
    CertStatus text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    RequestTime timestamp,
    ResponseStatus text,
    TransactionDetail text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspRepeaterTransactionLogsT (
    Id bigserial,
    CertSerial text,
    CertStatus text,
    CertificationAuthorityId text,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    RequestTime timestamp,
    ResponseStatus text,
    CertIssuer text,
    RelyingPartyId text,
    TransactionDetail text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspResponders (
    CertificationAuthorityId text,
    OcspResponderAddress text,
    ProcessingOrder int4,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, OcspResponderAddress)
);

CREATE TABLE OcspServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE OcspServiceStats (
    Id bigserial,
    CertStatus text,
    CertificationAuthorityId text,
    RequestDate timestamp,
    TotalRequests int8,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspTemplates (
    CertificationAuthorityId text,
    CertificateType text,
    Nonce text,
    ServiceLocator text,
    SignOcspRequest text,
    PerformAuthorityCheck text,
    ResponseTimeOut int4,
    Threshold int4,
    Status text,
    Hmac text,
    HashAlgo text,
    PRIMARY KEY (CertificationAuthorityId, CertificateType)
);

CREATE TABLE OcspTransactionDetails (
    Id bigserial,
    TransactionId int8,
    ResponderUrl text,
    Request text,
    Response text,
    CertSerialNo text,
    CertStatus text,
    Type text,
    RequestTime timestamp,
    ResponseTime timestamp,
    CertificationAuthorityId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspTransactionLogs (
    Id bigserial,
    RelyingPartyId text,
    CertificationAuthorityId text,
    ResponseStatus text,
    Request text,
    Response text,
    RequestTime timestamp,
    ResponseTime timestamp,
    TotalCertIds int4,
    RelyingPartyIp text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    ErrorCode text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OcspTransactionLogsT (
    Id bigserial,
    RelyingPartyId text,
    CertificationAuthorityId text,
    ResponseStatus text,
    Request text,
    Response text,
    RequestTime timestamp,
    ResponseTime timestamp,
    TotalCertIds int4,
    RelyingPartyIp text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    ErrorCode text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OperationalLogs (
    Id bigserial,
    OperationId text,
    ModuleId text,
    SubModuleId text,
    BeforeState text,
    AfterState text,
    Message text,
    MessageType text,
    SystemUserId text,
    PerformedAt timestamp,
    PreviousHmacStatus text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE OperationalLogsT (
    Id bigserial,
    ModuleId text,
    SubModuleId text,
    OperationId text,
    PerformedAt timestamp,
    SystemUserId text,
    BeforeState text,
    AfterState text,
    Message text,
    MessageType text,
    PreviousHmacStatus text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE PkdCrls (
    Id bigserial,
    CrlNo int4,
    IssuerDN text,
    ThisUpdate timestamp,
    NextUpdate timestamp,
    Crl text,
    CrlHash text,
    Country text,
    Source text,
    Status text,
    IcaoConformant bool,
    IcaoPkdVersion int4,
    IcaoUploadAddress text,
    IcaoDownloadAddress text,
    ImportedAt timestamp,
    ImportedBy text,
    PublishedAt timestamp,
    PublishedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE PkdCscaCertificates (
    Id text,
    Status text,
    CreatedAt timestamp,
    CreatedBy text,
    Certificate text,
    SubjectDN text,
    IssuerDN text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Country text,
    Source text,
    LinkCertificate bool,
    IcaoConformant bool,
    IcaoPkdVersion text,
    Hmac text,
    CertHash text,
    Trusted bool,
    PRIMARY KEY (Id)
);

CREATE TABLE PkdDsCertificates (
    Id text,
    Status text,
    CreatedAt timestamp,
    CreatedBy text,
    SubjectDN text,
    IssuerDN text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Country text,
    Source text,
    LinkCertificate bool,
    IcaoConformant bool,
    IcaoPkdVersion text,
    PublishedTo text,
    PublishedAt timestamp,
    PublishedBy text,
    Certificate text,
    Hmac text,
    CertHash text,
    Trusted bool,
    PRIMARY KEY (Id)
);

CREATE TABLE PreferredSigLocationSettings (
    Id text,
    XmlPreferences text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ProfileConfigurations (
    ModuleId text,
    SubModuleId text,
    ProfileId text,
    ConfigurationId text,
    TransactionState text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    CreatedBy text,
    LastUpdatedBy text,
    PRIMARY KEY (ModuleId, SubModuleId, ProfileId, ConfigurationId)
);

CREATE TABLE RaCategories (
    Id text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Name text,
    Description text,
    Status text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaCategoryOperators (
    CategoryId text,
    OperatorId text,
    Hmac text,
    PRIMARY KEY (CategoryId, OperatorId)
);

CREATE TABLE RaCertificateRequests (
    Id bigserial,
    DeviceId text,
    ProfileId text,
    CertificateAlias text,
    RequestTime timestamp,
    Source text,
    Status text,
    Reason text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    SubjectAlternativeName text,
    SubjectName text,
    Pkcs10 text,
    AdminName text,
    Email text,
    RelyingPartyId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaDevices (
    Id text,
    Name text,
    Status text,
    Description text,
    AdminName text,
    Email text,
    EncryptionAlgorithm text,
    IpAddress text,
    ProfileId text,
    CreatedAt timestamp,
    CreatedBy text,
    DevicePwd text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    DeviceDn text,
    RaDeviceId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaDeviceIssuedCertificates (
    Id text,
    RaCertificateRequestId int8,
    ApprovedDate timestamp,
    CertAlias text,
    SerialNo text,
    CreatedAt timestamp,
    Enrollment text,
    RaDeviceId text,
    RaProfileId text,
    Status text,
    CreatedBy text,
    KeyStoreType text,
    LastUpdatedBy text,
    LastUpdatedAt timestamp,
    ReasonCode text,
    HoldInstructionCode text,
    InvalidityDate timestamp,
    Pkcs12 text,
    Certificate text,
    CertificateChain text,
    SubjectName text,
    IssuerSubjectName text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaEndUserIssuedCertificates (
    Id bigserial,
    RaCertificateRequestId int8,
    ApprovedDate timestamp,
    CertAlias text,
    Certificate text,
    Status text,
    Request text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    CreatedBy text,
    LastUpdatedBy text,
    SerialNo text,
    SubjectName text,
    KeyStoreType text,
    RaProfileId text,
    ReasonCode text,
    HoldInstructionCode text,
    CertificationProfile text,
    InvalidityDate timestamp,
    Pkcs12 text,
    CertificateChain text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaProfiles (
    Id text,
    Name text,
    Status text,
    Description text,
    CategoryId text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE RaServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE RaTransactionLogs (
    Id bigserial,
    RelyingPartyId text,
    RequestTime timestamp,
    RequestType text,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RaTransactionLogsT (
    Id bigserial,
    RelyingPartyId text,
    RequestTime timestamp,
    RequestType text,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RasProfiles (
    Id text,
    Name text,
    Status text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    AuthType text,
    SamlSigningCert text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RasProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE RasServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE RasTransactionLogs (
    Id bigserial,
    RequestType text,
    ResponseStatus text,
    RequestTime timestamp,
    ResponseTime timestamp,
    RelyingPartyId text,
    ErrorCode text,
    Request text,
    UserId text,
    RelyingPartySslCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RasTransactionLogsT (
    Id bigserial,
    RequestType text,
    ResponseStatus text,
    RequestTime timestamp,
    ResponseTime timestamp,
    RelyingPartyId text,
    ErrorCode text,
    Request text,
    UserId text,
    RelyingPartySslCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RegisteredCvcas (
    Id text,
    TlsClientCertId text,
    CvcaName text,
    DomesticCvcaId text,
    Status text,
    ServiceAddresses text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CaReference text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RegisteredSpocs (
    Id text,
    CountryCode text,
    SpocUrl text,
    ForeignCvcaId text,
    Status text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    CaReference text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RegisteredUsers (
    UserId text,
    UserName text,
    Email text,
    Mobile text,
    LastUpdatedAt timestamp,
    Status text,
    SamProfileId text,
    RelyingPartyId text,
    ApplicationName text,
    CreatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (UserId)
);

CREATE TABLE RelyingParties (
    Id text,
    ClientAuthCertificate text,
    RequestSigningCertificate text,
    AllowSigning text,
    SigningCertAccess text,
    EncryptionCertAccess text,
    AllowSignatureVerification text,
    AllowCertificateValidation text,
    AllowCertification text,
    AllowXkms text,
    AllowGateway text,
    AssignedXkmsProfiles text,
    AllowConsole text,
    Status text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    CertificateProfileId text,
    XkmsProfileId text,
    SigningProfileId text,
    VerificationProfileId text,
    LtanProfileId text,
    EncryptionProfileId text,
    LastUpdatedBy text,
    CreatedBy text,
    AllowArchiving text,
    AllowEncryption text,
    SpocProfileId text,
    AssignedGoSignProfiles text,
    AssignedRAProfiles text,
    AllowRas text,
    AllowSam text,
    AutoAssignTrustedAuthority text,
    Name text,
    AllowCsp text,
    CspProfileId text,
    AssignedCspProfiles text,
    AuthenticationProfileId text,
    AllowHmac text,
    HmacProfileId text,
    AssignedHmacProfiles text,
    AllowNpkd text,
    AllowSpoc text,
    HardwareCryptoProfileId text,
    SamProfileId text,
    AssignedSamProfiles text,
    AllowKek text,
    AssignedRasProfiles text,
    RasProfileId text,
    AllowGoSign text,
    GoSignProfileId text,
    AllowRA text,
    RaProfileId text,
    AllowMss text,
    MssProfileId text,
    AttributeProfileId text,
    CvCertificateProfileId text,
    PRIMARY KEY (Id)
);

CREATE TABLE Roles (
    Id text,
    RoleModules text,
    Name text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE RpAdvanceSettings (
    RelyingPartyId text,
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ParameterId)
);

CREATE TABLE RpAttributeProfiles (
    ProfileId text,
    RelyingPartyId text,
    Hmac text,
    PRIMARY KEY (ProfileId, RelyingPartyId)
);

CREATE TABLE RpAuthenticationProfiles (
    ProfileId text,
    RelyingPartyId text,
    Hmac text,
    PRIMARY KEY (ProfileId, RelyingPartyId)
);

CREATE TABLE RpAuxiliaryInfos (
    RelyingPartyId text,
    FriendlyName text,
    AdditionalInfo1 text,
    AdditionalInfo2 text,
    Ssn text,
    Nin text,
    EmployeeNo text,
    EmailAddress text,
    Address text,
    PhoneNo text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, FriendlyName)
);

CREATE TABLE RpCertificates (
    RelyingPartyId text,
    Thumbprint text,
    CertificateFriendlyName text,
    Certificate text,
    SubjectDN text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Status text,
    CreatedAt timestamp,
    SystemUserCreatedBy text,
    Hmac text,
    Purpose text,
    PRIMARY KEY (RelyingPartyId, Thumbprint)
);

CREATE TABLE RpCertificateProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE RpEncryptionCertificates (
    RelyingPartyId text,
    CertificateId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, CertificateId)
);

CREATE TABLE RpEncryptionProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE RpLtanOperations (
    RelyingPartyId text,
    Operation text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, Operation)
);

CREATE TABLE RpLtanProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE RpMssProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE RpSigningCertificates (
    RelyingPartyId text,
    CertificateId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, CertificateId)
);

CREATE TABLE RpSigningProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE RpVerificationProfiles (
    RelyingPartyId text,
    ProfileId text,
    Hmac text,
    PRIMARY KEY (RelyingPartyId, ProfileId)
);

CREATE TABLE SamProfiles (
    Id text,
    Status text,
    Name text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SamProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Overrideable text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE SamServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE SamTransactionLogs (
    Id bigserial,
    RequestType text,
    ResponseStatus text,
    RelyingPartySslCert text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseTime timestamp,
    UserId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SamTransactionLogsT (
    Id bigserial,
    RequestType text,
    RelyingPartyId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    UserId text,
    RelyingPartySslCert text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ScvpLdapAuthAddress (
    ProfileId text,
    LdapAddress text,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, LdapAddress)
);

CREATE TABLE ScvpProfiles (
    Id text,
    ConfigurationId text,
    Status text,
    Name text,
    Description text,
    AutoAssignTrustedAuthority text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ScvpProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    Overridable text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE ScvpProfileTrustAnches (
    ScvpProfileId text,
    CertificationAuthorityId text,
    Hmac text,
    PRIMARY KEY (ScvpProfileId, CertificationAuthorityId)
);

CREATE TABLE ScvpServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE ScvpTransactionLogs (
    Id bigserial,
    ResponseStatus text,
    RequestTime timestamp,
    ResponseTime timestamp,
    Request text,
    Response text,
    RelyingPartyIp text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    ErrorCode text,
    Hmac text,
    TransactionDetail text,
    ConfigurationId text,
    ProfileId text,
    RelyingPartyId text,
    PRIMARY KEY (Id)
);

CREATE TABLE ScvpTransactionLogsT (
    Id bigserial,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Request text,
    Response text,
    RelyingPartyIp text,
    ErrorCode text,
    TransactionDetail text,
    ConfigurationId text,
    ProfileId text,
    RelyingPartyId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ServiceAccessControls (
    Id text,
    Preferences text,
    LastUpdatedAt timestamp,
    SystemUserId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ServiceCertificates (
    Id text,
    Certificate text,
    ServiceKeyId text,
    CertificateRequest text,
    CertificateChain text,
    Status text,
    SubjectName text,
    Type text,
    AutoRenew text,
    CertificateTemplateId text,
    LocalCertificateAuthorityId text,
    LastUpdatedBy text,
    ValidFrom timestamp,
    ValidTo timestamp,
    LastUpdatedAt timestamp,
    CertificatePurpose text,
    Name text,
    CreatedAt timestamp,
    CreatedBy text,
    ExternalAuthorityAddressId text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ServiceKeys (
    Id text,
    PrivateKey text,
    PublicKey text,
    Algorithm text,
    CreatedAt timestamp,
    KeyLength int4,
    LastUpdatedAt timestamp,
    CertificatePurpose text,
    HardwareCryptoProfileId text,
    Certified text,
    Status text,
    Exportable text,
    CreatedBy text,
    WrappingKeyAlias text,
    KeyType text,
    Description text,
    PrivateKeyHandle text,
    PublicKeyHandle text,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE ServiceKeysKAKs (
    Id bigserial,
    ServiceKeyId text,
    PublicKey text,
    PrivateKey text,
    Algorithm text,
    KeyLength int4,
    CreatedAt timestamp,
    CreatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SignatureAppearanceSettings (
    Id text,
    AppearanceXml text,
    AppearanceImage text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SigningProfiles (
    Id text,
    Name text,
    Type text,
    Description text,
    InputType text,
    XmlPreferences text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Status text,
    SignatureGracePeriod int4,
    Hmac text,
    ServiceCertificateId text,
    AuthorisationProfilesId text,
    LastUpdatedBy text,
    CreatedBy text,
    SignerKuCheck text,
    SignerBcCheck text,
    HashAlgorithm text,
    SetExplicitPolicy text,
    ExplicitPolicyOid text,
    ExpliciyPolicySpUri text,
    ExplicitPolicyUserNotice text,
    CreateSigGSignatures text,
    SignatureConversion text,
    PRIMARY KEY (Id)
);

CREATE TABLE SigningProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Overrideable text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE SigningServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE SigningServiceStats (
    Id bigserial,
    MachineName text,
    ProfileId text,
    RelyingPartyId text,
    RequestDate timestamp,
    RequestStatus text,
    TotalRequests int8,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SigningTimeStampProfiles (
    ProfileId text,
    TimeStampingAuthorityId int8,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, TimeStampingAuthorityId)
);

CREATE TABLE SigningTransactionLogs (
    Id bigserial,
    RequestType text,
    ResponseStatus text,
    RequestTime timestamp,
    ResponseTime timestamp,
    RequestXml text,
    ResponseXml text,
    IsDocumentExist text,
    RequestId text,
    Message text,
    ProfileId text,
    RelyingPartyId text,
    CertificateId text,
    TransactionContentType text,
    RelyingPartyIp text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    InputDocument text,
    OutputDocument text,
    RequestMode text,
    ErrorCode text,
    Hmac text,
    BackendRequest text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocCertificates (
    Id bigserial,
    RelyingPartyId text,
    RequestId int8,
    SpocProfileId text,
    ReadAccessRights text,
    HolderReference text,
    CaReference text,
    CertificateRequest text,
    Certificate text,
    CertificateChain text,
    CertType text,
    Country text,
    Status text,
    MessageId text,
    ResponseUrl text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    ValidFrom timestamp,
    ValidTo timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocMessages (
    Id bigserial,
    Country text,
    MessageId text,
    MsgBody text,
    ForeignMessageId text,
    Subject text,
    SentAt timestamp,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    MessageType text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocProfiles (
    Id text,
    Status text,
    Name text,
    Description text,
    CreatedAt timestamp,
    CreatedBy text,
    LastUpdatedAt timestamp,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE SpocRequests (
    Id bigserial,
    LastUpdatedBy text,
    LastUpdatedAt timestamp,
    MessageId text,
    Operation text,
    ClientId text,
    CvRequest text,
    ForeignCar text,
    SpocProfile text,
    Status text,
    ResponseUrl text,
    RequestType text,
    CreatedAt timestamp,
    CreatedBy text,
    RequestTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE SpocTransactionLogs (
    Id bigserial,
    RequestType text,
    CallerId text,
    MessageId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SpocTransactionLogsT (
    Id bigserial,
    RequestType text,
    CallerId text,
    MessageId text,
    RelyingPartyIp text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE SystemUsers (
    Id text,
    Password text,
    FirstName text,
    LastName text,
    EmailAddress text,
    CertificateRequest text,
    Certificate text,
    CertificateChain text,
    SubjectName text,
    Status text,
    MobileNo text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    RoleId text,
    CreatedBy text,
    LastUpdatedBy text,
    PRIMARY KEY (Id)
);

CREATE TABLE SystemUserGridSettings (
    ModuleId text,
    SubModuleId text,
    SystemUserId text,
    SelectedColumns text,
    Hmac text,
    PRIMARY KEY (ModuleId, SubModuleId, SystemUserId)
);

CREATE TABLE TestCaseCertificates (
    Id text,
    SubjectName text,
    SerialNo text,
    IssuerDn text,
    CreatedAt timestamp,
    CreatedBy text,
    Certificate text,
    CertificateIssuer text,
    CertificateChain text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE TimeStampingAuthorities (
    Id bigserial,
    Address text,
    PolicyId text,
    SetNonce text,
    RequireCertificate text,
    ResponseTimeOut int4,
    ProcessingOrder int4,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Status text,
    CheckTsaCertRevocation text,
    Hmac text,
    ServiceCertificateSSLClientCertId text,
    LastUpdatedBy text,
    CreatedBy text,
    HashAlgorithm text,
    UserId text,
    AuthScheme text,
    PRIMARY KEY (Id)
);

CREATE TABLE TrustedAuthorities (
    Id text,
    Certificate text,
    SubjectName text,
    IssuerName text,
    NameHash text,
    KeyHash text,
    IssuerNameHash text,
    TrustType text,
    EnableOcsp text,
    Status text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Hmac text,
    OcspCertId text,
    SslCertId text,
    LastUpdatedBy text,
    CreatedBy text,
    EnableOcspRepeater text,
    EnableValidation text,
    ReKeyCACRLIssuer text,
    PRIMARY KEY (Id)
);

CREATE TABLE TrustedAuthorityTsas (
    CertificationAuthorityId text,
    TimeStampingAuthorityId int8,
    ProcessingOrder int4,
    Hmac text,
    PRIMARY KEY (CertificationAuthorityId, TimeStampingAuthorityId)
);

CREATE TABLE TsaNtpServers (
    Id bigserial,
    Address text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    CreatedBy text,
    LastUpdatedBy text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE TsaPolicies (
    Id text,
    PolicyId text,
    ProxyToExternal text,
    ExternalTsaAddress text,
    TimeOut int4,
    AddAccuracy text,
    AccuracySecs int4,
    AccuracyMillis int4,
    AccuracyMicros int4,
    Nonce text,
    Ordering text,
    AddTimeFraction text,
    HashAlgo text,
    TimeSource text,
    IsDefault text,
    CreatedAt timestamp,
    Status text,
    EnableSslClientAuth text,
    SslClientAuthCert text,
    Hmac text,
    ServiceCertificateId text,
    CreatedBy text,
    RequireCertificate text,
    EuCompliance text,
    PRIMARY KEY (Id)
);

CREATE TABLE TsaServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE TsaTransactionLogs (
    Id bigserial,
    RelyingPartyIp text,
    PolicyId text,
    RelyingPartySslCert text,
    Request text,
    Response text,
    ErrorCode text,
    RequestTime timestamp,
    ResponseStatus text,
    RelyingPartyId text,
    ExternalTsaAddress text,
    ResponseTime timestamp,
    Message text,
    TsaCertificate text,
    MessageImprint text,
    Nonce text,
    SerialNumber text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE TsaTransactionLogsT (
    Id bigserial,
    ExternalTsaAddress text,
    MessageImprint text,
    Nonce text,
    PolicyId text,
    RelyingPartyIp text,
    RelyingPartySslCert text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    SerialNumber text,
    Request text,
    Response text,
    ErrorCode text,
    RelyingPartyId text,
    Message text,
    TsaCertificate text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE UserKAKs (
    Id bigserial,
    UserId text,
    UserKeyId text,
    PublicKey text,
    PrivateKey text,
    Algorithm text,
    KeyLength int4,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE UserKeys (
    UserId text,
    Id text,
    HardwareCryptoProfileId text,
    Algorithm text,
    Status text,
    LastUpdatedAt timestamp,
    KeyLength int4,
    Certificate text,
    LastUpdatedBy text,
    CreatedAt timestamp,
    Hmac text,
    PRIMARY KEY (UserId, Id)
);

CREATE TABLE ValidationPolicies (
    CertificationAuthorityId text,
    TargetCertValidationStrategy text,
    TargetPrimaryRevMethod text,
    TargetPrimaryRevAddress text,
    TargetSecondryRevMethod text,
    TargetSecondryRevAddress text,
    CheckResponderRev text,
    UseRealTimeRevocation text,
    Status text,
    Hmac text,
    UseCurrentCrlForHV text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    CheckCertStatusType text,
    CreateTable text,
    TableName text,
    PRIMARY KEY (CertificationAuthorityId)
);

CREATE TABLE VerificationLdapAuthAddress (
    ProfileId text,
    LdapAddress text,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, LdapAddress)
);

CREATE TABLE VerificationProfiles (
    Id text,
    Name text,
    ConfigurationId text,
    Description text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Status text,
    AutoAssignTrustedAuthority text,
    Hmac text,
    CreatedBy text,
    LastUpdatedBy text,
    PRIMARY KEY (Id)
);

CREATE TABLE VerificationProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE VerificationProfileTrustAnches (
    VerificationProfileId text,
    CertificationAuthorityId text,
    Hmac text,
    PRIMARY KEY (VerificationProfileId, CertificationAuthorityId)
);

CREATE TABLE VerificationServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE VerificationTimeStampProfiles (
    ProfileId text,
    TimeStampingAuthorityId int8,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, TimeStampingAuthorityId)
);

CREATE TABLE VerificationTransactionLogs (
    Id bigserial,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    ConfigurationId text,
    TransactionId text,
    OriginaterId text,
    RequestType text,
    RequestTime timestamp,
    ResponseTime timestamp,
    Request text,
    Message text,
    ErrorCode text,
    IsRequestDocumentExist text,
    IsResponseDocumentExist text,
    BackendRequest text,
    BackendResponse text,
    SignatureType text,
    ProfileId text,
    ResponseStatus text,
    RelyingPartyIp text,
    Response text,
    TransactionDetail text,
    AssertionStatus text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE VerificationTransactionLogsT (
    Id bigserial,
    ConfigurationId text,
    TransactionId text,
    OriginaterId text,
    RequestType text,
    RequestTime timestamp,
    ResponseTime timestamp,
    Request text,
    Message text,
    RelyingPartySslCert text,
    RelyingPartySigningCert text,
    ErrorCode text,
    IsRequestDocumentExist text,
    IsResponseDocumentExist text,
    BackendRequest text,
    BackendResponse text,
    SignatureType text,
    ProfileId text,
    ResponseStatus text,
    RelyingPartyIp text,
    Response text,
    TransactionDetail text,
    AssertionStatus text,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE XkmsLdapAuthAddress (
    ProfileId text,
    LdapAddress text,
    Priority int4,
    Hmac text,
    PRIMARY KEY (ProfileId, LdapAddress)
);

CREATE TABLE XkmsProfiles (
    Id text,
    Name text,
    ConfigurationId text,
    Description text,
    CreatedAt timestamp,
    LastUpdatedAt timestamp,
    Status text,
    AutoAssignTrustedAuthority text,
    Hmac text,
    CreatedBy text,
    LastUpdatedBy text,
    PRIMARY KEY (Id)
);

CREATE TABLE XkmsProfileAttributes (
    ProfileId text,
    AttributeId text,
    AttributeValue text,
    Hmac text,
    PRIMARY KEY (ProfileId, AttributeId)
);

CREATE TABLE XkmsProfileTrustAnchors (
    XkmsProfileId text,
    CertificationAuthorityId text,
    Hmac text,
    PRIMARY KEY (XkmsProfileId, CertificationAuthorityId)
);

CREATE TABLE XkmsServiceSettings (
    ParameterId text,
    ParameterValue text,
    Hmac text,
    PRIMARY KEY (ParameterId)
);

CREATE TABLE XkmsTransactionLogs (
    Id bigserial,
    ProfileId text,
    ConfigurationId text,
    ResponseStatus text,
    Request text,
    Response text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    RelyingPartyIp text,
    TransactionDetail text,
    ErrorCode text,
    RequestId text,
    RelyingPartyId text,
    RequestTime timestamp,
    ResponseTime timestamp,
    Hmac text,
    PRIMARY KEY (Id)
);

CREATE TABLE XkmsTransactionLogsT (
    Id bigserial,
    RelyingPartyIp text,
    RelyingPartySigningCert text,
    RelyingPartySslCert text,
    RequestTime timestamp,
    ResponseStatus text,
    ResponseTime timestamp,
    ProfileId text,
    ConfigurationId text,
    Request text,
    Response text,
    TransactionDetail text,
    ErrorCode text,
    RequestId text,
    RelyingPartyId text,
    Hmac text,
    PRIMARY KEY (Id)
);
-- Tables only the console's report SQL reads (no entity maps them).
CREATE TABLE TsaServiceStats (
    Id bigserial PRIMARY KEY,
    PolicyId text,
    TsaType text,
    RequestDate timestamp,
    RequestStatus text,
    TotalRequests int8
);

CREATE TABLE VerificationTransactionDetails (
    Id bigserial PRIMARY KEY,
    TransactionLogId int8,
    TransactionDetailId text,
    CertSerial text,
    Hmac text
);

CREATE TABLE VerificationTransactionDetailsT (
    Id bigserial PRIMARY KEY,
    TransactionLogId int8,
    TransactionDetailId text,
    CertSerial text,
    Hmac text
);

CREATE TABLE OcspTransactionDetailsT (LIKE OcspTransactionDetails INCLUDING ALL);

-- ASC_CommonDAO calls {call UpdateLogCurrentRecordID(module, logType, recordId, hmac)} after
-- each log write: it stores the id of the newest record of that log and the row's new HMAC.
CREATE OR REPLACE FUNCTION UpdateLogCurrentRecordID(p_module text, p_logType text, p_currentRecordId bigint, p_hmac text)
RETURNS void AS $$
    UPDATE AutoArchiveLogSettings
       SET CurrentRecordId = p_currentRecordId, Hmac = p_hmac
     WHERE Module = p_module AND LogType = p_logType;
$$ LANGUAGE sql;
