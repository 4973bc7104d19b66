/*
 * Holds a monument id read from the request parameter and decides whether it can be used for a
 * detail lookup. The id is parsed from the id child of the searchinfo element, obtained through a
 * ProDenkmalHelper created with null arguments. isValid accepts only a set id above zero.
 */
package de.selmevio.service.xmlservice.connectors.prodenkmal.tools;

import de.selmevio.service.xmlservice.connectors.RequestContext;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProDenkmalElement {

  private static final Logger log = Logger.getLogger(ProDenkmalElement.class);
  /**
   * Stays null until set by a constructor, setId or getFromRequestContext.
   */
  private Long id;

  public ProDenkmalElement(Long id) {
    this.id = id;
  }

  public ProDenkmalElement() {
  }

  //
  // public getter/setter
  //

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void getFromRequestContext(RequestContext requestcontext) {
    ProDenkmalHelper prodenkmalhelper = new ProDenkmalHelper(null, null);
    Element info = prodenkmalhelper.getSearchInfoElement(requestcontext);
    // parseLong throws NumberFormatException for a non-numeric id, which propagates to the caller.
    setId(Long.parseLong(info.getChild("id").getTextTrim()));
    log.debug("Vorgang definiert : ");
    log.debug("id = " + getId().toString());
  }

  /**
   * An id of 0 or below counts as invalid, just like a null id.
   */
  public Boolean isValid() {
    Boolean ret = Boolean.valueOf(false);
    // An element whose id was never set is not valid.
    if (this.id != null && this.id > 0) {
      ret = Boolean.valueOf(true);
    }
    return ret;
  }

}
