/*
 * Shows in/out log rows read straight from the static LOG_TYPE and LOG_TIME lists of
 * InoutHistoryActivity, pairing the two lists by index. Each row gets the type text as its status
 * and the time reformatted for display. The row count follows LOG_TIME alone, so LOG_TYPE must
 * hold at least as many entries.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.inout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InoutAdapter extends RecyclerView.Adapter<InoutAdapter.MyViewHolder> {

    Context mContext;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public InoutAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        holder.status.setText(InoutHistoryActivity.LOG_TYPE.get(position));
        String date_intime = InoutHistoryActivity.LOG_TIME.get(position);
        try {
            // Parses the stored text as yyyy-MM-dd HH:mm:ss and writes it again as h:mm a
            // dd-MMM-yyyy, so a time of 14:07:00 shows as 2:07 PM followed by the day, month
            // abbreviation and year, with the AM/PM text taken from the default locale.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = spf.parse(date_intime);

            spf = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
            date_intime = spf.format(newDate);
            holder.time.setText(date_intime);

        } catch (ParseException e) {
            // On a parse failure the time view is not set, so a recycled row keeps whatever time
            // text it showed before.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return InoutHistoryActivity.LOG_TIME.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


       TextView status;
       TextView time;
        LinearLayout ll_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item =  itemView.findViewById(R.id.ll_item);
            time =  itemView.findViewById(R.id.time);
            status =  itemView.findViewById(R.id.status);

        }
    }
}
