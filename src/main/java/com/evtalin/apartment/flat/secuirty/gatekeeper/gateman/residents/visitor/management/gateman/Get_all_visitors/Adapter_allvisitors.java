/*
 * Binds visitor records into cards for a RecyclerView and turns taps on a card into calls on the
 * hosting activity or the phone dialer. For each row, onBindViewHolder fills the text, turns
 * badges on or off from "1" flags, picks one action row from the visitor's status, reformats the
 * in and out times, and loads the photo with Glide. Every bind and every click handler writes the
 * shared field pojo_all_visitor. So each handler reads array.get(position) again before using it,
 * rather than trusting whatever row was bound last. Mark-in, mark-out and card taps hand the user
 * ID from default shared preferences and the visitor's fields to Gateman_visitor_list.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Keeps the list it is given, with no copy. getItemCount and every bind read that same list, so
 * changes the caller makes to it are what the adapter shows next.
 */
public class Adapter_allvisitors extends RecyclerView.Adapter<Adapter_allvisitors.MyViewHolder> {
    Context mContext;
    /**
     * Row source, indexed directly by adapter position in binding and in every click handler.
     */
    private ArrayList<Pojo_all_visitor> array ;
    /**
     * Default shared preferences, fetched again on each bind. Its "ID" entry, or "" if absent, is
     * sent to the host as the user ID.
     */
    SharedPreferences sharedPref;
    /**
     * Shared scratch reference to the current visitor, overwritten by each bind and each click. Do
     * not rely on it holding any particular row between calls.
     */
    Pojo_all_visitor pojo_all_visitor;
    ProgressDialog progressDialog;
    /**
     * Verification flag sent with mark-in. Each mark-in click resets it to "", then sets it to "1"
     * when the visitor needs verification.
     */
    String verify="";
    String stat="";

    public Adapter_allvisitors(Context mContext, ArrayList<Pojo_all_visitor> array) {
        this.mContext = mContext;
        this.array = array;
    }

