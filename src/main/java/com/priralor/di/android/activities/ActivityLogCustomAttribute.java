/*
 * Shows an input form for the custom attributes of one activity code and saves what the user
 * enters against an activity log. The launching Intent supplies the create flag, the code text,
 * the code type and the attribute ids. onCreate loads each attribute definition, builds a label
 * row and an input for it, and records each input view with its definition in viewAttributeDefs.
 * Inputs are pre-filled from the current user's latest matching log in edit mode, or from the
 * definition's default otherwise. Done (onClick) validates every text field, creates or updates
 * the log, writes the values and returns the log id; Cancel and failures return RESULT_CANCELED.
 */
package com.priralor.di.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.ActivityCode;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.di.android.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLogHolder;
import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.DialogUtils;
import unnamed.StringHelpers;

public class ActivityLogCustomAttribute extends DIBaseActivity implements View.OnClickListener
{
	public LinearLayout topMenuBar;
	public ScrollView customViewLayout;
	/**
	 * One logger shared by all instances of this screen.
	 */
	public static AppLogger LOG = new AppLogger(ActivityLogCustomAttribute.class);
	/**
	 * True when the launching Intent asks for a new log; a missing extra means edit mode.
	 */
	public boolean createMode;
	public ArrayList<String> custAttrIds;
	public List<CustomAttributeDef> customAttributeDefs;
	/**
	 * Links each generated input view to its definition; onClick reads the values back through it.
	 * A HashMap does not keep insertion order, so fields are validated in map order, not in
	 * on-screen order.
	 */
	public HashMap<View,CustomAttributeDef> viewAttributeDefs;
	
