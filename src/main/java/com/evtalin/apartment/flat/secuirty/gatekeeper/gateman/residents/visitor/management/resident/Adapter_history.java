/*
 * Binds a list of visitor records to cards showing name, phone, an optional message, a photo and a
 * formatted in/out time summary. The status field drives the card: PENDING shows the cancel
 * control and replaces the time text with Pending, while IN and OUT hide that control. Tapping
 * cancel asks for confirmation and hands the resident and visitor IDs to Resident_home.remove,
 * tapping the card opens History for that visitor, and tapping the phone opens the dialer. The
 * pojo_Inside field is overwritten on every bind and on card taps, so it holds only the record of
 * the last row touched.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Pojo_Inside;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_history extends RecyclerView.Adapter<Adapter_history.MyViewHolder> {

    Context mContext;
    private ArrayList<Pojo_Inside> array;
    /**
     * Scratch slot shared by all rows; read it only right after assigning it, since any later bind
     * replaces it.
     */
    Pojo_Inside pojo_Inside;
    ProgressDialog progressDialog;
    String user_id = "";
    SharedPreferences sharedPreferences, sharedPref;

    public Adapter_history(Context context, ArrayList<Pojo_Inside> array) {
        this.mContext = context;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_visitor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        pojo_Inside = array.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        holder.name.setText(pojo_Inside.getNAME());
        holder.phone.setText(pojo_Inside.getMOBILE());
        holder.meet_type.setText(pojo_Inside.getMESSAGE());
        // An empty message hides the view.
        if (!pojo_Inside.getMESSAGE().equals("")) {
            holder.meet_type.setVisibility(View.VISIBLE);
        } else {
            holder.meet_type.setVisibility(View.GONE);
        }

        final String stat = pojo_Inside.getSTATUS();
        // A status other than these three leaves the cancel control as the recycled holder last
        // set it.
        if (stat.equals("IN")) {
            holder.ll_cancel.setVisibility(View.GONE);
        } else if (stat.equals("PENDING")) {
            holder.ll_cancel.setVisibility(View.VISIBLE);
        } else if (stat.equals("OUT")) {
            holder.ll_cancel.setVisibility(View.GONE);
        }

        // When only an in time exists the text is IN: plus that time; when both exist a second
        // Out: line follows; when only an out time exists the text starts with a line break. An
        // empty string skips its part, and a time that fails to parse is dropped while the other
        // part is still added.
        String final_inouttime = "";
        if (!pojo_Inside.getIN_TIME().equals("")) {
            String date_intime = pojo_Inside.getIN_TIME();
            try {
                // Converts yyyy-MM-dd HH:mm:ss into h:mm a dd-MMM-yyyy, for example 09:30:00
                // becomes 9:30 AM followed by the day, month abbreviation and year.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate = spf.parse(date_intime);

                spf = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
                date_intime = spf.format(newDate);
                final_inouttime = "IN: " + date_intime;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (!pojo_Inside.getOUT_TIME().equals("")) {
            String date_outtime = pojo_Inside.getOUT_TIME();
            try {
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate = spf.parse(date_outtime);

                spf = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
                date_outtime = spf.format(newDate);
                final_inouttime += "\nOut: " + date_outtime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.status.setText(final_inouttime);

        // Runs after the time summary is set, so a PENDING record shows Pending even when it has
        // times.
        if(stat.equals("PENDING")) {

            holder.status.setText("Pending");
        }
        holder.ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the record by the position captured at bind time and keeps it in a final
                // local, so the shared pojo_Inside field cannot change it before the dialog is
                // confirmed.
                final Pojo_Inside pojo_Inside = array.get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle("Remove Visitor")
                        .setMessage("Are you sure you want to remove visitor?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The removal is passed on only when the context is Resident_home.
                                // With any other context nothing is removed, but the list is
                                // still refreshed.
                                if(mContext instanceof Resident_home){
                                    ((Resident_home) mContext).remove(pojo_Inside.getRESIDENT_ID()+"", pojo_Inside.getID()+"");
                                }

                                // Both notifications run after the removal call returns, asking
                                // RecyclerView to rebind rows from the array as it then stands.
                                notifyDataSetChanged();
                                notifyItemChanged(holder.getAdapterPosition());

                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigns the shared field rather than a local, so after a tap pojo_Inside points
                // at this row's record.
                pojo_Inside = array.get(position);

                // The visitor ID goes through the static History.id instead of the intent, so it
                // has to be set before startActivity is called.
                History.id = pojo_Inside.getID();
                mContext.startActivity(new Intent(mContext, History.class));
            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                phoneIntent.setData(Uri.parse("tel:" + array.get(position).getMOBILE()));
                mContext.startActivity(phoneIntent);

            }
        });

        // The placeholder shows while the image loads and also stands in when the load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);

        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pojo_Inside.getIMAGE_PATH())
                .apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.pb.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.pb.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor; an empty list shows no cards.
        return array.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button call, notify;
        TextView name, phone, status, meet_type;
        CardView ll_clickable;
        LinearLayout ll_cancel, ll_item;
        ImageView image;
        ProgressBar pb;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_clickable = itemView.findViewById(R.id.click);
            name = itemView.findViewById(R.id.name);
            meet_type = itemView.findViewById(R.id.meet_type);
            image = itemView.findViewById(R.id.image);
            phone = itemView.findViewById(R.id.phone);
            status = itemView.findViewById(R.id.status);
            pb = itemView.findViewById(R.id.pb);
            ll_cancel = itemView.findViewById(R.id.ll_cancel);
            ll_item = itemView.findViewById(R.id.ll_item);

        }
    }
}
