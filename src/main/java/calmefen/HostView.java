/*
 * Session-scoped JSF bean behind the host page: it keeps the loaded host list, the host being
 * edited, a blank host and a backup copy of the edited host. Loading selects the first row, or the
 * blank host when there is none, and takes the backup; each selection change or new host retakes
 * it, and cancelarHost restores from it. Each String-returning action returns the outcome "host"
 * and passes any exception to error, which fills the fields the page reads to show a message.
 */
package calmefen;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@SessionScoped
@Named("hostView")
public class HostView implements Serializable {

	private static final long serialVersionUID = 1L;

	@EJB private HostServeis    hostServeis;
	@EJB private Host hostActiu;       // Host sel·leccionat en la pàgina host.xhtml
	@EJB private PerfilServeis perfilServeis;
	
	/**
	 * Fresh blank host from hostServeis on each reload, shown when the list is empty or when the
	 * first row was deleted.
	 */
	private Host hostBuit;
	/**
	 * Snapshot of the active host that cancelarHost restores from.
	 */
	private Host hostBackUp;
	private Integer indexLlistaHosts;
	/**
	 * Written by the page before desassignarPerfil and assignarPerfil read them as row indexes.
	 */
	private Integer indexLlistaPerfilsAssignats;
	private Integer indexLlistaPerfilsDisponibles;
	private List<Host> llistaHosts;
	private List<Perfil> perfilsDisponibles;
	/**
	 * Passed to hostServeis.llista; a change takes effect only on the next reload, as by
	 * filtraLlistaHosts.
	 */
	private Boolean mostrarInhabilitats = false;
	private Boolean clonarHost = false;

	/**
	 * noDisplayError clears only this flag; metodeError and causaError keep their last values.
	 */
	private Boolean displayError = false;
	private String  metodeError  = "";
	private String  causaError   = "";

	public Boolean getDisplayError(){
		return this.displayError;
	}
	public void setDisplayError(Boolean displayError){
		this.displayError = displayError;
	}
	public String getMetodeError(){
		return this.metodeError;
	}
	public void setMetodeError(String metodeError){
		this.metodeError=metodeError;
	}
	public String getCausaError(){
		return this.causaError;
	}
	public void setCausaError(String causaError){
		this.causaError=causaError;
	}

	// Retorna l'índex del dataTable llistaHosts del host seleccionat per l'usuari.
	public Integer getIndexLlistaHosts(){
		return indexLlistaHosts;
	}

	// Actualitza l'índex del dataTable llistaHosts del host seleccionat per l'usuari.
	public void setIndexLlistaHosts(Integer indexLlistaHosts){
		this.indexLlistaHosts = indexLlistaHosts;
	}

	public void setIndexLlistaPerfilsAssignats(Integer indexLlistaPerfilsAssignats){
		this.indexLlistaPerfilsAssignats = indexLlistaPerfilsAssignats;
	}
	public void setIndexLlistaPerfilsDisponibles(Integer indexLlistaPerfilsDisponibles){
		this.indexLlistaPerfilsDisponibles = indexLlistaPerfilsDisponibles;
	}

	public Host getHostActiu(){
		return this.hostActiu;
	}

	public void setHostActiu(Host hostActiu){
		this.hostActiu = hostActiu;
	}

	public void setHostBuit(Host hostBuit){
		this.hostBuit = hostBuit;
	}

	public Host getHostBuit(){
		return this.hostBuit;
	}

	public void setHostBackUp(Host hostBackUp){
		this.hostBackUp = hostBackUp;
	}

	public Host getHostBackUp(){
		return this.hostBackUp;
	}

	public List<Host> getLlistaHosts(){
		return this.llistaHosts;
	}
	public void setLlistaHosts(List<Host> llistaHosts){
		this.llistaHosts = llistaHosts;
	}
	
	public void setMostrarInhabilitats(Boolean mostrarInhabilitats){
		this.mostrarInhabilitats = mostrarInhabilitats;
	}
	public Boolean getMostrarInhabilitats(){
		return this.mostrarInhabilitats;
	}

	public void setClonarHost(Boolean clonarHost){
		this.clonarHost = clonarHost;
	}

	public Boolean getClonarHost(){
		return this.clonarHost;
	}

	/**
	 * Takes no argument; it reloads the available profiles from perfilServeis and runs on each
	 * list reload.
	 */
	public void setPerfilsDisponibles() {
		this.perfilsDisponibles = perfilServeis.llista(false);
	}
	public List<Perfil> getPerfilsDisponibles(){
		return this.perfilsDisponibles;
	}

	public String editarHost(){
		try {
			this.canviaHostActiu(this.getIndexLlistaHosts());
		} catch (Exception e) {
			error("editarHost",e);
		}
		return "host";
	}
	
