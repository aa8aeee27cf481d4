package com.zenteria.standin;

import org.junit.rules.ExternalResource;

/**
 * Starts a fresh stand-in server (empty state) before each test and stops it after:
 * {@code @Rule public final StandInServerRule server = new StandInServerRule();}. It listens on the
 * port of domain_settings.json's localhost entry, so run such tests under
 * {@code flock /tmp/zenteria-server.lock mvn ...}.
 */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer();
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StandInServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }
}
