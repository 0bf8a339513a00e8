/*
 * Session-scoped JSF backing bean for browsing, editing, creating, cloning, deleting and exporting
 * distributions, with storage and XML generation delegated to DistribucioServeis. On construction
 * ompleLlistaDistribucions loads the distribution list. It makes the first row, or an empty
 * distribution, the active one, and loads the configurations, profiles and hosts that can be
 * assigned. The page sets the selection indexes through the setters and then calls an action that
 * works on distribucioActiu. Most actions catch exceptions into the error fields, and every action
 * returns the outcome "distribucio", so the same view is shown again.
 */
package calmefen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named ("distribucioView")
@SessionScoped
public class DistribucioView implements Serializable{
	private static final long serialVersionUID = 1L;

	// controladors EJB
	@EJB
	private DistribucioServeis distribucioServeis;

	// The assign and unassign actions change this object in place. When it was taken from
	// llistaDistribucions it is the same instance as that row, so the table shows unsaved edits
	// until cancelarDistribucio swaps it.
	@EJB
	private Distribucio distribucioActiu;

	@EJB
	private PerfilServeis perfilServeis;
	
	@EJB
	private ConfiguracioServeis configuracioServeis;
	
	@EJB
	private HostServeis hostServeis;

	// variables
	
	private Distribucio distribucioBuit;
	
	// Independent copy of distribucioActiu, taken whenever a distribution becomes active or is
	// created; cancelarDistribucio restores from it.
	private Distribucio distribucioBackUp;
	
	// Position of distribucioActiu in llistaDistribucions; esborrarDistribucio steps it back by
	// one.
	private Integer indexLlistaDistribucions;
	
	// The selection indexes are written by the page through setters and read by the assign and
	// unassign actions. An out-of-range value makes the list get throw, and the action's catch
	// turns that into an error.
	private Integer indexLlistaPerfilsAssignats;
	
	private Integer indexLlistaHostsAssignats;
	
	private Integer indexLlistaPerfilsDisponibles;
	
	private Integer indexLlistaConfiguracionsDisponibles;
	
	private Integer indexLlistaHostsDisponibles;

	private List<Distribucio> llistaDistribucions;

	private List<Perfil> perfilsDisponibles;
	
	private List<Configuracio> configuracionsDisponibles;
	
	private List<Host> hostsDisponibles;
	
	// Passed to DistribucioServeis.llista, so a change takes effect only at the next reload of the
	// list.
	private Boolean mostrarInhabilitats = false;
	
	// Decides in nouDistribucio between a blank distribution and a copy of the active one.
	private Boolean clonarDistribucio = false;
	
	// Cached name of the active distribution's configuration, or empty when it has none; it is
	// recomputed wherever the active distribution or its configuration changes.
	private String nomConfiguracioAssignada ="";
	
	//en aquest cas displayError no emmagatzema l'error, tan sols indica la presencia d'un error
	private Boolean displayError = false;
	//metode que ha generat l'error i causa de l'error
	private String metodeError = "";
	private String causaError = "";
	
	
	// getters i setters
	
	public Boolean getDisplayError() {
		return displayError;
	}

	public void setDisplayError(Boolean displayError) {
		this.displayError = displayError;
	}
	
	public String getMetodeError() {
		return metodeError;
	}

	public void setMetodeError(String metodeError) {
		this.metodeError = metodeError;
	}

	public String getCausaError() {
		return causaError;
	}

	public void setCausaError(String causaError) {
		this.causaError = causaError;
	}

	public Integer getIndexLlistaDistribucions() {
		return indexLlistaDistribucions;
	}

	public void setIndexLlistaDistribucions(Integer indexLlistaDistribucions) {
		this.indexLlistaDistribucions = indexLlistaDistribucions;
	}
	
	public void setIndexLlistaPerfilsAssignats(Integer indexLlistaPerfilsAssignats) {
		this.indexLlistaPerfilsAssignats = indexLlistaPerfilsAssignats;
	}

	public void setIndexLlistaPerfilsDisponibles(Integer indexLlistaPerfilsDisponibles) {
		this.indexLlistaPerfilsDisponibles = indexLlistaPerfilsDisponibles;
	}

	public void setIndexLlistaConfiguracionsDisponibles(Integer indexLlistaConfiguracionsDisponibles) {
		this.indexLlistaConfiguracionsDisponibles = indexLlistaConfiguracionsDisponibles;
	}
	
	public void setIndexLlistaHostsDisponibles(Integer indexLlistaHostsDisponibles) {
		this.indexLlistaHostsDisponibles = indexLlistaHostsDisponibles;
	}

	public void setIndexLlistaHostsAssignats(Integer indexLlistaHostsAssignats) {
		this.indexLlistaHostsAssignats = indexLlistaHostsAssignats;
	}

