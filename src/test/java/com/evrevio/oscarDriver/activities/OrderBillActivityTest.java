/*
 * Robolectric tests that open the bill screen with a task passed as the "ORDER" intent extra. They
 * check the item rows, the cost fields and which cost cards are shown or gone. The bill helper
 * builds and starts a new screen each time. The text overloads and assertShown read that screen.
 * After changing the task, a test calls bill again so the new screen reads the changed values at
 * start.
 */
package com.evrevio.oscarDriver.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.TestSupport;
import com.evrevio.oscarDriver.models.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bill of a delivered task lists its items and shows only the costs the task has. */
@RunWith(RobolectricTestRunner.class)
public class OrderBillActivityTest {

    /**
     * Each call starts a separate screen. Checks made on an earlier screen stay on that screen and
     * do not see later task changes.
     */
    private static OrderBillActivity bill(Task order) {
        Intent intent = new Intent(TestSupport.context(), OrderBillActivity.class).putExtra("ORDER", order);
        return TestSupport.start(OrderBillActivity.class, intent);
    }

    /**
     * Reads text inside one view, such as a RecyclerView row. This matters because the same id,
     * for example item_name, can appear in every row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Needed as a separate overload because Activity and View each declare their own findViewById.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Every card id passed must have exactly the given visibility (VISIBLE or GONE). The first
     * mismatch fails the test.
     */
    private static void assertShown(OrderBillActivity bill, int visibility, int... cards) {
        for (int card : cards) {
            assertEquals(visibility, bill.findViewById(card).getVisibility());
        }
    }

    @Test
    public void billShowsItemsAndTheCostsTheOrderHas() {
        // The asserts below show that this task carries one item: "Rice", quantity 2, price 15.
        Task order = HomeActivityTest.task("t1", 1L);
        order.setSub_total("30");
        order.setFees("10");
        order.setTotal_price("41.5");
        order.setDelivery_taxes("1.5");
        // An empty vendor tax counts as absent, so the order-taxes card is expected to be GONE.
        order.setVendor_taxes("");
        OrderBillActivity bill = bill(order);
        RecyclerView items = bill.findViewById(R.id.order_items_recyclerview);
        // RecyclerView creates its row views only during measure and layout. Without these two
        // calls getChildCount stays 0. A 1000 by 1000 area is enough to hold the single row.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        assertEquals(1, items.getChildCount());
        assertEquals("Rice", text(items.getChildAt(0), R.id.item_name));
        assertEquals("2.00", text(items.getChildAt(0), R.id.item_quantity));
        // Item prices are shown as "15.00 EGP", while the totals below use a "£" prefix.
        assertEquals("15.00 EGP", text(items.getChildAt(0), R.id.item_price));
        // Cost strings are shown with two decimals and a pound sign: "30" becomes "£30.00" and
        // "1.5" becomes "£1.50".
        assertEquals("£30.00", text(bill, R.id.order_cost));
        assertEquals("£10.00", text(bill, R.id.delivery_cost));
        assertEquals("£1.50", text(bill, R.id.delivery_taxes));
        assertEquals("£41.50", text(bill, R.id.total_price));
        assertShown(bill, View.VISIBLE, R.id.order_cost_card_view, R.id.delivery_cost_card_view,
                R.id.delivery_taxes_cardView, R.id.total_cost_card_view);
        assertShown(bill, View.GONE, R.id.order_taxes_cardView, R.id.discount_cardView);

        // No fees and no total: their cards stay hidden; taxes and a discount show.
        order.setFees(null);
        // Null fees and total hide the delivery-cost and total cards, as checked below.
        order.setTotal_price(null);
        order.setVendor_taxes("2");
        order.setDiscount_price("5");
        // Reopening is needed because the earlier screen already read the old values.
        bill = bill(order);
        assertEquals("£2.00", text(bill, R.id.order_taxes));
        assertEquals("£5.00", text(bill, R.id.discount));
        assertShown(bill, View.VISIBLE, R.id.order_cost_card_view, R.id.order_taxes_cardView,
                R.id.delivery_taxes_cardView, R.id.discount_cardView);
        assertShown(bill, View.GONE, R.id.delivery_cost_card_view, R.id.total_cost_card_view);
    }

    @Test
    public void billOpensWithoutSubtotalAndWithEmptyTotalAndFees() {
        Task order = HomeActivityTest.task("t1", 1L);
        // Sub_total is never set here, while total and fees are empty strings. All three cost
        // cards are expected to be GONE.
        order.setTotal_price("");
        order.setFees("");
        OrderBillActivity bill = bill(order);
        // The adapter count is checked instead of child views, so no layout pass is needed.
        assertEquals(1, ((RecyclerView) bill.findViewById(R.id.order_items_recyclerview)).getAdapter().getItemCount());
        assertShown(bill, View.GONE, R.id.order_cost_card_view, R.id.delivery_cost_card_view, R.id.total_cost_card_view);
    }
}
