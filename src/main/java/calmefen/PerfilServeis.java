/*
 * Stateful bean that builds, copies, lists, saves and deletes profiles through the
 * container-managed EntityManager of unit calmefen, while the caller keeps the returned objects.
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
public class PerfilServeis implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@PersistenceContext(unitName = "calmefen") 
	private EntityManager em;
	
	public PerfilServeis () {
		super();
	}
	
	public Perfil perfilBuit () {
		return new Perfil();
	}
	
	/**
	 * The copy gets fresh package and linked-profile lists holding the same elements, so adding to
	 * or removing from one side leaves the other list unchanged; the inverse lists stay null.
	 */
	public Perfil clonarPerfil(Perfil perfilOriginal) {
		Perfil perfilClonat=perfilBuit();
		perfilClonat.setIdPerfil(perfilOriginal.getIdPerfil());
		perfilClonat.setInhabilitat(perfilOriginal.getInhabilitat());
		perfilClonat.setNomPerfil(perfilOriginal.getNomPerfil());
		perfilClonat.setDescripcioPerfil(perfilOriginal.getDescripcioPerfil());
		
		perfilClonat.setPerfilsDepen(new ArrayList<Perfil>());
		if (perfilOriginal.getPerfilsDepen()!=null) {
			perfilClonat.getPerfilsDepen().addAll(perfilOriginal.getPerfilsDepen());
		}
		
		perfilClonat.setPaquets(new ArrayList<Paquet>());
		if (perfilOriginal.getPaquets()!=null) {
			perfilClonat.getPaquets().addAll(perfilOriginal.getPaquets());
		}
		
		return perfilClonat;
	}
	
	@SuppressWarnings("unchecked")
	public List<Perfil> llista (Boolean inhabilitats) {
		String strQr = "SELECT pf FROM Perfil pf";
		// With false, only enabled profiles return, since the parameter is bound to that false
		// value; with true no filter is added.
		if (!inhabilitats) {
			strQr = strQr + " WHERE pf.inhabilitat = :MOSTRAR_INHABILITATS";
		}
		Query qr = em.createQuery( strQr );
		if (!inhabilitats) {
			qr.setParameter("MOSTRAR_INHABILITATS", inhabilitats);
		}
		List<Perfil> llistaInicial = qr.getResultList();
		return llistaInicial;
	}
	
	 public void gravarPerfil(Perfil perfilActiu) {
		 // merge stores the state into a managed copy and leaves the argument unchanged, so a new
		 // profile keeps id 0 here.
		 em.merge(perfilActiu);
	 }
	 
	 public void esborrarPerfil(Perfil perfilActiu) {
		 // remove accepts only a managed instance, so the detached profile is merged first.
		 em.remove(em.merge(perfilActiu));
	 }
}
