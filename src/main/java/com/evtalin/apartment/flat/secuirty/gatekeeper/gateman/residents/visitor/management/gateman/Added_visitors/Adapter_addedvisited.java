/*
 * Lists visitors added at the gate as cards with a photo, name, phone, message and status badges,
 * using an ArrayList handed in by the caller. onBindViewHolder chooses each card's visible views
 * from the row's string flags and wires its buttons. Each action is passed back to the hosting
 * Added_visitor_gateman activity: markin and remove receive the value stored under "ID" in the
 * default SharedPreferences plus the visitor id, and a tap on a pending card opens
 * resident_dialog. The photo is loaded by Glide, with a spinner shown until the load either
 * succeeds or fails.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors;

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

import java.util.ArrayList;

public class Adapter_addedvisited extends RecyclerView.Adapter<Adapter_addedvisited.MyViewHolder> {


    Context mContext;
    Pojo_added_visitor_list pojo_added_visitor;
    ProgressDialog progressDialog;
    String user_id = "";
    String stat = "";
    /**
     * Kept by reference as passed to the constructor. getItemCount, every bind and every click
     * handler read it by position.
     */
    private ArrayList<Pojo_added_visitor_list> array;
    SharedPreferences sharedPref, sharedPreferences;


    public Adapter_addedvisited(Context context, ArrayList<Pojo_added_visitor_list> array) {
        mContext=context;
        this.array=array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visitor_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // sharedPreferences and sharedPref both refer to the default preferences. The key "ID"
        // read from them falls back to an empty string when it is absent.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // This field is shared by all rows and each bind overwrites it, so every click handler
        // below reads its own row again from array by position.
        pojo_added_visitor = array.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        holder.name.setText(pojo_added_visitor.getNAME());
        holder.phone.setText(pojo_added_visitor.getMOBILE());
       holder.type.setText(pojo_added_visitor.getMESSAGE());
        // Only an exact "1" shows the badge; any other value, such as "0" or "", hides it.
        // IS_REGULAR, NEED_VERIFICATION, RESIDENT_RESPONSE and MESSAGE must be non-null, since
        // equals is called on each of them.
        if(pojo_added_visitor.getIS_REGULAR().equals("1")){
            holder.regular.setVisibility(View.VISIBLE);
        }else{
            holder.regular.setVisibility(View.GONE);
        }
        if(pojo_added_visitor.getNEED_VERIFICATION().equals("1")){
            holder.need_verification.setVisibility(View.VISIBLE);
        }else{
            holder.need_verification.setVisibility(View.GONE);
        }
        // RESIDENT_RESPONSE "1" shows the accepted label and the mark-in action and hides the
        // rejected label and the remove action. "0" does the reverse. Any other value (no answer
        // yet) hides all four.
        if(pojo_added_visitor.getRESIDENT_RESPONSE().equals("1")){
            holder.accepted.setVisibility(View.VISIBLE);
            holder.ll_mark_in.setVisibility(View.VISIBLE);
            holder.rejected.setVisibility(View.GONE);
            holder.ll_remove.setVisibility(View.GONE);

        }else if(pojo_added_visitor.getRESIDENT_RESPONSE().equals("0")){
            holder.rejected.setVisibility(View.VISIBLE);
            holder.ll_remove.setVisibility(View.VISIBLE);
            holder.accepted.setVisibility(View.GONE);
            holder.ll_mark_in.setVisibility(View.GONE);

        }else{
            holder.accepted.setVisibility(View.GONE);
            holder.ll_mark_in.setVisibility(View.GONE);
            holder.rejected.setVisibility(View.GONE);
            holder.ll_remove.setVisibility(View.GONE);
        }
        // A blank message hides the meet-type line. For example, "" hides it and "Delivery" shows
        // it.
        if(!pojo_added_visitor.getMESSAGE().equals("")){
            holder.type.setVisibility(View.VISIBLE);

        }else{
            holder.type.setVisibility(View.GONE);
        }


        holder.ll_mark_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_added_visitor = array.get(position);

                // Acts only when the context is an Added_visitor_gateman; with any other host the
                // tap does nothing. The "" + prefix turns each argument into a String, and a null
                // becomes the text "null".
                if (mContext instanceof Added_visitor_gateman) {
                    ((Added_visitor_gateman) mContext).markin(""+sharedPreferences.getString("ID", ""), ""+pojo_added_visitor.getID(), "IN");
                }
            }

        });holder.ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_added_visitor = array.get(position);

                // Uses the same host check as mark-in. remove gets the stored user ID and the
                // visitor ID but no direction argument.
                if (mContext instanceof Added_visitor_gateman) {
                    ((Added_visitor_gateman) mContext).remove(""+sharedPreferences.getString("ID", ""), ""+pojo_added_visitor.getID());
                }
            }

        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_added_visitor = array.get(position);

                // Dials the visitor's MOBILE, the same text shown in the phone field. ACTION_DIAL
                // only fills the number in and leaves placing the call to the user.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + pojo_added_visitor.getMOBILE()));
                mContext.startActivity(callIntent);
            }
        });


        holder.ll_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_added_visitor = array.get(position);

                Log.d("visitor_id", "onFinish: started" + pojo_added_visitor.getID());
                Log.d("user_id", "onFinish: started" + sharedPref.getString("ID", ""));
                // Only a STATUS of exactly "PENDING" (case-sensitive) opens resident_dialog; other
                // statuses ignore the tap. The dialog receives, in order, the visitor mobile, the
                // resident's name, building, house and floor, the stored user ID, the resident ID,
                // the message and the photo path.
                if (pojo_added_visitor.getSTATUS().equals("PENDING")) {
                    pojo_added_visitor = array.get(position);

                    ((Added_visitor_gateman) mContext).resident_dialog("" + pojo_added_visitor.getMOBILE(),
                            "" + pojo_added_visitor.getRESIDENT_NAME(), ""+pojo_added_visitor.getRESIDENT_BUILDING(),
                            ""+pojo_added_visitor.getRESIDENT_HOUSE(),""+pojo_added_visitor.getRESIDENT_FLOOR()
                            ,""+sharedPref.getString("ID",""),
                             ""+pojo_added_visitor.getRESIDENT_ID(),""+pojo_added_visitor.getMESSAGE(),""+pojo_added_visitor.getIMAGE_PATH());
                }
            }
        });
             // The placeholder drawable stands in while the photo loads and stays in place if the
             // load fails.
             RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        // The spinner is shown before each load and hidden by either listener callback, so a
        // recycled card drops its spinner once the new image settles.
        holder.pb.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(pojo_added_visitor.getIMAGE_PATH())
                .apply(RequestOptions.circleCropTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.pb.setVisibility(View.GONE);
                        // Returning false lets Glide go on and place the image or the error
                        // drawable into holder.image.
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
        return array.size()
                ;
    }
    //ViewHolder class to get reference of views;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone,add,type,namee, regular,need_verification,accepted,rejected;
        Button call, notify;
        LinearLayout ll_remove, ll_mark_in;
        ImageView image;
        CardView ll_clickable;
        ProgressBar pb;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_clickable= itemView.findViewById(R.id.click);
            name = itemView.findViewById(R.id.name);
            namee = itemView.findViewById(R.id.namee);
            image = itemView.findViewById(R.id.image);
            phone = itemView.findViewById(R.id.phone);
            call = itemView.findViewById(R.id.call);
            notify = itemView.findViewById(R.id.notify);
            accepted = itemView.findViewById(R.id.accepted);
            rejected = itemView.findViewById(R.id.rejected);
            need_verification = itemView.findViewById(R.id.need_verification);
            regular = itemView.findViewById(R.id.regular);
            pb= itemView.findViewById(R.id.pb);
            ll_mark_in= itemView.findViewById(R.id.ll_mark_in);
            ll_remove= itemView.findViewById(R.id.ll_remove);
            type= itemView.findViewById(R.id.meet_type);
            add= itemView.findViewById(R.id.add);



        }
    }

}
