package io.branch.referral;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Branch SDK's error type (io.branch.referral.BranchError), which is not served
 * here; see Branch. It carries the reason a session failed.
 */
public class BranchError {

    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return message;
    }
}
