/*
 * One comment as a Comment element: the body is the element's text and its type, subtype and
 * modification time travel as attributes. It implements AppComment and is the item type of
 * ActivityLog's Comments list.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppComment;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Comment", strict = false)
public class AppCommentType implements AppComment {
    /**
     * data = true makes the writer emit the text as a CDATA section, so markup characters inside a
     * comment need no escaping.
     */
    @Text(data = true, required = false)
    private String comment;

    @Attribute(name = "SubType", required = false)
    private String commentSubType;

    @Attribute(name = "Type", required = false)
    private String commentType;

    /**
     * The attribute value is produced and parsed by Simple XML's built-in Date conversion.
     */
    @Attribute(name = "ModifiedDTTM", required = false)
    private Date modifiedDTTM;

    /**
     * Gives the reader a public no-argument constructor to build instances before filling the
     * annotated fields.
     */
    public AppCommentType() {
    }

    public String getComment() {
        return this.comment;
    }

    public String getCommentSubType() {
        return this.commentSubType;
    }

    public String getCommentType() {
        return this.commentType;
    }

    public Date getModifiedDTTM() {
        return this.modifiedDTTM;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentSubType(String commentSubType) {
        this.commentSubType = commentSubType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setModifiedDTTM(Date modifiedDTTM) {
        this.modifiedDTTM = modifiedDTTM;
    }
}
