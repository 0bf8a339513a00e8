/*
 * Holds the per-session editing state for a page that lists Paquet records and, for the selected
 * one, edits its Comprovacio, Instalacio, Actualitzacio and Desinstalacio child records through
 * injected service beans. ompleLlistaPaquets runs after construction and on save or filter,
 * loading the list, the empty templates and the selected package's child lists. Selection then
 * flows through canviaPaquetActiu and the four canviar...Activa methods, which read the shared
 * index fields. Each record kind keeps an active object, a backup clone, an empty template, a list
 * index and a clone flag that decides whether the nou... action starts from a blank record or from
 * a copy of the active one. Every action returns the outcome "paquet", and exceptions caught in a
 * try are recorded by error for the view to show.
 */
package calmefen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

/**
 * One instance per HTTP session, so the selection and indexes persist between requests; the view
 * refers to it as paquetView.
 */
@SessionScoped
@Named("paquetView")
public class PaquetView implements Serializable {

    /**
     * Session-scoped beans must be serializable so the container can store or passivate the
     * session; this fixes the version of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Injected by the container, but ompleLlistaPaquets replaces it right after construction with
     * the first list row or paquetBuit, and each selection action replaces it again.
     */
    @EJB
    private Paquet paquetActiu;
    /**
     * Empty package from paquetServeis.paquetBuit, fetched again on every list reload; shown when
     * the list is empty or the index is negative, and used as is, not copied, by nouPaquet.
     */
    private Paquet paquetBuit;
    /**
     * Clone of the active package taken whenever a package is selected or created; cancelarPaquet
     * restores from it.
     */
    private Paquet paquetBackUp;

    @EJB
    private PaquetServeis paquetServeis;
    /**
     * Rows shown by the view, loaded by paquetServeis.llista with mostrarInhabilitats as its
     * argument; each reload replaces the whole list.
     */
    private List<Paquet> llistaPaquets;
    /**
     * Row of llistaPaquets that holds paquetActiu; canviaPaquetActiu treats a negative value as no
     * row and stores 0.
     */
    private Integer indexLlistaPaquets = 0;
    /**
     * Passed to paquetServeis.llista on every reload; the view changes it and calls
     * filtraLlistaPaquets to apply it.
     */
    private Boolean mostrarInhabilitats = false;
    /**
     * Read by nouPaquet: false starts from paquetBuit, true copies the active package.
     */
    private Boolean clonarPaquet = false;

    /**
     * Each child kind keeps the same set of fields: the active record, a backup clone set by its
     * nou... action, an empty template cloned when the package has no records of that kind, the
     * position in the package's list, and the clone flag read by the nou... action.
     */
    @EJB
    private ComprovacioServeis comprovacioServeis;
    @EJB
    private Comprovacio comprovacioActiva;
    private Comprovacio comprovacioActivaBackUp;
    private Comprovacio comprovacioBuida;
    /**
     * Position in paquetActiu's check list; canviarComprovacioActiva reads it, so it has to stay
     * below that list's size whenever the list is not empty.
     */
    private Integer indexLlistaComprovacions = 0;
    private Boolean clonarComprovacio = false;

    /**
     * Same fields as the check group, for installation records.
     */
    @EJB
    private InstalacioServeis instalacioServeis;
    @EJB
    private Instalacio instalacioActiva;
    private Instalacio instalacioActivaBackUp;
    private Instalacio instalacioBuida;
    private Integer indexLlistaInstalacions = 0;
    private Boolean clonarInstalacio = false;

    /**
     * Same fields as the check group, for update records.
     */
    @EJB
    private ActualitzacioServeis actualitzacioServeis;
    @EJB
    private Actualitzacio actualitzacioActiva;
    private Actualitzacio actualitzacioActivaBackUp;
    private Actualitzacio actualitzacioBuida;
    private Integer indexLlistaActualitzacions = 0;
    private Boolean clonarActualitzacio = false;

