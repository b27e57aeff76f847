/*
 * Holds one set of app-wide settings as plain text values plus one boolean flag, so other code can
 * read them through getters. An instance is filled either by the 21-argument constructor or by the
 * no-argument constructor followed by setters. Nothing here parses, validates or trims a value;
 * each getter returns exactly what was last stored, or null if nothing was. The fields are
 * package-private, so classes in this package can also read or write them directly, bypassing the
 * setters.
 */
package com.pelmefen.user.Model;

public class AppDetailModel {
    /**
     * These 21 fields, through whatsappno, are declared in the same order as the large
     * constructor's parameters. Keeping the two aligned helps when checking a call site, because
     * the compiler cannot catch two swapped String arguments.
     */
    String
    AppMaintance,Gpay_Qr,OnlineUPI,PhonePay_Qr,accountname,accountno,app_url,app_version,game_rate,googlepename,googlepynum,ifsc_code;
    String mindeposit,minwithdraw,paytmname,paytmnum,phonepename,phonepenumm,terms,video_link,whatsappno;
    /**
     * These six String fields and the boolean below are not constructor parameters. An instance
     * built by either constructor starts with them null, and the flag false, until their setters
     * run.
     */
    String withdraw_msg,withdraw_com,free_withdraw,minbid,max_withdraw;
    String referral_amt;
    /**
     * Primitive, so it can never be null: an unset value reads as false.
     */
    boolean iswithdrawoff;

    public String getMax_withdraw() {
        return max_withdraw;
    }

    public void setMax_withdraw(String max_withdraw) {
        this.max_withdraw = max_withdraw;
    }

    public String getMinbid() {
        return minbid;
    }

    public void setMinbid(String minbid) {
        this.minbid = minbid;
    }

    public String getFree_withdraw() {
        return free_withdraw;
    }

    public void setFree_withdraw(String free_withdraw) {
        this.free_withdraw = free_withdraw;
    }

    public String getWithdraw_com() {
        return withdraw_com;
    }

    public void setWithdraw_com(String withdraw_com) {
        this.withdraw_com = withdraw_com;
    }

    public String getWithdraw_msg() {
        return withdraw_msg;
    }

    public void setWithdraw_msg(String withdraw_msg) {
        this.withdraw_msg = withdraw_msg;
    }

    /**
     * The is prefix sits on a field that already starts with is. Bean-style tools that read
     * boolean getters treat the property as iswithdrawoff, so renaming this method or the field
     * changes that property name.
     */
    public boolean isIswithdrawoff() {
        return iswithdrawoff;
    }

    public void setIswithdrawoff(boolean iswithdrawoff) {
        this.iswithdrawoff = iswithdrawoff;
    }

    public String getReferral_amt() {
        return referral_amt;
    }

    public void setReferral_amt(String referral_amt) {
        this.referral_amt = referral_amt;
    }

    public String getAppMaintance() {
        return AppMaintance;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment writes the field without needing this.
     */
    public void setAppMaintance(String appMaintance) {
        AppMaintance = appMaintance;
    }

    /**
     * Copies each argument into the field of the same name. All 21 are String, so passing two of
     * them in the wrong order compiles and only shows up as wrong values at run time. The fields
     * from withdraw_msg through iswithdrawoff are left at their defaults.
     */
    public AppDetailModel( String appMaintance, String gpay_Qr, String onlineUPI, String phonePay_Qr, String accountname, String accountno, String app_url, String app_version, String game_rate, String googlepename, String googlepynum, String ifsc_code, String mindeposit, String minwithdraw, String paytmname, String paytmnum, String phonepename, String phonepenumm, String terms, String video_link, String whatsappno) {
        AppMaintance = appMaintance;
        Gpay_Qr = gpay_Qr;
        OnlineUPI = onlineUPI;
        PhonePay_Qr = phonePay_Qr;
        this.accountname = accountname;
        this.accountno = accountno;
        this.app_url = app_url;
        this.app_version = app_version;
        this.game_rate = game_rate;
        this.googlepename = googlepename;
        this.googlepynum = googlepynum;
        this.ifsc_code = ifsc_code;
        this.mindeposit = mindeposit;
        this.minwithdraw = minwithdraw;
        this.paytmname = paytmname;
        this.paytmnum = paytmnum;
        this.phonepename = phonepename;
        this.phonepenumm = phonepenumm;
        this.terms = terms;
        this.video_link = video_link;
        this.whatsappno = whatsappno;
    }
    /**
     * Leaves every String null and iswithdrawoff false, so callers must call the setter for each
     * value they later read.
     */
    public AppDetailModel(){}
    public String getOnlineUPI() {
        return OnlineUPI;
    }

    public void setOnlineUPI(String onlineUPI) {
        OnlineUPI = onlineUPI;
    }
    public String getGpay_Qr() {
        return Gpay_Qr;
    }

    public void setGpay_Qr(String gpay_Qr) {
        Gpay_Qr = gpay_Qr;
    }

    public String getPhonePay_Qr() {
        return PhonePay_Qr;
    }

    public void setPhonePay_Qr(String phonePay_Qr) {
        PhonePay_Qr = phonePay_Qr;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public String getGame_rate() {
        return game_rate;
    }

    public void setGame_rate(String game_rate) {
        this.game_rate = game_rate;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getWhatsappno() {
        return whatsappno;
    }

    public void setWhatsappno(String whatsappno) {
        this.whatsappno = whatsappno;
    }

    public String getMindeposit() {
        return mindeposit;
    }

    public void setMindeposit(String mindeposit) {
        this.mindeposit = mindeposit;
    }

    public String getMinwithdraw() {
        return minwithdraw;
    }

    public void setMinwithdraw(String minwithdraw) {
        this.minwithdraw = minwithdraw;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getPaytmname() {
        return paytmname;
    }

    public void setPaytmname(String paytmname) {
        this.paytmname = paytmname;
    }

    public String getPaytmnum() {
        return paytmnum;
    }

    public void setPaytmnum(String paytmnum) {
        this.paytmnum = paytmnum;
    }

    public String getPhonepename() {
        return phonepename;
    }

    public void setPhonepename(String phonepename) {
        this.phonepename = phonepename;
    }

    public String getPhonepenumm() {
        return phonepenumm;
    }

    public void setPhonepenumm(String phonepenumm) {
        this.phonepenumm = phonepenumm;
    }

    public String getGooglepename() {
        return googlepename;
    }

    public void setGooglepename(String googlepename) {
        this.googlepename = googlepename;
    }

    public String getGooglepynum() {
        return googlepynum;
    }

    public void setGooglepynum(String googlepynum) {
        this.googlepynum = googlepynum;
    }



}
