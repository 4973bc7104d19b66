package de.selmevio.allg.util.jsf.infragistics;

/**
 * One data row of a chart or grid: a value with two further values and its label.
 */
public class IgRow {
	private long value;
	private double value2;
	private double value3;
	private String label;

	public IgRow(long value, double value2, double value3, String label) {
		this.value = value;
		this.value2 = value2;
		this.value3 = value3;
		this.label = label;
	}

	public long getValue() {
		return value;
	}

	public double getValue2() {
		return value2;
	}

	public double getValue3() {
		return value3;
	}

	public String getLabel() {
		return label;
	}
}
