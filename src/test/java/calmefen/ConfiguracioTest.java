package calmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

/** Les regles de Configuracio.toDocument i toXml. */
public class ConfiguracioTest {

	/**
	 * Also asserts that the root is "config"; if a param name repeats, only its last value stays
	 * in the map.
	 */
	private static Map<String, String> params(Configuracio c) {
		Map<String, String> params = new LinkedHashMap<>();
		assertEquals("config", c.toDocument().getRootElement().getName());
		for (Object fill : c.toDocument().getRootElement().getChildren("param")) {
			Element param = (Element) fill;
			params.put(param.getAttributeValue("name"), param.getAttributeValue("value"));
		}
		return params;
	}

	@Test
	public void cadaOpcioArribaAlSeuParam() {
		Configuracio c = new Configuracio();
		c.setForceInstall(true);
		c.setQuitonerror(true);
		c.setDebug(true);
		c.setDryrun(true);
		c.setQuiet(false);
		c.setNonotify(false);
		c.setNotificationDisplayTime(5);
		c.setNoreboot(true);
		c.setNoRunningState(true);
		c.setCaseSensitivity(false);
		c.setRebootCmd("special");
		c.setNoForcedRemove(true);
		c.setNoRemove(true);
		c.setSendStatus(true);
		c.setNoUpgradeBeforeRemove(true);
		c.setLogAppend(true);
		c.setLogFilePath("C:\\log");
		c.setLogFilePattern("x-[HOSTNAME].log");
		Map<String, String> esperats = new LinkedHashMap<>();
		for (String nom : new String[] { "forceInstall", "quitonerror", "debug", "dryrun" }) {
			esperats.put(nom, "true");
		}
		esperats.put("quiet", "false");
		esperats.put("nonotify", "false");
		esperats.put("notificationDisplayTime", "5");
		esperats.put("noreboot", "true");
		esperats.put("noRunningState", "true");
		esperats.put("caseSensitivity", "false");
		esperats.put("rebootCmd", "special");
		for (String nom : new String[] { "noForcedRemove", "noRemove", "sendStatus", "noUpgradeBeforeRemove", "logAppend" }) {
			esperats.put(nom, "true");
		}
		// All five message types are on by default, which yields 31.
		esperats.put("logLevel", "31");
		esperats.put("log_file_path", "C:\\log");
		esperats.put("logfilePattern", "x-[HOSTNAME].log");
		// Every option must appear under its param name with its text value, and no other param
		// may be present.
		assertEquals(esperats, params(c));
	}

	@Test
	public void logLevelSumaElsTipusDeMissatgeActivats() {
		Configuracio c = new Configuracio();
		// Default 31; turning off errors, information and failure leaves warnings and success,
		// giving "10"; turning off those two as well gives "0".
		assertEquals("31", params(c).get("logLevel"));
		c.setLogErrors(false);
		c.setLogInformation(false);
		c.setLogFailure(false);
		assertEquals("10", params(c).get("logLevel"));
		c.setLogWarnings(false);
		c.setLogSuccess(false);
		assertEquals("0", params(c).get("logLevel"));
	}

	@Test
	public void elsCaminsDelLogPortenElNomDelParamNoElDelCamp() {
		Map<String, String> params = params(new Configuracio());
		// Defaults used when the paths are never set.
		assertEquals("%TEMP%", params.get("log_file_path"));
		assertEquals("wpkg-[HOSTNAME].log", params.get("logfilePattern"));
		// The field names must not leak into the XML as param names.
		assertFalse(params.containsKey("logFilePath") || params.containsKey("logFilePattern"));
		String xml = new Configuracio().toXml();
		// toXml writes a space before "/>", and this exact string depends on that.
		assertTrue(xml, xml.contains("<param name=\"log_file_path\" value=\"%TEMP%\" />"));
	}
}
