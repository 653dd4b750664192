/*
 * Shows visitor records as rows of a RecyclerView, one `Pojo_Inside` per row, using the
 * item_my_visitor layout. Each bind fills in the name, mobile number and optional message. It
 * turns the stored IN/OUT timestamps into a readable status line and shows the cancel control only
 * for pending visits. It starts a circular photo load with a progress spinner. Row taps open
 * `History` through its static `id`, phone taps open the dialer, and cancel taps confirm and then
 * ask a `Resident_home` host to remove the visit.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman;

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
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.History;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Adapter_historyGateman extends RecyclerView.Adapter<Adapter_historyGateman.MyViewHolder> {
    Context mContext;

    /**
     * Backing list, held by reference rather than copied; `getItemCount` reports its size, so
     * changes to it show up once the adapter is notified.
     */
    private ArrayList<Pojo_Inside> array;
    /**
     * One field shared by all binds and click handlers, so it holds whichever row was bound or
     * clicked last, not a per-row value.
     */
    Pojo_Inside pojo_Inside;

    SharedPreferences sharedPref;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;

    String user_id = "";


    /**
     * Caches the row's views once per inflated layout, so that binding does not repeat the
     * `findViewById` lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, meet_type, phone, status;
        ImageView image;
        CardView ll_clickable;
        LinearLayout ll_item,ll_cancel;
        Button notify, call;
        ProgressBar pb;


        public MyViewHolder(View view) {
            super(view);
            ll_clickable = view.findViewById(R.id.click);
            name = view.findViewById(R.id.name);
            meet_type = view.findViewById(R.id.meet_type);
            image = view.findViewById(R.id.image);
            phone = view.findViewById(R.id.phone);
            status = view.findViewById(R.id.status);
            pb = view.findViewById(R.id.pb);
            ll_cancel = view.findViewById(R.id.ll_cancel);
            ll_item= view.findViewById(R.id.ll_item);

        }
    }

    public Adapter_historyGateman(Context mContext, ArrayList<Pojo_Inside> array) {
        this.mContext = mContext;
        this.array = array;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_visitor, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_historyGateman.MyViewHolder holder, final int position) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        pojo_Inside = array.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        holder.name.setText(pojo_Inside.getNAME());
        holder.phone.setText(pojo_Inside.getMOBILE());
        holder.meet_type.setText(pojo_Inside.getMESSAGE());

        // An empty message hides the line entirely rather than leaving a blank gap in the row.
        if (!pojo_Inside.getMESSAGE().equals("")) {
            holder.meet_type.setVisibility(View.VISIBLE);
        } else {
            holder.meet_type.setVisibility(View.GONE);
        }

        String stat = pojo_Inside.getSTATUS();

        // Only pending visits can be cancelled; IN and OUT hide the control, and any other status
        // leaves its visibility as it was.
        if (stat.equals("IN")) {
            holder.ll_cancel.setVisibility(View.GONE);
        } else if (stat.equals("PENDING")) {
            holder.ll_cancel.setVisibility(View.VISIBLE);
        } else if (stat.equals("OUT")) {
            holder.ll_cancel.setVisibility(View.GONE);
        }

        // Built up as "IN: …" and then "\nOut: …"; a timestamp that fails to parse adds nothing,
        // so a bad IN time with a good OUT time yields text that starts with the newline.
        String final_inouttime = "";

        if (!pojo_Inside.getIN_TIME().equals("")) {

            String date_intime = pojo_Inside.getIN_TIME();

            try{

                // Parses the stored 24-hour form and reformats it in the default locale with the
                // time first; for example, a time part of 14:05:00 renders as "2:05 PM", followed
                // by day, short month name and year.
                String formattedString_intime = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_intime));

                final_inouttime = "IN: " + formattedString_intime;

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }



        if (!pojo_Inside.getOUT_TIME().equals("")) {


            String date_outtime = pojo_Inside.getOUT_TIME();

            try{


                String formattedString_outtime = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_outtime));

                final_inouttime = final_inouttime + "\nOut: " + formattedString_outtime;

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }

        holder.status.setText(final_inouttime);

        // A pending visit shows "Pending" in place of any time text built above.
        if (stat.equals("PENDING")) {
            holder.status.setText("Pending");

        }


        holder.ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click handlers reload the row from the position captured at bind time,
                // because the shared pojo_Inside field is overwritten by every later bind. The
                // dialog keeps its own row, as more binds can run before it is answered.
                final Pojo_Inside pojo_Inside = array.get(position);

                new AlertDialog.Builder(mContext)
                        .setTitle("Remove Visitor")
                        .setMessage("Are you sure you want to remove visitor?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The removal call is made only when the adapter was created with
                                // a `Resident_home` context; with any other context, confirming
                                // just triggers the refresh below.
                                if (mContext instanceof Resident_home) {
                                    ((Resident_home) mContext).remove( pojo_Inside.getRESIDENT_ID() + "", pojo_Inside.getID() + "");
                                }
                                notifyDataSetChanged();
                                notifyItemChanged(holder.getAdapterPosition());
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();



            }

        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pojo_Inside = array.get(position);
                // `History` takes its record id from this static field, so it must be set before
                // the activity starts; each later tap overwrites it.
                History.id=pojo_Inside.getID();
                mContext.startActivity(new Intent(mContext, History.class));

            }

        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pojo_Inside = array.get(position);
                // `ACTION_DIAL` opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pojo_Inside.getMOBILE()));
                mContext.startActivity(intent);
            }
        });
        // The placeholder is shown both while the image loads and when the load fails, so a row
        // never shows an empty image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        // The spinner is turned on for every bind and hidden by either listener callback, so a
        // recycled row does not keep a finished row's spinner state.
        holder.pb.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(pojo_Inside.getIMAGE_PATH())
                .apply(RequestOptions.circleCropTransform())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.pb.setVisibility(View.GONE);
                        // Returning false lets Glide go on to set the error drawable into the
                        // view; the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.pb.setVisibility(View.GONE);
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }

                })
                .into(holder.image);
    }


    @Override
    public int getItemCount() {

        return array.size();
    }
}
