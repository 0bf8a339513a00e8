package calmefen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stateless session bean that persists Distribucio rows and writes the XML files described by a
 * Distribucio.
 */
@Stateless
public class DistribucioServeis implements Serializable {

	private static final long serialVersionUID = 1L;

	@PersistenceContext(unitName="calmefen")
	private EntityManager em;

	public DistribucioServeis() {
	}
	
	/**
	 * Generar un objecte buit de la classe Distribucio
	 * @return
	 */
	public Distribucio distribucioBuit() {
		return new Distribucio();
	}
	
	/**
	 * Clonar una distribució
	 * @param distribucioOriginal: objecte de tipus distribucio
	 * @return
	 */
	public Distribucio clonarDistribucio(Distribucio distribucioOriginal) {
		// The copy keeps the original id, so saving it without idNouRegistre updates the original
		// row rather than adding one.
		Distribucio distribucioClonat = this.distribucioBuit();
		distribucioClonat.setIdDistribucio(distribucioOriginal.getIdDistribucio());
		distribucioClonat.setInhabilitat(distribucioOriginal.getInhabilitat());
		distribucioClonat.setNomDistribucio(distribucioOriginal.getNomDistribucio());
		distribucioClonat.setDesDistribucio(distribucioOriginal.getDesDistribucio());
		distribucioClonat.setGenerarFitxerConfiguracio(distribucioOriginal.getGenerarFitxerConfiguracio());
		distribucioClonat.setNomFitxerConfiguracio(distribucioOriginal.getNomFitxerConfiguracio());
		distribucioClonat.setDirectoriFitxerConfiguracio(distribucioOriginal.getDirectoriFitxerConfiguracio());
		distribucioClonat.setGenerarFitxerPaquets(distribucioOriginal.getGenerarFitxerPaquets());
		distribucioClonat.setNomFitxerPaquets(distribucioOriginal.getNomFitxerPaquets());
		distribucioClonat.setDirectoriFitxerPaquets(distribucioOriginal.getDirectoriFitxerPaquets());
		distribucioClonat.setGenerarFitxerPerfils(distribucioOriginal.getGenerarFitxerPerfils());
		distribucioClonat.setNomFitxerPerfils(distribucioOriginal.getNomFitxerPerfils());
		distribucioClonat.setDirectoriFitxerPerfils(distribucioOriginal.getDirectoriFitxerPerfils());
		distribucioClonat.setGenerarFitxerHosts(distribucioOriginal.getGenerarFitxerHosts());
		distribucioClonat.setNomFitxerHosts(distribucioOriginal.getNomFitxerHosts());
		distribucioClonat.setDirectoriFitxerHosts(distribucioOriginal.getDirectoriFitxerHosts());
		// Configuracio is shared by reference, not copied.
		if(distribucioOriginal.getConfiguracio() != null) {
			distribucioClonat.setConfiguracio(distribucioOriginal.getConfiguracio());
		}
		// Lists are fresh ArrayLists holding the same Perfil and Host objects, so adding or
		// removing on the copy leaves the original's lists intact. A null list becomes empty.
		distribucioClonat.setPerfils(new ArrayList<Perfil>());
		if(distribucioOriginal.getPerfils() != null) {
			distribucioClonat.getPerfils().addAll(distribucioOriginal.getPerfils());
		}
		distribucioClonat.setHosts(new ArrayList<Host>());
		if(distribucioOriginal.getHosts() != null) {
			distribucioClonat.getHosts().addAll(distribucioOriginal.getHosts());
		}
		return distribucioClonat;
	}
	
	/**
	 * Obtenir la llista de distribucions amb opció a mostrar les inhabilitades o no
	 * @param inhabilitats: indica si s'han de mostrar les distribucions inhabilitades o no
	 * @return
	 */
	public List<Distribucio> llista(Boolean inhabilitats) {
		// true returns every row; false keeps only rows where inhabilitat equals false, so rows
		// with null are left out.
		String strQr = "SELECT d FROM Distribucio d";
		if(inhabilitats == false) {
			strQr += " WHERE d.inhabilitat = :MOSTRAR_INHABILITATS";
		}
		Query qr = em.createQuery(strQr);
		if(inhabilitats == false) {
			qr.setParameter("MOSTRAR_INHABILITATS", inhabilitats);
		}
		@SuppressWarnings("unchecked")
		List<Distribucio> llistaInicial = qr.getResultList();
		return llistaInicial;
	}
	
