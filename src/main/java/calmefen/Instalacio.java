/*
 * Maps one row of the instalacio table: a named, described install step that belongs to one
 * Paquet. Name and description start as empty strings and the id as 0 until the database assigns
 * one; clone with idNouRegistre gives a copy whose id is back at 0.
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
@Table(name="instalacio")
public class Instalacio implements Serializable, Cloneable {

	/*
	 * Instal·lació d'un software, associada a un paquet.
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns it on insert. 0 is the start value and the one idNouRegistre restores.
	 */
	@Id 
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer           idInstalacio       = 0;
	/**
	 * Owning side of the link: the idPaquet column holds the foreign key, and Paquet's
	 * instalacionsPaquet list mirrors it.
	 */
	@ManyToOne
	@JoinColumn(name = "idPaquet")
	private Paquet            paquet;
	private String            nomInstalacio      = "";
	private String            descripcioInstalacio = "";

	public Integer getIdInstalacio(){
		return this.idInstalacio;
	}

	public String getNomInstalacio(){
		return this.nomInstalacio;
	}
	public void setNomInstalacio(String nomInstalacio){
		this.nomInstalacio = nomInstalacio;
	}

	public String getDescripcioInstalacio(){
		return this.descripcioInstalacio;
	}
	public void setDescripcioInstalacio(String descripcioInstalacio){
		this.descripcioInstalacio = descripcioInstalacio;
	}

	public Paquet getPaquet(){
		return this.paquet;
	}
	public void setPaquet(Paquet paquet){
		this.paquet = paquet;
	}

	public void idNouRegistre() {
		// Permet que la instalació clonada es grave com a nou registre.
		this.idInstalacio = 0;
	}
	/**
	 * Shallow copy: because the class implements Cloneable, super.clone does not throw here, and
	 * the copy shares the same Paquet object.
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

}
