package calmefen;

import java.io.Serializable;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateful
public class DesinstalacioServeis implements Serializable {

	private static final long serialVersionUID = 1L;

	@PersistenceContext(unitName="calmefen")
	private EntityManager em;
	
	public DesinstalacioServeis() {
	}
	
	/**
	 * Generar un objecte buit de la classe desinstalació
	 * @return
	 */
	public Desinstalacio desinstalacioBuida() {
		return new Desinstalacio();
	}
	
	/**
	 * Gravar a la base de dades l'objecte desinstalació
	 * @param desinstalacioActiva: objecte de tipus desinstalació
	 */
	public void gravarDesinstalacio(Desinstalacio desinstalacioActiva) {
		// merge returns a managed copy; the argument itself stays detached.
		em.merge(desinstalacioActiva);
	}
	
	/**
	 * Esborrar de la base de dades l'objecte desinstalació
	 * @param desinstalacioActiva: objecte de tipus desinstalació
	 */
	public void esborrarDesinstalacio(Desinstalacio desinstalacioActiva) {
		// remove accepts only managed instances, so a detached object is merged first.
		em.remove(em.merge(desinstalacioActiva));
	}
}
