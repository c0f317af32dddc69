// Part of the replacement for the app's server (see AppServer): the doctors paths.
package server;

class Doctors {

    static void install(final AppServer server) {
    }
}
