/*
 * Maps an XML element named Disclaimer, in the vendor-master schema, to its text and an optional
 * Type attribute. After deserializing, Simple XML calls the @Validate method with its session map.
 * That method gathers the Type errors into a list and merges them into the DIValidationException
 * stored under "ERROR_KEY". Every element validated against the same map therefore adds to one
 * exception, and no error stops the run.
 */
package com.priralor.di.integration.xml.vendormaster;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Validate;

@Namespace(reference="http://www.company.example/schemas/deliverit/VendorMasters", prefix="di" )
@Root(name = "Disclaimer")
public class CommentType implements DIConstants {

    @Text(required = false)
    private String comment;
    /**
     * Null when the Type attribute is absent, which skips both checks in validate.
     */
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
	public void validate(Map context)
	{
		ArrayList<ErrorType> errList = new ArrayList<ErrorType>();
		// For example, an 11-character type adds a length error. A type of 11 or more characters
		// that also differs from the vendor constant adds two errors.
		if (this.commentType != null && this.commentType.length()>10)
		{
			ErrorType errType = new ErrorType(DIConstants.ERROR_LENGTH_VIOLATION,"Comment type must be 10 characters or less");
			errList.add(errType);
		}
		// Blank types skip the value check. Other types are compared untrimmed and
		// case-sensitively with the vendor constant, so surrounding spaces make a type invalid.
		if (this.commentType != null && !this.commentType.trim().equals("") )
		{
			if(!this.commentType .equals(DIConstants.COMMENT_TYPE_VENDOR)){
				ErrorType errType = new ErrorType(DIConstants.ERROR_INVALID_VALUE,"Valid comment types are 21");
				errList.add(errType);
			}
		}
		

		if(errList.size() > 0)
		{
			DIValidationException validationException = null;
			// Reuses the exception that an earlier element's validate left in the same map, so
			// errors accumulate. When a new exception is created, the put below registers it.
			if(context.containsKey("ERROR_KEY"))
			{
				validationException = (DIValidationException)context.get("ERROR_KEY");
			}
			else 
			{
				validationException = new DIValidationException();
			}
			
			validationException.combineErrors(errList);
			context.put("ERROR_KEY",validationException);
			
		}
	}
}