	public Distribucio getDistribucioActiu() {
		return distribucioActiu;
	}

	public void setDistribucioActiu(Distribucio distribucioActiu) {
		this.distribucioActiu = distribucioActiu;
	}

	public void setDistribucioBuit(Distribucio distribucioBuit) {
		this.distribucioBuit = distribucioBuit;
	}

	public Distribucio getDistribucioBuit() {
		return distribucioBuit;
	}

	public void setDistribucioBackUp(Distribucio distribucioBackUp) {
		this.distribucioBackUp = distribucioBackUp;
	}

	public Distribucio getDistribucioBackUp() {
		return distribucioBackUp;
	}

	public List<Distribucio> getLlistaDistribucions() {
		return llistaDistribucions;
	}

	public void setLlistaDistribucions(List<Distribucio> llistaDistribucions) {
		this.llistaDistribucions = llistaDistribucions;
	}

	public void setMostrarInhabilitats(Boolean mostrarInhabilitats) {
		this.mostrarInhabilitats = mostrarInhabilitats;
	}

	public Boolean getMostrarInhabilitats() {
		return mostrarInhabilitats;
	}

	public void setClonarDistribucio(Boolean clonarDistribucio) {
		this.clonarDistribucio = clonarDistribucio;
	}

	public Boolean getClonarDistribucio() {
		return clonarDistribucio;
	}

	public void setNomConfiguracioAssignada(String nomConfiguracioAssignada) {
		this.nomConfiguracioAssignada = nomConfiguracioAssignada;
	}

	public String getNomConfiguracioAssignada() {
		return nomConfiguracioAssignada;
	}
	
	// Takes no value, unlike a bean setter: it reloads the list from the service with the flag
	// false.
	public void setPerfilsDisponibles() {
		this.perfilsDisponibles = perfilServeis.llista(false);
	}
	
	public List<Perfil> getPerfilsDisponibles() {
		return perfilsDisponibles;
	}

	public void setConfiguracionsDisponibles() {
		this.configuracionsDisponibles = configuracioServeis.llistaInicial(false);
	}

	public List<Configuracio> getConfiguracionsDisponibles() {
		return configuracionsDisponibles;
	}
	
	// HostServeis.llista(false) keeps only hosts whose inhabilitat column is false.
	public void setHostsDisponibles() {
		this.hostsDisponibles = hostServeis.llista(false);
	}

	public List<Host> getHostsDisponibles() {
		return hostsDisponibles;
	}
	
	// metodes
	
	public String editarDistribucio() {
		try {
			// Uses the index the page last set. On failure, for example a null index that fails
			// when unboxed, the previous distribution stays active and the error flag is set.
			this.canviaDistribucioActiu(this.getIndexLlistaDistribucions());
		}catch (Exception e) {
			this.error("editarDistribucio", e);
		}
		return "distribucio";
	}
	
	 // A non-negative index selects that row of llistaDistribucions. A negative one, e.g. -1 after
	 // row 0 was deleted, falls back to the empty distribution with the index reset to 0. Either
	 // way a fresh backup is cloned and the configuration name is recomputed.
	 public void canviaDistribucioActiu(Integer indexLlistaDistribucions) {
		if (indexLlistaDistribucions >= 0)
		{
			this.setIndexLlistaDistribucions(indexLlistaDistribucions);
			this.setDistribucioActiu(this.getLlistaDistribucions().get(indexLlistaDistribucions));
		} else {
			this.setIndexLlistaDistribucions(0);
			this.setDistribucioActiu(this.getDistribucioBuit());
		}
		
		this.setDistribucioBackUp(distribucioServeis.clonarDistribucio(this.distribucioActiu));
		//aprofito per obtenir el nom de la configuracio assignada si existeix aixi no he de repetir el proces posteriorment 
		if (this.getDistribucioActiu().getConfiguracio() != null) {
			this.setNomConfiguracioAssignada(this.getDistribucioActiu().getConfiguracio().getNomConfiguracio());
		} else {
			this.setNomConfiguracioAssignada("");
		}
	 }

	public String gravarDistribucio() {
		try {
			distribucioServeis.gravarDistribucio(this.getDistribucioActiu());
			// An id still 0 after the save marks a distribution made by nouDistribucio, blank or
			// via idNouRegistre. The list is then reloaded so the new row appears, which also
			// makes the first row active again.
			if (this.getDistribucioActiu().getIdDistribucio() == 0) {
				this.ompleLlistaDistribucions();
			}
		}catch (Exception e) {
			this.error("gravarDistribucio", e);
		}
		return "distribucio";
	}

