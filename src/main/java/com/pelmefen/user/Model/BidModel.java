/*
 * Carries one bid's details as text, plus two text lists and an int, and is Serializable so a
 * whole instance, lists included, can be written out or passed as one object. Both list fields
 * start as empty lists, so their getters return a non-null list unless a setter stores null.
 */
package com.pelmefen.user.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and older serialized instances will no longer read back.
 */
public class BidModel implements Serializable {
    String key,BidAmount;
    String rate;
    String UserId, Time_Slot,BidTime,BidNumber,BidNumberName,bids,result,slot_date,date;
    ArrayList<String> list=new ArrayList<>();
    /**
     * Starts as an empty string, not null, when the no-argument constructor is used. The
     * ten-argument constructor overwrites it with whatever is passed, null included.
     */
    String game_type = "";
    ArrayList<String> bids_list=new ArrayList<>();
    /**
     * Primitive int, so it is 0 when never set.
     */
    int sysmbol;

    public BidModel() {
    }

    /**
     * Sets ten fields from its arguments; rate, bids, result and slot_date stay null, and both
     * lists stay empty.
     */
    public BidModel(String userId, String time_Slot, String bidTime, String bidAmount, String bidNumber, String bidNumberName, String key, int sysmbol, String game_type, String date) {
        UserId = userId;
        Time_Slot = time_Slot;
        BidTime = bidTime;
        BidAmount = bidAmount;
        BidNumber = bidNumber;
        BidNumberName = bidNumberName;
        this.key = key;
        this.sysmbol = sysmbol;
        this.game_type = game_type;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getBids() {
        return bids;
    }

    public void setBids(String bids) {
        this.bids = bids;
    }

    public String getSlot_date() {
        return slot_date;
    }

    public void setSlot_date(String slot_date) {
        this.slot_date = slot_date;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * model.
     */
    public ArrayList<String> getList() {
        return list;
    }

    public ArrayList<String> getBids_list() {
        return bids_list;
    }

    public void setBids_list(ArrayList<String> bids_list) {
        this.bids_list = bids_list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getSysmbol() {
        return sysmbol;
    }

    public void setSysmbol(int sysmbol) {
        this.sysmbol = sysmbol;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTime_Slot() {
        return Time_Slot;
    }

    public void setTime_Slot(String time_Slot) {
        Time_Slot = time_Slot;
    }

    public String getBidTime() {
        return BidTime;
    }

    public void setBidTime(String bidTime) {
        BidTime = bidTime;
    }

    public String getBidAmount() {
        return BidAmount;
    }

    public void setBidAmount(String bidAmount) {
        BidAmount = bidAmount;
    }

    public String getBidNumber() {
        return BidNumber;
    }

    public void setBidNumber(String bidNumber) {
        BidNumber = bidNumber;
    }

    public String getBidNumberName() {
        return BidNumberName;
    }

    public void setBidNumberName(String bidNumberName) {
        BidNumberName = bidNumberName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
