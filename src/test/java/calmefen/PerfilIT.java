/*
 * Profile screen tests plus the helpers perfil and paquet, which insert enabled rows directly and
 * return their generated keys; DistribucioIT, HostIT and PaquetIT reuse them. The tests check that
 * a package is assigned only once, whether it is clicked twice in one session or again in a new
 * session, and that profile dependencies can be added and removed.
 */
package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Pantalla de perfils (feines 10 a 12). */
public class PerfilIT {

	static String perfil(String nom) throws Exception {
		return sql("INSERT INTO perfil (nomPerfil, descripcioPerfil, inhabilitat) VALUES (?, ?, 0)", nom, "Perfil " + nom);
	}

	static String paquet(String nom) throws Exception {
		// Fixed values: revisio 1, no reboot, priority 0.
		return sql("INSERT INTO paquet (nomPaquet, descripcioPaquet, inhabilitat, revisio, reiniciar, prioritat) VALUES (?, ?, 0, 1, 0, 0)",
				nom, "Paquet " + nom);
	}

	@Test
	public void perfilFiltratNouClonatCancelatIEsborrat() throws Exception {
		Pantalla.mantenir("perfil", "Perfil", "descripcioPerfil", p -> p);
	}

	@Test
	public void assignaUnaVegadaIDesassignaPaquets() throws Exception {
		String nom = nom("perfil"), pq = nom("pq");
		String id = perfil(nom), idPaquet = paquet(pq);
		// The first session clicks the package twice and saves.
		new Pantalla("perfil").obrir(nom).fila("paquetsDisponibles", pq).fila("paquetsDisponibles", pq).clicar("gravar");
		// En una sessió nova el paquet assignat i el disponible són dues instàncies de la mateixa fila.
		Pantalla p = new Pantalla("perfil").obrir(nom).fila("paquetsDisponibles", pq);
		// Clicking again does not add a second entry to the assigned table.
		assertEquals(pq, p.taula("paquetsAssignats").replace("Desassignar", "").trim());
		p.clicar("gravar");
		// The link row still exists only once.
		assertEquals("1", sql("SELECT COUNT(*) FROM paquetperfil WHERE idPerfil = ? AND idPaquet = ?", id, idPaquet));
		p.fila("paquetsAssignats", pq).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM paquetperfil WHERE idPerfil = ?", id));
	}

	@Test
	public void assignaIDesassignaPerfilsDelsQualsDepen() throws Exception {
		String nom = nom("perfil"), dep = nom("depen");
		String id = perfil(nom), idDep = perfil(dep);
		Pantalla p = new Pantalla("perfil").obrir(nom).fila("perfilsDisponibles", dep).clicar("gravar");
		// The opened profile is stored as idPerfilDepen and the chosen one as idPerfil.
		assertEquals("1", sql("SELECT COUNT(*) FROM dependenciaperfil WHERE idPerfilDepen = ? AND idPerfil = ?", id, idDep));
		p.fila("perfilsDepen", dep).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM dependenciaperfil WHERE idPerfilDepen = ?", id));
	}
}
