/*
 * Entity for one desinstalacio row: a name, a description and a link to its Paquet through the
 * idPaquet column. DistribucioServeis writes the description as the cmd attribute of a remove
 * element in the packages XML.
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
@Table(name="desinstalacio")
public class Desinstalacio implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Key starts at 0, and the database assigns it on insert.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer idDesinstalacio = 0;
	@ManyToOne
	@JoinColumn(name="idPaquet")
	private Paquet paquet;
	private String nomDesinstalacio = "";
	private String descripcioDesinstalacio = "";
	
	public Integer getIdDesinstalacio() {
		return idDesinstalacio;
	}
	public String getNomDesinstalacio() {
		return nomDesinstalacio;
	}
	public void setNomDesinstalacio(String nomDesinstalacio) {
		this.nomDesinstalacio = nomDesinstalacio;
	}
	public String getDescripcioDesinstalacio() {
		return descripcioDesinstalacio;
	}
	public void setDescripcioDesinstalacio(String descripcioDesinstalacio) {
		this.descripcioDesinstalacio = descripcioDesinstalacio;
	}
	public Paquet getPaquet() {
		return paquet;
	}
	public void setPaquet(Paquet paquet) {
		this.paquet = paquet;
	}
	/**
	 * Puts the key back to 0, the value a new instance starts with.
	 */
	public void idNouRegistre() {
		this.idDesinstalacio = 0;
	}
	/**
	 * Shallow copy: the copy shares the same Paquet and keeps the same key until idNouRegistre
	 * resets it. Since the class is Cloneable, super.clone does not throw here.
	 */
	@Override
	public Object clone() {
		Object obj = null;
		
		try {
			obj = super.clone();
		} catch(CloneNotSupportedException ex) {
			System.out.println(" no es pot duplicar");
		}
		return obj;
	}
}
