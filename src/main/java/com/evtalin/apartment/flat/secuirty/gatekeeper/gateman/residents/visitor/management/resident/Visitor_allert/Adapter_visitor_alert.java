/*
 * Fills a RecyclerView with pending visitor alerts, one item_visitor_alert row for each
 * Pojo_visitors_alert in the list passed in. Each bind writes the name, mobile and message, loads
 * the photo through Glide and wires five actions: a checkbox, reject, accept, a tap on the photo
 * and a call icon. Reject and accept first ask for confirmation. They then pass a code ("R" or
 * "A"), the regular flag as text and the alert ID to Resident_home.respond, so they only have an
 * effect when the adapter's Context is that activity. The field pojo_visitors_alert is overwritten
 * by every bind, so each click handler re-reads the list at the position captured when the row was
 * bound.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Visitor_allert;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import java.util.ArrayList;

public class Adapter_visitor_alert extends RecyclerView.Adapter<Adapter_visitor_alert.MyViewHolder> {
    Context mContext;
    private ArrayList<Pojo_visitors_alert> array_alert;
    ProgressDialog progressDialog;
    Pojo_visitors_alert pojo_visitors_alert;

    SharedPreferences sharedPref;
    /**
     * This is one value for the whole adapter, not one per row. It holds the state of whichever
     * row's checkbox changed last and starts at 0. Accept sends its own row's checkbox instead.
     */
    int regular;

    /**
     * Looks up each row's views once, when the row is inflated, so rebinding a recycled row only
     * sets values and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button call;
        ProgressBar pb;
        TextView add;

        CardView ll_clickable;
        TextView namee, phone, type;
        Button reject, accept, notify;
        ImageView image;
        ImageView call_visitor;
        CheckBox cb_regular;

        public MyViewHolder(View view) {
            super(view);
            ll_clickable = view.findViewById(R.id.click);
            namee = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            phone = view.findViewById(R.id.phone);
            reject = view.findViewById(R.id.reject);
            accept = view.findViewById(R.id.accept);
            notify = view.findViewById(R.id.notify);
            pb = view.findViewById(R.id.pb);
            call_visitor = view.findViewById(R.id.call_visitor);
            cb_regular = view.findViewById(R.id.cb_regular);
            type = view.findViewById(R.id.meet_type);
            add = view.findViewById(R.id.add);
        }
    }


    /**
     * Keeps the caller's list by reference, and getItemCount and every bind read it directly, so
     * later edits to that list show up once the adapter is notified.
     */
    public Adapter_visitor_alert(Context mContext, ArrayList<Pojo_visitors_alert> array_alert) {
        this.mContext = mContext;
        this.array_alert = array_alert;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitor_alert, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Shared across all rows and valid only during this bind, which is why the handlers below
        // fetch the item again at click time.
        pojo_visitors_alert = array_alert.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        holder.namee.setText(pojo_visitors_alert.getNAME());

        holder.phone.setText(pojo_visitors_alert.getMOBILE());
        holder.type.setText(pojo_visitors_alert.getMESSAGE());


        // IS_REGULAR must be non-null here. Only "1" hides the checkbox, so an already regular
        // visitor gets no option to be marked regular; any other value, such as "0", shows it.
        if (pojo_visitors_alert.getIS_REGULAR().equalsIgnoreCase("1")) {
            holder.cb_regular.setVisibility(View.GONE);

        } else {
            holder.cb_regular.setVisibility(View.VISIBLE);

        }


        // The placeholder shows while the image loads and also stands in for a failed or null
        // image; the photo is then cropped to a circle.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.placeholder);
        requestOptions = requestOptions.error(R.drawable.placeholder);
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pojo_visitors_alert.getIMAGE_PATH()).apply(RequestOptions.circleCropTransform()).listener(new RequestListener<Drawable>() {
            @Override

            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.pb.setVisibility(View.GONE);

                // Returning false lets Glide still put the error drawable into the ImageView; the
                // listener itself only hides the spinner.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.pb.setVisibility(View.GONE);
                return false;
            }

        }).into(holder.image);

        // The listener is attached before the reset below, so unticking a recycled row that was
        // left checked fires it and sets the shared regular back to 0.
        holder.cb_regular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    regular = 1;
                } else
                    regular = 0;
            }
        });
        // Every bind starts the box unchecked, so a tick left from the view's previous item never
        // carries over.
        holder.cb_regular.setChecked(false);
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "no" button has a null listener, which just closes the dialog without
                // calling respond.
                new AlertDialog.Builder(mContext)
                        .setTitle("Reject Visitor")
                        .setMessage("Are you sure you want to reject visitor?")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pojo_visitors_alert = array_alert.get(position);
                                // With any other Context, confirming does nothing. Reject sends an
                                // empty string where accept sends the regular flag.
                                if (mContext instanceof Resident_home) {
                                    ((Resident_home) mContext).respond("R", "", "" + pojo_visitors_alert.getID());
                                }
                            }
                        })

                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when Accept is tapped, before the dialog opens, and held in a final local
                // so the inner class can use it. For example, a ticked box sends "1" and an
                // unticked or hidden one sends "0". This local shadows the field.
                final int regular = holder.cb_regular.isChecked() ? 1 : 0;
                Log.d("regular", "onClick: " + regular);
                new AlertDialog.Builder(mContext)
                        .setTitle("Accept Visitor")
                        .setMessage("Are you sure to accept visitor?")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pojo_visitors_alert = array_alert.get(position);

                                if (mContext instanceof Resident_home) {
                                    ((Resident_home) mContext).respond("A", "" + regular, "" + pojo_visitors_alert.getID());
                                }
                                // Rebinding every row also resets each checkbox through the
                                // setChecked(false) call in the bind.
                                notifyDataSetChanged();
                                notifyItemChanged(holder.getAdapterPosition());
                            }
                        })

                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        // Opens a cancelable, untitled dialog with a larger copy of the photo and the visitor's
        // name. The transparent window background leaves only the layout's own content visible.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_image);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                pojo_visitors_alert = array_alert.get(position);

                ImageView iv = dialog.findViewById(R.id.image);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView visitor_name = dialog.findViewById(R.id.visitor_name);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.placeholder(R.drawable.placeholder);
                requestOptions = requestOptions.error(R.drawable.placeholder);
                // Corners are rounded by 8 pixels here instead of the row's circle crop. Both
                // callbacks hide the row's progress bar, not anything inside the dialog.
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pojo_visitors_alert.getIMAGE_PATH()).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).listener(new RequestListener<Drawable>() {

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

                }).into(iv);
                visitor_name.setText(pojo_visitors_alert.getNAME());

                // The OK label or a back press, allowed by setCancelable(true), closes the dialog.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }


        });

        holder.call_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pojo_visitors_alert = array_alert.get(position);
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed. A null mobile becomes
                // "tel:null".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + pojo_visitors_alert.getMOBILE()));
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {

        // Counts the shared list as it stands now; nothing here filters it, so every alert in it
        // gets a row.
        return array_alert.size();
    }

}
