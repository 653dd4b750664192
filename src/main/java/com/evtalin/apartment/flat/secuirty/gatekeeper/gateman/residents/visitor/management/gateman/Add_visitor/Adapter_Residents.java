/*
 * Shows the resident list kept in the static Add_visitor_gateman.pojo_residentLists as cards and
 * lets the gate user pick one. The adapter holds no list of its own: getItemCount and
 * onBindViewHolder both read that shared list, and the pick is kept in the static resident_id,
 * name and society fields of Add_visitor_gateman. Tapping a card writes those fields and rebinds
 * the list, so each card re-checks resident_id; the picked card turns green and the rest turn
 * grey. A call button opens the dialer for residents who have a phone number.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Add_visitor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Resident_List.Pojo_ResidentList;

public class Adapter_Residents extends RecyclerView.Adapter<Adapter_Residents.MyViewHolder> {


    Context mContext;
    Pojo_ResidentList pojo_residentList;
    ProgressDialog progressDialog;
    String user_id = "";
    SharedPreferences sharedPref;
    public Adapter_Residents(Context context) {
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_resident_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // This field is shared by all rows and each bind overwrites it, so the click handlers
        // below fetch their own row again by position.
        pojo_residentList =Add_visitor_gateman.pojo_residentLists.get(position);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        holder.name.setText(pojo_residentList.getNAME());
        holder.building.setText(pojo_residentList.getBUILDING());
        holder.house.setText(pojo_residentList.getHOUSE_NUMBER());
        holder.floor.setText(pojo_residentList.getFLOOR());
        // PHONE must be non-null, and an empty string hides the call area. Both branches set
        // visibility because a recycled holder keeps whatever its previous row left.
        if(pojo_residentList.getPHONE().equals("")){
            holder.llcall.setVisibility(View.GONE);
        }else{
            holder.llcall.setVisibility(View.VISIBLE);
        }

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo_residentList =Add_visitor_gateman.pojo_residentLists.get(position);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + pojo_residentList.getPHONE()));
                mContext.startActivity(callIntent);
            }
        });
        // The card whose ID equals the static resident_id is tinted green and all others grey, so
        // resident_id must be non-null here. setBackgroundTintList exists only from API 21, so
        // below that no card is tinted.
        if (Add_visitor_gateman.resident_id.equals(pojo_residentList.getID())) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.ll_clickable.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.green));
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.ll_clickable.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.greyy));
            }
        }

        holder.ll_clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pojo_residentList =Add_visitor_gateman.pojo_residentLists.get(position);
                // Records the pick for the add-visitor screen. For example, building A and floor 3
                // give the society text "Building ,A,Floor :3".
                Add_visitor_gateman.resident_id=(pojo_residentList.getID());
                Add_visitor_gateman.name=pojo_residentList.getNAME();
                Add_visitor_gateman.society="Building ,"+pojo_residentList.getBUILDING()+",Floor :"+pojo_residentList.getFLOOR();
                Log.d("society", "onClick: "+ pojo_residentList.getBUILDING()+",Floor :"+pojo_residentList.getFLOOR());

                Log.d("name", "onClick: "+ pojo_residentList.getNAME());
                Log.d("clicked", "onClick: "+ pojo_residentList.getID());

                Log.d("resident_id", "onClick: "+Add_visitor_gateman.resident_id);
                // A full rebind is needed so that the card that was green before turns grey, not
                // only so that the tapped card turns green.
                notifyDataSetChanged();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared static list directly, so that list must be filled before layout.
        return Add_visitor_gateman.pojo_residentLists.size()
                ;
    }

    //ViewHolder class to get reference of views;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, house, building, floor;
        Button call, notify;
        LinearLayout llcall;
        LinearLayout ll_clickable;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_clickable= itemView.findViewById(R.id.click);
            name = itemView.findViewById(R.id.name);
            building = itemView.findViewById(R.id.building);
            house = itemView.findViewById(R.id.house);
            floor = itemView.findViewById(R.id.floor);
            call = itemView.findViewById(R.id.call);
            notify = itemView.findViewById(R.id.notify);
            llcall=itemView.findViewById(R.id.llcall);

        }
    }
}
