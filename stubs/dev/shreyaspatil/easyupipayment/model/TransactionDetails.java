// Stand-in for EasyUpiPayment's TransactionDetails: the result of a completed payment; the stand-in never completes one, so none is ever made.
package dev.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final TransactionStatus transactionStatus;

    private TransactionDetails(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    @Override
    public String toString() {
        return "TransactionDetails{transactionStatus=" + transactionStatus + "}";
    }
}