    /**
     * Same fields as the check group, for uninstallation records.
     */
    @EJB
    private DesinstalacioServeis desinstalacioServeis;
    @EJB
    private Desinstalacio desinstalacioActiva;
    private Desinstalacio desinstalacioActivaBackUp;
    private Desinstalacio desinstalacioBuida;
    private Integer indexLlistaDesinstalacions = 0;
    private Boolean clonarDesinstalacio = false;

    // Per mostrar errors
    private Boolean displayError = false;
    /**
     * Name of the action that failed, as passed to error.
     */
    private String metodeError = "";
    /**
     * Text set by error: the exception's cause when it has one, else its first stack frame.
     */
    private String causaError = "";

    /**
     * The view reads this to decide whether to show the error; error sets it and noDisplayError
     * clears it.
     */
    public Boolean getDisplayError() {
        return displayError;
    }

    public void setDisplayError(Boolean displayError) {
        this.displayError = displayError;
    }

    public String getMetodeError() {
        return metodeError;
    }

    public void setMetodeError(String metodeError) {
        this.metodeError = metodeError;
    }

    public String getCausaError() {
        return causaError;
    }

    public void setCausaError(String causaError) {
        this.causaError = causaError;
    }

    public Integer getIndexLlistaPaquets() {
        return indexLlistaPaquets;
    }

    public void setIndexLlistaPaquets(Integer indexLlistaPaquets) {
        this.indexLlistaPaquets = indexLlistaPaquets;
    }

    public Paquet getPaquetActiu() {
        return paquetActiu;
    }

    public void setPaquetActiu(Paquet paquetActiu) {
        this.paquetActiu = paquetActiu;
    }

    public void setPaquetBuit(Paquet paquetBuit) {
        this.paquetBuit = paquetBuit;
    }

    public Paquet getPaquetBuit() {
        return paquetBuit;
    }

    public void setPaquetBackUp(Paquet paquetBackUp) {
        this.paquetBackUp = paquetBackUp;
    }

    public Paquet getPaquetBackUp() {
        return paquetBackUp;
    }

    public List<Paquet> getLlistaPaquets() {
        return llistaPaquets;
    }

    public void setLlistaPaquets(List<Paquet> llistaPaquets) {
        this.llistaPaquets = llistaPaquets;
    }

    public void setMostrarInhabilitats(Boolean mostrarInhabilitats) {
        this.mostrarInhabilitats = mostrarInhabilitats;
    }

    public Boolean getMostrarInhabilitats() {
        return mostrarInhabilitats;
    }

    public void setClonarPaquet(Boolean clonarPaquet) {
        this.clonarPaquet = clonarPaquet;
    }

    public Boolean getClonarPaquet() {
        return clonarPaquet;
    }

    public Comprovacio getComprovacioActiva() {
        return comprovacioActiva;
    }

    public void setComprovacioActiva(Comprovacio comprovacioActiva) {
        this.comprovacioActiva = comprovacioActiva;
    }

    public Integer getIndexLlistaComprovacions() {
        return indexLlistaComprovacions;
    }

    /**
     * Set by the view before editarComprovacio, which then shows the check at this position.
     */
    public void setIndexLlistaComprovacions(Integer indexLlistaComprovacions) {
        this.indexLlistaComprovacions = indexLlistaComprovacions;
    }

    public Comprovacio getComprovacioActivaBackUp() {
        return comprovacioActivaBackUp;
    }

    public void setComprovacioActivaBackUp(Comprovacio comprovacioActivaBackUp) {
        this.comprovacioActivaBackUp = comprovacioActivaBackUp;
    }

    public Comprovacio getComprovacioBuida() {
        return comprovacioBuida;
    }

    public void setComprovacioBuida(Comprovacio comprovacioBuida) {
        this.comprovacioBuida = comprovacioBuida;
    }

    public void setClonarComprovacio(Boolean clonarComprovacio) {
        this.clonarComprovacio = clonarComprovacio;
    }

    public Boolean getClonarComprovacio() {
        return clonarComprovacio;
    }

    public Instalacio getInstalacioActiva() {
        return instalacioActiva;
    }

    public void setInstalacioActiva(Instalacio instalacioActiva) {
        this.instalacioActiva = instalacioActiva;
    }

    public Integer getIndexLlistaInstalacions() {
        return indexLlistaInstalacions;
    }

