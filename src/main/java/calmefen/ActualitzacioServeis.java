package calmefen;

import java.io.Serializable;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateful
public  class ActualitzacioServeis implements Serializable {
	
	
	
	private static final long serialVersionUID = 1L;

	/* S'injecta la instància de gestió de persistència que gestiona la connexió amb la base de dades */
	@PersistenceContext(unitName="calmefen")
	private EntityManager em;
	
	public Actualitzacio actualitzacioBuida() {
		return new Actualitzacio();
	}
	
	public void gravarActualitzacio(Actualitzacio actualitzacioActiva) {
		em.merge(actualitzacioActiva);
	}
	
	public void esborrarActualitzacio(Actualitzacio actualitzacioActiva) {
		// remove only accepts a managed instance, so the detached object is merged first and the
		// managed copy that merge returns is removed.
		em.remove(em.merge(actualitzacioActiva));
	}
}
