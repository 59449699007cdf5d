/*
 * Collects the four inputs of a personal loan (amount, duration, interest rate and start date) and
 * shows the payoff date, interest, monthly payment and total paid. Amount, duration and rate come
 * from small dialogs and the date from CalendarActivity. Each accepted input is written into the
 * inner MyLoan object, which then calls calculate() to save the inputs to preferences and refresh
 * the result labels through Loan. MyLoan restores the saved inputs when it is built, so its
 * constructor needs the label fields already bound. The two schedule buttons pass a JSON copy of
 * MyLoan to LoanPaymentActivity, and a Constant.FINISH result from any child screen closes this
 * screen too.
 */
package com.priraro.personal_loan_calculator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priraro.personal_loan_calculator.calendar.CalendarActivity;

import java.util.Date;

public class LoanDetailsActivity extends BaseActivity {

	/**
	 * Request code for the start-date calendar screen; onActivityResult reads a date back only
	 * under this code.
	 */
	public static final int START_DATE_REQ_CODE=100;
	
	/**
	 * Value labels kept as fields because dialogs, onActivityResult and MyLoan update them after
	 * init.
	 */
	TextView tvLoanTotalPayVal,tvLoanInterestPaidVal,tvLoanMonthPayVal,tvLoanPayOffDateVal,tvLoanQueAmtVal,tvLoanQueDurationVal,tvLoanQueRateVal,tvLoanQueDateVal;
	