	public String esborrarDistribucio() {
		try {
			distribucioServeis.esborrarDistribucio(this.getDistribucioActiu());
			// Removes by equality from the in-memory list instead of reloading it from the
			// service.
			this.getLlistaDistribucions().remove(this.getDistribucioActiu());
			// Deleting row 3 makes row 2 active; deleting row 0 gives -1 and therefore the empty
			// distribution.
			this.setIndexLlistaDistribucions(this.getIndexLlistaDistribucions()-1);
			this.canviaDistribucioActiu(this.getIndexLlistaDistribucions());
		}catch (Exception e) {
			this.error("esborrarDistribucio", e);
		}
		return "distribucio";
	}

	public String nouDistribucio() {
		try {
			// A clone gets its id reset by idNouRegistre, so the id-0 check in gravarDistribucio
			// reloads the list once it is saved.
			if (!clonarDistribucio) {
				this.setDistribucioActiu(distribucioServeis.distribucioBuit());
				this.setNomConfiguracioAssignada("");
			} else {
				this.setDistribucioActiu(distribucioServeis.clonarDistribucio(this.distribucioActiu));
				this.getDistribucioActiu().idNouRegistre();
			}
			// The backup is taken after the switch, so cancelling returns to the fresh blank or
			// cloned state rather than to the previously active distribution.
			this.setDistribucioBackUp(distribucioServeis.clonarDistribucio(this.distribucioActiu));
		}catch (Exception e) {
			this.error("nouDistribucio", e);
		}
		return "distribucio";
	}
	
	public String cancelarDistribucio() {
		try {
			// Restores from a fresh clone of the backup so that the backup itself stays unedited
			// for later cancels. The list row that held the edited distribution is replaced too, so
			// the table drops the discarded edits. A new or cloned distribution is in no row.
			Distribucio editat = this.getDistribucioActiu();
			this.setDistribucioActiu(distribucioServeis.clonarDistribucio(this.distribucioBackUp));
			Collections.replaceAll(this.getLlistaDistribucions(), editat, this.getDistribucioActiu());
			if (this.getDistribucioActiu().getConfiguracio() != null) {
				this.setNomConfiguracioAssignada(this.getDistribucioActiu().getConfiguracio().getNomConfiguracio());
			} else {
				this.setNomConfiguracioAssignada("");
			}
		}catch (Exception e) {
			this.error("cancelarDistribucio", e);
		}
		return "distribucio";
	}
	
	public String filtraLlistaDistribucions() {
		try {
			// The reload also resets the active distribution to the first row and refreshes all
			// three assignable lists.
			this.ompleLlistaDistribucions();
		}catch (Exception e) {
			this.error("filtraLlistaDistribucions", e);
		}
		return "distribucio";
	}
	
	public String assignarConfiguracio() {
		try {
			// Replaces any earlier configuration, and the cached name is updated right away to
			// match.
			distribucioActiu.setConfiguracio(this.configuracionsDisponibles.get(this.indexLlistaConfiguracionsDisponibles));
			this.setNomConfiguracioAssignada(this.getDistribucioActiu().getConfiguracio().getNomConfiguracio());
		}catch (Exception e) {
			this.error("assignarConfiguracio", e);
		}
		return "distribucio";
	}
	
	public String desassignarPerfil() {
		try {
			List<Perfil> llistaPerfils = distribucioActiu.getPerfils();
			// The element at the index is fetched first and then removed by equality, so the first
			// equal element in the list is the one that goes.
			Perfil perfil = llistaPerfils.get(this.indexLlistaPerfilsAssignats);
			llistaPerfils.remove(perfil);
		}catch (Exception e) {
			this.error("desassignarPerfil", e);
		}
		return "distribucio";
	}
	
	public String assignarPerfil() {
		try {
			Perfil perfil = perfilsDisponibles.get(this.indexLlistaPerfilsDisponibles);
			List<Perfil> llistaPerfils;
			// A distribution with no profile list yet gets a new ArrayList set on it before the
			// first add. Otherwise the profile is added only when contains finds no equal one, so
			// repeated clicks add it once.
			if (distribucioActiu.getPerfils() != null) {
				llistaPerfils = distribucioActiu.getPerfils();
				if (!llistaPerfils.contains(perfil)) {
					llistaPerfils.add(perfil);
				}
			} 
			else {
				llistaPerfils = new ArrayList<>();
				distribucioActiu.setPerfils(llistaPerfils);
				llistaPerfils.add(perfil);
			}	
		}catch (Exception e) {
			this.error("assignarPerfil", e);
		}
		return "distribucio";
	}
	
	public String desassignarHost() {
		try {
			List<Host> llistaHosts = distribucioActiu.getHosts();
			// Host.equals compares idHost, so the first host in the list with that id is removed.
			Host host = llistaHosts.get(this.indexLlistaHostsAssignats);
			llistaHosts.remove(host);
		}catch (Exception e) {
			this.error("desassignarHost", e);
		}
		return "distribucio";
	}
	
