/*
 * Mutable pair of a group name and an Integer berecht; both start null and are stored as set,
 * without checks.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

public class ProBaugMediaBerechtObject {
  private String group;
  private Integer berecht;

  public String getGroup() {
    return group;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public Integer getBerecht() {
    return berecht;
  }

  public void setBerecht(Integer berecht) {
    this.berecht = berecht;
  }
}
