/*
 * Mutable pair of a content string and a lineNum string, used as the payload of UpdateSection
 * rows. Either field stays null unless a constructor or setter fills it.
 */
package com.rensaza.wangan.model;

public class UpdateEntity {
    private String content;
    private String lineNum;

    public String getContent() {
        return content;
    }

    /**
     * The arguments come in the order lineNum first, then content, which is the reverse of the
     * field order.
     */
    public UpdateEntity(String lineNum, String content) {
        this.content = content;
        this.lineNum = lineNum;
    }

    public UpdateEntity(){

    }

    public String getLineNum() {
        return lineNum;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets only content and leaves lineNum null.
     */
    public UpdateEntity(String content) {
        this.content = content;
    }
}