    public void setIndexLlistaInstalacions(Integer indexLlistaInstalacions) {
        this.indexLlistaInstalacions = indexLlistaInstalacions;
    }

    public Instalacio getInstalacioActivaBackUp() {
        return instalacioActivaBackUp;
    }

    public void setInstalacioActivaBackUp(Instalacio instalacioActivaBackUp) {
        this.instalacioActivaBackUp = instalacioActivaBackUp;
    }

    public Instalacio getInstalacioBuida() {
        return instalacioBuida;
    }

    public void setInstalacioBuida(Instalacio instalacioBuida) {
        this.instalacioBuida = instalacioBuida;
    }

    public void setClonarInstalacio(Boolean clonarInstalacio) {
        this.clonarInstalacio = clonarInstalacio;
    }

    public Boolean getClonarInstalacio() {
        return clonarInstalacio;
    }

    public Actualitzacio getActualitzacioActiva() {
        return actualitzacioActiva;
    }

    public void setActualitzacioActiva(Actualitzacio actualitzacioActiva) {
        this.actualitzacioActiva = actualitzacioActiva;
    }

    public Integer getIndexLlistaActualitzacions() {
        return indexLlistaActualitzacions;
    }

    public void setIndexLlistaActualitzacions(Integer indexLlistaActualitzacions) {
        this.indexLlistaActualitzacions = indexLlistaActualitzacions;
    }

    public Actualitzacio getActualitzacioActivaBackUp() {
        return actualitzacioActivaBackUp;
    }

    public void setActualitzacioActivaBackUp(Actualitzacio actualitzacioActivaBackUp) {
        this.actualitzacioActivaBackUp = actualitzacioActivaBackUp;
    }

    public Actualitzacio getActualitzacioBuida() {
        return actualitzacioBuida;
    }

    public void setActualitzacioBuida(Actualitzacio actualitzacioBuida) {
        this.actualitzacioBuida = actualitzacioBuida;
    }

    public void setClonarActualitzacio(Boolean clonarActualitzacio) {
        this.clonarActualitzacio = clonarActualitzacio;
    }

    public Boolean getClonarActualitzacio() {
        return clonarActualitzacio;
    }

    public Desinstalacio getDesinstalacioActiva() {
        return desinstalacioActiva;
    }

    public void setDesinstalacioActiva(Desinstalacio desinstalacioActiva) {
        this.desinstalacioActiva = desinstalacioActiva;
    }

    public Integer getIndexLlistaDesinstalacions() {
        return indexLlistaDesinstalacions;
    }

    public void setIndexLlistaDesinstalacions(Integer indexLlistaDesinstalacions) {
        this.indexLlistaDesinstalacions = indexLlistaDesinstalacions;
    }

    public Desinstalacio getDesinstalacioActivaBackUp() {
        return desinstalacioActivaBackUp;
    }

    public void setDesinstalacioActivaBackUp(Desinstalacio desinstalacioActivaBackUp) {
        this.desinstalacioActivaBackUp = desinstalacioActivaBackUp;
    }

    public Desinstalacio getDesinstalacioBuida() {
        return desinstalacioBuida;
    }

    public void setDesinstalacioBuida(Desinstalacio desinstalacioBuida) {
        this.desinstalacioBuida = desinstalacioBuida;
    }

    public void setClonarDesinstalacio(Boolean clonarDesinstalacio) {
        this.clonarDesinstalacio = clonarDesinstalacio;
    }

    public Boolean getClonarDesinstalacio() {
        return clonarDesinstalacio;
    }

//Paquets
    public String editarPaquet() {
        try {
            // Uses the index the view set just before this action. The child selections then show
            // the first record of each of the package's lists.
            canviaPaquetActiu(getIndexLlistaPaquets());
            canviarComprovacioActiva();
            canviarActualitzacioActiva();
            canviarInstalacioActiva();
            canviarDesinstalacioActiva();
        } catch (Exception e) {
            // An exception in any step, such as an index past the end of the list, is recorded
            // instead of thrown, and the child selections after the failing step are skipped.
            error("editarPaquet", e);
        }
        // The outcome is the same on success and failure, so the page is shown again and reads
        // displayError.
        return "paquet";
    }

