/*
 * Maps one row of table actualitzacio as a JPA entity, also annotated as a stateful local session
 * bean, linking a name and a description to one Paquet through the idPaquet column. Both texts
 * start empty; clone followed by idNouRegistre yields a copy that no longer carries the source
 * row's id.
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
@Table(name = "actualitzacio")
public class Actualitzacio implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;


	/**
	 * The database assigns the id on insert and it has no setter, so an instance built in code
	 * keeps 0 unless the provider loads it from a row.
	 */
	@Id 
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer idActualitzacio = 0;
	
	/**
	 * Many records can point to the same Paquet; the idPaquet foreign key column stores which one.
	 */
	@ManyToOne
	@JoinColumn(name="idPaquet")
	private Paquet paquet;

	private String nomActualitzacio = "";

	private String descripcioActualitzacio = "";

	public Integer getIdActualitzacio() {
		return idActualitzacio;
	}

	public String getNomActualitzacio() {
		return nomActualitzacio;
	}

	public void setNomActualitzacio(String nomActualitzacio) {
		this.nomActualitzacio = nomActualitzacio;
	}

	public String getDescripcioActualitzacio() {
		return descripcioActualitzacio;
	}

	public void setDescripcioActualitzacio(String descripcioActualitzacio) {
		this.descripcioActualitzacio = descripcioActualitzacio;
	}

	public Paquet getPaquet() {
		return paquet;
	}

	public void setPaquet(Paquet paquet) {
		this.paquet = paquet;
	}
	
	public void idNouRegistre() {
		idActualitzacio=0;
	}
	
	/**
	 * Shallow copy: the clone shares the same Paquet object. Because the class implements
	 * Cloneable the catch branch cannot run, so null is never returned.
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
