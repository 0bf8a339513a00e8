package calmefen;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/**
 * This holds the record being edited and a separate backup clone that cancel restores from. It
 * also holds the list the index points into.
 */
@SessionScoped
@Named("configuracioView")
public class ConfiguracioView implements Serializable {

	private static final long serialVersionUID = 1L;

	@EJB
	private Configuracio configuracioActiva;

	private Configuracio configuracioBuida;

	private Configuracio configuracioBackUp;

	@EJB
	private ConfiguracioServeis configuracioServeis;

	private List<Configuracio> llistaConfiguracions;

	private Integer indexLlistaConfiguracions = 0;

	private Boolean mostrarInhabilitats = false;
	
	private Boolean clonarConfiguracio = false;
	
	private Boolean displayError = false;
	
	private String metodeError = "";
	private String causaError = "";

	/**
	 * @return the displayError
	 */
	public Boolean getDisplayError() {
		return displayError;
	}

	/**
	 * @param displayError the displayError to set
	 */
	public void setDisplayError(Boolean displayError) {
		this.displayError = displayError;
	}

	/**
	 * @return the metodeError
	 */
	public String getMetodeError() {
		return metodeError;
	}

	/**
	 * @param metodeError the metodeError to set
	 */
	public void setMetodeError(String metodeError) {
		this.metodeError = metodeError;
	}

	/**
	 * @return the causaError
	 */
	public String getCausaError() {
		return causaError;
	}

	/**
	 * @param causaError the causaError to set
	 */
	public void setCausaError(String causaError) {
		this.causaError = causaError;
	}

	public Integer getIndexLlistaConfiguracions() {
		return indexLlistaConfiguracions;
	}

	public void setIndexLlistaConfiguracions(Integer indexLlistaConfiguracions) {
		this.indexLlistaConfiguracions = indexLlistaConfiguracions;
	}

	/* getters i setters */

	public Configuracio getConfiguracioActiva() {
		return configuracioActiva;
	}

	public void setConfiguracioActiva(Configuracio configuracioActiva) {
		this.configuracioActiva = configuracioActiva;
	}

	public List<Configuracio> getLlistaConfiguracions() {
		return llistaConfiguracions;
	}

	public void setLlistaConfiguracions(List<Configuracio> llistaConfiguracions) {
		this.llistaConfiguracions = llistaConfiguracions;
	}

	public void setMostrarInhabilitats(Boolean mostrarInhabilitats) {
		this.mostrarInhabilitats = mostrarInhabilitats;
	}

	public Boolean getMostrarInhabilitats() {
		return mostrarInhabilitats;
	}

	public void setClonarConfiguracio(Boolean clonarConfiguracio) {
		this.clonarConfiguracio = clonarConfiguracio;
	}
	
	public Boolean getClonarConfiguracio() {
		return clonarConfiguracio;
	}
	/*
	 * carrega una de les dades de llistaConfiguracions en un objecte Configuracio per modificar-ne les dades
	 */
	public String carregaConfiguracio() {
		try {
			ompleLlistaConfiguracions();
			if (llistaConfiguracions.isEmpty()) {
				configuracioActiva = configuracioBuida;
			} else {
				// The index must be within the freshly loaded list, otherwise get throws
				// IndexOutOfBoundsException, which is shown through error.
				configuracioActiva = llistaConfiguracions.get(indexLlistaConfiguracions);
			}
			// The backup is a separate clone, so edits to the active record leave it untouched until
			// the next load or save.
			configuracioBackUp = (Configuracio) configuracioActiva.clone();
		} catch (Exception e) {
			error("carregaConfiguracio", e);
		}
		return "configuracio";
	}

	/*
	 * grava les dades del objecte de tipus Configuracio a la base de dades.
	 */
	public String gravarConfiguracio() {
		try {
			
			configuracioServeis.gravarConfiguracio(getConfiguracioActiva());

			configuracioBackUp = (Configuracio) configuracioActiva.clone();


			// After the reload, the active record is whichever row now sits at the current index,
			// read back from the database.
			carregaConfiguracio();

		} catch (Exception e) {
			error("gravarConfiguracio", e);
		}

		return "configuracio";
	}

	/*
	 * esborra un registre de la base de dades.
	 */
	public String esborrarConfiguracio() {
		
		try {
			configuracioServeis.esborrarConfiguracio(configuracioActiva);

			// The index steps back one row and stays at 0 at the start. For example, deleting at
			// index 3 leaves 2, and deleting at 0 leaves 0.
			indexLlistaConfiguracions--;
			if (indexLlistaConfiguracions < 0)
				indexLlistaConfiguracions++;

			if (llistaConfiguracions.size() <= 0)
				configuracioActiva = configuracioBuida;

			carregaConfiguracio();
			
		} catch (Exception e) {
			error("esborrarConfiguracio", e);
		}
		return "configuracio";
	}

	/*
	 * prepara un registre nou, buit o clonat de l'actiu.
	 */
	public String novaConfiguracio() {
		try {
			// The blank path reuses the configuracioBuida instance from the last load, not a new
			// object.
			if(!clonarConfiguracio)
				configuracioActiva = configuracioBuida;
			else {
				// S'han de clonar els atributs a un objecte
				configuracioActiva = (Configuracio) configuracioActiva.clone();
				// The copy gets id 0 so it no longer refers to its source's id.
				configuracioActiva.idNouRegistre();
			}
			configuracioBackUp = (Configuracio) configuracioActiva.clone();
		} catch (Exception e) {
			error("novaConfiguracio", e);
		}
		return "configuracio";
	}

	/*
	 * restaura les dades de l'objecte actiu a partir de la còpia de seguretat.
	 */
	public String cancelarConfiguracio() {
		try {
			// A fresh clone is taken so the backup itself is never edited and can serve another
			// cancel.
			configuracioActiva = (Configuracio) configuracioBackUp.clone();
		} catch (Exception e) {
			error("cancelarConfiguracio", e);
		}
		return "configuracio";
	}

	public String filtraLlistaConfiguracions() {
		try {
			// The index goes back to 0 because the newly filtered list may be shorter than the old
			// position.
			indexLlistaConfiguracions = 0;
			ompleLlistaConfiguracions();
		} catch (Exception e) {
			error("filtraLlistaConfiguracions", e);
		}
		return "configuracio";
	}

	private void error(String metode, Exception e) {
		this.setDisplayError(true);
		this.metodeError = metode;
		// Without a cause, the top stack frame is shown as the cause, giving the place where the
		// exception was thrown.
		if(e.getCause() == null) {
			this.causaError = e.getStackTrace()[0].toString();
		}
		else {
			this.causaError = e.getCause().toString();
		}
	}
	
	public void noDisplayError() {
		this.setDisplayError(false);
	}
	
	/**
	 * This runs on bean creation and again on every load or filter. Each run replaces the list,
	 * the blank record, the active record and the backup.
	 */
	@PostConstruct
	private void ompleLlistaConfiguracions() {
		
		try {

			llistaConfiguracions = configuracioServeis.llistaInicial(mostrarInhabilitats);
			configuracioBuida = configuracioServeis.configuracioBuida();
			if (llistaConfiguracions.size() > 0) {

				configuracioActiva = llistaConfiguracions.get(indexLlistaConfiguracions);

			} else {

				configuracioActiva = configuracioBuida;
			}

			configuracioBackUp = (Configuracio) configuracioActiva.clone();
		}
		catch (Exception e) {
			error("ompleLlistaConfiguracions",e);
		}
	}
}