    /**
     * Example: with three rows, index 2 selects the third package, and index -1 selects paquetBuit
     * and stores 0. An index of 3 or more is stored first and then makes List.get throw
     * IndexOutOfBoundsException, leaving paquetActiu as it was.
     */
    public void canviaPaquetActiu(Integer indexLlistaPaquets) {
        if (indexLlistaPaquets >= 0) {
            setIndexLlistaPaquets(indexLlistaPaquets);
            setPaquetActiu(getLlistaPaquets().get(indexLlistaPaquets));
        } else {
            setIndexLlistaPaquets(0);
            setPaquetActiu(getPaquetBuit());
        }
        // The backup is cloned after the choice, so cancelarPaquet returns to the state at
        // selection time; when no row is chosen it is cloned from paquetBuit.
        setPaquetBackUp((Paquet) getPaquetActiu().clone());
        // The child indexes belonged to the previous package, so each starts again at 0.
        setIndexLlistaComprovacions(0);
        setIndexLlistaInstalacions(0);
        setIndexLlistaActualitzacions(0);
        setIndexLlistaDesinstalacions(0);
    }

    public String gravarPaquet() {
        try {
            // The save runs first; if it throws, the list is not reloaded and the edits remain
            // only in the session.
            paquetServeis.gravarPaquet(getPaquetActiu());
            // Reloading resets the selection to row 0 and fetches paquetBuit and the child lists
            // again, so after a save the first package is shown rather than the one saved.
            ompleLlistaPaquets();
        } catch (Exception e) {
            error("gravarPaquet", e);
        }
        return "paquet";
    }

    public String esborrarPaquet() {
        try {
            // The store delete runs first; if it throws, the list, the index and the selection are
            // left as they were.
            paquetServeis.esborrarPaquet(getPaquetActiu());
            // List.remove matches by equals and removes only the first equal row.
            getLlistaPaquets().remove(getPaquetActiu());
            // Example: deleting row 2 gives index 1, so the row before it is shown; deleting row 0
            // gives -1, which canviaPaquetActiu turns into paquetBuit with index 0 even when rows
            // remain.
            setIndexLlistaPaquets(getIndexLlistaPaquets() - 1);
            canviaPaquetActiu(getIndexLlistaPaquets());
        } catch (Exception e) {
            error("esborrarPaquet", e);
        }
        // These calls sit outside the try, so child selections are refreshed even when the delete
        // failed. They reuse the child indexes, which canviaPaquetActiu resets when the delete
        // succeeds.
        canviarComprovacioActiva();
        canviarActualitzacioActiva();
        canviarInstalacioActiva();
        canviarDesinstalacioActiva();
        return "paquet";
    }

    public String nouPaquet() {
        try {
            if (!clonarPaquet) {
                // The active package becomes the paquetBuit instance itself, so edits typed into
                // the new package also land in paquetBuit until the next reload fetches another
                // one.
                setPaquetActiu(getPaquetBuit());
            } else {
                // The copy is made from whichever package is active, and idNouRegistre is called
                // on the copy only, so the list row it came from is not changed.
                setPaquetActiu((Paquet) getPaquetActiu().clone());
                getPaquetActiu().idNouRegistre();
            }
            // Taken after either branch, so cancelarPaquet restores the new or cloned package, not
            // the one that was active before.
            setPaquetBackUp((Paquet) paquetActiu.clone());
        } catch (Exception e) {
            error("nouPaquet", e);
        }
        // The child selections are refreshed for the new package even if the steps above failed,
        // using the current child indexes, which this method does not reset.
        canviarComprovacioActiva();
        canviarActualitzacioActiva();
        canviarInstalacioActiva();
        canviarDesinstalacioActiva();
        return "paquet";
    }

    public String cancelarPaquet() {
        try {
            // Restores a clone of the backup, so the backup stays intact and cancelling can be
            // repeated. The list row that held the edited package gets the restored one, so
            // opening it again does not bring back the discarded edits.
            Paquet editat = getPaquetActiu();
            setPaquetActiu((Paquet) paquetBackUp.clone());
            Collections.replaceAll(getLlistaPaquets(), editat, getPaquetActiu());
        } catch (Exception e) {
            error("cancelarPaquet", e);
        }
        return "paquet";
    }

