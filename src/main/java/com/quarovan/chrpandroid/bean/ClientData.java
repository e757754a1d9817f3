package com.quarovan.chrpandroid.bean;

/**
 * The server's answer to creating or updating a client record: its id and its owner.
 */
public class ClientData {

    private int id;
    private String owner;

    public int getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }
}
