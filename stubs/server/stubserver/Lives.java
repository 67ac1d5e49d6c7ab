/*
 * Part of the replacement for the app's servers (test-only): live channels, uploads, music and the stream edge.
 */
package stubserver;

final class Lives {

    private Lives() {
    }

    static void register(StubServer server) {
    }
}