    /**
     * Applies the current mostrarInhabilitats value by reloading, which also returns the selection
     * to row 0.
     */
    public String filtraLlistaPaquets() {
        try {
            ompleLlistaPaquets();
        } catch (Exception e) {
            error("filtraLlistaPaquets", e);
        }
        return "paquet";
    }

// Comprovacions
    public void canviarComprovacioActiva() {
        // The child list must not be null here, and the stored index must be within this package's
        // list. canviaPaquetActiu and ompleLlistaPaquets reset the index when the package changes.
        if (getPaquetActiu().getComprovacionsPaquet().size() > 0) {
            setComprovacioActiva(getPaquetActiu().getComprovacionsPaquet().get(indexLlistaComprovacions));
        } else {
            // Each package without checks gets its own copy of the template, so what was typed
            // and saved for one is not shown for another. Its parent link is the active package.
            setComprovacioActiva((Comprovacio) getComprovacioBuida().clone());
            getComprovacioActiva().setPaquet(getPaquetActiu());
        }
    }

    /**
     * Used after the view sets indexLlistaComprovacions; nothing is reloaded, so the record comes
     * from the list the package already holds.
     */
    public String editarComprovacio() {
        canviarComprovacioActiva();
        return "paquet";
    }

    public String gravarComprovacio() {
        try {
            // A null list is replaced by a new one that is attached to the package before the
            // record is added. The record is then stored and the list read again, so that it
            // holds the stored records with their ids.
            if (paquetActiu.getComprovacionsPaquet() != null) {
                List<Comprovacio> llistaComprovacions = paquetActiu.getComprovacionsPaquet();
                // A record not yet contained in the list, judged by equals, is attached to it.
                if (!llistaComprovacions.contains(comprovacioActiva)) {
                    llistaComprovacions.add(comprovacioActiva);
                }
            } else {
                List<Comprovacio> llistaComprovacions = new ArrayList<>();
                paquetActiu.setComprovacionsPaquet(llistaComprovacions);
                llistaComprovacions.add(comprovacioActiva);
            }
            // If the save throws, the record stays in the in-memory list and the reload below is
            // skipped.
            comprovacioServeis.gravarComprovacio(comprovacioActiva);
            paquetActiu.setComprovacionsPaquet(paquetServeis.llistaComprovacions(paquetActiu));
            // The active check is then the one at the stored index of the reloaded list, which for
            // a newly added check need not be the one just saved.
            canviarComprovacioActiva();
        } catch (Exception e) {
            error("gravarComprovacio", e);
        }
        return "paquet";
    }

    /**
     * Runs without a try, so an exception from the service or the list reaches the caller instead
     * of being recorded by error.
     */
    public String esborrarComprovacio() {
        comprovacioServeis.esborrarComprovacio(getComprovacioActiva());
        getPaquetActiu().getComprovacionsPaquet().remove(getComprovacioActiva());
        // Example: deleting index 2 leaves index 1, so the previous row is shown; deleting index 0
        // gives -1, which is clamped to 0 below.
        setIndexLlistaComprovacions(getIndexLlistaComprovacions() - 1);
        if (getIndexLlistaComprovacions() < 0) {
            setIndexLlistaComprovacions(0);
        }
        // When the last check is deleted the list is empty, so a fresh copy of comprovacioBuida
        // linked to the package becomes active.
        canviarComprovacioActiva();
        return "paquet";
    }

