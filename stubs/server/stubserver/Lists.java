/*
 * Part of the replacement for the app's servers (test-only): the discovery lists, banner, search and pushed messages.
 */
package stubserver;

final class Lists {

    private Lists() {
    }

    static void register(StubServer server) {
    }
}
