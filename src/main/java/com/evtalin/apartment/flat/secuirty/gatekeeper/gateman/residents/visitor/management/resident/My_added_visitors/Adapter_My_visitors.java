/*
 * Shows a resident's visitors as RecyclerView rows and lets the resident dial a visitor, mark one
 * as regular, cancel a pending one, or open that visitor's in/out history. onCreateViewHolder
 * inflates a row and MyViewHolder finds its views once, then onBindViewHolder fills those views
 * from the list item at the bound position and attaches the click handlers. Marking and cancelling
 * are handed to the hosting Resident_home, and only when the context is that activity. History
 * reaches InoutHistoryActivity through its static LOG_TIME and LOG_TYPE lists, which are filled
 * before that activity is started, so those lists are state shared across screens.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.My_added_visitors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.inout.InoutHistoryActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_My_visitors extends RecyclerView.Adapter<Adapter_My_visitors.MyViewHolder> {

    /**
     * Used for colors, dialogs and starting activities, and cast to Resident_home to reach
     * markregular and markcancel.
     */
    Context mContext;
    ProgressDialog progressDialog;
    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes show up after a
     * notify call.
     */
    private ArrayList<Pojo_My_visitors> array_myvisitor;
    /**
     * Shared by every row: it is reassigned on each bind and inside the click handlers, and it
     * holds whichever item was touched last.
     */
    Pojo_My_visitors pojo_my_visitor;
    SharedPreferences sharedPref;
    String user_id = "";

    public Adapter_My_visitors(Context mContext, ArrayList<Pojo_My_visitors> myvisitor_objects) {
        this.mContext = mContext;
        this.array_myvisitor=myvisitor_objects;
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, meet_type,type;
        public Button notify,call;
        public ImageView image,dot;
        public CheckBox cb_regular;
        public TextView phone, status, regular,need_verification;
        LinearLayout ll_cancel;
        ProgressBar pb;
        CardView ll_clickable;
        LinearLayout ll_item,ll_inouthstry;

        public MyViewHolder(View view) {
            super(view);
            ll_inouthstry =view.findViewById(R.id.ll_inouthstry);
            ll_item =view.findViewById(R.id.ll_item);
            ll_clickable =view.findViewById(R.id.click);

            name = view.findViewById(R.id.name);
            meet_type = view.findViewById(R.id.meet_type);
            image = view.findViewById(R.id.image);
            phone = view.findViewById(R.id.phone);
            status = view.findViewById(R.id.status);
            need_verification = view.findViewById(R.id.need_verification);
            regular = view.findViewById(R.id.regular);
            pb = view.findViewById(R.id.pb);
            ll_cancel = view.findViewById(R.id.ll_cancel);
            cb_regular =  view.findViewById(R.id.cb_regular);
            type = view.findViewById(R.id.meet_type);

        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself, and attaching it here as
     * well would fail.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_visitor, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binding reads the item at this position, and the phone, checkbox, cancel and row
        // handlers below also look items up by this same captured position.
        pojo_my_visitor=array_myvisitor.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        holder.name.setText(pojo_my_visitor.getNAME());
        holder.phone.setText(pojo_my_visitor.getMOBILE());
        holder.type.setText(pojo_my_visitor.getMESSAGE());
        holder.meet_type.setText(pojo_my_visitor.getMESSAGE());
        // MESSAGE must be non-null here; an empty message hides the label instead of leaving a
        // blank line in the row.
        if (!pojo_my_visitor.getMESSAGE().equals("")){
holder.meet_type.setVisibility(View.VISIBLE);
        } else {
            holder.meet_type.setVisibility(View.GONE);
        }

        // Only IN, PENDING and OUT change the status text, its color and the cancel button, and
        // only PENDING shows the cancel button.
        String stat = pojo_my_visitor.getSTATUS();
        if (stat.equals("IN")) {
            holder.ll_cancel.setVisibility(View.GONE);
            holder.status.setText("IN");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.in));
        } else if (stat.equals("PENDING")) {
            holder.ll_cancel.setVisibility(View.VISIBLE);
            holder.status.setText("PENDING");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.ni));
        }
        else if (stat.equals("OUT")) {
            holder.ll_cancel.setVisibility(View.GONE);
            holder.status.setText("OUT");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.out));
        }

        // The badge shows only for the exact string "1", and any other value hides it.
        if (pojo_my_visitor.getNEED_VERIFICATION().equals("1")) {
            holder.need_verification.setVisibility(View.VISIBLE);
        } else {
            holder.need_verification.setVisibility(View.GONE);
        }

        // "1" shows the regular label and hides the checkbox, and "0" does the reverse, so a
        // visitor who is already regular cannot be marked again; any other value changes neither
        // view.
        if (pojo_my_visitor.getIS_REGULAR().equals("1")) {
            holder.regular.setVisibility(View.VISIBLE);
            holder.cb_regular.setVisibility(View.GONE);

        } else if (pojo_my_visitor.getIS_REGULAR().equals("0")) {
            holder.cb_regular.setVisibility(View.VISIBLE);
            holder.regular.setVisibility(View.GONE);
        }
// ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
holder.phone.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        pojo_my_visitor=array_myvisitor.get(position);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pojo_my_visitor.getMOBILE()));
        mContext. startActivity(intent);

    }
});

        // Only checking the box opens the confirm dialog; "no" unchecks it again, which calls this
        // listener with false and so does nothing more.
        holder.cb_regular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                final Pojo_My_visitors pojo_my_visitor=array_myvisitor.get(position);                if (b)
                    new AlertDialog.Builder(mContext)
                            .setTitle("Mark Regular")
                            .setMessage("Are you sure you want to mark visitor regular?")

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The id goes to the host as a string with flag "1"; with any
                                    // other host only the refresh below runs.
                                    if (mContext instanceof Resident_home)
                                        ((Resident_home) mContext).markregular(pojo_my_visitor.getID()+"", "1");
                                    Log.d("iddddddd adater", "onClick: "+pojo_my_visitor.getID());
                                    // Rebinding every row runs the setChecked(false) step below,
                                    // so the box is cleared again once the host has handled the
                                    // call.
                                    Adapter_My_visitors.this.notifyDataSetChanged();
                                    notifyItemChanged(holder.getAdapterPosition());

                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> compoundButton.setChecked(false))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
            }
        });
        // Set after the listener, which does nothing on unchecking, so a recycled row starts clear.
        holder.cb_regular.setChecked(false);

        // The button is visible only for PENDING visitors; "yes" passes the visitor id to the
        // host's markcancel with flag "1", and "no" just closes the dialog.
        holder.ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pojo_my_visitor=array_myvisitor.get(position);

                new AlertDialog.Builder(mContext)
                        .setTitle("Remove Visitor")
                        .setMessage("Are you sure you want to remove visitor?")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                pojo_my_visitor=array_myvisitor.get(position);
                                if (mContext instanceof Resident_home)
                                ((Resident_home) mContext).markcancel(pojo_my_visitor.getID()+"", "1");

                                Adapter_My_visitors.this.notifyDataSetChanged();

                                notifyItemChanged(holder.getAdapterPosition());

                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();



            }
        });



        // The same placeholder is shown while the image loads and if it fails, and the image is
        // then cropped to a circle.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        // Both callbacks hide the row's progress bar; returning false lets Glide still put the
        // loaded image, or the error placeholder, into the view.
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pojo_my_visitor.getIMAGE_PATH()).apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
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
        // The static lists are cleared first so the history screen shows only this visitor's
        // entries, and each entry of inout_log adds its LOG_TIME and LOG_TYPE strings.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InoutHistoryActivity.LOG_TYPE.clear();
                InoutHistoryActivity.LOG_TIME.clear();
                pojo_my_visitor=array_myvisitor.get(position);
                for (int i=0;i<pojo_my_visitor.getInout_log().length();i++){
                    JSONArray dataarray= pojo_my_visitor.getInout_log();
                    JSONObject dataobj = null;
                try {
                    dataobj = dataarray.getJSONObject(i);
                    InoutHistoryActivity.LOG_TIME.add(dataobj.getString("LOG_TIME"));
                    InoutHistoryActivity.LOG_TYPE.add(dataobj.getString("LOG_TYPE"));



                } catch (JSONException e) {
                    // A malformed entry is printed and the loop goes on to the next one, so the
                    // history screen still opens.
                    e.printStackTrace();
                }
                }
                Intent i = new Intent(mContext, InoutHistoryActivity.class);
                mContext.startActivity(i);
            }
        });
            // The history row is shown for every visitor, whatever the visitor's status.
            holder.ll_inouthstry.setVisibility(View.VISIBLE);
        holder.ll_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("visitor_id", "onClick: "+pojo_my_visitor.getID());

            }
        });


    }

    /**
     * Counts the shared list directly, so it tracks the caller's list size at the time of each
     * call.
     */
    public int getItemCount() {
        return array_myvisitor.size();
    }
}
