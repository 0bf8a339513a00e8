/*
 * Unit tests for the DistribucioServeis generators of packages.xml, profiles.xml and hosts.xml.
 * Fixtures are built in memory, the files are written under a TemporaryFolder, and each file is
 * read back with JDOM's SAXBuilder. ids flattens child elements into "name:attribute" strings, so
 * the order and content of the children are compared in one assertion. darrerId is static and only
 * increases, so every package and profile built here has a distinct id, even across tests.
 */
package calmefen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Les regles dels generadors de packages.xml, profiles.xml i hosts.xml. */
public class DistribucioServeisTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private final DistribucioServeis serveis = new DistribucioServeis();

	/**
	 * Shared across all tests.
	 */
	private static int darrerId;

	/** Els paquets i els perfils porten un id propi, com els que llegeix la base de dades. */
	private static Paquet paquet(String nom) throws Exception {
		Paquet p = new Paquet();
		// idPaquet is set by reflection so that each package carries its own id, as rows read from
		// the database do.
		Field id = Paquet.class.getDeclaredField("idPaquet");
		id.setAccessible(true);
		id.set(p, ++darrerId);
		p.setNomPaquet(nom);
		p.setDescripcioPaquet("Paquet " + nom);
		return p;
	}

	private static Perfil perfil(String nom, Paquet... paquets) throws Exception {
		Perfil p = new Perfil();
		p.setIdPerfil(++darrerId);
		p.setNomPerfil(nom);
		// Both lists are wrapped in ArrayList because tests add to them later, and an
		// Arrays.asList list has a fixed size.
		p.setPaquets(new ArrayList<>(Arrays.asList(paquets)));
		p.setPerfilsDepen(new ArrayList<>());
		return p;
	}

	private static Host host(String nom, Perfil... perfils) {
		Host h = new Host();
		h.setNomHost(nom);
		// A fixed-size list is enough here because hosts are not changed after they are built.
		h.setPerfils(Arrays.asList(perfils));
		return h;
	}

	private Distribucio distribucio(List<Perfil> perfils, List<Host> hosts) {
		Distribucio d = new Distribucio();
		d.setPerfils(perfils);
		d.setHosts(hosts);
		// Each generator writes into its own subdirectory, which llegir reads with paths such as
		// "paquets/packages.xml".
		d.setDirectoriFitxerPaquets(new File(carpeta.getRoot(), "paquets").getPath());
		d.setDirectoriFitxerPerfils(new File(carpeta.getRoot(), "perfils").getPath());
		d.setDirectoriFitxerHosts(new File(carpeta.getRoot(), "hosts").getPath());
		return d;
	}

	private Element llegir(String fitxer) throws Exception {
		return new SAXBuilder().build(new File(carpeta.getRoot(), fitxer)).getRootElement();
	}

	private static String ids(List<?> elements, String atribut) {
		StringBuilder s = new StringBuilder();
		for (Object e : elements) {
			s.append(((Element) e).getName()).append(':').append(((Element) e).getAttributeValue(atribut)).append(' ');
		}
		// trim drops the trailing space; an empty list gives "".
		return s.toString().trim();
	}

	@Test
	public void packagesPosaCadaPaquetUnCopIElsDelsPerfilsDelsQualsDepenUnNivell() throws Exception {
		Paquet compartit = paquet("compartit"), propi = paquet("propi"), depen = paquet("depen"), lluny = paquet("lluny");
		for (String cmd : new String[] { "c1", "c2" }) {
			Comprovacio c = new Comprovacio();
			c.setDescripcioComprovacio(cmd);
			compartit.getComprovacionsPaquet().add(c);
		}
		Instalacio i = new Instalacio();
		i.setDescripcioInstalacio("i1");
		compartit.getInstalacionsPaquet().add(i);
		Actualitzacio a = new Actualitzacio();
		a.setDescripcioActualitzacio("a1");
		compartit.getActualitzacionsPaquet().add(a);
		Desinstalacio r = new Desinstalacio();
		r.setDescripcioDesinstalacio("r1");
		compartit.getDesinstalacionsPaquet().add(r);

		// El segon perfil porta una altra instància de la mateixa fila, com si l'hagués llegida una altra llista.
		Perfil segon = perfil("B", (Paquet) compartit.clone()), dependencia = perfil("C", depen), llunya = perfil("D", lluny);
		dependencia.getPerfilsDepen().add(llunya);
		segon.getPerfilsDepen().add(dependencia);
		// Hosts are null because the packages generator is not given any.
		serveis.paquetsToXml(distribucio(Arrays.asList(perfil("A", compartit, propi), segon), null));

		Element packages = llegir("paquets/packages.xml");
		assertEquals("packages", packages.getName());
		// A's and B's packages appear, plus "depen" from C, on which B depends directly, but not
		// "lluny" from D, two levels away; compartit appears once despite its two instances.
		assertEquals("package:compartit package:propi package:depen", ids(packages.getChildren(), "id"));
		// Children come in the order checks, install, upgrade, remove, each taking its command
		// from the cmd attribute.
		assertEquals("check:c1 check:c2 install:i1 upgrade:a1 remove:r1", ids(((Element) packages.getChildren().get(0)).getChildren(), "cmd"));
	}

	@Test
	public void profilesLlistaNomesElsPerfilsDeLaDistribucioAmbElsSeusPaquets() throws Exception {
		Perfil a = perfil("A", paquet("p1"), paquet("p2"));
		// Packages of the dependency C must not appear; only A and B are listed, with their own
		// packages.
		a.getPerfilsDepen().add(perfil("C", paquet("p3")));
		serveis.perfilsToXml(distribucio(Arrays.asList(a, perfil("B")), null));

		Element profiles = llegir("perfils/profiles.xml");
		assertEquals("profile:A profile:B", ids(profiles.getChildren(), "id"));
		assertEquals("package:p1 package:p2", ids(((Element) profiles.getChildren().get(0)).getChildren(), "id"));
	}

	@Test
	public void hostsPosaElPrimerPerfilComAProfileIdIElsAltresComAFills() throws Exception {
		Perfil a = perfil("A"), b = perfil("B"), c = perfil("C");
		// pc2 has no profiles, covering the empty case.
		serveis.hostsToXml(distribucio(null, Arrays.asList(host("pc1", a, b, c), host("pc2"))));

		Element wpkg = llegir("hosts/hosts.xml");
		Element pc1 = (Element) wpkg.getChildren().get(0), pc2 = (Element) wpkg.getChildren().get(1);
		// The first profile goes into the attribute and the rest become children; pc2 gets neither
		// the attribute nor any children.
		assertEquals("A", pc1.getAttributeValue("profile-id"));
		assertEquals("profile:B profile:C", ids(pc1.getChildren(), "id"));
		assertEquals(null, pc2.getAttributeValue("profile-id"));
		assertEquals(0, pc2.getChildren().size());
	}
}
