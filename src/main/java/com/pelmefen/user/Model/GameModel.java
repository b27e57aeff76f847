/*
 * Carries one game's five text values and is Serializable so an instance can be passed whole.
 * There is no no-argument constructor, so every instance must be built through the five-argument
 * one.
 */
package com.pelmefen.user.Model;

import java.io.Serializable;

public class GameModel implements Serializable {
    String time,gameid,Rate,GameName,Order;

    /**
     * All arguments are String, so they must come in the order time, gameid, rate, gameName,
     * order. A swap still compiles but stores values in the wrong fields.
     */
    public GameModel(String time, String gameid, String rate, String gameName, String order) {
        this.time = time;
        this.gameid = gameid;
        Rate = rate;
        GameName = gameName;
        Order = order;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }
}
