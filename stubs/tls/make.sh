#!/bin/bash
# Makes, once, the self-signed certificate of the stand-ins that speak TLS on this machine (the
# media upload target of the backend stand-in, the chat server): key and certificate as PEM,
# server.p12 for the Java stand-ins, trust.p12 for the JVM that runs the app (pom.xml's argLine).
set -e
dir=${1:-target/tls}
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
names=DNS:media.example,DNS:chat-server.example,DNS:xmpp.example,DNS:conference.xmpp.example,DNS:booking-server.example
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stand-in.example -addext "subjectAltName=$names" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
openssl pkcs12 -export -in "$dir/cert.pem" -inkey "$dir/key.pem" -name stand-in -out "$dir/server.p12" -passout pass:stand-in
keytool -importcert -noprompt -alias stand-in -file "$dir/cert.pem" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass stand-in >/dev/null
