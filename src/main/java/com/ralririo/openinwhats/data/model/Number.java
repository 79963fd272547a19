package com.ralririo.openinwhats.data.model;

/**
 * One recent phone number, stored with its country code, for example "+84912345678".
 */
public class Number {
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
