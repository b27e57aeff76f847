/*
 * Carries one result record as text fields plus a list of strings, and is Serializable so an
 * instance, its list included, can be passed whole. win_list starts empty and is returned by
 * reference, so callers can add to it directly or replace it through its setter.
 */
package com.pelmefen.user.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultModel implements Serializable {
    String slot_time,game_name,result,rate,slot_date,added_date;
    String key;
    ArrayList<String> win_list=new ArrayList<>();
/**
 * Neither constructor sets this, so it stays null until setMonth is called.
 */
String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Leaves every String null and win_list empty.
     */
    public ResultModel() {
    }

    /**
     * Fills seven fields from its arguments, all String, in the order shown; month stays null and
     * win_list stays empty.
     */
    public ResultModel(String slot_time, String game_name, String result, String rate, String slot_date, String added_date, String key) {
        this.slot_time = slot_time;
        this.game_name = game_name;
        this.result = result;
        this.rate = rate;
        this.slot_date = slot_date;
        this.added_date = added_date;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(String slot_time) {
        this.slot_time = slot_time;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSlot_date() {
        return slot_date;
    }

    public void setSlot_date(String slot_date) {
        this.slot_date = slot_date;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public ArrayList<String> getWin_list() {
        return win_list;
    }

    public void setWin_list(ArrayList<String> win_list) {
        this.win_list = win_list;
    }
}
