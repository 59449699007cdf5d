/*
 * Shared keys and values for stored preferences, plus one result code. The loan screen saves and
 * reloads its amount, rate, start date, term and term unit under these keys.
 */
package com.priraro.personal_loan_calculator;

/**
 * Constants.
 */
public class Constant {

	public static final String CUSTOM_UNIT = "custom_unit";
	public static final String SELECTED_UNIT = "selected_unit";
	public static final String SELECTED_UNIT_VAL = "selected_unit_val";
	public static final String FAVOURITE_UNIT = "fav_unit";
	public static final String REFERENCE_UNIT =  "ref_unit";
	public static final String REFERENCE_UNIT_TMP =  "ref_unit_tmp";
	public static final String UNIT_ORDER =  "unit_order";
	public static final String SLIDER_ANIM =  "slider_anim";
	public static final String AD =  "ad_content";
	public static final String AD_DISPLAYED =  "ad_displayed";
	/**
	 * Result code. A screen that receives it sets it as its own result and closes, so a chain of
	 * screens closes together.
	 */
	public static final int    FINISH = 98745;
	
	public static final String LOAN_AMT =  "loan_amt";
	public static final String LOAN_RATE =  "loan_rate";
	public static final String LOAN_DATE =  "loan_date";
	public static final String LOAN_TERMS =  "loan_terms";
	
	public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	public static final String LOAN_DURATION =  "loan_duration";
	/**
	 * Both values are stored under LOAN_DURATION and also shown as the unit button's text. Reads
	 * compare against MONTH, ignoring case.
	 */
	public static final String MONTH =  "Months";	
	public static final String YEAR =  "Years";	
}
