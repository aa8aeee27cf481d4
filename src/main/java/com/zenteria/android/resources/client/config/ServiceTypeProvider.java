/*
 * Supplies the service class that Configuration and DomainSettings use for routing.
 */
package com.zenteria.android.resources.client.config;

public interface ServiceTypeProvider {

    <T> Class<T> getServiceClass();

}
