// Stand-in for EasyUpiPayment's TransactionStatus: the outcomes of a completed payment.
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
