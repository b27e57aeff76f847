/*
 * Holds one row of five text values, written and read only through setters and getters. With no
 * declared constructor, the implicit one leaves all five null until set, and nothing here checks
 * or parses them.
 */
package com.pelmefen.user.Model;

public class GameRateModel {
String Games,Rate,Inout,Comm,Patti;

    public String getGames() {
        return Games;
    }

    public void setGames(String games) {
        Games = games;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getInout() {
        return Inout;
    }

    public void setInout(String inout) {
        Inout = inout;
    }

    public String getComm() {
        return Comm;
    }

    public void setComm(String comm) {
        Comm = comm;
    }

    public String getPatti() {
        return Patti;
    }

    public void setPatti(String patti) {
        Patti = patti;
    }
}
