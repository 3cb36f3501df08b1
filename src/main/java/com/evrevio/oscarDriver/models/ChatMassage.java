/*
 * Plain holder for one chat message, with a public no-argument constructor and a getter and setter
 * per field, which is the shape reflective mappers need to build and fill it.
 */
package com.evrevio.oscarDriver.models;

/**
 * One chat message. massageDate is the display time ("03:07 PM"); messageDateInMillis is the
 * moment it was sent. The sender name and receiver are set only by the chat between users.
 */
public class ChatMassage {

    private String massageText;
    private String massageSender;
    private String massageDate;
    /**
     * A primitive long, so it reads 0 whenever it was never set.
     */
    private long messageDateInMillis;
    private String massageSenderName;
    private String massageReceiver;

    public ChatMassage() {
    }

    /**
     * Leaves messageDateInMillis at 0 and the sender name and receiver null; callers set those
     * through the setters.
     */
    public ChatMassage(String massageText, String massageSender, String massageDate) {
        this.massageText = massageText;
        this.massageSender = massageSender;
        this.massageDate = massageDate;
    }

    /**
     * With a getter-based mapper, getter and setter names decide the property names written out,
     * so renaming them changes the stored keys.
     */
    public String getMassageText() {
        return massageText;
    }

    public void setMassageText(String massageText) {
        this.massageText = massageText;
    }

    public String getMassageSender() {
        return massageSender;
    }

    public void setMassageSender(String massageSender) {
        this.massageSender = massageSender;
    }

    public String getMassageDate() {
        return massageDate;
    }

    public void setMassageDate(String massageDate) {
        this.massageDate = massageDate;
    }

    public long getMessageDateInMillis() {
        return messageDateInMillis;
    }

    public void setMessageDateInMillis(long messageDateInMillis) {
        this.messageDateInMillis = messageDateInMillis;
    }

    public String getMassageSenderName() {
        return massageSenderName;
    }

    public void setMassageSenderName(String massageSenderName) {
        this.massageSenderName = massageSenderName;
    }

    public String getMassageReceiver() {
        return massageReceiver;
    }

    public void setMassageReceiver(String massageReceiver) {
        this.massageReceiver = massageReceiver;
    }
}
