// Part of the replacement for the app's server (see AppServer): the moments paths.
package server;

class Moments {

    static void install(final AppServer server) {
    }
}
