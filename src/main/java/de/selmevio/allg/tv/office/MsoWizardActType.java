package de.selmevio.allg.tv.office;

/**
 * Wizard activation codes 0 to 3: inactive, active, suspend, resume.
 */
public interface MsoWizardActType {
	int msoWizardActInactive = 0;
	int msoWizardActActive = 1;
	int msoWizardActSuspend = 2;
	int msoWizardActResume = 3;
}
