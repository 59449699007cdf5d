/*
 * Shows the repayment schedule of one loan passed in as JSON through the launching Intent, with a
 * header of summary figures above it. onCreate sets the layout, then initIntentParams deserializes
 * the loan and rebuilds its calculator, then init builds every view from that loan, so init
 * depends on the fields initIntentParams sets. The rows come from a PaymentAdapter filled with
 * either monthly or yearly payments according to isMonthly. The summary and the column titles sit
 * in a non-selectable list header, so they scroll together with the rows. A button opens an email
 * app.
 */
package com.priraro.personal_loan_calculator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Date;

public class LoanPaymentActivity extends BaseActivity {

    TextView tvLoanDetlQueAmtVal;
    TextView tvLoanDetlQueDurationVal;
    TextView tvLoanDetlQueRateVal;
    PaymentAdapter adapter;

    /**
     * Read from the "loanDet" extra; init uses it throughout, so it has to be set before init
     * runs.
     */
    LoanDetailsActivity.MyLoan loan;

    ListView lvLoanPayments;

    TextView tvLoanDetlTotalPayVal;
    TextView tvLoanDetlInterestPaidVal;
    TextView tvLoanDetlMonthPayVal;
    TextView tvLoanDetlStartDateVal;
    TextView tvLoanDetlPayOffDateVal;

