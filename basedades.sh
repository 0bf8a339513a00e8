#!/usr/bin/env bash
# Prepara MariaDB per a calmefen: l'instal·la si cal, l'engega, crea la base de dades i l'usuari
# i carrega l'esquema. Es pot executar més d'una vegada.
set -euo pipefail
cd "$(dirname "$0")"
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	service mariadb start >/dev/null || (mkdir -p /run/mysqld && chown mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
	for i in $(seq 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS calmefen;
CREATE USER IF NOT EXISTS 'calmefen'@'localhost' IDENTIFIED BY 'calmefen';
GRANT ALL ON calmefen.* TO 'calmefen'@'localhost';
SQL
mysql calmefen < src/main/sql/calmefen.sql
echo "MariaDB a punt: base de dades calmefen"