    /**
     * Caches every view lookup from item_visitor_card once per holder, so binding a recycled card
     * does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CardView ll_clickable;
        TextView name,namee,regular,mark_in,phone,date,verified,date_out,type,add,need_verification;
        ImageView image;
        LinearLayout ll_mark_out,ll_remove,ll_out,ll_mark_in,lldate,ll_date_out;
        ProgressBar pb;
        Button call,notify;


        public MyViewHolder(View v) {
            super(v);
            ll_clickable=v.findViewById(R.id.click);
            name=v.findViewById(R.id.name);
            namee=v.findViewById(R.id.namee);
            regular=v.findViewById(R.id.regular);
            mark_in=v.findViewById(R.id.mark_in);
            image=v.findViewById(R.id.image);
            phone=v.findViewById(R.id.phone);
            call=v.findViewById(R.id.call);
            notify=v.findViewById(R.id.notify);
            pb=v.findViewById(R.id.pb);
            date=v.findViewById(R.id.date);
            verified=v.findViewById(R.id.verified);
            lldate=v.findViewById(R.id.ll_date);
            ll_mark_out=v.findViewById(R.id.ll_mark_out);
            ll_remove=v.findViewById(R.id.ll_remove);
            ll_out=v.findViewById(R.id.ll_out);
            ll_date_out=v.findViewById(R.id.ll_date_out);
            date_out=v.findViewById(R.id.date_out);
            ll_mark_in=v.findViewById(R.id.ll_mark_in);
            type=v.findViewById(R.id.meet_type);
            add=v.findViewById(R.id.add);
            need_verification=v.findViewById(R.id.need_verification);
        }
    }
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the card to the parent
     * itself.
     */
    public Adapter_allvisitors.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor_card, parent, false);
        Adapter_allvisitors.MyViewHolder holder = new Adapter_allvisitors.MyViewHolder(v);
        return holder;
    }

    public void onBindViewHolder(@NonNull final Adapter_allvisitors.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        pojo_all_visitor =array.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

         holder.name.setText(pojo_all_visitor.getNAME());
         holder.namee.setText(pojo_all_visitor.getRESIDENT_NAME());
         holder.phone.setText(pojo_all_visitor.getMOBILE());
         holder.type.setText(pojo_all_visitor.getMESSAGE());

         // Flags are compared as strings, so only exactly "1" shows a badge; "0", "" or any other
         // value hides it. Each getter must return non-null, since equals is called on its result.
         if (pojo_all_visitor.getNEED_VERIFICATION().equals("1")){
             holder.need_verification.setVisibility(View.VISIBLE);
         } else {
             holder.need_verification.setVisibility(View.GONE);
         }
         if (pojo_all_visitor.getVERIFIED().equals("1")){
            holder.verified.setVisibility(View.VISIBLE); }
         else {
            holder.verified.setVisibility(View.GONE); }

        if(pojo_all_visitor.getIS_REGULAR().equals("1")){
            holder.regular.setVisibility(View.VISIBLE); }
        else {
            holder.regular.setVisibility(View.GONE); }

        // The status picks one of four action rows. PENDING shows mark-in, IN shows mark-out, and
        // OUT shows mark-in for regular visitors but the plain out row for others. A status other
        // than these three changes none of the four rows, so they keep whatever a recycled holder
        // last had.
        if (pojo_all_visitor.getSTATUS().equals("PENDING")){
            holder.ll_mark_in.setVisibility(View.VISIBLE);
            holder.ll_mark_out.setVisibility(View.GONE);
            holder.ll_remove.setVisibility(View.GONE);
            holder.ll_out.setVisibility(View.GONE);
        }
        else if (pojo_all_visitor.getSTATUS().equals("OUT")){
            // A regular visitor who has left can be marked in again, so the mark-in row comes back
            // instead of the out row.
            if (pojo_all_visitor.getIS_REGULAR().equals("1")){
                holder.regular.setVisibility(View.VISIBLE);
                holder.ll_mark_in.setVisibility(View.VISIBLE);
                holder.ll_mark_out.setVisibility(View.GONE);
                holder.ll_remove.setVisibility(View.GONE);
                holder.ll_out.setVisibility(View.GONE);
            }  else {
                holder.ll_out.setVisibility(View.VISIBLE);
                holder.ll_mark_out.setVisibility(View.GONE);
                holder.ll_mark_in.setVisibility(View.GONE);
                holder.ll_remove.setVisibility(View.GONE);
            }
        }
        else if (pojo_all_visitor.getSTATUS().equals("IN")){
            holder.ll_mark_out.setVisibility(View.VISIBLE);
            holder.ll_mark_in.setVisibility(View.GONE);
            holder.ll_remove.setVisibility(View.GONE);
            holder.ll_out.setVisibility(View.GONE);
        }

        // An empty IN_TIME hides the in-date row. Otherwise the stored 24-hour "yyyy-MM-dd
        // HH:mm:ss" value is rewritten as 12-hour time, then day, short month name and year. For
        // example, a time part of 14:05:09 shows as "2:05 PM" and the seconds are dropped.
        if (pojo_all_visitor.getIN_TIME().equals("")){
            holder.lldate.setVisibility(View.GONE);
        }
        else {
            holder.lldate.setVisibility(View.VISIBLE);
            pojo_all_visitor = array.get(position);
            String date_before = pojo_all_visitor.getIN_TIME();

            String date_after = null;

                // If the text does not match the input pattern, the stack trace is printed and
                // date_after stays null. The date view is then given null text.
                try {
                    date_after = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_before));
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                holder.date.setText(date_after);
        }
        // Same handling as the in time, applied to OUT_TIME and the out-date row.
        if (pojo_all_visitor.getOUT_TIME().equals("")){
            holder.ll_date_out.setVisibility(View.GONE);
        }
        else {
            holder.ll_date_out.setVisibility(View.VISIBLE);
            pojo_all_visitor = array.get(position);
            String date_before = pojo_all_visitor.getOUT_TIME();

            String date_after = null;

            try {
                date_after = new SimpleDateFormat("h:mm a dd-MMM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_before));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            holder.date_out.setText(date_after);
        }

        // The placeholder drawable is shown while loading and replaces a failed load. The card's
        // progress bar stays visible until one of the two listener callbacks hides it.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        holder.pb.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(pojo_all_visitor.getIMAGE_PATH())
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

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
        // phone text below does the same.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_all_visitor = array.get(position);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pojo_all_visitor.getMOBILE()));
                mContext.startActivity(intent);
            }
        });
        // Asks the host to record the visitor as IN. The call passes the user ID, visitor ID,
        // mobile, "IN" and the verification flag, in that order.
        holder.ll_mark_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_all_visitor = array.get(position);
                verify = "";
                if (pojo_all_visitor.getNEED_VERIFICATION().equals("1")){
                    verify = "1";
                }
                // The host is only called when the adapter's context is Gateman_visitor_list.
                // Under any other context the tap does nothing.
                if (mContext instanceof Gateman_visitor_list) {
                    ((Gateman_visitor_list) mContext).markin("" + sharedPref.getString("ID", ""), "" + pojo_all_visitor.getID(), "" + pojo_all_visitor.getMOBILE(), "IN", "" + verify);
                    Log.d("visitor_id", "onFinish: started" + pojo_all_visitor.getID() + "");
                    Log.d("stat", "onFinish: started" + stat + "");
                    Log.d("user_id", "onFinish: started" + sharedPref.getString("ID", "") + "");
                }
                }
        });
        // Same host method as mark-in, but with status "OUT" and an empty verification flag.
        holder.ll_mark_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_all_visitor = array.get(position);
                if (mContext instanceof Gateman_visitor_list) {
                    ((Gateman_visitor_list) mContext).markin("" + sharedPref.getString("ID", ""), "" + pojo_all_visitor.getID(), "" + pojo_all_visitor.getMOBILE(), "OUT", "");
                    Log.d("visitor_id", "onFinish: started" + pojo_all_visitor.getID() + "");
                    Log.d("stat", "onFinish: started" + stat + "");
                    Log.d("user_id", "onFinish: started" + sharedPref.getString("ID", "") + "");
                }
            }
        });
        // Tapping the photo opens a cancelable, title-less dialog. It shows the same image with
        // corners rounded by 8 pixels, plus the visitor's name.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_image);
                // A transparent window background lets only the dialog_image layout's own shape
                // show around the content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pojo_all_visitor = array.get(position);

                ImageView iv = dialog.findViewById(R.id.image);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView visitor_name = dialog.findViewById(R.id.visitor_name);

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(pojo_all_visitor.getIMAGE_PATH())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .listener(new RequestListener<Drawable>() {
                            // These callbacks hide the card's progress bar, not anything in the
                            // dialog, and return false so Glide still fills the dialog image.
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
                        .into(iv);
                visitor_name.setText(pojo_all_visitor.getNAME());
                // The ok text only dismisses the dialog. setCancelable(true) also lets back or an
                // outside tap close it.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_all_visitor = array.get(position);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pojo_all_visitor.getMOBILE()));
                mContext.startActivity(intent);
            }
        });
        // Only PENDING visitors open the resident dialog. Unlike the mark handlers, this one casts
        // the context to Gateman_visitor_list with no instanceof check.
        holder.ll_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_all_visitor = array.get(position);
                Log.d("visitor_id", "onFinish: started" + pojo_all_visitor.getID() + "");
                Log.d("user_id", "onFinish: started" + sharedPref.getString("ID", "") + "");
                if (pojo_all_visitor.getSTATUS().equals("PENDING")){
                    pojo_all_visitor = array.get(position);
                    ((Gateman_visitor_list)mContext).resident_dialog(""+pojo_all_visitor.getMOBILE(),""+pojo_all_visitor.getRESIDENT_NAME(),""+pojo_all_visitor.getRESIDENT_BUILDING(),""+pojo_all_visitor.getRESIDENT_HOUSE()
                            ,""+pojo_all_visitor.getRESIDENT_FLOOR(),""+sharedPref.getString("ID", ""),""+pojo_all_visitor.getRESIDENT_ID(),""+pojo_all_visitor.getMESSAGE(),""+pojo_all_visitor.getIMAGE_PATH());
                }
            }
        });
        }

    /**
     * The row count is the list's current size, read on every call.
     */
    @Override
    public int getItemCount() {
        return array.size();
    }
    }
