/*
 * Collects a loan's amount, term, interest rate and start date, saves them as preferences and
 * opens the results screen. The inner MyLoan holds the values, with -1 meaning not set. Its
 * constructor fills those values and the form from stored preferences, so it has to be built after
 * init has looked up the views. Pressing calculate runs validate, which parses the fields into
 * MyLoan, and then storeValues writes them back and builds a Loan. The start date comes back from
 * a calendar screen through onActivityResult, and the term unit toggles between months and years
 * in a stored preference.
 */
package com.priraro.personal_loan_calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priraro.personal_loan_calculator.calendar.CalendarActivity;

import java.util.Date;

/**
 * Activity to display screen to enter loan details.
 */
public class LoanActivity extends BaseActivity {

	/**
	 * Request code for the date picker. The results screen uses 2154, and onActivityResult handles
	 * each code on its own branch.
	 */
	public static final int START_DATE_REQ_CODE = 100;
    MyLoan loan;
    TextView btnLoanFormDuar;
    EditText editLoanFormAmt;
    EditText editLoanFormDuration;
    EditText editLoanFormIntRate;
    TextView tvLoanFormDateVal;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan);
        init();
        initAd(R.id.adLayout);
        loadInterstitialAd();
    }

	/**
     * Initialize variables.
     */
    private void init() {
    	
    	TextView tvTitleText = findViewById(R.id.tvTitleText);
    	tvTitleText.setTypeface(Utils.getBold(getActivity()));
    	tvTitleText.setText(R.string.title_loan_calc);
    	
    	Button btnCalculateLoan = findViewById(R.id.btnCalculateLoan);
    	btnCalculateLoan.setTypeface(Utils.getBold(getActivity()));
    	btnCalculateLoan.setOnClickListener(calculateClickListener);
    	
    	TextView tvLoanFormAmtKey = findViewById(R.id.tvLoanFormAmtKey);
    	tvLoanFormAmtKey.setTypeface(Utils.getNormal(getActivity()));
    	editLoanFormAmt = findViewById(R.id.editLoanFormAmt);
    	editLoanFormAmt.setTypeface(Utils.getBold(getActivity()));
    	
    	TextView tvLoanFormDurationKey = findViewById(R.id.tvLoanFormDurationKey);
    	tvLoanFormDurationKey.setTypeface(Utils.getNormal(getActivity()));
    	editLoanFormDuration = findViewById(R.id.editLoanFormDuration);
    	editLoanFormDuration.setTypeface(Utils.getBold(getActivity()));
    	btnLoanFormDuar = findViewById(R.id.btnLoanFormDuar);
    	btnLoanFormDuar.setTypeface(Utils.getBold(getActivity()));
    	
    	// The button text always mirrors the stored unit, which defaults to Months.
    	btnLoanFormDuar.setText(Utils.getPref(getActivity(), Constant.LOAN_DURATION, Constant.MONTH));
    	btnLoanFormDuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the stored unit flips; the typed number stays as it is. At calculate time
				// fillDataInVar reads the number in whichever unit is then stored.
				if(Utils.getPref(getActivity(), Constant.LOAN_DURATION, Constant.MONTH).equalsIgnoreCase(Constant.MONTH))
				{
					Utils.setPref(getActivity(), Constant.LOAN_DURATION, Constant.YEAR);
				}
				else
					Utils.setPref(getActivity(), Constant.LOAN_DURATION, Constant.MONTH);
				
				btnLoanFormDuar.setText(Utils.getPref(getActivity(), Constant.LOAN_DURATION, Constant.MONTH));
			}
		});
    	
    	TextView tvLoanFormRateKey = findViewById(R.id.tvLoanFormRateKey);
    	tvLoanFormRateKey.setTypeface(Utils.getNormal(getActivity()));
    	TextView btnLoanFormRate = findViewById(R.id.btnLoanFormRate);
    	btnLoanFormRate.setTypeface(Utils.getBold(getActivity()));
    	editLoanFormIntRate = findViewById(R.id.editLoanFormIntRate);
    	editLoanFormIntRate.setTypeface(Utils.getBold(getActivity()));
    	
    	LinearLayout llFormDate = findViewById(R.id.llFormDate);
    	llFormDate.setOnClickListener(llDateClickListener);
    	TextView tvLoanFormDateKey = findViewById(R.id.tvLoanFormDateKey);
    	tvLoanFormDateKey.setTypeface(Utils.getNormal(getActivity()));
    	tvLoanFormDateVal = findViewById(R.id.tvLoanFormDateVal);
    	tvLoanFormDateVal.setTypeface(Utils.getBold(getActivity()));
    	// This has to be last, because the MyLoan constructor writes into the edit fields and the
    	// date and unit views assigned above.
    	loan = new MyLoan();
    }

	View.OnClickListener calculateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(validate())
			{
				// A typed value of -1 equals the not-set marker, so it lands here and shows the
				// toast instead of opening the results.
				if(loan.canCalculate())
				{
					// storeValues parses the fields again, saves them under the Constant keys and
					// builds loanCalc before the results screen starts.
					loan.storeValues();
					Intent intent = new Intent(getActivity(), LoanDetailsActivity.class);
		    		// Coming back from this request, onActivityResult reloads the stored values, and
		    		// a FINISH result also closes this screen.
		    		Utils.startActivityForResult(getActivity(), intent, 2154);
				}
				else
					Toast.makeText(getActivity(), "Fill details properly", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	View.OnClickListener llDateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The calendar opens on the date already picked, or on the current time when none is
			// set yet.
			if(loan.loanDate != -1)
				startCalendarActivity(START_DATE_REQ_CODE, new Date(loan.loanDate));
			else
				startCalendarActivity(START_DATE_REQ_CODE, new Date());
		}
	};
    
    /**
     * Variables for Loan
     */
    public class MyLoan {
    	/**
    	 * -1 marks a value not yet entered. canCalculate refuses to go on while any field still
    	 * holds it.
    	 */
    	public int     loanAmt = -1;
    	public int     loanDuration = -1;
    	public Double  loanRate = -1.0; 
    	public long     loanDate = -1;
    	/**
    	 * Stays null until storeValues succeeds.
    	 */
    	public Loan loanCalc;
    	
    	public MyLoan()
    	{
    		fillFromLocal();
    	}
    	
    	private void fillFromLocal()
    	{
    		// Values are stored as strings, and an empty default means the key was never saved. An
    		// unparsable stored number throws out of here.
    		String tmpVal = Utils.getPref(getActivity(), Constant.LOAN_AMT, "");
    		if(tmpVal.length() > 0)
    		{
    			loanAmt = Integer.valueOf(tmpVal);
    			editLoanFormAmt.setText(""+loanAmt);
    		}
    		
    		tmpVal = Utils.getPref(getActivity(), Constant.LOAN_DATE, "");
    		if(tmpVal.length() > 0)
    		{
    			loanDate = Long.valueOf(tmpVal);
    			tvLoanFormDateVal.setText(Utils.parseTime(loanDate, "dd MMM yyyy"));
    		}
    		
    		tmpVal = Utils.getPref(getActivity(), Constant.LOAN_RATE, "");
    		if(tmpVal.length() > 0)
    		{
    			loanRate = Double.valueOf(tmpVal);
    			editLoanFormIntRate.setText(""+loanRate);
    		}
    		
    		tmpVal = Utils.getPref(getActivity(), Constant.LOAN_TERMS, "");
    		if(tmpVal.length() > 0)
    		{
    			loanDuration = Integer.valueOf(tmpVal);
    			// The stored term is always in months. printLoanDuration converts it to the
    			// current unit, so a stored 84 shows as 7 when Years is selected.
    			editLoanFormDuration.setText(printLoanDuration(getActivity()));
    		}
    		btnLoanFormDuar.setText(Utils.getPref(getActivity(), Constant.LOAN_DURATION, Constant.MONTH));
    	}
    	
    	/**
    	 * Sets loanAmt on this object but the term and rate through the outer loan field. These
    	 * are the same object once init has assigned loan. Example: "7" with Years selected gives
    	 * 84 months.
    	 */
    	public void fillDataInVar() {
    		loanAmt = Integer.valueOf(editLoanFormAmt.getText().toString().trim());
    		if(Utils.getPref(
   					getActivity(), Constant.LOAN_DURATION, Constant.MONTH).equalsIgnoreCase(Constant.MONTH))
   				loan.loanDuration = Integer.valueOf(editLoanFormDuration.getText().toString().trim());
   			else
   				loan.loanDuration = (Integer.valueOf(editLoanFormDuration.getText().toString().trim()) * 12);
   			loan.loanRate = Double.valueOf(editLoanFormIntRate.getText().toString().trim());
		}
    	
    	/**
    	 * Integer division: a 30-month term shown in Years reads 2.
    	 */
    	public String printLoanDuration(Context context)
		{
			if(Utils.getPref(
					context, Constant.LOAN_DURATION, Constant.MONTH).equalsIgnoreCase(Constant.MONTH))
				return ""+loanDuration;
			else
				return ""+(loanDuration/12);
		}
    	
    	/**
    	 * Only runs when every value is set. The date is saved as epoch milliseconds in text.
    	 */
    	public void storeValues() {
    		
    		if(canCalculate())
    		{
    			fillDataInVar();
        		
        		Utils.setPref(getActivity(), Constant.LOAN_AMT, ""+loanAmt);
            	Utils.setPref(getActivity(), Constant.LOAN_DATE, ""+loanDate);
            	Utils.setPref(getActivity(), Constant.LOAN_RATE, ""+loanRate);
            	Utils.setPref(getActivity(), Constant.LOAN_TERMS, ""+loanDuration);
            	loanCalc = new Loan(loanAmt, loanDuration, loanRate, new Date(loanDate));
    		}
    	}
		
		public boolean canCalculate() {
			// loanRate is a boxed Double, so the comparison unboxes it.
			return !(loan.loanAmt == -1 || loan.loanDate == -1 || loan.loanDuration == -1 || loan.loanRate == -1.0);
		}
    }
    
	/**
	 * Checks amount, then duration, then rate, then date, and stops at the first failure with a
	 * message on that field. Integer.valueOf rejects decimals, so "1500.50" as an amount fails
	 * here. On success it copies the fields into loan, so canCalculate then sees the typed values.
	 */
	private boolean validate() {
		if(editLoanFormAmt.getText().toString().trim().length() <= 0)
		{
			editLoanFormAmt.setError("Please enter loan amount");
			return false;
		}
		try {
			Integer.valueOf(editLoanFormAmt.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			editLoanFormAmt.setError("Please enter valid loan amount");
			return false;
		}
		
		if(editLoanFormDuration.getText().toString().trim().length() <= 0)
		{
			editLoanFormDuration.setError("Please enter loan duration");
			return false;
		}
		
		try {
			Integer.valueOf(editLoanFormDuration.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			editLoanFormDuration.setError("Please enter valid loan duration");
			return false;
		}
		
		if(editLoanFormIntRate.getText().toString().trim().length() <= 0)
		{
			editLoanFormIntRate.setError("Please enter interest rate");
			return false;
		}
		
		try {
			Double.valueOf(editLoanFormIntRate.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			editLoanFormIntRate.setError("Please enter valid interest rate");
			return false;
		}
		
		if(loan.loanDate == -1)
		{
			Toast.makeText(getActivity(), "Please select start date", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		loan.fillDataInVar();
		return true;
	}
    
    private void startCalendarActivity(int requestCode, Date d) {
    	Intent i = new Intent(getActivity(), CalendarActivity.class);
    	// The initial date goes in under "time", the same key onActivityResult reads back.
    	i.putExtra("time", d.getTime());
    	startActivityForResult(i, requestCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode)
		{
			case START_DATE_REQ_CODE:
		    	switch(resultCode)
		    	{
		    	case RESULT_OK :
		    		long date = -1L;
		    		// Without result data the previous date stays. A result without the "time"
		    		// extra sets loanDate back to -1.
		    		if(data != null)
		    		{
		    			date = data.getLongExtra("time", -1L);
		    			loan.loanDate = date;
		    			tvLoanFormDateVal.setText(Utils.parseTime(date, "dd MMM yyyy"));
		    		}
		    		break;
		    	}
		    	break;
			case 2154:
				// Reloads the values the results screen may have changed and stored. Coming back
				// from the date picker keeps what was typed and picked. A failure, such as an
				// unparsable stored number, is only logged.
				try {
					loan.fillFromLocal();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
    	
    	// Checked after the switch, so a FINISH result from either request closes this screen and
    	// passes FINISH on.
    	if(resultCode == Constant.FINISH)
		{
    		setResult(Constant.FINISH);
			finish();
		}
    }
    
	@Override
    public void onDestroy() {
		// The interstitial is shown while this screen closes. Any failure is logged so that
		// super.onDestroy still runs.
		try {
			displayInterstitial();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
    }
}
