/*
 * Host screen tests: the shared maintenance work through Pantalla.mantenir with no extra fields,
 * and profile assignment. host inserts a row and returns its generated key through Pantalla.sql;
 * DistribucioIT reuses it.
 */
package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Pantalla de hosts (feines 13 i 14). */
public class HostIT {

	static String host(String nom) throws Exception {
		return sql("INSERT INTO host (nomHost, descripcioHost, inhabilitat) VALUES (?, ?, 0)", nom, "Host " + nom);
	}

	@Test
	public void hostFiltratNouClonatCancelatIEsborrat() throws Exception {
		Pantalla.mantenir("host", "Host", "descripcioHost", p -> p);
	}

	@Test
	public void assignaUnaVegadaIDesassignaPerfils() throws Exception {
		String nom = nom("host"), pf = nom("perfil");
		String id = host(nom), idPerfil = PerfilIT.perfil(pf);
		// Clicking the available profile twice must assign it once; the assigned table holds only
		// its name next to the Desassignar button text.
		Pantalla p = new Pantalla("host").obrir(nom).fila("perfilsDisponibles", pf).fila("perfilsDisponibles", pf);
		assertEquals(pf, p.taula("perfilsAssignats").replace("Desassignar", "").trim());
		p.clicar("gravar");
		// Only one link row is saved for the pair.
		assertEquals("1", sql("SELECT COUNT(*) FROM perfilhost WHERE idhost = ? AND idperfil = ?", id, idPerfil));
		p.fila("perfilsAssignats", pf).clicar("gravar");
		assertEquals("0", sql("SELECT COUNT(*) FROM perfilhost WHERE idhost = ?", id));
	}
}
