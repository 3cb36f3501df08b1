/*
 * Shows a driver's wallet, which holds the list of tasks stored under
 * drivers_transaction/companyId/driverId, a balance and a total of delivery fees. The driver comes
 * from an intent extra when one is given, which also sets a named title and shows the clear
 * button; otherwise it comes from the stored driver. onCreate attaches a live listener that
 * rebuilds the list and both totals on every change. The clear button asks for confirmation and
 * then deletes the whole node, which the same listener reports as empty, so both totals drop to
 * 0.00.
 */
package com.evrevio.oscarDriver.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.evrevio.oscarDriver.R;
import com.evrevio.oscarDriver.adapters.TransactionAdapter;
import com.evrevio.oscarDriver.databinding.ActivityDriverBalanceBinding;
import com.evrevio.oscarDriver.models.Company;
import com.evrevio.oscarDriver.models.Driver;
import com.evrevio.oscarDriver.models.OrderItem;
import com.evrevio.oscarDriver.models.Task;

import java.util.ArrayList;
import java.util.List;

public class DriverBalanceActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and shared by the listener, the clear dialog and onDestroy.
     */
    private DatabaseReference transactionRef;
    private ActivityDriverBalanceBinding binding;
    /**
     * Shared with transactionAdapter and cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    private List<Task> tasksList;
    private TransactionAdapter transactionAdapter;
    private FirebaseDatabase database;
    private ValueEventListener transactionListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_driver_balance);
        Intent intent = getIntent();
        String driver_id;
        // With a driver_id extra the wallet of that driver is shown; a driver_name of "Sam" gives
        // the title "Sam Wallet".
        if (intent.getStringExtra("driver_id") != null) {
            driver_id = intent.getStringExtra("driver_id");
            String driver_name = intent.getStringExtra("driver_name");
            binding.title.setText(driver_name + " Wallet");
            binding.clearBtn.setVisibility(View.VISIBLE);
        } else {
            // Without the extra the stored driver's own wallet is shown, and the clear button
            // keeps the visibility set in the layout.
            driver_id = getDriver().getDriverId();
        }
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            transactionRef = database.getReference("drivers_transaction").child(getCompany().getCompanyId()).child(driver_id);
        }
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                finish();
            }
        });
        tasksList = new ArrayList<>();
        transactionAdapter = new TransactionAdapter(tasksList, this);
        // A persistent listener: every change reloads the whole list and recomputes both totals
        // from zero. The clear below keeps entries from doubling. It is removed in onDestroy.
        transactionListener = transactionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange( DataSnapshot snapshot) {
                tasksList.clear();
                // The totals are local variables, so each snapshot is summed from zero.
                double balance = 0, totalDelivery = 0;
                for (DataSnapshot data : snapshot.getChildren()) {
                    // A task whose orderItems are null still appears in the list but adds nothing
                    // to either total, even when it has fees.
                    Task task = data.getValue(Task.class);
                    tasksList.add(task);
                    if (task.getOrderItems() != null) {
                        if (task.getFees() != null && !task.getFees().isEmpty()) {
                            // Balance is item total plus fee. For example, items 2 × "15" and fees
                            // "10" give 40.00, and 10 goes to totalDelivery. Fees are strings: empty
                            // fees count as none, other non-numeric text throws NumberFormatException.
                            balance += calculatePrices(task.getOrderItems()) + Double.parseDouble(task.getFees());
                            totalDelivery += Double.parseDouble(task.getFees());
                        }else {
                            balance += calculatePrices(task.getOrderItems());
                        }

                    }
                }
                // %.2f rounds to two decimals, so 40 becomes "40.00"; it formats in the device's
                // default locale, so the decimal separator can differ.
                String balanceFinal = String.format("%.2f", balance);
                String deliveryFinal = String.format("%.2f", totalDelivery);
                binding.balance.setText(balanceFinal + " \n EGP");
                binding.totalDelivery.setText(deliveryFinal + " EGP");
                transactionAdapter.notifyDataSetChanged();
                ProgressBar spinner = findViewById(R.id.loading_spinner);
                spinner.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled( DatabaseError error) {
                // On failure the spinner is hidden and the error text is shown; the list and the
                // totals keep their previous values.
                findViewById(R.id.loading_spinner).setVisibility(View.GONE);
                Toast.makeText(DriverBalanceActivity.this, error.toException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        binding.transactionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.transactionRecyclerView.setAdapter(transactionAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transactionRef.removeEventListener(transactionListener);
    }

    public Driver getDriver() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("driver", ""); // "" is the default value in case there's no stored value
        return new Gson().fromJson(json, Driver.class);
    }

    public Company getCompany() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String json = sharedPreferences.getString("company", ""); // "" is the default value in case there's no stored value
        return new Gson().fromJson(json, Company.class);
    }

    /**
     * Sums quantity times the parsed price for each item; [(2, "15"), (1, "7.5")] gives 37.5, and
     * an empty list gives 0.0. A non-numeric price throws NumberFormatException, and a null price
     * throws NullPointerException.
     */
    public double calculatePrices(List<OrderItem> orderItems) {
        double price = 0.0;
        for (OrderItem orderItem : orderItems) {
            price += orderItem.getQuantity() * Double.parseDouble(orderItem.getPrice());
        }
        return price;
    }

    /**
     * Only asks for confirmation; nothing is deleted until the user taps Yes.
     */
    public void onClearClicked(View view) {
        showDialog("Are you Sure to Clear Transactions");

    }

    public void showDialog(String text) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(text);

        alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Writing null removes the driver's whole transaction node, not
                                // just one entry.
                                transactionRef.setValue(null);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // No does nothing more; the dialog closes on either button, and
                            // setCancelable also lets Back or a touch outside close it.
                            public void onClick( DialogInterface dialog, int which) {
                            }
                        });
        AlertDialog alert = alertDialog.create();
        alert.show();

    }
}