    public String novaComprovacio() {
        // Asks the service for an empty record instead of reusing the comprovacioBuida field,
        // the template that canviarComprovacioActiva copies.
        if (getClonarComprovacio() == false) {
            setComprovacioActiva(comprovacioServeis.comprovacioBuida());
        } else {
            // The copy keeps the source's field values, and idNouRegistre is called on it alone,
            // so the source record in the list is left unchanged.
            setComprovacioActiva((Comprovacio) getComprovacioActiva().clone());
            getComprovacioActiva().idNouRegistre();
        }
        // Both branches link the new record to the active package before the backup is cloned, so
        // the backup carries that link too.
        getComprovacioActiva().setPaquet(getPaquetActiu());
        // The record is not added to the package's list here; gravarComprovacio adds it when it is
        // saved.
        setComprovacioActivaBackUp((Comprovacio) getComprovacioActiva().clone());
        return "paquet";
    }

// Instalacions
    public void canviarInstalacioActiva() {
        // Same selection rule as canviarComprovacioActiva, over the installation list and
        // indexLlistaInstalacions.
        if (getPaquetActiu().getInstalacionsPaquet().size() > 0) {
            setInstalacioActiva(getPaquetActiu().getInstalacionsPaquet().get(indexLlistaInstalacions));
        } else {
            setInstalacioActiva((Instalacio) getInstalacioBuida().clone());
            getInstalacioActiva().setPaquet(getPaquetActiu());
        }
    }

    public String editarInstalacio() {
        canviarInstalacioActiva();
        return "paquet";
    }

    /**
     * Same pattern as gravarComprovacio: the record is stored and the list read again.
     */
    public String gravarInstalacio() {
        try {
            if (paquetActiu.getInstalacionsPaquet() != null) {
                List<Instalacio> llistaInstalacions = paquetActiu.getInstalacionsPaquet();
                if (!llistaInstalacions.contains(instalacioActiva)) {
                    llistaInstalacions.add(instalacioActiva);
                }
            } else {
                List<Instalacio> llistaInstalacions = new ArrayList<>();
                paquetActiu.setInstalacionsPaquet(llistaInstalacions);
                llistaInstalacions.add(instalacioActiva);
            }
            instalacioServeis.gravarInstalacio(instalacioActiva);
            paquetActiu.setInstalacionsPaquet(paquetServeis.llistaInstalacions(paquetActiu));
            // The active installation is taken again by index from the reloaded list, as for
            // checks.
            canviarInstalacioActiva();
        } catch (Exception e) {
            error("gravarInstalacio", e);
        }
        return "paquet";
    }

    /**
     * Example: with installations at positions 0 to 2 and index 2 selected, deleting it sets index
     * 1 and shows the new last row.
     */
    public String esborrarInstalacio() {
        instalacioServeis.esborrarInstalacio(getInstalacioActiva());
        getPaquetActiu().getInstalacionsPaquet().remove(getInstalacioActiva());
        setIndexLlistaInstalacions(getIndexLlistaInstalacions() - 1);
        if (getIndexLlistaInstalacions() < 0) {
            setIndexLlistaInstalacions(0);
        }
        canviarInstalacioActiva();
        return "paquet";
    }

    /**
     * Starts a new installation that is not yet in the package's list; the clone flag chooses a
     * blank record from the service or a copy of the active one.
     */
    public String novaInstalacio() {
        if (getClonarInstalacio() == false) {
            setInstalacioActiva(instalacioServeis.instalacioBuida());
        } else {
            setInstalacioActiva((Instalacio) getInstalacioActiva().clone());
            getInstalacioActiva().idNouRegistre();
        }
        getInstalacioActiva().setPaquet(getPaquetActiu());
        setInstalacioActivaBackUp((Instalacio) getInstalacioActiva().clone());
        return "paquet";
    }

// Actualitzacions
    public void canviarActualitzacioActiva() {
        // Picks the update at indexLlistaActualitzacions, or a template copy linked to the package
        // when it has none.
        if (getPaquetActiu().getActualitzacionsPaquet().size() > 0) {
            setActualitzacioActiva(getPaquetActiu().getActualitzacionsPaquet().get(indexLlistaActualitzacions));
        } else {
            setActualitzacioActiva((Actualitzacio) getActualitzacioBuida().clone());
            getActualitzacioActiva().setPaquet(getPaquetActiu());
        }
    }

    public String editarActualitzacio() {
        canviarActualitzacioActiva();
        return "paquet";
    }

