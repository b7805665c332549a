/*
 * Maps a comment element whose text is the comment and whose optional Type attribute classifies
 * it. After Simple reads the element, validate checks the type and files any errors in the shared
 * context map under ERROR_KEY. DeliverItStop later picks them up from there and throws them.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Validate;

@Root
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class CommentType implements DIConstants {

	@Attribute(name = "Type", required = false)
	private String commentType;

	@Text
	private String comment;

	public String getComment() {
		return comment;
	}

	public String getCommentType() {
		return commentType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	@Validate
	public void validate(Map context) {
		List<ErrorType> errors= new ArrayList<ErrorType>();
		// A null type skips both checks; a type of 11 characters fails this one.
		if(commentType != null && commentType.length() > 10){
			errors.add(new ErrorType(DIConstants.ERROR_LENGTH_VIOLATION, "Comment type must be 10 characters or less"));
		}
		// A blank or whitespace-only type is accepted; any other value must equal one of seven
		// constants exactly, and a value that is both too long and unknown gets both errors.
		if(commentType != null && !commentType.trim().equals("") && !(commentType.equals(DIConstants.COMMENT_TYPE_ASSIGNMENT) || commentType.equals(DIConstants.COMMENT_TYPE_LOAD) || commentType.equals(DIConstants.COMMENT_TYPE_STOP) || commentType.equals(DIConstants.COMMENT_TYPE_STOPDIRECTION) || commentType.equals(DIConstants.COMMENT_TYPE_EMAIL) || commentType.equals(DIConstants.COMMENT_TYPE_FAX) || commentType.equals(DIConstants.COMMENT_TYPE_ALERT_RECIPIENTS))){
			errors.add(new ErrorType(DIConstants.ERROR_INVALID_VALUE, "Valid comment types are 00, 01, 03, 02, 11, 12"));
		}
		if(errors.size() > 0){
			DIValidationException error = null;
			// Reusing the exception already in the context keeps errors from earlier elements in
			// the same read alongside these ones.
			if(context.containsKey("ERROR_KEY")){
				error = (DIValidationException) context.get("ERROR_KEY");
			}else{
				error = new DIValidationException();
			}
			error.combineErrors(errors);
			context.put("ERROR_KEY", error);
		}
	}
}
