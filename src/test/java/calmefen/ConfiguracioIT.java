/*
 * Drives the configuration screen through HtmlUnit with Pantalla and then checks the stored row
 * directly with Pantalla.sql, so each test acts as a user and also verifies the database. Names
 * come from Pantalla.nom, which appends System.nanoTime, so rows left by earlier runs never clash
 * with new ones. A Pantalla keeps its current page between calls, so the chain of clicar,
 * escriure, marcar and obrir calls follows the same order a user would.
 */
package calmefen;

import static calmefen.Pantalla.nom;
import static calmefen.Pantalla.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Pantalla de configuracions (feines 1 a 4). */
public class ConfiguracioIT {

	/**
	 * Checkbox ids on the form; each one is also used verbatim as a column name of configuracions
	 * in the SELECT built below.
	 */
	private static final String[] OPCIONS = { "forceInstall", "quitonerror", "debug", "dryrun", "quiet", "nonotify",
			"noreboot", "noRunningState", "caseSensitivity", "noForcedRemove", "noRemove", "sendStatus",
			"noUpgradeBeforeRemove", "logAppend", "logErrors", "logWarnings", "logInformation", "logSuccess", "logFailure" };
	/**
	 * Text field ids, also used verbatim as column names.
	 */
	private static final String[] TEXTOS = { "notificationDisplayTime", "rebootCmd", "logFilePath", "logFilePattern" };

	/**
	 * Saves a configuration with description "d" and returns the page left after saving, whose
	 * list already shows the new name so obrir can find it.
	 */
	private Pantalla nova(String nom) throws Exception {
		return new Pantalla("configuracio").clicar("nova").escriure("nom", nom).escriure("descripcio", "d").clicar("gravar");
	}

	@Test
	public void llistaNomesHabilitadesFinsQueEsDemanenLesInhabilitades() throws Exception {
		String nom = nom("inhabilitada");
		Pantalla p = new Pantalla("configuracio").clicar("nova").escriure("nom", nom).marcar("inhabilitada", true).clicar("gravar");
		// sql reads the column with getString, so a checked box is stored and read back as "1".
		assertEquals("1", sql("SELECT inhabilitada FROM configuracions WHERE nomConfiguracio = ?", nom));
		// With mostrarInhabilitats unchecked, filtering hides the disabled row.
		assertFalse(p.clicar("filtrar").taula("llista").contains(nom));
		assertTrue(p.marcar("mostrarInhabilitats", true).clicar("filtrar").taula("llista").contains(nom));
		// L'última fila, inhabilitada, ja no és a la llista que es torna a llegir sense les inhabilitades.
		assertTrue(p.marcar("mostrarInhabilitats", false).obrir(nom).error());
	}

	@Test
	public void obreLaConfiguracioTriadaDeLaLlista() throws Exception {
		String a = nom("a"), b = nom("b");
		nova(a);
		Pantalla p = nova(b);
		assertEquals(b, p.obrir(b).valor("nom"));
		assertEquals(a, p.obrir(a).valor("nom"));
	}

	@Test
	public void gravaCadaOpcioDelClientIUnaCopia() throws Exception {
		String nom = nom("opcions");
		Pantalla p = new Pantalla("configuracio").clicar("nova").escriure("nom", nom);
		boolean[] marcats = new boolean[OPCIONS.length];
		for (int i = 0; i < OPCIONS.length; i++) {
			// Inverts each box's current state so every column must change from its default; for
			// example, a box shown unchecked gives "false", is then marked true, and its column
			// must read "1".
			marcats[i] = !Boolean.parseBoolean(p.valor(OPCIONS[i]));
			p.marcar(OPCIONS[i], marcats[i]);
		}
		for (int i = 0; i < TEXTOS.length; i++) {
			// Values 70 to 73 keep the four text columns distinguishable; rebootCmd, the second
			// entry, gets "71", which the clone check below expects.
			p.escriure(TEXTOS[i], String.valueOf(70 + i));
		}
		p.clicar("gravar");
		for (int i = 0; i < OPCIONS.length; i++) {
			String columna = OPCIONS[i];
			assertEquals(columna, marcats[i] ? "1" : "0", sql("SELECT " + columna + " FROM configuracions WHERE nomConfiguracio = ?", nom));
		}
		for (int i = 0; i < TEXTOS.length; i++) {
			assertEquals(String.valueOf(70 + i), sql("SELECT " + TEXTOS[i] + " FROM configuracions WHERE nomConfiguracio = ?", nom));
		}
		String copia = nom("copia");
		// With clonar checked, "nova" starts from the open record's values, so only the name is
		// replaced before saving.
		p.obrir(nom).marcar("clonar", true).clicar("nova").escriure("nom", copia).clicar("gravar");
		assertEquals("71", sql("SELECT rebootCmd FROM configuracions WHERE nomConfiguracio = ?", copia));
		// The source row still exists exactly once, so cloning created a new row instead of
		// renaming the original.
		assertEquals("1", sql("SELECT COUNT(*) FROM configuracions WHERE nomConfiguracio = ?", nom));
	}

	@Test
	public void editaCancelaIEsborra() throws Exception {
		String nom = nom("edita");
		// Cancelling discards the edited description, and the form shows the stored "d" again.
		Pantalla p = nova(nom).obrir(nom).escriure("descripcio", "canviada").clicar("cancelar");
		assertEquals("d", p.valor("descripcio"));
		p.obrir(nom).escriure("descripcio", "nova").clicar("gravar");
		assertEquals("nova", sql("SELECT descripcioConfiguracio FROM configuracions WHERE nomConfiguracio = ?", nom));
		p.obrir(nom).clicar("esborrar");
		// sql returns null when the SELECT finds no row.
		assertNull(sql("SELECT idConfiguracio FROM configuracions WHERE nomConfiguracio = ?", nom));
		assertFalse(p.taula("llista").contains(nom));
	}
}
