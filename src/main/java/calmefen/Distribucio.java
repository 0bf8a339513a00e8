/*
 * Entity for a distribucio row: a named, optionally disabled set of profiles and hosts with an
 * optional Configuracio. Perfil and Host links live in the perfildistribucio and hostdistribucio
 * join tables and load eagerly with the row. Four groups of settings (a generate flag, a file name
 * and a directory) describe the config, packages, profiles and hosts XML files. DistribucioServeis
 * reads the name and directory of each group when writing that file. clonarDistribucio copies
 * every field by hand, so a new field must be added there too.
 */
package calmefen;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateful;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Stateful
@Table(name="distribucio")
public class Distribucio implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy= GenerationType.IDENTITY)
	private int idDistribucio;
	private String desDistribucio;
	/**
	 * Starts null. DistribucioServeis.llista(false) keeps only rows where this equals false, so a
	 * row left null is hidden along with disabled ones.
	 */
	private Boolean inhabilitat;
	private String nomDistribucio;
	@ManyToOne
	@JoinColumn(name="idConfiguracio")
	private Configuracio configuracio;
	/**
	 * Must be set before perfilsToXml or paquetsToXml, which iterate it directly. paquetsToXml
	 * also walks each profile's getPerfilsDepen list.
	 */
	@ManyToMany(fetch=FetchType.EAGER)
	@JoinTable(name="perfildistribucio",
			joinColumns=@JoinColumn(name="idDistribucio"),
			inverseJoinColumns=@JoinColumn(name="idPerfil"))
	private List<Perfil> perfils;
	/**
	 * For each host, hostsToXml writes the first profile as the profile-id attribute and the rest
	 * as profile child elements.
	 */
	@ManyToMany(fetch=FetchType.EAGER)
	@JoinTable(name="hostdistribucio",
			joinColumns=@JoinColumn(name="idDistribucio"),
			inverseJoinColumns=@JoinColumn(name="idHost"))
	private List<Host> hosts;
	/**
	 * Generate flags default to true; clonarDistribucio copies them with the other settings.
	 */
	private Boolean generarFitxerConfiguracio = true;
	private String nomFitxerConfiguracio = "config.xml";
	/**
	 * Starts null and must be set before writing. grabarXml creates this directory with a single
	 * mkdir if it is missing and puts the file inside it.
	 */
	private String directoriFitxerConfiguracio;
	private Boolean generarFitxerPaquets = true;
	private String nomFitxerPaquets = "packages.xml";
	private String directoriFitxerPaquets;
	private Boolean generarFitxerPerfils = true;
	private String nomFitxerPerfils = "profiles.xml";
	private String directoriFitxerPerfils;
	private Boolean generarFitxerHosts = true;
	private String nomFitxerHosts = "hosts.xml";
	private String directoriFitxerHosts;

	public int getIdDistribucio() {
		return idDistribucio;
	}
	public void setIdDistribucio(int idDistribucio) {
		this.idDistribucio = idDistribucio;
	}
	public String getDesDistribucio() {
		return desDistribucio;
	}
	public void setDesDistribucio(String desDistribucio) {
		this.desDistribucio = desDistribucio;
	}
	public Boolean getInhabilitat() {
		return inhabilitat;
	}
	public void setInhabilitat(Boolean inhabilitat) {
		this.inhabilitat = inhabilitat;
	}
	public String getNomDistribucio() {
		return nomDistribucio;
	}
	public void setNomDistribucio(String nomDistribucio) {
		this.nomDistribucio = nomDistribucio;
	}
	public Configuracio getConfiguracio() {
		return configuracio;
	}
	public void setConfiguracio(Configuracio configuracio) {
		this.configuracio = configuracio;
	}
	/**
	 * Returns the stored list itself. clonarDistribucio copies its elements into a fresh
	 * ArrayList, so the clone's list is separate.
	 */
	public List<Perfil> getPerfils() {
		return perfils;
	}
	public void setPerfils(List<Perfil> perfils) {
		this.perfils = perfils;
	}
	public List<Host> getHosts() {
		return hosts;
	}
	public void setHosts(List<Host> hosts) {
		this.hosts = hosts;
	}
	public Boolean getGenerarFitxerConfiguracio() {
		return generarFitxerConfiguracio;
	}
	public void setGenerarFitxerConfiguracio(Boolean generarFitxerConfiguracio) {
		this.generarFitxerConfiguracio = generarFitxerConfiguracio;
	}
	public String getNomFitxerConfiguracio() {
		return nomFitxerConfiguracio;
	}
	public void setNomFitxerConfiguracio(String nomFitxerConfiguracio) {
		this.nomFitxerConfiguracio = nomFitxerConfiguracio;
	}
	public String getDirectoriFitxerConfiguracio() {
		return directoriFitxerConfiguracio;
	}
	public void setDirectoriFitxerConfiguracio(String directoriFitxerConfiguracio) {
		this.directoriFitxerConfiguracio = directoriFitxerConfiguracio;
	}
	public Boolean getGenerarFitxerPaquets() {
		return generarFitxerPaquets;
	}
	public void setGenerarFitxerPaquets(Boolean generarFitxerPaquets) {
		this.generarFitxerPaquets = generarFitxerPaquets;
	}
	public String getNomFitxerPaquets() {
		return nomFitxerPaquets;
	}
	public void setNomFitxerPaquets(String nomFitxerPaquets) {
		this.nomFitxerPaquets = nomFitxerPaquets;
	}
	public String getDirectoriFitxerPaquets() {
		return directoriFitxerPaquets;
	}
	public void setDirectoriFitxerPaquets(String directoriFitxerPaquets) {
		this.directoriFitxerPaquets = directoriFitxerPaquets;
	}
	public Boolean getGenerarFitxerPerfils() {
		return generarFitxerPerfils;
	}
	public void setGenerarFitxerPerfils(Boolean generarFitxerPerfils) {
		this.generarFitxerPerfils = generarFitxerPerfils;
	}
	public String getNomFitxerPerfils() {
		return nomFitxerPerfils;
	}
	public void setNomFitxerPerfils(String nomFitxerPerfils) {
		this.nomFitxerPerfils = nomFitxerPerfils;
	}
	public String getDirectoriFitxerPerfils() {
		return directoriFitxerPerfils;
	}
	public void setDirectoriFitxerPerfils(String directoriFitxerPerfils) {
		this.directoriFitxerPerfils = directoriFitxerPerfils;
	}
	public Boolean getGenerarFitxerHosts() {
		return generarFitxerHosts;
	}
	public void setGenerarFitxerHosts(Boolean generarFitxerHosts) {
		this.generarFitxerHosts = generarFitxerHosts;
	}
	public String getNomFitxerHosts() {
		return nomFitxerHosts;
	}
	public void setNomFitxerHosts(String nomFitxerHosts) {
		this.nomFitxerHosts = nomFitxerHosts;
	}
	public String getDirectoriFitxerHosts() {
		return directoriFitxerHosts;
	}
	public void setDirectoriFitxerHosts(String directoriFitxerHosts) {
		this.directoriFitxerHosts = directoriFitxerHosts;
	}
	/**
	 * Generar un valor zero a la clau primaria de la tabla, si s'esta inserint un nou registre
	 */
	public void idNouRegistre() {
		// clonarDistribucio copies the id, so a clone still carries the original's key until this
		// resets it.
		this.idDistribucio = 0;
	}
}