	public String assignarHost() {
		try {
			Host host = hostsDisponibles.get(this.indexLlistaHostsDisponibles);
			// afegeixo el host a la llista nomes si no hi es ja
			List<Host> llistaHosts;
			// A null host list is replaced by a new one set on the distribution; the duplicate
			// check relies on Host.equals, which compares idHost.
			if (distribucioActiu.getHosts() != null) {
				llistaHosts = distribucioActiu.getHosts();
				if (!llistaHosts.contains(host)) {
					llistaHosts.add(host);
				}
			} 
			else {
				llistaHosts = new ArrayList<>();
				distribucioActiu.setHosts(llistaHosts);
				llistaHosts.add(host);
			}				
		}catch (Exception e) {
			this.error("assignarHost", e);
		}
		return "distribucio";
	}
	
	public String generarXmlConfiguracio() {
		try {
			distribucioServeis.configuracioToXml(this.distribucioActiu);
		}catch (Exception e) {
			this.error("generarXmlConfiguracio", e);
		}
		return "distribucio";
	}
	
	public String generarXmlPaquets() {
		try {
			distribucioServeis.paquetsToXml(this.distribucioActiu);
		}catch (Exception e) {
			this.error("generarXmlPaquets", e);
		}
		return "distribucio";
	}
	
	public String generarXmlPerfils() {
		try {
			distribucioServeis.perfilsToXml(this.distribucioActiu);
		}catch (Exception e) {
			this.error("generarXmlPerfils", e);
		}
		return "distribucio";
	}
	
	public String generarXmlHosts() {
		try {
			distribucioServeis.hostsToXml(this.distribucioActiu);
		}catch (Exception e) {
			this.error("generarXmlHosts", e);
		}
		return "distribucio";
	}
	
	public String generarXmlTots() {
		// Runs only the exports whose flag is set on the active distribution, in the order
		// configuration, packages, profiles, hosts.
		if (distribucioActiu.getGenerarFitxerConfiguracio()) {
			distribucioServeis.configuracioToXml(this.distribucioActiu);
		}
		if (distribucioActiu.getGenerarFitxerPaquets()) {
			distribucioServeis.paquetsToXml(this.distribucioActiu);
		}
		if (distribucioActiu.getGenerarFitxerPerfils()) {
			distribucioServeis.perfilsToXml(this.distribucioActiu);
		}
		if (distribucioActiu.getGenerarFitxerHosts()) {
			distribucioServeis.hostsToXml(this.distribucioActiu);
		}
		return "distribucio";
	}
	
	// Sets the flag the page reads and records which action failed. The cause text is the wrapped
	// cause's toString when there is one; otherwise it is the exception's top stack frame, which
	// gives the class, method and line where it was thrown.
	private void error(String metode, Exception e) {
		//mitjançat el display error es mostra el missatge d'avís
		//es recull el metode que ha generat l'error i quina és la causa
		this.setDisplayError(true);
		this.metodeError = metode;
		if (e.getCause() == null) {
			this.causaError = e.getStackTrace()[0].toString();
		} else {
			this.causaError = e.getCause().toString();
		}
	}
	
	// Clears only the flag; metodeError and causaError keep their last values until the next error
	// overwrites them.
	public void noDisplayError() {
		this.setDisplayError(false);
	}
	
	// Runs once after injection and again from gravarDistribucio and filtraLlistaDistribucions.
	// Each run rebuilds the list, the empty template, the selection at index 0, the backup and all
	// three assignable lists.
	@PostConstruct
	private void ompleLlistaDistribucions () { 
		setLlistaDistribucions(distribucioServeis.llista(this.getMostrarInhabilitats()));
		this.setDistribucioBuit(distribucioServeis.distribucioBuit());
		this.setIndexLlistaDistribucions(0);
		if (this.getLlistaDistribucions().size() > 0)
		{
			this.setDistribucioActiu(this.getLlistaDistribucions().get(this.getIndexLlistaDistribucions()));
		} else {
			this.setDistribucioActiu(this.getDistribucioBuit());
		}
		this.setDistribucioBackUp(distribucioServeis.clonarDistribucio(this.distribucioActiu));
		this.setConfiguracionsDisponibles();
		if (this.getDistribucioActiu().getConfiguracio() != null) {
			this.setNomConfiguracioAssignada(this.getDistribucioActiu().getConfiguracio().getNomConfiguracio());
		}else {
			this.setNomConfiguracioAssignada("");
		}
		this.setPerfilsDisponibles();
		this.setHostsDisponibles();
	}
	
}
