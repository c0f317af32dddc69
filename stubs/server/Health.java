// Part of the replacement for the app's server (see AppServer): the health paths.
package server;

class Health {

    static void install(final AppServer server) {
    }
}
