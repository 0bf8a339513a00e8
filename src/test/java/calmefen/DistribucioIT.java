/*
 * Exercises the distribution screen end to end: the shared maintenance work through
 * Pantalla.mantenir, assigning a configuration, profiles and hosts with row buttons, generating
 * the four XML files, and the error panel. Profiles, packages, hosts and their links are inserted
 * directly with sql and the PerfilIT and HostIT helpers, which return generated keys, so the
 * screen only has to assign or generate. File output goes to a fresh temporary directory so each
 * directory's contents can be counted.
 */
package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Pantalla de distribucions (feines 15 a 19). */
public class DistribucioIT {

	/**
	 * Leaves the form unsaved, so callers can fill more fields or assign rows before gravar.
	 */
	private Pantalla novaDistribucio(String nom) throws Exception {
		return new Pantalla("distribucio").clicar("nou").escriure("nom", nom).escriure("descripcio", "d");
	}

	@Test
	public void distribucioFiltradaNovaClonadaCanceladaIEsborrada() throws Exception {
		// The lambda unchecks generarFitxerHosts and fills two fields; the query below also
		// requires generarFitxerPaquets to be set, which the lambda leaves untouched.
		String nom = Pantalla.mantenir("distribucio", "Distribucio", "desDistribucio", p -> p.marcar("generarFitxerHosts", false)
				.escriure("nomFitxerHosts", "h.xml").escriure("directoriFitxerPerfils", "/tmp/perfils"));
		assertEquals("h.xml", sql("SELECT nomFitxerHosts FROM distribucio WHERE nomDistribucio = ? AND NOT generarFitxerHosts"
				+ " AND generarFitxerPaquets AND directoriFitxerPerfils = '/tmp/perfils'", nom));
	}

	@Test
	public void assignaConfiguracioPerfilsIHosts() throws Exception {
		String nom = nom("dist"), conf = nom("conf"), pf = nom("perfil"), h = nom("host");
		new Pantalla("configuracio").clicar("nova").escriure("nom", conf).clicar("gravar");
		String idPerfil = PerfilIT.perfil(pf), idHost = HostIT.host(h);
		// Clicking the configuration's row shows its name in nomConfiguracioAssignada even before
		// saving.
		Pantalla p = novaDistribucio(nom).clicar("gravar").obrir(nom).fila("configuracionsDisponibles", conf);
		assertEquals(conf, p.pagina.getElementById("f:nomConfiguracioAssignada").asNormalizedText());
		p.fila("perfilsDisponibles", pf).fila("hostsDisponibles", h).clicar("gravar");
		String id = sql("SELECT idDistribucio FROM distribucio WHERE nomDistribucio = ?", nom);
		// The join checks that the saved distribution points to the chosen configuration through
		// idConfiguracio.
		assertEquals(conf, sql("SELECT nomConfiguracio FROM configuracions c JOIN distribucio d USING (idConfiguracio) WHERE idDistribucio = ?", id));
		assertEquals(idPerfil, sql("SELECT idPerfil FROM perfildistribucio WHERE idDistribucio = ?", id));
		assertEquals(idHost, sql("SELECT idHost FROM hostdistribucio WHERE idDistribucio = ?", id));

		// Clicking the same names in the assigned tables unassigns them; after saving, the link
		// rows are gone and sql returns null.
		p.fila("perfilsAssignats", pf).fila("hostsAssignats", h).clicar("gravar");
		assertNull(sql("SELECT idPerfil FROM perfildistribucio WHERE idDistribucio = ?", id));
		assertNull(sql("SELECT idHost FROM hostdistribucio WHERE idDistribucio = ?", id));
	}

