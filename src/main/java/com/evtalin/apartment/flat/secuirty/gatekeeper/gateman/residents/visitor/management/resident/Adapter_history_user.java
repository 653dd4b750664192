/*
 * Lists the log entries of one visitor, taking each row's log type and time from the static
 * History.array_hist rather than from the list given to the constructor. Each row shows the type,
 * and the time reformatted for display in both its in and out fields. getItemCount reads the same
 * static list, so the row count and the bound data stay in step.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_history_user extends RecyclerView.Adapter<Adapter_history_user.MyViewHolder> {

    Context mContext;
    private ArrayList<Pojo_hist_user> array;
    Pojo_hist_user pojo_hist_user;
    ProgressDialog progressDialog;
    String user_id = "";
    SharedPreferences sharedPreferences, sharedPref;

    public Adapter_history_user(Context context, ArrayList<Pojo_hist_user> array) {
        this.mContext = context;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_user, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Indexes History.array_hist, so the position is valid only because getItemCount is taken
        // from that same list.
        pojo_hist_user = History.array_hist.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        holder.tv_stat.setText(pojo_hist_user.getLOG_TYPE());

        String date = pojo_hist_user.getLOG_TIME();
        // Stays null when parsing fails, and setText(null) then leaves the view empty rather than
        // showing stale text.
        String formattedString = null;
        try {
            // Reads yyyy-MM-dd HH:mm:ss and writes h:mm a dd-MMM-yyyy; for example 18:45:10
            // becomes 6:45 PM followed by the day, month abbreviation and year, with the seconds
            // dropped.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = spf.parse(date);
            spf = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            formattedString = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_in.setText(formattedString);

        // Formats the same LOG_TIME value again for the out field, so both fields show the same
        // time.
        date = pojo_hist_user.getLOG_TIME();
        formattedString = null;
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = spf.parse(date);
            spf = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            formattedString = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_out.setText(formattedString);
    }

    @Override
    public int getItemCount() {
        // An empty History.array_hist gives no rows, whatever list the constructor received.
        return History.array_hist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button call, notify;
        TextView tv_in, tv_out;
        TextView tv_stat;
        LinearLayout ll_in, ll_out;
        ProgressBar pb;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_in = itemView.findViewById(R.id.tv_in);
            tv_out = itemView.findViewById(R.id.tv_out);
            ll_in = itemView.findViewById(R.id.ll_in);
            ll_out = itemView.findViewById(R.id.ll_out);
            tv_stat = itemView.findViewById(R.id.tv_stat);

        }
    }
}
