/*
 * Callback taking the clicked view, its list position and an isLongClick flag.
 */
package com.evrevio.oscarDriver;

import android.view.View;

public interface ItemClickListner {
    void onClick(View view,int position,boolean isLongClick);
}
