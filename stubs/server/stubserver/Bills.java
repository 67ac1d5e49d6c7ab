/*
 * Part of the replacement for the app's servers (test-only): balances, charges, pay orders and bill lists.
 */
package stubserver;

final class Bills {

    private Bills() {
    }

    static void register(StubServer server) {
    }
}
