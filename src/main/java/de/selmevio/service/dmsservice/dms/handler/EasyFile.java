/*
 * Holds the original file name and Base64 content that EasyHandler reads from a getfile reply;
 * both stay null until set.
 */
package de.selmevio.service.dmsservice.dms.handler;

public class EasyFile {
    private String filename  = null;
    private String content   = null;

    public EasyFile() {
    }

    public String getFilename() { return filename; }
    public void setFilename(String s) { filename = s; }
    public String getContent() { return content; }
    public void setContent(String s) { content = s; }
}
