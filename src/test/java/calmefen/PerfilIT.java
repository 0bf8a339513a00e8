package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pantalla de perfils (feines 10 a 12). */
public class PerfilIT {

	static String perfil(String nom) throws Exception {
		return sql("INSERT INTO perfil (nomPerfil, descripcioPerfil, inhabilitat) VALUES (?, ?, 0)", nom, "Perfil " + nom);
	}

	static String paquet(String nom) throws Exception {
		return sql("INSERT INTO paquet (nomPaquet, descripcioPaquet, inhabilitat, revisio, reiniciar, prioritat) VALUES (?, ?, 0, 1, 0, 0)",
				nom, "Paquet " + nom);
	}

	@Test
	public void perfilFiltratNouClonatCancelatIEsborrat() throws Exception {
		String nom = nom("perfil"), inhabilitat = nom("inhabilitat"), copia = nom("copia");
		new Pantalla("perfil").clicar("nou").escriure("nom", inhabilitat).marcar("inhabilitat", true).clicar("gravar");
		Pantalla p = new Pantalla("perfil").clicar("nou").escriure("nom", nom).escriure("descripcio", "d").clicar("gravar");
		assertEquals("d", sql("SELECT descripcioPerfil FROM perfil WHERE nomPerfil = ?", nom));
		assertFalse(p.taula("llista").contains(inhabilitat));
		assertTrue(p.marcar("mostrarInhabilitats", true).clicar("filtrar").taula("llista").contains(inhabilitat));

		p.obrir(nom).escriure("descripcio", "canviada").clicar("cancelar");
		assertEquals("d", p.valor("descripcio"));
		p.obrir(nom).marcar("clonar", true).clicar("nou").escriure("nom", copia).clicar("gravar");
		assertEquals("d", sql("SELECT descripcioPerfil FROM perfil WHERE nomPerfil = ?", copia));
		assertEquals("1", sql("SELECT COUNT(*) FROM perfil WHERE nomPerfil = ?", nom));

		p.obrir(copia).clicar("esborrar");
		assertNull(sql("SELECT idPerfil FROM perfil WHERE nomPerfil = ?", copia));
	}

	@Test
	public void assignaUnaVegadaIDesassignaPaquets() throws Exception {
		String nom = nom("perfil"), pq = nom("pq");
		String id = perfil(nom), idPaquet = paquet(pq);
		Pantalla p = new Pantalla("perfil").obrir(nom).fila("paquetsDisponibles", pq).fila("paquetsDisponibles", pq);
		assertEquals(pq, p.taula("paquetsAssignats").replace("Desassignar", "").trim());
		p.clicar("gravar");
		assertEquals("1", sql("SELECT COUNT(*) FROM paquetperfil WHERE idPerfil = ? AND idPaquet = ?", id, idPaquet));
		p.fila("paquetsAssignats", pq).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM paquetperfil WHERE idPerfil = ?", id));
	}

	@Test
	public void assignaIDesassignaPerfilsDelsQualsDepen() throws Exception {
		String nom = nom("perfil"), dep = nom("depen");
		String id = perfil(nom), idDep = perfil(dep);
		Pantalla p = new Pantalla("perfil").obrir(nom).fila("perfilsDisponibles", dep).clicar("gravar");
		assertEquals("1", sql("SELECT COUNT(*) FROM dependenciaperfil WHERE idPerfilDepen = ? AND idPerfil = ?", id, idDep));
		p.fila("perfilsDepen", dep).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM dependenciaperfil WHERE idPerfilDepen = ?", id));
	}
}
