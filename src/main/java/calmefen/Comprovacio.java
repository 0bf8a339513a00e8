/*
 * Maps one row of table comprovacio as a JPA entity, also annotated as a stateful local session
 * bean, holding a name and a description that start empty and belong to one Paquet through the
 * idPaquet column.
 */
package calmefen;

import java.io.Serializable;

import javax.ejb.LocalBean;
import javax.ejb.Stateful;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Stateful
@LocalBean
@Table(name = "comprovacio")
public class Comprovacio implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null on a new instance until the provider assigns it on insert; unlike Actualitzacio,
	 * setIdComprovacio lets code overwrite it.
	 */
	@Id 
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer idComprovacio;
	
	@ManyToOne
	@JoinColumn(name="idPaquet")
	private Paquet paquet;

	private String nomComprovacio = "";

	private String descripcioComprovacio = "";

	public Integer getIdComprovacio() {
		return idComprovacio;
	}

	public void setIdComprovacio(Integer idComprovacio) {
		this.idComprovacio = idComprovacio;
	}

	public String getNomComprovacio() {
		return nomComprovacio;
	}

	public void setNomComprovacio(String nomComprovacio) {
		this.nomComprovacio = nomComprovacio;
	}

	public String getDescripcioComprovacio() {
		return descripcioComprovacio;
	}

	public void setDescripcioComprovacio(String descripcioComprovacio) {
		this.descripcioComprovacio = descripcioComprovacio;
	}

	public Paquet getPaquet() {
		return paquet;
	}

	public void setPaquet(Paquet paquet) {
		this.paquet = paquet;
	}
	
	/**
	 * Sets 0, not the null a fresh instance holds.
	 */
	public void idNouRegistre() {
		idComprovacio=0;
	}
	
	/**
	 * Shallow copy sharing the same Paquet; the catch cannot run because the class implements
	 * Cloneable.
	 */
	public Object clone () {
		Object obj=null;
		try {
			obj = super.clone();
		}
		catch(CloneNotSupportedException ex){ 
			System.out.println(" no es pot duplicar");
		}
		return obj;
	}
}
