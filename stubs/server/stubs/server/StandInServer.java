package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the product's servers, which can't be had here: the provisioning server (HTTP
 * /pv/...), the PTT control server (TCP), the media server (UDP and TCP) and the video/file/upload
 * side servers (TCP). It speaks the protocol that stubs/README.md defines, holds users, channels,
 * members and stored messages in memory, seeded from stubs/server/seed.json, and listens on a
 * loopback address only. One TCP port carries control, media and side sessions (Session).
 */
public final class StandInServer {

    static final class User {
        final String id;
        final int dbId;
        String name, email, nation, language = "", statusText = "", hash;
        long organization, presence = 1, userType = 1; // UserType: 1 free (the default), 2 paid
        boolean checkedEmail, passwordBlocked, requiredLocation;
        /** wrong passwords given for this id since its last login */
        int wrongPasswords;
        String secondAuthKey;
        /** The notification rows' flags (UPDATE_PROFILE's VAS): '0' at 1, 2 or 3 silences invitation, subscribe and friend-request notices. */
        String vas = "111111";
        byte[] photo;
        final Set<String> buddies = new LinkedHashSet<>();
        final Set<String> buddyRequests = new LinkedHashSet<>();
        Double latitude, longitude;
        String locationTime;
        Session control, audio, video;
        InetSocketAddress udp;
        String mediaOtp;
        final List<byte[]> stored = new ArrayList<>();

        User(String id, int dbId) {
            this.id = id;
            this.dbId = dbId;
        }
    }

    static final class Channel {
        final int id;
        String no, name, description = "", notification = "", ownerId, function = "", type = "P",
                type2 = "", invitationCode, preset = "";
        long tot;
        boolean recordable = true, encrypted, shareLocations;
        /** 10 invited, 20 subscribed; a channel's Status tells the app 10 invited, 20 asked to subscribe, 30 member. */
        final Map<String, Integer> members = new LinkedHashMap<>();
        final Set<String> joined = new LinkedHashSet<>();
        final Set<String> pending = new LinkedHashSet<>();
        String locker;
        long lockType, lockProfile;
        int lockSerial;
        ScheduledFuture<?> totTimer;

        Channel(int id) {
            this.id = id;
            this.no = String.valueOf(id);
        }
    }

    /** A video share, a shared file or an upload: a growing buffer and the sessions on it. */
    static final class Share {
        final int id;
        final String token, owner;
        String name = "";
        long total = -1;
        /** the MediaProfileID of a video share, the FileID of an upload */
        long profile;
        byte[] data = new byte[0];
        int size;
        boolean complete;
        Session source;
        final List<Session> sinks = new ArrayList<>();

        Share(int id, String token, String owner) {
            this.id = id;
            this.token = token;
            this.owner = owner;
        }

        void append(byte[] b, int off, int len) {
            if (size + len > data.length) {
                data = java.util.Arrays.copyOf(data, Math.max(size + len, data.length * 2));
            }
            System.arraycopy(b, off, data, size, len);
            size += len;
        }
    }

    record Answer(int status, Map<String, Object> body) {
    }

    static final SecureRandom RANDOM = new SecureRandom();
    /** the wrong passwords for an id from which its refusals ask for a captcha */
    static final int CAPTCHA_AFTER = 5;

    final String host;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final List<Object> nations, organizations, notices;
    /** the lowest app version the server lets log in, and where an older app gets a newer one (null: none) */
    final String minAppVersion, upgradeUrl;
    final Map<String, String> loginOtps = new HashMap<>();
    final Map<String, String> mediaOtps = new HashMap<>();
    /** side-session OTP -> the SMToken issued with it ("" for one from resolveVideoServer) */
    final Map<String, String> sideOtps = new HashMap<>();
    /** SMToken -> the user getVideoServer issued it to */
    final Map<String, String> smOwners = new HashMap<>();
    final Map<String, Share> shares = new HashMap<>();
    final Map<Integer, Share> sharesById = new HashMap<>();
    final Map<String, Share> uploads = new HashMap<>();
    int changeNumber = 1;
    int nextId = 1000;

