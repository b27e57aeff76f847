// Stand-in for EasyUpiPayment's PaymentApp: the payment apps the app offers.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    PAYTM, GOOGLE_PAY, AMAZON_PAY, BHIM_UPI
}
