/*
 * Holds one user's payout account details as fourteen String values, set and read only through the
 * setter and getter pairs below. No constructor is declared, so the implicit no-argument one
 * creates an instance with every field null. Each value stays null until its setter is called.
 */
package com.pelmefen.user.Model;

public class BankDetailModel {
    /**
     * Field names mix leading capitals and lower case, and each accessor follows its field's own
     * spelling, for example getAccountNo for AccountNo and getUPI for UPI.
     */
    String userid,AccountName,AccountNo,city,ifsc,pin,phonepe,phonepename,googlename,paytm,paytmname,googlepay;
   String UPI ,upiname;

    public String getGooglepay() {
        return googlepay;
    }

    public void setGooglepay(String googlepay) {
        this.googlepay = googlepay;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUpiname() {
        return upiname;
    }

    public void setUpiname(String upiname) {
        this.upiname = upiname;
    }

    public String getUPI() {
        return UPI;
    }

    public void setUPI(String UPI) {
        this.UPI = UPI;
    }

    public String getPaytmname() {
        return paytmname;
    }

    public void setPaytmname(String paytmname) {
        this.paytmname = paytmname;
    }

    public String getPaytm() {
        return paytm;
    }

    public void setPaytm(String paytm) {
        this.paytm = paytm;
    }

    public String getGooglename() {
        return googlename;
    }

    public void setGooglename(String googlename) {
        this.googlename = googlename;
    }

    public String getPhonepename() {
        return phonepename;
    }

    public void setPhonepename(String phonepename) {
        this.phonepename = phonepename;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public void setPhonepe(String phonepe) {
        this.phonepe = phonepe;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    /**
     * The parameter and field differ only in the case of the first letter, so no this qualifier is
     * needed.
     */
    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }


}
