/*
 * Holds one player's account data as String properties: identity and login, balance, referral code
 * and referrer, the active flag, and payout details for several payment apps and a bank account.
 * Firebase getValue and setValue read and write it, and Gson turns it to and from JSON for the
 * preferences. It is also passed between screens as a Serializable extra.
 */
package com.pelmefen.user.Model;

import java.io.Serializable;

/**
 * One player as stored under Users/<userid>. Every value is a String, the balance included; it
 * travels between screens as the "model" extra and is kept in the preferences as JSON.
 */
public class UserModel implements Serializable {
    /**
     * After registration, userid is the record's push key, phone carries the "+91" prefix, balance
     * starts as "0", refcode is the key's last six characters in upper case, and active is
     * Utils.Yes.
     */
    String userid, username, phone, password, balance, refcode, refby, active;
    String upi, upiname, paytm, paytmname, googlepay, googlename, phonepe, phonepename;
    String bank_name, holder_name, acc_number, ifsc_code;

    /**
     * Firebase's getValue needs this public no-argument constructor to build the object from a
     * snapshot.
     */
    public UserModel() {
    }

    /**
     * Firebase names each stored property after its getter, so getBank_name maps to "bank_name",
     * while Gson uses the field names. A getter and its field must therefore be renamed together,
     * or old records and saved JSON stop filling them.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getRefby() {
        return refby;
    }

    public void setRefby(String refby) {
        this.refby = refby;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getUpiname() {
        return upiname;
    }

    public void setUpiname(String upiname) {
        this.upiname = upiname;
    }

    public String getPaytm() {
        return paytm;
    }

    public void setPaytm(String paytm) {
        this.paytm = paytm;
    }

    public String getPaytmname() {
        return paytmname;
    }

    public void setPaytmname(String paytmname) {
        this.paytmname = paytmname;
    }

    public String getGooglepay() {
        return googlepay;
    }

    public void setGooglepay(String googlepay) {
        this.googlepay = googlepay;
    }

    public String getGooglename() {
        return googlename;
    }

    public void setGooglename(String googlename) {
        this.googlename = googlename;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public void setPhonepe(String phonepe) {
        this.phonepe = phonepe;
    }

    public String getPhonepename() {
        return phonepename;
    }

    public void setPhonepename(String phonepename) {
        this.phonepename = phonepename;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getAcc_number() {
        return acc_number;
    }

    public void setAcc_number(String acc_number) {
        this.acc_number = acc_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }
}
