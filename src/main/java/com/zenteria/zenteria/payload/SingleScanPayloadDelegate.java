/*
 * Pairs a scanned single-scan payload with the current user by posting a beacon to the region's
 * beacons service. pair builds the beacon from the payload and the user's id and starts the
 * request. On a successful HTTP response, onResponse caches the payload in TemporaryData. A
 * non-success status and a transport error are both reported through SentryWrapper instead, and
 * nothing is cached.
 */
package com.zenteria.zenteria.payload;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.rest.legacy.models.request.Beacon;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class SingleScanPayloadDelegate {
    private SingleScanPayload singleScanPayload;
    private Region region;
    private User user;

    public SingleScanPayloadDelegate(SingleScanPayload singleScanPayload, User user, Region region) {
        this.singleScanPayload = singleScanPayload;
        this.region = region;
        this.user = user;
    }

    /**
     * Sends the TruCode payload and the user's Zenteria id as a beacon pair request. The request
     * runs on the io scheduler and results are handled on the main thread; the caller owns the
     * returned Disposable.
     */
    public Disposable pair() {
        // The support class turns a NullPointerException while encoding into an empty string, so
        // in that case the beacon is sent with an empty payload rather than failing here.
        Beacon beacon = new Beacon();
        beacon.setPayload(new SingleScanPayloadSupport(singleScanPayload).getTruCodePayload());
        beacon.setIdentifier(user.getZenteriaId());

        return ServiceBuilder.get()
                .beaconsService(region)
                .pair(beacon)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, this::onError);
    }

    /**
     * Retrofit delivers non-2xx statuses here rather than to onError, so this status check is what
     * separates a failed pairing from one whose payload gets cached.
     */
    private void onResponse(Response<Void> response) {
        if(response.isSuccessful()) {
            TemporaryData.getInstance().setSingleScanPayload(singleScanPayload);
        } else {
            SentryWrapper.getInstance().capture("Failed to pair beacon");
        }
    }

    private void onError(Throwable throwable) {
        SentryWrapper.getInstance().capture(throwable);
    }
}
