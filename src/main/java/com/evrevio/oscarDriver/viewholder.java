/*
 * Keeps references to the views of one order-list row, so an adapter can fill them without another
 * lookup by id. It also forwards clicks, with the row's adapter position, to a listener set from
 * outside.
 */
package com.evrevio.oscarDriver;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView im1, im2, im3, makecall;
    TextView t1, t2, t3, item, userna, loc_trans, addhesloc, noteehes,
            client_address_dd, invoicenumber;
    LinearLayout locationid, involin, makecccall;
    CardView v1, v2, v3, v4;
    public RecyclerView subrec;
    public RecyclerView subrec_in;
    public TextView place_name, userphonenumber, order, orderdcost, totaldcost, client_name, orderdate,
            orderid, client_loc, place_loc, driverdcost;
    public Button picup, deliv, accept, disc;
    public ItemClickListner listner;

    /**
     * Each view is looked up once per holder; an id that the inflated layout lacks yields a null
     * field. subrec_in, order, orderdcost, totaldcost, picup and deliv are not looked up here.
     */
    public viewholder(@NonNull View itemView) {
        super(itemView);
        client_address_dd = itemView.findViewById(R.id.client_loc_ddd);
        makecccall = itemView.findViewById(R.id.makecccall);
        subrec = itemView.findViewById(R.id.sub_order);
        locationid = itemView.findViewById(R.id.locationid);
        t1 = itemView.findViewById(R.id.t1);
        t2 = itemView.findViewById(R.id.t2);
        addhesloc = itemView.findViewById(R.id.addhesloc);
        noteehes = itemView.findViewById(R.id.noteehes);
        t3 = itemView.findViewById(R.id.t3);
        userna = itemView.findViewById(R.id.userna);
        item = itemView.findViewById(R.id.item_name);
        v4 = itemView.findViewById(R.id.v4);
        im1 = itemView.findViewById(R.id.im1);
        im2 = itemView.findViewById(R.id.im2);
        im3 = itemView.findViewById(R.id.im3);
        loc_trans = itemView.findViewById(R.id.location_name);
        v3 = itemView.findViewById(R.id.v3);
        v2 = itemView.findViewById(R.id.v2);
        v1 = itemView.findViewById(R.id.v1);
        invoicenumber = itemView.findViewById(R.id.invoice_number);
        involin = itemView.findViewById(R.id.involin);
        place_name = itemView.findViewById(R.id.place_name);
        orderid = itemView.findViewById(R.id.orderid);
        driverdcost = itemView.findViewById(R.id.driverd_cost);
        userphonenumber = itemView.findViewById(R.id.userphonenum);
        makecall = itemView.findViewById(R.id.makecall);
        orderdate = itemView.findViewById(R.id.orderdate);
        place_loc = itemView.findViewById(R.id.place_loc);
        client_name = itemView.findViewById(R.id.client_name);
        client_loc = itemView.findViewById(R.id.client_loc);
        accept = itemView.findViewById(R.id.accept);
        disc = itemView.findViewById(R.id.disc);

    }

    /**
     * Replaces any earlier listener; a holder keeps only one.
     */
    public void setitemclicklistner(ItemClickListner listner) {
        this.listner = listner;
    }

    @Override
    public void onClick(View view) {
        // The listener must be set before a click arrives. The position can be
        // RecyclerView.NO_POSITION (-1) if the row was removed, and the third argument is always
        // false here.
        listner.onClick(view, getAdapterPosition(), false);
    }
}
