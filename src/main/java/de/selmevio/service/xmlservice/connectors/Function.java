/*
 * Mutable record of one function: id, name, method, visibility flag, type and order. All six
 * values are set in the constructor, and all are boxed types that may hold null.
 */
package de.selmevio.service.xmlservice.connectors;

public class Function {

    private Integer ID;
    private String NAME ;
    private String METHOD ;
	private Boolean VISIBLE;
	private Integer TYP;
	private Integer ORDER;
    
    public Function(Integer id, String name, String method, Boolean visible,
			Integer typ, Integer order) {
		super();
		ID = id;
		NAME = name;
		METHOD = method;
		VISIBLE = visible;
		TYP = typ;
		ORDER = order;
	}
	public String getMETHOD() {
		return METHOD;
	}
	public void setMETHOD(String method) {
		METHOD = method;
	}
	public Integer getID() {
		return ID;
	}
	public void setID(Integer id) {
		ID = id;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String name) {
		NAME = name;
	}
	public Boolean getVISIBLE() {
		return VISIBLE;
	}
	public void setVISIBLE(Boolean visible) {
		VISIBLE = visible;
	}
	public Integer getTYP() {
		return TYP;
	}
	public void setTYP(Integer typ) {
		TYP = typ;
	}
    
    
    
}
