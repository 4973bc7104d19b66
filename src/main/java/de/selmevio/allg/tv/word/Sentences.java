/*
 * Wraps a Word Sentences collection reached over COM through JACOB. Every getter and item()
 * forwards a property read or call by name to the wrapped dispatch. Each then converts the
 * returned Variant to int or wraps it in a Range or Application.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Class for the Word's Object "Sentences"
 * 
 */
public class Sentences extends Dispatch {
	public static final String componentName = "Word.Sentences";

	public Sentences() {
		super(componentName);
	}

	/**
	 * Takes over the COM pointer held by d and zeroes it in d, so d must not be used afterwards.
	 */
	public Sentences(Dispatch d) {
		m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public Sentences(String compName) {
		super(compName);
	}

	// Properties

	public Variant get_NewEnum() {
		return Dispatch.get(this, "_NewEnum");
	}

	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	public Range getFirst() {
		return new Range(Dispatch.get(this, "First").toDispatch());
	}

	public Range getLast() {
		return new Range(Dispatch.get(this, "Last").toDispatch());
	}

	public Application getApplication() {
		return new Application(Dispatch.get(this, "Application").toDispatch());
	}

	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	// Methods

	public Range item(int Index) {
		return new Range(Dispatch.call(this, "Item", new Variant(Index))
				.toDispatch());
	}

}
