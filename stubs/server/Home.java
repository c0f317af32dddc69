// Part of the replacement for the app's server (see AppServer): the home paths.
package server;

class Home {

    static void install(final AppServer server) {
    }
}
