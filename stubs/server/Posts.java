// Part of the replacement for the app's server (see AppServer): the posts paths.
package server;

class Posts {

    static void install(final AppServer server) {
    }
}
