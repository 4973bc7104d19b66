package de.selmevio.allg.tv;

/**
 * A placeholder of a text processing document: its number (id) and the value that takes its
 * place.
 */
public class ProTvPlh {
	private Integer id;
	private String value;

	public ProTvPlh() {
	}

	public ProTvPlh(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
