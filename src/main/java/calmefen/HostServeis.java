/*
 * Stateful EJB that creates, copies, lists, stores and deletes Host entities through the calmefen
 * persistence unit.
 */
package calmefen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class HostServeis implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@PersistenceContext (unitName = "calmefen")
	private EntityManager em;
	
	public Host hostBuit() {
		return new Host();
	}
	
	/**
	 * The copy keeps the id and gets its own perfils list holding the same Perfil objects, so
	 * changing its profiles leaves the original's list untouched; distribucions is not copied.
	 */
	public Host clonarHost(Host hostOriginal) {
		Host hostClonat = this.hostBuit();
		hostClonat.setIdHost(hostOriginal.getIdHost());
		hostClonat.setInhabilitat(hostOriginal.getInhabilitat());
		hostClonat.setNomHost(hostOriginal.getNomHost());
		hostClonat.setDescripcioHost(hostOriginal.getDescripcioHost());
		hostClonat.setPerfils(new ArrayList<Perfil>());
		hostClonat.getPerfils().addAll(hostOriginal.getPerfils());
		return hostClonat;
	}
	
	public List<Host> llista (Boolean inhabilitats) {
		String strQr = "SELECT h FROM Host h";
		// With false, only hosts whose inhabilitat is false are kept, because the parameter is
		// bound to that same false. With true no filter is added and every host is returned.
		if (!inhabilitats) {
			strQr += " WHERE h.inhabilitat = :MOSTRAR_INHABILITATS";
		}
		Query qr = em.createQuery(strQr);
		if (!inhabilitats) {
			qr.setParameter("MOSTRAR_INHABILITATS", inhabilitats);
		}
		
		@SuppressWarnings("unchecked")
		List<Host> llistaInicial = qr.getResultList();
		return llistaInicial;
	}
	
	public void gravarHost(Host hostActiu) {
		em.merge(hostActiu);
	}
	
	public void esborrarHost(Host hostActiu) {
		// remove needs a managed instance, so a detached host is merged first and the managed copy
		// is removed.
		em.remove(em.merge(hostActiu));
	}
}
