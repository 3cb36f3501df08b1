package com.evrevio.oscarDriver.interfaces;

/**
 * Tells the available-tasks screen that a task was accepted from its list.
 */
public interface NotificationListner {

    void onAcceptClicked();
}
