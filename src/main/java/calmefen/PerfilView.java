/*
 * Session-scoped JSF bean backing the profile page: it holds the loaded profile list, the selected
 * index, the active profile under edit and a backup copy used to undo edits. ompleLlistaPerfils
 * fills this state after injection, and again on filtering or after a new profile is stored. Each
 * selection change goes through canviaPerfilActiu, which retakes the backup. Page actions change
 * the active profile's package and linked-profile lists in memory, and only gravarPerfil writes
 * them through PerfilServeis. Every action catches its exception, records it for the error display
 * and returns the outcome perfil.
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

@SessionScoped
@Named("perfilView")
public class PerfilView implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@EJB 
	private PerfilServeis perfilServeis;
	@EJB
	private Perfil perfilActiu;
	@EJB 
	private PaquetServeis paquetServeis;
	
	/**
	 * Empty profile shown when nothing is selected; it is rebuilt on each list reload.
	 */
	private Perfil perfilBuit;
	
	private Perfil perfilBackUp;
	
	/**
	 * Positions the page sets before an action, each into its own list: the loaded profiles, the
	 * active profile's packages or linked profiles, or the available ones.
	 */
	private Integer indexLlistaPerfils;
	private Integer indexLlistaPaquetsAssignats;
	private Integer indexLlistaPaquetsDisponibles;
	private Integer indexLlistaPerfilsDepenents;
	private Integer indexLlistaPerfilsDisponibles;
	
	private List<Perfil> llistaPerfils;
	private List<Paquet> paquetsDisponibles;
	private List<Perfil> perfilsDisponibles;
	
	private Boolean mostrarInhabilitats=false;
	private Boolean clonarPerfil=false;
	private Boolean displayError=false;
	
	private String metodeError="";
	private String causaError="";
	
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

	public Integer getIndexLlistaPerfils() {
		return indexLlistaPerfils;
	}
	
	public void setIndexLlistaPerfils(Integer indexLlistaPerfils) {
		this.indexLlistaPerfils = indexLlistaPerfils;
	}
	
	public void setIndexLlistaPaquetsAssignats(Integer indexLlistaPaquetsAssignats) {
		this.indexLlistaPaquetsAssignats = indexLlistaPaquetsAssignats;
	}
	
	public void setIndexLlistaPerfilsDepenents(Integer indexLlistaPerfilsDepenents) {
		this.indexLlistaPerfilsDepenents = indexLlistaPerfilsDepenents;
	}
	
	public void setIndexLlistaPerfilsDisponibles(Integer indexLlistaPerfilsDisponibles) {
		this.indexLlistaPerfilsDisponibles = indexLlistaPerfilsDisponibles;
	}
	
	public void setIndexLlistaPaquetsDisponibles(Integer indexLlistaPaquetsDisponibles) {
		this.indexLlistaPaquetsDisponibles = indexLlistaPaquetsDisponibles;
	}
	
	public Perfil getPerfilActiu() {
		return perfilActiu;
	}

	public void setPerfilActiu (Perfil perfilActiu) {
		this.perfilActiu = perfilActiu;
	}

	public void setPerfilBuit(Perfil perfilBuit) {
		this.perfilBuit = perfilBuit;
	}

	public Perfil getPerfilBuit() {
		return perfilBuit;
	}
	
	public void setPerfilBackUp(Perfil perfilBackUp) {
		this.perfilBackUp = perfilBackUp;
	}

	public Perfil getPerfilBackUp() {
		return perfilBackUp;
	}
	
	public List<Perfil> getLlistaPerfils() {
		return llistaPerfils;
	}
	
	public void setLlistaPerfils(List<Perfil> llistaPerfils) {
		this.llistaPerfils=llistaPerfils;
	}
	
	public void setMostrarInhabilitats(Boolean mostrarInhabilitats) {
		this.mostrarInhabilitats=mostrarInhabilitats;
	}
	
	public Boolean getMostrarInhabilitats() {
		return mostrarInhabilitats;
	}
	
	public void setClonarPerfil(Boolean clonarPerfil) {
		this.clonarPerfil=clonarPerfil;
	}
	
	public Boolean getClonarPerfil() {
		return clonarPerfil;
	}
	
	/**
	 * Takes no value despite its name: it reloads the enabled packages from the service.
	 */
	public void setPaquetsDisponibles () {
		this.paquetsDisponibles = paquetServeis.llista(false);
	}
	
	public List<Paquet> getPaquetsDisponibles() {
		return paquetsDisponibles;
	}
	
	public void setPerfilsDisponibles () {
		this.perfilsDisponibles = perfilServeis.llista(false);
	}
	
	public List<Perfil> getPerfilsDisponibles() {
		return perfilsDisponibles;
	}

	public String editarPerfil () {
		try {
			canviaPerfilActiu(getIndexLlistaPerfils());
		} catch (Exception e) {
			error("editarPerfil",e);
		}
		return "perfil";
	}
	
	/**
	 * A negative index selects the empty profile and stores index 0, while a null index fails on
	 * unboxing. For example, index 2 makes the third loaded profile active, and the backup is
	 * taken from it.
	 */
	public void canviaPerfilActiu(Integer indexLlistaPerfils) {
		if (indexLlistaPerfils >= 0) {
			setIndexLlistaPerfils(indexLlistaPerfils);
			setPerfilActiu(getLlistaPerfils().get(indexLlistaPerfils));
		} else {
			setIndexLlistaPerfils(0);
			setPerfilActiu(getPerfilBuit());
		}
		setPerfilBackUp(perfilServeis.clonarPerfil(perfilActiu));
	}

	public String gravarPerfil() {
		try {
			perfilServeis.gravarPerfil(getPerfilActiu());
			// Since merge does not update the active object, a new profile still has id 0 here, so
			// the list is reloaded to show the stored row. An edited profile picked from the list
			// is already that list's object.
			if(getPerfilActiu().getIdPerfil()==0) {
				ompleLlistaPerfils();
			}
		} catch (Exception e) {
			error("gravarPerfil",e);
		}
		return "perfil";
	}	
	
	public String esborrarPerfil() {
		try {
			perfilServeis.esborrarPerfil(getPerfilActiu());
			// Perfil equality is on the id, so this removes the list entry of the deleted row.
			getLlistaPerfils().remove(getPerfilActiu());
			// Steps back one row: deleting row 3 selects row 2, and deleting row 0 gives -1, which
			// canviaPerfilActiu turns into the empty profile.
			setIndexLlistaPerfils(getIndexLlistaPerfils()-1);
			canviaPerfilActiu(getIndexLlistaPerfils());
		} catch (Exception e) {
			error("esborrarPerfil",e);
		}
		return "perfil";
	}	
	
	public String nouPerfil () {
		try {
			// When clonarPerfil is set, the active profile is copied with its links and its id
			// reset, so saving inserts a new row; otherwise a blank profile starts.
			if (!clonarPerfil) {
				setPerfilActiu(perfilServeis.perfilBuit());
			} else {
				setPerfilActiu(perfilServeis.clonarPerfil(perfilActiu));
				getPerfilActiu().idNouRegistre();
			}
			setPerfilBackUp(perfilServeis.clonarPerfil(perfilActiu));
		} catch (Exception e) {
			error("nouPerfil",e);
		}
		return "perfil";
	}

	public String cancelarPerfil() {
		try {
			// The backup is cloned again, so it stays intact for a later cancel. The restored
			// profile carries only what clonarPerfil copies. It replaces the list row of the
			// edited profile; a new profile has none.
			Perfil editat = getPerfilActiu();
			setPerfilActiu(perfilServeis.clonarPerfil(perfilBackUp));
			Collections.replaceAll(getLlistaPerfils(), editat, getPerfilActiu());
		} catch (Exception e) {
			error("cancelarPerfil",e);
		}
		return "perfil";
	}	
		
	public String filtraLlistaPerfils() {
		try {
			ompleLlistaPerfils();
		} catch (Exception e) {
			error("filtraLlistaPerfils",e);
		}
		return "perfil";
	}

	public String desassignarPaquet() {
		try {
			List<Paquet> llistaPaquets=perfilActiu.getPaquets();
			// An index outside the list throws, and error reports it.
			Paquet paquet=llistaPaquets.get(indexLlistaPaquetsAssignats);
			llistaPaquets.remove(paquet);
		} catch (Exception e) {
			error("desassignarPaquet",e);
		}
		return "perfil";
	}	

	public String assignarPaquet() {
		try {
			Paquet paquet = paquetsDisponibles.get(indexLlistaPaquetsDisponibles);
			List<Paquet> llistaPaquets;
			if (perfilActiu.getPaquets() != null) {
				llistaPaquets = perfilActiu.getPaquets();
				// contains keeps a package from being assigned twice.
				if (!llistaPaquets.contains(paquet)) {
					llistaPaquets.add(paquet);
				}
			} else {
				llistaPaquets = new ArrayList<Paquet>();
				perfilActiu.setPaquets(llistaPaquets);
				llistaPaquets.add(paquet);
			}
		} catch (Exception e) {
			error("assignarPaquet",e);
		}
		return "perfil";
	}	
	
	public String desassignarPerfil() {
		try {
			List<Perfil> llistaPerfils=perfilActiu.getPerfilsDepen();
			Perfil perfil=llistaPerfils.get(indexLlistaPerfilsDepenents);
			llistaPerfils.remove(perfil);
		} catch (Exception e) {
			error("desassignarPerfil",e);
		}
		return "perfil";
	}	

	public String assignarPerfil() {
		try {
			Perfil perfil = perfilsDisponibles.get(indexLlistaPerfilsDisponibles);
			List<Perfil> llistaPerfils;
			if (perfilActiu.getPerfilsDepen() != null) {
				llistaPerfils = perfilActiu.getPerfilsDepen();
				// A profile already linked is skipped even when it was loaded as another instance.
				if (!llistaPerfils.contains(perfil)) {
					llistaPerfils.add(perfil);
				}
			} else {
				llistaPerfils = new ArrayList<Perfil>();
				perfilActiu.setPerfilsDepen(llistaPerfils);
				llistaPerfils.add(perfil);
			}
		} catch (Exception e) {
			error("assignarPerfil",e);
		}
		return "perfil";
	}	
	
	private void error(String metode, Exception e) {
		setDisplayError(true);
		metodeError=metode;
		// Without a cause, the first stack frame, where the exception was raised, is recorded;
		// otherwise the cause's text.
		if(e.getCause()==null) {
			causaError=e.getStackTrace()[0].toString();	
		}else {
			causaError=e.getCause().toString();
		}
	}
	
	/**
	 * Hides the error box; the method and cause keep their last values.
	 */
	public void noDisplayError() {
		setDisplayError(false);
	}
	
	/**
	 * Runs once after injection and again from filtraLlistaPerfils and gravarPerfil. Each run
	 * resets the selection to the first row, retakes the backup and reloads the available packages
	 * and profiles.
	 */
	@PostConstruct
	private void ompleLlistaPerfils () {
		setLlistaPerfils(perfilServeis.llista(getMostrarInhabilitats()));
		setPerfilBuit(perfilServeis.perfilBuit());
		setIndexLlistaPerfils(0);
		// An empty result leaves the empty profile active.
		if (getLlistaPerfils().size() > 0) {
			setPerfilActiu(getLlistaPerfils().get(getIndexLlistaPerfils()));
		} else {
			setPerfilActiu(getPerfilBuit());
		}
		setPerfilBackUp(perfilServeis.clonarPerfil(perfilActiu));
		setPaquetsDisponibles();
		setPerfilsDisponibles();
	}
}
