// Stand-in for EasyUpiPayment's PaymentStatusListener: the two outcomes a payment reports.
package dev.shreyaspatil.easyupipayment.listener;

import androidx.annotation.NonNull;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {
    void onTransactionCompleted(@NonNull TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