    /**
     * Adds the update to the package's list if it is absent, creating the list when it is null,
     * stores it, reloads the list and reselects by index.
     */
    public String gravarActualitzacio() {
        try {
            if (paquetActiu.getActualitzacionsPaquet() != null) {
                List<Actualitzacio> llistaActualitzacions = paquetActiu.getActualitzacionsPaquet();
                if (!llistaActualitzacions.contains(actualitzacioActiva)) {
                    llistaActualitzacions.add(actualitzacioActiva);
                }
            } else {
                List<Actualitzacio> llistaActualitzacions = new ArrayList<>();
                paquetActiu.setActualitzacionsPaquet(llistaActualitzacions);
                llistaActualitzacions.add(actualitzacioActiva);
            }
            actualitzacioServeis.gravarActualitzacio(actualitzacioActiva);
            // The reloaded list replaces the one just edited, so the list object the record was
            // added to is no longer held by the package.
            paquetActiu.setActualitzacionsPaquet(paquetServeis.llistaActualitzacions(paquetActiu));
            canviarActualitzacioActiva();
        } catch (Exception e) {
            error("gravarActualitzacio", e);
        }
        return "paquet";
    }

    /**
     * Clamping keeps the index at 0 after deleting the first row, so the row that moved into
     * position 0 becomes active.
     */
    public String esborrarActualitzacio() {
        actualitzacioServeis.esborrarActualitzacio(getActualitzacioActiva());
        getPaquetActiu().getActualitzacionsPaquet().remove(getActualitzacioActiva());
        setIndexLlistaActualitzacions(getIndexLlistaActualitzacions() - 1);
        if (getIndexLlistaActualitzacions() < 0) {
            setIndexLlistaActualitzacions(0);
        }
        canviarActualitzacioActiva();
        return "paquet";
    }

    /**
     * As in novaComprovacio, the blank record comes from actualitzacioServeis rather than from the
     * actualitzacioBuida field.
     */
    public String novaActualitzacio() {
        if (getClonarActualitzacio() == false) {
            setActualitzacioActiva(actualitzacioServeis.actualitzacioBuida());
        } else {
            setActualitzacioActiva((Actualitzacio) getActualitzacioActiva().clone());
            getActualitzacioActiva().idNouRegistre();
        }
        getActualitzacioActiva().setPaquet(getPaquetActiu());
        setActualitzacioActivaBackUp((Actualitzacio) getActualitzacioActiva().clone());
        return "paquet";
    }

// Desinstalacions
    public void canviarDesinstalacioActiva() {
        // Same selection rule over the uninstallation list; called after package selection,
        // creation, deletion and reload.
        if (getPaquetActiu().getDesinstalacionsPaquet().size() > 0) {
            setDesinstalacioActiva(getPaquetActiu().getDesinstalacionsPaquet().get(indexLlistaDesinstalacions));
        } else {
            setDesinstalacioActiva((Desinstalacio) getDesinstalacioBuida().clone());
            getDesinstalacioActiva().setPaquet(getPaquetActiu());
        }
    }

    public String editarDesinstalacio() {
        canviarDesinstalacioActiva();
        return "paquet";
    }

    /**
     * Same save sequence for uninstallations; an exception in any step is recorded by error and
     * the page is shown again.
     */
    public String gravarDesinstalacio() {
        try {
            if (paquetActiu.getDesinstalacionsPaquet() != null) {
                List<Desinstalacio> llistaDesinstalacions = paquetActiu.getDesinstalacionsPaquet();
                if (!llistaDesinstalacions.contains(desinstalacioActiva)) {
                    llistaDesinstalacions.add(desinstalacioActiva);
                }
            } else {
                List<Desinstalacio> llistaDesinstalacions = new ArrayList<>();
                paquetActiu.setDesinstalacionsPaquet(llistaDesinstalacions);
                llistaDesinstalacions.add(desinstalacioActiva);
            }
            desinstalacioServeis.gravarDesinstalacio(desinstalacioActiva);
            paquetActiu.setDesinstalacionsPaquet(paquetServeis.llistaDesinstalacions(paquetActiu));
            canviarDesinstalacioActiva();
        } catch (Exception e) {
            error("gravarDesinstalacio", e);
        }
        return "paquet";
    }

