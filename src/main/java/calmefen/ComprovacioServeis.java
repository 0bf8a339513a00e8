package calmefen;

import java.io.Serializable;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateful
public  class ComprovacioServeis implements Serializable {
	
	
	
	private static final long serialVersionUID = 1L;

	/* S'injecta la instància de gestió de persistència que gestiona la connexió amb la base de dades */
	@PersistenceContext(unitName="calmefen")
	private EntityManager em;
	
	public Comprovacio comprovacioBuida() {
		return new Comprovacio();
	}
	
	public void gravarComprovacio(Comprovacio comprovacioActiva) {
		em.merge(comprovacioActiva);
	}
	
	public void esborrarComprovacio(Comprovacio comprovacioActiva) {
		// remove only accepts a managed instance, so the detached object is merged first and the
		// copy that merge returns is removed.
		em.remove(em.merge(comprovacioActiva));
	}
}
