/*
 * Maps one row of the AndroidProfilePasscode table through ORMLite. The row holds password
 * settings in columns such as PasswordRequired, AlphaPasswordRequired, MinPasswordLength, the
 * MinPassword count columns, MaxPasswordFailedAttempts and MaxInactivityBeforeLock, and is linked
 * to one AndroidProfile. The class only stores and returns these values and does not check them
 * against each other.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AndroidProfilePasscode")
public class AndroidProfilePasscode {
	public static final String ALPHA_PASSWORD_REQUIRED = "AlphaPasswordRequired";
	public static final String ANDROID_PROFILE_ID = "AndroidProfileId";
	public static final String ANDROID_PROFILE_PASSCODE_ID = "AndroidProfilePasscodeId";
	public static final String MAX_INACTIVITY_BEFORE_LOCK = "MaxInactivityBeforeLock";
	public static final String MAX_PASSWORD_FAILED_ATTEMPTS = "MaxPasswordFailedAttempts";
	public static final String MIN_PASSWORD_LENGTH = "MinPasswordLength";
	public static final String MIN_PASSWORD_LETTERS = "MinPasswordLetters";
	public static final String MIN_PASSWORD_LOWERCASE = "MinPasswordLowercase";
	public static final String MIN_PASSWORD_NON_LETTERS = "MinPasswordNonLetters";
	public static final String MIN_PASSWORD_NUMERIC = "MinPasswordNumeric";
	public static final String MIN_PASSWORD_SYMBOLS = "MinPasswordSymbols";
	public static final String MIN_PASSWORD_UPPERCASE = "MinPasswordUppercase";
	public static final String PASSWORD_REQUIRED = "PasswordRequired";
	
	/**
	 * The flags use boxed Boolean, so each can be null as well as true or false; callers must
	 * handle null before unboxing.
	 */
	@DatabaseField(columnName = ALPHA_PASSWORD_REQUIRED)
	private Boolean alphaPasswordRequired;
	
	/**
	 * Despite its name, this field holds a whole AndroidProfile. As a foreign field, only that
	 * profile's key is written to the AndroidProfileId column. An object read back carries a
	 * profile with just its key set unless that profile is refreshed. canBeNull = false makes the
	 * column NOT NULL in a table ORMLite creates, so a passcode row needs a profile whose key is
	 * already set.
	 */
	@DatabaseField(canBeNull = false, columnName = ANDROID_PROFILE_ID, foreign = true)
	private AndroidProfile androidProfileId;
	
	/**
	 * The caller assigns the key rather than the database, and it must be set before the row is
	 * created.
	 */
	@DatabaseField(id = true, columnName = ANDROID_PROFILE_PASSCODE_ID)
	private Integer androidProfilePasscodeId;
	
	/**
	 * Every limit is a nullable Integer with no range check here; null leaves the column empty,
	 * and any bounds are up to the code that fills or reads these values.
	 */
	@DatabaseField(columnName = MAX_INACTIVITY_BEFORE_LOCK)
	private Integer maxInactivityBeforeLock;
	
	@DatabaseField(columnName = MAX_PASSWORD_FAILED_ATTEMPTS)
	private Integer maxPasswordFailedAttempts;
	
	@DatabaseField(columnName = MIN_PASSWORD_LENGTH)
	private Integer minPasswordLength;
	
	@DatabaseField(columnName = MIN_PASSWORD_LETTERS)
	private Integer minPasswordLetters;
	
	@DatabaseField(columnName = MIN_PASSWORD_LOWERCASE)
	private Integer minPasswordLowercase;
	
	@DatabaseField(columnName = MIN_PASSWORD_NON_LETTERS)
	private Integer minPasswordNonLetters;
	
	@DatabaseField(columnName = MIN_PASSWORD_NUMERIC)
	private Integer minPasswordNumeric;
	
	@DatabaseField(columnName = MIN_PASSWORD_SYMBOLS)
	private Integer minPasswordSymbols;
	
	@DatabaseField(columnName = MIN_PASSWORD_UPPERCASE)
	private Integer minPasswordUppercase;
	
	@DatabaseField(columnName = PASSWORD_REQUIRED)
	private Boolean passwordRequired;

	public Boolean getAlphaPasswordRequired() {
		return alphaPasswordRequired;
	}

	/**
	 * Returns the linked profile object, not an integer id; after a plain query its other fields
	 * may still be null.
	 */
	public AndroidProfile getAndroidProfileId() {
		return androidProfileId;
	}

	public Integer getAndroidProfilePasscodeId() {
		return androidProfilePasscodeId;
	}

	public Integer getMaxInactivityBeforeLock() {
		return maxInactivityBeforeLock;
	}

	public Integer getMaxPasswordFailedAttempts() {
		return maxPasswordFailedAttempts;
	}

	public Integer getMinPasswordLength() {
		return minPasswordLength;
	}

	public Integer getMinPasswordLetters() {
		return minPasswordLetters;
	}

	public Integer getMinPasswordLowercase() {
		return minPasswordLowercase;
	}

	public Integer getMinPasswordNonLetters() {
		return minPasswordNonLetters;
	}

	public Integer getMinPasswordNumeric() {
		return minPasswordNumeric;
	}

	public Integer getMinPasswordSymbols() {
		return minPasswordSymbols;
	}

	public Integer getMinPasswordUppercase() {
		return minPasswordUppercase;
	}

	public Boolean getPasswordRequired() {
		return passwordRequired;
	}

	public void setAlphaPasswordRequired(Boolean alphaPasswordRequired) {
		this.alphaPasswordRequired = alphaPasswordRequired;
	}

	public void setAndroidProfileId(AndroidProfile androidProfileId) {
		this.androidProfileId = androidProfileId;
	}

	public void setAndroidProfilePasscodeId(Integer androidProfilePasscodeId) {
		this.androidProfilePasscodeId = androidProfilePasscodeId;
	}

	public void setMaxInactivityBeforeLock(Integer maxInactivityBeforeLock) {
		this.maxInactivityBeforeLock = maxInactivityBeforeLock;
	}

	public void setMaxPasswordFailedAttempts(Integer maxPasswordFailedAttempts) {
		this.maxPasswordFailedAttempts = maxPasswordFailedAttempts;
	}

	public void setMinPasswordLength(Integer minPasswordLength) {
		this.minPasswordLength = minPasswordLength;
	}

	public void setMinPasswordLetters(Integer minPasswordLetters) {
		this.minPasswordLetters = minPasswordLetters;
	}

	public void setMinPasswordLowercase(Integer minPasswordLowercase) {
		this.minPasswordLowercase = minPasswordLowercase;
	}

	public void setMinPasswordNonLetters(Integer minPasswordNonLetters) {
		this.minPasswordNonLetters = minPasswordNonLetters;
	}

	public void setMinPasswordNumeric(Integer minPasswordNumeric) {
		this.minPasswordNumeric = minPasswordNumeric;
	}

	public void setMinPasswordSymbols(Integer minPasswordSymbols) {
		this.minPasswordSymbols = minPasswordSymbols;
	}

	public void setMinPasswordUppercase(Integer minPasswordUppercase) {
		this.minPasswordUppercase = minPasswordUppercase;
	}

	public void setPasswordRequired(Boolean passwordRequired) {
		this.passwordRequired = passwordRequired;
	}
	
}
