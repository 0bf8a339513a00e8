/*
 * Maps one row of the paquet table: a named software package with a revision, a priority, a
 * restart flag and a disabled flag. It is the inverse side of four one-to-many links to its
 * checks, installs, updates and uninstalls, and of the many-to-many link from Perfil, all loaded
 * eagerly with the package. Identity for equals and hashCode is the id alone, and clone with
 * idNouRegistre gives a shallow copy whose id is back at 0.
 */
package calmefen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.LocalBean;
import javax.ejb.Stateful;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Stateful
@LocalBean
@Table(name="paquet")
public class Paquet implements Serializable, Cloneable {

	/*
	 Paquet de software amb les seues comprovacions, instal·lacions,
	 actualitzacions i desinstal·lacions.
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database on insert; 0 until then and again after idNouRegistre.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer           idPaquet           = 0;

	private String            nomPaquet;
	private String            descripcioPaquet;
	private Boolean           inhabilitat        = false;
	private Integer           revisio            = 0;
	private Boolean					  reiniciar					 = false;
	private Integer						prioritat				  = 0;

	/**
	 * mappedBy makes each child's paquet field the owner, so changing this list alone writes
	 * nothing; EAGER loads the children together with the package.
	 */
	@OneToMany(mappedBy = "paquet", fetch = FetchType.EAGER)
	private List<Comprovacio>   comprovacionsPaquet = new ArrayList<Comprovacio>();
	@OneToMany(mappedBy = "paquet", fetch = FetchType.EAGER)
	private List<Instalacio>   instalacionsPaquet = new ArrayList<Instalacio>();
	@OneToMany(mappedBy = "paquet", fetch = FetchType.EAGER)
	private List<Actualitzacio>  actualitzacionsPaquet = new ArrayList<Actualitzacio>();
	@OneToMany(mappedBy = "paquet", fetch = FetchType.EAGER)
	private List<Desinstalacio>  desinstalacionsPaquet = new ArrayList<Desinstalacio>();
	/**
	 * Left null on a new package, unlike the four child lists; JPA fills it when the package is
	 * loaded.
	 */
	@ManyToMany (mappedBy = "paquets", fetch = FetchType.EAGER)  
	private List<Perfil> perfils;

	public Integer getIdPaquet(){
		return this.idPaquet;
	}

	public String getNomPaquet(){
		return this.nomPaquet;
	}

	public void setNomPaquet(String nomPaquet){
		this.nomPaquet = nomPaquet;
	}

	public String getDescripcioPaquet(){
		return this.descripcioPaquet;
	}

	public void setDescripcioPaquet(String descripcioPaquet){
		this.descripcioPaquet = descripcioPaquet;
	}

	public void setInhabilitat(Boolean inhabilitat){
		this.inhabilitat = inhabilitat;
	}

	public Boolean getInhabilitat(){
		return this.inhabilitat;
	}

	public Integer getRevisio(){
		return this.revisio;
	}

	public void setRevisio(Integer revisio){
		this.revisio = revisio;
	}

	public void setReiniciar(Boolean reiniciar){
		this.reiniciar = reiniciar;
	}

	public Boolean getReiniciar(){
		return this.reiniciar;
	}

	public Integer getPrioritat(){
		return this.prioritat;
	}

	public void setPrioritat(Integer prioritat){
		this.prioritat = prioritat;
	}

	public List<Comprovacio> getComprovacionsPaquet(){
		return this.comprovacionsPaquet;
	}
	public void setComprovacionsPaquet(List<Comprovacio> comprovacionsPaquet){
		this.comprovacionsPaquet = comprovacionsPaquet;
	}

	public List<Instalacio> getInstalacionsPaquet(){
		return this.instalacionsPaquet;
	}
	public void setInstalacionsPaquet(List<Instalacio> instalacionsPaquet){
		this.instalacionsPaquet = instalacionsPaquet;
	}

	public List<Actualitzacio> getActualitzacionsPaquet(){
		return this.actualitzacionsPaquet;
	}
	public void setActualitzacionsPaquet(List<Actualitzacio> actualitzacionsPaquet){
		this.actualitzacionsPaquet = actualitzacionsPaquet;
	}

	public List<Desinstalacio> getDesinstalacionsPaquet(){
		return this.desinstalacionsPaquet;
	}
	public void setDesinstalacionsPaquet(List<Desinstalacio> desinstalacionsPaquet){
		this.desinstalacionsPaquet = desinstalacionsPaquet;
	}
	
	public void idNouRegistre() {
		// Permet que el paquet clonat es grave com a nou registre.
		this.idPaquet = 0;
	}
	/**
	 * The copy shares the same child lists as the original, so adding a check to one adds it to
	 * the other.
	 */
	@Override
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex) {
			System.out.println(" no es pot duplicar");
		}
		return obj;
	}

	// Two instances of one stored row are equal, so contains and remove find a package that
	// another list loaded.
	@Override
	public boolean equals(Object obj) {
		// Unsaved packages all have id 0, so two new packages compare equal; a package with id 5
		// equals any other instance with id 5.
		return obj instanceof Paquet && idPaquet.equals(((Paquet) obj).idPaquet);
	}
	/**
	 * Uses the same id as equals, so equal packages give equal hashes.
	 */
	@Override
	public int hashCode() {
		return idPaquet.hashCode();
	}

}