	@Test
	public void generaElsQuatreFitxersDinsDelsSeusDirectoris() throws Exception {
		String conf = nom("conf"), pf = nom("perfil"), pq = nom("pq"), h = nom("host");
		new Pantalla("configuracio").clicar("nova").escriure("nom", conf).clicar("gravar");
		String idPerfil = PerfilIT.perfil(pf), idPaquet = PerfilIT.paquet(pq), idHost = HostIT.host(h);
		// Links are inserted directly so the packages, profiles and hosts files have content to
		// check.
		sql("INSERT INTO paquetperfil (idPerfil, idPaquet) VALUES (?, ?)", idPerfil, idPaquet);
		sql("INSERT INTO perfilhost (idhost, idperfil) VALUES (?, ?)", idHost, idPerfil);
		sql("INSERT INTO instalacio (idPaquet, nomInstalacio, descripcioInstalacio) VALUES (?, 'i', 'setup.exe /s')", idPaquet);
		File arrel = Files.createTempDirectory("calmefen").toFile();
		String[] fitxers = { "Configuracio", "Paquets", "Perfils", "Hosts" };
		Pantalla p = novaDistribucio(nom("dist"));
		for (String f : fitxers) {
			// Each file gets its own subdirectory of the temporary root, which lets the loop below
			// count the files per directory.
			p.escriure("directoriFitxer" + f, new File(arrel, f).getPath());
		}
		p.fila("configuracionsDisponibles", conf).fila("perfilsDisponibles", pf).fila("hostsDisponibles", h);
		for (String f : fitxers) {
			// The files are generated from the form's state without saving the distribution first.
			p.clicar("generarXml" + f);
		}
		assertTrue(llegir(arrel, "Configuracio/config.xml").contains("<param name=\"logLevel\" value=\"31\" />"));
		assertTrue(llegir(arrel, "Paquets/packages.xml").contains("<install cmd=\"setup.exe /s\" />"));
		assertTrue(llegir(arrel, "Perfils/profiles.xml").contains("<package id=\"" + pq + "\" />"));
		// The host line names its profile in the profile-id attribute.
		assertTrue(llegir(arrel, "Hosts/hosts.xml").contains("<host name=\"" + h + "\" profile-id=\"" + pf + "\" />"));

		// "Generar tots" escriu només els fitxers marcats.
		for (int desmarcat = 0; desmarcat < fitxers.length; desmarcat++) {
			// Empties every directory before each round, so any file found afterwards must come
			// from this round.
			for (String f : fitxers) {
				for (File escrit : new File(arrel, f).listFiles()) {
					escrit.delete();
				}
				// Each round unchecks exactly one of the four files and checks the other three.
				p.marcar("generarFitxer" + f, !f.equals(fitxers[desmarcat]));
			}
			p.clicar("generarXmlTots");
			for (String f : fitxers) {
				// A directory must hold exactly one file if its box was checked and none
				// otherwise; for example, round 0 expects Configuracio empty and the other three
				// with one file each.
				assertEquals(f, !f.equals(fitxers[desmarcat]), new File(arrel, f).list().length == 1);
			}
		}
	}

	private static String llegir(File arrel, String fitxer) throws Exception {
		// Read as UTF-8, matching the encoding these checks assume.
		return new String(Files.readAllBytes(new File(arrel, fitxer).toPath()), "UTF-8");
	}

	@Test
	public void unaAccioQueFallaMostraElTaulerDErrorQueEsPotTancar() throws Exception {
		String nom = nom("dist");
		// Generating from a fresh, unsaved distribution makes the action fail, which shows the
		// error panel.
		Pantalla p = novaDistribucio(nom).clicar("gravar").clicar("nou").clicar("generarXmlConfiguracio");
		assertTrue(p.error());
		// The panel names the failing action in error:metode.
		assertEquals("generarXmlConfiguracio", p.pagina.getElementById("error:metode").asNormalizedText());
		// clicar looks for "tancar" first with the f: prefix and then with error:, which is how
		// the panel's close button is reached.
		assertFalse(p.clicar("tancar").error());
		// La mateixa sessió continua obrint i gravant.
		p.obrir(nom).escriure("descripcio", "canviada").clicar("gravar");
		assertFalse(p.error());
		assertEquals("canviada", sql("SELECT desDistribucio FROM distribucio WHERE nomDistribucio = ?", nom));
	}
}