	/**
	 * Grabar a la base de dades l'objecte distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void gravarDistribucio(Distribucio distribucioActiu) {
		// merge returns a managed copy; the argument stays detached and is not updated with a
		// generated id.
		em.merge(distribucioActiu);
	}
	
	/**
	 * Esborrar de la base de dades l'objecte distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void esborrarDistribucio(Distribucio distribucioActiu) {
		// remove needs a managed instance, so a detached distribution is merged first.
		em.remove(em.merge(distribucioActiu));
	}
	
	/**
	 * Generar en XML la configuració d'una distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void configuracioToXml(Distribucio distribucioActiu) {
		Document tXml = distribucioActiu.getConfiguracio().toDocument();
		this.grabarXml(distribucioActiu.getDirectoriFitxerConfiguracio(), distribucioActiu.getNomFitxerConfiguracio(), tXml);
	}
	
	/**
	 * Generar en XML la llista de paquets d'una distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void paquetsToXml(Distribucio distribucioActiu) {
		Document tXml = new Document();
		Element paquetsArrel = new Element("packages");
		tXml.addContent(paquetsArrel);
		// Packages already written, used to emit each package once even when several profiles
		// share it; contains relies on Paquet.equals.
		List<Paquet> paquets = new ArrayList<Paquet>();
		// Obtenir la llista de perfils de la distribució
		List<Perfil> perfils = distribucioActiu.getPerfils();
		// Starts with the distribution's profiles, then appends each one's dependent profiles.
		// Only one level is followed: dependents of dependents are not added. A profile may appear
		// twice, which is harmless since packages are deduplicated below.
		List<Perfil> perfilsXml = new ArrayList<Perfil>();
		perfilsXml.addAll(perfils);
		Iterator<Perfil> itProfiles = perfils.iterator();
		while(itProfiles.hasNext()) {
			Perfil perfil = itProfiles.next();
			List<Perfil> perfilsDepen = perfil.getPerfilsDepen();
			perfilsXml.addAll(perfilsDepen);
		}
		// Obtenir la llista de paquets de cada perfil
		Iterator<Perfil> itProfilesXml = perfilsXml.iterator();
		while(itProfilesXml.hasNext()) {
			Perfil perfil = itProfilesXml.next();
			List<Paquet> paquetsPerfil = perfil.getPaquets();
			Iterator<Paquet> itPaquets = paquetsPerfil.iterator();
			while(itPaquets.hasNext()) {
				Paquet paquet = itPaquets.next();
				if(paquets.contains(paquet) == false) {
					paquets.add(paquet);
					// Example: a package shared by two profiles yields one package element, placed
					// where it was first met. Its check, install, upgrade and remove children
					// follow the order of the package's lists.
					Element elemPaquet = new Element("package");
					elemPaquet.setAttribute("id", paquet.getNomPaquet());
					elemPaquet.setAttribute("name", paquet.getDescripcioPaquet());
					elemPaquet.setAttribute("revision", paquet.getRevisio().toString());
					elemPaquet.setAttribute("reboot", paquet.getReiniciar().toString());
					elemPaquet.setAttribute("priority", paquet.getPrioritat().toString());
					// Obtenir verificacions del paquet
					List<Comprovacio> comprovacionsPaquet = paquet.getComprovacionsPaquet();
					Iterator<Comprovacio> itComprovacions = comprovacionsPaquet.iterator();
					while(itComprovacions.hasNext()) {
						Comprovacio comprovacio = itComprovacions.next();
						Element elemComprovacio = new Element("check");
						elemComprovacio.setAttribute("cmd", comprovacio.getDescripcioComprovacio());
						elemPaquet.addContent(elemComprovacio);
					}
					// Obtener instalacions del paquet
					List<Instalacio> instalacionsPaquet = paquet.getInstalacionsPaquet();
					Iterator<Instalacio> itInstalacions = instalacionsPaquet.iterator();
					while(itInstalacions.hasNext()) {
						Instalacio instalacio = itInstalacions.next();
						Element elemInstalacio = new Element("install");
						elemInstalacio.setAttribute("cmd", instalacio.getDescripcioInstalacio());
						elemPaquet.addContent(elemInstalacio);
					}
					// Obtener actualitzacions del paquet
					List<Actualitzacio> actualitzacionsPaquet = paquet.getActualitzacionsPaquet();
					Iterator<Actualitzacio> itActualitzacions = actualitzacionsPaquet.iterator();
					while(itActualitzacions.hasNext()) {
						Actualitzacio actualitzacio = itActualitzacions.next();
						Element elemActualitzacio = new Element("upgrade");
						elemActualitzacio.setAttribute("cmd", actualitzacio.getDescripcioActualitzacio());
						elemPaquet.addContent(elemActualitzacio);
					}
					// Obtener desinstalacions del paquet
					List<Desinstalacio> desinstalacionsPaquet = paquet.getDesinstalacionsPaquet();
					Iterator<Desinstalacio> itDesinstalacions = desinstalacionsPaquet.iterator();
					while(itDesinstalacions.hasNext()) {
						Desinstalacio desinstalacio = itDesinstalacions.next();
						Element elemDesinstalacio = new Element("remove");
						elemDesinstalacio.setAttribute("cmd", desinstalacio.getDescripcioDesinstalacio());
						elemPaquet.addContent(elemDesinstalacio);
					}
					paquetsArrel.addContent(elemPaquet);
				}
			}
		}
		this.grabarXml(distribucioActiu.getDirectoriFitxerPaquets(), distribucioActiu.getNomFitxerPaquets(), tXml);
	}

	/**
	 * Generar en XML la llista de perfils d'una distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void perfilsToXml(Distribucio distribucioActiu) {
		Document tXml = new Document();
		Element perfilsArrel = new Element("profiles");
		tXml.addContent(perfilsArrel);
		// Recorrer la llista de perfils de la distribució
		List<Perfil> perfils = distribucioActiu.getPerfils();
		// Unlike paquetsToXml, only the distribution's own profiles are listed; dependent profiles
		// are not expanded here.
		Iterator<Perfil> itPerfils = perfils.iterator();
		while(itPerfils.hasNext()) {
			Perfil perfil = itPerfils.next();
			// Generar el perfil amb els paquets assignats
			Element elemPerfil = new Element("profile");
			elemPerfil.setAttribute("id", perfil.getNomPerfil());
			List<Paquet> paquets = perfil.getPaquets();
			Iterator<Paquet> itPaquets = paquets.iterator();
			while(itPaquets.hasNext()) {
				Paquet paquet = itPaquets.next();
				Element elemPaquet = new Element("package");
				elemPaquet.setAttribute("id", paquet.getNomPaquet());
				elemPerfil.addContent(elemPaquet);
			}
			perfilsArrel.addContent(elemPerfil);
		}
		this.grabarXml(distribucioActiu.getDirectoriFitxerPerfils(), distribucioActiu.getNomFitxerPerfils(), tXml);
	}
	
	/**
	 * Generar en XML la llista de màquines d'una distribució
	 * @param distribucioActiu: objecte de tipus distribucio
	 */
	public void hostsToXml(Distribucio distribucioActiu) {
		Document tXml = new Document();
		Element hostsArrel = new Element("wpkg");
		tXml.addContent(hostsArrel);
		List<Host> hosts = distribucioActiu.getHosts();
		Iterator<Host> itHosts = hosts.iterator();
		while(itHosts.hasNext()) {
			Host host = itHosts.next();
			Element elemHost = new Element("host");
			elemHost.setAttribute("name", host.getNomHost());
			List<Perfil> perfils = host.getPerfils();
			Iterator<Perfil> itPerfils = perfils.iterator();
			while(itPerfils.hasNext()) {
				Perfil perfil = itPerfils.next();
				// The first profile goes in the host's profile-id attribute and the rest become
				// profile children. Example: profiles A, B, C give profile-id="A" with children B
				// and C. A host with no profiles gets neither.
				if(perfils.indexOf(perfil) == 0) {
					// Primer Perfil
					elemHost.setAttribute("profile-id", perfil.getNomPerfil());
				} else {
					// Segon i següents Perfils
					Element elemPerfil = new Element("profile");
					elemPerfil.setAttribute("id", perfil.getNomPerfil());
					elemHost.addContent(elemPerfil);
				}
			}
			hostsArrel.addContent(elemHost);
		}
		this.grabarXml(distribucioActiu.getDirectoriFitxerHosts(), distribucioActiu.getNomFitxerHosts(), tXml);
	}
	
	/**
	 * Grabar fitxer XML
	 * @param lloc: carpeta on s'ha de desar el fitxer
	 * @param nom: nom del fitxer
	 * @param sortida: document XML
	 */
	private void grabarXml(final String lloc, final String nom, Document sortida) {
		BufferedWriter out;
		try {
			Format format = Format.getPrettyFormat();
			XMLOutputter xmloutputter = new XMLOutputter(format);
			String xml = xmloutputter.outputString(sortida);
			// mkdir creates only the last directory level; if a parent is missing, the FileWriter
			// below fails.
			File fitxer = new File(lloc);
			if(fitxer.exists() == false) {
				fitxer.mkdir();
			}
			// The file goes inside the directory: lloc out and nom hosts.xml give out/hosts.xml.
			File fitxerXml = new File(lloc, nom);
			// FileWriter replaces any existing file with the same name.
			out = new BufferedWriter(new FileWriter(fitxerXml));
			try {
				out.write(xml);
			} finally {
				out.close();
			}
		} catch(IOException e) {
			// Write errors are printed and rethrown, so the caller shows that the file was not
			// written.
			System.out.println(e.toString());
			throw new UncheckedIOException(e);
		}
	}
}
