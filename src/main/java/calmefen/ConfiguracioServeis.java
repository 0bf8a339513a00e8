/*
 * Stateful bean that builds, lists, saves and deletes Configuracio rows through the
 * container-injected EntityManager of persistence unit calmefen.
 */
package calmefen;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateful;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateful
public  class ConfiguracioServeis implements Serializable {
	
	
	
	private static final long serialVersionUID = 1L;

	/* S'injecta la instància de gestió de persistència que gestiona la connexió amb la base de dades */
	@PersistenceContext(unitName="calmefen")
	private EntityManager em;
	
	public Configuracio configuracioBuida() {
		return new Configuracio();
	}
	
	/**
	 * With true the query has no WHERE clause and returns every row; with false it binds false to
	 * the parameter, keeping only rows whose inhabilitada is false. A null argument fails on
	 * unboxing.
	 */
	public List<Configuracio> llistaInicial(Boolean mostrarInhabilitats) {
		

		String strQr = "SELECT c FROM Configuracio c";
		if(!mostrarInhabilitats) strQr += " WHERE c.inhabilitada = :MOSTRAR_INHABILITATS";
		
		Query qr = em.createQuery(strQr);
		
		if(!mostrarInhabilitats) qr.setParameter("MOSTRAR_INHABILITATS", mostrarInhabilitats);
		
		List<Configuracio> llistaInicial = qr.getResultList();
		
		System.out.println(llistaInicial.size());
		return llistaInicial;
	}
	
	
	public void gravarConfiguracio(Configuracio configuracioActiva) {
		em.merge(configuracioActiva);
	}
	
	/**
	 * remove needs a managed instance, so a detached one is first merged and the managed copy that
	 * merge returns is removed.
	 */
	public void esborrarConfiguracio(Configuracio configuracioActiva) {
		em.remove(em.merge(configuracioActiva));
	}
}
