/*
 * Part of the replacement for the app's servers (test-only): sign-in, SMS codes, the account's settings and the start advert.
 */
package stubserver;

final class Accounts {

    private Accounts() {
    }

    static void register(StubServer server) {
    }
}
