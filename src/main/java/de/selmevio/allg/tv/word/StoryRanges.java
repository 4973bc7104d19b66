package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * 
 * Represents all the story ranges in a document.
 * 
 */
public class StoryRanges extends Dispatch {

	public static final String componentName = "Word.StoryRanges";

	public StoryRanges() {
		super(componentName);
	}

	public StoryRanges(Dispatch d) {
		// Ownership moves here; d is zeroed so the pointer is released once, and d must not be
		// used afterwards.
		this.m_pDispatch = d.m_pDispatch;
		// take over ownership of reference counting
		d.m_pDispatch = 0;
	}

	public StoryRanges(String compName) {
		super(compName);
	}

	/**
	 * 
	 * Read-only. Returns an enumeration item.
	 * 
	 * @return Variant
	 */
	public Variant get_NewEnum() {
		return Dispatch.get(this, "_NewEnum");
	}

	/**
	 * Read-only. Returns the number of story ranges.
	 * 
	 * @return int
	 */
	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	/**
	 * Returns the Word application object.
	 * 
	 * @return Application
	 */
	public Application getApplication() {
		// Every call wraps a fresh reference in a new Application object.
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
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Returns a single story range.
	 * 
	 * @param index the item index
	 * @return Range
	 */
	public Range item(int index) {
		// The index goes to Word's Item as a Variant; each call yields a new Range wrapper.
		return new Range(Dispatch.call(this, "Item", new Variant(index))
				.toDispatch());
	}
}
