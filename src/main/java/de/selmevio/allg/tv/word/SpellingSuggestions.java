package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents all the suggested spellings for a misspelled word, such as the
 * suggested text displayed in the Speller dialog box.
 * 
 */
public class SpellingSuggestions extends Dispatch {

	public static final String componentName = "Word.SpellingSuggestions";

	public SpellingSuggestions() {
		super(componentName);
	}

	public SpellingSuggestions(Dispatch d) {
		// Same pointer handover as in SpellingSuggestion: d is zeroed so only this wrapper
		// releases the reference, and d is unusable afterwards.
		this.m_pDispatch = d.m_pDispatch;
		// take over ownership of reference counting
		d.m_pDispatch = 0;
	}

	public SpellingSuggestions(String compName) {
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
	 * Read-only. Returns a 32-bit value indicating the application in which
	 * the specified object was created.
	 * 
	 * @return int
	 */
	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	/**
	 * Read-only. Returns the parent object of the specified object.
	 * 
	 * @return Object
	 */
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Returns an enumeration item.
	 * 
	 * @return Variant
	 */
	public Variant get_NewEnum() {
		// The enumerator comes back as a raw Variant, not wrapped.
		return Dispatch.get(this, "_NewEnum");
	}

	/**
	 * Returns the number of suggestions for the misspelled word.
	 * 
	 * @return int
	 */
	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	/**
	 * Read-only. Returns a <b>Long</b> specifying the type of spelling error.
	 * 
	 * @return int
	 */
	public int getSpellingErrorType() {
		return Dispatch.get(this, "SpellingErrorType").toInt();
	}

	/**
	 * Returns one of the suggestions for the misspelled word.
	 * 
	 * @param index the item index
	 * @return SpellingSuggestion
	 */
	public SpellingSuggestion item(int index) {
		// Word counts items from 1, so valid indexes run from 1 to getCount(); each call returns a
		// new wrapper that owns its own reference.
		return new SpellingSuggestion(Dispatch.call(this, "Item", new Variant(
				index)).toDispatch());
	}
}
