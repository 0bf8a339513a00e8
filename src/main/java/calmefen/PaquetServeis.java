/*
 * Stateful service that reads and writes Paquet rows and their child rows through the calmefen
 * persistence unit. Each llista method for a child type queries that entity for the given package,
 * and llista returns packages filtered by the disabled flag.
 */
package calmefen;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public class PaquetServeis implements Serializable {

	private static final long serialVersionUID = 1L;

	// Definim connexió a la unitat de conservació de dades de "calmefen"
	@PersistenceContext(unitName="calmefen")
	private EntityManager em;

	public Paquet   paquetBuit(){
		return new Paquet();
	}

	public List<Paquet> llista(Boolean inhabilitats){
		String strQr = "SELECT p FROM Paquet p";
		// false adds a filter bound to that same false, returning only packages whose inhabilitat
		// is false; true skips the filter and returns every package, disabled ones included.
		if (!inhabilitats) {
			strQr += " WHERE p.inhabilitat = :MOSTRAR_INHABILITATS";
		}
		Query qr = em.createQuery(strQr);
		if (!inhabilitats) {
			qr.setParameter("MOSTRAR_INHABILITATS",inhabilitats);
		}
		List<Paquet> llistaInicial = qr.getResultList();
		return llistaInicial;
	}
	
	public void gravarPaquet(Paquet paquetActiu) {
		em.merge(paquetActiu);
	}

	public void esborrarPaquet (Paquet paquetActiu){
		// remove needs a managed entity, so the detached package is merged first and the returned
		// managed copy is removed.
		em.remove(em.merge(paquetActiu));
	}

	public List<Comprovacio> llistaComprovacions(Paquet paquetActiu){
		// Comparing the paquet path with an entity parameter matches by the package's primary key.
		String strQr = "SELECT c FROM Comprovacio c WHERE c.paquet = :id";
		Query qr = em.createQuery(strQr);
		qr.setParameter("id", paquetActiu);
		List<Comprovacio> comprovacionsPaquet = qr.getResultList();
		return comprovacionsPaquet;
	}

	public List<Instalacio> llistaInstalacions(Paquet paquetActiu){
		String strQr = "SELECT c FROM Instalacio c WHERE c.paquet = :id";
		Query qr = em.createQuery(strQr);
		qr.setParameter("id", paquetActiu);
		List<Instalacio> instalacionsPaquet = qr.getResultList();
		return instalacionsPaquet;
	}

	public List<Actualitzacio> llistaActualitzacions(Paquet paquetActiu){
		String strQr = "SELECT c FROM Actualitzacio c WHERE c.paquet = :id";
		Query qr = em.createQuery(strQr);
		qr.setParameter("id", paquetActiu);
		List<Actualitzacio> actualitzacionsPaquet = qr.getResultList();
		return actualitzacionsPaquet;
	}

	public List<Desinstalacio> llistaDesinstalacions(Paquet paquetActiu){
		String strQr = "SELECT c FROM Desinstalacio c WHERE c.paquet = :id";
		Query qr = em.createQuery(strQr);
		qr.setParameter("id", paquetActiu);
		List<Desinstalacio> desinstalacionsPaquet = qr.getResultList();
		return desinstalacionsPaquet;
	}

	
}
