#!/bin/sh
# Makes the console's TLS files in installation/conf (not committed): the server key store
# adss.keystore (key "tomcat" for the TLS connectors of the console and the service application,
# and the trusted default root CA that issues operator and client certificates), the default
# administrator's certificate and key in console-admin.p12 (to import into a browser), and stores
# that certificate for the operator admin in the database $ADSS_DB (adss).
# Password of both files: $ADSS_KEYSTORE_PASSWORD (changeit, as 005_console/pom.xml gives Jetty); the
# key store's is also put in the secure store secure.dat (TOMCAT_KEYSTORE_PASSWORD), with which the
# console re-stores adss.keystore when a trusted CA is saved (run after the build: 001's classes).
set -e
cd "$(dirname "$0")/../installation/conf"
PASS=${ADSS_KEYSTORE_PASSWORD:-changeit}
ORG="OU=Dalvovia Software Distribution,O=Dalvovia Limited,C=GB"
KT="keytool -storepass $PASS -keypass $PASS -keyalg RSA -keysize 2048 -validity 3650"
rm -f adss.keystore console-admin.p12 console-ca.p12
$KT -genkeypair -keystore console-ca.p12 -storetype PKCS12 -alias ca -dname "CN=ADSS Default Root CA,$ORG" -ext bc:c
keytool -exportcert -keystore console-ca.p12 -storepass "$PASS" -alias ca -rfc > console-ca.pem
# $1 key store, $2 type, $3 alias, $4 subject, $5 extensions: a key signed by the root CA.
issue() {
  $KT -genkeypair -keystore "$1" -storetype "$2" -alias "$3" -dname "$4"
  keytool -certreq -keystore "$1" -storepass "$PASS" -alias "$3" \
    | keytool -gencert -keystore console-ca.p12 -storepass "$PASS" -alias ca -validity 3650 -rfc $5 > "$3.pem"
  cat console-ca.pem >> "$3.pem"
  keytool -importcert -noprompt -keystore "$1" -storepass "$PASS" -alias "$3" -file "$3.pem"
  rm "$3.pem"
}
issue adss.keystore JKS tomcat "CN=localhost,$ORG" "-ext san=dns:localhost,ip:127.0.0.1 -ext eku=serverAuth"
keytool -importcert -noprompt -keystore adss.keystore -storepass "$PASS" -alias "adss default root ca" -file console-ca.pem
issue console-admin.p12 PKCS12 admin "CN=ADSS Default Admin,$ORG" "-ext eku=clientAuth"
# The console finds an operator by the Base64 text of the certificate in 64 character lines.
CERT=$(keytool -exportcert -keystore console-admin.p12 -storepass "$PASS" -alias admin | base64 -w 64 | awk 'NR > 1 { printf "\r\n" } { printf "%s", $0 }')
echo "UPDATE SystemUsers SET Certificate = :'cert', SubjectName = :'subject' WHERE Id = 'admin';" \
  | psql -v ON_ERROR_STOP=1 -h 127.0.0.1 -U postgres -d "${ADSS_DB:-adss}" -v cert="$CERT" -v subject="CN=ADSS Default Admin,$ORG"
PASS="$PASS" jshell -q --class-path ../../001_dalvovia/target/classes - <<'EOF'
import com.dalvovia.common.api.secure.ASC_SecurityManager;
java.nio.file.Path obj_file = java.nio.file.Path.of("secure.dat");
try (java.io.InputStream obj_in = java.nio.file.Files.newInputStream(obj_file)) { ASC_SecurityManager.loadData(obj_in); }
ASC_SecurityManager.setHouseRecord("TOMCAT_KEYSTORE_PASSWORD", System.getenv("PASS"), ASC_SecurityManager.SECURE_DAT_FILE);
java.nio.file.Files.writeString(obj_file, ASC_SecurityManager.getPreservedSubject(ASC_SecurityManager.SECURE_DAT_FILE));
/exit
EOF