    private final HttpServer http;
    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final ScheduledExecutorService timers;
    private final List<Session> sessions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private StandInServer(String host, int httpPort, int tcpPort, int udpPort, String seedText) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in binds a loopback address only: " + host);
        }
        this.host = host;
        Map<String, Object> seed = Json.object(seedText);
        nations = (List<Object>) seed.getOrDefault("Nations", new ArrayList<>());
        organizations = (List<Object>) seed.getOrDefault("Organizations", new ArrayList<>());
        notices = (List<Object>) seed.getOrDefault("Notices", new ArrayList<>());
        minAppVersion = Json.str(seed, "MinAppVersion", "0.0.0");
        upgradeUrl = (String) seed.get("UpgradeURL");
        for (Object o : (List<Object>) seed.getOrDefault("Users", new ArrayList<>())) {
            Map<String, Object> m = (Map<String, Object>) o;
            User u = addUser(Json.str(m, "UserID", ""), sha512(Json.str(m, "Password", "")));
            u.name = Json.str(m, "UserName", u.id);
            u.email = Json.str(m, "Email", "");
            u.nation = Json.str(m, "Nation", "");
            u.organization = Json.num(m, "OrganizationID", 0);
            u.userType = Json.num(m, "UserType", 1);
            u.passwordBlocked = Boolean.TRUE.equals(m.get("PasswordBlocked"));
            u.requiredLocation = Boolean.TRUE.equals(m.get("RequiredLocation"));
            u.secondAuthKey = (String) m.get("SecondAuthKey");
        }
        for (Object o : (List<Object>) seed.getOrDefault("Buddies", new ArrayList<>())) {
            List<Object> pair = (List<Object>) o;
            users.get(pair.get(0).toString()).buddies.add(pair.get(1).toString());
            users.get(pair.get(1).toString()).buddies.add(pair.get(0).toString());
        }
        for (Object o : (List<Object>) seed.getOrDefault("Channels", new ArrayList<>())) {
            Map<String, Object> m = (Map<String, Object>) o;
            Channel ch = new Channel(m.containsKey("ChannelID") ? (int) Json.num(m, "ChannelID", 0) : nextId++);
            ch.ownerId = Json.str(m, "OwnerID", "");
            ch.preset = Json.str(m, "Preset", "");
            applyChannel(ch, m, false);
            for (Object member : (List<Object>) m.getOrDefault("Members", new ArrayList<>())) {
                ch.members.put(member.toString(), 20);
            }
            channels.put(ch.id, ch);
        }
        timers = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in-timers");
            t.setDaemon(true);
            return t;
        });
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(address, tcpPort));
        udp = new DatagramSocket(new InetSocketAddress(address, udpPort));
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        http.createContext("/pv/", this::serveHttp);
        http.createContext("/", this::servePage);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the given loopback host; a port of 0 picks a free one. */
    public static StandInServer start(String host, int httpPort, int tcpPort, int udpPort, String seedPath) throws IOException {
        StandInServer server = new StandInServer(host, httpPort, tcpPort, udpPort, readSeed(seedPath));
        server.http.start();
        daemon(server::acceptLoop, "stand-in-tcp");
        daemon(server::udpLoop, "stand-in-udp");
        return server;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (!arg.startsWith("--") || eq < 0) {
                throw new IllegalArgumentException("options are --http= --tcp= --udp= --seed= --host=: " + arg);
            }
            options.put(arg.substring(2, eq), arg.substring(eq + 1));
        }
        StandInServer server = start(options.getOrDefault("host", "127.0.0.1"),
                Integer.parseInt(options.getOrDefault("http", "8088")),
                Integer.parseInt(options.getOrDefault("tcp", "0")),
                Integer.parseInt(options.getOrDefault("udp", "0")),
                options.getOrDefault("seed", "stubs/server/seed.json"));
        System.out.println("Stand-in server on " + server.host + ": HTTP " + server.httpPort()
                + " TCP " + server.tcpPort() + " UDP " + server.udpPort());
        Thread.currentThread().join();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        udp.close();
        timers.shutdownNow();
        List<Session> open;
        synchronized (this) {
            open = new ArrayList<>(sessions);
        }
        for (Session s : open) {
            s.close();
        }
    }

    private static String readSeed(String path) throws IOException {
        Path file = Path.of(path);
        if (Files.exists(file)) {
            return Files.readString(file);
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) {
                throw new IOException("seed file not found: " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(this, socket);
                synchronized (this) {
                    sessions.add(session);
                }
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    User addUser(String id, String hash) {
        User u = new User(id.toLowerCase(Locale.ROOT), users.size() + 1);
        u.hash = hash;
        u.name = u.id;
        users.put(u.id, u);
        return u;
    }

    User user(Object id) {
        return id == null ? null : users.get(id.toString().toLowerCase(Locale.ROOT));
    }

    static String sha512(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static String encode(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A response (0x21) or notification (0x51) packet: 4-byte header, [cmd][status][seq16], JSON. */
    static byte[] packet(int type, int cmd, int status, int seq, Map<String, Object> body) {
        byte[] json = Json.write(body).getBytes(StandardCharsets.UTF_8);
        int len = 4 + json.length;
        byte[] p = new byte[4 + len];
        p[0] = (byte) type;
        p[2] = (byte) (len >> 8);
        p[3] = (byte) len;
        p[4] = (byte) cmd;
        p[5] = (byte) status;
        p[6] = (byte) (seq >> 8);
        p[7] = (byte) seq;
        System.arraycopy(json, 0, p, 8, json.length);
        return p;
    }

    static Map<String, Object> with(Map<String, Object> base, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>(base);
        m.putAll(Json.of(pairs));
        return m;
    }

    /**
     * The password policy, read by position (CallableRunner.validatePassword): minimum length 4
     * (chars 1-2), maximum 16 (chars 22-23), char 7 '1' while the password is blocked.
     */
    static String passwordToken(User u) {
        return "0040000" + (u.passwordBlocked ? '1' : '0') + "00000000000000" + "16" + "00000000";
    }

    String pageUrl(String page) {
        return "http://" + host + ":" + http.getAddress().getPort() + "/" + page;
    }

    Map<String, Object> profile(User u) {
        return Json.of("UserID", u.id, "UserName", u.name, "UserDBID", u.dbId, "Email", u.email,
                "Language", u.language, "StatusText", u.statusText, "Status", u.control != null ? u.presence : 0,
                "OrganizationID", u.organization);
    }

    Map<String, Object> channelObject(Channel ch, String userId) {
        User owner = users.get(ch.ownerId);
        int subscribed = 0;
        for (int status : ch.members.values()) {
            subscribed += status == 20 ? 1 : 0;
        }
        int member = ch.members.getOrDefault(userId, 0);
        int status = member == 20 ? 30 : member != 0 ? member : ch.pending.contains(userId) ? 20 : 0;
        Map<String, Object> m = Json.of("ChannelID", ch.id, "ChannelNo", ch.no, "ChannelName", encode(ch.name),
                "Description", encode(ch.description), "Notification", encode(ch.notification),
                "OwnerID", ch.ownerId, "OwnerName", encode(owner == null ? ch.ownerId : owner.name),
                "Function", ch.function, "ChannelType", ch.type, "ChannelType2", ch.type2, "TOT", ch.tot,
                "IsRecordable", ch.recordable, "IsEncrypted", ch.encrypted, "ShareLocations", ch.shareLocations,
                "Status", status, "MemberCount", subscribed);
        if (ch.locker != null) {
            m.put("LockerID", ch.locker);
            m.put("LockerName", users.containsKey(ch.locker) ? users.get(ch.locker).name : ch.locker);
        }
        return m;
    }

    /** Copies the channel fields present in a create/update request or the seed. */
    void applyChannel(Channel ch, Map<String, Object> m, boolean encoded) {
        if (m.containsKey("ChannelName")) {
            ch.name = Json.str(m, "ChannelName", "");
        }
        if (m.containsKey("Description")) {
            ch.description = encoded ? decode(Json.str(m, "Description", "")) : Json.str(m, "Description", "");
        }
        if (m.containsKey("Notification")) {
            ch.notification = encoded ? decode(Json.str(m, "Notification", "")) : Json.str(m, "Notification", "");
        }
        ch.no = Json.str(m, "ChannelNo", ch.no);
        ch.function = Json.str(m, "Function", ch.function);
        ch.type = Json.str(m, "ChannelType", ch.type);
        ch.type2 = Json.str(m, "ChannelType2", ch.type2);
        ch.invitationCode = Json.str(m, "InvitationCode", ch.invitationCode);
        ch.tot = Json.num(m, "TOT", ch.tot);
        ch.recordable = Json.bool(m, "IsRecordable", ch.recordable);
        ch.encrypted = Json.bool(m, "IsEncrypted", ch.encrypted);
        ch.shareLocations = Json.bool(m, "ShareLocations", ch.shareLocations);
    }

    /** Sends a notification to a user's control session; stores it for later when asked to. */
    void notifyUser(String userId, int cmd, Map<String, Object> body, boolean store) {
        User u = users.get(userId);
        if (u == null) {
            return;
        }
        byte[] p = packet(0x51, cmd, 0, 0, body);
        if (u.control != null) {
            u.control.send(p);
        } else if (store) {
            u.stored.add(p);
        }
    }

    /** Notifies the channel's joined members other than {@code except}. */
    void notifyJoined(Channel ch, String except, int cmd, Map<String, Object> body) {
        for (String id : new ArrayList<>(ch.joined)) {
            if (!id.equals(except)) {
                notifyUser(id, cmd, body, false);
            }
        }
    }

    // ---------------------------------------------------------------- floor, channels, sessions

    /** Grants the floor; the caller has checked that it is free or already the user's. */
    void grantFloor(Channel ch, User u, long lockType, long profile) {
        boolean renewed = u.id.equals(ch.locker);
        ch.locker = u.id;
        ch.lockType = lockType;
        ch.lockProfile = profile;
        int serial = ++ch.lockSerial;
        if (ch.totTimer != null) {
            ch.totTimer.cancel(false);
        }
        if (ch.tot > 0 && !timers.isShutdown()) {
            ch.totTimer = timers.schedule(() -> {
                synchronized (StandInServer.this) {
                    if (ch.lockSerial == serial && ch.locker != null) {
                        releaseFloor(ch, true);
                    }
                }
            }, ch.tot, TimeUnit.SECONDS);
        }
        if (!renewed) {
            Map<String, Object> note = Json.of("ChannelID", ch.id, "LockType", lockType, "LockerID", u.id,
                    "LockerName", u.name, "MediaProfileID", profile);
            // where the holder is, when known (its lock request or last heartbeat)
            notifyJoined(ch, u.id, 0x61, u.latitude == null ? note : with(note, "Latitude", u.latitude, "Longitude", u.longitude));
        }
    }

    void releaseFloor(Channel ch, boolean tellHolder) {
        String holder = ch.locker;
        User u = users.get(holder);
        Map<String, Object> body = Json.of("ChannelID", ch.id, "LockType", ch.lockType, "LockerID", holder,
                "LockerName", u == null ? holder : u.name);
        ch.locker = null;
        ch.lockSerial++;
        if (ch.totTimer != null) {
            ch.totTimer.cancel(false);
            ch.totTimer = null;
        }
        notifyJoined(ch, tellHolder ? null : holder, 0x62, body);
    }

    void leave(User u, Channel ch) {
        if (!ch.joined.contains(u.id)) {
            return;
        }
        if (u.id.equals(ch.locker)) {
            releaseFloor(ch, false);
        }
        ch.joined.remove(u.id);
        notifyJoined(ch, u.id, 0x1C, Json.of("ChannelID", ch.id, "UserID", u.id, "UserName", u.name, "IsJoined", false));
    }

    /** Ends a user's login: leaves every channel and drops the media sessions. */
    void logout(User u) {
        for (Channel ch : channels.values()) {
            leave(u, ch);
        }
        u.control = null;
        for (Session s : new Session[] {u.audio, u.video}) {
            if (s != null) {
                s.close();
            }
        }
        u.audio = null;
        u.video = null;
        u.udp = null;
        mediaOtps.remove(u.mediaOtp);
        u.mediaOtp = null;
    }

    /** Called by a session's reader when its socket closes. */
    synchronized void closed(Session s) {
        sessions.remove(s);
        User u = s.user;
        if (s.kind == Session.Kind.CONTROL && u != null && u.control == s) {
            logout(u);
        } else if (s.kind == Session.Kind.MEDIA && u != null) {
            if (u.audio == s) {
                u.audio = null;
            }
            if (u.video == s) {
                u.video = null;
            }
        } else if (s.share != null) {
            s.share.sinks.remove(s);
            if (s.share.source == s) {
                s.share.source = null;
                if (s.kind == Session.Kind.VIDEO_SHARE) {
                    shares.remove(s.share.token);
                    sharesById.remove(s.share.id);
                    for (Session sink : new ArrayList<>(s.share.sinks)) {
                        sink.close();
                    }
                }
            }
        }
    }

    /**
     * Relays a media packet from the floor holder to the channel's other joined members: the
     * channel is the header's callID when the sender holds its floor, else the channel it holds.
     */
    void relay(User from, byte[] p) {
        int type = p[0] & 0xff;
        Channel ch = null;
        if (type != 0x74 && p.length >= 16) {
            int callId = ((p[12] & 0xff) << 24) | ((p[13] & 0xff) << 16) | ((p[14] & 0xff) << 8) | (p[15] & 0xff);
            ch = channels.get(callId);
        }
        if (ch == null || !from.id.equals(ch.locker)) {
            ch = null;
            for (Channel c : channels.values()) {
                if (from.id.equals(c.locker)) {
                    ch = c;
                    break;
                }
            }
        }
        if (ch == null) {
            return;
        }
        for (String id : ch.joined) {
            User m = users.get(id);
            if (m == null || m == from) {
                continue;
            }
            if (type == 0x92) {
                Session s = m.video != null ? m.video : m.audio;
                if (s != null) {
                    s.send(p);
                }
            } else if (m.udp != null) {
                sendUdp(m.udp, p);
            } else if (m.audio != null) {
                m.audio.send(p);
            }
        }
    }

    void sendUdp(InetSocketAddress to, byte[] p) {
        try {
            udp.send(new DatagramPacket(p, p.length, to));
        } catch (IOException ignored) {
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[65536];
        while (!udp.isClosed()) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(dp);
            } catch (IOException e) {
                return;
            }
            byte[] p = java.util.Arrays.copyOf(dp.getData(), dp.getLength());
            InetSocketAddress from = (InetSocketAddress) dp.getSocketAddress();
            if (p.length < 4) {
                continue;
            }
            synchronized (this) {
                User sender = null;
                for (User u : users.values()) {
                    if (from.equals(u.udp)) {
                        sender = u;
                    }
                }
                int type = p[0] & 0xff;
                if (type == 0x11 && p.length >= 8) {
                    int cmd = p[4] & 0xff;
                    int seq = ((p[6] & 0xff) << 8) | (p[7] & 0xff);
                    Map<String, Object> req;
                    try {
                        req = Json.object(new String(p, 8, p.length - 8, StandardCharsets.UTF_8));
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    if (cmd == 0x15) {
                        User u = user(req.get("UserID"));
                        String otp = Json.str(req, "M-OTP", "");
                        boolean ok = u != null && u.id.equals(mediaOtps.get(otp));
                        if (ok) {
                            u.udp = from;
                        }
                        sendUdp(from, packet(0x21, cmd, ok ? 'S' : 'F', seq,
                                ok ? Json.of("UserID", u.id) : Json.of("ResponseCode", 401)));
                    } else if (cmd == 0x91 && sender != null) {
                        sendUdp(from, packet(0x21, cmd, 'S', seq, Json.of("ServerTime", System.currentTimeMillis())));
                    }
                } else if ((type == 0x72 || type == 0x74 || type == 0x92) && sender != null) {
                    relay(sender, p);
                }
            }
        }
    }

    // ---------------------------------------------------------------- provisioning over HTTP

    private void serveHttp(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Map<String, Object> req = Json.object(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String name = exchange.getRequestURI().getPath().substring("/pv/".length());
            synchronized (this) {
                answer = provisioning(name, req);
            }
        } catch (RuntimeException e) {
            answer = new Answer(400, Json.of("ResponseCode", 400));
        }
        byte[] body = Json.write(answer.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status(), body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The pages FAQURL and Homepage name: the notices the server holds, as plain HTML. */
    @SuppressWarnings("unchecked")
    private void servePage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><h1>Stand-in server</h1>");
        synchronized (this) {
            for (Object o : notices) {
                Map<String, Object> n = (Map<String, Object>) o;
                html.append("<h2>").append(Json.str(n, "Title", "")).append("</h2><p>").append(Json.str(n, "Content", "")).append("</p>");
            }
        }
        byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The user named by UserID when Password (or the SHA-512 of PlainPassword) matches, else null. */
    User authenticate(Map<String, Object> req) {
        User u = user(req.get("UserID"));
        if (u == null) {
            return null;
        }
        String hash = req.containsKey("Password") ? Json.str(req, "Password", "")
                : sha512(Json.str(req, "PlainPassword", "\u0000"));
        return hash.equalsIgnoreCase(u.hash) ? u : null;
    }

    private static Answer fail(int status) {
        return new Answer(status, Json.of("ResponseCode", status));
    }

    @SuppressWarnings("unchecked")
    Answer provisioning(String name, Map<String, Object> req) {
        User u = authenticate(req);
        switch (name) {
            case "provisionUser":
            case "provisionDeviceUser": {
                if (!req.containsKey("UserID")) {
                    return fail(412);
                }
                if (u == null) {
                    User known = user(req.get("UserID"));
                    if (known == null || ++known.wrongPasswords < CAPTCHA_AFTER) {
                        return fail(401);
                    }
                    return new Answer(412, Json.of("ResponseCode", 412, "PasswordToken", passwordToken(known), "CaptchaRequired", true));
                }
                u.wrongPasswords = 0;
                String authKey = Json.str(req, "AuthKey", "");
                if (u.secondAuthKey != null && !u.secondAuthKey.equals(authKey.split(",")[0])) {
                    return new Answer(412, Json.of("ResponseCode", 412, "PasswordToken", passwordToken(u),
                            "SessionKey", authKey.isEmpty() ? "required" : "failure"));
                }
                if (u.passwordBlocked) {
                    return new Answer(412, Json.of("ResponseCode", 412, "PasswordToken", passwordToken(u)));
                }
                String otp = token(16);
                loginOtps.put(otp, u.id);
                return new Answer(200, Json.of("UserID", u.id, "UserName", u.name, "UserDBID", u.dbId,
                        "IP", host, "Port", tcpPort(), "UseSSL", false, "OTP", otp, "NationCode", nationOf(u),
                        "MinAppVersion", minAppVersion, "ServerVersion", "stand-in-1", "UserEmail", u.email, "UserType", u.userType,
                        "CheckedEmail", String.valueOf(u.checkedEmail), "RequiredLocation", u.requiredLocation,
                        "PasswordToken", passwordToken(u), "SessionKey", token(16), "ProvisionToken", token(32),
                        "NewNotificationCount", notices.size(), "LastAppVersion", "0.0.0",
                        "FAQURL", pageUrl("faq.html"), "Homepage", pageUrl(""),
                        "UpgradeURL", upgradeUrl == null ? null : encode(upgradeUrl)));
            }
            case "getVideoServer":
            case "getVideoServerForDeviceUser": {
                if (u == null) {
                    return fail(401);
                }
                String otp = token(16);
                String sm = token(16);
                sideOtps.put(otp, sm);
                smOwners.put(sm, u.id);
                return new Answer(200, Json.of("OTP", otp, "IP", host, "Port", tcpPort(), "UseSSL", false, "SMToken", sm));
            }
            case "resolveVideoServer": {
                if (!host.equals(Json.str(req, "IP", "")) || Json.num(req, "Port", -1) != tcpPort()) {
                    return fail(404);
                }
                String otp = token(16);
                sideOtps.put(otp, "");
                return new Answer(200, Json.of("IP", host, "Port", tcpPort(), "UseSSL", false, "OTP", otp));
            }
            case "createProfile": {
                String id = Json.str(req, "UserID", "");
                if (id.isEmpty() || !req.containsKey("Password")) {
                    return fail(412);
                }
                if (user(id) != null) {
                    return fail(409);
                }
                User created = addUser(id, Json.str(req, "Password", ""));
                created.name = decode(Json.str(req, "Name", created.id));
                created.email = Json.str(req, "Email", "");
                created.nation = Json.str(req, "Nation", "");
                return new Answer(200, Json.of("UserID", created.id));
            }
            case "verifyUserID":
                return user(req.get("UserID")) != null || Json.str(req, "UserID", "").isEmpty() ? fail(409)
                        : new Answer(200, Json.of("UserID", Json.str(req, "UserID", "").toLowerCase(Locale.ROOT)));
            case "findNation": {
                String mcc = Json.str(req, "Nation", "");
                List<Object> list = new ArrayList<>();
                String detected = null;
                for (Object o : nations) {
                    Map<String, Object> n = (Map<String, Object>) o;
                    list.add(Json.of("Code", n.get("Code"), "Name", n.get("Name")));
                    if (detected == null && (mcc.equals(Json.str(n, "MCC", "")) || mcc.equals(Json.str(n, "Code", "")))) {
                        detected = Json.str(n, "Code", "");
                    }
                }
                if (detected == null) {
                    detected = list.isEmpty() ? "" : Json.str((Map<String, Object>) list.get(0), "Code", "");
                }
                return new Answer(200, Json.of("DetectedNation", detected, "Nations", list));
            }
            case "findMyID": {
                String userName = decode(Json.str(req, "UserName", ""));
                String email = Json.str(req, "Email", "");
                List<Object> found = new ArrayList<>();
                for (User x : users.values()) {
                    if (x.name.equals(userName) && x.email.equalsIgnoreCase(email)) {
                        found.add(Json.of("UserID", x.id));
                    }
                }
                return new Answer(200, Json.of("Users", found));
            }
            case "resetMyPassword": {
                User x = user(req.get("UserID"));
                return x != null && x.email.equalsIgnoreCase(Json.str(req, "Email", "")) ? new Answer(200, Json.of())
                        : fail(404);
            }
            case "updatePassword": {
                User x = user(req.get("UserID"));
                if (x == null || !Json.str(req, "CurrPassword", "").equalsIgnoreCase(x.hash)
                        || Json.str(req, "NewPassword", "").isEmpty()) {
                    return fail(401);
                }
                x.hash = Json.str(req, "NewPassword", "");
                x.passwordBlocked = false;
                return new Answer(200, Json.of());
            }
            case "sendEmailVerification":
                if (u == null) {
                    return fail(401);
                }
                u.checkedEmail = true;
                return new Answer(200, Json.of());
            case "deleteProfile": {
                if (u == null) {
                    return fail(401);
                }
                Session control = u.control;
                logout(u);
                if (control != null) {
                    control.close();
                }
                for (Channel ch : channels.values()) {
                    ch.members.remove(u.id);
                    ch.pending.remove(u.id);
                }
                for (User x : users.values()) {
                    x.buddies.remove(u.id);
                    x.buddyRequests.remove(u.id);
                }
                users.remove(u.id);
                changeNumber++;
                return new Answer(200, Json.of());
            }
            case "getPayments":
                return u == null ? fail(401) : new Answer(200, Json.of());
            case "reservePayment":
                return u == null ? fail(401) : new Answer(200, Json.of("ReservationCode", token(8)));
            case "processPayment":
                return fail(402);
            default:
                return fail(404);
        }
    }

    @SuppressWarnings("unchecked")
    String nationOf(User u) {
        if (u.nation != null && !u.nation.isEmpty()) {
            return u.nation;
        }
        return nations.isEmpty() ? "" : Json.str((Map<String, Object>) nations.get(0), "Code", "");
    }
}
