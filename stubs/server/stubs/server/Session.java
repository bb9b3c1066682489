package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StandInServer.Channel;
import stubs.server.StandInServer.Share;
import stubs.server.StandInServer.User;

/**
 * Part of the stand-in for the product's servers (see stubs/README.md): one TCP connection. Its
 * first request makes it a control session (0x11 CONNECT), a media session (0x15 CONNECT2 with
 * M-OTP) or a video-share / file-share / upload side session (CONNECT2 with V-OTP / F-OTP /
 * U-OTP). Requests are handled under the server's lock, against the data the server holds.
 */
final class Session extends Thread {
    enum Kind { NEW, CONTROL, MEDIA, VIDEO_SHARE, FILE_SHARE, UPLOAD }

    static final int CHUNK = 65488;

    final StandInServer server;
    final Socket socket;
    final OutputStream out;
    Kind kind = Kind.NEW;
    User user;
    String token;
    Share share;
    long offset;
    int window;
    boolean finished;

    Session(StandInServer server, Socket socket) throws IOException {
        super("stand-in-session");
        setDaemon(true);
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            while (true) {
                in.readFully(header);
                int type = header[0] & 0xff;
                int len = ((header[2] & 0xff) << 8) | (header[3] & 0xff);
                if (type == 0x19) {
                    readPhoto(in);
                    continue;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                synchronized (server) {
                    handle(type, header, body);
                }
            }
        } catch (IOException e) {
            // closed by the peer or by the server
        } finally {
            close();
            server.closed(this);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    synchronized void send(byte[] p) {
        try {
            out.write(p);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void respond(int cmd, int seq, boolean ok, Map<String, Object> body) {
        send(StandInServer.packet(0x21, cmd, ok ? 'S' : 'F', seq, body));
    }

    void fail(int cmd, int seq, int code, Map<String, Object> req) {
        respond(cmd, seq, false, Json.of("ResponseCode", code, "ChannelID", req.get("ChannelID")));
    }

    void notifyMe(int cmd, Map<String, Object> body) {
        send(StandInServer.packet(0x51, cmd, 0, 0, body));
    }

    /** UPDATE_PHOTO as multipart: [0x23][0][seq16], then [0x11][0][len16]+bytes parts up to a 0 length. */
    private void readPhoto(DataInputStream in) throws IOException {
        byte[] head = new byte[4];
        in.readFully(head);
        int seq = ((head[2] & 0xff) << 8) | (head[3] & 0xff);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] part = new byte[4];
        while (true) {
            in.readFully(part);
            int len = ((part[2] & 0xff) << 8) | (part[3] & 0xff);
            if (len == 0) {
                break;
            }
            byte[] data = new byte[len];
            in.readFully(data);
            image.write(data);
        }
        synchronized (server) {
            if (kind == Kind.CONTROL) {
                user.photo = image.toByteArray();
                respond(0x23, seq, true, Json.of());
            }
        }
    }

    private void handle(int type, byte[] header, byte[] body) {
        if (type == 0x11 && body.length >= 4) {
            int cmd = body[0] & 0xff;
            int seq = ((body[2] & 0xff) << 8) | (body[3] & 0xff);
            Map<String, Object> req;
            try {
                req = Json.object(new String(body, 4, body.length - 4, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                respond(cmd, seq, false, Json.of("ResponseCode", 400));
                return;
            }
            if (kind == Kind.NEW) {
                login(cmd, seq, req);
            } else if (kind == Kind.CONTROL) {
                control(cmd, seq, req);
            } else {
                side(cmd, seq, req);
            }
            return;
        }
        byte[] p = new byte[4 + body.length];
        System.arraycopy(header, 0, p, 0, 4);
        System.arraycopy(body, 0, p, 4, body.length);
        if ((type == 0x72 || type == 0x74 || type == 0x92) && kind == Kind.MEDIA) {
            server.relay(user, p);
        } else if (type == 0x92 && kind == Kind.VIDEO_SHARE && share.source == this) {
            for (Session sink : new ArrayList<>(share.sinks)) {
                sink.send(p);
            }
        } else if (type == 0xC2 && body.length >= 4 && share != null && share.source == this) {
            bulk(body);
        }
    }

    // ---------------------------------------------------------------- first request

    private void login(int cmd, int seq, Map<String, Object> req) {
        User u = server.user(req.get("UserID"));
        if (cmd == 0x11) {
            String otp = Json.str(req, "OTP", "");
            if (u == null || !u.id.equals(server.loginOtps.get(otp))) {
                respond(cmd, seq, false, Json.of("ResponseCode", 401));
                return;
            }
            server.loginOtps.remove(otp);
            if (u.control != null) {
                Session old = u.control;
                old.notifyMe(0x16, Json.of("Reason", 2));
                server.logout(u);
                old.close();
            }
            kind = Kind.CONTROL;
            user = u;
            u.control = this;
            u.language = Json.str(req, "Language", u.language);
            u.mediaOtp = StandInServer.token(16);
            server.mediaOtps.put(u.mediaOtp, u.id);
            respond(cmd, seq, true, Json.of("UserID", u.id, "UserName", u.name, "UserDBID", u.dbId,
                    "M-OTP", u.mediaOtp, "MediaIP", server.host, "MediaPort", server.tcpPort(),
                    "MediaUDPPort", server.udpPort(), "MediaUseSSL", false, "HeartbitInterval", 30,
                    "ServerTime", System.currentTimeMillis()));
            for (byte[] p : u.stored) {
                send(p);
            }
            u.stored.clear();
            return;
        }
        if (cmd != 0x15 || u == null) {
            respond(cmd, seq, false, Json.of("ResponseCode", 401));
            return;
        }
        if (req.containsKey("M-OTP")) {
            if (!u.id.equals(server.mediaOtps.get(Json.str(req, "M-OTP", "")))) {
                respond(cmd, seq, false, Json.of("ResponseCode", 401));
                return;
            }
            kind = Kind.MEDIA;
            user = u;
            if ("V".equals(req.get("Media"))) {
                u.video = this;
            } else {
                u.audio = this;
            }
            respond(cmd, seq, true, Json.of("UserID", u.id));
            return;
        }
        String otp = Json.str(req, req.containsKey("V-OTP") ? "V-OTP" : "OTP", "");
        String issuedToken = server.sideOtps.get(otp);
        if (issuedToken == null && req.containsKey("V-OTP") && server.shares.containsKey(otp)) {
            issuedToken = ""; // a player's direct login: the share's CMToken stands for the OTP
        }
        if (issuedToken == null) {
            respond(cmd, seq, false, Json.of("ResponseCode", 401));
            return;
        }
        user = u;
        if (req.containsKey("V-OTP")) {
            token = Json.str(req, "SMToken", "");
            Share s = server.shares.get(token);
            if (s == null && token.equals(issuedToken)) {
                s = new Share(server.nextId++, token, u.id);
                s.profile = Json.num(req, "MediaProfileID", 0);
                server.shares.put(token, s);
                server.sharesById.put(s.id, s);
            }
            if (s == null) {
                respond(cmd, seq, false, Json.of("ResponseCode", 404));
                return;
            }
            if (s.source == null && s.owner.equals(u.id)) {
                s.source = this;
            } else {
                s.sinks.add(this);
            }
            kind = Kind.VIDEO_SHARE;
            share = s;
            respond(cmd, seq, true, Json.of("VideoChannelID", s.id, "CMToken", s.token, "IP", server.host,
                    "Port", server.tcpPort(), "UseSSL", false, "MediaProfileID", s.profile,
                    "OwnerID", s.owner, "OwnerName", server.users.get(s.owner).name));
        } else if (req.containsKey("F-OTP") || req.containsKey("U-OTP")) {
            kind = req.containsKey("F-OTP") ? Kind.FILE_SHARE : Kind.UPLOAD;
            token = Json.str(req, kind == Kind.FILE_SHARE ? "F-OTP" : "U-OTP", "");
            respond(cmd, seq, true, Json.of());
        } else {
            respond(cmd, seq, false, Json.of("ResponseCode", 401));
        }
    }

    // ---------------------------------------------------------------- side sessions

    private void side(int cmd, int seq, Map<String, Object> req) {
        if (cmd == 0xF1 && kind == Kind.FILE_SHARE) {
            Share s = server.shares.get(token);
            if (s == null) {
                if (!user.id.equals(server.smOwners.get(token))) {
                    respond(cmd, seq, false, Json.of("ResponseCode", 401));
                    return;
                }
                s = new Share(server.nextId++, token, user.id);
                s.name = Json.str(req, "FileName", "");
                s.total = Json.num(req, "TotalSize", 0);
                server.shares.put(token, s);
                server.sharesById.put(s.id, s);
            }
            s.source = this;
            share = s;
            respond(cmd, seq, true, Json.of("Uploaded", (long) s.size, "VideoChannelID", s.id));
        } else if (cmd == 0xF3 && kind == Kind.FILE_SHARE) {
            Share s = server.sharesById.get((int) Json.num(req, "VideoChannelID", -1));
            if (s == null) {
                s = server.shares.get(token);
            }
            if (s == null || s.total < 0) {
                respond(cmd, seq, false, Json.of("ResponseCode", 404));
                return;
            }
            share = s;
            if (!s.sinks.contains(this)) {
                s.sinks.add(this);
            }
            offset = Json.num(req, "Downloaded", 0);
            window = 10;
            respond(cmd, seq, true, Json.of("VideoChannelID", s.id));
            pump();
        } else if (cmd == 0xF5 && kind == Kind.UPLOAD) {
            String key = user.id + "/" + token + "/" + req.get("FileID") + "/" + req.get("FileName");
            Share s = server.uploads.get(key);
            if (s == null) {
                s = new Share(server.nextId++, key, user.id);
                s.name = Json.str(req, "FileName", "");
                server.uploads.put(key, s);
            }
            s.total = Json.num(req, "TotalSize", 0);
            s.profile = Json.num(req, "FileID", 0);
            s.source = this;
            share = s;
            respond(cmd, seq, true, Json.of("Uploaded", (long) s.size));
        } else if (cmd == 0x91 || cmd == 0x15) {
            respond(cmd, seq, true, Json.of("ServerTime", System.currentTimeMillis()));
        } else {
            respond(cmd, seq, false, Json.of("ResponseCode", 405));
        }
    }

    /** A 0xC2 chunk from a file sender or an uploader: [0][0][0][flag] + data. */
    private void bulk(byte[] body) {
        Share s = share;
        if (s.complete) {
            return;
        }
        int flag = body[3] & 0xff;
        s.append(body, 4, body.length - 4);
        if (flag == 9 || (s.total >= 0 && s.size >= s.total)) {
            s.complete = true;
            s.total = s.size;
            if (kind == Kind.FILE_SHARE) {
                notifyMe(0xF1, Json.of("VideoChannelID", s.id, "TotalSize", s.total));
            } else {
                notifyMe(0xF5, Json.of("FileID", s.profile, "FileName", s.name, "TotalSize", s.total));
            }
        }
        if (kind == Kind.FILE_SHARE) {
            for (Session sink : new ArrayList<>(s.sinks)) {
                sink.pump();
            }
        }
    }

    /** Sends a file receiver what it asked for and the server holds, up to its window of chunks. */
    void pump() {
        Share s = share;
        while (window > 0 && !finished) {
            int n = (int) Math.max(0, Math.min(CHUNK, s.size - offset));
            boolean last = s.complete && offset + n >= s.size;
            if (n == 0 && !last) {
                return;
            }
            byte[] p = new byte[8 + n];
            p[0] = (byte) 0xC2;
            p[2] = (byte) ((n + 4) >> 8);
            p[3] = (byte) (n + 4);
            p[7] = (byte) (last ? 9 : 1);
            System.arraycopy(s.data, (int) offset, p, 8, n);
            send(p);
            offset += n;
            window--;
            finished = last;
        }
    }

    // ---------------------------------------------------------------- control commands

    private void control(int cmd, int seq, Map<String, Object> req) {
        User u = user;
        Channel ch = server.channels.get((int) Json.num(req, "ChannelID", Integer.MIN_VALUE));
        boolean needsChannel = cmd == 0x4B || cmd == 0x18 || cmd == 0x42 || cmd == 0x43 || (cmd >= 0x45 && cmd <= 0x48)
                || cmd == 0x51 || cmd == 0x53 || cmd == 0x54 || cmd == 0x1A || cmd == 0x1B || cmd == 0x1E || cmd == 0xE1
                || cmd == 0x7F || cmd == 0xB2 || cmd == 0x61 || cmd == 0x62 || cmd == 0x71 || cmd == 0xA1
                || cmd == 0x81 || cmd == 0x82 || cmd == 0x85;
        if (needsChannel && ch == null) {
            fail(cmd, seq, 481, req);
            return;
        }
        int status = ch == null ? 0 : ch.members.getOrDefault(u.id, 0);
        switch (cmd) {
            case 0x12: // DISCONNECT
                respond(cmd, seq, true, Json.of());
                server.logout(u);
                close();
                return;
            case 0x91: { // HEARTBIT, with the location
                Double lat = number(req.get("Latitude"));
                Double lon = number(req.get("Longitude"));
                if (lat != null && lon != null) {
                    u.latitude = lat;
                    u.longitude = lon;
                    u.locationTime = StandInServer.now();
                }
                respond(cmd, seq, true, Json.of("HeartbitTime", req.get("HeartbitTime"), "ServerTime", System.currentTimeMillis()));
                return;
            }
            case 0x21: { // PROFILE
                User x = req.containsKey("UserID") ? server.user(req.get("UserID")) : u;
                if (x == null) {
                    fail(cmd, seq, 404, req);
                } else {
                    respond(cmd, seq, true, x == u ? StandInServer.with(server.profile(x), "CheckedEmail", x.checkedEmail, "VAS", x.vas)
                            : server.profile(x));
                }
                return;
            }
            case 0x24: { // SEARCH_PROFILE
                String keyword = Json.str(req, "Keyword", "").toLowerCase(Locale.ROOT);
                List<Object> found = new ArrayList<>();
                for (User x : server.users.values()) {
                    if (x.id.contains(keyword) || x.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                        // the search list (SettingsListAdapter4, AddFriendClickListener) reads the URL-encoded Name
                        found.add(StandInServer.with(server.profile(x), "Name", StandInServer.encode(x.name)));
                    }
                }
                respond(cmd, seq, true, found.isEmpty() ? Json.of("ResponseCode", 204) : Json.of("User", found));
                return;
            }
            case 0x22: // UPDATE_PROFILE
            case 0x25: // UPDATE_PROVISION
            case 0x2A: // UPDATE_PRESENCE
                // The app URL-encodes Name and StatusText (as createProfile's Name).
                u.name = req.containsKey("Name") ? StandInServer.decode(Json.str(req, "Name", ""))
                        : Json.str(req, "UserName", u.name);
                u.language = Json.str(req, "Language", u.language);
                u.statusText = req.containsKey("StatusText") ? StandInServer.decode(Json.str(req, "StatusText", ""))
                        : u.statusText;
                u.hash = Json.str(req, "Password", u.hash);
                u.vas = Json.str(req, "VAS", u.vas); // the notification rows' flags, back in the own profile
                if (req.containsKey("Email")) {
                    u.email = Json.str(req, "Email", "");
                    u.checkedEmail = false;
                }
                u.presence = Json.num(req, "Status", Json.num(req, "Presence", u.presence));
                respond(cmd, seq, true, req.containsKey("Password")
                        ? StandInServer.with(server.profile(u), "Password", u.hash, "VAS", u.vas)
                        : StandInServer.with(server.profile(u), "VAS", u.vas));
                return;
            case 0x23: // UPDATE_PHOTO without an image: remove it
                u.photo = null;
                respond(cmd, seq, true, Json.of());
                return;
            case 0x38: // ORGANIZATIONS
                respond(cmd, seq, true, Json.of("ChangeNumber", 1, "Organization", server.organizations));
                return;
            case 0x3A: // USERS
            case 0x3B: { // CHILDORGANIZATIONSUSERS
                long org = Json.num(req, "OrganizationID", 0);
                List<Long> orgs = new ArrayList<>(List.of(org));
                for (int i = 0; cmd == 0x3B && i < orgs.size(); i++) {
                    for (Object o : server.organizations) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) o;
                        long id = Json.num(m, "OrganizationID", -1);
                        if (Json.num(m, "ParentID", -1) == orgs.get(i) && !orgs.contains(id)) {
                            orgs.add(id);
                        }
                    }
                }
                List<Object> found = new ArrayList<>();
                for (User x : server.users.values()) {
                    if (orgs.contains(x.organization)) {
                        found.add(server.profile(x));
                    }
                }
                respond(cmd, seq, true, Json.of("OrganizationID", org, "User", found));
                return;
            }
            case 0x31: // BUDDY_GROUPS
                respond(cmd, seq, true, Json.of("Group", List.of(Json.of("GroupID", 0, "Name", "Buddies"))));
                return;
            case 0x33: { // BUDDIES
                List<Object> found = new ArrayList<>();
                for (String id : u.buddies) {
                    found.add(server.profile(server.users.get(id)));
                }
                respond(cmd, seq, true, Json.of("GroupID", req.getOrDefault("GroupID", 0), "User", found));
                return;
            }
            case 0x34: { // BUDDY_PHOTO
                User x = server.user(req.get("BuddyID"));
                if (x == null || x.photo == null) {
                    fail(cmd, seq, 404, req);
                } else {
                    sendPhoto(cmd, seq, x);
                }
                return;
            }
            case 0x35: { // ADD_BUDDY
                User x = server.user(req.get("BuddyID"));
                if (x == null || x == u) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                if (!u.buddies.contains(x.id)) {
                    x.buddyRequests.add(u.id);
                    server.notifyUser(x.id, cmd, Json.of("GroupID", req.getOrDefault("GroupID", 0), "SubscriberID", u.id,
                            "SubscriberName", u.name), true);
                }
                respond(cmd, seq, true, Json.of("GroupID", req.getOrDefault("GroupID", 0), "BuddyID", x.id, "BuddyName", x.name));
                return;
            }
            case 0x36: { // ADDED_BUDDY: the answer to a buddy request
                User x = server.user(req.get("SubscriberID"));
                if (x == null || !u.buddyRequests.remove(x.id)) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                String response = Json.str(req, "Response", "");
                if (response.equalsIgnoreCase("accept")) {
                    u.buddies.add(x.id);
                    x.buddies.add(u.id);
                }
                server.notifyUser(x.id, cmd, Json.of("GroupID", req.getOrDefault("GroupID", 0), "BuddyID", u.id,
                        "BuddyName", u.name, "Response", response), true);
                respond(cmd, seq, true, Json.of("GroupID", req.getOrDefault("GroupID", 0), "SubscriberID", x.id, "Response", response));
                return;
            }
            case 0x37: { // DELETE_BUDDY: a buddy, or my pending request (withdrawn: its user is told)
                User x = server.user(req.get("BuddyID"));
                if (x != null && x.buddyRequests.remove(u.id)) {
                    server.notifyUser(x.id, cmd, Json.of("GroupID", req.getOrDefault("GroupID", 0), "BuddyID", u.id,
                            "BuddyName", u.name), true);
                } else if (x == null || !u.buddies.remove(x.id)) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                x.buddies.remove(u.id);
                respond(cmd, seq, true, Json.of("GroupID", req.getOrDefault("GroupID", 0), "BuddyID", x.id));
                return;
            }
            case 0xB1: { // NOTICES
                long first = Json.num(req, "FirstNoticeID", 0);
                long count = Json.num(req, "Count", 0);
                List<Object> found = new ArrayList<>();
                for (Object o : server.notices) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> n = (Map<String, Object>) o;
                    if (Json.num(n, "ID", 0) >= first && (count <= 0 || found.size() < count)) {
                        found.add(Json.of("ID", n.get("ID"), "Title", StandInServer.encode(Json.str(n, "Title", "")),
                                "Content", StandInServer.encode(Json.str(n, "Content", "")),
                                "LocalTitle", StandInServer.encode(Json.str(n, "Title", "")),
                                "LocalContent", StandInServer.encode(Json.str(n, "Content", "")),
                                "Language", u.language, "UpdateDate", Json.str(n, "UpdateDate", "")));
                    }
                }
                respond(cmd, seq, true, Json.of("Notice", found));
                return;
            }
            case 0x17: { // CHANNELS
                List<Object> list = new ArrayList<>();
                for (Channel c : server.channels.values()) {
                    if (c.members.containsKey(u.id) || c.pending.contains(u.id)) { // pending: Status 20
                        list.add(server.channelObject(c, u.id));
                    }
                }
                respond(cmd, seq, true, Json.of("ChangeNumber", server.changeNumber, "Channel", list));
                return;
            }
            case 0x4B: // CHANNEL_INFO
                respond(cmd, seq, true, server.channelObject(ch, u.id));
                return;
            case 0x18: { // MEMBERS
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> e : ch.members.entrySet()) {
                    User x = server.users.get(e.getKey());
                    if (x != null) {
                        boolean joined = ch.joined.contains(x.id);
                        list.add(StandInServer.with(server.profile(x), "MemberStatus", e.getValue() == 20 ? 30 : e.getValue(), "IsJoined", joined));
                    }
                }
                for (String id : ch.pending) { // asked to subscribe, waiting for the owner
                    list.add(StandInServer.with(server.profile(server.users.get(id)), "MemberStatus", 20, "IsJoined", false));
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "User", list));
                return;
            }
            case 0x4A: { // SEARCH_CHANNEL
                String keyword = Json.str(req, "Keyword", "").toLowerCase(Locale.ROOT);
                String code = Json.str(req, "Code", null);
                List<Object> list = new ArrayList<>();
                for (Channel c : server.channels.values()) {
                    boolean match = code != null && c.no.equals(code)
                            || c.name.toLowerCase(Locale.ROOT).contains(keyword) || c.no.contains(keyword)
                            || c.description.toLowerCase(Locale.ROOT).contains(keyword);
                    if (match) {
                        // the search code (TaskRunner, VideoUploadListAdapter) reads the names as they come
                        Map<String, Object> o = server.channelObject(c, u.id);
                        list.add(StandInServer.with(o, "ChannelName", c.name, "Description", c.description, "Notification",
                                c.notification, "OwnerName", StandInServer.decode((String) o.get("OwnerName"))));
                    }
                }
                respond(cmd, seq, true, list.isEmpty() ? Json.of("ResponseCode", 204) : Json.of("Channel", list));
                return;
            }
            case 0x41: { // CREATE_CHANNEL
                if (Json.str(req, "ChannelName", "").isEmpty()) {
                    fail(cmd, seq, 400, req);
                    return;
                }
                Channel c = new Channel(server.nextId++);
                c.ownerId = u.id;
                server.applyChannel(c, req, true);
                c.members.put(u.id, 20);
                server.channels.put(c.id, c);
                server.changeNumber++;
                respond(cmd, seq, true, server.channelObject(c, u.id));
                return;
            }
            case 0x42: // UPDATE_CHANNEL
                if (!u.id.equals(ch.ownerId)) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                server.applyChannel(ch, req, true);
                server.changeNumber++;
                for (String id : ch.members.keySet()) {
                    if (!id.equals(u.id)) {
                        server.notifyUser(id, cmd, server.channelObject(ch, id), false);
                    }
                }
                respond(cmd, seq, true, server.channelObject(ch, u.id));
                return;
            case 0x43: // DELETE_CHANNEL
                if (!u.id.equals(ch.ownerId)) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                deleteChannel(ch);
                respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                return;
            case 0x45: { // SUBSCRIBE
                String code = Json.str(req, "InvitationCode", null);
                if (status == 20) {
                    respond(cmd, seq, true, server.channelObject(ch, u.id));
                } else if (ch.invitationCode == null || ch.invitationCode.equals(code)) {
                    ch.members.put(u.id, 20);
                    ch.pending.remove(u.id);
                    server.changeNumber++;
                    respond(cmd, seq, true, server.channelObject(ch, u.id));
                } else if (code != null) {
                    fail(cmd, seq, 403, req);
                } else {
                    ch.pending.add(u.id);
                    server.notifyUser(ch.ownerId, cmd, Json.of("ChannelID", ch.id, "ChannelName", StandInServer.encode(ch.name),
                            "SubscriberID", u.id, "SubscriberName", u.name), true);
                    respond(cmd, seq, true, Json.of("ChannelID", ch.id, "Status", 0));
                }
                return;
            }
            case 0x46: { // SUBSCRIBED: the owner's answer
                User x = server.user(req.get("SubscriberID"));
                if (!u.id.equals(ch.ownerId)) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                if (x == null || !ch.pending.remove(x.id)) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                String response = Json.str(req, "Response", "");
                Map<String, Object> note = Json.of("ChannelID", ch.id, "Response", response);
                if (response.equalsIgnoreCase("accept")) {
                    ch.members.put(x.id, 20);
                    server.changeNumber++;
                    note = StandInServer.with(server.channelObject(ch, x.id), "Response", response);
                }
                server.notifyUser(x.id, cmd, note, true);
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "SubscriberID", x.id, "Response", response));
                return;
            }
            case 0x48: // CANCEL_SUBSCRIBE
                ch.pending.remove(u.id);
                respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                return;
            case 0x47: { // UNSUBSCRIBE
                User x = req.containsKey("SubscriberID") ? server.user(req.get("SubscriberID")) : u;
                if (x == null || !ch.members.containsKey(x.id)) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                if (x != u && !u.id.equals(ch.ownerId)) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                if (x == u && u.id.equals(ch.ownerId)) { // the app's Delete and its closing of a one-to-one PTT
                    deleteChannel(ch);
                    respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                    return;
                }
                server.leave(x, ch);
                ch.members.remove(x.id);
                server.changeNumber++;
                if (x != u) {
                    server.notifyUser(x.id, cmd, Json.of("ChannelID", ch.id), true);
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                return;
            }
            case 0x51: { // INVITE_USER
                User x = server.user(req.get("InvitedUserID"));
                if (status != 20) {
                    fail(cmd, seq, 403, req);
                } else if (x == null) {
                    fail(cmd, seq, 404, req);
                } else if (ch.members.containsKey(x.id)) {
                    fail(cmd, seq, 487, req);
                } else {
                    ch.members.put(x.id, 10);
                    server.changeNumber++;
                    server.notifyUser(x.id, cmd, Json.of("ChannelID", ch.id, "ChannelName", StandInServer.encode(ch.name),
                            "InviterID", u.id, "InviterName", u.name), true);
                    respond(cmd, seq, true, Json.of("ChannelID", ch.id, "InvitedUserID", x.id));
                }
                return;
            }
            case 0x53: { // INVITED_USER: the invitee's answer
                if (status != 10) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                String code = Json.str(req, "ResponseCode", "");
                if (code.equals("200")) {
                    ch.members.put(u.id, 20);
                } else {
                    ch.members.remove(u.id);
                }
                server.changeNumber++;
                User inviter = server.user(req.get("InviteUserID"));
                if (inviter != null) {
                    server.notifyUser(inviter.id, cmd, Json.of("ChannelID", ch.id, "InvitedUserID", u.id, "ResponseCode", code), true);
                }
                respond(cmd, seq, true, code.equals("200") ? server.channelObject(ch, u.id) : Json.of("ChannelID", ch.id));
                return;
            }
            case 0x54: { // CANCEL_INVITE
                User x = server.user(req.get("InvitedUserID"));
                if (x == null || ch.members.getOrDefault(x.id, 0) != 10) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                ch.members.remove(x.id);
                server.changeNumber++;
                server.notifyUser(x.id, cmd, Json.of("ChannelID", ch.id), true);
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "InvitedUserID", x.id));
                return;
            }
            case 0x1A: // READY (join)
                if (status != 20) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                if (ch.joined.add(u.id)) {
                    server.notifyJoined(ch, u.id, 0x1C, Json.of("ChannelID", ch.id, "UserID", u.id, "UserName", u.name, "IsJoined", true));
                }
                respond(cmd, seq, true, server.channelObject(ch, u.id));
                return;
            case 0x1B: // UNREADY (leave)
                server.leave(u, ch);
                respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                return;
            case 0xE1: { // CHANNEL_LOCATIONS
                List<Object> list = new ArrayList<>();
                for (String id : ch.members.keySet()) {
                    User x = server.users.get(id);
                    if (x != null && x.latitude != null) {
                        list.add(Json.of("UserID", x.id, "UserName", x.name, "Latitude", x.latitude,
                                "Longitude", x.longitude, "Time", x.locationTime,
                                // as the map screen reads them: "lat|lng" and "yyyy-MM-dd HH:mm"
                                "Location", x.latitude + "|" + x.longitude, "UpdateTime", x.locationTime.substring(0, 4) + "-"
                                + x.locationTime.substring(4, 6) + "-" + x.locationTime.substring(6, 8) + " "
                                + x.locationTime.substring(8, 10) + ":" + x.locationTime.substring(10, 12)));
                    }
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "Locations", list));
                return;
            }
            case 0x7F: // CALL_FUNC_TO_CHANNEL
                if (status != 20) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                server.notifyJoined(ch, u.id, cmd, StandInServer.with(req, "SenderID", u.id, "SenderName", u.name));
                respond(cmd, seq, true, Json.of("ChannelID", ch.id));
                return;
            case 0xB2: // PRESET
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "Preset", ch.preset));
                return;
            case 0x61: { // LOCK_CHANNEL: one floor holder per channel
                long lockType = Json.num(req, "LockType", 0);
                if (number(req.get("Latitude")) != null && number(req.get("Longitude")) != null) {
                    u.latitude = number(req.get("Latitude"));
                    u.longitude = number(req.get("Longitude"));
                    u.locationTime = StandInServer.now();
                }
                if (!ch.joined.contains(u.id)) {
                    fail(cmd, seq, 403, req);
                } else if (ch.locker != null && !ch.locker.equals(u.id)) {
                    User holder = server.users.get(ch.locker);
                    respond(cmd, seq, false, Json.of("ResponseCode", 486, "ChannelID", ch.id, "LockType", lockType,
                            "LockerID", ch.locker, "LockerName", holder == null ? ch.locker : holder.name));
                } else {
                    long profile = Json.num(req, "MediaProfileID", 0);
                    server.grantFloor(ch, u, lockType, profile);
                    respond(cmd, seq, true, Json.of("ChannelID", ch.id, "LockType", lockType, "MediaProfileID", profile));
                }
                return;
            }
            case 0x62: // UNLOCK_CHANNEL
                if (!u.id.equals(ch.locker)) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "LockType", ch.lockType));
                server.releaseFloor(ch, false);
                return;
            case 0x71: // SEND_MESSAGE_TO_CHANNEL
            case 0xA1: { // CUSTOM_MESSAGE_TO_CHANNEL
                if (status != 20) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                String time = StandInServer.now();
                Map<String, Object> note = StandInServer.with(req, "SenderID", u.id, "SenderName", u.name, "SendTime", time);
                User receiver = server.user(req.get("ReceiverID"));
                for (Map.Entry<String, Integer> e : ch.members.entrySet()) {
                    boolean addressed = receiver == null ? !e.getKey().equals(u.id) : e.getKey().equals(receiver.id);
                    if (addressed && e.getValue() == 20) {
                        server.notifyUser(e.getKey(), cmd, note, true);
                    }
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "MsgID", req.get("MsgID"), "SendTime", time));
                return;
            }
            case 0x72: // SEND_MESSAGE_TO_USER
            case 0xA2: { // CUSTOM_MESSAGE_TO_USER
                User x = server.user(req.get("ReceiverID"));
                if (x == null) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                String time = StandInServer.now();
                server.notifyUser(x.id, cmd, StandInServer.with(req, "SenderID", u.id, "SenderName", u.name, "SendTime", time), true);
                respond(cmd, seq, true, Json.of("MsgID", req.get("MsgID"), "ReceiverID", x.id, "SendTime", time));
                return;
            }
            case 0x73: { // ACK_MESSAGE_TO_USER
                User x = server.user(req.get("SenderID"));
                if (x != null) {
                    server.notifyUser(x.id, cmd, Json.of("MsgID", req.get("MsgID"), "ReceiverID", u.id), false);
                }
                respond(cmd, seq, true, Json.of("MsgID", req.get("MsgID")));
                return;
            }
            case 0x1E: // AWAKE_CHANNEL_USER
            case 0x1F: { // AWAKE_USER
                User x = server.user(req.get("ReceiverID"));
                if (x == null || x.control == null) {
                    fail(cmd, seq, 404, req);
                    return;
                }
                server.notifyUser(x.id, cmd, Json.of("SenderID", u.id, "SenderName", u.name, "ChannelID", req.get("ChannelID")), false);
                respond(cmd, seq, true, Json.of("ReceiverID", x.id));
                return;
            }
            case 0x81: // SHARE_VIDEO
            case 0x82: // UNSHARE_VIDEO
            case 0x85: // SHARE_FILE
                if (status != 20) {
                    fail(cmd, seq, 403, req);
                    return;
                }
                for (Map.Entry<String, Integer> e : ch.members.entrySet()) {
                    if (!e.getKey().equals(u.id) && e.getValue() == 20) {
                        server.notifyUser(e.getKey(), cmd, StandInServer.with(req, "SharerID", u.id, "SharerName", u.name,
                                "Description", req.get("VideoChannelDescription")), cmd == 0x85);
                    }
                }
                respond(cmd, seq, true, Json.of("ChannelID", ch.id, "VideoChannelID", req.get("VideoChannelID"),
                        "FileChannelID", req.get("FileChannelID")));
                return;
            default: // no such service here (0xA5 server plugins, alerts, ...)
                fail(cmd, seq, cmd == 0xA5 ? 404 : 405, req);
        }
    }

    /** Deletes the channel; its other members (and invitees) get 0x51/0x43 {ChannelID}. */
    private void deleteChannel(Channel ch) {
        if (ch.totTimer != null) {
            ch.totTimer.cancel(false);
        }
        server.channels.remove(ch.id);
        server.changeNumber++;
        for (String id : ch.members.keySet()) {
            if (!id.equals(user.id)) {
                server.notifyUser(id, 0x43, Json.of("ChannelID", ch.id), true);
            }
        }
    }

    private static Double number(Object v) {
        try {
            return v == null ? null : Double.valueOf(v.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A multipart answer: [0x21][0][0][0], [cmd]['S'][seq16], a JSON part, image parts, an empty part. */
    private void sendPhoto(int cmd, int seq, User x) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.writeBytes(new byte[] {0x21, 0, 0, 0, (byte) cmd, 'S', (byte) (seq >> 8), (byte) seq});
        byte[] json = Json.write(Json.of("BuddyID", x.id)).getBytes(StandardCharsets.UTF_8);
        part(p, 0x01, json, 0, json.length);
        for (int off = 0; off < x.photo.length; off += 65535) {
            part(p, 0x11, x.photo, off, Math.min(65535, x.photo.length - off));
        }
        part(p, 0x11, x.photo, 0, 0);
        send(p.toByteArray());
    }

    private static void part(ByteArrayOutputStream p, int type, byte[] b, int off, int len) {
        p.writeBytes(new byte[] {(byte) type, 0, (byte) (len >> 8), (byte) len});
        p.write(b, off, len);
    }
}
