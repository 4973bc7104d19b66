package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * JACOB Wrapper class for Microsoft Word.
 * 
 */
public class LetterContent extends _LetterContent {
    
    /** Required for estableshing local activeX connection */
    public static final String    componentName    = "Word.LetterContent";
	
    /** Default constructor */
    public LetterContent() {
        super(componentName);
    }

    /** Used internally during Jacob initialisation */
    public LetterContent(Dispatch d) {
    	// Handling of d's pointer is left entirely to the _LetterContent constructor.
    	super(d);
    }
 }
