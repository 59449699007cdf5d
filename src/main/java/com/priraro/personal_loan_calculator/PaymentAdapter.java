/*
 * Feeds a loan schedule to a ListView, one row per Loan.LoanPayment, and addAll replaces the whole
 * list at once. getView builds each row layout once, caches its text views in a ViewHolder stored
 * as the view's tag, and refills them on every call for the row's position.
 */
package com.priraro.personal_loan_calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    /**
     * Only addAll changes this list; getCount, getItem and getView read from it.
     */
    private ArrayList<Loan.LoanPayment> data = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;


    public PaymentAdapter(Context c) {
        inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Loan.LoanPayment getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when addAll reloads the list.
        return position;
    }

    /**
     * Replaces the contents rather than appending. If payments is null, clear() has already run, so
     * the list ends up empty and the error is reported. The list is notified in every case.
     */
    public void addAll(ArrayList<Loan.LoanPayment> payments) {
        try {
            data.clear();
            data.addAll(payments);
        } catch (Exception e) {
            Utils.sendExceptionReport(e);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its ViewHolder in its tag, so inflation, view lookups,
        // fonts and widths run only for newly created rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.loan_payment_tblitem, null);
            holder = new ViewHolder();
            holder.tvLoanTblHash = convertView.findViewById(R.id.tvLoanTblHash);
            holder.tvLoanTblHash.setTypeface(Utils.getNormal(mContext));

            holder.tvLoanTblBalance = convertView.findViewById(R.id.tvLoanTblBalance);
            holder.tvLoanTblBalance.setTypeface(Utils.getNormal(mContext));
            holder.tvLoanTblBalance.setWidth(Utils.getDeviceWidth(mContext, 25));

            holder.tvLoanTblIntrest = convertView.findViewById(R.id.tvLoanTblIntrest);
            holder.tvLoanTblIntrest.setTypeface(Utils.getNormal(mContext));
            holder.tvLoanTblIntrest.setWidth(Utils.getDeviceWidth(mContext, 25));

            holder.tvLoanTblMonth = convertView.findViewById(R.id.tvLoanTblMonth);
            holder.tvLoanTblMonth.setTypeface(Utils.getNormal(mContext));
            holder.tvLoanTblMonth.setWidth(Utils.getDeviceWidth(mContext, 25));

            holder.tvLoanTblPrincipal = convertView.findViewById(R.id.tvLoanTblPrincipal);
            holder.tvLoanTblPrincipal.setTypeface(Utils.getNormal(mContext));
            holder.tvLoanTblPrincipal.setWidth(Utils.getDeviceWidth(mContext, 25));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The row number is 1-based and zero-padded to two digits: position 0 shows "01",
            // position 11 shows "12", and position 99 shows "100".
            holder.tvLoanTblHash.setText("" + String.format("%02d", (position + 1)));

            holder.tvLoanTblIntrest.setText("" + data.get(position).monIntPaid);
            holder.tvLoanTblPrincipal.setText("" + data.get(position).monPrinPay);
            holder.tvLoanTblMonth.setText("" + data.get(position).month);
            // newLoanBal is a string, and removing every '-' makes both "0" and "-0" show
            // "Completed" instead of a zero balance. Any other text, such as "0.00", is shown as
            // it stands.
            if (data.get(position).newLoanBal.replace("-", "").equalsIgnoreCase("0")) {
                holder.tvLoanTblBalance.setText("Completed");
            } else {
                holder.tvLoanTblBalance.setText("" + data.get(position).newLoanBal);
            }
        } catch (Exception e) {
            Utils.sendExceptionReport(e);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tvLoanTblHash;
        TextView tvLoanTblMonth;
        TextView tvLoanTblBalance;
        TextView tvLoanTblPrincipal;
        TextView tvLoanTblIntrest;
    }
}
