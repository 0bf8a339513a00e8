package calmefen;

import java.io.Serializable;

import javax.ejb.LocalBean;
import javax.ejb.Stateful;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

@Entity
@Stateful
@LocalBean
@Table(name = "configuracions")
public class Configuracio implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert, so a new instance holds null. idNouRegistre sets it
	 * to 0.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Integer idConfiguracio;
	
	private String nomConfiguracio;
	private String descripcioConfiguracio;
	/**
	 * ConfiguracioServeis.llistaInicial hides rows with this set to true unless disabled rows are
	 * asked for. It starts false, so new records are listed.
	 */
	private Boolean inhabilitada = false;

	// Configuracio

	private Boolean forceInstall = false;
	private Boolean quitonerror = false;
	private Boolean debug = false;
	private Boolean dryrun = false;
	private Boolean quiet = true;
	private Boolean nonotify = true;
	private Integer notificationDisplayTime = 1024;
	private Boolean noreboot = false;
	private Boolean noRunningState = false;
	private Boolean caseSensitivity = true;
	/**
	 * This is written to the XML exactly as stored, with no checking of the command.
	 */
	private String rebootCmd = "standard2";
	private Boolean noForcedRemove = false;
	private Boolean noRemove = false;
	private Boolean sendStatus = false;
	private Boolean noUpgradeBeforeRemove = false;
	private Boolean logAppend = false;
	private Boolean logErrors = true;
	private Boolean logWarnings = true;
	private Boolean logInformation = true;
	private Boolean logSuccess = true;
	private Boolean logFailure = true;
	/**
	 * The text is written literally, so "%TEMP%" reaches the XML unexpanded.
	 */
	private String logFilePath = "%TEMP%";
	/**
	 * The "[HOSTNAME]" part is passed through unchanged in the logfilePattern param.
	 */
	private String logFilePattern = "wpkg-[HOSTNAME].log";

	/**
	 * @return the idConfiguracio
	 */
	public Integer getIdConfiguracio() {
		return idConfiguracio;
	}

	/**
	 * @return the nomConfiguracio
	 */
	public String getNomConfiguracio() {
		return nomConfiguracio;
	}

	/**
	 * @param nomConfiguracio
	 *            the nomConfiguracio to set
	 */
	public void setNomConfiguracio(String nomConfiguracio) {
		this.nomConfiguracio = nomConfiguracio;
	}

	/**
	 * @return the descripcioConfiguracio
	 */
	public String getDescripcioConfiguracio() {
		return descripcioConfiguracio;
	}

	/**
	 * @param inhabilitada
	 *            the inhabilitada to set
	 */
	public void setInhabilitada(Boolean inhabilitada) {
		this.inhabilitada = inhabilitada;
	}

	/**
	 * @return the inhabilitada
	 */
	public Boolean getInhabilitada() {
		return inhabilitada;
	}

	/**
	 * @param descripcioConfiguracio
	 *            the descripcioConfiguracio to set
	 */
	public void setDescripcioConfiguracio(String descripcioConfiguracio) {
		this.descripcioConfiguracio = descripcioConfiguracio;
	}

	/**
	 * @return the forceInstall
	 */
	public Boolean getForceInstall() {
		return forceInstall;
	}

	/**
	 * @param forceInstall
	 *            the ForceInstall to set
	 */
	public void setForceInstall(Boolean forceInstall) {
		this.forceInstall = forceInstall;
	}

	/**
	 * @param quitonerror
	 *            Abort on first error
	 */
	public void setQuitonerror(Boolean quitonerror) {
		this.quitonerror = quitonerror;
	}

	/**
	 * @return quitonerror
	 */
	public Boolean getQuitonerror() {
		return quitonerror;
	}

	/**
	 * @param debug
	 *            Debug mode del wpkg
	 */
	public void setDebug(Boolean debug) {
		this.debug = debug;
	}
	
	/**
	 * @return debug
	 */
	public Boolean getDebug() {
		return debug;
	}

	/**
	 * @param dryrun
	 *            Not carry out commands/verbose
	 */
	public void setDryrun(Boolean dryrun) {
		this.dryrun = dryrun;
	}

	/**
	 * @return dryrun
	 */
	public Boolean getDryrun() {
		return dryrun;
	}

	/**
	 * @param quiet
	 *            Be quiet
	 */
	public void setQuiet(Boolean quiet) {
		this.quiet = quiet;
	}
	
	/**
	 * @return quiet
	 */
	public Boolean getQuiet() {
		return quiet;
	}
	
	/**
	 * @param nonotify
	 *            Don't use any sound/balloon notifications
	 */
	public void setNonotify(Boolean nonotify) {
		this.nonotify = nonotify;
	}
	
	/**
	 * @return nonotify
	 */
	public Boolean getNonotify() {
		return nonotify;
	}
	
	/**
	 * @param notificationDisplayTime
	 *            Time to display a notification message (default 1024)
	 */
	public void setNotificationDisplayTime(Integer notificationDisplayTime) {
		this.notificationDisplayTime = notificationDisplayTime;
	}
	
	
	/**
	 * @return the notificationDisplayTime
	 */
	public Integer getNotificationDisplayTime() {
		return notificationDisplayTime;
	}
	
	/**
	 * @param noreboot
	 *            Not to reboot as notified by package prior to installation
	 */
	public void setNoreboot(Boolean noreboot) {
		this.noreboot = noreboot;
	}
	
	/**
	 * @return noreboot
	 */
	public Boolean getNoreboot() {
		return noreboot;
	}

	/**
	 * @param noRunningState
	 *            the noRunningState to set
	 */
	public void setNoRunningState(Boolean noRunningState) {
		this.noRunningState = noRunningState;
	}

	/**
	 * @return noRunningState
	 */
	public Boolean getNoRunningState() {
		return noRunningState;
	}

	/**
	 * @param caseSensitivity 
	 * 			Case sensitivity matching of filenames
	 */
	public void setCaseSensitivity(Boolean caseSensitivity) {
		this.caseSensitivity = caseSensitivity;
	}

	/**
	 * @return caseSensitivity
	 */
	public Boolean getCaseSensitivity() {
		return caseSensitivity;
	}
	
	/**
	 * @param rebootCmd 
	 * 		 Defines command line to use while rebooting.
	 */
	public void setRebootCmd(String rebootCmd) {
		this.rebootCmd = rebootCmd;
	}

	/**
	 * @return rebootCmd
	 */
	public String getRebootCmd() {
		return rebootCmd;
	}
	
	/**
	 * @param noForcedRemove 
	 * 			Disables forcing package removal if installation fails.
	 */
	public void setNoForcedRemove(Boolean noForcedRemove) {
		this.noForcedRemove = noForcedRemove;
	}
	
	/**
	 * @return noForcedRemove
	 */
	public Boolean getNoForcedRemove() {
		return noForcedRemove;
	}
	
	/**
	 * @param noRemove 
	 * 			Disables package removal.
	 */
	public void setNoRemove(Boolean noRemove) {
		this.noRemove = noRemove;
	}

	/**
	 * @return noRemove
	 */
	public Boolean getNoRemove() {
		return noRemove;
	}

	/**
	 * @param sendStatus 
	 * 			Send status of installation to server.
	 */
	public void setSendStatus(Boolean sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * @return sendStatus
	 */
	public Boolean getSendStatus() {
		return sendStatus;
	}

	/**
	 * @param noUpgradeBeforeRemove 
	 * 		 	Disables upgrade packages prior to removal if removal fails.
	 */
	public void setNoUpgradeBeforeRemove(Boolean noUpgradeBeforeRemove) {
		this.noUpgradeBeforeRemove = noUpgradeBeforeRemove;
	}
	
	/**
	 * @return noUpgradeBeforeRemove
	 */
	public Boolean getNoUpgradeBeforeRemove() {
		return noUpgradeBeforeRemove;
	}
	
	/**
	 * @param logAppend 
	 * 			Appends messages to existing,already generated log file.
	 */
	public void setLogAppend(Boolean logAppend) {
		this.logAppend = logAppend;
	}
	
	/**
	 * @return logAppend
	 */
	public Boolean getLogAppend() {
		return logAppend;
	}

	/**
	 * @param logErrors 
	 * 			Specifies if Errors will be added to the log or not
	 */
	public void setLogErrors(Boolean logErrors) {
		this.logErrors = logErrors;
	}
	
	/**
	 * @return logErrors
	 */
	public Boolean getLogErrors() {
		return logErrors;
	}

	/**
	 * @param logWarnings 
	 * 			Specifies if Warnings will be added to the log or not
	 */
	public void setLogWarnings(Boolean logWarnings) {
		this.logWarnings = logWarnings;
	}
	
	/**
	 * @return logWarnings
	 */
	public Boolean getLogWarnings() {
		return logWarnings;
	}

	/**
	 * @param logInformation 
	 * 		  Specifies if Information messages will be added to the log or not
	 */
	public void setLogInformation(Boolean logInformation) {
		this.logInformation = logInformation;
	}
	
	/**
	 * @return logInformation
	 */
	public Boolean getLogInformation() {
		return logInformation;
	}
	
	/**
	 * @param logSuccess 
	 * 			Specifies if Success messages will be added to the log or not
	 */
	public void setLogSuccess(Boolean logSuccess) {
		this.logSuccess = logSuccess;
	}
	/**
	 * @return logSuccess
	 */
	public Boolean getLogSuccess() {
		return logSuccess;
	}
	
	/**
	 * @param logFailure 
	 * 			Specifies if Failure messages will be added to the log or not
	 */
	public void setLogFailure(Boolean logFailure) {
		this.logFailure = logFailure;
	}
	/**
	 * @return logFailure
	 */
	public Boolean getLogFailure() {
		return logFailure;
	}
	

	/** 
	 * @param logFilePath 
	 * 			Specifies path to store the log file
	 */
	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}
	
	/** 
	 * @return logfilepath
	 */
	public String getLogFilePath() {
		return logFilePath;
	}
	

	/** 
	 * @param logFilePattern 
	 * 			Specifies pattern to name the log file
	 */
	public void setLogFilePattern(String logFilePattern) {
		this.logFilePattern = logFilePattern;
	}
	
	/** 
	 * @return logfilepattern 
	 */
	public String getLogFilePattern () {
		return logFilePattern;
	}
	
	
	
	public void idNouRegistre() {
		idConfiguracio = 0;
	}

	/**
	 * The copy is shallow, including the id. Because every field is an immutable Boolean, Integer
	 * or String, changing the copy through its setters never changes the source.
	 */
	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex) {
			System.out.println(" no se puede duplicar");
		}
		return obj;
	}
	
	public String toString() {
		return toXml();
	}
	
	/**
	 * The XML is pretty-printed with JDOM's standard indentation, so the text has line breaks and
	 * indents between params.
	 */
	public String toXml() {
        Format format = Format.getPrettyFormat();
        XMLOutputter xmlOutputter = new XMLOutputter(format);
        return xmlOutputter.outputString(toDocument());
	}
	
	
	/*
	 * Retorna un Document amb el contingut de l'objecte  
	 */
	public Document toDocument() {
        Document tXml = new Document();
        
        // Creem l'arrel
        Element cArrel = new Element("config");
        tXml.addContent(cArrel);
        
        // Creem els nodes fill de l'arrel 
        Element elemForceInstall = new Element("param");
        elemForceInstall.setAttribute("name", "forceInstall");
        // Boolean.toString gives lower-case "true" or "false".
        elemForceInstall.setAttribute("value", this.forceInstall.toString());
        cArrel.addContent(elemForceInstall);
        
        Element elemQuitonerror = new Element("param");
        elemQuitonerror.setAttribute("name", "quitonerror");
        elemQuitonerror.setAttribute("value", this.quitonerror.toString());
        cArrel.addContent(elemQuitonerror);
        
        Element elemDebug = new Element("param");
        elemDebug.setAttribute("name", "debug");
        elemDebug.setAttribute("value", this.debug.toString());
        cArrel.addContent(elemDebug);
        
        Element elemDryrun = new Element("param");
        elemDryrun.setAttribute("name", "dryrun");
        elemDryrun.setAttribute("value", this.dryrun.toString());
        cArrel.addContent(elemDryrun);
        
        Element elemQuiet = new Element("param");
        elemQuiet.setAttribute("name", "quiet");
        elemQuiet.setAttribute("value", this.quiet.toString());
        cArrel.addContent(elemQuiet);
        
        Element elemNonotify = new Element("param");
        elemNonotify.setAttribute("name", "nonotify");
        elemNonotify.setAttribute("value", this.nonotify.toString());
        cArrel.addContent(elemNonotify);
        
        Element elemNotificationDisplayTime= new Element("param");
        elemNotificationDisplayTime.setAttribute("name", "notificationDisplayTime");
        elemNotificationDisplayTime.setAttribute("value", this.notificationDisplayTime.toString());
        cArrel.addContent(elemNotificationDisplayTime);
        
        Element elemNoreboot = new Element("param");
        elemNoreboot.setAttribute("name", "noreboot");
        elemNoreboot.setAttribute("value", this.noreboot.toString());
        cArrel.addContent(elemNoreboot);
        
        Element elemNoRunningState = new Element("param");
        elemNoRunningState.setAttribute("name", "noRunningState");
        elemNoRunningState.setAttribute("value", this.noRunningState.toString());
        cArrel.addContent(elemNoRunningState);
        
        Element elemCaseSensitivity = new Element("param");
        elemCaseSensitivity.setAttribute("name", "caseSensitivity");
        elemCaseSensitivity.setAttribute("value", this.caseSensitivity.toString());
        cArrel.addContent(elemCaseSensitivity);
        
        Element elemRebootCmd = new Element("param");
        elemRebootCmd.setAttribute("name", "rebootCmd");
        elemRebootCmd.setAttribute("value", this.rebootCmd);
        cArrel.addContent(elemRebootCmd);
        
        Element elemNoForcedRemove = new Element("param");
        elemNoForcedRemove.setAttribute("name", "noForcedRemove");
        elemNoForcedRemove.setAttribute("value", this.noForcedRemove.toString());
        cArrel.addContent(elemNoForcedRemove);
        
        Element elemNoRemove = new Element("param");
        elemNoRemove.setAttribute("name", "noRemove");
        elemNoRemove.setAttribute("value", this.noRemove.toString());
        cArrel.addContent(elemNoRemove);
        
        Element elemSendStatus = new Element("param");
        elemSendStatus.setAttribute("name", "sendStatus");
        elemSendStatus.setAttribute("value", this.sendStatus.toString());
        cArrel.addContent(elemSendStatus);
        
        Element elemNoUpgradeBeforeRemove = new Element("param");
        elemNoUpgradeBeforeRemove.setAttribute("name", "noUpgradeBeforeRemove");
        elemNoUpgradeBeforeRemove.setAttribute("value", this.noUpgradeBeforeRemove.toString());
        cArrel.addContent(elemNoUpgradeBeforeRemove);

        Element elemLogAppend = new Element("param");
        elemLogAppend.setAttribute("name", "logAppend");
        elemLogAppend.setAttribute("value", this.logAppend.toString());
        cArrel.addContent(elemLogAppend);
        
        // Cada tipus de missatge activat suma el seu bit al nivell de log
        Integer logLevel = 0;
        if (this.logErrors) {
        		logLevel += 1;
        }
        if (this.logWarnings){
    		logLevel += 2;
        }
        if (this.logInformation){
    		logLevel += 4;
        }
        if (this.logSuccess){
    		logLevel += 8;
        }
        if (this.logFailure){
			logLevel += 16;
        }
        
        // LogLevel
        Element elemLogLevel = new Element("param");
        elemLogLevel.setAttribute("name", "logLevel");
        elemLogLevel.setAttribute("value", logLevel.toString());
        cArrel.addContent(elemLogLevel);
        
        // LogFilePath
        Element elemLogFilePath = new Element("param");
        // The param name is log_file_path, with underscores, not the field name.
        elemLogFilePath.setAttribute("name", "log_file_path");
        elemLogFilePath.setAttribute("value", this.logFilePath.toString());
        cArrel.addContent(elemLogFilePath);
        
        // LogFile Pattern
        Element elemLogFilePattern = new Element("param");
        // The param name is logfilePattern, with a lower-case f.
        elemLogFilePattern.setAttribute("name", "logfilePattern");
        elemLogFilePattern.setAttribute("value", this.logFilePattern.toString());
        cArrel.addContent(elemLogFilePattern);
        
        return tXml;
        
	}
	
	
}
