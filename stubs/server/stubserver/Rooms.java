/*
 * Part of the replacement for the app's servers (test-only): the room dispatcher, the chat socket, gifts, follows, blocks and reports.
 */
package stubserver;

final class Rooms {

    private Rooms() {
    }

    static void register(StubServer server) {
    }
}
