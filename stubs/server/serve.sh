#!/bin/bash
# Starts the content server's stand-in (ContentServer.java) on localhost:18443, with a self-signed
# certificate in target/stub-server.jks that the test JVM trusts (pom.xml), runs the given command
# while it serves, then stops it and exits with the command's status.
cd "$(dirname "$0")/../.."
store=target/stub-server.jks
mkdir -p target
[ -f $store ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -keystore $store -storepass changeit -keypass changeit >/dev/null 2>&1
java stubs/server/ContentServer.java 18443 $store changeit stubs/server/quran.tsv src/main/assets/me_quran_volt_newmet.ttf &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 150); do (echo > /dev/tcp/127.0.0.1/18443) 2>/dev/null && break; sleep 0.2; done
"$@"