	public String activityCodeText;
	public String activityCodeType;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitylog_customattribute);
		topMenuBar = (LinearLayout) findViewById(R.id.top_menu_bar);
		customViewLayout = (ScrollView) findViewById(R.id.customview_layout); 
		
		setupTopMenu(topMenuBar, getLocalizedString(R.string.activity_title_activitylog), getString(R.string.menuitem_cancel), getString(R.string.menuitem_done), true, true, this);
		
		createMode = getIntent().getBooleanExtra("ActivitylogCreate", false);
		activityCodeText = getIntent().getStringExtra("ActivityCodeTxt");
		activityCodeType = getIntent().getStringExtra("ActivityCodeType");
		custAttrIds = getIntent().getStringArrayListExtra("ActivityCodeCustAttrs");
		
		// On a fresh instance the definition list is still null, so this branch loads it whenever
		// at least one id was passed. A missing or empty id list leads to the no-attributes dialog
		// below.
		if(customAttributeDefs==null && custAttrIds!=null&& custAttrIds.size()>0){
			ArrayList<String> onwardCustAttrIds = custAttrIds;
			try{
				customAttributeDefs = new ArrayList<CustomAttributeDef>();
				for(int i=0;i<onwardCustAttrIds.size();i++){
					String currAttr = onwardCustAttrIds.get(i);
					// Ids are trimmed before the lookup, which is scoped to the session's company;
					// an id with no matching definition is skipped.
					CustomAttributeDef custAttrDef = getDatabaseHelper().getCustomAttributeDefDao().getCustomAttributeDefByIdAndCompanyCode(currAttr.trim(), getUserSession().getCompanyCode());
					if(custAttrDef!=null){
						customAttributeDefs.add(custAttrDef);
					}
				}
			}
			catch(Exception e){
				LOG.logger.error("Error while getting CustomAttributeDef from db");
			}
			if(customAttributeDefs==null){
				customAttributeDefs = new ArrayList<CustomAttributeDef>();
			}
			
		}
		
		if(customAttributeDefs!=null && customAttributeDefs.size()>0){
			viewAttributeDefs= new HashMap<View, CustomAttributeDef>();
			// A ScrollView holds at most one direct child, so every label row and field goes into
			// this vertical wrapper, which is added once at the end.
			LinearLayout innerLayout = new LinearLayout(this);
			innerLayout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams innerLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			innerLayoutParam.gravity =Gravity.CENTER; 
			innerLayout.setLayoutParams(innerLayoutParam);
			for(CustomAttributeDef def:customAttributeDefs){
				View valField = null;
				//Create Label 
				LinearLayout temp = new LinearLayout(this);
				temp.setOrientation(LinearLayout.HORIZONTAL);
				temp.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				temp.setBackgroundColor(getResources().getColor(R.color.Gray));
				
				TextView mandatoryTxt = new TextView(this);
				mandatoryTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				mandatoryTxt.setPadding(0, 0, 15, 3);
				mandatoryTxt.setTextColor(Color.RED);
				mandatoryTxt.setText("*");
				
				TextView labelTxt = new TextView(this);
				labelTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				labelTxt.setPadding(15,3, 3, 3);
				labelTxt.setTypeface(null, Typeface.BOLD);
				labelTxt.setText(def.getLabel());
				// The red asterisk is hidden only for "false" or "0" (case-insensitive); any other
				// value of required keeps it shown.
				if(def.getRequired().equalsIgnoreCase("false") || def.getRequired().equalsIgnoreCase("0"))
				{
					mandatoryTxt.setVisibility(View.GONE);
				}
				temp.addView(labelTxt);
				// The asterisk is added after the label, so it appears to the label's right.
				temp.addView(mandatoryTxt);
				
				//Create Field
				if(def.getType().equalsIgnoreCase("NUMBER")){
					EditText inputField = createCustomAttributeField(def);
					// The keyboard allows signed whole numbers, while validation parses the text
					// with Double.valueOf.
					inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
					valField=inputField;
				}
				else if(def.getType().equalsIgnoreCase("BOOLEAN")){
					CheckBox cb = new CheckBox(this);
					cb.setId(def.getAttributeId());
					cb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					// With no default, the box starts unchecked and shows the placeholder hint. In
					// edit mode it takes the latest log's stored value, where "true" or "1" checks
					// it.
					if(def.getDefaultValue() == null)
					{
						cb.setHint(def.getPlaceHolder());
						ActivityLog act = createMode ? null : findLatestActivityLog();
						if(act!=null) {
							try
							{
								List<CustomAttributeVal> actOldVal = getDatabaseHelper().getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(def, String.valueOf(act.getActivityLogId()));
								if(actOldVal!=null && actOldVal.size()>0){
									String oldVal = actOldVal.get(0).getAttributeVal();
									cb.setChecked("true".equalsIgnoreCase(oldVal) || "1".equalsIgnoreCase(oldVal));
								}
							} catch (SQLException e)
							{
								LOG.logger.error(StringHelpers.concatSqlException("Exception at initCustomAttributeLayout()", e));
							}
						}
					}
					else{
						// With a default, create mode and "no prior log" both use the default.
						// Edit mode prefers the stored value and falls back to the default when no
						// row exists. Example: default "1" and a stored "0" shows unchecked in
						// edit mode and checked in create mode.
						ActivityLog act=findLatestActivityLog();
						if(act!=null) {
    						try
    						{
    							if(createMode)
    							{
    								if(def.getDefaultValue().equalsIgnoreCase("true") || def.getDefaultValue().equalsIgnoreCase("1")){
    									cb.setChecked(true);
        							}else{
        								cb.setChecked(false);
        							}
    							}
    							else
    							{
    								List<CustomAttributeVal> actOldVal = getDatabaseHelper().getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(def, String.valueOf(act.getActivityLogId()));
    								if(actOldVal!=null && actOldVal.size()>0){
    									CustomAttributeVal cavToUpdate = actOldVal.get(0);
    									if(cavToUpdate.getAttributeVal().equalsIgnoreCase("true") || cavToUpdate.getAttributeVal().equalsIgnoreCase("1")){
        									cb.setChecked(true);
        								} else {
        									cb.setChecked(false);
        								}
    								} 
    								else{
    									if(def.getDefaultValue().equalsIgnoreCase("true") || def.getDefaultValue().equalsIgnoreCase("1")){
        									cb.setChecked(true);
        								} else {
        									cb.setChecked(false);
        								}
    								}
    							}
    						} catch (SQLException e)
    						{
    							LOG.logger.error(StringHelpers.concatSqlException("Exception at initCustomAttributeLayout()", e));
    						}
    					}
    					else{
    						if(def.getDefaultValue().equalsIgnoreCase("true") || def.getDefaultValue().equalsIgnoreCase("1")){
    							cb.setChecked(true);
    						}else{
    							cb.setChecked(false);
    						}
    					}
					}
					
					// An app function of 1 makes the box read-only; its preset state is still
					// saved on Done.
					if(def.getAppFunction().intValue() == 1)
					{
						cb.setEnabled(false);
					}
					
					if(def.getHelpText() == null || def.getHelpText().length() == 0)
					{
						//Do nothing
					} else{
						// The help text is shown through the error popup, which a TextView
						// displays while it has focus, so the box is made focusable in touch mode.
						cb.setFocusableInTouchMode(true);
						Drawable icon = getResources().getDrawable(R.drawable.help);
						icon.setBounds(0, 0, icon.getIntrinsicWidth(),icon.getIntrinsicHeight());
						cb.setError(def.getHelpText(), icon);
					}
					valField=cb;
				}
				else{
					EditText inputField;
					if(def.getType().equalsIgnoreCase("1LINETEXT"))
					{
						inputField = createCustomAttributeField(def);
						inputField.setSingleLine(true);
					}
					else{
						inputField = createCustomAttributeField(def);
						inputField.setSingleLine(false);
					}
					valField=inputField;
				}
				
				innerLayout.addView(temp);
				if(valField!=null){
					innerLayout.addView(valField);
					viewAttributeDefs.put(valField, def);
				}
			}
			// All rows are added in one step, after the loop has built the whole form.
			customViewLayout.addView(innerLayout);
		}else{
			DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_activitylog), getString(R.string.dialog_activity_no_custom_attr),false,null,null);
		}
		
	}

	/**
	 * Returns RESULT_CANCELED; the Cancel menu item also goes through here.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		finish();
	}

	
	@Override
	public void onClick(View v)
	{
		// Clicks on hidden menu items are ignored.
		if(v.getVisibility() == View.VISIBLE){
			if(v.getId() == R.id.top_left_menu_item)
			{
				onBackPressed();
			}
			else if(v.getId() == R.id.top_right_menu_item){
				// With no generated fields, Done does nothing and the screen stays open.
				if(viewAttributeDefs!=null && viewAttributeDefs.size()>0) {
					
					boolean validateSuccess = true;
					List<ActivityCode> actCodeList = new ArrayList<ActivityCode>();
					try
					{
						// Finds the activity codes that match the session company, the code text
						// and the code type, passing "true" as the last filter. On a SQL error the
						// empty list from above remains, and the screen closes as cancelled.
						actCodeList = getDatabaseHelper().getActivityCodeDao().findActivityCodeByCodeType(getUserSession().getCompanyCode(), activityCodeText, activityCodeType, "true");
					}
					catch (SQLException e)
					{
						//do nothing
					}
					
					if(actCodeList!=null && actCodeList.size()>0) {
						ArrayList<CustomAttributeVal> custAttrValues = new ArrayList<CustomAttributeVal>();
    					for (Map.Entry<View, CustomAttributeDef> entry : viewAttributeDefs.entrySet()) {
    						View fieldView = entry.getKey();
    						CustomAttributeDef def = entry.getValue();
    						String inputValue = "";
    						// Create and edit mode collect values in the same way; the mode
    						// matters only when the values are saved.
    						if(createMode){
    							if(fieldView instanceof EditText) {
    								inputValue = ((EditText)fieldView).getText().toString().trim();
    								// The first invalid field stops collection. The validator has
    								// already shown its message, and validateSuccess stays false,
    								// so nothing is saved and the form stays open for correction.
    								validateSuccess = validateCustomAttributeValue(def, inputValue);
    								if(!validateSuccess){
    	    							break;
    	    						}
    							}
    							else if (fieldView instanceof CheckBox) {
    								CheckBox cb = (CheckBox) fieldView;
    								if(cb.isChecked()){
    									// Checkboxes are stored as "1" or "0", and the pre-fill
    									// logic reads these back as checked and unchecked.
    									inputValue="1";
    								}else{
    									inputValue="0";
    								}
    							}
    							if(validateSuccess){
    	    						CustomAttributeVal custAttrVal = new CustomAttributeVal();
    			    				custAttrVal.setAttributeVal(inputValue);
    			    				custAttrVal.setCustomAttributeDefId(def);
    			    				custAttrValues.add(custAttrVal);
    	        				}
    						} else{				
		    					if(fieldView instanceof EditText) {
		    						inputValue = ((EditText)fieldView).getText().toString().trim();
		    						validateSuccess = validateCustomAttributeValue(def, inputValue);
		    						if(!validateSuccess){
		    							break;
		    						}
		    					}
		    					else if (fieldView instanceof CheckBox) {
		    						CheckBox cb = (CheckBox) fieldView;
		    						if(cb.isChecked()){
		    							inputValue="1";
		    						}else{
		    							inputValue="0";
		    						}
		    					}
		    					if(validateSuccess){
		    						CustomAttributeVal custAttrVal = new CustomAttributeVal();
		    						custAttrVal.setAttributeVal(inputValue);
		    						custAttrVal.setCustomAttributeDefId(def);
		    						custAttrValues.add(custAttrVal);
    	        				}
	    					}
    					}
    					if(validateSuccess){
    						if(custAttrValues.size()>0){
    							try{
            						// The first matching activity code and the current time are
            						// passed, together with the mode. The resulting log is also
            						// placed in the shared ActivityLogHolder.
            						ActivityLog actLog = createOrUpdateActivityLog(actCodeList.get(0), new Date(),createMode);               						
            						ActivityLogHolder.getInstance().activityLog = actLog;
    		            			/*Save to DB*/
    		            			for(CustomAttributeVal cav : custAttrValues) {
    		            				if(createMode) {
    		            					// New rows use the log id, as a string, as their
    		            					// object id. findCustAttrValsByAttrDefAndObjId uses
    		            					// the same key to read them back when the form is
    		            					// pre-filled.
    		            					cav.setObjectId(String.valueOf(actLog.getActivityLogId()));
    		            					getDatabaseHelper().getCustomAttributeValDao().create(cav);
    		            				}
    		            				else {
    		            					// In edit mode only rows that already exist for this
    		            					// definition and log are updated; a value with no
    		            					// stored row is not written.
    		            					List<CustomAttributeVal> custAttrDefsFetched = getDatabaseHelper().getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(cav.getCustomAttributeDefId(), String.valueOf(actLog.getActivityLogId()));
    		            					if(custAttrDefsFetched!=null && custAttrDefsFetched.size()>0) {
    		            						CustomAttributeVal cavToUpdate = custAttrDefsFetched.get(0);
    		            						cavToUpdate.setAttributeVal(cav.getAttributeVal());
    		            						getDatabaseHelper().getCustomAttributeValDao().update(cavToUpdate);
    		            					}
    		            				}
    		            			}
    		            			// The event is sent only for a log with a positive id.
    		            			if(actLog!=null && actLog.getActivityLogId()>0){		
    		        					sendActivityLogEvent(actLog);
    		        				}
    		            			Intent returnIntent = new Intent();
    		            			// The caller gets back the mode, and the log id when it is
    		            			// positive.
    		            			returnIntent.putExtra("ActivitylogCreate",createMode);	
    								if(actLog!=null && actLog.getActivityLogId()>0){
    									returnIntent.putExtra("activityLogId",actLog.getActivityLogId());
    								}
    		            			setResult(RESULT_OK,returnIntent);
	 	    	        			finish();
	        					}
	        					catch(Exception e){
	        						// Any failure while saving closes the screen as cancelled.
	        						LOG.logger.error("Exception when onClick:",e); 
	        						setResult(RESULT_CANCELED);
		        	    			finish();
	        					}
    						}
    						else{
    							// An empty value list also closes the screen as cancelled.
    							setResult(RESULT_CANCELED);
	    	        			finish();
    						}
    	        		}
					}else{
						// With no matching activity code nothing is saved.
						setResult(RESULT_CANCELED);
    	    			finish();
					}
				}
				
			}
		}
	}
	
	/**
	 * Builds an input field whose id is the attribute id. In edit mode the stored value for the
	 * latest log is used, else the default; a null default leaves a hint. An app function of 1
	 * disables editing.
	 */
	public final EditText createCustomAttributeField(final CustomAttributeDef def)
	{
		final EditText editText = new EditText(this);
		editText.setId(def.getAttributeId());
		editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if(def.getDefaultValue() == null)
		{
			editText.setHint(def.getPlaceHolder());
			// Without a default, the stored value is looked up only in edit mode; in create mode
			// the field stays empty with its hint.
			ActivityLog act = createMode ? null : findLatestActivityLog();
			if(act!=null) {
				try
				{
					List<CustomAttributeVal> actOldVal = getDatabaseHelper().getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(def, String.valueOf(act.getActivityLogId()));
					if(actOldVal!=null && actOldVal.size()>0){
						editText.setText(actOldVal.get(0).getAttributeVal());
					}
				} catch (SQLException e)
				{
					LOG.logger.error(StringHelpers.concatSqlException("Exception at initCustomAttributeLayout()", e));
				}
			}
		} else{
			// Example with default "5": edit mode with a stored "12" shows "12", and edit mode
			// with no stored row shows "5". Create mode, or no prior log at all, shows "5".
			ActivityLog act=findLatestActivityLog();
			if(act!=null) {
				try
				{
					if(createMode)
					{
						editText.setText(def.getDefaultValue());
					}
					else
					{
						List<CustomAttributeVal> actOldVal = getDatabaseHelper().getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(def, String.valueOf(act.getActivityLogId()));	
						if(actOldVal!=null && actOldVal.size()>0)
						{
							editText.setText(actOldVal.get(0).getAttributeVal());
						}
						else
						{
							editText.setText(def.getDefaultValue());
						}
					}
				} catch (SQLException e)
				{
					LOG.logger.error(StringHelpers.concatSqlException("Exception at initCustomAttributeLayout()", e));
				}
			}
			else{
				editText.setText(def.getDefaultValue());
			}
		}
		
		// Disabled fields keep their pre-filled text and are still validated and saved on Done.
		if(def.getAppFunction().intValue() == 1)
		{
			editText.setEnabled(false);
		}
		
		// The listener is attached after the initial setText, so the help popup appears only once
		// the user changes the text. Typing clears a TextView error, so setting it again after
		// every change keeps the help text visible.
		editText.addTextChangedListener(new TextWatcher()
		{	
			@Override
			public void afterTextChanged(Editable s)
			{
				if(def.getHelpText() != null && def.getHelpText().length() != 0)
				{
					Drawable icon = getResources().getDrawable(R.drawable.help);
					icon.setBounds(0, 0, icon.getIntrinsicWidth(),icon.getIntrinsicHeight());
					editText.setError(def.getHelpText(), icon);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
		});
		
		return editText;
	}
	
	// Most recent activity log of the current user for the activity code's type and text
	public final ActivityLog findLatestActivityLog ()
	{
		ActivityLog act=null;
		List <ActivityLog> actList;
		try
		{
			// The query is scoped to the session user and filtered by the screen's code text and
			// type, with "ActivityLogId" as the last argument. The first row returned counts as
			// the latest log.
			actList = getDatabaseHelper().getActivityLogDao().getAllActivityLogForCustomAttr(getUserSession().getUserId(), activityCodeText, activityCodeType, "ActivityLogId");
			if(actList != null && actList.size() > 0)
			{
				act = actList.get(0);
			}			
		} catch (SQLException e)
		{
			// On a SQL error the method returns null, so callers behave as if no prior log exists
			// and fall back to defaults.
			LOG.logger.error("Error Retrieving the ActivityLog from Type and Text",e);
		}
		return act;
	}
	
	/**
	 * Checks one trimmed text value against its definition. Each failed check shows its own
	 * dialog, so one field can produce more than one message; the result is false if any check
	 * failed.
	 */
	public final boolean validateCustomAttributeValue(CustomAttributeDef def, String inputValue)
	{
		boolean validation = true;
		// Required is enforced only for "true" or "1"; a blank value fails here.
		if(def.getRequired().equalsIgnoreCase("true") || def.getRequired().equalsIgnoreCase("1"))
		{
			if(inputValue.trim().length() == 0)
			{
				DialogUtils.showMessageDialog(this, getSupportFragmentManager(),getLocalizedString(R.string.activity_title_activitylog),def.getLabel()+": "+getString(R.string.dialog_activity_track_custom_attr_error_blank),false,null,null);
				validation = false;
			}
		}
		// A blank value skips the type checks, so a non-required blank field passes even when a
		// minimum length or minimum value is set.
		if(inputValue.trim().length() > 0)
		{
			if(def.getType().equalsIgnoreCase("NUMBER"))
			{
				Double numericValue = null;
				try
				{
					numericValue = Double.valueOf(inputValue);
				}
				catch (NumberFormatException e)
				{
					DialogUtils.showMessageDialog(this, getSupportFragmentManager(),getLocalizedString(R.string.activity_title_activitylog),def.getLabel()+": "+getString(R.string.dialog_activity_track_custom_attr_error_blank),false,null,null);
					validation = false;
				}
				// A maximum of 0 means no upper limit. The maximum is compared as an int, so with
				// a maximum of 10 the input "10.5" fails and "10" passes.
				if(numericValue != null && def.getNumericMaxValue().intValue() != 0)
				{
					if(numericValue > def.getNumericMaxValue().intValue())
					{
						DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_activitylog), def.getLabel()+": "+getString(R.string.dialog_activity_track_custom_attr_error_numeric_max,def.getNumericMaxValue()),false,null,null);
						validation = false;
					}
				}
				// The minimum is always checked, even when it is 0. Example: with a minimum of 0,
				// "-3" fails.
				if(numericValue != null && numericValue < def.getNumericMinValue().intValue())
				{
					DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_activitylog), def.getLabel()+": "+getString(R.string.dialog_activity_track_custom_attr_error_numeric_min,def.getNumericMinValue()),false,null,null);
					validation = false;
				}
			}
			else if(def.getType().equalsIgnoreCase("1LINETEXT") || def.getType().equalsIgnoreCase("NLINETEXT"))
			{
				// A maximum length of 0 means no length limit; otherwise the trimmed length must
				// not exceed it.
				if(def.getTextFieldMaxLength().intValue() != 0)
				{
					if(inputValue.trim().length() > def.getTextFieldMaxLength().intValue())
					{
						DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_activitylog), def.getLabel()+": "+String.format(getString(R.string.dialog_activity_track_custom_attr_error_string_max),def.getTextFieldMaxLength()),false,null,null);
						validation = false;
					}
				}
				// Example: with a minimum length of 3, "ab" fails and "abc" passes. Types other
				// than NUMBER and the two text types get only the required check.
				if(inputValue.trim().length() < def.getTextFieldMinLength().intValue())
				{
					DialogUtils.showMessageDialog(this, getSupportFragmentManager(), getLocalizedString(R.string.activity_title_activitylog), def.getLabel()+": "+String.format(getString(R.string.dialog_activity_track_custom_attr_error_string_min),def.getTextFieldMinLength()),false,null,null);
					validation = false;
				}
			}
		}
		return validation;
	}
			
}
