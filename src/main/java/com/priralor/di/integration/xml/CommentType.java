/*
 * Binds an XML element whose text body is a comment and whose optional Type attribute classifies
 * it, then checks that attribute once Simple has read it. Errors found by validate are merged into
 * a DIValidationException kept in the context map under ERROR_KEY, so several objects read
 * together can add to one exception instead of stopping at the first problem.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Validate;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/dispatch/Loads")
@Root(strict = false)
public class CommentType implements DIConstants {

	@Text
	private String comment;

	@Attribute(name = "Type", required = false)
	private String commentType;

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

		ArrayList<ErrorType> errors = new ArrayList<ErrorType>();

		// A null type skips both checks, and a blank value such as three spaces passes the length
		// rule and is excused from the list check by the trim test.
		if (commentType != null
				&& commentType.length() > 10) {
			errors.add(new ErrorType(DIConstants.ERROR_LENGTH_VIOLATION,
					"Comment type must be 10 characters or less"));
		}

		// The equals comparisons are exact, so a value with surrounding spaces must match a
		// constant with that padding included.
		if (commentType != null && !(commentType.trim().equals(""))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_ASSIGNMENT))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_LOAD))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_STOP))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_STOPDIRECTION))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_EMAIL))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_FAX))
				&& !(commentType.equals(DIConstants.COMMENT_TYPE_ALERT_RECIPIENTS))
		) {
			errors.add(new ErrorType(DIConstants.ERROR_INVALID_VALUE,
					"Valid comment types are 00, 01, 03, 02, 11, 12"));
		}

		if (errors.size() > 0) {
			DIValidationException e;

			if (context.containsKey("ERROR_KEY"))
				e = (DIValidationException) context.get("ERROR_KEY");
			else
				e = new DIValidationException();

			e.combineErrors(errors);
			context.put("ERROR_KEY", e);
		}
	}
}
