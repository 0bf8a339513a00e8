/*
 * JPA entity mapped to the host table, whose id the database assigns by identity. Its profiles are
 * held through the perfilhost join table, idhost to idperfil, and its distributions are the
 * inverse side of Distribucio.hosts; both lists load eagerly with the host. Equality and hash code
 * go by idHost alone.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Stateful
@LocalBean
@Table (name = "host")
public class Host implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private int idHost;
	
	
	private String descripcioHost;
	
	private String nomHost;
	
	private Boolean inhabilitat;

	// Starts as an empty list, so a new host can take profiles at once.
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(
			name = "perfilhost", joinColumns = @JoinColumn(name = "idhost" ),
			inverseJoinColumns = @JoinColumn(name = "idperfil")
	)
	private List<Perfil> perfils = new ArrayList<Perfil>();
	
	// Mapped by the hosts field of Distribucio, which owns the join; it has no initializer and is
	// null on a new host.
	@ManyToMany(mappedBy = "hosts", fetch = FetchType.EAGER)
	private List<Distribucio> distribucions;

	public int getIdHost() {
		return idHost;
	}

	public void setIdHost(int idHost) {
		this.idHost = idHost;
	}

	public String getDescripcioHost() {
		return descripcioHost;
	}

	public void setDescripcioHost(String descripcioHost) {
		this.descripcioHost = descripcioHost;
	}

	public String getNomHost() {
		return nomHost;
	}

	public void setNomHost(String nomHost) {
		this.nomHost = nomHost;
	}

	public Boolean getInhabilitat() {
		return inhabilitat;
	}

	public void setInhabilitat(Boolean inhabilitat) {
		this.inhabilitat = inhabilitat;
	}

	public List<Perfil> getPerfils() {
		return perfils;
	}

	public void setPerfils(List<Perfil> perfils) {
		this.perfils = perfils;
	}

	public List<Distribucio> getDistribucions() {
		return distribucions;
	}

	public void setDistribucions(List<Distribucio> distribucions) {
		this.distribucions = distribucions;
	}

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
	
	public void idNouRegistre() {
		this.idHost = 0;
	}

	// Two instances of one stored row are equal, so contains and remove find a host that
	// another list loaded.
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Host && idHost == ((Host) obj).idHost;
	}
	@Override
	public int hashCode() {
		// Matches equals, so hosts with the same id land in the same hash bucket.
		return idHost;
	}
}
