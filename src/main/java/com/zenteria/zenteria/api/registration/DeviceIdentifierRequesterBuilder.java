/*
 * Staged builder for AppDeviceIdentifier. newBuilder returns one Steps object typed as the first
 * step interface, and each step returns that same object typed as the next interface. Callers must
 * therefore supply the success observer, the failure observer and the expected statuses, in that
 * order, before build is reachable. Each step validates its input and stores it, and build copies
 * the three values into a new AppDeviceIdentifier.
 */
package com.zenteria.zenteria.api.registration;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;

import io.reactivex.Observer;

import java.util.Arrays;

import org.apache.commons.lang3.Validate;

public class DeviceIdentifierRequesterBuilder {

    private DeviceIdentifierRequesterBuilder() {
        // not instantiable; use newBuilder()
    }

    /**
     * Create a new {@code DeviceIdentifierRequesterBuilder}
     * @return returns the interface for a success callback {@link SuccessCallbackStep#withSuccessCallback(Observer)}
     */
    public static SuccessCallbackStep newBuilder() {
        // One Steps object serves every stage. The interface type returned at each step limits
        // which method can be called next.
        return new Steps();
    }

    /**
     * Step that starts off the builder chain
     */
    public interface SuccessCallbackStep {

        FailureCallbackStep withSuccessCallback(Observer<DeviceIdentifierResponse> successObserver);

    }

    /**
     * Follows {@code SuccessCallbackStep}
     */
    public interface FailureCallbackStep {

        ExpectedDeviceStatusStep withFailureCallback(Observer<DeviceIdentifierResponse> failureObserver);

    }

    /**
     * Follows {@code FailureCallbackStep}
     */
    public interface ExpectedDeviceStatusStep {

        BuildStep withExpectedDeviceStatuses(DeviceStatus ... statuses);

    }

    /**
     * Follows {@code ExpectedDeviceStatusStep}
     */
    public interface BuildStep {

        AppDeviceIdentifier build();

    }

    /**
     * Implements all four step interfaces. Its fields stay null until their step runs.
     */
    private static class Steps implements SuccessCallbackStep, FailureCallbackStep, ExpectedDeviceStatusStep, BuildStep {

        private Observer<DeviceIdentifierResponse> successCallback;

        private Observer<DeviceIdentifierResponse> failureCallback;

        private DeviceStatus[] deviceStatuses;

        @Override
        public FailureCallbackStep withSuccessCallback(Observer<DeviceIdentifierResponse> successCallback) {
            // Validate.notNull throws a NullPointerException on a null observer, so a chain that
            // reaches build never carries a null success callback.
            this.successCallback = Validate.notNull(successCallback);
            return this;
        }

        @Override
        public BuildStep withExpectedDeviceStatuses(DeviceStatus... statuses) {
            // noNullElements throws for a null array or a null element. copyOf keeps later changes
            // to the caller's array out of the builder. An empty array passes validation and
            // yields an identifier that routes every response to failure.
            this.deviceStatuses = Arrays.copyOf(Validate.noNullElements(statuses), statuses.length);
            return this;
        }

        @Override
        public ExpectedDeviceStatusStep withFailureCallback(Observer<DeviceIdentifierResponse> failureCallback) {
            this.failureCallback = Validate.notNull(failureCallback);
            return this;
        }

        @Override
        public AppDeviceIdentifier build() {
            // Uses the package-private constructor and setters, which this builder can reach
            // because it is in the same package.
            AppDeviceIdentifier identifier = new AppDeviceIdentifier();
            identifier.setFailureCallback(this.failureCallback);
            identifier.setSuccessCallback(this.successCallback);
            identifier.setDeviceStatuses(this.deviceStatuses);

            return identifier;
        }

    }

}
