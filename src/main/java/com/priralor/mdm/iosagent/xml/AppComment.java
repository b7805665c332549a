/*
 * Declares accessors for a comment's type, its text and its modification time, held as
 * java.util.Date.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.Date;

public interface AppComment {
    public String getCommentType();
    public void setCommentType(String commentType);
    public String getComment();
    public void setComment(String comment);
    public Date getModifiedDTTM();
    public void setModifiedDTTM(Date modifiedDTTM);
}
