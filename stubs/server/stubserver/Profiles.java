/*
 * Part of the replacement for the app's servers (test-only): profiles, recordings and identity verification.
 */
package stubserver;

final class Profiles {

    private Profiles() {
    }

    static void register(StubServer server) {
    }
}
