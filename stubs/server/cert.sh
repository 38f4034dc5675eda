#!/bin/sh
# Stand-in backend's TLS files: a self-signed certificate for api.app.example (cert.pem, key.pem)
# and a PKCS12 trust store holding it (truststore.p12, password changeit) in the directory $1.
# Made only when missing; not kept in git. Needs openssl and keytool.
set -e
dir=${1:?usage: cert.sh DIR}
[ -f "$dir/cert.pem" ] && [ -f "$dir/key.pem" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/cert.pem" "$dir/key.pem" "$dir/truststore.p12"
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=api.app.example \
    -addext subjectAltName=DNS:api.app.example -keyout "$dir/key.pem" -out "$dir/cert.pem" >/dev/null 2>&1 || { echo "cert.sh: openssl failed" >&2; exit 1; }
keytool -importcert -noprompt -alias api.app.example -file "$dir/cert.pem" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1 || { echo "cert.sh: keytool failed" >&2; exit 1; }
