package com.evrevio.oscarDriver.models;

/**
 * Only the taken flag of a users/<company>/tasks node, read to count the untaken tasks.
 */
public class ChickTask {

    private boolean taken;

    public ChickTask() {
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }
}
