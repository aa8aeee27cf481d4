/*
 * Lists the service interfaces a client can be configured for, each constant binding one class
 * that getServiceClass returns. Configuration requires such a provider, and DomainSettings
 * compares the class with PairedTruCodeServiceV3 to choose trucode hosts.
 */
package com.zenteria.android.resources.client.config;

import com.zenteria.android.resources.services.DeviceService;
import com.zenteria.android.resources.services.IdentityDocumentService;
import com.zenteria.android.resources.services.PairedTruCodeServiceV2;
import com.zenteria.android.resources.services.PairedTruCodeServiceV3;
import com.zenteria.android.resources.services.TrusonaficationResponseService;
import com.zenteria.android.resources.services.TrusonaficationService;

public enum ServiceType implements ServiceTypeProvider {

    DEVICES_SERVICE                 (DeviceService.class),
    IDENTITY_DOCUMENT_SERVICE       (IdentityDocumentService.class),
    V2_PAIRED_TRUCODE_SERVICE       (PairedTruCodeServiceV2.class),
    V3_PAIRED_TRUCODE_SERVICE       (PairedTruCodeServiceV3.class),
    TRUSONAFICATION_RESPONSES_SERVICE(TrusonaficationResponseService.class),
    TRUSONAFICATIONS_SERVICE        (TrusonaficationService.class);

    private final Class<?> serviceClass;

    ServiceType(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getServiceClass() {
        // The unchecked cast lets callers receive Class<T> for any T they name; a mismatched T is
        // not caught here.
        return (Class<T>) this.serviceClass;
    }

}
