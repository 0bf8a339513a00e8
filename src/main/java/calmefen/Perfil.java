/*
 * Maps one row of the perfil table as a JPA entity with a database-generated id, a name, a
 * description and a disabled flag. Each profile links many-to-many to packages through
 * paquetperfil and to other profiles through dependenciaperfil. It is also the target of host and
 * distribution links that those classes own. Every relation is fetched eagerly, so loading one
 * profile also loads its packages, its linked profiles and their own links.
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
import javax.persistence.Table;

@Entity
@Stateful
@Table (name="perfil")
public class Perfil implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// The database assigns the id on insert; an id of 0 is how idNouRegistre and the view mark a
	// profile not yet stored.
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private int idPerfil;
	
	// These defaults give a new profile blank texts and an enabled state, so once stored it passes
	// the list filter on inhabilitat = false.
	private String descripcioPerfil="";
	private String nomPerfil="";
	private Boolean inhabilitat=false;
	
	@ManyToMany (fetch=FetchType.EAGER)
	@JoinTable(
		name="paquetperfil",
		joinColumns=@JoinColumn(name="idPerfil"),
	    inverseJoinColumns=@JoinColumn(name="idPaquet")
	)
	private List<Paquet> paquets;
	
	// Owning side of the profile link: each entry becomes a dependenciaperfil row with this
	// profile in idPerfilDepen and the listed profile in idPerfil.
	@ManyToMany (fetch=FetchType.EAGER)
	@JoinTable(
		name="dependenciaperfil",
		joinColumns=@JoinColumn(name="idPerfilDepen"),
	    inverseJoinColumns=@JoinColumn(name="idPerfil")
	)
	private List<Perfil> perfilsDepen;
	
	// Inverse side of perfilsDepen, filled on load with the profiles that list this one; changes
	// made here are not written on merge.
	@ManyToMany (mappedBy="perfilsDepen", fetch=FetchType.EAGER)
	private List<Perfil> perfils;
	
	@ManyToMany (mappedBy="perfils", fetch=FetchType.EAGER)
	private List<Host> hosts;
	
	@ManyToMany (mappedBy="perfils", fetch=FetchType.EAGER)
	private List<Distribucio> distribucions;

	public int getIdPerfil() {
		return idPerfil;
	}
	public void setIdPerfil(int idPerfil) {
		this.idPerfil = idPerfil;
	}
	
	public String getDescripcioPerfil() {
		return descripcioPerfil;
	}
	public void setDescripcioPerfil(String descripcioPerfil) {
		this.descripcioPerfil = descripcioPerfil;
	}
	
	public String getNomPerfil() {
		return nomPerfil;
	}
	public void setNomPerfil(String nomPerfil) {
		this.nomPerfil = nomPerfil;
	}
	
	public Boolean getInhabilitat() {
		return inhabilitat;
	}
	public void setInhabilitat(Boolean inhabilitat) {
		this.inhabilitat = inhabilitat;
	}
	
	public List<Paquet> getPaquets() {
		return paquets;
	}
	public void setPaquets(List<Paquet> paquets) {
		this.paquets = paquets;
	}

	public List<Perfil> getPerfilsDepen() {
		return perfilsDepen;
	}
	public void setPerfilsDepen(List<Perfil> perfilsDepen) {
		this.perfilsDepen = perfilsDepen;
	}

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

	public List<Distribucio> getDistribucions() {
		return distribucions;
	}
	public void setDistribucions(List<Distribucio> distribucions) {
		this.distribucions = distribucions;
	}
	
	public void idNouRegistre () {
		this.idPerfil=0;
	}

	// Two instances of one stored row are equal, so contains and remove find a profile that
	// another list loaded.
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Perfil && idPerfil == ((Perfil) obj).idPerfil;
	}
	@Override
	public int hashCode() {
		return idPerfil;
	}

}
