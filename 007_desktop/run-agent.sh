#!/bin/sh
# Starts the desktop agent from the built jar (mvn install first; needs a display). Lays out its
# folder under target/agent as an installation would: app/conf from src/main/resources/conf,
# app/Go-Sign-Desktop.jar with a Codebase line (the web origins allowed to call the agent) and
# signed with a key made here, APPDATA and the user's documents folder (GSD.db).
set -e
cd "$(dirname "$0")"
dir=target/agent
mkdir -p $dir/app/conf $dir/appdata $dir/home/documents/Dalvovia/Go-Sign-Desktop
cp src/main/resources/conf/* $dir/app/conf/
mvn -B -q dependency:build-classpath -Dmdep.outputFile=$dir/classpath.txt
cp target/007_desktop-*.jar $dir/app/Go-Sign-Desktop.jar
printf 'Codebase: https://local.app-host.example:8782/gosign-desktop https?://localhost(:[0-9]+)?\n' > $dir/manifest.txt
jar ufm $dir/app/Go-Sign-Desktop.jar $dir/manifest.txt
[ -f $dir/signer.p12 ] || keytool -genkeypair -keystore $dir/signer.p12 -storepass changeit -alias signer \
  -keyalg RSA -keysize 2048 -validity 365 -dname "CN=Go-Sign-Desktop code signer"
jarsigner -keystore $dir/signer.p12 -storepass changeit $dir/app/Go-Sign-Desktop.jar signer
cd $dir
# The token jobs load the PKCS#11 module named in a request by its file name (from the library
# path: SoftHSM's folder here) through the JDK's PKCS#11 wrapper (stubs/ iaik.pkcs.pkcs11).
LD_LIBRARY_PATH=/usr/lib/softhsm${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH} \
APPDATA=$PWD/appdata userprofile=$PWD/home exec java --add-exports jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED \
  -cp "app/Go-Sign-Desktop.jar:$(cat classpath.txt)" com.dalvovia.adss.gosign.desktop.ASC_DesktopMain start
