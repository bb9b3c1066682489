/*
 * Tests the StandInServer's HTTP provisioning rules and its control protocol over real sockets,
 * starting a fresh server before each test. post() sends raw JSON to an HTTP path and returns the
 * status code. Client provisions over HTTP, connects to the TCP port from the answer and sends
 * command 0x11 with the OTP. After that, request() writes framed commands and read() checks each
 * packet's type and command. Tests drive two or three clients and check which one gets a response
 * (type 0x21) and which a notification (0x51).
 */
package stubs.server;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in server's own rules that the SDK's jobs rest on, over real sockets. */
public class StandInServerTest {
    /**
     * A new server per test, so no lock, login or stored message carries over.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start("127.0.0.1", 0, 0, 0, "stubs/server/seed.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    private int post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getResponseCode() reports 4xx statuses without throwing, so refusals can be asserted
        // directly.
        return c.getResponseCode();
    }

    /** A control connection logged in the way the client does: provisioning, then CONNECT with the OTP. */
    private final class Client {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        /**
         * Incremented before each write, so a client's first request carries sequence 1.
         */
        int seq;

        Client(String user, String password) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/pv/provisionUser").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(Json.write(Json.of("UserID", user, "Password", StandInServer.sha512(password))).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> provision = Json.object(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // Uses the TCP port from the provisioning answer, or 0 if the answer has none.
            socket = new Socket("127.0.0.1", (int) Json.num(provision, "Port", 0));
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            request(0x11, Json.of("UserID", user, "OTP", provision.get("OTP")));
            assertEquals('S', read(0x21, 0x11)[0]);
        }

        void request(int cmd, Map<String, Object> body) throws Exception {
            byte[] json = Json.write(body).getBytes(StandardCharsets.UTF_8);
            // The length counts the 4 command bytes plus the JSON and has to fit in 16 bits.
            int len = 4 + json.length;
            seq++;
            // Length and sequence are written big-endian, and only the low 16 bits of seq are
            // sent.
            out.write(new byte[] {0x11, 0, (byte) (len >> 8), (byte) len, (byte) cmd, 0, (byte) (seq >> 8), (byte) seq});
            out.write(json);
        }

        /** Reads the next packet, which must be of the given type and command; returns [status, json]. */
        Object[] read(int type, int cmd) throws Exception {
            byte[] header = new byte[4];
            in.readFully(header);
            // body[0] is the command and body[1] the status character. The JSON begins at offset
            // 4.
            byte[] body = new byte[((header[2] & 0xff) << 8) | (header[3] & 0xff)];
            in.readFully(body);
            assertEquals(type, header[0] & 0xff);
            assertEquals(cmd, body[0] & 0xff);
            return new Object[] {(char) body[1], Json.object(new String(body, 4, body.length - 4, StandardCharsets.UTF_8))};
        }
    }

    @Test
    public void wrongPasswordOrUnknownUserFailsProvisioning() throws Exception {
        String good = StandInServer.sha512("alice123");
        assertEquals(200, post("/pv/provisionUser", "{\"UserID\":\"alice@standin.test\",\"Password\":\"" + good + "\"}"));
        // A wrong password and an unknown user both get 401.
        assertEquals(401, post("/pv/provisionUser", "{\"UserID\":\"alice@standin.test\",\"Password\":\"" + StandInServer.sha512("nope") + "\"}"));
        assertEquals(401, post("/pv/provisionUser", "{\"UserID\":\"nobody@standin.test\",\"Password\":\"" + good + "\"}"));

        String erin = "{\"UserID\":\"erin@standin.test\",\"Password\":\"" + StandInServer.sha512("erin123") + "\"";
        // Erin is refused with 412 without an AuthKey and with "135790"; only "246810,IMEI"
        // succeeds.
        assertEquals(412, post("/pv/provisionUser", erin + "}"));
        assertEquals(412, post("/pv/provisionUser", erin + ",\"AuthKey\":\"135790\"}"));
        assertEquals(200, post("/pv/provisionUser", erin + ",\"AuthKey\":\"246810,IMEI\"}"));

        String frank = StandInServer.sha512("frank123");
        // Frank gets 412 until updatePassword succeeds; the new hash then provisions.
        assertEquals(412, post("/pv/provisionUser", "{\"UserID\":\"frank@standin.test\",\"Password\":\"" + frank + "\"}"));
        assertEquals(200, post("/pv/updatePassword", "{\"UserID\":\"frank@standin.test\",\"CurrPassword\":\"" + frank
                + "\",\"NewPassword\":\"" + good + "\"}"));
        assertEquals(200, post("/pv/provisionUser", "{\"UserID\":\"frank@standin.test\",\"Password\":\"" + good + "\"}"));
    }

    @Test
    public void oneFloorHolderPerChannelAndOthersAreTold() throws Exception {
        Client alice = new Client("alice@standin.test", "alice123");
        Client bob = new Client("bob@standin.test", "bob123");
        alice.request(0x1A, Json.of("ChannelID", 101));
        alice.read(0x21, 0x1A);
        bob.request(0x1A, Json.of("ChannelID", 101));
        bob.read(0x21, 0x1A);
        // Alice must read the 0x1C notice caused by Bob's join. Otherwise her next read() would
        // find it and fail its type check.
        alice.read(0x51, 0x1C);

        alice.request(0x61, Json.of("ChannelID", 101, "LockType", 0, "MediaProfileID", 131090));
        assertEquals('S', alice.read(0x21, 0x61)[0]);
        // Bob is told who holds the floor through a 0x61 notification naming the LockerID.
        assertEquals("alice@standin.test", ((Map<?, ?>) bob.read(0x51, 0x61)[1]).get("LockerID"));

        bob.request(0x61, Json.of("ChannelID", 101, "LockType", 0));
        // A second lock attempt fails with 'F' and names the current holder.
        Object[] denied = bob.read(0x21, 0x61);
        assertEquals('F', denied[0]);
        assertEquals("alice@standin.test", ((Map<?, ?>) denied[1]).get("LockerID"));

        alice.request(0x62, Json.of("ChannelID", 101, "LockType", 0));
        alice.read(0x21, 0x62);
        // Bob must consume the unlock notice before his own lock response can be read.
        bob.read(0x51, 0x62);
        bob.request(0x61, Json.of("ChannelID", 101, "LockType", 0));
        assertEquals('S', bob.read(0x21, 0x61)[0]);
    }

    @Test
    public void channelMessageReachesEachMemberAndWaitsForOfflineOnes() throws Exception {
        Client alice = new Client("alice@standin.test", "alice123");
        Client bob = new Client("bob@standin.test", "bob123");
        // The message body is sent as a base64 string.
        alice.request(0x71, Json.of("ChannelID", 101, "MsgID", 7, "Message", "aGk="));
        assertEquals('S', alice.read(0x21, 0x71)[0]);
        Map<?, ?> atBob = (Map<?, ?>) bob.read(0x51, 0x71)[1];
        assertEquals("aGk=", atBob.get("Message"));
        assertEquals("alice@standin.test", atBob.get("SenderID"));

        Client carol = new Client("carol@standin.test", "carol123");
        // Carol logs in after the message was sent and still receives it as a notification once
        // connected.
        Map<?, ?> stored = (Map<?, ?>) carol.read(0x51, 0x71)[1];
        // Json parses whole numbers as Long, so 7L is compared.
        assertEquals(7L, stored.get("MsgID"));
    }
}
