/*
 * Pairs a room number with a server address. The single constructor requires both, and toString
 * prints both.
 */
package com.seldenex.starflicker.bean;

import java.io.Serializable;

public class RoomIdResp implements Serializable {
    private static final long serialVersionUID = 6152485657970569388L;
    /**
     * The = 0 initializer is always overwritten, since the only constructor assigns this field.
     */
    public int out_roomID = 0;
    public String out_room_ServerAddress;



    /**
     * There is no no-argument constructor, so every instance is built with both values; null is
     * accepted for the address.
     */
    public RoomIdResp(int out_roomID, String out_room_ServerAddress) {
        this.out_roomID = out_roomID;
        this.out_room_ServerAddress = out_room_ServerAddress;
    }

    public int getOut_roomID() {
        return out_roomID;
    }

    public void setOut_roomID(int out_roomID) {
        this.out_roomID = out_roomID;
    }

    public String getOut_room_ServerAddress() {
        return out_room_ServerAddress;
    }

    public void setOut_room_ServerAddress(String out_room_ServerAddress) {
        this.out_room_ServerAddress = out_room_ServerAddress;
    }

    @Override
    public String toString() {
        // For room 12 and address "host" this yields RoomIdResp{out_roomID=12,
        // out_room_ServerAddress='host'}.
        return "RoomIdResp{" +
                "out_roomID=" + out_roomID +
                ", out_room_ServerAddress='" + out_room_ServerAddress + '\'' +
                '}';
    }
}
