-- Esquema de calmefen per a MariaDB: una taula per entitat i una per relació.
CREATE TABLE IF NOT EXISTS configuracions (
	idConfiguracio INT AUTO_INCREMENT PRIMARY KEY,
	nomConfiguracio VARCHAR(255), descripcioConfiguracio VARCHAR(255), inhabilitada BOOLEAN,
	forceInstall BOOLEAN, quitonerror BOOLEAN, debug BOOLEAN, dryrun BOOLEAN, quiet BOOLEAN,
	nonotify BOOLEAN, notificationDisplayTime INT, noreboot BOOLEAN, noRunningState BOOLEAN,
	caseSensitivity BOOLEAN, rebootCmd VARCHAR(255), noForcedRemove BOOLEAN, noRemove BOOLEAN,
	sendStatus BOOLEAN, noUpgradeBeforeRemove BOOLEAN, logAppend BOOLEAN, logErrors BOOLEAN,
	logWarnings BOOLEAN, logInformation BOOLEAN, logSuccess BOOLEAN, logFailure BOOLEAN,
	logFilePath VARCHAR(255), logFilePattern VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS paquet (
	idPaquet INT AUTO_INCREMENT PRIMARY KEY,
	nomPaquet VARCHAR(255), descripcioPaquet VARCHAR(255), inhabilitat BOOLEAN,
	revisio INT, reiniciar BOOLEAN, prioritat INT
);
CREATE TABLE IF NOT EXISTS comprovacio (
	idComprovacio INT AUTO_INCREMENT PRIMARY KEY, idPaquet INT,
	nomComprovacio VARCHAR(255), descripcioComprovacio VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS instalacio (
	idInstalacio INT AUTO_INCREMENT PRIMARY KEY, idPaquet INT,
	nomInstalacio VARCHAR(255), descripcioInstalacio VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS actualitzacio (
	idActualitzacio INT AUTO_INCREMENT PRIMARY KEY, idPaquet INT,
	nomActualitzacio VARCHAR(255), descripcioActualitzacio VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS desinstalacio (
	idDesinstalacio INT AUTO_INCREMENT PRIMARY KEY, idPaquet INT,
	nomDesinstalacio VARCHAR(255), descripcioDesinstalacio VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS perfil (
	idPerfil INT AUTO_INCREMENT PRIMARY KEY,
	descripcioPerfil VARCHAR(255), nomPerfil VARCHAR(255), inhabilitat BOOLEAN
);
CREATE TABLE IF NOT EXISTS host (
	idHost INT AUTO_INCREMENT PRIMARY KEY,
	descripcioHost VARCHAR(255), nomHost VARCHAR(255), inhabilitat BOOLEAN
);
CREATE TABLE IF NOT EXISTS distribucio (
	idDistribucio INT AUTO_INCREMENT PRIMARY KEY,
	desDistribucio VARCHAR(255), inhabilitat BOOLEAN, nomDistribucio VARCHAR(255), idConfiguracio INT,
	generarFitxerConfiguracio BOOLEAN, nomFitxerConfiguracio VARCHAR(255), directoriFitxerConfiguracio VARCHAR(1024),
	generarFitxerPaquets BOOLEAN, nomFitxerPaquets VARCHAR(255), directoriFitxerPaquets VARCHAR(1024),
	generarFitxerPerfils BOOLEAN, nomFitxerPerfils VARCHAR(255), directoriFitxerPerfils VARCHAR(1024),
	generarFitxerHosts BOOLEAN, nomFitxerHosts VARCHAR(255), directoriFitxerHosts VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS paquetperfil (idPerfil INT, idPaquet INT);
CREATE TABLE IF NOT EXISTS dependenciaperfil (idPerfilDepen INT, idPerfil INT);
CREATE TABLE IF NOT EXISTS perfilhost (idhost INT, idperfil INT);
CREATE TABLE IF NOT EXISTS perfildistribucio (idDistribucio INT, idPerfil INT);
CREATE TABLE IF NOT EXISTS hostdistribucio (idDistribucio INT, idHost INT);
