package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pantalla de paquets (feines 5 a 9). */
public class PaquetIT {

	private static Pantalla altresCamps(Pantalla p) {
		return p.escriure("revisio", "3").marcar("reiniciar", true).escriure("prioritat", "5");
	}

	private Pantalla nouPaquet(String nom) throws Exception {
		return altresCamps(new Pantalla("paquet").clicar("nou").escriure("nom", nom)).clicar("gravar");
	}

	@Test
	public void paquetFiltratNouClonatCancelatIEsborrat() throws Exception {
		String nom = Pantalla.mantenir("paquet", "Paquet", "descripcioPaquet", PaquetIT::altresCamps);
		assertEquals("3", sql("SELECT revisio FROM paquet WHERE nomPaquet = ? AND reiniciar AND prioritat = 5", nom));
	}

	@Test
	public void esborrarLaPrimeraFilaMostraElPaquetBuit() throws Exception {
		Pantalla p = nouPaquet(nom("primer"));
		String primer = p.pagina.getHtmlElementById("f:llista").getElementsByTagName("a").get(0).asNormalizedText();
		p.obrir(primer).clicar("esborrar");
		assertNull(sql("SELECT idPaquet FROM paquet WHERE nomPaquet = ?", primer));
		assertEquals("", p.valor("nom"));
		assertEquals("0", p.valor("revisio"));
	}

	/** Els fills que es mostren són els del paquet obert, també quan se n'esborra un altre. */
	@Test
	public void elsFillsMostratsSonElsDelPaquetObert() throws Exception {
		String a = nom("a"), b = nom("b"), c = nom("c"), d = nom("d"), ca = nom("ca"), cb = nom("cb");
		String idA = PerfilIT.paquet(a), idB = PerfilIT.paquet(b);
		PerfilIT.paquet(c);
		PerfilIT.paquet(d);
		comprovacio(idA, ca);
		comprovacio(idB, "primera");
		comprovacio(idB, cb);
		Pantalla p = new Pantalla("paquet").obrir(b);
		assertEquals("primera", p.valor("nomComprovacio"));
		assertEquals(ca, p.obrir(a).valor("nomComprovacio"));
		// Gravar b amb la seva segona comprovació oberta torna a obrir el primer paquet, ara amb alguna comprovació.
		comprovacio(sql("SELECT MIN(idPaquet) FROM paquet WHERE NOT inhabilitat"), nom("primer"));
		assertFalse(p.obrir(b).obrir(cb).clicar("gravar").error());
		// Esborrar b amb la seva segona comprovació oberta obre a, que només en té una.
		p.obrir(b).obrir(cb).clicar("esborrar");
		assertEquals(ca, p.valor("nomComprovacio"));
		// La comprovació escrita i gravada per a c no es mostra a d, que no en té.
		p.obrir(c).escriure("nomComprovacio", nom("cc")).clicar("gravarComprovacio");
		assertEquals("", p.obrir(d).valor("nomComprovacio"));
	}

	private static void comprovacio(String idPaquet, String nom) throws Exception {
		sql("INSERT INTO comprovacio (idPaquet, nomComprovacio, descripcioComprovacio) VALUES (?, ?, 'c')", idPaquet, nom);
	}

	/** Nou, gravar, obrir, clonar, editar i esborrar un fill del paquet obert. */
	private void fills(String tipus, String taula) throws Exception {
		String paquet = nom("pare"), a = nom(tipus), b = nom(tipus);
		String where = " FROM " + taula + " WHERE nom" + tipus + " = ?";
		Pantalla p = nouPaquet(paquet).obrir(paquet);
		String idPaquet = sql("SELECT idPaquet FROM paquet WHERE nomPaquet = ?", paquet);

		p.clicar("nou" + tipus).escriure("nom" + tipus, a).escriure("descripcio" + tipus, "ordre a").clicar("gravar" + tipus);
		assertEquals(idPaquet, sql("SELECT idPaquet" + where, a));
		assertTrue(p.taula("llista" + tipus).contains(a));

		p.obrir(a).marcar("clonar" + tipus, true).clicar("nou" + tipus).escriure("nom" + tipus, b).clicar("gravar" + tipus);
		assertEquals("ordre a", sql("SELECT descripcio" + tipus + where, b));
		assertEquals("2", sql("SELECT COUNT(*) FROM " + taula + " WHERE idPaquet = ?", idPaquet));

		p.obrir(b).escriure("descripcio" + tipus, "ordre b").clicar("gravar" + tipus);
		assertEquals("ordre b", sql("SELECT descripcio" + tipus + where, b));
		assertEquals("2", sql("SELECT COUNT(*) FROM " + taula + " WHERE idPaquet = ?", idPaquet));

		p.obrir(b).clicar("esborrar" + tipus);
		assertNull(sql("SELECT idPaquet" + where, b));
		assertFalse(p.taula("llista" + tipus).contains(b));
	}

	@Test
	public void comprovacions() throws Exception {
		fills("Comprovacio", "comprovacio");
	}

	@Test
	public void instalacions() throws Exception {
		fills("Instalacio", "instalacio");
	}

	@Test
	public void actualitzacions() throws Exception {
		fills("Actualitzacio", "actualitzacio");
	}

	@Test
	public void desinstalacions() throws Exception {
		fills("Desinstalacio", "desinstalacio");
	}
}
