package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both elements are required, so a role entry missing either one fails the whole enclosing read,
 * such as a UserInfo.
 */
@Root(strict=false)
public class RoleInfo {
	
	@Element(name="Description", required = true)
	private String description;
	
	@Element(name="RoleName", required = true)
	private String roleName;

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