	public void canviaHostActiu(Integer indexLlistaHosts){
		// A negative index, such as -1 after deleting row 0, resets the index to 0 and shows the
		// blank host.
		if (indexLlistaHosts>=0) {
			// Usuari ha seleccionat un host de la llistaHosts en host.xhtml
			this.setIndexLlistaHosts(indexLlistaHosts);
			this.setHostActiu(this.getLlistaHosts().get(indexLlistaHosts));
		} else {
			this.setIndexLlistaHosts(0);
			this.setHostActiu(this.getHostBuit());
		}
		this.setHostBackUp(hostServeis.clonarHost(this.hostActiu));
	}

	public String gravarHost(){
		try{
			hostServeis.gravarHost(this.getHostActiu());
			// An id of 0 marks a new host; reloading makes it appear in the list and also moves
			// the selection back to row 0.
			if (this.getHostActiu().getIdHost() == 0) {
				this.ompleLlistaHosts();
			}
		} catch ( Exception e ) {
			error("gravarHost",e);
		}
		return "host";
	}

	public String esborrarHost(){
		try {
			hostServeis.esborrarHost(this.getHostActiu());

			// S'esborra l'host de l'array llistaHosts
			this.getLlistaHosts().remove(this.getHostActiu());
			// Mostrar un altre host
			this.setIndexLlistaHosts(this.getIndexLlistaHosts()-1);
			// Stepping back one row first: deleting row 3 selects row 2, while deleting row 0
			// gives -1 and falls back to the blank host.
			this.canviaHostActiu(this.getIndexLlistaHosts());

		} catch ( Exception e ) {
			error("esborrarHost",e);
		}
		return "host";
	}

	public String nouHost(){
		try {
			if (! this.clonarHost ) {
				// Crear un host buit
				this.setHostActiu(hostServeis.hostBuit());
			} else {
				// Clonar l'host seleccionat
				this.setHostActiu(hostServeis.clonarHost(this.hostActiu));
				this.getHostActiu().idNouRegistre(); // Per a què es gravi com a nou registre.
			}
			// The new host is not in llistaHosts until saved and reloaded; the backup lets cancel
			// return to this starting state.
			this.setHostBackUp(hostServeis.clonarHost(this.hostActiu));
		} catch ( Exception e ) {
			error("nouHost",e);
		}
		return "host";

	}

	public String cancelarHost() {
		try {
			// Restores from a copy so the backup survives repeated cancels. The list row that held
			// the edited host is replaced so the table drops the edited object; a new host has none.
			Host editat = this.getHostActiu();
			this.setHostActiu(hostServeis.clonarHost(this.hostBackUp));
			Collections.replaceAll(this.getLlistaHosts(), editat, this.getHostActiu());
		} catch ( Exception e ) {
			error("cancelarHost",e);
		}
		return "host";
	}

	public String filtraLlistaHosts(){
		try{
			this.ompleLlistaHosts();
		} catch ( Exception e ) {
			error("filtraLlistaHosts",e);
		}
		return "host";
	}
		
	public String desassignarPerfil(){
		try{
			List<Perfil> llistaPerfils = hostActiu.getPerfils();
			// An index past the end throws, which error reports; otherwise the profile leaves the
			// active host's own list.
			Perfil perfil = llistaPerfils.get(indexLlistaPerfilsAssignats);
			llistaPerfils.remove(perfil);
		} catch ( Exception e ) {
			error("desassignarPerfil",e);
		}
		return "host";
	}
	public String assignarPerfil(){
		try{
			List<Perfil> llistaPerfils = hostActiu.getPerfils();
			Perfil perfil = perfilsDisponibles.get(indexLlistaPerfilsDisponibles);
			// Skipping profiles already present keeps a host from listing one twice.
			if (!llistaPerfils.contains(perfil)){
				llistaPerfils.add(perfil);
			}
		} catch ( Exception e ) {
			error("assignarPerfil",e);
		}
		return "host";
	}

	private void error(String metode, Exception e){
		// Guarda el mètode i la causa de l'error per a mostrar-los.
		this.setDisplayError(true);
		this.metodeError=metode;
		// Without a cause, the first stack frame shows where the exception was thrown; with one,
		// the cause's own text is shown.
		if ( e.getCause() == null ){
			this.causaError = e.getStackTrace()[0].toString();
		} else {
			this.causaError  = e.getCause().toString();
		}
	}
	public void noDisplayError(){
		this.setDisplayError(false);
	}

	/**
	 * Runs once after injection and again from filtraLlistaHosts and gravarHost; each run replaces
	 * the list, blank host, selection, backup and available profiles.
	 */
	@PostConstruct
	private void ompleLlistaHosts(){
		this.setLlistaHosts(hostServeis.llista(this.getMostrarInhabilitats()));

		this.setHostBuit(hostServeis.hostBuit());	

		this.setIndexLlistaHosts(0); // Seleccionar el 1r host de la llistaHosts
		if (this.getLlistaHosts().size()>0) {
			this.setHostActiu(this.getLlistaHosts().get(this.getIndexLlistaHosts()));
		} else {
			this.setHostActiu(this.getHostBuit());
		}
		this.setHostBackUp(hostServeis.clonarHost(this.hostActiu));
		this.setPerfilsDisponibles();
	}

}
