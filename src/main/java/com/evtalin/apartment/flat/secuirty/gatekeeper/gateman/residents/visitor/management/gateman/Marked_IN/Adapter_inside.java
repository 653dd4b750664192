/*
 * Shows a list of Pojo_Inside visitors as cards built from item_visitor_card inside a
 * RecyclerView. Each bind fills in the name, phone and message, shows or hides the action rows by
 * STATUS, reformats IN_TIME for display, and loads the visitor image through Glide. Clicks go back
 * to the hosting Activity: mark-out calls Marked_in.markout and remove calls
 * Added_visitor_gateman.remove, chosen by checking the context's type. The adapter keeps the
 * caller's list reference, so the caller must send RecyclerView change notifications after editing
 * it. The shared pojo_Inside field is overwritten on every bind, so each click handler looks its
 * item up again by position.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_inside extends RecyclerView.Adapter<Adapter_inside.MyViewHolder> {
    ProgressDialog progressDialog;
    /**
     * Both read the default SharedPreferences; sharedPreferences supplies the "ID" value passed as
     * the first argument of the mark-out and remove callbacks.
     */
    SharedPreferences sharedPref, sharedPreferences;
    String user_id = "";
    Context mContext;
    /**
     * Shared by all binds and listeners. It is reassigned on each bind and click, so it must never
     * be assumed to hold the current card's item.
     */
    Pojo_Inside pojo_Inside;
    private ArrayList<Pojo_Inside> array;

    /**
     * The context has to be the host Activity for mark-out or remove clicks to do anything. With
     * any other context the instanceof checks fail and those clicks are ignored.
     */
    public Adapter_inside(Context context, ArrayList<Pojo_Inside> array) {
        mContext = context;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitor_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        pojo_Inside = array.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        holder.name.setText(pojo_Inside.getNAME());
        holder.phone.setText(pojo_Inside.getMOBILE());
        holder.type.setText(pojo_Inside.getMESSAGE());
        // MESSAGE must not be null. An empty MESSAGE hides the type label.
        if (!pojo_Inside.getMESSAGE().equals(""))
            holder.type.setVisibility(View.VISIBLE);
        else
            holder.type.setVisibility(View.GONE);
        // A STATUS of "IN" shows only the mark-out row. For any other STATUS these four rows keep
        // whatever visibility the inflated layout or an earlier bind on this recycled holder gave
        // them.
        if (pojo_Inside.getSTATUS().equals("IN")) {
            holder.ll_mark_out.setVisibility(View.VISIBLE);
            holder.ll_mark_in.setVisibility(View.GONE);
            holder.ll_remove.setVisibility(View.GONE);
            holder.ll_out.setVisibility(View.GONE);
        }

        // IN_TIME must not be null. An empty IN_TIME hides the date row.
        if (!pojo_Inside.getIN_TIME().equals("")) {
            holder.lldate.setVisibility(View.VISIBLE);
            pojo_Inside = array.get(position);
            String date = pojo_Inside.getIN_TIME();
            String formattedString = null;
            try {
                // Converts the 24-hour "yyyy-MM-dd HH:mm:ss" form into "h:mm a dd-MMM-yyyy". A
                // time of 14:05:00 becomes "2:05 PM", followed by the day, month abbreviation and
                // year. Both the month name and AM/PM follow the device's default locale.
                @SuppressLint("SimpleDateFormat") DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date Date = null;
                Date = inputFormat.parse(date);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a dd-MMM-yyyy");
                formattedString = outputFormat.format(Date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.date.setText(formattedString);
        } else {
            holder.lldate.setVisibility(View.GONE);
        }

        holder.ll_mark_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_Inside = array.get(position);
                // Acts only when hosted by Marked_in. The "" + prefix turns a null ID into the
                // text "null", and a missing "ID" preference becomes an empty string.
                if (mContext instanceof Marked_in) {
                    ((Marked_in) mContext).markout("" + sharedPreferences.getString("ID", ""), "" + pojo_Inside.getID(), "OUT");
                }
            }
        });

        holder.ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_Inside = array.get(position);
                // Acts only when hosted by Added_visitor_gateman. For IN cards this row is hidden,
                // so the handler can't be reached there.
                if (mContext instanceof Added_visitor_gateman) {
                    ((Added_visitor_gateman) mContext).remove("" + sharedPreferences.getString("ID", ""), "" + pojo_Inside.getID());
                }
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_Inside = array.get(position);
                // ACTION_DIAL opens the dialer with the number filled in but doesn't place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pojo_Inside.getMOBILE()));
                mContext.startActivity(intent);
            }
        });


        RequestOptions requestOptions = new RequestOptions();
        // The same placeholder image is shown while loading and on failure.
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);

        // Both callbacks return false, so Glide still sets the image or the error drawable itself.
        // The listener only hides the progress spinner, shown again for each new load.
        holder.pb.setVisibility(View.VISIBLE);
        // Loads IMAGE_PATH, crops it to a circle and shows it in the card's image view.
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(pojo_Inside.getIMAGE_PATH())
                .apply(RequestOptions.circleCropTransform())
                .listener(new RequestListener<Drawable>() {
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
                })
                .into(holder.image);
    }


    @Override
    public int getItemCount() {

        // The count is read from the live list each time, so it changes as soon as the caller
        // edits the list.
        return array.size();
    }

    /**
     * Looks up the card's child views once per inflated card. findViewById returns null for any id
     * the layout lacks, and onBindViewHolder would then fail on the first call to that view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView ll_clickable;
        TextView name, namee, regular;
        ImageView image;
        TextView type;
        TextView date, add;
        LinearLayout ll_out, time, lldate;
        TextView phone;
        Button call, notify;
        TextView mark_in, accepted, rejected, need_verification;
        ProgressBar pb;
        LinearLayout ll_mark_in, ll_mark_out, ll_remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_clickable = itemView.findViewById(R.id.click);
            name = itemView.findViewById(R.id.name);
            namee = itemView.findViewById(R.id.namee);
            image = itemView.findViewById(R.id.image);
            phone = itemView.findViewById(R.id.phone);
            call = itemView.findViewById(R.id.call);
            date = itemView.findViewById(R.id.date);
            lldate = itemView.findViewById(R.id.ll_date);
            notify = itemView.findViewById(R.id.notify);
            mark_in = itemView.findViewById(R.id.mark_in);
            accepted = itemView.findViewById(R.id.accepted);
            rejected = itemView.findViewById(R.id.rejected);
            need_verification = itemView.findViewById(R.id.need_verification);
            regular = itemView.findViewById(R.id.regular);
            pb = itemView.findViewById(R.id.pb);
            ll_mark_in = itemView.findViewById(R.id.ll_mark_in);
            ll_out = itemView.findViewById(R.id.ll_out);
            ll_mark_out = itemView.findViewById(R.id.ll_mark_out);
            ll_remove = itemView.findViewById(R.id.ll_remove);
            type = itemView.findViewById(R.id.meet_type);
            add = itemView.findViewById(R.id.add);
        }
    }


}
