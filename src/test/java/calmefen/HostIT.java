package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pantalla de hosts (feines 13 i 14). */
public class HostIT {

	static String host(String nom) throws Exception {
		return sql("INSERT INTO host (nomHost, descripcioHost, inhabilitat) VALUES (?, ?, 0)", nom, "Host " + nom);
	}

	@Test
	public void hostFiltratNouClonatCancelatIEsborrat() throws Exception {
		String nom = nom("host"), inhabilitat = nom("inhabilitat"), copia = nom("copia");
		new Pantalla("host").clicar("nou").escriure("nom", inhabilitat).marcar("inhabilitat", true).clicar("gravar");
		Pantalla p = new Pantalla("host").clicar("nou").escriure("nom", nom).escriure("descripcio", "d").clicar("gravar");
		assertEquals("d", sql("SELECT descripcioHost FROM host WHERE nomHost = ?", nom));
		assertFalse(p.taula("llista").contains(inhabilitat));
		assertTrue(p.marcar("mostrarInhabilitats", true).clicar("filtrar").taula("llista").contains(inhabilitat));

		p.obrir(nom).escriure("descripcio", "canviada").clicar("cancelar");
		assertEquals("d", p.valor("descripcio"));
		p.obrir(nom).marcar("clonar", true).clicar("nou").escriure("nom", copia).clicar("gravar");
		assertEquals("d", sql("SELECT descripcioHost FROM host WHERE nomHost = ?", copia));
		assertEquals("1", sql("SELECT COUNT(*) FROM host WHERE nomHost = ?", nom));

		p.obrir(copia).clicar("esborrar");
		assertNull(sql("SELECT idHost FROM host WHERE nomHost = ?", copia));
	}

	@Test
	public void assignaUnaVegadaIDesassignaPerfils() throws Exception {
		String nom = nom("host"), pf = nom("perfil");
		String id = host(nom), idPerfil = PerfilIT.perfil(pf);
		Pantalla p = new Pantalla("host").obrir(nom).fila("perfilsDisponibles", pf).fila("perfilsDisponibles", pf);
		assertEquals(pf, p.taula("perfilsAssignats").replace("Desassignar", "").trim());
		p.clicar("gravar");
		assertEquals("1", sql("SELECT COUNT(*) FROM perfilhost WHERE idhost = ? AND idperfil = ?", id, idPerfil));
		p.fila("perfilsAssignats", pf).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM perfilhost WHERE idhost = ?", id));
	}
}
