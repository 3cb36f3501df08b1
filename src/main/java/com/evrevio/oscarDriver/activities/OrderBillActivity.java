/*
 * Shows the bill of one order passed in the intent as a serialized Task: its item list plus the
 * order cost, delivery fee, taxes, discount and total. Each cost card is made visible only when
 * its string field on the Task is present and non-empty, and amounts are parsed as doubles and
 * shown with two decimals after a pound sign. The total comes straight from total_price rather
 * than being computed from the other amounts.
 */
package com.evrevio.oscarDriver.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.BillItemAdapter;
import com.evrevio.oscarDriver.models.OrderItem;
import com.evrevio.oscarDriver.models.Task;

import java.util.List;

public class OrderBillActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView totalPrice, orderPrice, deliveryPrice;
    TextView orderTaxesTextView,deliveryTaxesTextView,discountTextView;

    CardView deliveryCardView,orderTaxesCardView,deliveryTaxesCardView,discountCardView,totalCostCardView,orderCostCardView;

    private Task order;

    private List<OrderItem> orderItems;
    /**
     * The starting value is always overwritten in onCreate, by the parsed fee or by zero when the
     * fee is missing.
     */
    private double deliveryCost = 12.50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_bill);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        totalPrice = findViewById(R.id.total_price);
        orderPrice = findViewById(R.id.order_cost);
        deliveryPrice = findViewById(R.id.delivery_cost);
        orderTaxesTextView = findViewById(R.id.order_taxes);
        deliveryTaxesTextView = findViewById(R.id.delivery_taxes);
        discountTextView = findViewById(R.id.discount);
        orderTaxesCardView = findViewById(R.id.order_taxes_cardView);
        deliveryTaxesCardView = findViewById(R.id.delivery_taxes_cardView);
        discountCardView = findViewById(R.id.discount_cardView);
        totalCostCardView = findViewById(R.id.total_cost_card_view);
        deliveryCardView = findViewById(R.id.delivery_cost_card_view);
        orderCostCardView = findViewById(R.id.order_cost_card_view);

        // Requires a Task under the "ORDER" extra; without it the call on the next line fails with
        // a null reference.
        order = (Task) getIntent().getSerializableExtra("ORDER");
        orderItems = order.getOrderItems();

        String feesString = order.getFees();
        String sub_totalString = order.getSub_total();
        String total_priceString = order.getTotal_price();
        String orderTaxesString = order.getVendor_taxes();
        String deliveryTaxesString = order.getDelivery_taxes();
        String discountValue = order.getDiscount_price();

        // A card stays in its layout-defined visibility unless its field is present and non-empty,
        // so a missing amount never shows an empty row.
        if (feesString != null && !feesString.isEmpty()){
            deliveryCardView.setVisibility(View.VISIBLE);
        }
        if (sub_totalString != null && !sub_totalString.isEmpty()){
            orderCostCardView.setVisibility(View.VISIBLE);
        }
        if (total_priceString != null && !total_priceString.isEmpty()){
            totalCostCardView.setVisibility(View.VISIBLE);
        }
        if (orderTaxesString != null && !orderTaxesString.isEmpty()){
            orderTaxesCardView.setVisibility(View.VISIBLE);
            // The string must parse as a number; "3.5" becomes "£3.50".
            orderTaxesTextView.setText("£" + String.format("%.2f", Double.parseDouble(orderTaxesString)));
        }
        if (deliveryTaxesString != null && !deliveryTaxesString.isEmpty()){
            deliveryTaxesCardView.setVisibility(View.VISIBLE);
            deliveryTaxesTextView.setText("£" + String.format("%.2f", Double.parseDouble(deliveryTaxesString)));
        }
        if (discountValue != null && !discountValue.isEmpty()){
            discountCardView.setVisibility(View.VISIBLE);
            discountTextView.setText("£" + String.format("%.2f", Double.parseDouble(discountValue)));
        }

        recyclerView = findViewById(R.id.order_items_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(false);

        BillItemAdapter adapter = new BillItemAdapter(orderItems, this);
        recyclerView.setAdapter(adapter);

        double total = 0.0, orderCost = 0.0;
        // This local shadows the field, which is why the fee branch assigns the field through
        // this.
        String deliveryCost;

        if (total_priceString != null && !total_priceString.isEmpty()) {
            total = Double.parseDouble(total_priceString);
        }

        if (feesString != null && !feesString.isEmpty()) {
            deliveryCost = String.format("%.2f", Double.parseDouble(feesString));
            this.deliveryCost = Double.parseDouble(feesString);
        } else {
            this.deliveryCost = 0;
            // With no fee the delivery row reads "£non", while the field holds zero.
            deliveryCost = "non";
        }

        if (sub_totalString != null && !sub_totalString.isEmpty()) {
            orderCost = Double.parseDouble(sub_totalString);
        }

        String orderCostString = String.format("%.2f", orderCost);

        orderPrice.setText("£" + orderCostString);
        deliveryPrice.setText("£" + deliveryCost);
        // Shows total_price as stored, or £0.00 when it is missing; the order cost, fee, taxes and
        // discount are not added up here.
        totalPrice.setText("£" + String.format("%.2f", total));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