	/**
	 * The single loan state for this screen; created at the end of init and replaced nowhere else.
	 */
	MyLoan loan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loan_details);
		init();
		initAd(R.id.adLayout);
	}

	private void init() {
		TextView tvTitleText=findViewById(R.id.tvTitleText);
		tvTitleText.setTypeface(Utils.getBold(getActivity()));
		tvTitleText.setText(R.string.title_loan_calc);
		
		Button btnMonthlyAt=findViewById(R.id.btnMonthlyAt);
		btnMonthlyAt.setTypeface(Utils.getBold(getActivity()));
		btnMonthlyAt.setOnClickListener(monthlyAtClickListener);
		
		Button btnYearlyAt=findViewById(R.id.btnYearlyAt);
		btnYearlyAt.setTypeface(Utils.getBold(getActivity()));
		btnYearlyAt.setOnClickListener(yearlyAtClickListener);
		
		TextView tvLoanHeaderResult=findViewById(R.id.tvLoanHeaderResult);
		tvLoanHeaderResult.setTypeface(Utils.getBold(getActivity()));
		
		LinearLayout tbrQueLoanAmt=findViewById(R.id.tbrQueLoanAmt);
		tbrQueLoanAmt.setOnClickListener(tbrQueLoanAmtClickListener);
		
		TextView tvLoanQueAmtKey=findViewById(R.id.tvLoanQueAmtKey);
		tvLoanQueAmtKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanQueAmtVal=findViewById(R.id.tvLoanQueAmtVal);
		tvLoanQueAmtVal.setTypeface(Utils.getBold(getActivity()));
		
		
		LinearLayout tbrQueDuration=findViewById(R.id.tbrQueDuration);
		tbrQueDuration.setOnClickListener(tbrQueDurationClickListener);
		
		TextView tvLoanQueDurationKey=findViewById(R.id.tvLoanQueDurationKey);
		tvLoanQueDurationKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanQueDurationVal=findViewById(R.id.tvLoanQueDurationVal);
		tvLoanQueDurationVal.setTypeface(Utils.getBold(getActivity()));
		
		
		LinearLayout tbrQueIntRate=findViewById(R.id.tbrQueIntRate);
		tbrQueIntRate.setOnClickListener(tbrQueIntRateClickListener);
		
		TextView tvLoanQueRateKey=findViewById(R.id.tvLoanQueRateKey);
		tvLoanQueRateKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanQueRateVal=findViewById(R.id.tvLoanQueRateVal);
		tvLoanQueRateVal.setTypeface(Utils.getBold(getActivity()));
		
		
		LinearLayout tbrQueDate=findViewById(R.id.tbrQueDate);
		tbrQueDate.setOnClickListener(tbrQueDateClickListener);
		
		TextView tvLoanQueDateKey=findViewById(R.id.tvLoanQueDateKey);
		tvLoanQueDateKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanQueDateVal=findViewById(R.id.tvLoanQueDateVal);
		tvLoanQueDateVal.setTypeface(Utils.getBold(getActivity()));
		
		
		TextView tvLoanTotalPayKey=findViewById(R.id.tvLoanTotalPayKey);
		tvLoanTotalPayKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanTotalPayVal=findViewById(R.id.tvLoanTotalPayVal);
		tvLoanTotalPayVal.setTypeface(Utils.getBold(getActivity()));
		
		
		TextView tvLoanInterestPaidKey=findViewById(R.id.tvLoanInterestPaidKey);
		tvLoanInterestPaidKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanInterestPaidVal=findViewById(R.id.tvLoanInterestPaidVal);
		tvLoanInterestPaidVal.setTypeface(Utils.getBold(getActivity()));
		
		
		TextView tvLoanMonthPayKey=findViewById(R.id.tvLoanMonthPayKey);
		tvLoanMonthPayKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanMonthPayVal=findViewById(R.id.tvLoanMonthPayVal);
		tvLoanMonthPayVal.setTypeface(Utils.getBold(getActivity()));
		
		TextView tvLoanPayOffDateKey=findViewById(R.id.tvLoanPayOffDateKey);
		tvLoanPayOffDateKey.setTypeface(Utils.getNormal(getActivity()));
		
		tvLoanPayOffDateVal=findViewById(R.id.tvLoanPayOffDateVal);
		tvLoanPayOffDateVal.setTypeface(Utils.getBold(getActivity()));
		
		// Must come after every label lookup above, because the MyLoan constructor writes restored
		// values into those labels; calculate runs after the assignment because canCalculate reads
		// this loan field.
		loan=new MyLoan();
		loan.calculate();
		
		
	}
	
	View.OnClickListener monthlyAtClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The schedule screen is opened only when all four inputs are set; otherwise only a
			// toast is shown.
			if(loan.canCalculate()){
				Intent intent=new Intent(getActivity(),LoanPaymentActivity.class);
				intent.putExtra("isMonthly", true);
				// The transient loanCalc field is left out, so the JSON carries just the four
				// inputs.
				intent.putExtra("loanDet", new  Gson().toJson(loan, MyLoan.class));
				// Request code 3221 is not matched in onActivityResult. Only the Constant.FINISH result
				// code from that screen is acted on.
				Utils.startActivityForResult(getActivity(), intent, 3221);
			}else{
				Toast.makeText(getActivity(), "Fill details properly", Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	View.OnClickListener yearlyAtClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(loan.canCalculate()){
				Intent intent=new Intent(getActivity(),LoanPaymentActivity.class);
				intent.putExtra("isMonthly", false);
				intent.putExtra("loanDet", new  Gson().toJson(loan, MyLoan.class));
				Utils.startActivityForResult(getActivity(), intent, 3221);
			}else{
				Toast.makeText(getActivity(), "Fill details properly", Toast.LENGTH_SHORT).show();
			}			
		}
	};
	
	View.OnClickListener tbrQueLoanAmtClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showLoanAmtDialog();
		}
	};
	
	View.OnClickListener tbrQueDurationClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showLoanDurationDialog();
		}
	};
	
	View.OnClickListener tbrQueIntRateClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showInterestRateDialog();
		}
	};
	
	View.OnClickListener tbrQueDateClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A loanDate of -1 means no date has been chosen yet, so the calendar opens on the
			// current date instead.
			if(loan.loanDate!=-1){
				startCalendarActivity(START_DATE_REQ_CODE, new Date(loan.loanDate));
			}else{
			startCalendarActivity(START_DATE_REQ_CODE, new Date());
			}			
		}
	};
	
	
	private void showLoanAmtDialog() {
		final Dialog dialog=new Dialog(getActivity());	
		Window window=dialog.getWindow();
		// Same order rule as for the activity: the no-title feature is requested before the
		// content view is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loan_amt_dialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		
		TextView tvDialogTitle= window.findViewById(R.id.dialogtitle);
		tvDialogTitle.setTypeface(Utils.getBold(getActivity()));
				
		final EditText editLoanAmt= window.findViewById(R.id.editLoanAmt);
		editLoanAmt.setTypeface(Utils.getNormal(getActivity()));
		// The -1 sentinel leaves the field empty; a set amount is prefilled so the user can edit
		// it.
		if(loan.loanAmt!=-1){
			editLoanAmt.setText(""+loan.loanAmt);
		}
		
		Button btnYes=window.findViewById(R.id.dialog_positive);
		btnYes.setTypeface(Utils.getBold(getActivity()));
		btnYes.setText(R.string.btn_ok);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the input is checked, so a rejected value means
				// reopening the dialog.
				dialog.dismiss();
				String amt=editLoanAmt.getText().toString();
				// Empty input is skipped. Text that is not a valid int, including values beyond
				// int range, keeps the old amount.
				if(amt.length()>0){
					try{
						loan.loanAmt=Integer.valueOf(amt);
					}catch(NumberFormatException e){
						Toast.makeText(getActivity(), "Please enter valid loan amount", Toast.LENGTH_SHORT).show();
						return;
					}
					// The label shows the text as typed, so "0050" is displayed as entered while
					// loanAmt holds 50.
					tvLoanQueAmtVal.setText(amt);
					loan.calculate();
				}
				
			}
		});
		
		Button btnNo=window.findViewById(R.id.dialog_negative);
		btnNo.setTypeface(Utils.getBold(getActivity()));
		btnNo.setText(R.string.btn_cancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
				
	}
	
	private  void showLoanDurationDialog() {
		final Dialog dialog=new Dialog(getActivity());	
		Window window=dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loan_duration_dialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		
		TextView tvDialogTitle= window.findViewById(R.id.dialogtitle);
		tvDialogTitle.setTypeface(Utils.getBold(getActivity()));
				
		final EditText editLoanDuration= window.findViewById(R.id.editLoanDuration);
		editLoanDuration.setTypeface(Utils.getNormal(getActivity()));
		
		final TextView btnLoanDuar= window.findViewById(R.id.btnLoanDuar);
		btnLoanDuar.setTypeface(Utils.getBold(getActivity()));
		// The unit comes from the shared "loan_duration" preference and defaults to "Months" when
		// none is stored.
		btnLoanDuar.setText(Utils.getPref(getActivity(), "loan_duration", "Months"));
		// loanDuration is always held in months; in Years mode the prefill divides by 12 with
		// integer division, so 30 months is shown as 2.
		if(Utils.getPref(getActivity(), "loan_duration", "Months").equalsIgnoreCase("Months")){
			if(loan.loanDuration!=-1){
				editLoanDuration.setText(""+loan.loanDuration);
			}
		}else{
			if(loan.loanDuration!=-1){
				editLoanDuration.setText(""+(loan.loanDuration/12));
			}
		}
		// Toggling only flips the stored unit and the button label; loanDuration and the typed
		// text stay unchanged until OK, and the new unit also governs later dialogs and
		// printLoanDuration.
		btnLoanDuar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(Utils.getPref(getActivity(), "loan_duration", "Months").equalsIgnoreCase("Months")){
					Utils.setPref(getActivity(), "loan_duration","Years");
				}else{
					Utils.setPref(getActivity(), "loan_duration","Months");
				}
				btnLoanDuar.setText(Utils.getPref(getActivity(), "loan_duration", "Months"));
			}
		});
		
		Button btnYes=window.findViewById(R.id.dialog_positive);
		btnYes.setTypeface(Utils.getBold(getActivity()));
		btnYes.setText(R.string.btn_ok);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String duration=editLoanDuration.getText().toString();
				if(duration.length()>0){
					try{
						// The unit is read again at OK time, so the value is read in whichever
						// unit the toggle last chose.
						if(Utils.getPref(getActivity(), "loan_duration", "Months").equalsIgnoreCase("Months")){
							loan.loanDuration=Integer.valueOf(duration);
						}else{
							// Years are turned into months, for example "3" becomes 36; overflow
							// from the multiplication is not detected.
							loan.loanDuration=Integer.valueOf(duration)*12;
						}
					}catch(NumberFormatException e){
						Toast.makeText(getActivity(), "Please enter valid loan duration", Toast.LENGTH_SHORT).show();
						return;
					}
					// The label pairs the raw typed number with the current unit, not the stored
					// month count.
					tvLoanQueDurationVal.setText(duration+" "+Utils.getPref(getActivity(), "loan_duration", "Months"));
					
					loan.calculate();
				}
				
			}
		});
		
		Button btnNo=window.findViewById(R.id.dialog_negative);
		btnNo.setTypeface(Utils.getBold(getActivity()));
		btnNo.setText(R.string.btn_cancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	
	private void showInterestRateDialog() {
		final Dialog dialog=new Dialog(getActivity());	
		Window window=dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.interest_rate_dialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		
		TextView tvDialogTitle= window.findViewById(R.id.dialogtitle);
		tvDialogTitle.setTypeface(Utils.getBold(getActivity()));
				
		final EditText editLoanIntRate= window.findViewById(R.id.editLoanIntRate);
		editLoanIntRate.setTypeface(Utils.getNormal(getActivity()));
		// loanRate is a Double compared with -1 after unboxing; the default -1.0 counts as unset.
		if(loan.loanRate!=-1){
			editLoanIntRate.setText(""+loan.loanRate);
		}
		
		// This view reuses the btnLoanDuar id and is only styled here; it has no click listener in
		// this dialog.
		TextView btnLoanRate= window.findViewById(R.id.btnLoanDuar);
		btnLoanRate.setTypeface(Utils.getBold(getActivity()));
		
		Button btnYes=window.findViewById(R.id.dialog_positive);
		btnYes.setTypeface(Utils.getBold(getActivity()));
		btnYes.setText(R.string.btn_ok);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String rate=editLoanIntRate.getText().toString();
				// Empty input is skipped. Text Double.valueOf cannot parse keeps the old rate.
				if(rate.length()>0){
					try{
						// A negative or zero rate parses fine and is accepted.
						loan.loanRate=Double.valueOf(rate);
					}catch(NumberFormatException e){
						Toast.makeText(getActivity(), "Please enter valid interest rate", Toast.LENGTH_SHORT).show();
						return;
					}
					// As with the amount, the label shows the raw text followed by " %".
					tvLoanQueRateVal.setText(rate+" %");
					loan.calculate();
				}
				
			}
		});
		
		Button btnNo=window.findViewById(R.id.dialog_negative);
		btnNo.setTypeface(Utils.getBold(getActivity()));
		btnNo.setText(R.string.btn_cancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	
	
	
	/**
	 * The date is passed as epoch milliseconds under "time", the same key onActivityResult reads
	 * back.
	 */
	private void startCalendarActivity(int requestCode,Date date) {
		Intent intent=new Intent(getActivity(), CalendarActivity.class);
		intent.putExtra("time", date.getTime());
		startActivityForResult(intent, requestCode);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the start-date request is handled here; any other request code falls through to the
		// FINISH check below.
		switch(requestCode){
		
		case START_DATE_REQ_CODE:
			switch(resultCode){
			
			case RESULT_OK:
				if(data!=null){
					// A result without the "time" extra yields -1, which marks the date as unset
					// again so canCalculate returns false.
					long date=data.getLongExtra("time", -1);
					loan.loanDate=date;
					tvLoanQueDateVal.setText(Utils.parseTime(date,"dd MMM yyyy"));
					loan.calculate();
				}
				break;
				
			}
			break;
		}
		
		// Pass the finish result on to the caller
		if(resultCode==Constant.FINISH){
			setResult(Constant.FINISH);
			finish();
		}
	}
	
	/**
	 * Holds the raw loan inputs, with -1 in each field meaning not entered yet, and the Loan built
	 * from them once all are set.
	 */
	public class MyLoan {
		
		public int loanAmt;
		public int loanDuration;
		public Double loanRate;
		public long loanDate;
		// Left out of the JSON handed to the schedule screen, which rebuilds it from the four
		// inputs: Gson cannot serialize Loan's DecimalFormat fields.
		public transient Loan loanCalc;
		
		
		/**
		 * Starts every input at -1, then restores each from its own preference key if that key
		 * holds text, updating the matching label. Keys left empty keep the -1 sentinel. The
		 * restored values are not checked again here, and the result labels are filled only when
		 * init later calls calculate.
		 */
		public MyLoan() {
			loanAmt=-1;
			loanDuration=-1;
			loanRate=-1.0;
			loanDate=-1;
			
			
			
			String loanAmtStr=Utils.getPref(getActivity(), "loan_amt", "");
			if(loanAmtStr.length()>0){
				loanAmt=Integer.valueOf(loanAmtStr);
				tvLoanQueAmtVal.setText(""+loanAmt);
				
			}
			String loanDateStr=Utils.getPref(getActivity(), "loan_date", "");
			if(loanDateStr.length()>0){
				loanDate=Long.valueOf(loanDateStr);
				tvLoanQueDateVal.setText(Utils.parseTime(loanDate,"dd MMM yyyy"));
			}
			
			String loanRateStr=Utils.getPref(getActivity(), "loan_rate", "");
			if(loanRateStr.length()>0){
				loanRate=Double.valueOf(loanRateStr);
				tvLoanQueRateVal.setText(""+loanRate+" %");
			}
			
			// "loan_terms" stores the duration in months regardless of the display unit.
			String loanDurationStr=Utils.getPref(getActivity(), "loan_terms", "");
			if(loanDurationStr.length()>0){
				loanDuration=Integer.valueOf(loanDurationStr);
				// The label is built through printLoanDuration, so it follows the currently stored
				// unit.
				tvLoanQueDurationVal.setText(printLoanDuration(getActivity()));
			}
			
			
			
		}
		
		/**
		 * Formats the month count in the stored unit: in Months mode 30 gives "30 Months", and in
		 * Years mode it gives "2 Years", because integer division drops the remaining 6 months.
		 */
		public String printLoanDuration(Context context){
			if(Utils.getPref(context, "loan_duration", "Months").equalsIgnoreCase("Months")){
				return ""+loanDuration+" " +Utils.getPref(context, "loan_duration", "Months");
			}else{
				return ""+(loanDuration/12)+" " +Utils.getPref(context, "loan_duration", "Months");
			}
		}
		
		/**
		 * Persists and recomputes only when all four inputs are set. A partial set is neither
		 * saved nor computed, and the result labels keep their earlier text. Every dialog and the
		 * calendar result call this after changing a field.
		 */
		public void calculate() {
			if(canCalculate()){
				Utils.setPref(getActivity(), "loan_amt",""+loanAmt);
				Utils.setPref(getActivity(), "loan_date",""+loanDate);
				Utils.setPref(getActivity(), "loan_rate",""+loanRate);
				Utils.setPref(getActivity(), "loan_terms",""+loanDuration);
				
				// A fresh Loan is built on each call; the date is rebuilt from the stored epoch
				// milliseconds.
				loanCalc=new Loan(loanAmt,loanDuration,loanRate, new Date(loanDate));
				
				
				
				tvLoanPayOffDateVal.setText(Utils.parseTime(loanCalc.getPayOffDate().getTime(),"dd MMM yyyy"));
				tvLoanInterestPaidVal.setText(loanCalc.printTotalInterestPaid());
				tvLoanMonthPayVal.setText(loanCalc.printMonthlyPay());
				tvLoanTotalPayVal.setText(loanCalc.printTotalPaid());
				
			}
			
		}
		
		/**
		 * Returns true only when none of the four inputs is -1. It reads the activity's loan field
		 * rather than this instance, which gives the same answer as long as this instance is the
		 * one assigned there.
		 */
		public boolean canCalculate(){
			if(loan.loanAmt!=-1){
				if(loan.loanDate!=-1){
					if(loan.loanDuration!=-1){
						if(loan.loanRate!=-1){
							return true;
						}
					}
				}
			}
			return false;
		}
		
	}
	
	
}
