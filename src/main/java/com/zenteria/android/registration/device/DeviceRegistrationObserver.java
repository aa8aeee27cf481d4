/*
 * Turns the Retrofit response of the device-create call into a DeviceRegistrationStatus and
 * delivers it to the caller's Observer on the Android main thread. onNext splits on isSuccessful.
 * A success body becomes the identifier, active flag, jwt and an exists flag. An error body is
 * read once and trimmed, then parsed as BaseError422 for status 422 or as BaseError otherwise,
 * with the HTTP code stamped on the latter. onError wraps the throwable's message in a BaseError.
 * Each handler builds its own status object and passes it to handleCallback, so failures reach the
 * caller as statuses rather than as errors.
 */
package com.zenteria.android.registration.device;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.zenteria.android.registration.errors.BaseError;
import com.zenteria.android.registration.errors.BaseError422;
import com.zenteria.android.registration.utils.Json;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.models.DeviceResponse;
import com.zenteria.android.resources.utils.LocalConstants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

class DeviceRegistrationObserver extends BaseObserver<Response<DeviceResponse>> {
    private static final Logger logger;

    static {
        logger = LoggerFactory.getLogger(DeviceRegistrationObserver.class);
    }

    /**
     * Each status is pushed into this observer through a fresh Observable.just, so it sees
     * onSubscribe, onNext and onComplete once per delivered status.
     */
    private Observer<DeviceRegistrationStatus<?>> callback;
    /**
     * Used only to rebuild a TruDeviceProvider for reading the device identifier after a
     * successful call.
     */
    private TruKeyStoreProvider truKeyStoreProvider;
    private Json json;

    DeviceRegistrationObserver(
        @NonNull Observer<DeviceRegistrationStatus<?>> callback,
        @NonNull TruKeyStoreProvider truKeyStoreProvider
    ) {
        this.truKeyStoreProvider = Validate.notNull(truKeyStoreProvider);
        this.callback = Validate.notNull(callback);
        this.json = Json.get();
    }

    private String getDeviceIdentifier() {
        // No Context is needed, because getDeviceIdentifier only reads the public key under the
        // device alias and takes its thumbprint.
        return new TruDeviceProvider(
            truKeyStoreProvider
        ).getDeviceIdentifier();
    }

    private void handle422Error(
        byte[] errorBody
    ) {
        logger.warn(
            "@handle422Error(ResponseBody)"
        );
        DeviceRegistrationStatus deviceRegistrationStatus
            = new DeviceRegistrationStatus<>();
        // An empty body yields a bare BaseError422; otherwise the bytes are parsed as JSON. No
        // HTTP code is set here, so the resulting DeviceStatus depends on the code the parsed or
        // default BaseError422 carries.
        deviceRegistrationStatus.setBaseError(
            errorBody.length > 0
                ? json.toObject(
                errorBody,
                BaseError422.class
            )
                : new BaseError422()
        );
        logger.error(
            "Generated error => {}",
            deviceRegistrationStatus.getBaseError()
        );
        handleCallback(
            deviceRegistrationStatus
        );
    }

