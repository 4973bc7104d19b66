package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a single spelling suggestion in the <code>SpellingSuggestions</code> 
 * list.
 * 
 */
public class SpellingSuggestion extends Dispatch {

	public static final String componentName = "Word.SpellingSuggestion";

	public SpellingSuggestion() {
		// Creates a new COM object from the Word ProgID held in componentName.
		super(componentName);
	}

	public SpellingSuggestion(Dispatch d) {
		// Takes over the COM pointer; zeroing d afterwards leaves one owner, so the reference is
		// released once and d must not be used again.
		this.m_pDispatch = d.m_pDispatch;
		// take over ownership of reference counting
		d.m_pDispatch = 0;
	}

	public SpellingSuggestion(String compName) {
		super(compName);
	}

	/**
	 * Returns the Word application object.
	 * 
	 * @return Application
	 */
	public Application getApplication() {
		return new Application(Dispatch.get(this, "Application").toDispatch());
	}

	/**
	 * Read-only <code>Long</code>. Returns a 32-bit <code>Long</code>
	 * indicating the application in which the specified object was created.
	 * 
	 * @return int
	 */
	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	/**
	 * Read-only. Returns an object that represents the parent object of the
	 * specified object.
	 * 
	 * @return Object
	 */
	public Object getParent() {
		// Returns the raw Variant; callers convert it themselves.
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Read-only String. Returns the suggested text.
	 * 
	 * @return String
	 */
	public String getName() {
		return Dispatch.get(this, "Name").toString();
	}
}
