/*
 * Part of the stand-in server (see StandInServer): the web pages that the app's strings point at
 * (terms_and_conditions_url, privacy_policy_url, email_validation_help_url, ex_tru_club_url),
 * which it shows in its WebViewFragment or the browser.
 */
package com.zenteria.standin;

/**
 * One plain HTML page per link, whose title is the one the app gives the screen that shows it.
 */
class Pages {

    private final StandInServer server;

    Pages(StandInServer server) {
        this.server = server;
    }

    void addRoutes() {
        page("terms", "Terms of Service", "The terms under which the service is offered.");
        page("privacy", "Privacy Policy", "What the service keeps about you and why.");
        page("help", "Email help", "If the verification email does not arrive, check the address and your spam folder,"
                + " then send it again.");
        page("club", "Executive club", "What Executive members get.");
    }

    private void page(String path, String title, String text) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
        server.route("GET", path, call -> Reply.html(html));
    }
}