    /**
     * Decides both which schedule fills the adapter and which title the table gets; read from the
     * "isMonthly" extra.
     */
    boolean isMonthly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.loan_payment_details);

        initIntentParams();

        init();

        initAd(R.id.adLayout);
    }

    /**
     * Returns true only when both extras are present and the loan string is non-null; otherwise
     * loan keeps its default null and isMonthly its default false.
     */
    private boolean initIntentParams() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("loanDet") &&
                getIntent().getExtras().containsKey("isMonthly")) {
            String loanString = getIntent().getStringExtra("loanDet");
            // The default of true is never used here, since the key was already checked above.
            isMonthly = getIntent().getBooleanExtra("isMonthly", true);

            if (loanString != null) {
                loan = new Gson().fromJson(loanString, LoanDetailsActivity.MyLoan.class);
                // The calculator is built from the four deserialized fields, replacing any
                // loanCalc value carried in the JSON; loanDate is treated as epoch milliseconds
                // for Date.
                loan.loanCalc = new Loan(loan.loanAmt, loan.loanDuration, loan.loanRate, new Date(loan.loanDate));
                return true;
            }
        }

        return false;
    }

    private void init() {
        TextView tvTitleText = findViewById(R.id.tvTitleText);
        tvTitleText.setTypeface(Utils.getBold(getActivity()));
        tvTitleText.setText(R.string.title_loan_calc);

        Button btnSendEmail = findViewById(R.id.btnSendEmail);
        btnSendEmail.setTypeface(Utils.getBold(getActivity()));
        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        adapter = new PaymentAdapter(getActivity());

        lvLoanPayments = findViewById(R.id.lvLoanPayments);

        View header = getLayoutInflater().inflate(R.layout.loan_details_top, null);
        // Added before setAdapter, which older platform versions require. Passing false for
        // isSelectable stops the summary and column titles from being clicked or highlighted like
        // rows.
        lvLoanPayments.addHeaderView(header, null, false);

        lvLoanPayments.setAdapter(adapter);

        // Picks the same schedule that the table title chosen further down describes; the two stay
        // consistent because both read isMonthly.
        if (isMonthly) {
            adapter.addAll(loan.loanCalc.calcMonthlyPayments());
        } else {
            adapter.addAll(loan.loanCalc.calcYearlyPayments());
        }

        TextView tvLoanDetlQueAmtKey = header.findViewById(R.id.tvLoanDetlQueAmtKey);
        tvLoanDetlQueAmtKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlQueAmtVal = header.findViewById(R.id.tvLoanDetlQueAmtVal);
        tvLoanDetlQueAmtVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlQueAmtVal.setText("" + loan.loanCalc.getLoanAmt());

        TextView tvLoanDetlQueDurationKey = header.findViewById(R.id.tvLoanDetlQueDurationKey);
        tvLoanDetlQueDurationKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlQueDurationVal = header.findViewById(R.id.tvLoanDetlQueDurationVal);
        tvLoanDetlQueDurationVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlQueDurationVal.setText("" + loan.printLoanDuration(getActivity()));

        TextView tvLoanDetlQueRateKey = header.findViewById(R.id.tvLoanDetlQueRateKey);
        tvLoanDetlQueRateKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlQueRateVal = header.findViewById(R.id.tvLoanDetlQueRateVal);
        tvLoanDetlQueRateVal.setTypeface(Utils.getBold(getActivity()));
        // Appends a percent suffix to the raw rate, so a loanRate of 7.5 shows as "7.5 %".
        tvLoanDetlQueRateVal.setText("" + loan.loanRate + " %");

        TextView tvLoanDetlTotalPayKey = header.findViewById(R.id.tvLoanDetlTotalPayKey);
        tvLoanDetlTotalPayKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlTotalPayVal = header.findViewById(R.id.tvLoanDetlTotalPayVal);
        tvLoanDetlTotalPayVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlTotalPayVal.setText("" + loan.loanCalc.printTotalPaid());

        TextView tvLoanDetlInterestPaidKey = header.findViewById(R.id.tvLoanDetlInterestPaidKey);
        tvLoanDetlInterestPaidKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlInterestPaidVal = header.findViewById(R.id.tvLoanDetlInterestPaidVal);
        tvLoanDetlInterestPaidVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlInterestPaidVal.setText("" + loan.loanCalc.printTotalInterestPaid());

        TextView tvLoanDetlMonthPayKey = header.findViewById(R.id.tvLoanDetlMonthPayKey);
        tvLoanDetlMonthPayKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlMonthPayVal = header.findViewById(R.id.tvLoanDetlMonthPayVal);
        tvLoanDetlMonthPayVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlMonthPayVal.setText("" + loan.loanCalc.printMonthlyPay());

        TextView tvLoanDetlStartDateKey = header.findViewById(R.id.tvLoanDetlStartDateKey);
        tvLoanDetlStartDateKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlStartDateVal = header.findViewById(R.id.tvLoanDetlStartDateVal);
        tvLoanDetlStartDateVal.setTypeface(Utils.getBold(getActivity()));
        // The start date is formatted directly from the stored loanDate. The pay-off date below
        // comes from the calculator's getPayOffDate, and both use the same pattern.
        tvLoanDetlStartDateVal.setText("" + Utils.parseTime(loan.loanDate, "dd MMM yyyy"));

        TextView tvLoanDetlPayOffDateKey = header.findViewById(R.id.tvLoanDetlPayOffDateKey);
        tvLoanDetlPayOffDateKey.setTypeface(Utils.getNormal(getActivity()));

        tvLoanDetlPayOffDateVal = header.findViewById(R.id.tvLoanDetlPayOffDateVal);
        tvLoanDetlPayOffDateVal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlPayOffDateVal.setText("" + Utils.parseTime(loan.loanCalc.getPayOffDate().getTime(), "dd MMM yyyy"));

        //TABLE ITEMS
        TextView tvLoanDetlTblName = header.findViewById(R.id.tvLoanDetlTblName);
        tvLoanDetlTblName.setTypeface(Utils.getBold(getActivity()));

        if (isMonthly) {
            tvLoanDetlTblName.setText(R.string.table_monthly);
        } else {
            tvLoanDetlTblName.setText(R.string.table_yearly);
        }

        TextView tvLoanDetlTblHeaderHash = header.findViewById(R.id.tvLoanDetlTblHeaderHash);
        tvLoanDetlTblHeaderHash.setTypeface(Utils.getBold(getActivity()));

        TextView tvLoanDetlTblHeaderBal = header.findViewById(R.id.tvLoanDetlTblHeaderBal);
        tvLoanDetlTblHeaderBal.setTypeface(Utils.getBold(getActivity()));
        // Each header column gets the same getDeviceWidth(getActivity(), 25) width that
        // PaymentAdapter gives its row cells, so the titles line up with the values under them.
        // The hash column keeps its layout width in both places.
        tvLoanDetlTblHeaderBal.setWidth(Utils.getDeviceWidth(getActivity(), 25));

        TextView tvLoanDetlTblHeaderMonth = header.findViewById(R.id.tvLoanDetlTblHeaderMonth);
        tvLoanDetlTblHeaderMonth.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlTblHeaderMonth.setWidth(Utils.getDeviceWidth(getActivity(), 25));

        TextView tvLoanDetlTblHeaderPrincipal = header.findViewById(R.id.tvLoanDetlTblHeaderPrincipal);
        tvLoanDetlTblHeaderPrincipal.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlTblHeaderPrincipal.setWidth(Utils.getDeviceWidth(getActivity(), 25));

        TextView tvLoanDetlTblHeaderRate = header.findViewById(R.id.tvLoanDetlTblHeaderRate);
        tvLoanDetlTblHeaderRate.setTypeface(Utils.getBold(getActivity()));
        tvLoanDetlTblHeaderRate.setWidth(Utils.getDeviceWidth(getActivity(), 25));

    }

    private void sendEmail() {
        // Only a subject is added, so the schedule itself is not included in the message. A
        // mailto: link goes with SENDTO, which email apps handle. If no app handles the intent,
        // startActivity throws ActivityNotFoundException.
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        startActivity(shareIntent);
    }
}
