/*
 * Carries one transaction record (amount, user, date, payment details and status) as text, and is
 * Serializable so it can be passed whole. There are three constructors: an empty one, a
 * ten-argument one, and a thirteen-argument one that adds bank_name, ifsc_code and upi_number. No
 * value is parsed or checked, and each getter returns exactly what was last stored.
 */
package com.pelmefen.user.Model;

import java.io.Serializable;

public class TransactionModel implements Serializable {

    /**
     * Fields are spread across the class, with Note and status declared further down. None has an
     * initializer, so where a field is declared does not affect its starting value of null.
     */
    String key;
    /**
     * UserName and PhoneNumber are not constructor parameters, so they are null after any
     * constructor until their setters run.
     */
    String Amount, UserId, Date, Screenshot, Payment_Method,UserName,PhoneNumber,Transaction_Type,
            Balance;
    String upi_number,bank_name,ifsc_code;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public String getUpi_number() {
        return upi_number;
    }

    public void setUpi_number(String upi_number) {
        this.upi_number = upi_number;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
    String Note;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getTransaction_Type() {
        return Transaction_Type;
    }

    public void setTransaction_Type(String transaction_Type) {
        Transaction_Type = transaction_Type;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    String status;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;}

    public String getAmount() {
        return Amount;
    }
    public void setAmount(String amount) {
        Amount = amount;
    }
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getScreenshot() {
        return Screenshot;
    }

    public void setScreenshot(String screenshot) {
        Screenshot = screenshot;
    }

    public String getPayment_Method() {
        return Payment_Method;
    }

    public void setPayment_Method(String payment_Method) {
        Payment_Method = payment_Method;
    }

    /**
     * Argument order differs from field order: key comes fourth, after date, and status comes
     * before note. Call sites must follow this list rather than the field declarations. bank_name,
     * ifsc_code and upi_number stay null.
     */
    public TransactionModel(String amount, String userId, String date, String key, String screenshot, String payment_Method, String status, String note, String transaction_Type, String balance) {
        Amount = amount;
        UserId = userId;
        Date = date;
        this.key = key;
        Screenshot = screenshot;
        Payment_Method = payment_Method;
        this.status = status;
        Note = note;
        Transaction_Type = transaction_Type;
        Balance = balance;
    }

    /**
     * Takes the same first ten arguments, in the same order, as the shorter constructor, then
     * bank_name, ifsc_code and upi_number. It repeats the assignments instead of delegating, so a
     * change to one constructor must be copied to the other.
     */
    public TransactionModel(String amount, String userId, String date, String key, String screenshot, String payment_Method, String status, String note, String transaction_Type, String balance, String bank_name, String ifsc_code, String upi_number) {
        Amount = amount;
        UserId = userId;
        Date = date;
        this.key = key;
        Screenshot = screenshot;
        Payment_Method = payment_Method;
        this.status = status;
        Note = note;
        Transaction_Type = transaction_Type;
        Balance = balance;
        this.bank_name = bank_name;
        this.ifsc_code = ifsc_code;
        this.upi_number = upi_number;
    }

    /**
     * Leaves every field null.
     */
    public TransactionModel() {
    }
}
