/*
 * Maps a WorkTypeDefinition XML element through Simple XML. It holds a work type's id, name,
 * description, creation and update timestamps and three form GUIDs. Field declarations are split
 * around the first accessors, but the annotations, not the positions, decide the mapping. Unknown
 * children are ignored on read.
 */
package com.priralor.di.app.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WorkTypeDefinition", strict = false)
public class DIWorkTypeDefinition {

	/**
	 * Date fields are converted by the framework's own date transform, so the text must match the
	 * format it expects or the read fails.
	 */
	@Element(name = "CreatedDTTM", required = false)
	private Date createdDTTM;
	
	@Element(name = "DeliveryFormGUID", required = false)
    private String deliveryFormGUID;
    public String getDeliveryFormGUID() {
		return deliveryFormGUID;
	}

	public void setDeliveryFormGUID(String deliveryFormGUID) {
		this.deliveryFormGUID = deliveryFormGUID;
	}

	public String getPostFormGUID() {
		return postFormGUID;
	}

	public void setPostFormGUID(String postFormGUID) {
		this.postFormGUID = postFormGUID;
	}

	public String getPreFormGUID() {
		return preFormGUID;
	}

	public void setPreFormGUID(String preFormGUID) {
		this.preFormGUID = preFormGUID;
	}


	@Element(name = "PostFormGUID", required = false)
    private String postFormGUID;
    
    @Element(name = "PreFormGUID", required = false)
    private String preFormGUID;

    /**
     * UpdatedDTTM and WorkTypeId are required: a definition lacking either fails to read, and
     * writing one with either null fails.
     */
    @Element(name = "UpdatedDTTM", required = true)
    private Date updatedDTTM;

    /**
     * The Description element maps to worktypeDesc, so the Java name differs from the XML name.
     */
    @Element(name = "Description", required = false)
    private String worktypeDesc;

    @Element(name = "WorkTypeId", required = true)
    private Integer worktypeId;

    @Element(name = "WorkTypeName", required = false)
    private String worktypeName;

    public Date getCreatedDTTM() {
        return createdDTTM;
    }

    public void setCreatedDTTM(Date createdDTTM) {
        this.createdDTTM = createdDTTM;
    }

    public Date getUpdatedDTTM() {
        return updatedDTTM;
    }

    public void setUpdatedDTTM(Date updatedDTTM) {
        this.updatedDTTM = updatedDTTM;
    }

    public String getWorktypeDesc() {
        return worktypeDesc;
    }

    public void setWorktypeDesc(String worktypeDesc) {
        this.worktypeDesc = worktypeDesc;
    }

    public Integer getWorktypeId() {
        return worktypeId;
    }

    public void setWorktypeId(Integer worktypeId) {
        this.worktypeId = worktypeId;
    }

    public String getWorktypeName() {
        return worktypeName;
    }

    public void setWorktypeName(String worktypeName) {
        this.worktypeName = worktypeName;
    }
}