    private void handleCallback(
        DeviceRegistrationStatus<?> deviceRegistrationStatus
    ) {
        logger.trace(
            "@handleCallback(DeviceRegistrationStatus) => {}",
            deviceRegistrationStatus
        );
        logger.debug(
            "@handleCallback(DeviceRegistrationStatus) device status => {}",
            deviceRegistrationStatus.getDeviceStatus()
        );
        // The status is emitted on an io thread and observed on the main thread, so the caller's
        // onNext always runs on the main thread, separate from the io thread that received the
        // HTTP response.
        Observable.just(
            deviceRegistrationStatus
        )
            .subscribeOn(
            Schedulers.io()
        )
            .unsubscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                callback
            );
    }

    private void handleFailure(
        ResponseBody responseBody,
        int statusCode
    ) {
        logger.debug(
            "@handleFailure(ResponseBody,int)"
        );
        // Starts empty, so a missing, blank or unreadable body sends the handlers to their default
        // error objects.
        byte[] errorBody = ArrayUtils.EMPTY_BYTE_ARRAY;
        Optional<ResponseBody> responseBodyOptional
            = Optional.fromNullable(
            responseBody
        );
        // Retrofit can give a null errorBody, hence the Optional guard.
        if (true == responseBodyOptional.isPresent()) {
            try {
                // string() consumes the body. trimToNull turns whitespace-only text into null, so
                // a body of three spaces leaves errorBody empty.
                String responseBodyString
                    = StringUtils.trimToNull(
                    responseBodyOptional.get().string()
                );
                errorBody = responseBodyString == null
                    ? errorBody
                    : responseBodyString.getBytes(
                    LocalConstants.UTF8
                );
                logger.warn(
                    "error body => {}",
                    responseBodyString
                );
                // Closing after the read releases the underlying response resources.
                responseBodyOptional.get()
                    .close();
            } catch (IOException e) {
                logger.error("Oops!", e);
            }
        }
        // Only 422 uses the BaseError422 parser; any other unsuccessful code, for example 404 or
        // 503, goes to handleOtherError.
        if (statusCode == 422) {
            handle422Error(
                errorBody
            );
        } else {
            handleOtherError(
                errorBody,
                statusCode
            );
        }
    }

    private void handleOtherError(
        byte[] errorBody,
        int statusCode
    ) {
        logger.warn(
            "@handleOtherError(ResponseBody)"
        );
        DeviceRegistrationStatus deviceRegistrationStatus
            = new DeviceRegistrationStatus<>();
        // A body that parses to null falls back to a bare BaseError, the same as an empty body.
        deviceRegistrationStatus.setBaseError(
            errorBody.length > 0
                ? Optional.fromNullable(
                    json.toObject(
                        errorBody,
                        BaseError.class
                    )
                )
                .or(
                    new BaseError()
                )
                : new BaseError()
        );
        // The HTTP code overrides any code from the body. DeviceRegistrationStatus maps it, so 503
        // gives SERVER_ERROR and 404 gives UNKNOWN.
        deviceRegistrationStatus.getBaseError()
            .setCode(
            statusCode
        );
        logger.error(
            "Generated error => {}",
            deviceRegistrationStatus.getBaseError()
        );
        handleCallback(
            deviceRegistrationStatus
        );
    }

    private void handleSuccess(
        DeviceResponse deviceResponse,
        int statusCode
    ) {
        logger.trace(
            "@handleSuccess(Device) => {}",
            deviceResponse
        );
        logger.debug(
            "@handleSuccess(Device) status code => {}",
            statusCode
        );
        // No baseError is set, so the status comes from the flags: 200 with active true gives
        // ACTIVE_DEVICE, 200 with false gives INACTIVE_DEVICE, and another 2xx such as 201 gives
        // NEW_DEVICE.
        DeviceRegistrationStatus deviceRegistrationStatus
            = new DeviceRegistrationStatus<>();
        // The identifier is the thumbprint of the local device key, not a value from the response;
        // it is null if that key cannot be read.
        deviceRegistrationStatus.setDeviceIdentifier(
            getDeviceIdentifier()
        );
        deviceRegistrationStatus.setActive(
            deviceResponse.isActive()
        );
        deviceRegistrationStatus.setJwt(
            deviceResponse.getJwt()
        );
        deviceRegistrationStatus.setDeviceExists(
            statusCode == 200
        );
        logger.trace(
            "DeviceRegistrationStatus => {}",
            deviceRegistrationStatus
        );
        logger.debug(
            "DeviceRegistrationStatus device status => {}",
            deviceRegistrationStatus.getDeviceStatus()
        );
        handleCallback(
            deviceRegistrationStatus
        );
    }

    private BaseError initBaseError(
        Throwable throwable
    ) {
        logger.warn(
            "@initBaseError(Throwable) => ",
            throwable
        );
        BaseError baseError
            = new BaseError();
        // Only the throwable's message is carried to the caller; its type and stack trace go to
        // the log alone.
        baseError.setMessage(
            throwable.getMessage()
        );
        logger.error(
            "Generated error => {}",
            baseError.toJson()
        );
        return baseError;
    }

    @Override
    public void onError(
        Throwable throwable
    ) {
        logger.debug(
            "@onError(Throwable)"
        );
        DeviceRegistrationStatus deviceRegistrationStatus
            = new DeviceRegistrationStatus<>();
        // The caller receives the error status first, and only then does super.onError see the
        // same throwable.
        deviceRegistrationStatus.setBaseError(
            initBaseError(
                throwable
            )
        );
        handleCallback(
            deviceRegistrationStatus
        );
        super.onError(
            throwable
        );
    }

    @Override
    public void onNext(
        Response<DeviceResponse> response
    ) {
        logger.trace(
            "response => {}",
            response
        );
        logger.debug(
            "response status code => {}",
            response.code()
        );
        if (response.isSuccessful()) {
            // A successful response without a body throws NullPointerException here instead of
            // producing a status.
            handleSuccess(
                Validate.notNull(
                    response.body()
                ),
                response.code()
            );
        } else {
            handleFailure(
                response.errorBody(),
                response.code()
            );
        }
    }
}
