package calmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.UnaryOperator;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableRow;

/**
 * Ajuda de les proves de les pantalles: engega una vegada Payara Micro amb el war construït, sobre
 * la base de dades que prepara basedades.sh, i fa servir les pàgines com un usuari amb HtmlUnit.
 */
public class Pantalla {

	static final String ARREL = "http://localhost:8181/calmefen/";
	private static Process payara;

	final WebClient client = new WebClient();
	HtmlPage pagina;

	Pantalla(String nomPagina) throws Exception {
		engegar();
		client.getOptions().setThrowExceptionOnScriptError(false);
		client.setIncorrectnessListener((missatge, origen) -> { });
		// S'hi arriba com un usuari, des de la pàgina d'inici.
		HtmlPage inici = client.getPage(ARREL);
		for (HtmlAnchor enllac : inici.getAnchors()) {
			if (enllac.getHrefAttribute().contains("/" + nomPagina + ".xhtml")) {
				pagina = enllac.click();
				break;
			}
		}
	}

	static synchronized void engegar() throws Exception {
		if (payara != null) {
			return;
		}
		File log = new File("target/payara-proves.log");
		payara = new ProcessBuilder("java", "-jar", "target/payara-micro.jar", "--nocluster", "--port", "8181",
				"--contextroot", "calmefen", "--deploy", "target/calmefen.war")
				.redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(payara::destroy));
		for (int i = 0; i < 300; i++) {
			if (Files.readString(log.toPath()).contains("ready in") && respon()) {
				return;
			}
			Thread.sleep(1000);
		}
		throw new IllegalStateException("Payara Micro no s'ha engegat: " + log);
	}

	private static boolean respon() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ARREL).openConnection();
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	static String nom(String prefix) {
		return prefix + "-" + System.nanoTime();
	}

	Pantalla escriure(String id, String text) {
		((HtmlInput) pagina.getElementById("f:" + id)).setValue(text);
		return this;
	}

	Pantalla marcar(String id, boolean marcat) {
		((HtmlCheckBoxInput) pagina.getElementById("f:" + id)).setChecked(marcat);
		return this;
	}

	String valor(String id) {
		DomElement e = pagina.getElementById("f:" + id);
		return e instanceof HtmlCheckBoxInput ? String.valueOf(((HtmlCheckBoxInput) e).isChecked()) : ((HtmlInput) e).getValue();
	}

	Pantalla clicar(String id) throws Exception {
		DomElement e = pagina.getElementById("f:" + id);
		if (e == null) {
			e = pagina.getElementById("error:" + id);
		}
		pagina = e.click();
		return this;
	}

	/** Obre el registre de la llista que porta aquest nom. */
	Pantalla obrir(String nom) throws Exception {
		pagina = pagina.getAnchorByText(nom).click();
		return this;
	}

	/** Clica el botó de la fila de la taula que porta aquest nom (assignar o desassignar). */
	Pantalla fila(String taula, String nom) throws Exception {
		for (HtmlTableRow fila : pagina.<HtmlTable>getHtmlElementById("f:" + taula).getRows()) {
			if (fila.getCell(0).asNormalizedText().equals(nom)) {
				pagina = fila.getCell(1).getFirstElementChild().click();
				return this;
			}
		}
		throw new AssertionError(nom + " no és a " + taula);
	}

	/** El text d'una taula. */
	String taula(String taula) {
		return pagina.getElementById("f:" + taula).asNormalizedText();
	}

	/**
	 * La feina de manteniment d'una pantalla: filtrar els inhabilitats, nou, gravar, obrir, cancel·lar,
	 * clonar i esborrar. La taula porta el nom de la pantalla, i les columnes idX, nomX i la descripció.
	 * Torna el nom del registre gravat.
	 */
	static String mantenir(String pantalla, String entitat, String descripcio, UnaryOperator<Pantalla> altresCamps) throws Exception {
		String nom = nom(pantalla), inhabilitat = nom("inhabilitat"), copia = nom("copia");
		String where = " FROM " + pantalla + " WHERE nom" + entitat + " = ?";
		new Pantalla(pantalla).clicar("nou").escriure("nom", inhabilitat).marcar("inhabilitat", true).clicar("gravar");
		Pantalla p = altresCamps.apply(new Pantalla(pantalla).clicar("nou").escriure("nom", nom).escriure("descripcio", "d")).clicar("gravar");
		assertEquals("d", sql("SELECT " + descripcio + where, nom));
		assertFalse(p.taula("llista").contains(inhabilitat));
		assertTrue(p.marcar("mostrarInhabilitats", true).clicar("filtrar").taula("llista").contains(inhabilitat));

		p.obrir(nom).escriure("descripcio", "canviada").clicar("cancelar");
		assertEquals("d", p.valor("descripcio"));
		// Cancel·lar un registre nou no toca la fila que estava oberta.
		assertTrue(p.obrir(nom).clicar("nou").clicar("cancelar").taula("llista").contains(nom));
		p.obrir(nom).marcar("clonar", true).clicar("nou").escriure("nom", copia).clicar("gravar");
		assertEquals("d", sql("SELECT " + descripcio + where, copia));
		assertEquals("1", sql("SELECT COUNT(*)" + where, nom));

		p.obrir(copia).clicar("esborrar");
		assertNull(sql("SELECT id" + entitat + where, copia));
		return nom;
	}

	boolean error() {
		return pagina.getElementById("error:causa") != null;
	}

	/** Executa una ordre SQL: d'un SELECT torna la primera columna, i d'un INSERT la clau nova. */
	static String sql(String sql, Object... valors) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/calmefen", "calmefen", "calmefen");
				PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < valors.length; i++) {
				ps.setObject(i + 1, valors[i]);
			}
			ResultSet rs;
			if (sql.startsWith("SELECT")) {
				rs = ps.executeQuery();
			} else {
				ps.executeUpdate();
				rs = ps.getGeneratedKeys();
			}
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
