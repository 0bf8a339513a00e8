#!/usr/bin/env bash
# Engega calmefen: prepara la base de dades, construeix el war i el desplega a Payara Micro
# a http://localhost:8080/calmefen/
set -euo pipefail
cd "$(dirname "$0")"
./basedades.sh
mvn -q -B package -DskipTests
exec java -jar target/payara-micro.jar --nocluster --port 8080 --contextroot calmefen --deploy target/calmefen.war