    /**
     * Deletes in the store, then from the package's list, then moves the index back one, stopping
     * at 0.
     */
    public String esborrarDesinstalacio() {
        desinstalacioServeis.esborrarDesinstalacio(getDesinstalacioActiva());
        getPaquetActiu().getDesinstalacionsPaquet().remove(getDesinstalacioActiva());
        setIndexLlistaDesinstalacions(getIndexLlistaDesinstalacions() - 1);
        if (getIndexLlistaDesinstalacions() < 0) {
            setIndexLlistaDesinstalacions(0);
        }
        canviarDesinstalacioActiva();
        return "paquet";
    }

    /**
     * Prepares a new uninstallation and its backup; it reaches the store only through
     * gravarDesinstalacio.
     */
    public String novaDesinstalacio() {
        if (getClonarDesinstalacio() == false) {
            setDesinstalacioActiva(desinstalacioServeis.desinstalacioBuida());
        } else {
            setDesinstalacioActiva((Desinstalacio) getDesinstalacioActiva().clone());
            getDesinstalacioActiva().idNouRegistre();
        }
        getDesinstalacioActiva().setPaquet(getPaquetActiu());
        setDesinstalacioActivaBackUp((Desinstalacio) getDesinstalacioActiva().clone());
        return "paquet";
    }

    /**
     * Records the failing action and a short cause for the view. Example: an exception with no
     * cause gives its first stack frame as class, method, file and line; an exception that wraps
     * another gives the wrapped exception's toString.
     */
    private void error(String metode, Exception e) {
        setDisplayError(true);
        metodeError = metode;
        if (e.getCause() == null) {
            causaError = e.getStackTrace()[0].toString();
        } else {
            causaError = e.getCause().toString();
        }
    }

    /**
     * Called by the view to hide the error; metodeError and causaError keep their text until the
     * next error replaces it.
     */
    public void noDisplayError() {
        setDisplayError(false);
    }

    /**
     * Runs once after injection and again from gravarPaquet and filtraLlistaPaquets; it is the
     * only method here that sets the four template fields.
     */
    @PostConstruct
    private void ompleLlistaPaquets() {
        setLlistaPaquets(paquetServeis.llista(getMostrarInhabilitats()));
        setPaquetBuit(paquetServeis.paquetBuit());
        setIndexLlistaPaquets(0);
        // An empty result selects paquetBuit, so the rest of this method still has a package to
        // work on.
        if (getLlistaPaquets().size() > 0) {
            setPaquetActiu(getLlistaPaquets().get(getIndexLlistaPaquets()));
        } else {
            setPaquetActiu(getPaquetBuit());
        }
        setPaquetBackUp((Paquet) getPaquetActiu().clone());
        // The child indexes belonged to the previous package, so each starts again at 0.
        setIndexLlistaComprovacions(0);
        setIndexLlistaInstalacions(0);
        setIndexLlistaActualitzacions(0);
        setIndexLlistaDesinstalacions(0);

        // Each template is set before its canviar method runs, because that method clones it when
        // the package's list is empty.
        setComprovacioBuida(comprovacioServeis.comprovacioBuida());
        // Child lists are fetched here only for the selected package; selecting another row later
        // uses the lists that row already holds.
        paquetActiu.setComprovacionsPaquet(paquetServeis.llistaComprovacions(paquetActiu));
        canviarComprovacioActiva();

        setInstalacioBuida(instalacioServeis.instalacioBuida());
        paquetActiu.setInstalacionsPaquet(paquetServeis.llistaInstalacions(paquetActiu));
        canviarInstalacioActiva();

        setActualitzacioBuida(actualitzacioServeis.actualitzacioBuida());
        paquetActiu.setActualitzacionsPaquet(paquetServeis.llistaActualitzacions(paquetActiu));
        canviarActualitzacioActiva();

        setDesinstalacioBuida(desinstalacioServeis.desinstalacioBuida());
        paquetActiu.setDesinstalacionsPaquet(paquetServeis.llistaDesinstalacions(paquetActiu));
        canviarDesinstalacioActiva();
    }
}
