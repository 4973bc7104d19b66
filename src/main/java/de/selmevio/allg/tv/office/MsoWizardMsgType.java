package de.selmevio.allg.tv.office;

/**
 * Wizard message codes 1 to 5; they start at 1, while the activation codes start at 0.
 */
public interface MsoWizardMsgType {
	int msoWizardMsgLocalStateOn = 1;
	int msoWizardMsgLocalStateOff = 2;
	int msoWizardMsgShowHelp = 3;
	int msoWizardMsgSuspending = 4;
	int msoWizardMsgResuming = 5;
}
