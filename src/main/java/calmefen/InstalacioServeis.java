/*
 * Stateful service that hands out blank Instalacio objects and stores or deletes them in the
 * calmefen persistence unit.
 */
package calmefen;

import java.io.Serializable;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateful
public class InstalacioServeis implements Serializable {

	private static final long serialVersionUID = 1L;

	// Definim connexió a la unitat de conservació de dades de "calmefen"
	@PersistenceContext(unitName="calmefen")
	private EntityManager em;

	public Instalacio instalacioBuida(){
		return new Instalacio();
	}
	
	public void gravarInstalacio(Instalacio instalacioActiva) {
		em.merge(instalacioActiva);
	}

	public void esborrarInstalacio (Instalacio instalacioActiva){
		// remove accepts only a managed entity, so a detached instance is merged first.
		em.remove(em.merge(instalacioActiva));
	}

}
